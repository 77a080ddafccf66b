/*
 * Tests points against a circle: the expanded (x−xCenter)²+(y−yCenter)² is compared with radius²,
 * so edge points are counted as inside.
 */
package com.fenteno.desktop.base.ui.controls

import kotlin.math.pow

class RoundBounds(
    val xCenter: Double,
    val yCenter: Double,
    val radius: Double
) {
    fun contains(x: Double, y: Double): Boolean {
        return (x.pow(2.0) - 2.0 * x * xCenter + xCenter.pow(2.0) +
                y.pow(2.0) - 2.0 * y * yCenter + yCenter.pow(2.0)) <= radius.pow(2.0)
    }
}
