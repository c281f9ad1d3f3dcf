package com.pelridor.xchat_framework.util.util;

import com.pelridor.erban.R;

/**
 * Colour resource of a nick by vip grade: one colour per grade 0 to 6, higher grades take the
 * colour of 6.
 */
public class GradeColorUtils {

    private static final int[] COLORS = {
            R.color.vip_grade_0, R.color.vip_grade_1, R.color.vip_grade_2, R.color.vip_grade_3,
            R.color.vip_grade_4, R.color.vip_grade_5, R.color.vip_grade_6
    };

    public static int getGradeColorRes(int grade) {
        return COLORS[Math.max(0, Math.min(grade, COLORS.length - 1))];
    }

    public static int getGradeColor(int grade) {
        return getGradeColorRes(grade);
    }

    public static int getVipColor(int grade) {
        return getGradeColorRes(grade);
    }

    public static int getVipColorRes(int grade) {
        return getGradeColorRes(grade);
    }

    public static int getNickColor(int grade) {
        return getGradeColorRes(grade);
    }

    public static int getColor(int grade) {
        return getGradeColorRes(grade);
    }
}
