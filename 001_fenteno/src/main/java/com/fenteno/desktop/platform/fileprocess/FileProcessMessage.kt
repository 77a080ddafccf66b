/*
 * Message with nullable type, subtype and string parameter, serializable via
 * kotlinx.serialization.
 */
package com.fenteno.desktop.platform.fileprocess

import kotlinx.serialization.Serializable

@Serializable
data class FileProcessMessage(val type: MessageType?, val subtype: MessageSubtype?, val param: String?)
