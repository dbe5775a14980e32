/*
 * Abstract base for question fragments. When the view is created, it reads from the fragment
 * arguments which question id to use and whether to show a given question. It holds view, sound
 * and id fields for subclasses to share. The two answer callbacks are empty hooks here, and
 * subclasses must implement loadData.
 */
package com.talbenix.biologystudy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.utils.SoundPlayer;

public abstract class BaseSubjectFragment extends Fragment {


    public void onAnsweredWrong() {
    }


    public void onAnsweredRight() {

    }

    TextView totalCountView;
    TextView currentNumberView;
    SoundPlayer soundPlayer;
    boolean showSubject = false;
    int subjectId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A nonzero SHOW_SUBJECT_ID turns on display mode and becomes the id. Zero or an absent
        // key falls back to do_subject_list_item. getArguments() must not be null here, or this
        // line throws.
        if (getArguments().getInt("SHOW_SUBJECT_ID") != 0) {
            showSubject = true;
            subjectId = getArguments().getInt("SHOW_SUBJECT_ID");
        } else {
            subjectId = getArguments().getInt("do_subject_list_item");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public abstract void loadData();
}
