/*
 * Binds each SubscriptionPackagesModel to a grid cell showing its name, price and description,
 * with a buy view that is always shown. Tapping buy writes the package's id and price into static
 * LocalData fields, marks the type "subscription" and zeroes the test and attachment ids. It then
 * starts PurchasePackageActivity with no extras.
 */
package com.ixvavio.online.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavio.online.LocalData;
import com.ixvavio.online.R;
import com.ixvavio.online.activity.PurchasePackageActivity;
import com.ixvavio.online.model.SubscriptionPackagesModel;

import java.util.List;

public class SubscriptionPackageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<SubscriptionPackagesModel> packagesList;
    LayoutInflater layoutInflater;

    public SubscriptionPackageGridAdapter(Context context, List<SubscriptionPackagesModel> packagesList) {
        this.packagesList = packagesList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size() is called on it directly.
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
        // A recycled cell is reused; text, visibility and the buy listener are all reset below for
        // the new row.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.single_subscription_grid_item, null);

        TextView title = (TextView) convertView.findViewById(R.id.text_test_name);
        TextView buy = (TextView) convertView.findViewById(R.id.buyTest);
        TextView view = (TextView) convertView.findViewById(R.id.textView_buy);
        TextView testPrice = (TextView) convertView.findViewById(R.id.test_price);
        TextView testInfo = (TextView) convertView.findViewById(R.id.text_total);
        final SubscriptionPackagesModel m = packagesList.get(position);
        title.setText(m.getPackageName());
        testPrice.setText(m.getPackagePrice());
        // The description fills the text_total line that the other adapters use for attempt or
        // duration counts.
        testInfo.setText(m.getPackageDescription());

        buy.setVisibility(View.VISIBLE);



        title.setText(m.getPackageName());

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, PurchasePackageActivity.class);
                // Setting ATTACHMENT_ID and TEST_ID to "0" overwrites any values an earlier test
                // or topic click left in them.
                LocalData.PACKAGE_ID = m.getPackageId();
                LocalData.PACKAGE_PRICE = m.getPackagePrice();
                LocalData.NEW_PACKAGE = "true";
                LocalData.PACKAGE_TYPE = "subscription";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = "0";
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
