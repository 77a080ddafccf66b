/*
 * Bundles four Double position and size values with two Boolean flags into one immutable value,
 * compared field by field.
 */
package com.fenteno.db.shared.prefs

data class GetFMWindowPreference(
    val fmPosX: Double,
    val fmPosY: Double,
    val fmWidth: Double,
    val fmHeight: Double,
    val fmIsMaximized: Boolean,
    val fmIsFullScreen: Boolean
)
