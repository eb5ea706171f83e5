// Stand-in for the Mobile Vision client (com.google.android.gms:play-services-vision), whose detector needs
// Google Play services' own module at run time. Only the members called here: one tracker per item id.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MultiProcessor<T> implements Detector.Processor<T> {
    /** Frames an item may be missing before its tracker is done. */
    private static final int MAX_GAP_FRAMES = 3;
    private final Factory<T> factory;
    private final Map<Integer, Tracker<T>> trackers = new TreeMap<>();
    private final Map<Integer, Integer> gaps = new TreeMap<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public synchronized void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(item);
                trackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            gaps.put(id, 0);
            tracker.onUpdate(detections, item);
        }
        Iterator<Map.Entry<Integer, Tracker<T>>> it = trackers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Tracker<T>> e = it.next();
            if (items.get(e.getKey()) != null) continue;
            int gap = gaps.get(e.getKey()) + 1;
            gaps.put(e.getKey(), gap);
            if (gap > MAX_GAP_FRAMES) {
                e.getValue().onDone();
                gaps.remove(e.getKey());
                it.remove();
            } else {
                e.getValue().onMissing(detections);
            }
        }
    }

    @Override
    public synchronized void release() {
        for (Tracker<T> tracker : trackers.values()) {
            tracker.onDone();
        }
        trackers.clear();
        gaps.clear();
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }
}
