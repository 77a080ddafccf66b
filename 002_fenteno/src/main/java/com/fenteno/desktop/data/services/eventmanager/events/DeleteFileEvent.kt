/*
 * File-deletion event keyed by contactId rather than a chat id.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class DeleteFileEvent(val contactId: String): BaseAppEvent()
