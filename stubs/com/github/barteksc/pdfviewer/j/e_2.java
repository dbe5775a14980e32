// Stands in for AndroidPdfViewer's OnPageErrorListener (e_2).
package com.github.barteksc.pdfviewer.j;

public interface e_2 {
    void onPageError(int page, Throwable t);
}
