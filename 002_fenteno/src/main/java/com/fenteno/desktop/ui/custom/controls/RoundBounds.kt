/*
 * Checks whether a point lies inside or on a circle by comparing the expanded squared distance
 * with radius squared.
 */
package com.fenteno.desktop.ui.custom.controls

import kotlin.math.pow

class RoundBounds(val xCenter: Double, val yCenter: Double, val radius: Double) {
    fun contains(x: Double, y: Double): Boolean{
        return (x.pow(2) - 2*x*xCenter + xCenter.pow(2) + y.pow(2) - 2*y*yCenter + yCenter.pow(2)) <= radius.pow(2)
    }
}
