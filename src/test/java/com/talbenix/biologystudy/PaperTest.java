/*
 * Walks through the paper features: browsing subjects, sets and papers, opening a paper as
 * practice or as a PDF, and buying papers delivered by mail or by post. paperList() signs in a new
 * user and opens set 1 directly. download() presses a row's download button, and submit() fills
 * one dialog field and presses its submit button. Deliveries are checked by looking for a line in
 * BackendServer.mail.
 */
package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import com.github.barteksc.pdfviewer.PDFView;
import com.talbenix.biologystudy.activity.DoSubjectActivity;
import com.talbenix.biologystudy.activity.PaperHasBuyActivity;
import com.talbenix.biologystudy.activity.PaperListActivity;
import com.talbenix.biologystudy.activity.PaperSetListActivity;
import com.talbenix.biologystudy.activity.PaperSubjectActivity;
import com.talbenix.biologystudy.activity.PdfViewActivity;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.utils.ApiClient;

import backend.BackendServer;

/** Jobs D1-D5: papers. */
public class PaperTest extends AppTestBase {

    static PaperListActivity paperList() {
        logIn(newUser());
        return open(PaperListActivity.class, new Intent().putExtra("setId", "1").putExtra("setName", "高考模拟卷"));
    }

    @Test
    public void browsePapers() {
        tapRow(mainScreen(), R.id.top_gridView, "试卷");
        PaperSubjectActivity subjects = openNext(PaperSubjectActivity.class);
        // The subject screen already lists a paper before any subject is picked. The set list then
        // leads to the papers, where the row for 模拟卷二 also shows its price of ￥10.0.
        row(subjects, R.id.listview, "模拟卷一");
        tapRow(subjects, R.id.top_gridView, "生物");
        PaperSetListActivity sets = openNext(PaperSetListActivity.class);
        tapRow(sets, R.id.listview, "高考模拟卷");
        PaperListActivity papers = openNext(PaperListActivity.class);
        assertEquals("高考模拟卷", ((TextView) papers.findViewById(R.id.title)).getText().toString());
        assertTrue(find(row(papers, R.id.listview, "模拟卷二"), "￥10.0") != null);
        row(papers, R.id.listview, "练习卷");
    }

    @Test
    public void practiseAPaper() {
        PaperListActivity papers = paperList();
        // Each kind of paper leads somewhere different: 练习卷 opens practice starting at question id
        // 3, 真题卷 opens the PDF viewer, and 模拟卷一 is refused with a toast.
        tapRow(papers, R.id.listview, "练习卷");
        DoSubjectActivity practice = openNext(DoSubjectActivity.class);
        SubjectList questions = (SubjectList) practice.getIntent().getSerializableExtra("do_subject_list");
        assertEquals(3, questions.getData().get(0).getId());
        tapRow(papers, R.id.listview, "真题卷");
        openNext(PdfViewActivity.class);
        tapRow(papers, R.id.listview, "模拟卷一");
        waitForToast("该试卷无法查看做题");
    }

    @Test
    public void viewAPdfPaper() {
        PaperListActivity papers = paperList();
        // more openings than OkHttp's five per host; no download thread stays behind
        for (int i = 0; i < 6; i++) {
            click(row(papers, R.id.listview, "真题卷").findViewById(R.id.play));
            // The started intent is taken from the application and built through a controller.
            // That way the test can destroy the screen itself and then check the temp file.
            ActivityController<PdfViewActivity> pdf = Robolectric.buildActivity(PdfViewActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            waitForToast("正在加载中，请稍后");
            PDFView view = pdf.get().findViewById(R.id.pdfView);
            // A pageCount of 1 means the PDF has loaded. The second wait then requires that no
            // thread is still running PdfViewActivity code before the next round starts.
            waitFor(() -> view.pageCount == 1);
            waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.stream(s)
                    .anyMatch(f -> f.getClassName().startsWith(PdfViewActivity.class.getName()))));
            // The PDF is written to temp.pdf in the cache directory, and destroying the screen
            // deletes it.
            assertEquals(new File(pdf.get().getCacheDir(), "temp.pdf"), view.file);
            tap(pdf.get(), R.id.back);
            assertTrue(pdf.get().isFinishing());
            pdf.destroy();
            assertFalse(view.file.exists());
        }
        // A file missing on the server ends with the load-failure toast.
        open(PdfViewActivity.class, new Intent().putExtra("URL", ApiClient.apiHost + "/BiologyStudy/file/none.pdf"));
        waitForToast("加载失败，请联系客服");
    }

    static void download(Activity papers, String title) {
        click(row(papers, R.id.listview, title).findViewById(R.id.download));
    }

    static void submit(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
        click(d.findViewById(R.id.tvSubmit));
    }

    @Test
    public void buyAPaperByEmail() {
        PaperListActivity papers = paperList();
        // A free paper goes straight to the email dialog and is mailed to the address given.
        download(papers, "练习卷");
        submit(dialog("请输入电子邮箱"), R.id.etAddress, "free@mail.cn");
        waitForToast("请过1分钟查收您的邮箱");
        assertTrue(BackendServer.mail.contains("free@mail.cn: 练习卷"));
        // A paid paper asks for payment first. Confirming and giving an address starts the
        // payment, which fails the first time; paidByAlipay() lets the retry succeed.
        download(papers, "模拟卷一");
        click(dialog("需要先付款哦").findViewById(R.id.tvConfime));
        submit(dialog("请输入电子邮箱"), R.id.etAddress, "me@mail.cn");
        waitForToast("支付未完成");
        paidByAlipay();
        download(papers, "模拟卷一");
        click(dialog("需要先付款哦").findViewById(R.id.tvConfime));
        Dialog mail = dialog("请输入电子邮箱");
        assertEquals("me@mail.cn", ((TextView) mail.findViewById(R.id.etAddress)).getText().toString());
        click(mail.findViewById(R.id.tvSubmit));
        waitForToast("请过1分钟查收您的邮箱");
        assertTrue(BackendServer.mail.contains("me@mail.cn: 模拟卷一"));
    }

    @Test
    public void buyAPaperByPostWithCoins() {
        // On the "forVip" channel papers are paid with coins. With no coins, the post form leads
        // to the coin purchase dialog. After giveCoins(10), the paper priced at 10 is bought, and
        // the name and address reach the mail log.
        setChannel("forVip");
        PaperListActivity papers = paperList();
        download(papers, "模拟卷二");
        click(dialog("需要先付款哦").findViewById(R.id.tvConfime));
        Dialog post = dialog("请填写收件人姓名和地址");
        ((TextView) post.findViewById(R.id.etName)).setText("张三");
        submit(post, R.id.etAddress, "北京市海淀区");
        dialog("购买金币个数");
        giveCoins(10);
        download(papers, "模拟卷二");
        click(dialog("需要先付款哦").findViewById(R.id.tvConfime));
        post = dialog("请填写收件人姓名和地址");
        // The post form keeps the address from the first attempt, so submitting without retyping
        // it is enough.
        assertEquals("北京市海淀区", ((TextView) post.findViewById(R.id.etAddress)).getText().toString());
        click(post.findViewById(R.id.tvSubmit));
        waitForToast("购买成功");
        assertTrue(BackendServer.mail.contains("张三 北京市海淀区: 模拟卷二"));
    }

    @Test
    public void findPurchasedPapers() {
        // On the "huawei" channel, 模拟卷一 is bought from the subject screen with the 5 coins given.
        // The bought-papers list then opens it as practice.
        setChannel("huawei");
        tapRow(mainScreen(), R.id.top_gridView, "试卷");
        PaperSubjectActivity subjects = openNext(PaperSubjectActivity.class);
        giveCoins(5);
        download(subjects, "模拟卷一");
        click(dialog("需要先付款哦").findViewById(R.id.tvConfime));
        submit(dialog("请输入电子邮箱"), R.id.etAddress, "coin@mail.cn");
        waitForToast("请过1分钟查收您的邮箱");
        tap(subjects, R.id.hasBuyPaper);
        PaperHasBuyActivity bought = openNext(PaperHasBuyActivity.class);
        tapRow(bought, R.id.listview, "模拟卷一");
        openNext(DoSubjectActivity.class);
    }
}
