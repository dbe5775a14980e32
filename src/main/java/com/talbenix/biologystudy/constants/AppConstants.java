/*
 * Gathers app-wide constants: a one-second delay in milliseconds, string keys for passing values
 * between screens or into storage, and two integer flags.
 */
package com.talbenix.biologystudy.constants;

public class AppConstants {
    /**
     * 延迟时间
     * */
    public static final long DELAY_MS = 1000;

    /***
     *   一些Key或者标志位
     * */
    public static final String TITLE_KEY = "title";

    /**
     * Key strings are matched exactly, case included, so the code that writes a value and the code
     * that reads it must use the same constant rather than retyping its text.
     */
    public static final String DO_SUBJECT_LIST_KEY = "do_subject_list";
    public static final String IS_NEED_SHOW_OTHER_KEY = "is_need_show_other";
    public static final String SHOW_SUBJECT_ID_KEY = "SHOW_SUBJECT_ID" ;
    public static final String SHOW_SUBJECT_TYPE_KEY = "SHOW_SUBJECT_TYPE";
    /**
     * URL_KEY and VIDEO_URL_KEY are distinct keys with different text, so a value stored under one
     * is not found under the other.
     */
    public static final String URL_KEY = "URL";
    public static final String DO_SUBJECT_BOOK_KEY = "do_subject_book";
    public static final String DO_SUBJECT_SECTION_KEY = "do_subject_section";
    public static final String DO_SUBJECT_SUBBANK_KEY = "DO_SUBJECT_SUBBANK";
    public static final String DO_SUBJECT_EASY_KEY = "do_subject_easy";
    public static final String DO_SUBJECT_LIST_ITEM_KEY = "do_subject_list_item";
    public static final String SUBJECT_ALL_NUM_KEY = "subject_all_num";
    public static final String SUB_BANK_LIST_KEY = "sub_bank_list";
    public static final String SUBJECT_DO_RIGHT_KEY = "subject_do_right";
    public static final String SUBJECT_DO_WRONG_KEY = "subject_do_wrong";
    public static final String SUBJECT_CURRENT_NUM_KEY = "subject_current_num";
    public static final String USER_PHONE_KEY = "user_phone";
    public static final String USER_CODE_KEY = "user_code";
    /**
     * Plain integer flags with the values 1 and 2.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final String SCALE_IMAGE_KEY = "SCALGE_IMAGE";
    public static final String VIDEO_URL_KEY = "video_url";

}
