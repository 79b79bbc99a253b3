/*
 * Loads a video playlist into a list and plays a tapped video full screen. onCreateView sets up
 * the list and its click handler, reads the playlist id from OfflineStorage and starts the Async
 * task. The task's background step calls parsingJson, which gets the playlist JSON through
 * JsonParser and turns each item into a Video. onPostExecute then wraps the result in a
 * VideoAdapter. A tap passes the video's id and the abc value to FullscreenDemoActivity as intent
 * extras.
 */
package com.ixvavio.online.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvavio.online.LocalData;
import com.ixvavio.online.OfflineStorage;
import com.ixvavio.online.R;
import com.ixvavio.online.activity.FullscreenDemoActivity;
import com.ixvavio.online.adapter.VideoAdapter;
import com.ixvavio.online.model.Video;
import com.ixvavio.online.utility.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSCTutorialsFragment extends Fragment{

    /**
     * Filled by parsingJson on the background thread and read by the click handler on the main
     * thread. The task's result is this same list object.
     */
    private ArrayList<Video> videoArrayList;
    private ListView listVideo;
    private Video vObject;
    private ProgressDialog progress;
    public String videoUrl = null;
    /**
     * Set to "android" in onCreateView. doInBackground fetches only when it holds that value, and
     * each tap also sends it as the "abc" extra.
     */
    String abc =null;
    public String playlistId = null;
    private VideoAdapter videoadapter;
    /**
     * Created in onCreateView before the task starts. doInBackground reads its android_2 field,
     * and parsingJson calls it to fetch the JSON.
     */
    private JsonParser parserVideo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tutorials_list, container, false);
        videoArrayList = new ArrayList<Video>();
        listVideo = (ListView)rootView.findViewById(R.id.list_item);

        listVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                    // position indexes videoArrayList, which is the same list object the adapter
                    // was given, so the two stay in step.
                    vObject = videoArrayList.get(position);
                String video1 = vObject.getVideoId();

                Intent i = new Intent(getContext(), FullscreenDemoActivity.class);
                i.putExtra("video",video1 );
                i.putExtra("abc",abc);
                startActivity(i);
            }
        });
        parserVideo = new JsonParser();
        // videoadapter stays null until onPostExecute has run once, so on a first creation the
        // list starts with no adapter.
        listVideo.setAdapter(videoadapter);
        // Must be set before the task starts, since doInBackground tests this value.
        abc = "android";
        // the background task reads playlistId, so it has to be set first
        playlistId = OfflineStorage.getInstance(getContext()).getPlaylistId();
        new Async().execute();

        return rootView;
    }


    /**
     * Appends parsed videos to videoArrayList and returns that same list. An item missing a field
     * is skipped; any other exception stops parsing, and items added before it are kept.
     */
    public ArrayList<Video> parsingJson(String videoUrl){

        try{
            // A null result or any other failure here falls to the outer catch, and the list is
            // returned unchanged.
            JSONObject json = parserVideo.getJsonFromYoutube(videoUrl);
            // "items" is read as a string and parsed again into an array. Each element then gives
            // snippet.resourceId.videoId, thumbnails.high.url, title and publishedAt.
            JSONArray jArray = new JSONArray(json.getString("items"));
            Log.d("sljfkdfj", String.valueOf(jArray));
            for(int i=0;i<jArray.length();i++)
            {
                // An item missing a field (a private or deleted video has no thumbnails) is
                // skipped, and the items after it are still read.
                try {
                    JSONObject jstream     = jArray.getJSONObject(i).getJSONObject("snippet");
                    JSONObject images = jstream.getJSONObject("thumbnails").getJSONObject("high");
                    String videoId = jstream.getJSONObject("resourceId").getString("videoId");
                    String imageurl = images.getString("url");
                    String title = jstream.getString("title");
                    String time = jstream.getString("publishedAt");

                    vObject = new Video(title,imageurl,videoId,time);
                    // The list is new each time onCreateView runs, so appending keeps the
                    // playlist's order.
                    videoArrayList.add(vObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return videoArrayList;
    }

    public class Async extends AsyncTask<String , String, String>
    {
        /**
         * Written in doInBackground and read in onPostExecute. It stays null if abc is not
         * "android" or if an exception is thrown before the assignment, for example a null
         * playlistId.
         */
        ArrayList<Video> videolist ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the main thread before the background step begins. It is
            // dismissed only at the end of onPostExecute's try block.
            progress = new ProgressDialog(getContext());
            progress.setMessage("Loading Data...");
            progress.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                // getContext() is null once the fragment has been detached. The resulting
                // exception is caught below, so that update is dropped.
                videoadapter = new VideoAdapter(getContext(),videolist,getContext().getContentResolver(),getContext().getResources());
                listVideo.setAdapter(videoadapter);
                listVideo.setFastScrollEnabled(true);
                progress.dismiss();
            }catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {   if(abc.equals("android")){
                // Falls back to parserVideo.android_2 when either id is empty. Example: a stored
                // id with LocalData.PLAYLIST_ID equal to "" still takes the fallback, and only the
                // stored id ever goes into the URL below.
                if (playlistId.length() == 0 || LocalData.PLAYLIST_ID.length() == 0) {
                    videolist = parsingJson(parserVideo.android_2);
                }
                else {
                    // maxResults=50 caps a single page at 50 items, and no further pages are
                    // requested, so a longer playlist shows only its first 50.
                    String playlistUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=" + playlistId + "&key=YOUR_YOUTUBE_API_KEY";

                     videolist = parsingJson(playlistUrl);
                }
            }
            else
            {
                Toast.makeText(getContext(),"Not Found", Toast.LENGTH_LONG).show();
            }
            }catch (Exception e)
            {

            }
            // The String result is not used; onPostExecute reads the videolist field instead.
            return null;
        }

    }
}
