/*
 * Shows one fill-in-the-blank exercise: the stem text and images, one answer box per blank, and a
 * submit button. onCreateView creates an ExercisePresenter with this fragment as its callback and
 * asks it to load the exercise for subjectId; onExerciseSelected is the callback method that fills
 * in the stem and adds the answer boxes. On submit the boxes are read in order and checked group
 * by group through the presenter's keyword counts and checkAnswer. A HasDoEvent is posted, the
 * result is sent through ApiClient.submitSubject, and the answer area is replaced by the analysis.
 * When showSubject is set, the answer views are hidden and a button that reveals the analysis is
 * offered instead.
 */
package com.talbenix.biologystudy.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.ExerciseSubject;
import com.talbenix.biologystudy.data.StemWithPic;
import com.talbenix.biologystudy.event.HasDoEvent;
import com.talbenix.biologystudy.f.ExercisePresenter;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ExerciseUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.view.ExerciseSubjectAnswerEditText;
import com.talbenix.biologystudy.view.ShowAnalysisView;
import com.talbenix.biologystudy.view.SubjectAnalysisView;
import com.talbenix.biologystudy.view.SubjectImageView;

import java.util.ArrayList;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

/**
 * 填空练习题：显示题干与答案框，提交后校验答案并显示解析。
 */

public class ExerciseSubjectFragment extends BaseSubjectFragment implements SubjectDetailContract.ExerciseCallback {
    View statusBar;
    private LinearLayout submitLayout;
    public TextView stemText;
    public LinearLayout answerLayout;
    public LinearLayout stemResponseLayout;
    public ScrollView answerScrollView;
    private ScrollView stemScrollView;
    private View answerDivider;
    private ListView listView;
    /**
     * Holds the loaded exercise, the keyword grouping used for checking, and any related-subject
     * list fetched after a wrong answer.
     */
    private ExercisePresenter presenter;
    TextView changeDoView;
    TextView titleView2;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_exercise_subject, null);
        // The presenter must exist before showProgress runs, because showProgress calls
        // loadExercise on it.
        presenter = new ExercisePresenter(this);
        bindViews(view);
        // In landscape the subject status bar is removed from the layout; in portrait it is shown.
        if (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.findViewById(R.id.subject_status_bar).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.subject_status_bar).setVisibility(View.VISIBLE);
        }
        showProgress();
        setListeners();
        return view;
    }

    /**
     * 添加查看解析按钮，点击后显示解析。
     */
    @Override
    public void loadData() {
        // The button removes itself when clicked, so the analysis cannot be added twice. It then
        // calls showResult with isRight true, an empty answer list and isSee false, so the answer
        // text holds only its heading.
        final ShowAnalysisView analysisView = new ShowAnalysisView(getActivity());
        analysisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stemResponseLayout.removeView(analysisView);
                showResult(true, new ArrayList<String>(), false);
            }
        });
        stemResponseLayout.addView(analysisView);
    }

    private void setListeners() {
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里校验正确性。
                //答案
                ArrayList<String> answers = new ArrayList<String>();
                //所有答案
                ArrayList<String> allAnswers = new ArrayList<String>();
                ExerciseUtils.parseStemWithPics(presenter.getExercise().getStem());
                // Every box's text is collected first, so the result lists all answers even when
                // checking stops at the first wrong group. This relies on answerLayout holding
                // only the answer boxes, in the order onExerciseSelected added them.
                for (int i = 0; i < ExerciseUtils.countExerciseKeyWords(presenter.getExercise()); i++) {
                    ExerciseSubjectAnswerEditText answerEditText = (ExerciseSubjectAnswerEditText) answerLayout.getChildAt(i);
                    allAnswers.add(answerEditText.getText());
                }
                // i indexes the keyword group while k runs across all boxes. For example, counts
                // [2, 1] check boxes 0 and 1 as group 0 and box 2 as group 1. The answers list is
                // cleared and reused for each group.
                for (int i = 0, k = 0; i < presenter.getKeywordCounts().size(); i++) {
                    answers.clear();
                    for (int j = 0; j < presenter.getKeywordCounts().get(i); j++, k++) {
                        ExerciseSubjectAnswerEditText answerEditText = (ExerciseSubjectAnswerEditText) answerLayout.getChildAt(k);
                        answers.add(answerEditText.getText());
                    }
                    // The first failing group ends the handler through the return below, so later
                    // groups are not checked and the correct-answer branch is skipped.
                    if (!presenter.checkAnswer(answers, i)) {
                        //错误题目
                        AppUtils.getEventBus().post(new HasDoEvent(getArguments().getInt("subject_current_num"), false));
                        onAnsweredWrong();
                        // The flag is true on this wrong-answer path and false on the correct path
                        // further down.
                        ApiClient.getInstance(getActivity()).submitSubject(subjectId, true);
                        showResult(false, allAnswers, true);
                        // Related subjects are requested only when the sub-bank is non-zero.
                        if (presenter.exercise.getSubBank() != 0) {
                            ApiClient.getInstance(getActivity()).getSubjectBySubBankWithFive(presenter.exercise.getSubBank(), new Listener<SubjectList>() {
                                @Override
                                public void onResponse(SubjectList response) {
                                    // An empty list leaves changeDoView hidden. Otherwise the list
                                    // is stored in the presenter for changeDoView's click, and the
                                    // view is shown unless the is_need_show_other argument is
                                    // false (it defaults to true).
                                    if (response.getData().size() != 0) {
                                        presenter.setSubjectList(response);
                                        if (getArguments().getBoolean("is_need_show_other", true)) {
                                            changeDoView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }, new ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                        }
                        return;
                    }
                }
                //正确题目
                AppUtils.getEventBus().post(new HasDoEvent(getArguments().getInt("subject_current_num"), true));
                onAnsweredRight();
                ApiClient.getInstance(getActivity()).submitSubject(subjectId, false);
                showResult(true, allAnswers, true);
            }
        });

        changeDoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the list stored by the sub-bank response; the view only becomes visible
                // after that list has been set.
                ActivityNavigator.startDoSubjectWithSubbank(getActivity(), presenter.getSubjectList(), false, presenter.exercise.getSubBank());
            }
        });
    }

    /**
     * Besides starting the load, this fills the counter from the arguments: subject_current_num 3
     * and subject_all_num 10 show "3" and "/10".
     */
    private void showProgress() {
        presenter.loadExercise(subjectId);
        totalCountView.setText("/" + getArguments().getInt("subject_all_num"));
        currentNumberView.setText(getArguments().getInt("subject_current_num") + "");
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Used after an answer is submitted, and also by onExerciseSelected in view-only mode.
     * Clearing the stem scroll view's padding lets the stem take the space the answer area used.
     */
    public void hideAnswerViews() {
        submitLayout.setVisibility(View.GONE);
        answerScrollView.setVisibility(View.GONE);
        answerDivider.setVisibility(View.GONE);
        stemScrollView.setPadding(0, 0, 0, 0);
    }

    /**
     * Builds a numbered answer text, for example ["a", "b"] gives "你的答案:\n1. a\n2. b\n". The
     * analysis view is always added, but it is filled, and the analysis images shown, only when
     * parsing returns non-null. The final scroll brings the newly added analysis into view.
     */
    private void showResult(boolean isRight, ArrayList<String> answers, boolean isSee) {
        hideAnswerViews();
        StemWithPic stemWithPic = ExerciseUtils.parseStemWithPics(presenter.getExercise().getAnalysis());
        SubjectAnalysisView analysisView = new SubjectAnalysisView(getActivity());
        stemResponseLayout.addView(analysisView);
        StringBuffer stringBuffer = new StringBuffer("你的答案:\n");
        for (int i = 0; i < answers.size(); i++) {
            stringBuffer.append((i + 1) + ". " + answers.get(i) + "\n");
        }

        if (stemWithPic != null) {
            analysisView.showAnalysis(getActivity(), stringBuffer.toString(), stemWithPic.getStem(), isRight, isSee, presenter.getExercise().getVideoUrl());
            //显示图片
            showPics(getActivity(), stemWithPic.getPics());
        }
        stemScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }


    /**
     * Adds one image view per entry to the same layout as the analysis, in list order, below what
     * is already there.
     */
    public void showPics(Context context, ArrayList<String> pics) {
        for (int i = 0; i < pics.size(); i++) {
            SubjectImageView subjectImageView = new SubjectImageView(context);

            subjectImageView.loadImage(getActivity(), pics.get(i));
            stemResponseLayout.addView(subjectImageView);
            subjectImageView.release();
        }


    }

    //绑定ID
    private void bindViews(View view) {
        stemText = view.findViewById(R.id.tv_exercise_stem);
        stemResponseLayout = view.findViewById(R.id.ll_stem_response);
        answerLayout = view.findViewById(R.id.ll_answer_response);
        answerScrollView = view.findViewById(R.id.slAnswer);
        submitLayout = view.findViewById(R.id.submit);
        totalCountView = view.findViewById(R.id.subjectAllNum);
        currentNumberView = view.findViewById(R.id.subjectCurrentNum);
        stemScrollView = view.findViewById(R.id.slStem);
        statusBar = view.findViewById(R.id.subject_status_bar);
        answerDivider = view.findViewById(R.id.dividerAnswer);
        changeDoView = view.findViewById(R.id.subject_change_do);
    }

    @Override
    public void onExerciseSelected(ExerciseSubject exerciseSubject) {
        // The callback can arrive when the fragment has no activity; in that case no views are
        // built.
        if (getActivity() == null) {
            return;
        }
        StemWithPic stemWithPic = ExerciseUtils.parseStemWithPics(exerciseSubject.getStem());
        // The stem text is shown with its pictures split out; those pictures are added as image
        // views under it.
        stemText.setText(stemWithPic.getStem());
        for (int i = 0; i < stemWithPic.getPics().size(); i++) {
            SubjectImageView subjectImageView = new SubjectImageView(getActivity());
            subjectImageView.loadImage(getActivity(), stemWithPic.getPics().get(i));
            stemResponseLayout.addView(subjectImageView);
            subjectImageView.release();
        }
        //在这里添加答案框。
        for (int i = 0; i < ExerciseUtils.countExerciseKeyWords(exerciseSubject); i++) {
            ExerciseSubjectAnswerEditText exerciseSubjectAnswerEditText = new ExerciseSubjectAnswerEditText(getActivity());
            exerciseSubjectAnswerEditText.getAnswer().setHint("第" + (i + 1) + "个空格");
            answerLayout.addView(exerciseSubjectAnswerEditText);
        }
        // In view-only mode the status bar and answer views are hidden. The analysis button
        // appears only when the analysis text is non-empty.
        if (showSubject) {
            try {
                if (!ValidationUtils.isEmpty(exerciseSubject.getAnalysis())) {
                    loadData();
                }
            } catch (NullPointerException e) {
            }
            statusBar.setVisibility(View.GONE);
            hideAnswerViews();
        }
    }

}
