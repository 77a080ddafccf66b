/*
 * Adds a row for an open work, built from a client and the provided support line, to the
 * fragment's shared treatments list, then has the fragment redraw. It runs as a suspend function
 * object taking a CoroutineScope, which it ignores. The append and its error recovery run under
 * the fragment's treatmentsMutex, and the redraw runs after the lock is released.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.home.treatments.models.TreatmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class AddOpenWorkAction(
    val fragment: HomeTreatmentsFragment,
    val triple: Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity?>,
    val lastMessage: LastMessageModel,
    val lastMessageAuthorId: String,
    val lastMessageAuthorAvatar: String,
    val lastMessageAuthorName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Добавляем новый элемент в список обращений
        fragment.treatmentsMutex.withLock {
            // getCurrentUser()!! throws when there is no current user. That exception is not the
            // caught ArrayIndexOutOfBoundsException, so it leaves withLock, which releases the
            // mutex, and showTreatments is skipped.
            try {
                fragment.treatments.add(
                    TreatmentModel(
                        clientUserEntity = triple.first,
                        line = triple.second,
                        lastMessage = lastMessage,
                        subtitle = fragment.defineSubTitle(
                            client = triple.first,
                            currentAgentId = fragment.homeIntaractor.getCurrentUser()!!.agentEntity.counterpartId
                        ),
                        lastMessageAuthorId = lastMessageAuthorId,
                        lastMessageAuthorAvatar = lastMessageAuthorAvatar,
                        lastMessageAuthorName = lastMessageAuthorName,
                        duration = triple.first.treatmentInitialized?.let { fragment.dateTimeLocaleUtils.dateTimeLocalizedDuration(it) },
                        creationDateTime = triple.first.treatmentInitialized?.let {
                            // Times come from the client entity's treatmentInitialized, not the
                            // line's. A null value gives a null duration and "--:--". A start
                            // today shows as hours and minutes such as 09:30, and an older one as
                            // day.month.year.
                            if (it.isToday()) {
                                fragment.dateTimeUtils.dateTimeToLocal(it).toString("HH:mm")
                            } else {
                                fragment.dateTimeUtils.dateTimeToLocal(it).toString("dd.MM.yyyy")

                            }
                        } ?: "--:--"
                    )
                )
            } catch (e: ArrayIndexOutOfBoundsException) {
                // Ошибка при добавлении работы, возможно изменилсает число item'ов
                fragment.logService.info(
                    tag = "HomeTreatmentFragment",
                    message = "Error adding OpenWorks. Current treatments size: ${fragment.treatments.size}"
                )
                // Обновляем список открытых и назначенных на агентов работ
                fragment.updateTreatmentsList()
            }
        }
        // Runs on both the normal and the recovered path, without holding treatmentsMutex.
        fragment.showTreatments()
    }
}
