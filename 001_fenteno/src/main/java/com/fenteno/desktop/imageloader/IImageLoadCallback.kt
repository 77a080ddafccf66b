/*
 * Receives an image that may be null, together with a key string that may also be null.
 */
package com.fenteno.desktop.imageloader

import javafx.scene.image.Image

interface IImageLoadCallback {
    fun load(image: Image?, keyCallback: String?)
}
