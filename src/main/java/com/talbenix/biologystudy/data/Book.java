/*
 * Declares an empty public class with no fields or methods.
 */
package com.talbenix.biologystudy.data;

public class Book {
}
