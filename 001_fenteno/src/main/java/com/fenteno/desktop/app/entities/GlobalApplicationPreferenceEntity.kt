/*
 * Holds application-wide preferences as one immutable record: startup behaviour, proxy settings,
 * API URLs, file saving, connection by code with password, auto-download rules and auto-update.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.PrefsProxyConnectionType

/**
 * As a data class, changing any setting means building a new instance, for example with copy, and
 * equality compares all twenty fields.
 */
data class GlobalApplicationPreferenceEntity(
    val startWithOs: Boolean,
    val languages: String,
    val connectionProxyConnectionType: PrefsProxyConnectionType,
    val connectionProxyHost: String,
    val connectionProxyPort: Int,
    val connectionProxyLogin: String,
    val connectionProxyPass: String,
    val apiUrl: String,
    val noipApiUrl: String,
    val fileSavingMode: Int,
    val pathToSaveFile: String,
    val startMinimized: Boolean,
    val connectionRDAByCodeWithPassword: Boolean,
    val rdaByCodeConnectionPassword: String,
    val autoDownloadFileSize: Int,
    val autoDownloadInLine: Boolean,
    val autoDownloadInTickets: Boolean,
    val autoDownloadInPersonalChats: Boolean,
    val autoDownloadInGroups: Boolean,
    val autoUpdateEnabled: Boolean,
)
