package com.jalnoren.plugin.verify.view;

import android.text.SpannableString;

import com.jalnoren.plugin.verify.bean.Answer;

import java.util.List;

/**
 * Display callbacks a verification presenter drives: the question as text, image or coloured span,
 * the answer list and its reset, a right-answer marker, and the final success or failure.
 */
public interface VerifyView {


    void showVerifySuccess();

    void showTitleText(String title);

    void showTitleImage(int id);

    void showResultImage(int imageId);

    void showSpannableTitle(SpannableString spannableTitle);

    void showAnswers(List<Answer> answers);

    void resetAnswers();

    void showRightAnswer(int index);

    void showVerifyFailure();
}
