// Stands in for AndroidPdfViewer's OnPageChangeListener (d_2).
package com.github.barteksc.pdfviewer.j;

public interface d_2 {
    void onPageChanged(int page, int pageCount);
}
