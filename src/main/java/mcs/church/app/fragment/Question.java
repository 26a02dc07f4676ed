/*
 * Lists questions and, on a tap, opens the answer pager at that position inside the hosting
 * QuestionAndAnswer activity. The list lives in a static field, so every instance shares it, and
 * it must be set before the view is built.
 */
package mcs.church.app.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import mcs.church.app.R;
import mcs.church.app.adapter.QuestionAdapter;
import mcs.church.app.model.QuestionList;
import mcs.church.app.ui.QuestionAndAnswer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_question)
public class Question extends Fragment {
    /**
     * Static, so one call to setQuestionList serves every instance, and the last list set wins.
     */
    private static QuestionList questionList;
    @ViewById(R.id.lv_question)
    ListView lvQuestion;

    public static void setQuestionList(QuestionList questionList) {
        Question.questionList = questionList;
    }

    @AfterViews
    void AfterViews(){
        if(questionList != null){
            QuestionAdapter questionAdapter = new QuestionAdapter(getActivity(),questionList.getChurchQuestions());
            lvQuestion.setAdapter(questionAdapter);
        }
        // The list view is hidden when there is no list, when its questions are null, or when
        // there are none.
        if(questionList==null || questionList.getChurchQuestions()==null || questionList.getChurchQuestions().size()==0){
            lvQuestion.setVisibility(View.GONE);
        }
    }

    @ItemClick(R.id.lv_question)
    void GotoAnswer(int position){
        // This cast assumes the host is QuestionAndAnswer. Any other host throws
        // ClassCastException here.
        QuestionAndAnswer activity = (QuestionAndAnswer) getActivity();
        // The generated Answer_ is used so its views get injected. The list and position are set
        // before switchContent, because Answer reads them only when its views are bound.
        Answer answer = new Answer_();
        answer.setQuestionList(questionList);
        answer.setPosition(position);
        activity.switchContent(answer,true);

    }
}
