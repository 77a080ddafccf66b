/*
 * Sets a message's hint count from the loaded hints and assigns it to its list position.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.utils.toLocal
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

internal suspend fun ClientUserChatFragment.updateMessageWithHints(
    message: BaseMessageModel,
    position: Int,
    emptyHint: Boolean,
    hints: List<HintForSpecialistEntity>
) {
    // With three hints, an open treatment initialized at 10:00 local time and a message dated
    // 10:05, the count is 3; a message dated 9:55 gets 0. Because of short-circuiting, the !! runs
    // only when hasOpenedTreatment is true, so treatmentInitialized must be set in that case.
    val copy = message.copy()
    (copy as? TextMessageModel)?.apply {
        // Hints are only counted for messages sent after the open treatment was initialized
        hintCount = if (emptyHint || !clientUserEntity.hasOpenedTreatment || clientUserEntity.treatmentInitialized!!.toLocal() > message.date) 0 else hints.size
    }
    assignListItem(copy, position)
}
