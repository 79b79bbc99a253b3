/*
 * Shows one subject's name, price, duration and question count, and offers a buy button.
 * PackageSubjectActivity fills these LocalData fields before it starts this screen for a subject
 * that has no topics. The connectivity check only warns the user. Pressing buy marks the purchase
 * type as subject in LocalData and opens PurchasePackageActivity with an intent that carries no
 * extras.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.adapter.PackagesTopicAdapter;
import com.ixvavio.online.utility.ConnectionValidator;

public class PackageNoSubjectActivity extends AppCompatActivity {

    private LayoutInflater inflater;
    ListView listView;
    TextView buyButton;
    TextView packageName;
    TextView packagePrice;
    TextView packageValidity;
    TextView packageDescription;
    TextView total_tests;

    String userId;

    private PackagesTopicAdapter adapter;


    private static final String TAG = "MY_EXCEPTIONS";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nopackages_details);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        buyButton = findViewById(R.id.button_buy);
        packageName = findViewById(R.id.packageName);
        packagePrice = findViewById(R.id.packagePrice);
        packageValidity = findViewById(R.id.valid_months);
        total_tests = findViewById(R.id.total_tests);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Subject Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userId = OfflineStorage.getInstance(this).getUserId();


        buyButton.setText("Buy Subject");
        packageName.setText(LocalData.Subject_Name);
        packagePrice.setText("Subject Price\t - \t" +LocalData.PACKAGE_PRICE);
        // The row reused from the shared layout shows the subject's duration here, and the row
        // below shows its question count.
        packageValidity.setText("Test Duration\t - \t"+ LocalData.Subject_Duration);
        total_tests.setText("Total Questions\t - \t"+ LocalData.Subject_TotalQuestions);


        // When offline, the stored values are still shown and the buy button stays active; only a
        // short toast is raised.
        if (!ConnectionValidator.isConnected(this)) {
            Toast.makeText(this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the type is set here, so the id passed on is whatever ATTACHMENT_ID holds
                // at click time, normally the subject id that PackageSubjectActivity wrote before
                // opening this screen.
                LocalData.PACKAGE_TYPE = "subject";
                Intent intent = new Intent(PackageNoSubjectActivity.this, PurchasePackageActivity.class);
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

}
