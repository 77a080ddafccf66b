/*
 * Mutable typing entry: a user id, Joda time, optional contact name.
 */
package com.fenteno.desktop.domain.service.typing.data

import org.joda.time.DateTime

data class ContactTypingModel(
    var time: DateTime,
    var userId: String,
    var contactName: String? = null,
)
