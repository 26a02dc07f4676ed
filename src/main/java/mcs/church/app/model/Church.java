/*
 * Serializable church record holding contact details, coordinates, a distance value and service
 * schedules. Service schedules are kept both as a flat list and as a per-weekday ServiceTime, and
 * getServiceDaysByDay reads from the ServiceTime.
 */
package mcs.church.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Church implements Serializable {
    public int id;
    public String name;
    public String address;
    public String telephone;
    public String created_at;
    public String updated_at;
    public double latitude;
    public double longitude;
    public String email;
    public double distance;
    public ArrayList<ServiceDay> service_timings;
    public ServiceTime service_times;

    /**
     * Matches English weekday names ignoring case, so "Sunday" and "SUNDAY" both return the sunday
     * list. Any other string returns a fresh empty list without reading service_times. For the
     * seven names, service_times must be non-null.
     */
    public ArrayList<ServiceDay> getServiceDaysByDay(String day) {
        return day.equalsIgnoreCase("sunday") ? service_times.sunday : (day.equalsIgnoreCase("monday") ? service_times.monday
                                : (day.equalsIgnoreCase("tuesday") ? service_times.tuesday
                                        : (day.equalsIgnoreCase("wednesday") ? service_times.wednesday
                                                : (day.equalsIgnoreCase("thursday") ? service_times.thursday
                                                        : (day.equalsIgnoreCase("friday") ? service_times.friday
                                                                : (day.equalsIgnoreCase("saturday") ? service_times.saturday
                                                                        : new ArrayList<ServiceDay>()))))));
    }
}
