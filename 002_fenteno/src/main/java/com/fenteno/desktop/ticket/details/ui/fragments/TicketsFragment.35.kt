package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

/**
 * Fragment showing the history items of a ticket and handling the mention-tag list.
 */
class TicketsFragment(
    val navigator: ITicketFragmentNavigator,
    private val dateTimeUtils: IDateTimeUtils
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private val mentionTags: MutableList<ChatMentionTag> = mutableListOf()

    private var isUserTagListShown = false

    private var ticketData: TicketDataModel? = null

    /**
     * Every incoming model is cast to TicketHistoryItemModel, so any other BaseMessageModel throws
     * ClassCastException.
     */
    suspend fun doOnUpdateItems(updateList: List<BaseMessageModel>) {
        val newItems = updateList
            .map { it as TicketHistoryItemModel }
            .sorted()

        if (synchronizedItemsList.isEmpty()) {
            val lastReadTicketMessage = newItems
                .lastOrNull { dateTimeUtils.dateTimeToLocal(it.changeTime).millis > (ticketData?.lastReadTime?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: Long.MAX_VALUE) }

            // The last-read flag goes on the item after the last one newer than the read time. It
            // is skipped when that item is the current user's own message. A null match passes
            // this check, but indexOf then gives -1 and nothing is flagged.
            if (lastReadTicketMessage?.historyMessageType != "MESSAGE" || !lastReadTicketMessage.authorIsCurrentUser){
                val index = newItems.indexOf(lastReadTicketMessage)
                if (index != -1 && index != newItems.size - 1) {
                    newItems[index + 1].isLastRead = true
                }
            }

            withContext(Dispatchers.JavaFx) {
                // This is re-read on the JavaFx thread, so showAtFirst runs only if the list is
                // still empty when the items are added.
                val needShowAtFirst = synchronizedItemsList.size == 0
                synchronizedItemsList.addAll(newItems)
                if(needShowAtFirst) {
                    controller.showAtFirst()
                }
            }
        } else {
            val listToAssign = mutableListOf<TicketHistoryItemModel>()
            val listToAdd = mutableListOf<TicketHistoryItemModel>()

            newItems.forEach { newModel ->
                synchronizedItemsList
                    .firstOrNull { it.id == newModel.id }
                    ?.let {
                        // The existing flag is carried over so that replacing an item keeps its
                        // last-read state.
                        newModel.isLastRead = it.isLastRead
                        listToAssign.add(newModel)
                    }
            }

            // These are the items with no id match. The set difference relies on the models'
            // equals and hashCode.
            val newMessages = newItems.minus(listToAssign.toSet())

            // Messages are matched by their text message id, other history items by id
            newMessages
                .forEach { newModel ->
                    if (newModel.historyMessageType == "MESSAGE") {
                        // A message whose textMessageId is already listed is treated as an update,
                        // not as a new row.
                        synchronizedItemsList
                            .firstOrNull { (it as TicketHistoryItemModel).textMessageId == newModel.textMessageId }
                            ?.let {
                                newModel.isLastRead = it.isLastRead
                                listToAssign.add(newModel)
                            } ?: run {
                            listToAdd.add(newModel)
                        }
                    } else {
                        if (synchronizedItemsList.none { it.id == newModel.id }) {
                            listToAdd.add(newModel)
                        }
                    }
                }

            withContext(Dispatchers.JavaFx) {
                listToAssign.forEach { model ->
                    val index = synchronizedItemsList.indexOfFirst { it.id == model.id }
                    if (index != -1) {
                        // Setting in place keeps the row's position in the list.
                        synchronizedItemsList[index] = model
                    }
                }
            }

            // When items arrive while the window is hidden or unfocused, the newest existing item
            // gets the last-read flag, unless some item already has it, so the new items follow
            // it.
            if(listToAdd.isNotEmpty() && (!navigator.isWindowShowing || !isStageInFocus())){
                val item = synchronizedItemsList.find { it.isLastRead == true }
                if(item == null){
                    synchronizedItemsList.maxBy { it.date.millis }.isLastRead = true
                }
            }

            withContext(Dispatchers.JavaFx) {
                synchronizedItemsList.addAll(listToAdd)
            }
        }
    }

    override suspend fun doOnUpdateAll(newList: List<BaseMessageModel>) {
        withContext(Dispatchers.JavaFx) {
            synchronizedItemsList.setAll(newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<BaseMessageModel>) {
        withContext(Dispatchers.JavaFx) {
            synchronizedItemsList.removeAll(removeList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(Dispatchers.JavaFx) {
            synchronizedItemsList.clear()
        }
    }

    /**
     * Removes every item whose id is not in exceptList. An empty exceptList clears the whole list.
     */
    suspend fun doOnRemoveItemsExceptList(exceptList: List<BaseMessageModel>) {
        val ids = synchronizedItemsList.map { it.id }
        val exceptIds = exceptList.map { it.id }

        val diff = ids.minus(exceptIds.toSet())

        withContext(Dispatchers.JavaFx) {
            synchronizedItemsList.removeAll { it.id in diff }
        }
    }

    fun onUserTagStart(tag: String? = null) {
        // The list opens only if mentions are allowed and there is a candidate. Otherwise
        // isUserTagListShown stays false and query and cancel calls do nothing.
        if (!canCurrentUserUseMentions()) {
            return
        }

        val tagItems = buildMentionTagItems()
        if (tagItems.isEmpty()) {
            return
        }

        isUserTagListShown = true
        controller.setTagsList(tagItems, tag)
        controller.showTagListPane(tag)
    }

    fun onUserTagQueryChanged(query: String) {
        if (!isUserTagListShown) {
            return
        }

        controller.filterTagList(query)
    }

    fun onUserTagCancel() {
        if (!isUserTagListShown) {
            return
        }

        isUserTagListShown = false
        controller.hideTagListPane()
    }

    fun addTag(tag: ChatMentionTag) {
        if (tag.tag.isNotBlank()) {
            // A tag counts as a duplicate only when both text and coords match. Blank tags are
            // never stored.
            val isExists = mentionTags.any { it.tag == tag.tag && it.coords == tag.coords }
            if (!isExists) {
                mentionTags.add(tag)
            }
        }
    }
}
