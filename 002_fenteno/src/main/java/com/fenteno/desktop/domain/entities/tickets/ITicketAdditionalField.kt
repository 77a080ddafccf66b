/*
 * The contract for a ticket's extra field: a read-only id, name and hint, plus a value that can be
 * changed.
 */
package com.fenteno.desktop.domain.entities.tickets

interface ITicketAdditionalField {
    val id: String
    val name: String
    val hint: String
    var value: String
}
