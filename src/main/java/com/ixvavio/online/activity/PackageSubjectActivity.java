/*
 * Lists the subjects of a test and shows the test's own details. A JSON string extra named
 * "subjects" is parsed into Subjects objects, each flagged by whether it has topics and carrying
 * those topics. The header fields and the test price come from static LocalData values set
 * earlier. Tapping a row opens test instructions when LocalData marks the package as purchased.
 * Otherwise it writes the subject's details into LocalData and opens PackageTopicActivity with the
 * subject as Gson JSON, or PackageNoSubjectActivity when the subject has no topics. The buy button
 * writes the test's type, saved price and id back before opening the purchase screen.
 */
package com.ixvavio.online.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.adapter.PackagesSubjectAdapter;
import com.ixvavio.online.model.Subjects;
import com.ixvavio.online.model.Topics;
import com.ixvavio.online.utility.ConnectionValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageSubjectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    ListView listView;
    TextView buyButton;
    TextView testName;
    TextView testPrice;
    TextView testValidity;
    TextView testDescription;
    TextView total_questions;

    String userId;

    String test_price = "";

    private PackagesSubjectAdapter adapter;
    private List<Subjects> packagesList = new ArrayList<>();


    private static final String TAG = "MY_EXCEPTIONS";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);


        Bundle bundle = getIntent().getExtras();
        bundle.getParcelableArrayList("subjects");
        // The subjects arrive as a JSON string extra, not as a parcelable list. The expected shape
        // is an object whose "subjects" array holds objects with the six subject keys read below.
        String sub = getIntent().getStringExtra("subjects");



        // Build the subject list (with their topics) from the JSON passed in the intent
        try {
            JSONObject jsonResponse = new JSONObject(sub);
            JSONArray subjectData = jsonResponse.getJSONArray("subjects");
            // Parsing stops at the first missing or malformed key, and subjects already added
            // stay, so a failure at the third subject leaves the first two listed.
            for (int j = 0; j < subjectData.length(); j++) {
                JSONObject subject = subjectData.getJSONObject(j);
                Subjects subjectDetails = new Subjects();
                subjectDetails.setSubjectId(subject.getString("subjectId"));
                subjectDetails.setSubject_total_marks(subject.getString("subject_total_marks"));
                subjectDetails.setSubjectName((subject.getString("subjectName")));
                subjectDetails.setSubject_total_questions(subject.getString("subject_total_questions"));
                subjectDetails.setSubject_duration(subject.getString("subject_duration"));
                subjectDetails.setSubject_price(subject.getString("subject_price"));

                List<Topics> topics_list = new ArrayList<>();
                // A subject without topics has no "topics" key (its list is never set, and Gson
                // leaves null fields out). The flag is the string "true" when topics exist and
                // "false" otherwise, and onItemClick routes on it.
                if (!subject.has("topics") || subject.getJSONArray("topics").length() == 0) {
                    subjectDetails.setSubjectData("false");
                } else {
                    subjectDetails.setSubjectData("true");
                    JSONArray topic_jsonArray = subject.getJSONArray("topics");
                    for (int z = 0; z < topic_jsonArray.length(); z++) {
                        JSONObject topics = topic_jsonArray.getJSONObject(z);
                        Topics topicDetails = new Topics();
                        topicDetails.setSubjectId(topics.getString("subjectId"));
                        topicDetails.setTopicId(topics.getString("topicId"));
                        topicDetails.setTopicName((topics.getString("topicName")));
                        topicDetails.setTopic_total_questions(topics.getString("topic_total_questions"));
                        topicDetails.setTopic_duration(topics.getString("topic_duration"));
                        topicDetails.setTopic_total_marks(topics.getString("topic_total_marks"));
                        topicDetails.setTopic_price(topics.getString("topic_price"));

                        topics_list.add(topicDetails);
                    }
                }
                if (subjectDetails.getSubjectData().equals("true")) {
                    subjectDetails.setTopics(topics_list);
                }
                packagesList.add(subjectDetails);
            }
        } catch (Exception e) {
            // Errors are only printed, and the screen opens anyway with whatever was parsed, which
            // may be an empty list.
            e.printStackTrace();
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        listView = findViewById(R.id.listview);
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        buyButton = findViewById(R.id.button_buy);
        buyButton.setText("Buy Test");

        testName = findViewById(R.id.packageName);
        testPrice = findViewById(R.id.packagePrice);
        testValidity = findViewById(R.id.valid_months);
        total_questions = findViewById(R.id.total_tests);

        testName.setText(LocalData.Test_Name);
        testPrice.setText("Test Price \t: " +LocalData.PACKAGE_PRICE);
        // The test's price is saved because tapping a subject row overwrites
        // LocalData.PACKAGE_PRICE. For example, a test at 500 with a subject at 200 leaves 200
        // there after the subject screen, and the buy button restores 500.
        test_price = LocalData.PACKAGE_PRICE;
        testValidity.setText("Test Attempts \t: "+ LocalData.Test_Attempts);
        total_questions.setText("Total Questions \t: "+ LocalData.Test_Total_Questions);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Test Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userId = OfflineStorage.getInstance(this).getUserId();


        // When offline, no adapter is attached, so the parsed subjects are not shown and no row
        // can be tapped, though the buy button still works.
        if (!ConnectionValidator.isConnected(this)) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            // The adapter shares packagesList, which is fully built above before this point.
            adapter = new PackagesSubjectAdapter(this, packagesList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            adapter.notifyDataSetChanged();
        }

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocalData.PACKAGE_TYPE = "test";
                // The saved price and ATTACHMENT_ID "0" replace any subject price and id that a
                // row tap may have written.
                LocalData.PACKAGE_PRICE = test_price;
                LocalData.ATTACHMENT_ID = "0";
                Intent intent = new Intent(PackageSubjectActivity.this, PurchasePackageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, not only the up arrow, closes the screen, and returning true marks
        // the event as handled.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        packagesList.get(position).getSubjectId();
        inflater.inflate(
                R.layout.row_list_packages, null);
        // When LocalData marks the package as bought ("YES" in any letter case), every row opens
        // the test instructions and LocalData is left as it is.
        if(LocalData.PACKAGE_PURCHASED.equalsIgnoreCase("YES")){
            Intent intent = new Intent(this, TestInstructionsActivity.class);
            startActivity(intent);
        }
        else if (packagesList.get(position).getSubjectData() == "true") {

            Gson gson = new Gson();
            // The whole subject, topics included, is sent as JSON. PackageTopicActivity reads its
            // "topics" array using the same keys parsed above, so the Gson field names of Topics
            // must match those keys.
            String json = gson.toJson(packagesList.get(position));
            Intent intent = new Intent(this, PackageTopicActivity.class);
            intent.putExtra("topics", json);
            // These LocalData fields are set before the next screen starts because
            // PackageTopicActivity reads the subject's name, price, duration and question count
            // from them in its onCreate.
            LocalData.PACKAGE_PRICE = packagesList.get(position).getSubject_price();
            LocalData.NEW_PACKAGE = "true";
            LocalData.PACKAGE_TYPE = "subject";
            LocalData.ATTACHMENT_ID = packagesList.get(position).getSubjectId();
            LocalData.Subject_Name = packagesList.get(position).getSubjectName();
            LocalData.Subject_Duration = packagesList.get(position).getSubject_duration();
            LocalData.Subject_TotalQuestions = packagesList.get(position).getSubject_total_questions();
            startActivity(intent);
        }
        else
        {
            // A subject without topics gets the same LocalData fields; PackageNoSubjectActivity
            // shows them, and its buy button relies on the subject id left in ATTACHMENT_ID.
            Intent intent = new Intent(this, PackageNoSubjectActivity.class);
            LocalData.PACKAGE_PRICE = packagesList.get(position).getSubject_price();
            LocalData.NEW_PACKAGE = "true";
            LocalData.PACKAGE_TYPE = "subject";
            LocalData.ATTACHMENT_ID = packagesList.get(position).getSubjectId();
            LocalData.Subject_Name = packagesList.get(position).getSubjectName();
            LocalData.Subject_Duration = packagesList.get(position).getSubject_duration();
            LocalData.Subject_TotalQuestions = packagesList.get(position).getSubject_total_questions();
            startActivity(intent);

        }

    }
}
