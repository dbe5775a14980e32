/*
 * Serializable record of an id, a book number, a section number and a content string; the ints
 * default to 0 and content to null until their setters run.
 */
package com.talbenix.biologystudy.data;

import java.io.Serializable;

public class SubBank implements Serializable {

    private int section;
    private String content;
    private int book;
    private int id;

    public void setSection(int section) {
        this.section = section;
    }

    public int getSection() {
        return section;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setBook(int book) {
        this.book = book;
    }

    public int getBook() {
        return book;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
