/*
 * These tests walk the buying screens below a package: package details, a test's subjects, a
 * subject's topics, and the single-item screens for a test, subject or topic. They also cover the
 * expandable variant of package details. Navigation runs through helpers: detailsOfFirstSscPackage
 * returns the intent for the first SSC package's details without launching it, details launches it
 * and waits for its tests, and open taps a row's details button, checks which screen started and
 * launches it. The screens hand state to one another through LocalData statics, so buy and
 * assertPurchase check the four fields that a buy sets: type, price, test id and attachment id.
 * setUp and tearDown reset the subscriber and purchased flags, because those statics outlive each
 * test.
 */
package com.ixvavio.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavio.online.activity.MyCoursesActivity;
import com.ixvavio.online.activity.PackageDetailsActivity;
import com.ixvavio.online.activity.PackageDetailsActivityExample;
import com.ixvavio.online.activity.PackageNoPackageActivity;
import com.ixvavio.online.activity.PackageNoSubjectActivity;
import com.ixvavio.online.activity.PackageNoTopicActivity;
import com.ixvavio.online.activity.PackageSubjectActivity;
import com.ixvavio.online.activity.PackageTopicActivity;
import com.ixvavio.online.activity.PurchasePackageActivity;
import com.ixvavio.online.activity.TestInstructionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Package details, subjects and topics, a single test, subject or topic, and the expandable
 * package details, on the backend stand-in's package 11 (tests 101 with subjects, 102
 * without).
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailsTest {

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        TestSupport.signedIn("asha@example.com", "1");
        // Not subscribed and not purchased, the details screens show their buy buttons and hide
        // the subscriber-only buttons.
        LocalData.Is_Subscribed = "false";
        LocalData.PACKAGE_PURCHASED = "no";
    }

    /** LocalData outlives a test: leave no subscriber or bought flag to the next one. */
    @After
    public void tearDown() {
        LocalData.Is_Subscribed = "";
        LocalData.PACKAGE_PURCHASED = "";
    }

    /** Courses -> SSC -> the package tile's details button; answers the details screen as started. */
    private static Intent detailsOfFirstSscPackage() {
        // A fresh courses screen is built on every call, so the helper's intents never mix with
        // those from another screen.
        MyCoursesActivity courses = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        ListView exams = (ListView) courses.findViewById(R.id.courses_list);
        TestSupport.waitUntil(() -> exams.getAdapter() != null);
        exams.performItemClick(null, 0, 0);
        final GridView[] grid = new GridView[1];
        TestSupport.waitUntil(() -> (grid[0] = (GridView) courses.findViewById(R.id.gridView)) != null
                && grid[0].getAdapter() != null);
        // On a package tile, textView_buy is the details button; tile 0 is package 11, "SSC CGL
        // Full Pack".
        grid[0].getAdapter().getView(0, null, grid[0]).findViewById(R.id.textView_buy).performClick();
        // The intent is returned unlaunched so that a caller can change the network state before
        // the details screen starts.
        return shadowOf(courses).getNextStartedActivity();
    }

    /** The package details screen of package 11 with its tests loaded. */
    private static PackageDetailsActivity details() {
        PackageDetailsActivity details = TestSupport.launch(detailsOfFirstSscPackage());
        ListView list = (ListView) details.findViewById(R.id.listview);
        // The tests list is filled from the server reply, so a non-null adapter means package 11's
        // tests have arrived.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        return details;
    }

    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // With a null convertView, each call inflates a fresh row whose buttons carry that row's
        // listeners.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row's details button and launches the screen it starts. */
    private static <T extends Activity> T open(Activity activity, int position, Class<T> expected) {
        // On these lists, textView_buy opens the row's details instead of buying; buyTest is the
        // row's own buy button.
        row(activity, position).findViewById(R.id.textView_buy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return TestSupport.launch(next);
    }

    /** Taps the screen's buy button and checks the purchase screen is started. */
    private static void buy(Activity activity) {
        activity.findViewById(R.id.button_buy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchasePackageActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view finds ids anywhere in the window, not only in the content
        // layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void assertPurchase(String type, String price, String testId, String attachmentId) {
        assertEquals(type, LocalData.PACKAGE_TYPE);
        assertEquals(price, LocalData.PACKAGE_PRICE);
        assertEquals(testId, LocalData.TEST_ID);
        assertEquals(attachmentId, LocalData.ATTACHMENT_ID);
    }

    @Test
    public void detailsButtonShowsPackageHeaderAndItsTests() {
        PackageDetailsActivity details = details();
        assertEquals("SSC CGL Full Pack", text(details, R.id.packageName));
        // The header labels contain literal tabs, and validity is the bare number of months.
        assertEquals("Package Price\t - 499", text(details, R.id.packagePrice));
        assertEquals("Validity\t - \t6", text(details, R.id.valid_months));
        assertEquals("Total Tests\t - \t2", text(details, R.id.total_tests));
        assertEquals(2, ((ListView) details.findViewById(R.id.listview)).getAdapter().getCount());
        View first = row(details, 0);
        assertEquals("SSC CGL Mock 1", text(first, R.id.text_test_name));
        assertEquals("99", text(first, R.id.test_price));
        // Rows join the attempt count and the question count with a comma; test 101 has 3 of each.
        assertEquals("Total Attempts 3,Total Questions 3", text(first, R.id.text_total));
        assertEquals(View.VISIBLE, first.findViewById(R.id.buyTest).getVisibility());
        // Not subscribed, the row shows its buy button and hides the subscribed-test button.
        assertEquals(View.GONE, first.findViewById(R.id.textView_SubscribedTests).getVisibility());
        assertEquals("SSC CGL Mock 2", text(row(details, 1), R.id.text_test_name));
    }

    @Test
    public void buyPackageTakesThePriceFromTheHeader() {
        PackageDetailsActivity details = details();
        // The price is set to a different value first to show that the package buy writes 499 from
        // the header instead of keeping a leftover price.
        LocalData.PACKAGE_PRICE = "1";
        buy(details);
        // A package buy sets both the test id and the attachment id to "0".
        assertPurchase("package", "499", "0", "0");
    }

    @Test
    public void offlineDetailsShowHeaderAndNoInternetButSendNoRequest() {
        Intent start = detailsOfFirstSscPackage();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut after the intent is built but before the details screen starts, so
        // only the screen's own request is affected.
        shadowOf(cm).setActiveNetworkInfo(null);
        PackageDetailsActivity details = TestSupport.launch(start);
        assertEquals("No Internet Connection", TestSupport.waitForToast());
        // The header still shows the package name, while the tests list never gets an adapter.
        assertEquals("SSC CGL Full Pack", text(details, R.id.packageName));
        assertNull(((ListView) details.findViewById(R.id.listview)).getAdapter());
        // A request would show the progress dialog until its reply.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void testWithSubjectsListsSubjectsThenTopicsWithPrices() {
        PackageSubjectActivity subjects = open(details(), 0, PackageSubjectActivity.class);
        assertEquals("SSC CGL Mock 1", text(subjects, R.id.packageName));
        // The subject screen's header shows the test's price and attempts, with literal tabs in
        // its labels.
        assertEquals("Test Price \t: 99", text(subjects, R.id.packagePrice));
        assertEquals("Test Attempts \t: 3", text(subjects, R.id.valid_months));
        assertEquals(2, ((ListView) subjects.findViewById(R.id.listview)).getAdapter().getCount());
        View quant = row(subjects, 0);
        assertEquals("Quantitative Aptitude", text(quant, R.id.text_test_name));
        assertEquals("49", text(quant, R.id.test_price));
        // Subject rows give total marks and questions; Quantitative Aptitude costs 49 and the
        // second subject costs 29.
        assertEquals("Total Marks 4,Total Questions 2", text(quant, R.id.text_total));
        assertEquals("29", text(row(subjects, 1), R.id.test_price));

        PackageTopicActivity topics = open(subjects, 0, PackageTopicActivity.class);
        assertEquals("Quantitative Aptitude", text(topics, R.id.packageName));
        assertEquals("Subject Price \t: 49", text(topics, R.id.packagePrice));
        assertEquals(2, ((ListView) topics.findViewById(R.id.listview)).getAdapter().getCount());
        View percentages = row(topics, 0);
        assertEquals("Percentages", text(percentages, R.id.text_test_name));
        assertEquals("19", text(percentages, R.id.test_price));
        // Topic rows give the duration as hh:mm:ss and the question count.
        assertEquals("Duration 00:10:00,Total Questions 1", text(percentages, R.id.text_total));
        assertEquals("Algebra", text(row(topics, 1), R.id.text_test_name));
    }

    @Test
    public void buyOnSubjectAndTopicListsBuysTheWholeTestAndSubject() {
        PackageSubjectActivity subjects = open(details(), 0, PackageSubjectActivity.class);
        PackageTopicActivity topics = open(subjects, 0, PackageTopicActivity.class);
        buy(topics);
        // Buy on the topics list buys its subject: type "subject", price 49, test 101 and subject
        // attachment 31.
        assertPurchase("subject", "49", "101", "31");
        // The subject visit changed the price; the test's own Buy puts the test's price back.
        buy(subjects);
        assertPurchase("test", "99", "101", "0");
    }

    @Test
    public void buySubjectAfterOpeningATopicBuysAtTheSubjectsPrice() {
        PackageSubjectActivity subjects = open(details(), 0, PackageSubjectActivity.class);
        PackageTopicActivity topics = open(subjects, 0, PackageTopicActivity.class);
        // Opening topic 0 writes that topic's details into LocalData before the subject buy below.
        open(topics, 0, PackageNoTopicActivity.class);
        buy(topics);
        // The subject buy still writes the subject's price 49 and attachment 31, not the topic's
        // values.
        assertPurchase("subject", "49", "101", "31");
    }

    @Test
    public void singleTestSubjectAndTopicShowTheirDetailsAndBuyThem() {
        PackageDetailsActivity details = details();
        // Test 102 has no subjects, so its details button opens the single-test screen instead of
        // a subjects list.
        PackageNoPackageActivity test = open(details, 1, PackageNoPackageActivity.class);
        assertEquals("SSC CGL Mock 2", text(test, R.id.packageName));
        assertEquals("Test Price\t - \t129", text(test, R.id.packagePrice));
        assertEquals("Total Attempts\t - \t2", text(test, R.id.valid_months));
        assertEquals("Total Questions\t - \t3", text(test, R.id.total_tests));
        buy(test);
        // Buying a single test sets attachment "0", with the test's own id 102 and price 129.
        assertPurchase("test", "129", "102", "0");

        PackageSubjectActivity subjects = open(details, 0, PackageSubjectActivity.class);
        PackageNoSubjectActivity subject = open(subjects, 1, PackageNoSubjectActivity.class);
        assertEquals("English Comprehension", text(subject, R.id.packageName));
        assertEquals("Subject Price\t - \t29", text(subject, R.id.packagePrice));
        assertEquals("Total Questions\t - \t1", text(subject, R.id.total_tests));
        buy(subject);
        // Buying a single subject sets attachment 32 (English Comprehension) under test 101.
        assertPurchase("subject", "29", "101", "32");

        PackageTopicActivity topics = open(subjects, 0, PackageTopicActivity.class);
        PackageNoTopicActivity topic = open(topics, 1, PackageNoTopicActivity.class);
        assertEquals("Algebra", text(topic, R.id.packageName));
        assertEquals("Topic Price\t - \t19", text(topic, R.id.packagePrice));
        assertEquals("Test Duration\t - \t00:10:00", text(topic, R.id.valid_months));
        buy(topic);
        // Buying a single topic sets type "topic", price 19 and attachment 42 (Algebra).
        assertPurchase("topic", "19", "101", "42");
    }

    @Test
    public void rowBuyButtonsBuyThatTestSubjectOrTopic() {
        PackageDetailsActivity details = details();
        // A row's own buy button goes straight to the purchase screen, skipping the details
        // screens.
        row(details, 1).findViewById(R.id.buyTest).performClick();
        assertEquals(PurchasePackageActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertPurchase("test", "129", "102", "0");

        PackageSubjectActivity subjects = open(details, 0, PackageSubjectActivity.class);
        row(subjects, 1).findViewById(R.id.buyTest).performClick();
        assertEquals(PurchasePackageActivity.class.getName(),
                shadowOf(subjects).getNextStartedActivity().getComponent().getClassName());
        assertPurchase("subject", "29", "101", "32");
    }

    /** Taps the row itself (the screen's own item listener) and answers the screen started. */
    private static String tapRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The row view is passed so that the screen's item listener receives a real view; the
        // started screen's class name is returned, and the call throws if no screen was started.
        list.performItemClick(row(activity, position), position, position);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tappingARowRoutesBySubjectsAndTopics() {
        PackageDetailsActivity details = details();
        // Test 102 has no subjects, so a tap on its row opens the single-test screen and stores
        // its id; test 101 has subjects and opens their list.
        assertEquals(PackageNoPackageActivity.class.getName(), tapRow(details, 1));
        assertEquals("102", LocalData.TEST_ID);
        assertEquals(PackageSubjectActivity.class.getName(), tapRow(details, 0));
        PackageSubjectActivity subjects = open(details, 0, PackageSubjectActivity.class);
        // Subject 32 has no topics and opens the single-subject screen, while subject 31 has
        // topics and opens their list.
        assertEquals(PackageNoSubjectActivity.class.getName(), tapRow(subjects, 1));
        assertEquals("32", LocalData.ATTACHMENT_ID);
        assertEquals(PackageTopicActivity.class.getName(), tapRow(subjects, 0));
        PackageTopicActivity topics = open(subjects, 0, PackageTopicActivity.class);
        assertEquals(PackageNoTopicActivity.class.getName(), tapRow(topics, 0));
        // A tap on topic 0 stores its attachment, 41 (Percentages), with the type "topic".
        assertEquals("41", LocalData.ATTACHMENT_ID);
        assertEquals("topic", LocalData.PACKAGE_TYPE);
    }

    @Test
    public void subscriberTappingATestChoosesAViewAndOpensIt() {
        LocalData.Is_Subscribed = "true";
        PackageDetailsActivity details = details();
        ListView list = (ListView) details.findViewById(R.id.listview);
        // For a subscriber, a row tap sets the type "subscription" and opens the view-choice
        // dialog instead of the details screens.
        list.performItemClick(row(details, 1), 1, 1);
        assertEquals("subscription", LocalData.PACKAGE_TYPE);
        // old_view in the dialog starts the instructions for the tapped test, 102.
        ShadowDialog.getLatestDialog().findViewById(R.id.old_view).performClick();
        assertEquals(TestInstructionsActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals("102", LocalData.TEST_ID);
    }

    /** What PackageDetailsActivityExample reads: the package in LocalData and the signed-in token. */
    private static PackageDetailsActivityExample example() {
        // The package id is set before the build, because the screen reads it when it is created.
        LocalData.PACKAGE_ID = "11";
        PackageDetailsActivityExample example =
                Robolectric.buildActivity(PackageDetailsActivityExample.class).setup().get();
        ExpandableListView list = (ExpandableListView) example.findViewById(R.id.expandableListView);
        // The adapter is set only after the details reply, so the wait ends once the groups can be
        // read.
        TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null);
        return example;
    }

    @Test
    public void expandableDetailsShowTestsAsGroupsAndSubjectsAsChildren() {
        ExpandableListView list = (ExpandableListView) example().findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each test is a group and each of its subjects is a child; test 101 has two subjects and
        // test 102 has none.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("SSC CGL Mock 1",
                ((TextView) adapter.getGroupView(0, false, null, list).findViewById(android.R.id.text1)).getText());
        assertEquals("SSC CGL Mock 2",
                ((TextView) adapter.getGroupView(1, false, null, list).findViewById(android.R.id.text1)).getText());
        list.expandGroup(0);
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("Quantitative Aptitude",
                ((TextView) adapter.getChildView(0, 0, false, null, list).findViewById(android.R.id.text1)).getText());
        assertEquals("English Comprehension",
                ((TextView) adapter.getChildView(0, 1, true, null, list).findViewById(android.R.id.text1)).getText());
        assertEquals(0, adapter.getChildrenCount(1));
    }

    @Test
    public void expandableDetailsOfAnAnswerWithoutTestsListNone() {
        // With no package id the server answers the package list, which holds no "tests".
        LocalData.PACKAGE_ID = "";
        PackageDetailsActivityExample example =
                Robolectric.buildActivity(PackageDetailsActivityExample.class).setup().get();
        // The progress dialog closes once the reply has been handled, and the adapter stays null
        // because the reply holds no tests.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ExpandableListView) example.findViewById(R.id.expandableListView)).getExpandableListAdapter());
    }

    @Test
    public void expandableDetailsOfABoughtPackageHideBuy() {
        // The uppercase "YES" hides the buy button on this screen; tearDown clears the flag
        // afterwards.
        LocalData.PACKAGE_PURCHASED = "YES";
        PackageDetailsActivityExample example = example();
        assertEquals(View.GONE, example.findViewById(R.id.button_buy).getVisibility());
    }
}
