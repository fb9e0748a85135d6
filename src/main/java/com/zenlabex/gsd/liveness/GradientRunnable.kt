/*
 * Starts a 450 ms animation on the owner's gradient view. When it completes, GradientCompletion
 * runs with the two fragments in swapped order.
 */
package com.zenlabex.gsd.liveness

internal class GradientRunnable(
    private val ownerFragment: LumaLivenessFragment,
    private val otherFragment: LumaLivenessFragment
) : Runnable {
    override fun run() {
        ownerFragment.getGradientView()
            .startAnimation(450L, GradientCompletion(otherFragment, ownerFragment))
    }
}
