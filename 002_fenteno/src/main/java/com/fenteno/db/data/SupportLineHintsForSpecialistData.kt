/*
 * Immutable record of one hint linked to a message, subscription and request, with its answer and
 * a whole-number accuracy.
 */
package com.fenteno.db.data

data class SupportLineHintsForSpecialistData (
    val id: String,
    val hintID: String,
    val messageID:String,
    val subscriptionID: String,
    val name: String,
    val answer: String,
    val accuracy: Long,
    val requestId: String
)
