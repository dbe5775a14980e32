/*
 * Adapts a list of paper sets for a list view, with one row per set that shows only its content
 * text in item_paper_set. Rows are recycled through a holder kept in the view's tag, and item ids
 * come from each set's getId.
 */
package com.talbenix.biologystudy.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.video.PaperSetPo;

import java.util.ArrayList;

public class PaperSetAdapter extends BaseAdapter {
    ArrayList<PaperSetPo> sets;
    Activity activity;
    /**
     * The parameter named papers holds the sets and is kept by reference, so later changes show
     * after notifyDataSetChanged.
     */
    public PaperSetAdapter(Activity activity, ArrayList<PaperSetPo> papers) {
        this.sets = papers;
        this.activity=activity;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getCount() {
        return sets.size();
    }

    @Override
    public Object getItem(int i) {
        return sets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return sets.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PaperSetViewHolder viewHolder=null;
        // An untagged recycled view is replaced by a freshly inflated row, which keeps the holder
        // cast safe.
        if(view ==null || view.getTag()==null){
            viewHolder=new PaperSetViewHolder();
            view=viewHolder.createView(activity);
            view.setTag(viewHolder);
        } else {
            viewHolder=(PaperSetViewHolder)view.getTag();
        }
        viewHolder.bindSet((PaperSetPo) getItem(i));
        return view;
    }

    public class PaperSetViewHolder{
        private Activity activity;
        TextView titleView=null;
        public PaperSetViewHolder(){
        }
    /**
     * Inflates the row without a parent and caches its single title view; it returns null when no
     * activity is given.
     */
    public View createView(Activity activity){
        if(activity==null) return null;
        this.activity=activity;
        View view= LayoutInflater.from(activity).inflate(R.layout.item_paper_set,null);
        titleView=view.findViewById(R.id.item_mb_year);
        return view;
    }
    public void bindSet(final PaperSetPo paperSetPo){
        // Only the text is rebound, since the row has no listeners or visibility state to reset.
        titleView.setText(paperSetPo.getContent());
    }

    }
}
