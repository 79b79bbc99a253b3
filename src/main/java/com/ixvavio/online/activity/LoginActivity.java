/*
 * Sends the typed email and password as POST form fields and, on success, copies each profile
 * field and the token from the reply's "data" object into OfflineStorage. The logged-in flag and
 * mode are set and LocalData.Is_Subscribed mirrors the subscriber value before MainActivity starts
 * on a cleared task. On a 401 or 422 reply, the server's "message" is shown as a toast. The
 * connection check runs on each click, so a failed check can be retried by tapping again.
 */
package com.ixvavio.online.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.constants.CommonConstant;
import com.ixvavio.online.constants.NetworkConstant;
import com.ixvavio.online.constants.ToastMessage;
import com.ixvavio.online.utility.ConnectionValidator;
import com.ixvavio.online.utility.ProgessDialog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in with email and password. The reply's profile and token are stored, then
 * MainActivity starts as a fresh task.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Read only at send time by getParams, so the request carries whatever is typed when it goes
     * out.
     */
    private EditText mEditTextEmail, mEditTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEditTextEmail = (EditText) findViewById(R.id.email);
        mEditTextPassword = (EditText) findViewById(R.id.password);
        Button loginButton = (Button) findViewById(R.id.login_button);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked per tap; offline, nothing is queued and the user may tap again later.
                if (!ConnectionValidator.isConnected(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, ToastMessage.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    /**
     * Builds, queues and tracks one login POST per call; repeated taps queue separate requests.
     */
    private void login() {
        StringRequest request = new StringRequest(Request.Method.POST, NetworkConstant.LOGIN_USERNEW,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgessDialog.hideDialog();
                        try {
                            // Each getString throws on a missing key, so if for example "zip" is
                            // absent, id through state are already stored, the rest are not, and
                            // the screen stays on login.
                            JSONObject obj = new JSONObject(response).getJSONObject("data");
                            OfflineStorage offlineStorage = OfflineStorage.getInstance(LoginActivity.this);
                            offlineStorage.setUserId(obj.getString("id"));
                            offlineStorage.setUserName(obj.getString("name"));
                            offlineStorage.setMail(obj.getString("email"));
                            offlineStorage.setContactNumber(obj.getString("phone"));
                            offlineStorage.setAddress(obj.getString("address"));
                            offlineStorage.setCity(obj.getString("city"));
                            offlineStorage.setState(obj.getString("state"));
                            offlineStorage.setZip(obj.getString("zip"));
                            offlineStorage.setGender(obj.getString("gender"));
                            offlineStorage.setPicUrl(obj.getString("image"));
                            offlineStorage.setWalletPointe(obj.getString("wallet_points"));
                            offlineStorage.setToken(obj.getString("token"));
                            offlineStorage.setSubscriber(obj.getString("subscriber"));
                            // The flag and mode are set only after every field above parsed, so a
                            // partial reply never marks the user signed in.
                            offlineStorage.setUserLoggedIn(true);
                            offlineStorage.setUserLoggedInMode(CommonConstant.MODE_CUSTOM);
                            LocalData.Is_Subscribed = obj.getString("subscriber");

                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // Starting MainActivity on a cleared task, plus finish(), means Back
                            // from home leaves the app instead of returning here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgessDialog.hideDialog();
                // networkResponse is null for timeouts and connection failures, so those close the
                // dialog with no message.
                NetworkResponse networkResponse = error.networkResponse;
                // Only 401 (wrong credentials) and 422 (missing fields) carry a message to show.
                if (networkResponse != null && networkResponse.data != null
                        && (networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
                        || networkResponse.statusCode == 422)) {
                    try {
                        // The error body is decoded with the platform default charset and must be
                        // JSON with a "message" key.
                        JSONObject j = new JSONObject(new String(networkResponse.data));
                        String message = j.getString("message");
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        // an unparsable error body is ignored
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", mEditTextEmail.getText().toString());
                params.put("password", mEditTextPassword.getText().toString());
                return params;
            }
        };
        // 60-second timeout, no retries, multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        Volley.newRequestQueue(this).add(request);
        // Callbacks run on the main thread after this returns, so the dialog is shown before any
        // callback hides it.
        ProgessDialog.showDialog(this);
    }
}
