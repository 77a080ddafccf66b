package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ClientUserChatFragment(
    private var clientUserEntity: ClientUserEntity,
    private val interactor: IClientUserChatInteractor,
) : BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientUserChatFragment {


    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
    	    // An index of -1 means the position is unknown, so it is looked up by id. A message
    	    // not in the list is not assigned.
    	    val ind = if (index != -1) {
    	        index
    	    } else {
    	        val ind2 = getSynchronizedItemsList().indexOfFirst { it.id == newItem.id }
    	        if (ind2 != -1) ind2 else null
    	    }
        if (ind != null) {
            withContext(coroutineContext) {
                assignListItemUpdate(
                    item = newItem,
                    scope = this@ClientUserChatFragment,
                    index = ind,
                )
            }
        }
    }

    // Message id -> loaded hints; null means the hints have not been requested yet
    internal val hintsMessages = linkedMapOf<String, List<HintForSpecialistEntity>?>()

    internal var messageIdForOpenedHints: String? = null

    override fun canManagePinsInTheChat(): Boolean {
        return true
    }

    override fun hideRdaActionContextMenu() {
        controller?.hideRdaActionContextMenu()
    }

    private suspend fun processHintsForChat() {
        val clientUserEntity = clientUserEntity

        // hasOpenedTreatment must imply that treatmentInitialized is set, because it is read with
        // !! below.
        if (allowAiHelpForSpec && clientUserEntity.hasOpenedTreatment) {

            // Text messages written by the agent since the treatment was opened
            val itemsFromClients = this.items
                .takeIf { it.isNotEmpty() }
                ?.filter {
                    it.author.id == clientUserEntity.agentEntity.id &&
                            dateTimeUtils.dateTimeToLocal(dateTime = clientUserEntity.treatmentInitialized!!) <= it.date &&
                            it.text.isNotNullOrEmpty() &&
                            it is TextMessageModel
                }

            if (itemsFromClients != null) {
                // Every matching message is reset to null (not requested), so hints already loaded
                // for it are requested again.
                itemsFromClients.forEach { hintsMessages[it.id] = null }
                val hintMessageForOpen = itemsFromClients.firstOrNull { it.id == messageIdForOpenedHints }
                // The message whose hints are open is marked hintsOpened first, and loading runs
                // only after that update is applied. The return keeps loading from starting a
                // second time.
                if (hintMessageForOpen != null) {
                    val model = hintMessageForOpen.copy()
                    (model as TextMessageModel).hintsOpened = true
                    updateItems(listOf(model))
                    {
                        loadHintsForMessages()
                    }
                    return
                }
            }

            loadHintsForMessages()
        }
    }

    private suspend fun loadHintsForMessages() {
        val listForUpdate = arrayListOf<BaseMessageModel>()
        val listForLoadHints = arrayListOf<String>()
        // Iterates a snapshot of the entries rather than the live map.
        hintsMessages.entries.toMutableSet().forEach {
            // Entries holding an empty list, or whose first answer is empty, are left as they are:
            // no count update and no reload.
            if (it.value != null) {
                if (it.value?.isNotEmpty() == true && it.value!![0].answer.isNotEmpty()) {
                    val itemForUpdate =
                        getSynchronizedItemsList().firstOrNull { item -> item.id == it.key }
                            ?.copy() ?: return@forEach
                    val textMessageModel = itemForUpdate as? TextMessageModel
                    if (textMessageModel != null) {
                        textMessageModel.hintCount = it.value!!.size
                    }
                    listForUpdate += itemForUpdate
                }
            } else {
                listForLoadHints += it.key
            }
        }
        // Loading for still-pending messages starts only after the counts are applied.
        updateItems(
            items = listForUpdate, lambda = {
                listForLoadHints.forEach { messageId -> loadHintForMessage(messageId) }
            }
        )
    }

    // Takes the hints from the cache, falling back to the server when the cache is empty or an update is forced
    private suspend fun loadHintForMessage(messageId: String, forceUpdate: Boolean = false) {
        val hints = interactor.getHintsForMessageFromCache(messageId)
        val listOfHint = when {
            hints.isNotEmpty() && !forceUpdate -> {
                hints
            }

            else -> {
                delay(200L)
                interactor.getHintsForMessageFromServer(messageId = messageId, force = forceUpdate)
            }
        }
        // Only the first hint's answer is checked. For example, three hints whose first answer is
        // empty count as none, are stored as an empty list and give hintCount 0.
        val noPositiveAnswer = if (listOfHint.isNotEmpty()) listOfHint.first().answer.isEmpty() else true
        if (listOfHint.isNotEmpty() && !noPositiveAnswer) {
            logService.debug("Hints", "Load hints for $messageId with ${listOfHint.size} items...")
            hintsMessages[messageId] = listOfHint
        } else
            hintsMessages[messageId] = emptyList()

        findAndUpdateItems(
            condition = { hintModel ->
                hintModel.id == messageId
            }, newItem = lambda@ {
                val hintMessageModel = it as? TextMessageModel ?: return@lambda it
                hintMessageModel.copy(
                    hintCount =
                    if (noPositiveAnswer)
                        0
                    else
                        listOfHint.size
                )
            }
        )
    }
}
