/*
 * Declares client chat operations: applying an actions model to buttons and menus, calling an
 * agent on a support line, and checking Rda availability.
 */
package com.fenteno.desktop.ui.interfaces.actions

import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.ClientChatActionsModel
import com.fenteno.rda.data.enums.RdaQueryType

interface IClientActions {
    fun setActions(clientChatActionsModel: ClientChatActionsModel)

    fun setMenuActions(clientChatActionsModel: ClientChatActionsModel)

    fun startCall(agentEntityId: String, supportLineID: String)

    /**
     * Rda start and stop are suspend functions, so they must be called from a coroutine.
     */
    suspend fun clientUserStartRda(
        agentEntityId: String,
        supportLineID: String,
        rdaQueryType: RdaQueryType
    )

    suspend fun clientUserStopRda(agentEntityId: String, supportLineID: String)

    fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRDA: Boolean,
        allowShowRdaAction: Boolean
    )
}
