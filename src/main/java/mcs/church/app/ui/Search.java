/*
 * Finder screen. BaseActivity sets its layout, and that layout holds the SearchByLocation fragment
 * that AndroidAnnotations binds to search_fragment.
 */
package mcs.church.app.ui;

import android.support.annotation.NonNull;

import mcs.church.app.R;
import mcs.church.app.core.BaseActivity;
import mcs.church.app.fragment.SearchByLocation;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;

/**
 * Hosts SearchByLocation. Permissions are requested through this activity with plain request
 * codes, so their results are handed on to the fragment here.
 */
@EActivity
public class Search extends BaseActivity {
	@FragmentById
	SearchByLocation search_fragment;

	@Override
	protected int layoutResId() {
		return R.layout.activity_search;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without this direct call the fragment never sees results for requests made through the
		// activity. In the tests these are the location request with code 11 and a row's phone
		// request with code 10.
		search_fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
