/*
 * A fixed 48 by 48 canvas that paints a preview image scaled to fill it, clipped to a rectangle
 * with rounded corners of radius 4. setPreviewImage stores the image and then either repaints the
 * canvas or, when given null, just clears it. draw, the IOnCanvas override, repaints whatever
 * image is currently stored.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filelog.control.previewimage

import com.fenteno.desktop.base.ui.controls.IOnCanvas
import javafx.scene.canvas.Canvas
import javafx.scene.image.Image

class PreviewImage : Canvas(), IOnCanvas {
    private var previewImage: Image? = null
    private val widthPreview = 48.0
    private val heightPreview = 48.0

    init {
        this.width = widthPreview
        this.height = heightPreview
    }

    override fun draw() {
        val gc = graphicsContext2D
        // save and restore bracket the clip, so the rounded clip does not carry over into later
        // drawing on this context.
        gc.save()

        clear()

        clipRoundRect(x = 0.0, y = 0.0, width =  widthPreview, height = heightPreview, radius = 4.0)
        gc.drawImage(previewImage, 0.0, 0.0, widthPreview, heightPreview)
        gc.restore()
    }

    private fun clipRoundRect(x: Double, y: Double, width: Double, height: Double, radius: Double) {
        graphicsContext2D.beginPath()
        // The path starts just past the top-left corner, and each arcTo rounds one corner, going
        // clockwise around the rectangle.
        graphicsContext2D.moveTo(x + radius, y)
        graphicsContext2D.arcTo(x + width, y, x + width, y + height, radius)
        graphicsContext2D.arcTo(x + width, y + height, x, y + height, radius)
        graphicsContext2D.arcTo(x, y + height, x, y, radius)
        graphicsContext2D.arcTo(x, y, x + width, y, radius)
        graphicsContext2D.closePath()
        graphicsContext2D.clip()
    }

    private fun clear() {
        graphicsContext2D.clearRect(0.0,0.0, graphicsContext2D.canvas.width, graphicsContext2D.canvas.height)
    }

    fun setPreviewImage(image: Image?) {
        previewImage = image
        if (image == null) clear()
        else draw()
    }
}
