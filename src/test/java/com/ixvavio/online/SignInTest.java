/*
 * Drives LoginActivity and PackageListActivity under Robolectric against a Backend that is reset
 * before each test, and checks what OfflineStorage holds afterwards. One test signs in
 * successfully, one is rejected, and one sends a request with a token the server refuses. Replies
 * arrive on the main looper, so each test waits through TestSupport instead of asserting right
 * after the click.
 */
package com.ixvavio.online;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.ixvavio.online.activity.LoginActivity;
import com.ixvavio.online.activity.MainActivity;
import com.ixvavio.online.activity.PackageListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, and being signed out by the server, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The assertions read what the activities wrote, so this must reach the same stored state that
     * OfflineStorage.getInstance(this) returns inside them.
     */
    private final OfflineStorage storage = OfflineStorage.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Resets the Backend's data so no test sees sessions or changes left by another.
        TestSupport.freshBackend();
    }

    /**
     * setup() creates, starts and resumes the screen. The click only sends the request, so callers
     * must wait for its reply.
     */
    private LoginActivity typeAndSubmit(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresProfileAndShowsHome() {
        LoginActivity login = typeAndSubmit("asha@example.com", "asha-pass-1");
        Intent next = TestSupport.waitForStarted(login);
        // MainActivity is only reached after the login reply is handled; waitForStarted idles the
        // looper until then.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(storage.getUserLoggedIn());
        // Only that some token was stored is checked; its value comes from the Backend.
        assertFalse(storage.getToken().isEmpty());
        assertEquals("1", storage.getUserId());
        assertEquals("Asha Verma", storage.getUserName());
        // The subscriber flag is kept as the string "false"; MainActivity copies it into
        // LocalData.Is_Subscribed.
        assertEquals("false", storage.getSubscriber());
        // Because the session is now stored, MainActivity does not bounce back to login and shows
        // the twelve-cell home grid.
        MainActivity main = TestSupport.launch(next);
        assertEquals(12, ((GridView) main.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = typeAndSubmit("asha@example.com", "wrong");
        // The toast shows the server's own message text.
        assertEquals("These credentials do not match our records.", TestSupport.waitForToast());
        // No started activity means the login screen stays in front.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(storage.getUserLoggedIn());
    }

    @Test
    public void unauthorizedReplySignsOut() {
        // Fakes a stored session whose token the server rejects, so the first request of the
        // package list comes back unauthorized.
        storage.setUserLoggedIn(true);
        storage.setUserName("Asha Verma");
        storage.setToken("not-a-token");
        PackageListActivity list = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        Intent next = TestSupport.waitForStarted(list);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(storage.getUserLoggedIn());
        // Signing out also clears the user name, to an empty string rather than null.
        assertEquals("", storage.getUserName());
    }
}
