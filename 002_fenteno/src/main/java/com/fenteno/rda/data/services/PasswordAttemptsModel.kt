/*
 * A mutable per-dialog record of the password attempt count, which starts at zero, the last error
 * time and the Rda.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.models.Rda
import org.joda.time.DateTime

data class PasswordAttemptsModel(
    val dialogId: String,
    var errorTime: DateTime? = null,
    var rda: Rda? = null,
    var countAttempts: Int = 0
)
