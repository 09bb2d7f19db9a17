package com.jalnoren.plugin.verify.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.managers.RecommendNetManager;
import com.jalnoren.plugin.verify.R;
import com.jalnoren.plugin.verify.VerifyConfig;
import com.jalnoren.plugin.verify.bean.Answer;
import com.jalnoren.plugin.verify.puzzle.VerifyPresenter;

import java.util.List;

/**
 * The verify puzzle's screen (intent extras "type" and "tag"): six answers to pick, a title with the
 * round's question under it, and a refresh control for a new round. It tells its listener whether the
 * puzzle was passed, then closes.
 */
public class VerifyActivity extends Activity implements VerifyView {
    /** Hears the next opened screen; it is handed over when that screen is created. */
    public static VerifyListener pendingListener;

    private VerifyListener listener;
    private VerifyPresenter presenter;
    private ImageView titleImage;
    private TextView titleText;
    private TextView question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_activity);
        listener = pendingListener;
        pendingListener = null;
        titleImage = findViewById(R.id.verify_title_image);
        titleText = findViewById(R.id.verify_title_text);
        question = findViewById(R.id.verify_question);
        presenter = new VerifyPresenter(getIntent().getIntExtra("type", 0), getIntent().getStringExtra("tag"), this);
        for (int id : VerifyConfig.ANSWER_IDS) {
            findViewById(id).setOnClickListener(v -> {
                // A picked answer counts once.
                if (!v.isSelected()) {
                    presenter.onAnswerSelected(v.getId());
                }
            });
        }
        findViewById(R.id.verify_refresh).setOnClickListener(v -> presenter.restart());
        presenter.startTimer();
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    /** The puzzle is passed. */
    @Override
    public void showVerifySuccess() {
        if (listener != null) {
            listener.verifySuccessful();
        }
        finish();
    }

    @Override
    public void showTitleText(String title) {
        titleText.setText(title);
        showTitle(false);
    }

    @Override
    public void showTitleImage(int id) {
        titleImage.setImageResource(id);
        showTitle(true);
    }

    /** The result image takes the title's place. */
    @Override
    public void showResultImage(int imageId) {
        showTitleImage(imageId);
    }

    /** The round's question, under the title. */
    @Override
    public void showSpannableTitle(SpannableString spannableTitle) {
        question.setText(spannableTitle);
    }

    /** Shows the title as an image or as text. */
    private void showTitle(boolean image) {
        titleImage.setVisibility(image ? View.VISIBLE : View.GONE);
        titleText.setVisibility(image ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAnswers(List<Answer> answers) {
        for (int i = 0; i < VerifyConfig.ANSWER_IDS.length; i++) {
            ((ImageView) findViewById(VerifyConfig.ANSWER_IDS[i])).setImageBitmap(answers.get(i).getBitmap());
        }
    }

    /** Clears the picks for a new round. */
    @Override
    public void resetAnswers() {
        for (int id : VerifyConfig.ANSWER_IDS) {
            findViewById(id).setSelected(false);
        }
    }

    /** Marks the answer at index as picked. */
    @Override
    public void showRightAnswer(int index) {
        findViewById(VerifyConfig.ANSWER_IDS[index]).setSelected(true);
    }

    /** The rounds are used up: the puzzle failed. */
    @Override
    public void showVerifyFailure() {
        if (listener != null) {
            listener.verifyFailure(RecommendNetManager.isReachTheUpperLimit());
        }
        finish();
    }
}
