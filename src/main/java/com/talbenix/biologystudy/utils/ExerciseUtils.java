/*
 * Helpers for exercise data: convert option letters to numbers and indexes to letters, split a
 * question stem into text and image URLs, and total keywords across an exercise's answers.
 */
package com.talbenix.biologystudy.utils;

import com.talbenix.biologystudy.data.ExerciseSubject;
import com.talbenix.biologystudy.data.StemWithPic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExerciseUtils {

    /**
     * 将字母替换为字母表中的序号后解析为整数
     */
    public static int encodeLettersToNumber(String letters) {
        StringBuffer buf = new StringBuffer();
        String lowerLetter = letters.toLowerCase();
        if (lowerLetter == null || "".equals(lowerLetter)) {
            buf.append("");
        } else {
            char[] chars = lowerLetter.toCharArray();

            // Since 'a' is 97, subtracting 96 gives 1-based positions: "AB" becomes "12" and
            // parses to 12, "B3" becomes 23; an empty string or a result too long for an int makes
            // parseInt throw.
            for (int index = 0; index < chars.length; ++index) {
                char letter = chars[index];
                if (String.valueOf(letter).matches("[a-zA-Z]")) {
                    buf.append(letter - 96);
                } else {
                    buf.append(letter);
                }
            }
        }

        return Integer.parseInt(buf.toString());
    }

    /**
     * 解析Stem字段是否有图片
     */
    public static StemWithPic parseStemWithPics(String stem) {

        if (ValidationUtils.isEmpty(stem)) {
            return new StemWithPic();
        }

        StemWithPic stemWithPic = new StemWithPic();

        //需要同时包含<image>和</image>标识
        if (stem.contains("<image>") && stem.contains("</image>")) {

            //解析非图片部分
            Pattern pattern = Pattern.compile("([\\s\\S]*)(?=<image>)(?<!</image>)");
            // Greedy text up to the last <image> not directly after </image>:
            // "t<image>u1</image><image>u2</image>" yields "t"; a stem starting with <image>
            // yields an empty stem.
            Matcher matcher = pattern.matcher(stem);
            if (matcher.find()) {
                stemWithPic.setStem(matcher.group());
            } else {
                stemWithPic.setStem(stem);
            }

            //解析图片部分
            pattern = Pattern.compile("http.*?(?=</image>)");
            // Takes each run from "http" to the next </image>; dot skips line breaks, so a URL
            // split across lines is not collected.
            matcher = pattern.matcher(stem);
            while (matcher.find()) {
                stemWithPic.getPics().add(matcher.group());
            }

        } else {
            stemWithPic.setStem(stem);
        }

        return stemWithPic;
    }

    public static int countExerciseKeyWords(ExerciseSubject exerciseSubject) {

        int count = 0;
        for (int i = 0; i < exerciseSubject.getExerciseAnswers().size(); i++) {

            count = count + exerciseSubject.getExerciseAnswers().get(i).getExcriseAnswerKeyWords().size();
        }

        return count;
    }

    public static String indexToOptionLetter(int index) {
        // Indexes 0 to 3 give A to D; every other index, negatives included, gives "E".
        if (index == 0) {
            return "A";
        } else if (index == 1) {
            return "B";
        } else if (index == 2) {
            return "C";
        } else if (index == 3) {
            return "D";
        } else {
            return "E";
        }

    }

}
