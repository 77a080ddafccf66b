package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.utils.toLocal
import com.fenteno.desktop.utils.toServer
import javafx.application.Platform
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.withContext

class TicketsFragment(
    val navigator: ITicketFragmentNavigator
) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    var ticketData: TicketDataModel? = null

    private var scaleX = 0.0

    private var firstRun = false

    // Re-renders the list whenever a file's progress or status changes
    val ticketFilesItems: ObservableList<TicketFileModel> = FXCollections.observableArrayList {
        arrayOf(
            it.fileProcessPercentageProperty,
            it.fileProcessStatusProperty
        )
    }

    /**
     * Stores the new scale and, on the FX thread, resets the minimum size until firstRun is set.
     */
    private val writerJobChangeScaleObserver: (ObservableValue<out Number>, Number, Number) -> Unit =
        { _, _, newValue ->
            scaleX = newValue.toDouble()
            Platform.runLater {
                if (!firstRun) {
                    defaultMinSize()
                }
            }
        }

    override suspend fun doOnUpdateItems(updateList: List<BaseMessageModel>) {
        val newFileItemsList = updateList.map { it as TicketHistoryItemModel }.sorted()

        if (synchronizedItemsList.isEmpty()) {

            // With no lastReadTime the fallback is Long.MAX_VALUE, so nothing matches and the
            // result is null.
            val lastReadTicketMessage = newFileItemsList
                .lastOrNull { toLocal(it.changeTime).millis > (ticketData?.lastReadTime?.toServer()?.millis ?: Long.MAX_VALUE) }

            // Nothing is marked when the newest match is the current user's own message.
            if (lastReadTicketMessage == null ||
                lastReadTicketMessage.historyMessageType != "MESSAGE" || !lastReadTicketMessage.authorIsCurrentUser) {

                // indexOf(null) gives -1, and a match at the final position has no item after it,
                // so neither case sets the marker.
                val lastReadIndex = newFileItemsList.indexOf(lastReadTicketMessage)
                if (lastReadIndex != -1 && lastReadIndex != newFileItemsList.size - 1)
                    newFileItemsList[lastReadIndex + 1].isLastRead = true
            }

            withContext(coroutineContext) {
                // Re-checked inside the context, so showAtFirst runs only if nothing was inserted
                // in the meantime.
                val isEmptyList = synchronizedItemsList.size == 0

                synchronizedItemsList.addAll(newFileItemsList)

                if (isEmptyList) {
                    controller.showAtFirst()
                }
            }
            return
        }

        val modelsToRewrite = ArrayList<TicketHistoryItemModel>()
        val modelsToAdd = ArrayList<TicketHistoryItemModel>()

        // Нужно искать новое файл на основе id или messageId
        // не всегда приходит messageId, поэтому сначала сверяем модели по id

        // Собираем все id, которые трекаются моделью

        newFileItemsList.forEach { newModel ->
            val currentModel = synchronizedItemsList.firstOrNull { it.id == newModel.id }

            if (currentModel != null) {
                // The last-read marker is carried over so a rewrite does not drop it.
                newModel.isLastRead = currentModel.isLastRead
                modelsToRewrite.add(newModel)
            }
        }

        // Теперь можно искать файлы для вставки

        val filesWithoutValidId = newFileItemsList - modelsToRewrite.toSet()

        // Items with no id match are matched again by textMessageId, but only for "MESSAGE". Other
        // types are added only when their id is absent.
        filesWithoutValidId.forEach { newModel ->
            if (newModel.historyMessageType == "MESSAGE") {
                val currentModelEquals = synchronizedItemsList
                    .firstOrNull { (it as TicketHistoryItemModel).textMessageId == newModel.textMessageId }

                if (currentModelEquals != null) {
                    newModel.isLastRead = currentModelEquals.isLastRead
                    modelsToRewrite.add(newModel)
                } else
                    modelsToAdd.add(newModel)
            } else
                if (synchronizedItemsList.none { it.id == newModel.id })
                    modelsToAdd.add(newModel)
        }

        withContext(coroutineContext) {
            modelsToRewrite.forEach { newModel ->
                var index = synchronizedItemsList.indexOfFirst { it.id == newModel.id }
                // A model matched by textMessageId may have a different id, so the id lookup can
                // miss it.
                if (index == -1 && newModel.historyMessageType == "MESSAGE")
                    index = synchronizedItemsList.indexOfFirst {
                        (it as TicketHistoryItemModel).textMessageId == newModel.textMessageId
                    }
                if (index != -1)
                    synchronizedItemsList[index] = newModel
            }
        }

        // New items arriving while the window is hidden or unfocused put the marker on the newest
        // existing item. This happens only if no item already carries it, so the user sees where
        // unseen items begin.
        if (modelsToAdd.isNotEmpty() && (!navigator.isWindowShowing || !isStageInFocus())) {

            val isLastReadExist = synchronizedItemsList.any { it.isLastRead }

            if (!isLastReadExist)
                synchronizedItemsList.maxBy { it.date.millis }.isLastRead = true
        }

        withContext(coroutineContext) {
            synchronizedItemsList.addAll(modelsToAdd)
        }
    }

    override suspend fun doOnUpdateAll(newList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            synchronizedItemsList.setAll(newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            synchronizedItemsList.removeAll(removeList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(coroutineContext) {
            super.doOnRemoveAllItems()
        }
    }

    override suspend fun doOnRemoveItemsExceptList(exceptList: List<BaseMessageModel>) {
        val currentList = synchronizedItemsList.map { it.id }

        val exceptListMapped = exceptList.map { it.id }

        // Comparison is by id, so a model with a matching id is kept even if it is a different
        // instance.
        val toRemove = currentList - exceptListMapped.toSet()

        withContext(coroutineContext) {
            synchronizedItemsList.removeIf { it.id in toRemove }
        }
    }

}
