package com.facebook.react.uimanager;

/** Stand-in for React Native's ViewProps: the spacing type of each padding or margin prop index. */
public final class ViewProps {
    // Spacing types: LEFT 0, TOP 1, RIGHT 2, BOTTOM 3, START 4, END 5, HORIZONTAL 6, VERTICAL 7, ALL 8.
    public static final int[] PADDING_MARGIN_SPACING_TYPES = {8, 7, 6, 4, 5, 1, 3, 0, 2};

    private ViewProps() {
    }
}
