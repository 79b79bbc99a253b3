/*
 * Turns a list of Video items into row_video rows: title and publish date as text, and a thumbnail
 * fetched from its URL through Picasso. A newly inflated row gets a Holder, stored with setTag,
 * that keeps its three views. A recycled row gets its Holder back with getTag, so the view lookups
 * run once per inflated row rather than once per bind.
 */
package com.ixvavio.online.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavio.online.R;
import com.ixvavio.online.model.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A row per playlist video: thumbnail, title and publishing date.
 */
public class VideoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Video> videoList;
    private ContentResolver contentResolver;
    private Resources resources;
    private LayoutInflater inflater;

    public VideoAdapter(Context context, ArrayList<Video> videoList, ContentResolver contentResolver, Resources resources) {
        this.context = context;
        this.videoList = videoList;
        this.contentResolver = contentResolver;
        this.resources = resources;
        // The inflater is made once here from the given context and shared by every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one row's child views; because getView casts the tag back to Holder, every
     * convertView passed in must have been made by this adapter.
     */
    public class Holder {
        ImageView thumbnail;
        TextView title;
        TextView date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a fresh row, so inflation and lookups happen only on this
        // branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_video, null);
            holder = new Holder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
            holder.title = (TextView) convertView.findViewById(R.id.video_title);
            holder.date = (TextView) convertView.findViewById(R.id.video_date);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Video video = videoList.get(position);
        holder.title.setText(video.getTitle());
        holder.date.setText(video.getPublishedAt());
        // Picasso loads in the background; binding into the same ImageView again lets Picasso
        // replace a recycled row's pending load with the new item's image.
        Picasso.with(context).load(video.getImageUrl()).into(holder.thumbnail);

        return convertView;
    }
}
