package com.th3rdwave.safeareacontext

/** Insets in pixels. */
data class SafeAreaInsets(val top: Float, val right: Float, val bottom: Float, val left: Float)

/** Screen edge insets in pixels. */
data class ScreenInsets(val top: Float, val right: Float, val bottom: Float, val left: Float)

/** Whether the insets go to padding or to margin. */
enum class EdgeType { PADDING, MARGIN }

/** How one edge's inset combines with its style value. */
enum class InsetMode { OFF, ADDITIVE, MAXIMUM }

/** The inset mode of each edge. */
data class SafeAreaEdges(val top: InsetMode, val right: InsetMode, val bottom: InsetMode, val left: InsetMode)

/** What a safe-area view hands to its shadow node. */
data class SafeAreaLocalData(val insets: SafeAreaInsets, val mode: EdgeType, val edges: SafeAreaEdges)
