package com.fenteno.desktop.imageloader.utils

import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date

import javafx.scene.image.Image

import javax.imageio.ImageIO
import javax.imageio.ImageReadParam
import javax.imageio.ImageReader
import javax.imageio.stream.ImageInputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object ImageUtils {

    const val TAG = "ImageUtils"

    /**
     * Метод загрузки изображения с нужными параметрами
     * [file] - файл изображения
     * [width] - ширина изображения
     * [height] - высота изображения
     * [centerCrop] - признак центрального обрезания
     * [qualityLevel] - запас к ширине при подвыборке пикселей (по умолчанию 70)
     */
    fun loadScaledImage(file: File, width: Double, height: Double, centerCrop: Boolean, qualityLevel: Double = 70.0): Image? {
        var iis: ImageInputStream? = null
        var reader: ImageReader? = null
        try {
            iis = ImageIO.createImageInputStream(file)
            val readers: Iterator<ImageReader> = ImageIO.getImageReaders(iis)
            if (!readers.hasNext()) {
                return null
            }

            reader = readers.next()
            reader.input = iis
            val imageWidth = reader.getWidth(reader.minIndex).toDouble()
            val imageHeight = reader.getHeight(reader.minIndex).toDouble()

            var xSubSample = 0
            var ySubSample = 0

            // Both factors derive from the same target width, so the aspect ratio is kept.
            // Example: a 4000x3000 image with width 128 gives maxWidth 198, ratio 1.33, xSubSample
            // 20 and ySubSample 20, so about 200x150 pixels are read.
            val ratio: Double = imageWidth / imageHeight

            val maxWidth: Double = (width + qualityLevel)

            xSubSample = (imageWidth/maxWidth).toInt()
            ySubSample = (imageHeight/(maxWidth/ratio)).toInt()

            // Images narrower than maxWidth give 0, which setSourceSubsampling rejects. A value of
            // 1 reads every pixel.
            if(xSubSample <= 0) xSubSample = 1
            if(ySubSample <= 0) ySubSample = 1

            val param: ImageReadParam = reader.defaultReadParam
            param.setSourceSubsampling(xSubSample, ySubSample, 0, 0)

            var bufferedImage: BufferedImage

            if(centerCrop)
                // The crop output is a square with side maxWidth, before Image scales it down to
                // width x height.
                bufferedImage = centerCrop(reader.read(0, param), maxWidth.toInt())
            else
                bufferedImage = reader.read(0, param)


            val byteArrayOutputStream = ByteArrayOutputStream()
            ImageIO.write(bufferedImage, "png", byteArrayOutputStream)
            bufferedImage.flush()
            byteArrayOutputStream.flush()
            // The PNG round trip turns the AWT image into a JavaFX Image. preserveRatio keeps it
            // inside width x height.
            return Image(
                /* is = */
                ByteArrayInputStream(byteArrayOutputStream.toByteArray()),
                /* width = */
                width,
                /* height = */
                height,
                /* preserveRatio = */
                true,
                /* smooth = */
                true
            )

        }
        catch (ex: Exception)
        {
            // Any failure while reading or encoding yields null instead of an exception.
            return null
        }
        finally
        {
            reader?.dispose()
            try { iis?.close() } catch (ex: Exception) { }
        }
    }

    /**
     * Функция, отрезает центр изображения с указанным размером imgSize
     * original = [original] - оригинальное изображение
     * imgSize = [imgSize] - размер обрезаемой области
     */
    fun centerCrop(original: BufferedImage, imgSize: Int = 500): BufferedImage {
        var offsetX: Int = 0
        var offsetY: Int = 0
        // The result is always an imgSize square, whatever the source proportions are.
        val resize = BufferedImage(imgSize, imgSize,
            if (original.type == BufferedImage.TYPE_CUSTOM) BufferedImage.TYPE_INT_ARGB else original.type)

        // The source square has the shorter side's length. Example: a 400x300 image takes x
        // 50..350 and y 0..300, then scales that to imgSize.
        if(original.width > original.height)
        {
            offsetX = original.height
            offsetY = original.height
        }
        else {
            offsetX = original.width
            offsetY = original.width
        }
        val g2: Graphics2D = resize.createGraphics()
        g2.drawImage(original, 0, 0, imgSize, imgSize,
            original.width / 2 - offsetX / 2, original.height / 2 - offsetY / 2,
            original.width / 2 + offsetX / 2, original.height / 2 + offsetY / 2, null)
        g2.dispose()

        return resize
    }

    /**
     * Получение координат центральной обрезанной прямоугольной области для изображения,
     * которое должно центрировано отображаться в прямоугольной области предпросмотра
     * [previewOriginalWidth] - ширина изображения предпросмотра
     * [previewOriginalHeight] - высота изображения предпросмотра
     * [previewWidth] - ширина области предпросмотра
     * [previewHeight] - высота области предпросмотра
     */
    fun getCenterCroppedPreviewRect(previewOriginalWidth: Double, previewOriginalHeight: Double,
                                    previewWidth: Double,  previewHeight: Double) : CroppedImageRect {
        var lengthRatio: Double
        val chords = CroppedImageRect(0.0, 0.0, previewOriginalWidth, previewOriginalHeight)
        // если размеры изображения не пропорциональны размерам отрисовочной точки
        if (previewOriginalWidth / previewOriginalHeight != previewWidth / previewHeight)
        {
            // Example: a 400x200 image in a 100x100 area gives lengthRatio 0.5, width 200, height
            // 200 and startX 100.
            if (previewOriginalWidth/previewOriginalHeight >= previewWidth/previewHeight)
            {
                // если пропорции изображения шире пропорций области предпросмотра
                // считаем коэфициент соотношения высоты отрисовочной области к высоте оригинального изображения
                lengthRatio = previewHeight / previewOriginalHeight
                // восстанавливаем ширину изображения на основе коэфициента
                chords.startY = 0.0
                chords.width = previewWidth / lengthRatio
                chords.height = previewOriginalHeight
                chords.startX = previewOriginalWidth/2 - chords.width/2
            }
            else
            {
                // Narrower-than-area case, mirroring the branch above: the full width is kept and a centred
                // band of height is cut out.
                lengthRatio = previewWidth / previewOriginalWidth
                chords.startX = 0.0
                chords.width = previewOriginalWidth
                chords.height = previewHeight / lengthRatio
                chords.startY = previewOriginalHeight/2 - chords.height/2
            }
        }

        return chords

    }

    /**
     * Получение тела multipart запроса для отправки изображения
     */
    fun getMultipartBodyFromBufferedImage(image: BufferedImage, fileName: String): MultipartBody.Part
    {
        val byteArrayOutputStream = ByteArrayOutputStream()
        ImageIO.write(image, "png", byteArrayOutputStream)
        byteArrayOutputStream.flush()
        val bytes = byteArrayOutputStream.toByteArray()
        val requestFile: RequestBody =
            bytes.toRequestBody("multipart/form-data".toMediaTypeOrNull())

        // The form field is "avatar". Appending the current epoch milliseconds makes each upload's
        // file name differ.
        return MultipartBody.Part.createFormData("avatar", "$fileName${Date().time}.png", requestFile)

    }
}
