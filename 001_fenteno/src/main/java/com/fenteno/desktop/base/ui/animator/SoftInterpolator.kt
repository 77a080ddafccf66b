package com.fenteno.desktop.base.ui.animator

import javafx.animation.Interpolator

object SoftInterpolator {
    /**
     * Starts and ends slowly, faster in the middle: the cubic curve of CSS "ease".
     */
    val EASE: Interpolator = Interpolator.SPLINE(0.25, 0.1, 0.25, 1.0)
}
