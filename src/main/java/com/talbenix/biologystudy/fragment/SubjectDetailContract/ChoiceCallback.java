package com.talbenix.biologystudy.fragment.SubjectDetailContract;

import com.talbenix.biologystudy.data.ChoiceSubject;

/**
 * onChoiceSelected receives the picked ChoiceSubject; onRefresh carries no data.
 */
public interface ChoiceCallback{
        void onChoiceSelected(ChoiceSubject choiceSubject);

        void onRefresh();
    }
