/*
 * Bundles an icon's regular image with optional hover, active and disabled images; each getter
 * falls back to regular when its image is null.
 */
package com.fenteno.desktop.style.objects

import javafx.scene.image.Image

data class Icon(
    val name: String,
    var regular: Image,
    var hover: Image? = null,
    var active: Image? = null,
    var disabled: Image? = null
)
{
    val hoverImage: Image
        get() = hover ?: regular

    val activeImage: Image
        get() = active ?: regular

    val disabledImage: Image
        get() = disabled ?: regular
}
