/*
 * Process-wide mutable state shared between screens through public static fields, with no instance
 * state. TabFragment writes per-question status into answerdata, keyed by its counter minus one.
 * It appends counter values to answerscount and reviewcount and adds each fragment's response list
 * to testResponseData. Every String field starts as "", so readers see an empty string rather than
 * null until something assigns it.
 */
package com.ixvavio.online;

import com.ixvavio.online.model.AnswerResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalData {

    /**
     * Holds references to the fragments' own response lists, not copies, so later selections in a
     * fragment show up here.
     */
    public static ArrayList<ArrayList<String>> testResponseData = new ArrayList<ArrayList<String>>();
    public static List<AnswerResponse> answerResponseList = new ArrayList<AnswerResponse>();
    /**
     * TabFragment appends counter on every answer change and every review mark, so the same value
     * can appear several times.
     */
    public static ArrayList<Integer> answerscount = new ArrayList<Integer>();
    public static ArrayList<Integer> reviewcount = new ArrayList<Integer>();
    /**
     * Values written by TabFragment are "answered", "unanswered" or "review".
     */
    public static HashMap<Integer,String> answerdata = new HashMap<>();
    public static String PACKAGE_ID = "";
    public static String ORDER_ID = "";
    public static String START_TIME = "";
    public static String LANGUAGE = "";
    public static String TEST_ID = "";
    public static String NEW_PACKAGE = "";
    public static String CHAT_URL = "";
    public static String COURSE_ID = "";
    public static String PLAYLIST_ID = "";

    public static String PACKAGE_PRICE = "";
    public static String UPDATED_PACKAGE_PRICE = "";
    public static String PACKAGE_PURCHASED = "";
    public static String TRANSACTION_ID = "";
    public static String UPDATED_PRICE = "";
    public static String CSS = "";

    public static String TestLanguage = "";

    public static String ATTACHMENT_ID = "";


    public static String PACKAGE_TYPE = "";
    public static String Free_Test = "";
    public static String SUBJECT_ID = "";
    public static String Package_Description = "";
    public static String Package_Name = "";
    public static String Package_Validity = "";
    public static String Package_TotalTests = "";
    public static String Test_Name = "";
    public static String Test_Total_Questions = "";
    public static String Test_Attempts = "";
    public static String Subject_Name = "";
    public static String Subject_Duration = "";
    public static String Subject_TotalQuestions = "";
    public static String Topic_Name = "";
    public static String Topic_Total_Questions = "";
    public static String Topic_Duration = "";

    public static String Tutorial_Teacher = "";
    public static String Tutorial_Subject = "";

    public static String Is_Subscribed = "";


}
