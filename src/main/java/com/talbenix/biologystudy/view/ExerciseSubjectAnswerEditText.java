/*
 * Compound view that inflates its layout into itself and hands out the EditText with id edAnswer,
 * either as the widget or as its current text.
 */
package com.talbenix.biologystudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbenix.biologystudy.R;

public class ExerciseSubjectAnswerEditText extends LinearLayout {

    private LayoutInflater inflater;
    private EditText answerEditText;

    public ExerciseSubjectAnswerEditText(Context context) {
        this(context, null);
    }
    public EditText getAnswer(){
        return answerEditText;
    }

    public ExerciseSubjectAnswerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public String getText() {
        return answerEditText.getText().toString();
    }

    public ExerciseSubjectAnswerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // so findViewById below can find edAnswer; if the layout lacks that id, the field stays
        // null.
        inflater.inflate(R.layout.exercise_subject_answer_edittext, this);
        answerEditText = findViewById(R.id.edAnswer);
    }
}
