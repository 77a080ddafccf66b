package com.fenteno.desktop.imageloader.utils

import com.fenteno.desktop.commonutils.CommonConstants

import java.awt.Dimension
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.awt.image.SinglePixelPackedSampleModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javafx.scene.image.Image
import javafx.scene.image.PixelFormat

import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam
import javax.imageio.ImageWriter
import javax.imageio.stream.FileImageOutputStream

import org.apache.commons.imaging.ImageFormat
import org.apache.commons.imaging.ImageParser
import org.apache.commons.imaging.Imaging

/**
 * Получение md5-хеша изображения
 */
fun BufferedImage.md5(): String
{
    try {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The hash covers the PNG re-encoding of the pixels, not the original file's bytes.
        ImageIO.write(this, "png", byteArrayOutputStream)
        byteArrayOutputStream.flush()
        val bytes = byteArrayOutputStream.toByteArray()
        val md = MessageDigest.getInstance("MD5")
        md.update(bytes)
        val messageDigest = md.digest()
        val no = messageDigest
        var hashText = StringBuilder()
        for (aMessageDigest in no) {
            // Masking with 0xFF maps signed bytes to 0..255, so -1 becomes "ff". Padding turns
            // 0x0a into "0a", giving 32 hex characters in total.
            var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
            while (h.length < 2)
                h = "0$h"
            hashText.append(h)
        }
        return hashText.toString()

    } catch (e: NoSuchAlgorithmException) {
        return ""
    }
}

/**
 * Сохранение изображения на диск
 */
fun Image.saveAsFile(storageFolder: String): String {

    // Names resolve only to the second, so two saves within one second write to the same file.
    val pattern = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
    val dateTime = LocalDateTime.now().format(pattern)

    val storageFileName = storageFolder + CommonConstants.PATH_SEPARATOR + "image_${dateTime}.jpeg"
    val file = File(storageFileName)

    val w = width.toInt()
    val h = height.toInt()

    // JPEG carries no alpha. Premultiplied pixels written into RGB ints lose alpha, so fully
    // transparent areas come out black.
    val bufferedImage = BufferedImage(w, h,  BufferedImage.TYPE_INT_RGB)

    // This cast holds because TYPE_INT_RGB rasters are backed by DataBufferInt.
    val buffer: IntArray = (bufferedImage.raster.dataBuffer as DataBufferInt).data

    // Gets offset of the first image pixel in the buffer.
    val offset = bufferedImage.raster.dataBuffer.offset

    // If image is packed, then the pixel stride is "one".
    val scan = if (bufferedImage.raster.sampleModel is SinglePixelPackedSampleModel) {
        (bufferedImage.raster.sampleModel as SinglePixelPackedSampleModel).scanlineStride;
    } else {
        0;
    }

    pixelReader.getPixels(
        0, 0,
        w.toInt(), h.toInt(),
        PixelFormat.getIntArgbPreInstance(),
        buffer, offset, scan
    );

    ImageIO.write(bufferedImage, "jpg", file)

    return storageFileName

}

/**
 * Проверка изображения, которое нужно сжать,
 * на возможность сжатия. Возможно сжимать только jpeg и png (и только с расширением -
 * другими словами: все эти форматы имеют расширения, что позволяет нам их опознать,
 * в противном случае нам неизвестно, какая библиотека будет их сжимать)
 * [file] - файл, подлежащий сжатию
 */
fun acceptableCompressionFileExtensions(file: File): Boolean
{
    try {
        val imageFormat: ImageFormat = Imaging.guessFormat(file)
        // The format is found by Imaging.guessFormat, not from the file name. Any exception means
        // the file is left uncompressed.
        return  (imageFormat.name == "JPEG" || imageFormat.name == "JPG" || imageFormat.name == "PNG")
    }
    catch (e: Exception)
    {
        return false
    }
}

/**
 * Получение данных файла изображения и его формата
 * [file] - файл изображения
 * [useBytes] = признак использования байтов файла (например, в случае архивного файла - формат будет уточнен)
 * results
 * first = width (ширина)
 * second = height (высота)
 * third = format
 */
fun getImageFileInfo(file: File, useBytes: Boolean = false): Triple<Int, Int, ImageFormat> {

    val format: ImageFormat

    format = Imaging.guessFormat(file)

    val imageParsers = ImageParser.getAllImageParsers()
    // The first parser that accepts the format supplies the size. If none accepts it, the method
    // throws.
    for(parser in imageParsers)
    {
        if (parser.canAcceptType(format)) {
            val dimension: Dimension = if (useBytes) parser.getImageSize(file.readBytes()) else parser.getImageSize(file)
            return Triple<Int, Int, ImageFormat>(dimension.width, dimension.height, format)
        }
    }

    throw Exception("Error from method getImageFileInfo - the parser for the format extension ${format.extension} was not found")

}

/**
 * Сжатие изображения
 * [imageFile] - файл изображения, подлежащий сжатию
 * [storageFolder] - папка хранения изображения, куда класть результат
 * Возвращает файл в случае успеха, или, если размер сжатого файла больше, нежели размер файла исходного,
 * или по какой либо другой причине, метод возвращает файл исходного изображения.
 */
fun compressAndSaveImage(imageFile: File, storageFolder: String): File
{

    if(!acceptableCompressionFileExtensions(imageFile))
        return imageFile

    // ширина и высота принимающего холста изображения
    var width = 0
    var height = 0
    // формат файла
    var format: ImageFormat? = null

    try {
        // An unreadable header or unsupported format returns the original file untouched.
        val info = getImageFileInfo(imageFile)
        width = info.first
        height = info.second
        format = info.third
    }
    catch (E: Exception)
    {
        // в случае исключения
        // вернем само изображение и пусть все будет на автомате
        return imageFile

    }
    // максимальная сторона - 2000px
    val maxLength: Int = 2000
    var lengthRatio: Double = 0.0

    // менять размеры принимающего холста изображения будем только если какая-то из сторон больше максимального размера
        // ширина больше макс. размера может быть только в двух случаях:
        // 1. ширина больше высоты (или равна ей) (в любом случае ширина будет нарушителем максимального размера)
        // 2. ширина больше макс. размера и одновременно ширина больше высоты, а значит она гарантированно больше высоты
        // (некая избыточность условий, но наглядно и по смыслу вполне так себе)
        if(width > maxLength && width >= height)
        {
            // определим коэффициент соотношения макс. размера и размера изображения
            // первым делом работаем с шириной, так как она нарушитель
            lengthRatio = maxLength.toDouble() / width.toDouble()
            // теперь установим ширину изображения на максимум
            width = maxLength
            // используем lengthRatio для опр-я высоты изображения (так как мы воспользовались ей)
            height = (height * lengthRatio).toInt()
            // Example: 5000x3000 gives ratio 0.4, so 2000x1200. An extremely thin image can round
            // to 0, which BufferedImage rejects, hence the floor of 1.
            if(height == 0) height = 1
        }

        // высота больше макс. размера может быть только в двух случаях:
        // 1. высота больше ширины (или равна ей) (в любом случае высота будет нарушителем максимального размера)
        // 2. высота больше макс. размера и одновременно высота больше ширины, а значит она гарантированно больше ширины
        // (некая избыточность условий, но наглядно и по смыслу вполне так себе)
        if(height > maxLength && height >= width)
        {
            // определим коэффициент соотношения макс. размера и размера изображения
            lengthRatio = maxLength.toDouble() / height.toDouble()
            // теперь установим с шириной
            // так как размер в любом случае превысит макс. (по высоте),
            // делаем все то же самое, только устанавливаем высоту
            height = maxLength
            // After the width branch, height is at most width, which is 2000, so at most one of
            // the two branches ever rescales.
            width = (width * lengthRatio).toInt()
            if(width == 0) width = 1
        }


    // The output keeps the source file name inside storageFolder.
    val storageFileName = storageFolder + CommonConstants.PATH_SEPARATOR + imageFile.name

    try {
        // загружаем изображение с нужными параметрами (в том числе достроим размеры холста изображения при необходимости)
        //, а также фактически сожмем его до размера фактического принимающего холста изображения
        // заметьте, качество изображения при этом, если оно не PNG упадет до 85%, что уже хорошо
        val image = Image(imageFile.toURI().toString(), width.toDouble(), height.toDouble(), true, true, false)

        // извлечем writer
        val writer = ImageIO.getImageWritersByFormatName(format.name).next() as ImageWriter
        val defaultParam = writer.defaultWriteParam


        if (defaultParam.canWriteCompressed()) {
            defaultParam.compressionMode = ImageWriteParam.MODE_EXPLICIT
            if(format.name == "PNG")
                // PNG stays lossless, and quality 0.0 asks for the strongest deflate. JPEG is
                // re-encoded at 0.85.
                defaultParam.compressionQuality = 0.0f
            else defaultParam.compressionQuality = 0.85f
        }
        val file = File(storageFileName)
        val raf = RandomAccessFile(file, "rw")
        raf.setLength(0)
        val fos = FileImageOutputStream(raf)
        try {
        writer.output = fos

        // конвертировать загруженное изображение в BufferedImage
        val buffer: BufferedImage = BufferedImage(width, height,  if (format.name == "PNG") BufferedImage.TYPE_INT_ARGB else BufferedImage.TYPE_INT_RGB)
        val buff: IntArray = (buffer.raster.dataBuffer as DataBufferInt).data
        val offset = buffer.raster.dataBuffer.offset
        val scan = if (buffer.raster.sampleModel is SinglePixelPackedSampleModel) {
            (buffer.raster.sampleModel as SinglePixelPackedSampleModel).scanlineStride
        } else {
            0
        }

        // достаем пиксели
        image.pixelReader.getPixels(
            0, 0,
            image.width.toInt(), image.height.toInt(),
            if (format.name == "PNG") PixelFormat.getIntArgbInstance() else PixelFormat.getIntArgbPreInstance(),
            buff, offset, scan
        )

        writer.write(null, IIOImage(buffer, null, null), defaultParam)

        fos.flush()
        fos.close()
        } catch (inner: Exception) {
            runCatching { fos.close() }
            writer.dispose()
            file.delete()
            throw inner
        }


    } catch (e: Exception) {
        // Any failure during decoding or writing falls back to the original file.
        return imageFile
    }

    val resultedFile = File(storageFileName)

    // The smaller file wins. A compressed file that grew is deleted, and equal sizes keep the new
    // file.
    return if(resultedFile.length() > imageFile.length())
    {
        resultedFile.delete()
        imageFile
    }
    else
        resultedFile

}
