// Stand-in for the members that the program's fork of Flowless adds to VirtualFlow
// (addUnderHand, reflectLastKnownPos, hasFocus); the fork cannot be had, so these are built on
// stock Flowless's public API.
package org.fxmisc.flowless

import com.fenteno.desktop.core.data.enums.ScrollDirection
import kotlin.math.abs

/**
 * Scrolls the flow by the size of [delta]; [direction] gives the sign (UP scrolls by a negative
 * amount).
 */
fun VirtualFlow<*, *>.addUnderHand(delta: Double, direction: ScrollDirection) {
    scrollYBy(if (direction == ScrollDirection.UP) -abs(delta) else abs(delta))
}

/**
 * Lays the flow out again at the position it last held, so its cells and the bars follow it.
 */
fun VirtualFlow<*, *>.reflectLastKnownPos() {
    requestLayout()
}

/**
 * The chat's own focus flag, kept in the flow's properties.
 */
var VirtualFlow<*, *>.hasFocus: Boolean
    get() = properties[HAS_FOCUS_KEY] == true
    set(value) {
        properties[HAS_FOCUS_KEY] = value
    }

private const val HAS_FOCUS_KEY = "flowless.hasFocus"
