/*
 * Adapts a Kotlin lambda to IImageLoadCallback, so each load call passes its image and key on to
 * the lambda unchanged.
 */
package com.fenteno.desktop.imageloader

import javafx.scene.image.Image

class ImageLoadCallback(
    private val loadFinish: (image: Image?, keyCallback: String?) -> Unit
) : IImageLoadCallback {

    override fun load(image: Image?, keyCallback: String?) {
        loadFinish(image, keyCallback)
    }

}
