// Stands in for AndroidPdfViewer's DefaultScrollHandle (a_2); the PDFView stand-in shows no scroll handle.
package com.github.barteksc.pdfviewer.l;

import android.content.Context;

public class a_2 {
    public a_2(Context context) {
    }
}
