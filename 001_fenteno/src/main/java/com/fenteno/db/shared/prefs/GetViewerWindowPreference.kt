/*
 * Carries the same six fields with viewer-prefixed names, so a separate data class keeps its
 * equality and copy independent.
 */
package com.fenteno.db.shared.prefs

data class GetViewerWindowPreference(
    val viewerPosX: Double,
    val viewerPosY: Double,
    val viewerWidth: Double,
    val viewerHeight: Double,
    val viewerIsMaximized: Boolean,
    val viewerIsFullScreen: Boolean
)
