/*
 * Mutable axis-aligned rectangle stored as two corners, with inclusive hit tests for a point, a
 * single axis, a horizontally widened box and an inscribed circle.
 */
package com.fenteno.desktop.base.ui.utils

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max

data class RectBounds(var x: Double, var y: Double, var maxX: Double, var maxY: Double) {
    fun contains(x: Double, y: Double): Boolean {
        return x >= this.x && x <= maxX && y >= this.y && y <= maxY
    }

    fun contains(x: Double, y: Double, accuracy: Double): Boolean {
        // Accuracy widens only the left and right edges; the vertical test stays exact.
        return x >= this.x - accuracy && x <= maxX + accuracy && y >= this.y && y <= maxY
    }

    /**
     * The radius comes from the width alone. For x=0, maxX=10, y=0, maxY=10 the radius is 5 and
     * the centre is (5,5), so the point (8,9) is 5 away and counts as inside.
     */
    fun containsCircle(x1: Double, y1: Double): Boolean {
        val radius = abs(maxX - x) / 2
        val centerX = max(maxX, x) - radius
        val centerY = max(maxY, y) - radius
        val newX = abs(centerX - x1)
        val newY = abs(centerY - y1)
        val hypot = hypot(newX, newY)
        return radius >= hypot
    }

    fun containsY(y: Double): Boolean {
        return y >= this.y && y <= maxY
    }

    fun containsX(x: Double): Boolean {
        return x >= this.x && x <= maxX
    }

    val width: Double
        get() = maxX - x

    val height: Double
        get() = maxY - y

    fun setBounds(x: Double, y: Double, maxX: Double, maxY: Double) {
        this.x = x
        this.y = y
        this.maxX = maxX
        this.maxY = maxY
    }
}
