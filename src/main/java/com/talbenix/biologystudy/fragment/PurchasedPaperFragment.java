/*
 * Lists the papers returned by the no-argument getHashBuyPaper request under the fixed title 已购试卷.
 * It reuses the paper list layout but reads no intent extras and wires no share button. initViews
 * connects the back button to finish the host activity and starts the request. The response's
 * PaperListAdapter becomes both the adapter and the item click handler. A Handler maps a payment
 * result message to a toast and, on success, to a video detail screen.
 */
package com.talbenix.biologystudy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.listdata.ListPaper;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.pay.PayResult;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.view.NoScrollListView;
import com.talbenix.biologystudy.view.adapter.PaperListAdapter;

import java.util.Map;

public class PurchasedPaperFragment extends Fragment {

    private NoScrollListView listView;

    private View backButton;

    private TextView descText;
    com.github.lzyzsd.jsbridge.WebViewJavascriptBridge webBridge;
    /**
     * Only messages whose what equals 1 are handled. obj must be a string map, read through
     * PayResult for its status and memo and directly for the "videoId" entry, which is parsed as
     * an int. A non-success status shows the memo as a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getMemo();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    AppUtils.showToast("支付成功");
                    ActivityNavigator.startVideoDetail(getActivity(), Integer.parseInt((String) ((Map<String, String>) msg.obj).get("videoId")));

                } else {
                    AppUtils.showToast(resultInfo);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_paper_list, null);

        initViews(view);
        initData();

        StatusBarUtils.resetStatusBarMode(getActivity());

        return view;
    }

    private void initViews(View view) {

        listView = view.findViewById(R.id.listview);
        backButton = view.findViewById(R.id.back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

        descText = view.findViewById(R.id.tv_detail_desc);

        if (!ValidationUtils.isEmpty("")) {
            descText.setText("");
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.title)).setText("已购试卷");


        // Until this response arrives, the empty listener set just below handles taps. The adapter
        // then takes over clicks.
        ApiClient.getInstance(getActivity()).getHashBuyPaper(new com.android.volley.Response.Listener<ListPaper>() {
            @Override
            public void onResponse(ListPaper listPaper) {
                PaperListAdapter adapter = new PaperListAdapter(getActivity(), listPaper.getList());
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(adapter);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            }
        });
    }

    private void initData() {
    }
}
