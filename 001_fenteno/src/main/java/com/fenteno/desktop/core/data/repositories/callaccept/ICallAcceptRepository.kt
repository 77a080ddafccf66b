/*
 * Contract for two yes/no checks on whether a call can be accepted or placed.
 */
package com.fenteno.desktop.core.data.repositories.callaccept

import com.fenteno.desktop.app.enums.XmppStatus

interface ICallAcceptRepository {
    fun checkCurrentUserAcceptCall(status: XmppStatus): Boolean
    fun getAvailableCall(userID: String): Boolean
}
