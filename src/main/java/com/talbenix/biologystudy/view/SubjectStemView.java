/*
 * A compound view that inflates one question-stem layout into itself and shows the stem text
 * there, indented by four spaces.
 */
package com.talbenix.biologystudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenix.biologystudy.R;

public class SubjectStemView extends LinearLayout{
    private LayoutInflater inflater;
    private TextView stemView;

    public SubjectStemView(Context context) {
        this(context,null);
    }

    public void setStem(String stem){
        // The prefix is a fixed indent, so a stem of "cell" is shown as "    cell".
        stemView.setText("    "+stem);
    }

    public SubjectStemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains into this one, so the layout is always inflated and stemView looked
     * up before setStem can be used.
     */
    public SubjectStemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_choice_subject_answer_stem, this);
        stemView = findViewById(R.id.tv_stem);
    }

}
