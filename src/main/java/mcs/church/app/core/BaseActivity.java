/*
 * Subclasses supply only a layout id. onCreate reads that id first, then applies the transition,
 * and sets the content view last.
 */
package mcs.church.app.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import mcs.church.app.R;

/**
 * Sets the layout that the screen names. setAnimation() runs before the content view is set, so a
 * screen can request window features there; it fades the screen in unless runAnimation is off.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Must be set to false before onCreate runs, because the fade is chosen inside onCreate.
     */
    protected boolean runAnimation = true;

    protected abstract int layoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = layoutResId();
        setAnimation();
        setContentView(layout);
    }

    public void setAnimation() {
        if (runAnimation)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
