/*
 * Positions JavaFX stages relative to screens. It centers a stage on the primary screen's visual
 * bounds, finds the screen containing a point, and reads the visible height, which on macOS comes
 * from a native function.
 */
package com.fenteno.desktop.base.utils

import com.sun.jna.Platform
import javafx.geometry.Point2D
import javafx.geometry.Rectangle2D
import javafx.stage.Screen

fun getScreenCoordinatesToCenterStage(
        stageWidth: Double,
        stageHeight: Double
): Pair<Double, Double> {
    val visualBounds = getVisualBoundsScreen()

    val x = visualBounds.minX + (visualBounds.width - stageWidth) * 0.5F
    // The stage is centered horizontally, and a third of the free height is left above it; for
    // example, a height of 900 and a stage of 300 give y = minY + 200.
    val y = visualBounds.minY + (visualBounds.height - stageHeight) * 0.33333334F

    return x to y
}

fun getVisualBoundsScreen(): Rectangle2D {
    return Screen.getPrimary().visualBounds
}

fun getCurrentScreenByTopLeftCoordinates(x: Double, y: Double): Screen {
    val screens = Screen.getScreens()
    // A point that lies on no screen falls back to the primary screen.
    return screens.firstOrNull { screen -> screen.bounds.contains(Point2D(x, y)) }
            ?: Screen.getPrimary()
}

fun getVisibleHeightOfScreen(x: Double, y: Double): Double {
    return if (Platform.isMac()) {
        getMacOsVisibleFrameHeight(x, y)
    } else {
        getCurrentScreenByTopLeftCoordinates(x, y).bounds.height
    }
}

external fun getMacOsVisibleFrameHeight(x: Double, y: Double): Double
