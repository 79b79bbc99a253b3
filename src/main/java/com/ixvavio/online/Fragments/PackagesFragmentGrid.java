/*
 * Lists a course's packages in a grid and opens a package's details when one is tapped.
 * onCreateView reads the course and user ids from OfflineStorage, finds the grid and calls
 * getPackagesList3, which sends one Volley request. Its answer refills packagesList, builds a new
 * PackageGridAdapter and installs a click handler. A tap copies the chosen package's fields into
 * static LocalData fields, then opens PackageDetailsActivity for items tagged "new" and shows
 * oldPackageAlert for all others. getPackagesList and getNewPackagesList chain two array requests
 * into the same list; the first starts the second once it has parsed its answer.
 */
package com.ixvavio.online.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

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
import com.ixvavio.online.activity.LoginActivity;
import com.ixvavio.online.activity.PackageDetailsActivity;
import com.ixvavio.online.adapter.PackageGridAdapter;
import com.ixvavio.online.model.Packages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagesFragmentGrid extends Fragment {

    private ProgressDialog pDialog;
    /**
     * Read from OfflineStorage in onCreateView and concatenated into every request URL. A null id
     * would be appended as the text "null".
     */
    public String courseId;
    /**
     * Backs the grid and both click handlers. A tapped position indexes straight into this list,
     * so it must hold exactly what the current adapter shows.
     */
    private List<Packages> packagesList = new ArrayList<>();
    private List<Packages> packagesList1 = new ArrayList<>();
    private List<Packages> packagesList2 = new ArrayList<>();
    JsonObjectRequest request;
    /**
     * Replaced by a new adapter on each successful answer rather than updated in place.
     */
    private PackageGridAdapter adapter;
    String userId;
    GridView grid;
    /**
     * Holds the queue created by getPackagesList3, which onCreateView calls, so it is set by the
     * time onDestroyView stops it. The other two fetches create queues of their own that are held
     * only in local variables.
     */
    RequestQueue queue;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_packages_grid, container, false);
        // Both ids must be read before the fetch starts, because the request URLs are built from
        // these fields when the fetch method runs.
        courseId=OfflineStorage.getInstance(getContext()).getCourseId();
        userId=OfflineStorage.getInstance(getContext()).getUserId();
        // The grid must be found before the fetch starts, since the response listener sets its
        // adapter and click handler.
        grid=(GridView) rootView.findViewById(R.id.gridView);
        getPackagesList3();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's fetch is done with; a recreated view starts a new queue.
        queue.stop();
    }

    /**
     * First step of the two-request chain. It fetches a JSON array behind a progress dialog and
     * keeps the items whose "bought" value is not "yes" (case ignored). On success it calls
     * getNewPackagesList, which appends to the same list and then draws the grid. The dialog is
     * dismissed on both the success path and the error path.
     */
    private void getPackagesList() {

        // The final false makes the dialog non-cancelable, so it stays until the response or error
        // listener dismisses it.
        final ProgressDialog loading = ProgressDialog.show(getContext(), "Please wait...", "Fetching data...", false, false);
        String uri = "https://www.backend.example/rest/api/course_admin.php?function=testId&id=" + courseId +
                "&userId=" + userId;

        // This constructor sends a GET and expects the body to be a top-level JSON array.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(uri, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.d("ftrtr1", response.toString());
                loading.dismiss();
                // The list is not cleared here, so each call appends to what is already there.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // If any field read below is missing, getString throws JSONException and
                        // only that item is skipped; the loop continues with the next index.
                        JSONObject obj = response.getJSONObject(i);
                        Packages pk = new Packages();
                        pk.setPackageId(obj.getString("packageId"));
                        pk.setPackagePrice(obj.getString("packagePrice"));
                        pk.setPackageName(obj.getString("packageName"));
                        pk.setPackageTime(obj.getString("packageTime"));
                        pk.setTotalTest(obj.getString("totalTest"));
                        pk.setNewApiPackage("false");
                        pk.setBought(obj.getString("bought"));
                        pk.setPackageVersion("old");
                        // Example: "yes" or "YES" drops the item, while "no" or any other value
                        // keeps it. A missing "bought" key has already thrown at the setter above,
                        // so that item is skipped as well.
                        if (!obj.getString("bought").equalsIgnoreCase("yes"))
                            packagesList.add(pk);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after the loop and only on success, so the second request's items
                // land after this one's in packagesList.
                getNewPackagesList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ftrtr1", error.toString());
                // An auth failure clears the stored profile fields and the logged-in flag, then
                // opens LoginActivity. NEW_TASK together with CLEAR_TASK replaces the current
                // task, so Back does not return here.
                if (error instanceof AuthFailureError) {
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setUserName("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setPicUrl("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setContactNumber("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setFacebookID("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setUserLoggedIn(false);
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setUserLoggedInMode("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setMail("");
                    Intent intent = new Intent(PackagesFragmentGrid.this.getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                // Dismissed for every kind of error, after the login redirect (if any) has been
                // started.
                loading.dismiss();
                // networkResponse is null when no HTTP response reached Volley, so the body is
                // logged only when a server actually replied.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String body;
                    // Decoded with the platform default charset.
                    body = new String(networkResponse.data);
                    Log.e("error", body);
                }
            }

        }) {

            // Every call sends the same fixed Clientkey header; no user token is added to this
            // request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Clientkey", "YOUR_CLIENT_KEY");
                return params;
            }

            // Declares the content type only. A GET built with this constructor carries no body.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Timeout of 500000 ms, zero retries, backoff multiplier 1: a single attempt that may wait
        // about 8.3 minutes.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1));

        // A new queue on every call, kept only in this local variable.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(jsonArrayRequest);


    }

    /**
     * Second step of the chain. It sends the same query to the other endpoint and appends the
     * unbought items, tagged "true", to packagesList. Only then does it build the grid from the
     * combined list. It shows no dialog of its own, because getPackagesList dismisses its dialog
     * before calling this.
     */
    private void getNewPackagesList() {

        String uri = "https://www.backend.example/rest/apiv2/course_admin.php?function=testId&id=" + courseId +
                "&userId=" + userId;

        JsonArrayRequest jsonArrayRequest2 = new JsonArrayRequest(uri, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.d("ftrtr2", response.toString());
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        Packages pk = new Packages();
                        pk.setPackageId(obj.getString("packageId"));
                        pk.setPackagePrice(obj.getString("packagePrice"));
                        pk.setPackageName(obj.getString("packageName"));
                        pk.setPackageTime(obj.getString("packageTime"));
                        pk.setNewApiPackage("true");
                        pk.setTotalTest(obj.getString("totalTest"));
                        pk.setBought(obj.getString("bought"));
                        // Items from this endpoint also get version "old"; only the newApiPackage
                        // tag differs from the first step.
                        pk.setPackageVersion("old");
                        if (!obj.getString("bought").equalsIgnoreCase("yes"))

                            packagesList.add(pk);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is created only after this second answer, so it covers both steps'
                // items. If this request fails, no adapter is set by this chain.
                adapter = new PackageGridAdapter(getContext(), packagesList);
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                            // position indexes packagesList directly. This matches the grid only
                            // because the adapter was built from this same list.
                            String packageId = packagesList.get(position).getPackageId();
                            String packagePurchased = packagesList.get(position).getBought();
                            // These static LocalData fields carry the tapped package to the next
                            // screen, and every tap overwrites them.
                            LocalData.PACKAGE_ID = packageId;
                            LocalData.PACKAGE_PURCHASED = packagePurchased;
                            LocalData.Package_Name= packagesList.get(position).getPackageName();
                            LocalData.Package_Description= packagesList.get(position).getPackageDescription();
                            LocalData.Package_Validity=packagesList.get(position).getPackageTime();
                            LocalData.Package_TotalTests= packagesList.get(position).getTotalTest();
                            LocalData.PACKAGE_PRICE = packagesList.get(position).getPackagePrice();
                            LocalData.NEW_PACKAGE=packagesList.get(position).getNewApiPackage();
                            LocalData.UPDATED_PACKAGE_PRICE=packagesList.get(position).getPackagePrice();
                            // Items this chain adds carry "false" or "true", so tapping one of
                            // them shows oldPackageAlert. Only items tagged "new" by
                            // getPackagesList3 open the details screen.
                            if (LocalData.NEW_PACKAGE.equals("new")) {
                                Intent intent = new Intent(getContext(), PackageDetailsActivity.class);
                                startActivity(intent);
                            } else {
                                oldPackageAlert();
                            }
                    }
                });
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ftrtr2", error.toString());
                // The same logout and redirect as in getPackagesList. This step has no dialog to
                // dismiss.
                if (error instanceof AuthFailureError) {
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setUserName("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setPicUrl("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setContactNumber("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setFacebookID("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setUserLoggedIn(false);
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setUserLoggedInMode("");
                    OfflineStorage.getInstance(PackagesFragmentGrid.this.getContext())
                            .setMail("");
                    Intent intent = new Intent(PackagesFragmentGrid.this.getContext(), LoginActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);


                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String body;
                    body = new String(networkResponse.data);
                    Log.e("error", body);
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
        // The same single attempt with a 500000 ms timeout as the first step.
        jsonArrayRequest2.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1));

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(jsonArrayRequest2);

    }

    /**
     * Current fetch: one GET whose JSON object holds a "data" array. Every parsed package is
     * tagged "new", marked unbought and put in packagesList, which it refills on each answer.
     */
    private void getPackagesList3() {

        // Only courseId goes into the URL; the user is identified by the bearer token header
        // instead of a query parameter.
        JsonObjectRequest packagesRequest = new JsonObjectRequest(Request.Method.GET, "https://backend.example/rest/apiv3/packages.php?exam_id="+courseId ,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("ftrtr3", response.toString());
                        // Clearing before parsing makes a repeated answer replace the grid's items
                        // rather than duplicate them.
                        packagesList.clear();
                        // One try wraps the whole loop. A missing key in any item ends parsing at
                        // that item, and the items before it stay in the list. A missing "data"
                        // array leaves the list empty.
                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                Packages pk = new Packages();
                                pk.setPackageId(obj.getString("id"));
                                pk.setPackagePrice(obj.getString("price"));
                                pk.setPackageName(obj.getString("name"));
                                // valid_months is stored as the package time, which the tap
                                // handler later copies into Package_Validity.
                                pk.setPackageTime(obj.getString("valid_months"));
                                pk.setTotalTest(obj.getString("total_tests"));
                                pk.setNewApiPackage("new");
                                pk.setFree_test_id(obj.getString("free_test_id"));
                                pk.setPackageDescription(obj.getString("description"));
                                // free_test is reduced to a flag. A missing key or the text "null"
                                // gives "null", and any other value gives "available". With
                                // Android's org.json, getString on a JSON null also returns
                                // "null", so that case falls into the first branch.
                                if (obj.has("free_test")) {
                                    if (obj.getString("free_test").equals("null")) {
                                        pk.setFree_test("null");
                                    } else {
                                        pk.setFree_test("available");
                                    }
                                } else {
                                    pk.setFree_test("null");
                                }
                                pk.setPackageVersion("new");
                                pk.setBought("no");
                                // Written inside the loop, so it only changes when at least one
                                // item parses. The tap handler sets it again anyway.
                                LocalData.PACKAGE_PURCHASED= "no";
                                packagesList.add(pk);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is built after the try, so the grid is shown even when
                        // parsing stopped early, with whatever the list holds at that point.
                        adapter = new PackageGridAdapter(getContext(), packagesList);
                        grid.setAdapter(adapter);
                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                 String packageId = packagesList.get(position).getPackageId();
                                 // Every package from this fetch is treated as unbought, whatever
                                 // the server returned.
                                 String packagePurchased = "no";
                                LocalData.PACKAGE_ID = packageId;
                                LocalData.PACKAGE_PURCHASED = packagePurchased;
                                LocalData.PACKAGE_PRICE = packagesList.get(position).getPackagePrice();
                                    LocalData.NEW_PACKAGE=packagesList.get(position).getNewApiPackage();
                                    LocalData.Package_Name= packagesList.get(position).getPackageName();
                                    LocalData.Package_Description= packagesList.get(position).getPackageDescription();
                                LocalData.UPDATED_PACKAGE_PRICE=packagesList.get(position).getPackagePrice();
                                LocalData.Package_Validity=packagesList.get(position).getPackageTime();
                                LocalData.Package_TotalTests= packagesList.get(position).getTotalTest();
                                    // Every item this fetch adds is tagged "new", so a tap on one
                                    // of them opens PackageDetailsActivity.
                                    if (LocalData.NEW_PACKAGE.equals("new")) {
                                        Intent intent = new Intent(getContext(), PackageDetailsActivity.class);


                                        startActivity(intent);
                                    } else {
                                        oldPackageAlert();
                                    }
                                }
                        });
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No auth-failure handling here; any error only produces a log entry and a toast.
                Log.d("ftrtr3", error.toString());
                // The grid's context, as the fragment may be detached by the time an error comes.
                Toast.makeText(grid.getContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The token is read when Volley asks for the headers, so a token stored after the
                // request was queued is still used.
                String bearerToken = OfflineStorage.getInstance(getActivity()).getToken();
                params.put("X-Bearer-Token", bearerToken);
                return params;
            }
        };
        packagesRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1));
        // Kept in the field so that onDestroyView can stop it.
        queue = Volley.newRequestQueue(getContext());
        queue.add(packagesRequest);
    }

    /**
     * Shows a notice with a single OK button that only closes the dialog. No package data or
     * LocalData field changes here.
     */
    private void oldPackageAlert()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Important Notice");
        alertDialog.setMessage("Old Package Are Removed!Please call Below Number\n+910000000000, 0000000001, 0000000002,0000000003, 0000000000 ");
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
        alertDialog.show();
    }

}
