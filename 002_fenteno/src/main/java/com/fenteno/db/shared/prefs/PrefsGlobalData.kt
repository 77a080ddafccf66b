/*
 * Holds the global preference values as one immutable value, with a nested holder for the
 * SQLDelight column adapters that convert its Int properties to and from Long database values.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.ColumnAdapter

/**
 * All 22 properties are val, so changing a setting means calling copy with that one field
 * replaced.
 */
data class PrefsGlobalData (
    val startWithOs: Boolean,
    val language: String,
    val proxyConnectionType: Int,
    val proxyHost: String,
    val proxyPort: Int,
    val proxyLogin: String,
    val proxyPass: String,
    val apiUrl: String,
    val legacyApiUrl: String,
    val windowsIconCacheResetFlag: Boolean,
    val fileSavingMode: Int,
    val pathToSaveFile: String,
    val theme: String,
    val noipApiUrl: String,
    val connectionRDAByCodeWithPassword: Boolean,
    val rdaByCodeConnectionPassword: String,
    val autoDownloadFileSize: Int,
    val autoDownloadInLine: Boolean,
    val autoDownloadInTickets: Boolean,
    val autoDownloadInPersonalChats: Boolean,
    val autoDownloadInGroups: Boolean,
    val startMinimized: Boolean,
    ) {
    /**
     * Has one ColumnAdapter for each of the four Int properties; the Boolean and String properties
     * get no adapter here.
     */
    class Adapter(
        val proxyConnectionTypeAdapter: ColumnAdapter<Int, Long>,
        val proxyPortAdapter: ColumnAdapter<Int, Long>,
        val fileSavingModeAdapter: ColumnAdapter<Int, Long>,
        val autoDownloadFileSizeAdapter: ColumnAdapter<Int, Long>
    )
}
