/*
 * Helpers for local files: splitting names into base and extension, MD5 hashing, existence and
 * size checks, moving and copying, telling images from other attachments, choosing a free name in
 * a folder, deleting with retries, and fitting preview sizes between bounds. The two name-choosing
 * methods clean the name with reservedCharacters, split it with splitFileName, and probe numbered
 * candidates with isFileExists. The download-folder variant and checkIsFileValid compare content
 * through file length plus calcMD5. Failures are logged through LogUtils and reported as null,
 * false or an early return rather than thrown.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.AttachedFileForm
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigInteger
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.delay
import org.apache.commons.imaging.ImageFormats
import org.apache.commons.imaging.Imaging
import org.apache.tika.Tika

object FileUtils {
    private val TAG = FileUtils::class.java.simpleName
    /**
     * Matches any single one of | ? * < " \ : > + [ ] / ' so each occurrence can be swapped for an
     * underscore.
     */
    val reservedCharacters = "[|?*<\"\\\\:>+\\[\\]/\']".toRegex()
    private const val SIZE_16_KB = 16384

    private val tarExt = ".tar"
    /**
     * Compression suffixes that count as part of a two-part extension only when ".tar" comes right
     * before them; matching is case-sensitive, so ".GZ" is not included.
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
        ".bzip2"
    )

    /**
     * Splits at the last dot: "photo.jpg" gives ("photo", ".jpg"), "archive.tar.gz" gives
     * ("archive", ".tar.gz"), and "README" gives ("README", ""). With extWithPoint false the
     * leading dot is dropped, so the last example becomes "tar.gz".
     */
    fun splitFileName(filename: String, extWithPoint: Boolean = true): Pair<String, String> {
        var pointIndex = filename.lastIndexOf(".")
        if (pointIndex < 0) return Pair(filename, "")

        var fileNameWithoutExtension = filename.substring(0, pointIndex)
        var fileExtension = filename.substring(pointIndex)

        // Compressed tarballs (e.g. ".tar.gz") keep both parts as the extension
        val doubleExtension = listDoubleExtension.contains(fileExtension)
        if (doubleExtension) {
            pointIndex = fileNameWithoutExtension.lastIndexOf(".")
            // Requiring an index above zero means ".tar.gz" stays split as (".tar", ".gz").
            if (pointIndex > 0) {
                val fileFirstExtension = fileNameWithoutExtension.substring(pointIndex)
                if (fileFirstExtension == tarExt) {
                    // pointIndex was found in the prefix, which starts at the same offset as
                    // filename, so it cuts the full name at the ".tar" dot.
                    fileNameWithoutExtension = filename.substring(0, pointIndex)
                    fileExtension = filename.substring(pointIndex)
                }

            }
        }

        return Pair(fileNameWithoutExtension, if (extWithPoint) fileExtension else fileExtension.drop(1))
    }

    /**
     * Streams the file through MD5 in 16 KB chunks and returns 32 lowercase hex characters, or
     * null if MD5 is unavailable, the file can't be opened, or reading fails.
     */
    fun calcMD5(file: File?): String? {
        val digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            LogUtils.error(TAG, e)
            return null
        }

        val fis: FileInputStream
        try {
            fis = FileInputStream(file)
        } catch (e: FileNotFoundException) {
            LogUtils.error(TAG, e)
            return null
        }

        val buffer = ByteArray(SIZE_16_KB)
        var read = 0
        try {
            read = fis.read(buffer)
            while (read > 0) {
                digest.update(buffer, 0, read)
                read = fis.read(buffer)
            }
            val md5sum = digest.digest()
            val bigInt = BigInteger(1, md5sum)
            var outPut = bigInt.toString(16)
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a prints as 31
            // characters; padding brings it back to 32.
            outPut = String.format("%32s", outPut).replace(' ', '0')
            return outPut
        } catch (e: IOException) {
            LogUtils.error(TAG, e)
            return null
        } finally {
            try {
                fis.close()
            } catch (e: IOException) {
                LogUtils.error(TAG, e)
            }

        }
    }

    /**
     * An empty string yields null, so isFileExists gives false and getFileSize gives 0 without
     * touching the disk.
     */
    fun getFile(uri: String) : File? {
        return if (uri.isNotEmpty()) File(uri) else null
    }

    fun isFileExists(uri: String) : Boolean {
        return getFile(uri)?.exists() ?: false
    }

    fun getFileSize(uri: String) : Long {
        return getFile(uri)?.length() ?: 0L
    }

    /**
     * Any exception from the commons-io move is logged as a warning and turned into false.
     */
    fun moveFile(srcPath: String, dstPath: String): Boolean {
        if (srcPath.isEmpty() || dstPath.isEmpty())
            return false
        return try {
            org.apache.commons.io.FileUtils.moveFile(File(srcPath), File(dstPath))
            true
        } catch (e: Exception) {
            LogUtils.warning(TAG, "Error from move file $srcPath to $dstPath: ${e.message}")
            false
        }
    }

    fun copyFile(srcPath: String, dstPath: String): Boolean {
        if (srcPath.isEmpty() || dstPath.isEmpty())
            return false
        // Only identical strings are caught here; a different spelling of the same path still goes
        // on to the copy.
        if (srcPath == dstPath)
            return true
        return try {
            org.apache.commons.io.FileUtils.copyFile(
                File(srcPath), File(dstPath),
                StandardCopyOption.REPLACE_EXISTING
            )
            return true
        } catch (e: Exception) {
            LogUtils.warning(TAG, "Error from copy file $srcPath to $dstPath: ${e.message}")
            false
        }
    }

    /**
     * Tika guesses the type from the name alone; when it names an image type, the file's bytes
     * must also be a format commons-imaging recognises, otherwise the result is FILE.
     */
    fun getAttachedTypeFile(uri: String) : AttachedFileForm {
        val mediaType = Tika().detect(uri)
        return if (Constants.IMAGE_MIME_TYPES.contains(mediaType)) {
            if (Imaging.guessFormat(File(uri)) == ImageFormats.UNKNOWN) AttachedFileForm.FILE
                else AttachedFileForm.IMAGE
        } else {
            AttachedFileForm.FILE
        }
    }

    /**
     * Probes "name.ext", then "name (1).ext", "name (2).ext" and so on, stopping at the first
     * candidate that is missing or has the same size and MD5. A match returns folder, separator
     * and name; a free slot returns the bare name. For example, if "a.txt" differs and "a (1).txt"
     * is absent, the result is "a (1).txt".
     */
    fun getFilePathByNameFromDownloadFolder(
        fileName: String,
        downloadsFolder: String,
        fileSize: Long,
        md5: String,
        pathSeparator: String
    ): String {
        val correctedFileName = fileName.replace(reservedCharacters, "_")
        var storageFileName = correctedFileName

        val pair = splitFileName(correctedFileName)
        val name = pair.first
        val ext = pair.second
        var i = 1
        var fileExist = false
        var sizeEquals = false
        var hashEquals = false

        while (true) {
            val file = File(downloadsFolder, storageFileName)
            val absolutePath = file.absolutePath
            fileExist = isFileExists(absolutePath)
            if (fileExist) {
                // Size is compared first so the hash is computed only for files of equal length.
                sizeEquals = fileSize == file.length()
                if (sizeEquals) {
                    hashEquals = md5 == FileUtils.calcMD5(file)
                }

                if (sizeEquals && hashEquals) {
                    break
                } else {
                    // The number goes before the whole extension, so a tarball becomes "x
                    // (1).tar.gz".
                    storageFileName = "$name ($i)$ext"
                    i++
                }
            }

            if (!fileExist) {
                break
            }
        }

        // The flags can be true together only if the loop stopped on a matching file; a stop on a
        // missing name leaves hashEquals false.
        if (sizeEquals && hashEquals) {
            return downloadsFolder + pathSeparator + storageFileName
        }

        return storageFileName
    }

    /**
     * Same numbered probing as above, without any content comparison, returning the first name not
     * yet present in pathToSave.
     */
    fun getFileNameWithAddedNumber(fileName: String, pathToSave: String): String {
        val correctedFileName = fileName.replace(reservedCharacters, "_")
        var storageFileName = correctedFileName

        val pair = splitFileName(correctedFileName)
        val name = pair.first
        val ext = pair.second
        var i = 1
        var fileExist = false

        while (true) {
            val file = File(pathToSave, storageFileName)
            val absolutePath = file.absolutePath
            fileExist = isFileExists(absolutePath)
            if (fileExist) {
                storageFileName = "$name ($i)$ext"
                i++
            } else {
                break
            }
        }

        return storageFileName
    }

    fun checkIsFileValid(path: String, hashToCheck: String, sizeToCheck: Long) : Boolean {
        if (isFileExists(path)) {
            val file = File(path)
            val size = file.length()
            // The hash is computed even when the size already differs; a null hash never equals
            // the expected string.
            val hash = calcMD5(file)
            return size == sizeToCheck && hash == hashToCheck
        }
        return false
    }

    /**
     * filePath wins over nameAndPath, whose first element is the file name and second the
     * directory. There are up to five attempts, with suspending waits of 1, 2, 3, 4 and 5 seconds
     * after each failure.
     */
    suspend fun removeFile(filePath: String? = null, nameAndPath: Pair<String,String>? = null) {
        var removed = false
        var iteration = 0
        val file = filePath?.let { File(it) } ?: nameAndPath?.let { File(it.second,it.first) }
        if (file == null || !file.exists())
            return
        while (!removed && iteration < 5) {
            try {
                removed = file.delete()
                if (removed) {
                    LogUtils.info(TAG, "File ${file.name} successfully deleted")
                } else
                    throw Exception("file ${file.name} not removed")
            } catch (e: Exception) {
                LogUtils.info(TAG, "Error when remove file, iteration = $iteration, e = $e")
                iteration++
                delay(iteration*1000L)
            }
        }
        // After the retries run out, deletion is left to JVM shutdown through deleteOnExit.
        if (!removed) {
            file.let {
                if (it.exists())
                    it.deleteOnExit()
            }
        }
    }

    /**
     * Scales a preview up to the minimum or down to the maximum while keeping its aspect ratio.
     * For example, 100x50 with minimums 150x100, maximums 400x300 and a text width of 0 becomes
     * height 100 and width 100*100/50 = 200, giving 200x100. Integer division truncates.
     */
    fun correctPreviewSizes(
        previewWidth: Int,
        previewHeight: Int,
        minWidth: Int,
        minHeight: Int,
        maxWidth: Int,
        maxHeight: Int,
        absoluteTextWidth: Int
    ): Pair<Int,Int> {
        var correctedPreviewWidth = previewWidth
        var correctedPreviewHeight = previewHeight
        // A text width from 200 to 250 replaces minWidth as the lower bound on width.
        val computedMinWidth = if (absoluteTextWidth in 200..250) {
            absoluteTextWidth
        } else minWidth
        // A zero width or height that reaches the integer scaling below throws
        // ArithmeticException.
        if ((previewWidth < computedMinWidth) || (previewHeight < minHeight)) {
            val previewAspectRatio = previewWidth.toDouble() / previewHeight
            val minSizesAspectRatio = computedMinWidth.toDouble() / minHeight
            if (previewAspectRatio > minSizesAspectRatio) {
                correctedPreviewHeight = minHeight
                correctedPreviewWidth = previewWidth * correctedPreviewHeight / previewHeight
                if (correctedPreviewWidth > maxWidth) {
                    correctedPreviewWidth = maxWidth
                }
            } else {
                correctedPreviewWidth = computedMinWidth
                correctedPreviewHeight = previewHeight * correctedPreviewWidth / previewWidth
                if (correctedPreviewHeight > maxHeight) {
                    correctedPreviewHeight = maxHeight
                }
            }
        }
        // This check uses the original sizes, so a preview under one minimum and over one maximum
        // ends with this block's values. For example, 800x200 with maximums 400x300 becomes
        // 400x100.
        if ((previewWidth > maxWidth) || (previewHeight > maxHeight)) {
            val previewAspectRatio = previewWidth.toDouble() / previewHeight
            val maxSizesAspectRatio = maxWidth.toDouble() / maxHeight
            if (previewAspectRatio > maxSizesAspectRatio) {
                correctedPreviewWidth = maxWidth
                correctedPreviewHeight = previewHeight * correctedPreviewWidth / previewWidth
                if (correctedPreviewHeight < minHeight) {
                    correctedPreviewHeight = minHeight
                }
            } else {
                correctedPreviewHeight = maxHeight
                correctedPreviewWidth = previewWidth * correctedPreviewHeight / previewHeight
                if (correctedPreviewWidth < computedMinWidth) {
                    correctedPreviewWidth = computedMinWidth
                }
            }
        }

        return Pair(correctedPreviewWidth, correctedPreviewHeight)
    }
}
