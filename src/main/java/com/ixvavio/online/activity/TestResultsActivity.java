/*
 * Shows a finished test's score. The answers saved in LocalData are posted to the tests endpoint,
 * and the returned meta block fills the score views and animates a circular ring up to the scored
 * percentage. onCreate picks one of three request methods from the package, subscription and
 * free-test flags. Each one builds a form POST with the bearer-token header and the answers as
 * answers[first][second] keys, and they differ only in the id fields they send. The response
 * handlers store quiz_id and the answer-key link in fields that the web link, the download image
 * and the download menu item read later. An auth failure wipes the stored profile and opens login,
 * while back or any non-download menu item restarts MainActivity on a cleared task.
 */
package com.ixvavio.online.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixvavio.online.utility.ConnectionValidator;
import com.ixvavio.online.utility.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results screen. Its view fields are bound in onCreate and filled by whichever request callback
 * runs. All of this happens on the main thread, except the ring animation, which reaches the views
 * only through the handler.
 */
public class TestResultsActivity extends AppCompatActivity {

    private static final String TAG = "MY_EXCEPTIONS";
    TextView marksScored, rank, attempted, wrongAnswers, correctAnswers, totalQuestions, unAttempted;
    /**
     * Static list of answer groups. onCreate points it at LocalData's list, and every request's
     * getParams reads each inner string from it.
     */
    public static ArrayList<ArrayList<String>> testResponseData = new ArrayList<>();
    public ProgressBar mProgress;
    /**
     * Percentage text from the last response. While it is null the ring animation in the three
     * request methods does not start, and the literal text null counts as zero.
     */
    public String percentageResponse;
    RequestQueue requestQueue;
    /**
     * download holds the answer-key link read from the response meta. A null, empty or literal
     * "null" value all mean no key, and the download actions show a toast instead.
     */
    String pdfUrl, pdfName, courseId, Quizid, download, userId;
    long starttime;
    /**
     * Current ring value. The animation thread raises it and main-thread runnables read it.
     * Nothing resets it, so a second animation would continue from where the first stopped.
     */
    int pStatus = 0;
    TextView percentage,mTextViewLink,clickhere;
    /**
     * Milliseconds since the test started, computed once in onCreate. Every request sends it as
     * time_taken, so the time counts up to when this screen opened, not to when the request goes
     * out.
     */
    long difference;
    ImageView downloadImage;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it from
     * the animation thread run where views may be touched.
     */
    private Handler handler = new Handler();

    TextView tv;

    /**
     * Binds the views, sets up the ring and toolbar, then starts at most one result request when
     * online. It attaches the web-link and download listeners only when online, even if no answers
     * were saved.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_results);

        // setStatusBarColor exists from Lollipop on. The bar-background flag must be set and
        // translucent status cleared for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // START_TIME must be a millisecond count on the same clock as currentTimeMillis, because
        // the difference is sent as the time taken. Text that is not a number makes parseLong
        // throw here.
        starttime = Long.parseLong(LocalData.START_TIME);
        difference = System.currentTimeMillis() - starttime;


        // Ring range is 0 to 100 with the secondary layer at full, so the drawable's second layer
        // shows complete while the primary starts empty and grows with pStatus.
        Drawable drawable=getResources().getDrawable(R.drawable.circular);
        mProgress = (ProgressBar) findViewById(R.id.circularProgressbar);
        mProgress.

                setProgress(0);

        mProgress.

                setSecondaryProgress(100);

        mProgress.

                setMax(100);

        mProgress.

                setProgressDrawable(drawable);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv = (TextView) findViewById(R.id.tv);
        marksScored = (TextView) findViewById(R.id.marks_scored);
        marksScored = (TextView) findViewById(R.id.marks_scored);
        mTextViewLink= (TextView)findViewById(R.id.textview);
        rank = (TextView) findViewById(R.id.rank);
        downloadImage =(ImageView)findViewById(R.id.download);
        attempted = (TextView) findViewById(R.id.total_attempted);
        correctAnswers = (TextView) findViewById(R.id.correct_answer);
        wrongAnswers = (TextView) findViewById(R.id.wrong_answer);
        unAttempted = (TextView) findViewById(R.id.unattempted);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Result");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Plain reference assignment, so this field and LocalData.testResponseData name the same
        // list from here on.
        testResponseData = LocalData.testResponseData;
        Log.e("data",testResponseData.toString());
        courseId = OfflineStorage.getInstance(TestResultsActivity.this).getCourseId();
        userId = OfflineStorage.getInstance(this).getUserId();

        // Offline: only a toast is shown. No request is made and no click listeners are attached,
        // so the link text and download image do nothing on this visit.
        if (!ConnectionValidator.isConnected(TestResultsActivity.this)) {
            ToastMaker.makeToast(TestResultsActivity.this, "No Internet Connection");

        }
        else {

            // With no saved answers nothing is posted, but the link and download listeners below
            // are still attached.
            if (testResponseData.size() == 0) {
                Toast.makeText(TestResultsActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
            }
            else {

                // When NEW_PACKAGE is "false" nothing is requested, so the ring stays at 0 and the
                // score views keep their layout text.
                if (LocalData.NEW_PACKAGE.equals("false")){
                    Log.d("fdsfdsfdfd","1");

                }else {
                    Log.d("fdsfdsfdfd","2");

                    // A subscription goes first; otherwise Free_Test decides between the new-test
                    // request, which sends test_id and order_id, and the free-test request, which
                    // sends package_id.
                    if (LocalData.Is_Subscribed.equals("true")) {
                        subscribedTestResult();

                    } else if (LocalData.Free_Test == "no") {
                        newTestResult();

                    } else {
                        freeTestResult();
                    }
                }

            }
            // The link sends the user to the web result page for Quizid. Quizid is filled only by
            // a response handler, so a click before then puts the text null into the query.
            mTextViewLink.setText("Note: For better result analysis view please Click here .Kindly login again on web version.");
            mTextViewLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d("hgjhjhjh",String.valueOf(Quizid));

                    String url = "https://testportal.example/test/page/testResult.php?quiz_id="+Quizid;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            downloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same check as the download menu item: a missing key, an empty one or the
                    // literal text null from the server all count as no answer key.
                    if (download == null || download.length()==0 || download.equals("null")){
                        Toast.makeText(TestResultsActivity.this, "Answer key not available!", Toast.LENGTH_SHORT).show();

                    }else {
                        String urlPaper = download;
                        Log.d("hghghh", download);
                        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(download));
                        // The token goes in Browser.EXTRA_HEADERS, which a browser that reads this
                        // extra adds to its request. This screen finishes once the intent is
                        // handed off.
                        final Bundle headers = new Bundle();
                        headers.putString("X-Bearer-Token", OfflineStorage.getInstance(TestResultsActivity.this).getToken());

                        browserIntent.putExtra(Browser.EXTRA_HEADERS, headers);
                        startActivity(browserIntent);
                        finish();
                    }
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Offline, with no answers or on the old-package path no result was asked for.
        if (requestQueue != null) {
            // Stops the dispatcher threads of whichever queue a request method created and stored,
            // so they do not outlive the screen.
            requestQueue.stop();
        }
    }

    /**
     * Posts the answers with test_id and order_id and fills the score views from the response's
     * meta object. A progress dialog blocks the screen until one of the two callbacks dismisses
     * it.
     */
    private void newTestResult() {

        Log.d("gfgfgf", String.valueOf(testResponseData));
        // Not cancelable, so the user waits until the success or error listener runs.
        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Evaluating your result...", false, false);

        // A StringRequest whose form body comes from getParams below; the reply is parsed here by
        // hand instead of by Volley.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://testportal.example/rest/apiv3/tests.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String respons) {
                Log.d("dfdsfdfd", respons);
                loading.dismiss();

                JSONObject response = null;
                try {
                    response = new JSONObject(respons);
                    Log.d("kkkkkkkkkkk", String.valueOf(response.getJSONObject("meta")));


                    // All score fields come from the meta object. Any missing key throws
                    // JSONException and skips the remaining setText calls.
                    JSONObject jsonObject =response.getJSONObject("meta");

                    Quizid=jsonObject.getString("quiz_id");

                    if (LocalData.LANGUAGE.equals("english")) {
                        download = jsonObject.getString("download");
                    }else {
                        download = jsonObject.getString("download");
                    }

                    // Kept as text for the animation thread below, which turns it into a ring
                    // target.
                    percentageResponse=jsonObject.getString("percentage").toString();

                    Log.d("gfghghhg",percentageResponse);

                    marksScored.setText(jsonObject.getJSONObject("marks").getString("scored").toString());

                   unAttempted.setText(jsonObject.getJSONObject("questions").getString("unattempted").toString());



                    // Shown as acquired over max; for example, acquired 12 and max 340 give
                    // "12/340".
                    rank.setText(jsonObject.getJSONObject("rank").getString("acquired").toString()+"/"+jsonObject.getJSONObject("rank").getString("max").toString());
                    attempted.setText(jsonObject.getJSONObject("questions").getString("attempted").toString());
                    wrongAnswers.setText(jsonObject.getJSONObject("questions").getString("wrong").toString());
                    String correct = jsonObject.getJSONObject("questions").getString("right").toString();
                    // getString returns the text null for a JSON null, which is shown as 0 correct
                    // answers.
                    if (correct.equals("null")) {
                        correctAnswers.setText("0");
                    } else {
                        correctAnswers.setText(jsonObject.getJSONObject("questions").getString("right").toString());

                    }

                }catch (JSONException e){
                    // After a parse failure the views keep whatever was set before the bad key.
                    // The animation below still runs with whatever percentageResponse holds by
                    // then.
                    loading.dismiss();
                    e.printStackTrace();
                }
                // animate the progress ring up to the scored percentage
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts from pStatus up to the rounded percentage one step at a time. For
                        // example, "67.5" rounds to 68, which gives 68 posts about 50 ms apart,
                        // roughly 3.4 seconds.
                        if (percentageResponse != null) {
                            float s = "null".equals(percentageResponse) ? 0 : Float.parseFloat(percentageResponse);

                            int a = Math.round(s);


                            while (pStatus < a) {
                                pStatus += 1;

                                // The posted runnable reads pStatus when the main thread runs it,
                                // so it shows the value current at that moment, not necessarily
                                // the one just reached.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgress.setProgress(pStatus);
                                        tv.setText(pStatus + "%");

                                    }
                                });
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    }

                }).start();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                error.printStackTrace();
                Log.d("dfdsfdfd", String.valueOf(error));
                NetworkResponse response = error.networkResponse;

                // Only a 422 with a body is reported to the user. Its message and the answers
                // entry of errors are joined into one toast, and a body that is not in that shape
                // is dropped silently.
                if (response != null && response.data != null) {
                    switch (response.statusCode) {


                        case 422:
                            String json = null;
                            json = new String(response.data);
                            Log.d("tyghghgh", json);
                            if (json != null) try {

                                JSONObject jsonObject=new JSONObject(json);
                                String message = jsonObject.getString("message");
                                Log.d("dsdsdsd",message);

                                String errors = jsonObject.getJSONObject("errors").getString("answers");
                                Toast.makeText(TestResultsActivity.this,  message+" "+errors, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                            }
                            break;

                    }
                }

                // Volley reports 401 and 403 as AuthFailureError. The stored profile fields are
                // blanked, the user is marked logged out, and login opens.
                if (error instanceof AuthFailureError) {
                    OfflineStorage offlineStorage = OfflineStorage.getInstance(TestResultsActivity.this);
                    offlineStorage.setUserName("");
                    offlineStorage.setPicUrl("");
                    offlineStorage.setContactNumber("");
                    offlineStorage.setFacebookID("");
                    offlineStorage.setUserLoggedIn(false);
                    offlineStorage.setUserLoggedInMode("");
                    offlineStorage.setMail("");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so back from login cannot
                    // return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();
                params.put("test_id",LocalData.TEST_ID);
                params.put("order_id", LocalData.ORDER_ID);
                // time_taken is the elapsed time fixed in onCreate, formatted by
                // TestsActivity.hmsTimeFormatter.
                params.put("time_taken", TestsActivity.hmsTimeFormatter(difference));
                // each stored response is "first:second", sent as answers[first][second]
                for (int x = 0; x < testResponseData.size(); x++) {

                    for (int y = 0; y < testResponseData.get(x).size(); y++) {
                        String s = testResponseData.get(x).get(y).trim();
                        Log.d("sdsadddsdd", s);
                        // For example, "15:3" gives key answers[15][3] with value 3. An entry
                        // without a colon has no parts[1], and the access throws.
                        String[] parts = s.split(":");
                        String part1 = parts[0];
                        String part2 = parts[1];
                        Log.d("ghghghg",part1);
                        Log.d("ghghghg",part2);
                        // Keys go into a HashMap, so two identical entries collapse into one
                        // parameter and their order is not kept.
                        params.put("answers[" + part1+ "][" + part2 + "]", part2);

                    }


                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // The server reads the login token from this header, and the auth branch of the
                // error listener is reached when it is refused.
                params.put("X-Bearer-Token", OfflineStorage.getInstance(TestResultsActivity.this).getToken());
                return params;
            }
        };
        // One attempt with no retries and a socket timeout of 500000 ms, about 8 minutes, so a
        // slow evaluation is waited out instead of resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
        // A new queue is made for each request and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(TestResultsActivity.this);
        requestQueue.add(jsonObjectRequest);

    }

    @Override
    public void onBackPressed() {
        // Back always restarts MainActivity on a cleared task and never calls super, so this
        // screen is not simply popped.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Same flow and response handling as newTestResult, but identifies the test by package_id
     * instead of test_id and order_id.
     */
    private void freeTestResult() {

        Log.d("gfgfgf", String.valueOf(testResponseData));

        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Evaluating your result...", false, false);


        // Same endpoint and form encoding as the other two requests; only the ids in getParams
        // differ.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://testportal.example/rest/apiv3/tests.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String respons) {
                Log.d("dfdsfdfd", respons);
                loading.dismiss();

                JSONObject response = null;
                try {
                    response = new JSONObject(respons);
                    Log.d("kkkkkkkkkkk", String.valueOf(response.getJSONObject("meta")));


                    // Reads the same meta keys as newTestResult, with the same effect when a key
                    // is missing.
                    JSONObject jsonObject =response.getJSONObject("meta");

                    Quizid=jsonObject.getString("quiz_id");

                    if (LocalData.LANGUAGE.equals("english")) {
                        download = jsonObject.getString("download");
                    }else {
                        download = jsonObject.getString("download");
                    }

                    percentageResponse=jsonObject.getString("percentage").toString();

                    Log.d("gfghghhg",percentageResponse);

                    marksScored.setText(jsonObject.getJSONObject("marks").getString("scored").toString());

                    unAttempted.setText(jsonObject.getJSONObject("questions").getString("unattempted").toString());



                    // Rank text joins acquired and max with a slash.
                    rank.setText(jsonObject.getJSONObject("rank").getString("acquired").toString()+"/"+jsonObject.getJSONObject("rank").getString("max").toString());
                    attempted.setText(jsonObject.getJSONObject("questions").getString("attempted").toString());
                    wrongAnswers.setText(jsonObject.getJSONObject("questions").getString("wrong").toString());
                    String correct = jsonObject.getJSONObject("questions").getString("right").toString();
                    // A JSON null for right is shown as 0.
                    if (correct.equals("null")) {
                        correctAnswers.setText("0");
                    } else {
                        correctAnswers.setText(jsonObject.getJSONObject("questions").getString("right").toString());

                    }

                }catch (JSONException e){
                    loading.dismiss();
                    e.printStackTrace();
                }
                // animate the progress ring up to the scored percentage
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (percentageResponse != null) {
                            // Rounds the percentage, with the literal null treated as 0, then
                            // counts the ring up to it in 50 ms steps.
                            float s = "null".equals(percentageResponse) ? 0 : Float.parseFloat(percentageResponse);

                            int a = Math.round(s);


                            while (pStatus < a) {
                                pStatus += 1;

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgress.setProgress(pStatus);
                                        tv.setText(pStatus + "%");

                                    }
                                });
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    }

                }).start();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                error.printStackTrace();
                Log.d("dfdsfdfd", String.valueOf(error));
                NetworkResponse response = error.networkResponse;

                if (response != null && response.data != null) {
                    switch (response.statusCode) {


                        // Same 422 handling: the message and errors.answers are shown in one
                        // toast.
                        case 422:
                            String json = null;
                            json = new String(response.data);
                            Log.d("tyghghgh", json);
                            if (json != null) try {

                                JSONObject jsonObject=new JSONObject(json);
                                String message = jsonObject.getString("message");
                                Log.d("dsdsdsd",message);

                                String errors = jsonObject.getJSONObject("errors").getString("answers");
                                Toast.makeText(TestResultsActivity.this,  message+" "+errors, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                            }
                            break;

                    }
                }

                // Same logout on auth failure as the other request methods.
                if (error instanceof AuthFailureError) {
                    OfflineStorage offlineStorage = OfflineStorage.getInstance(TestResultsActivity.this);
                    offlineStorage.setUserName("");
                    offlineStorage.setPicUrl("");
                    offlineStorage.setContactNumber("");
                    offlineStorage.setFacebookID("");
                    offlineStorage.setUserLoggedIn(false);
                    offlineStorage.setUserLoggedInMode("");
                    offlineStorage.setMail("");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();
                // Only package_id and time_taken identify the attempt here; no test_id or order_id
                // is sent.
                params.put("package_id",LocalData.PACKAGE_ID);
                params.put("time_taken", TestsActivity.hmsTimeFormatter(difference));
                // each stored response is "first:second", sent as answers[first][second]
                for (int x = 0; x < testResponseData.size(); x++) {

                    for (int y = 0; y < testResponseData.get(x).size(); y++) {
                        String s = testResponseData.get(x).get(y).trim();
                        Log.d("sdsadddsdd", s);
                        String[] parts = s.split(":");
                        String part1 = parts[0];
                        String part2 = parts[1];
                        Log.d("ghghghg",part1);
                        Log.d("ghghghg",part2);
                        // Same answers[first][second] encoding; duplicates collapse in the map.
                        params.put("answers[" + part1+ "][" + part2 + "]", part2);

                    }


                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(TestResultsActivity.this).getToken());
                return params;
            }
        };
        // Same single 500-second attempt and per-request queue as the other methods.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
        requestQueue = Volley.newRequestQueue(TestResultsActivity.this);
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Subscribed path: same handling as newTestResult, but it sends test_id without order_id.
     */
    private void subscribedTestResult() {
        Log.d("gfgfgf", String.valueOf(testResponseData));

        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Evaluating your result...", false, false);


        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://testportal.example/rest/apiv3/tests.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String respons) {
                Log.d("dfdsfdfd", respons);
                loading.dismiss();

                JSONObject response = null;
                try {
                    response = new JSONObject(respons);
                    Log.d("kkkkkkkkkkk", String.valueOf(response.getJSONObject("meta")));


                    // Meta keys and missing-key behaviour match the other two handlers.
                    JSONObject jsonObject =response.getJSONObject("meta");

                    Quizid=jsonObject.getString("quiz_id");

                    if (LocalData.LANGUAGE.equals("english")) {
                        download = jsonObject.getString("download");
                    }else {
                        download = jsonObject.getString("download");
                    }

                    percentageResponse=jsonObject.getString("percentage").toString();

                    Log.d("gfghghhg",percentageResponse);

                    marksScored.setText(jsonObject.getJSONObject("marks").getString("scored").toString());

                    unAttempted.setText(jsonObject.getJSONObject("questions").getString("unattempted").toString());



                    rank.setText(jsonObject.getJSONObject("rank").getString("acquired").toString()+"/"+jsonObject.getJSONObject("rank").getString("max").toString());
                    attempted.setText(jsonObject.getJSONObject("questions").getString("attempted").toString());
                    wrongAnswers.setText(jsonObject.getJSONObject("questions").getString("wrong").toString());
                    String correct = jsonObject.getJSONObject("questions").getString("right").toString();
                    if (correct.equals("null")) {
                        correctAnswers.setText("0");
                    } else {
                        correctAnswers.setText(jsonObject.getJSONObject("questions").getString("right").toString());

                    }

                }catch (JSONException e){
                    loading.dismiss();
                    e.printStackTrace();
                }
                // animate the progress ring up to the scored percentage
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (percentageResponse != null) {
                            // Same ring animation, reading the shared pStatus and
                            // percentageResponse fields.
                            float s = "null".equals(percentageResponse) ? 0 : Float.parseFloat(percentageResponse);

                            int a = Math.round(s);


                            while (pStatus < a) {
                                pStatus += 1;

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgress.setProgress(pStatus);
                                        tv.setText(pStatus + "%");

                                    }
                                });
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    }

                }).start();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                error.printStackTrace();
                Log.d("dfdsfdfd", String.valueOf(error));
                NetworkResponse response = error.networkResponse;

                if (response != null && response.data != null) {
                    switch (response.statusCode) {


                        // Same 422 reporting as in the other request methods.
                        case 422:
                            String json = null;
                            json = new String(response.data);
                            Log.d("tyghghgh", json);
                            if (json != null) try {

                                JSONObject jsonObject=new JSONObject(json);
                                String message = jsonObject.getString("message");
                                Log.d("dsdsdsd",message);

                                String errors = jsonObject.getJSONObject("errors").getString("answers");
                                Toast.makeText(TestResultsActivity.this,  message+" "+errors, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                            }
                            break;

                    }
                }

                // Same logout on auth failure.
                if (error instanceof AuthFailureError) {
                    OfflineStorage offlineStorage = OfflineStorage.getInstance(TestResultsActivity.this);
                    offlineStorage.setUserName("");
                    offlineStorage.setPicUrl("");
                    offlineStorage.setContactNumber("");
                    offlineStorage.setFacebookID("");
                    offlineStorage.setUserLoggedIn(false);
                    offlineStorage.setUserLoggedInMode("");
                    offlineStorage.setMail("");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();
                // test_id and time_taken plus the answers form this request; order_id is not sent.
                params.put("test_id",LocalData.TEST_ID);
                params.put("time_taken", TestsActivity.hmsTimeFormatter(difference));
                // each stored response is "first:second", sent as answers[first][second]
                for (int x = 0; x < testResponseData.size(); x++) {

                    for (int y = 0; y < testResponseData.get(x).size(); y++) {
                        String s = testResponseData.get(x).get(y).trim();
                        Log.d("sdsadddsdd", s);
                        String[] parts = s.split(":");
                        String part1 = parts[0];
                        String part2 = parts[1];
                        Log.d("ghghghg",part1);
                        Log.d("ghghghg",part2);
                        // Each trimmed "first:second" entry becomes answers[first][second] with
                        // the second part as its value.
                        params.put("answers[" + part1+ "][" + part2 + "]", part2);

                    }


                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(TestResultsActivity.this).getToken());
                return params;
            }
        };
        // One attempt, 500-second timeout, new queue stored for onDestroy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
        requestQueue = Volley.newRequestQueue(TestResultsActivity.this);
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_pdf, whose download item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean onOptionsItemSelected(MenuItem item) {

        // The download item runs the same checks and browser hand-off as the download image,
        // finishing this screen when a link exists.
        if (item.getItemId() == R.id.action_download) {
            if (download == null || download.length()==0 || download.equals("null")){
                Toast.makeText(TestResultsActivity.this, "Answer key not available!", Toast.LENGTH_SHORT).show();

            }else {
                String urlPaper = download;
                Log.d("hghghh", download);
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(download));
                final Bundle headers = new Bundle();
                headers.putString("X-Bearer-Token", OfflineStorage.getInstance(TestResultsActivity.this).getToken());

                browserIntent.putExtra(Browser.EXTRA_HEADERS, headers);
                startActivity(browserIntent);
                finish();
            }
        }  else {
            // Any other item, the up arrow included, restarts MainActivity on a cleared task, like
            // back does.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Posts the answers as a JSON body and reads a flat response with top-level keys such as
     * marksScored, percentage and rank, instead of a meta object.
     */
    private void result() {
        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Evaluating your result...", false, false);


        // Gson turns the list of lists into nested JSON arrays of strings, which is sent as the
        // body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://testportal.example/rest/apiv3/tests.php", new Gson().toJson(testResponseData), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                loading.dismiss();

                Gson gson = new Gson();
                Log.e("Response", String.valueOf(response));
                try {
                    // Each get throws JSONException when its key is absent, which jumps to the
                    // catch and leaves the later views unset.
                    marksScored.setText(response.get("marksScored").toString());
                    percentageResponse = response.get("percentage").toString();
                    // These reads keep no value, but they still throw if totalQuestion,
                    // rightAnswer, timeTaken or totalTime is missing.
                    response.get("totalQuestion").toString();
                    String attemptedQuestion = response.get("totalAttempted").toString();
                    unAttempted.setText(response.get("unAttempted").toString());
                    // Rank is joined with the outof key as "rank/outof".
                    rank.setText(response.get("rank").toString() + "/" + response.get("outof").toString());
                    response.get("rightAnswer").toString();
                    response.get("timeTaken").toString();
                    response.get("totalTime").toString();
                    attempted.setText(response.get("totalAttempted").toString());
                    wrongAnswers.setText(response.get("wrongAnswers").toString());

                    String correct = response.get("rightAnswer").toString();
                    // The PDF link and name are stored in fields, apart from the download field
                    // used by the other handlers.
                    pdfUrl = response.get("pdfUrl").toString();
                    pdfName = response.get("pdfName").toString();
                    if (correct.equals("null")) {
                        correctAnswers.setText("0");
                    } else {
                        correctAnswers.setText(response.get("rightAnswer").toString());

                    }

                } catch (JSONException e) {
                    loading.dismiss();
                    e.printStackTrace();
                }
                // animate the progress ring up to the scored percentage
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Rounds the percentage, with the literal null treated as 0, and counts
                        // the ring up to it like the other handlers.
                        float s = "null".equals(percentageResponse) ? 0 : Float.parseFloat(percentageResponse);
                        int a = Math.round(s);
                        while (pStatus < a) {
                            pStatus += 1;

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mProgress.setProgress(pStatus);
                                    tv.setText(pStatus + "%");
                                }
                            });
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }).start();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Shows Volley's error text directly and logs any response body under that text as
                // the tag.
                Toast.makeText(TestResultsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String response = new String(networkResponse.data);
                    Log.e(error.toString(), response);
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // The same data also goes in request headers: the answer list as toString text,
                // along with the course, user, package and test ids.
                Map<String, String> params = new HashMap<>();
                params.put("Testresponsedata", testResponseData.toString());
                params.put("Testtype", courseId);
                params.put("Userid", userId);
                params.put("Packageid", LocalData.PACKAGE_ID);
                params.put("Testid", LocalData.TEST_ID);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON to match the Gson-built payload.
                return "application/json; charset=utf-8";

            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
        requestQueue = Volley.newRequestQueue(TestResultsActivity.this);
        requestQueue.add(jsonObjectRequest);

    }
}
