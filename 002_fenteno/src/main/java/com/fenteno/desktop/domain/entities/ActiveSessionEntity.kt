/*
 * Holds one active session as a domain value. The secondary constructor builds it from an API
 * response and converts the optional end time into a Joda DateTime.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.data.services.api.responses.v1.ActiveSessionResponse

import org.joda.time.DateTime

data class ActiveSessionEntity(
    val token: String,
    val sessionId: String,
    val endAt: DateTime?,
    val deviceName: String,
    val locationName: String,
    val appType: Int
) {
    constructor(activeSessionResponse: ActiveSessionResponse) : this(
        activeSessionResponse.token,
        activeSessionResponse.sessionId,
        activeSessionResponse.endAt?.let { DateTime(it) },
        activeSessionResponse.deviceName,
        activeSessionResponse.locationName,
        activeSessionResponse.appType
    )
}
