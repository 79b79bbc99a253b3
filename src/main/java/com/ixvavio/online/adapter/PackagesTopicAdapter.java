/*
 * Binds each Topics entry to a grid cell with its name, price, duration and question count, always
 * offering both a give-test and a buy view. Each click copies the topic's fields into static
 * LocalData fields, with PACKAGE_TYPE "topic" and the topic id as ATTACHMENT_ID. It then starts
 * either PackageNoTopicActivity or PurchasePackageActivity. Neither intent carries extras, so the
 * selection travels through those statics.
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
import com.ixvavio.online.activity.PackageNoTopicActivity;
import com.ixvavio.online.activity.PurchasePackageActivity;
import com.ixvavio.online.model.Topics;

import java.util.List;

public class PackagesTopicAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Topics> packagesList;
    LayoutInflater layoutInflater;

    public PackagesTopicAdapter(Context context, List<Topics> packagesList) {
        this.packagesList = packagesList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty and yields zero cells, though getItem itself still indexes
        // the list directly.
        if (packagesList != null) {
            return packagesList.size();
        } else {
            return 0;
        }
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
        // Recycled cells are reused; both visibilities and both listeners are reset below, so
        // nothing carries over from the previous row.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.single_topics_grid_item, null);

        TextView title = (TextView) convertView.findViewById(R.id.text_test_name);
        TextView buy = (TextView) convertView.findViewById(R.id.buyTest);
        TextView giveTest = (TextView) convertView.findViewById(R.id.textView_buy);
        TextView testPrice = (TextView) convertView.findViewById(R.id.test_price);
        TextView testInfo = (TextView) convertView.findViewById(R.id.text_total);
        final Topics m = packagesList.get(position);
        title.setText(m.getTopicName());
        testPrice.setText(m.getTopic_price());
        // For example, duration 30 and 50 questions gives "Duration 30,Total Questions 50".
        testInfo.setText("Duration " + m.getTopic_duration() + ",Total Questions " + m.getTopic_total_questions());

        // There is no subscription check here, unlike the test adapter: both views are shown for
        // every topic.
        buy.setVisibility(View.VISIBLE);
        giveTest.setVisibility(View.VISIBLE);


        title.setText(m.getTopicName());
        giveTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PackageNoTopicActivity.class);

                LocalData.PACKAGE_PRICE = m.getTopic_price();
                LocalData.NEW_PACKAGE = "true";
                LocalData.PACKAGE_TYPE = "topic";
                // The topic id goes into ATTACHMENT_ID; TEST_ID and PACKAGE_ID are not touched, so
                // they keep values from earlier clicks.
                LocalData.ATTACHMENT_ID = m.getTopicId();
                LocalData.Topic_Total_Questions = m.getTopic_total_questions();
                LocalData.Topic_Duration = m.getTopic_duration();
                LocalData.Topic_Name = m.getTopicName();
                context.startActivity(intent);
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes only price, flag, type and attachment id; the topic duration, name and
                // question count fields keep their previous values.
                Intent intent = new Intent(context, PurchasePackageActivity.class);
                LocalData.PACKAGE_PRICE = m.getTopic_price();
                LocalData.NEW_PACKAGE = "true";
                LocalData.PACKAGE_TYPE = "topic";
                LocalData.ATTACHMENT_ID = m.getTopicId();
                context.startActivity(intent);
            }
        });

        return convertView;
    }


}
