/*
 * Loads one choice subject over the network and keeps it, with its answer index, for the view's
 * callback. loadSubject passes the id and the value 1 to ApiClient.getChoiceSubject. On success
 * the view is notified before choiceSubject and answer are set, so onChoiceSelected still sees the
 * previous values. On failure the error message is toasted and the view is asked to refresh.
 */
package com.talbenix.biologystudy.f;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.talbenix.biologystudy.data.ChoiceSubject;
import com.talbenix.biologystudy.fragment.SubjectDetailContract;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.ExerciseUtils;

public class ChoiceSubjectPresenter {
    SubjectDetailContract.ChoiceCallback view;
    public SubjectList subjectList;
    public int answer;
    public ChoiceSubject choiceSubject;
    public ChoiceSubjectPresenter(SubjectDetailContract.ChoiceCallback view) {
        this.view = view;
    }
    public void loadSubject(long subjectId){
        ApiClient.getInstance(AppUtils.getContext()).getChoiceSubject(subjectId,1, new Response.Listener<ChoiceSubject>() {
            @Override
            public void onResponse(ChoiceSubject subject) {
                view.onChoiceSelected(subject);
                choiceSubject = subject;
                //答案索引
                answer = ExerciseUtils.encodeLettersToNumber(subject.getChoiceAnswer());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppUtils.showToast(volleyError.getMessage());
                view.onRefresh();
            }
        });
    }

    public SubjectList getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(SubjectList subjectList) {
        this.subjectList = subjectList;
    }

}
