/*
 * Builds downscaled JavaFX previews from image files, crops images to centred squares, works out
 * the centred crop rectangle for a preview box, and packs an image as a PNG multipart part.
 * loadScaledImage uses subsampling so large files are decoded at reduced resolution. It can square
 * the result with centerCrop, then re-encodes it as PNG bytes for the JavaFX Image constructor.
 */
package com.fenteno.desktop.base.utils

import com.fenteno.desktop.imageloader.utils.CroppedImageRect

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date

import javafx.scene.image.Image

import javax.imageio.ImageIO
import javax.imageio.ImageReader
import javax.imageio.stream.ImageInputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

object ImageUtils {

    const val TAG = "ImageUtils"

    /**
     * Both subsampling factors work out to imageWidth divided by (width + qualityLevel), truncated
     * and raised to at least 1, so qualityLevel adds pixels of margin above the target width.
     * Example: 4000x3000 with width 200 and the default 70 gives maxWidth 270 and factor 14, which
     * decodes about 286x215. JavaFX then fits the result inside width x height, keeping the ratio.
     * Returns null when no reader recognises the file or anything throws; the finally block
     * releases the reader and stream either way.
     */
    fun loadScaledImage(file: File, width: Double, height: Double, centerCrop: Boolean, qualityLevel: Double = 70.0): Image? {
        var inputStream: ImageInputStream? = null
        var reader: ImageReader? = null
        return try {
            inputStream = ImageIO.createImageInputStream(file)
            val readers = ImageIO.getImageReaders(inputStream)
            if (!readers.hasNext()) {
                return null
            }
            reader = readers.next()
            reader.setInput(inputStream)
            val imageWidth = reader.getWidth(reader.minIndex).toDouble()
            val imageHeight = reader.getHeight(reader.minIndex).toDouble()
            var xSubSample = 0
            var ySubSample = 0
            val ratio = imageWidth / imageHeight
            val maxWidth = width + qualityLevel
            xSubSample = (imageWidth / maxWidth).toInt()
            ySubSample = (imageHeight / (maxWidth / ratio)).toInt()
            if (xSubSample <= 0) xSubSample = 1
            if (ySubSample <= 0) ySubSample = 1
            val readParam = reader.defaultReadParam
            readParam.setSourceSubsampling(xSubSample, ySubSample, 0, 0)
            val bufferedImage: BufferedImage
            if (centerCrop) {
                val image = reader.read(0, readParam)
                // Crops to a square whose side is maxWidth, so a centre-cropped preview is square
                // before JavaFX fits it into the box.
                bufferedImage = centerCrop(image, maxWidth.toInt())
            } else {
                bufferedImage = reader.read(0, readParam)
            }
            val stream = ByteArrayOutputStream()
            ImageIO.write(bufferedImage, "png", stream)
            bufferedImage.flush()
            stream.flush()
            Image(ByteArrayInputStream(stream.toByteArray()), width, height, true, true)
        } catch (e: Exception) {
            LogUtils.warning(TAG, "Error when try get preview: ${e.message}")
            null
        } finally {
            reader?.dispose()
            runCatching { inputStream?.close() }
        }
    }

    /**
     * Takes the largest centred square, whose side is the shorter dimension, and scales it into an
     * imgSize square. Example: 800x600 uses source x 100..700 and y 0..600. The new image copies
     * original.type, so the source needs one of BufferedImage's predefined types.
     */
    fun centerCrop(original: BufferedImage, imgSize: Int = 500): BufferedImage {
        var offsetX = 0
        var offsetY = 0
        val resize = BufferedImage(imgSize, imgSize, original.type)
        if (original.width > original.height) {
            offsetX = original.height
            offsetY = original.height
        } else {
            offsetX = original.width
            offsetY = original.width
        }
        val g2 = resize.createGraphics()
        g2.drawImage(
            original, 0, 0, imgSize, imgSize,
            original.width / 2 - offsetX / 2,
            original.height / 2 - offsetY / 2,
            original.width / 2 + offsetX / 2,
            original.height / 2 + offsetY / 2, null
        )
        g2.dispose()
        return resize
    }

    /**
     * Finds the part of the original that fills the preview box when scaled, centred along the
     * axis that overflows the box. When the ratios match exactly it is the whole image. Example: 1600x900 into
     * 100x100 keeps the full height, with width 900 and startX 350.
     */
    fun getCenterCroppedPreviewRect(previewOriginalWidth: Double, previewOriginalHeight: Double, previewWidth: Double, previewHeight: Double): CroppedImageRect {
        val chords = CroppedImageRect(width = previewOriginalWidth, height = previewOriginalHeight)
        // This is an exact double comparison: only identical ratios keep the whole image.
        if (previewOriginalWidth / previewOriginalHeight != previewWidth / previewHeight) {
            if (previewOriginalWidth / previewOriginalHeight >= previewWidth / previewHeight) {
                // The source is relatively wider, so the height is kept and the width is trimmed
                // to the box's ratio.
                val lengthRatio = previewHeight / previewOriginalHeight
                chords.startY = 0.0
                chords.width = previewWidth / lengthRatio
                chords.height = previewOriginalHeight
                chords.startX = previewOriginalWidth / 2 - chords.width / 2
            } else {
                // The source is relatively taller, so the width is kept and the height is trimmed.
                // Example: 900x1600 into 100x100 gives lengthRatio 1/9, height 900 and startY 350.
                val lengthRatio = previewWidth / previewOriginalWidth
                chords.startX = 0.0
                chords.width = previewOriginalWidth
                chords.height = previewHeight / lengthRatio
                chords.startY = previewOriginalHeight / 2 - chords.height / 2
            }
        }
        return chords
    }

    /**
     * Encodes the image as PNG in memory and wraps it as the form field "avatar". The file name is
     * fileName, then the current time in milliseconds, then .png.
     */
    fun getMultipartBodyFromBufferedImage(image: BufferedImage, fileName: String):MultipartBody.Part {
        val stream = ByteArrayOutputStream()
        ImageIO.write(image, "png", stream)
        stream.flush()
        val byteArray = stream.toByteArray()
        val fileBody = byteArray.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("avatar", "$fileName${Date().time}.png", fileBody)
    }

}
