package com.ixvavio.online.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixvavio.online.Fragments.SSCTutorialsFragment;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;

/**
 * One tutorial category from TutorialFragment: extra "title" goes on the toolbar, extra "id" is
 * stored as the playlist that SSCTutorialsFragment lists.
 */
public class Playlist extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // SSCTutorialsFragment falls back to its default playlist when either of these is empty.
        String playlistId = getIntent().getStringExtra("id");
        OfflineStorage.getInstance(this).setPlaylistId(playlistId);
        LocalData.PLAYLIST_ID = playlistId;

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SSCTutorialsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
