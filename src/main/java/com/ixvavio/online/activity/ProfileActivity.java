/*
 * Fills the profile screen's text views and image from OfflineStorage each time it is created,
 * with a label before each field. The edit button opens EditProfileActivity; any menu item closes
 * this screen.
 */
package com.ixvavio.online.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the stored profile. EditProfileActivity opens this screen again after a save, so the
 * fields are read from OfflineStorage each time it is created.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Values are read once here; changes made while this screen stays open show up only when
        // it is created again.
        OfflineStorage offlineStorage = OfflineStorage.getInstance(this);
        ((TextView) findViewById(R.id.profile_name)).setText(offlineStorage.getUserName());
        ((TextView) findViewById(R.id.profile_email)).setText(offlineStorage.getMail());
        ((TextView) findViewById(R.id.profile_phone)).setText("Phone: " + offlineStorage.getContactNumber());
        ((TextView) findViewById(R.id.profile_address)).setText("Address: " + offlineStorage.getAddress());
        ((TextView) findViewById(R.id.profile_city)).setText("City: " + offlineStorage.getCity());
        ((TextView) findViewById(R.id.profile_state)).setText("State: " + offlineStorage.getState());
        ((TextView) findViewById(R.id.profile_zip)).setText("Zip: " + offlineStorage.getZip());
        ((TextView) findViewById(R.id.profile_gender)).setText("Gender: " + offlineStorage.getGender());
        ((TextView) findViewById(R.id.profile_wallet)).setText("Wallet Points: " + offlineStorage.getWalletpoint());

        String picUrl = offlineStorage.getPicUrl();
        // The sign-out paths store an empty string here, and then the image view keeps its layout
        // default.
        if (!picUrl.equals("")) {
            // fit() scales the image to the view's measured size, so Picasso waits for layout
            // before loading.
            Picasso.with(this).load(picUrl).fit().into((ImageView) findViewById(R.id.profile_image));
        }

        Button editButton = (Button) findViewById(R.id.edit_profile);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished here, so it stays under the edit screen.
                startActivity(new Intent(ProfileActivity.this, EditProfileActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, Up included, closes the screen.
        finish();
        return true;
    }
}
