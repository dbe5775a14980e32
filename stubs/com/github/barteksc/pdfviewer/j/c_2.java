// Stands in for AndroidPdfViewer's OnLoadCompleteListener (c_2).
package com.github.barteksc.pdfviewer.j;

public interface c_2 {
    void loadComplete(int nbPages);
}
