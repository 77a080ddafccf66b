/*
 * Declares group dialog callbacks with matching methods. The byUser default of false also applies
 * to GroupDialogNavigator's override.
 */
package com.fenteno.desktop.chat.navigation

interface IGroupDialogNavigator {

    var showCreatingGroupDialog: ((String) -> Unit)?

    var showAddingToGroupDialog: ((String) -> Unit)?

    var closeCreatingGroupDialog: ((Boolean) -> Unit)?

    fun showCreatingGroupDialog(memberId: String)

    fun showAddingToGroupDialog(conferenceID: String)

    fun closeCreatingGroupDialog(byUser: Boolean = false)
}
