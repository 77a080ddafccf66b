/*
 * Immutable value pairing a question and answer with an id and a support line id.
 */
package com.fenteno.desktop.domain.entities.clients

data class DraftForAiEntity(
    val id: String,
    val supportLineId: String,
    val question: String,
    val answer: String
)
