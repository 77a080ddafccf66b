/*
 * Standalone helpers for the desktop UI. They convert key codes for hotkeys, swap style classes on
 * JavaFX nodes and split dialog ids. They format durations, dates, times and file sizes for
 * display, classify files by extension and compare major versions. The functions share no state
 * and work only on their arguments, and the date, time and size formatters return an empty string
 * for null input.
 */
package com.fenteno.rda.utils

import com.fenteno.desktop.keyhook.windowsNativeHook.VkKeyCodeConverter
import com.fenteno.rda.core.data.enums.filemanager.FileType
import com.fenteno.rda.core.data.models.File
import com.fenteno.rda.utils.keycode.NativeKeyEventConverter
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent
import java.util.Locale
import javafx.scene.Node
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormatter

fun NativeKeyEvent.convertToUsb() = NativeKeyEventConverter.get(this)

fun convertToUsb(key: Int) = NativeKeyEventConverter.getForHotKey(key)

fun Node.replaceStyleClass(oldStyleClass: String, newStyleClass: String) {
    // The contains check before adding keeps newStyleClass from being listed twice when it is
    // already present.
    if (this.styleClass.contains(oldStyleClass)) this.styleClass.remove(oldStyleClass)
    if (!this.styleClass.contains(newStyleClass)) this.styleClass.add(newStyleClass)
}

fun min(a: Double, b: Double, c: Double): Double {
    return minOf(minOf(a, b), c)
}

/**
 *  Делит dialogId пополам: первая половина — ИД получателя,
 *  вторая — ИД линии поддержки
 */

fun getRecipientIdAndSupportLineId(dialogId: String): Pair<String, String> {
    // With an odd length the second half gets the extra character: "abcde" gives "ab" and "cde".
    val halfLength = dialogId.length / 2
    val recipientID = dialogId.substring(0, halfLength)
    val supportLineId = dialogId.substring(halfLength)
    return Pair(recipientID, supportLineId)
}

fun getExtensionFile(fileName: String, type: FileType): String {
    // Folders and disks never report an extension.
    if (type in arrayOf(FileType.FOLDER, FileType.DISK)) return ""
    val lastDotIndex = fileName.lastIndexOf('.')
    // A dot must exist and must not be the last character: "a." gives "", "x.tar.gz" gives "gz"
    // and ".bashrc" gives "bashrc".
    return if (lastDotIndex != -1 && lastDotIndex < fileName.length - 1) {
        fileName.substring(lastDotIndex + 1)
    } else ""
}

fun formatDuration(timeInSeconds: Long): String {
    // Hours are not capped at 24: 3725 gives "01:02:05" and 90000 gives "25:00:00".
    return String.format(
        "%02d:%02d:%02d",
        timeInSeconds / 3600, (timeInSeconds / 60) % 60, timeInSeconds % 60
    )
}

fun formatDate(
    longDate: Long?,
    datePattern: DateTimeFormatter
) =
    if (longDate != null) {
        // longDate is in seconds and DateTime expects milliseconds, hence the multiplication.
        val dateTime = DateTime(longDate * 1000)
        datePattern.print(dateTime)
    } else ""

fun formatTime(longDate: Long?, datePattern: DateTimeFormatter): String {
    return if (longDate != null) {
        // Unlike formatDate, longDate is used as milliseconds directly. It is shifted to the
        // default zone before only the time of day is kept.
        val dateTime = DateTime(longDate).withZone(DateTimeZone.getDefault())
        val time: LocalTime = dateTime.toLocalTime()
        datePattern.print(time)
    } else ""
}

fun formatDurationWithoutHour(timeInSeconds: Long): String {
    // Minutes are not wrapped into hours: 3725 seconds gives "62:05".
    val minutes = timeInSeconds / 60
    val seconds = timeInSeconds % 60
    // Only values below 10 get a leading zero, so three-digit minutes pass through unchanged.
    val minutesStr = if (minutes < 10) "0$minutes" else minutes
    val secondsStr = String.format("%02d", seconds)
    return "$minutesStr:$secondsStr"
}

fun formatFileSize(sizeInBytes: Long?, type: FileType): String {
    // Folders and system directories show "--", the back-directory entry stays blank, and a null
    // size also gives "".
    if (type == FileType.FOLDER || type == FileType.SYSTEM_DIR)
        return "--"

    if (type == FileType.BACK_DIR) return ""

    if (sizeInBytes == null) return ""

    // Binary units are used: 1536 bytes gives "1.50 KB", with the decimal separator taken from the
    // default locale.
    val kiloByte = 1024L
    val megaByte = kiloByte * 1024
    val gigaByte = megaByte * 1024
    val teraByte = gigaByte * 1024

    return when {
        sizeInBytes >= teraByte -> String.format("%.2f TB", sizeInBytes / teraByte.toDouble())
        sizeInBytes >= gigaByte -> String.format("%.2f GB", sizeInBytes / gigaByte.toDouble())
        sizeInBytes >= megaByte -> String.format("%.2f MB", sizeInBytes / megaByte.toDouble())
        sizeInBytes >= kiloByte -> String.format("%.2f KB", sizeInBytes / kiloByte.toDouble())
        else -> "$sizeInBytes B"
    }
}

fun File.getFileType(): FileType {
    // Directories are FOLDER regardless of their name.
    if (isDirectory) return FileType.FOLDER

    // This is the lowercased text after the last dot. A name with no dot gives "" and falls
    // through to DOCUMENT, and "Photo.JPG" maps to IMAGE.
    val extension = name.lowercase(Locale.getDefault()).substringAfterLast('.', "")

    return when (extension) {
        "gadget", "sh", "apk", "app",
        "bat", "bin", "com", "exe", "jar",
        "msi" -> FileType.EXE

        "aac", "avi", "mkv", "mp3", "mp4",
        "mov", "ogg", "wav", "wmv", "flac" -> FileType.MEDIA

        "bmp", "gif", "ico", "jpg", "png",
        "raw", "svg", "heic", "jpeg", "tiff",
        "webp" -> FileType.IMAGE

        else -> FileType.DOCUMENT
    }
}
fun isImageExtension(contentType: String?): Boolean {
    if (contentType.isNullOrEmpty()) return false
    val parts = contentType.split("/")
    // Only the MIME top-level type is checked: "image/png" is true, and "image" with no slash is
    // also true.
    return parts[0] == "image"
}

fun convertKeyCodesToText(keyCodes: String, isWindows: Boolean): String {
    if (keyCodes.isEmpty()) return ""
    // keyCodes is a "+"-joined list of integers such as "29+42".
    val keyCodeList = keyCodes.split("+")
    val keyTextList = keyCodeList.mapNotNull { keyCode ->
        try {
            // On Windows the virtual-key name is tried first, with NativeKeyEvent text as the
            // fallback.
            if (isWindows) {
                VkKeyCodeConverter.getKeyName(keyCode.toInt()) ?:
                NativeKeyEvent.getKeyText(keyCode.toInt())
            } else {
                NativeKeyEvent.getKeyText(keyCode.toInt())
            }
        } catch (e: NumberFormatException) { null }
    }
    return keyTextList.joinToString(" + ")
}

/**
 * @return equals major version
 *
 * @param actualVersion, version to compare with currentVersion
 * @param currentVersion, version to compare
 */
fun equalsMajorVersion(actualVersion: String, currentVersion: String): Boolean {
    if (currentVersion.isEmpty()) return false
    // Only the part before the first dot is compared, so "3.1.0" and "3.9" are equal. A
    // non-numeric or empty major part throws NumberFormatException.
    val actualMajorVersion = actualVersion.split(".")[0].toInt()
    val currentMajorVersion = currentVersion.split(".")[0].toInt()
    return actualMajorVersion == currentMajorVersion
}
