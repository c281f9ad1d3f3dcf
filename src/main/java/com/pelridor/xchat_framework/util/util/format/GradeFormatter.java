package com.pelridor.xchat_framework.util.util.format;

/**
 * The label of a vip (noble) grade, e.g. 3 as "V3".
 */
public class GradeFormatter {

    public static String formatGrade(int grade) {
        return "V" + grade;
    }

    public static String format(int grade) {
        return formatGrade(grade);
    }
}
