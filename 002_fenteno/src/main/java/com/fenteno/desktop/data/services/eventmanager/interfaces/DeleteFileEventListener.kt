/*
 * AppEventListener callback that receives only a contact ID string, not an event object.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

interface DeleteFileEventListener : AppEventListener {
    fun onDeleteFileEvent(contactId: String)
}
