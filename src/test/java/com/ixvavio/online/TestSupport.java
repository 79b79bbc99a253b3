package com.ixvavio.online;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvavio.online.activity.TestResultsActivity;
import com.ixvavio.online.activity.TestsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a fresh stand-in, a signed-in user, waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in with fresh data. */
    public static void freshBackend() {
        Backend.start();
        Backend.reset();
    }

    /** Stores the session that LoginActivity would store for this stand-in user. */
    public static void signedIn(String email, String userId) {
        OfflineStorage storage = OfflineStorage.getInstance(RuntimeEnvironment.getApplication());
        storage.setToken(Backend.token(email));
        storage.setUserId(userId);
        storage.setMail(email);
        storage.setUserLoggedIn(true);
    }

    /** Idles the main looper until the condition holds (Volley answers on it), or fails after 15 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > deadline) fail("condition not met in time");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a toast and answers its text. */
    public static String waitForToast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the activity starts another one and answers that intent. */
    public static Intent waitForStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the home grid's cell (MainActivity's HomeFragment) that carries this name. */
    public static void clickHomeCell(Activity main, String name) {
        GridView grid = (GridView) main.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.textView1)).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        fail("no home cell " + name);
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    public static <T extends Activity> T launch(Intent intent) {
        assertNotNull(intent);
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The test state of a fresh app process (LocalData and the statics TestsActivity keeps), then ravi
     * signed in with test T of his order 5001, paid as the gateway would do it, chosen as a tap on
     * PackageListActivity leaves it.
     */
    public static void boughtTestChosen(String testId) {
        freshBackend();
        Backend.markPaid("5001");
        signedIn("ravi@example.com", "2");
        LocalData.Is_Subscribed = "false";
        LocalData.Free_Test = "no";
        LocalData.NEW_PACKAGE = "";
        LocalData.TestLanguage = "";
        LocalData.TEST_ID = testId;
        LocalData.ORDER_ID = "5001";
        LocalData.answerdata.clear();
        LocalData.answerscount.clear();
        LocalData.reviewcount.clear();
        TestsActivity.positionoftab = 0;
    }

    /** The page of question i (from 0) of a running test, once its questions are in. */
    public static View questionPage(TestsActivity test, int i) {
        FragmentManager fragments = test.getSupportFragmentManager();
        String tag = "android:switcher:" + R.id.viewpager + ":" + i;
        waitUntil(() -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).getView() != null);
        return fragments.findFragmentByTag(tag).getView();
    }

    /** Ends the test through its menu, answers Yes to the confirmation and opens the results screen. */
    public static TestResultsActivity endTest(TestsActivity test) {
        test.onOptionsItemSelected(new RoboMenuItem(R.id.action_endtest));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return launch(waitForStarted(test));
    }
}
