package com.weldanor.libbarcodereader;

import com.weldanor.libbarcodereader.fragments.BarcodeCaptureFragment;

/**
 * Holds the BarcodeCaptureFragment that receives detected barcodes.
 */
public class ActivitySource {
    /**
     * Must be set before detection starts; trackers call it without a null check.
     */
    public static BarcodeCaptureFragment caller;
}
