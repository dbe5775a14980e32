/*
 * Models a question set tied to an address string, split into a list of StampChoice and a list of
 * StampExercise. Both question types hold an Integer id, stem text with a stemImage list, and
 * anaylis text with an anaylisImage list. StampChoice adds a list of StampAnswer, each with its
 * own stem and answerImage list. Fields are public and also have plain getters and setters, which
 * store and return the same references.
 */
package com.talbenix.biologystudy.data;

import androidx.annotation.Keep;

import java.util.ArrayList;

public class StampSubject {




    public String address;

    /**
     * Null until setStampChoices is called, as is stampExercises, so callers must check before
     * iterating.
     */
    public ArrayList<StampChoice> stampChoices;

    public ArrayList<StampExercise> stampExercises;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<StampChoice> getStampChoices() {
        return stampChoices;
    }

    public void setStampChoices(ArrayList<StampChoice> stampChoices) {
        this.stampChoices = stampChoices;
    }

    public ArrayList<StampExercise> getStampExercises() {
        return stampExercises;
    }

    public void setStampExercises(ArrayList<StampExercise> stampExercises) {
        this.stampExercises = stampExercises;
    }

    public static class StampAnswer{



        public ArrayList<String> answerImage;

        public String stem;

        public ArrayList<String> getAnswerImage() {
            return answerImage;
        }

        public void setAnswerImage(ArrayList<String> answerImage) {
            this.answerImage = answerImage;
        }

        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }
    }


    /**
     * A question with no answer list. id is a boxed Integer, so it can hold null, and unboxing
     * that null into an int throws a NullPointerException.
     */
    @Keep
    public static class StampExercise{

        public String anaylis;

        public ArrayList<String> anaylisImage;

        public Integer id;

        public String stem;

        public ArrayList<String> stemImage;

        public String getAnaylis() {
            return anaylis;
        }

        public void setAnaylis(String anaylis) {
            this.anaylis = anaylis;
        }

        public ArrayList<String> getAnaylisImage() {
            return anaylisImage;
        }

        public void setAnaylisImage(ArrayList<String> anaylisImage) {
            this.anaylisImage = anaylisImage;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }

        public ArrayList<String> getStemImage() {
            return stemImage;
        }

        public void setStemImage(ArrayList<String> stemImage) {
            this.stemImage = stemImage;
        }
    }


    @Keep
    public static class StampChoice{

        public String anaylis;

        public ArrayList<String> anaylisImage;

        /**
         * Starts as an empty list, so getAnswer returns a non-null list unless setAnswer(null) was
         * called; every other list in this file starts null.
         */
        public ArrayList<StampAnswer> answer =new ArrayList<>();

        public Integer id;

        public String stem;

        public ArrayList<String>  stemImage;

        public String getAnaylis() {
            return anaylis;
        }

        public void setAnaylis(String anaylis) {
            this.anaylis = anaylis;
        }

        public ArrayList<String> getAnaylisImage() {
            return anaylisImage;
        }

        public void setAnaylisImage(ArrayList<String> anaylisImage) {
            this.anaylisImage = anaylisImage;
        }

        public ArrayList<StampAnswer> getAnswer() {
            return answer;
        }

        public void setAnswer(ArrayList<StampAnswer> answer) {
            this.answer = answer;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }

        public ArrayList<String> getStemImage() {
            return stemImage;
        }

        public void setStemImage(ArrayList<String> stemImage) {
            this.stemImage = stemImage;
        }
    }



}
