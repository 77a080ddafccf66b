/*
 * Deletes an agent's item on the JavaFX thread, then refreshes the unread marks.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

private class DeleteAgentItemUpdater(
    val fragment: DefaultListContactsFragment<*>
) {
    suspend operator fun invoke(model: IContactModel?, index: Int) {
        withContext(Dispatchers.JavaFx) {
            deleteAgentOnJavaFx(model, fragment)
        }
        // This runs only after the JavaFX deletion has finished, so the refresh sees the list
        // without the deleted agent.
        fragment.refreshUnreadMarkInFilters()
    }
}
