/*
 * Shows a fixed grid of exam categories from two parallel arrays, a label and an image resource
 * per cell, and routes each tap by the cell's label. Some labels start an in-app activity. Others
 * hand a web address to any app that handles ACTION_VIEW, and labels matching no branch do
 * nothing.
 */
package com.ixvavio.online.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavio.online.R;
import com.ixvavio.online.activity.ChatActivity;
import com.ixvavio.online.activity.ExamPatternsActivity;
import com.ixvavio.online.activity.MyCoursesActivity;
import com.ixvavio.online.activity.ProfileActivity;
import com.ixvavio.online.activity.TutorialSubjectsActivity;

public class SubjectsGridAdapter extends BaseAdapter{
	
	String [] result;
	Context context1;
	/**
	 * Parallel to result: index i holds the image for label i. getView reads both by position, so
	 * this array must be at least as long as result or the last cells throw
	 * ArrayIndexOutOfBoundsException.
	 */
	int [] imageId;
	/**
	 * Static, so every instance shares it and each construction replaces it with an inflater from
	 * the newest context.
	 */
	private static LayoutInflater inflater=null;
	public SubjectsGridAdapter(Context context1 , String[] prgmNameList,
			int[] prgmImages) {
		this.context1 = context1;
		result = prgmNameList; 
		imageId = prgmImages; 
		inflater = ( LayoutInflater )context1.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		// The cell count comes from the labels alone.
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the boxed position, not the label or image.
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

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so the holder is never stored
		// and is discarded when the method returns.
		Holder holder = new Holder();
		@SuppressLint("ViewHolder")  View rowView;
		 rowView = inflater.inflate(R.layout.tutorials_grid_items, null);
	        holder.tv=(TextView) rowView.findViewById(R.id.textView1);
	        holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
	        holder.tv.setText(result[position]);
	        holder.img.setImageResource(imageId[position]);	        
	        rowView.setOnClickListener(new View.OnClickListener(){
	        	@Override
	        	public void onClick(View v) {
	        		// Labels are checked in order with == against fixed exam names; a label
	        		// matching no branch leaves the tap with no effect.
	        		if(result[position]=="SSC EXAM"){
						Intent intent = new Intent(context1, TutorialSubjectsActivity.class);
						intent.putExtra("abc", "android");
						context1.startActivity(intent);
				}else if(result[position]=="UPSC EXAM"){
            		Intent intent = new Intent(context1, ProfileActivity.class);
            		context1.startActivity(intent);
            	}else if(result[position]=="INSURANCE EXAM"){
					String url = "https://www.publisher.example";
					// An implicit view intent, so the page opens in whatever app the system
					// resolves for the URL, outside this app.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
            		context1.startActivity(i);
            	}else if(result[position]=="BANK EXAM"){
					String url = "https://www.examportal.example/current-affairs/daily-current-affairs/";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
            		context1.startActivity(i);
            	}else if(result[position]=="RAILWAY EXAM"){
            		Intent intent = new Intent(context1, ChatActivity.class);
            		context1.startActivity(intent);
            	}else if(result[position]=="STATE POLICE EXAM"){
            		Intent intent = new Intent(context1, MyCoursesActivity.class);
            		context1.startActivity(intent);
            	}else if(result[position]=="STATE PCS"){
					String url = "https://www.examportal.example/pt/";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
            		context1.startActivity(i);
            	}else if(result[position]=="DSSSB EXAM"){
            		Intent intent = new Intent(context1, ExamPatternsActivity.class);
            		context1.startActivity(intent);
            	}
	        		
	        	}
	        	
	        });
		return rowView;
	}

}
