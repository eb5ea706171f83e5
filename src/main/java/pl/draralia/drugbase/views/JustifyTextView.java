/*
 * Shows justified text by rebuilding a small HTML page on every change. Each setter stores its
 * value and calls show, which writes colour, size, margins and text into one body style and
 * reloads the WebView. Setting several properties reloads the page once per call.
 */
package pl.draralia.drugbase.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Justified text for systems below API 26, whose TextView cannot justify: the text is shown as
 * HTML in a WebView.
 */
public class JustifyTextView extends WebView {
    /**
     * Defaults used until a setter runs: empty text, black, 16 px, zero margins.
     */
    private String text = "";
    private int textColor = Color.BLACK;
    private int textSize = 16;
    private int left, top, right, bottom;

    public JustifyTextView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setText(String text) {
        this.text = text;
        show();
    }

    public void setTextColor(Context context, int colorResId) {
        textColor = ContextCompat.getColor(context, colorResId);
        show();
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        show();
    }

    public void setTextSize(int size) {
        textSize = size;
        show();
    }

    private void show() {
        // Masking with 0xFFFFFF drops the alpha so %06X prints six hex digits, e.g. opaque black
        // 0xFF000000 becomes 000000. Locale.US keeps the numbers in ASCII digits. CSS margin order
        // is top, right, bottom, left, hence the argument order. The text is inserted as it is, so
        // it is read as HTML.
        String html = String.format(Locale.US, "<html><body style=\"text-align:justify;color:#%06X;"
                        + "font-size:%dpx;margin:%dpx %dpx %dpx %dpx\">%s</body></html>",
                textColor & 0xFFFFFF, textSize, top, right, bottom, left, text);
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
