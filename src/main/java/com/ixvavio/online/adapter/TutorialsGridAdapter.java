/*
 * Backs a grid of tutorial categories from two parallel arrays, one of labels and one of image
 * resource ids. getCount reports the label count, and getView inflates one cell per position and
 * attaches a click handler to it. On click, the handler matches the cell's label against fixed
 * exam names, writes a subject code into the shared static LocalData.Tutorial_Subject, and for
 * some labels starts an activity through the stored Context. Both arrays are indexed by the same
 * position, so the image array must be at least as long as the label array.
 */
package com.ixvavio.online.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavio.online.LocalData;
import com.ixvavio.online.R;
import com.ixvavio.online.activity.ChatActivity;
import com.ixvavio.online.activity.ExamPatternsActivity;
import com.ixvavio.online.activity.MyCoursesActivity;
import com.ixvavio.online.activity.ProfileActivity;
import com.ixvavio.online.activity.TutorialSubjectsActivity;

public class TutorialsGridAdapter extends BaseAdapter {

	String[] result;
	Context context1;
	int[] imageId;
	/**
	 * inflater is static, so every adapter instance shares it and the most recent constructor call
	 * replaces it.
	 */
	private static LayoutInflater inflater=null;
	
	public TutorialsGridAdapter(Context mainActivity, String[] prgmNameList,
			int[] prgmImages) {
		context1 = mainActivity;
		result = prgmNameList;
		imageId = prgmImages;
		inflater = ( LayoutInflater )context1.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// The count comes from the label array alone, yet getView also indexes imageId by the same
		// position.
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the label, so callers of getItem receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder
	{
		TextView tv;
		ImageView img;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		View rowView;
		// A fresh cell is inflated on every call: convertView is not consulted, and the Holder is
		// filled but not attached to the view.
		rowView = inflater.inflate(R.layout.tutorials_grid_items, null);
		holder.tv=(TextView) rowView.findViewById(R.id.textView1);
		holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
		
		holder.tv.setText(result[position]);
		holder.img.setImageResource(imageId[position]);
		
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matching is exact and case-sensitive on the label, and a label with no matching
				// branch does nothing on click. The INSURANCE, BANK and PCS branches only set the
				// subject code and start no activity. For example, a cell labelled "SSC EXAM" sets
				// the code to "SSC" and opens TutorialSubjectsActivity with the extra "abc".
				if("SSC EXAM".equals(result[position]))
				{	
					LocalData.Tutorial_Subject="SSC";
					// No FLAG_ACTIVITY_NEW_TASK is set, so context1 needs to be an Activity
					// context for these launches.
					Intent in = new Intent(context1, TutorialSubjectsActivity.class);
					in.putExtra("abc", "android");
					context1.startActivity(in);
				}
				else if("UPSC EXAM".equals(result[position]))
				{
					LocalData.Tutorial_Subject="UPSC";
					Intent in = new Intent(context1, ProfileActivity.class);
					context1.startActivity(in);
				}
				else if("INSURANCE EXAM".equals(result[position]))
				{
					LocalData.Tutorial_Subject="INSURANCE";
				}
				else if("BANK EXAM".equals(result[position]))
				{
					LocalData.Tutorial_Subject="BANK";
				}
				else if("RAILWAY EXAM".equals(result[position]))
				{
					LocalData.Tutorial_Subject="RAILWAY";
					Intent i1 = new Intent(context1, ChatActivity.class);
					context1.startActivity(i1);
				}
				else if("STATE POLICE EXAM".equals(result[position]))
				{
					LocalData.Tutorial_Subject="STATE POLICE";
					Intent i2 = new Intent(context1, MyCoursesActivity.class);
					context1.startActivity(i2);
				}
				else if("STATE PCS".equals(result[position]))
				{
					LocalData.Tutorial_Subject="PCS";
				}
				else if("DSSSB EXAM".equals(result[position]))
				{
					LocalData.Tutorial_Subject="DSSSB";
					Intent i2 = new Intent(context1, ExamPatternsActivity.class);
					context1.startActivity(i2);
				}
			}
		});
		return rowView;
	}

}
