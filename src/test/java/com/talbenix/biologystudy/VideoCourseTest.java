/*
 * Drives the video course screens end to end through the helpers of AppTestBase. Each test opens a
 * screen, taps list rows or buttons by their text, waits for the next activity, dialog or toast,
 * and checks labels, prices, buy bar visibility and the player URL. course() gives most tests the
 * same starting point: a new logged-in user on the video list of course "1". Calls such as
 * paidByAlipay, setChannel and giveCoins always come before the tap whose outcome they change. The
 * assertions around them compare the screen before and after, so the order of the calls matters.
 */
package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import com.talbenix.biologystudy.activity.HasBuyVideoCourseActivity;
import com.talbenix.biologystudy.activity.VideoActivity;
import com.talbenix.biologystudy.activity.VideoCourseActivity;
import com.talbenix.biologystudy.activity.VideoDetailActivity;
import com.talbenix.biologystudy.activity.VideoSubjectNewActivity;
import com.talbenix.biologystudy.activity.view.VideoListActivity;
import com.talbenix.biologystudy.constants.TabKeys;
import com.talbenix.biologystudy.view.MyJzvdStd;

/** Jobs E1-E4: video courses. */
public class VideoCourseTest extends AppTestBase {

    /**
     * Opens the list directly by intent extras instead of navigating to it. The returned activity
     * is the one that later taps and buy bar checks go to.
     */
    static VideoListActivity course() {
        logIn(newUser());
        return open(VideoListActivity.class, new Intent().putExtra("courseId", "1").putExtra("courseName", "必修一精讲"));
    }

    @Test
    public void browseCourses() {
        Activity main = mainScreen();
        showTab(main, TabKeys.TAB_VIDEO_COURSE);
        // The returned rows are not used, so these two calls only look the rows up.
        row(main, R.id.top_gridView, "生物");
        row(main, R.id.listview, "必修一精讲");
        // The same subject grid is then reached a second way, from the home tab, and followed down
        // to the per-subject course screen.
        showTab(main, TabKeys.TAB_HOME);
        tapRow(main, R.id.top_gridView, "视频");
        VideoSubjectNewActivity subjects = openNext(VideoSubjectNewActivity.class);
        tapRow(subjects, R.id.top_gridView, "生物");
        VideoCourseActivity courses = openNext(VideoCourseActivity.class);
        assertEquals("生物", text(courses.getWindow().getDecorView(), R.id.title));
        tapRow(courses, R.id.listview, "公开课");
        VideoListActivity videos = openNext(VideoListActivity.class);
        // The public lesson list shows a free label in this field where paid courses show their
        // details.
        assertEquals("免费观看", text(videos.getWindow().getDecorView(), R.id.tv_detail_desc));
        row(videos, R.id.listview, "学习方法");
    }

    @Test
    public void buyACourseThroughAlipay() {
        VideoListActivity videos = course();
        View video = row(videos, R.id.listview, "细胞的分子组成");
        // Each video row carries its own price, a trial marker and a play count text ending in the
        // count suffix.
        assertTrue(find(video, "￥2.0") != null && find(video, "可以试播") != null && text(video, R.id.palyCount).endsWith("人次观看"));
        View bar = videos.findViewById(R.id.llBuy);
        assertEquals("￥19.9", text(bar, R.id.tvBuyCost));
        tap(videos, R.id.buyCourse);
        // The first buy tap, made before paidByAlipay, ends in an empty toast and leaves the bar
        // shown. The same tap after it succeeds and hides the bar.
        waitForToast("");
        assertEquals(View.VISIBLE, bar.getVisibility());
        paidByAlipay();
        tap(videos, R.id.buyCourse);
        waitForToast("购买课程成功，您可以观看该课程所有视频");
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void buyWithTooFewCoins() {
        setChannel("huawei");
        VideoListActivity videos = course();
        row(videos, R.id.listview, "细胞的分子组成");
        tap(videos, R.id.buyCourse);
        waitForToast("金币不足，请先充值金币");
        // After the channel changes, the same buy tap on the already open list opens the coin
        // purchase dialog instead of the too-few-coins toast.
        setChannel("forVip");
        tap(videos, R.id.buyCourse);
        dialog("购买金币个数").dismiss();
        tapRow(videos, R.id.listview, "细胞的代谢");
        click(dialog("购买后可观看完整视频，价格￥2.0").findViewById(R.id.tvConfimeLonely));
        dialog("购买金币个数");
    }

    @Test
    public void watchAVideo() {
        VideoListActivity videos = course();
        tapRow(videos, R.id.listview, "细胞的分子组成");
        Dialog ask = dialog("购买后可观看完整视频，价格￥2.0");
        assertEquals("购买", text(ask.getWindow().getDecorView(), R.id.tvConfime));
        // Cancelling the buy dialog still opens the detail screen, but the URL check below shows
        // it plays the trial file.
        click(ask.findViewById(R.id.tvCancel));
        VideoDetailActivity detail = openNext(VideoDetailActivity.class);
        MyJzvdStd player = detail.findViewById(R.id.videoplayer);
        // Polled because the URL may still be null right after the detail activity opens.
        waitFor(() -> player.url != null);
        assertTrue(player.url.endsWith("/file/v1-try.mp4"));
        View screen = detail.getWindow().getDecorView();
        assertEquals("细胞的分子组成", text(screen, R.id.tvTitle));
        assertEquals("蛋白质与核酸", text(screen, R.id.tv_stem));
        assertEquals("本节讲解蛋白质与核酸", text(screen, R.id.tv_detail_desc));
        // The full-screen control opens VideoActivity, which must already be playing the same URL.
        click(detail.findViewById(R.id.videoplayerTran));
        MyJzvdStd full = openNext(VideoActivity.class).findViewById(R.id.videoplayer);
        assertTrue(full.playing && full.url.equals(player.url));
        // After paidByAlipay, confirming a different video pays for it and opens its full file,
        // not a trial.
        paidByAlipay();
        tapRow(videos, R.id.listview, "细胞的代谢");
        click(dialog("购买后可观看完整视频，价格￥2.0").findViewById(R.id.tvConfimeLonely));
        waitForToast("支付成功");
        MyJzvdStd paid = openNext(VideoDetailActivity.class).findViewById(R.id.videoplayer);
        waitFor(() -> paid.url != null);
        assertTrue(paid.url.endsWith("/file/v2.mp4"));
    }

    @Test
    public void findPurchasedCourses() {
        setChannel("huawei");
        Activity main = mainScreen();
        // Given before any purchase, since both the ￥2.0 video and the ￥19.9 course below are
        // bought with these coins.
        giveCoins(22);
        showTab(main, TabKeys.TAB_VIDEO_COURSE);
        tapRow(main, R.id.listview, "必修一精讲");
        VideoListActivity videos = openNext(VideoListActivity.class);
        tapRow(videos, R.id.listview, "细胞的分子组成");
        // Here tvConfime is clicked rather than tvCancel, so the full v1 file plays instead of the
        // trial.
        click(dialog("购买后可观看完整视频，价格￥2.0").findViewById(R.id.tvConfime));
        MyJzvdStd player = openNext(VideoDetailActivity.class).findViewById(R.id.videoplayer);
        waitFor(() -> player.url != null);
        assertTrue(player.url.endsWith("/file/v1.mp4"));
        tap(videos, R.id.buyCourse);
        waitForToast("购买课程成功，您可以观看该课程所有视频");
        // The main screen opened at the start is reused to reach the purchased course list.
        tap(main, R.id.hasBuyCourse);
        HasBuyVideoCourseActivity bought = openNext(HasBuyVideoCourseActivity.class);
        tapRow(bought, R.id.listview, "必修一精讲");
        videos = openNext(VideoListActivity.class);
        row(videos, R.id.listview, "细胞的代谢");
        assertEquals(View.GONE, videos.findViewById(R.id.llBuy).getVisibility());
    }
}
