/*
 * Lets callers record and query a boolean flag for each support line ID.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces

interface IBigLineNotifyStater {
    fun updateBigLineNotifyState(supportLineID: String, state: Boolean)
    fun getNeedBigLineNotify(supportLineID: String): Boolean
}
