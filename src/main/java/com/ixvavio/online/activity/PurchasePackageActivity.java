/*
 * Runs the purchase screen for a package. On creation it requests a transaction id from one of two
 * backends, chosen by the string in LocalData.NEW_PACKAGE: the payment_admin service with
 * client-key headers, or the newer service with a bearer token. The proceed button then branches
 * on the radio group: either a scratch-code prompt, or a coupon dialog where a discount can be
 * checked before opening WebViewActivity. Every step shares state through static LocalData fields
 * (PACKAGE_ID, PACKAGE_PRICE, UPDATED_PRICE, TRANSACTION_ID), so each later coupon or scratch
 * request sends whatever transaction id the first request stored.
 */
package com.ixvavio.online.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.utility.ProgessDialog;
import com.ixvavio.online.utility.ServiceUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasePackageActivity extends AppCompatActivity {
    /**
     * Required binding, assigned by the generated injector during ButterKnife.inject in onCreate.
     */
    @InjectView(R.id.btn_proceed)
    Button proceedButton;

    /**
     * Optional binding that is null unless the activity layout has this id; the coupon dialog
     * looks up its own button of the same name.
     */
    @InjectView(R.id.button13)
    @Optional
    Button proceedCouponButton;

    @InjectView(R.id.calculate_discount_button)
    @Optional
    Button applyDiscountButton;

    @InjectView(R.id.button15)
    @Optional
    Button cancelButton;

    /**
     * Its checked id selects the payment path in the proceed click handler.
     */
    @InjectView(R.id.radioGroup1)
    RadioGroup radioGroup;

    private RadioButton radioSelected;
    private Context mContext;
    String email;
    String userId;
    /**
     * Starts with the LocalData value held when the activity is created; only the legacy
     * transaction request overwrites this field, while the new-package request updates LocalData
     * alone.
     */
    String transactionId = LocalData.TRANSACTION_ID;
    private ProgressDialog dialog;

    /**
     * Created once per activity, but its views, including _updatePrice, are assigned only in the
     * dialog's onCreate, which runs on first show; the coupon checks are started from that
     * dialog's button, so the view exists when their responses arrive.
     */
    CustomDialogClass cdd;
	ProgessDialog progessDialog;
	
	/**
	 * Sets up the toolbar, loads the user's mail and id, clears any earlier discount, and starts
	 * the transaction-id request whose result the later coupon and scratch calls read from
	 * LocalData.TRANSACTION_ID.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_purchase);
        // Injection must follow setContentView so the finder can locate btn_proceed and
        // radioGroup1 in the inflated layout; the required lookups would fail otherwise.
        ButterKnife.inject(this);
        mContext = getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Purchase");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int transactionId = ServiceUtility.randInt(0, 9999999);
        // Both values are read once here and sent later as headers by the legacy requests.
        email = OfflineStorage.getInstance(this).getMail();
        userId = OfflineStorage.getInstance(this).getUserId();
        cdd = new CustomDialogClass();
        // A new purchase starts with no discount.
        LocalData.UPDATED_PRICE = "";

        // NEW_PACKAGE is compared with the string "false"; any other value, "true" included, takes
        // the newer endpoint, and the same test picks the coupon and scratch endpoints later.
        if(LocalData.NEW_PACKAGE.equals("false")) {

            getTransactionId();
        }
        else {
            getNewPackageTransactionId(LocalData.PACKAGE_ID);
        }



        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, getCheckedRadioButtonId returns -1, which matches neither
                // id, so the click does nothing.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // The two ifs are independent, but at most one can match because the ids differ.
                if (selectedId == R.id.scratch_code) {
                    enterScratchCode();

                }
                if (selectedId == R.id.pay_card) {
                    enterCouponCode();
                }

            }
        });
	}
	
	    /**
	     * Legacy discount check: sends the coupon, package price, user id and package id as
	     * request headers. On success it stores the server's updatedPrice in
	     * LocalData.UPDATED_PRICE, where the dialog's proceed button picks it up, and shows it in
	     * the dialog.
	     */
	    public void checkDiscountCoupon(final String discountCoupon){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.portal.example/rest/api/payment_admin.php?function=discountCode",

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonResponse) {

                        OfflineStorage offlineStorage = OfflineStorage.getInstance(PurchasePackageActivity.this);

                        Log.i("DISCOUNT CODE" ,jsonResponse.toString() );
                        try {
                            // success is read as a string and compared case-insensitively, so
                            // "True" counts; a missing key throws JSONException, which skips both
                            // the price update and the toast.
                            if (jsonResponse.getString("success").equalsIgnoreCase("true")) {

                                LocalData.UPDATED_PRICE= jsonResponse.getString("updatedPrice");

                                cdd._updatePrice.setVisibility(View.VISIBLE);
                                cdd._updatePrice.setText("New Price:  "+ LocalData.UPDATED_PRICE);
                                // A discounted price equal to the string "0" sends the user to
                                // MainActivity and closes this screen; a value such as "0.00" does
                                // not match and stays here.
                                if(LocalData.UPDATED_PRICE.equals("0"))
                                {
                                    Intent packageListActivityIntent = new Intent(PurchasePackageActivity.this, MainActivity.class);
                                    startActivity(packageListActivityIntent);
                                    finish();
                                }


                            }



                            // The server message is shown for failed and successful responses
                            // alike, after any price update.
                            String message = jsonResponse.getString("message");

                            Toast.makeText(PurchasePackageActivity.this,
                                    message, Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are shown as the raw VolleyError text;
                        // UPDATED_PRICE keeps its earlier value.
                        Toast.makeText(PurchasePackageActivity.this,  error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            // All inputs travel as request headers, built when Volley sends the request, so they
            // carry the LocalData values current at that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Clientkey", "YOUR_CLIENT_KEY");
                params.put("Coupon", discountCoupon);
                params.put("Packagecost", LocalData.PACKAGE_PRICE);
                params.put("Userid", userId);
                params.put("Packageid", LocalData.PACKAGE_ID);
                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Legacy path: asks the payment_admin service for a transaction id for this user, package and
     * email, and stores it in both LocalData.TRANSACTION_ID and the transactionId field. A
     * progress dialog is shown after queuing and hidden by both the success and the error
     * listener.
     */
    private void getTransactionId() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.portal.example/rest/api/payment_admin.php?function=transactionId",

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonResponse) {
						// Hidden first, so the dialog closes even when parsing below fails.
						ProgessDialog.hideDialog();
                        Gson gson = new Gson();

						try {
			            	// If transactionId is missing, the exception leaves both the static
			            	// value and the field as they were.
			            	LocalData.TRANSACTION_ID = jsonResponse.getString("transactionId");
	                        transactionId = jsonResponse.getString("transactionId");
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
						Log.e("Response",String.valueOf(jsonResponse));
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
						ProgessDialog.hideDialog();

                        // Only the error body is logged; the user sees no message, and
                        // TRANSACTION_ID keeps its previous value.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            // new String(byte[]) decodes with the platform default charset.
                            String errorData = new String(networkResponse.data);
                            Log.e("error",errorData);
                        }
					}
                }
        ) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            // The same identifying values are sent as headers, not as a body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
            	Map<String, String> params = new HashMap<String, String>();
                params.put("Clientkey", "YOUR_CLIENT_KEY");
                params.put("Userid", userId);
                params.put("Packageid", LocalData.PACKAGE_ID);
                params.put("Useremail", email);
                return params;
            }

			};

        // A 500000 ms timeout with 0 retries: the request is sent once and may wait about 8.3
        // minutes (500000 / 60000) before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
			500000,
			0,
			DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
		// Shown after queuing; Volley delivers responses on the main thread, which is still busy
		// with onCreate, so the dialog is up before either listener can hide it.
		ProgessDialog.showDialog(this);
    }


    /**
     * Prompts for a scratch code in an AlertDialog with a single-line field, and hands a non-empty
     * code to the legacy or the new checker according to LocalData.NEW_PACKAGE.
     */
    private void enterScratchCode() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PurchasePackageActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("Enter Scratch Code");

        final EditText input = new EditText(PurchasePackageActivity.this);
        // 20 dp of side padding, e.g. 40 px at density 2.0 or 30 px at density 1.5.
        int dpWidth = dpToPx(20);
        input.setSingleLine();
        // setMaxWidth takes pixels, so this 200 is not scaled by density, unlike the padding.
        input.setMaxWidth(200);

        alertDialog.setView(input, dpWidth, 0, dpWidth, 0);

        // Setting positive button
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String scratchCode = input.getText().toString();
                        // Empty input shows a toast and sends nothing; whitespace-only text still
                        // counts as non-empty and is sent as typed.
                        if(input.length()!=0){

                            if(LocalData.NEW_PACKAGE.equals("false")){
                                checkScratchCode(scratchCode);
                            }
                            else {
                                checkNewPackageScratchCode(scratchCode);

                            }
                            }
                        else {
                            Toast.makeText(PurchasePackageActivity.this,
                                    "Fill your Scratch code", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // Setting negative button
        alertDialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Uses the system display metrics rather than the activity's, and the cast truncates: 20 dp at
     * density 2.625 is 52.5, which becomes 52 px.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * The first show runs the dialog's onCreate, which builds its views; later shows reuse them,
     * keeping any typed code and displayed price.
     */
    private void enterCouponCode() {

        cdd.show();
    }


    /**
     * Legacy scratch-code redemption: sends the code, both prices, the transaction id and the user
     * data as headers. A successful response opens PackageListActivity and finishes this screen.
     */
    private void checkScratchCode(final String scratchCode){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.portal.example/rest/api/payment_admin.php?function=checkScratchCode",

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonResponse) {

                        OfflineStorage offlineStorage = OfflineStorage.getInstance(PurchasePackageActivity.this);

                        Log.i("Change Course " ,jsonResponse.toString() );
                        try {
                            // The message is read and shown before success is checked, so a
                            // response without a message throws here and skips navigation, even
                            // when it reports success.
                            String message = jsonResponse.getString("message");

                            Toast.makeText(PurchasePackageActivity.this,
                                    message, Toast.LENGTH_LONG).show();
                            if (jsonResponse.getString("success").equalsIgnoreCase("true")) {
                                Intent packageListActivityIntent = new Intent(PurchasePackageActivity.this, PackageListActivity.class);
                                startActivity(packageListActivityIntent);
                                finish();
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(PurchasePackageActivity.this,  error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Clientkey", "YOUR_CLIENT_KEY");
                params.put("Scratchcode", scratchCode);
                params.put("Packagecost", LocalData.PACKAGE_PRICE);
                // UPDATED_PACKAGE_PRICE is a separate LocalData field from the UPDATED_PRICE
                // written by the coupon checks.
                params.put("Updatedprice", LocalData.UPDATED_PACKAGE_PRICE);
                // Carries the id stored by getTransactionId, or the earlier LocalData value if
                // that response has not arrived.
                params.put("Transid", LocalData.TRANSACTION_ID);
                params.put("Userid", userId);
                params.put("Packageid", LocalData.PACKAGE_ID);
                params.put("Useremail", email);

                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
    /**
     * Every menu item, the toolbar's up arrow included, finishes the activity and reports the
     * event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }


    /**
     * New-package path: posts the package id, type, attachment id and test id as form fields with
     * the stored bearer token. It reads data.transaction_id from the JSON reply into
     * LocalData.TRANSACTION_ID only; the transactionId field is left unchanged.
     */
    private void getNewPackageTransactionId( String package_id ) {


        // Captured at call time, so getParams sends this id even if LocalData.PACKAGE_ID changes
        // before the request is built.
        final String PackageId = LocalData.PACKAGE_ID;

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://portal.example/rest/apiv3/get-transaction-id.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgessDialog.hideDialog();

                        try {

                             // Expects a body of the form {"data":{"transaction_id":...}}; any
                             // other shape logs the exception and leaves TRANSACTION_ID unchanged.
                             JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                            LocalData.TRANSACTION_ID=jsonObject.getString("transaction_id");
                            System.out.print(transactionId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgessDialog.hideDialog();
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            String errorData = new String(networkResponse.data);
                            // Only status 422 is examined; any other code falls through with no
                            // message to the user.
                            switch (networkResponse.statusCode) {

                                // Unprocessable entity: validation errors
                                case 422:
                                    try {
                                        String errorString = new String(networkResponse.data);
                                        Log.d("tyghghgh",errorString);
                                        JSONObject obj = new JSONObject(errorString);
                                        String message_e=obj.getString("message");
                                        Log.d("dsdsdsd",message_e);
                                        // errors.answers is read as a string; if it is absent, the
                                        // empty catch swallows the exception and no toast appears.
                                        String code_e = obj.getJSONObject("errors").getString("answers");
                                        Toast.makeText(PurchasePackageActivity.this,message_e+" "+code_e,Toast.LENGTH_SHORT).show();

                                    } catch (JSONException e) {
                                    }

                            }
                        }
                        // On an auth failure, the stored profile and login state are cleared and
                        // the app restarts at LoginActivity in a fresh task, which drops this
                        // activity and everything below it.
                        if (error instanceof AuthFailureError) {
                            OfflineStorage offlineStorage = OfflineStorage.getInstance(PurchasePackageActivity.this);
                            offlineStorage.setUserName("");
                            offlineStorage.setPicUrl("");
                            offlineStorage.setContactNumber("");
                            offlineStorage.setFacebookID("");
                            offlineStorage.setUserLoggedIn(false);
                            offlineStorage.setUserLoggedInMode("");
                            offlineStorage.setMail("");
                            Intent loginIntent = new Intent(getApplicationContext(),
                                    LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                            // FLAG_ACTIVITY_NEW_TASK, which is also needed because the intent
                            // starts from the application context.
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);

                        }
                    }

                }
        ) {
            // StringRequest encodes this map as the form body of the POST.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("package_id", PackageId);
                params.put("type",LocalData.PACKAGE_TYPE);
                params.put("attachment_id", LocalData.ATTACHMENT_ID);
                params.put("test_id", LocalData.TEST_ID);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Read from OfflineStorage when Volley builds the request, so the token current at
                // send time is used.
                String token=OfflineStorage.getInstance(PurchasePackageActivity.this).getToken();
                params.put("X-Bearer-Token",token);
                return params;
            }

        };
        // Same single attempt with a 500000 ms timeout as the legacy request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
        ProgessDialog.showDialog(this);
    }

    /**
     * New-package discount check: posts the code with type "discount" and the current transaction
     * id. On success it stores the reply's total in LocalData.UPDATED_PRICE, where the dialog's
     * proceed button uses it, and shows it in the coupon dialog.
     */
    public void checkNewDiscountCoupon(final String discount_Coupon){
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://portal.example/rest/apiv3/coupon.php",

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        OfflineStorage offlineStorage = OfflineStorage.getInstance(PurchasePackageActivity.this);

                        Log.i("DISCOUNT CODE" ,response.toString() );
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            if (jsonResponse.getString("success").equalsIgnoreCase("true")) {

                                // total is read as a string, so the zero test below compares text:
                                // "0" matches, "0.0" does not.
                                LocalData.UPDATED_PRICE= jsonResponse.getString("total");

                                cdd._updatePrice.setVisibility(View.VISIBLE);
                                cdd._updatePrice.setText("New Price:  "+ jsonResponse.getString("total"));
                                // A total of "0" goes to PackageListActivity, whereas the legacy
                                // check goes to MainActivity in the same case.
                                if(LocalData.UPDATED_PRICE.equals("0"))
                                {
                                    Intent packageListActivityIntent = new Intent(PurchasePackageActivity.this, PackageListActivity.class);
                                    startActivity(packageListActivityIntent);
                                    finish();
                                }

                            }



                            // Shown for every parsed response, whether it succeeded or not.
                            String message = jsonResponse.getString("message");

                            Toast.makeText(PurchasePackageActivity.this,
                                    message, Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgessDialog.hideDialog();
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            String errorData = new String(networkResponse.data);
                            switch (networkResponse.statusCode) {

                                // Unprocessable entity: validation errors
                                case 422:
                                    try {
                                        String errorString = new String(networkResponse.data);
                                        Log.d("tyghghgh",errorString);
                                        JSONObject obj = new JSONObject(errorString);
                                        String message_e=obj.getString("message");
                                        Log.d("dsdsdsd",message_e);
                                        String code_e = "";
                                        String type_e = "";
                                        String transaction_e = "";


                                        // Each errors entry is an array of which only the first
                                        // item is shown; absent entries stay empty, so a reply
                                        // with only a code error shows "message code:X, type:,
                                        // transaction_id:".
                                        if(obj.getJSONObject("errors").has("code")) {
                                            code_e = (String) obj.getJSONObject("errors").getJSONArray("code").get(0);

                                        }
                                        if(obj.getJSONObject("errors").has("type")) {
                                            type_e = (String)obj.getJSONObject("errors").getJSONArray("type").get(0);

                                        }
                                        if(obj.getJSONObject("errors").has("transaction_id")) {

                                            transaction_e = (String)obj.getJSONObject("errors").getJSONArray("transaction_id").get(0);
                                        }
                                        Toast.makeText(PurchasePackageActivity.this,message_e+" code:"+code_e+", type:"+type_e+", transaction_id:"+transaction_e,Toast.LENGTH_SHORT).show();

                                    } catch (JSONException e) {
                                    }

                            }
                        }
                        // The same logout-and-restart handling as in getNewPackageTransactionId.
                        if (error instanceof AuthFailureError) {
                            OfflineStorage offlineStorage = OfflineStorage.getInstance(PurchasePackageActivity.this);
                            offlineStorage.setUserName("");
                            offlineStorage.setPicUrl("");
                            offlineStorage.setContactNumber("");
                            offlineStorage.setFacebookID("");
                            offlineStorage.setUserLoggedIn(false);
                            offlineStorage.setUserLoggedInMode("");
                            offlineStorage.setMail("");
                            Intent loginIntent = new Intent(getApplicationContext(),
                                    LoginActivity.class);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);

                        }


                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("code", discount_Coupon);
                params.put("type", "discount");
                // Sends whatever transaction id LocalData holds; if the request started in
                // onCreate has not finished, that is the earlier value.
                params.put("transaction_id", LocalData.TRANSACTION_ID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String token=OfflineStorage.getInstance(PurchasePackageActivity.this).getToken();
                params.put("X-Bearer-Token",token);
                return params;
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Redeems a scratch code on the same endpoint as the new discount check, with type "scratch".
     * Success opens PackageListActivity and finishes this screen; no price is stored.
     */
    private void checkNewPackageScratchCode(final String scratch_Code){
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://portal.example/rest/apiv3/coupon.php",

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        OfflineStorage offlineStorage = OfflineStorage.getInstance(PurchasePackageActivity.this);

                        Log.i("DISCOUNT CODE" ,response.toString() );
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            if (jsonResponse.getString("success").equalsIgnoreCase("true")) {
                                String message = jsonResponse.getString("message");

                                Toast.makeText(PurchasePackageActivity.this,
                                        message, Toast.LENGTH_LONG).show();

                                Intent packageListActivityIntent = new Intent(PurchasePackageActivity.this, PackageListActivity.class);
                                startActivity(packageListActivityIntent);
                                finish();

                            }



                            // Reached for every parsed response, success included.
                            String message = jsonResponse.getString("message");

                            Toast.makeText(PurchasePackageActivity.this,
                                    message, Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgessDialog.hideDialog();
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            String errorData = new String(networkResponse.data);
                            switch (networkResponse.statusCode) {

                                // Unprocessable entity: validation errors
                                case 422:
                                    try {
                                        String errorString = new String(networkResponse.data);
                                        Log.d("tyghghgh",errorString);
                                        JSONObject obj = new JSONObject(errorString);
                                        String message_e=obj.getString("message");
                                        Log.d("dsdsdsd",message_e);
                                        // For a 422, only the top-level message is shown here; the
                                        // discount check also lists the per-field errors.
                                        Toast.makeText(PurchasePackageActivity.this,message_e,Toast.LENGTH_SHORT).show();

                                    } catch (JSONException e) {
                                    }

                            }
                        }
                        // The same logout-and-restart handling as the other new-endpoint requests.
                        if (error instanceof AuthFailureError) {
                            OfflineStorage offlineStorage = OfflineStorage.getInstance(PurchasePackageActivity.this);
                            offlineStorage.setUserName("");
                            offlineStorage.setPicUrl("");
                            offlineStorage.setContactNumber("");
                            offlineStorage.setFacebookID("");
                            offlineStorage.setUserLoggedIn(false);
                            offlineStorage.setUserLoggedInMode("");
                            offlineStorage.setMail("");
                            Intent loginIntent = new Intent(getApplicationContext(),
                                    LoginActivity.class);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);

                        }


                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("code", scratch_Code);
                params.put("type", "scratch");
                // Uses the transaction id stored by the request started in onCreate.
                params.put("transaction_id", LocalData.TRANSACTION_ID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String token=OfflineStorage.getInstance(PurchasePackageActivity.this).getToken();
                params.put("X-Bearer-Token",token);
                return params;
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }



    // Dialog for applying a discount coupon and proceeding to payment
    class CustomDialogClass extends Dialog implements
            android.view.View.OnClickListener {

        /**
         * These fields shadow the activity's fields of the same names and are set by findViewById
         * in onCreate below, not by the activity's injector.
         */
        public Button proceedCouponButton,applyDiscountButton,cancelButton;
        EditText _discountText;
        TextView _packagePrice , _updatePrice;

        /**
         * Uses the enclosing activity as the dialog's context, so an instance can only be created
         * from inside that activity.
         */
        public CustomDialogClass() {
            super(PurchasePackageActivity.this);

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ButterKnife.inject(this);

            // requestWindowFeature must run before content is added to the window, so it precedes
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.coupon_dialog);
            proceedCouponButton = (Button)findViewById(R.id.button13);
            applyDiscountButton = (Button)findViewById(R.id.calculate_discount_button);
            cancelButton = (Button)findViewById(R.id.button15);

            _discountText = (EditText)findViewById(R.id.input_discount_code);
            _updatePrice= (TextView)findViewById(R.id.updated_price);
            _packagePrice= (TextView)findViewById(R.id.package_price);
            // Stays hidden until a coupon check succeeds and writes the new price.
            _updatePrice.setVisibility(View.GONE);
            // Set only when the dialog is first created, so a later change to PACKAGE_PRICE,
            // including the one made by proceeding, is not shown here.
            _packagePrice.setText("Amount: " + LocalData.PACKAGE_PRICE);




            // The dialog handles all three buttons itself and dispatches by view id in onClick.
            proceedCouponButton.setOnClickListener(this);
            applyDiscountButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Calculate checks the coupon on the endpoint chosen by NEW_PACKAGE, button15 closes
            // the dialog, and button13 proceeds to payment.
            switch (v.getId()) {
                case R.id.calculate_discount_button:

                    // The code is sent as typed, empty or not; no check is made on the device.
                    String discount=_discountText.getText().toString();
                    if(LocalData.NEW_PACKAGE.equals("false")) {
                        checkDiscountCoupon(discount);
                    }
                    else {

                        checkNewDiscountCoupon(discount);

                    }
                    break;
                case R.id.button15:
                    dismiss();
                    break;


                // Once a coupon check has stored a price, it replaces PACKAGE_PRICE for the
                // payment; while UPDATED_PRICE is still the empty literal set in onCreate,
                // PACKAGE_PRICE is left unchanged.
                case R.id.button13:
                    if(LocalData.UPDATED_PRICE != "" || !LocalData.UPDATED_PRICE.equals("")) {
                        LocalData.PACKAGE_PRICE = LocalData.UPDATED_PRICE;
                    }
                    // Opens WebViewActivity with the transaction id as order_id; the dialog stays
                    // open and this activity is not finished.
                    Intent offlinePaymentActivityIntent = new Intent(PurchasePackageActivity.this, WebViewActivity.class);
                    offlinePaymentActivityIntent.putExtra("order_id", LocalData.TRANSACTION_ID);
                    startActivity(offlinePaymentActivityIntent);


                    break;

                default:

                    break;
            }
        }
    }
}
