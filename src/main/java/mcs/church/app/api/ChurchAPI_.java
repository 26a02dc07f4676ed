package mcs.church.app.api;

import android.content.Context;

public final class ChurchAPI_
    extends ChurchAPI
{

    private Context context_;

    private ChurchAPI_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static ChurchAPI_ getInstance_(Context context) {
        return new ChurchAPI_(context);
    }

    private void init_() {
        mContext = context_;
    }

    /**
     * Points mContext at the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
