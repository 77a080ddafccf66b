/*
 * An argument-free callback paired with the payload-free UpdateTicketListDeadlineEvent.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

interface IUpdateTicketListDeadlineListener: AppEventListener {

    fun onUpdateTicketListDeadline()

}
