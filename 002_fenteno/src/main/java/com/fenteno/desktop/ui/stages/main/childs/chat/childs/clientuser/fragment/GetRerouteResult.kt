/*
 * Builds the reroute context menu model from a reroute-targets result, passing the comment text
 * and three fragment actions to RerouteContextMenuItems.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteContextMenuItems
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteItemModel
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

/**
 * The actions are function references, so picking a menu item calls back into this fragment.
 */
internal fun ClientUserChatFragment.getRerouteResult(result: TreatmentRerouteTargetsResult, rerouteComment: String): RerouteItemModel =
RerouteContextMenuItems(result).createRerouteMenuItemLists(
    rerouteComment = rerouteComment,
    ::rerouteMenuAction1,
    ::rerouteMenuAction2,
    ::rerouteMenuAction3
)
