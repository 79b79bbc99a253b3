/*
 * Feeds a list view with one row per PackageDetails entry, putting the test name and two labelled
 * counts into row_package_details. The adapter keeps the caller's list by reference and reads it
 * on every call, so a change to that list shows only after the view is refreshed. getItemId is
 * just the row position.
 */
package com.ixvavio.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavio.online.R;
import com.ixvavio.online.model.PackageDetails;

import java.util.List;

/**
 * A row per test of a package (older package branches): name, questions and attempts.
 */
public class PackageDetailsAdapter extends BaseAdapter {
    /**
     * Created lazily on the first getView from the stored context, then reused for every later
     * row.
     */
    private LayoutInflater inflater;
    private Context context;
    private List<PackageDetails> packagesList;

    public PackageDetailsAdapter(Context context, List<PackageDetails> packagesList) {
        this.packagesList = packagesList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return packagesList.size();
    }

    @Override
    public Object getItem(int location) {
        return packagesList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a null convertView is inflated, so a recycled row keeps its views; inflating with a
        // null parent means no layout params come from the list.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_package_details, null);

        // These lookups run on every call, recycled or not, because no holder is kept on the row.
        TextView name = (TextView) convertView.findViewById(R.id.test_name);
        TextView questions = (TextView) convertView.findViewById(R.id.test_questions);
        TextView attempts = (TextView) convertView.findViewById(R.id.test_attempts);

        PackageDetails item = packagesList.get(position);
        name.setText(item.getTestName());
        // The count goes after a fixed label, so a total of 3 reads "Total Questions 3".
        questions.setText("Total Questions " + item.getTotalQuestion());
        attempts.setText("Total Attempts " + item.getTotalAttempts());

        return convertView;
    }
}
