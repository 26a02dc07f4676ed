/*
 * Holds the name of the app's custom maps-receive permission as a string constant.
 */
package mcs.church.app;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "mcs.church.app.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
