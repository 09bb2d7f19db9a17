/*
 * Runs the rounds of a pick-the-right-pictures check and leaves the puzzle content to subclasses,
 * which supply prepareRound, showFirstRound, the title, the tip sound, wrong-answer reporting and
 * round completion. A click id is mapped to a position in VerifyConfig.ANSWER_IDS, and the Answer
 * at that position is judged. The result goes to the VerifyView listener as a shown right answer,
 * success, reset or failure. Right picks build toward rightTotal, while a wrong pick uses up a
 * round, and running out of rounds fails the check. Sounds share one MediaPlayer that is replaced
 * on each play, and the timer runs only on pages ActivityChecker marks as excluded.
 */
package com.jalnoren.plugin.verify.puzzle;

import android.media.MediaPlayer;

import com.jalnoren.app.App;
import com.jalnoren.plugin.verify.R;
import com.jalnoren.plugin.verify.VerifyConfig;
import com.jalnoren.plugin.verify.bean.Answer;
import com.jalnoren.plugin.verify.util.ActivityChecker;
import com.jalnoren.plugin.verify.view.VerifyView;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.SoundUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class VerifyStage {
    public static ChangeQuickRedirect changeQuickRedirect;
    int rightTotal; // 本轮要选对的总个数
    int rightSelected; // 当前已选对个数
    int roundCount; // 总轮数
    private int roundIndex; // 当前第几轮
    /**
     * Holds only the latest clip; playSound releases it before making the next, and release frees
     * it at the end.
     */
    MediaPlayer player;
    /**
     * Receives every outcome, so it must be set before any answer is chosen.
     */
    VerifyView listener;

    /**
     * Read by position: the nth entry belongs to the nth id in VerifyConfig.ANSWER_IDS.
     */
    List<Answer> answers;

    private void playRightSound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "break()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playSound(R.raw.unlock_right);
    }

    private void playWrongSound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "catch()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playSound(R.raw.unlock_wrong);
    }

    private void playRefreshSound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "this()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playSound(R.raw.unlock_refresh);
    }

    public void playClickSound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goto()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playSound(R.raw.unlock_click_action);
    }

    /**
     * A wrong pick ends the round and drops partial progress. Example: with roundCount 3, the
     * third call reaches roundIndex 3 and the puzzle fails.
     */
    private void onWrongAnswer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "const()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playWrongSound();

        reportWrongAnswer();

        // 完成本轮流程，下一轮
        roundIndex += 1;
        rightSelected = 0;
        // The comparison is >=, so with roundCount 1 (or 0) the first wrong pick fails the check.
        if (roundIndex >= roundCount) {
            listener.showVerifyFailure();
        } else {
            // The view is reset only after the subclass has prepared the next round.
            prepareRound();
            listener.resetAnswers();
        }
    }

    private void playSound(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "if(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(App.get(), resId);
            // create gives null when the clip cannot be played, for example with no audio.
            if (player != null) {
                player.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public abstract void prepareRound();

    public abstract void showFirstRound();

    public abstract void playTipSound();

    public abstract void reportWrongAnswer();

    public abstract void showTitle();

    public abstract void onRoundComplete();

    public void onAnswerSelected(int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "do(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An id that matches no entry leaves index 0, so the first answer is judged, and with
        // repeated ids the last match wins. For example, an id equal to ANSWER_IDS[2] judges
        // answers.get(2).
        int index = 0;
        for (int i = 0; i < VerifyConfig.ANSWER_IDS.length; i++) {
            int answerId = VerifyConfig.ANSWER_IDS[i];
            if (id == answerId) {
                index = i;
            }
        }

        if (answers.get(index).isRight()) {
            onRightAnswer(index);
        } else {
            onWrongAnswer();
        }
    }

    /**
     * The round completes only when the count equals rightTotal exactly, and the right-answer
     * sound plays only for picks before the last one.
     */
    private void onRightAnswer(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "for(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        rightSelected += 1;
        if (rightSelected == rightTotal) { // 本轮选完了，完成本轮
            BBLogUtil.e("111全选对了");
            onRoundComplete();
            listener.showVerifySuccess();
        } else { // 没选完，继续
            playRightSound();
            listener.showRightAnswer(index);
        }
    }

    /**
     * Shows the title, plays the type's tip sound, then shows the first round.
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "else()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showTitle();
        playTipSound();
        showFirstRound();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The timer is stopped under the same page check that startTimer uses to start it.
        if (player != null) {
            player.release();
        }
        SoundUtil.get().releaseEffect();
        if (ActivityChecker.isOnExcludedPage()) {
            TimerPao.stopTime();
        }
    }

    public void restart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // roundIndex is left as it is, so a restart does not use up a round.
        playRefreshSound();
        prepareRound();
        listener.resetAnswers();
    }

    public void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ActivityChecker.isOnExcludedPage()) {
            TimerPao.startTime();
        }
    }
}
