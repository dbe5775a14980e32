/*
 * Read-only Gson model of one book and its sections, where each SectionListBean pairs a section id
 * with its text. There are no setters, and keys missing from the JSON leave null or 0.
 */
package com.talbenix.biologystudy.data;

import java.util.List;

/**
 * One book of the book/section list, parsed by Gson (field name = JSON key).
 */
public class BookAndSection {
    private String bookName;
    private List<SectionListBean> sectionList;

    public String getBookName() {
        return bookName;
    }

    public List<SectionListBean> getSectionList() {
        return sectionList;
    }

    public static class SectionListBean {
        private int sid;
        private String content;

        public int getSid() {
            return sid;
        }

        public String getContent() {
            return content;
        }
    }
}
