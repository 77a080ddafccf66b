/*
 * Helpers for files on the local disk: splitting a name into base and extension, MD5 checksums,
 * existence and size checks, move, copy, delete with retries, choosing a free file name in a
 * folder, and sizing image previews. splitFileName feeds the two name-choosing methods, which put
 * a " (n)" counter in front of the extension it returns. calcMD5 together with File.length backs
 * both the download lookup and checkIsFileValid. getFile and the move and copy helpers treat an
 * empty path as no file. The object holds only read-only values, so its methods share no changing
 * state.
 */
package com.fenteno.desktop.core.utils

import com.fenteno.desktop.app.enums.AttachedFileForm
import kotlinx.coroutines.delay
import org.apache.commons.imaging.ImageFormats
import org.apache.commons.imaging.Imaging
import org.apache.tika.Tika
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigInteger
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileUtils {
    private const val TAG = "FileUtils"

    /**
     * Characters replaced by "_" before a name is used on disk: path separators, quote, colon,
     * angle brackets, pipe, wildcards, plus, square brackets and the apostrophe. For example,
     * "a/b:c.txt" becomes "a_b_c.txt".
     */
    val reservedCharacters = Regex("[|?*<\"\\\\:>+\\[\\]/']")


    /**
     * Compression suffixes that may follow ".tar". The match is case-sensitive, so ".GZ" is not
     * treated as part of a compound extension.
     */
    private val listDoubleExtension = listOf(
        ".Z",
        ".7z",
        ".br",
        ".lrz",
        ".lz",
        ".lz4",
        ".lzma",
        ".lzo",
        ".zst",
        ".xz",
        ".gz",
        ".xz",
        ".bz2",
        ".bzip2",
    )
    private val tarExt = ".tar"

    /**
     * Splits at the last dot, and also at the dot before it when the name ends in ".tar" plus a
     * listed suffix. For example, "a.tar.gz" gives ("a", ".tar.gz"), "a.gz" gives ("a", ".gz") and
     * ".bashrc" gives ("", ".bashrc"). extWithPoint=false only drops the leading dot.
     */
    fun splitFileName(
        filename: String,
        extWithPoint: Boolean = true,
    ): Pair<String, String> {
        var pointIndex = filename.lastIndexOf(".")
        // With no dot, the whole name is the base and the extension is empty.
        if (pointIndex < 0) return (filename to "")
        var fileNameWithoutExtension = filename.substring(0, pointIndex)
        var fileExtension = filename.substring(pointIndex)
        val doubleExtension = listDoubleExtension.contains(fileExtension)
        if (doubleExtension) {
            pointIndex = fileNameWithoutExtension.lastIndexOf(".")
            // Requiring an index above 0 keeps a name such as ".tar.gz" split as ".tar" and ".gz".
            if (pointIndex > 0) {
                val fileFirstExtension = fileNameWithoutExtension.substring(pointIndex)
                if (fileFirstExtension == tarExt) {
                    // Re-slice the full name at the earlier dot so both suffixes move into the
                    // extension.
                    fileNameWithoutExtension = filename.substring(0, pointIndex)
                    fileExtension = filename.substring(pointIndex)
                }
            }
        }
        return (
            fileNameWithoutExtension to
                if (extWithPoint) fileExtension
                else fileExtension.drop(1)
        )
    }


    private const val SIZE_16_KB = 16 * 1024

    /**
     * Returns null when MD5 is unavailable, the file cannot be opened, or reading fails. Otherwise
     * it returns 32 lowercase hex digits.
     */
    fun calcMD5(file: File?): String? {
        val md5 = try {
            MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            return null
        }

        val fis = try {
            FileInputStream(file)
        } catch (e: FileNotFoundException) {
            return null
        }

        val buffer = ByteArray(SIZE_16_KB)
        return try {
            var read = fis.read(buffer)
            // read returns -1 at end of stream, which ends the loop. Only the bytes actually read
            // are hashed, because the last chunk is usually shorter than the buffer.
            while (read > 0) {
                md5.update(buffer, 0, read)
                read = fis.read(buffer)
            }

            val md5sum = md5.digest()

            // Signum 1 reads the digest as unsigned. toString drops leading zeros, so the format
            // pads to 32 columns and the spaces become zeros; a digest starting with byte 0x0a
            // would otherwise give 31 digits.
            val bigInt = BigInteger(1, md5sum)
            val outPut = bigInt.toString(16)

            String.format("%32s", outPut).replace(" ", "0")
        } catch (e: IOException) {
            null
        } finally {
            // A failure while closing is ignored, so the hash already computed is still returned.
            try {
                fis.close()
            } catch (ignore: IOException) {
            }
        }
    }

    /**
     * An empty string yields null, which isFileExists turns into false and getFileSize into 0.
     * File.length also returns 0 for a missing file.
     */
    fun getFile(uri: String): File? {
        if (uri.isEmpty()) {
            return null
        } else {
            return File(uri)
        }
    }

    fun isFileExists(uri: String): Boolean {
        val file = getFile(uri)
        return file?.exists() ?: false
    }

    fun getFileSize(uri: String): Long {
        val file = getFile(uri)
        return file?.length() ?: 0L
    }

    fun moveFile(srcPath: String, dstPath: String): Boolean {
        // Both an empty path and any exception from commons-io give false, so the caller cannot
        // tell the causes apart.
        return if (srcPath.isNotEmpty() && dstPath.isNotEmpty()) {
            try {
                org.apache.commons.io.FileUtils.moveFile(File(srcPath), File(dstPath))
                true
            } catch (e: Exception) {
                false
            }
        } else false
    }

    fun copyFile(srcPath: String, dstPath: String): Boolean {
        return if (srcPath.isNotEmpty() && dstPath.isNotEmpty()) {
            // Identical path strings count as success without touching the disk. The comparison is
            // textual, so two spellings of the same file still go on to the real copy.
            if (srcPath == dstPath) true
            else {
                try {
                    org.apache.commons.io.FileUtils.copyFile(
                        File(srcPath),
                        File(dstPath),
                        StandardCopyOption.REPLACE_EXISTING
                    )
                    true
                } catch (e: Exception) {
                    false
                }
            }
        } else false
    }

    /**
     * Tika's detect on a String judges by the name only. When that gives an image MIME type,
     * Imaging.guessFormat then reads the file's bytes, so a renamed non-image file still comes
     * back as FILE.
     */
    fun getAttachedTypeFile(uri: String): AttachedFileForm {
        val tika = Tika()
        val detectedContentType = tika.detect(uri)
        if (Constants.IMAGE_MIME_TYPES.contains(detectedContentType)) {
            val imgFormat =
                Imaging.guessFormat(File(uri))

            if (imgFormat == ImageFormats.UNKNOWN)
                return AttachedFileForm.FILE
            else return AttachedFileForm.IMAGE
        }
        return AttachedFileForm.FILE
    }

    /**
     * If a file here has the same size and MD5, returns downloadsFolder, pathSeparator and that
     * file's name joined together. Otherwise returns only the first free name, without a folder.
     * Example: "a.txt" holds other content and "a (1).txt" is absent, so the result is "a
     * (1).txt"; had "a (1).txt" matched, it would be "downloads/a (1).txt" with "/".
     */
    fun getFilePathByNameFromDownloadFolder(
        fileName: String,
        downloadsFolder: String,
        fileSize: Long,
        md5: String,
        pathSeparator: String,
    ): String {
        var fileExist: Boolean
        val correctedFileName = fileName.replace(reservedCharacters, "_")
        var storageFileName = correctedFileName
        val (name, ext) = splitFileName(correctedFileName)
        var sizeEquals = false
        var hashEquals = false
        var i = 1
        do {
            val file = File(downloadsFolder, storageFileName)
            val path = file.absolutePath
            fileExist = isFileExists(path)
            if (fileExist) {
                sizeEquals = fileSize == file.length()
                // The file is hashed only after the cheaper size check passes.
                if (sizeEquals)
                    hashEquals = md5 == calcMD5(file)
                if (sizeEquals && hashEquals) break
                else storageFileName = "$name ($i)$ext" // name (1).ext || name (2).ext
                i++
            }
        } while (fileExist)
        return if (sizeEquals && hashEquals) "$downloadsFolder$pathSeparator$storageFileName" else storageFileName
    }

    /**
     * Same probing as above, but without comparing content. Returns the sanitized name, or the
     * first "name (n)ext" that does not yet exist in pathToSave, never a full path.
     */
    fun getFileNameWithAddedNumber(
        fileName: String,
        pathToSave: String,
    ): String {
        var fileExist: Boolean
        val correctedFileName = fileName.replace(reservedCharacters, "_")
        var storageFileName = correctedFileName
        val (name, ext) = splitFileName(correctedFileName)
        var i = 1
        do {
            val file = File(pathToSave, storageFileName)
            val path = file.absolutePath
            fileExist = isFileExists(path)
            if (fileExist) {
                storageFileName = "$name ($i)$ext" // name (1).ext || name (2).ext
                i++
            }
        } while (fileExist)
        return storageFileName
    }

    /**
     * True only when the file exists, has exactly sizeToCheck bytes and its MD5 equals
     * hashToCheck. calcMD5 yields lowercase hex, so an uppercase hash never matches, and a null
     * hash never equals the string.
     */
    fun checkIsFileValid(
        path: String,
        hashToCheck: String,
        sizeToCheck: Long,
    ) = if (isFileExists(path)) {
        val file = File(path)
        val size = file.length()
        val hash = calcMD5(file)
        size == sizeToCheck && hash == hashToCheck
    } else false

    /**
     * filePath wins when both are given, and nameAndPath is (file name, folder). If neither is
     * given, nothing happens.
     */
    suspend fun removeFile(
        filePath: String? = null,
        nameAndPath: Pair<String, String>? = null,
    ) {
        val file = if (filePath != null) File(filePath)
        else if (nameAndPath != null) {
            File(nameAndPath.second, nameAndPath.first)
        }
        else null
        if (file?.exists() == true) {
            var isNotDeleted = true
            var iteration = 0
            // up to 5 attempts, waiting a bit longer after each failure
            while (isNotDeleted && iteration < 5) {
                try {
                    if (file.delete()) isNotDeleted = false
                    else throw Exception("file ${file.name} not removed")
                } catch (e: Exception) {
                    // Waits 1, 2, 3, 4 and then 5 seconds, 15 s in all, including after the fifth
                    // failure. delay suspends the coroutine rather than blocking the thread.
                    iteration++
                    delay(iteration * 1000L)
                }
            }
            // After five failures, the same file is built again from the arguments and, if it is
            // still present, left for the JVM to delete at exit.
            if (isNotDeleted) {
                val delFile = if (filePath != null) File(filePath)
                else nameAndPath?.let { File(it.second, it.first) }
                if (delFile?.exists() == true) delFile.deleteOnExit()
            }
        }
    }


    /**
     * Scales a preview into the min and max box while keeping its aspect ratio, using integer
     * division that truncates. A zero preview dimension reaches a division by zero whenever either
     * block runs.
     */
    fun correctPreviewSizes(
        previewWidth: Int,
        previewHeight: Int,
        minWidth: Int,
        minHeight: Int,
        maxWidth: Int,
        maxHeight: Int,
        absoluteTextWidth: Int,
    ): Pair<Int, Int> = run {
        // A text width from 200 to 250 inclusive replaces minWidth as the minimum width.
        val minSizes = if (absoluteTextWidth in 200..250) absoluteTextWidth
        else minWidth
        var correctedPreviewWidth = previewWidth
        var correctedPreviewHeight = previewHeight
        // Example: preview 100x50, minimum 150x100, maximum 400x300. The ratio 2.0 is above 1.5,
        // so the height becomes 100 and the width becomes 100*100/50 = 200.
        if (previewWidth < minSizes || previewHeight < minHeight) {
            val previewAspectRatio = previewWidth.toDouble() / previewHeight
            val minSizesAspectRatio = minSizes.toDouble() / minHeight
            if (previewAspectRatio > minSizesAspectRatio) {
                correctedPreviewHeight = minHeight
                correctedPreviewWidth =
                    previewWidth * correctedPreviewHeight / previewHeight
                if (correctedPreviewWidth > maxWidth) correctedPreviewWidth =
                    maxWidth
            } else {
                correctedPreviewWidth = minSizes
                correctedPreviewHeight =
                    previewHeight * correctedPreviewWidth / previewWidth
                if (correctedPreviewHeight > maxHeight) correctedPreviewHeight =
                    maxHeight
            }
        }
        // This test uses the original size, so when the preview exceeds a maximum it overwrites
        // the result of the minimum step. Example: 800x600 with maximum 400x300 has a ratio of
        // 1.33, which is not above 1.33, so the height becomes 300 and the width 800*300/600 =
        // 400.
        if (previewWidth > maxWidth || previewHeight > maxHeight) {
            val previewAspectRatio = previewWidth.toDouble() / previewHeight
            val maxSizesAspectRatio = maxWidth.toDouble() / maxHeight
            if (previewAspectRatio > maxSizesAspectRatio) {
                correctedPreviewWidth = maxWidth
                correctedPreviewHeight =
                    previewHeight * correctedPreviewWidth / previewWidth
                if (correctedPreviewHeight < minHeight) correctedPreviewHeight =
                    minHeight
            } else {
                correctedPreviewHeight = maxHeight
                correctedPreviewWidth =
                    previewWidth * correctedPreviewHeight / previewHeight
                if (correctedPreviewWidth < minSizes) correctedPreviewWidth =
                    minSizes
            }
        }
        Pair(correctedPreviewWidth, correctedPreviewHeight)
    }
}
