/*
 * Shows the instructions and question count for the test in LocalData.TEST_ID, and makes the user
 * pick a language before the test starts. onCreate first queues a questions request. Its reply
 * decides which language buttons are visible. onCreate then clears the shared answer state in
 * LocalData and, when online, fetches the instructions. The instructions request and the shape of
 * its JSON depend on LocalData.NEW_PACKAGE. The floating button stores the chosen language in
 * LocalData.LANGUAGE and replaces this screen with TestsActivity. Back and any toolbar item
 * restart PackageListActivity in a cleared task, and an auth failure on a questions request logs
 * the user out and opens LoginActivity.
 */
package com.ixvavio.online.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.utility.ConnectionValidator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestInstructionsActivity extends AppCompatActivity {
    /**
     * Holds the checked radio button's label as shown; only its lower-cased form is passed on,
     * through LocalData.LANGUAGE.
     */
    String language = "";
    private RadioGroup radioArea;
    private RadioButton radioSelected;
    /**
     * Their visibility is set from the questions reply; until that reply arrives, or if parsing it
     * fails, both keep the visibility given in the layout.
     */
    private RadioButton english, hindi;
    TextView instructions;
    TextView noOfQuestions;
    /**
     * Static, so it outlives this activity instance and other screens can read it; onCreate sets
     * it back to 0 each time this screen opens.
     */
    public static int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_instructions);
        // setStatusBarColor and the system-bar flags exist only from API 21, so older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Its click reaches onOptionsItemSelected, which opens the package list instead of
        // returning to the previous screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("Instructions");
        radioArea = (RadioGroup) findViewById(R.id.radioArea);
        english = (RadioButton) radioArea.findViewById(R.id.english);
        hindi = (RadioButton) radioArea.findViewById(R.id.hindi);
        instructions = (TextView) findViewById(R.id.text_description);
        noOfQuestions = (TextView) findViewById(R.id.text_numberofquestions);

        // Is_Subscribed is compared with the exact string "true"; any other value, "True"
        // included, takes the unsubscribed path, which also sends the order id.
        if (LocalData.Is_Subscribed.equals("true")) {
            getNewSubscribedTestQuestions();
        } else {
            getNewTestQuestions3();
        }
        // These shared collections and the status list's flag are reset on every opening of this
        // screen, so TestsActivity starts with them empty.
        LocalData.answerscount.clear();
        LocalData.reviewcount.clear();
        LocalData.answerdata.clear();
        LocalData.answerResponseList.clear();
        flag = 0;
        Log.d("hghghghgh", LocalData.TEST_ID);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means no button is checked, so the test cannot start until a language is
                // chosen.
                if (radioArea.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(getApplicationContext(), "Select Language first", Toast.LENGTH_LONG).show();
                } else {
                    int selectedId = radioArea.getCheckedRadioButtonId();
                    radioSelected = (RadioButton) findViewById(selectedId);
                    language = radioSelected.getText().toString();
                    // Lower-casing gives the same form the questions reply uses for its language;
                    // for example, a label "Hindi" is stored as "hindi".
                    LocalData.LANGUAGE = language.toLowerCase();
                    Intent intent = new Intent(TestInstructionsActivity.this, TestsActivity.class);
                    startActivity(intent);
                    // finish() takes this screen off the back stack, so Back from TestsActivity
                    // does not return here.
                    finish();
                }
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This check guards only the instructions fetch; the questions request was queued earlier
        // in onCreate. When offline, the instructions and question count stay as the layout shows
        // them.
        if (!ConnectionValidator.isConnected(TestInstructionsActivity.this)) {
            Toast.makeText(getApplicationContext(), "No internet Connection!!", Toast.LENGTH_LONG).show();
        } else {
            // Only the exact string "false" uses the older API, where examDetails is an array; any
            // other value uses the newer one, where it is a single object.
            if (LocalData.NEW_PACKAGE.equals("false")) {
                getData();
            } else {
                getNewPackageData();
            }
        }
    }

    /**
     * Fetches the instructions and question count for LocalData.TEST_ID behind a progress dialog
     * that cannot be cancelled. The dialog is dismissed on both success and error.
     */
    private void getData() {
        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Fetching data...", false, false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://www.testprep.example/rest/api/instructions.php?assignTestId=" + LocalData.TEST_ID,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("JsonObject Response", response.toString());
                        try {
                            // Dismissing first means the dialog closes even when a key below is
                            // missing and a JSONException is thrown.
                            loading.dismiss();
                            String instruction = response.getString("instructions");
                            JSONArray jArray = response.getJSONArray("examDetails");
                            String details = response.getString("examDetails");
                            Log.e("response", details);
                            // Each entry overwrites the count, so with several entries the last
                            // one's getTotalQuestion is shown, e.g. "40\nquestions"; an empty
                            // array leaves the count as it was.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_obj = jArray.getJSONObject(i);
                                String number = json_obj.getString("getTotalQuestion");
                                json_obj.getString("totalMarks");
                                noOfQuestions.setText(number + "\nquestions");
                            }
                            // Html.fromHtml renders the instruction HTML as styled text.
                            instructions.setText(Html.fromHtml(instruction));

                        } catch (JSONException e) {

                            Log.d("Web Service Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // The error's toString, for example a timeout error, is shown as-is in a
                        // long toast.
                        Toast.makeText(TestInstructionsActivity.this, error.toString(),
                                Toast.LENGTH_LONG).show();

                    }
                });

        // A 500000 ms (500 second) timeout with 0 retries: a slow server is waited on for a long
        // time but is never asked twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Volley.newRequestQueue builds a new queue with its own worker threads on each call; this
        // screen makes one per request.
        requestQueue.add(jsonObjReq);
    }

    /**
     * Every item, Up included, leads to PackageListActivity. NEW_TASK with CLEAR_TASK empties the
     * current task first, so this screen and those beneath it are finished. Returning true marks
     * the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(TestInstructionsActivity.this, PackageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TestInstructionsActivity.this, PackageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Same flow as getData, but for the newer API, where examDetails is one object, so the count
     * is set once without a loop.
     */
    private void getNewPackageData() {
        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Fetching data...", false, false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://www.testprep.example/rest/apiv2/instructions.php?assignTestId=" + LocalData.TEST_ID,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("JsonObject Response", response.toString());
                        try {
                            loading.dismiss();
                            String instruction = response.getString("instructions");
                            JSONObject json_obj = response.getJSONObject("examDetails");
                            String number = json_obj.getString("getTotalQuestion");
                            json_obj.getString("totalMarks");
                            noOfQuestions.setText(number + "\nquestions");
                            instructions.setText(Html.fromHtml(instruction));

                        } catch (JSONException e) {

                            Log.d("Web Service Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(TestInstructionsActivity.this, error.toString(),
                                Toast.LENGTH_LONG).show();

                    }
                });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjReq);
    }

    /**
     * Requests the test's questions with the saved bearer token and uses only the question at
     * index 1 to choose the language buttons. With fewer than two questions the lookup throws, the
     * error is logged, and both buttons stay as laid out.
     */
    private void getNewSubscribedTestQuestions() {
        Log.d("dfddfdfd", LocalData.TEST_ID);
        Log.d("dfddfdfd", LocalData.ORDER_ID);
        Log.d("dfddfdfd", LocalData.LANGUAGE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://testprep.example/rest/apiv3/tests.php?test_id=" + LocalData.TEST_ID,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("jkjkjkjk", response.toString());
                        try {
                            // Get the second question
                            JSONObject json_obj = response.getJSONObject("data")
                                    .getJSONArray("questions")
                                    .getJSONObject(1);
                            // Get the language
                            json_obj.getString("language");
                            // Volley delivers responses on the main thread, so the radio buttons
                            // can be changed here directly; the language is also kept in
                            // LocalData.TestLanguage.
                            LocalData.TestLanguage = String.valueOf(json_obj.getString("language"));
                            // "english" shows only the English button, "hindi" only the Hindi one,
                            // and any other value shows both.
                            if (LocalData.TestLanguage.equals("english")) {
                                english.setVisibility(View.VISIBLE);
                                hindi.setVisibility(View.GONE);
                            } else if (LocalData.TestLanguage.equals("hindi")) {
                                english.setVisibility(View.GONE);
                                hindi.setVisibility(View.VISIBLE);
                            } else {
                                english.setVisibility(View.VISIBLE);
                                hindi.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            Log.d("Web Service Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                },
                error -> {
                    // On an auth failure the stored profile fields are blanked, the logged-in flag
                    // is cleared, and LoginActivity starts in a cleared task. Other errors are
                    // only logged.
                    if (error instanceof AuthFailureError) {
                        OfflineStorage offlineStorage = OfflineStorage.getInstance(TestInstructionsActivity.this);
                        offlineStorage.setUserName("");
                        offlineStorage.setPicUrl("");
                        offlineStorage.setContactNumber("");
                        offlineStorage.setFacebookID("");
                        offlineStorage.setUserLoggedIn(false);
                        offlineStorage.setUserLoggedInMode("");
                        offlineStorage.setMail("");
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    Log.d("hghgfhgfhgfhgh", error.toString());
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is read from OfflineStorage when Volley asks for the headers, not when
                // the request object is built.
                params.put("X-Bearer-Token", OfflineStorage.getInstance(TestInstructionsActivity.this).getToken());
                return params;
            }
        };


        // Same 500 second single-attempt policy as the instructions requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same as getNewSubscribedTestQuestions, except that it also sends LocalData.ORDER_ID;
     * onCreate uses it for users who are not subscribed.
     */
    private void getNewTestQuestions3() {
        Log.d("dfddfdfd", LocalData.TEST_ID);
        Log.d("dfddfdfd", LocalData.ORDER_ID);
        Log.d("dfddfdfd", LocalData.LANGUAGE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://testprep.example/rest/apiv3/tests.php?test_id=" + LocalData.TEST_ID + "&order_id=" + LocalData.ORDER_ID,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("jkjkjkjk", response.toString());
                        try {
                            // Get the second question
                            JSONObject json_obj = response.getJSONObject("data")
                                    .getJSONArray("questions")
                                    .getJSONObject(1);
                            // Get the language
                            json_obj.getString("language");
                            LocalData.TestLanguage = String.valueOf(json_obj.getString("language"));
                            // Same mapping as for subscribed users: one value shows its own button
                            // only, and anything else shows both.
                            if (LocalData.TestLanguage.equals("english")) {
                                english.setVisibility(View.VISIBLE);
                                hindi.setVisibility(View.GONE);
                            } else if (LocalData.TestLanguage.equals("hindi")) {
                                english.setVisibility(View.GONE);
                                hindi.setVisibility(View.VISIBLE);
                            } else {
                                english.setVisibility(View.VISIBLE);
                                hindi.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            Log.d("Web Service Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                },
                error -> {
                    // Same logout path as in the subscribed request; the error is logged in every
                    // case.
                    if (error instanceof AuthFailureError) {
                        OfflineStorage offlineStorage = OfflineStorage.getInstance(TestInstructionsActivity.this);
                        offlineStorage.setUserName("");
                        offlineStorage.setPicUrl("");
                        offlineStorage.setContactNumber("");
                        offlineStorage.setFacebookID("");
                        offlineStorage.setUserLoggedIn(false);
                        offlineStorage.setUserLoggedInMode("");
                        offlineStorage.setMail("");
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    Log.d("hghgfhgfhgfhgh", error.toString());
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(TestInstructionsActivity.this).getToken());
                return params;
            }
        };
        // Same long timeout with no retry as the other three requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }
}
