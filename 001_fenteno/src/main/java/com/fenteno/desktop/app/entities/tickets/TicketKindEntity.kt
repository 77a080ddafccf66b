/*
 * A ticket kind with a deletion flag and sets of linked type and support-line IDs.
 */
package com.fenteno.desktop.app.entities.tickets

import java.util.HashSet

data class TicketKindEntity(
    val id: String,
    val ownerID: String,
    val name: String,
    val description: String,
    val isDeleted: Boolean,

    val typeIDs: HashSet<String>,
    val supportLineIDs: HashSet<String>
)
