/*
 * Feeds a list view with coin log records, one row per record showing its content, its creation
 * time and a signed amount coloured by type. getView reuses a recycled row when its tag holds a
 * holder, otherwise asks a new holder to build the row, then binds the record at that position.
 * The adapter keeps the caller's list as given, so getCount and getItem read whatever that list
 * holds.
 */
package com.talbenix.biologystudy.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.CoinLog;
import com.talbenix.biologystudy.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CoinLogAdapter extends BaseAdapter {

    ArrayList<CoinLog> logs;
    Activity activity;

    public CoinLogAdapter(Activity activity,ArrayList<CoinLog> logs){
        this.logs = logs;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the record itself, yet hasStableIds reports false, so the list does
        // not rely on them staying fixed across data changes.
        return logs.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinLogViewHolder holder = null;
        // A recycled row without a holder tag is rebuilt like a missing row, so the cast below
        // only ever meets rows this adapter made.
        if (convertView == null || convertView.getTag() == null) {
            holder = new CoinLogViewHolder();
            convertView = holder.createView(activity);
            convertView.setTag(holder);
        } else {
            holder = (CoinLogViewHolder) convertView.getTag();
        }

        holder.bind((CoinLog) getItem(position));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public class CoinLogViewHolder{
        private Activity activity;
        TextView titleView = null;
        TextView subTitleView = null;
        TextView moneyView = null;

        public View createView(Activity activity) {
            if (activity != null){
                this.activity=activity;
                View view = LayoutInflater.from(activity).inflate(R.layout.item_coin_log,null);
                titleView =  view.findViewById(R.id.title);
                subTitleView =  view.findViewById(R.id.sub_title);
                moneyView =  view.findViewById(R.id.money);
                return view;
            }
            return  null;
        }
        public  void bind(CoinLog log){
            titleView.setText(log.getContent());
            // A new formatter is made on each bind and renders the creation time as a date plus
            // clock time to the second.
            subTitleView.setText(new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(log.getCreateTime()));

            // type 1 is income, anything else is spending
            moneyView.setText((log.getTtype()==1?"+":"-")+log.getNumber());
            // Type 1 with number 5 shows "+5" in theme red; any other type with number 5 shows
            // "-5" in green.
            moneyView.setTextColor(DeviceUtils.getColorRes(log.getTtype()==1?R.color.theme_red:R.color.green));
        }


    }
}
