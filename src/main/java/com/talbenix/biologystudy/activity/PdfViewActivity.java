/*
 * Downloads a PDF from the intent extra "URL" into a fixed temp file in the cache directory, then
 * shows it in a PDFView. The viewer scrolls vertically, has a scroll handle and puts 10 units of
 * spacing between pages. Download callbacks are posted to the main-thread handler before they
 * touch the toast or the viewer. onDestroy deletes the temp file. The page, load and error
 * listener methods exist so that this activity can be passed to the viewer builder; they do
 * nothing.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.DownloadUtil;

import java.io.File;

@Keep
public class PdfViewActivity extends BaseActivity implements OnPageChangeListener,
        OnLoadCompleteListener, OnPageErrorListener {
    private Runnable advertRunnable;
    private PDFView pdfView;
    private String filePath;
    /**
     * Created on the main thread, so runnables posted from the download callbacks run on the main
     * thread.
     */
    private Handler handler = new Handler();
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        pdfView = findViewById(R.id.pdfView);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every instance uses this same path inside the cache directory, and onDestroy deletes it.
        filePath=new File(getCacheDir(), "temp.pdf").getPath();
        AppUtils.showToast("正在加载中，请稍后");
        // If the intent has no "URL" extra, getStringExtra returns null, and that null is what is
        // passed to the download.
        DownloadUtil.download(getIntent().getStringExtra("URL"), filePath,new DownloadUtil.DownloadCallback() {
            @Override
            public void onFailure(String result) {
                // The callbacks run on the download's thread; the toast and the viewer belong on
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast("加载失败，请联系客服");
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                //得到的本地文件
                final File file = new File(result);
                // The result string is treated as the local path of the downloaded file and handed
                // to the viewer on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        displayFromFile(file);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    private void displayFromFile(File file) {
        try{
            // defaultPage(0) opens at the first page, and swipeHorizontal(false) keeps the pages
            // scrolling vertically.
            pdfView.fromFile(file)
                    .defaultPage(0)
                    .onPageChange(this)
                    .swipeHorizontal(false).enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10)
                    .onPageError(this)
                    .load();
        }catch (Exception e){
            // Exceptions thrown while building or loading the viewer get the same failure toast as
            // a failed download.
            e.printStackTrace();
            AppUtils.showToast("加载失败，请联系客服");
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // File.delete returns false instead of throwing when the file is absent, for example
            // when the download never finished.
            new File(filePath).delete();
        }catch (Exception e){

        }

    }
}
