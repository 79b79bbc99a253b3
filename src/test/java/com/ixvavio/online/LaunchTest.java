/*
 * Two tests check what MainActivity does at launch depending on the login flag in OfflineStorage.
 * When signed out, it starts LoginActivity and finishes itself. When signed in, it shows a home
 * grid of 12 cells.
 */
package com.ixvavio.online;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvavio.online.activity.LoginActivity;
import com.ixvavio.online.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the sign-in screen when signed out and the home grid when signed in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void signedOutOpensSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The home screen finishes itself, so going back from sign-in cannot return to it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInShowsHomeGrid() {
        // The flag is set before the activity is built, because MainActivity checks it when it
        // starts.
        OfflineStorage.getInstance(RuntimeEnvironment.getApplication()).setUserLoggedIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted during startup, so the grid is filled before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) main.findViewById(R.id.gridView1);
        // The grid holds 12 cells, from "Online Test" at position 0 to "Subscription" at position
        // 11.
        assertEquals(12, grid.getAdapter().getCount());
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView1);
        TextView last = (TextView) grid.getAdapter().getView(11, null, grid).findViewById(R.id.textView1);
        assertEquals("Online Test", first.getText().toString());
        assertEquals("Subscription", last.getText().toString());
    }
}
