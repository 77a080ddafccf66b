/*
 * Adds a replica client when it arrives for the selected support line. For any other line, only
 * the filter marks are refreshed.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun DefaultListClientsFragment<*>.handleSupportLineReplica(
    supportLineID: String,
    userID: String,
    subscriptionId: String,
) {
    if (selectedLineModel?.id == supportLineID) {
        // The model is built outside the JavaFX thread, and only the insertion switches to it.
        val item = createClientModel(supportLineID, userID)
        withContext(Dispatchers.JavaFx) {
            addReplicaClientOnUi(item, subscriptionId, userID, supportLineID)
        }
    } else {
        refreshMarkInFilters()
    }
}
