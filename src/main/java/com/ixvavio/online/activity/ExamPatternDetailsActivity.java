/*
 * Shows one exam's pattern by GETting EXAM_PATTERNS with the "course" extra appended, sending the
 * stored token in an X-Bearer-Token header. On success the toolbar takes the exam's name and the
 * text view renders the HTML pattern. When authentication fails, the stored profile and logged-in
 * flag are cleared and LoginActivity opens as a new task. The progress dialog is shown after
 * queuing and hidden by whichever callback runs.
 */
package com.ixvavio.online.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.constants.NetworkConstant;
import com.ixvavio.online.constants.ToastMessage;
import com.ixvavio.online.utility.ConnectionValidator;
import com.ixvavio.online.utility.ProgessDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the pattern of the exam whose slug ExamPatternsActivity sends under "course", as the
 * server answers it for that slug.
 */
public class ExamPatternDetailsActivity extends AppCompatActivity {

    /**
     * Filled by the response callback, so it must be found in onCreate before the request is sent.
     */
    TextView textPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_pattern_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        textPattern = (TextView) findViewById(R.id.text_pattern);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectionValidator.isConnected(this)) {
            Toast.makeText(this, ToastMessage.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        } else {
            // The slug is appended directly to EXAM_PATTERNS, so the constant must end where the
            // slug belongs.
            getExamPattern(getIntent().getStringExtra("course"));
        }
    }

    private void getExamPattern(String course) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, NetworkConstant.EXAM_PATTERNS + course, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ProgessDialog.hideDialog();
                        try {
                            // The reply must hold a "data" object with "name" and "pattern"
                            // strings; a missing key skips the rest, leaving an untitled, empty
                            // screen.
                            JSONObject data = response.getJSONObject("data");
                            getSupportActionBar().setTitle(data.getString("name"));
                            // Html.fromHtml turns the server's markup into styled text, so tags in
                            // "pattern" render rather than showing as text.
                            textPattern.setText(Html.fromHtml(data.getString("pattern")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgessDialog.hideDialog();
                // Volley reports a 401 or 403 reply as AuthFailureError; other errors only close
                // the dialog.
                if (error instanceof AuthFailureError) {
                    OfflineStorage offlineStorage = OfflineStorage.getInstance(ExamPatternDetailsActivity.this);
                    offlineStorage.setUserName("");
                    offlineStorage.setPicUrl("");
                    offlineStorage.setContactNumber("");
                    offlineStorage.setFacebookID("");
                    // Marks the user signed out, so MainActivity sends a later launch to
                    // LoginActivity.
                    offlineStorage.setUserLoggedIn(false);
                    offlineStorage.setUserLoggedInMode("");
                    offlineStorage.setMail("");
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every screen under login, so Back cannot
                    // return to this page.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(ExamPatternDetailsActivity.this).getToken());
                return params;
            }
        };
        // 60-second timeout, 0 retries, multiplier 1: a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        Volley.newRequestQueue(this).add(request);
        ProgessDialog.showDialog(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, Up included, closes the screen.
        finish();
        return true;
    }
}
