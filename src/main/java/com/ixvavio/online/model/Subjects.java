/*
 * Parcelable data holder for one subject of a package. It keeps string fields for id, name,
 * question count, duration, marks, price and subject data, plus a list of Topics. writeToParcel
 * and the Parcel constructor must handle fields in the same order, because a Parcel carries no
 * field names. A new field must therefore go at the same position in both. CREATOR rebuilds
 * instances through the protected constructor.
 */
package com.ixvavio.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Subjects implements Parcelable{
    private String subjectId;
    private String subjectName;
    private String subject_total_questions;
    private String subject_duration;
    private String subjectData;

    private String subject_total_marks;
    private String subject_price;
    private List<Topics> topics;


    protected Subjects(Parcel in) {
        subjectId = in.readString();
        subjectName = in.readString();
        subject_total_questions = in.readString();
        subject_duration = in.readString();
        subjectData = in.readString();
        subject_total_marks = in.readString();
        subject_price = in.readString();
        // Reads the list with Topics.CREATOR to match writeTypedList below; a null list written
        // there comes back as null.
        topics = in.createTypedArrayList(Topics.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectId);
        dest.writeString(subjectName);
        dest.writeString(subject_total_questions);
        dest.writeString(subject_duration);
        dest.writeString(subjectData);
        dest.writeString(subject_total_marks);
        dest.writeString(subject_price);
        // writeTypedList calls Topics.writeToParcel on each element, so Topics must keep its own
        // read and write order in step.
        dest.writeTypedList(topics);
    }

    @Override
    public int describeContents() {
        // Only strings and a typed list are written, with no file descriptors, so no content flags
        // are reported.
        return 0;
    }

    public static final Creator<Subjects> CREATOR = new Creator<Subjects> () {
        @Override
        public Subjects createFromParcel(Parcel in) {
            return new Subjects(in);
        }

        @Override
        public Subjects[] newArray(int size) {
            // Parcel uses this when reading arrays, and each slot starts null.
            return new Subjects[size];
        }
    };


    public String getSubjectData() {
        return subjectData;
    }

    public void setSubjectData(String subjectData) {
        this.subjectData = subjectData;
    }

    public List<Topics> getTopics() {
        return topics;
    }

    public void setTopics(List<Topics> topics) {
        this.topics = topics;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubject_total_questions() {
        return subject_total_questions;
    }

    public void setSubject_total_questions(String subject_total_questions) {
        this.subject_total_questions = subject_total_questions;
    }

    public String getSubject_duration() {
        return subject_duration;
    }

    public void setSubject_duration(String subject_duration) {
        this.subject_duration = subject_duration;
    }

    public String getSubject_total_marks() {
        return subject_total_marks;
    }

    public void setSubject_total_marks(String subject_total_marks) {
        this.subject_total_marks = subject_total_marks;
    }

    public String getSubject_price() {
        return subject_price;
    }

    public void setSubject_price(String subject_price) {
        this.subject_price = subject_price;
    }

    /**
     * Leaves every field, including topics, null.
     */
    public Subjects() {
        super();
    }


    /**
     * subjectData, marks and price are not set here and remain null.
     */
    public Subjects(String subjectId, String subjectName, String subject_total_questions,
                    String subject_duration, List<Topics> topics) {
        super();
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.subject_total_questions = subject_total_questions;
        this.subject_duration = subject_duration;
        this.topics = topics;
    }
}
