/*
 * Loads one free-answer exercise and checks a learner's typed answers against its keyword rules.
 * loadExercise stores the exercise, notifies the view, then rebuilds keywordCounts. checkAnswer
 * reads the stored exercise, so it needs a prior successful load. The answer part at the given
 * position chooses one of three matching paths: single blank, grouped with all keywords required,
 * or grouped with any keyword enough.
 */
package com.talbenix.biologystudy.f;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.talbenix.biologystudy.data.ExerciseSubject;
import com.talbenix.biologystudy.fragment.SubjectDetailContract;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;

import java.util.ArrayList;

public class ExercisePresenter {
    SubjectDetailContract.ExerciseCallback view;
    public SubjectList subjectList;
    public ExerciseSubject exercise;
    /**
     * These are outcomes of one keyword group in the all-required grouped path. Only matchExact
     * and matchAll count as a match, while matchContains marks an exact keyword that was not
     * equal.
     */
    public final int matchNone = 0;
    public final int matchExact = 1;
    public final int matchContains = 2;
    public final int matchPartial = 3;
    public final int matchAll = 4;
    //每个大题里面的字段个数
    public ArrayList<Integer> keywordCounts = new ArrayList<>();
    public ExercisePresenter(SubjectDetailContract.ExerciseCallback view) {
        this.view = view;
    }

    public void loadExercise(long exerciseId){
        ApiClient.getInstance(AppUtils.getContext()).getExerciseSubject(exerciseId, 2,
                new Response.Listener<ExerciseSubject>() {
                    @Override
                    public void onResponse(ExerciseSubject response) {
                        exercise = response;
                        view.onExerciseSelected(response);
                        //计算每个大题的关键字个数
                        keywordCounts.clear();
                        // Because the list was just cleared, a repeat load replaces rather than
                        // appends. Entry i is the number of keyword groups in answer part i. The
                        // view was notified above, so during onExerciseSelected it still sees the
                        // old counts.
                        for (int i = 0; i< response.getExerciseAnswers().size();i++){
                            keywordCounts.add(response.getExerciseAnswers().get(i).getExcriseAnswerKeyWords().size());
                        }
                    }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the view is only refreshed, and the stored exercise is left as it
                // was.
                view.onRefresh();
            }
        });
    }

    public SubjectList getSubjectList() {
        return subjectList;
    }
    public ExerciseSubject getExercise() {
        return exercise;
    }

    /**
     * bodys holds the learner's text per blank and position selects the answer part. The result is
     * true when the text meets that part's keyword rules.
     */
    public boolean checkAnswer(ArrayList<String> bodys, int position) {
        ExerciseSubject.ExerciseAnswersBean answerBean = exercise.getExerciseAnswers().get(position);
        // Type 1 is a single-blank answer, so only bodys.get(0) and the first keyword group are
        // used.
        if (answerBean.getType() == 1) {
            String content = bodys.get(0);
            //是否并列
            if (answerBean.getAndOr() == 1) {
                // Every non-exact keyword met before an exact one must be contained in the text.
                // The first exact keyword ends the check with an equality test. An empty keyword
                // list returns true.
                for (int i = 0; i < answerBean.getExcriseAnswerKeyWords().get(0).getKeyWords().size(); i++) {
                    ExerciseSubject.ExerciseAnswersBean.ExcriseAnswerKeyWordsBean.KeyWordsBean keyWordsBean = answerBean.getExcriseAnswerKeyWords().get(0).getKeyWords().get(i);
                    //精确
                    if (keyWordsBean.getType() == 1) {
                        return TextUtils.equals(content, keyWordsBean.getKeyword());
                    }
                    if (!content.contains(keyWordsBean.getKeyword())) {
                        return false;
                    }
                }
                return true;
            }
            // Here one keyword is enough, either equal for an exact keyword or contained
            // otherwise. An empty list returns false.
            for (int i = 0; i < answerBean.getExcriseAnswerKeyWords().get(0).getKeyWords().size(); i++) {
                ExerciseSubject.ExerciseAnswersBean.ExcriseAnswerKeyWordsBean.KeyWordsBean keyWordsBean = answerBean.getExcriseAnswerKeyWords().get(0).getKeyWords().get(i);
                //精确
                if (keyWordsBean.getType() == 1) {
                    if (TextUtils.equals(content, keyWordsBean.getKeyword())) {
                        return true;
                    }
                } else if (content.contains(keyWordsBean.getKeyword())) {
                    return true;
                }
            }
            return false;
        }
        // Each matching body-group pair adds the group id and bumps keyWordCount together, so both
        // totals always stay equal.
        ArrayList<Integer> contrastList = new ArrayList<>();
        int keyWordCount = 0;
        //是否并列
        if (answerBean.getAndOr() == 1) {
            // Every body is tested against every group, so one body may match several groups.
            for (int level = 0; level < bodys.size(); level++) {
                String content = bodys.get(level);
                for (int i = 0; i < answerBean.getExcriseAnswerKeyWords().size(); i++) {
                    ExerciseSubject.ExerciseAnswersBean.ExcriseAnswerKeyWordsBean keyWordsListBean = answerBean.getExcriseAnswerKeyWords().get(i);
                    // The value stays matchNone only if no keyword stopped the loop.
                    int keyWordSequence = matchNone;
                    for (int i1 = 0; i1 < keyWordsListBean.getKeyWords().size(); i1++) {
                        ExerciseSubject.ExerciseAnswersBean.ExcriseAnswerKeyWordsBean.KeyWordsBean keyWordsBean = keyWordsListBean.getKeyWords().get(i1);
                        //精确
                        if (keyWordsBean.getType() == 1) {
                            if (TextUtils.equals(content, keyWordsBean.getKeyword())) {
                                keyWordSequence = matchExact;
                                contrastList.add(keyWordsListBean.getKeywordsId());
                                keyWordCount++;
                            } else {
                                keyWordSequence = matchContains;
                            }
                            break;
                        }
                        if (!content.contains(keyWordsBean.getKeyword())) {
                            keyWordSequence = matchPartial;
                            break;
                        }
                    }
                    // A group still at matchNone had every keyword contained and no exact keyword,
                    // or had no keywords at all. Such a group counts as matchAll.
                    keyWordSequence = keyWordSequence != matchExact && keyWordSequence != matchContains && keyWordSequence !=matchPartial ? matchAll:keyWordSequence;
                    if (keyWordSequence == matchAll) {
                        contrastList.add(keyWordsListBean.getKeywordsId());
                        keyWordCount++;
                    }
                }
            }
        } else {
            // A group matches on its first exact keyword if equal, or on its first contained
            // keyword. Any exact keyword ends that group's check whether or not it is equal.
            for (int level = 0; level < bodys.size(); level++) {
                String content = bodys.get(level);
                for (int i = 0; i < answerBean.getExcriseAnswerKeyWords().size(); i++) {
                    ExerciseSubject.ExerciseAnswersBean.ExcriseAnswerKeyWordsBean keyWordsListBean = answerBean.getExcriseAnswerKeyWords().get(i);
                    for (int i1 = 0; i1 < keyWordsListBean.getKeyWords().size(); i1++) {
                        ExerciseSubject.ExerciseAnswersBean.ExcriseAnswerKeyWordsBean.KeyWordsBean keyWordsBean = keyWordsListBean.getKeyWords().get(i1);
                        //精确
                        if (keyWordsBean.getType() == 1) {
                            if (!TextUtils.equals(content, keyWordsBean.getKeyword())) {
                                break;
                            }
                            contrastList.add(keyWordsListBean.getKeywordsId());
                            keyWordCount++;
                            break;
                        }
                        if (content.contains(keyWordsBean.getKeyword())) {
                            contrastList.add(keyWordsListBean.getKeywordsId());
                            keyWordCount++;
                            break;
                        }
                    }
                }
            }
        }
        //配置了多个关键字并且个数一致：关键字可以匹配
        return keyWordCount == bodys.size() && bodys.size() == contrastList.size();
    }
    /**
     * This returns the live list that loadExercise clears and refills.
     */
    public ArrayList<Integer> getKeywordCounts() {
        return keywordCounts;
    }
    public void setSubjectList(SubjectList subjectList) {
        this.subjectList = subjectList;
    }
}
