/*
 * Shows an optional image scaled into a fixed 48x48 canvas and clipped to a rectangle with 4-pixel
 * rounded corners. setPreviewImage stores the image, then clears the canvas for null or redraws it
 * otherwise.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filelog.control.previewimage

import com.fenteno.desktop.base.ui.controls.IOnCanvas

import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.Image

class PreviewImage : Canvas(), IOnCanvas {
    private var previewImage: Image? = null

    private val widthPreview: Double = 48.0
    private val heightPreview: Double = 48.0

    init {
        width = widthPreview
        height = heightPreview
    }
    override fun draw() {
        val g: GraphicsContext = graphicsContext2D
        // The clip set below stays in the graphics state until restore, so save and restore keep
        // the clip from building up over repeated draws.
        g.save()

        clear()

        clipRoundRect(0.0, 0.0, widthPreview, heightPreview, 4.0);

        g.drawImage(previewImage, 0.0, 0.0, widthPreview, heightPreview)

        g.restore()
    }

    private fun clipRoundRect(x: Double, y: Double, width: Double, height: Double, radius: Double) {
        graphicsContext2D.beginPath();
        graphicsContext2D.moveTo(x + radius, y);
        // Each arcTo rounds one corner, going clockwise from the top edge.
        graphicsContext2D.arcTo(x + width, y, x + width, y + height, radius);
        graphicsContext2D.arcTo(x + width, y + height, x, y + height, radius);
        graphicsContext2D.arcTo(x, y + height, x, y, radius);
        graphicsContext2D.arcTo(x, y, x + width, y, radius);
        graphicsContext2D.closePath();
        graphicsContext2D.clip();
    }

    private fun clear() {
        graphicsContext2D.clearRect(0.0, 0.0, graphicsContext2D.canvas.width, graphicsContext2D.canvas.height)
    }

    fun setPreviewImage(image: Image?) {
        previewImage = image
        // A null image only clears the canvas; it is not drawn again.
        if (image == null){
            clear()
        }else{
            draw()
        }
    }
}
