package mcs.church.app.util;

import android.content.Context;

public final class Utils_
    extends Utils
{

    private Context context_;

    private Utils_(Context context) {
        context_ = context;
        init_();
    }

    public static Utils_ getInstance_(Context context) {
        // Every call creates a fresh instance, so nothing is shared between callers.
        return new Utils_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
