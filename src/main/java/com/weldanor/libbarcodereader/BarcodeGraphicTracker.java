package com.weldanor.libbarcodereader;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.weldanor.libbarcodereader.camera.GraphicOverlay;

/**
 * Generic tracker which is used for tracking or reading a barcode (and can really be used for
 * any type of item).  This is used to receive newly detected items, add a graphical representation
 * to an overlay, update the graphics as the item changes, and remove the graphics when the item
 * goes away.
 */
class BarcodeGraphicTracker extends Tracker<Barcode> {
    /**
     * Either field may be null; every use below is guarded.
     */
    private GraphicOverlay<BarcodeGraphic> mOverlay;
    private BarcodeGraphic mGraphic;

    BarcodeGraphicTracker( GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic ) {
        mOverlay = overlay;
        mGraphic = graphic;
    }

    /**
     * Start tracking the detected item instance within the item overlay.
     */
    @Override
    public void onNewItem( int id, Barcode item ) {
        if ( mGraphic != null ) {
            mGraphic.setId(id);
        }
        // Every new barcode goes straight to the capture fragment. This throws if
        // ActivitySource.caller was never set.
        ActivitySource.caller.onTap( item, true );
    }

    /**
     * Update the position/characteristics of the item within the overlay.
     */
    @Override
    public void onUpdate( Detector.Detections<Barcode> detectionResults, Barcode item ) {
        if (mOverlay != null) {
            // Re-added on each update because onMissing removes it while the barcode is briefly
            // lost.
            mOverlay.add(mGraphic);
        }
        if ( mGraphic != null ) {
            mGraphic.updateItem( item );
        }
    }

    /**
     * Hide the graphic when the corresponding object was not detected.  This can happen for
     * intermediate frames temporarily, for example if the object was momentarily blocked from
     * view.
     */
    @Override
    public void onMissing( Detector.Detections<Barcode> detectionResults ) {
        if ( mOverlay != null ) {
            // Only the graphic is removed; the tracker stays alive, so a later onUpdate restores
            // it.
            mOverlay.remove(mGraphic);
        }
    }

    /**
     * Called when the item is assumed to be gone for good. Remove the graphic annotation from
     * the overlay.
     */
    @Override
    public void onDone() {
        if ( mOverlay != null ) {
            mOverlay.remove(mGraphic);
        }
    }
}
