/*
 * Reads and updates a boolean notify flag held per support-line ID.
 */
package com.fenteno.desktop.chat.core.interfaces

interface IBigLineNotifyStater {
    fun getNeedBigLineNotify(supportLineID: String): Boolean
    fun updateBigLineNotifyState(supportLineID: String, state: Boolean)
}
