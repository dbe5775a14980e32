/*
 * Shows the user's gold coin spending log in a list, reusing a paper-set list layout with its own
 * title. The back button finishes the hosting activity. The log is requested once while the views
 * are built. A null or empty record list only shows a toast; otherwise the records go to a new
 * CoinLogAdapter. Request errors are ignored and setUp does nothing, so the list then stays empty.
 */
package com.talbenix.biologystudy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.CoinLog;
import com.talbenix.biologystudy.data.listdata.ListCoinLog;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.view.adapter.CoinLogAdapter;

import java.util.ArrayList;

public class CoinLogFragment extends Fragment {


    private View backButton;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the views are wired and the request started before the status
        // bar mode is reset.
        View view = inflater.inflate(R.layout.activity_paper_set_list, null);
        initViews(view);
        setUp();
        StatusBarUtils.resetStatusBarMode(getActivity());
        return view;
    }

    private void initViews(View view) {
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText("金币消费记录");
        listView = view.findViewById(R.id.listview);
        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ApiClient.getInstance(getActivity()).getCoinLog(new com.android.volley.Response.Listener<ListCoinLog>() {
            @Override
            public void onResponse(ListCoinLog listCoinLog) {
                // A null record list and an empty one are treated alike and produce only the
                // toast.
                if (listCoinLog.getRecords() == null || listCoinLog.getRecords().size() == 0) {
                    AppUtils.showToast("暂无金币记录");
                } else {
                    ArrayList<CoinLog> coinLogs = listCoinLog.getRecords();
                    // Each response builds a new adapter over the returned records and replaces
                    // whatever the list showed before.
                    CoinLogAdapter coinLogAdapter = new CoinLogAdapter(getActivity(), coinLogs);
                    listView.setAdapter(coinLogAdapter);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }
        });
    }

    private void setUp() {
    }

}
