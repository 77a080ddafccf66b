/*
 * Suspending fragment extension that returns getAgentsForList's member models unchanged, for
 * listing agents in the forward dialog.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.BaseForwardMessageMemberModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment

internal suspend fun ForwardMessageDialogFragment.loadAgentsForList(): List<BaseForwardMessageMemberModel> {
    return getAgentsForList()
}
