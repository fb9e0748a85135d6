/*
 * Checks how SafeAreaViewShadowNode merges safe-area insets into its own padding or margin, and
 * how EdgeInsetsConverter hands pixel insets to JavaScript in dip. The node gets style values
 * through setPaddings and setMargins, runs its pre-layout step, then receives SafeAreaLocalData
 * whose per-edge InsetMode picks the result. ADDITIVE adds the inset to the style value, MAXIMUM
 * takes the larger of the two, and OFF keeps the style value alone. The getPadding and getMargin
 * indices follow Yoga's order: 0 left, 1 top, 2 right, 3 bottom.
 */
package com.th3rdwave.safeareacontext

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer
import com.facebook.react.uimanager.PixelUtil
import oiad.NativeCore.ns
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class SafeAreaViewShadowNodeTest {

    /**
     * A minimal Dynamic that reports itself as a Number and returns value from asDouble, used as a
     * dip style value.
     */
    private fun number(value: Double) = object : Dynamic {
        override fun getType() = ReadableType.Number
        override fun asDouble() = value
    }

    @Test
    fun insetsJoinPaddingByEdgeModeAndLeaveItWhenTheModeTurnsToMargin() {
        // Under the xhdpi qualifier one dip is 2 px, so each dip style value below doubles.
        val px = PixelUtil.toPixelFromDIP(1f)
        val node = SafeAreaViewShadowNode()
        node.setPaddings(0, number(8.0)) // padding
        node.setPaddings(5, number(2.0)) // paddingTop
        node.setMargins(1, number(3.0)) // marginVertical
        // Runs the node's pre-layout step with only the style values in place, before any inset
        // data is set.
        node.onBeforeLayout(NativeViewHierarchyOptimizer())
        val insets = SafeAreaInsets(24f, 10f, 30f, 40f)

        node.setLocalData(SafeAreaLocalData(insets, EdgeType.PADDING, SafeAreaEdges(InsetMode.ADDITIVE, InsetMode.MAXIMUM, InsetMode.OFF, InsetMode.MAXIMUM)))
        // Insets are top 24, right 10, bottom 30, left 40 px. Top is ADDITIVE: 24 + 2 dip = 24 + 4
        // = 28; right is MAXIMUM: max(10, 16) = 16.
        assertEquals(24f + 2 * px, node.getPadding(1), 0f)
        assertEquals(maxOf(10f, 8 * px), node.getPadding(2), 0f)
        // Bottom is OFF, so only the 8 dip padding remains (16 px); left is MAXIMUM, max(40, 16) =
        // 40.
        assertEquals(8 * px, node.getPadding(3), 0f)
        assertEquals(40f, node.getPadding(0), 0f)

        node.setLocalData(SafeAreaLocalData(insets, EdgeType.MARGIN, SafeAreaEdges(InsetMode.ADDITIVE, InsetMode.OFF, InsetMode.ADDITIVE, InsetMode.OFF)))
        // Once the edge type is MARGIN, the bottom padding reads NaN, Yoga's undefined, instead of
        // the 16 it held.
        assertEquals(Float.NaN, node.getPadding(3), 0f)
        // marginVertical of 3 dip is 6 px, giving 24 + 6 = 30 on top and 30 + 6 = 36 on the
        // bottom; right is OFF with no margin set, so 0.
        assertEquals(24f + 3 * px, node.getMargin(1), 0f)
        assertEquals(30f + 3 * px, node.getMargin(3), 0f)
        assertEquals(0f, node.getMargin(2), 0f)
    }

    @Test
    fun insetsAreHandedToJavaScriptInDip() {
        val px = PixelUtil.toPixelFromDIP(1f)
        val insets = SafeAreaInsets(10 * px, 20 * px, 30 * px, 40 * px)

        // The insets are built as dip times px, so both maps give back the plain dip numbers:
        // Float values from insetsToDipMap and Double values from the writable map, under the keys
        // ns returns.
        assertEquals(mapOf(ns(8363) to 10f, ns(8364) to 20f, ns(8365) to 30f, ns(8366) to 40f), EdgeInsetsConverter.insetsToDipMap(insets))
        assertEquals(mapOf(ns(8369) to 10.0, ns(8370) to 20.0, ns(8371) to 30.0, ns(8372) to 40.0), EdgeInsetsConverter.insetsToWritableMap(insets))
        assertEquals(40f, EdgeInsetsConverter.edgesToDipMap(ScreenInsets(0f, 0f, 0f, 40 * px))[ns(8377)])
    }
}
