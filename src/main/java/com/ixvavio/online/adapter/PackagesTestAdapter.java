/*
 * Binds each Packages entry to a grid cell showing its name, price and attempt and question
 * counts. The global LocalData.Is_Subscribed flag decides which action views are visible. Every
 * click handler copies the tapped entry's fields into static LocalData fields before starting the
 * next activity. The give-test path also passes the entry as a Gson JSON string extra. Subscribed
 * users instead get CustomDialogClass, which offers two instruction screens. The statics are
 * shared with the other adapters, so whichever click ran last decides what they hold.
 */
package com.ixvavio.online.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.R;
import com.ixvavio.online.activity.PackageNoPackageActivity;
import com.ixvavio.online.activity.PackageSubjectActivity;
import com.ixvavio.online.activity.PurchasePackageActivity;
import com.ixvavio.online.activity.TestInstructionWebViewActivity;
import com.ixvavio.online.activity.TestInstructionsActivity;
import com.ixvavio.online.model.Packages;
import com.ixvavio.online.model.Subjects;

import java.util.ArrayList;
import java.util.List;

public class PackagesTestAdapter extends BaseAdapter {
    /**
     * Obtained lazily from the context's system service on the first getView call and then reused.
     */
    private LayoutInflater inflater;
    private Context context;
    private List<Packages> packagesList;
    LayoutInflater layoutInflater;
    /**
     * Replaced with a new dialog on every getView call. The subscribed click handler reads this
     * field when tapped, so it shows the most recently created dialog, which carries no row data
     * of its own.
     */
    CustomDialogClass cdd;

    public PackagesTestAdapter(Context context, List<Packages> packagesList) {
        this.packagesList = packagesList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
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

        // Ids are positions, so the same entry gets a new id if items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        cdd = new CustomDialogClass();
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled cell is reused as is. Every view below is rebound and every listener
        // replaced, so no state from the previous row survives.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.single_tests_grid_item, null);

        TextView title = (TextView) convertView.findViewById(R.id.text_test_name);
        TextView buy = (TextView) convertView.findViewById(R.id.buyTest);
        TextView giveTest = (TextView) convertView.findViewById(R.id.textView_buy);
        TextView subscribedTest = (TextView) convertView.findViewById(R.id.textView_SubscribedTests);
        TextView testPrice = (TextView) convertView.findViewById(R.id.test_price);
        TextView testInfo = (TextView) convertView.findViewById(R.id.text_total);
        final Packages m = packagesList.get(position);
        title.setText(m.getPackageName());
        testPrice.setText(m.getPackagePrice());
        testInfo.setText("Total Attempts " + m.getTotalAttempts() + ",Total Questions " + m.getTotalQuestion());
        // Only the exact string "true" counts as subscribed and shows just the subscribed view.
        // Any other value shows buy and give-test and hides the subscribed view.
        if (LocalData.Is_Subscribed.equals("true")) {
            giveTest.setVisibility(View.GONE);
            buy.setVisibility(View.GONE);
            subscribedTest.setVisibility(View.VISIBLE);
        } else {
            buy.setVisibility(View.VISIBLE);
            subscribedTest.setVisibility(View.GONE);
            giveTest.setVisibility(View.VISIBLE);
        }
        // Overwrites the package name set above, so the cell title ends up as the test name.
        title.setText(m.getTestName());
        giveTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written as "true".equals(...) so a null test-data value simply takes the else
                // branch. For example, "true" opens PackageSubjectActivity, while "false" or null
                // opens PackageNoPackageActivity; both paths set the same LocalData fields and the
                // same "subjects" extra key.
                if ("true".equals(m.getTestData())) {
                    Gson gson = new Gson();
                    String json = gson.toJson(m);
                    ArrayList<Subjects> subjects = (ArrayList<Subjects>) m.getSubjects();
                    Intent intent = new Intent(context, PackageSubjectActivity.class);
                    intent.putExtra("subjects", json);
                    LocalData.PACKAGE_PRICE = m.getPackagePrice();
                    LocalData.NEW_PACKAGE = "true";
                    LocalData.PACKAGE_TYPE = "test";
                    LocalData.ATTACHMENT_ID = "0";
                    LocalData.TEST_ID = m.getTestId();
                    LocalData.Test_Name = m.getTestName();
                    LocalData.Test_Attempts = m.getTotalAttempts();
                    LocalData.Test_Total_Questions = m.getTotalQuestion();
                    context.startActivity(intent);
                } else {
                    Gson gson = new Gson();
                    String json = gson.toJson(m);
                    Intent intent = new Intent(context, PackageNoPackageActivity.class);
                    intent.putExtra("subjects", json);

                    LocalData.PACKAGE_PRICE = m.getPackagePrice();
                    LocalData.NEW_PACKAGE = "true";
                    LocalData.PACKAGE_TYPE = "test";
                    LocalData.ATTACHMENT_ID = "0";
                    LocalData.TEST_ID = m.getTestId();
                    LocalData.Test_Name = m.getTestName();
                    LocalData.Test_Attempts = m.getTotalAttempts();
                    LocalData.Test_Total_Questions = m.getTotalQuestion();
                    context.startActivity(intent);
                }
            }
        });
        // Sets only the purchase fields; Test_Name, Test_Attempts and Test_Total_Questions keep
        // whatever an earlier give-test click left in them.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PurchasePackageActivity.class);
                LocalData.PACKAGE_PRICE = m.getPackagePrice();
                LocalData.NEW_PACKAGE = "true";
                LocalData.PACKAGE_TYPE = "test";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = m.getTestId();
                context.startActivity(intent);
            }
        });
        subscribedTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only this path records PACKAGE_ID; the other two handlers leave it at its
                // previous value.
                LocalData.PACKAGE_ID = m.getPackageId();
                LocalData.PACKAGE_PRICE = m.getPackagePrice();
                LocalData.NEW_PACKAGE = "true";
                LocalData.PACKAGE_TYPE = "test";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = m.getTestId();


                cdd.show();

            }
        });

        return convertView;
    }

    /**
     * Two-button chooser between TestInstructionsActivity and TestInstructionWebViewActivity. As
     * an inner class it uses the adapter's context both to build the dialog and to start
     * activities.
     */
    class CustomDialogClass extends Dialog implements View.OnClickListener {

        public Button oldViewButton, newViewButton;
        TextView dialogMessageTextview;

        public CustomDialogClass() {
            super(context);
        }

        /**
         * Runs when the dialog is first shown, not at construction. requestWindowFeature has to
         * come before setContentView, because Android rejects the other order.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ButterKnife.inject(this);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.test_view_option_dialog);
            oldViewButton = (Button) findViewById(R.id.old_view);
            newViewButton = (Button) findViewById(R.id.new_view);
            dialogMessageTextview = (TextView) findViewById(R.id.dialog_info);
            dialogMessageTextview.setText("Please select one of the view :-");

            oldViewButton.setOnClickListener(this);
            newViewButton.setOnClickListener(this);
        }

        /**
         * Either button starts its activity and then dismisses the dialog; any other view id only
         * dismisses.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.old_view:
                    // No extras are attached; the only selection state set beforehand is the
                    // LocalData fields written by the subscribed-test click.
                    Intent intent = new Intent(context, TestInstructionsActivity.class);
                    context.startActivity(intent);
                    dismiss();
                    break;
                case R.id.new_view:

                    Intent intent1 = new Intent(context, TestInstructionWebViewActivity.class);
                    context.startActivity(intent1);
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    }

}
