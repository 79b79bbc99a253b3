/*
 * Fetches the tests of the package whose id is in LocalData.PACKAGE_ID and shows them in an
 * expandable list, with tests as groups and their subjects as children. onCreate binds the views
 * and attaches expand, collapse and child-click listeners that do nothing. It then calls
 * getPackageData3, which queues a GET StringRequest carrying the stored bearer token and shows a
 * progress dialog. The response listener hides the dialog and parses the body into Packages,
 * Subjects and Topics objects. It fills packagesList and expandableListDetail and rebuilds the
 * list adapter after each test. A failed request hides the dialog, shows an "error" toast and logs
 * the body.
 */
package com.ixvavio.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.adapter.CustomExpandableListAdapter;
import com.ixvavio.online.adapter.PackageDetailsAdapter;
import com.ixvavio.online.adapter.PackagesListAdapter;
import com.ixvavio.online.model.PackageDetails;
import com.ixvavio.online.model.Packages;
import com.ixvavio.online.model.Subjects;
import com.ixvavio.online.model.Topics;
import com.ixvavio.online.utility.ProgessDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate and the Volley callbacks both use these fields; Volley delivers responses on the main
 * thread, so the callback can touch the views directly.
 */
public class PackageDetailsActivityExample extends AppCompatActivity {

    private PackagesListAdapter adapter;
    private PackageDetailsAdapter adapters;
    /**
     * Parsed tests are appended here one per response row; nothing in this class removes them.
     */
    private List<Packages> packagesList = new ArrayList<>();
    private List<PackageDetails> packagesList1 = new ArrayList<>();

    ListView listView1;

    LinearLayout subject,items_list;

    TextView buyButton;
    CustomExpandableListAdapter expandableListAdapter;
    /**
     * Each value is whatever getSubjects returns for that test; for a test with an empty subjects
     * array, setSubjects is never called.
     */
    HashMap<String,List<Subjects>> expandableListDetail;
    ExpandableListView expandableListView;
    /**
     * A fresh copy of packagesList that is handed to the adapter, rebuilt after every parsed test.
     */
    List<Packages> expandableListTitle;
    private LayoutInflater inflater;
    /**
     * Assigned only inside getPackageData3, which onCreate always calls, so onDestroy can stop it.
     */
    RequestQueue requestQueue;


    ExpandableListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);


        listView1 = (ListView) findViewById(R.id.listview);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        buyButton = (TextView) findViewById(R.id.button_buy);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Subject lists are keyed by test id, so tests that share a name keep their own subjects.
        expandableListDetail = new HashMap<>();
        // The three listeners below do nothing; the child-click one returns false, which leaves
        // the click to the list's default handling.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        // One request per onCreate, so a recreated activity fetches the list again.
        getPackageData3();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that no further queued work runs once the activity is
        // gone.
        requestQueue.stop();
    }

    /**
     * Builds, authorises and queues the package request; all parsing and list filling happens
     * later in the response callback.
     */
    private void getPackageData3() {

        // The package id is appended to the query string by plain concatenation, with no URL
        // encoding.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://testportal.example/rest/apiv3/packages.php?package_id=" + LocalData.PACKAGE_ID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("fgfgfgfg",String.valueOf(response));
                        // The dialog is hidden before parsing, so it also closes when the body
                        // turns out not to be JSON and the method returns early.
                        ProgessDialog.hideDialog();
                        Gson gson = new Gson();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            JSONArray testArray;
                            //getting the json array from the response
                            try {
                                // The expected shape is {"data":{"tests":[...]}}; without it no
                                // test is listed.
                                testArray = jsonObject.getJSONObject("data").getJSONArray("tests");
                            } catch (JSONException e) {
                                testArray = new JSONArray();
                                e.printStackTrace();
                            }
                            Log.e("Response", String.valueOf(response));

                            // Fields are read with getString, so a missing key throws to the outer
                            // catch and stops the loop; tests parsed before that row stay listed.
                            for (int i = 0; i < testArray.length(); i++) {
                                JSONObject obj = testArray.getJSONObject(i);
                                //creating the package object
                                Packages packages = new Packages();
                                packages.setTestId(obj.getString("id"));
                                packages.setTotalAttempts(obj.getString("allowed_attempts"));
                                packages.setTestName(obj.getString("name"));
                                packages.setTotalQuestion(obj.getString("total_questions"));
                                packages.setTestLimit(obj.getString("duration"));
                                packages.setPackagePrice(obj.getString("price"));
                                // Every test here is marked not bought; the purchase state only
                                // affects the buy button further down.
                                packages.setBought("no");
                                List<Subjects> subject_list = new ArrayList<>();
                                JSONArray subject_jsonArray = null;
                                // getJSONArray throws if "subjects" is absent; an empty array
                                // marks the test "false" and leaves its subject list unset.
                                if (obj.getJSONArray("subjects").length() == 0) {
                                    packages.setTestData("false");
                                }else {
                                    packages.setTestData("true");
                                    subject_jsonArray = obj.getJSONArray("subjects");
                                    Log.e("Response", String.valueOf(response));

                                    //looping through all the elements in json array
                                    for (int j = 0; j < subject_jsonArray.length(); j++) {
                                        //getting json object from the json array
                                        JSONObject sub = subject_jsonArray.getJSONObject(j);

                                        Subjects subjectDetails = new Subjects();
                                        subjectDetails.setSubjectId(sub.getString("id"));
                                        subjectDetails.setSubject_total_marks(sub.getString("total_marks"));
                                        subjectDetails.setSubjectName(sub.getString("name"));
                                        subjectDetails.setSubject_total_questions(sub.getString("total_questions"));
                                        subjectDetails.setSubject_duration(sub.getString("duration"));
                                        subjectDetails.setSubject_price(sub.getString("price"));
                                        // The subject is added to the list before its topics are
                                        // parsed; the list keeps the same object, so topics set
                                        // later still show.
                                        subject_list.add(subjectDetails);

                                        List<Topics> topics_list = new ArrayList<>();
                                        JSONArray topic_jsonArray = null;
                                        // One toast is raised for each subject, so a test with
                                        // five subjects queues five toasts.
                                        if (sub.getJSONArray("topics").length() == 0) {
                                            Toast.makeText(PackageDetailsActivityExample.this, "no topics", Toast.LENGTH_SHORT).show();
                                            subjectDetails.setSubjectData("false");

                                        }else {
                                            subjectDetails.setSubjectData("true");
                                            Toast.makeText(PackageDetailsActivityExample.this, "topics are availble", Toast.LENGTH_SHORT).show();
                                            topic_jsonArray = sub.getJSONArray("topics");
                                            Log.e("Response", String.valueOf(response));

                                            for (int k = 0; k < topic_jsonArray.length(); k++) {
                                                JSONObject topics = topic_jsonArray.getJSONObject(k);
                                                Topics topicDetails = new Topics();
                                                topicDetails.setSubjectId(topics.getString("subject_id"));
                                                topicDetails.setTopicId(topics.getString("id"));
                                                topicDetails.setTopicName(topics.getString("name"));
                                                topicDetails.setTopic_total_questions(topics.getString("total_questions"));
                                                topicDetails.setTopic_duration(topics.getString("duration"));
                                                topicDetails.setTopic_total_marks(topics.getString("total_marks"));
                                                topics_list.add(topicDetails);

                                            }
                                        }
                                        // Topics are attached only when the array was non-empty,
                                        // matching the "true" flag set above.
                                        if (subjectDetails.getSubjectData().equals("true")) {
                                            subjectDetails.setTopics(topics_list);
                                        }
                                    }
                                    if (packages.getTestData().equals("true")){
                                        packages.setSubjects(subject_list);
                                    }

                                }
                                packagesList.add(packages);
                                // A repeated test id replaces the earlier map entry, so both
                                // groups with that id then read the later subject list.
                                expandableListDetail.put(packages.getTestId(), packages.getSubjects());
                                expandableListTitle  = new ArrayList<Packages>(packagesList);

                                // The adapter is recreated inside the loop; with three tests,
                                // three adapters are built and the last one covers all three.
                                expandableListAdapter =
                                        new CustomExpandableListAdapter(PackageDetailsActivityExample.this, expandableListTitle, expandableListDetail);
                                expandableListView.setAdapter(expandableListAdapter);

                                expandableListAdapter.notifyDataSetChanged();
                                // LocalData.PACKAGE_PURCHASED must be non-null here; "yes" in any
                                // case hides the buy button.
                                if (LocalData.PACKAGE_PURCHASED.equalsIgnoreCase("YES")) {
                                    buyButton.setVisibility(View.GONE);
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Response", error.toString());

                        ProgessDialog.hideDialog();
                        Toast.makeText(PackageDetailsActivityExample.this, "error", Toast.LENGTH_SHORT).show();
                        // networkResponse is null when no HTTP reply arrived, such as on a
                        // timeout; otherwise the body is decoded with the platform charset and
                        // logged.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            String errorString = new String(networkResponse.data);
                            Log.e("error", errorString);
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(PackageDetailsActivityExample.this).getToken());
                return params;
            }

        };
         // DefaultRetryPolicy takes a 500000 ms (500 s) timeout and zero retries; with no retries,
         // the 1.0 backoff multiplier has no effect.
         stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                    0,
                    1.0f));

            // A new request queue is created for every call; onDestroy stops it.
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
            // The dialog is shown after queuing; the response always arrives later on the main
            // thread, so hideDialog runs after this.
            ProgessDialog.showDialog(this);
    }
}
