/*
 * Global switch that makes fragments check runtime location permissions first.
 */
package mcs.church.app.core;

public class AppConfig {
    public static boolean isSupportAndroid23AndAbove = true;
}
