/*
 * Declares image loading that delivers its result through an ImageLoadCallback, not a return
 * value.
 */
package com.fenteno.desktop.base.ui.controls

interface IImageLoader
{
    fun get(key: String?, url: String, rect: Double = 128.0, cropped: Boolean, weakCache: Boolean, loadOriginal: Boolean, imageLoadCallback: ImageLoadCallback)
}
