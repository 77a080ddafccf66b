/*
 * Holds, per dialog id, a count of password attempts and an optional error time.
 */
package com.fenteno.rda.core.data.services.model

import org.joda.time.DateTime

data class PasswordAttemptsModel(
    val dialogId: String,
    var errorTime: DateTime? = null,
    var countAttempts: Int = 0
)
