package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The steps DefaultListLinesFragment runs for its list events: selection after openById, pin
 * positions, unread counters, last messages, line updates and the deep link.
 */

/** Selects the opened line and scrolls to it once the list has laid it out. */
internal suspend fun DefaultListLinesFragment<*>.showOpenedLine(line: ISupportLineListItem) {
    controller?.selectItem(line)
    delay(150)
    controller?.scrollToModel(line)
}

/** After a reload the line is a new object: it is selected and found again by its id. */
internal suspend fun DefaultListLinesFragment<*>.showOpenedLineAfterUpdate(line: ISupportLineListItem) {
    controller?.selectItem(line)
    delay(150)
    controller?.scrollToModel(list.indexOfFirst { it.id == line.id })
}

/** The line is still missing after the reload. */
internal fun DefaultListLinesFragment<*>.showOpenedLineOnFx() {
    navigator.showNonBlockingDialog(
        localeService.tr("modal_dialog.error"),
        localeService.tr("modal_dialog.chat_not_found"),
        DialogButtonModel(localeService.tr("app.ok"))
    )
}

internal suspend fun DefaultListLinesFragment<*>.pinChatLineInBackground(lineId: String, position: Int?) {
    findAndUpdateItems({ it.id == lineId }, { model, _ -> setPinPositionToModel(model, position) })
}

internal fun DefaultListLinesFragment<*>.handlePinChatError() {
    controller?.showNotify(localeService.tr("list_notify.pin_limit"))
}

/** Removes the selected line for good, then drops it from the list and the selection. */
internal suspend fun DefaultListLinesFragment<*>.removeLineInBackground() {
    val line = selectedItem ?: return
    supportLinesInteractor.removeReceivedSupportLine(line.id)
    withContext(coroutineContext) { RemovedLineRefresh(this@removeLineInBackground, line, line.id).run() }
}

/** Only received lines carry an unread counter; the copy goes through the list channel or in place. */
internal suspend fun DefaultListLinesFragment<*>.setUnreadCounterInBackground(model: ISupportLineListItem, isSyncUpdate: Boolean) {
    if (model !is ReceivedSupportLineModel) return
    val newModel = model.copy().apply { unreadCounter = getContactUnreadCount(model) }
    if (isSyncUpdate) updateItems(listOf(newModel)) else assignListItem(newModel, -1)
}

/** A null position marks the line unpinned. */
internal suspend fun DefaultListLinesFragment<*>.setPinPositionInBackground(model: ISupportLineListItem, position: Int?, isSyncUpdate: Boolean) {
    val newModel = (model.copy() as ISupportLineListItem).apply { pinPosition = position }
    if (isSyncUpdate) updateItems(listOf(newModel)) else assignListItem(newModel, -1)
}

internal fun DefaultListLinesFragment<*>.updateUnreadCounterAfterSearch(): suspend (ISupportLineListItem, Int) -> Unit =
    { item, _ -> setUnreadCounterToModel(item) }

/** The line with this id gets a newly built last message; doAfterUpdate follows that update. */
internal suspend fun DefaultListLinesFragment<*>.updateLastMessageInListItemInBackground(
    itemId: String,
    doAfterUpdate: (suspend () -> Unit)?
) {
    getNewLastMessageInListItem(itemId)?.let { updateItems(listOf(it)) { doAfterUpdate?.invoke() } }
}

internal fun DefaultListLinesFragment<*>.readSupportLineMessageUpdate(supportLineId: String): suspend () -> Unit =
    { updateUnreadCounter(supportLineId) }

internal fun DefaultListLinesFragment<*>.replicaLineMessageUpdate(supportLineId: String): suspend () -> Unit =
    { updateUnreadCounter(supportLineId) }

internal fun DefaultListLinesFragment<*>.messageSentUpdate(chatId: String): suspend () -> Unit =
    { updateUnreadCounter(chatId) }

/** Rebuilds the listed line from the stored one; provided lines are not in this list. */
internal suspend fun DefaultListLinesFragment<*>.updateSupportLineInBackground(updatedLineType: SupportLineType?, supportLineId: String) {
    if (updatedLineType == SupportLineType.PROVIDED) return
    try {
        when (val item = synchronizedItemsList.find { it.ID == supportLineId }) {
            is ReceivedSupportLineModel -> updateItems(listOf(ReceivedSupportLineModel(supportLinesInteractor.getReceivedSupportLine(supportLineId), item.lastMessageModel)))
            is AdvertisingSupportLineModel -> updateItems(listOf(AdvertisingSupportLineModel(supportLinesInteractor.getAdvertisingSupportLine(supportLineId))))
            else -> {}
        }
    } catch (e: EntityNotCreatedException) {
        logService.warning("DefaultListLinesFragment", "Can't update support line $supportLineId")
    }
}

/** The menu of the selected line follows the own presence and the call state. */
internal suspend fun DefaultListLinesFragment<*>.updatePresenceInBackground() {
    createCallStateMenu()
}

internal suspend fun DefaultListLinesFragment<*>.changeCallStateInBackground() {
    createCallStateMenu()
}

internal suspend fun DefaultListLinesFragment<*>.updateLineSubscriptionInBackground(supportLineID: String, subscriptionState: com.fenteno.desktop.app.enums.SubscriptionState) {
    findAndUpdateItems(
        { it.id == supportLineID },
        { item, index -> onUpdateLineSubscriptionItem(item, index, subscriptionState, supportLineID) }
    )
}

/** The deep-linked line is already listed: its chat is shown and it is selected. */
internal fun DefaultListLinesFragment<*>.connectDeepLinkLineItemUpdate(
    line: com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity?
): suspend (ISupportLineListItem, Int) -> Unit = { item, _ ->
    line?.let { withContext(coroutineContext) { showDeepLinkExistingLine(it, item) } }
}

/** A line that is not received yet is joined through its public id. */
internal fun DefaultListLinesFragment<*>.connectDeepLinkLineFinish(publicID: String): suspend () -> Unit = {
    val isReceived = try {
        supportLinesInteractor.getReceivedSupportLineByPublicID(publicID)
        true
    } catch (e: Exception) {
        false
    }
    if (!isReceived) connectDeepLinkSupportLineFetch(publicID)
}
