/*
 * Declares colleague chat operations: applying an actions model to buttons and menus, plus
 * peer-to-peer calls and Rda addressed by agent id.
 */
package com.fenteno.desktop.ui.interfaces.actions

import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.ColleagueChatActionsModel
import com.fenteno.rda.data.enums.RdaQueryType

interface IColleagueActions {

    fun setActions(chatActionsModel: ColleagueChatActionsModel)

    fun setMenuItems(chatActionsModel: ColleagueChatActionsModel)

    fun startP2PCall(agentId: String)

    suspend fun startP2PRda(agentId: String, rdaQueryType: RdaQueryType)

    suspend fun stopP2PRda(agentId: String)

    fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRDA: Boolean,
        allowShowRdaAction: Boolean
    )

    /**
     * The return type is nullable, so callers must handle a missing department id.
     */
    fun getCurrentUserDepartmentID(): String?

}
