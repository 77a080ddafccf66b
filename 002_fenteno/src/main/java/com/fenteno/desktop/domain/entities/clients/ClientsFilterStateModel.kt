/*
 * Holds four mutable Boolean filter flags, all false by default; isSetOfAnyFilter is true when at
 * least one is set.
 */
package com.fenteno.desktop.domain.entities.clients

data class ClientsFilterStateModel(
    var favorite    : Boolean = false,
    var openTreatment : Boolean = false,
    var unreadMessage : Boolean = false,
    var myClients     : Boolean = false,
) {
    val isSetOfAnyFilter get() = favorite || openTreatment || unreadMessage || myClients
}
