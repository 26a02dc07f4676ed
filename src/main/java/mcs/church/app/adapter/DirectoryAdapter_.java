package mcs.church.app.adapter;

import android.content.Context;

import mcs.church.app.api.ChurchAPI_;

/**
 * Subclass that fills mContext and api from the given context; each getInstance_ call builds a new
 * instance.
 */
public final class DirectoryAdapter_
    extends DirectoryAdapter
{

    private Context context_;

    private DirectoryAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static DirectoryAdapter_ getInstance_(Context context) {
        return new DirectoryAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        api = ChurchAPI_.getInstance_(context_);
    }

    /**
     * Re-runs init_ so mContext and api follow the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
