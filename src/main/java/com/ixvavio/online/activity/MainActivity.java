package com.ixvavio.online.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ixvavio.online.Fragments.HomeFragment;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;

/**
 * Launcher and home. A signed-out user is sent to LoginActivity; a signed-in one sees HomeFragment
 * in the container. HomeGridAdapter replaces that fragment with addToBackStack, and the default
 * Back handling pops it again.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!OfflineStorage.getInstance(this).getUserLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        LocalData.Is_Subscribed = OfflineStorage.getInstance(this).getSubscriber();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment())
                    .commit();
        }
    }
}
