/*
 * After a competence is deleted, clears the selection when no lines remain; otherwise refreshes
 * the popup.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController

internal suspend fun DefaultListClientsFragment<*>.onCompetenceDeleteEffects(supportLineId: String) {
    if (this.providedLines.isEmpty()) {
        selectedLineModel = null
    } else {
        // Only a deleted line that was selected forces the first filter to be selected.
        if (selectedLineModel?.id == supportLineId) {
            (controller as DefaultListClientsController<*, *>?)?.selectFirstFilter()
        }
        (controller as DefaultListClientsController<*, *>?)?.refreshPopup()
    }
}
