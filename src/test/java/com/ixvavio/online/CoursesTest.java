/*
 * Robolectric tests drive the courses screen, where picking an exam in the list replaces it with a
 * grid of that exam's packages. Each test resets the backend, signs in a user and sets
 * Is_Subscribed to "false", then opens MyCoursesActivity, either directly or from the home grid.
 * The helpers choose, tile and text all follow one pattern: wait until an adapter is set, click by
 * position, then build item views straight from the adapter. LocalData fields are static and
 * shared across the process, so each assertion on them reads whatever the most recent click wrote.
 */
package com.ixvavio.online;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavio.online.activity.MainActivity;
import com.ixvavio.online.activity.MyCoursesActivity;
import com.ixvavio.online.activity.PackageDetailsActivity;
import com.ixvavio.online.activity.PurchasePackageActivity;
import com.ixvavio.online.activity.TestInstructionsActivity;
import com.ixvavio.online.model.Packages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a course and browsing its packages, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * The tests read the course id and name that a tap in the exam list saved here, for example
     * "2" and "Banking" after tapping position 1.
     */
    private final OfflineStorage storage = OfflineStorage.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // freshBackend runs before sign-in so that every test starts from the same exams, packages
        // and tests on the backend.
        TestSupport.freshBackend();
        TestSupport.signedIn("asha@example.com", "1");
        // With "false", each tile shows its own Free Test or Buy button depending on the package;
        // subscriberSeesNoBuyOrFreeTestButtons switches this to "true" partway through a test.
        LocalData.Is_Subscribed = "false";
    }

    /** LocalData outlives a test: leave no subscriber or bought flag to the next one. */
    @After
    public void tearDown() {
        LocalData.Is_Subscribed = "";
    }

    /** Opens Courses, waits for the exams and taps the one at this position; answers the package grid. */
    private GridView choose(MyCoursesActivity courses, int position) {
        // The exam list gets its adapter only after the fetch returns, so the helper polls for it
        // before clicking.
        final ListView list = (ListView) courses.findViewById(R.id.courses_list);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // performItemClick uses the position as the item id too; the view argument is null because
        // the screen's listener only needs the position.
        list.performItemClick(null, position, position);
        // A lambda can capture only effectively final locals, so a one-element array carries the
        // GridView out of the wait condition.
        final GridView[] grid = new GridView[1];
        // The grid is looked up again on every poll, because the packages view exists only after
        // the click and fills in only after its reply.
        TestSupport.waitUntil(() -> (grid[0] = (GridView) courses.findViewById(R.id.gridView)) != null
                && grid[0].getAdapter() != null);
        return grid[0];
    }

    private static View tile(GridView grid, int position) {
        // With a null convertView the adapter inflates a fresh tile on each call, so clicks on it
        // run the adapter's listeners even though the tile is never attached to the grid.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing or the view is not a TextView, which fails the test at that
        // point.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeCoursesListsExamsAndATapShowsItsPackages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView home = (GridView) main.findViewById(R.id.gridView1);
        View courseCell = null;
        // The loop scans every home cell and keeps the last one labelled "Courses"; if no cell
        // matches, courseCell stays null and the click below throws.
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            View cell = tile(home, i);
            if (text(cell, R.id.textView1).equals("Courses")) courseCell = cell;
        }
        courseCell.performClick();
        // waitForStarted returns the intent that MainActivity started, and launch builds that
        // activity from it.
        MyCoursesActivity courses = TestSupport.launch(TestSupport.waitForStarted(main));

        ListView list = (ListView) courses.findViewById(R.id.courses_list);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        ListAdapter exams = list.getAdapter();
        // The backend offers exactly two exams, and the adapter items are the plain names in
        // server order.
        assertEquals(2, exams.getCount());
        assertEquals("SSC", exams.getItem(0));
        assertEquals("Banking", exams.getItem(1));

        GridView grid = choose(courses, 1);
        // Position 1 is Banking, whose course id is "2"; the click saves both id and name before
        // the packages are fetched.
        assertEquals("2", storage.getCourseId());
        assertEquals("Banking", storage.getCourseName());
        // The list is hidden while the package grid covers it, and the back press below brings it
        // back instead of closing the screen.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("IBPS PO Pack", text(tile(grid, 0), R.id.text_package_name));
        assertEquals("SBI Clerk Pack", text(tile(grid, 1), R.id.text_package_name));

        courses.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void packagesShownAgainWhenTheGridIsRecreatedAreListedOnce() {
        // Detaching and then attaching the packages fragment tears down and rebuilds its view,
        // which runs the package load again.
        MyCoursesActivity courses = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        assertEquals(2, choose(courses, 0).getAdapter().getCount());
        FragmentManager fragments = courses.getSupportFragmentManager();
        Fragment packages = fragments.findFragmentById(R.id.courses_container);
        fragments.beginTransaction().detach(packages).commitNow();
        fragments.beginTransaction().attach(packages).commitNow();
        GridView grid = (GridView) packages.getView().findViewById(R.id.gridView);
        TestSupport.waitUntil(() -> grid.getAdapter() != null);
        // A count of 2 rather than 4 shows that the reloaded packages replace the earlier ones
        // instead of being appended to them.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void packageTilesShowPriceTestsValidityAndFreeTestOrBuy() {
        MyCoursesActivity courses = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        GridView grid = choose(courses, 0);
        View free = tile(grid, 0);
        assertEquals("SSC CGL Full Pack", text(free, R.id.text_package_name));
        // The price shows as the amount followed by "/-", and the totals line joins the test count
        // and validity months with a comma.
        assertEquals("499/-", text(free, R.id.package_price));
        assertEquals("Total Tests 2,Validity 6 months", text(free, R.id.text_total));
        // Package 11 has a free test, so it offers Give Test and hides Buy; package 12 has none
        // and does the reverse.
        assertEquals(View.VISIBLE, free.findViewById(R.id.giveTest).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.buyTest).getVisibility());
        assertEquals(View.VISIBLE, free.findViewById(R.id.imageView).getVisibility());

        View paid = tile(grid, 1);
        assertEquals("SSC CHSL Pack", text(paid, R.id.text_package_name));
        assertEquals("299/-", text(paid, R.id.package_price));
        assertEquals("Total Tests 1,Validity 3 months", text(paid, R.id.text_total));
        assertEquals(View.GONE, paid.findViewById(R.id.giveTest).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.buyTest).getVisibility());

        // Give test: the package's free test, offered in the two views.
        free.findViewById(R.id.giveTest).performClick();
        // Give Test stores the package's free test, 102, and marks it as free before showing the
        // dialog that offers two views.
        assertEquals("102", LocalData.TEST_ID);
        assertEquals("Yes", LocalData.Free_Test);
        // Clicking old_view in that dialog starts TestInstructionsActivity.
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.old_view);
        Intent instructions = shadowOf(courses).getNextStartedActivity();
        assertEquals(TestInstructionsActivity.class.getName(), instructions.getComponent().getClassName());

        // Buy: the whole package goes to the purchase screen.
        paid.findViewById(R.id.buyTest).performClick();
        Intent buy = shadowOf(courses).getNextStartedActivity();
        assertEquals(PurchasePackageActivity.class.getName(), buy.getComponent().getClassName());
        // Buy stores the package id, the price without "/-" and the type "package", and sets
        // TEST_ID to "0" because no single test is being bought.
        assertEquals("12", LocalData.PACKAGE_ID);
        assertEquals("299", LocalData.PACKAGE_PRICE);
        assertEquals("package", LocalData.PACKAGE_TYPE);
        assertEquals("0", LocalData.TEST_ID);
    }

    @Test
    public void tileOfABoughtPackageReusedForAnotherOffersItsDetails() {
        MyCoursesActivity courses = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        GridView grid = choose(courses, 0);
        ((Packages) grid.getAdapter().getItem(0)).setBought("yes");
        // Passing the position 0 tile as convertView makes the adapter rebind it for position 1;
        // the assertions check what that rebinding leaves visible.
        View tile = grid.getAdapter().getView(1, tile(grid, 0), grid);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.textView_buy).getVisibility());
        // The click opens package 12's details, so the listener follows the position the tile was
        // bound to last.
        tile.findViewById(R.id.textView_buy).performClick();
        Intent details = shadowOf(courses).getNextStartedActivity();
        assertEquals(PackageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", LocalData.PACKAGE_ID);
    }

    @Test
    public void tappingATileOpensThatPackagesDetails() {
        MyCoursesActivity courses = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        GridView grid = choose(courses, 0);
        // A tap on a tile stores the package's id, name, "new" and "no" in LocalData before
        // starting PackageDetailsActivity.
        grid.performItemClick(null, 1, 1);
        Intent details = shadowOf(courses).getNextStartedActivity();
        assertEquals(PackageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", LocalData.PACKAGE_ID);
        assertEquals("SSC CHSL Pack", LocalData.Package_Name);
        assertEquals("new", LocalData.NEW_PACKAGE);
        assertEquals("no", LocalData.PACKAGE_PURCHASED);
    }

    @Test
    public void subscriberSeesNoBuyOrFreeTestButtons() {
        MyCoursesActivity courses = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        GridView grid = choose(courses, 0);
        // The flag is flipped after the grid has loaded, which works because each tile reads it
        // when getView builds the tile.
        LocalData.Is_Subscribed = "true";
        View tile = tile(grid, 0);
        assertEquals(View.GONE, tile.findViewById(R.id.giveTest).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.buyTest).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.textView_buy).getVisibility());
        // For a subscriber, the details button is the remaining way into a package; tile 0 is
        // package 11.
        tile.findViewById(R.id.textView_PackageDetails).performClick();
        Intent details = shadowOf(courses).getNextStartedActivity();
        assertEquals(PackageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("11", LocalData.PACKAGE_ID);
    }

    @Test
    public void offlineCoursesShowNoInternetAndListNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the screen see no connection at creation time, so it
        // shows the toast and never sets an adapter on the list.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyCoursesActivity courses = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        assertEquals("No Internet Connection", TestSupport.waitForToast());
        assertNull(((ListView) courses.findViewById(R.id.courses_list)).getAdapter());
    }
}
