/*
 * Reports an edited file comment in a support chat through the same listener callback used for
 * support-line message edit replicas.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Обрабатывает входящее сообщение о редактировании комментария к файлу в саппорт-чате.
 */
internal class SupportLineFileCommentEditEventHandler(
    private val entity: MessageEntity,
    private val supportLineFileCommentEdit: SupportLineFileCommentEdit
) {
    /**
     * The comment edit's userID fills the slot that the replica edit handler fills with
     * clientUserID.
     */
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        listener.onReplicaSupportLineEditMessage(
            entity,
            supportLineFileCommentEdit.supportLineID,
            supportLineFileCommentEdit.userID
        )
    }
}
