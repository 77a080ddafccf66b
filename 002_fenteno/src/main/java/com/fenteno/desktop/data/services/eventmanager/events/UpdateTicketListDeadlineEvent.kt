/*
 * Adds nothing to BaseAppEvent, so the class alone tells this event apart.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class UpdateTicketListDeadlineEvent: BaseAppEvent() {
}
