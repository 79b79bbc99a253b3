/*
 * Shows one test question as HTML in a WebView with lettered radio buttons for choosing an answer,
 * and records what the user does with it. getInstance packs a question's fields into fragment
 * arguments, onCreate unpacks them, and onViewCreated builds the buttons, wires the clear, review
 * and save-and-next buttons and renders the page. A choice is written to this fragment's
 * responseData list and marked in the static answerdata map and in LocalData, keyed by counter
 * minus one. Save-and-next moves TestsActivity's pager one page past positionoftab once an answer
 * is checked.
 */
package com.ixvavio.online;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixvavio.online.activity.TestsActivity;
import com.ixvavio.online.model.AnswerResponse;
import com.ixvavio.online.model.Answers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabFragment extends Fragment {

    int position;
    String questionName;
    String questionId;
    String questionType;
    String questionImage;
    String passageDescription;
    String allAnswers;
    String passageImage;
    int tabPosition;
    Integer counter;
    private WebView questionWeb;
    WebView allAnswersWeb, passageDescriptionWeb;

    List<AnswerResponse> answerResponseList = new ArrayList<AnswerResponse>();



    ArrayList<String> responseData = new ArrayList<>();
    ArrayList<String> responseDataTest = new ArrayList<>();

    ArrayList<String> answerOption;
    ArrayList<Answers> answers;

    RadioButton btn;
    RadioGroup rg;


    Button clearResponse,saveandnext,markReview;

    AnswerResponse answerResponse = new AnswerResponse();
    /**
     * Shared by every TabFragment instance and kept in step with LocalData.answerdata, using the
     * same keys and status strings.
     */
    public static HashMap<Integer,String> answerdata = new HashMap<>();
    /**
     * Static and replaced with a new empty list each time any fragment's view is created.
     */
    public static ArrayList allanswersnewlist;



    //Get Instance of This Fragment and Send Arguments to this Fragment

    public static TabFragment getInstance(int position, Answers answers, Object Question, Object questionId, Object questionType, Object questionImage, Object passageDescription,Object allAnswers,Object passageImage,Object counter) {

        // Question and the other Object arguments are cast to String and counter to Integer, so a
        // value of another type throws ClassCastException; counter is also unboxed for putInt, so
        // it must not be null.
        Bundle bundle = new Bundle();
        ArrayList<String> answerList = new ArrayList<String>();

        // Answers one to four are always added, even when null; the fifth only when non-null, so
        // the list holds four or five entries and sets how many radio buttons appear.
        answerList.add(answers.getAnswer1());
        answerList.add(answers.getAnswer2());
        answerList.add(answers.getAnswer3());
        answerList.add(answers.getAnswer4());

        if (answers.getAnswer5() != null) {

            answerList.add(answers.getAnswer5());

        }

        bundle.putStringArrayList("answers", answerList);

        bundle.putString("questions", (String) Question);
        bundle.putString("questionId", (String) questionId);

        bundle.putInt("tabpostion", position);

        bundle.putInt("counter",(Integer)counter);

        bundle.putString("passageDescription",(String)passageDescription);
        bundle.putString("allAnswers",(String)allAnswers);

        bundle.putString("questionType",(String)questionType);
        bundle.putString("questionImage",(String)questionImage);
        bundle.putString("passageImage",(String)passageImage);

        TabFragment tabFragment = new TabFragment();
        tabFragment.setArguments(bundle);
        return tabFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("pos");
        questionName = getArguments().getString("questions");
        answerOption = getArguments().getStringArrayList("answers");
        questionId = getArguments().getString("questionId");
        questionType = getArguments().getString("questionType");
        questionImage = getArguments().getString("questionImage");
        passageDescription = getArguments().getString("passageDescription");
        // The mathquill stylesheet link is prepended so equation markup in the answers HTML is
        // styled.
        allAnswers = "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://assets.example/test/admin/assets/tinymce/plugins/equationeditor/mathquill.css\" />"+getArguments().getString("allAnswers");
        passageImage = getArguments().getString("passageImage");
        // getInt is boxed into Integer here; counter - 1 is the key used for every status write
        // below.
        counter = getArguments().getInt("counter");

    }

    //Set layout fragment_tab.xml to this Fragment
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    //Called when view is Created
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionWeb = view.findViewById(R.id.textViewQuestion);
        clearResponse = view.findViewById(R.id.clearResponse);
        markReview = view.findViewById(R.id.markReview);
        saveandnext = view.findViewById(R.id.saveandnext);



        allanswersnewlist = new ArrayList();
        rg = (RadioGroup) view.findViewById(R.id.radiogroup);

        // Only the size of answerOption is used: buttons show letters, and the option text reaches
        // the screen only through the allAnswers HTML.
        RadioButton[] rb = new RadioButton[answerOption.size()];

        for (int i = 0; i < answerOption.size(); i++) {

            rb[i] = new RadioButton(getContext());

            rb[i].setButtonTintList(ColorStateList.valueOf(Color.parseColor("#228ab2")));
            rb[i].setTextColor(Color.BLACK);
            rb[i].setClickable(true);
            // The buttons get no explicit ids here; the checked-change listener matches checkedId
            // against each child's getId().
            rg.addView(rb[i]);

            // Labels keep two trailing spaces, and the listener stores the lowercased label, so
            // choosing B for question id "57" records "57:b  ".
            if (i == 0) {
                rb[i].setText("A  ");
            } else if (i == 1) {
                rb[i].setText("B  ");
            } else if (i == 2) {
                rb[i].setText("C  ");
            } else if (i == 3) {
                rb[i].setText("D  ");
            } else if (i == 4) {
                rb[i].setText("E  ");
            }

        }



        saveandnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // -1 means no button is checked, so the pager moves only after a choice.
               if( rg.getCheckedRadioButtonId() == -1){

                   Toast.makeText(getActivity(), "Please select answer....", Toast.LENGTH_SHORT).show();

               }else{

                   // The String round trip gives back the same int, so with positionoftab 3 the
                   // pager goes to page 4.
                   TestsActivity.viewPager.setCurrentItem(Integer.parseInt(String.valueOf(TestsActivity.positionoftab+1)));

               }
            }
        });


        // Also fires when clearCheck runs, with checkedId -1, which matches no child, so clearing
        // records nothing here.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {


                Log.d("abc", String.valueOf(rg.getChildCount()));
                for (int i = 0; i < rg.getChildCount(); i++) {
                    btn = (RadioButton) rg.getChildAt(i);

                    Log.d("dfdf", String.valueOf(btn.getId()));

                    if (btn.getId() == checkedId) {

                        // position is overwritten with the index of the chosen button within the
                        // group.
                        position = rg.indexOfChild(btn);

                        String selectedanswer = btn.getText().toString();

                        // All three branches store "questionId:label" at tabPosition and mark
                        // counter - 1 as answered. They differ only in replacing the entry with
                        // set or inserting it with add. Each change appends counter to
                        // answerscount again.
                        if (responseData.size() != 0) {

                            if (responseData.get(tabPosition) != null) {

                                responseData.set(tabPosition, questionId + ":" + (String.valueOf(btn.getText())).toLowerCase());
                                answerResponse.setAnswerNo(String.valueOf(counter));
                                answerResponse.setStatus("answered");

                                answerdata.put(counter -1,"answered");
                                LocalData.answerdata.put(counter-1,"answered");
                                LocalData.answerscount.add(counter);

                            } else {
                                responseData.add(tabPosition, questionId + ":" + (String.valueOf(btn.getText())).toLowerCase());
                                answerResponse.setStatus("answered");
                                answerResponse.setAnswerNo(String.valueOf(counter));
                                answerdata.put(counter -1,"answered");
                                LocalData.answerdata.put(counter-1,"answered");
                                LocalData.answerscount.add(counter);
                            }

                        } else {

                            responseData.add(tabPosition, questionId + ":" + (String.valueOf(btn.getText())).toLowerCase());
                            answerResponse.setStatus("answered");
                            answerdata.put(counter -1,"answered");
                            answerResponse.setAnswerNo(String.valueOf(counter));
                            LocalData.answerdata.put(counter-1,"answered");
                            LocalData.answerscount.add(counter);
                        }


                        // Stops the scan once the checked button has been handled.
                        break;
                    }
                }
            }
        });


        clearResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before the state is updated; the listener then receives -1 and changes
                // nothing.
                rg.clearCheck();
                try {

                    // On an empty responseData, get throws IndexOutOfBoundsException, which the
                    // empty catch swallows, so clearing an unanswered question leaves every status
                    // unchanged.
                    if (responseData.get(tabPosition) != null) {

                        responseData.remove(tabPosition);
                        // counter is an Integer, so List.remove(Object) removes the first entry
                        // equal to it rather than an element at an index; with the second call
                        // below, up to two occurrences go.
                        LocalData.answerscount.remove(counter);
                        answerdata.put(counter -1,"unanswered");
                        LocalData.answerdata.put(counter-1,"unanswered");
                        LocalData.answerscount.remove(counter);

                    }

                } catch (Exception e) {


                }


            }
        });



        markReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marking for review does not need a checked answer; counter is appended to both
                // reviewcount and answerscount.
                answerResponse.setStatus("review");
                answerResponse.setAnswerNo(String.valueOf(counter));
                LocalData.answerdata.put(counter-1,"review");
                answerdata.put(counter -1,"review");
                LocalData.reviewcount.add(counter);
                LocalData.answerscount.add(counter);

                Toast.makeText(getContext(), "Marked for review", Toast.LENGTH_LONG).show();

            }
        });




        // responseData is always non-null, so the same list object is added to testResponseData
        // each time this view is created.
        if (responseData != null) {
            LocalData.testResponseData.add(responseData);
        }


        // passageDescription must not be null, since length() is called on it; an empty string
        // selects the layout without a passage.
        if(passageDescription.length() == 0){

            // Parts are joined with <br> and concatenated as-is, so a null part renders as the
            // text "null".
            String htmlData = questionName+"<br>"+questionImage+"<br>"+passageImage+"<br>"+allAnswers;
            Log.d("dfdffdf", questionName+" "+questionImage+" "+passageImage);
            htmlData = "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://assets.example/test/admin/assets/tinymce/plugins/equationeditor/mathquill.css\" />"+htmlData;
            // The base URL is null, but the stylesheet href is absolute, so it still resolves.
            questionWeb.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        }else{

            // With a passage, its description is placed above the question, followed by the images
            // and the answers.
            String htmlData = passageDescription+"<br>"+questionName+"<br>"+questionImage+"<br>"+passageImage+"<br>"+allAnswers;
            htmlData = "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://assets.example/test/admin/assets/tinymce/plugins/equationeditor/mathquill.css\" />"+htmlData;
            questionWeb.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

        }
    }

}
