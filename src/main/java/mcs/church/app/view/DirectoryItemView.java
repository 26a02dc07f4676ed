/*
 * A list row that shows a church's name and HTML-formatted address, with three icon buttons that
 * dial, email or open a map for that church. bind stores the church and wires the touch tinting
 * and click handlers, and every button reads the stored church, so bind must run before any tap.
 * Dialling checks the call permission when AppConfig marks Android 6 and above; if it is missing,
 * it requests it instead, and onRequestPermissionResult retries Call once a single granted result
 * comes back. setOnClickControlButton supplies a listener and row position that the phone button
 * reports to, passing this view as the permission-result target.
 */
package mcs.church.app.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mcs.church.app.R;
import mcs.church.app.core.AppConfig;
import mcs.church.app.core.BaseActivity;
import mcs.church.app.fragment.SearchByLocation;
import mcs.church.app.interfaces.OnRequestPermissionResult;
import mcs.church.app.model.Church;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_directory)
public class DirectoryItemView extends LinearLayout implements OnRequestPermissionResult {

  @ViewById TextView name;

  @ViewById TextView address;

  @ViewById ImageView phone;

  @ViewById ImageView mail;

  @ViewById ImageView map;

  Church object;

  private OnClickControlButton onClickControlButton;
  private int position;

  public DirectoryItemView(Context context) {
    super(context);
  }

  /**
   * Text errors are logged and swallowed, so the button handlers below are still wired even if
   * setting the name or address throws.
   */
  public void bind(Church obj) {
    this.object = obj;
    try {
      name.setText(obj.name);
      address.setText(Html.fromHtml(obj.address));
    } catch (Exception e) {
      Log.e("e", e.toString());
    }

    phone.setOnTouchListener(touchListener);
    mail.setOnTouchListener(touchListener);
    map.setOnTouchListener(touchListener);

    phone.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // Call runs first, so the listener is notified whether the call started or a permission
        // request was made instead; it gets the position from setOnClickControlButton and this
        // view for later permission callbacks.
        Call();
        if (null != onClickControlButton)
          onClickControlButton.onClickItem(v, position, DirectoryItemView.this);
      }
    });

    mail.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        Email();
      }
    });

    map.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        Map();
      }
    });
  }

  // Tints the pressed button red until the touch ends
  private OnTouchListener touchListener = new OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {
      ImageView view;
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          view = (ImageView) v;
          view.getDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
          view.invalidate();
          break;
        case MotionEvent.ACTION_UP:
          view = (ImageView) v;
          view.getDrawable().clearColorFilter();
          view.invalidate();
          break;
        case MotionEvent.ACTION_CANCEL:
          view = (ImageView) v;
          view.getDrawable().clearColorFilter();
          view.invalidate();
          break;
      }
      // Returning false leaves the touch unconsumed, so the click listeners set in bind still fire
      // on release.
      return false;
    }
  };

  void Call() {
    if (AppConfig.isSupportAndroid23AndAbove
        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
        != PackageManager.PERMISSION_GRANTED) {
      // The cast throws ClassCastException unless the view sits in a BaseActivity. The finder's
      // phone-call request code tags the request, and this view is only dialled back through
      // onRequestPermissionResult.
      ActivityCompat.requestPermissions((BaseActivity) getContext(), new String[] {
          Manifest.permission.CALL_PHONE
      }, SearchByLocation.REQUEST_FOR_PHONE_CALL);
    } else {
      // ACTION_CALL with a tel: URI dials straight away without the dialer screen; a failed start
      // is only logged, with nothing shown to the user.
      String uri = "tel:" + object.telephone;
      Intent intent = new Intent(Intent.ACTION_CALL);
      intent.setData(Uri.parse(uri));
      try {
        getContext().startActivity(intent);
      } catch (Exception e) {
        Log.e("se", e.toString());
      }
    }
  }

  void Email() {
    final Intent emailIntent =
        new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", object.email, null));
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "About " + object.name);
    getContext().startActivity(Intent.createChooser(emailIntent, "Send email..."));
  }

  void Map() {
    double lat = object.latitude;
    double lng = object.longitude;
    String query = object.name + ", Address:" + object.address;
    String uriBegin = "geo:" + lat + "," + lng;
    // The query puts a labelled pin at the coordinates; for example lat 1.5, lng 2.25, name "A",
    // address "B" becomes geo:1.5,2.25?q=1.5%2C2.25(A%2C%20Address%3AB)&z=12.
    String query2 = lat + "," + lng + "(" + query + ")";
    String encodedQuery = Uri.encode(query2);
    String uriString = uriBegin + "?q=" + encodedQuery + "&z=12";
    Uri mapUri = Uri.parse(uriString);
    Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
    getContext().startActivity(intent);
  }

  @Override public void onRequestPermissionResult(String[] permissions, int[] grantResults) {
    boolean permissionGranted = false;
    // Each pass overwrites the flag, so after the loop it reflects only the last result.
    for (int permissionResult : grantResults) {
      if (grantResults.length > 0
          && permissionResult == PackageManager.PERMISSION_GRANTED) {
        permissionGranted = true;
      } else {
        permissionGranted = false;
      }
    }
    // Only exactly one granted result retries the call; an empty array or a denial shows the toast
    // instead.
    if (grantResults.length == 1 && permissionGranted) {
      Call();
    } else {
      Log.i("phone call request", "phone call permission was NOT granted.");
      Toast.makeText(getContext(), "Cannot open phone call feature!", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The position is stored as given and passed back unchanged to the listener on each phone tap.
   */
  public void setOnClickControlButton(OnClickControlButton onClickControlButton, int position) {
    this.onClickControlButton = onClickControlButton;
    this.position = position;
  }

  public interface OnClickControlButton {
    void onClickItem(View view, int position, OnRequestPermissionResult itemView);
  }
}
