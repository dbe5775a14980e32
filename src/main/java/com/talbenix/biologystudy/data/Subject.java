/*
 * Fields are read-only. When a key is absent, id stays 0 and videoUrl stays null.
 */
package com.talbenix.biologystudy.data;

/**
 * Fields ChoiceSubject and ExerciseSubject share; Gson fills them from the same JSON.
 */
public class Subject {
    private int id;
    private String videoUrl;

    public int getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
