/*
 * Callback contract for receiving results of a runtime permission request.
 */
package mcs.church.app.interfaces;

public interface OnRequestPermissionResult {
    void onRequestPermissionResult(String[] permission, int[] grantResults);
}
