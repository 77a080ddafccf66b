/*
 * Returns fixed fallback values: a data folder name, a download page address, and a label wrap
 * width that depends on the OS.
 */
package com.fenteno.desktop.utils

import com.sun.jna.Platform

object ContextDefaults {
    /** Базовая папка данных. */
    fun defaultDataDir(): String = "default"

    fun getDownloadMobileLabelWrapWidth(): Float =
        if (Platform.isLinux()) 328f else 288f

    fun linkDownload(): String = "https://1c-connect.com/download/"
}
