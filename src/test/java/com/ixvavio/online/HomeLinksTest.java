/*
 * These tests cover the home grid's links and the screens behind them: exam categories, exam
 * patterns, chat, browser links and cells that open nothing. setUp resets the backend, signs in
 * and builds MainActivity into main. TestSupport.clickHomeCell then taps a cell by its label, and
 * each test reads the intent that was started from the activity's shadow. That intent is either
 * launched for further checks or inspected as a browser view. The offline cases clear
 * ConnectivityManager's active network before building the screen.
 */
package com.ixvavio.online;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvavio.online.activity.ChatActivity;
import com.ixvavio.online.activity.ExamPatternDetailsActivity;
import com.ixvavio.online.activity.ExamPatternsActivity;
import com.ixvavio.online.activity.MainActivity;
import com.ixvavio.online.activity.MyCoursesActivity;
import com.ixvavio.online.activity.ProfileActivity;
import com.ixvavio.online.activity.TutorialCategoryActivity;
import com.ixvavio.online.activity.TutorialSubjectsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exam categories, exam patterns, chat and the home links. */
@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        TestSupport.signedIn("asha@example.com", "1");
        // main is rebuilt for every test, so each test's getNextStartedActivity sees only the
        // intents that test started.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(View view) {
        // Casts the view to TextView, so the helper fails on an id that is not a text view.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void categoryCellsOpenTheScreensTheyName() {
        TutorialCategoryActivity categories = Robolectric.buildActivity(TutorialCategoryActivity.class).setup().get();
        GridView grid = (GridView) categories.findViewById(R.id.gridView2);
        // The cells are listed in grid order, each label paired with the screen it should start,
        // or null where a click should start nothing.
        Object[][] cells = {{"SSC EXAM", TutorialSubjectsActivity.class}, {"UPSC EXAM", ProfileActivity.class},
                {"INSURANCE EXAM", null}, {"BANK EXAM", null}, {"RAILWAY EXAM", ChatActivity.class},
                {"STATE POLICE EXAM", MyCoursesActivity.class}, {"STATE PCS", null}, {"DSSSB EXAM", ExamPatternsActivity.class}};
        // The check counts the grid's child views rather than its adapter items, since the cells
        // are read and clicked through getChildAt.
        assertEquals(cells.length, grid.getChildCount());
        for (int i = 0; i < cells.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(cells[i][0], text(cell.findViewById(R.id.textView1)));
            cell.performClick();
            Intent next = shadowOf(categories).getNextStartedActivity();
            if (cells[i][1] == null) {
                // The label is the failure message, which names the cell that unexpectedly started
                // a screen.
                assertNull(cells[i][0].toString(), next);
                continue;
            }
            assertEquals(((Class<?>) cells[i][1]).getName(), next.getComponent().getClassName());
            // Only the first cell's screen is launched, to check the SSC subject grid's title and
            // its cells at positions 0 and 3.
            if (i == 0) {
                TutorialSubjectsActivity subjects = TestSupport.launch(next);
                assertEquals("SSC TUTORIALS", subjects.getSupportActionBar().getTitle().toString());
                GridView subjectGrid = (GridView) subjects.findViewById(R.id.gridView3);
                assertEquals("Maths", text(subjectGrid.getChildAt(0).findViewById(R.id.textView1)));
                assertEquals("Reasoning", text(subjectGrid.getChildAt(3).findViewById(R.id.textView1)));
            }
        }
    }

    @Test
    public void examPatternTilesShowThePatternTheServerHoldsForTheirExam() {
        TestSupport.clickHomeCell(main, "Exam Pattern");
        ExamPatternsActivity patterns = TestSupport.launch(shadowOf(main).getNextStartedActivity());
        // Each row holds the tile's view id, the "course" extra it should send, the details title,
        // and the start of the pattern text from the server.
        Object[][] tiles = {{R.id.r12, "railway-cbt", "Railway NTPC CBT", "CBT 1: 100 questions, 90 minutes."},
                {R.id.r32, "sbi", "SBI Clerk", "Prelims: 100 questions, 100 marks, 60 minutes."}};
        for (Object[] tile : tiles) {
            patterns.findViewById((Integer) tile[0]).performClick();
            Intent next = shadowOf(patterns).getNextStartedActivity();
            assertEquals(ExamPatternDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tile[1], next.getStringExtra("course"));
            ExamPatternDetailsActivity details = TestSupport.launch(next);
            TextView pattern = (TextView) details.findViewById(R.id.text_pattern);
            // The pattern text arrives from the server after launch, so the test waits for it
            // before comparing.
            TestSupport.waitUntil(() -> pattern.length() > 0);
            assertEquals(tile[2], details.getSupportActionBar().getTitle().toString());
            // The actual text is the failure message, since only its opening is compared.
            assertTrue(text(pattern), text(pattern).startsWith((String) tile[3]));
        }
    }

    @Test
    public void examPatternWithoutNetworkSaysSoAndAsksNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamPatternDetailsActivity.class).putExtra("course", "ssc");
        ExamPatternDetailsActivity details = Robolectric.buildActivity(ExamPatternDetailsActivity.class, intent).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // No dialog at all means the screen never showed a progress dialog, which it would do for
        // a request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", text(details.findViewById(R.id.text_pattern)));
    }

    @Test
    public void chatShowsTheAddressTheServerGives() {
        TestSupport.clickHomeCell(main, "Chat");
        ChatActivity chat = TestSupport.launch(shadowOf(main).getNextStartedActivity());
        WebView page = (WebView) chat.findViewById(R.id.chat_webview);
        // The chat address comes from a server reply, so the test waits until the WebView has
        // loaded something.
        TestSupport.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://chat.example/room", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void chatWithoutNetworkSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Without a network, the WebView loads no address at all.
        assertNull(shadowOf((WebView) chat.findViewById(R.id.chat_webview)).getLastLoadedUrl());
    }

    @Test
    public void currentAffairsAndBooksAskTheBrowser() {
        TestSupport.clickHomeCell(main, "Current Affairs");
        Intent view = shadowOf(main).getNextStartedActivity();
        // Both cells start an ACTION_VIEW intent carrying a fixed web address instead of an in-app
        // screen.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.examportal.example/current-affairs/daily-current-affairs/", view.getDataString());
        TestSupport.clickHomeCell(main, "Books");
        view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.publisher.example", view.getDataString());
    }

    @Test
    public void cellsWithoutAScreenOpenNothing() {
        // Each label is passed as the failure message, so a failure names the cell that started
        // something.
        for (String name : new String[]{"KLA IAS", "Prime", "Help"}) {
            TestSupport.clickHomeCell(main, name);
            assertNull(name, shadowOf(main).getNextStartedActivity());
        }
    }
}
