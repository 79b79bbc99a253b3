/*
 * Drives the profile screens through Robolectric against the backend that TestSupport.freshBackend
 * prepares before every test, reading results back through the app's views and OfflineStorage.
 * Most tests first sign in through the real sign-in screen, then open EditProfileActivity, change
 * one or more fields, press update and follow the started intent to ProfileActivity. Picture tests
 * feed the chooser result a file from the temporary folder, then fetch the stored picture address
 * over HTTP and check the uploaded bytes or size. Failure tests seed storage directly and expect a
 * toast and no profile screen.
 */
package com.ixvavio.online;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvavio.online.activity.EditProfileActivity;
import com.ixvavio.online.activity.LoginActivity;
import com.ixvavio.online.activity.MainActivity;
import com.ixvavio.online.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and editing it, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** A 1x1 PNG, the picture the user picks. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /**
     * Holds the picture files handed to the chooser result; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The app's shared storage instance, read after each update to see what the app stored from
     * the server's answer.
     */
    private final OfflineStorage storage = OfflineStorage.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        TestSupport.freshBackend();
    }

    /** Signs Asha in through the sign-in screen, which stores her profile, and answers the home screen. */
    private MainActivity signInAsAsha() {
        // Both fields must be filled before the click; waitForStarted covers the sign-in answer
        // arriving off the main thread before the next screen's intent exists.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("asha-pass-1");
        login.findViewById(R.id.login_button).performClick();
        return TestSupport.launch(TestSupport.waitForStarted(login));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh edit screen, which fills itself from stored data, so only the one field set
     * here differs from what the user already has.
     */
    private EditProfileActivity edit(int fieldId, String value) {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) edit.findViewById(fieldId)).setText(value);
        return edit;
    }

    @Test
    public void profileShowsStoredProfileAndEditIsFilledFromIt() {
        MainActivity main = signInAsAsha();
        TestSupport.clickHomeCell(main, "Profile");
        // The home cell click only records the intent; launch turns it into a running
        // ProfileActivity.
        ProfileActivity profile = TestSupport.launch(shadowOf(main).getNextStartedActivity());
        assertEquals("Asha Verma", text(profile, R.id.profile_name));
        assertEquals("asha@example.com", text(profile, R.id.profile_email));
        // Each detail line carries its label as a prefix, so assertions compare the whole
        // label-plus-value string.
        assertEquals("Phone: 9000000001", text(profile, R.id.profile_phone));
        assertEquals("City: Lucknow", text(profile, R.id.profile_city));
        assertEquals("Gender: Female", text(profile, R.id.profile_gender));
        assertEquals("Wallet Points: 40", text(profile, R.id.profile_wallet));

        profile.findViewById(R.id.edit_profile).performClick();
        EditProfileActivity edit = TestSupport.launch(shadowOf(profile).getNextStartedActivity());
        assertEquals("Asha Verma", text(edit, R.id.userName));
        assertEquals("12 Park Road", text(edit, R.id.addres));
        assertEquals("226001", text(edit, R.id.zip));
        // The stored gender selects its matching radio button, which is what lets an unchanged
        // gender be sent back on update.
        assertTrue(((RadioButton) edit.findViewById(R.id.radioFemale)).isChecked());
    }

    @Test
    public void editSendsFieldsAndPictureThenProfileShowsStoredAnswer() throws Exception {
        signInAsAsha();
        EditProfileActivity edit = edit(R.id.userName, "Asha Sharma");
        ((EditText) edit.findViewById(R.id.city)).setText("Kanpur");
        edit.findViewById(R.id.radioOther).performClick();

        edit.findViewById(R.id.profilePic).performClick();
        // Tapping the picture opens a chooser rather than the picker directly, so the result must
        // be delivered against this chooser intent.
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picture = temp.newFile("me.png");
        // Writes real PNG bytes so the activity's decoding of the returned Uri yields an actual
        // bitmap for the ImageView.
        Files.write(picture.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap chosen = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.profilePic)).getDrawable()).getBitmap();
        // The expected upload is computed with the activity's own encoding of the shown bitmap, so
        // the comparison below does not depend on the encoder's output format.
        byte[] sent = edit.getFileDataFromDrawable(chosen);

        edit.findViewById(R.id.updatebutton).performClick();
        // The update answers asynchronously, so the next screen is only known once its intent has
        // been started.
        Intent next = TestSupport.waitForStarted(edit);
        ProfileActivity profile = TestSupport.launch(next);
        assertEquals("Asha Sharma", text(profile, R.id.profile_name));
        assertEquals("City: Kanpur", text(profile, R.id.profile_city));
        assertEquals("Gender: Other", text(profile, R.id.profile_gender));
        // The phone was not touched, so it still shows the value from sign-in.
        assertEquals("Phone: 9000000001", text(profile, R.id.profile_phone));
        // The stored address names user 1's upload folder and a numeric file name; the pattern is
        // also the failure message, showing the actual value.
        assertTrue(storage.getPicUrl(), storage.getPicUrl().matches("https://assets\\.example/uploads/users/1/\\d+\\.jpg"));
        // the address the profile loads answers the uploaded picture
        HttpURLConnection served = (HttpURLConnection) new URL(storage.getPicUrl()).openConnection();
        assertEquals(200, served.getResponseCode());
        // Byte-for-byte equality proves the server stored exactly what the edit screen encoded.
        assertArrayEquals(sent, served.getInputStream().readAllBytes());
    }

    @Test
    public void largePortraitPictureIsSentScaledDownInItsShape() throws Exception {
        signInAsAsha();
        EditProfileActivity edit = edit(R.id.userName, "Asha Verma");
        // a 1200x2400 portrait photo, as the picker's decoding reads it
        Uri picture = Uri.fromFile(temp.newFile("tall.jpg"));
        // The file is empty; the hint makes Robolectric's decoding report a 1200x2400 bitmap for
        // this Uri.
        ShadowBitmapFactory.provideWidthAndHeightHints(picture, 1200, 2400);
        edit.findViewById(R.id.profilePic).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture));
        edit.findViewById(R.id.updatebutton).performClick();
        TestSupport.waitForStarted(edit);
        Bitmap sent = BitmapFactory.decodeStream(new URL(storage.getPicUrl()).openStream());
        // The 1:2 shape survives scaling: 1200/2400 and 250/500 are both 0.5, the width reduced by
        // 4.8 times.
        assertEquals(250, sent.getWidth());
        assertEquals(500, sent.getHeight());
    }

    @Test
    public void withoutPictureOnlyFieldsChangeAndPictureStays() {
        signInAsAsha();
        EditProfileActivity edit = edit(R.id.phone, "9111111111");
        edit.findViewById(R.id.updatebutton).performClick();
        ProfileActivity profile = TestSupport.launch(TestSupport.waitForStarted(edit));
        assertEquals("Phone: 9111111111", text(profile, R.id.profile_phone));
        assertEquals("Gender: Female", text(profile, R.id.profile_gender));
        // With no picture chosen, no upload happens and the empty address left by sign-in is
        // unchanged.
        assertEquals("", storage.getPicUrl());
    }

    @Test
    public void genderServerRefusesShowsItsMessage() {
        // a stored gender none of the buttons carries: no button is checked, "" is sent
        TestSupport.signedIn("asha@example.com", "1");
        storage.setGender("female");
        EditProfileActivity edit = edit(R.id.userName, "Asha Sharma");
        assertFalse(((RadioButton) edit.findViewById(R.id.radioFemale)).isChecked());
        edit.findViewById(R.id.updatebutton).performClick();
        assertEquals("The given data was invalid. The selected gender is invalid.", TestSupport.waitForToast());
        // A refused update starts no screen and leaves the stored gender as it was.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("female", storage.getGender());
    }

    @Test
    public void unknownTokenSignsOut() {
        TestSupport.signedIn("asha@example.com", "1");
        // The stored account stays signed in while its token is replaced by one the server does
        // not recognise.
        storage.setToken("not-a-token");
        EditProfileActivity edit = edit(R.id.userName, "Asha Sharma");
        edit.findViewById(R.id.radioMale).performClick();
        edit.findViewById(R.id.updatebutton).performClick();
        Intent next = TestSupport.waitForStarted(edit);
        // An authentication failure sends the user to sign-in and clears the logged-in flag,
        // unlike the gender refusal above, which keeps them on the edit screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(storage.getUserLoggedIn());
        assertEquals("Unauthenticated.", TestSupport.waitForToast());
    }
}
