/*
 * Fills the church detail screen after its views are bound. The name is set as plain text. The
 * address is parsed as HTML, so a <br> in it shows as a line break. A ServiceTime_ row is added to
 * service_times for each weekday in DAYS that has at least one service.
 */
package mcs.church.app.ui;

import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mcs.church.app.R;
import mcs.church.app.core.BaseActivity;
import mcs.church.app.model.Church;
import mcs.church.app.model.ServiceDay;
import mcs.church.app.view.ServiceTime;
import mcs.church.app.view.ServiceTime_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the church passed as the "church" extra: its name, address and one row per day that has
 * services, Sunday first.
 */
@EActivity
public class DirectoryDetail extends BaseActivity {
	/**
	 * The order of this array is the order of the rows, and each name is the key passed to
	 * getServiceDaysByDay. For example, a church with services only on Wednesday and Sunday gets a
	 * Sunday row followed by a Wednesday row.
	 */
	private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

	@Extra
	Church church;
	@ViewById
	TextView name, address;
	@ViewById
	LinearLayout service_times;

	@Override
	protected int layoutResId() {
		return R.layout.activity_directory_detail;
	}

	@AfterViews
	void AfterViews() {
		name.setText(church.name);
		address.setText(Html.fromHtml(church.address));
		for (String day : DAYS) {
			ArrayList<ServiceDay> services = church.getServiceDaysByDay(day);
			// Days with no service add no row, so the number of rows added equals the number of
			// days that have services.
			if (!services.isEmpty()) {
				ServiceTime row = ServiceTime_.build(this);
				// One row takes all of that day's services together, not one row per service.
				row.bind(services);
				service_times.addView(row);
			}
		}
	}
}
