/*
 * Wraps a list of SubjectBean entries, each an id and a type code. fromJson expects the text to be
 * a bare JSON array rather than an object, and wraps the parsed list in a new SubjectList.
 */
package com.talbenix.biologystudy.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenix.biologystudy.data.StringConvertable;

import java.io.Serializable;
import java.util.List;

/**
 * Question ids and types (1 choice, 2 fill-in, 3 video). Serializable, as it travels in an Intent.
 */
public class SubjectList implements StringConvertable<SubjectList>, Serializable {
    private List<SubjectBean> data;

    /**
     * No-arg constructor, so an empty instance can be created just to call fromJson.
     */
    public SubjectList() {
    }

    public SubjectList(List<SubjectBean> data) {
        this.data = data;
    }

    public List<SubjectBean> getData() {
        return data;
    }

    @Override
    public SubjectList fromJson(String s) {
        // The anonymous TypeToken subclass keeps the element type at runtime; with a raw List,
        // Gson would produce maps instead of SubjectBean. A JSON null yields a null list.
        List<SubjectBean> data = new Gson().fromJson(s, new TypeToken<List<SubjectBean>>() {
        }.getType());
        return new SubjectList(data);
    }

    /**
     * Must be Serializable as well, or serialising the enclosing SubjectList would fail on its
     * elements.
     */
    public static class SubjectBean implements Serializable {
        private int id;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
