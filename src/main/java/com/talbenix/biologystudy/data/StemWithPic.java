/*
 * Pairs stem text with a list of picture strings; both start non-null ("" and an empty list) until
 * a setter replaces them.
 */
package com.talbenix.biologystudy.data;

import java.util.ArrayList;

public class StemWithPic {

    ArrayList<String> pics = new ArrayList<>();

    String stem ="";

    public ArrayList<String> getPics() {
        return pics;
    }

    public String getStem() {
        return stem;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }
}
