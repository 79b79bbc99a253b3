/*
 * Keeps the user's profile, session and course selections in one private SharedPreferences file
 * through a single shared instance. getInstance must run before any getter or setter, because it
 * binds the static preferences and editor from the given context and both stay null until then.
 * Each setter puts one key on the shared editor and calls apply, which updates memory at once and
 * writes to disk in the background. Each getter reads one key with a fixed default.
 */
package com.ixvavio.online;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores Offline information for the application
 */

public class OfflineStorage {
    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static OfflineStorage ourInstance = new OfflineStorage();
    /**
     * Both static handles are replaced on every getInstance call, and every caller shares them.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Static synchronized locks on the class, while the instance methods lock on the single
     * instance, so this call and a getter or setter do not block each other.
     */
    public static synchronized OfflineStorage getInstance(Context context) {
        // A fixed file name, so any context in the app reaches the same store.
        sharedPreferences = context.getSharedPreferences("KIRAN_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        return ourInstance;
    }

    private OfflineStorage() {
    }

    public synchronized void setUserName(String name){
        // Each setter must use the same key as its getter; for example setUserName and getUserName
        // both use "f_name".
        editor.putString("f_name",name).apply();
    }

    public synchronized void setWalletPointe(String walletPoint){
        // Stored under "walletpoint", which getWalletpoint reads back.
        editor.putString("walletpoint",walletPoint).apply();
    }

    public synchronized void setSubscriber(String name){
        editor.putString("subscriber",name).apply();
    }

    public synchronized void setAddress(String address){
        editor.putString("address",address).apply();
    }

    public synchronized void setState(String state){
        editor.putString("state",state).apply();
    }

    public synchronized void setCity(String city){
        editor.putString("city",city).apply();
    }

    public synchronized void setZip(String zip){
        editor.putString("zip",zip).apply();
    }

    public synchronized void setGender(String gender){
        editor.putString("gender",gender).apply();
    }

    public synchronized void setToken(String token){
        editor.putString("token",token).apply();
    }

    public synchronized void setUserId(String userId){
        editor.putString("userId",userId).apply();
    }

    public synchronized void setTestId(String testId){
        editor.putString("test_id",testId).apply();
    }

    public synchronized void setCourseName(String courseName){
        editor.putString("course_name",courseName).apply();
    }

    public synchronized void setCourseId(String courseId){
        editor.putString("course_id",courseId).apply();
    }

    public synchronized void setPlaylistId(String playlistId){
        editor.putString("playlist_id",playlistId).apply();
    }


    public synchronized void setMail(String mail){
        editor.putString("email",mail).apply();
    }

    public synchronized void setContactNumber(String contactNumber){
        // Stored under "mobile", which getContactNumber reads back.
        editor.putString("mobile",contactNumber).apply();
    }

    public synchronized void setPicUrl(String picUrl){
        editor.putString("user_pic_url",picUrl).apply();
    }

    public synchronized void setFacebookID(String facebookID){
        editor.putString("user_facebook_id",facebookID).apply();
    }

    public synchronized void setUserLoggedInMode(String userLoggedInMode){
        editor.putString("user_logged_in_mode",userLoggedInMode).apply();
    }

    public synchronized void setLname(String lname){
        editor.putString("l_name",lname).apply();
    }

    public synchronized void setUserLoggedIn(boolean userLoggedIn){
        // The only setter that stores a boolean apart from setFirstTime.
        editor.putBoolean("user_logged_in",userLoggedIn).apply();
    }





    public synchronized String getUserName(){
        // A missing key yields "", so callers cannot tell an unset name from an empty one.
        return sharedPreferences.getString("f_name","");
    }

    public synchronized String getSubscriber(){
        return sharedPreferences.getString("subscriber","");
    }

    public synchronized String getCourseName(){
        return sharedPreferences.getString("course_name","");
    }

    public synchronized String getPlaylistId(){
        return sharedPreferences.getString("playlist_id","");
    }

    public synchronized String getCourseId(){
        return sharedPreferences.getString("course_id","");
    }

    public synchronized String getTestId(){
        return sharedPreferences.getString("test_id","");
    }

    public synchronized String getUserId(){
        return sharedPreferences.getString("userId","");
    }

    public synchronized String getMail(){
        return sharedPreferences.getString("email","");
    }

    public synchronized String getContactNumber(){
        return sharedPreferences.getString("mobile","");
    }

    public synchronized String getToken(){
        return sharedPreferences.getString("token","");
    }

    public synchronized String getWalletpoint(){
        return sharedPreferences.getString("walletpoint","");
    }

    public synchronized String getPicUrl(){
        // When no picture URL has been saved, a placeholder image URL is returned instead of "".
        return sharedPreferences.getString("user_pic_url","https://assets.example/user-placeholder.png");
    }

    public synchronized String getFacebookID(){
        return sharedPreferences.getString("user_facebook_id","");
    }

    public synchronized boolean getUserLoggedIn(){
        return sharedPreferences.getBoolean("user_logged_in",false);
    }

    public synchronized String getUserLoggedInMode(){
        // Falls back to "mode_custom" when no login mode has been saved.
        return sharedPreferences.getString("user_logged_in_mode","mode_custom");
    }

    public synchronized String getLname(){
        return sharedPreferences.getString("l_name","");
    }


    public synchronized void setFirstTime(boolean val){
        editor.putBoolean("first_time",val).apply();
    }

    public synchronized boolean isFirstTime(){
        // Defaults to true, so a fresh install reports first time until setFirstTime(false) is
        // stored.
        return sharedPreferences.getBoolean("first_time",true);
    }

    public synchronized String getAddress(){
        return sharedPreferences.getString("address","");
    }

    public synchronized String getState(){
        return sharedPreferences.getString("state","");
    }

    public synchronized String getCity(){
        return sharedPreferences.getString("city","");
    }

    public synchronized String getZip(){
        return sharedPreferences.getString("zip","");
    }

    public synchronized String getGender(){
        return sharedPreferences.getString("gender","");
    }
}
