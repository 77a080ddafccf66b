/*
 * Builds a scaled preview image for one image file. getImage reads the file's pixel size,
 * correctPreviewSizes fits that size into the bounds held in the size fields, and the image is
 * then loaded at the fitted size. As a side effect, loading stores the fitted size in
 * computedWidth and computedHeight, so callers should read those fields only after getImage has
 * run. Any failure is logged, and the preview is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.processing

import com.fenteno.desktop.base.ui.stages.models.CroppedImageRect
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.getImageFileInfo

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

import javafx.scene.image.Image
import javafx.scene.image.WritableImage

import javax.imageio.ImageIO

class PreviewProcessing(private val fileImage: File, private val needCenterCrop: Boolean = false) {
    /**
     * The preview size is kept within these bounds: 50 to 288 on each side.
     */
    val minPictureHeight = 50.0
    val minPictureWidth = 50.0
    val maxPictureWidth = 288.0
    val maxPictureHeight = 288.0

    private var image: Image? = null

    /**
     * These stay 0.0 until a preview has been computed, and keep 0.0 if reading the file fails
     * before the sizes are set.
     */
    var computedWidth: Double = 0.0
    var computedHeight: Double = 0.0

    companion object {
        private const val TAG = "PreviewProcessing"
    }

    /**
     * Returns the held image if there is one; otherwise it reads and scales the file again.
     */
    fun getImage(): Image? {
        val preview = image ?: getPreviewFromFile()


        return preview
    }

    /**
     * Returns (width, height) for the preview. Both branch tests look at the original size, not at
     * the value already adjusted. When one side is clamped, the aspect ratio is no longer kept.
     */
    private fun correctPreviewSizes(previewWidth: Double, previewHeight: Double): Pair<Double, Double> {
        var computedWidth = previewWidth
        var computedHeight = previewHeight

        // An image that is too small is scaled up until its shorter side reaches 50. For example,
        // 20x10 has a ratio of 2 > 1, so height becomes 50 and width becomes 100. It is not too
        // large, so the result is (100, 50).
        if (previewWidth < minPictureWidth || previewHeight < minPictureHeight) {
            val previewAspectRatio = previewWidth / previewHeight
            val minSizesAspectRatio = minPictureWidth / minPictureHeight

            if (previewAspectRatio > minSizesAspectRatio) {
                computedHeight = minPictureHeight
                computedWidth = computedHeight * previewWidth / previewHeight

                if (computedWidth > maxPictureWidth) {
                    computedWidth = maxPictureWidth
                }
            } else {
                computedWidth = minPictureWidth
                computedHeight = computedWidth * previewHeight / previewWidth

                if (computedHeight > maxPictureHeight) {
                    computedHeight = maxPictureHeight
                }
            }
        }

        // An image that is too large is scaled down until its longer side reaches 288. For
        // example, 600x300 gives (288, 144). A 10x1000 image first gets width 50 and height 288
        // from the block above. Here it then gets height 288 and width 2.88, which is raised back
        // to 50, giving (50, 288).
        if (previewWidth > maxPictureWidth || previewHeight > maxPictureHeight) {
            val previewAspectRatio = previewWidth / previewHeight
            val maxSizesAspectRatio = maxPictureWidth / maxPictureHeight

            if (previewAspectRatio > maxSizesAspectRatio) {
                computedWidth = maxPictureWidth
                computedHeight = computedWidth * previewHeight / previewWidth

                if (computedHeight < minPictureHeight) {
                    computedHeight = minPictureHeight
                }
            } else {
                computedHeight = maxPictureHeight
                computedWidth = computedHeight * previewWidth / previewHeight

                if (computedWidth < minPictureWidth) {
                    computedWidth = minPictureWidth
                }
            }
        }

        return Pair(computedWidth, computedHeight)
    }

    private fun getPreviewFromFile(): Image? {
        try {
            // Only the pixel size is read here, not the pixel data; the image is decoded once, at
            // the target size.
            val infoImage = getImageFileInfo(fileImage, onlySize = true)
            val (width, height) = infoImage
            val computedSizes = correctPreviewSizes(width.toDouble(), height.toDouble())
            computedWidth = computedSizes.first
            computedHeight = computedSizes.second

             // Any exception from reading the size or loading the image is logged, and the method
             // returns null instead of throwing.
             return ImageUtils.loadScaledImage(fileImage, computedWidth, computedHeight, false)
        } catch (e: Exception) {
            LogUtils.warning(TAG, "Error when try get preview: ${e.message}")
            return null
        }

    }

    private fun getPreviewFromMemory(): Image? {
        try {
            val (width, height, format) = getImageFileInfo(fileImage)

            val computedSizes = correctPreviewSizes(width.toDouble(), height.toDouble())
            computedWidth = computedSizes.first
            computedHeight = computedSizes.second


            val croppedRect: CroppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
                width,
                height,
                computedWidth,
                computedHeight
            )

            val tempImage = if (format.defaultExtension == "TIFF") {
                val os = ByteArrayOutputStream()
                val bi = ImageIO.read(fileImage)
                ImageIO.write(bi, "png", os)
                os.flush()

                Image(ByteArrayInputStream(os.toByteArray()), width.toDouble(), height.toDouble(), true, true)
            } else if (format.defaultExtension == "GIF") {
                Image(fileImage.toURI().toString(), computedWidth, computedHeight, true, true)
            } else {
                Image(fileImage.toURI().toString(), width.toDouble(), height.toDouble(), true, true)
            }

            if (tempImage.pixelReader != null) {
                return WritableImage(
                    tempImage.pixelReader,
                    croppedRect.startX.toInt(),
                    croppedRect.startY.toInt(),
                    croppedRect.width.toInt(),
                    croppedRect.height.toInt()
                )
            }

            return tempImage

        } catch (e: Exception) {
            LogUtils.warning(TAG, "error when try get preview: ${e.message}")
            return null
        }
    }
}
