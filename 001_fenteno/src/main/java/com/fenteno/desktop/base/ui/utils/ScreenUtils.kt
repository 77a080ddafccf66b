/*
 * Screen queries through JavaFX's Screen API, with a native macOS path for the visible height of
 * the screen holding a given point.
 */
package com.fenteno.desktop.base.ui.utils

import com.sun.jna.Platform
import javafx.geometry.Point2D
import javafx.geometry.Rectangle2D
import javafx.stage.Screen

/**
 * Declared external, so a native library supplying it must already be loaded before
 * getVisibleHeightOfScreen runs on macOS.
 */
external fun getMacOsVisibleFrameHeight(x: Double, y: Double) : Double

fun getVisualBoundsScreen(): Rectangle2D {
    return Screen.getPrimary().visualBounds
}

/**
 * A point on no screen falls back to the primary screen.
 */
fun getCurrentScreenByTopLeftCoordinates(x: Double, y: Double): Screen {
    Screen.getScreens()
        .firstOrNull { it.bounds.contains(Point2D(x, y)) }
        ?.let { return it }

    return Screen.getPrimary()
}

fun getVisibleHeightOfScreen(x: Double, y: Double): Double {
    return if (Platform.isMac()) {
        getMacOsVisibleFrameHeight(x,y)
    } else {
        getCurrentScreenByTopLeftCoordinates(x, y).visualBounds.height
    }
}

fun isPrimaryScreenScaled(): Boolean {
    // Scale 1.25 gives 125 % 10 = 5, which counts as scaled. Scales 1.0, 1.5 and 2.0 leave no
    // remainder and do not.
    return Screen.getPrimary().outputScaleX * 100 % 10 != 0.0
}
