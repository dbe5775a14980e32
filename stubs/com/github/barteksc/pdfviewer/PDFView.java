// Stands in for AndroidPdfViewer's PDFView: keeps the file, counts its pages and reports load-complete or page error; it draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    public File file;
    public int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnPageErrorListener onPageError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        /**
         * This runs on the calling thread and counts pages by matching /Type /Page in the raw
         * bytes, so pages held in compressed object streams are not counted. A load failure
         * reaches onPageError here, while the library decodes with Pdfium in the background and
         * reports load failures through its own error listener.
         */
        public void load() {
            PDFView.this.file = file;
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) throw new IOException("not a PDF: " + file);
                Matcher m = Pattern.compile("/Type\\s*/Page\\b").matcher(text);
                int pages = 0;
                while (m.find()) pages++;
                pageCount = pages;
                if (onLoad != null) onLoad.loadComplete(pages);
                if (onPageChange != null) onPageChange.onPageChanged(defaultPage, pages);
            } catch (IOException e) {
                if (onPageError != null) onPageError.onPageError(defaultPage, e);
            }
        }
    }
}
