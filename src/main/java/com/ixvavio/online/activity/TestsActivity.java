/*
 * Runs a timed test screen. On creation it records the start time and picks one of several loaders
 * from flags in LocalData. Each loader shows a blocking progress dialog while a Volley GET fetches
 * the questions as JSON. A good response fills parallel per-question lists (text, id, type,
 * images, passage, options), marks each question "unanswered" in LocalData.answerdata and adds one
 * TabFragment per question. setupViewPager then hands the lists to a ViewPagerAdapter,
 * setTimerValues stores the duration, and startCountDownTimer closes the dialog and starts the
 * clock; both timer expiry and a confirmed end open TestResultsActivity and finish this screen.
 */
package com.ixvavio.online.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.TabFragment;
import com.ixvavio.online.ViewPagerAdapter;
import com.ixvavio.online.adapter.TestStatusDialogAdapter;
import com.ixvavio.online.model.AnswerResponse;
import com.ixvavio.online.model.Answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestsActivity extends AppCompatActivity {
    /**
     * Static, so it starts at 0 and afterwards holds the last tab selected through the listener in
     * onCreate, even across later instances of this screen.
     */
    public static int positionoftab;
    DrawerLayout dLayout;
    GridView gridViewTest;
    ImageView menuIcon;
    String[] menu;
    TextView textViewTime;
    TextView textViewEndTest;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    TextView text;
    /**
     * One TabFragment per question, in question order, with a matching title "1", "2", ...
     * appended to mFragmentTitleList at the same time.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    /**
     * Created by whichever loader runs, and dismissed either in startCountDownTimer or in that
     * loader's error listener.
     */
    private ProgressDialog progress;
    String totalQuestions;
    /**
     * Question count: 2 until a loader replaces it with the length of the question array.
     * showDialog and showTotalAnswerDialog size their output from it, and because it is static it
     * keeps the previous test's count until the next load sets it.
     */
    public static int numberOfQuestions = 2;
    public static String TAG = "TEST QUESTIONS";
    /**
     * Extra milliseconds added to the test duration in startCountDownTimer. getNewTestQuestions
     * raises it from 5000 to 15000 for tests of more than 100 questions.
     */
    public int loadingTime = 5000;
    /**
     * Static so other classes can reach the pager; it is reassigned each time this screen is
     * created.
     */
    public static ViewPager viewPager;
    /**
     * Created only in startCountDownTimer after a successful load; the "Yes" button in alert
     * cancels it.
     */
    CountDownTimer countDownTimer;
    /**
     * Holds the queue made by whichever loader ran, so onDestroy can stop it.
     */
    RequestQueue requestQueue;
    HashMap<Integer, String> answerData = new HashMap<Integer, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tests);
        // Epoch milliseconds at screen creation, kept as a decimal string in LocalData.START_TIME.
        long startTime = System.currentTimeMillis();
        LocalData.START_TIME = String.valueOf(startTime);
        Log.d("fgfgfgfgf", String.valueOf(startTime));


        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        gridViewTest = findViewById(R.id.gridViewTest);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        List<AnswerResponse> list = new ArrayList<>();
        // LocalData.testResponseData is static shared state, so it is emptied here so that each
        // test starts without entries from an earlier run.
        LocalData.testResponseData.clear();
        textViewTime = (TextView) findViewById(R.id.textViewTime);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter field has not been assigned yet, so the pager starts with no pages;
        // setupViewPager replaces the adapter once questions arrive.
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                positionoftab = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Makes the toolbar the action bar, where onCreateOptionsMenu places the count and
        // end-test items.
        setSupportActionBar(toolbar);
        // Exactly one loader runs. A subscribed user ("true") gets the test by test and order id;
        // otherwise a free test ("Yes") is loaded by package id; any other case goes to
        // getNewTestQuestions3, which also requests by test and order id.
        if (LocalData.Is_Subscribed.equals("true")){
          getSubscribedTestQuestions();

        }else if(LocalData.Free_Test.equals("Yes")){
          getFreeTestQuestions();

        }else {
          getNewTestQuestions3();
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The icon rebuilds the status grid and opens the drawer. onDrawerOpened calls showDialog
        // too, so the grid is also rebuilt when the drawer is opened by a swipe.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDialog();


                dLayout.openDrawer(Gravity.START);
            }
        });

        dLayout.addDrawerListener(
                new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        // Respond when the drawer's position changes
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // Respond when the drawer is opened
                        showDialog();
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // Respond when the drawer is closed
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                        // Respond when the drawer motion state changes
                    }
                }
        );

    }

    /**
     * Builds the adapter from the lists, which must each hold one entry per question at the same
     * index, and attaches it to the pager and tabs. The parameters share names with the fields,
     * and every call in this class passes those fields. The offscreen limit equals the fragment
     * count, so with 40 questions the limit is 40 and every page stays alive instead of being
     * recreated when it leaves the screen.
     */
    private void setupViewPager(ViewPager viewPager, List<Answers> answers, List<String> questionName, List<String> questionId,
                                List<String> questionType, List<String> questionImage, List<String> passageDescription,
                                List<String> allAnswers, List<String> passageImage, List<Integer> counter) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mFragmentTitleList, answers, questionName,
                questionId, questionType, questionImage, passageDescription, allAnswers, passageImage, counter);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
        // Recreates the tabs from the adapter's pages after both setupWithViewPager calls.
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    /**
     * Loader for the question endpoint keyed only by LocalData.TEST_ID. The response carries
     * totalDuration, already in milliseconds, and a questionsDetails array. Each entry holds the
     * question, its qdId, passage text and image fields, and an answers array. The loop appends
     * one entry per question to every list, which keeps the lists index-aligned for the adapter.
     */
    private void initTitle() {
        progress = new ProgressDialog(this);
        progress.setMax(100);
        // Style 1 is the horizontal bar. The null formats hide the number and percent text.
        // Cancelable false keeps the dialog up until startCountDownTimer or a failed load dismisses it.
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setProgressNumberFormat(null);
        progress.setCancelable(false);
        progress.setProgressPercentFormat(null);
        progress.setTitle("Preparing your test");
        progress.setMessage("It may take some time...");
        progress.setIcon(R.drawable.icon);
        progress.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://www.testportal.example/rest/api/questions_admin.php?function=getQuestions&assignTestId=" + LocalData.TEST_ID,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            int time = response.getInt("totalDuration");
                            JSONArray jArray = response.getJSONArray("questionsDetails");
                            Log.e(TAG, jArray.toString());
                            progress.setProgress(20);
                            // Set before the loop, so the count is already in place for the
                            // dialogs when the pager appears.
                            numberOfQuestions = jArray.length();

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_obj = jArray.getJSONObject(i);
                                // Titles and counter are 1-based labels, while the answerdata keys
                                // below use the 0-based index i; question 1 is key 0.
                                mFragmentTitleList.add(String.valueOf(i + 1));
                                questionName.add(json_obj.getString("question"));
                                counter.add(i + 1);

                                questionId.add(json_obj.getString("qdId"));
                                passageDescription.add(json_obj.getString("passageDescriptions"));
                                // This response has no question type, so an empty string keeps
                                // questionType aligned with the other lists.
                                questionType.add("");

                                // org.json returns the text "null" for a JSON null, which is
                                // mapped to "" here; passageImage, by contrast, is stored exactly
                                // as received.
                                if (!(json_obj.getString("questionImage").equals("null"))) {
                                    questionImage.add(json_obj.getString("questionImage"));

                                } else {
                                    questionImage.add("");

                                }
                                passageImage.add(json_obj.getString("passageImage"));



                                json_obj.getJSONArray("answers");
                                JSONArray answersArray = json_obj.getJSONArray("answers");
                                // Only the first element of the answers array is read; it holds
                                // answer1 to answer5 under separate keys.
                                JSONObject json_objNew = answersArray.getJSONObject(0);

                                String a1 = json_objNew.getString("answer1");
                                String a2 = json_objNew.getString("answer2");
                                String a3 = json_objNew.getString("answer3");
                                String a4 = json_objNew.getString("answer4");
                                // a5 stays null when answer5 is an empty string. A missing key
                                // makes getString throw JSONException, which ends parsing through
                                // the catch below.
                                String a5 = null;
                                if (!((json_objNew.getString("answer5") == null || json_objNew.getString("answer5").length() == 0))) {
                                    a5 = json_objNew.getString("answer5");
                                }

                                // With an empty fifth answer the text ends in a break after the
                                // fourth option, "A<br>B<br>C<br>D<br>". Otherwise all five are
                                // joined with no trailing break, "A<br>B<br>C<br>D<br>E".
                                if ((json_objNew.getString("answer5").length() == 0)) {
                                    allAnswers.add(a1 + "<br>" + a2 + "<br>" + a3 + "<br>" + a4 + "<br>");
                                } else {
                                    allAnswers.add(a1 + "<br>" + a2 + "<br>" + a3 + "<br>" + a4 + "<br>" + a5);

                                }
                                Answers answerModel = new Answers();
                                answerModel.setAnswer1(a1);
                                answerModel.setAnswer2(a2);
                                answerModel.setAnswer3(a3);
                                answerModel.setAnswer4(a4);
                                // The fifth answer is set only when present, so a four-option
                                // question leaves it at the model's default.
                                if (!(json_objNew.getString("answer5") == null || json_objNew.getString("answer5").length() == 0)) {
                                    answerModel.setAnswer5(a5);
                                }
                                answers.add(answerModel);
                                // Each question starts as "unanswered" in the shared status map.
                                // showTotalAnswerDialog counts statuses from this map, and the
                                // drawer grid's adapter receives it.
                                LocalData.answerdata.put(i,"unanswered");
                                // One fragment per question keeps mFragmentList the same length as
                                // the data lists; its size also becomes the pager's offscreen
                                // limit.
                                mFragmentList.add(new TabFragment());


                            }
                            // The pager is built first, and setTimerValues must come before
                            // startCountDownTimer because the timer reads timeCountInMilliSeconds
                            // when it is created.
                            setupViewPager(viewPager, answers, questionName, questionId, questionType, questionImage, passageDescription, allAnswers, passageImage, counter);
                            setTimerValues(time);
                            startCountDownTimer();

                        } catch (JSONException e) {
                            // A malformed response is only logged. The lists may be partly filled,
                            // no timer starts, and the progress dialog stays up because no
                            // startCountDownTimer or error listener runs.
                            Log.d("Web Service Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load closes the loading dialog and the screen, with the error shown.
                progress.dismiss();
                Toast.makeText(TestsActivity.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                finish();
                Log.e("Test Error", volleyError.toString());

            }
        });

        // A single attempt with a 500000 ms timeout and no retries; with zero retries the backoff
        // multiplier of 1 is never applied.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1));
        // A new queue is made for each load and stored in the field, so onDestroy stops it with
        // the screen.
        requestQueue = Volley.newRequestQueue(TestsActivity.this);
        requestQueue.add(jsonObjReq);


    }


    //Metthods used for Alerts
    private void alert() {
        // Confirmation shared by the end-test menu item and the Back button. Only "Yes" leaves the
        // test; "No" just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(TestsActivity.this);

        // Set the message show for the Alert time
        builder.setMessage("Do you want to submit this test?");

        // Set the positive button with yes name Lambda OnClickListener method is use of DialogInterface interface.
        builder.setPositiveButton("Yes", (DialogInterface dialog, int which) -> {
            // When the user click yes button then app will submit and move to another Activity
            Intent intent = new Intent(TestsActivity.this, TestResultsActivity.class);
            // finish() closes the test so that Back from the results screen does not return to a
            // running test; the countdown is stopped so that it does not submit the test again.
            startActivity(intent);
            countDownTimer.cancel();
            finish();
            dialog.dismiss();
        });

        // Set the Negative button with No name Lambda OnClickListener method is use of DialogInterface interface.
        builder.setNegativeButton("No", (DialogInterface dialog, int which) -> {
            // If user click no then dialog box is canceled.
            dialog.dismiss();
        });

        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();

        // Show the Alert Dialog box
        alertDialog.show();

    }

    /**
     * method for converting milliseconds to hh:mm:ss time format
     */
    public static String hmsTimeFormatter(long milliSeconds) {

        // Hours are not wrapped at 24; minutes and seconds are the remainders within the hour and
        // the minute. For 3,725,000 ms this gives hours 1, minutes 62 - 60 = 2 and seconds 3725 -
        // 3720 = 5, so "01:02:05"; 100 hours shows as "100:00:00".
        return String.format("%02d:%02d:%02d",

                TimeUnit.MILLISECONDS.toHours(milliSeconds),

                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),

                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }


    /**
     * The int from the loaders widens into the long field that startCountDownTimer reads.
     */
    private void setTimerValues(int time) {

        // time is already given in milliseconds
        timeCountInMilliSeconds = time;


    }

    /**
     * method to start count down timer
     */
    private void startCountDownTimer() {
        // A loaded test dismisses the loading dialog here, once the questions have been parsed.
        progress.dismiss();
        // The countdown covers the test duration plus loadingTime and ticks once a second. A
        // 30-minute test with the default 5000 ms runs 1,805,000 ms, so the clock starts near
        // 00:30:05.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds + loadingTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Shows the remaining time, including the loadingTime margin, as hh:mm:ss.
                textViewTime.setText(hmsTimeFormatter(millisUntilFinished));

            }

            @Override
            public void onFinish() {

                // When time runs out the test goes to the results screen without asking, and
                // finish removes this screen so Back does not return to it.
                textViewTime.setText("Completed");
                Intent intent = new Intent(TestsActivity.this, TestResultsActivity.class);
                startActivity(intent);
                finish();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader's queue goes with the screen.
        requestQueue.stop();
    }

    /**
     * Inflates R.menu.main_test into the toolbar set as action bar in onCreate; its items are
     * handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_test, menu);
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The count item opens the summary dialog and the end item asks for confirmation. true is
        // returned for every item, matched or not, so none goes on to default handling.
        if (item.getItemId() == R.id.action_showcount) {
            showTotalAnswerDialog();
        } else if (item.getItemId() == R.id.action_endtest) {
            alert();
        }

        return true;
    }

    /**
     * Shows answered, review, unanswered and total counts in a plain Dialog. Unanswered is derived
     * rather than counted: with 50 questions, 30 "answered" and 5 "review" it shows 50 - 35 = 15.
     * Any status other than those two therefore counts as unanswered.
     */
    private void showTotalAnswerDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.test_all_answers);
        TextView answered = dialog.findViewById(R.id.answered);
        TextView unanswered = dialog.findViewById(R.id.unanswered);
        TextView review = dialog.findViewById(R.id.review);
        TextView total = dialog.findViewById(R.id.totalQuestions);
        // The counts are those of the statuses in answerdata, which the status drawer shows.
        int answer = Collections.frequency(LocalData.answerdata.values(), "answered");
        int reviewed = Collections.frequency(LocalData.answerdata.values(), "review");

        if ((answer != 0)) {
            answered.setText(String.valueOf(answer));
        } else {
            answered.setText("0");

        }
        if ((reviewed != 0)) {
            review.setText(String.valueOf(reviewed));
        } else {
            review.setText("0");

        }
        total.setText(String.valueOf(numberOfQuestions));
        int unanswer = numberOfQuestions - (answer + reviewed);
        unanswered.setText(String.valueOf(unanswer));
        dialog.show();

    }

    /**
     * Back does not call super, so it never leaves the test directly; it opens the same
     * confirmation as the end item.
     */
    @Override
    public void onBackPressed() {

        alert();
    }

    /**
     * Assigned in setupViewPager and null until then.
     */
    private ViewPagerAdapter adapter;
    /**
     * Option texts used by the three loaders that parse an "options" object. initTitle and
     * getNewTestQuestions declare locals of the same names instead.
     */
    String a1, a2, a3, a4, a5;
    /**
     * Parallel per-question lists, appended in question order by a loader and passed whole to the
     * adapter; entry i in each list belongs to question i + 1.
     */
    private List<String> questionName = new ArrayList<>();
    private List<Integer> counter = new ArrayList<>();
    private List<String> questionId = new ArrayList<>();
    private List<String> questionType = new ArrayList<>();
    private List<String> questionImage = new ArrayList<>();
    private List<String> passageImage = new ArrayList<>();
    private List<String> passageDescription = new ArrayList<>();
    private List<String> allAnswers = new ArrayList<>();
    private List<Answers> answers = new ArrayList<>();
    /**
     * One-minute default, replaced by setTimerValues before the countdown starts.
     */
    private long timeCountInMilliSeconds = 1 * 60000;
    int time = 2;


    /**
     * Fills the drawer grid with one status entry per question. Entries are built only while
     * TestInstructionsActivity.flag is not 2. Building sets the flag to 1, the list is appended to
     * LocalData.answerResponseList only then, and the flag ends as 2, so later calls just rebuild
     * the grid adapter over the existing list. With flag 0 and 3 questions, entries "1", "2" and
     * "3" are added once as "unanswered". If this runs before the questions load, it uses whatever
     * count is still in numberOfQuestions.
     */
    private void showDialog() {

        List<AnswerResponse> mList = new ArrayList<>();
        for (int i = 1; i < numberOfQuestions + 1; i++) {
            AnswerResponse model = new AnswerResponse();
            model.setAnswerNo(String.valueOf(i));
            if (TestInstructionsActivity.flag != 2) {
                model.setStatus("unanswered");
                mList.add(model);

                TestInstructionsActivity.flag = 1;

            }

        }

        if (TestInstructionsActivity.flag == 1) {
            LocalData.answerResponseList.addAll(mList);
        }
        TestInstructionsActivity.flag = 2;

        // The grid adapter is built anew on each call from the shared entry list and the status
        // map LocalData.answerdata.
        TestStatusDialogAdapter testStatusDialogAdapter = new TestStatusDialogAdapter(TestsActivity.this, LocalData.answerResponseList, LocalData.answerdata);

        gridViewTest.setAdapter(testStatusDialogAdapter);


    }

    /**
     * Loader that also passes LocalData.LANGUAGE to the question endpoint. It differs from
     * initTitle by reading a css string into LocalData.CSS, by reading answers as a single object
     * rather than an array, and by raising loadingTime for long tests. The per-question parsing
     * and the calls after the loop otherwise match.
     */
    private void getNewTestQuestions(){
        progress = new ProgressDialog(this);
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setProgressNumberFormat(null);
        progress.setCancelable(false);
        progress.setProgressPercentFormat(null);
        progress.setTitle("Preparing your test");
        progress.setMessage("It may take some time...");
        progress.setIcon(R.drawable.icon);
        progress.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://www.testportal.example/rest/apiv2/questions_admin.php?function=getQuestions" +
                        "&assignTestId=" + LocalData.TEST_ID +
                        "&language=" + LocalData.LANGUAGE,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            int time = response.getInt("totalDuration");
                            // Stored before the questions are parsed, so LocalData.CSS is set even
                            // if parsing fails later in the loop.
                            LocalData.CSS = response.getString("css");
                            JSONArray jArray = response.getJSONArray("questionsDetails");
                            Log.e(TAG, jArray.toString());
                            progress.setProgress(20);
                            numberOfQuestions = jArray.length();
                            // For 120 questions loadingTime becomes 15000, so the countdown gets
                            // 15 s on top of the duration instead of 5 s; tests of 100 questions
                            // or fewer keep 5000.
                            if (numberOfQuestions > 100){
                                loadingTime = 15000;
                            }

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_obj = jArray.getJSONObject(i);
                                mFragmentTitleList.add(String.valueOf(i + 1));
                                questionName.add(json_obj.getString("question"));
                                counter.add(i + 1);

                                questionId.add(json_obj.getString("qdId"));
                                passageDescription.add(json_obj.getString("passageDescriptions"));
                                questionType.add("");

                                if (!(json_obj.getString("questionImage").equals("null"))) {
                                    questionImage.add(json_obj.getString("questionImage"));

                                } else {
                                    questionImage.add("");

                                }
                                passageImage.add(json_obj.getString("passageImage"));



                                // Here answers is an object holding answer1 to answer5 directly,
                                // not an array.
                                JSONObject json_objNew = json_obj.getJSONObject("answers");

                                String a1 = json_objNew.getString("answer1");
                                String a2 = json_objNew.getString("answer2");
                                String a3 = json_objNew.getString("answer3");
                                String a4 = json_objNew.getString("answer4");
                                String a5 = null;
                                if (!((json_objNew.getString("answer5") == null || json_objNew.getString("answer5").length() == 0))) {
                                    a5 = json_objNew.getString("answer5");
                                }

                                // Same joining rule as in initTitle: a break follows the fourth
                                // option when the fifth is empty.
                                if ((json_objNew.getString("answer5").length() == 0)) {
                                    allAnswers.add(a1 + "<br>" + a2 + "<br>" + a3 + "<br>" + a4 + "<br>");
                                } else {
                                    allAnswers.add(a1 + "<br>" + a2 + "<br>" + a3 + "<br>" + a4 + "<br>" + a5);

                                }
                                Answers answerModel = new Answers();
                                answerModel.setAnswer1(a1);
                                answerModel.setAnswer2(a2);
                                answerModel.setAnswer3(a3);
                                answerModel.setAnswer4(a4);
                                if (!(json_objNew.getString("answer5") == null || json_objNew.getString("answer5").length() == 0)) {
                                    answerModel.setAnswer5(a5);
                                }
                                answers.add(answerModel);
                                LocalData.answerdata.put(i,"unanswered");
                                mFragmentList.add(new TabFragment());


                            }
                            setupViewPager(viewPager, answers, questionName, questionId, questionType, questionImage, passageDescription, allAnswers, passageImage, counter);
                            setTimerValues(time);
                            startCountDownTimer();

                        } catch (JSONException e) {
                            Log.d("Web Service Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load closes the loading dialog and the screen, with the error shown.
                progress.dismiss();
                Toast.makeText(TestsActivity.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                finish();
                Log.e("Test Error", volleyError.toString());

            }
        });

        // Same single attempt with a 500000 ms timeout as the other loaders.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1));
        // Replaces the field so onDestroy stops this load's queue.
        requestQueue = Volley.newRequestQueue(TestsActivity.this);
        requestQueue.add(jsonObjReq);


    }

    /**
     * Loader for a free test, fetched by LocalData.PACKAGE_ID with the bearer token header. The
     * response's data object holds the duration as "hh:mm:ss" and a questions array whose texts
     * sit in objects keyed by language; the code reads the "english" or "hindi" key. Each question
     * appends to every list, and the calls after the loop build the pager and start the timer.
     */
    private void getFreeTestQuestions(){
        Log.d("dfddfdfd", LocalData.TEST_ID);
        Log.d("dfddfdfd", LocalData.ORDER_ID);
        Log.d("dfddfdfd", LocalData.LANGUAGE);
        progress = new ProgressDialog(this);
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setProgressNumberFormat(null);
        progress.setCancelable(false);
        progress.setProgressPercentFormat(null);
        progress.setTitle("Preparing your test");
        progress.setMessage("It may take some time...");
        progress.setIcon(R.drawable.icon);
        progress.show();


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://testportal.example/rest/apiv3/tests.php?package_id="+ LocalData.PACKAGE_ID +
                        "&language="+LocalData.LANGUAGE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("jkjkjkjk",response.toString());
                        try {
                            JSONObject jsonObject = response.getJSONObject("data");
                            String hmstime = jsonObject.getString("duration");

                            // Converts "hh:mm:ss" to milliseconds: "01:30:00" gives 0 + 30 × 60000
                            // + 1 × 3600000 = 5,400,000. The string needs three colon-separated
                            // numbers. Fewer parts throw ArrayIndexOutOfBoundsException and
                            // non-numbers throw NumberFormatException, neither of which the
                            // JSONException catch below takes.
                            String[] data = hmstime.split(":");

                            int secondsToMs = Integer.parseInt(data[2])*1000;
                            int minutesToMs = Integer.parseInt(data[1])*60000;
                            int hoursToMs = Integer.parseInt(data[0])*3600000;
                            int time = secondsToMs+minutesToMs+hoursToMs;


                            Log.d("dfdfdfd",String.valueOf(time));
                            JSONArray jArray =  jsonObject.getJSONArray("questions");
                            Log.e(TAG, jArray.toString());
                            progress.setProgress(20);
                            numberOfQuestions = jArray.length();
                            for(int i = 0; i<jArray.length();i++)
                            {
                                JSONObject json_obj = jArray.getJSONObject(i);
                                mFragmentTitleList.add(String.valueOf(i+1));
                                Log.d("ytytyty", String.valueOf(mFragmentTitleList.size()));

                                // Question text comes from the description object under the
                                // current language key. When LANGUAGE is neither "hindi" nor
                                // "english", no text is added for the question.
                                if (LocalData.LANGUAGE.equals("hindi")){
                                    questionName.add(json_obj.getJSONObject("description").getString("hindi"));
                                    Log.d("fgfgfgfg", String.valueOf(questionName.size()));
                                }

                                if (LocalData.LANGUAGE.equals("english")){
                                    questionName.add(json_obj.getJSONObject("description").getString("english"));

                                    Log.d("fgfgfgfg", String.valueOf(questionName.size()));
                                }


                                counter.add(i+1);

                                // The id is read from "id" here, not from "qdId" as in the older
                                // loaders.
                                questionId.add(json_obj.getString("id"));
                                Log.d("sfsdfdff", json_obj.getString("id"));
                                // Passage text is taken in English when LANGUAGE is "english" and
                                // in Hindi otherwise; a question without a passage gets "".
                                passageDescription.add(json_obj.has("passage") ? (LocalData.LANGUAGE.equals("english") ? (json_obj.getJSONObject("passage").getJSONObject("description").getString("english")) :
                                        (json_obj.getJSONObject("passage").getJSONObject("description").getString("hindi"))): "");
                                questionType.add("");
                                // In this format the passage image goes into questionImage. It is
                                // "" when there is no passage or the image is the text "null", and
                                // passageImage always gets "".
                                questionImage.add(json_obj.has("passage") && (!json_obj.getJSONObject("passage").getString("image").equals("null")) ?
                                        json_obj.getJSONObject("passage").getString("image") : "");
                                passageImage.add("");
                                json_obj.getJSONObject("options");
                                Log.d("fgfdgfdgfgf",LocalData.LANGUAGE);
                                JSONObject json_objNew = json_obj.getJSONObject("options");
                                Log.d("fdfdff", String.valueOf(json_objNew));
                                // Options a to d are required; e is optional and becomes "" when
                                // absent. The English branch joins the fifth part even when it is
                                // empty, so a four-option question reads "A<br>B<br>C<br>D<br>".
                                // The Hindi branch drops that last break, giving
                                // "A<br>B<br>C<br>D".
                                if (LocalData.LANGUAGE.equals("english")){
                                    a1 = json_objNew.getJSONObject("a").getString("english");
                                    Log.d("hghhg","1" +a1);
                                    a2 = json_objNew.getJSONObject("b").getString("english");
                                    Log.d("hghhggf", a2);
                                    a3 = json_objNew.getJSONObject("c").getString("english");
                                    a4 = json_objNew.getJSONObject("d").getString("english");
                                    a5 = json_objNew.has("e") ? json_objNew.getJSONObject("e").getString("english") : "";

                                    allAnswers.add(a1+"<br>"+a2+"<br>"+a3+"<br>"+a4+"<br>"+a5 );

                                }if (LocalData.LANGUAGE.equals("hindi")){
                                    a1 = json_objNew.getJSONObject("a").getString("hindi");
                                    Log.d("hghhg","gg" +a1);
                                    a2 = json_objNew.getJSONObject("b").getString("hindi");
                                    a3 = json_objNew.getJSONObject("c").getString("hindi");
                                    a4 = json_objNew.getJSONObject("d").getString("hindi");
                                    a5 = json_objNew.has("e") ? json_objNew.getJSONObject("e").getString("hindi") : "";
                                    if (!a5.equals("")){
                                        allAnswers.add(a1+"<br>"+a2+"<br>"+a3+"<br>"+a4+"<br>"+a5 );
                                    }else {
                                        allAnswers.add(a1+"<br>"+a2+"<br>"+a3+"<br>"+a4);
                                    }
                                }

                                Log.d("fddfdfdfd", String.valueOf(allAnswers.size()));
                                Answers answerModel = new Answers();
                                answerModel.setAnswer1(a1);
                                answerModel.setAnswer2(a2);
                                answerModel.setAnswer3(a3);
                                answerModel.setAnswer4(a4);
                                // a5 is "" for a missing fifth option, so setAnswer5 runs only for
                                // five-option questions. a1 to a5 are fields and keep the last
                                // question's values until reassigned.
                                if (!a5.equals("")) {
                                    answerModel.setAnswer5(a5);
                                }
                                answers.add(answerModel);
                                Log.d("dfdsfdf", String.valueOf(answers.size()));
                                // Key i is 0-based, matching the status map entries read by
                                // showTotalAnswerDialog.
                                LocalData.answerdata.put(i,"unanswered");
                                mFragmentList.add(new TabFragment());
                                Log.d("dfdsfdf","gfgfgfgf");

                            }
                            setupViewPager(viewPager, answers, questionName, questionId, questionType, questionImage, passageDescription, allAnswers, passageImage, counter);
                            setTimerValues(time);
                            startCountDownTimer();

                        }  catch (JSONException e) {
                            Log.d("Web Service Error", e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load closes the loading dialog and the screen, with the error shown.
                progress.dismiss();
                Toast.makeText(TestsActivity.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                finish();
                // An auth failure clears the stored profile and logged-in state, then restarts at
                // LoginActivity in a fresh task, which drops this activity.
                if( volleyError instanceof AuthFailureError) {
                    OfflineStorage sessionManager = OfflineStorage.getInstance(TestsActivity.this);
                    sessionManager.setUserName("");
                    sessionManager.setPicUrl("");
                    sessionManager.setContactNumber("");
                    sessionManager.setFacebookID("");
                    sessionManager.setUserLoggedIn(false);
                    sessionManager.setUserLoggedInMode("");
                    sessionManager.setMail("");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                Log.d("hghgfhgfhgfhgh", volleyError.toString());

            }
        }) {
            // Volley calls getHeaders when it sends the request, so the token is read from
            // OfflineStorage at that moment and sent as X-Bearer-Token.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(TestsActivity.this).getToken());

                return params;
            }
        };


        // Single attempt, 500000 ms timeout, no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1));
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Loader for a subscribed test, fetched by test id, order id and language with the bearer
     * token. Each question carries its own language field: when that field is not "bilingual" it
     * becomes the key for every text of the question; otherwise LocalData.LANGUAGE is the key. The
     * question's type is kept, and a passage image is read only for the "passage_type_wise" type.
     */
    private void getSubscribedTestQuestions(){
        Log.d("dfddfdfd", LocalData.TEST_ID);
        Log.d("dfddfdfd", LocalData.ORDER_ID);
        Log.d("dfddfdfd", LocalData.LANGUAGE);
        progress = new ProgressDialog(this);
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setProgressNumberFormat(null);
        progress.setCancelable(false);
        progress.setProgressPercentFormat(null);
        progress.setTitle("Preparing your test");
        progress.setMessage("It may take some time...");
        progress.setIcon(R.drawable.icon);
        progress.show();


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://testportal.example/rest/apiv3/tests.php?test_id="+LocalData.TEST_ID +"&"+
                        "order_id="+LocalData.ORDER_ID +"&"+
                        "language="+LocalData.LANGUAGE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("jkjkjkjk",response.toString());
                        try {
                            JSONObject jsonObject = response.getJSONObject("data");
                            String hmstime = jsonObject.getString("duration");

                            String[] data = hmstime.split(":");

                            int secondsToMs = Integer.parseInt(data[2])*1000;
                            int minutesToMs = Integer.parseInt(data[1])*60000;
                            int hoursToMs = Integer.parseInt(data[0])*3600000;
                            int time = secondsToMs+minutesToMs+hoursToMs;


                            Log.d("dfdfdfd",String.valueOf(time));
                            JSONArray jArray =  jsonObject.getJSONArray("questions");
                            Log.e(TAG, jArray.toString());
                            progress.setProgress(20);
                            numberOfQuestions = jArray.length();
                            for(int i = 0; i<jArray.length();i++)
                            {
                                JSONObject json_obj = jArray.getJSONObject(i);
                                mFragmentTitleList.add(String.valueOf(i+1));
                                counter.add(i+1);
                                String language = LocalData.LANGUAGE;
                                // With LANGUAGE "hindi", a question marked "english" is read from
                                // its "english" keys, and a "bilingual" one from its "hindi" keys.
                                if (!(json_obj.getString("language").equals("bilingual"))){
                                    language = json_obj.getString("language");
                                }
                                questionName.add(json_obj.getJSONObject("description").getString(language));

                                questionId.add(json_obj.getString("id"));
                                Log.d("question_id", json_obj.getString("id"));
                                // Passage text uses the same per-question key, and is "" when
                                // there is no passage.
                                passageDescription.add(json_obj.has("passage") ? json_obj.getJSONObject("passage").getJSONObject("description").getString(language) : "");
                                questionType.add(json_obj.getString("type"));
                                // The image comes from the question itself and is "" when it is
                                // the text "null".
                                questionImage.add((!json_obj.getString("image").equals("null") ? json_obj.getString("image") : ""));
                                // Only a "passage_type_wise" question reads the passage image, and
                                // such a question needs a passage object or getJSONObject throws;
                                // other types get "".
                                passageImage.add((json_obj.getString("type").equals("passage_type_wise") && (!json_obj.getJSONObject("passage").getString("image").equals("null"))) ? json_obj.getJSONObject("passage").getString("image") : "");

                                Log.d("selected_language: ", LocalData.LANGUAGE);
                                JSONObject json_objNew = json_obj.getJSONObject("options");
                                a1 = json_objNew.getJSONObject("a").getString(language);
                                a2 = json_objNew.getJSONObject("b").getString(language);
                                a3 = json_objNew.getJSONObject("c").getString(language);
                                a4 = json_objNew.getJSONObject("d").getString(language);
                                a5 = json_objNew.has("e") ? json_objNew.getJSONObject("e").getString(language) : "";
                                // All five parts are joined, so a missing option e leaves a
                                // trailing break: "A<br>B<br>C<br>D<br>".
                                allAnswers.add(a1+"<br>"+a2+"<br>"+a3+"<br>"+a4+"<br>"+a5 );
                                Log.d("fddfdfdfd", String.valueOf(allAnswers.size()));
                                Answers answerModel = new Answers();
                                answerModel.setAnswer1(a1);
                                answerModel.setAnswer2(a2);
                                answerModel.setAnswer3(a3);
                                answerModel.setAnswer4(a4);
                                if (!a5.equals("")) {
                                    answerModel.setAnswer5(a5);
                                }
                                answers.add(answerModel);
                                Log.d("dfdsfdf", String.valueOf(answers.size()));
                                // 0-based status key, one per question, starting as "unanswered".
                                LocalData.answerdata.put(i,"unanswered");
                                mFragmentList.add(new TabFragment());
                                Log.d("dfdsfdf","gfgfgfgf");
                            }
                            // The same order as the other loaders: the pager first, then the
                            // duration, then the timer that dismisses the dialog.
                            setupViewPager(viewPager, answers, questionName, questionId, questionType, questionImage, passageDescription, allAnswers, passageImage, counter);
                            setTimerValues(time);
                            startCountDownTimer();

                        }  catch (JSONException e) {
                            Log.d("Web Service Error", e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load closes the loading dialog and the screen, with the error shown.
                progress.dismiss();
                Toast.makeText(TestsActivity.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                finish();
                // On an auth failure the stored session is wiped and the login screen starts in a
                // new task, as in getFreeTestQuestions.
                if( volleyError instanceof AuthFailureError) {
                    OfflineStorage sessionManager = OfflineStorage.getInstance(TestsActivity.this);
                    sessionManager.setUserName("");
                    sessionManager.setPicUrl("");
                    sessionManager.setContactNumber("");
                    sessionManager.setFacebookID("");
                    sessionManager.setUserLoggedIn(false);
                    sessionManager.setUserLoggedInMode("");
                    sessionManager.setMail("");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                Log.d("hghgfhgfhgfhgh", volleyError.toString());

            }
        }) {
            // The token is read from OfflineStorage when Volley sends the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(TestsActivity.this).getToken());

                return params;
            }
        };


        // Single attempt, 500000 ms timeout, no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1));
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Fallback loader, used when the user is neither subscribed nor on a free test. It sends the
     * same request with test id, order id, language and bearer token. It parses the response like
     * getSubscribedTestQuestions, including the per-question language key.
     */
    private void getNewTestQuestions3(){
        Log.d("dfddfdfd", LocalData.TEST_ID);
        Log.d("dfddfdfd", LocalData.ORDER_ID);
        Log.d("dfddfdfd", LocalData.LANGUAGE);
        progress = new ProgressDialog(this);
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setProgressNumberFormat(null);
        progress.setCancelable(false);
        progress.setProgressPercentFormat(null);
        progress.setTitle("Preparing your test");
        progress.setMessage("It may take some time...");
        progress.setIcon(R.drawable.icon);
        progress.show();


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://testportal.example/rest/apiv3/tests.php?test_id="+LocalData.TEST_ID +"&"+
                        "order_id="+LocalData.ORDER_ID +"&"+
                        "language="+LocalData.LANGUAGE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("jkjkjkjk",response.toString());
                        try {
                            JSONObject jsonObject = response.getJSONObject("data");
                            String hmstime = jsonObject.getString("duration");

                            // "00:45:30" gives 30 × 1000 + 45 × 60000 + 0 = 2,730,000 ms.
                            String[] data = hmstime.split(":");

                            int secondsToMs = Integer.parseInt(data[2])*1000;
                            int minutesToMs = Integer.parseInt(data[1])*60000;
                            int hoursToMs = Integer.parseInt(data[0])*3600000;
                            int time = secondsToMs+minutesToMs+hoursToMs;


                            Log.d("dfdfdfd",String.valueOf(time));
                            JSONArray jArray =  jsonObject.getJSONArray("questions");
                            Log.e(TAG, jArray.toString());
                            progress.setProgress(20);
                            numberOfQuestions = jArray.length();
                            for(int i = 0; i<jArray.length();i++)
                            {
                                JSONObject json_obj = jArray.getJSONObject(i);
                                mFragmentTitleList.add(String.valueOf(i+1));
                                counter.add(i+1);
                                String language = LocalData.LANGUAGE;
                                // A question's own language wins unless it is "bilingual", in
                                // which case LocalData.LANGUAGE picks the key.
                                if (!(json_obj.getString("language").equals("bilingual"))){
                                    language = json_obj.getString("language");
                                }
                                questionName.add(json_obj.getJSONObject("description").getString(language));

                                questionId.add(json_obj.getString("id"));
                                Log.d("question_id", json_obj.getString("id"));
                                passageDescription.add(json_obj.has("passage") ? json_obj.getJSONObject("passage").getJSONObject("description").getString(language) : "");
                                questionType.add(json_obj.getString("type"));
                                questionImage.add((!json_obj.getString("image").equals("null") ? json_obj.getString("image") : ""));
                                // A passage image is read only for "passage_type_wise" questions;
                                // any other type gets "".
                                passageImage.add((json_obj.getString("type").equals("passage_type_wise") && (!json_obj.getJSONObject("passage").getString("image").equals("null"))) ? json_obj.getJSONObject("passage").getString("image") : "");

                                Log.d("selected_language: ", LocalData.LANGUAGE);
                                JSONObject json_objNew = json_obj.getJSONObject("options");
                                a1 = json_objNew.getJSONObject("a").getString(language);
                                a2 = json_objNew.getJSONObject("b").getString(language);
                                a3 = json_objNew.getJSONObject("c").getString(language);
                                a4 = json_objNew.getJSONObject("d").getString(language);
                                a5 = json_objNew.has("e") ? json_objNew.getJSONObject("e").getString(language) : "";

                                // A trailing break remains when option e is absent, as in the
                                // subscribed loader.
                                allAnswers.add(a1+"<br>"+a2+"<br>"+a3+"<br>"+a4+"<br>"+a5 );
                                Log.d("fddfdfdfd", String.valueOf(allAnswers.size()));
                                Answers answerModel = new Answers();
                                answerModel.setAnswer1(a1);
                                answerModel.setAnswer2(a2);
                                answerModel.setAnswer3(a3);
                                answerModel.setAnswer4(a4);
                                if (!a5.equals("")) {
                                    answerModel.setAnswer5(a5);
                                }
                                answers.add(answerModel);
                                Log.d("dfdsfdf", String.valueOf(answers.size()));
                                LocalData.answerdata.put(i,"unanswered");
                                mFragmentList.add(new TabFragment());
                                Log.d("dfdsfdf","gfgfgfgf");
                            }
                            // The pager is built before the timer, and the duration is stored
                            // before startCountDownTimer reads it.
                            setupViewPager(viewPager, answers, questionName, questionId, questionType, questionImage, passageDescription, allAnswers, passageImage, counter);
                            setTimerValues(time);
                            startCountDownTimer();

                        }  catch (JSONException e) {
                            Log.d("Web Service Error", e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load closes the loading dialog and the screen, with the error shown.
                progress.dismiss();
                Toast.makeText(TestsActivity.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                finish();
                // An auth failure wipes the stored session and opens the login screen in a fresh
                // task.
                if( volleyError instanceof AuthFailureError) {
                    OfflineStorage sessionManager = OfflineStorage.getInstance(TestsActivity.this);
                    sessionManager.setUserName("");
                    sessionManager.setPicUrl("");
                    sessionManager.setContactNumber("");
                    sessionManager.setFacebookID("");
                    sessionManager.setUserLoggedIn(false);
                    sessionManager.setUserLoggedInMode("");
                    sessionManager.setMail("");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                Log.d("hghgfhgfhgfhgh", volleyError.toString());

            }
        }) {
            // The bearer token is read at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-Bearer-Token", OfflineStorage.getInstance(TestsActivity.this).getToken());

                return params;
            }
        };


        // Single attempt, 500000 ms timeout, no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1));
        // Replaces the field so onDestroy stops this queue.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);

    }

}
