/*
 * Shows one test's name, price, allowed attempts and question count, and offers a buy button. All
 * of these values come from static LocalData fields that an earlier screen must fill before it
 * starts this activity. Nothing is fetched or listed here, and the connectivity check only warns
 * the user. Pressing buy sets the purchase type and attachment id in LocalData. It then opens
 * PurchasePackageActivity with an intent that carries no extras, so the purchase details travel
 * only through LocalData.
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

public class PackageNoPackageActivity extends AppCompatActivity {

    private LayoutInflater inflater;
    ListView listView;
    TextView buyButton;
    TextView packageName;
    TextView packagePrice;
    TextView packageValidity;
    TextView packageDescription;
    TextView total_tests;

    String userId;
    String test_id = "";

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
        getSupportActionBar().setTitle("Test Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userId = OfflineStorage.getInstance(this).getUserId();


        buyButton.setText("Buy Test");
        packageName.setText(LocalData.Test_Name);
        // Values are concatenated as they stand, so an unset LocalData field shows as the text
        // "null" after its label.
        packagePrice.setText("Test Price\t - \t" +LocalData.PACKAGE_PRICE);
        packageValidity.setText("Total Attempts\t - \t"+ LocalData.Test_Attempts);
        total_tests.setText("Total Questions\t - \t"+ LocalData.Test_Total_Questions);


        // When offline, the screen still shows the stored values and the buy button stays active;
        // only a short toast is raised.
        if (!ConnectionValidator.isConnected(this)) {
            Toast.makeText(this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These are written at click time rather than in onCreate, so they replace
                // whatever type and id a subject or topic screen left in LocalData, while the
                // price shown above passes on untouched in PACKAGE_PRICE.
                LocalData.PACKAGE_TYPE = "test";
                LocalData.ATTACHMENT_ID = "0";
                Intent intent = new Intent(PackageNoPackageActivity.this, PurchasePackageActivity.class);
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
