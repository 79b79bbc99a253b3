/*
 * Shows a grid of exam categories, each a name with a matching image, and answers a tap only with
 * a toast of that cell's text.
 */
package com.ixvavio.online.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavio.online.R;
import com.ixvavio.online.adapter.TutorialsGridAdapter;

public class TutorialCategoryActivity extends AppCompatActivity {

    GridView gridView;
    // Names and images bound to the GridView
    public static String[] prgmNameList={"SSC EXAM","UPSC EXAM","INSURANCE EXAM","BANK EXAM","RAILWAY EXAM","STATE POLICE EXAM", "STATE PCS", "DSSSB EXAM"};
    /**
     * Matched by index with prgmNameList: the i-th image goes with the i-th name, so both arrays
     * need the same length and order.
     */
    public static int[] prgmImages={R.drawable.tutorialsscexam,R.drawable.tutorialupscexam,R.drawable.tutorialinsurance,R.drawable.tutorialbank,R.drawable.tutorialrailwayexam,R.drawable.tutorialpoliceexam,R.drawable.tutorialstatepcs,R.drawable.tutorialdsssb};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_fragment_tutorial);

        TutorialsGridAdapter adapterViewAndroid=new TutorialsGridAdapter(this,prgmNameList,prgmImages);
        gridView=(GridView)findViewById(R.id.gridView2);
        gridView.setAdapter(adapterViewAndroid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked cell's view is cast to TextView, which depends on the adapter
                // producing TextView cells; its text is shown in a long toast.
                Toast.makeText(getApplicationContext(),((TextView)view).getText(),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Returning true lets the inflated menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fragment_tutorial, menu);
        return true;
    }
}
