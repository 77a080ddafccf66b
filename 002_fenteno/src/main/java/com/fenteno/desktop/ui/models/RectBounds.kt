/*
 * Mutable rectangle defined by its minimum corner (x, y) and maximum corner (maxX, maxY). It
 * provides derived width and height, inclusive hit tests against points and against a circle
 * inscribed in it, and in-place reset of all four edges.
 */
package com.fenteno.desktop.ui.models

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max

data class RectBounds(var x: Double, var y: Double, var maxX: Double, var maxY: Double) {
    val width: Double
        get() = maxX - x

    val height: Double
        get() = maxY - y

    operator fun contains(x: Double, y: Double): Boolean {
        return x >= this.x && x <= maxX && y >= this.y && y <= maxY
    }

    /**
     * The accuracy margin widens only the horizontal range; the vertical test is the same as in
     * the plain contains.
     */
    fun contains(x: Double, y: Double, accuracy: Double): Boolean {
        return x >= this.x - accuracy && x <= maxX + accuracy && y >= this.y && y <= maxY
    }

    /**
     * Treats the rectangle as a circle whose radius is half the width, for both centre
     * coordinates. For example, bounds 0,0,10,10 give radius 5 centred at (5,5); point (8,9) lies
     * at distance hypot(3,4) = 5, so it counts as inside.
     */
    fun containsCircle(x1: Double, y1: Double): Boolean {
        val radius: Double = abs(maxX - x) / 2
        val centerX: Double = max(maxX, x) - radius
        val centerY: Double = max(maxY, y) - radius
        // distance between the centre and the point:
        val newX = abs(centerX - x1)
        val newY = abs(centerY - y1)
        val hypotenuse = hypot(newX, newY)
        return radius >= hypotenuse
    }

    fun containsY(y: Double): Boolean = y >= this.y && y <= maxY

    fun containsX(x: Double): Boolean = x >= this.x && x <= maxX

    fun setBounds(x: Double, y: Double, maxX: Double, maxY: Double) {
        this.x = x
        this.y = y
        this.maxX = maxX
        this.maxY = maxY
    }
}
