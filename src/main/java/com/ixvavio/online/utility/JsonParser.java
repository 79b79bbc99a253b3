package com.ixvavio.online.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a YouTube Data API reply. The call blocks, so it is made from a background thread
 * (SSCTutorialsFragment's AsyncTask).
 */
public class JsonParser {

    /**
     * Playlist items of the default playlist (TutorialFragment's "SSC Math"), used when no playlist
     * id is stored.
     */
    public String android_2 = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PLFeB6IuRXf1GOBVKTJK-DDzKB3d55_ftc&key=YOUR_YOUTUBE_API_KEY";

    public JSONObject getJsonFromYoutube(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
            return new JSONObject(builder.toString());
        } finally {
            connection.disconnect();
        }
    }
}
