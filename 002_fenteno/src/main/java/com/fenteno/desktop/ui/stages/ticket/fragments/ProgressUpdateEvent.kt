/*
 * Carries a file's progress value within a ticket, keyed by both ids.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

data class ProgressUpdateEvent(
    val ticketId: String,
    val fileId: String,
    val progress: Int,
)
