/*
 * Works out a preview size for an image file and loads a scaled preview of it. getImage returns
 * the held image if one is set. Otherwise it calls getPreviewFromFile, which reads the image's
 * pixel size and fits it into the 50 to 288 box with correctPreviewSizes. That method then stores
 * the result in computedWidth and computedHeight and has ImageUtils load the image at that size.
 * Read the computed sizes only after getImage, since they stay 0.0 until a load reads dimensions.
 * Any exception during loading is logged as a warning and gives null.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.processing

import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.imageloader.utils.getImageFileInfo
import com.fenteno.desktop.logger.ILogService

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

import javafx.scene.image.Image
import javafx.scene.image.WritableImage

import javax.imageio.ImageIO

class PreviewProcessing(
    private val fileImage: File,
    private val logService: ILogService,
    private val needCenterCrop: Boolean = false
) {
    /**
     * Preview bounds in pixels. Each min pair and max pair is equal, so the aspect checks in
     * correctPreviewSizes compare the image's ratio against 1.0.
     */
    val minPictureHeight: Double = 50.0 * 1.0
    val minPictureWidth: Double = 50.0 * 1.0
    val maxPictureWidth: Double = 288.0 * 1.0
    val maxPictureHeight: Double = 288.0 * 1.0
    private var loadedImage: Image? = null
    /**
     * Set by each load attempt once dimensions are read and before the scaled load itself, so they
     * still hold sizes if that load then fails.
     */
    var computedWidth: Double = 0.0
    var computedHeight: Double = 0.0

    fun getImage(): Image? {
        return loadedImage ?: getPreviewFromFile()
    }


    /**
     * Scales a size up to the minimum box or down to the maximum box, keeping the aspect ratio,
     * then clamps the other side. Both checks read the original arguments, so when both fire the
     * second block's values win. For example, 300x10 first becomes 1500x50, clamped to 288x50,
     * then the max block gives 288x9.6, raised to 288x50. Sizes already inside the box come back
     * unchanged.
     */
    private fun correctPreviewSizes(previewWidth: Double, previewHeight: Double): Pair<Double, Double> {
        var correctedPreviewWidth = previewWidth
        var correctedPreviewHeight = previewHeight

        if (previewWidth < minPictureWidth || previewHeight < minPictureHeight) {
            val previewAspectRatio = previewWidth / previewHeight
            val minSizesAspectRatio = minPictureWidth / minPictureHeight

            // Wider than square pins height to the minimum and scales width, e.g. 20x10 becomes
            // 100x50. Taller images pin width instead, e.g. 10x40 becomes 50x200.
            if (previewAspectRatio > minSizesAspectRatio) {
                correctedPreviewHeight = minPictureHeight
                correctedPreviewWidth = (previewWidth * correctedPreviewHeight) / previewHeight

                // A small but very wide image can pass the maximum width once scaled up; capping
                // here gives up the aspect ratio to stay inside the box.
                if (correctedPreviewWidth > maxPictureWidth) {
                    correctedPreviewWidth = maxPictureWidth
                }
            } else {
                correctedPreviewWidth = minPictureWidth
                correctedPreviewHeight = (previewHeight * correctedPreviewWidth) / previewWidth

                if (correctedPreviewHeight > maxPictureHeight) {
                    correctedPreviewHeight = maxPictureHeight
                }
            }
        }

        if (previewWidth > maxPictureWidth || previewHeight > maxPictureHeight) {
            val previewAspectRatio = previewWidth / previewHeight
            val maxSizesAspectRatio = maxPictureWidth / maxPictureHeight
            // Example: 1000x500 has ratio 2 > 1, so width becomes 288 and height 144; 1000x100
            // gives height 28.8, raised to 50 by the check below.
            if (previewAspectRatio > maxSizesAspectRatio) {
                correctedPreviewWidth = maxPictureWidth
                correctedPreviewHeight = (previewHeight * correctedPreviewWidth) / previewWidth

                if (correctedPreviewHeight < minPictureHeight) {
                    correctedPreviewHeight = minPictureHeight
                }

            } else {
                correctedPreviewHeight = maxPictureHeight
                correctedPreviewWidth = (previewWidth * correctedPreviewHeight) / previewHeight

                if (correctedPreviewWidth < minPictureWidth) {
                    correctedPreviewWidth = minPictureWidth
                }

            }
        }
        return Pair(correctedPreviewWidth, correctedPreviewHeight)
    }

    private fun getPreviewFromFile(): Image? {
        try {
            // Width and height come back as the first and second pair elements; toInt drops any
            // fraction before the sizes are corrected.
            val imageFileInfo = getImageFileInfo(fileImage, true)
            val width = imageFileInfo.first.toInt()
            val height = imageFileInfo.second.toInt()
            val computedSizes = correctPreviewSizes(width.toDouble(), height.toDouble())
            computedWidth = computedSizes.first
            computedHeight = computedSizes.second

            return ImageUtils.loadScaledImage(
                fileImage,
                computedWidth,
                computedHeight,
                false
            )

        } catch (ex: Exception) {
            // Null tells the caller no preview is available; the computed sizes may keep values
            // from this or an earlier attempt.
            logService.warning(TAG, "Error when try get preview: ${ex.message}")
            return null
        }
    }

    private fun getPreviewFromMemory(): Image? {
        try {
            val (imageWidth, imageHeight, format) = getImageFileInfo(fileImage)
            val width = imageWidth.toInt()
            val height = imageHeight.toInt()
            val computedSizes = correctPreviewSizes(width.toDouble(), height.toDouble())
            computedWidth = computedSizes.first
            computedHeight = computedSizes.second
            val croppedRect = ImageUtils.getCenterCroppedPreviewRect(
                width.toDouble(),
                height.toDouble(),
                computedWidth,
                computedHeight
            )

            var img: Image = if (format.extension == "TIFF") {
                val stream = ByteArrayOutputStream()
                val bufferedImage: BufferedImage? = ImageIO.read(fileImage)
                ImageIO.write(bufferedImage, "png", stream)
                stream.flush()
                Image(
                    ByteArrayInputStream(stream.toByteArray()),
                    width.toDouble(),
                    height.toDouble(),
                    true,
                    true
                )
            } else if (format.extension == "GIF") {
                Image(
                    fileImage.toURI().toString(),
                    computedWidth,
                    computedHeight,
                    true,
                    true
                )
            } else {
                Image(
                    fileImage.toURI().toString(),
                    width.toDouble(),
                    height.toDouble(),
                    true,
                    true
                )
            }

            if (img.pixelReader != null) {
                img = WritableImage(
                    img.pixelReader,
                    croppedRect.startX.toInt(),
                    croppedRect.startY.toInt(),
                    croppedRect.width.toInt(),
                    croppedRect.height.toInt()
                )
            }
            return img

        } catch (ex: Exception) {
            logService.warning(TAG, "error when try get preview: ${ex.message}")
            return null
        }

    }

    companion object {

        private const val TAG = "PreviewProcessing"
    }
}
