/*
 * Pairs a cursor image, which may be null, with its hotspot coordinates.
 */
package com.fenteno.rda.core.data.models

import javafx.scene.image.Image

data class CursorImageData(
    val image: Image?,
    val hotspotX: Int,
    val hotspotY: Int,
)
