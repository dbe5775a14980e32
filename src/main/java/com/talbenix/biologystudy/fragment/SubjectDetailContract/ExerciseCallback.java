package com.talbenix.biologystudy.fragment.SubjectDetailContract;

import com.talbenix.biologystudy.data.ExerciseSubject;

/**
 * onExerciseSelected receives the picked ExerciseSubject; onRefresh carries no data.
 */
public interface ExerciseCallback {
        void onExerciseSelected(ExerciseSubject exerciseSubject);

        void onRefresh();
    }
