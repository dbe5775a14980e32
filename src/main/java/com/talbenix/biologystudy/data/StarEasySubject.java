/*
 * Serializable record of one question: an optional image string, stem, int type, answer strings,
 * id and anaylis text.
 */
package com.talbenix.biologystudy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class StarEasySubject implements Serializable{

    String image;

    /**
     * Starts as an empty string, not null, so getStem returns "" before setStem is called.
     */
    String stem ="";

    int type; //题型

    /**
     * Starts empty; setAnswers replaces the list reference outright and can set it to null.
     */
    ArrayList<String> answers = new ArrayList<>();

    int id;

    String anaylis;

    public void setAnaylis(String anaylis) {
        this.anaylis = anaylis;
    }

    public String getAnaylis() {
        return anaylis;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getStem() {
        return stem;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
