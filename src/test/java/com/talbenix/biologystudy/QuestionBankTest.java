/*
 * Exercises the question bank: practising book sections by level, micro topics, keyword and UID
 * search, stars and mailing them, English words, section test papers, and the picture and video
 * viewers. Helpers find the pager's visible page, move it with setCurrentItem, answer choice and
 * fill-in questions, and poll the backend's star list. basics() and byUid() are the usual ways
 * into a DoSubjectActivity. Tests confirm through post() that answers and stars reached the
 * backend.
 */
package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import cn.jzvd.Jzvd;

import com.talbenix.biologystudy.activity.BankListActivity;
import com.talbenix.biologystudy.activity.BookListActivity;
import com.talbenix.biologystudy.activity.DoSubjectActivity;
import com.talbenix.biologystudy.activity.EnglishListActivity;
import com.talbenix.biologystudy.activity.ScaleActivity;
import com.talbenix.biologystudy.activity.ShijuanListActivity;
import com.talbenix.biologystudy.activity.ShowSubjectActivity;
import com.talbenix.biologystudy.activity.StarSubjectActivity;
import com.talbenix.biologystudy.activity.VideoActivity;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.view.SubjectImageView;

/** Jobs C1-C12: the question bank. */
public class QuestionBankTest extends AppTestBase {

    static ViewPager pager(Activity a) {
        return a.findViewById(R.id.home_viewpager);
    }

    /** The page the pager shows. */
    static View page(Activity a) {
        ViewPager p = pager(a);
        // Children that are not visible are skipped. If no child is visible yet, the test fails
        // with "no page".
        for (int i = 0; i < p.getChildCount(); i++) {
            if (p.getChildAt(i).getVisibility() == View.VISIBLE) {
                return p.getChildAt(i);
            }
        }
        throw new AssertionError("no page");
    }

    /** Stands for a swipe, which the stand-in pager has not. */
    static View swipeTo(Activity a, int item) {
        pager(a).setCurrentItem(item);
        // The always-true wait lets queued main-thread work run, so the new item is in place
        // before the visible page is read.
        waitFor(() -> true);
        return page(a);
    }

    /** Taps a view of the menu or dialog shown last, found by its text. */
    static void tapInDialog(String item) {
        // Searches the latest dialog's whole decor view for a view with this text, then clicks it.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    static ListView options(Activity a) {
        ListView list = page(a).findViewById(R.id.choice_answer_listview);
        // The adapter is set only after the question loads, so callers never get a list that is
        // still empty.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static String stem(Activity a) {
        // The stem is drawn in adapter row 0, so a fresh view of that row is built and its tv_stem
        // is read.
        return text(options(a).getAdapter().getView(0, null, null), R.id.tv_stem);
    }

    /** Taps option n (0 = A) of the choice question shown; returns its analysis footer. */
    static View choose(Activity a, int n) {
        ListView list = options(a);
        // Positions count the header views, so option n is at headers + n. For example, with one
        // header, option B (n = 1) is position 2.
        list.performItemClick(null, list.getHeaderViewsCount() + n, 0);
        ListAdapter ad = list.getAdapter();
        // After an answer, the analysis footer is the adapter's last item, and a fresh view of it
        // is built here.
        return ad.getView(ad.getCount() - 1, null, list);
    }

    /** Types the answer of the fill-in question shown and submits it. */
    static View fillIn(Activity a, String answer) {
        View p = page(a);
        // The answer area is filled in after the page appears, so the edit box and submit button
        // are used only once it has children.
        waitFor(() -> ((ViewGroup) p.findViewById(R.id.ll_answer_response)).getChildCount() > 0);
        ((TextView) p.findViewById(R.id.edAnswer)).setText(answer);
        click(p.findViewById(R.id.submit));
        return p;
    }

    /** Waits until the backend holds these stars, their ids in order. */
    static void waitForStars(String stars) {
        waitFor(() -> {
            // Each poll posts to getStar and collects every "id": value in order, joined by
            // spaces. Ids 1 and 3 give "1 3", and an empty list gives "".
            Matcher m = Pattern.compile("\"id\":(\\d+)").matcher(post("/subject/getStar", "{}"));
            String ids = "";
            while (m.find()) {
                ids += " " + m.group(1);
            }
            return ids.trim().equals(stars);
        });
    }

    static BookListActivity books() {
        tap(mainScreen(), R.id.tv_chapter);
        return openNext(BookListActivity.class);
    }

    /** Practises the first section of the first book at the basic level. */
    static DoSubjectActivity basics() {
        BookListActivity books = books();
        // Flat position 0 expands the first book and position 1 picks its first section, which
        // opens the level menu with 基础题.
        tapBookRow(books, 0);
        tapBookRow(books, 1);
        tapInDialog("基础题");
        return openNext(DoSubjectActivity.class);
    }

    static void tapBookRow(Activity books, int flatPosition) {
        ((ExpandableListView) books.findViewById(R.id.listview)).performItemClick(null, flatPosition, 0);
        waitFor(() -> true);
    }

    static DoSubjectActivity byUid(Activity main, String uid) {
        tapRow(main, R.id.top_gridView, "搜题");
        tapInDialog("根据UID搜题");
        submit(uid);
        return openNext(DoSubjectActivity.class);
    }

    static void tapAt(View v, long at) {
        // Sends a down event and an up event 50 ms apart at point (5, 5), starting at time at.
        // Callers set the gap between taps: 100 ms apart counts as a double tap, and 1000 ms apart
        // as separate taps.
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Counts the SubjectImageView children in a row's answer box, which are the pictures shown for
     * one option.
     */
    static int pictures(View row) {
        ViewGroup box = row.findViewById(R.id.rl_choice_subject_answer);
        int n = 0;
        for (int i = 0; i < box.getChildCount(); i++) {
            n += box.getChildAt(i) instanceof SubjectImageView ? 1 : 0;
        }
        return n;
    }

    static void star(Activity practice) {
        click(practice.findViewById(R.id.btn_star));
    }

    @Test
    public void practiseASectionByLevel() {
        DoSubjectActivity practice = basics();
        // On the first basic question option A is wrong and B is right. After answering, the page
        // shows its subject_change_do button.
        View analysis = choose(practice, 0);
        assertEquals("回答错误", text(analysis, R.id.tvAnswerTitle));
        assertEquals("正确答案：B", text(analysis, R.id.tvAnswerSubTitle));
        View first = page(practice);
        waitFor(() -> first.findViewById(R.id.subject_change_do).getVisibility() == View.VISIBLE);
        swipeTo(practice, 1);
        assertEquals("回答正确", text(fillIn(practice, "DNA"), R.id.tvAnswerTitle));
        // getAllSubject returning data null for book 1, section 1, easy 1 shows that both answers
        // were recorded. The result page then reports one correct answer.
        waitFor(() -> post("/subject/getAllSubject", "{\"book\":1,\"section\":1,\"easy\":1}").contains("\"data\":null"));
        View result = swipeTo(practice, 2);
        assertEquals("恭喜您！答对1道题\n", text(result, R.id.tv_hasDo));
        // The result page also toasts that the level is finished, and continuing closes practice
        // with a further toast.
        waitForToast("您已做完所有本章节难度所有题目了哦！");
        click(result.findViewById(R.id.tvContinue));
        waitForToast("这部分已经刷完了喔");
        assertTrue(practice.isFinishing());
    }

    @Test
    public void levelMenusNoticeAndRandomPractice() {
        BookListActivity books = books();
        tapBookRow(books, 0);
        tapBookRow(books, 1);
        tapInDialog("难题");
        // The hard level of this section has no questions, so only a toast appears and no screen
        // opens.
        waitForToast("您已输完所有本章节难度所有题目了哦！");
        tapBookRow(books, 4);
        // Flat row 4 brings up a notice dialog. Confirming it opens practice with book 3 and
        // section 5.
        assertEquals("答题注意", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTitle));
        tapDialog(R.id.tvConfimeLonely);
        DoSubjectActivity design = openNext(DoSubjectActivity.class);
        assertEquals(3, design.getIntent().getIntExtra("do_subject_book", 0));
        assertEquals(5, design.getIntent().getIntExtra("do_subject_section", 0));
        // Continuing from the result page starts new practice on the same book and closes the old
        // one.
        click(swipeTo(design, 1).findViewById(R.id.tvContinue));
        DoSubjectActivity again = openNext(DoSubjectActivity.class);
        assertEquals(3, again.getIntent().getIntExtra("do_subject_book", 0));
        assertTrue(design.isFinishing());
        tapBookRow(books, 3);
        tapBookRow(books, 5);
        // Rows 3 and 5 lead to a menu without the basic level, so its random option is used
        // instead.
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "基础题"));
        tapInDialog("随机刷");
        DoSubjectActivity random = openNext(DoSubjectActivity.class);
        // 1/2 is a wrong answer. Afterwards, subject_change_do opens sub bank 2 at the stem
        // checked below.
        View fill = fillIn(random, "1/2");
        assertEquals("回答错误", text(fill, R.id.tvAnswerTitle));
        waitFor(() -> fill.findViewById(R.id.subject_change_do).getVisibility() == View.VISIBLE);
        click(fill.findViewById(R.id.subject_change_do));
        DoSubjectActivity others = openNext(DoSubjectActivity.class);
        assertEquals(2, others.getIntent().getLongExtra("DO_SUBJECT_SUBBANK", 0));
        assertEquals("    孟德尔用豌豆做杂交实验所用的方法是", stem(others));
    }

    @Test
    public void repliesAfterLeavingTheScreen() {
        tap(mainScreen(), R.id.tv_chapter);
        // Controllers are taken instead of activities, so that leaveBeforeReply can drive these
        // screens to later states.
        ActivityController<BookListActivity> books = nextScreen(BookListActivity.class);
        SubjectList.SubjectBean first = new SubjectList.SubjectBean();
        first.setId(1);
        first.setType(1);
        // the hard level of book 1 section 1 has no questions, so continuing gets "无数据"
        ActivityNavigator.startDoSubjectWithOptions(books.get(), new SubjectList(Arrays.asList(first)), true, 1, 1, 3);
        ActivityController<DoSubjectActivity> practice = nextScreen(DoSubjectActivity.class);
        View result = swipeTo(practice.get(), 1);
        // Each call names a request path and returns the controller of the screen to leave before
        // that reply arrives. The first two have no assertion after them, so they pass as long as
        // the late replies raise nothing.
        leaveBeforeReply("/subject/getSubjectByBookNew", () -> {
            click(result.findViewById(R.id.tvContinue));
            return practice;
        });
        tapBookRow(books.get(), 0);
        tapBookRow(books.get(), 1);
        leaveBeforeReply("/book/getSubBankList", () -> {
            tapInDialog("微专题");
            return books;
        });
        // the star list's loading dialog goes when its reply comes to the closed screen
        Dialog loading = ShadowDialog.getLatestDialog();
        leaveBeforeReply("/subject/getStar", () -> Robolectric.buildActivity(StarSubjectActivity.class).setup());
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void continueOnAnErrorWithoutAMessage() {
        DoSubjectActivity practice = basics();
        View result = swipeTo(practice, 2);
        // With the server failing and giving no message, continuing must leave practice open
        // rather than close it.
        serverFails();
        replied("/subject/getSubjectByBookNew", () -> click(result.findViewById(R.id.tvContinue)));
        assertFalse(practice.isFinishing());
    }

    @Test
    public void microTopics() {
        BookListActivity books = books();
        tapBookRow(books, 0);
        // The section at flat row 2 has no micro topics and only toasts. Row 1 opens the bank
        // list.
        tapBookRow(books, 2);
        tapInDialog("微专题");
        waitForToast("本章节无微专题");
        tapBookRow(books, 1);
        tapInDialog("微专题");
        BankListActivity banks = openNext(BankListActivity.class);
        tapRow(banks, R.id.listview, "蛋白质的计算");
        DoSubjectActivity practice = openNext(DoSubjectActivity.class);
        View result = swipeTo(practice, 2);
        // The result page counts this bank's questions, 2 in all with none done. Continuing then
        // moves to sub bank 1, closes the old practice, and must not show the choose-a-section
        // hint.
        waitFor(() -> text(result, R.id.tv_hasDo_all).equals("总共:2题/已完成:0题"));
        click(result.findViewById(R.id.tvContinue));
        DoSubjectActivity next = openNext(DoSubjectActivity.class);
        assertEquals(1, next.getIntent().getLongExtra("DO_SUBJECT_SUBBANK", 0));
        assertTrue(practice.isFinishing());
        assertFalse(ShadowToast.showedToast("可以先选择章节 再继续做题哦"));
    }

    @Test
    public void searchByKeywordAndAnswerPastTheFifth() {
        Activity main = mainScreen();
        tapRow(main, R.id.top_gridView, "搜题");
        tapInDialog("根据关键词搜题");
        // An empty keyword is refused, and 量子 matches nothing, so the toast is 无数据. 的 matches
        // enough questions to reach index 5 and later the result page at index 8.
        submit("");
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        submit("量子");
        waitForToast("无数据");
        submit("的");
        DoSubjectActivity practice = openNext(DoSubjectActivity.class);
        swipeTo(practice, 5);
        // A right answer on the sixth question shows that answers past the fifth are still
        // checked. The result page counts that one correct answer.
        assertEquals("回答正确", text(choose(practice, 0), R.id.tvAnswerTitle));
        assertEquals("恭喜您！答对1道题\n", text(swipeTo(practice, 8), R.id.tv_hasDo));
    }

    @Test
    public void openByUidWithAVideoQuestion() {
        Activity main = mainScreen();
        tapRow(main, R.id.top_gridView, "搜题");
        tapInDialog("根据UID搜题");
        for (String bad : new String[]{"3", "x1", "99999999999"}) {
            // Each bad input must give the same refusal. The toast is reset first so that an
            // earlier toast cannot satisfy the check.
            ShadowToast.reset();
            submit(bad);
            assertEquals("请正确填写UID", ShadowToast.getTextOfLatestToast());
        }
        submit("33");
        DoSubjectActivity practice = openNext(DoSubjectActivity.class);
        // For UID 33 the star button is hidden and the page title becomes 学习方法.
        assertEquals(View.GONE, practice.findViewById(R.id.btn_star).getVisibility());
        waitFor(() -> text(page(practice), R.id.tvTitle).equals("学习方法"));
    }

    @Test
    public void searchAndUidEntryFromMe() {
        Activity main = mainScreen();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("tab_me");
        waitFor(() -> true);
        // llProjectTest starts hidden. After five confirmed red-packet taps and a return to the me
        // tab, it becomes visible.
        assertEquals(View.GONE, main.findViewById(R.id.llProjectTest).getVisibility());
        click(main.findViewById(R.id.llSearch));
        submit("蛋白质");
        assertEquals("    组成蛋白质的基本单位是", stem(openNext(DoSubjectActivity.class)));
        for (int i = 0; i < 5; i++) {
            click(main.findViewById(R.id.llHongbao));
            tapDialog(R.id.tvConfime);
        }
        // Switching away from the me tab and back lets it show the entry hidden before.
        tabs.setCurrentTabByTag("tab_home");
        tabs.setCurrentTabByTag("tab_me");
        waitFor(() -> main.findViewById(R.id.llProjectTest).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.llProjectTest));
        submit("23");
        DoSubjectActivity byUid = openNext(DoSubjectActivity.class);
        View fill = page(byUid);
        waitFor(() -> text(fill, R.id.tv_exercise_stem).equals("细胞生物的遗传物质是____。"));
    }

    @Test
    public void starWhilePractisingThenReviewAndUnstar() {
        Activity main = mainScreen();
        DoSubjectActivity choice = byUid(main, "11");
        // Starring toggles, so the backend holds 1, then nothing, then 1 again. Starring UID 23
        // adds id 3, and the ids are listed as "1 3".
        star(choice);
        waitForStars("1");
        star(choice);
        waitForStars("");
        star(choice);
        waitForStars("1");
        star(byUid(main, "23"));
        waitForStars("1 3");
        tapRow(main, R.id.top_gridView, "收藏");
        StarSubjectActivity stars = openNext(StarSubjectActivity.class);
        tapRow(stars, R.id.listview, "细胞生物的遗传物质是____。");
        ShowSubjectActivity show = openNext(ShowSubjectActivity.class);
        waitFor(() -> find(show.getWindow().getDecorView(), "查看解析") != null);
        // Clicks the container of the 查看解析 label to open the analysis.
        click((View) find(show.getWindow().getDecorView(), "查看解析").getParent());
        assertEquals("    细胞生物的遗传物质都是DNA。", text(show.findViewById(R.id.content_frame), R.id.tv_analysis));
        // Deleting the star closes the show screen. Its result is handed back to the star list by
        // hand, after which the list holds one star.
        click(show.findViewById(R.id.btn_clear));
        waitForToast("删除成功");
        assertTrue(show.isFinishing());
        shadowOf(stars).receiveResult(shadowOf(stars).getNextStartedActivityForResult().intent, shadowOf(show).getResultCode(), null);
        waitFor(() -> ((ListView) stars.findViewById(R.id.listview)).getAdapter().getCount() == 1);
        // After logout, the star entry is refused with the sign-in toast.
        UserManager.getInstance().logout();
        tapRow(main, R.id.top_gridView, "收藏");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendStarsByMailThenDeleteAll() {
        Activity main = mainScreen();
        star(byUid(main, "11"));
        star(byUid(main, "23"));
        waitForStars("1 3");
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("tab_me");
        waitFor(() -> true);
        click(main.findViewById(R.id.llMyStarProject));
        StarSubjectActivity stars = openNext(StarSubjectActivity.class);
        row(stars, R.id.listview, "组成蛋白质的基本单位是");
        click(stars.findViewById(R.id.tvStamp));
        // The mail button needs an address. The mail log then lists the starred ids [1, 3].
        submit("");
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        submit("me@example.com");
        waitForToast("试卷已经进入审核");
        assertTrue(BackendServer.mail.contains("me@example.com: 收藏题 [1, 3]"));
        // Deleting all after confirming closes the list, and the backend then holds no stars.
        click(stars.findViewById(R.id.ivDeleteAll));
        tapInDialog("确定");
        waitForToast("删除成功");
        assertTrue(stars.isFinishing());
        waitForStars("");
    }

    @Test
    public void englishWords() {
        tapRow(mainScreen(), R.id.top_gridView, "刷单词");
        EnglishListActivity units = openNext(EnglishListActivity.class);
        tapRow(units, R.id.listview, "Unit 1 Cell");
        DoSubjectActivity practice = openNext(DoSubjectActivity.class);
        // Word units are practised as book 7.
        assertEquals(7, practice.getIntent().getIntExtra("do_subject_book", 0));
        choose(practice, 0);
        // data null for book 7, section 1, easy 0 means the word was answered. Opening the same
        // unit again therefore only toasts that it is done.
        waitFor(() -> post("/subject/getAllSubject", "{\"book\":7,\"section\":1,\"easy\":0}").contains("\"data\":null"));
        tapRow(units, R.id.listview, "Unit 1 Cell");
        waitForToast("您已完成本单元所有单词了哦！");
    }

    @Test
    public void testPapersBySection() {
        mainScreen();
        ShijuanListActivity papers = open(ShijuanListActivity.class, new Intent());
        tapRow(papers, R.id.listview, "第一单元测试");
        DoSubjectActivity practice = openNext(DoSubjectActivity.class);
        View result = swipeTo(practice, 1);
        // This test paper has one question. Its result page shows 0 of 1 done, and submitting
        // closes practice.
        waitFor(() -> text(result, R.id.tv_hasDo_all).equals("总共:1题/已完成:0题"));
        click(result.findViewById(R.id.submit));
        assertTrue(practice.isFinishing());
    }

    @Test
    public void enlargeAPictureAndPlayTheAnalysisVideo() {
        DoSubjectActivity practice = byUid(mainScreen(), "12");
        ListView list = options(practice);
        // option C has a picture, D none: a row that showed C shows none once it shows D
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals(1, pictures(row));
        // Passing row as the reused view makes it show option D. No pictures may remain from
        // option C.
        assertEquals(0, pictures(list.getAdapter().getView(list.getHeaderViewsCount() + 3, row, list)));
        // Clicking adapter item 1 opens the picture in ScaleActivity.
        click(list.getAdapter().getView(1, null, list));
        ScaleActivity scale = openNext(ScaleActivity.class);
        View image = scale.findViewById(R.id.scaleview);
        long t = SystemClock.uptimeMillis();
        // a double tap zooms and keeps the picture open; a single tap closes it
        tapAt(image, t);
        tapAt(image, t + 100);
        waitFor(() -> true);
        assertFalse(scale.isFinishing());
        tapAt(image, t + 1000);
        waitFor(scale::isFinishing);
        // Option B's analysis has a video link, and opening it plays v2.mp4 through Jzvd.current.
        click(choose(practice, 1).findViewById(R.id.tv_video));
        VideoActivity video = openNext(VideoActivity.class);
        assertTrue(Jzvd.current.url.endsWith("/file/v2.mp4") && Jzvd.current.playing);
        assertEquals("解析视频", ((TextView) video.findViewById(R.id.title)).getText().toString());
        // Opened without extras, the video screen toasts an error and closes. Its own player must
        // not become the current one.
        VideoActivity broken = open(VideoActivity.class, new Intent());
        assertEquals("视频解析错误", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.isFinishing());
        assertNotSame(broken.findViewById(R.id.videoplayer), Jzvd.current);
    }
}
