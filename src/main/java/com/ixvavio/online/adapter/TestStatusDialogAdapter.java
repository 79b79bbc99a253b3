/*
 * Colors one numbered cell per AnswerResponse in a test status grid, reading each question's state
 * from a map keyed by row position. Cells are styled green for "answered", purple for "review" and
 * white with black text for "unanswered".
 */
package com.ixvavio.online.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvavio.online.R;
import com.ixvavio.online.model.AnswerResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestStatusDialogAdapter  extends BaseAdapter{

	Context mCtx;
	private List<AnswerResponse> answerResponse;
	/**
	 * Keys are row positions and values are state strings; the constructor replaces this default
	 * map with the caller's.
	 */
	HashMap<Integer, String> answerData = new HashMap<Integer, String>();
	String userId;
	int[] mImg;
	RadioGroup rgp;
	private Context context;
	private ArrayList<String> courseId;
	private int mSelectedPosition=-1;
	private RadioButton mSelectedRB;

	private LayoutInflater inflater;
	LayoutInflater layoutInflater;

	public TestStatusDialogAdapter(Context context,List<AnswerResponse> answerResponse, HashMap<Integer, String> answerdata) {

		this.context = context;
		this.answerResponse = answerResponse;
		this.answerData=answerdata;
		this.courseId = courseId;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return answerResponse.size();
	}


	@Override
	public Object getItem(int position) {

		return answerResponse.get(position);
	}


	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;

	}


	@SuppressLint("SetTextI18n")
    @Override
	public View getView(final int position,  View convertView, ViewGroup parent) {

		if(inflater==null)
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(convertView==null)
			convertView=inflater.inflate(R.layout.test_status_row, null);

		final TextView questionNo= (TextView) convertView.findViewById(R.id.questionNo);

        questionNo.setText(answerResponse.get(position).getAnswerNo());

		// Looked up by the boxed position. For example, with {0: "answered", 1: "review"}, row 0
		// turns green with white text and row 1 purple with white text.
		String response =answerData.get(position);
		if(response.equals("answered")){
			questionNo.setBackgroundResource(R.drawable.green_circle_drawable);
			questionNo.setTextColor(Color.parseColor("#ffffff"));
		}
		if(response.equals("review")){
			questionNo.setBackgroundResource(R.drawable.purple_circle_drawable);
			questionNo.setTextColor(Color.parseColor("#ffffff"));
		}
		// A value other than the three states sets nothing, so the cell keeps whatever background
		// and text color its layout or an earlier binding gave it.
		if(response.equals("unanswered")){
			questionNo.setBackgroundResource(R.drawable.white_circle_drawable);
			questionNo.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}

}
