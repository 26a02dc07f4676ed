/*
 * Shows a possibly null list of ChurchQuestion in the platform's one-line list row, taking each
 * row's text from the question field rather than from toString.
 */
package mcs.church.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import mcs.church.app.model.ChurchQuestion;

/**
 * Lists the questions, one row of question text each; a message without questions gives none.
 */
public class QuestionAdapter extends ArrayAdapter<ChurchQuestion> {
    public QuestionAdapter(Context context, List<ChurchQuestion> questions) {
        // A null list becomes an empty list, so getCount returns 0 and the list shows no rows.
        super(context, android.R.layout.simple_list_item_1, questions != null ? questions : Collections.<ChurchQuestion>emptyList());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The built-in simple_list_item_1 layout has a TextView as its root, so the cast holds,
        // and ArrayAdapter still handles reuse of recycled rows.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getQuestion());
        return row;
    }
}
