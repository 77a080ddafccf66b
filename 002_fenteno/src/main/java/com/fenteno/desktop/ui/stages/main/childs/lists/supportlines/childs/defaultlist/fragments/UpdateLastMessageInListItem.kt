/*
 * Rebuilds the last-message preview of a single received support line and pushes it to
 * updateItems, running doAfterUpdate from the block passed to updateItems. A null cell, or one of
 * another type, is ignored, and doAfterUpdate is then never invoked.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

internal suspend fun DefaultListLinesFragment<*>.updateLastMessageInListItem(
    newLastMessageCell: ISupportLineListItem?,
    index: Int,
    doAfterUpdate: (suspend () -> Unit)?
) {
    (newLastMessageCell as? ReceivedSupportLineModel)?.let { receivedSupportLineModel ->
        receivedSupportLineModel.copy().let { supportLineModel ->
            supportLineModel.lastMessageModel =
                lastMessageModelFabric.createLastMessage(
                    supportLinesInteractor.getSupportLineLastMessage(
                        supportLinesInteractor.getReceivedSupportLine(
                            receivedSupportLineModel.ID
                        )
                    ),
                    ChatContactType.SUPPORT_LINE
                )
            updateItems(listOf(supportLineModel)) {
                doAfterUpdate?.invoke()
            }
        }
    }
}
