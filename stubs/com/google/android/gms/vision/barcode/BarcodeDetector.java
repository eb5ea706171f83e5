// Stand-in for the Mobile Vision client (com.google.android.gms:play-services-vision), whose detector needs
// Google Play services' own module at run time. Only the members called here; it really decodes the formats it
// is built for (EAN-13, EAN-8) from each frame with ZXing (com.google.zxing:core).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeDetector extends Detector<Barcode> {
    private final MultiFormatReader reader = new MultiFormatReader();
    /** The same code keeps its id from frame to frame, so its tracker lives on. */
    private final Map<String, Integer> ids = new HashMap<>();

    private BarcodeDetector(int formats) {
        List<BarcodeFormat> possible = new ArrayList<>();
        if ((formats & Barcode.EAN_13) != 0) possible.add(BarcodeFormat.EAN_13);
        if ((formats & Barcode.EAN_8) != 0) possible.add(BarcodeFormat.EAN_8);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        ByteBuffer buffer = frame.getGrayscaleImageData();
        byte[] data = new byte[buffer.remaining()];
        buffer.duplicate().get(data);
        // a phone held upright sees a level barcode standing in the camera's landscape frame: try it turned too
        for (int turn = 0; turn < 2 && found.size() == 0; turn++) {
            byte[] luminance = turn == 0 ? data : new byte[width * height];
            if (turn == 1) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) luminance[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            int w = turn == 0 ? width : height;
            int h = turn == 0 ? height : width;
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(luminance, w, h, 0, 0, w, h, false))));
                Barcode barcode = new Barcode();
                barcode.displayValue = result.getText();
                ResultPoint[] points = result.getResultPoints();
                barcode.cornerPoints = new Point[points.length];
                for (int i = 0; i < points.length; i++) {
                    int px = (int) points[i].getX();
                    int py = (int) points[i].getY();
                    barcode.cornerPoints[i] = turn == 0 ? new Point(px, py) : new Point(py, height - 1 - px);
                }
                Integer id = ids.get(barcode.displayValue);
                if (id == null) {
                    id = ids.size();
                    ids.put(barcode.displayValue, id);
                }
                found.append(id, barcode);
            } catch (ReaderException e) {
                // no barcode this way round
            } finally {
                reader.reset();
            }
        }
        return found;
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
            // ZXing decodes in this process: no module to load with the context
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
