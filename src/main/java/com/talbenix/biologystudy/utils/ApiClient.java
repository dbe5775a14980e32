/*
 * Wraps every call the app makes to the study server behind one shared object, which callers get
 * from getInstance. Each public method builds a JSON body, a query string or both, wraps it in an
 * ApiRequest together with the class the reply is parsed into and the listeners to call, and
 * passes it to addToRequestQueue. That method tags the request with the class name of the context
 * most recently given to getInstance and adds it to a single Volley queue. Every URL is baseUrl
 * followed by one of the path constants, and baseUrl is built from apiHost, which the static block
 * fills in before any instance exists. Several calls sign their parameters with a timestamp and an
 * MD5 digest, and some supply their own error handlers that show toasts or drop failures.
 */
package com.talbenix.biologystudy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.talbenix.biologystudy.data.AllSubject;
import com.talbenix.biologystudy.data.BuyCoinResult;
import com.talbenix.biologystudy.data.ChoiceSubject;
import com.talbenix.biologystudy.data.ExerciseSubject;
import com.talbenix.biologystudy.data.JsonForeceUpdate;
import com.talbenix.biologystudy.data.ListBookAndSection;
import com.talbenix.biologystudy.data.StampSubject;
import com.talbenix.biologystudy.data.listdata.ListBannerData;
import com.talbenix.biologystudy.data.listdata.ListCoinLog;
import com.talbenix.biologystudy.data.listdata.ListPaper;
import com.talbenix.biologystudy.data.listdata.ListPaperSet;
import com.talbenix.biologystudy.data.listdata.ListStarSubject;
import com.talbenix.biologystudy.data.listdata.ListSubBank;
import com.talbenix.biologystudy.data.listdata.ListVideoCourse;
import com.talbenix.biologystudy.data.listdata.ListVideoList;
import com.talbenix.biologystudy.data.listdata.ListVideoSubject;
import com.talbenix.biologystudy.data.video.Video;
import com.talbenix.biologystudy.data.video.VideoUserPO;
import com.talbenix.biologystudy.remote.ApiRequest;
import com.talbenix.biologystudy.remote.PaperDownLoadCheck;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.remote.UserResponse;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.remote.data.UserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A singleton: the constructor is private, so getInstance is the only way to get one. Every
 * request method returns as soon as the request is queued, and results arrive later through the
 * Volley listeners.
 */
public class ApiClient {
    // ApiClient实例
    private static ApiClient instance;

    // Android上下文，用来创建RequestQueue
    private Context appContext;

    /**
     * Built once per instance by joining strings. It can use apiHost because static initializers,
     * including the static block below, finish before the first constructor runs. apiHost, then
     * /BiologyStudy, then loginPath together make the full login URL.
     */
    public final String baseUrl = apiHost + "/BiologyStudy";

    /**
     * Endpoint paths relative to baseUrl. Each method appends exactly one of them, sometimes
     * followed by a query string it builds itself.
     */
    private final String loginPath = "/user/login";
    private final String changePhonePath = "/user/changePhone";
    private final String loginByOpenIdPath = "/user/loginByOpenId";
    private final String getCodePath = "/user/getCode";
    private final String forgetPasswordCodePath = "/user/getForgetPasswordCode";
    private final String validateForgetPasswordCodePath = "/user/validateForgetPasswordCode";
    private final String changePasswordPath = "/user/changePassword";
    private final String userInfoPath = "/user/getUserInfo";
    private final String buyCoinPath = "/coin/buyCoin";
    private final String aliBuyCoinPath = "/coin/aliBuyCoin";
    private final String applePayBackPath = "/coin/applePayBack";
    private final String coinLogPath = "/coin/log";
    private final String registerPath = "/user/register";
    private final String upgradePath = "/app/upgrade";
    private final String isShowShopPath = "/app/isShowShop";
    private final String subjectByBookPath = "/subject/getSubjectByBook";
    private final String subjectByBookNewPath = "/subject/getSubjectByBookNew";
    private final String videoPath = "/subject/getVideo";
    private final String allSubjectPath = "/subject/getAllSubject";
    private final String allSubBankSubjectPath = "/subject/getAllSubBankSubject";
    private final String subBankListPath = "/book/getSubBankList";
    private final String shareOkPath = "/user/shareOk";
    private final String subjectBySubBankPath = "/subject/getSubjectBySubBank";
    private final String subjectBySearchPath = "/subject/getSubjectBySearch";
    private final String subByIdPath = "/subject/getSubById";
    private final String doStarPath = "/subject/doStar";
    private final String doSubjectPath = "/subject/doSubject";
    private final String doClickPath = "/subject/doClick";
    private final String deleteStarPath = "/subject/deleteStar";
    private final String getStarPath = "/subject/getStar";
    private final String stampPath = "/subject/stamp";
    private final String deleteAllStarPath = "/subject/deleteAllStar";
    private final String allSectionPath = "/book/getAllSection";
    private final String allTestsPath = "/book/getAllTests";
    private final String allEnglishPath = "/book/getAllEnglish";
    private final String useActivationPath = "/code/useActivation";
    private final String homeTopBannerPath = "/banner/homeTop";

    /**
     * Video and paper endpoints. Most methods that use them send GET requests with the parameters
     * in the query and an empty JSON body.
     */
    private final String videoSubjectPath = "/video/getVideoSubject";
    private final String paperSubjectPath = "/paper/getPaperSubject";
    private final String videoCourseBySubjectPath = "/video/getVideoCourseBySubject";
    private final String paperSetBySubjectIdPath = "/paper/getPaperSetBySubjectId";
    private final String homeVideoCoursePath = "/video/getHomeVideoCourse";
    private final String homePaperPath = "/paper/getHomePaper";
    private final String hasBuyVideoCoursePath = "/video/getHasBuyVideoCourse";
    private final String videoByCoursePath = "/video/getVideoByCourse";
    private final String paperBySetIdPath = "/paper/getPaperBySetId";
    private final String hashBuyPaperPath = "/paper/getHashBuyPaper";
    private final String playVideoPath = "/video/play";
    private final String playPaperPath = "/paper/play";
    private final String downloadPaperPath = "/paper/download";
    private final String downloadCheckPath = "/paper/downloadCheck";
    private final String canPlayPath = "/video/canPlay";
    private final String buyVideoPath = "/video/buyVideo";
    private final String buyPaperPath = "/paper/buyPaper";


    /**
     * Both are assigned only in the static block. Each takes the biologystudy.apiHost system
     * property when it is set, and otherwise the default chosen by AppUtils.isDebuggable(). Being
     * final, they stay fixed for the life of the process.
     */
    public static final String apiHost;
    public static final String apiHostBackup;


    static {
        // 调试与发布环境当前使用同一地址
        apiHost = System.getProperty("biologystudy.apiHost", AppUtils.isDebuggable() ? "https://www.biostudy.example" : "https://www.biostudy.example");
        // Reads the same property with the same defaults as the line above, so apiHostBackup gets
        // the same value as apiHost unless the property changes between the two reads.
        apiHostBackup = System.getProperty("biologystudy.apiHost", AppUtils.isDebuggable() ? "https://www.biostudy.example" : "https://www.biostudy.example");
    }


    // Android网络请求队列
    private RequestQueue requestQueue;

    // 当前activity的名称
    private static String currentActivityName;

    // 所有activity的名称集合
    private static ArrayList<String> activityNames;

    // 获取ApiClient实例方法
    public static ApiClient getInstance(Context context) {
        // Lazy creation. The first call builds the only instance from the application context, so
        // the object never holds the calling activity itself. That first call needs a non-null
        // context, because getApplicationContext is called on it before the null check below.
        if (instance == null) {
            instance = new ApiClient(context.getApplicationContext());
        }

        // This runs on every call, not just the first. The simple class name of the context passed
        // in becomes the tag for every request queued after it, until the next getInstance call
        // replaces it. A null context sets it to an empty string, and addToRequestQueue then
        // leaves requests untagged.
        if (context != null) {
            currentActivityName = context.getClass().getSimpleName();
        } else {
            currentActivityName = "";
        }
        return instance;
    }
    /**
     * Called once, from getInstance, always with the application context.
     */
    private ApiClient(Context context) {

        // Creates the one Volley queue that every method shares. addToRequestQueue rebuilds it
        // from appContext only if it is ever null.
        requestQueue = Volley.newRequestQueue(context);
        appContext = context;
        // activityNames is static but is created here, so it exists once the first instance is
        // built. addToRequestQueue then adds a name to it the first time a request carries that
        // tag.
        activityNames = new ArrayList<String>();
    }
    // 账号 密码
    public void login(String password, String phone, Response.Listener<UserResponse> success, Response.ErrorListener error) {
        // The body carries the Md5Util digest of the password rather than the typed text, along
        // with the phone, a fixed type of 1 and an empty name.
        JSONObject object = new JSONObject();
        try {
            object.put("password", Md5Util.hashString(password));
            object.put("phone", phone);
            object.put("type", 1);
            object.put("name", "");
        } catch (Exception e) {
        }
        // If filling the body throws, the empty catch above swallows it and the request is still
        // sent with whatever keys were already added. The same pattern recurs in the methods
        // below. The reply is parsed into UserResponse before success is called.
        ApiRequest<UserResponse> request = new ApiRequest<UserResponse>(Request.Method.POST, baseUrl + loginPath, object, UserResponse.class, success, error);
        addToRequestQueue(request);
    }

    /**
     * Sends the verification code under the key code, with the same fixed type 1 that login uses.
     * The reply parses into the same UserResponse as login.
     */
    public void register(String password, String phone,String code, Response.Listener<UserResponse> success, Response.ErrorListener error) {
        JSONObject object = new JSONObject();
        try {
            object.put("password", password);
            object.put("phone", phone);
            object.put("code", code);
            object.put("type", 1);
        } catch (Exception e) {
        }
        ApiRequest<UserResponse> request = new ApiRequest<UserResponse>(Request.Method.POST, baseUrl + registerPath, object, UserResponse.class, success, error);
        addToRequestQueue(request);
    }

    /**
     * Posts openId and the new phone together in one body. The reply parses into StringData.
     */
    public void changePhone(String openId,String phone,Response.Listener<StringData> success, Response.ErrorListener
            error){
        JSONObject object = new JSONObject();
        try {
            object.put("openId", openId);
            object.put("phone", phone);
        } catch (Exception e) {
        }
        ApiRequest<StringData> request = new ApiRequest<StringData>(Request.Method.POST, baseUrl + changePhonePath, object, StringData.class, success, error);
        addToRequestQueue(request);
    }

    /**
     * Differs from login in sending only openId with type 1. Because it returns the same
     * UserResponse, one listener can handle both ways of logging in.
     */
    public void loginByOpenId(String openId, Response.Listener<UserResponse> success, Response.ErrorListener error) {
        JSONObject object = new JSONObject();
        try {
            object.put("openId", openId);
            object.put("type", 1);
        } catch (Exception e) {
        }
        ApiRequest<UserResponse> request = new ApiRequest<UserResponse>(Request.Method.POST, baseUrl + loginByOpenIdPath, object, UserResponse.class, success, error);
        addToRequestQueue(request);
    }

    // 获取短信验证码
    public void getCode(String phone, Response.Listener<StringData> success, Response.ErrorListener error) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
        } catch (Exception e) {
        }
        ApiRequest<StringData> request = new ApiRequest<StringData>(Request.Method.POST, baseUrl + getCodePath, object, StringData.class, success, error);
        addToRequestQueue(request);
    }

    // 获取忘记密码短信验证码
    public void getForgetPasswordCode(String phone, Response.Listener<StringData> success, Response.ErrorListener error) {
        // The body has the same shape as getCode and differs only in the endpoint path.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
        } catch (Exception e) {
        }
        ApiRequest<StringData> request = new ApiRequest<StringData>(Request.Method.POST, baseUrl + forgetPasswordCodePath, object, StringData.class, success, error);
        addToRequestQueue(request);
    }

    // 验证忘记密码验证码
    public void validateForgetPasswordCode(String phone, String code, Response.Listener<StringData> success, Response.ErrorListener error) {
        // Sends the phone and code exactly as given. The actual password change is a separate call
        // to changePassword.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("code", code);
        } catch (Exception e) {
        }
        ApiRequest<StringData> request = new ApiRequest<StringData>(Request.Method.POST, baseUrl + validateForgetPasswordCodePath, object, StringData.class, success, error);
        addToRequestQueue(request);
    }

    // 更改密码
    public void changePassword(String phone, String password, Response.Listener<StringData> success, Response.ErrorListener error) {
        // The password is hashed with Md5Util before it goes into the body, just as in login. So
        // the server receives the same digest that login sends for that password.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("password", Md5Util.hashString(password));
        } catch (Exception e) {
        }
        ApiRequest<StringData> request = new ApiRequest<StringData>(Request.Method.POST, baseUrl + changePasswordPath, object, StringData.class, success, error);
        addToRequestQueue(request);
    }

    // 获取所有节
    public void getAllSection(Response.Listener<ListBookAndSection> success, Response.ErrorListener error) {
        JSONObject object = new JSONObject();
        // An empty JSON object is still passed as the body. getAllSection, getAllTests and
        // getAllEnglish differ only in their path, and all three parse into ListBookAndSection.
        ApiRequest<ListBookAndSection> request = new ApiRequest<ListBookAndSection>(Request.Method.POST, baseUrl + allSectionPath, object, ListBookAndSection.class, success, error);
        addToRequestQueue(request);
    }


    // 获取所有测试
    public void getAllTests(Response.Listener<ListBookAndSection> success, Response.ErrorListener error) {
        JSONObject object = new JSONObject();
        ApiRequest<ListBookAndSection> request = new ApiRequest<ListBookAndSection>(Request.Method.POST, baseUrl + allTestsPath, object, ListBookAndSection.class, success, error);
        addToRequestQueue(request);
    }


    // 获取所有英语
    public void getAllEnglish(Response.Listener<ListBookAndSection> success, Response.ErrorListener error) {
        JSONObject object = new JSONObject();
        ApiRequest<ListBookAndSection> request = new ApiRequest<ListBookAndSection>(Request.Method.POST, baseUrl + allEnglishPath, object, ListBookAndSection.class, success, error);
        addToRequestQueue(request);
    }


    // 获取用户的信息
    public void getUserInfo(Response.Listener<UserInfo> success, Response.ErrorListener error) {
        JSONObject object = new JSONObject();
        ApiRequest<UserInfo> request = new ApiRequest<UserInfo>(Request.Method.POST, baseUrl + userInfoPath, object, UserInfo.class, success, error);
        addToRequestQueue(request);
    }

    // 购买金币
    public void buyCoin(Long coinNumber, final Response.Listener<StringData> success) {

        JSONObject object = new JSONObject();
        // A two-step purchase. This request creates an order for coinNumber coins, and its success
        // handler then calls applePayBack with the returned order number. The caller's listener is
        // handed to that second request, so it fires only after the verification reply, never
        // after this one. coinNumber is concatenated into the query, so a null Long becomes the
        // literal text null.
        ApiRequest<BuyCoinResult> request = new ApiRequest<>(Request.Method.POST, baseUrl + buyCoinPath + "?coinNumber=" + coinNumber, object, BuyCoinResult.class, new Response.Listener<BuyCoinResult>() {
            @Override
            public void onResponse(BuyCoinResult result) {
                // 验证apple应用内支付是否成功
                applePayBack(result.getOrderNum(), success);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure at the order step is only shown as a toast. There is no error-listener
                // parameter, so the caller is never told, and applePayBack is not reached.
                AppUtils.showToast(error.getMessage());
            }
        });
        addToRequestQueue(request);

    }

    // 调用alipay 下单支付
    public void aliBuyCoin(Long coinNumber, final Response.Listener<StringData> success) {

        JSONObject object = new JSONObject();
        // A single step, unlike buyCoin. The order reply goes straight to the caller's success
        // listener, and failures appear only as a toast.
        ApiRequest<StringData> request = new ApiRequest<>(Request.Method.POST, baseUrl + aliBuyCoinPath + "?coinNumber=" + coinNumber, object, StringData.class, success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showToast(error.getMessage());
            }
        });
        addToRequestQueue(request);

    }



    // 验证购买金币
    public void applePayBack(String orderNumber, final Response.Listener<StringData> success) {

        JSONObject object = new JSONObject();
        // sign is the current time in milliseconds as a decimal string. idCard is the MD5 of sign,
        // the text abc and the order number joined together: for sign 1000 and order number A1,
        // the digested text is 1000abcA1. The same scheme signs getChoiceSubject,
        // getExerciseSubject, playVideo, playPaper, downloadPaper and checkPaperDownload, with
        // their id in place of the order number.
        String sign = System.currentTimeMillis() + "";
        String str = Md5Util.hashString(sign + "abc" + orderNumber);
        // orderNumber is appended to the query without encoding, so it must contain only
        // characters that are legal in a URL query.
        ApiRequest<StringData> request = new ApiRequest<>(Request.Method.POST, baseUrl + applePayBackPath + "?orderNumber=" + orderNumber + "&sign=" + sign + "&idCard=" + str, object, StringData.class, success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showToast(error.getMessage());
            }
        });
        addToRequestQueue(request);

    }

    // 购买记录
    public void getCoinLog(Response.Listener<ListCoinLog> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        // Paging is fixed. Every call asks for page 1 with a page size of 600, and no argument
        // changes that.
        ApiRequest<ListCoinLog> request = new ApiRequest<>(Request.Method.POST, baseUrl + coinLogPath + "?current=" + 1 + "&size=" + 600, object, ListCoinLog.class, success, error);
        addToRequestQueue(request);

    }

    // 根据书和章节获取题目
    public void getSubjectByBook(int book, int section, int easy, int num, Response.Listener<SubjectList> success, Response.ErrorListener error) {
        // book, section, easy and num are sent as given. getSubjectByBookNew below builds the
        // identical body and differs only in its endpoint.
        JSONObject object = new JSONObject();
        try {
            object.put("book", book);
            object.put("section", section);
            object.put("easy", easy);
            object.put("num", num);
        } catch (Exception e) {
        }
        ApiRequest<SubjectList> request = new ApiRequest<>(Request.Method.POST, baseUrl + subjectByBookPath, object, SubjectList.class, success, error);
        addToRequestQueue(request);
    }

    // 根据书和章节获取题目（新接口）
    public void getSubjectByBookNew(int book, int section, int easy, int num, Response.Listener<SubjectList> success, Response.ErrorListener error) {
        JSONObject object = new JSONObject();
        try {
            object.put("book", book);
            object.put("section", section);
            object.put("easy", easy);
            object.put("num", num);
        } catch (Exception e) {
        }
        ApiRequest<SubjectList> request = new ApiRequest<>(Request.Method.POST, baseUrl + subjectByBookNewPath, object, SubjectList.class, success, error);
        addToRequestQueue(request);
    }



    // 获取视频题目
    public void getVideoSubjects(int section, int num, Response.Listener<SubjectList> success, Response.ErrorListener error) {
        // Parses into SubjectList, the same type the book and sub-bank queries use, so one
        // listener can handle any of those lists.
        JSONObject object = new JSONObject();
        try {
            object.put("section", section);
            object.put("num", num);
        } catch (Exception e) {
        }
        ApiRequest<SubjectList> request = new ApiRequest<>(Request.Method.POST, baseUrl + videoPath, object, SubjectList.class, success, error);
        addToRequestQueue(request);
    }

    // 获取所有题目
    public void getAllSubject(int book, int section, int easy, Response.Listener<AllSubject> success) {

        JSONObject object = new JSONObject();
        try {
            object.put("book", book);
            object.put("section", section);
            object.put("easy", easy);
        } catch (Exception e) {
        }
        // There is no caller error listener. A failure whose message matches the no-data text
        // becomes a toast saying every question at this chapter and difficulty has been done, and
        // any other failure produces nothing at all.
        ApiRequest<AllSubject> request = new ApiRequest<>(Request.Method.POST, baseUrl + allSubjectPath, object, AllSubject.class, success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ValidationUtils.contentEquals(error.getMessage(), "无数据")) {
                    AppUtils.showToast("您已做完所有本章节难度所有题目了哦！");
                }
            }
        });
        addToRequestQueue(request);
    }

    // 获取某子库所有题目
    public void getAllSubBankSubject(long subBank, Response.Listener<AllSubject> success) {

        JSONObject object = new JSONObject();
        try {
            object.put("subBank", subBank);
        } catch (Exception e) {
        }
        // Same no-data toast as getAllSubject. Here, though, any other failure is also shown,
        // using its own message.
        ApiRequest<AllSubject> request = new ApiRequest<>(Request.Method.POST, baseUrl + allSubBankSubjectPath, object, AllSubject.class, success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ValidationUtils.contentEquals(error.getMessage(), "无数据")) {
                    AppUtils.showToast("您已做完所有本章节难度所有题目了哦！");
                } else {
                    AppUtils.showToast(error.getMessage());

                }
            }
        });
        addToRequestQueue(request);
    }

    // 分享成功
    public void shareOk(Response.Listener<StringData> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        ApiRequest<StringData> request = new ApiRequest<>(Request.Method.POST, baseUrl + shareOkPath, object, StringData.class, success, error);
        addToRequestQueue(request);
    }

    // 获取所有子题库
    public void getSubBankList(int book, int section, Response.Listener<ListSubBank> success, Response.ErrorListener error) {

        // book and section are the same values the book queries take, sent without easy or num.
        JSONObject object = new JSONObject();
        try {
            object.put("book", book);
            object.put("section", section);
        } catch (Exception e) {
        }
        ApiRequest<ListSubBank> request = new ApiRequest<>(Request.Method.POST, baseUrl + subBankListPath, object, ListSubBank.class, success, error);
        addToRequestQueue(request);
    }

    // 获取某子库所有试题
    public void getSubjectBySubBank(long subBank, int num, Response.Listener<SubjectList> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        try {
            object.put("subBank", subBank);
            object.put("num", num);
        } catch (Exception e) {
        }
        ApiRequest<SubjectList> request = new ApiRequest<>(Request.Method.POST, baseUrl + subjectBySubBankPath, object, SubjectList.class, success, error);
        addToRequestQueue(request);
    }
    // 获取某子库所有试题
    public void getSubjectBySubBankWithFive(long subBank, Response.Listener<SubjectList> success, Response.ErrorListener error) {

        // Same endpoint and body as getSubjectBySubBank, with num fixed at 5.
        JSONObject object = new JSONObject();
        try {
            object.put("subBank", subBank);
            object.put("num", 5);
        } catch (Exception e) {
        }
        ApiRequest<SubjectList> request = new ApiRequest<>(Request.Method.POST, baseUrl + subjectBySubBankPath, object, SubjectList.class, success, error);
        addToRequestQueue(request);
    }

    // 搜索题目
    public void searchSubjects(String desc, Response.Listener<SubjectList> success, Response.ErrorListener error) {

        // The search text is sent under the key string.
        JSONObject object = new JSONObject();
        try {
            object.put("string", desc);
        } catch (Exception e) {
        }
        ApiRequest<SubjectList> request = new ApiRequest<>(Request.Method.POST, baseUrl + subjectBySearchPath, object, SubjectList.class, success, error);
        addToRequestQueue(request);
    }

    // 获得选择题
    public void getChoiceSubject(long id, int type, Response.Listener<ChoiceSubject> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        try {
            // The timestamp is taken once and used for both idCard and sign, so the two always
            // match. Here both go in the JSON body, not the query string as in applePayBack.
            String sign = System.currentTimeMillis() + "";
            object.put("id", id);
            object.put("type", type);
            object.put("idCard", Md5Util.hashString(sign + "abc" + id));
            object.put("sign", sign);
        } catch (Exception e) {
        }
        ApiRequest<ChoiceSubject> request = new ApiRequest<>(Request.Method.POST, baseUrl + subByIdPath, object, ChoiceSubject.class, success, error);
        addToRequestQueue(request);
    }

    // 获得填空题
    public void getExerciseSubject(long id, int type, Response.Listener<ExerciseSubject> success, Response.ErrorListener error) {

        // Same endpoint and signing as getChoiceSubject, but the body always carries type 2 and
        // the reply is parsed into ExerciseSubject.
        JSONObject object = new JSONObject();
        try {
            String sign = System.currentTimeMillis() + "";
            object.put("id", id);
            object.put("type", 2);
            object.put("idCard", Md5Util.hashString(sign + "abc" + id));
            object.put("sign", sign);
        } catch (Exception e) {
        }
        ApiRequest<ExerciseSubject> request = new ApiRequest<>(Request.Method.POST, baseUrl + subByIdPath, object, ExerciseSubject.class, success, error);
        addToRequestQueue(request);
    }

    // 收藏题目
    public void starSubject(long id) {

        // Fire and forget. Both listeners below are empty, so the outcome is not reported to the
        // caller or the user.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
        }
        ApiRequest<StringData> request = new ApiRequest<>(Request.Method.POST, baseUrl + doStarPath, object, StringData.class, new Response.Listener<StringData>() {
            @Override
            public void onResponse(StringData resp) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        addToRequestQueue(request);
    }

    // 做过这个题目
    public void submitSubject(long id, boolean isWrong) {

        // Sends whether the question was answered wrongly along with its id. As with starSubject,
        // the reply and any failure are discarded.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("isWrong", isWrong);
        } catch (Exception e) {
        }
        addToRequestQueue(new ApiRequest<StringData>(Request.Method.POST, baseUrl + doSubjectPath, object, StringData.class, new Response.Listener<StringData>() {
            @Override
            public void onResponse(StringData resp) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    // 点击此题目
    public void clickSubject(long id) {

        // Same shape as submitSubject with only the id in the body. The result is discarded.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
        }
        addToRequestQueue(new ApiRequest<StringData>(Request.Method.POST, baseUrl + doClickPath, object, StringData.class, new Response.Listener<StringData>() {
            @Override
            public void onResponse(StringData resp) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    // 提交试卷审核
    public void stampSubject(StampSubject subject) {

        // Unlike every other call, the body is the Gson serialization of the StampSubject object,
        // passed as a string to a different ApiRequest constructor.
        addToRequestQueue(new ApiRequest<StringData>(Request.Method.POST, baseUrl + stampPath, new com.google.gson.Gson().toJson(subject), StringData.class, new Response.Listener<StringData>() {
            @Override
            public void onResponse(StringData resp) {
                AppUtils.showToast("试卷已经进入审核");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A no-data error shows the same under-review message as success, and any other
                // error shows its own message. Comparing from the literal side means a null
                // message simply falls through to the else branch.
                if ("无数据".equals(error.getMessage())) {
                    AppUtils.showToast("试卷已经进入审核");
                } else {
                    AppUtils.showToast(error.getMessage());
                }
            }
        }));
    }

    // 取消收藏题目
    public void deleteStar(long id, Response.Listener<StringData> success) {

        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
        }
        // Only success is reported. Failures are discarded, so a caller waiting on the listener
        // gets no call at all when removal fails.
        ApiRequest<StringData> request = new ApiRequest<>(Request.Method.POST, baseUrl + deleteStarPath, object, StringData.class, success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        addToRequestQueue(request);
    }

    //  获取收藏题目列表
    public void getStarSubjects(Response.Listener<ListStarSubject> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        ApiRequest<ListStarSubject> request = new ApiRequest<>(Request.Method.POST, baseUrl + getStarPath, object, ListStarSubject.class, success, error);
        addToRequestQueue(request);
    }

    // 能否显示商店
    public void isShowShop(Response.Listener<StringData> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        // Sent as GET, with the empty JSON object still passed to ApiRequest.
        ApiRequest<StringData> request = new ApiRequest<>(Request.Method.GET, baseUrl + isShowShopPath, object, StringData.class, success, error);
        addToRequestQueue(request);
    }

    // 批量删除题目
    public void deleteAllStar(Response.Listener<StringData> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();

        // The body names no ids, so the call never limits the deletion to a subset of stars.
        ApiRequest<StringData> request = new ApiRequest<>(Request.Method.POST, baseUrl + deleteAllStarPath, object, StringData.class, success, error);
        addToRequestQueue(request);
    }
    // 使用激活码
    public void useActivation(String name, Response.Listener<StringData> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        try {
            // The activation code travels under the key name.
            object.put("name",name);
        }catch (Exception e){

        }
        ApiRequest<StringData> request = new ApiRequest<>(Request.Method.POST, baseUrl + useActivationPath, object, StringData.class, success, error);
        addToRequestQueue(request);
    }
    // 获取到首页轮播图
    public void getHomeBanner(String name,Response.Listener<ListBannerData> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        try {
            // The given name is the only field in the body.
            object.put("name",name);
        }catch (Exception e){
        }
        ApiRequest<ListBannerData> request = new ApiRequest<ListBannerData>(Request.Method.POST, baseUrl + homeTopBannerPath, object, ListBannerData.class, success, error);
        addToRequestQueue(request);
    }
    // 获取所有试卷科目
    public void getPaperSubject(Response.Listener<ListVideoSubject> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        // Paper subjects parse into ListVideoSubject, the same class getVideoSubject uses, so both
        // lists share one result type.
        ApiRequest<ListVideoSubject> request = new ApiRequest<ListVideoSubject>(Request.Method.GET, baseUrl + paperSubjectPath, object, ListVideoSubject.class, success, error);
        addToRequestQueue(request);
    }
    // 获取所有课程科目
    public void getVideoSubject(Response.Listener<ListVideoSubject> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        ApiRequest<ListVideoSubject> request = new ApiRequest<ListVideoSubject>(Request.Method.GET, baseUrl + videoSubjectPath, object, ListVideoSubject.class, success, error);
        addToRequestQueue(request);
    }

    // 获取到视频课程的列表
    public void getVideoCourseBySubject(String subjectId,Response.Listener<ListVideoCourse> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();

        // subjectId is concatenated into the query without encoding, so it must already be
        // URL-safe. The same holds for the String ids appended in the methods below.
        ApiRequest<ListVideoCourse> request = new ApiRequest<>(Request.Method.GET, baseUrl + videoCourseBySubjectPath+"?subjectId="+subjectId , object, ListVideoCourse.class, success, error);
        addToRequestQueue(request);
    }

    // 获取到试卷系列的列表
    public void getPaperSetBySubject(String subjectId,Response.Listener<ListPaperSet> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();

        ApiRequest<ListPaperSet> request = new ApiRequest<>(Request.Method.GET, baseUrl + paperSetBySubjectIdPath+"?subjectId="+subjectId , object, ListPaperSet.class, success, error);
        addToRequestQueue(request);
    }



    // 获取到首页视频课程的列表
    public void getHomeVideoCourse(Response.Listener<ListVideoCourse> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        ApiRequest<ListVideoCourse> request = new ApiRequest<ListVideoCourse>(Request.Method.GET, baseUrl + homeVideoCoursePath, object, ListVideoCourse.class, success, error);
        addToRequestQueue(request);
    }
    // 获取到首页试卷的列表
    public void getHomePaper(Response.Listener<ListPaper> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        ApiRequest<ListPaper> request = new ApiRequest<ListPaper>(Request.Method.GET, baseUrl + homePaperPath, object, ListPaper.class, success, error);
        addToRequestQueue(request);
    }
    // 获取到已经购买的课程列表
    public void getHasBuyVideoCourse(Response.Listener<ListVideoCourse> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        ApiRequest<ListVideoCourse> request = new ApiRequest<ListVideoCourse>(Request.Method.GET, baseUrl + hasBuyVideoCoursePath, object, ListVideoCourse.class, success, error);
        addToRequestQueue(request);
    }
    // 根据已经购买视频课程的id获取到视频列表
    public void getVideoByCourse(String courseId,Response.Listener<ListVideoList> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        // Takes a course id from getHasBuyVideoCourse or getHomeVideoCourse and returns that
        // course's videos as ListVideoList.
        ApiRequest<ListVideoList> request = new ApiRequest<ListVideoList>(Request.Method.GET, baseUrl + videoByCoursePath+"?courseId="+courseId, object, ListVideoList.class, success, error);
        addToRequestQueue(request);
    }
    // 获取到已经购买的试卷
    public void getHashBuyPaper(Response.Listener<ListPaper> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        ApiRequest<ListPaper> request = new ApiRequest<ListPaper>(Request.Method.GET, baseUrl + hashBuyPaperPath, object, ListPaper.class, success, error);
        addToRequestQueue(request);
    }
    // 根据系列id获取试卷列表
    public void getPaperBySetId(String setId,Response.Listener<ListPaper> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        ApiRequest<ListPaper> request = new ApiRequest<ListPaper>(Request.Method.GET, baseUrl + paperBySetIdPath+"?setId="+setId, object, ListPaper.class, success, error);
        addToRequestQueue(request);
    }
    // 根据视频id获得 视频播放的信息
    public void playVideo(String videoId,Response.Listener<Video> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        String sign = System.currentTimeMillis() + "";
        String str = Md5Util.hashString(sign + "abc" + videoId);
        // Signed like applePayBack, with the video id in the digest: for sign 1000 and video id 7,
        // the digested text is 1000abc7.
        ApiRequest<Video> request = new ApiRequest<Video>(Request.Method.GET, baseUrl + playVideoPath+ "?videoId="+videoId+"&sign="+sign + "&idCard=" + str, object, Video.class, success, error);
        addToRequestQueue(request);
    }

    // 根据video封面监测是否能看视频
    public void canPlay(String videoId,Response.Listener<VideoUserPO> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        // No signature here. Only the video id is sent, and the answer is parsed into VideoUserPO.
        ApiRequest<VideoUserPO> request = new ApiRequest<VideoUserPO>(Request.Method.GET, baseUrl + canPlayPath + "?videoId=" + videoId, object, VideoUserPO.class, success, error);
        addToRequestQueue(request);
    }
    // 购买单个视频
    public void buyVideo(String videoId,Response.Listener<StringData> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        ApiRequest<StringData> request = new ApiRequest<StringData>(Request.Method.GET, baseUrl + buyVideoPath + "?videoId=" + videoId, object, StringData.class, success, error);
        addToRequestQueue(request);
    }
    // 购买视频课程
    public void buyVideoCourse(String courseId,Response.Listener<StringData> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        // Uses the same buyVideo path as buyVideo and is sent as GET. Only the name of the query
        // parameter differs: courseId instead of videoId.
        ApiRequest<StringData> request = new ApiRequest<StringData>(Request.Method.GET, baseUrl + buyVideoPath + "?courseId=" + courseId, object, StringData.class, success, error);
        addToRequestQueue(request);
    }
    // 购买实体卷
    public void buyPaperWithEmail(String paperId, String email, Response.Listener<StringData> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        try {
            // Both paper purchases share one endpoint, with the paper id in the query. The body
            // holds either an email or a name and address. A JSONException here is only printed,
            // and the request is still sent.
            object.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest<StringData> request = new ApiRequest<StringData>(Request.Method.POST, baseUrl + buyPaperPath + "?paperId=" + paperId, object, StringData.class, success, error);
        addToRequestQueue(request);
    }
    // 购买实体卷
    public void buyPaperWithAddress(String paperId, String name, String address, Response.Listener<StringData> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest<StringData> request = new ApiRequest<StringData>(Request.Method.POST, baseUrl + buyPaperPath + "?paperId=" + paperId, object, StringData.class, success, error);
        addToRequestQueue(request);
    }


    // 获取试卷内容
    public void playPaper(int paperId,Response.Listener<SubjectList> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        String sign = System.currentTimeMillis() + "";
        // paperId is an int here, so its query text is always plain digits. For paper 42 with sign
        // 1000, the digested text is 1000abc42.
        String str = Md5Util.hashString(sign + "abc" + paperId);
        ApiRequest<SubjectList> request = new ApiRequest<SubjectList>(Request.Method.GET, baseUrl + playPaperPath+ "?paperId="+paperId + "&sign=" + sign + "&idCard=" +str, object, SubjectList.class, success, error);
        addToRequestQueue(request);
    }

    // 下载试卷
    public void downloadPaper(int paperId,String email,Response.Listener<SubjectList> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        String sign = System.currentTimeMillis() + "";
        String str = Md5Util.hashString(sign + "abc" + paperId);
        // Only the email goes through Uri.encode, so characters such as + or & in an address
        // cannot break the query. paperId and sign are plain digits and need no encoding.
        ApiRequest<SubjectList> request = new ApiRequest<SubjectList>(Request.Method.GET, baseUrl + downloadPaperPath+ "?paperId="+paperId + "&sign=" + sign + "&idCard=" +str+"&email="+android.net.Uri.encode(email), object, SubjectList.class, success, error);
        addToRequestQueue(request);
    }
    // 监测是否能下载试卷
    public void checkPaperDownload(int paperId,Response.Listener<PaperDownLoadCheck> success) {

        JSONObject object = new JSONObject();
        String sign = System.currentTimeMillis() + "";
        String str = Md5Util.hashString(sign + "abc" + paperId);
        // The empty error listener swallows failures, so the caller hears back only when the check
        // succeeds.
        ApiRequest<PaperDownLoadCheck> request = new ApiRequest<PaperDownLoadCheck>(Request.Method.GET, baseUrl + downloadCheckPath+ "?paperId="+paperId + "&sign=" + sign + "&idCard=" +str, object, PaperDownLoadCheck.class, success, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        addToRequestQueue(request);
    }


    // checkUpgrade 检测升级
    public void checkUpgrade(Response.Listener<JsonForeceUpdate> success, Response.ErrorListener error) {

        JSONObject object = new JSONObject();
        // Sends an empty body, and the reply parses into JsonForeceUpdate.
        ApiRequest<JsonForeceUpdate> request = new ApiRequest<JsonForeceUpdate>(Request.Method.POST, baseUrl + upgradePath, object, JsonForeceUpdate.class, success, error);
        addToRequestQueue(request);
    }

    // 把请求加入到请求队列
    public void addToRequestQueue(Request req) {
        // A null request is ignored. Every method above funnels through here, so this is the one
        // place where tagging and queue creation happen.
        if (req == null) {
            return;
        }
        // Requests from one screen share that screen's tag, which Volley's cancelAll can use to
        // cancel them as a group. activityNames keeps each tag once: queuing twice from the same
        // activity adds its name only the first time.
        if (!TextUtils.isEmpty(currentActivityName)) {
            req.setTag(currentActivityName);

            if (!activityNames.contains(currentActivityName)) {
                activityNames.add(currentActivityName);
            }
        }

        // The constructor always creates the queue, so this branch runs only if requestQueue has
        // become null. It then rebuilds the queue from the stored application context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        // Volley runs the network work on its own threads and by default delivers listener
        // callbacks on the main thread, so the toasts in the handlers above run on the main
        // thread.
        requestQueue.add(req);
    }
}
