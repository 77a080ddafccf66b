/*
 * Provides top-level image helpers: an MD5 fingerprint of an image's PNG encoding, saving a JavaFX
 * image as a timestamped JPEG, and format and size probing through Commons Imaging.
 * compressAndSaveImage ties these together. It checks the format, reads the dimensions and caps
 * the longer side at 2000 pixels. JavaFX then decodes the file at that size, the pixels are copied
 * into an RGB BufferedImage, and an ImageIO writer saves it. @file:JvmName fixes the Java class
 * name these functions compile into.
 */
@file:JvmName("ImageUtilsKt")

package com.fenteno.desktop.base.utils

import com.fenteno.desktop.base.ui.utils.Constants

import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.awt.image.SinglePixelPackedSampleModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javafx.scene.image.Image
import javafx.scene.image.PixelFormat

import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam
import javax.imageio.stream.FileImageOutputStream

import org.apache.commons.imaging.ImageFormat
import org.apache.commons.imaging.ImageParser
import org.apache.commons.imaging.Imaging

/**
 * Hashes the image's PNG encoding, not its raw pixels, and writes the 16 digest bytes as 32 hex
 * characters. Each byte is masked to 0..255 and left-padded, so -1 becomes ff and 10 becomes 0a.
 * Returns an empty string only when MD5 is unavailable.
 */
fun BufferedImage.md5(): String {
    try {
        val stream = ByteArrayOutputStream()
        ImageIO.write(this, "png", stream)
        stream.flush()
        val byteArray = stream.toByteArray()
        val digest = MessageDigest.getInstance("MD5")
        digest.update(byteArray)
        val messageDigest = digest.digest()
        val hexString = StringBuilder()
        for (aMessageDigest in messageDigest) {
            var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
            while (h.length < 2) h = "0$h"
            hexString.append(h)
        }
        return hexString.toString()
    } catch (e: NoSuchAlgorithmException) {
        LogUtils.error(ImageUtils.TAG, e.message ?: e::class.java.simpleName)
    }
    return ""
}

/**
 * The name has second resolution, so two saves within the same second share a path and the later
 * one replaces the earlier.
 */
fun Image.saveAsFile(storageFolder: String): String {
    val pattern = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss")
    val dateTime = LocalDateTime.now().format(pattern)
    val storageFileName = "${storageFolder}${Constants.PATH_SEPARATOR}image_$dateTime.jpeg"
    val file = File(storageFileName)
    val width = width.toInt()
    val height = height.toInt()
    val bufferedImage = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val buffer = (bufferedImage.raster.dataBuffer as DataBufferInt).data
    val offset = bufferedImage.raster.dataBuffer.offset
    val scan = if (bufferedImage.raster.sampleModel is SinglePixelPackedSampleModel) {
        (bufferedImage.raster.sampleModel as SinglePixelPackedSampleModel).scanlineStride
    } else 0
    // Writes premultiplied ARGB ints straight into the RGB raster's backing array, using its
    // offset and scanline stride; the RGB layout ignores the alpha byte.
    this.pixelReader.getPixels(0, 0, width, height, PixelFormat.getIntArgbPreInstance(), buffer, offset, scan)
    ImageIO.write(bufferedImage, "jpg", file)
    return storageFileName
}

/**
 * Judges the file by its content rather than its name: only a guessed JPEG or PNG passes, and any
 * exception counts as not acceptable.
 */
fun acceptableCompressionFileExtensions(file: File): Boolean {
    return try {
        val imageFormat = Imaging.guessFormat(file)
        imageFormat.name == "JPEG" || imageFormat.name == "JPG" || imageFormat.name == "PNG"
    } catch (E: Exception) {
        false
    }
}

/**
 * Uses the first parser that accepts the guessed format. useBytes reads the whole file into memory
 * first, and the method throws when no parser matches.
 */
fun getImageFileInfo(file: File, useBytes: Boolean = false): Triple<Int, Int, ImageFormat> {
    val format = Imaging.guessFormat(file)
    val allImageParsers: List<ImageParser> = ImageParser.getAllImageParsers().toList()
    for (parser in allImageParsers) {
        if (parser.canAcceptType(format)) {
            val imageSize = if (useBytes) parser.getImageSize(file.readBytes()) else parser.getImageSize(file)
            return Triple(imageSize.width, imageSize.height, format)
        }
    }
    throw Exception("Error from method getImageFileInfo - the parser for the format extension ${format.extension} was not found")
}

/**
 * Returns the input file untouched when its format is unsupported, its size can't be read, writing
 * fails, or the copy is larger. Otherwise it returns the same-named file inside storageFolder.
 */
fun compressAndSaveImage(imageFile: File, storageFolder: String): File {
    if (!acceptableCompressionFileExtensions(imageFile)) {
        return imageFile
    }
    val info: Triple<Int, Int, ImageFormat> = try {
        getImageFileInfo(imageFile)
    } catch (E: Exception) {
        LogUtils.warning(ImageUtils.TAG, "Error when get image file info from ${imageFile.name}: ${E.message}")
        return imageFile
    }
    var width = info.first
    var height = info.second
    val format = info.third
    var lengthRatio: Double
    val maxLength = 2000
    // Caps the longer side at 2000 and scales the other side, never below 1. Example: 4000x3000
    // gives ratio 0.5 and 2000x1500, while 1000x5000 skips this block and becomes 400x2000 in the
    // next.
    if (width > maxLength && width >= height) {
        lengthRatio = maxLength.toDouble() / width
        width = maxLength
        height = (height * lengthRatio).toInt()
        height = if (height == 0) 1 else height
    }
    if (height > maxLength && height >= width) {
        lengthRatio = maxLength.toDouble() / height
        height = maxLength
        width = (width * lengthRatio).toInt()
        width = if (width == 0) 1 else width
    }
    val storageFileName = "${storageFolder}${Constants.PATH_SEPARATOR}${imageFile.name}"
    try {
        val image = Image(imageFile.toURI().toString(), width.toDouble(), height.toDouble(), true, true, false)
        // next() throws when ImageIO has no writer for the format name, and the outer catch then
        // returns the original.
        val writer = ImageIO.getImageWritersByFormatName(format.name).next()
        val defaultParam: ImageWriteParam = writer.defaultWriteParam
        // JPEG gets quality 0.85; PNG, which is lossless, gets 0.
        if (defaultParam.canWriteCompressed()) {
            defaultParam.compressionMode = ImageWriteParam.MODE_EXPLICIT
            if (format.name == "PNG") {
                defaultParam.compressionQuality = 0F
            } else {
                defaultParam.compressionQuality = 0.85F
            }
        }
        val file = File(storageFileName)
        val outputStream = FileImageOutputStream(file)
        try {
        writer.output = outputStream
        val bufferedImage = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val buffer = (bufferedImage.raster.dataBuffer as DataBufferInt).data
        val offset = bufferedImage.raster.dataBuffer.offset
        val scan = if (bufferedImage.raster.sampleModel is SinglePixelPackedSampleModel) {
            (bufferedImage.raster.sampleModel as SinglePixelPackedSampleModel).scanlineStride
        } else 0
        // Copies the region the decoded image reports; fully transparent pixels, premultiplied to
        // zero, come out black in the RGB raster.
        image.pixelReader.getPixels(0, 0, image.width.toInt(), image.height.toInt(),
            PixelFormat.getIntArgbPreInstance(), buffer, offset, scan)
        val iioImage = IIOImage(bufferedImage, null, null)
        writer.write(null, iioImage, defaultParam)
        outputStream.flush()
        } finally {
            outputStream.close()
        }
    } catch (e: Exception) {
        LogUtils.error(ImageUtils.TAG, "compressAndSaveImage error: $e")
        return imageFile
    }
    // Keep the original when the compressed copy turned out larger
    val resultedFile = File(storageFileName)
    // When the sizes are equal, the new copy is kept.
    return if (resultedFile.length() > imageFile.length()) {
        resultedFile.delete()
        imageFile
    } else {
        resultedFile
    }
}
