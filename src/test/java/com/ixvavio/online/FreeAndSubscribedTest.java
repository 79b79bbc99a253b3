/*
 * These tests take a test from its entry point through to the score: a package tile's free test,
 * or a subscriber's test row, leads to the dialog offering two views, then the instructions, the
 * question pager and the results. The helpers chain in that order, from sscPackages to oldView,
 * startInEnglish and answerFirstAndEnd. Each helper waits for its screen's asynchronous load
 * before returning the next activity, so later steps never read half-filled views. setUp resets
 * the backend and clears the LocalData flags that the helpers poll or the screens read, and a
 * separate test checks which address the web-view instruction page loads depending on those flags.
 */
package com.ixvavio.online;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvavio.online.activity.LoginActivity;
import com.ixvavio.online.activity.MainActivity;
import com.ixvavio.online.activity.MyCoursesActivity;
import com.ixvavio.online.activity.PackageDetailsActivity;
import com.ixvavio.online.activity.TestInstructionWebViewActivity;
import com.ixvavio.online.activity.TestInstructionsActivity;
import com.ixvavio.online.activity.TestResultsActivity;
import com.ixvavio.online.activity.TestsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A package's free test and a subscriber's test, taken to the score on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FreeAndSubscribedTest {

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        // Each test sets its own subscriber state, either through the backend and a real sign-in
        // or through OfflineStorage.
        LocalData.Is_Subscribed = "";
        LocalData.Free_Test = "";
        // TestLanguage must start empty, because oldView waits for it to become non-empty as the
        // sign that the instructions have loaded.
        LocalData.TestLanguage = "";
    }

    /** The flags these flows set live as long as the process: leave none for other tests. */
    @After
    public void tearDown() {
        LocalData.Is_Subscribed = "";
        LocalData.Free_Test = "";
    }

    /** In the courses screen, picks the first exam (SSC) and answers its package grid once filled. */
    private static GridView sscPackages(MyCoursesActivity courses) {
        ListView exams = (ListView) courses.findViewById(R.id.courses_list);
        // The wait requires at least one exam in the adapter, not just an adapter, before position
        // 0 (SSC) is tapped.
        TestSupport.waitUntil(() -> exams.getAdapter() != null && exams.getAdapter().getCount() > 0);
        exams.performItemClick(null, 0, 0);
        // The grid is looked up again on each poll because it exists only after the tap, and its
        // adapter arrives with the package reply.
        TestSupport.waitUntil(() -> courses.findViewById(R.id.gridView) != null
                && ((GridView) courses.findViewById(R.id.gridView)).getAdapter() != null);
        return (GridView) courses.findViewById(R.id.gridView);
    }

    /** Clicks the view dialog's old view and answers the instructions, with the test's languages in. */
    private static TestInstructionsActivity oldView(Activity from) {
        // The latest dialog is the view choice that Give Test or a subscribed test row opens;
        // old_view starts TestInstructionsActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.old_view).performClick();
        TestInstructionsActivity instructions = TestSupport.launch(shadowOf(from).getNextStartedActivity());
        // TestLanguage is filled once the instructions screen has received the test's languages,
        // so the language buttons are ready for startInEnglish.
        TestSupport.waitUntil(() -> !LocalData.TestLanguage.isEmpty());
        return instructions;
    }

    /** Starts in English and waits until the questions are in; answers the test screen. */
    private static TestsActivity startInEnglish(TestInstructionsActivity instructions, int questions) {
        ((RadioButton) instructions.findViewById(R.id.english)).setChecked(true);
        // English is checked before the start button is pressed, so the test screen starts in that
        // language.
        instructions.findViewById(R.id.fab).performClick();
        TestsActivity test = TestSupport.launch(shadowOf(instructions).getNextStartedActivity());
        TabLayout tabs = (TabLayout) test.findViewById(R.id.tabs);
        // The pager gets one tab per question, so a tab count equal to the question count means
        // every question has arrived.
        TestSupport.waitUntil(() -> tabs.getTabCount() == questions);
        return test;
    }

    /** Chooses an option of the first question, ends the test and answers the result once scored. */
    private static TestResultsActivity answerFirstAndEnd(TestsActivity test, int option) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this finds the first question's page.
        Fragment first = test.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        RadioGroup options = (RadioGroup) first.getView().findViewById(R.id.radiogroup);
        // option is a child index within the radio group; in the test below, 1 is the correct
        // choice for the free test's first question.
        options.getChildAt(option).performClick();
        shadowOf(test).clickMenuItem(R.id.action_endtest);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestResultsActivity result = TestSupport.launch(TestSupport.waitForStarted(test));
        TextView marks = (TextView) result.findViewById(R.id.marks_scored);
        // The results screen fills marks_scored only after the score reply, so a non-empty text
        // means the result has been scored.
        TestSupport.waitUntil(() -> marks.getText().length() > 0);
        return result;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void giveTestOnAFreeTestTileTakesItWithoutPurchase() {
        TestSupport.signedIn("asha@example.com", "1");
        MyCoursesActivity courses = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        GridView grid = sscPackages(courses);
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals("SSC CGL Full Pack", ((TextView) tile.findViewById(R.id.text_package_name)).getText().toString());
        assertEquals(View.GONE, tile.findViewById(R.id.buyTest).getVisibility());
        // The free test tile offers Give Test instead of Buy, so the test is taken without any
        // purchase.
        tile.findViewById(R.id.giveTest).performClick();

        TestInstructionsActivity instructions = oldView(courses);
        TestSupport.waitUntil(() -> !text(instructions, R.id.text_numberofquestions).isEmpty());
        // The question count is shown as the number and the word "questions" on separate lines;
        // test 102 has 3.
        assertEquals("3\nquestions", text(instructions, R.id.text_numberofquestions));
        TestsActivity test = startInEnglish(instructions, 3);
        WebView question = (WebView) test.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView().findViewById(R.id.textViewQuestion);
        // The question is rendered as HTML into a WebView, so the check searches the last data
        // loaded into it.
        assertTrue(shadowOf(question).getLastLoadDataWithBaseURL().data.contains("Choose the synonym of 'rapid'."));

        TestResultsActivity result = answerFirstAndEnd(test, 1);
        assertEquals("1", text(result, R.id.marks_scored));
        assertEquals("1", text(result, R.id.correct_answer));
        // Only one of the 3 questions is answered, which leaves 2 unattempted.
        assertEquals("2", text(result, R.id.unattempted));
        // one stored attempt at test 102, scored 1.75
        assertEquals("2/2", text(result, R.id.rank));
    }

    @Test
    public void newViewAddressNamesThePackageForAFreeTestAndNoOrderForASubscriber() {
        TestSupport.signedIn("asha@example.com", "1");
        LocalData.Free_Test = "Yes";
        LocalData.PACKAGE_ID = "11";
        LocalData.TEST_ID = "101";
        // With Free_Test set to "Yes", the address names the package, and the e-mail address is
        // URL-encoded, so "@" becomes "%40".
        assertEquals("https://tests.example/test/page/show_instruction_new1.php?package_id=11&userName=asha%40example.com",
                newViewAddress());
        // The subscriber flag is set in OfflineStorage, not in LocalData; with Free_Test set to
        // "no", the address names the assigned test instead.
        OfflineStorage.getInstance(RuntimeEnvironment.getApplication()).setSubscriber("true");
        LocalData.Free_Test = "no";
        LocalData.TEST_ID = "103";
        assertEquals("https://tests.example/test/page/show_instruction_new1.php?assignTestId=103&userName=asha%40example.com",
                newViewAddress());
    }

    private static String newViewAddress() {
        // A fresh activity is built on each call, so it reads the flags exactly as they stand at
        // that moment.
        TestInstructionWebViewActivity page = Robolectric.buildActivity(TestInstructionWebViewActivity.class).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.test_instructions_webview)).getLastLoadedUrl();
    }

    @Test
    public void subscriberTakesAPackageTestWithNoOrder() {
        // The backend records the user as a subscriber before sign-in, so the real login flow
        // brings that state into the app.
        Backend.makeSubscriber("asha@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("asha-pass-1");
        login.findViewById(R.id.login_button).performClick();
        MainActivity main = TestSupport.launch(TestSupport.waitForStarted(login));
        GridView home = (GridView) main.findViewById(R.id.gridView1);
        // Home cell 6 starts MyCoursesActivity; getView builds it directly, so its click listener
        // runs without a layout pass.
        home.getAdapter().getView(6, null, home).performClick();
        MyCoursesActivity courses = TestSupport.launch(shadowOf(main).getNextStartedActivity());

        GridView grid = sscPackages(courses);
        View tile = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.GONE, tile.findViewById(R.id.buyTest).getVisibility());
        tile.findViewById(R.id.textView_PackageDetails).performClick();
        PackageDetailsActivity details = TestSupport.launch(shadowOf(courses).getNextStartedActivity());
        ListView tests = (ListView) details.findViewById(R.id.listview);
        TestSupport.waitUntil(() -> tests.getAdapter() != null);
        // A subscriber sees no Buy button on the package, and the test row shows neither a buy
        // button nor a details button.
        assertEquals(View.GONE, details.findViewById(R.id.button_buy).getVisibility());
        View row = tests.getAdapter().getView(0, null, tests);
        assertEquals("SSC CHSL Mock 1", ((TextView) row.findViewById(R.id.text_test_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.buyTest).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.textView_buy).getVisibility());
        // The subscribed-test button opens the same view-choice dialog as Give Test.
        row.findViewById(R.id.textView_SubscribedTests).performClick();

        TestInstructionsActivity instructions = oldView(details);
        // The Hindi option is hidden for this test, so English is the only choice left.
        assertEquals(View.GONE, instructions.findViewById(R.id.hindi).getVisibility());
        TestsActivity test = startInEnglish(instructions, 2);
        WebView question = (WebView) TestSupport.questionPage(test, 0).findViewById(R.id.textViewQuestion);
        // This question's HTML embeds an image tag pointing to the question's picture.
        assertTrue(shadowOf(question).getLastLoadDataWithBaseURL().data.contains("<img src=\"https://assets.example/questions/1007.png\">"));
        TestResultsActivity result = answerFirstAndEnd(test, 2);
        assertEquals("1", text(result, R.id.marks_scored));
        assertEquals("1", text(result, R.id.correct_answer));
        assertEquals("1", text(result, R.id.total_attempted));
        // This is the only attempt at the test, so its rank is 1 of 1.
        assertEquals("1/1", text(result, R.id.rank));
    }
}
