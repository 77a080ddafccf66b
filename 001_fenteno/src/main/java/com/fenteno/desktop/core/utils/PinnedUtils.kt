/*
 * Joins a message id and a pin author id with a hyphen to form a pin id.
 */
package com.fenteno.desktop.core.utils

object PinnedUtils {
    fun createPinId(messageId: String, pinAuthorId: String) = "$messageId-$pinAuthorId"
}
