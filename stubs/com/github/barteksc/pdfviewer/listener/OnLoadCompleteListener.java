/*
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener of the PDF viewer library
 * (android-pdf-viewer), which no registry here serves: told the page count once a document is loaded.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
