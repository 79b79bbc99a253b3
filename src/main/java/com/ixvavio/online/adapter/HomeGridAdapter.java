/*
 * Builds one cell per entry of the parallel name and icon arrays for the home grid and dispatches
 * each click by the cell's exact name. Names open other screens, replace MainActivity's container
 * with TutorialFragment, open web pages in an external app, or fetch subscription packages. That
 * fetch sends the stored token, shows the reply's packages in a grid inside a dialog, and on an
 * authentication failure clears the stored profile and opens LoginActivity as a new task.
 */
package com.ixvavio.online.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvavio.online.Fragments.TutorialFragment;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.activity.ChatActivity;
import com.ixvavio.online.activity.ExamPatternsActivity;
import com.ixvavio.online.activity.LoginActivity;
import com.ixvavio.online.activity.MyCoursesActivity;
import com.ixvavio.online.activity.PackageListActivity;
import com.ixvavio.online.activity.ProfileActivity;
import com.ixvavio.online.constants.NetworkConstant;
import com.ixvavio.online.model.SubscriptionPackagesModel;
import com.ixvavio.online.utility.ProgessDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home grid: HomeFragment's parallel name and icon arrays, one cell each. A click acts on the
 * cell's name; KLA IAS, Prime and Help do nothing.
 */
public class HomeGridAdapter extends BaseAdapter {

	/**
	 * Cell labels, which also select each click's action; imageId must be at least as long.
	 */
	String[] result;
	/**
	 * Must be an AppCompatActivity with an R.id.container view for the "Videos" branch to work.
	 */
	Context context1;
	int[] imageId;
	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater = null;

	public HomeGridAdapter(Context mainActivity, String[] prgmNameList,
			int[] prgmImages) {
		context1 = mainActivity;
		result = prgmNameList;
		imageId = prgmImages;
		inflater = (LayoutInflater) context1.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The cell count comes from the names alone; a shorter icon array would fail at that
		// position in getView.
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the name, so callers must index result themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a cell's views only while getView builds that cell; it is not attached to the view, so
	 * nothing is reused.
	 */
	public class Holder
	{
		TextView tv;
		ImageView img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored: every call inflates a fresh cell and sets its own click
		// listener.
		Holder holder = new Holder();
		View rowView;
		rowView = inflater.inflate(R.layout.tutorials_grid_items, null);
		holder.tv = (TextView) rowView.findViewById(R.id.textView1);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);

		holder.tv.setText(result[position]);
		holder.img.setImageResource(imageId[position]);

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matching is by exact, case-sensitive label; any label with no branch below does
				// nothing when clicked.
				if ("Online Test".equals(result[position])) {
					Intent intent = new Intent(context1, PackageListActivity.class);
					context1.startActivity(intent);
				} else if ("Videos".equals(result[position])) {
					// MainActivity's container; Back pops the home grid again.
					((AppCompatActivity) context1).getSupportFragmentManager().beginTransaction()
							.replace(R.id.container, new TutorialFragment())
							.addToBackStack(null)
							.commit();
				} else if ("Current Affairs".equals(result[position])) {
					String url = "https://www.examportal.example/current-affairs/daily-current-affairs/";
					// ACTION_VIEW with an https address lets the system pick a browser, so the
					// page opens outside the app.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					context1.startActivity(i);
				} else if ("Books".equals(result[position])) {
					String url = "https://www.publisher.example";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					context1.startActivity(i);
				} else if ("Chat".equals(result[position])) {
					Intent intent = new Intent(context1, ChatActivity.class);
					context1.startActivity(intent);
				} else if ("Exam Pattern".equals(result[position])) {
					Intent intent = new Intent(context1, ExamPatternsActivity.class);
					context1.startActivity(intent);
				} else if ("Courses".equals(result[position])) {
					Intent intent = new Intent(context1, MyCoursesActivity.class);
					context1.startActivity(intent);
				} else if ("Profile".equals(result[position])) {
					Intent intent = new Intent(context1, ProfileActivity.class);
					context1.startActivity(intent);
				} else if ("Subscription".equals(result[position])) {
					// Each tap sends a new request and shows a new dialog when it answers.
					getSubscriptionPackages();
				}
			}
		});
		return rowView;
	}

	/**
	 * Loads the subscription packages and shows them in a dialog holding a grid.
	 */
	private void getSubscriptionPackages() {

		// No body argument here, so this constructor's GET is decided by the first argument.
		JsonObjectRequest subscriptionRequest = new JsonObjectRequest(Request.Method.GET, NetworkConstant.Subscription_Package,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						ProgessDialog.hideDialog();
						List<SubscriptionPackagesModel> subscriptionList = new ArrayList<>();
						try {
							// On a parse error the loop stops, and the dialog still opens with the
							// packages read so far.
							JSONArray jsonArray = response.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								SubscriptionPackagesModel model = new SubscriptionPackagesModel();
								model.setPackageId(obj.getString("id"));
								model.setPackageName(obj.getString("name"));
								model.setPackagePrice(obj.getString("price"));
								model.setPackageDescription(obj.getString("description"));
								subscriptionList.add(model);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The packages grid layout is reused as the dialog's content; only its
						// gridView is used.
						View gridLayout = inflater.inflate(R.layout.fragment_packages_grid, null);
						GridView grid = (GridView) gridLayout.findViewById(R.id.gridView);
						grid.setAdapter(new SubscriptionPackageGridAdapter(context1, subscriptionList));

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(context1);
						alertDialog.setTitle("Subscription");
						alertDialog.setView(gridLayout);
						// A null listener makes Close just dismiss the dialog.
						alertDialog.setNegativeButton("Close", null);
						alertDialog.show();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgessDialog.hideDialog();
				// Volley reports 401 and 403 replies as AuthFailureError; the token header is not
				// changed here.
				if (error instanceof AuthFailureError) {
					OfflineStorage offlineStorage = OfflineStorage.getInstance(context1);
					offlineStorage.setUserName("");
					offlineStorage.setPicUrl("");
					offlineStorage.setContactNumber("");
					offlineStorage.setFacebookID("");
					offlineStorage.setUserLoggedIn(false);
					offlineStorage.setUserLoggedInMode("");
					offlineStorage.setMail("");
					Intent intent = new Intent(context1.getApplicationContext(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
							Intent.FLAG_ACTIVITY_NEW_TASK);
					context1.startActivity(intent);
				}
				// Runs for every error with a reply, the auth case included, and logs the body
				// decoded with the default charset.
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
				params.put("X-Bearer-Token", OfflineStorage.getInstance(context1).getToken());
				return params;
			}
		};
		// 500000 ms is 500 seconds for the single attempt, with 0 retries and multiplier 1.
		subscriptionRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));

		// A new queue is created for each fetch.
		RequestQueue requestQueue = Volley.newRequestQueue(context1);
		requestQueue.add(subscriptionRequest);
		// Callbacks come on the main thread after this returns, so the dialog is already up when
		// they hide it.
		ProgessDialog.showDialog(context1);
	}
}
