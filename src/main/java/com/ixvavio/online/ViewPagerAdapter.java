/*
 * Supplies the test pager with one TabFragment per question, built on demand from parallel lists
 * indexed by page position. The page count comes from mFragmentList and the titles from
 * mFragmentTitleList, but the fragments held in mFragmentList are never returned as pages.
 */
package com.ixvavio.online;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixvavio.online.model.Answers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mFragmentTitleList = new ArrayList<>();

    /**
     * Raw lists, because TabFragment.getInstance takes Object parameters and casts each one
     * itself.
     */
    private List questionName = new ArrayList();
    private List questionId = new ArrayList();
    private List questionType = new ArrayList();
    private List questionImage = new ArrayList();
    private List counter = new ArrayList();
    private List passageDescription = new ArrayList();
    private List allAnswers = new ArrayList();
    private List<Answers> answers = new ArrayList();
    private List passageImage = new ArrayList<>();

    JSONArray jsonArray;
    String noOfQuestions;







    /**
     * Keeps the caller's lists by reference, so later changes to them affect pages created
     * afterwards. Every list must have an entry for each index below getCount.
     */
    public ViewPagerAdapter(FragmentManager manager,List<Fragment> mFragmentList, List<String> mFragmentTitleList,List<Answers> answers, List<String> listgroupQuestions,List<String> listgroupQuestionsId,List<String> questionType,List<String>questionImages,List<String> passageDescription,List<String> allAnswers,List<String> passageachment,List<Integer> counter) {
        super(manager);
        this.mFragmentList = mFragmentList;
        this.mFragmentTitleList = mFragmentTitleList;
        this.answers = answers;
        this.questionName = listgroupQuestions;
        this.questionId = listgroupQuestionsId;
        this.questionImage = questionImages;
        this.questionType = questionType;
        this.passageDescription = passageDescription;
        this.allAnswers = allAnswers;
        this.counter = counter;
        this.passageImage = passageachment;
        this.jsonArray = jsonArray;
    }




    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for that
        // position; page 2, for example, is built from the third element of every list.
        return TabFragment.getInstance(position,answers.get(position),questionName.get(position),questionId.get(position),questionType.get(position),questionImage.get(position),passageDescription.get(position),allAnswers.get(position),passageImage.get(position),counter.get(position));
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of throwing.
        return mFragmentList == null ? 0 : mFragmentList.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }


}
