/*
 * Holds one navigation action string, BOOK_LOST_ACTION, in a public static field that is not
 * final.
 */
package com.talbenix.biologystudy.constants;

/**
 * 导航操作Key
 */
public class NavigationKeys {

    public static String BOOK_LOST_ACTION = "GOTO_BOOK_LOST";

}
