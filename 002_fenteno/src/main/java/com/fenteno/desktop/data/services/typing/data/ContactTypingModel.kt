/*
 * Mutable record of one typing user with a Joda time and optional name.
 */
package com.fenteno.desktop.data.services.typing.data

import org.joda.time.DateTime

data class ContactTypingModel(
    var time: DateTime,
    var userId: String,
    var contactName: String? = null
)
