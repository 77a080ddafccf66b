/*
 * Holds an icon's regular image plus optional state images; each getter returns the regular image
 * when its state image is unset.
 */
package com.fenteno.desktop.base.ui.styles.objects

import javafx.scene.image.Image

data class Icon(val name: String, var regular: Image, var hover: Image? = null, var active: Image? = null, var disabled: Image? = null)
{
    fun getHoverImage() = hover ?: regular
    fun getActiveImage() = active ?: regular
    fun getDisabledImage() = disabled ?: regular
}
