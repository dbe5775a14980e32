// Stands in for AndroidPdfViewer's PDFView: keeps the file, counts its pages and reports load-complete or page error; it draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.j.c_2;
import com.github.barteksc.pdfviewer.j.d_2;
import com.github.barteksc.pdfviewer.j.e_2;
import com.github.barteksc.pdfviewer.l.a_2;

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

    // fromFile
    public Configurator a(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private d_2 onPageChange;
        private c_2 onLoad;
        private e_2 onPageError;

        Configurator(File file) {
            this.file = file;
        }

        // defaultPage
        public Configurator a(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator a(d_2 listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator d(boolean swipeHorizontal) {
            return this;
        }

        public Configurator a(boolean annotationRendering) {
            return this;
        }

        public Configurator a(c_2 listener) {
            onLoad = listener;
            return this;
        }

        public Configurator a(a_2 scrollHandle) {
            return this;
        }

        public Configurator c(int spacing) {
            return this;
        }

        public Configurator a(e_2 listener) {
            onPageError = listener;
            return this;
        }

        // load
        public void a() {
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
