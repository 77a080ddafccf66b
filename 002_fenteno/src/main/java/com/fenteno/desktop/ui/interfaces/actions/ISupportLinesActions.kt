/*
 * Applies a support line actions model to buttons and menu items, and starts a call on a chosen
 * line.
 */
package com.fenteno.desktop.ui.interfaces.actions

import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.SupportLineChatActionsModel

interface ISupportLinesActions {

    fun setActions(supportLineChatActionsModel: SupportLineChatActionsModel)

    fun setMenuItems(supportLineChatActionsModel: SupportLineChatActionsModel)

    fun startCall(selectedLineId: String)

}
