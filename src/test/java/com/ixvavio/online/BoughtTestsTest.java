/*
 * Exercises the bought-tests screen from start to finish against Backend. It covers which orders
 * give rows, how a row is bound and rebound, the old and new view dialog, the instructions screen
 * with its language check, and sign-out when the session has expired. Each test resets shared
 * state, marks the orders it needs as paid, signs in, and opens PackageListActivity. It then waits
 * for the list adapter before acting.
 */
package com.ixvavio.online;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvavio.online.activity.LoginActivity;
import com.ixvavio.online.activity.MainActivity;
import com.ixvavio.online.activity.PackageListActivity;
import com.ixvavio.online.activity.TestInstructionWebViewActivity;
import com.ixvavio.online.activity.TestInstructionsActivity;
import com.ixvavio.online.activity.TestsActivity;
import com.ixvavio.online.adapter.PackagesListAdapter;
import com.ixvavio.online.model.Packages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bought tests and their instructions, old and new view, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BoughtTestsTest {

    /**
     * LocalData fields are static and live on between tests in the same process, so each one is
     * blanked before every test; otherwise a value from an earlier test could leak into the next.
     */
    @Before
    public void setUp() {
        TestSupport.freshBackend();
        LocalData.Is_Subscribed = "";
        LocalData.Free_Test = "";
        LocalData.NEW_PACKAGE = "";
        LocalData.TestLanguage = "";
    }

    /** The bought tests screen, opened directly, once its list is in. */
    private static PackageListActivity boughtTests() {
        return waitForList(Robolectric.buildActivity(PackageListActivity.class).setup().get());
    }

    private static PackageListActivity waitForList(PackageListActivity screen) {
        // A non-null adapter is taken as the sign that the list reply has arrived.
        TestSupport.waitUntil(() -> list(screen).getAdapter() != null);
        return screen;
    }

    private static ListView list(PackageListActivity screen) {
        return (ListView) screen.findViewById(R.id.listview);
    }

    /** Taps a row of the bought tests, then a button of the view dialog; answers the screen it opens. */
    private static Intent open(PackageListActivity screen, int row, int viewButton) {
        // The row index is passed as both position and id; the null view still runs the list's
        // item click listener.
        list(screen).performItemClick(null, row, row);
        // Robolectric records the last dialog shown, so the view dialog must be the most recent
        // one opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(viewButton).performClick();
        // Answers null when the button started no activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static TestInstructionsActivity oldView(PackageListActivity screen, int row) {
        TestInstructionsActivity instructions = TestSupport.launch(open(screen, row, R.id.old_view));
        TextView count = (TextView) instructions.findViewById(R.id.text_numberofquestions);
        // Both the question count and LocalData.TestLanguage are filled from a reply, so the
        // helper waits for both before callers read them.
        TestSupport.waitUntil(() -> count.getText().length() > 0 && !LocalData.TestLanguage.isEmpty());
        return instructions;
    }

    @Test
    public void onlineTestListsPaidTestsAndOffersBothViews() {
        // Only paid orders list their tests; paying order 5001 yields the two rows checked below.
        Backend.markPaid("5001");
        TestSupport.signedIn("ravi@example.com", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView home = (GridView) main.findViewById(R.id.gridView1);
        home.getAdapter().getView(0, null, home).performClick();
        PackageListActivity screen = waitForList(TestSupport.launch(shadowOf(main).getNextStartedActivity()));
        ListView list = list(screen);

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("SSC CGL Mock 2", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Total Questions 3", ((TextView) row.findViewById(R.id.genre)).getText().toString());
        assertEquals("Attempt Left 2", ((TextView) row.findViewById(R.id.attempt_left)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.giveTest).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.buy).getVisibility());

        // Tapping row 1 and then the old view button records that row's test id and order id in
        // LocalData, which are checked after the instructions screen is started.
        list.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Old View", ((Button) dialog.findViewById(R.id.old_view)).getText().toString());
        assertEquals("New View", ((Button) dialog.findViewById(R.id.new_view)).getText().toString());
        dialog.findViewById(R.id.old_view).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TestInstructionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", LocalData.TEST_ID);
        assertEquals("5001", LocalData.ORDER_ID);
    }

    /**
     * Both question-count setters get the same value, so the expected count shows whichever field
     * the adapter reads.
     */
    private static Packages item(String bought, String questions) {
        Packages item = new Packages();
        item.setBought(bought);
        item.setTotalquestion(questions);
        item.setTotalQuestion(questions);
        item.setAttemptLeft("2");
        return item;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reusedRowShowsTheCountsOfItsOwnItem() {
        TestSupport.signedIn("ravi@example.com", "2");
        ListView list = list(boughtTests());
        // Hand-made items on the list's context test the row binding without any server data:
        // bought "YES", "no" and null, with counts 3, 5 and 4.
        PackagesListAdapter adapter = new PackagesListAdapter(list.getContext(),
                Arrays.asList(item("YES", "3"), item("no", "5"), item(null, "4")));
        // Row 0's view is passed back as convertView for row 1 and then reused for rows 0 and 2,
        // so each step checks that recycling rebinds visibility and text to the new item instead
        // of keeping the last one's.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.releaseYear).getVisibility());
        assertEquals("Total Questions 5", text(row, R.id.releaseYear));
        row = adapter.getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.attempt_left).getVisibility());
        assertEquals("Attempt Left 2", text(row, R.id.attempt_left));
        row = adapter.getView(2, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.releaseYear).getVisibility());
        assertEquals("Total Questions 4", text(row, R.id.genre));
        // Item 2, whose bought value is null, shows its count of 4 in genre and hides attempts
        // left, even though row 0 had just made attempts left visible.
        assertEquals(View.GONE, row.findViewById(R.id.attempt_left).getVisibility());
    }

    @Test
    public void noPaidOrderListsNothing() {
        // ravi's orders 5001 and 5002 are still pending
        TestSupport.signedIn("ravi@example.com", "2");
        // With no paid order the adapter is still set but holds no rows, so the wait ends and the
        // count is 0.
        assertEquals(0, list(boughtTests()).getAdapter().getCount());
    }

    @Test
    public void expiredSessionClosesTheLoadingDialogAndSignsOut() {
        TestSupport.signedIn("ravi@example.com", "2");
        // the server forgets every token, so the stored one has expired
        Backend.reset();
        PackageListActivity screen = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        // The screen must both start LoginActivity and leave its loading dialog closed, taking the
        // latest dialog to be that loading dialog.
        assertEquals(LoginActivity.class.getName(), TestSupport.waitForStarted(screen).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oldViewShowsInstructionsCountAndBothLanguages() {
        Backend.markPaid("5001");
        TestSupport.signedIn("ravi@example.com", "2");
        TestInstructionsActivity instructions = oldView(boughtTests(), 1);

        // The count is split over two lines, with the number first and the word below it.
        assertEquals("3\nquestions", ((TextView) instructions.findViewById(R.id.text_numberofquestions)).getText().toString());
        assertEquals("3 questions in English and Hindi. A wrong answer costs 0.25 marks.",
                ((TextView) instructions.findViewById(R.id.text_description)).getText().toString().trim());
        assertEquals(View.VISIBLE, instructions.findViewById(R.id.english).getVisibility());
        assertEquals(View.VISIBLE, instructions.findViewById(R.id.hindi).getVisibility());
    }

    @Test
    public void englishOnlyTestHidesHindiAndStartNeedsALanguage() {
        Backend.markPaid("5001");
        Backend.markPaid("5002");
        TestSupport.signedIn("ravi@example.com", "2");
        PackageListActivity screen = boughtTests();
        // Paying order 5002 as well adds one row, taking the count from 2 to 3; row 2 is that
        // order's English-only test.
        assertEquals(3, list(screen).getAdapter().getCount());
        TestInstructionsActivity instructions = oldView(screen, 2);
        assertEquals(View.VISIBLE, instructions.findViewById(R.id.english).getVisibility());
        assertEquals(View.GONE, instructions.findViewById(R.id.hindi).getVisibility());

        // Pressed before any language is chosen, the start button must show the toast and start
        // nothing.
        instructions.findViewById(R.id.fab).performClick();
        assertEquals("Select Language first", TestSupport.waitForToast());
        assertNull(shadowOf(instructions).getNextStartedActivity());

        ((RadioButton) instructions.findViewById(R.id.english)).setChecked(true);
        // Once English is checked, the same button starts TestsActivity and records "english" and
        // test id 103 in LocalData.
        instructions.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(instructions).getNextStartedActivity();
        assertEquals(TestsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("english", LocalData.LANGUAGE);
        assertEquals("103", LocalData.TEST_ID);
    }

    @Test
    public void newViewLoadsTheInstructionPageOfTheTestOrderAndUser() {
        Backend.markPaid("5001");
        TestSupport.signedIn("ravi@example.com", "2");
        // Row 0 opened through the new view button goes to the web page screen instead of the
        // native instructions.
        TestInstructionWebViewActivity page = TestSupport.launch(open(boughtTests(), 0, R.id.new_view));
        WebView web = (WebView) page.findViewById(R.id.test_instructions_webview);
        // The loaded URL carries the test id, the order id and the user name as query values, with
        // the @ of the email encoded as %40.
        assertEquals("https://tests.example/test/page/show_instruction_new1.php?assignTestId=101&userPackageId=5001"
                + "&userName=ravi%40example.com", shadowOf(web).getLastLoadedUrl());
    }
}
