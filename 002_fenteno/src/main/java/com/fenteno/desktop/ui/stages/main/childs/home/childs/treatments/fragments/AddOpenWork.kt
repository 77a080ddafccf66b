/*
 * Adds an open-work treatment built from the client user, the provided support line and the
 * last-message details, appending it to the shared treatments under treatmentsMutex and then
 * calling showTreatments. Unlike addMyTreatments, which receives userId ready-made, this computes
 * it with defineSubTitle from the client user and the current user's agent counterpartId. The
 * triple's third element is not read.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.home.treatments.models.TreatmentModel
import kotlinx.coroutines.sync.withLock
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment

/**
 * Добавление заявки
 */
internal suspend fun HomeTreatmentsFragment.addOpenWork(
    triple: Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>,
    lastMessage: LastMessageModel,
    lastMessageAuthorId: String,
    lastMessageAuthorAvatar: String,
    lastMessageAuthorName: String
) {
    // The whole model, including the getCurrentUser lookup, is built inside the lock, so that call
    // lengthens the critical section.
    treatmentsMutex.withLock {
        try {
            treatments += TreatmentModel(
                clientUserEntity = triple.first,
                providedSupportLineEntity = triple.second,
                lastMessage = lastMessage,
                userId = defineSubTitle(
                    userEntity = triple.first,
                    currentTreatmentId = homeIntaractor.getCurrentUser()
                        .agentEntity.counterpartId
                ),
                lastMessageAuthorId = lastMessageAuthorId,
                lastMessageAuthorAvatar = lastMessageAuthorAvatar,
                lastMessageAuthorName = lastMessageAuthorName
            )
        } catch (e: ArrayIndexOutOfBoundsException) {
            LogUtils.info(
                tag = "HomeTreatmentFragment",
                message = "Error adding OpenWorks. Current treatments size: ${treatments.size}"
            )
            // As in addMyTreatments, an ArrayIndexOutOfBoundsException is logged with the size and
            // answered by updateTreatmentsList under the lock.
            updateTreatmentsList()
        }
    }
    // Called outside the lock once the add or the recovery finishes.
    showTreatments()
}
