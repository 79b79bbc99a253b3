/*
 * Lists the topics of one subject and shows the subject's details. PackageSubjectActivity passes
 * the subject as JSON under the extra "topics", and that string is parsed here into Topics
 * objects. The header and subject price come from LocalData fields that the same screen set just
 * before. Tapping a topic opens test instructions when the package is marked as purchased.
 * Otherwise it writes the topic's details into LocalData and opens PackageNoTopicActivity. The buy
 * button writes the subject's type, saved price and id into LocalData and opens the purchase
 * screen.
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

import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.adapter.PackagesTopicAdapter;
import com.ixvavio.online.model.Topics;
import com.ixvavio.online.utility.ConnectionValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageTopicActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    ListView listView;
    TextView buyButton;
    TextView testName;
    TextView testPrice;
    TextView testValidity;
    TextView testDescription;
    TextView total_questions;

    String userId;
    String topic_id = "";
    String subject_id = "";
    String subject_price = "";

    private PackagesTopicAdapter adapter;
    private List<Topics> packagesList = new ArrayList<>();


    private static final String TAG = "MY_EXCEPTIONS";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);

        Bundle bundle = getIntent().getExtras();
        bundle.getParcelableArrayList("topics");
        // The extra holds the Gson form of a Subjects object, and only its "topics" array is read.
        String sub = getIntent().getStringExtra("topics");

        // Build the topic list of the selected subject from the JSON passed in the intent
        try {
            // Topics go into a local list that replaces packagesList only after the whole array
            // parses, so one bad topic leaves the list empty rather than partly filled.
            List<Topics> topics_list = new ArrayList<>();
            JSONObject jsonResponse = new JSONObject(sub);
            JSONArray topic_jsonArray = jsonResponse.getJSONArray("topics");
            for (int z = 0; z < topic_jsonArray.length(); z++) {
                JSONObject topics_data = topic_jsonArray.getJSONObject(z);
                Topics topicDetails = new Topics();
                topicDetails.setSubjectId(topics_data.getString("subjectId"));
                topicDetails.setTopicId(topics_data.getString("topicId"));
                // These are overwritten on each pass, so they end up holding the last topic's ids;
                // with no topics, subject_id stays empty.
                topic_id = topics_data.getString("topicId");
                subject_id = topics_data.getString("subjectId");
                topicDetails.setTopicName((topics_data.getString("topicName")));
                topicDetails.setTopic_total_questions(topics_data.getString("topic_total_questions"));
                topicDetails.setTopic_duration(topics_data.getString("topic_duration"));
                topicDetails.setTopic_total_marks(topics_data.getString("topic_total_marks"));
                topicDetails.setTopic_price(topics_data.getString("topic_price"));
                topics_list.add(topicDetails);

            }
            packagesList = topics_list;
        } catch (Exception e) {
            // Errors are only printed, and the screen still opens with no topics listed.
            e.printStackTrace();
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.listview);
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        buyButton = findViewById(R.id.button_buy);
        buyButton.setText("Buy Subject");
        testName = findViewById(R.id.packageName);
        testPrice = findViewById(R.id.packagePrice);
        testValidity = findViewById(R.id.valid_months);
        total_questions = findViewById(R.id.total_tests);

        // PackageSubjectActivity wrote the subject's name, price, duration and question count to
        // LocalData right before it started this screen.
        testName.setText(LocalData.Subject_Name);
        testPrice.setText("Subject Price \t: " +LocalData.PACKAGE_PRICE);
        // Kept because tapping a topic overwrites LocalData.PACKAGE_PRICE with the topic's price;
        // the buy button writes it back.
        subject_price = LocalData.PACKAGE_PRICE;
        testValidity.setText("Test DurAtion \t: "+ LocalData.Subject_Duration);
        total_questions.setText("Total Questions \t :"+ LocalData.Subject_TotalQuestions);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Subject Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userId = OfflineStorage.getInstance(this).getUserId();


        // When offline, no adapter is attached, so no topic rows appear or can be tapped; the buy
        // button still works.
        if (!ConnectionValidator.isConnected(this)) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            adapter = new PackagesTopicAdapter(this, packagesList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            adapter.notifyDataSetChanged();
        }


        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The subject's price is restored, since a topic row opened since may have left
                // its price in PACKAGE_PRICE.
                LocalData.PACKAGE_TYPE = "subject";
                LocalData.PACKAGE_PRICE = subject_price;
                // The id comes from the parsed topics rather than from ATTACHMENT_ID, which a
                // topic tap replaces with that topic's id.
                LocalData.ATTACHMENT_ID = subject_id;
                Intent intent = new Intent(PackageTopicActivity.this, PurchasePackageActivity.class);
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

        inflater.inflate(
                R.layout.row_list_packages, null);
        // When LocalData marks the package as bought ("YES" in any letter case), every row opens
        // the test instructions and LocalData is left unchanged.
        if(LocalData.PACKAGE_PURCHASED.equalsIgnoreCase("YES")){
            Intent intent = new Intent(this, TestInstructionsActivity.class);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(this, PackageNoTopicActivity.class);
            // These fields are set before PackageNoTopicActivity starts because it reads the
            // topic's price, name, duration and question count in its onCreate, and its buy button
            // takes ATTACHMENT_ID as set here.
            LocalData.PACKAGE_PRICE = packagesList.get(position).getTopic_price();
            LocalData.NEW_PACKAGE = "true";
            LocalData.PACKAGE_TYPE = "topic";
            LocalData.ATTACHMENT_ID = packagesList.get(position).getTopicId();
            LocalData.Topic_Name = packagesList.get(position).getTopicName();
            LocalData.Topic_Duration = packagesList.get(position).getTopic_duration();
            LocalData.Topic_Total_Questions = packagesList.get(position).getTopic_total_questions();
            startActivity(intent);

        }

    }
}
