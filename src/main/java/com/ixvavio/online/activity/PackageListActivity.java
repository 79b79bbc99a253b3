/*
 * Shows the signed-in user's bought tests in a list and lets the user open one. onCreate sets up
 * the toolbar and reads the course and user ids from OfflineStorage. If a connection is present it
 * calls getPackagesList3. That method fetches tests with the stored bearer token and adds each one
 * to packagesList as bought. It then sets the adapter and a click handler that stores the test and
 * order ids in LocalData and shows CustomDialogClass to choose an instruction screen. An auth
 * failure clears the stored profile and opens LoginActivity. Two other loaders, getPackagesList
 * and getNewPackagesList, send a client-key header and keep only rows marked bought. The first
 * starts the second and getPackagesList3, so all three append to the same packagesList. Both the
 * up button and the back button go to MainActivity in a new, cleared task.
 */
package com.ixvavio.online.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.adapter.PackagesListAdapter;
import com.ixvavio.online.model.Packages;
import com.ixvavio.online.utility.ConnectionValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Read from OfflineStorage in onCreate and placed into the query strings of the two client-key
     * loaders.
     */
    public String courseId;
    String userId;
    private PackagesListAdapter adapter;
    /**
     * Shared by all three loaders; each one appends and none clears it, so chained loads produce
     * one combined list in the order the responses arrive.
     */
    private List<Packages> packagesList = new ArrayList<>();
    private ProgressDialog pDialog;
    /**
     * Created once in onCreate and reused for every click; Dialog runs its onCreate on the first
     * show.
     */
    CustomDialogClass cdd;
    /**
     * Set only by getPackagesList3; the other loaders use local queues that onDestroy does not
     * reach.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.listview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bought Tests");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        courseId = OfflineStorage.getInstance(this).getCourseId();
        userId = OfflineStorage.getInstance(this).getUserId();

        cdd = new CustomDialogClass();

        // When offline, only a toast appears and the list stays empty; nothing in this class
        // retries when the connection returns.
        if(!ConnectionValidator.isConnected(PackageListActivity.this)){
            Toast.makeText(PackageListActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }else {
            getPackagesList3();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Offline no request was sent, so there is no queue to stop.
        if (queue != null) {
            queue.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, so any selected menu item, the up arrow included, closes this
        // screen and starts MainActivity.
        finish();
        Intent intent = new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return true;
    }

    @Override
    public void onBackPressed() {
         // super is not called, so back does not pop this activity; CLEAR_TASK with NEW_TASK
         // replaces the whole task with a new MainActivity.
         Intent intent = new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Fetches packages from the first client-key endpoint, keeps the bought ones, then chains the
     * other two loaders.
     */
    private void getPackagesList() {
        // The last argument makes the dialog non-cancelable, so only the dismiss calls in the two
        // listeners close it.
        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Fetching data...", false, false);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://www.testportal.example/rest/api/course_admin.php?function=testId&id="+courseId+"&userId="+userId,
                new Response.Listener<JSONArray>() {


                    @Override
                    public void onResponse(JSONArray response) {
                        loading.dismiss();

                        // The try sits inside the loop, so a malformed row is skipped and the rows
                        // after it are still read.
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                Packages packages = new Packages();
                                packages.setPackageId(obj.getString("packageId"));
                                packages.setPackagePrice(obj.getString("packagePrice"));
                                packages.setPackageName(obj.getString("packageName"));
                                packages.setPackageTime(obj.getString("packageTime"));
                                packages.setTotalTest(obj.getString("totalTest"));
                                packages.setBought(obj.getString("bought"));
                                packages.setNewApiPackage("false");
                                // Only bought rows are kept; rows with "yes", "no" and "YES" add
                                // two entries.
                                if (obj.getString("bought").equalsIgnoreCase("yes")) {
                                    packagesList.add(packages);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Both requests start together and both append to packagesList; each
                        // replaces the adapter when it finishes, so the later reply decides the
                        // click behaviour.
                        getNewPackagesList();
                        getPackagesList3();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            String errorString = new String(networkResponse.data);
                            Log.e("error", errorString);
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Clientkey", "YOUR_CLIENT_KEY");
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1.0f));
        // A new queue is made for each call and is not stored, so onDestroy does not stop it.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Same parsing and filtering as getPackagesList against the second endpoint, but this one also
     * installs the adapter and the click handler.
     */
    private void getNewPackagesList() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://www.testportal.example/rest/apiv2/course_admin.php?function=testId&id="+courseId+"&userId="+userId,
                new Response.Listener<JSONArray>() {


                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                Packages packages = new Packages();
                                packages.setPackageId(obj.getString("packageId"));
                                packages.setPackagePrice(obj.getString("packagePrice"));
                                packages.setPackageName(obj.getString("packageName"));
                                packages.setPackageTime(obj.getString("packageTime"));
                                packages.setTotalTest(obj.getString("totalTest"));
                                packages.setBought(obj.getString("bought"));
                                // Rows from this endpoint are tagged "true"; the other loaders use
                                // "false" and "new", and the tag is passed on through
                                // LocalData.NEW_PACKAGE.
                                packages.setNewApiPackage("true");
                                if (obj.getString("bought").equalsIgnoreCase("yes")) {
                                    packagesList.add(packages);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is built over the whole shared list, so it also shows rows
                        // added earlier by getPackagesList.
                        adapter = new PackagesListAdapter(PackageListActivity.this, packagesList);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // i indexes packagesList directly; that holds because the adapter was
                            // given this same list.
                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                String packageId = packagesList.get(i).getPackageId();
                                String packagePurchased = packagesList.get(i).getBought();
                                // The next screen is started without extras, so the selection
                                // reaches it only through these static LocalData fields.
                                LocalData.PACKAGE_ID = packageId;
                                LocalData.PACKAGE_PURCHASED = packagePurchased;
                                LocalData.PACKAGE_PRICE = packagesList.get(i).getPackagePrice();
                                LocalData.UPDATED_PACKAGE_PRICE = packagesList.get(i).getPackagePrice();
                                LocalData.NEW_PACKAGE = packagesList.get(i).getNewApiPackage();
                                Intent intent = new Intent(PackageListActivity.this, PackageDetailsActivity.class);
                                startActivity(intent);
                            }

                        });
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Errors from this endpoint are only logged; the user sees no message.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            String errorString = new String(networkResponse.data);
                            Log.e("error", errorString);
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Clientkey", "YOUR_CLIENT_KEY");
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Loads the bought tests with the bearer token and makes the list open the view-choice dialog
     * on click.
     */
    private void getPackagesList3() {
        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Fetching data...", false, false);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://testportal.example/rest/apiv3/tests.php?test_id=",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        Log.d("kjhhkjk",response.toString());
                        JSONArray jsonArray = null;
                        try {
                            // A body without a "data" array throws to the catch below; the adapter
                            // is still installed, showing whatever the list already holds.
                            jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                Packages packages = new Packages();
                                packages.setPackageId(obj.getString("id"));
                                packages.setPackageName(obj.getString("name"));
                                packages.setOrderId(obj.getString("order_id"));
                                packages.setDuration(obj.getString("duration"));
                                packages.setTotalquestion(obj.getString("total_questions"));
                                packages.setAttemptLeft(obj.getString("attempts_left"));
                                // Each row is tagged "new" and marked bought.
                                packages.setNewApiPackage("new");
                                packages.setBought("YES");
                                // The global purchase flag is set for every row, so after any
                                // non-empty reply it stays "YES" for later screens.
                                LocalData.PACKAGE_PURCHASED = "YES";
                                packagesList.add(packages);
                                packagesList.size();
                                Log.d("glfjkgjfgf",String.valueOf(packagesList.size()));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs even after a parse failure, so rows parsed before the exception
                        // remain visible and clickable.
                        adapter = new PackagesListAdapter(PackageListActivity.this, packagesList);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                String packageId = packagesList.get(i).getPackageId();
                                LocalData.TEST_ID = packagesList.get(i).getPackageId();
                                LocalData.ORDER_ID = packagesList.get(i).getOrderId();
                                // The test, its order id and the paid-test flag are stored before
                                // the dialog opens, because both dialog buttons start screens with
                                // no extras.
                                LocalData.Free_Test = "no";
                                cdd.show();
                            }

                        });
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Volley reports HTTP 401 and 403 as AuthFailureError; the stored profile
                        // fields and the logged-in flag are cleared, and login opens in a new,
                        // cleared task.
                        if (error instanceof AuthFailureError){
                            OfflineStorage offlineStorage = OfflineStorage.getInstance(PackageListActivity.this);
                            offlineStorage.setUserName("");
                            offlineStorage.setPicUrl("");
                            offlineStorage.setContactNumber("");
                            offlineStorage.setFacebookID("");
                            offlineStorage.setUserLoggedIn(false);
                            offlineStorage.setUserLoggedInMode("");
                            offlineStorage.setMail("");
                            Intent intent = new Intent(PackageListActivity.this.getApplicationContext(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                        // The response body is still logged after the redirect to login, when the
                        // server sent one.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            String errorString = new String(networkResponse.data);
                            Log.e("error", errorString);
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(PackageListActivity.this).getToken());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1.0f));
        // Stored in the field so onDestroy can stop this queue.
        queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    /**
     * Stores the clicked package's id, purchase flag and API tag in LocalData, then opens
     * PackageDetailsActivity; it handles clicks only when registered as the list's listener.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String packageId = packagesList.get(i).getPackageId();
        String packagePurchased = packagesList.get(i).getBought();
        LocalData.PACKAGE_ID = packageId;
        LocalData.PACKAGE_PURCHASED = packagePurchased;
        LocalData.NEW_PACKAGE = packagesList.get(i).getNewApiPackage();
        Intent intent = new Intent(PackageListActivity.this, PackageDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * An inner class, so it can use the activity as its context and start activities from it.
     */
    class CustomDialogClass extends Dialog implements View.OnClickListener {
        public Button oldViewButton;
        public Button newViewButton;
        TextView dialogMessageTextview;
        public CustomDialogClass() {
            super(PackageListActivity.this);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ButterKnife.inject(this);
            // requestWindowFeature must come before setContentView, or the window rejects the
            // feature change.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.test_view_option_dialog);
            oldViewButton = (Button) findViewById(R.id.old_view);
            newViewButton = (Button) findViewById(R.id.new_view);
            dialogMessageTextview = (TextView) findViewById(R.id.dialog_info);
            dialogMessageTextview.setText("Please select one of the view :-");
            oldViewButton.setOnClickListener(this);
            newViewButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each button opens its own instruction screen and then closes the dialog; the test to
            // open was already written to LocalData by the list click.
            switch (view.getId()){
                case R.id.old_view:
                    Intent intent = new Intent(PackageListActivity.this, TestInstructionsActivity.class);
                    startActivity(intent);
                    dismiss();
                    break;
                case R.id.new_view:
                    Intent intent1 = new Intent(PackageListActivity.this, TestInstructionWebViewActivity.class);
                    startActivity(intent1);
                    dismiss();
                    break;
                // Any other clicked view just closes the dialog.
                default:
                    dismiss();
                    break;
            }
        }
    }
}
