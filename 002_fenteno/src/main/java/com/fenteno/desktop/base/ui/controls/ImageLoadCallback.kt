/*
 * Receives a loaded image, which may be null, along with a nullable key.
 */
package com.fenteno.desktop.base.ui.controls

import javafx.scene.image.Image

interface ImageLoadCallback
{
    fun load(image: Image?, keyCallback: String?)
}
