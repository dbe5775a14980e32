// Stands in for AndroidPdfViewer's DefaultScrollHandle; the PDFView stand-in shows no scroll handle.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
