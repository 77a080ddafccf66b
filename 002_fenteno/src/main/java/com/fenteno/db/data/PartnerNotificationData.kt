/*
 * Holds one notification row with theme, text, and a description hint and link.
 */
package com.fenteno.db.data

data class PartnerNotificationData(
    val id: String,
    val theme: String,
    val text: String,
    val descriptionHint: String,
    val descriptionLink: String
)
