package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.interfaces

/**
 * A special interface for the list, in which you can select a line of model clients
 */
interface ISelectableFilterClients {

    /**
     * Raises a change event for clients in the current fragment
     */
    suspend fun setSelectedLineID(supportLineId: String, doAfterUpdateClients: (() -> Unit)? = null)

    /**
     * Returns the line ID that was last selected in this fragment
     */
    fun getSelectedLineID(): String?
}
