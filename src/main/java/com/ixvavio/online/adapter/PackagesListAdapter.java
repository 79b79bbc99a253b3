/*
 * Binds Packages entries to list rows and picks the row layout by the bought field in three cases:
 * null, "yes" in any case, and any other value. The buy-test and buy-package controls both write
 * the price and test id into static LocalData fields and start PurchasePackageActivity with no
 * extras; only buy-package also stores the package id. Listeners are set anew on every bind, so a
 * recycled row always acts on its current item.
 */
package com.ixvavio.online.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavio.online.LocalData;
import com.ixvavio.online.R;
import com.ixvavio.online.activity.PurchasePackageActivity;
import com.ixvavio.online.model.Packages;

import java.util.List;

public class PackagesListAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    private Context context;
    private LayoutInflater inflater;
    private List<Packages> packagesList;

    public PackagesListAdapter(Context context, List<Packages> packagesList) {
        this.packagesList = packagesList;
        this.context = context;
        layoutInflater =
                LayoutInflater.from(context);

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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The inflater is fetched on the first getView call and kept for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row keeps the visibility and texts set for its previous item, so each branch
        // below sets the count views it shows.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_list_packages, null);

        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView buyTest = (TextView) convertView.findViewById(R.id.buy);
        LinearLayout buyPackage = (LinearLayout) convertView.findViewById(R.id.buyButton);
        TextView give = (TextView) convertView.findViewById(R.id.giveTest);
        // Variable names follow the content shown: duration fills R.id.rating, total questions
        // fills R.id.genre, and month fills R.id.releaseYear.
        TextView duration = (TextView) convertView.findViewById(R.id.rating);
        TextView totalQuestion = (TextView) convertView.findViewById(R.id.genre);
        TextView month = (TextView) convertView.findViewById(R.id.releaseYear);
        TextView attemptLeft = (TextView) convertView.findViewById(R.id.attempt_left);
        // getting package data for the row
        final Packages item = packagesList.get(position);

        title.setText(item.getPackageName());
        duration.setText("Duration " + item.getDuration());

        // Null is tested first, so the equalsIgnoreCase call below never runs on a null value.
        if (item.getBought() == null) {
            buyTest.setVisibility(View.VISIBLE);
            buyPackage.setVisibility(View.VISIBLE);
            give.setVisibility(View.GONE);
            // The same "Total Questions" text goes into both month and totalQuestion.
            month.setText("Total Questions " + item.getTotalquestion());
            month.setVisibility(View.VISIBLE);
            totalQuestion.setText("Total Questions " + item.getTotalquestion());
            attemptLeft.setVisibility(View.GONE);
        } else if (item.getBought().equalsIgnoreCase("yes")) {
            // For a bought package, both buy controls hide and give shows, and attempt-left
            // replaces the month line; for example, "Attempt Left 2".
            buyPackage.setVisibility(View.GONE);
            buyTest.setVisibility(View.GONE);
            give.setVisibility(View.VISIBLE);
            month.setVisibility(View.GONE);
            totalQuestion.setText("Total Questions " + item.getTotalquestion());
            attemptLeft.setText("Attempt Left " + item.getAttemptLeft());
            attemptLeft.setVisibility(View.VISIBLE);
        } else {
            // Any other bought value replaces the title with the test name and the duration text
            // with total attempts, for example "Total Attempts 3". This branch reads
            // getTotalQuestion, not getTotalquestion.
            buyTest.setVisibility(View.VISIBLE);
            buyPackage.setVisibility(View.VISIBLE);
            give.setVisibility(View.GONE);
            title.setText(item.getTestName());
            String question = "Total Questions " + item.getTotalQuestion();
            month.setText(question);
            month.setVisibility(View.VISIBLE);
            totalQuestion.setText(question);
            String attempt = "Total Attempts " + item.getTotalAttempts();
            duration.setText(attempt);
            attemptLeft.setVisibility(View.GONE);
        }

        // Both listeners are set on every bind, replacing those captured for a recycled row's
        // previous item.
        buyTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the price, the type flags and the test id; PACKAGE_ID keeps whatever
                // value it held before.
                Intent test = new Intent(context, PurchasePackageActivity.class);
                LocalData.PACKAGE_PRICE = item.getPackagePrice();
                LocalData.NEW_PACKAGE = "true";
                LocalData.PACKAGE_TYPE = "test";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = item.getTestId();
                context.startActivity(test);
            }
        });

        buyPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent testPackage = new Intent(context, PurchasePackageActivity.class);
                // The only difference from buyTest is that PACKAGE_ID is also stored.
                LocalData.PACKAGE_ID = item.getPackageId();
                LocalData.PACKAGE_PRICE = item.getPackagePrice();
                LocalData.NEW_PACKAGE = "true";
                LocalData.PACKAGE_TYPE = "test";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = item.getTestId();
                context.startActivity(testPackage);
            }
        });

        return convertView;
    }
}
