/*
 * Shows the subject grid for the tutorial named in LocalData.Tutorial_Subject, under a toolbar
 * titled after that subject with an Up arrow. A tap on a subject cell only shows a toast of its
 * text.
 */
package com.ixvavio.online.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavio.online.LocalData;
import com.ixvavio.online.R;
import com.ixvavio.online.adapter.TutorialsGridAdapter;

public class TutorialSubjectsActivity extends AppCompatActivity {

    GridView gridView;
    // Names and images bound to the GridView
    public static String[] prgmNameList={"Maths","English","General Awareness","Reasoning"};
    /**
     * Four images in the same order as the four names: Maths first, Reasoning last.
     */
    public static int[] prgmImages={R.drawable.tutorialmaths, R.drawable.tutorialenglishlang,R.drawable.tutorialgeneralawerness,R.drawable.tutorialreasoning};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorials_subject_list_grid_view);
        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_for_subject);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        // The title is the subject followed by " TUTORIALS"; for example, "SSC EXAM" gives "SSC
        // EXAM TUTORIALS".
        getSupportActionBar().setTitle(LocalData.Tutorial_Subject+" TUTORIALS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TutorialsGridAdapter adapterViewAndroid=new TutorialsGridAdapter(this,prgmNameList,prgmImages);
        gridView=(GridView)findViewById(R.id.gridView3);
        gridView.setAdapter(adapterViewAndroid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // As on the category screen, the cell view is cast to TextView and its text is
                // shown in a long toast.
                Toast.makeText(getApplicationContext(),((TextView)view).getText(),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Reuses the category screen's menu resource; returning true lets the menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fragment_tutorial, menu);
        return true;
    }
}
