/*
 * Builds a treatment model from a received support line and the last-message details, then appends
 * it to the fragment's shared treatments under treatmentsMutex. After that it calls
 * showTreatments. Only the pair's first element goes into the model.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.home.treatments.models.TreatmentModel
import kotlinx.coroutines.sync.withLock
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment

/**
 * Добавление заявки по полученной линии поддержки
 */
internal suspend fun HomeTreatmentsFragment.addMyTreatments(
    pair: Pair<ReceivedSupportLineEntity, MessageEntity>,
    userId: String,
    lastMessage: LastMessageModel,
    lastMessageAuthorId: String,
    lastMessageAuthorAvatar: String,
    lastMessageAuthorName: String
) {
    // Takes the same mutex the other treatment updates use, so concurrent appends do not
    // interleave.
    treatmentsMutex.withLock {
        try {
            treatments += TreatmentModel(
                receivedSupportLineEntity = pair.first,
                userId = userId,
                lastMessage = lastMessage,
                lastMessageAuthorId = lastMessageAuthorId,
                lastMessageAuthorAvatar = lastMessageAuthorAvatar,
                lastMessageAuthorName = lastMessageAuthorName
            )
        } catch (e: ArrayIndexOutOfBoundsException) {
            LogUtils.info(
                tag = "HomeTreatmentFragment",
                message = "Error adding MyTreatments. Current treatments size: ${treatments.size}"
            )
            // If the append throws ArrayIndexOutOfBoundsException, the current size is logged and
            // updateTreatmentsList runs while the lock is still held, so the error does not
            // propagate.
            updateTreatmentsList()
        }
    }
    // Runs after the lock is released, on both the success and the failure path.
    showTreatments()
}
