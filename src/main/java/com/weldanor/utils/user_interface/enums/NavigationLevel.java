package com.weldanor.utils.user_interface.enums;

/**
 * Depth of a screen in NavigateActivity. FIRST screens start a new back stack; deeper ones are
 * stacked above it, and navigating to a level closes every open screen at that depth or deeper.
 * The full-screen levels are meant to fill the window; with the single screen area of
 * NavigateActivity they are placed like their depth.
 */
public enum NavigationLevel {
    FIRST(1),
    SECOND(2),
    THIRD(3),
    THIRD_FULL_SCREEN(3),
    FOURTH_FULL_SCREEN(4);

    private final int depth;

    NavigationLevel(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }
}
