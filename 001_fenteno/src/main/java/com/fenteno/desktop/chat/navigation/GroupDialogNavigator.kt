/*
 * Relays group dialog requests to callback properties that other code assigns. Each method passes
 * its one argument to the callback of the same name, and does nothing while that callback is still
 * null.
 */
package com.fenteno.desktop.chat.navigation

import javax.inject.Inject

class GroupDialogNavigator @Inject constructor() : IGroupDialogNavigator {

    override var showCreatingGroupDialog: ((String) -> Unit)? = null
    override var showAddingToGroupDialog: ((String) -> Unit)? = null
    override var closeCreatingGroupDialog: ((Boolean) -> Unit)? = null


    override fun showCreatingGroupDialog(memberId: String) {
        showCreatingGroupDialog?.invoke(memberId)
    }

    override fun showAddingToGroupDialog(conferenceID: String) {
        showAddingToGroupDialog?.invoke(conferenceID)
    }


    override fun closeCreatingGroupDialog(byUser: Boolean) {
        closeCreatingGroupDialog?.invoke(byUser)
    }
}
