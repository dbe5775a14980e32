// Stands in for AndroidPdfViewer's OnPageErrorListener.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
