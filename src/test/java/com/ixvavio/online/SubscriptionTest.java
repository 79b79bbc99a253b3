/*
 * Walks from the home grid into the subscription list and on to the purchase screen, checking what
 * each step shows and leaves in LocalData. The list appears in a dialog filled by an asynchronous
 * reply, so the test polls the latest dialog until both rows are laid out. It then follows the Buy
 * button through PurchasePackageActivity to the card option, where the coupon dialog shows the
 * chosen row's price.
 */
package com.ixvavio.online;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvavio.online.activity.MainActivity;
import com.ixvavio.online.activity.PurchasePackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home "Subscription" lists the subscriptions; Buy opens the purchase screen for one. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        TestSupport.signedIn("asha@example.com", "1");
        // The test later waits for this to become non-empty, so a value left over from another
        // test would let that wait pass at once.
        LocalData.TRANSACTION_ID = "";
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void subscriptionsListedAndBuyOpensPurchaseForThatOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView home = (GridView) main.findViewById(R.id.gridView1);
        // Position 11 is the last of the twelve home cells. getView builds that cell directly, so
        // the click works without the grid being laid out.
        home.getAdapter().getView(11, null, home).performClick();

        final GridView[] list = new GridView[1];
        // The dialog opens before its list is filled. Two children means both subscription rows
        // are laid out and can be read.
        TestSupport.waitUntil(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            list[0] = shown == null ? null : (GridView) shown.findViewById(R.id.gridView);
            return list[0] != null && list[0].getChildCount() == 2;
        });
        View first = list[0].getChildAt(0);
        View second = list[0].getChildAt(1);
        assertEquals("All Exams - 3 Months", text(first, R.id.text_test_name));
        assertEquals("999", text(first, R.id.test_price));
        assertEquals("Every test of every package for 3 months.", text(first, R.id.text_total));
        assertEquals("All Exams - 12 Months", text(second, R.id.text_test_name));

        // Buying the second row rather than the first shows that the chosen row's data, not the
        // first row's, reaches the purchase screen.
        second.findViewById(R.id.buyTest).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchasePackageActivity.class.getName(), next.getComponent().getClassName());
        PurchasePackageActivity purchase = TestSupport.launch(next);
        // Proceeds only after the purchase screen has received its transaction id from the server.
        TestSupport.waitUntil(() -> !LocalData.TRANSACTION_ID.isEmpty());
        ((RadioGroup) purchase.findViewById(R.id.radioGroup1)).check(R.id.pay_card);
        purchase.findViewById(R.id.btn_proceed).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        // The second row's price (2999, not the first row's 999) reaches the coupon dialog.
        assertEquals("Amount: 2999", text(coupon.findViewById(android.R.id.content), R.id.package_price));
        // The package type and id of the chosen subscription are kept in LocalData for the payment
        // step.
        assertEquals("subscription", LocalData.PACKAGE_TYPE);
        assertEquals("2", LocalData.PACKAGE_ID);
    }
}
