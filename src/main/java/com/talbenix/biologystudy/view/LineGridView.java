/*
 * GridView that draws lines along cell edges after its children are drawn, and that measures
 * itself to the full height of its content. dispatchDraw infers the column count from the first
 * child's width, then walks the visible children and draws a right edge, a bottom edge or both for
 * each cell depending on where it sits. onMeasure swaps the height spec for a large AT_MOST bound
 * so that every row is measured.
 */
package com.talbenix.biologystudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.talbenix.biologystudy.R;

/**
 * 这是一个自定义的GridView，这个GridView的特点是
 * 绘制GridView的边线，GridView默认是没有边线的
 */
public class LineGridView extends GridView{

    public LineGridView(Context context){

        super(context);

    }

    public LineGridView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children are drawn first so the lines land on top of them.
        super.dispatchDraw(canvas);

        /** 获取GridView中的子VIEW */

        View firstChild = getChildAt(0);

        /** 没有子View或子View尚未测量时不绘制 */

        if (firstChild == null || firstChild.getWidth() == 0) {
            // This guard also keeps the column division below from dividing by zero.
            return;
        }

        /** 获取GridView中的列数，getWidth()除以子View的getWidth()等于列号*/

        int columns = getWidth() / firstChild.getWidth();

        /** 获取子View 的总数 */

        int childCount = getChildCount();

        /** 初始化画笔 */

        Paint linePaint = new Paint();

        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setColor(getContext().getResources().getColor(R.color.transparent));

        /** 循环绘制出GridView中的分割线 */

        for(int i=0;i<childCount;i++){

            View cellView = getChildAt(i);

            /** 画出横线 */

            if((i +1)%columns == 0){

                // A cell whose 1-based index is a multiple of columns ends a row and gets only a
                // bottom line, so no line is drawn on the grid's right edge; with 3 columns these
                // are cells 3, 6, 9 and so on.
                canvas.drawLine(cellView.getLeft(),cellView.getBottom(), cellView.getRight(),cellView.getBottom(), linePaint);

            }else if((i+ 1)>(childCount-(childCount % columns))){

                // Cells in a last, partly filled row get only a right line: with 8 children and 3
                // columns, 8 - 8 % 3 = 6, so cells 7 and 8 take this branch.
                canvas.drawLine(cellView.getRight(),cellView.getTop(), cellView.getRight(), cellView.getBottom(),linePaint);

            }else{

                // Every other cell gets both edges; this includes the last row when the child
                // count divides evenly into columns, because then no index exceeds childCount.
                canvas.drawLine(cellView.getRight(),cellView.getTop(), cellView.getRight(), cellView.getBottom(),linePaint);

                canvas.drawLine(cellView.getLeft(),cellView.getBottom(), cellView.getRight(), cellView.getBottom(),linePaint);

            }

        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits within the size bits of a MeasureSpec, and AT_MOST lets the
        // grid grow to the height of all its rows instead of a scrolling window.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer
                .MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
