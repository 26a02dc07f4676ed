/*
 * Hosts a swipeable pager of answers opened at the question the user tapped. The caller must pass
 * the question list and start position through the setters before the views are bound. Without a
 * list, the pager gets no adapter and stays empty.
 */
package mcs.church.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import mcs.church.app.R;
import mcs.church.app.adapter.AnswerAdapter;
import mcs.church.app.model.QuestionList;
import mcs.church.app.util.ZoomOutPageTransformer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_answer)
public class Answer extends Fragment {
    @ViewById(R.id.vp_answer)
    ViewPager vpAnswer;

    private QuestionList questionList;
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setQuestionList(QuestionList questionList) {
        this.questionList = questionList;
    }

    /**
     * Runs after view injection, so vpAnswer is available here but not in the setters.
     */
    @AfterViews
    void AfterViews(){
        if(questionList != null){
            // The child fragment manager is used because the pages are fragments nested inside
            // this fragment.
            AnswerAdapter answerAdapter = new AnswerAdapter(getChildFragmentManager(),questionList.getChurchQuestions());
            vpAnswer.setAdapter(answerAdapter);
            // The position is applied after the adapter is set, so it can select a page that
            // already exists.
            vpAnswer.setCurrentItem(position);
            vpAnswer.setPageTransformer(true,new ZoomOutPageTransformer());
        }

    }
}
