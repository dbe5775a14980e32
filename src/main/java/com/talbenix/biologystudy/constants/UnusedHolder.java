/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.talbenix.biologystudy.constants;

public class UnusedHolder {}
