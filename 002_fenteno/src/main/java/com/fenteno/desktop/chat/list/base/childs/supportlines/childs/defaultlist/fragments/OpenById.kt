/*
 * Selects the list entry with the given ID and reloads the list once if it is not there yet. A
 * found entry goes through selectContact with the search event and notification flag, and is then
 * passed to SelectItem on the JavaFX thread. If the entry is still missing after the reload,
 * SelectItem receives null.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun DefaultListLinesFragment<*>.openById(linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?, isFromNotification: Boolean, id: String) {

    var contactItem = synchronizedItemsList.firstOrNull { (it as ISupportLineListItem).ID == id }

    if (contactItem != null) {
        selectContact(contactItem, linkedMessageEvent = linkedMessageEvent, isFromNotification = isFromNotification)
        withContext(Dispatchers.JavaFx) {
            SelectItem(contactItem!!)
        }
        return
    }

    // The line is not loaded yet: reload the list and search again
    updateList()?.join()

    // This second search runs only after the reload job has joined. If updateList returns null,
    // the search reuses the current list.
    contactItem = synchronizedItemsList.firstOrNull { (it as ISupportLineListItem).ID == id }

    if (contactItem != null) {
        selectContact(contactItem, linkedMessageEvent = linkedMessageEvent, isFromNotification = isFromNotification)
        withContext(Dispatchers.JavaFx) {
            SelectItem(contactItem!!)
        }
    } else {
        withContext(Dispatchers.JavaFx) {
            // This runs when the ID is absent even after the reload.
            SelectItem(null)
        }
    }
}
