/*
 * Formats a byte count as a short size string with a localized unit label, dividing by 1024 at
 * each step from bytes up to gigabytes.
 */
package com.fenteno.desktop.chat.core.utils

import com.fenteno.desktop.services.locale.ILocale

import java.text.DecimalFormat

import javax.inject.Inject

class FileUtils @Inject constructor(
    val localeService: ILocale
) {

    fun getFileSize(bytes: Long): String {
        val decimalFormat = DecimalFormat("#.#")
        if (bytes < 1024) {
            return bytes.toString() + " " + localeService.tr("app.b")
        }
        // Counts under 1024 print as whole bytes; each later step formats to at most one decimal,
        // so 1536 gives "1.5" with the app.kb label.
        val kbytes = bytes.toFloat() / 1024
        if (kbytes < 1024) {
            return decimalFormat.format(kbytes) + " " + localeService.tr("app.kb")
        }
        val mbytes = kbytes / 1024
        if (mbytes < 1024) {
            return decimalFormat.format(mbytes) + " " + localeService.tr("app.mb")
        }
        val gbytes = mbytes / 1024
        return decimalFormat.format(gbytes) + " " + localeService.tr("app.gb")
    }
}
