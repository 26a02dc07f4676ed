/*
 * Hosts the question screen as a single fragment inside layout_content. onCreate takes the
 * QuestionList from the intent extra, hands it to the fragment through a static setter before the
 * fragment is attached, and shows the fragment without a back-stack entry. Back first pops the top
 * back-stack entry, if any, and otherwise closes the activity.
 */
package mcs.church.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import mcs.church.app.R;
import mcs.church.app.core.BaseActivity;
import mcs.church.app.fragment.Question;
import mcs.church.app.fragment.Question_;
import mcs.church.app.model.QuestionList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity
public class QuestionAndAnswer extends BaseActivity {

	
	/**
	 * Message uses the same key to put the QuestionList into the intent.
	 */
	public static final String EXTRA_CHURCH_QUESTION = "church_question";
	@Override
	protected int layoutResId() {
		return R.layout.activty_qa;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActionBar().hide();
		
		// Receive the church message and question object from Message activity
		// Null when the activity is started without the extra; the fragment receives it through a
		// static setter before it is attached.
		QuestionList list = (QuestionList) this.getIntent().getSerializableExtra(EXTRA_CHURCH_QUESTION);
		Question fragment = new Question_();
		Question.setQuestionList(list);
		// False keeps the first fragment off the back stack, so back from it closes the activity.
		switchContent(fragment, false);
	}

	public void switchContent(Fragment fragment, boolean addBackStack) {
		if (fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// Only enter and exit fade; the pop animations are 0, so popping back-stack entries is
			// not animated.
			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0);
			String name = fragment.getTag();
			// The fragment's current tag is reused both as the replace tag and as the back-stack
			// entry name.
			ft.replace(R.id.layout_content, fragment, name);
			if (addBackStack)
				ft.addToBackStack(name);
			ft.commit();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			int fsize = getSupportFragmentManager().getBackStackEntryCount();

			// The top entry is popped by its name, including itself, and the return stops the
			// activity from closing.
			if (fsize > 0) {
				FragmentManager.BackStackEntry backEntry = getSupportFragmentManager()
						.getBackStackEntryAt(fsize - 1);
				getSupportFragmentManager().popBackStack(backEntry.getName(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				return;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		// Reached when the back stack is empty or the pop threw, and it performs the default back
		// handling.
		super.onBackPressed();
	}
	
	@Click(R.id.btnBack)
	void Back(){
		onBackPressed();
	}
}
