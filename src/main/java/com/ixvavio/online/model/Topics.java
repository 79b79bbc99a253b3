/*
 * Parcelable data holder for one topic under a subject, holding its id, parent subjectId, name,
 * question count, duration, marks and price as strings. The Parcel constructor reads the seven
 * strings in exactly the order writeToParcel writes them. Subjects depends on this order when it
 * writes and reads its topic list.
 */
package com.ixvavio.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Topics implements Parcelable{
    private String topicId;
    private String subjectId;
    private String topicName;
    private String topic_total_questions;
    private String topic_duration;
    private String topic_total_marks;
    private String topic_price;

    /**
     * The order must match writeToParcel. Because every field is a String, swapping two reads
     * raises no error and simply puts one field's value into another.
     */
    protected Topics(Parcel in) {
        topicId = in.readString();
        subjectId = in.readString();
        topicName = in.readString();
        topic_total_questions = in.readString();
        topic_duration = in.readString();
        topic_total_marks = in.readString();
        topic_price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(subjectId);
        dest.writeString(topicName);
        dest.writeString(topic_total_questions);
        dest.writeString(topic_duration);
        dest.writeString(topic_total_marks);
        dest.writeString(topic_price);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written.
        return 0;
    }

    public static final Creator<Topics> CREATOR = new Creator<Topics> () {
        @Override
        public Topics createFromParcel(Parcel in) {
            return new Topics(in);
        }

        @Override
        public Topics[] newArray(int size) {
            return new Topics[size];
        }
    };

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopic_total_questions() {
        return topic_total_questions;
    }

    public void setTopic_total_questions(String topic_total_questions) {
        this.topic_total_questions = topic_total_questions;
    }

    public String getTopic_duration() {
        return topic_duration;
    }

    public void setTopic_duration(String topic_duration) {
        this.topic_duration = topic_duration;
    }

    public String getTopic_total_marks() {
        return topic_total_marks;
    }

    public void setTopic_total_marks(String topic_total_marks) {
        this.topic_total_marks = topic_total_marks;
    }

    public String getTopic_price() {
        return topic_price;
    }

    public void setTopic_price(String topic_price) {
        this.topic_price = topic_price;
    }

    /**
     * Leaves every field null.
     */
    public Topics() {
        super();
    }

    /**
     * Sets only subjectId, name, question count and duration; topicId, marks and price stay null.
     */
    public Topics(String subjectId, String topicName, String topic_total_questions,
                  String topic_duration, ArrayList<String> genre) {
        super();
        this.subjectId = subjectId;
        this.topicName = topicName;
        this.topic_total_questions = topic_total_questions;
        this.topic_duration= topic_duration;
    }
}
