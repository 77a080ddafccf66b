/*
 * Immutable value holding a named answer with an integer accuracy, plus request and subscription
 * ids.
 */
package com.fenteno.desktop.domain.entities.clients

data class HintForSpecialistEntity(
    val id: String,
    val name: String,
    val answer: String,
    val accuracy: Int,
    val requestId: String,
    val subscriptionId: String
)
