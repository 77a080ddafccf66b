/*
 * The callback takes only a contact id string rather than an event object.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

interface DeleteFileEventListener : AppEventListener {
    fun onDeleteFileEvent(contactId: String)
}
