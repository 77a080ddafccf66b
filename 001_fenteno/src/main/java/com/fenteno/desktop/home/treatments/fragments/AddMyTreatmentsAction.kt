/*
 * Adds a row for a support line the current user opened to the fragment's shared treatments list,
 * then has the fragment redraw. The class is itself a suspend function taking a CoroutineScope, so
 * a caller runs it by invoking the object; the scope is not used. The append and its error
 * recovery run while holding the fragment's treatmentsMutex, and the redraw runs after the lock is
 * released.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.home.treatments.models.TreatmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class AddMyTreatmentsAction(
    val fragment: HomeTreatmentsFragment,
    val pair: Pair<ReceivedSupportLineEntity, MessageEntity>,
    val userId: String,
    val lastMessage: LastMessageModel,
    val lastMessageAuthorId: String,
    val lastMessageAuthorAvatar: String,
    val lastMessageAuthorName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Добавляем новый элемент в список обращений
        fragment.treatmentsMutex.withLock {
            // Only ArrayIndexOutOfBoundsException is handled: the current size is logged and the
            // list is rebuilt through updateTreatmentsList while still locked. Any other exception
            // leaves withLock, which releases the mutex, and skips showTreatments.
            try {
                fragment.treatments.add(
                    TreatmentModel(
                        line = pair.first,
                        currentUserId = userId,
                        topTitle = fragment.localeService.tr("home.my_treatment"),
                        localeTreatmentInQueue = fragment.localeService.tr("home.my_treatment_in_queue"),
                        lastMessage = lastMessage,
                        lastMessageAuthorId = lastMessageAuthorId,
                        lastMessageAuthorAvatar = lastMessageAuthorAvatar,
                        lastMessageAuthorName = lastMessageAuthorName,
                        duration = pair.first.treatmentInitialized?.let { fragment.dateTimeLocaleUtils.dateTimeLocalizedDuration(it) },
                        creationDateTime = pair.first.treatmentInitialized?.let {
                            // If treatmentInitialized is null, duration stays null and the time
                            // shows "--:--". A start today shows as hours and minutes such as
                            // 09:30, and an older one as day.month.year.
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
                    message = "Error adding MyTreatments. Current treatments size: ${fragment.treatments.size}"
                )
                // Обновляем список открытых и назначенных на агентов работ
                fragment.updateTreatmentsList()
            }
        }
        // Runs on both the normal and the recovered path, outside the lock.
        fragment.showTreatments()
    }
}
