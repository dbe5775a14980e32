/*
 * Shows one multiple-choice question in a ListView. The stem text and stem pictures are header
 * rows, the options are adapter rows, and the analysis is added as footer rows.
 * ChoiceSubjectPresenter is created with this fragment as its callback and holds the question, its
 * one-based correct answer and any related question list; onChoiceSelected builds the list from
 * the question it receives. In review mode (showSubject), a show-analysis footer reveals the
 * answer on tap. Otherwise, the first tap on an option grades it, reports the result by event bus
 * and to the server, and locks the list; after a wrong answer, related questions from the same sub
 * bank can be opened through the change button.
 */
package com.talbenix.biologystudy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.ChoiceSubject;
import com.talbenix.biologystudy.data.StemWithPic;
import com.talbenix.biologystudy.event.HasDoEvent;
import com.talbenix.biologystudy.f.ChoiceSubjectPresenter;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ExerciseUtils;
import com.talbenix.biologystudy.view.ShowAnalysisView;
import com.talbenix.biologystudy.view.SubjectAnalysisView;
import com.talbenix.biologystudy.view.SubjectImageView;
import com.talbenix.biologystudy.view.SubjectStemView;

import java.util.ArrayList;

public class ChoiceSubjectFragment extends BaseSubjectFragment implements SubjectDetailContract.ChoiceCallback {

    /**
     * Holds the stem headers, option rows and analysis footers; the header count drives the
     * position math in the click handler, and the footer count drives the one-analysis rule in
     * addAnalysisView.
     */
    private ListView answerList;
    private ChoiceAnswerAdapter answerAdapter;
    TextView placeholderView;
    /**
     * Its visibility is set visible once a wrong answer brings back a non-empty related list;
     * tapping it opens those questions with the current sub bank.
     */
    TextView changeButton;
    View topBanner;
    /**
     * Created in initViews, so every method that touches it needs initViews to have run first.
     */
    private ChoiceSubjectPresenter presenter;

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadData() {
        // Review-mode footer. Tapping it removes the footer first, because addAnalysisView only
        // adds the analysis while the list has no footer views; the analysis is then shown with
        // isShow true.
        ShowAnalysisView showAnalysisView = new ShowAnalysisView(getActivity());
        showAnalysisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerList.removeFooterView(showAnalysisView);
                // presenter.answer is one-based, so 1 is subtracted to get the zero-based option
                // index that the adapter rows also use.
                addAnalysisView("正确答案：" + ExerciseUtils.indexToOptionLetter(presenter.answer - 1),
                        presenter.choiceSubject,
                        false,
                        true);
            }
        });
        answerList.addFooterView(showAnalysisView);
    }

    /**
     * Starts loading the question by id, which needs the presenter from initViews. The counters
     * read, for example, 3 and /20 from the subject_current_num and subject_all_num arguments.
     */
    public void bindSubjectCounts() {
        presenter.loadSubject(subjectId);
        totalCountView.setText("/" + getArguments().getInt("subject_all_num"));
        currentNumberView.setText(getArguments().getInt("subject_current_num") + "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_choose_subject, null);

        initViews(view);
        // The top banner shows only in portrait and is hidden in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.findViewById(R.id.top_banner).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.top_banner).setVisibility(View.VISIBLE);
        }
        // Must run after initViews, because it uses the presenter and the counter views assigned
        // there.
        bindSubjectCounts();
        return view;
    }

    private void initViews(View view) {
        placeholderView = new TextView(getActivity());
        answerList = view.findViewById(R.id.choice_answer_listview);
        totalCountView = view.findViewById(R.id.subjectAllNum);
        currentNumberView = view.findViewById(R.id.subjectCurrentNum);
        answerAdapter = new ChoiceAnswerAdapter(getActivity());
        presenter = new ChoiceSubjectPresenter(this);
        topBanner = view.findViewById(R.id.top_banner);
        changeButton = view.findViewById(R.id.subject_change_do);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the related questions stored by the wrong-answer request, passing the
                // current question's sub bank.
                ActivityNavigator.startDoSubjectWithSubbank(getActivity(), presenter.getSubjectList(), false, presenter.choiceSubject.getSubBank());
            }
        });
    }

    @Override
    public void onChoiceSelected(ChoiceSubject subject) {
        // Returns when the fragment has no Activity, since every view built below needs it as
        // context.
        if (getActivity() == null) {
            return;
        }
        StemWithPic stem = ExerciseUtils.parseStemWithPics(subject.getStem());
        // The subject is set before setAdapter because getCount reads it; setSubject also creates
        // one selection flag per option.
        answerAdapter.setSubject(subject);

        SubjectStemView subjectStemView = new SubjectStemView(getActivity());
        subjectStemView.setStem(stem.getStem());
        // Header rows are added before setAdapter so the ListView includes them, and each one
        // shifts option positions by one.
        answerList.addHeaderView(subjectStemView);

        if (stem.getPics().size() > 0) {
            for (int i = 0; i < stem.getPics().size(); i++) {
                SubjectImageView imageView = new SubjectImageView(getActivity());
                imageView.loadImage(getActivity(), stem.getPics().get(i));
                answerList.addHeaderView(imageView);
                imageView.release();
            }
        }
        answerList.setAdapter(answerAdapter);

        // showSubject selects review mode: the show-analysis footer is added, the banner is
        // hidden, and options are not graded.
        if (showSubject) {
            loadData();
            topBanner.setVisibility(View.GONE);
        } else {
            answerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Taps on the stem or its pictures are ignored.
                    if (position < answerList.getHeaderViewsCount()){
                        return;
                    }
                    answerAdapter.selectAnswer(position - answerList.getHeaderViewsCount());
                    boolean isRight = false;
                    // Converts the list position to a one-based option number. For example, with
                    // two headers (stem and one picture), a tap at position 3 is adapter row 1 and
                    // clickAnswer 2, which is right when presenter.answer is 2.
                    int clickAnswer = position + 1 - answerList.getHeaderViewsCount();
                    int rightAnswer = presenter.answer;
                    // Each HasDoEvent carries the question's current number and whether it was
                    // answered right; onAnsweredRight or onAnsweredWrong runs after it.
                    if (clickAnswer == rightAnswer) {
                        isRight = true;
                        //答对了
                        AppUtils.getEventBus().post(
                                new HasDoEvent(getArguments().getInt("subject_current_num"), true)
                        );
                        onAnsweredRight();
                    } else {
                        // 答错了
                        AppUtils.getEventBus().post(
                                new HasDoEvent(getArguments().getInt("subject_current_num"), false)
                        );
                        onAnsweredWrong();
                    }
                    // The second argument is true when the answer was wrong.
                    ApiClient.getInstance(getActivity()).submitSubject(presenter.choiceSubject.getId(), !isRight);
                    if (clickAnswer != rightAnswer) {
                        // A sub bank of 0 skips the related-question request.
                        if (presenter.choiceSubject.getSubBank() != 0){
                            ApiClient.getInstance(getActivity()).getSubjectBySubBankWithFive(presenter.choiceSubject.getSubBank(), new com.android.volley.Response.Listener<SubjectList>() {
                                @Override
                                public void onResponse(SubjectList subjectList) {
                                    // An empty result leaves the change button unchanged;
                                    // is_need_show_other is treated as true when the argument is
                                    // absent.
                                    if (subjectList.getData().size() != 0) {
                                        presenter.setSubjectList(subjectList);
                                        if (getArguments().getBoolean("is_need_show_other", true))
                                            changeButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                // Request failures are ignored, so the change button is not
                                // touched.
                                @Override
                                public void onErrorResponse(com.android.volley.VolleyError error) {

                                }
                            });
                        }
                    }
                    // Runs after every answer, right or wrong. No footer exists in answer mode, so
                    // the analysis is added here with isShow false.
                    addAnalysisView("正确答案：" + ExerciseUtils.indexToOptionLetter(rightAnswer - 1),
                            presenter.choiceSubject,
                            isRight,
                            false);
                    // Clearing the listener allows only one answer per question; later taps do
                    // nothing.
                    answerList.setOnItemClickListener(null);
                }
            });
        }

    }

    /**
     * 显示分析的时候 isShow 一直是true；分析只在还没有 footer 时添加
     */
    public void addAnalysisView(String answer, ChoiceSubject analysis, boolean isRight, boolean isShow) {
        // The view is built on every call but attached only when the list has no footer yet, so a
        // second call adds nothing.
        SubjectAnalysisView analysisView = new SubjectAnalysisView(getActivity());
        if (answerList.getFooterViewsCount() == 0) {
            // Pictures embedded in the analysis text are split out and added as separate footers
            // after the text footer.
            StemWithPic stem = ExerciseUtils.parseStemWithPics(analysis.getAnalysis());
            // isShow is passed inverted to showAnalysis, together with the question's video url.
            analysisView.showAnalysis(getActivity(),
                    answer,
                    stem.getStem(),
                    isRight, !isShow, analysis.getVideoUrl());
            answerList.addFooterView(analysisView);
            if (stem.getPics().size() > 0) {
                for (int i = 0; i < stem.getPics().size(); i++) {
                    SubjectImageView imageView = new SubjectImageView(getActivity());
                    imageView.loadImage(getActivity(), stem.getPics().get(i));
                    answerList.addFooterView(imageView);
                }
            }
        }
    }

    /**
     * Adapter for the option rows. setSubject must be called before it is attached to a list,
     * since getCount and getView read the subject.
     */
    public class ChoiceAnswerAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private Activity activity;

        /**
         * One flag per option, true only for the option picked last; bind reads it to style each
         * row's label.
         */
        public ArrayList<Boolean> selectedFlags = new ArrayList<>();

        public ChoiceSubject getSubject() {
            return subject;
        }

        private ChoiceSubject subject;

        ChoiceAnswerAdapter(Activity activity) {
            this.activity = activity;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return subject.getAnswers().size();
        }

        @Override
        public Object getItem(int position) {
            return subject.getAnswers().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChoiceSubjectFragment.ChoiceAnswerAdapter.AnswerViewHolder holder;
            // Rows are reused through the holder stored in the view tag, and bind redraws the
            // label and text on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_choice_subject_answer, null);
                holder = new ChoiceSubjectFragment.ChoiceAnswerAdapter.AnswerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChoiceSubjectFragment.ChoiceAnswerAdapter.AnswerViewHolder) convertView.getTag();
            }
            holder.bind(subject.getAnswers().get(position), position);
            return convertView;
        }


        public void setSubject(ChoiceSubject subject) {
            this.subject = subject;
            // Flags are appended rather than replaced, so one call per adapter keeps exactly one
            // flag per option.
            for (String s : subject.getAnswers()) {
                selectedFlags.add(false);
            }
        }

        public void selectAnswer(int position) {
            // Sets the chosen index true and every other index false, then redraws. An index
            // outside the list leaves all flags false.
            for (int i = 0; i < selectedFlags.size(); i++) {
                if (i != position) {
                    selectedFlags.set(i, false);
                } else {
                    selectedFlags.set(i, true);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Caches one row's views and the option text whose pictures the container currently holds.
         */
        private class AnswerViewHolder {

            public LinearLayout container;

            public TextView answerText;

            /**
             * Pictures added to the container for boundAnswer; they are removed before the
             * pictures of another option are added.
             */
            public ArrayList<SubjectImageView> imageViews;

            public String boundAnswer;

            public TextView choiceLabel;

            public AnswerViewHolder(View view) {
                container = view.findViewById(R.id.rl_choice_subject_answer);
                choiceLabel = view.findViewById(R.id.ivChoice);
                answerText = view.findViewById(R.id.tv_answer);
                imageViews = new ArrayList<>();
            }

            public void bind(String answer, int position) {
                // Positions 0 to 3 get A to D; any position from 4 up is labelled E.
                if (position == 0)
                    choiceLabel.setText("A");
                else if (position == 1)
                    choiceLabel.setText("B");
                else if (position == 2)
                    choiceLabel.setText("C");
                else if (position == 3)
                    choiceLabel.setText("D");
                else
                    choiceLabel.setText("E");
                // If the flag list is shorter than the options, get throws and that row is drawn
                // unselected, keeping its previous text color.
                try {
                    if (selectedFlags.get(position)) {
                        choiceLabel.setBackground(getResources().getDrawable(R.drawable.answer_btn_choice));
                        choiceLabel.setTextColor(getResources().getColor(R.color.globalTxtWhite));
                    } else {
                        choiceLabel.setBackground(getResources().getDrawable(R.drawable.answer_btn_unchoice));
                        choiceLabel.setTextColor(getResources().getColor(R.color.globalSubjectBlack));

                    }
                } catch (Exception e) {
                    choiceLabel.setBackground(getResources().getDrawable(R.drawable.answer_btn_unchoice));

                }

                StemWithPic stem = ExerciseUtils.parseStemWithPics(answer);
                answerText.setText(stem.getStem());
                // Option pictures are rebuilt when the row view is bound to another option; they
                // stay in the container for later binds of the same option.
                if (!answer.equals(boundAnswer)) {
                    for (SubjectImageView old : imageViews) {
                        container.removeView(old);
                    }
                    imageViews.clear();
                    boundAnswer = answer;
                    if (stem.getPics().size() > 0) {
                        for (int i = 0; i < stem.getPics().size(); i++) {
                            SubjectImageView imageView = new SubjectImageView(getActivity());
                            imageView.loadImage(getActivity(), stem.getPics().get(i));
                            imageViews.add(imageView);
                        }
                    }

                    // Pictures are added to the row container after the text view.
                    for (int i = 0; i < imageViews.size(); i++) {
                        container.addView(imageViews.get(i));
                        imageViews.get(i).release();
                    }
                }
            }
        }


    }
}
