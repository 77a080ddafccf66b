/*
 * Holds one active session's token and ids, an optional end time, device, location and numeric app
 * type.
 */
package com.fenteno.desktop.app.entities

import org.joda.time.DateTime

data class ActiveSessionEntity(
    val token: String,
    val sessionId: String,
    val endAt: DateTime?,
    val deviceName: String,
    val locationName: String,
    val appType: Int
)
