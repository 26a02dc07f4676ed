/*
 * Feeds a fragment pager with one MessageTitle_ page per ChurchMessage and gives each new page its
 * message. getItemPosition answers POSITION_NONE for every page, so after setData calls
 * notifyDataSetChanged the pager discards every page and builds it again instead of keeping pages
 * that show old messages.
 */
package mcs.church.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import mcs.church.app.fragment.MessageTitle;
import mcs.church.app.fragment.MessageTitle_;
import mcs.church.app.model.ChurchMessage;

/**
 * Pages one MessageTitle per message page. New data rebuilds every page.
 */
public class MessageAdapter extends FragmentStatePagerAdapter {
    private List<ChurchMessage> objects;

    public MessageAdapter(FragmentManager fm, List<ChurchMessage> objects) {
        super(fm);
        this.objects = objects;
    }

    public void setData(List<ChurchMessage> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        MessageTitle page = new MessageTitle_();
        page.setObject(objects.get(position));
        return page;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any messages have
        // arrived.
        return objects != null ? objects.size() : 0;
    }
}
