/*
 * Builds a tutorial menu screen: onCreateView inflates fragment_tutorial, looks up each
 * LinearLayout row by id into a field, and gives each row a click listener. Four header rows
 * (layssc, layinsurance, laybank, layrailway) show or hide a matching category container, and a
 * Boolean field per header remembers the state between clicks. The other 24 rows each start the
 * Playlist activity with an Intent carrying three String extras: "abc" fixed to "android", a
 * display "title", and a row-specific "id". All wiring happens inside onCreateView, so each new
 * inflate gets fresh lookups, listeners and flags in one pass.
 */
package com.ixvavio.online.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvavio.online.R;
import com.ixvavio.online.activity.Playlist;

/**
 * Extends the support-library Fragment. Its view references are package-private fields that stay
 * unset until the first onCreateView and afterwards point at the most recently inflated view.
 */
public class TutorialFragment extends Fragment {
    /**
     * mLinearLayoutSSC is the clickable header of the SSC section; insurancecat, bankcat and
     * railwaycat are the containers that the insurance, bank and railway headers show or hide.
     */
    LinearLayout mLinearLayoutSSC, insurancecat, bankcat, railwaycat;
    /**
     * Apart from the three section headers layinsurance, laybank and layrailway, these are leaf
     * rows that each open Playlist with their own title and id.
     */
    LinearLayout laysscmaths, laysscenglang, laysscreasoning, laysscgenawarance, layupsc, layinsurance, laybank, layrailway;
    /**
     * ssccat is the container toggled by mLinearLayoutSSC; laystatepcs, laydsssb and laypolice are
     * leaf rows that launch Playlist.
     */
    LinearLayout laystatepcs, ssccat, laydsssb, laypolice;
    /**
     * Leaf rows only, none of them headers or containers; each gets its own listener below with a
     * fixed title and id pair.
     */
    LinearLayout layinsreasoning, layinsenglish, laybankreasoning, laybankenglish, layrailwayreasoning, layCET, layrailwaygenawarance, laybankpo,
            laysbi, laysscexam, layrailwaygs, layrailwaysexam, layinsuraceexam, layrailwaymath;
    /**
     * Two more leaf rows, wired up after the bank reasoning and insurance reasoning rows below.
     */
    LinearLayout laybankquanti, layinsquanti;
    /**
     * One flag per header: visible for ssccat, visible1 for insurancecat, visible2 for bankcat,
     * visible3 for railwaycat. Each records what the last click did and is never read back from
     * the view. The flags live on the fragment rather than the view, so onCreateView resets them
     * to match the hidden containers of a fresh inflate.
     */
    Boolean visible = false;
    Boolean visible1 = false;
    Boolean visible2 = false;
    Boolean visible3 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing beyond the superclass call happens here; all setup waits for onCreateView,
        // because the rows only exist once the layout is inflated.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself; container is passed only so the root's layout params are generated from it.
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // Runs before any header listener is registered, so the first click on each header always
        // takes the show branch of its toggle.
        visible = visible1 = visible2 = visible3 = false;
        // Every id looked up here must exist in fragment_tutorial. findViewById returns null for a
        // missing id, and the matching setOnClickListener call further down would then throw
        // NullPointerException inside onCreateView. Each cast also requires the view to be a
        // LinearLayout, or it throws ClassCastException.
        mLinearLayoutSSC = (LinearLayout) rootView.findViewById(R.id.layssc);
        ssccat = (LinearLayout) rootView.findViewById(R.id.ssccat);
        laysscmaths = (LinearLayout) rootView.findViewById(R.id.laysscmaths);
        laysscenglang = (LinearLayout) rootView.findViewById(R.id.laysscenglang);
        laysscreasoning = (LinearLayout) rootView.findViewById(R.id.laysscreasoning);
        laysscgenawarance = (LinearLayout) rootView.findViewById(R.id.laysscgenawarance);
        layupsc = (LinearLayout) rootView.findViewById(R.id.layupsc);
        insurancecat = (LinearLayout) rootView.findViewById(R.id.insurancecat);
        layinsurance = (LinearLayout) rootView.findViewById(R.id.layinsurance);
        laybank = (LinearLayout) rootView.findViewById(R.id.laybank);
        bankcat = (LinearLayout) rootView.findViewById(R.id.bankcat);
        layrailway = (LinearLayout) rootView.findViewById(R.id.layrailway);
        laystatepcs = (LinearLayout) rootView.findViewById(R.id.laystatepcs);
        railwaycat = (LinearLayout) rootView.findViewById(R.id.railwaycat);
        laydsssb = (LinearLayout) rootView.findViewById(R.id.laydsssb);
        laypolice = (LinearLayout) rootView.findViewById(R.id.laypolice);
        layinsreasoning = (LinearLayout) rootView.findViewById(R.id.layinsreasoning);
        layinsenglish = (LinearLayout) rootView.findViewById(R.id.layinsenglish);
        laybankreasoning = (LinearLayout) rootView.findViewById(R.id.laybankreasoning);
        laybankenglish = (LinearLayout) rootView.findViewById(R.id.laybankenglish);
        layrailwayreasoning = (LinearLayout) rootView.findViewById(R.id.layrailwayreasoning);
        // The field name and the resource id differ in case (layCET versus laycet), so renaming
        // one does not rename the other.
        layCET = (LinearLayout) rootView.findViewById(R.id.laycet);
        layrailwaygenawarance = (LinearLayout) rootView.findViewById(R.id.layrailwaygenawarance);
        laybankpo = (LinearLayout) rootView.findViewById(R.id.laybankpo);
        laysbi = (LinearLayout) rootView.findViewById(R.id.laysbi);
        laysscexam = (LinearLayout) rootView.findViewById(R.id.laysscexam);
        layrailwaygs = (LinearLayout) rootView.findViewById(R.id.layrailwaygs);
        layrailwaysexam = (LinearLayout) rootView.findViewById(R.id.layrailwaysexam);
        layinsuraceexam = (LinearLayout) rootView.findViewById(R.id.layinsuraceexam);
        layrailwaymath = (LinearLayout) rootView.findViewById(R.id.layrailwaymath);
        laybankquanti = (LinearLayout) rootView.findViewById(R.id.laybankquanti);
        layinsquanti = (LinearLayout) rootView.findViewById(R.id.layinsquanti);




        // Leaf pattern shared by all 24 rows: build an explicit Intent for Playlist using the
        // hosting activity as context, attach three String extras, and start it. Only the title
        // and id values change from row to row; the keys and the "android" value under "abc" are
        // the same every time.
        laysscmaths.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                // The extras go into a key-to-value bundle, so the order of the three putExtra
                // calls does not matter (later rows put id before title). Repeating a key in one
                // Intent would replace its earlier value.
                intent.putExtra("abc", "android");
                intent.putExtra("title", "SSC Math");
                intent.putExtra("id", "PLFeB6IuRXf1GOBVKTJK-DDzKB3d55_ftc");
                // Fragment.startActivity forwards the launch to the activity hosting this
                // fragment.
                startActivity(intent);
            }
        });


        // Same launch as the maths row; only the title and id passed to Playlist change.
        laysscenglang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("title", "SSC English Language");
                intent.putExtra("id", "PLFeB6IuRXf1FWv2QE6pG_8uT924Jg5-DI");
                startActivity(intent);
            }
        });

        // laysscexam is declared with the line-19 rows but is wired up here among the SSC rows;
        // registration order has no effect, because each listener touches only its own Intent.
        laysscexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1Fg4jcubiq6mqsS6LeiAnGN");
                intent.putExtra("title", "SSC Exams");
                startActivity(intent);
            }
        });

        // Reasoning row of the SSC group, with its own title and id.
        laysscreasoning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1HdJ_fV3DL2aJkXcQhTWwdp");
                intent.putExtra("title", "SSC Reasoning");
                startActivity(intent);
            }
        });

        // Last SSC-titled row; the listeners that follow carry titles with no section prefix until
        // the insurance rows.
        laysscgenawarance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1GqTdwm_AaOMNRcO7tdyfxf");
                intent.putExtra("title", "SSC General Awareness");
                startActivity(intent);
            }
        });

        // Each listener builds a new Intent on every click, so repeated taps start Playlist again
        // each time with identical extras.
        laypolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1Fky9xmB4gE0M5P4m9dAjA6");
                intent.putExtra("title", "State Police Exam");
                startActivity(intent);
            }
        });

        // The title sent to Playlist is the plain text written here; it is not read from the row's
        // own views.
        laydsssb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1FtpadDkxMiT8hZkE0pbC8s");
                intent.putExtra("title", "DSSSB Exam");
                startActivity(intent);
            }
        });


        // Same three-extra launch, for the State PCS row.
        laystatepcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1HhfayPKmoak5PM3-k8Iuh9");
                intent.putExtra("title", "State PCS");
                startActivity(intent);
            }
        });

        // Uses the layCET field, whose resource id is laycet.
        layCET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1HlLAmBEiamMTcYqnCdkjj_");
                intent.putExtra("title", "CET Exam");
                startActivity(intent);
            }
        });
        layupsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1EdIgpu_VY1F_SoB7hdTmvC");
                intent.putExtra("title", "UPSC Exam");
                startActivity(intent);
            }
        });


        // First of the rows whose titles name Insurance; the titles and ids below follow the same
        // key layout as every other leaf row.
        layinsreasoning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1Gjf2KZtE9rCZb2XpzhcVsj");
                intent.putExtra("title", "Insurance English Reasoning");
                startActivity(intent);
            }
        });


        // The title passed here is "Quantitative Aptitude" with no section word, while the bank
        // quantitative row below sends "Bank Quantitative Aptitude".
        layinsquanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1G711GF72g_C9fZ0ayijd_T");
                intent.putExtra("title", "Quantitative Aptitude");
                startActivity(intent);
            }
        });

        // Same launch pattern, with the insurance English title and its id.
        layinsenglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1FMeiwqbwRoHrURSZQeYgSo");
                intent.putExtra("title", "Insurance English Language");
                startActivity(intent);
            }
        });

        // Last insurance row; the next listeners carry Bank titles.
        layinsuraceexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1H2DTF6eEmgUjSeq00M7FMg");
                intent.putExtra("title", "Insurance Exam");
                startActivity(intent);
            }
        });


        // Bank reasoning row; its id string is distinct from the insurance reasoning row's, even
        // though both rows cover reasoning.
        laybankreasoning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1F6TJlCmhvRZH3Z2eHtggFl");
                intent.putExtra("title", "Bank Reasoning");
                startActivity(intent);
            }
        });

        laybankquanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1FO4uSHmZl6Snlkn6M1ktlk");
                intent.putExtra("title", "Bank Quantitative Aptitude");
                startActivity(intent);
            }
        });

        // Same Playlist launch for the Bank PO row.
        laybankpo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1ExHwhQKNnfRidqWko9efBu");
                intent.putExtra("title", "Bank PO");
                startActivity(intent);
            }
        });
        // Same Playlist launch for the SBI row.
        laysbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1FUWXBYHN5Njue6xHCAthV2");
                intent.putExtra("title", "SBI Exam");
                startActivity(intent);
            }
        });


        // Last of the Bank-titled rows; the railway rows follow.
        laybankenglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1HJe1JQC-T16lqxf_BExa-5");
                intent.putExtra("title", "Bank English language");
                startActivity(intent);
            }
        });


        // Railway reasoning row; like every leaf row it always sends "android" under "abc".
        layrailwayreasoning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1FgtN8Wi_Num1ktTC1dgRD7");
                intent.putExtra("title", "Railway Reasoning");
                startActivity(intent);
            }
        });


        // Railway exam row, declared as layrailwaysexam.
        layrailwaysexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1EcZgerVC9UT24qgJ_26_nz");
                intent.putExtra("title", "Railway Exam");
                startActivity(intent);
            }
        });


        // Railway general science row, declared as layrailwaygs.
        layrailwaygs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1GEmUrYa-cVQYXyNZriP9fv");
                intent.putExtra("title", "Railway General Science");
                startActivity(intent);
            }
        });


        // Railway maths row, declared as layrailwaymath.
        layrailwaymath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1Gu1_ykMgQs_-UAutDZhk1t");
                intent.putExtra("title", "Railway Math");
                startActivity(intent);
            }
        });

        // Final leaf listener; after it only the four section header toggles remain to be
        // registered.
        layrailwaygenawarance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Playlist.class);
                intent.putExtra("abc", "android");
                intent.putExtra("id", "PLFeB6IuRXf1GVHoNAe60sbvuBdsQdBuam");
                intent.putExtra("title", "Railway General Awareness");
                startActivity(intent);
            }
        });


        // Each section header expands or collapses its list of categories.
        mLinearLayoutSSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Boolean flag is unboxed for this comparison. It is never null here, because
                // onCreateView assigns it before registering this listener, so exactly one branch
                // runs per click. Trace: first click false shows ssccat and sets true, second
                // click hides it and sets false, third click shows it again.
                if (visible == false) {
                    ssccat.setVisibility(View.VISIBLE);
                    visible = true;
                } else if (visible == true) {

                    // GONE rather than INVISIBLE, so the collapsed container takes no layout space
                    // and the rows beneath it move up.
                    ssccat.setVisibility(View.GONE);
                    visible = false;

                }
            }
        });
        // Insurance header, driven by visible1. Each header owns its own flag, so opening one
        // section never closes another; several can be expanded at once.
        layinsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visible1 == false) {
                    insurancecat.setVisibility(View.VISIBLE);
                    visible1 = true;
                } else if (visible1 == true) {

                    // Collapsing hides insurancecat and all leaf rows inside it, so their click
                    // listeners cannot be reached until it is shown again.
                    insurancecat.setVisibility(View.GONE);
                    visible1 = false;

                }
            }
        });
        // Bank header, driven by visible2, with the same false-to-show, true-to-hide sequence as
        // the SSC toggle.
        laybank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visible2 == false) {
                    bankcat.setVisibility(View.VISIBLE);
                    visible2 = true;
                } else if (visible2 == true) {

                    bankcat.setVisibility(View.GONE);
                    visible2 = false;

                }
            }
        });
        // Railway header, driven by visible3; the flag and railwaycat change together in each
        // branch, so they always stay in step.
        layrailway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visible3 == false) {
                    railwaycat.setVisibility(View.VISIBLE);
                    visible3 = true;
                } else if (visible3 == true) {

                    railwaycat.setVisibility(View.GONE);
                    visible3 = false;

                }
            }
        });


        // Returns the inflated root without attaching it; the fragment framework adds it to
        // container.
        return rootView;
    }
}
