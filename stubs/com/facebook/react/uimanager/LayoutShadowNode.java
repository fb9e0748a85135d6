package com.facebook.react.uimanager;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableType;

import java.util.Arrays;

/**
 * Stand-in for React Native's LayoutShadowNode. It keeps the padding and margin of each spacing
 * type, where the real node hands them to the layout engine.
 */
public class LayoutShadowNode {
    private final float[] padding = new float[9];
    private final float[] margin = new float[9];
    private boolean updated;

    public LayoutShadowNode() {
        Arrays.fill(padding, Float.NaN);
        Arrays.fill(margin, Float.NaN);
    }

    public void setPadding(int spacingType, float value) {
        padding[spacingType] = value;
    }

    public void setMargin(int spacingType, float value) {
        margin[spacingType] = value;
    }

    public float getPadding(int spacingType) {
        return padding[spacingType];
    }

    public float getMargin(int spacingType) {
        return margin[spacingType];
    }

    public void setPaddings(int index, Dynamic value) {
        setPadding(ViewProps.PADDING_MARGIN_SPACING_TYPES[index], toPixel(value));
    }

    public void setMargins(int index, Dynamic value) {
        setMargin(ViewProps.PADDING_MARGIN_SPACING_TYPES[index], toPixel(value));
    }

    /**
     * Only numbers are converted; React Native also takes percent strings and a margin of auto,
     * which give NaN here.
     */
    private static float toPixel(Dynamic value) {
        return value.getType() == ReadableType.Number ? PixelUtil.toPixelFromDIP((float) value.asDouble()) : Float.NaN;
    }

    /**
     * Only sets a flag; React Native's also marks each parent updated.
     */
    public void markUpdated() {
        updated = true;
    }

    public boolean hasUpdates() {
        return updated;
    }

    public void onBeforeLayout(NativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
    }

    public void setLocalData(Object data) {
    }
}
