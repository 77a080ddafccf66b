/*
 * Reacts only to the XMPP connection becoming CONNECTED or DISCONNECTED by reloading the list and
 * then the users for the selected support line. On CONNECTED it also drops clients no longer
 * assigned to that line, closing the chat if the selected client was dropped, and then repaints
 * the context menu.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException

import kotlinx.coroutines.withContext

suspend fun DefaultListClientsFragment<*>.updateXmppConnectionState(connectionState: ConnectionState) {
    // Any other state returns without touching the list.
    if (connectionState != ConnectionState.DISCONNECTED && connectionState != ConnectionState.CONNECTED) {
        return
    }
    // Suspends until the updateList job completes before users are loaded.
    updateList().join()
    val loadedUsersForSelectedLine = loadUsersForSelectedLine()
    updateItems(loadedUsersForSelectedLine) {
        doAfterLoadUsersForSelectedLine(loadedUsersForSelectedLine)
        if (connectionState == ConnectionState.CONNECTED && selectedLineModel != null) {

            supportLineInteractor.getAllClientsIdsBySupportLine(selectedLineModel!!.id)?.let {
                // Read before the removal so the check below still sees the selected client's id.
                val currentItem = getSelectedItemID()
                withContext(coroutineContext) {
                    // Keeps only items whose id is in the line's client ids; for example, ids [a,
                    // b] with items a and c removes c.
                    val modified = synchronizedItemsList.removeIf { clientListModel -> !it.contains(clientListModel.id) }

                    if (modified) {
                        if (currentItem != null && !it.contains(currentItem)) {
                            closeChat()
                            deselectList()
                        }

                        logService.info("DefaultListClientsFragment", "Clients removed after disconnect!")
                    }
                }
            }
        }
        withContext(coroutineContext) {
            try {
                repaintContextMenu()
            } catch (e: EntityNotCreatedException) {
                logService.debug("DefaultListClientsFragment", "Error while repaint context menu for selected client")
            }

        }
    }
}
