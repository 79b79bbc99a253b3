/*
 * Binds Subjects entries to grid cells that show name, price and a marks-and-questions line, with
 * the give and buy views always visible. The give view routes by the subject's data string: "true"
 * opens the topic screen with the whole subject serialized to JSON as the "topics" extra; any
 * other value opens the no-subject screen. Both routes write the same LocalData fields. The buy
 * view writes a smaller set of fields and starts PurchasePackageActivity.
 */
package com.ixvavio.online.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvavio.online.LocalData;
import com.ixvavio.online.R;
import com.ixvavio.online.activity.PackageNoSubjectActivity;
import com.ixvavio.online.activity.PackageTopicActivity;
import com.ixvavio.online.activity.PurchasePackageActivity;
import com.ixvavio.online.model.Subjects;
import com.ixvavio.online.model.Topics;

import java.util.ArrayList;
import java.util.List;

public class PackagesSubjectAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    private Context context;
    private LayoutInflater inflater;
    private List<Subjects> packagesList;

    public PackagesSubjectAdapter(Context context, List<Subjects> packagesList) {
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


        // The inflater is fetched on the first getView call and reused for later cells.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.single_subject_grid_item, null);

        TextView title = (TextView) convertView.findViewById(R.id.text_test_name);
        TextView buyTest = (TextView) convertView.findViewById(R.id.buyTest);
        TextView give = (TextView) convertView.findViewById(R.id.textView_buy);
        TextView price = (TextView) convertView.findViewById(R.id.test_price);
        TextView totalInfo = (TextView) convertView.findViewById(R.id.text_total);

        // getting subject data for the row
        final Subjects item = packagesList.get(position);

        title.setText(item.getSubjectName());
        price.setText(item.getSubject_price());
        // A subject with 100 marks and 50 questions shows "Total Marks 100,Total Questions 50".
        totalInfo.setText("Total Marks " + item.getSubject_total_marks() + ","+"Total Questions " + item.getSubject_total_questions());
        // Both actions are set visible on every bind, so no cell hides either one.
        buyTest.setVisibility(View.VISIBLE);
        give.setVisibility(View.VISIBLE);
        title.setText(item.getSubjectName());

        give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An exact, case-sensitive match on the text "true"; getSubjectData() must not be
                // null because it is dereferenced.
                if(item.getSubjectData().equals("true"))
                {
                    Gson gson = new Gson();
                    // Gson serializes the whole Subjects object, not just its topics, and it is
                    // sent under the "topics" key.
                    String topicsString = gson.toJson(item);
                    ArrayList<Topics> topicsList = (ArrayList<Topics>) item.getTopics();

                    Intent packageTopic = new Intent(context, PackageTopicActivity.class);
                    packageTopic.putExtra("topics", topicsString);
                    // NEW_PACKAGE is "new" on this path, while the buy listener below writes
                    // "true".
                    LocalData.PACKAGE_PRICE = item.getSubject_price();
                    LocalData.NEW_PACKAGE = "new";
                    LocalData.PACKAGE_TYPE = "subject";
                    // ATTACHMENT_ID carries the subject id for the screens started here.
                    LocalData.ATTACHMENT_ID = item.getSubjectId();
                    LocalData.Subject_Name=item.getSubjectName();
                    LocalData.Subject_Duration=item.getSubject_duration();
                    LocalData.Subject_TotalQuestions=item.getSubject_total_questions();
                    context.startActivity(packageTopic);


                }
                else
                {

                    // Same LocalData writes as the topic path, but the intent carries no extras.
                    Intent packageListScreen = new Intent(context, PackageNoSubjectActivity.class);
                    LocalData.PACKAGE_PRICE = item.getSubject_price();
                    LocalData.NEW_PACKAGE = "new";
                    LocalData.PACKAGE_TYPE = "subject";
                    LocalData.ATTACHMENT_ID = item.getSubjectId();
                    LocalData.Subject_Name=item.getSubjectName();
                    LocalData.Subject_Duration=item.getSubject_duration();
                    LocalData.Subject_TotalQuestions=item.getSubject_total_questions();
                    context.startActivity(packageListScreen);
                }


            }
        });

        buyTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes only price, flags and subject id; the subject name, duration and question
                // count are left as earlier writes set them.
                Intent intent = new Intent(context, PurchasePackageActivity.class);
                LocalData.PACKAGE_PRICE = item.getSubject_price();
                LocalData.NEW_PACKAGE = "true";
                LocalData.PACKAGE_TYPE = "subject";
                LocalData.ATTACHMENT_ID = item.getSubjectId();
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
