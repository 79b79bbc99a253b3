/*
 * Checks that ending a test submits the chosen answers and that TestResultsActivity shows the
 * returned score, counts, rank, percentage and links. Each test opens TestsActivity for bought
 * test 101 in English, picks answers on question pages by option position, then ends the test
 * through TestSupport.endTest. Results arrive asynchronously, so assertions wait on a view's text
 * before reading.
 */
package com.ixvavio.online;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvavio.online.activity.TestResultsActivity;
import com.ixvavio.online.activity.TestsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Ending a test sends the answers and the results screen shows what the stand-in scored. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Recreated before every test, so answers chosen in one test never reach another.
     */
    private TestsActivity test;

    @Before
    public void setUp() {
        TestSupport.boughtTestChosen("101");
        LocalData.LANGUAGE = "english";
        test = Robolectric.buildActivity(TestsActivity.class).setup().get();
    }

    /**
     * Option position counts from 0 among the radio group's children.
     */
    private void choose(int question, int option) {
        ((RadioGroup) TestSupport.questionPage(test, question).findViewById(R.id.radiogroup)).getChildAt(option).performClick();
    }

    private static String text(TestResultsActivity results, int id) {
        return ((TextView) results.findViewById(id)).getText().toString();
    }

    @Test
    public void endTestShowsTheStandInScoreRankAndLinks() {
        choose(0, 1);
        choose(1, 0);
        TestResultsActivity results = TestSupport.endTest(test);
        TestSupport.waitUntil(() -> text(results, R.id.marks_scored).length() > 0);

        // Key of test 101: 1001 b (2 marks), 1002 c (2), 1003 e (2); a wrong answer costs 0.5.
        assertEquals("1.5", text(results, R.id.marks_scored));
        assertEquals("1", text(results, R.id.correct_answer));
        assertEquals("1", text(results, R.id.wrong_answer));
        assertEquals("2", text(results, R.id.total_attempted));
        assertEquals("1", text(results, R.id.unattempted));
        // Stored attempts at test 101 scored 4 and 6.
        assertEquals("3/3", text(results, R.id.rank));
        // The percentage arrives later than the marks: 1.5 of the 6 available marks is 25%.
        TestSupport.waitUntil(() -> text(results, R.id.tv).equals("25%"));

        results.findViewById(R.id.textview).performClick();
        Intent report = shadowOf(results).getNextStartedActivity();
        assertEquals("https://testportal.example/test/page/testResult.php?quiz_id=9004", report.getDataString());
        results.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        Intent key = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, key.getAction());
        assertEquals("https://assets.example/answer-keys/101.pdf", key.getDataString());
    }

    @Test
    public void noAnswersShowsTheServerMessage() {
        TestSupport.questionPage(test, 2);
        test.onOptionsItemSelected(new RoboMenuItem(R.id.action_endtest));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the end-test confirmation closes the dialog and keeps the test running with no
        // results screen.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted dismissal so the dialog's showing state is up to date before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(test.isFinishing());
        assertNull(shadowOf(test).getNextStartedActivity());

        TestResultsActivity results = TestSupport.endTest(test);
        assertEquals("The given data was invalid. The answers field is required.", TestSupport.waitForToast());
        // A refused submission leaves the marks empty.
        assertEquals("", text(results, R.id.marks_scored));
    }
}
