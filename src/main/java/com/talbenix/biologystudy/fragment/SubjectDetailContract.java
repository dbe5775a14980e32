/*
 * Groups three listener interfaces, one each for choice, exercise and video content. Each pairs a
 * callback that hands the picked item to its host with onRefresh, so one host can implement the
 * interface it needs.
 */
package com.talbenix.biologystudy.fragment;

import com.talbenix.biologystudy.data.ChoiceSubject;
import com.talbenix.biologystudy.data.ExerciseSubject;
import com.talbenix.biologystudy.data.video.Video;

public interface SubjectDetailContract {

    /**
     * onChoiceSelected receives the picked ChoiceSubject; onRefresh carries no data.
     */
    public interface ChoiceCallback{
        void onChoiceSelected(ChoiceSubject choiceSubject);

        void onRefresh();
    }

    /**
     * onExerciseSelected receives the picked ExerciseSubject; onRefresh carries no data.
     */
    public interface ExerciseCallback {
        void onExerciseSelected(ExerciseSubject exerciseSubject);

        void onRefresh();
    }

    /**
     * onVideoSelected receives the picked Video; onRefresh carries no data.
     */
    public interface VideoCallback {
        void onVideoSelected(Video video);

        void onRefresh();
    }
}
