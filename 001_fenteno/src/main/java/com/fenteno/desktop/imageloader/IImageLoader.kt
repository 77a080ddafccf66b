/*
 * Declares image loading in three forms: two deliver the result through an IImageLoadCallback, and
 * one returns the Image directly.
 */
package com.fenteno.desktop.imageloader

import javafx.scene.image.Image

interface IImageLoader {

    fun get(
        key: String?,
        url: String,
        w: Double = 128.0,
        h: Double = 128.0,
        cropped: Boolean,
        weakCache: Boolean,
        loadOriginal: Boolean,
        imageLoadCallback: IImageLoadCallback,
        filePath: String = ""
    )

    fun get(
        key: String?,
        url: String,
        rect: Double = 128.0,
        cropped: Boolean,
        weakCache: Boolean,
        loadOriginal: Boolean,
        imageLoadCallback: IImageLoadCallback
    )

    /**
     * Unlike the other two, this form returns the image instead of calling back, and takes no key,
     * crop or cache flags.
     */
    fun get(
        url: String,
        w: Double = 128.0,
        h: Double = 128.0
    ): Image?

}
