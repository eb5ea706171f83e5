// Stand-in for the Mobile Vision client (com.google.android.gms:play-services-vision), whose detector needs
// Google Play services' own module at run time. Only the members called here.
package com.google.android.gms.vision;

public abstract class Tracker<T> {
    public abstract void onNewItem(int id, T item);

    public abstract void onUpdate(Detector.Detections<T> detections, T item);

    public abstract void onMissing(Detector.Detections<T> detections);

    public abstract void onDone();
}
