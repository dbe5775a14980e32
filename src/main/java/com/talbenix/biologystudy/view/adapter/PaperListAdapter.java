/*
 * Backs a list of exam papers in which each row shows a title, an optional subtitle, a price and
 * two buttons. Tapping a row or its play button either fetches the paper's questions from the
 * server or opens its PDF. The download/buy button starts a chain of nested callbacks: an optional
 * pay-first confirmation, a server check that prefills contact details, an email or
 * name-and-address dialog, and then a purchase request. For most channels the server's reply
 * string goes to the Alipay PayTask on a background thread, and the result returns through a
 * Handler that marks the row paid, refreshes the list and makes the follow-up request.
 */
package com.talbenix.biologystudy.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.alipay.sdk.app.PayTask;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.video.PaperPo;
import com.talbenix.biologystudy.event.HasBuyCoinEvent;
import com.talbenix.biologystudy.pay.PayResult;
import com.talbenix.biologystudy.remote.PaperDownLoadCheck;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.ui.dialog.InputDialog;
import com.talbenix.biologystudy.ui.dialog.MessageDialog;
import com.talbenix.biologystudy.ui.dialog.VerifyDialog2;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.UmengChannel;
import com.talbenix.biologystudy.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as both adapter and item click listener, so it must also be registered with
 * setOnItemClickListener on the same list for row taps to do anything.
 */
public class PaperListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Held by reference from the constructor; every handler and callback indexes into this same
     * list by row position and sets isPaid on its entries.
     */
    ArrayList<PaperPo> papers;
    Activity activity;
    public PaperListAdapter(Activity activity, ArrayList<PaperPo> papers) {
        this.papers = papers;
        this.activity=activity;
    }

    /**
     * Asks the server for the paper's question list and, on success, starts the answering screen
     * with it; on failure it only toasts the Volley error message.
     */
    void openSubject(Integer id){
        ApiClient.getInstance(activity).playPaper(id, new Response.Listener<SubjectList>() {
            @Override
            public void onResponse(SubjectList subjectList) {
                ActivityNavigator.startDoSubject(activity, subjectList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppUtils.showToast(volleyError.getMessage());
            }
        });
    }
    @Override
    public boolean hasStableIds() {
        // False tells the list view not to rely on getItemId staying tied to the same row across
        // data changes.
        return false;
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int i) {
        return papers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return papers.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PaperViewHolder viewHolder=null;
        // A recycled view that carries no holder tag is thrown away and a fresh row is inflated,
        // so the cast in the else branch only ever sees a PaperViewHolder.
        if(view ==null || view.getTag()==null){
            viewHolder=new PaperViewHolder();
            view=viewHolder.createView(activity);
            view.setTag(viewHolder);
        } else {
            viewHolder=(PaperViewHolder)view.getTag();
        }
        // Binding runs for new and recycled rows alike, so texts, visibilities and click listeners
        // are reset for the current paper every time.
        viewHolder.bindPaper((PaperPo) getItem(i),i);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(papers.get(i).isCanDo()) {
            openSubject(papers.get(i).getId());
        }else if(papers.get(i).getCanLook()==1){
            ActivityNavigator.startPdfView(activity, papers.get(i).getPaperUrl());
        }
        else{
            AppUtils.showToast("该试卷无法查看做题");
        }
    }
    /**
     * Reads a coin count, asks the server for an Alipay order string and runs the payment off the
     * main thread, with the result handled by payHandler. It is reached from the purchase error
     * callbacks when the server asks for a recharge on the forVip channel.
     */
    public void showRechargeDialog(){
        final InputDialog inputDialog=new InputDialog(activity);
        inputDialog.setTitles("金币数量得是整数","购买金币个数");
        inputDialog.setSubmitListener(new InputDialog.InputCallback() {
            @Override
            public void onInput(String s) {
                if(ValidationUtils.isAllDigits(s)){
                    Integer cost=Integer.parseInt(s);
                    // Only digit strings get here; for example, 1000 is accepted and 1001 is
                    // rejected before any request is sent.
                    if(cost>1000) {
                        AppUtils.showToast("金币必须小于1000元哦");
                        return;
                    }
                    ApiClient.getInstance(activity).aliBuyCoin(cost.longValue(), new Response.Listener<StringData>() {
                        @Override
                        public void onResponse(final StringData stringData) {
                            // payV2 blocks until the payment UI finishes, so it runs on a new
                            // thread. Its result map reaches the main thread as a message with
                            // what=1.
                            final Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(activity);
                                    Map<String, String> result = alipay.payV2(stringData.getStr(), true);
                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    });
                }else{
                    AppUtils.showToast("请正确填写");
                }
            }
        });
        inputDialog.show();
    }
    /**
     * Inner class so that row buttons can reach the adapter's papers list, openSubject, the
     * handlers and the request methods.
     */
    public class PaperViewHolder{
        /**
         * Shadows the adapter's activity field; it is set only in createView, so bindPaper must
         * not run before createView.
         */
        private Activity activity;
        TextView titleView=null;
        TextView descView=null;
        TextView costView=null;
        TextView playButton=null;
        TextView downloadButton=null;
        public PaperViewHolder(){
        }
    /**
     * Inflates item_paper without a parent and caches the five views that bindPaper writes to; it
     * returns null when no activity is given.
     */
    public View createView(Activity activity){
        if(activity==null) return null;
        this.activity=activity;
        View view= LayoutInflater.from(activity).inflate(R.layout.item_paper,null);
        titleView=view.findViewById(R.id.item_mb_year);
        descView=view.findViewById(R.id.video_des);
        costView=view.findViewById(R.id.cost);
        playButton=view.findViewById(R.id.play);
        downloadButton=view.findViewById(R.id.download);
        return view;
    }
    /**
     * buyType 1 labels the button as download and any other value labels it as buy. Listeners are
     * rebuilt on each bind so they capture this row's paper and position.
     */
    public void bindPaper(final PaperPo paper,final  int position){
        if(paper.getBuyType()==1){
            downloadButton.setText("下载");
        }else{
            downloadButton.setText("购买");
        }
        titleView.setText(paper.getTitle());
        if(!ValidationUtils.isEmpty(paper.getSubTitle())) {
            descView.setText(paper.getSubTitle());
            descView.setVisibility(View.VISIBLE);
        }
        else{
            descView.setVisibility(View.GONE);
        }
        downloadButton.setOnClickListener(new PaperPurchaseClickListener(paper,position));
        // The play button follows the same rule as a row tap: it is visible only when the paper
        // can be answered or viewed, and answering wins when both are allowed.
        if(paper.isCanDo() || paper.getCanLook()==1){
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(paper.isCanDo()) {
                        openSubject(paper.getId());
                    }else{
                        // Reads the URL through papers.get(position) rather than the captured
                        // paper; both refer to the same entry as long as the list is unchanged
                        // between bind and click.
                        ActivityNavigator.startPdfView(activity, papers.get(position).getPaperUrl());
                    }
                }
            });
        }
        else{
            playButton.setVisibility(View.GONE);
        }
        // Only an exact zero shows an empty price. Any other cost is printed with Java's default
        // double formatting, so a cost of 5 shows as ￥5.0.
        if(paper.getCost()==0d)
            costView.setText("");
        else
            costView.setText("￥"+paper.getCost());
    }

        /**
         * Root of the buy/download flow. The paper and position captured here are read by every
         * nested dialog callback, payment runnable and handler message below it.
         */
        class PaperPurchaseClickListener implements View.OnClickListener{
            final PaperPo paper;
            final int position;
            PaperPurchaseClickListener(PaperPo paper,int position){
                this.paper=paper;
                this.position=position;
            }
            @Override
            public void onClick(View v) {
                // An unpaid paper with a positive cost must first pass the confirmation dialog and
                // the server check. Otherwise buyType 1 with zero cost asks for an email, buyType
                // 1 with a cost downloads directly, and any other buyType goes straight to
                // purchasePaper.
                if(paper.getIsPaid()==0 && paper.getCost()>0){
                    MessageDialog messageDialog=new MessageDialog(activity,null,"需要先付款哦",false);
                    messageDialog.setCancelText("取消");
                    messageDialog.setCancelable(true);
                    messageDialog.setConfirmText("确认");
                    messageDialog.setCallback(new DownloadConfirmCallback(messageDialog));
                    messageDialog.show();
                    return;
                }
                if(paper.getBuyType()==1){
                    if(paper.getCost()==0) {
                        final InputDialog inputDialog = new InputDialog(activity);
                        inputDialog.setTitles("输入邮箱才会发送到对应的邮箱", "请输入电子邮箱");
                        inputDialog.setSubmitListener(new PurchaseEmailCallback());
                        inputDialog.show();
                    }else{
                        requestDownload(paper.getId());
                    }
                }else {
                    purchasePaper(paper.getId());
                }
            }
            /**
             * Passes whatever text was entered straight to sendEmailPurchase for this paper; no
             * email format check happens here.
             */
            class PurchaseEmailCallback implements InputDialog.InputCallback{

                @Override
                public void onInput(String s) {
                    sendEmailPurchase(paper.getId(),s);

                }
            }

            /**
             * Confirm starts the server-side download check and cancel only dismisses the dialog,
             * so nothing is requested on cancel.
             */
            class DownloadConfirmCallback implements MessageDialog.ButtonCallback{
                final MessageDialog messageDialog;
                DownloadConfirmCallback(MessageDialog messageDialog){
                    this.messageDialog=messageDialog;
                }
                @Override
                public void onConfirm() {
                    ApiClient.getInstance(activity).checkPaperDownload(paper.getId(), new DownloadCheckCallback());
                }

                @Override
                public void onCancel() {
                    messageDialog.dismissDialog();
                }
                /**
                 * The check reply carries contact details stored for the user. They prefill the
                 * email dialog for buyType 1 and the name/address dialog for every other buyType.
                 */
                class DownloadCheckCallback implements Response.Listener<PaperDownLoadCheck>{

                    @Override
                    public void onResponse(PaperDownLoadCheck paperDownLoadCheck) {
                        if(paper.getBuyType()==1) {
                            final InputDialog inputDialog = new InputDialog(activity);
                            inputDialog.setTitles("输入邮箱才会发送到对应的邮箱", "请输入电子邮箱");
                            if(!ValidationUtils.isEmpty(paperDownLoadCheck.getEmail())){
                                inputDialog.setInputText(paperDownLoadCheck.getEmail());
                            }
                            inputDialog.setSubmitListener(new DownloadEmailCallback());
                            inputDialog.show();
                        }else{
                            VerifyDialog2 verifyDialog2=new VerifyDialog2(activity);
                            // The address is filled only when a name exists; an address without a
                            // name is not shown.
                            if(!ValidationUtils.isEmpty(paperDownLoadCheck.getName())) {
                                verifyDialog2.fillAddress(paperDownLoadCheck.getName(), paperDownLoadCheck.getAddress());
                            }
                            verifyDialog2.setSubmitListener(new NameAddressInputCallback());
                            verifyDialog2.show();
                        }
                    }

                    class DownloadEmailCallback implements InputDialog.InputCallback{

                        @Override
                        public void onInput(String s) {
                            // The paper id is sent as a string built by concatenation; success
                            // goes to PayStartCallback and failure to EmailPayErrorCallback.
                            ApiClient.getInstance(activity).buyPaperWithEmail(""+paper.getId(), s, new PayStartCallback(),new EmailPayErrorCallback());
                        }
                        class PayStartCallback implements com.android.volley.Response.Listener<StringData> {
                            @Override
                            public void onResponse(StringData  s) {
                                // huawei 和 forVip 渠道不调起支付宝，直接按已支付处理
                                if(new UmengChannel(AppUtils.getAppContext()).channel.equals("huawei") || new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")){
                                    // isPaid is set before notifyDataSetChanged so the redraw sees
                                    // the paid state. The download is then requested immediately,
                                    // without waiting for any payment result.
                                    AppUtils.getEventBus().post(new HasBuyCoinEvent());
                                    AppUtils.showToast("支付成功");
                                    papers.get(position).setIsPaid(1);
                                    notifyDataSetChanged();
                                    requestDownload(paper.getId());
                                }
                                else {
                                    // Local class that runs payV2 on its own thread. It adds
                                    // paperId, position and type "download" to the result map so
                                    // that downloadHandler knows which row to mark and which
                                    // follow-up to run.
                                    class PayTaskRunnable implements Runnable {
                                        final StringData stringData;

                                        PayTaskRunnable(StringData stringData) {
                                            this.stringData = stringData;
                                        }

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(activity);
                                            Map<String, String> result = alipay.payV2(stringData.getStr(), true);
                                            Log.i("msp", result.toString());
                                            result.put("paperId",""+paper.getId());
                                            result.put("position",""+position);
                                            result.put("type","download");
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            downloadHandler.sendMessage(msg);
                                        }
                                    }
                                    ;
                                    PayTaskRunnable payTaskRunnable = new PayTaskRunnable(s);
                                    Thread payThread = new Thread(payTaskRunnable);
                                    payThread.start();
                                }
                            }
                        }
                        /**
                         * Reacts only when the error message contains the recharge prompt and the
                         * channel is forVip, which opens the recharge dialog; all other failures
                         * produce no feedback here.
                         */
                        class EmailPayErrorCallback implements com.android.volley.Response.ErrorListener {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (volleyError.getMessage().contains("请先充值金") && new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")) {
                                    showRechargeDialog();
                                }
                            }
                        }
                    }
                    class NameAddressInputCallback implements VerifyDialog2.AddressListener{

                        @Override
                        public void onAddressSubmit(String s, String s1) {
                            // Sends the entered name and address with the paper id; success goes
                            // to PaySuccessCallback and failure to NameAddressPayErrorCallback.
                            ApiClient.getInstance(activity).buyPaperWithAddress(""+paper.getId(), s, s1, new PaySuccessCallback(),new NameAddressPayErrorCallback());

                        }
                        class PaySuccessCallback implements com.android.volley.Response.Listener<StringData> {
                            @Override
                            public void onResponse(StringData s) {
                                // On these channels the flow mirrors PayStartCallback, but the
                                // follow-up is purchasePaper instead of requestDownload.
                                if(new UmengChannel(AppUtils.getAppContext()).channel.equals("huawei") || new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")){
                                    AppUtils.getEventBus().post(new HasBuyCoinEvent());
                                    papers.get(position).setIsPaid(1);
                                    notifyDataSetChanged();
                                    purchasePaper(paper.getId());
                                    return;
                                }

                                // Same as PayTaskRunnable except that type is "youji", which makes
                                // downloadHandler call purchasePaper instead of requestDownload.
                                class PayYoujiRunnable implements Runnable {
                                    final StringData stringData;

                                    PayYoujiRunnable(StringData stringData) {
                                        this.stringData = stringData;
                                    }

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(activity);
                                        Map<String, String> result = alipay.payV2(stringData.getStr(), true);
                                        Log.i("msp", result.toString());
                                        result.put("paperId", "" + paper.getId());
                                        result.put("position", "" + position);
                                        result.put("type","youji");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        downloadHandler.sendMessage(msg);
                                    }
                                }
                                ;
                                PayYoujiRunnable payRunnable = new PayYoujiRunnable(s);
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }
                        /**
                         * Same rule as EmailPayErrorCallback: only the recharge prompt on the
                         * forVip channel leads anywhere.
                         */
                        class NameAddressPayErrorCallback implements com.android.volley.Response.ErrorListener {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (volleyError.getMessage().contains("请先充值金") && new UmengChannel(AppUtils.getAppContext()).channel.equals("forVip")) {
                                    showRechargeDialog();
                                }
                            }
                        }
                    }
                }
            }

        }
    }
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the adapter. It handles results of coin recharges only and does not touch
     * the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult reads the status and memo out of the map; on any non-success
                    // status the memo text is what the user sees.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast("支付成功");
                        AppUtils.getEventBus().post(new HasBuyCoinEvent());
                    } else {
                        AppUtils.showToast(resultInfo);
                    }
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Handles paper payments. Besides the Alipay fields, it relies on the paperId, position and
     * type keys that both runnables put into the result map.
     */
    @SuppressLint("HandlerLeak")
    Handler downloadHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast("支付成功");
                        // The position travels as a string and is parsed back to an index: "3"
                        // marks papers.get(3) as paid before the list is refreshed.
                        papers.get(Integer.parseInt(((Map<String, String>)msg.obj).get("position"))).setIsPaid(1);
                        notifyDataSetChanged();
                        // "download" leads to requestDownload; any other type, such as "youji",
                        // leads to purchasePaper.
                        if(((Map<String, String>)msg.obj).get("type").equals("download")) {
                            requestDownload(Integer.parseInt(((Map<String, String>) msg.obj).get("paperId")));
                        }else{
                            purchasePaper(Integer.parseInt(((Map<String, String>) msg.obj).get("paperId")));
                        }
                    } else {
                        AppUtils.showToast(resultInfo);
                    }
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Calls downloadPaper with an empty email. Success tells the user to check their mailbox in
     * about a minute, and any failure shows a fixed contact-support message.
     */
    void requestDownload(Integer id){
        ApiClient.getInstance(activity).downloadPaper(id,"",new Response.Listener<SubjectList>() {
            @Override
            public void onResponse(SubjectList  s) {
                AppUtils.showToast("请过1分钟查收您的邮箱");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                AppUtils.showToast("下载失败，请联系客服");
            }
        });
    }
    /**
     * Same request and messages as requestDownload, but it passes the user's email through.
     */
    void sendEmailDownload(Integer id,String email){
        ApiClient.getInstance(activity).downloadPaper(id,email,new Response.Listener<SubjectList>() {
            @Override
            public void onResponse(SubjectList  s) {
                AppUtils.showToast("请过1分钟查收您的邮箱");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                AppUtils.showToast("下载失败，请联系客服");
            }
        });
    }
    /**
     * Sends the same downloadPaper request with the given email as sendEmailDownload; it is the
     * target of PurchaseEmailCallback.
     */
    void sendEmailPurchase(Integer id,String email){
        ApiClient.getInstance(activity).downloadPaper(id,email,new Response.Listener<SubjectList>() {
            @Override
            public void onResponse(SubjectList  s) {
                AppUtils.showToast("请过1分钟查收您的邮箱");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                AppUtils.showToast("下载失败，请联系客服");
            }
        });
    }
    /**
     * Uses the same downloadPaper endpoint with an empty email, but success shows a purchase
     * message and failure shows the server's own error message.
     */
    void purchasePaper(Integer id){
        ApiClient.getInstance(activity).downloadPaper(id,"",new Response.Listener<SubjectList>() {
            @Override
            public void onResponse(SubjectList  s) {
                AppUtils.showToast("购买成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                AppUtils.showToast(volleyError.getMessage());
            }
        });
    }

}
