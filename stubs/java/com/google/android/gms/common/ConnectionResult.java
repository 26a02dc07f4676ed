// Stand-in for Google Play services (not the real library, which works only through the Google
// Play services app of a device): the failure that GoogleApiClient reports on connecting.
package com.google.android.gms.common;

/**
 * An empty class here, while the Play services ConnectionResult carries an error code.
 */
public class ConnectionResult {
}
