/*
 * Holds the sizes and callbacks used to draw a custom window decoration. Each size is kept
 * unscaled in an AtomicInteger and the scale in an AtomicReference, so threads can read and write
 * them without locks. Each *Scaled property multiplies its stored value by the current scale on
 * read and truncates the result to Int. Its setter stores the given value unchanged. The @JvmName
 * annotations give the setters Java names without the Scaled suffix.
 */
package com.fenteno.rda.utils.platform.windows.customdecoration

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class CustomDecorationParameters{
    /**
     * Starts at 1.0, so every scaled getter returns the raw value until scaleFactor is set.
     */
    val scale = AtomicReference<Double>(1.0)

    // Sizes are stored unscaled; the *Scaled getters multiply them by the current scale.
    val titleBarHeight = AtomicInteger(27)
    val controlBoxWidth = AtomicInteger(150)
    val iconWidth = AtomicInteger(0)

    val extraLeftReservedWidth = AtomicInteger(0)
    val extraRightReservedWidth = AtomicInteger(0)
    val maximizedWindowFrameThickness = AtomicInteger(1)
    val frameResizeBorderThickness = AtomicInteger(4)
    val frameBorderThickness = AtomicInteger(1)
    val closeButtonWidth = AtomicInteger(46)
    val maxButtonWidth = AtomicInteger(46)
    val minButtonWidth = AtomicInteger(46)

    /**
     * Optional callbacks that stay null until assigned; this class only stores them and never
     * invokes them.
     */
    var hitTestResult: ((result: Int) -> Unit)? = null
    var isFullScreenViewer: (() -> Boolean)? = null
    var isShowTabPanelViewer: (() -> Boolean)? = null
    var exitFullScreenViewer: (() -> Unit)? = null

    /**
     * With the default of 150 and a scale of 1.25, the getter returns 187 because 187.5 is
     * truncated.
     */
    var controlBoxWidthScaled: Int
        get() = (controlBoxWidth.get() * scale.get()).toInt()
        /**
         * The setter takes an unscaled value: after setting 100, a read at scale 2.0 returns 200.
         */
        @JvmName("setControlBoxWidth")
        set(value) {
            controlBoxWidth.set(value)
        }

    var iconWidthScaled: Int
        get() = (iconWidth.get() * scale.get()).toInt()
        @JvmName("setIconWidth")
        set(value) {
            iconWidth.set(value)
        }

    var extraLeftReservedWidthScaled: Int
        get() = (extraLeftReservedWidth.get() * scale.get()).toInt()
        @JvmName("setExtraLeftReservedWidth")
        set(value) {
            extraLeftReservedWidth.set(value)
        }

    var extraRightReservedWidthScaled: Int
        get() = (extraRightReservedWidth.get() * scale.get()).toInt()
        @JvmName("setExtraRightReservedWidth")
        set(value) {
            extraRightReservedWidth.set(value)
        }

    var maximizedWindowFrameThicknessScaled: Int
        get() = (maximizedWindowFrameThickness.get() * scale.get()).toInt()
        @JvmName("setMaximizedWindowFrameThickness")
        set(value) {
            maximizedWindowFrameThickness.set(value)
        }

    /**
     * The default of 27 at scale 1.5 gives 40.5, which is read as 40.
     */
    var titleBarHeightScaled: Int
        get() = (titleBarHeight.get() * scale.get()).toInt()
        @JvmName("setTitleBarHeight")
        set(value) {
            titleBarHeight.set(value)
        }

    var frameResizeBorderThicknessScaled: Int
        get() = (frameResizeBorderThickness.get() * scale.get()).toInt()
        @JvmName("setFrameResizeBorderThickness")
        set(value) {
            frameResizeBorderThickness.set(value)
        }

    var frameBorderThicknessScaled: Int
        get() = (frameBorderThickness.get() * scale.get()).toInt()
        @JvmName("setFrameBorderThickness")
        set(value) {
            frameBorderThickness.set(value)
        }

    /**
     * A new scale takes effect on the next read of every *Scaled getter, since none of them caches
     * its result.
     */
    var scaleFactor: Double
        get() = scale.get()
        @JvmName("setScale")
        set(value) { scale.set(value) }

    /**
     * toInt() on the AtomicInteger reads its current value, just as get() does in the other
     * getters.
     */
    var closeButtonWidthScaled: Int
        get() = (closeButtonWidth.toInt() * scale.get()).toInt()
        @JvmName("setCloseButtonWidth")
        set(value) {
            closeButtonWidth.set(value)
        }
    var maxButtonWidthScaled: Int
        get() = (maxButtonWidth.toInt() * scale.get()).toInt()
        @JvmName("setMaxButtonWidth")
        set(value) {
            maxButtonWidth.set(value)
        }
    var minButtonWidthScaled: Int
        get() = (minButtonWidth.toInt() * scale.get()).toInt()
        @JvmName("setMinButtonWidth")
        set(value) {
            minButtonWidth.set(value)
        }
}
