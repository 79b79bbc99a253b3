/*
 * Shows six tappable course tiles and opens ExamPatternDetailsActivity with a "course" extra that
 * names the tapped tile's course. onCreate binds the toolbar, titles it and enables the up arrow,
 * then gives each tile its own click listener. Any options item finishes the screen.
 */
package com.ixvavio.online.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvavio.online.R;

public class ExamPatternsActivity extends AppCompatActivity {
    /**
     * Six tile layouts, each bound in onCreate to one fixed course key.
     */
    RelativeLayout r11,r12,r21,r22,r31,r32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_pattern);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
       r11=(RelativeLayout)findViewById(R.id.r11);
       r12=(RelativeLayout)findViewById(R.id.r12);
       r21=(RelativeLayout)findViewById(R.id.r21);
       r22=(RelativeLayout)findViewById(R.id.r22);
       r31=(RelativeLayout)findViewById(R.id.r31);
       r32=(RelativeLayout)findViewById(R.id.r32);



        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // A fixed title replaces the activity label shown by the support action bar.
        getSupportActionBar().setTitle("Courses");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Keys are lowercase strings passed as they are, so the detail screen must match them
        // exactly; for example, tapping r12 sends "railway-cbt".
        r11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(ExamPatternsActivity.this, ExamPatternDetailsActivity.class);
                intent.putExtra("course","ssc");
                startActivity(intent);
            }
        });

        r12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ExamPatternsActivity.this, ExamPatternDetailsActivity.class);
                intent.putExtra("course","railway-cbt");
                startActivity(intent);
            }
        });
        r21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ExamPatternsActivity.this, ExamPatternDetailsActivity.class);
                intent.putExtra("course","ibps");
                startActivity(intent);
            }
        });
        r22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(ExamPatternsActivity.this, ExamPatternDetailsActivity.class);
                intent.putExtra("course","si");
                startActivity(intent);
            }
        });
        r31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ExamPatternsActivity.this, ExamPatternDetailsActivity.class);
                intent.putExtra("course","insurance");
                startActivity(intent);
            }
        });
        r32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ExamPatternsActivity.this, ExamPatternDetailsActivity.class);
                intent.putExtra("course","sbi");
                startActivity(intent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
