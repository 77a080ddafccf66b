/*
 * Stores a window's position and size as doubles, plus maximized and full-screen flags.
 */
package com.fenteno.rda.entities

data class WindowPreferenceEntity(
    val posX: Double,
    val posY: Double,
    val width: Double,
    val height: Double,
    val isMaximized: Boolean,
    val isFullScreen: Boolean
) {

}
