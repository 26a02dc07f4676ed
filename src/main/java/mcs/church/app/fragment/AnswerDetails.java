/*
 * Shows one question and its HTML-formatted answer. The factory creates the generated subclass and
 * stores the question before the views are bound.
 */
package mcs.church.app.fragment;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.widget.TextView;

import mcs.church.app.R;
import mcs.church.app.model.ChurchQuestion;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_answer_details)
public class AnswerDetails extends Fragment {

    /**
     * This is held in a plain field, not in fragment arguments, so a recreated instance has it as
     * null and shows nothing.
     */
    ChurchQuestion churchQuestion;
    @ViewById(R.id.tv_question)
    TextView tvQuestion;
    @ViewById(R.id.tv_answer)
    TextView tvAnswer;

    public static Fragment createInstance(ChurchQuestion churchQuestion) {
        // The generated AnswerDetails_ subclass performs the view injection. A plain AnswerDetails
        // would leave both TextViews null.
        AnswerDetails answerDetails = new AnswerDetails_();
        answerDetails.setChurchQuestion(churchQuestion);
        return answerDetails;
    }

    @AfterViews
    void AfterViews(){
        if(churchQuestion!=null){
            tvQuestion.setText(churchQuestion.getQuestion());
            // The answer is parsed as HTML, so tags in it become formatting instead of literal
            // text.
            tvAnswer.setText(Html.fromHtml(churchQuestion.getAnswer()));
        }
    }

    public void setChurchQuestion(ChurchQuestion churchQuestion) {
        this.churchQuestion = churchQuestion;
    }

}
