/*
 * Models an exercise subject extending Subject, whose answers form a three-level tree: each answer
 * holds keyword groups, and each group holds keywords. Gson builds the whole tree from one JSON
 * string through fromJson, matching keys to field names at every level, so each nested JSON array
 * becomes a List of the matching bean. Besides the answers, it carries a stem, analysis text,
 * book, chapter, section and sub-bank numbers, a difficulty value, a do count, a type and a uuid.
 */
package com.talbenix.biologystudy.data;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

/**
 * Ints default to 0 and canWrite to false when their keys are missing from the JSON.
 */
public class ExerciseSubject extends Subject implements StringConvertable<ExerciseSubject>{

    private String analysis;
    private int book;
    private boolean canWrite;
    private int chapter;
    private int doTimes;
    private int easy;
    /**
     * Top of the answer tree. It stays null when the JSON lacks the key, and each nested list
     * below likewise stays null when its own key is absent.
     */
    private List<ExerciseAnswersBean> exerciseAnswers;
    private int section;
    private String stem;
    private int subBank;
    private int type;
    private String uuid;

    public String getAnalysis() {
        return analysis;
    }

    public int getBook() {
        return book;
    }

    public int getChapter() {
        return chapter;
    }

    public int getDoTimes() {
        return doTimes;
    }

    public int getEasy() {
        return easy;
    }

    public List<ExerciseAnswersBean> getExerciseAnswers() {
        return exerciseAnswers;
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

    public void setBook(int book) {
        this.book = book;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setDoTimes(int doTimes) {
        this.doTimes = doTimes;
    }

    public void setEasy(int easy) {
        this.easy = easy;
    }

    public void setExerciseAnswers(List<ExerciseAnswersBean> exerciseAnswers) {
        this.exerciseAnswers = exerciseAnswers;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    @Keep
    public static class ExerciseAnswersBean {

        /**
         * Stored as a plain int with no checks; no logic in this class reads it.
         */
        private int andOr;
        /**
         * The field name is matched literally, so the JSON key must be spelled
         * excriseAnswerKeyWords for Gson to fill this list.
         */
        private List<ExcriseAnswerKeyWordsBean> excriseAnswerKeyWords;
        private int id;
        private int subjectId;
        private int type;

        public int getAndOr() {
            return andOr;
        }

        public List<ExcriseAnswerKeyWordsBean> getExcriseAnswerKeyWords() {
            return excriseAnswerKeyWords;
        }

        public int getId() {
            return id;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public int getType() {
            return type;
        }

        public void setAndOr(int andOr) {
            this.andOr = andOr;
        }

        public void setExcriseAnswerKeyWords(List<ExcriseAnswerKeyWordsBean> excriseAnswerKeyWords) {
            this.excriseAnswerKeyWords = excriseAnswerKeyWords;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Second level of the tree: a group of keywords with its own answerId and keywordsId.
         */
        @Keep
        public static class ExcriseAnswerKeyWordsBean {

            private int answerId;
            private List<KeyWordsBean> keyWords;
            private int keywordsId;

            public int getAnswerId() {
                return answerId;
            }

            public List<KeyWordsBean> getKeyWords() {
                return keyWords;
            }

            public int getKeywordsId() {
                return keywordsId;
            }

            public void setAnswerId(int answerId) {
                this.answerId = answerId;
            }

            public void setKeyWords(List<KeyWordsBean> keyWords) {
                this.keyWords = keyWords;
            }

            public void setKeywordsId(int keywordsId) {
                this.keywordsId = keywordsId;
            }

            /**
             * Leaf level, holding one keyword string with keywordId, keywordsId and type numbers;
             * it has no nested lists.
             */
            @Keep
            public static class KeyWordsBean {

                private String keyword;
                private int keywordId;
                private int keywordsId;
                private int type;

                public String getKeyword() {
                    return keyword;
                }

                public int getKeywordId() {
                    return keywordId;
                }

                public int getKeywordsId() {
                    return keywordsId;
                }

                public int getType() {
                    return type;
                }

                public void setKeyword(String keyword) {
                    this.keyword = keyword;
                }

                public void setKeywordId(int keywordId) {
                    this.keywordId = keywordId;
                }

                public void setKeywordsId(int keywordsId) {
                    this.keywordsId = keywordsId;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }

    /**
     * Returns a new, fully built tree and leaves the receiver unchanged; a null JSON input makes
     * Gson return null rather than throw.
     */
    @Override
    public ExerciseSubject fromJson(String json) {
        return new Gson().fromJson(json, ExerciseSubject.class);
    }
}
