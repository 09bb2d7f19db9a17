/*
 * Runs one verification puzzle whose rounds ask the player to pick the items of two named groups.
 * prepareRound resets the right-pick count and calls init, which clears the old groups, picks new
 * ones and shows the coloured question, then rebuilds the answer list and hands it to the view.
 * Answer building reads the group indices that onPrepare sets, so that order must hold. verifyType
 * chooses the title, the tip sound and how analytics go out: type 7 sends named events and every
 * other type sends events keyed by tag.
 */
package com.jalnoren.plugin.verify.puzzle;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.jalnoren.app.App;
import com.jalnoren.managers.RecommendNetManager;
import com.jalnoren.plugin.verify.R;
import com.jalnoren.plugin.verify.bean.Answer;
import com.jalnoren.plugin.verify.analytics.VerifyTips;
import com.jalnoren.plugin.verify.data.VerifyDataManager;
import com.jalnoren.plugin.verify.view.VerifyView;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describe: 验证处理类
 */
public class VerifyPresenter extends VerifyStage {
    /**
     * Analytics key for every type except 7.
     */
    private String tag;
    private int    verifyType;
    /**
     * Group index from 0 to 6 for the current round; -1 means no round is prepared.
     */
    private int    group1Index = -1;
    private int group2Index = -1;
    private ForegroundColorSpan primaryColorSpan;
    private ForegroundColorSpan secondaryColorSpan;
    private ForegroundColorSpan highlightColorSpan;
    private ForegroundColorSpan accentColorSpan;

    private ForegroundColorSpan parseColor(String colorStr) {
        return new ForegroundColorSpan(Color.parseColor(colorStr));
    }
    /**
     * Four rounds per verification; the view receives the question, the answers and the titles.
     */
    public VerifyPresenter(int verifyType, String tag, VerifyView verifyView) {
        this.tag = tag;
        this.verifyType = verifyType;
        listener = verifyView;
        roundCount = 4;

    }

    /**
     * Chooses the round's two different groups and shows the question that names them, each name in
     * its group's colour.
     */
    private void onPrepare() {
        // Gives 0 to 6, one of seven groups.
        group1Index = (int) (Math.random() * 7);
        // The offset from group1 runs from 1 to 6, so the two groups always differ; for example
        // group1 5 with a random 3 gives (5+1+3)%7 = 2.
        group2Index = (group1Index + 1 + (int) (Math.random() * 6)) % 7;
        Resources res = App.get().getResources();
        String[] names = res.getStringArray(R.array.verify_group_names);
        String[] colors = res.getStringArray(R.array.verify_group_colors);
        // The names and colours arrays are indexed by group, so each needs at least seven entries.
        primaryColorSpan = parseColor(colors[group1Index]);
        secondaryColorSpan = parseColor(colors[group2Index]);
        SpannableString question = new SpannableString(res.getString(R.string.verify_question, names[group1Index], names[group2Index]));
        colorName(question, primaryColorSpan, names[group1Index]);
        colorName(question, secondaryColorSpan, names[group2Index]);
        listener.showSpannableTitle(question);
    }

    private static void colorName(SpannableString question, ForegroundColorSpan span, String name) {
        // Colours only the first match; the name must appear in the formatted question, since
        // indexOf would return -1 and setSpan rejects a negative start.
        int start = question.toString().indexOf(name);
        question.setSpan(span, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Drops the last round's groups and their colours. */
    private void onRelease() {
        group1Index = -1;
        group2Index = -1;
        primaryColorSpan = null;
        secondaryColorSpan = null;
    }

    private void addFixedAnswers() {
        long systemCurrentTime = System.currentTimeMillis();
        int group1Count;
        int group2Count;

        // The clock's parity picks the mix: an even millisecond count gives one right answer per
        // group, two in all.
        if (systemCurrentTime % 2 == 0) {
            group1Count = 1;
            group2Count = 1;
        } else {
            // For odd counts the parity of the second gives 1 or 2 for group1 and the rest of 3
            // for group2; at 3001 ms, 3001/1000 = 3 is odd, so group1 gets 2 and group2 gets 1.
            group1Count = (int) ((systemCurrentTime / 1000 % 2) + 1);
            group2Count = 3 - group1Count;
        }

        // rightTotal is 2 or 3 and tells how many right picks finish the round.
        rightTotal = group1Count + group2Count;
        answers.addAll(AnswerFactory.createRightAnswers(group1Count, group1Index));
        answers.addAll(AnswerFactory.createRightAnswers(group2Count, group2Index));
    }

    private void addRandomAnswers() {
        // Asks for enough wrong answers to bring the list to six.
        int wrongAnswerCount = 6 - answers.size();
        List<Integer> freeIndices = new ArrayList<>();

        // Treats 0 to 48 as seven blocks of seven, one block per group; group 2, for example,
        // covers 14 to 20.
        for (int i = 0; i < 7 * 7; i++) {
            if (isFreeIndex(i)) {
                freeIndices.add(i);
            }
        }

        answers.addAll(AnswerFactory.createWrongAnswers(freeIndices, wrongAnswerCount));
        // Shuffling stops the right answers from always coming first.
        Collections.shuffle(answers);
    }

    private boolean isFreeIndex(int index) {
        int group1Start = group1Index * 7;
        int group2Start = group2Index * 7;
        boolean isInGroup1 = index >= group1Start && index < group1Start + 7;
        boolean isInGroup2 = index >= group2Start && index < group2Start + 7;
        // Only indices outside both chosen groups may become wrong answers, which leaves 35 of the
        // 49.
        return !isInGroup1 && !isInGroup2;
    }

    private void init() {
        onRelease();
        onPrepare();
        rebuildAnswers();
    }

    /**
     * 重置答案
     */
    private void rebuildAnswers() {
        // The list is made on first use and reused after that, so a reference the view keeps stays
        // the same object.
        if (answers == null) {
            answers = new ArrayList<>();
        } else {
            answers.clear();
        }
        addFixedAnswers();
        addRandomAnswers();
        listener.showAnswers(answers);
    }

    private void showQuestion() {
        // The title text comes from VerifyDataManager, not from the round's groups.
        String title = VerifyDataManager.getInstance().getTitle();
        listener.showTitleText(title);
    }

    private void logExposure() {
        if (verifyType == 7) {
            VerifyTips.sendEvent("验证框曝光");
        } else {
            VerifyTips.sendExposure(tag);
        }
    }

    @Override
    public void showFirstRound() {
        prepareRound();
        logExposure();
    }

    @Override
    public void playTipSound() {
        int resId = 0;
        // Only types 3, 4 and 5 have a tip sound; every other type leaves resId at 0 and returns.
        switch (verifyType) {
            case 3:
                BBLogUtil.d("verify == " + "播放普通音频");
                resId = R.raw.nowifi;
                break;
            case 4:
                resId = R.raw.nowifi_mv;
                break;
            case 5:
                resId = R.raw.nowifi_we_re;
                break;
            case 7:
            case 1:
            case 2:
            default:
                break;
        }

        if (resId == 0) {
            return;
        }

        try {
            // A sound already playing is not interrupted or layered.
            if (player != null && player.isPlaying()) {
                return;
            }
            SoundUtil.get().playEffect(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareRound() {
        // The count of right picks restarts with every new round.
        rightSelected = 0;
        init();
    }

    @Override
    public void reportWrongAnswer() {
        if (verifyType == 7) {
            VerifyTips.sendEvent("答案错误点击次数");
        } else {
            VerifyTips.sendWrongAnswer(tag);
        }
    }

    @Override
    public void showTitle() {
        // Types 7, 1 and 2 get fixed titles; other types count only when RangeUtil accepts them.
        if (verifyType == 7) {
            showQuestion();
        } else if (verifyType == 1) {
            listener.showTitleImage(R.mipmap.title1);
        } else if (verifyType == 2) {
            listener.showTitleImage(R.mipmap.title2);
        } else if (RangeUtil.isInRange(verifyType)) {
            // Once the upper limit is reached the title4 image is shown and nothing else happens.
            if (RecommendNetManager.isReachTheUpperLimit()) {
                listener.showResultImage(R.mipmap.title4);
            } else {
                if (ApkUtil.isTalk2kiki()) {
                    // The first pass only stores the flag; every later pass also records an unlock
                    // event through onRoundComplete before the title3 image is shown.
                    boolean isKiki = SpUtil.getBoolean("isKikiVerify", false);
                    if (isKiki) {
                        onRoundComplete();
                    } else {
                        SpUtil.putBoolean("isKikiVerify", true);
                    }
                }
                listener.showResultImage(R.mipmap.title3);
            }
        }
    }

    @Override
    public void onRoundComplete() {
        // Only sends the unlock-success analytics event.
        if (verifyType == 7) {
            VerifyTips.sendEvent("成功解锁次数");
        } else {
            VerifyTips.sendUnlockSuccess(tag);
        }
    }
}
