/*
 * Full-screen splash that opens the main menu after one second and finishes itself.
 */
package mcs.church.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import mcs.church.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;

@EActivity(R.layout.activity_splash)
@Fullscreen
public class Splash extends Activity {

	@AfterViews
	public void calledAfterViewInjection() {

		// Posted on the main looper with a 1000 ms delay. finish() removes the splash, so back
		// from the menu does not return to it.
		new Handler(Looper.getMainLooper()).postDelayed(
				new Runnable() {
					@Override
					public void run() {
						Intent main = new Intent(Splash.this,
								MainMenu_.class);
						startActivity(main);
						finish();
						// The fade is applied to the transition that startActivity and finish just
						// started.
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				}, 1000);
	}

}
