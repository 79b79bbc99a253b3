/*
 * Lets the user edit the stored profile and picture, then sends the edits to the server as one
 * multipart POST through Volley. onCreate creates the request queue, looks up the views in
 * initializeId, then calls setListners. setListners fills the fields from OfflineStorage, checks
 * the matching gender button and wires the submit and picture handlers. That order matters because
 * setListners uses the view fields that initializeId sets. A picture picked in onActivityResult is
 * kept in bitmap with imagePicked set, and getByteData attaches it as a JPEG when the request body
 * is built.
 */
package com.ixvavio.online.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.utility.VolleyMultipartRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {

    private EditText mEditTextName, mEditTextMobileNo, mEditTextAddress, mEditTextstate, mEditTextCity, mEditTextZip;

    private Button mButtonSubmit;

    private String address, image,emailid, firstname, lastname;
    private RadioButton radioButton;
    private RadioGroup radioGroup;

    private String dateofbirth;
    /**
     * Full-size image decoded from the last successful pick; it stays null until then and is read
     * only by getByteData.
     */
    private Bitmap bitmap;

    private String Limage;
    private String radval;

    private String Authtoken;
    private String mobileno;
    private ImageView mImageViewProfilePic;

    private SharedPreferences mSharedPreferences;
    private RequestQueue requestQueue;

    private RadioButton genderMale, genderFemale, genderother;
    /**
     * Gender read from storage; it is used only to preselect a radio button, while the value sent
     * comes from radiovalue.
     */
    private String gender = "";
    private String profilrpic = "";

    /**
     * Sent as the "gender" parameter. It stays "" if no button is checked at submit time, and it
     * keeps its last value across repeated submits.
     */
    private String radiovalue = "";
    /**
     * Set on any OK result for request code 1, even if decoding then fails, so getByteData also
     * requires bitmap to be non-null.
     */
    boolean imagePicked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Each activity gets its own queue, which onDestroy stops.
        requestQueue = Volley.newRequestQueue(this);

        // Must run before setListners, which dereferences every view field looked up here.
        initializeId();
        setListners();

    }

    private void initializeId() {
        mButtonSubmit = (Button) findViewById(R.id.updatebutton);
        mEditTextName = (EditText) findViewById(R.id.userName);
        mEditTextAddress = (EditText) findViewById(R.id.addres);
        genderMale = (RadioButton) findViewById(R.id.radioMale);
        genderFemale = (RadioButton) findViewById(R.id.radioFemale);
        genderother = (RadioButton) findViewById(R.id.radioOther);
        radioGroup = (RadioGroup) findViewById(R.id.gedmalfem);

        mEditTextMobileNo = (EditText) findViewById(R.id.phone);
        mEditTextstate = (EditText) findViewById(R.id.state);
        mEditTextCity = (EditText) findViewById(R.id.city);
        mEditTextZip = (EditText) findViewById(R.id.zip);

        mImageViewProfilePic = (ImageView) findViewById(R.id.profilePic);
    }

    private void setListners() {
        // Final so the submit listener can fall back to the stored gender.
        final OfflineStorage offlineStorage = OfflineStorage.getInstance(this);

        mEditTextName.setText(offlineStorage.getUserName());
        mEditTextMobileNo.setText(offlineStorage.getContactNumber());
        mEditTextAddress.setText(offlineStorage.getAddress());

        mEditTextCity.setText(offlineStorage.getCity());
        mEditTextZip.setText(offlineStorage.getZip());
        mEditTextstate.setText(offlineStorage.getState());

        // An empty string means no stored picture, and the Picasso load is skipped.
        profilrpic = offlineStorage.getPicUrl();

        gender = offlineStorage.getGender();
        Log.d("fgfgfg",gender);

        if (!profilrpic.equals("")) {
            // With both memory and network caching bypassed, the picture is downloaded on every
            // open, so a picture replaced at the same URL shows its new content.
            Picasso.with(this)
                    .load(profilrpic)
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(mImageViewProfilePic);
        }

        // Matching is exact and case-sensitive. Any other stored value, such as "male", leaves all
        // three buttons unchecked.
        if(gender.equals("Male")){
            genderMale.setChecked(true);
        }else if (gender.equals("Female")){
            genderFemale.setChecked(true);
        }else if(gender.equals("Other")){
            genderother.setChecked(true);
        }
        Log.d("ljkjfdfd",gender);

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // radiovalue is updated only when one of the three buttons is checked, and it
                // takes the label text of the group's checked button. If none is checked, the
                // previous radiovalue is sent unchanged.
                if (genderMale.isChecked()||genderFemale.isChecked()||genderother.isChecked()) {
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    radioButton = (RadioButton) findViewById(selectedId);
                    if (radioButton.isChecked())
                        radiovalue = radioButton.getText().toString();
                    else
                        radiovalue = offlineStorage.getGender();
                }

                // Volley delivers both listeners on the main thread. On success ProfileActivity is
                // started before the body is parsed, so navigation happens even if parsing fails.
                VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://api.example/rest/apiv3/user.php", new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            Intent intent = new Intent(EditProfileActivity.this, ProfileActivity.class);
                            startActivity(intent);
                            // The body is decoded with the platform default charset and must hold
                            // a "data" object. Keys are copied one by one, so if "city" is
                            // missing, id through state are saved and city through wallet_points
                            // keep their old values.
                            String response_string = new String(response.data);
                            JSONObject object = new JSONObject(response_string);
                            JSONObject obj = object.getJSONObject("data");

                            OfflineStorage offlineStorage = OfflineStorage.getInstance(EditProfileActivity.this);
                            offlineStorage.setUserId(obj.getString("id"));
                            offlineStorage.setContactNumber(obj.getString("phone"));
                            offlineStorage.setUserName(obj.getString("name"));
                            offlineStorage.setMail(obj.getString("email"));
                            offlineStorage.setAddress(obj.getString("address"));
                            offlineStorage.setState(obj.getString("state"));
                            offlineStorage.setCity(obj.getString("city"));
                            offlineStorage.setZip(obj.getString("zip"));
                            offlineStorage.setGender(obj.getString("gender"));
                            offlineStorage.setPicUrl(obj.getString("image"));
                            offlineStorage.setWalletPointe(obj.getString("wallet_points"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.d("fnkkffd",error.toString());
                        // Volley raises AuthFailureError for 401 and 403 responses. Login-related
                        // storage is cleared, and the switch below still runs, so a 401 also shows
                        // the server's message.
                        if(error instanceof com.android.volley.AuthFailureError){
                            OfflineStorage offlineStorage = OfflineStorage.getInstance(EditProfileActivity.this);
                            offlineStorage .setUserName("");
                            offlineStorage .setPicUrl("");
                            offlineStorage .setContactNumber("");
                            offlineStorage .setFacebookID("");
                            offlineStorage .setUserLoggedIn(false);
                            offlineStorage .setUserLoggedInMode("");
                            offlineStorage .setMail("");

                            Intent loginIntent = new Intent(EditProfileActivity.this.getApplicationContext(), LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK removes the existing back stack, so Back
                            // from login cannot return to this screen.
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);
                        }
                        // Errors without an HTTP response, such as a timeout, have no
                        // networkResponse and show no toast.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {

                            switch (networkResponse.statusCode) {
                                case HttpURLConnection.HTTP_UNAUTHORIZED:
                                    try {
                                        String jsonError1;
                                        jsonError1 = new String(networkResponse.data);
                                        Log.d("fdfsff",jsonError1);

                                        JSONObject j = new JSONObject(jsonError1);
                                        String message = j.getString("message");

                                        Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        // an unparsable error body is ignored
                                    }
                                    break;

                                // The 422 body must hold both "message" and errors.gender,
                                // otherwise the JSONException suppresses the toast entirely. For
                                // example, {"message":"Invalid","errors":{"gender":"required"}}
                                // shows "Invalid required".
                                case 422:
                                    try {
                                        String jsonError1;

                                        jsonError1 = new String(networkResponse.data);
                                        Log.d("fdfsff",jsonError1);

                                        JSONObject j = new JSONObject(jsonError1);
                                        String message = j.getString("message");
                                        JSONObject j1 = j.getJSONObject("errors");
                                        String genderError = j1.getString("gender");
                                        Log.d("dfdfdfd",message);

                                        Toast.makeText(EditProfileActivity.this, message + " " + genderError, Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        // an unparsable error body is ignored
                                    }
                                    break;

                            }

                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("name", mEditTextName.getText().toString());
                        params.put("phonenumber", mEditTextMobileNo.getText().toString());
                        params.put("address", mEditTextAddress.getText().toString());
                        params.put("state", mEditTextstate.getText().toString());
                        params.put("city", mEditTextCity.getText().toString());
                        params.put("zip", mEditTextZip.getText().toString());
                        params.put("gender", radiovalue);
                        params.put("fcm_token", "");

                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Accept", "application/json");
                        params.put("X-Bearer-Token", OfflineStorage.getInstance(EditProfileActivity.this).getToken());

                        return params;
                    }

                    @Override
                    protected Map<String, DataPart> getByteData() {
                        Map<String, DataPart> params = new HashMap<>();
                        // The image part is sent only after a picture has been picked and decoded
                        // in this screen. Otherwise the server gets text fields only.
                        if (imagePicked && bitmap != null) {
                            // The millisecond clock gives each upload a distinct file name.
                            long imagename = System.currentTimeMillis();
                            // images larger than 1920x1200 are scaled down before upload
                            if (bitmap.getHeight() <= 1200 && bitmap.getWidth() <= 1920) {
                                params.put("image", new DataPart(imagename + ".jpg", getFileDataFromDrawable(bitmap)));
                            } else {
                                // Oversized images go to scaledBitmap. For example, a 4000x3000
                                // photo is sent as 667x500.
                                params.put("image", new DataPart(imagename + ".jpg", getFileDataFromDrawable(scaledBitmap(bitmap))));
                            }
                        }
                        return params;
                    }

                };
                // A 60-second timeout with zero retries means one attempt only, so the backoff
                // multiplier has no effect.
                volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                        0, 1f));

                requestQueue.add(volleyMultipartRequest);
            }
        });

        mImageViewProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored, leaving any earlier picked bitmap
        // in place.
        if (resultCode == RESULT_OK && requestCode == 1) {
            imagePicked = true;
            Uri filePath = data.getData();
            try {
                // Decodes at full resolution. On IOException, bitmap keeps its previous value
                // while imagePicked is already true.
                bitmap = MediaStore.Images.Media.getBitmap(EditProfileActivity.this.getContentResolver(), filePath);
                mImageViewProfilePic.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocking network I/O, so it must not run on the main thread. It returns null on IOException,
     * and also when BitmapFactory cannot decode the stream.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Quality 30 of 100 favours a small upload over detail. The dimensions are kept as given, so
     * callers scale oversized images first.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Scales the image to fit within 700x500, keeping its aspect ratio. A 1200x2400 portrait image
     * becomes 250x500.
     */
    public Bitmap scaledBitmap(Bitmap ScBit) {
        // Taking the smaller ratio makes both sides fit, and it also enlarges images under
        // 700x500, though only oversized images reach this method here. For example, 1920x1300
        // gives min(0.3646, 0.3846) = 0.3646, so the result is 700x474.
        float scale = Math.min(700f / ScBit.getWidth(), 500f / ScBit.getHeight());
        return Bitmap.createScaledBitmap(ScBit, Math.round(ScBit.getWidth() * scale), Math.round(ScBit.getHeight() * scale), true);
    }
}
