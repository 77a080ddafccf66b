/*
 * Immutable value pairing a question with an answer under one support line id.
 */
package com.fenteno.desktop.app.entities.clients

data class DraftForAiEntity(
    val id: String,
    val supportLineId: String,
    val question: String,
    val answer: String
)
