/*
 * Returns a random integer from min to max inclusive, and one fixed question-mark icon for any
 * questionNum.
 */
package com.pelridor.erban.ui.utils;

import com.pelridor.erban.R;

import java.util.Random;

public class RandomUtils {

    public static int randomInRange(int min, int max) {
        Random rand = new Random();
        // E.g. min 3 and max 5 give nextInt(3), i.e. 0 to 2, so 3 to 5; nextInt needs a positive
        // bound, so max must be at least min.
        return  min + rand.nextInt((max - min) + 1);
    }

    public static int getMatchQuestionIcon(int questionNum) {
        return R.drawable.ic_match_question_mark;
    }
}
