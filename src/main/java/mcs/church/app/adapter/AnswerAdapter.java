/*
 * Supplies a ViewPager with one answer-details page per question, creating each page on demand
 * from its list position.
 */
package mcs.church.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import mcs.church.app.fragment.AnswerDetails;
import mcs.church.app.model.ChurchQuestion;

public class AnswerAdapter extends FragmentStatePagerAdapter {
    private List<ChurchQuestion> questions;
    public AnswerAdapter(FragmentManager fm,List<ChurchQuestion> questions) {
        super(fm);
        this.questions = questions;
    }

    @Override
    public Fragment getItem(int position) {
        return AnswerDetails.createInstance(questions.get(position));
    }

    @Override
    public int getCount() {
       // A null list counts as zero pages, so the pager shows nothing instead of failing on the
       // list.
       return questions!=null?questions.size():0;
    }
}
