/*
 * Extends Rda with one method taking a recipient id and an availability flag.
 */
package com.fenteno.rda.core.data.models

interface IP2PRda : Rda {
    fun sendRdaGetAnswerConnectByPassword(
        recipientId: String,
        availableConnect: Boolean,
    )
}
