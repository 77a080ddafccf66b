/*
 * Holds one AI draft, a question and answer tied to a support line.
 */
package com.fenteno.db.data

data class AiDraftsForSend (
    val id: String,
    val supportLineId: String,
    val question: String,
    val answer: String
)
