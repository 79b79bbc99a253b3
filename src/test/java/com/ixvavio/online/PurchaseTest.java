/*
 * Exercises buying a package: opening PurchasePackageActivity creates an order whose transaction
 * id lands in LocalData, the radio choice plus the proceed button opens either the card-payment
 * dialog or the scratch-code dialog, and card payment starts WebViewActivity, which posts the
 * order to the payment address. Every test shares state through LocalData's static fields, which
 * setUp fills as a package tile's buy button would and which later steps read and overwrite. A
 * custom WebView shadow records the post so the order id and amount can be checked.
 */
package com.ixvavio.online;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvavio.online.activity.PurchasePackageActivity;
import com.ixvavio.online.activity.WebViewActivity;
import com.ixvavio.online.constants.CommonConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The purchase screen (PurchasePackageActivity) and the card payment page (WebViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** Robolectric's WebView records no postUrl; this one keeps what the page was asked to post. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Set only when the page calls postUrl; stay null otherwise.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Replaces the real postUrl entirely, so nothing is loaded; the arguments are just kept
         * for assertions.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Before
    public void setUp() {
        // The signed-in session supplies the token the order and discount calls need.
        TestSupport.freshBackend();
        TestSupport.signedIn("asha@example.com", "1");
        // What the package tile's buy button sets (PackageGridAdapter) for package 11, price 499.
        LocalData.PACKAGE_ID = "11";
        LocalData.PACKAGE_PRICE = "499";
        LocalData.UPDATED_PACKAGE_PRICE = "499";
        LocalData.NEW_PACKAGE = "true";
        LocalData.PACKAGE_TYPE = "package";
        LocalData.ATTACHMENT_ID = "0";
        LocalData.TEST_ID = "0";
        // Empty so openPurchase can wait for the screen to fill in a new order id.
        LocalData.TRANSACTION_ID = "";
        // Empty means no discount has been applied to the current order.
        LocalData.UPDATED_PRICE = "";
    }

    /** Opens the screen and waits for the order's transaction id. */
    private PurchasePackageActivity openPurchase() {
        PurchasePackageActivity purchase = Robolectric.buildActivity(PurchasePackageActivity.class).setup().get();
        // The order is created asynchronously; the screen is only usable for payment once its
        // transaction id has arrived.
        TestSupport.waitUntil(() -> !LocalData.TRANSACTION_ID.isEmpty());
        return purchase;
    }

    private Dialog choose(PurchasePackageActivity purchase, int option) {
        ((RadioGroup) purchase.findViewById(R.id.radioGroup1)).check(option);
        purchase.findViewById(R.id.btn_proceed).performClick();
        // The proceed click shows the dialog for the checked option, and the latest shown dialog
        // is that one.
        return ShadowDialog.getLatestDialog();
    }

    private void applyDiscount(Dialog coupon, String code) {
        ((EditText) coupon.findViewById(R.id.input_discount_code)).setText(code);
        coupon.findViewById(R.id.calculate_discount_button).performClick();
    }

    private void submitScratchCode(PurchasePackageActivity purchase, String code) {
        AlertDialog dialog = (AlertDialog) choose(purchase, R.id.scratch_code);
        // The scratch-code dialog is an AlertDialog with a custom view whose first child is the
        // code field.
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void discountThenCardPaymentPostsOrderAndNewAmount() {
        PurchasePackageActivity purchase = openPurchase();
        // A fresh backend hands out 5003 as the first order id.
        assertEquals("5003", LocalData.TRANSACTION_ID);

        Dialog coupon = choose(purchase, R.id.pay_card);
        assertEquals("Amount: 499", ((TextView) coupon.findViewById(R.id.package_price)).getText().toString());
        applyDiscount(coupon, "SAVE10");
        TextView newPrice = (TextView) coupon.findViewById(R.id.updated_price);
        TestSupport.waitUntil(() -> newPrice.getVisibility() == View.VISIBLE);
        // The discount is applied asynchronously, so the new price is read only after its view
        // turns visible; the toast reports 49 off and 499 − 49 = 450.
        assertEquals("New Price:  450", newPrice.getText().toString());
        assertEquals("Discount code SAVE10 applied: 49 off.", ShadowToast.getTextOfLatestToast());

        coupon.findViewById(R.id.button13).performClick();
        Intent next = shadowOf(purchase).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity payment = TestSupport.launch(next);
        PostRecordingWebView page = Shadow.extract(payment.findViewById(R.id.webview));
        assertEquals(CommonConstant.TRANS_URL, page.postedUrl);
        // The body is a form encoding of the order id and the discounted amount, not the original
        // 499.
        assertEquals("order_id=5003&amount=450", new String(page.postedData));
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void discountOfAnEarlierPurchaseIsNotPostedForTheNext() {
        applyDiscount(choose(openPurchase(), R.id.pay_card), "SAVE10");
        // Leaves LocalData.UPDATED_PRICE at 450 on purpose, as it would be after backing out of
        // the first purchase.
        TestSupport.waitUntil(() -> LocalData.UPDATED_PRICE.equals("450"));
        // Back, then the buy button of test 102 (price 129).
        LocalData.PACKAGE_TYPE = "test";
        LocalData.TEST_ID = "102";
        LocalData.PACKAGE_PRICE = "129";
        // Cleared so openPurchase waits for the second order's id, 5004, instead of returning at
        // once on 5003.
        LocalData.TRANSACTION_ID = "";
        PurchasePackageActivity purchase = openPurchase();
        choose(purchase, R.id.pay_card).findViewById(R.id.button13).performClick();
        WebViewActivity payment = TestSupport.launch(shadowOf(purchase).getNextStartedActivity());
        PostRecordingWebView page = Shadow.extract(payment.findViewById(R.id.webview));
        // The second order posts its own price, 129, even though LocalData still holds the earlier
        // discounted 450.
        assertEquals("order_id=5004&amount=129", new String(page.postedData));
    }

    @Test
    public void wrongDiscountCodeShowsServerMessageAndKeepsPrice() {
        PurchasePackageActivity purchase = openPurchase();
        Dialog coupon = choose(purchase, R.id.pay_card);
        applyDiscount(coupon, "NOSUCHCODE");
        // The server's field errors are appended to the message in the order code, type,
        // transaction id.
        assertEquals("Invalid discount code. code:The discount code is invalid., type:, transaction_id:",
                TestSupport.waitForToast());
        assertEquals(View.GONE, coupon.findViewById(R.id.updated_price).getVisibility());
        // A refused code leaves the price unchanged both on screen and in LocalData.
        assertEquals("", LocalData.UPDATED_PRICE);
    }

    @Test
    public void scratchCodeEmptyIsRefusedAndUnknownGetsServerMessage() {
        PurchasePackageActivity purchase = openPurchase();
        submitScratchCode(purchase, "");
        assertEquals("Fill your Scratch code", TestSupport.waitForToast());

        // Clears recorded toasts so the next message read is the one the second submission
        // produced.
        ShadowToast.reset();
        submitScratchCode(purchase, "ABCD-1234");
        assertEquals("Invalid scratch code.", TestSupport.waitForToast());
        // An unknown code neither moves on to another screen nor closes the purchase screen.
        assertNull(shadowOf(purchase).getNextStartedActivity());
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void proceedWithNoPaymentChoiceOpensNothing() {
        PurchasePackageActivity purchase = openPurchase();
        Dialog before = ShadowDialog.getLatestDialog();
        purchase.findViewById(R.id.btn_proceed).performClick();
        // With no option checked, the proceed click shows no new dialog and starts nothing.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(purchase).getNextStartedActivity());
    }
}
