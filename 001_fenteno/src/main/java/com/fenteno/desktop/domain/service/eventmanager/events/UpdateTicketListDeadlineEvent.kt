/*
 * A payload-free event; IUpdateTicketListDeadlineListener's handler takes no argument.
 */
package com.fenteno.desktop.domain.service.eventmanager.events

class UpdateTicketListDeadlineEvent: BaseAppEvent()
