package com.jalnoren.plugin.verify;

/**
 * Settings of the verify puzzle.
 */
public class VerifyConfig {
    /** The screen's six answer views, in the order of the presenter's answers. */
    public static final int[] ANSWER_IDS = {R.id.verify_answer1, R.id.verify_answer2, R.id.verify_answer3,
            R.id.verify_answer4, R.id.verify_answer5, R.id.verify_answer6};
}
