/*
 * Parameterless AppEventListener callback; no UpdateTicketListDeadlineEvent object is passed to
 * it.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

interface IUpdateTicketListDeadlineListener: AppEventListener {
    fun onUpdateTicketListDeadline()
}
