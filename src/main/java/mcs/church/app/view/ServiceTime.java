/*
 * Renders one day's service schedule as a row: the first entry supplies the day label and its
 * colour, and every entry adds its start time and service type as stacked HTML paragraphs.
 */
package mcs.church.app.view;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mcs.church.app.R;
import mcs.church.app.model.ServiceDay;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_servicetime)
public class ServiceTime extends LinearLayout {

  @ViewById TextView date;

  @ViewById TextView time;

  @ViewById TextView type;

  ArrayList<ServiceDay> object;

  public ServiceTime(Context context) {
    super(context);
  }

  /**
   * The list must hold at least one entry, since get(0) throws on an empty list; only the first
   * entry's day and colour are shown.
   */
  public void bind(ArrayList<ServiceDay> obj) {
    this.object = obj;
    date.setTextColor(obj.get(0).getColor());
    date.setText(obj.get(0).day);
    String service_time = "";
    String service_type = "";
    for (ServiceDay servicetime : obj) {
      // Minutes are zero-padded, so 9, 5, "PM" shows as "9:05 PM".
      String tmp_time = servicetime.start_hour
          + ":"
          + (servicetime.start_minute.length() < 2 ? "0" : "")
          + servicetime.start_minute
          + " "
          + servicetime.start_am_pm;
      // Each time and type gets its own paragraph, so the two columns line up entry by entry.
      service_time += "<p>" + tmp_time + "</p>";
      service_type += "<p>" + servicetime.service_type + "</p>";
    }
    time.setText(Html.fromHtml(service_time));
    type.setText(Html.fromHtml(service_type));
  }
}
