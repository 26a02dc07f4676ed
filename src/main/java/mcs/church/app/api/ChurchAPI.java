/*
 * Holds only the root context that AndroidAnnotations injects; the class makes no requests itself.
 */
package mcs.church.app.api;

import android.content.Context;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ChurchAPI {
    @RootContext
    Context mContext;
}
