/*
 * Displays one message as a page: a local background image, plus a title image loaded from the
 * network with Picasso. A progress bar shows while the title loads. On success the title appears,
 * animated when the id is odd. On failure, an error text replaces it. The message must be set
 * through setObject before the views are bound, because binding reads it only once.
 */
package mcs.church.app.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import mcs.church.app.R;
import mcs.church.app.model.ChurchMessage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message)
public class MessageTitle extends Fragment {
    /**
     * The message to display. When it is null, the layout is left exactly as inflated.
     */
    ChurchMessage object;

    @ViewById
    ImageView gospel_message, background;
    @ViewById
    TextView error_message;
    @ViewById
    ProgressBar progressBar;

    public void setObject(ChurchMessage object) {
        this.object = object;
    }

    @AfterViews
    void AfterViews() {
        if (object != null) {
            background.setImageResource(object.getBackgroundImage());
            // The title and the error are hidden while the spinner runs, so only one of the three
            // is visible at a time.
            gospel_message.setVisibility(View.GONE);
            error_message.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Even ids other than 8 get a translucent black backdrop (alpha 122 of 255) behind the
            // title. For example, id 4 gets it, while ids 8 and 5 do not.
            if(object.id%2==0 && object.id!=8)
                gospel_message.setBackgroundColor(Color.argb(122, 0, 0, 0));
            Picasso.with(getActivity().getApplicationContext()).load(object.title_image).into(gospel_message, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // The load can finish after the fragment is detached. getActivity is then
                    // null, and the update is skipped.
                    if(getActivity()!=null){
                        if(object.id%2!=0){
                            // Odd ids play the animation resource chosen by the message before the
                            // title becomes visible. Even ids just appear.
                            Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), object.getAnimationType());
                            gospel_message.startAnimation(anim);
                            gospel_message.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }else{
                            gospel_message.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onError() {
                    // On failure, the spinner is swapped for the error text, and the title stays
                    // hidden.
                    gospel_message.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    error_message.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
