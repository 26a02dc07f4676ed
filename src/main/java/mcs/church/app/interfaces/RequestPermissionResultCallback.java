/*
 * Keeps an ordered registry of permission-result listeners and forwards one result to them.
 * Callers register listeners, then call() delivers the same permission and grant arrays to each
 * registered listener in registration order.
 */
package mcs.church.app.interfaces;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionResultCallback {
    private List<OnRequestPermissionResult> onRequestPermissionResults = new ArrayList<OnRequestPermissionResult>();
    public void register(OnRequestPermissionResult onRequestPermissionResult) {
        // Duplicates are skipped, so a listener registered twice is still notified only once per
        // call.
        if (!onRequestPermissionResults.contains(onRequestPermissionResult))
            onRequestPermissionResults.add(onRequestPermissionResult);
    }
    public void unRegister(OnRequestPermissionResult onRequestPermissionResult) {
        onRequestPermissionResults.remove(onRequestPermissionResult);
    }
    public void call(String[] permission, int[] grantResults) {
        for (OnRequestPermissionResult onRequestPermissionResult: onRequestPermissionResults) {
            onRequestPermissionResult.onRequestPermissionResult(permission, grantResults);
        }
    }

    /**
     * Notifies only the listener passed in, whether or not it is registered.
     */
    public void call(String[] permission, int[] grantResults, OnRequestPermissionResult onRequestPermissionResult) {
        onRequestPermissionResult.onRequestPermissionResult(permission, grantResults);
    }

    public OnRequestPermissionResult get(int position) {
        // An index outside 0..size-1 returns null instead of throwing.
        return (position < 0 || position >= onRequestPermissionResults.size()) ? null: onRequestPermissionResults.get(position);
    }
}
