/*
 * Immutable value for a named answer with an integer accuracy, tied to request and subscription
 * ids.
 */
package com.fenteno.desktop.app.entities.clients

data class HintForSpecialistEntity(
    val id: String,
    val name: String,
    val answer: String,
    val accuracy: Int,
    val requestId: String,
    val subscriptionId: String
)
