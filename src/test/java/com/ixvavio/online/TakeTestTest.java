/*
 * Takes tests end to end: the instructions screen, TestsActivity with its question pages, status
 * drawer, count dialog and countdown, and TestResultsActivity. boughtTestChosen resets the Backend
 * and the static state before each test, because LocalData and TestsActivity keep their values
 * across tests in one process. The main looper only moves on when it is idled, so countdown times
 * are exact: each test advances them with idleFor and then reads the label.
 */
package com.ixvavio.online;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvavio.online.activity.TestInstructionsActivity;
import com.ixvavio.online.activity.TestResultsActivity;
import com.ixvavio.online.activity.TestsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking a test and the rules it rests on: duration, time format, answers sent, question language. */
@RunWith(RobolectricTestRunner.class)
public class TakeTestTest {

    @Before
    public void setUp() {
        // Test 101 is the default; a test that needs another id calls boughtTestChosen again,
        // which resets everything once more.
        TestSupport.boughtTestChosen("101");
    }

    /** From the instructions screen: the language button with this id, then the start button. */
    private static TestsActivity start(int languageButton) {
        // The button is looked up before the wait. The click comes only after
        // LocalData.TestLanguage has been filled from the instructions reply.
        TestInstructionsActivity instructions = Robolectric.buildActivity(TestInstructionsActivity.class).setup().get();
        View button = instructions.findViewById(languageButton);
        TestSupport.waitUntil(() -> !LocalData.TestLanguage.isEmpty());
        button.performClick();
        instructions.findViewById(R.id.fab).performClick();
        // The start button only queues the intent, and launch brings TestsActivity up as the
        // system would.
        return TestSupport.launch(shadowOf(instructions).getNextStartedActivity());
    }

    private static RadioGroup options(TestsActivity test, int question) {
        // Each question is a ViewPager page; questionPage waits until its fragment has a view.
        return (RadioGroup) TestSupport.questionPage(test, question).findViewById(R.id.radiogroup);
    }

    private static void choose(TestsActivity test, int question, int option) {
        // Options count from 0, so 0 is A and 4 is E.
        options(test, question).getChildAt(option).performClick();
    }

    private static void click(TestsActivity test, int question, int button) {
        TestSupport.questionPage(test, question).findViewById(button).performClick();
    }

    private static String time(TestsActivity test) {
        return ((TextView) test.findViewById(R.id.textViewTime)).getText().toString();
    }

    /** The colour of question n's circle in the status drawer, opened with the menu icon. */
    private static int circle(TestsActivity test, int n) {
        // Opens the drawer before every read, so the cell comes from the adapter's current state.
        test.findViewById(R.id.menu_icon).performClick();
        GridView grid = (GridView) test.findViewById(R.id.gridViewTest);
        // Grid positions count from 0 and question numbers from 1; the assertion checks that the
        // right cell was taken.
        TextView cell = (TextView) grid.getAdapter().getView(n - 1, null, grid).findViewById(R.id.questionNo);
        assertEquals(String.valueOf(n), cell.getText().toString());
        // Only the fill colour is read. Tests compare colours with each other and never with fixed
        // values.
        return ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor();
    }

    private static String count(int id) {
        // The count dialog is the latest dialog once action_showcount has been selected.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static String page(TestsActivity test, int question) {
        WebView web = (WebView) TestSupport.questionPage(test, question).findViewById(R.id.textViewQuestion);
        // The question and its options are rendered as HTML in a WebView; this returns the last
        // HTML loaded into it.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void takeTestAnswerClearReviewAndCount() {
        TestsActivity test = start(R.id.english);
        ViewPager pager = (ViewPager) test.findViewById(R.id.viewpager);
        // Test 101 has three questions, one page each.
        assertEquals(3, pager.getAdapter().getCount());
        // The countdown runs from the duration (00:30:00) plus 5 s of loading time; its first tick
        // comes a few milliseconds after the start.
        assertEquals("00:30:04", time(test));
        // The option count follows each question: four on the first and five on the third,
        // labelled A to E.
        assertEquals(4, options(test, 0).getChildCount());
        RadioGroup fifth = options(test, 2);
        assertEquals(5, fifth.getChildCount());
        assertEquals("A", ((RadioButton) fifth.getChildAt(0)).getText().toString().trim());
        assertEquals("E", ((RadioButton) fifth.getChildAt(4)).getText().toString().trim());
        assertTrue(page(test, 1).contains("Ravi walks to school every day."));
        // A question's own image and a passage's image are both written into the page as img tags.
        assertTrue(page(test, 0).contains("<img src=\"https://assets.example/questions/1001.png\">"));
        assertTrue(page(test, 1).contains("<img src=\"https://assets.example/passages/1002.png\">"));
        // A field the question lacks must not appear in the page as the text "null".
        assertFalse(page(test, 2).contains("null"));

        // Save and next without a choice shows a toast and stays on the first page.
        click(test, 0, R.id.saveandnext);
        assertEquals("Please select answer....", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        // The unanswered colour is taken first, so later colours can be compared with it.
        int unanswered = circle(test, 1);
        choose(test, 0, 1);
        int answered = circle(test, 1);
        assertTrue(answered != unanswered);
        test.onOptionsItemSelected(new RoboMenuItem(R.id.action_showcount));
        assertEquals("3", count(R.id.totalQuestions));
        assertEquals("1", count(R.id.answered));
        assertEquals("2", count(R.id.unanswered));
        assertEquals("0", count(R.id.review));

        // With an answer chosen, save and next moves on to page 1.
        click(test, 0, R.id.saveandnext);
        assertEquals(1, pager.getCurrentItem());
        // Question 2 is marked for review without an answer; its colour must differ from both the
        // answered and the unanswered colour.
        click(test, 1, R.id.markReview);
        assertEquals("Marked for review", ShadowToast.getTextOfLatestToast());
        int review = circle(test, 2);
        assertTrue(review != answered && review != unanswered);
        test.onOptionsItemSelected(new RoboMenuItem(R.id.action_showcount));
        assertEquals("1", count(R.id.review));

        // Clearing unchecks the group (-1 is RadioGroup's "nothing checked") and turns the circle
        // back to the unanswered colour.
        click(test, 0, R.id.clearResponse);
        assertEquals(-1, options(test, 0).getCheckedRadioButtonId());
        assertEquals(unanswered, circle(test, 1));

        // Two seconds of looper time take the label from 00:30:04 to 00:30:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:30:02", time(test));
    }

    @Test
    public void durationInMillisecondsRunsTheCountdownThenSubmits() {
        // Opens TestsActivity directly, setting the language that the instructions screen would
        // otherwise set.
        TestSupport.boughtTestChosen("102");
        LocalData.LANGUAGE = "english";
        TestsActivity test = Robolectric.buildActivity(TestsActivity.class).setup().get();
        TestSupport.questionPage(test, 0);
        // The duration of test 102 is given in milliseconds and still shows as one hour, with the
        // same 5 s added as for test 101.
        assertEquals("01:00:04", time(test));

        // 01:00:00 is 3,600,000 ms; with the 5 s of loading time the test ends 3,605,000 ms after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3604000));
        // At 3,604,000 ms the countdown has not finished, so nothing has started yet.
        assertNull(shadowOf(test).getNextStartedActivity());
        // One more second reaches 3,605,000 ms: the label reads Completed, the results screen
        // starts and this screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Completed", time(test));
        Intent next = shadowOf(test).getNextStartedActivity();
        assertEquals(TestResultsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(test.isFinishing());
        // A second null shows that the results screen was started only once.
        assertNull(shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void aTestThatFailsToLoadClosesItsLoadingDialogAndScreen() {
        // This id belongs to a test whose load fails, as the test name says.
        TestSupport.boughtTestChosen("999");
        LocalData.LANGUAGE = "english";
        TestsActivity test = Robolectric.buildActivity(TestsActivity.class).setup().get();
        // The screen closes itself on the failed load; the wait polls until it is finishing.
        TestSupport.waitUntil(test::isFinishing);
        // The loading dialog must be dismissed on that path too, not left over the closed screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEndedTestIsNotSubmittedAgainWhenItsTimeRunsOut() {
        TestsActivity test = start(R.id.english);
        choose(test, 0, 1);
        // endTest has already consumed the results intent. Thirty-one minutes pass the 30:05
        // countdown, and no second start may follow.
        TestSupport.endTest(test);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertNull(shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void countDialogShowsTheDrawersCountsAfterRechoosingAndReview() {
        TestsActivity test = start(R.id.english);
        // Choosing twice on question 1 still counts it once as answered. Question 2 is answered
        // and then marked, and it counts under review, not answered. Question 3 stays unanswered,
        // which gives 1, 1 and 1.
        choose(test, 0, 0);
        choose(test, 0, 1);
        choose(test, 1, 2);
        click(test, 1, R.id.markReview);
        test.onOptionsItemSelected(new RoboMenuItem(R.id.action_showcount));
        assertEquals("1", count(R.id.answered));
        assertEquals("1", count(R.id.review));
        assertEquals("1", count(R.id.unanswered));
    }

    @Test
    public void hmsTimeFormatterKeepsHoursPastADay() {
        // 999 ms is under a second, so it rounds down to zero.
        assertEquals("00:00:00", TestsActivity.hmsTimeFormatter(999));
        // 5,405,000 ms is 5,405 s, which is 1 h 30 min 5 s.
        assertEquals("01:30:05", TestsActivity.hmsTimeFormatter(5405000));
        // 90,000,000 ms is 25 h; the hours do not wrap at 24.
        assertEquals("25:00:00", TestsActivity.hmsTimeFormatter(90000000));
    }

    @Test
    public void onlyTheLastChoiceOfAnAnsweredQuestionIsSent() {
        // Key of test 101: b, c, e (2 marks each). A then B on the first, C then cleared on the second,
        // E on the third: only b and e may be sent, each as answers[question id][option].
        TestsActivity test = start(R.id.english);
        choose(test, 0, 0);
        choose(test, 0, 1);
        choose(test, 1, 2);
        // Clearing after choosing C leaves question 2 with no answer, so it counts as unattempted
        // and not as wrong.
        click(test, 1, R.id.clearResponse);
        choose(test, 2, 4);
        TestResultsActivity results = TestSupport.endTest(test);
        TextView right = (TextView) results.findViewById(R.id.correct_answer);
        // The results screen gets its figures from a server reply, so the test waits until a count
        // is shown.
        TestSupport.waitUntil(() -> right.getText().length() > 0);
        assertEquals("2", right.getText().toString());
        assertEquals("0", ((TextView) results.findViewById(R.id.wrong_answer)).getText().toString());
        assertEquals("1", ((TextView) results.findViewById(R.id.unattempted)).getText().toString());
        // Two right answers at 2 marks each give 4.
        assertEquals("4", ((TextView) results.findViewById(R.id.marks_scored)).getText().toString());
    }

    @Test
    public void bilingualQuestionsFollowTheChosenLanguageOthersTheirOwn() {
        // Switches to test 102, whose questions are English only, English and Hindi, and Hindi
        // only.
        TestSupport.boughtTestChosen("102");
        TestsActivity test = start(R.id.hindi);
        // The Hindi button sets LocalData.LANGUAGE, which decides how a bilingual question is
        // shown.
        assertEquals("hindi", LocalData.LANGUAGE);
        String englishOnly = page(test, 0);
        // A question with only English text is still shown in English when Hindi is chosen.
        assertTrue(englishOnly.contains("Choose the synonym of 'rapid'.") && englishOnly.contains("Quick"));
        String bilingual = page(test, 1);
        // A bilingual question shows its Hindi question and option text.
        assertTrue(bilingual.contains("भारत की राजधानी कौन सी है?") && bilingual.contains("नई दिल्ली"));
        String hindiOnly = page(test, 2);
        assertTrue(hindiOnly.contains("एक सप्ताह में कितने दिन होते हैं?") && hindiOnly.contains("सात"));
    }
}
