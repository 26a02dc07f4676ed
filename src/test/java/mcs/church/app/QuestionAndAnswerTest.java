/*
 * Checks the question screen reached from a message's detail page. It lists that message's
 * questions, tapping a question moves the answer pager to it, back returns to the list without
 * finishing, and btnBack finishes. A message without questions shows no list.
 */
package mcs.church.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import mcs.church.app.model.QuestionList;
import mcs.church.app.ui.Message_;
import mcs.church.app.ui.QuestionAndAnswer;
import mcs.church.app.ui.QuestionAndAnswer_;

import org.junit.Test;

public class QuestionAndAnswerTest extends AppTest {
    /** Opens the messages, pages to the given one's detail page and taps the question button. */
    private QuestionAndAnswer_ questionsOfMessage(int message) throws Exception {
        Message_ messages = openFromMenu(R.id.btnMessage, Message_.class);
        ViewPager pager = messages.findViewById(R.id.frame);
        waitUntil(() -> pager.getAdapter().getCount() == 6);
        // Message n's detail page is at index 2n + 1. Message 0 is on page 1, and message 2 is on
        // page 5.
        pager.setCurrentItem(message * 2 + 1);
        messages.findViewById(R.id.btnQuestion).performClick();
        return open(shadowOf(messages).getNextStartedActivity(), QuestionAndAnswer_.class);
    }

    @Test
    public void questionsOfAMessageOpenEachAnswerAndBackReturns() throws Exception {
        QuestionAndAnswer_ screen = questionsOfMessage(0);
        // The screen receives a QuestionList extra that carries the message the questions belong
        // to.
        QuestionList list = (QuestionList) screen.getIntent().getSerializableExtra(QuestionAndAnswer.EXTRA_CHURCH_QUESTION);
        assertEquals("God loves you", list.getChurchMessage().title);
        ListView questions = screen.findViewById(R.id.lv_question);
        assertEquals(View.VISIBLE, questions.getVisibility());
        // The first message has two questions, so row 1 is the second question.
        assertEquals(2, questions.getAdapter().getCount());
        View row = questions.getAdapter().getView(1, null, questions);
        assertEquals("How much?", ((TextView) row).getText().toString());

        // Tapping row 1 moves the answer pager to page 1 once the looper has run.
        questions.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager answers = screen.findViewById(R.id.vp_answer);
        assertEquals(1, answers.getCurrentItem());
        View page = page(answers, 1);
        assertEquals("How much?", ((TextView) page.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("He gave his only Son.", ((TextView) page.findViewById(R.id.tv_answer)).getText().toString().trim());

        // Back from the answers returns to the list without finishing the screen; only btnBack
        // finishes it.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_question).getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMessageWithoutQuestionsShowsNoList() throws Exception {
        // The third message has no questions, so the list is hidden.
        QuestionAndAnswer_ screen = questionsOfMessage(2);
        assertEquals(View.GONE, screen.findViewById(R.id.lv_question).getVisibility());
    }
}
