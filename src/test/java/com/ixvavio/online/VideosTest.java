/*
 * Opens the video tutorials from the home grid, expands a section, opens one category's Playlist
 * and then a video, all in Robolectric against the Backend. Playlist stores the category's id, and
 * SSCTutorialsFragment fetches its items on a background task, so openPlaylist waits until the
 * list has an adapter. The tests check which videos are listed and the page a video opens. They
 * also check that Back returns to the home grid and that a category without a playlist ends with
 * an empty list and no progress dialog left showing.
 */
package com.ixvavio.online;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavio.online.activity.FullscreenDemoActivity;
import com.ixvavio.online.activity.MainActivity;
import com.ixvavio.online.activity.Playlist;
import com.ixvavio.online.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Video tutorials: sections, a category's playlist from the stand-in, a video's page. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        // A stored session keeps MainActivity from sending the test to LoginActivity and
        // finishing.
        TestSupport.signedIn("asha@example.com", "1");
    }

    /** Home, then "Videos": the tutorial sections in MainActivity's container. */
    private MainActivity openVideos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.clickHomeCell(main, "Videos");
        // Idling runs the fragment transaction queued by the home cell, so the section views exist
        // when the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the Playlist screen the clicked row asks for and waits until its list is filled. */
    private ListView openPlaylist(MainActivity main, int rowId) {
        // The row starts Playlist with its own "title" and "id" extras; launch builds that screen
        // from the intent.
        main.findViewById(rowId).performClick();
        Playlist playlist = TestSupport.launch(shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) playlist.findViewById(R.id.list_item);
        // The adapter is set only once the background fetch has returned. The extra 100 ms of
        // looper time comes before rows are read with getChildAt.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsOpenAndCategoryListsItsVideosAndAVideoOpensItsPage() {
        MainActivity main = openVideos();
        View sscSection = main.findViewById(R.id.ssccat);
        // A section starts collapsed, and each tap on its header toggles it. The third tap leaves
        // it open, so its rows can be clicked.
        assertEquals(View.GONE, sscSection.getVisibility());
        main.findViewById(R.id.layssc).performClick();
        assertEquals(View.VISIBLE, sscSection.getVisibility());
        main.findViewById(R.id.layssc).performClick();
        assertEquals(View.GONE, sscSection.getVisibility());
        main.findViewById(R.id.layssc).performClick();

        ListView list = openPlaylist(main, R.id.laysscreasoning);
        Playlist playlist = (Playlist) list.getContext();
        // The toolbar title is the "title" extra the row passed in.
        assertEquals("SSC Reasoning", playlist.getSupportActionBar().getTitle().toString());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Number series", text(first, R.id.video_title));
        // The date is shown as the string it was received, without formatting.
        assertEquals("2019-05-02T08:00:00.000Z", text(first, R.id.video_date));
        assertEquals("https://i.ytimg.com/vi/sscReas0001/hqdefault.jpg",
                ((Video) list.getAdapter().getItem(0)).getImageUrl());

        // Clicking position 1 opens that video's page, which loads the embed URL built from the
        // second item's video id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        FullscreenDemoActivity video = TestSupport.launch(shadowOf(playlist).getNextStartedActivity());
        WebView page = (WebView) video.findViewById(R.id.video_webview);
        assertEquals("https://www.youtube.com/embed/sscReas0002", shadowOf(page).getLastLoadedUrl());

        // While the videos fragment replaces the home fragment the grid is gone. Back pops that
        // back-stack entry, and after idling the grid is there again.
        assertNull(main.findViewById(R.id.gridView1));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.gridView1));
    }

    @Test
    public void privateVideoIsLeftOutAndTheVideosAfterItAreListed() {
        // This playlist holds a private video; it is skipped, and the videos after it are still
        // listed in order.
        ListView list = openPlaylist(openVideos(), R.id.laysscenglang);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Synonyms and antonyms", ((Video) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Spotting errors", ((Video) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void categoryWithoutPlaylistAtTheServerListsNothing() {
        // The server has no playlist for this category: the list gets an empty adapter rather than
        // none.
        ListView list = openPlaylist(openVideos(), R.id.laypolice);
        assertEquals(0, list.getAdapter().getCount());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog shown for the fetch must not be left showing on this path.
        assertFalse(progress.isShowing());
    }
}
