/*
 * Adds nothing to MessageAdapter and only gives the indicator pager its own adapter instance over
 * the list it is given.
 */
package mcs.church.app.adapter;

import android.support.v4.app.FragmentManager;

import java.util.List;

import mcs.church.app.model.ChurchMessage;

/**
 * One page per message, for the pager that the dots under the messages follow.
 */
public class MessageIndicatorAdapter extends MessageAdapter {
    public MessageIndicatorAdapter(FragmentManager fm, List<ChurchMessage> objects) {
        super(fm, objects);
    }
}
