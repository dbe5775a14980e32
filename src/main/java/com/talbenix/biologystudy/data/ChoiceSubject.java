/*
 * Models a subject that extends Subject, holding a stem, a list of answer strings, a choiceAnswer
 * string, analysis text, book, chapter, section and sub-bank numbers, a difficulty value, and
 * parsing from JSON through Gson.
 */
package com.talbenix.biologystudy.data;

import com.google.gson.Gson;

import java.util.List;

public class ChoiceSubject extends Subject implements StringConvertable<ChoiceSubject>{

    private String analysis;
    /**
     * Stays null unless it is set or present in the parsed JSON, so callers should check it before
     * iterating.
     */
    private List<String> answers;
    private int book;
    private boolean canWrite;
    private int chapter;
    /**
     * A single string kept apart from the answers list; nothing in this class compares the two.
     */
    private String choiceAnswer;
    private int doTimes;
    private int easy;
    private int section;
    private String stem;
    private int subBank;
    private String thinkAndThink;
    private int type;
    private String uuid;

    public ChoiceSubject() {

    }

    public String getAnalysis() {
        return analysis;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public int getBook() {
        return book;
    }

    public int getChapter() {
        return chapter;
    }

    public String getChoiceAnswer() {
        return choiceAnswer;
    }

    public int getDoTimes() {
        return doTimes;
    }

    public int getEasy() {
        return easy;
    }

    public int getSection() {
        return section;
    }

    public String getStem() {
        return stem;
    }

    public int getSubBank() {
        return subBank;
    }

    public String getThinkAndThink() {
        return thinkAndThink;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCanWrite() {
        return canWrite;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getAnswers.
     */
    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setBook(int book) {
        this.book = book;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setChoiceAnswer(String choiceAnswer) {
        this.choiceAnswer = choiceAnswer;
    }

    public void setDoTimes(int doTimes) {
        this.doTimes = doTimes;
    }

    public void setEasy(int easy) {
        this.easy = easy;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setSubBank(int subBank) {
        this.subBank = subBank;
    }

    public void setThinkAndThink(String thinkAndThink) {
        this.thinkAndThink = thinkAndThink;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Parses into a new object and leaves the receiver untouched. Gson fills fields by their Java
     * names, so JSON keys must match names such as thinkAndThink and choiceAnswer exactly. Absent
     * keys leave ints at 0, the boolean false and references null.
     */
    @Override
    public ChoiceSubject fromJson(String json) {
        return new Gson().fromJson(json, ChoiceSubject.class);
    }
}
