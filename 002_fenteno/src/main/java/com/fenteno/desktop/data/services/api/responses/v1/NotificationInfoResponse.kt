/*
 * Holds a notification's hint, id, text, theme and url as strings.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class NotificationInfoResponse(
    val hint: String,
    val id: String,
    val text: String,
    val theme: String,
    val url: String,
)
