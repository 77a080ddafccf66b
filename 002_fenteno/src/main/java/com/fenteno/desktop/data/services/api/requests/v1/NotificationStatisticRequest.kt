/*
 * Wraps one required id, which is serialized as the JSON key id.
 */
package com.fenteno.desktop.data.services.api.requests.v1

data class NotificationStatisticRequest(
    val id: String
)
