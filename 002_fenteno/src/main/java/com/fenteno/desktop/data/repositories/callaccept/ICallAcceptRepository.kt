/*
 * Contract for the current user's call acceptance and another user's call availability.
 */
package com.fenteno.desktop.data.repositories.callaccept

import com.fenteno.desktop.data.enums.XmppStatus

interface ICallAcceptRepository {
    fun checkCurrentUserAcceptCall(status: XmppStatus): Boolean
    fun getAvailableCall(userID: String): Boolean
}
