/*
 * Builds explicit Intents for the app's screens and launches them from the calling Activity or
 * Fragment. Every method except openTeamPage targets exactly one activity class and attaches the
 * extras that screen reads, using fixed string keys. It then either starts the screen plainly or
 * starts it for a result. Result starts made from a Fragment go through the fragment, so its own
 * onActivityResult gets the reply; those made from an Activity deliver the reply to that activity.
 * The key strings are repeated literals, so a receiving activity must read exactly the same names.
 */
package com.talbenix.biologystudy.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.analytics.AnalyticsHelper;
import com.talbenix.biologystudy.activity.BookListActivity;
import com.talbenix.biologystudy.activity.BuyCoinActivity;
import com.talbenix.biologystudy.activity.CoinListActivity;
import com.talbenix.biologystudy.activity.DoSubjectActivity;
import com.talbenix.biologystudy.activity.EnglishListActivity;
import com.talbenix.biologystudy.activity.HasBuyVideoCourseActivity;
import com.talbenix.biologystudy.activity.PaperHasBuyActivity;
import com.talbenix.biologystudy.activity.PaperListActivity;
import com.talbenix.biologystudy.activity.PaperSetListActivity;
import com.talbenix.biologystudy.activity.PaperSubjectActivity;
import com.talbenix.biologystudy.activity.PdfViewActivity;
import com.talbenix.biologystudy.activity.SettingActivity;
import com.talbenix.biologystudy.activity.ShowSubjectActivity;
import com.talbenix.biologystudy.activity.StarSubjectActivity;
import com.talbenix.biologystudy.activity.VideoCourseActivity;
import com.talbenix.biologystudy.activity.VideoDetailActivity;
import com.talbenix.biologystudy.activity.WebViewActivity;
import com.talbenix.biologystudy.activity.view.VideoListActivity;
import com.talbenix.biologystudy.loginregister.ForgetActivity;
import com.talbenix.biologystudy.loginregister.RegisterActivity;
import com.talbenix.biologystudy.loginregister.RegisterSecondActivity;
import com.talbenix.biologystudy.loginregister.activity.LrHomeActivity;
import com.talbenix.biologystudy.remote.SubjectList;

/**
 * 不同页面之间跳转的工具类
 */
public class ActivityNavigator {

    /**
     * Opens PdfViewActivity with the address under the "URL" extra. startWebView uses the same
     * key, so both viewers read their target from one name.
     */
    public static void startPdfView(Activity activity, String url) {
        Intent pdfIntent = new Intent(activity, PdfViewActivity.class);
        pdfIntent.putExtra("URL", url);
        activity.startActivity(pdfIntent);
    }

    /**
     * Same shape as startPdfView but targets WebViewActivity, and url is passed through unchanged.
     */
    public static void startWebView(Activity activity, String url) {
        Intent webIntent = new Intent(activity, WebViewActivity.class);
        webIntent.putExtra("URL", url);
        activity.startActivity(webIntent);
    }

    /**
     * Records only the "teamPage" analytics event, passing the fragment's host activity with null
     * and 0 as the remaining arguments; no Intent is built or started.
     */
    public static void openTeamPage(Fragment fragment) {
        AnalyticsHelper.onEvent(fragment.getActivity(), "teamPage", null, 0);
    }

    /**
     * 开始练习 {@link DoSubjectActivity}.
     */
    public static void startDoSubjectForResult(Fragment fragment, int requestCode) {
        // The fragment must be attached, because a null getActivity() makes the Intent constructor
        // throw. No extras are added, so DoSubjectActivity starts without a subject list.
        Intent intent = new Intent(fragment.getActivity(), DoSubjectActivity.class);
        // Launching through the fragment rather than its activity routes the reply to the
        // fragment's onActivityResult under requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 参加练习 {@link DoSubjectActivity}..
     */
    public static void startDoSubject(Activity activity, SubjectList subjects) {
        Intent intent = new Intent(activity, DoSubjectActivity.class);
        // Only the list is sent, so the option extras that startDoSubjectWithOptions adds are
        // absent here and the receiver falls back to its own defaults.
        intent.putExtra("do_subject_list", subjects);
        activity.startActivity(intent);
    }

    public static void startShowSubject(Activity activity, int subjectID, int subjectType, int requestCode) {
        // With no activity, the launch falls back to the application context. That context is not
        // an Activity, so FLAG_ACTIVITY_NEW_TASK is required, and requestCode is ignored because
        // there is no caller to receive a result.
        if (activity == null) {
            Intent intent = new Intent(AppUtils.getAppContext(), ShowSubjectActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SHOW_SUBJECT_ID", subjectID);
            intent.putExtra("SHOW_SUBJECT_TYPE", subjectType);
            AppUtils.getAppContext().startActivity(intent);
        } else {
            // With an activity, both ids go under the same two keys and the result returns to that
            // activity under requestCode.
            Intent intent = new Intent(activity, ShowSubjectActivity.class);
            intent.putExtra("SHOW_SUBJECT_ID", subjectID);
            intent.putExtra("SHOW_SUBJECT_TYPE", subjectType);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 参加练习{@link DoSubjectActivity}
     * do_subject_book,　chapterId
     * do_subject_section, sectionId
     * do_subject_easy, easyId
     *
     * @param activity
     * @param subjects
     * @param isNeedShowOther
     * @param chapterId
     * @param sectionId
     * @param easyId
     */
    public static void startDoSubjectWithOptions(Activity activity, SubjectList subjects, boolean isNeedShowOther,
                                                 int chapterId, int sectionId, int easyId) {
        // Five extras are sent: the list, the show-other flag and the three ids. chapterId travels
        // under "do_subject_book" and easyId under "do_subject_easy".
        Intent intent = new Intent(activity, DoSubjectActivity.class);
        intent.putExtra("do_subject_list", subjects);
        intent.putExtra("is_need_show_other", isNeedShowOther);
        intent.putExtra("do_subject_easy", easyId);
        intent.putExtra("do_subject_book", chapterId);
        intent.putExtra("do_subject_section", sectionId);
        activity.startActivity(intent);
    }

    public static void startDoSubjectWithSubbank(Activity activity, SubjectList subjects, boolean isNeedShowOther,
                                                 long subBankId) {
        // The easy, book and section keys are filled with 0, so they are present but zero. The
        // sub-bank id travels as a long under the upper-case key "DO_SUBJECT_SUBBANK".
        Intent intent = new Intent(activity, DoSubjectActivity.class);
        intent.putExtra("do_subject_list", subjects);
        intent.putExtra("is_need_show_other", isNeedShowOther);
        intent.putExtra("do_subject_easy", 0);
        intent.putExtra("do_subject_book", 0);
        intent.putExtra("do_subject_section", 0);
        intent.putExtra("DO_SUBJECT_SUBBANK", subBankId);
        activity.startActivity(intent);
    }

    /**
     * 参加练习{@link DoSubjectActivity}
     * do_subject_book,　chapterId
     * do_subject_section, sectionId
     * do_subject_easy, easyId
     *
     * @param activity
     * @param subjects
     * @param isNeedShowOther
     * @param chapterId
     * @param sectionId
     * @param easyId
     */
    public static void startDoSubjectWithOptionsCopy(Activity activity, SubjectList subjects, boolean isNeedShowOther,
                                                     int chapterId, int sectionId, int easyId) {
        // Sends the same five extras under the same keys as startDoSubjectWithOptions, with the
        // same chapterId-to-"do_subject_book" mapping.
        Intent intent = new Intent(activity, DoSubjectActivity.class);
        intent.putExtra("do_subject_list", subjects);
        intent.putExtra("is_need_show_other", isNeedShowOther);
        intent.putExtra("do_subject_easy", easyId);
        intent.putExtra("do_subject_book", chapterId);
        intent.putExtra("do_subject_section", sectionId);
        activity.startActivity(intent);
    }

    public static void startSettings(Activity activity) {
        // Plain start with no extras and no result expected.
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 开始听英语列表界面.
     *
     * @param activity
     */
    public static void startEnglishList(Activity activity) {
        // Plain start with no extras and no result expected.
        Intent intent = new Intent(activity, EnglishListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 开始收藏页面
     *
     * @param activity
     * @param requestCode
     */
    public static void startStarSubjectForResult(Activity activity, int requestCode) {
        // The reply arrives in the calling activity's onActivityResult under requestCode.
        Intent intent = new Intent(activity, StarSubjectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始收藏页面
     *
     * @param activity
     * @param requestCode
     */
    public static void startStarSubjectForResultAgain(Activity activity, int requestCode) {
        // Same target, the same absence of extras and the same result routing as
        // startStarSubjectForResult.
        Intent intent = new Intent(activity, StarSubjectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始题本列表页面
     *
     * @param fragment
     * @param requestCode
     */
    public static void startBookListForResult(Fragment fragment, int requestCode) {
        // The reply goes to the fragment, not its host activity, because the fragment starts the
        // Intent.
        Intent intent = new Intent(fragment.getActivity(), BookListActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始题本页面
     *
     * @param fragment
     * @param requestCode
     */
    public static void startPaperSubjectForResult(Fragment fragment, int requestCode) {
        // The result routes back to the fragment under requestCode, and no extras are sent.
        Intent intent = new Intent(fragment.getActivity(), PaperSubjectActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始金币充值页面
     *
     * @param fragment
     */
    public static void startBuyCoin(Fragment fragment) {
        // Started through the fragment with no result expected.
        Intent intent = new Intent(fragment.getActivity(), BuyCoinActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * 开始题本套餐报名页面
     *
     * @param fragment
     */
    public static void startPaperSetList(Fragment fragment, String subjectId) {
        // subjectId is a String here, unlike the int ids that startShowSubject sends.
        Intent intent = new Intent(fragment.getActivity(), PaperSetListActivity.class);
        intent.putExtra("subjectId", subjectId);
        fragment.startActivity(intent);
    }

    /**
     * 开始题本列表页面
     *
     * @param activity
     */
    public static void startPaperList(Activity activity, String setId, String setName) {
        // setId and setName travel as two separate String extras.
        Intent intent = new Intent(activity, PaperListActivity.class);
        intent.putExtra("setId", setId);
        intent.putExtra("setName", setName);
        activity.startActivity(intent);
    }

    /**
     * 开始题本已报名页面
     *
     * @param fragment
     */
    public static void startPaperHasBuy(Fragment fragment) {
        // Plain start through the fragment with no extras.
        Intent intent = new Intent(fragment.getActivity(), PaperHasBuyActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * 开始登陆,注册,忘记密码为一个类
     * 注册
     */
    public static void startLrHomeForResult(Activity activity, int requestCode) {
        // The reply from LrHomeActivity returns to this activity under requestCode.
        Intent intent = new Intent(activity, LrHomeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始登陆
     * 注册
     */
    public static void startRegisterForResult(Activity activity, int requestCode) {
        // Result routing is the same as startLrHomeForResult, but RegisterActivity is the target.
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始登陆
     * 忘记密码
     */
    public static void startForgetForResult(Activity activity, int requestCode) {
        // Result routing is the same as startLrHomeForResult, but ForgetActivity is the target.
        Intent intent = new Intent(activity, ForgetActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始登陆
     * 注册下一步
     */
    public static void startRegisterSecond(Activity activity, String userPhone, String userCode) {
        Intent intent = new Intent(activity, RegisterSecondActivity.class);
        // Phone and code from the first registration step are carried under "user_phone" and
        // "user_code".
        intent.putExtra("user_phone", userPhone);
        intent.putExtra("user_code", userCode);
        // The request code is fixed at 123 rather than passed in, so the caller's onActivityResult
        // must test for 123 to recognise this reply.
        activity.startActivityForResult(intent, 123);
    }

    /**
     * 开始视频主页面
     *
     * @param fragment
     */
    public static void startVideoCourseForResult(Fragment fragment, int requestCode) {
        // Carries no extras, unlike startVideoCourse, which sends the subject fields.
        Intent intent = new Intent(fragment.getActivity(), VideoCourseActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始视频专辑列表页面
     *
     * @param fragment
     */
    public static void startVideoCourse(Fragment fragment, String subjectId, String subjectName) {
        // Same VideoCourseActivity as startVideoCourseForResult, but it carries subjectId and
        // subjectName and expects no result.
        Intent intent = new Intent(fragment.getActivity(), VideoCourseActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("subjectName", subjectName);
        fragment.startActivity(intent);
    }

    /**
     * 开始视频列表页面
     *
     * @param activity
     */
    public static void startVideoList(Activity activity, String courseId, String courseName, String desc) {
        // courseId, courseName and desc travel as three String extras.
        Intent intent = new Intent(activity, VideoListActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("desc", desc);
        activity.startActivity(intent);
    }

    /**
     * 开始金币列表页面
     *
     * @param fragment
     */
    public static void startCoinList(Fragment fragment) {
        // Plain start through the fragment with no extras.
        Intent intent = new Intent(fragment.getActivity(), CoinListActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * 开始已报名的视频课程页面
     *
     * @param fragment
     */
    public static void startHasBuyVideoCourse(Fragment fragment) {
        // Plain start through the fragment with no extras.
        Intent intent = new Intent(fragment.getActivity(), HasBuyVideoCourseActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * 开始视频详情页面
     */
    public static void startVideoDetail(Activity activity, int sectionId) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        // sectionId is stored under "SHOW_SUBJECT_ID", the same key that startShowSubject uses for
        // subject ids.
        intent.putExtra("SHOW_SUBJECT_ID", sectionId);
        activity.startActivity(intent);
    }
}
