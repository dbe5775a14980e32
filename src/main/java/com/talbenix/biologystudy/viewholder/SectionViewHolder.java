/*
 * Builds a row from item_bank_list and later fills its item_mb_year text with a section's content.
 * createView must run before bind on the same holder, since bind uses the text view createView
 * found.
 */
package com.talbenix.biologystudy.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.BookAndSection;

/**
 * 章节行holder，与BankListFragment的行同一布局
 */
public class SectionViewHolder {
    /**
     * One holder serves one row view. Calling createView again points it at the new view.
     */
    private TextView contentText;

    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_list, null);
        contentText = view.findViewById(R.id.item_mb_year);
        return view;
    }

    public void bind(BookAndSection.SectionListBean section) {
        contentText.setText(section.getContent());
    }
}
