/*
 * Forwards the query type to clientUserStartRda, with the agent ID and support line ID taken from
 * clientUserEntity.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

internal suspend fun ClientUserChatFragment.onStartRemote(rdaQueryType: RdaQueryType) {
    clientUserStartRda(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, rdaQueryType)
}
