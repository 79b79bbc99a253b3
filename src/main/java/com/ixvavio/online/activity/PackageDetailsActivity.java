/*
 * Shows the tests in one package and lets the user open or buy them. The package name, price,
 * validity, test count and subscription state are read from static LocalData fields, and when the
 * device is online LocalData.NEW_PACKAGE picks one of three loaders. The v1 and v2 loaders fill
 * packagesList1 and show it through PackageDetailsAdapter. The v3 loader builds a test, subject
 * and topic tree in packagesList and shows it through PackagesTestAdapter. A row click or the buy
 * button writes the choice back into LocalData before starting the next screen, so those static
 * fields are the state that screens share.
 */
package com.ixvavio.online.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.adapter.PackageDetailsAdapter;
import com.ixvavio.online.adapter.PackagesTestAdapter;
import com.ixvavio.online.model.PackageDetails;
import com.ixvavio.online.model.Packages;
import com.ixvavio.online.model.Subjects;
import com.ixvavio.online.model.Topics;
import com.ixvavio.online.utility.ConnectionValidator;
import com.ixvavio.online.utility.ProgessDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own row click listener, but each loader registers it only after its response
 * arrives, so rows cannot be clicked before data exists.
 */
public class PackageDetailsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled only by getPackageData3; onItemClick reads it when packagesList1 is empty.
     */
    private List<Packages> packagesList = new ArrayList<>();
    /**
     * Filled by getPackageData and getNewPackageData; items are appended, so each loader is
     * expected to run once per activity instance.
     */
    private List<PackageDetails> packagesList1 = new ArrayList<>();
    private List<PackageDetails> subjectList1 = new ArrayList<>();

    private static final String TAG = "MY_EXCEPTIONS";

    /**
     * Adapter for the v1/v2 rows; adapter below serves the v3 rows, and only one of the two is set
     * on the list per load.
     */
    private PackageDetailsAdapter adapters;
    private PackagesTestAdapter adapter;
    /**
     * Taken in onCreate and used in onItemClick to inflate a row layout.
     */
    private LayoutInflater inflater;
    ListView listView;
    TextView buyButton;
    TextView packageName;
    TextView packagePrice;
    TextView packageValidity;
    TextView total_tests;
    LinearLayout items_list;
    LinearLayout subject;
    TextView packageDescription;
    /**
     * Built once in onCreate and shown from onItemClick for subscribed users; its views are set up
     * the first time it is shown.
     */
    CustomDialogClass cdd;
    /**
     * Read once in onCreate and appended to the v1 and v2 query strings; the v3 request does not
     * use it.
     */
    String userId;
    /**
     * Each loader replaces this with a new queue, and onDestroy stops whichever one was made last.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_package_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.listview);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buyButton = (TextView) findViewById(R.id.button_buy);
        packageName = (TextView) findViewById(R.id.packageName);
        packagePrice = (TextView) findViewById(R.id.packagePrice);
        packageValidity = (TextView) findViewById(R.id.valid_months);
        total_tests = (TextView) findViewById(R.id.total_tests);


        // Making the toolbar the action bar is what lets getSupportActionBar return it; the
        // home-up arrow then reaches onOptionsItemSelected, which closes the screen.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Package Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userId = OfflineStorage.getInstance(PackageDetailsActivity.this).getUserId();
        buyButton.setText("Buy Package");
        cdd = new CustomDialogClass();

        // Only the exact lowercase "true" hides the button here, whereas onItemClick ignores case;
        // Is_Subscribed must be non-null because equals is called on it.
        if (LocalData.Is_Subscribed.equals("true")) {
            buyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
        }

        packageName.setText(LocalData.Package_Name);
        // The buy click splits this text on single spaces and takes token 3, so this format must
        // keep three spaces before the price; "Package Price\t - 499" yields "499", but a price
        // such as "Rs 499" would yield only "Rs".
        packagePrice.setText("Package Price\t - " + LocalData.PACKAGE_PRICE);
        packageValidity.setText("Validity\t - \t" + LocalData.Package_Validity);
        total_tests.setText("Total Tests\t - \t" + LocalData.Package_TotalTests);

        // When offline, only a toast is shown: no request is queued, no progress dialog appears
        // and the list stays empty.
        if (!ConnectionValidator.isConnected(this)) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        } else {

            // NEW_PACKAGE "new" selects v3 and "false" selects v1; any other value, such as the
            // "true" that a row click can leave behind, selects v2. NEW_PACKAGE must be non-null.
            if (LocalData.NEW_PACKAGE.equals("new")) {
                getPackageData3();
            } else if (LocalData.NEW_PACKAGE.equals("false")) {
                getPackageData();
            } else {
                getNewPackageData();
            }

        }


        buyButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // The price text reads "Package Price\t - <price>"; the fourth token is the price
                LocalData.PACKAGE_PRICE = packagePrice.getText().toString().split(" ")[3];
                // These globals are left in LocalData for the purchase screen; resetting
                // ATTACHMENT_ID and TEST_ID keeps a test chosen earlier from a row from carrying
                // over into this purchase.
                LocalData.PACKAGE_TYPE = "package";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = "0";
                // Because NEW_PACKAGE becomes "new", reopening this screen later chooses the v3
                // loader.
                LocalData.NEW_PACKAGE = "new";
                Intent intent = new Intent(PackageDetailsActivity.this, PurchasePackageActivity.class);
                startActivity(intent);

            }
        });

    }


    /**
     * POSTs to the v1 endpoint with the package and user ids in the query string, turns each array
     * element into a PackageDetails, and then shows them.
     */
    private void getPackageData() {
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST,
                "https://www.api-host.example/rest/api/package_details.php?" +
                "function=packageDetail&packageId=" + LocalData.PACKAGE_ID + "&userId=" + userId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Hidden first in both callbacks to match the showDialog at the end of the
                        // method; Volley delivers callbacks on the main thread, so neither can run
                        // before that showDialog call.
                        ProgessDialog.hideDialog();

                        Gson gson = new Gson();
                        Log.e("Response", String.valueOf(response));

                        for (int i = 0; i < response.length(); i++) {
                            // The try wraps one element at a time, so an element that is not an
                            // object or lacks a key is logged and skipped, while later elements
                            // still load; that element is never added because add comes after
                            // every getString.
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                PackageDetails testDetails = new PackageDetails();
                                testDetails.setTestId(obj.getString("testId"));
                                testDetails.setTotalAttempts(obj.getString("totalAttempts"));
                                testDetails.setTestName(obj.getString("testName"));
                                testDetails.setTotalQuestion(obj.getString("totalQuestion"));
                                testDetails.setTestLimit(obj.getString("testLimit"));
                                // Rows from v1 and v2 are marked "old", while v3 rows are marked
                                // "no".
                                testDetails.setBought("old");
                                packagesList1.add(testDetails);

                                // The check runs inside the loop, so an empty response leaves the
                                // buy button as onCreate set it.
                                if (LocalData.PACKAGE_PURCHASED.equalsIgnoreCase("YES")) {
                                    buyButton.setVisibility(View.GONE);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }

                        // A new adapter is set after the loop even when the array was empty, which
                        // shows an empty list.
                        adapters = new PackageDetailsAdapter(PackageDetailsActivity.this, packagesList1);
                        listView.setAdapter(adapters);
                        listView.setOnItemClickListener(PackageDetailsActivity.this);
                        adapters.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                //Hide the loading progessDialog
                ProgessDialog.hideDialog();

                Toast.makeText(PackageDetailsActivity.this, "error", Toast.LENGTH_SHORT).show();
                // networkResponse is null when no reply arrived, for example on a timeout, and
                // only the toast is shown then; otherwise the raw reply body is logged.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String body = new String(networkResponse.data);
                    Log.e("error", body);
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The v1 request sends no extra headers.
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";

            }
        };

        //Define the retry policy
        // Timeout is 500000 ms (500 s) with 0 retries, so a slow server is waited on once for over
        // eight minutes and the request is never resent; the 1.0 backoff multiplier has no effect
        // without retries.
        req.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));

        //Initializing the request queue for sending the data to remote server
        requestQueue = Volley.newRequestQueue(this);

        //Adding the Request in The RequestQueue
        requestQueue.add(req);
        // Shown after the request is queued; the callbacks above hide it.
        ProgessDialog.showDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Offline no request was sent, so there is no queue to stop.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow, closes this screen.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        String testId, testLimit;
        // The row position indexes the list the rows were built from: packagesList after the v3
        // load, packagesList1 after a v1 or v2 load.
        testId = packagesList1.isEmpty() ? packagesList.get(position).getTestId() : packagesList1.get(position).getTestId();
        testLimit = packagesList1.isEmpty() ? packagesList.get(position).getTestLimit() : packagesList1.get(position).getTestLimit();
        // Stored before branching so that the instruction screens opened below and by the dialog
        // can read the selected test from LocalData.
        LocalData.TEST_ID = testId;
        View header = inflater.inflate(R.layout.row_list_packages, null);

        // The order of the checks matters: a purchased package goes straight to the web-view
        // instructions; otherwise a subscriber picks a view in the dialog; otherwise the row's
        // test is offered for sale.
        if (LocalData.PACKAGE_PURCHASED.equalsIgnoreCase("YES")) {
            Intent intent = new Intent(this, TestInstructionWebViewActivity.class);
            startActivity(intent);
        } else if (LocalData.Is_Subscribed.equalsIgnoreCase("true")) {
            // Subscription values are written before the dialog opens, so whichever view the user
            // picks reads them from LocalData.
            LocalData.NEW_PACKAGE = "new";
            LocalData.PACKAGE_TYPE = "subscription";
            LocalData.ATTACHMENT_ID = "0";
            LocalData.TEST_ID = testId;
            cdd.show();
        } else {
            if (packagesList.get(position).getTestData() == "true") {
                // The whole Packages object is passed as JSON under "subjects", including its
                // nested subjects and topics, along with the test fields in LocalData.
                Gson gson = new Gson();
                String json = gson.toJson(packagesList.get(position));
                Intent intent = new Intent(PackageDetailsActivity.this, PackageSubjectActivity.class);
                intent.putExtra("subjects", json);
                LocalData.PACKAGE_PRICE = packagesList.get(position).getPackagePrice();
                // Setting "true" here means that a later reopening of this screen falls to the v2
                // loader in onCreate, because "true" is neither "new" nor "false".
                LocalData.NEW_PACKAGE = "true";
                LocalData.PACKAGE_TYPE = "test";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = packagesList.get(position).getTestId();
                LocalData.Test_Name = packagesList.get(position).getTestName();
                LocalData.Test_Attempts = packagesList.get(position).getTotalAttempts();
                LocalData.Test_Total_Questions = packagesList.get(position).getTotalQuestion();
                startActivity(intent);
            } else {
                // A test without subjects goes to PackageNoPackageActivity with the same LocalData
                // fields, except that NEW_PACKAGE becomes "new".
                Intent intent = new Intent(PackageDetailsActivity.this, PackageNoPackageActivity.class);
                LocalData.PACKAGE_PRICE = packagesList.get(position).getPackagePrice();
                LocalData.NEW_PACKAGE = "new";
                LocalData.PACKAGE_TYPE = "test";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = packagesList.get(position).getTestId();
                LocalData.Test_Name = packagesList.get(position).getTestName();
                LocalData.Test_Attempts = packagesList.get(position).getTotalAttempts();
                LocalData.Test_Total_Questions = packagesList.get(position).getTotalQuestion();
                startActivity(intent);
            }

        }


    }


    /**
     * Same parsing and display as getPackageData, but it calls the apiv2 path and sends a
     * Clientkey header.
     */
    private void getNewPackageData() {

        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST,
                "https://www.api-host.example/rest/apiv2/package_details.php?" +
                "function=packageDetail&packageId=" + LocalData.PACKAGE_ID + "&userId=" + userId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                ProgessDialog.hideDialog();

                Gson gson = new Gson();
                Log.e("Response", String.valueOf(response));

                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject obj = response.getJSONObject(i);
                        PackageDetails testDetails = new PackageDetails();
                        testDetails.setTestId(obj.getString("testId"));
                        testDetails.setTotalAttempts(obj.getString("totalAttempts"));
                        testDetails.setTestName(obj.getString("testName"));
                        testDetails.setTotalQuestion(obj.getString("totalQuestion"));
                        testDetails.setTestLimit(obj.getString("testLimit"));
                        testDetails.setBought("old");
                        // Appended to the same packagesList1 as the v1 loader, so onItemClick
                        // treats rows from v1 and v2 alike.
                        packagesList1.add(testDetails);

                        if (LocalData.PACKAGE_PURCHASED.equalsIgnoreCase("YES")) {
                            buyButton.setVisibility(View.GONE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }

                adapters = new PackageDetailsAdapter(PackageDetailsActivity.this, packagesList1);
                listView.setAdapter(adapters);
                listView.setOnItemClickListener(PackageDetailsActivity.this);
                adapters.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                //Hide the loading progessDialog
                ProgessDialog.hideDialog();

                Toast.makeText(PackageDetailsActivity.this, "error", Toast.LENGTH_SHORT).show();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String body = new String(networkResponse.data);
                    Log.e("error", body);
                }

            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The v2 endpoint receives a Clientkey header, while the v1 request sends none.
                headers.put("Clientkey", "YOUR_CLIENT_KEY");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";

            }
        };

        //Define the retry policy
        req.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));

        //Initializing the request queue for sending the data to remote server
        requestQueue = Volley.newRequestQueue(this);

        //Adding the Request in The RequestQueue
        requestQueue.add(req);
        ProgessDialog.showDialog(this);
    }

    /**
     * GETs the v3 package by id alone, authorised by the stored token, and reads data.tests into a
     * Packages tree with subjects and topics.
     */
    private void getPackageData3() {

        StringRequest req = new StringRequest(Request.Method.GET, "https://api-host.example/rest/apiv3/packages.php?" +
                "package_id=" + LocalData.PACKAGE_ID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", String.valueOf(response));
                ProgessDialog.hideDialog();

                JSONObject jsonObject = null;


                Gson gson = new Gson();
                // One try covers the whole loop, so the first missing key ends parsing; tests
                // added before it are still shown. For example, if tests[2] lacks "price", tests 0
                // and 1 are listed and the rest are dropped.
                try {
                    jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("tests");
                    Log.e("Response", String.valueOf(response));
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);
                        Packages testDetails = new Packages();
                        testDetails.setTestId(obj.getString("id"));
                        testDetails.setTotalAttempts(obj.getString("allowed_attempts"));
                        testDetails.setTestName(obj.getString("name"));
                        testDetails.setTotalQuestion(obj.getString("total_questions"));
                        testDetails.setTestLimit(obj.getString("duration"));
                        testDetails.setPackagePrice(obj.getString("price"));
                        testDetails.setBought("no");

                        List<Subjects> subject_list = new ArrayList<>();
                        // A test with an empty subjects array is marked "false" and gets no
                        // subject list; a missing subjects key throws and ends the loop.
                        if (obj.getJSONArray("subjects").length() == 0) {
                            testDetails.setTestData("false");
                        } else {
                            testDetails.setTestData("true");
                            JSONArray subject_jsonArray = obj.getJSONArray("subjects");
                            Log.e("Response", String.valueOf(response));

                            for (int j = 0; j < subject_jsonArray.length(); j++) {
                                JSONObject sub = subject_jsonArray.getJSONObject(j);
                                Subjects subjectDetails = new Subjects();
                                subjectDetails.setSubjectId(sub.getString("id"));
                                subjectDetails.setSubject_total_marks(sub.getString("total_marks"));
                                subjectDetails.setSubjectName(sub.getString("name"));
                                subjectDetails.setSubject_total_questions(sub.getString("total_questions"));
                                subjectDetails.setSubject_duration(sub.getString("duration"));
                                subjectDetails.setSubject_price(sub.getString("price"));

                                List<Topics> topics_list = new ArrayList<Topics>();
                                if (sub.getJSONArray("topics").length() == 0) {
                                    // A toast appears for each subject without topics, so several
                                    // such subjects give several toasts.
                                    Toast.makeText(PackageDetailsActivity.this, "no topics", Toast.LENGTH_SHORT).show();
                                    subjectDetails.setSubjectData("false");
                                } else {
                                    subjectDetails.setSubjectData("true");
                                    JSONArray topic_jsonArray = sub.getJSONArray("topics");
                                    Log.e("Response", String.valueOf(response));

                                    for (int z = 0; z < topic_jsonArray.length(); z++) {
                                        JSONObject topics = topic_jsonArray.getJSONObject(z);
                                        Topics topicDetails = new Topics();
                                        topicDetails.setSubjectId(topics.getString("subject_id"));
                                        topicDetails.setTopicId(topics.getString("id"));
                                        topicDetails.setTopicName(topics.getString("name"));
                                        topicDetails.setTopic_total_questions(topics.getString("total_questions"));
                                        topicDetails.setTopic_duration(topics.getString("duration"));
                                        topicDetails.setTopic_total_marks(topics.getString("total_marks"));
                                        topicDetails.setTopic_price(topics.getString("price"));
                                        topics_list.add(topicDetails);
                                    }

                                }
                                // Topics are attached only when there are some, so a subject with
                                // none never gets setTopics called.
                                if (subjectDetails.getSubjectData().equals("true")) {
                                    subjectDetails.setTopics(topics_list);
                                }
                                subject_list.add(subjectDetails);

                            }

                            if (testDetails.getTestData().equals("true")) {
                                testDetails.setSubjects(subject_list);
                            }
                        }

                        // Added only after its subjects are parsed, so a failure inside a test's
                        // subjects or topics drops that whole test.
                        packagesList.add(testDetails);

                        if (LocalData.PACKAGE_PURCHASED.equalsIgnoreCase("YES")) {
                            buyButton.setVisibility(View.GONE);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // After a v3 load packagesList1 is empty, which makes onItemClick index
                // packagesList.
                adapter = new PackagesTestAdapter(PackageDetailsActivity.this, packagesList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(PackageDetailsActivity.this);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike v1 and v2, the v3 error is also logged before the toast.
                Log.e("Response", error.toString());
                //Hide the loading progessDialog
                ProgessDialog.hideDialog();

                Toast.makeText(PackageDetailsActivity.this, "error", Toast.LENGTH_SHORT).show();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String body = new String(networkResponse.data);
                    Log.e("error", body);
                }

            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Volley asks for the headers when it sends the request, so the token is read from
                // OfflineStorage at that moment, not when the activity starts.
                headers.put("X-Bearer-Token", OfflineStorage.getInstance(PackageDetailsActivity.this).getToken());
                return headers;
            }


        };

        //Define the retry policy
        req.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));

        //Initializing the request queue for sending the data to remote server
        requestQueue = Volley.newRequestQueue(this);

        //Adding the Request in The RequestQueue
        requestQueue.add(req);
        ProgessDialog.showDialog(this);
    }

    /**
     * Dialog offering subscribers two ways to open the chosen test; it uses the activity as its
     * context so it can start activities from it.
     */
    class CustomDialogClass extends Dialog implements View.OnClickListener {
        public Button oldViewButton;

        public Button newViewButton;

        TextView dialogMessageTextview;

        public CustomDialogClass() {
            super(PackageDetailsActivity.this);
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature has to come before setContentView, since Android rejects window
            // features once content is set.
            super.onCreate(savedInstanceState);
            ButterKnife.inject(this);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.test_view_option_dialog);

            oldViewButton = (Button) findViewById(R.id.old_view);
            newViewButton = (Button) findViewById(R.id.new_view);
            dialogMessageTextview = (TextView) findViewById(R.id.dialog_info);
            // The two buttons share this dialog as their click listener, and the choice is handled
            // in onClick.
            dialogMessageTextview.setText("Please select one of the view :-");

            oldViewButton.setOnClickListener(this);
            newViewButton.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // old_view opens TestInstructionsActivity and new_view opens the web view; each branch
            // dismisses the dialog after starting the activity so it is not left over the next
            // screen.
            switch (v.getId()) {

                case R.id.old_view:
                    Intent intent = new Intent(PackageDetailsActivity.this, TestInstructionsActivity.class);
                    startActivity(intent);
                    dismiss();
                    break;
                case R.id.new_view:
                    Intent intent1 = new Intent(PackageDetailsActivity.this, TestInstructionWebViewActivity.class);
                    startActivity(intent1);
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }

        }
    }
}
