/*
 * Holds the latest Barcode, set from the detector's thread, and draws it on the overlay's canvas,
 * mapping its box from preview-frame pixels to view pixels through the overlay's scale. updateItem
 * swaps the barcode and asks for a redraw. draw reads the field once, so a change in the middle of
 * drawing cannot mix two barcodes.
 */
package com.weldanor.libbarcodereader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.weldanor.libbarcodereader.camera.GraphicOverlay;

/**
 * Draws a found barcode on the overlay: a frame around it and its code, in a colour of its own.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private static final int[] COLORS = {Color.BLUE, Color.CYAN, Color.GREEN};
    private final Paint rectPaint = new Paint();
    private final Paint textPaint = new Paint();
    private volatile Barcode barcode;

    BarcodeGraphic(GraphicOverlay<BarcodeGraphic> overlay) {
        super(overlay);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);
        textPaint.setTextSize(36.0f);
    }

    public void setId(int id) {
        // Colours cycle through the three entries, e.g. id 4 gives 4 % 3 = 1, cyan.
        rectPaint.setColor(COLORS[id % COLORS.length]);
        textPaint.setColor(COLORS[id % COLORS.length]);
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode shown = barcode;
        if (shown == null) return;
        RectF rect = new RectF(shown.getBoundingBox());
        rect.set(translateX(rect.left), translateY(rect.top), translateX(rect.right), translateY(rect.bottom));
        canvas.drawRect(rect, rectPaint);
        // The text baseline sits at the frame's bottom-left corner.
        canvas.drawText(shown.displayValue, rect.left, rect.bottom, textPaint);
    }
}
