/*
 * Fetches the exam list with the stored token and fills two parallel lists, ids and names, shown
 * through an ArrayAdapter. Tapping a row stores that row's id and name in OfflineStorage, hides
 * the list and puts PackagesFragmentGrid in the container on the back stack. onBackPressed pops
 * that entry and shows the list again, and the Up arrow goes through onBackPressed too. An
 * authentication failure clears the stored profile and opens LoginActivity as a new task.
 */
package com.ixvavio.online.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvavio.online.Fragments.PackagesFragmentGrid;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.constants.NetworkConstant;
import com.ixvavio.online.constants.ToastMessage;
import com.ixvavio.online.utility.ConnectionValidator;
import com.ixvavio.online.utility.ProgessDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the exams. A tap stores the exam as the course and shows its packages
 * (PackagesFragmentGrid reads the course id from OfflineStorage) in place of the list; Back
 * returns to the list.
 */
public class MyCoursesActivity extends AppCompatActivity {

    /**
     * Hidden while packages are shown and made visible again by onBackPressed.
     */
    ListView listView;
    /**
     * Index-aligned with courseNames: row i of the list is courseIds[i] and courseNames[i].
     */
    private List<String> courseIds = new ArrayList<>();
    private List<String> courseNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_courses);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.courses_list);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Courses");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes both lists, which stay aligned because the response loop
                // appends to them in pairs.
                OfflineStorage.getInstance(MyCoursesActivity.this).setCourseId(courseIds.get(position));
                OfflineStorage.getInstance(MyCoursesActivity.this).setCourseName(courseNames.get(position));
                // The list is hidden rather than removed, so it is still filled when Back shows it
                // again.
                listView.setVisibility(View.GONE);
                // addToBackStack is what gives onBackPressed an entry to count, and so how it
                // knows packages are showing.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.courses_container, new PackagesFragmentGrid())
                        .addToBackStack(null)
                        .commit();
            }
        });

        if (!ConnectionValidator.isConnected(this)) {
            Toast.makeText(this, ToastMessage.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        } else {
            // getCourses runs once per creation; offline, only a toast is shown and the list stays
            // empty.
            getCourses();
        }
    }

    private void getCourses() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, NetworkConstant.GET_COURSES, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ProgessDialog.hideDialog();
                        try {
                            // Rows are appended, never cleared; a missing "data" array or key
                            // stops the loop, keeping the pairs added so far.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                courseIds.add(obj.getString("id"));
                                courseNames.add(obj.getString("name"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Set even after a parse error, so rows read before it still appear; with
                        // none, the list is empty.
                        listView.setAdapter(new ArrayAdapter<String>(MyCoursesActivity.this,
                                android.R.layout.simple_list_item_1, courseNames));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgessDialog.hideDialog();
                // Volley maps 401 and 403 replies to AuthFailureError; any other failure only
                // closes the dialog.
                if (error instanceof AuthFailureError) {
                    OfflineStorage offlineStorage = OfflineStorage.getInstance(MyCoursesActivity.this);
                    offlineStorage.setUserName("");
                    offlineStorage.setPicUrl("");
                    offlineStorage.setContactNumber("");
                    offlineStorage.setFacebookID("");
                    offlineStorage.setUserLoggedIn(false);
                    offlineStorage.setUserLoggedInMode("");
                    offlineStorage.setMail("");
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK drops this screen and those below it, so Back does
                    // not return here.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(MyCoursesActivity.this).getToken());
                return params;
            }
        };
        // 60-second timeout, 0 retries, multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        Volley.newRequestQueue(this).add(request);
        ProgessDialog.showDialog(this);
    }

    @Override
    public void onBackPressed() {
        // With packages shown, Back brings the exam list back.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack runs asynchronously, but the list is shown at once, so it reappears as
            // the fragment is removed.
            getSupportFragmentManager().popBackStack();
            listView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routing Up through onBackPressed means Up from the packages view returns to the list
        // instead of closing the screen.
        onBackPressed();
        return true;
    }
}
