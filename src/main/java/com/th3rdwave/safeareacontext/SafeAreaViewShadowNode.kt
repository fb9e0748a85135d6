/*
 * Yoga shadow node that merges a view's style padding or margin with system insets before layout.
 * setPaddings and setMargins record raw style values per spacing type, using NaN when unset, and
 * mark spacing dirty. setLocalData stores the insets, per-edge modes and target property, then
 * recomputes at once, while onBeforeLayout recomputes only when dirty. updateSpacing resolves the
 * style cascade and converts it to pixels. It then combines each side with its inset and writes
 * the result through the superclass setters.
 */
package com.th3rdwave.safeareacontext

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.ViewProps
import com.facebook.react.uimanager.annotations.ReactPropGroup
import kotlin.math.max

class SafeAreaViewShadowNode : LayoutShadowNode() {
    /**
     * Indexed by spacing type (0 left, 1 top, 2 right, 3 bottom, 6 horizontal, 7 vertical, 8 all),
     * in DIP as given by JavaScript. NaN means the style did not set that type.
     */
    private val paddingValues = FloatArray(ViewProps.PADDING_MARGIN_SPACING_TYPES.size) { _ -> Float.NaN }
    private val marginValues = FloatArray(ViewProps.PADDING_MARGIN_SPACING_TYPES.size) { _ -> Float.NaN }

    /**
     * Stays null until the first setLocalData, and updateSpacing does nothing while it is null.
     */
    private var localData: SafeAreaLocalData? = null
    private var spacingDirty: Boolean = false

    private fun updateSpacing() {
        val localData: SafeAreaLocalData = this.localData ?: return

        val spacingValues = if (localData.mode == EdgeType.PADDING) {
            this.paddingValues
        } else {
            this.marginValues
        }

        // Cascade example: padding 10, paddingVertical 4 and paddingTop 8 give top 8, bottom 4,
        // and left and right 10. An unset "all" counts as 0.
        var all = spacingValues[8]
        if (all.isNaN()) {
            all = 0f
        }

        var top = all
        var right = all
        var bottom = all
        var left = all

        // Vertical spacing applies to top and bottom
        if (!spacingValues[7].isNaN()) {
            top = spacingValues[7]
            bottom = top
        }

        // Horizontal spacing applies to right and left
        if (!spacingValues[6].isNaN()) {
            right = spacingValues[6]
            left = right
        }

        if (!spacingValues[1].isNaN()) {
            top = spacingValues[1]
        }
        if (!spacingValues[2].isNaN()) {
            right = spacingValues[2]
        }
        if (!spacingValues[3].isNaN()) {
            bottom = spacingValues[3]
        }
        if (!spacingValues[0].isNaN()) {
            left = spacingValues[0]
        }

        // Style values are DIP while insets are pixels, so the sides are converted before
        // combining; at density 2, a top of 8 becomes 16.
        top = PixelUtil.toPixelFromDIP(top)
        right = PixelUtil.toPixelFromDIP(right)
        bottom = PixelUtil.toPixelFromDIP(bottom)
        left = PixelUtil.toPixelFromDIP(left)

        val edges = localData.edges
        val insets = localData.insets

        if (localData.mode == EdgeType.PADDING) {
            super.setPadding(1, resolveInset(edges.top, insets.top, top))
            super.setPadding(2, resolveInset(edges.right, insets.right, right))
            super.setPadding(3, resolveInset(edges.bottom, insets.bottom, bottom))
            super.setPadding(0, resolveInset(edges.left, insets.left, left))
        } else {
            super.setMargin(1, resolveInset(edges.top, insets.top, top))
            super.setMargin(2, resolveInset(edges.right, insets.right, right))
            super.setMargin(3, resolveInset(edges.bottom, insets.bottom, bottom))
            super.setMargin(0, resolveInset(edges.left, insets.left, left))
        }
    }

    /**
     * With inset 48 and style 16, OFF gives 16 and MAXIMUM gives 48. Every other mode adds them,
     * giving 64.
     */
    fun resolveInset(mode: InsetMode, inset: Float, styleValue: Float): Float {
        return when (mode) {
            InsetMode.OFF -> styleValue
            InsetMode.MAXIMUM -> max(inset, styleValue)
            else -> inset + styleValue
        }
    }

    /**
     * Writes the stored style values back for the four sides of the given property, dropping any
     * inset contribution. It then flags the node for layout again.
     */
    fun resetInsets(edgeType: EdgeType) {
        if (edgeType == EdgeType.PADDING) {
            super.setPadding(1, this.paddingValues[1])
            super.setPadding(2, this.paddingValues[2])
            super.setPadding(3, this.paddingValues[3])
            super.setPadding(0, this.paddingValues[0])
        } else {
            super.setMargin(1, this.marginValues[1])
            super.setMargin(2, this.marginValues[2])
            super.setMargin(3, this.marginValues[3])
            super.setMargin(0, this.marginValues[0])
        }
        markUpdated()
    }

    override fun onBeforeLayout(nativeViewHierarchyOptimizer: NativeViewHierarchyOptimizer) {
        // Only style changes set the flag, so a layout pass with no new padding or margin skips
        // the recomputation.
        if (!this.spacingDirty) {
            return
        }

        this.spacingDirty = false
        updateSpacing()
    }

    override fun setLocalData(data: Any) {
        if (data !is SafeAreaLocalData) {
            return
        }

        // When insets move between padding and margin, the old property is restored first so
        // insets do not stay applied to both.
        if (this.localData != null && this.localData!!.mode != data.mode) {
            resetInsets(this.localData!!.mode)
        }

        this.localData = data

        // Cleared because spacing is recomputed right away from the new data.
        spacingDirty = false
        updateSpacing()
    }

    @ReactPropGroup(names = arrayOf("margin", "marginVertical", "marginHorizontal", "marginStart", "marginEnd", "marginTop", "marginBottom", "marginLeft", "marginRight"))
    override fun setMargins(index: Int, value: Dynamic) {
        // The prop index is mapped to its spacing type because updateSpacing reads values by type.
        val type = ViewProps.PADDING_MARGIN_SPACING_TYPES[index]
        // Non-numeric values such as null are stored as NaN, meaning not set, while super still
        // receives the original value.
        this.marginValues[type] = if (value.getType() === ReadableType.Number) {
            value.asDouble().toFloat()
        } else {
            Float.NaN
        }
        super.setMargins(index, value)
        // Without this flag, the base class's value would lay out without the inset until new
        // local data arrived.
        spacingDirty = true
    }

    @ReactPropGroup(names = arrayOf("padding", "paddingVertical", "paddingHorizontal", "paddingStart", "paddingEnd", "paddingTop", "paddingBottom", "paddingLeft", "paddingRight"))
    override fun setPaddings(index: Int, value: Dynamic) {
        val type = ViewProps.PADDING_MARGIN_SPACING_TYPES[index]
        this.paddingValues[type] = if (value.getType() === ReadableType.Number) {
            value.asDouble().toFloat()
        } else {
            Float.NaN
        }
        super.setPaddings(index, value)
        spacingDirty = true
    }
}
