/*
 * Shows the papers of one set chosen by the host activity. onCreateView reads the "setId" extra,
 * then initViews wires the back and share buttons, takes the title from the "setName" extra and
 * requests that set's papers. The response builds a PaperListAdapter that acts as both the list
 * adapter and its click handler. A separate Handler turns a payment result message into a toast
 * and, on success, opens a video's detail screen.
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

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.listdata.ListPaper;
import com.talbenix.biologystudy.data.video.VideoListPo;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.pay.PayResult;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ShareUtil;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.view.NoScrollListView;
import com.talbenix.biologystudy.view.adapter.PaperListAdapter;

import java.util.ArrayList;
import java.util.Map;

public class PaperSetFragment extends Fragment {

    private NoScrollListView listView;
    private View backButton;
    private View shareButton;
    private TextView descText;
    com.github.lzyzsd.jsbridge.WebViewJavascriptBridge webBridge;
    /**
     * Only messages whose what equals 1 are handled. obj must be a string map, which is read
     * through PayResult and also directly for its "videoId" entry, parsed as an int to open the
     * video detail screen. Any other status shows the result memo as a toast.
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
    private String setId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_paper_list, null);
        // setId is read before initViews because both the paper request and the share link built
        // there use it.
        setId = getActivity().getIntent().getStringExtra("setId");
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

        ((TextView) view.findViewById(R.id.title)).setText(getActivity().getIntent().getStringExtra("setName"));
        shareButton = view.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared link is the API host plus a market page path with the set id as its
                // id parameter, so setId "12" gives id=12. The set name is used as the share
                // title. Only success and cancel give any feedback.
                ShareUtil.shareWebPage(getActivity(), "https://icons.example/ic_launcher.png", ApiClient.apiHost + "/market/index.html#/shareType?type=paperList&id=" + setId, getActivity().getIntent().getStringExtra("setName"), "学科宝好试卷", new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                        AppUtils.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        AppUtils.showToast("取消分享");
                    }
                });

            }
        });

        // The adapter exists only once this response arrives. It then replaces the item listener
        // set just below, which stays in effect until that point.
        ApiClient.getInstance(getActivity()).getPaperBySetId(setId, new com.android.volley.Response.Listener<ListPaper>() {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    ArrayList<VideoListPo> videos = new ArrayList<>();

    private void initData() {

    }
}
