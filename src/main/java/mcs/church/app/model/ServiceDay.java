/*
 * One service time slot of a church: a weekday name plus a start and end time kept as separate
 * hour, minute and AM/PM strings.
 */
package mcs.church.app.model;

import android.graphics.Color;

import java.io.Serializable;

public class ServiceDay implements Serializable {
    public int id;
    public String service_type;
    public int church_id;
    public String created_at;
    public String updated_at;

    public String start_hour;
    public String start_minute;
    public String start_am_pm;

    public String end_hour;
    public String end_minute;
    public String end_am_pm;

    public String day;

    public int getColor(){
        // Saturday and Sunday slots are shown in red, and all other days in black. The day field
        // must be non-null.
        return (day.equalsIgnoreCase("saturday") || day.equalsIgnoreCase("sunday") ? Color.RED: Color.BLACK);
    }

    public boolean hasDay(String input_day) {
        return day.equalsIgnoreCase(input_day);
    }

    public boolean hasTime(String hourOfDay) {
        // Minutes are ignored: start_hour "9" with start_am_pm "AM" gives "9:00 AM", and the match
        // ignores case.
        String here = start_hour + ":00 " + start_am_pm;
        return hourOfDay.equalsIgnoreCase(here);
    }
}
