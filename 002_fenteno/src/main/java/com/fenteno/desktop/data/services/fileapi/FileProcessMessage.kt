/*
 * Message class serializable with kotlinx, whose type, subtype and param may each be null.
 */
package com.fenteno.desktop.data.services.fileapi

import kotlinx.serialization.Serializable

@Serializable
data class FileProcessMessage(
    val type: MessageType?,
    val subtype: MessageSubtype?,
    val param: String?
)
