// Stand-in for the Mobile Vision client (com.google.android.gms:play-services-vision), whose detector needs
// Google Play services' own module at run time. Only the members called here: a camera frame in NV21.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    private final Metadata metadata = new Metadata();
    private ByteBuffer data;

    public Metadata getMetadata() {
        return metadata;
    }

    /** The NV21 data, whose first width x height bytes are the luminance plane. */
    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public static class Metadata {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
