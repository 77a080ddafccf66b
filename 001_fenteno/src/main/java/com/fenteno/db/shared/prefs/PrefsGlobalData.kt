/*
 * Models one record of application-wide preferences as an immutable value, with a nested holder of
 * column adapters that convert its Int properties to and from the Long values that SQLite integer
 * columns carry in SQLDelight.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.ColumnAdapter

/**
 * As a data class, equality compares every property, so two records that differ only in proxyPass
 * are unequal.
 */
data class PrefsGlobalData(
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
    val autoUpdateEnabled: Boolean
) {
    /**
     * There is one adapter per Int property, each named after it, and all four are constructor
     * arguments with no defaults.
     */
    class Adapter(
        val proxyConnectionTypeAdapter: ColumnAdapter<Int, Long>,
        val proxyPortAdapter: ColumnAdapter<Int, Long>,
        val fileSavingModeAdapter: ColumnAdapter<Int, Long>,
        val autoDownloadFileSizeAdapter: ColumnAdapter<Int, Long>
    )
}
