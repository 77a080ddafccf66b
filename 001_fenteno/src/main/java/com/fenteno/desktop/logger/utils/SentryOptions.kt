/*
 * Groups the Sentry client settings that LoggerSettings carries as an optional field; all
 * properties are read-only.
 */
package com.fenteno.desktop.logger.utils

data class SentryOptions(
    val dsn: String,
    val dist: String,
    val release: String,
    val environment: String,
    val isDebug: Boolean,
    val isEnableUncaughtExceptionHandler: Boolean,
    val sampleRate: Double,
    val osFullInfo: String,
)
