/*
 * Declares how a conference chat applies its actions model, once to action buttons and once to
 * menu items.
 */
package com.fenteno.desktop.ui.interfaces.actions

import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.ConferenceChatActionsModel

interface IConferenceActions {

    fun setConferenceActions(conferenceChatActionsModel: ConferenceChatActionsModel)

    fun setConferenceMenuItems(conferenceChatActionsModel: ConferenceChatActionsModel)

}
