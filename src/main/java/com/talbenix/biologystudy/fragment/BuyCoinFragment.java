/*
 * Sells coin packs through an in-app purchase client and credits them to the backend. initViews
 * adds a header, sets up the back button and asks the client for the product list. When that
 * returns, the list adapter and a click handler are set, and a tap launches a purchase whose
 * developer payload is the number parsed from the product's description. onCreateView also runs
 * queryOwnedPurchases. It takes every paid but unconsumed purchase, checks its signature, sends
 * the payload number to the backend, and only after the backend replies consumes the purchase and
 * posts HasBuyCoinEvent. The outcome of a purchase started here returns to the hosting activity
 * under BuyCoinActivity.REQUEST_CODE_BUY.
 */
package com.talbenix.biologystudy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.BuyCoinActivity;
import com.talbenix.biologystudy.event.HasBuyCoinEvent;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.SignatureUtils;
import com.talbenix.biologystudy.view.SubjectStemView;
import com.talbenix.biologystudy.view.adapter.ProductAdapter;

import java.util.ArrayList;

import org.json.JSONException;

public class BuyCoinFragment extends Fragment {

    private ListView productListView;
    private TextView titleView;
    private View backButton;

    // 构造ProductInfoReq实例
    private ProductInfoReq buildProductInfoReq() {

        ProductInfoReq req = new ProductInfoReq();

        // priceType: (Required) 0:consumable; 1:non-consumable; 2:subscription
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);

        ArrayList<String> productIds = new ArrayList<String>();
        // 设置商品ID列表

        productIds.add("coin");
        // These ids must match the products configured for the app. Products the client does not
        // return simply do not appear in the list.
        productIds.add("coin30");
        productIds.add("coin100");

        // The test product is requested only in debuggable builds, so release lists never show it.
        if(AppUtils.isDebuggable()){
            productIds.add("coinTest");
        }


        req.setProductIds(productIds);
        return req;
    }

    /**
     * Collects consumable purchases that were paid but never consumed and finishes them. This runs
     * each time the view is created, so credits missed earlier are retried on the next visit.
     */
    private void queryOwnedPurchases(){
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);

        // 调用obtainOwnedPurchases接口
        Iap.getIapClient(getActivity()).obtainOwnedPurchases(ownedPurchasesReq).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // The data and signature lists are read in parallel by index, so entry i of
                    // one must belong to entry i of the other.
                    for(int i=0;i<result.getInAppPurchaseDataList().size();i++){
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        // 用户验证inAppPurchaseDataList处理未结束的订单
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            // 判断商品是否被消耗
                            int consumptionState = inAppPurchaseDataBean.getConsumptionState();
                            // Only entries whose purchase state and consumption state are both 0
                            // are processed; every other entry is left untouched.
                            if (purchaseState == 0 && consumptionState == 0) {
                                // The purchase JSON is checked against its signature with the
                                // app's public key before any coins are credited.
                                boolean re = SignatureUtils.verify(inAppPurchaseData, inAppSignature, SignatureUtils.getPublicKey());
                                if (re) {
                                    // 添加到后台
                                    ApiClient.getInstance(getActivity()).buyCoin(Long.parseLong(inAppPurchaseDataBean.getDeveloperPayload()), new com.android.volley.Response.Listener<StringData>() {
                                        @Override
                                        public void onResponse(StringData stringData) {
                                            // Consumption happens only inside the backend's
                                            // success callback. If the backend call fails, the
                                            // purchase stays unconsumed and is picked up again by
                                            // the next query.
                                            consumePurchase(getActivity(),inAppPurchaseData);
                                        }
                                    });
                                } else {
                                    // 签名验证失败，支付失败
                                    AppUtils.showToast("Pay successful,sign failed");
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    // Query information of one or more products.
    private void queryProductInfo()
    {
        // Call the method to create a request for querying product details.
        ProductInfoReq req = buildProductInfoReq();
        Iap.getIapClient(getActivity()).obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result)
            {
                // Obtain the result of a request for querying product details.
                if (result == null|| result.getProductInfoList().isEmpty())
                {
                    return;
                }

                // The cast assumes the returned list is an ArrayList. The same list backs both the
                // adapter and the click handler.
                final ArrayList<ProductInfo> productsList = (ArrayList<ProductInfo>) result.getProductInfoList();
                // The click handler is attached only after products arrive, so taps before then do
                // nothing.
                productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, final long l){
                        // The header added in initViews takes position 0, so list position i maps
                        // to product i - 1.
                        String productId = productsList.get(i-1).getProductId();
                        try {
                            // The description must parse as a long to become the payload. When it
                            // does not, the catch shows the description as a toast and no purchase
                            // starts.
                            launchPurchase(getActivity(), productId, IapClient.PriceType.IN_APP_CONSUMABLE,""+Long.parseLong(productsList.get(i-1).getProductDesc()));
                        }catch (Exception ex){
                            AppUtils.showToast(productsList.get(i-1).getProductDesc());
                        }
                    }
                });
                ProductAdapter productAdapter = new ProductAdapter(getActivity(), productsList);
                productListView.setAdapter(productAdapter);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure whose message contains this code gets a sign-in prompt and closes the
                // screen. Any other failure is logged and shown as a toast.
                if(e.getMessage().contains("60050")){
                    AppUtils.showToast("请先登录华为账号才能支付");
                    getActivity().finish();
                }else{
                    Log.e("buyCoinFragment",e.getMessage());
                    AppUtils.showToast( "error " + e.getMessage());
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_paper_set_list, null);
        initViews(view);
        // initViews has already started the product query. Both queries are asynchronous, so their
        // callbacks may arrive in either order.
        queryOwnedPurchases();
        StatusBarUtils.resetStatusBarMode(getActivity());
        return view;
    }


    /**
     * 消耗掉已购买的商品
     *
     * @param payload
     */
    private void consumePurchase(final Context mContext, String payload) {
        // Success posts HasBuyCoinEvent on the app's event bus, so other screens learn that coins
        // were added only after the purchase is consumed.
        Iap.getIapClient(mContext).consumeOwnedPurchase(buildConsumeReq(payload)).addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                AppUtils.getEventBus().post(new HasBuyCoinEvent());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // mContext is captured at call time. It comes from getActivity() inside a backend
                // callback, so it can be whatever the fragment was attached to by then.
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * 创建ConsumeOwnedPurchaseReq实例
     *
     * @param payload
     * @return
     */
    private ConsumeOwnedPurchaseReq buildConsumeReq(String payload) {
        // The purchase token is read from the purchase JSON. If parsing fails, the request is
        // returned without a token.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(payload);
            req.setPurchaseToken(inAppPurchaseData.getPurchaseToken());
            return req;
        } catch (JSONException e) {
            Log.e("BuyCoinfragment", "createConsumeOwnedPurchaseReq JSONExeption");
        }
        return req;
    }


    private void initViews(View view){
        titleView = view.findViewById(R.id.title);
        titleView.setText("购买金币");
        productListView = (ListView)view.findViewById(R.id.listview);
        SubjectStemView subjectStemView = new SubjectStemView(getActivity());
        subjectStemView.setStem("金币仅用于购买视频与下载试卷");
        // The header is added before queryProductInfo sets the adapter below. ListView only
        // accepts headers added before setAdapter on older platform versions.
        productListView.addHeaderView(subjectStemView);
        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Called last, after productListView exists, because its success callback writes the
        // adapter and click listener into that view.
        queryProductInfo();
    }

    /**
     * Create a purchase intent and pull up the payment page
     *
     * @param activity Activity that starts the payment page.
     * @param productId Product ID.
     * @param priceType Product type: 0: consumable; 1: non-consumable; 2: subscription
     * @param developerPayload Developer's information.
     */
    private void launchPurchase(final Activity activity , String productId, int priceType, String developerPayload){

        // Only opens the payment page. The purchase result is handled through the activity result
        // and by queryOwnedPurchases, not here.
        Iap.getIapClient(activity).createPurchaseIntent(buildPurchaseReq(priceType, productId, developerPayload)).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result == null) {
                    Log.e("buyCoinFragment", "result is null");
                    return;
                }
                 Status status = result.getStatus();
                if(status == null){
                    Log.e("buyCoinFragment", "status is null");
                    return;
                }

            // you should pull up the page to complete the payment process.
            if (status.hasResolution()) {
                try {
                    // 1. PendingIntent object is called to pull up the payment page.
                    status.startResolutionForResult(
                            // Note: activity is an Activity object.
                            activity,
                            BuyCoinActivity.REQUEST_CODE_BUY);
                } catch (IntentSender.SendIntentException exp) {
                    Log.e("buyCoinFragment" , exp.getMessage());
                }
            } else {
                Log.e("buyCoinFragment", "intent is null");
            }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("buyCoinFragment", e.getMessage());
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                // Process the exception.
                if (e instanceof IapApiException){
                    Log.e("buyCoinFragment","createPurchaseIntent, returnCode: " + ((IapApiException)e).getStatusCode());
                }
            }
        });
    }

    /**
     * The developer payload set here comes back inside the purchase data, which is where
     * queryOwnedPurchases reads the coin number from.
     */
    private PurchaseIntentReq buildPurchaseReq(int priceType, String productId, String developerPayload){
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        req.setDeveloperPayload(developerPayload);
        return req;
    }
}
