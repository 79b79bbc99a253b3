/*
 * Shows a detail screen for one course, chosen by the "course" string extra in the launching
 * Intent. onCreate looks up the collapsing toolbar and four text views, then runs an if/else chain
 * over six fixed course keys. Each branch sets the toolbar title, two headings and two description
 * texts, then copies them into the views. A key that matches no branch leaves the layout's own
 * texts and no title set by this code. Any menu item, including the up arrow, closes the screen,
 * and the back key keeps its default behaviour.
 */
package com.ixvavio.online.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavio.online.R;

public class SyllabusDetailActivity extends AppCompatActivity{

    /**
     * These four views are looked up once in onCreate and then filled by whichever course branch
     * matches.
     */
    TextView textHeading,textHeading2,textDescription,textDescription2;
    LinearLayout layout1;
    /**
     * These hold only the texts picked in the current onCreate pass and are copied straight into
     * the views; nothing else in the class reads them afterwards.
     */
    String heading,heading2,description,description2,courseId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold views with every id looked up below, because each lookup is cast
        // and used with no null check.
        setContentView(R.layout.syllabus_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was installed on the line above; the
        // up arrow enabled here reaches onOptionsItemSelected when tapped.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar);

        textHeading = (TextView)findViewById(R.id.text_heading);
        textHeading2 = (TextView)findViewById(R.id.text_heading2);
        textDescription = (TextView)findViewById(R.id.text_description);
        textDescription2 = (TextView)findViewById(R.id.text_description2);

        getIntent();
        // Precondition: the Intent must carry a "course" string extra, since each comparison below
        // is called directly on this value.
        courseId =  getIntent().getStringExtra("course");

        // Matching is exact and case-sensitive, so an upper-case form of a key matches no branch
        // and falls through the whole chain.
        if(courseId.equals("ssc")) {

            // The title goes on the collapsing layout rather than the Toolbar, because the
            // collapsing layout draws the title while it expands and collapses.
            collapsingToolbar.setTitle("SSC");
            heading = "SSC";
            // This is the only branch whose second heading is "Posts:"; every other branch uses
            // "Details:".
            heading2 = "Posts:";

            description = "Staff Selection Commission conducts recruitment to Group C (non-technical) & Group B (non – gazette - both technical" +
                    " & non-technical) posts in various departments of  the Government of India, its attached & subordinate offices except those for" +
                    " which recruitment is made by the Railway Recruitment Boards & Industrial establishments. It  also conducts department examinations" +
                    " for individuals in government service for promotion in grades.";
            description2 = "Assistants, Auditors/ Jr. Accountants/ Upper Division Clerks, Divisional Accountants, Inspectors of Income Tax/ Central Excise," +
                    " Sub-Inspectors in Central Police Organizations (CRPF, BSF, CISF, ITBP and SSB) CBI, Section Officer (Commercial) and Section Officer (Audit).";


            textHeading.setText(heading);
            textHeading2.setText(heading2);
            textDescription.setText(description);
            textDescription2.setText(description2);

        }
        else if(courseId.equals("ibps")){

            collapsingToolbar.setTitle("IBPS");

            heading = "IBPS";
            heading2 = "Details:";

            description = "IBPS Clerk CWE Pattern Basically Common written exam for Clerical unit have 200 Objective sort addresses this IBPS Clerks CWE (IBPS Clerk Syllabus) " +
                    "Contains five segments Reasoning, English Language, Numerical Ability Test, General Awareness Test & Computer Knowledge.Both Sections have same numbers " +
                    "with a period length of time of 02 hours, and Negative marking will also make an impact on 0.25 mark for each wrong reply. ";

            description2 = "IBPS division plans PO/MT VII & Clerk VII exam in two levels Tier 1 and Tier 2. Level 1 is as pre-exam and tier 2" +
                    " as mains exam. IBPS Pre Exam Pattern contains less target sort questions with shorter time. Pre -exam of IBPS exam have some quick" +
                    " and multi-decision questions (MCQ) from both subjects thinking English, quantitative inclination.";

            textHeading.setText(heading);
            textHeading2.setText(heading2);
            textDescription.setText(description);
            textDescription2.setText(description2);
        }
        else if(courseId.equals("railways")){

            collapsingToolbar.setTitle("RAILWAYS");

            heading = "Railways";
            heading2 = "Details:";

            // This text uses "\n" line breaks, and it is later set as plain text, so each topic
            // shows on its own line.
            description2 = "RRB Syllabus 2017 essentially contains all the topics of mathematics covered in any class till graduation to " +
                    "checks the mathematical and quantitative skills of the students and following is the topics from which the questions asked:\n" +
                    "\n" +
                    "Decimal Fractions\n" +
                    "Time and Work\n" +
                    "Simple and Compound Interest\n" +
                    "Ratio and Proportions\n" +
                    "Number System\n" +
                    "Profit and Loss\n" +
                    "Math Online Quiz\n" +
                    "Menstruation (2D and 3D)\n" +
                    "HCF, LCM\n" +
                    "Data Interpretation\n" +
                    "Percentage\n" +
                    "Simplification\n" +
                    "Average\n" +
                    "Start Your Test Now\n" +
                    "Unitary Method\n" +
                    "Time and Distance\n" +
                    "Algebra";

            description = "RRB is the organization of Government of India, Ministry of Railways and has circulated the recruitment notice" +
                    " for the exam to be conducted for total various available seats in the organization.  All the applicants interested " +
                    "for all the job profiles mentioned by RRB Recruitment 2017 can apply for it and start " +
                    "preparing for the examination to be conducted by the organization.";

            textHeading.setText(heading);
            textHeading2.setText(heading2);

            // Only this branch passes a text through Html.fromHtml; description2 must not go that
            // way, because HTML parsing would fold its "\n" breaks into single spaces and run the
            // topic list into one line.
            textDescription.setText(Html.fromHtml(description));
            textDescription2.setText(description2);

        }
        else if(courseId.equals("sbi")){

            collapsingToolbar.setTitle("SBI");

            heading = "SBI";
            heading2 = "Details:";

            description2 = "The aggregate marks of candidates qualifying in both the Objective Tests and Descriptive Test will be arranged in " +
                    "descending order in each category. Adequate number of candidates in each category, as" +
                    " decided by the Bank will be called for Group Exercises and Interview. The qualifying marks in Group Exercises " +
                    "&Interview will be as decided by the Bank.Candidates qualifying for Group Exercises & Interview under 'OBC' category" +
                    " would be required to submit OBC certificate containing the 'Non Creamy layer' clause. Candidates not submitting the" +
                    " OBC certificate containing the 'Non Creamy layer' clause and requesting to be interviewed under General category will " +
                    "not be entertained.";

            description = "Main Examination will consist of Objective Tests for 200 marks and Descriptive Test for 50 marks. " +
                    "Both the Objective and Descriptive Tests will be online. Candidates will have to answer Descriptive test by" +
                    " typing on the computer. Immediately after completion of Objective Test, Descriptive Test will be administered.";

            textHeading.setText(heading);
            textHeading2.setText(heading2);
            textDescription.setText(description);
            textDescription2.setText(description2);


        }
        else if(courseId.equals("insurance")){

            collapsingToolbar.setTitle("IRDA");


            heading = "IRDA";
            heading2 = "Details:";

            description = "IRDA is known as Insurance Regulatory and Development Authority.IRDA ha recently issued a latest recruitment" +
                    " notification to fill up vacancies for Consultant posts.It is opportunity for all those eligible applicants who are " +
                    "awaiting for IRDA Consultant 2017 recruitment. Now interested & eligible applicants can apply online application" +
                    " form at official site http://www.irda.gov.in.";

            description2 = "Regulation 4 of the regulations (i.e. IRDA (licensing of Insurance Agents) /Regulations, 2000) requires that a" +
                    " person desiring to obtain or renew a license to act as an insurance agent or a composite insurance agent shall possess" +
                    " the minimum qualification of a pass in 12th standard or equivalent examination conducted by any recognized Board/Institution," +
                    " where the applicant resides in a place with a population of five thousand or more as per the last census, and a pass in 10th" +
                    " standard or equivalent examination from a recognized Board/Institution if the applicant resides in any other place.";

            textHeading.setText(heading);
            textHeading2.setText(heading2);
            textDescription.setText(description);
            textDescription2.setText(description2);


        }
        else if(courseId.equals("upsc")){

            collapsingToolbar.setTitle("UPSC");
            heading = "UPSC";
            heading2 = "Details:";

            description = "The Union Public Service Commission (UPSC) Civil Services Exam Syllabus is divided into three categories, " +
                    "namely Preliminary, Mains and Interview.The Preliminary syllabus is mainly designed to assess a candidate's " +
                    "comprehension of current affairs and aptitude within the stipulated time. The preliminary paper is a compulsory " +
                    "and qualifying paper.";

            description2 = "The Mains syllabus is basically designed to judge a candidate's academic expertise in his/her specialised subject. " +
                    "The syllabus also focuses on testing aspirants' ability to present knowledge in a clear and coherent manner. The main" +
                    " examination has 9 papers and the syllabus is designed according to the subjects specified. The Preliminary and Mains " +
                    "syllabus is designed for written test. Candidates, who emerge successful in the Preliminary and Main examination," +
                    " can appear for the interview.";

            textHeading.setText(heading);
            textHeading2.setText(heading2);
            textDescription.setText(description);
            // This is the last branch, with no final else, so an unrecognised key changes neither
            // the texts nor the title.
            textDescription2.setText(description2);

        }


    }

    /**
     * Every menu item closes the screen, the up arrow included, so it returns to whatever screen
     * is below on the back stack; returning true marks the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    // Action to be performed when Back key is pressed
    public void onBackPressed()
    {

        // This keeps the default back handling, which finishes the activity.
        super.onBackPressed();

    }
}
