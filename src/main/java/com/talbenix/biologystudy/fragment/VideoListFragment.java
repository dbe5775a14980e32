/*
 * Shows the videos of one course, lets the user share the course, buy the whole course or single
 * videos, and tops up coins when a purchase fails for lack of them. The course id, name and
 * description come from the hosting activity's intent, and initViews wires every listener and
 * starts the list request. Purchases ask ApiClient for an order string, run the blocking Alipay
 * payV2 call on a new thread, and send the result map back to the main thread through payHandler
 * or buyHandler. A successful purchase or top-up posts HasBuyCoinEvent on the app event bus. For
 * two named build channels a purchase finishes as soon as the server accepts it, with no Alipay
 * step.
 */
package com.talbenix.biologystudy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.listdata.ListVideoList;
import com.talbenix.biologystudy.data.video.VideoListPo;
import com.talbenix.biologystudy.data.video.VideoUserPO;
import com.talbenix.biologystudy.event.HasBuyCoinEvent;
import com.talbenix.biologystudy.pay.PayResult;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.ui.dialog.InputDialog;
import com.talbenix.biologystudy.ui.dialog.MessageDialog;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ShareUtil;
import com.talbenix.biologystudy.utils.UmengChannel;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Map;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

//视频列表页
public class VideoListFragment extends Fragment {

    /**
     * Filled with a fresh VideoListAdapter each time the course video list response arrives.
     */
    private NoScrollListView listView;
    private View backButton;
    private TextView descText;
    private View buyButton;
    private View shareButton;

    /**
     * Read from the activity intent in onCreateView before initViews runs, because the share link,
     * the course purchase and the list request all use it.
     */
    private String courseId;
    /**
     * Visible only while the course has a price and is unpaid; hidden again after a course
     * purchase succeeds.
     */
    private View buyLayout;
    com.github.lzyzsd.jsbridge.WebViewJavascriptBridge bridge;
    private TextView buyCostText;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map that payV2 returned on the worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast("支付成功");
                        AppUtils.getEventBus().post(new HasBuyCoinEvent());
                    } else {
                        AppUtils.showToast(resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler buyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only the course purchase thread puts courseId into the map, so its
                        // presence means the whole course is bought; otherwise the map must carry
                        // videoId.
                        if (((Map<String, String>) msg.obj).get("courseId") != null) {
                            buyLayout.setVisibility(View.GONE);
                            AppUtils.showToast("购买课程成功，您可以观看该课程所有视频");
                        } else {
                            AppUtils.showToast("支付成功");
                            // videoId was stored as a string (id 42 becomes "42"), so it is parsed
                            // back to an int before the detail screen opens.
                            ActivityNavigator.startVideoDetail(getActivity(), Integer.parseInt((String) ((Map<String, String>) msg.obj).get("videoId")));
                        }
                    } else {
                        AppUtils.showToast(resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks for a coin amount, checks it, requests an order string from the server and hands it to
     * Alipay on a background thread; the outcome reaches payHandler.
     */
    public void showCoinDialog() {
        final InputDialog inputDialog = new InputDialog(getActivity());
        inputDialog.setTitles("金币数量得是整数", "购买金币个数");
        inputDialog.setSubmitListener(new InputDialog.InputCallback() {
            @Override
            public void onInput(String text) {
                if (ValidationUtils.isAllDigits(text)) {
                    Integer coin = Integer.parseInt(text);
                    // The bound is inclusive: 1000 passes, 1001 is rejected and no request is
                    // sent.
                    if (coin > 1000) {
                        AppUtils.showToast("金币必须小于1000元哦");
                        return;
                    }
                    ApiClient apiClient = ApiClient.getInstance(getActivity());
                    // Only a success listener is given here, so this method shows nothing when the
                    // top-up request fails.
                    apiClient.aliBuyCoin((long) coin, new Listener<StringData>() {
                        @Override
                        public void onResponse(final StringData data) {
                            //传到支付宝页面
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // payV2 blocks until the payment UI finishes, which is why it
                                    // runs on the new thread and not on the main thread.
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(data.getStr(), true);
                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    // Moves the result back to the main thread, since toasts and
                                    // event posting belong there.
                                    payHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    });
                } else {
                    AppUtils.showToast("请正确填写");
                }
            }
        });
        inputDialog.show();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout params from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.activity_video_list, null);
        this.courseId = getActivity().getIntent().getStringExtra("courseId");
        initViews(view);
        // initData has an empty body; all loading happens in initViews.
        initData();
        StatusBarUtils.resetStatusBarMode(getActivity());
        return view;
    }

    /**
     * Binds views, sets up the description, share, buy and back buttons, starts the video list
     * request and installs the item click flow that checks play rights.
     */
    private void initViews(View view) {
        listView = view.findViewById(R.id.listview);

        backButton = view.findViewById(R.id.back_btn);
        buyLayout = view.findViewById(R.id.llBuy);
        descText = view.findViewById(R.id.tv_detail_desc);
        // Kept in a local so the share callback below can use the same text.
        String desc = getActivity().getIntent().getStringExtra("desc");
        // With no description the text view is hidden instead of shown empty.
        if (!ValidationUtils.isEmpty(desc)) {
            descText.setText(desc);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        shareButton = view.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared page link is the API host plus a path carrying the course id; the
                // title is the course name from the intent.
                ShareUtil.shareWebPage(getActivity(), "https://assets.example/ic_launcher.png", ApiClient.apiHost +
                        "/market/index.html#/shareType?type=videoList&id=" + courseId, getActivity().getIntent().getStringExtra("courseName"), desc, new UMShareListener() {
                    //分享开始的回调
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    //分享成功的回调
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        AppUtils.showToast("分享成功");
                    }

                    //分享失败的回调
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                    }

                    //分享取消的回调
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        AppUtils.showToast("取消分享");
                    }


                });
            }
        });
        buyCostText = view.findViewById(R.id.tvBuyCost);
        buyButton = view.findViewById(R.id.buyCourse);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ApiClient apiClient = ApiClient.getInstance(getActivity());
                apiClient.buyVideoCourse(courseId, new Listener<StringData>() {
                    @Override
                    public void onResponse(final StringData data) {
                        // For these two channel names the server response already completes the
                        // purchase, so the event is posted and the buy bar hidden at once; every
                        // other channel treats data.getStr() as an Alipay order string.
                        if (new UmengChannel(AppUtils.getAppContext()).channel.equals("huawei") ||
                                new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")) {
                            AppUtils.getEventBus().post(new HasBuyCoinEvent());
                            buyLayout.setVisibility(View.GONE);
                            AppUtils.showToast("购买课程成功，您可以观看该课程所有视频");
                            return;
                        } else {
                            //传到支付宝页面
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(data.getStr(), true);
                                    Log.i("msp", result.toString());
                                    // Marks the result as a course purchase so buyHandler hides
                                    // the buy bar instead of opening a video.
                                    result.put("courseId", courseId);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    buyHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError t) {
                        // On the forVip channel an error whose text contains the recharge phrase
                        // opens the coin dialog; any other error just shows its message.
                        if (t.getMessage().contains("请先充值金") && new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")) {
                            showCoinDialog();
                        } else {
                            AppUtils.showToast(t.getMessage());
                        }
                    }
                });

            }
        });
        ((TextView) view.findViewById(R.id.title)).setText(getActivity().getIntent().getStringExtra("courseName"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });


        // Requests the course's videos; the response replaces the videos field and decides whether
        // the buy bar shows.
        ApiClient apiClient = ApiClient.getInstance(getActivity());
        apiClient.getVideoByCourse(courseId, new Listener<ListVideoList>() {
            @Override
            public void onResponse(ListVideoList t) {
                videos = t.getList();
                VideoListAdapter adapter = new VideoListAdapter(videos);
                listView.setAdapter(adapter);
                // With cost 30 and isPaid 0 the bar shows "￥30"; a cost of 0 or isPaid 1 hides it.
                if (t.getCost() != 0 && t.getIsPaid() != 1) {
                    buyLayout.setVisibility(View.VISIBLE);
                    buyCostText.setText("￥" + t.getCost());
                } else {
                    buyLayout.setVisibility(View.GONE);
                }
            }
        }, new ErrorListener() {
            // Failures of the list request are ignored, leaving the list empty.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError t) {

            }
        });

        // Each tap first asks the server whether the user may play that video before opening it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ApiClient apiClient = ApiClient.getInstance(getActivity());


                // position indexes the videos field, which is the same list the current adapter
                // displays.
                apiClient.canPlay(videos.get(position).getId() + "", new Listener<VideoUserPO>() {
                    @Override
                    public void onResponse(final VideoUserPO videoUser) {
                        // paid 0 means the video is not yet unlocked, so a dialog offers buying or
                        // a trial; any other value opens the video directly.
                        if (videoUser.getPaid() == 0) {
                            MessageDialog messageDialog = new MessageDialog(getActivity(), null, videoUser.getMsg(), !videoUser.isCanTryPlay());
                            messageDialog.setConfirmText("购买");
                            messageDialog.setCancelable(true);
                            // Confirm starts a purchase and cancel is the trial path.
                            messageDialog.setCancelText("试播");
                            messageDialog.setCallback(new MessageDialog.ButtonCallback() {

                                @Override
                                public void onConfirm() {
                                    ApiClient apiClient = ApiClient.getInstance(getActivity());
                                    apiClient.buyVideo(videos.get(position).getId() + "", new Listener<StringData>() {
                                        @Override
                                        public void onResponse(final StringData data) {
                                            if (new UmengChannel(AppUtils.getAppContext()).channel.equals("huawei") ||
                                                    new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")) {
                                                // The two listed channels skip Alipay and open the
                                                // video as soon as the server accepts the purchase.
                                                AppUtils.getEventBus().post(new HasBuyCoinEvent());
                                                FragmentActivity currentActivity = getActivity();
                                                ActivityNavigator.startVideoDetail(currentActivity, videos.get(position).getId());
                                                return;
                                            } else {
                                                //传到支付宝页面
                                                Runnable payRunnable = new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        PayTask alipay = new PayTask(getActivity());
                                                        Map<String, String> result = alipay.payV2(data.getStr(), true);
                                                        Log.i("msp", result.toString());
                                                        // The videoId marker makes buyHandler open this
                                                        // video after a successful payment.
                                                        result.put("videoId", videos.get(position).getId() + "");
                                                        Message msg = new Message();
                                                        msg.what = 1;
                                                        msg.obj = result;
                                                        buyHandler.sendMessage(msg);
                                                    }
                                                };

                                                Thread payThread = new Thread(payRunnable);
                                                payThread.start();
                                            }
                                        }
                                    }, new ErrorListener() {
                                        @Override
                                        public void onErrorResponse(com.android.volley.VolleyError t) {
                                            // Same recharge handling as the course purchase: the
                                            // forVip channel gets the coin dialog, others get a
                                            // toast.
                                            if (t.getMessage().contains("请先充值金") && new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")) {
                                                showCoinDialog();
                                            } else {
                                                AppUtils.showToast(t.getMessage());
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                    // With a trial allowed, cancel opens the video for trial;
                                    // without one, cancel runs the same purchase flow as confirm.
                                    if (videoUser.isCanTryPlay()) {
                                        FragmentActivity currentActivity = getActivity();
                                        ActivityNavigator.startVideoDetail(currentActivity, videos.get(position).getId());
                                    } else {
                                        ApiClient apiClient = ApiClient.getInstance(getActivity());
                                        apiClient.buyVideo(videos.get(position).getId() + "", new Listener<StringData>() {
                                            @Override
                                            public void onResponse(final StringData data) {
                                                if (new UmengChannel(AppUtils.getAppContext()).channel.equals("huawei") ||
                                                        new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")) {
                                                    AppUtils.getEventBus().post(new HasBuyCoinEvent());
                                                    FragmentActivity currentActivity = getActivity();
                                                    ActivityNavigator.startVideoDetail(currentActivity, videos.get(position).getId());
                                                    return;
                                                } else {
                                                    //传到支付宝页面
                                                    Runnable payRunnable = new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            PayTask alipay = new PayTask(getActivity());
                                                            Map<String, String> result = alipay.payV2(data.getStr(), true);
                                                            Log.i("msp", result.toString());
                                                            result.put("videoId", videos.get(position).getId() + "");
                                                            Message msg = new Message();
                                                            msg.what = 1;
                                                            msg.obj = result;
                                                            buyHandler.sendMessage(msg);
                                                        }
                                                    };

                                                    Thread payThread = new Thread(payRunnable);
                                                    payThread.start();
                                                }
                                            }
                                        }, new ErrorListener() {
                                            @Override
                                            public void onErrorResponse(com.android.volley.VolleyError t) {
                                                if (t.getMessage().contains("请先充值金") && new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")) {
                                                    showCoinDialog();
                                                } else {
                                                    AppUtils.showToast(t.getMessage());
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            messageDialog.show();
                        } else {
                            //可以观看
                            FragmentActivity currentActivity = getActivity();
                            ActivityNavigator.startVideoDetail(currentActivity, videos.get(position).getId());
                        }
                    }
                }, new ErrorListener() {
                    // A failed play-rights check is ignored, so the tap does nothing.
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError t) {

                    }
                });
            }
        });
    }


    /**
     * Row view holder: createView inflates one item layout and caches its text views, then bind
     * fills them for a video; the adapter stores it as the row's tag for reuse.
     */
    public class VideoItemHolder {

        TextView titleText = null;
        TextView videoDescText = null;
        TextView playCountText = null;
        TextView costText = null;
        TextView tryPlayText = null;
        TextView shareText = null;
        private Activity activity;

        public View createView(Activity activity) {

            // Without an activity nothing is inflated and null is returned.
            if (null == activity) {
                return null;
            } else {
                this.activity = activity;
            }

            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_list, null);
            this.titleText = view.findViewById(R.id.item_mb_year);
            this.videoDescText = view.findViewById(R.id.video_des);
            this.playCountText = view.findViewById(R.id.palyCount);
            this.costText = view.findViewById(R.id.cost);
            this.tryPlayText = view.findViewById(R.id.tryPlay);
            this.shareText = view.findViewById(R.id.share);


            return view;
        }

        /**
         * Called on every getView, including for recycled rows, so each call replaces the share
         * listener to point at the current video.
         */
        public void bind(final VideoListPo video) {
            this.titleText.setText(video.getTitle());
            this.playCountText.setText(video.getPlayCount() + "人次观看");
            // A free video shows no price; cost 15 shows "￥15". The trial label appears only on
            // priced videos.
            this.costText.setText(video.getCost() == 0 ? "" : "￥" + video.getCost());
            this.tryPlayText.setText(video.getCost() != 0 ? "可以试播" : "");
            this.videoDescText.setText(video.getDesc());
            this.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link still carries the course id, not the video id; the video title is
                    // the share title, and an empty description is replaced by fixed default text.
                    ShareUtil.shareWebPage(getActivity(), "https://assets.example/ic_launcher.png", ApiClient.apiHost +
                            "/market/index.html#/shareType?type=videoList&id=" + courseId, video.getTitle(), ValidationUtils.isEmpty(video.getDesc()) ? "学科宝好视频" : video.getDesc(), new UMShareListener() {
                        //分享开始的回调
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        //分享成功的回调
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            AppUtils.showToast("分享成功");
                        }

                        //分享失败的回调
                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {

                        }

                        //分享取消的回调
                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            AppUtils.showToast("取消分享");
                        }


                    });
                }
            });
        }

    }

    /**
     * Wraps the list it is given by reference, with row views built through VideoItemHolder.
     */
    private class VideoListAdapter extends BaseAdapter {
        ArrayList<VideoListPo> videos;

        public VideoListAdapter(ArrayList<VideoListPo> videos) {
            this.videos = videos;
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses each video's server id as the row id.
            return videos.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoItemHolder holder = null;
            // A recycled view without a holder tag is not reused; a new holder inflates a fresh
            // row.
            if (convertView == null || convertView.getTag() == null) {
                holder = new VideoItemHolder();
                convertView = holder.createView(getActivity());
                convertView.setTag(holder);
            } else {
                holder = (VideoItemHolder) convertView.getTag();
            }
            holder.bind((VideoListPo) getItem(position));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Reports ids as unstable, even though getItemId returns server ids.
            return false;
        }
    }

    /**
     * Starts empty so it is never null; the list response replaces it with the server's list.
     */
    ArrayList<VideoListPo> videos = new ArrayList<>();

    /**
     * Called from onCreateView after initViews, but does nothing.
     */
    private void initData() {
    }
}
