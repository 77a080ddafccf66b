/*
 * Draws the result of an image load into a square area of side rect and stores the image in a
 * shared reference that other holders of the same Ref can read.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controls

import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.Image

import kotlin.jvm.internal.Ref

class SideImageLoadCallback(
        private val img: Ref.ObjectRef<Image?>,
        private val graphicsContext: GraphicsContext,
        private val rect: Double
) : ImageLoadCallback {

    override fun load(image: Image?, keyCallback: String?) {
        if (image != null) {
            img.element = image
            // Clearing first removes any earlier image or placeholder; the new image is drawn
            // unscaled from the corner.
            graphicsContext.clearRect(0.0, 0.0, rect, rect)
            graphicsContext.drawImage(img.element, 0.0, 0.0)
        } else {
            // A null image clears the reference and paints a pale blue square with the camera icon
            // at 11,12, sized 18 by 14.
            img.element = null
            graphicsContext.clearRect(0.0, 0.0, rect, rect)
            graphicsContext.fill = Colors.BLUE_PALE
            graphicsContext.fillRect(0.0, 0.0, rect, rect)
            graphicsContext.drawImage(
                    Icons.get("camera")?.regular,
                    11.0,
                    12.0,
                    18.0,
                    14.0
            )
        }
    }
}
