/*
 * Small checks for text input, string equality and password confirmation, plus a deep copy made by
 * serializing an object into memory and reading it back.
 */
package com.talbenix.biologystudy.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ValidationUtils {
    private ValidationUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // trim drops leading and trailing characters up to the space character, so " \t" is blank
        // but not empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Compares by content; null equals only null.
     */
    public static boolean contentEquals(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            return a == b;
        }
        // String.contentEquals compares characters with any CharSequence, so a String and a
        // StringBuilder both holding "abc" are equal.
        return a.toString().contentEquals(b);
    }

    public static boolean textEquals(CharSequence a, CharSequence b) {
        return contentEquals(a, b);
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // The whole string must fit the pattern: "13912345678" passes, while "1391234567" (10
        // digits) and "+8613912345678" fail. A null phone throws.
        return phone.matches("1\\d{10}");
    }

    public static boolean checkPasswordMatch(String password, String confirm) {
        // Throws when password is null. A null confirm gives false.
        return password.equals(confirm);
    }

    public static boolean isAllDigits(String text) {
        // The empty string fails, since + needs at least one digit.
        return text.matches("\\d+");
    }

    /**
     * 序列化深拷贝，source必须可序列化
     */
    public static Object deepCopy(Object source) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(source);
        // Closing flushes the stream's buffered block data, so the byte array is complete before
        // it is read back.
        out.close();
        // An object that is not Serializable makes writeObject throw NotSerializableException,
        // which is an IOException.
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
