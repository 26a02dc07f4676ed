/*
 * Main menu whose two buttons start the message viewer and the church finder through their
 * generated intent builders.
 */
package mcs.church.app.ui;

import android.app.Activity;

import mcs.church.app.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_main_menu)
public class MainMenu extends Activity {

	@Click(R.id.btnMessage)
	void Message() {
		Message_.intent(this).start();
	}

	@Click(R.id.btnSearch)
	void Search() {
		Search_.intent(this).start();
	}
}
