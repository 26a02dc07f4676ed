/*
 * Weekly schedule with one list of service slots for each weekday. Each list starts empty, so the
 * lists are non-null unless they are replaced.
 */
package mcs.church.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceTime implements Serializable {
    public ArrayList<ServiceDay> monday = new ArrayList<ServiceDay>();
    public ArrayList<ServiceDay> tuesday = new ArrayList<ServiceDay>();
    public ArrayList<ServiceDay> wednesday = new ArrayList<ServiceDay>();
    public ArrayList<ServiceDay> thursday = new ArrayList<ServiceDay>();
    public ArrayList<ServiceDay> friday = new ArrayList<ServiceDay>();
    public ArrayList<ServiceDay> saturday = new ArrayList<ServiceDay>();
    public ArrayList<ServiceDay> sunday = new ArrayList<ServiceDay>();

    /**
     * Builds a new list on each call in Sunday-to-Saturday order. The ServiceDay objects are
     * shared with the per-day lists, so changing one changes both.
     */
    public ArrayList<ServiceDay> getAllServiceDays() {
        ArrayList<ServiceDay> all = new ArrayList<ServiceDay>();
        all.addAll(sunday);
        all.addAll(monday);
        all.addAll(tuesday);
        all.addAll(wednesday);
        all.addAll(thursday);
        all.addAll(friday);
        all.addAll(saturday);
        return all;
    }
}
