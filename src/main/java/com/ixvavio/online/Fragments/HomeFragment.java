/*
 * Shows the home menu as a fixed grid of twelve labelled icons. onCreateView inflates the layout,
 * finds the grid and gives it a HomeGridAdapter built from the two static arrays, so the menu
 * comes only from those arrays.
 */
package com.ixvavio.online.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixvavio.online.R;
import com.ixvavio.online.adapter.HomeGridAdapter;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    /**
     * Handed to the adapter together with prgmImages. The two arrays line up by index, twelve
     * entries each, so the same position gives a cell's label and its icon.
     */
    public static String[] prgmNameList = {"Online Test", "Videos", "Current Affairs", "Books", "Chat", "Exam Pattern",
            "Courses", "KLA IAS", "Prime","Help", "Profile", "Subscription" };
    public static int[] prgmImages = {R.drawable.menu_exam, R.drawable.menu_tutorials, R.drawable.menu_affairs,
            R.drawable.menu_books, R.drawable.menu_chat, R.drawable.exam_pattern_menu, R.drawable.menu_courses,
            R.drawable.menu_ias,R.drawable.prime_icon, R.drawable.menu_call, R.drawable.menu_user, R.drawable.menu_subscription};
    /**
     * Set in onCreateView and used only there. No click listener is attached in this class.
     */
    GridView gv;
    private ProgressDialog pDialog;
    String userId;
    public String courseId;
    Context context;
    ArrayList prgmName;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.home_grid_fragment, container, false);
        gv = (GridView) rootView.findViewById(R.id.gridView1);
        // The arrays are static, so every instance of this fragment shows the same menu.
        gv.setAdapter(new HomeGridAdapter(getContext(),prgmNameList,prgmImages));
        return rootView;

    }

}
