package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventClientMessage
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppShadowingEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.desktop.ui.interfaces.actions.IClientActions
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TextMessageModel
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.toLocal
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.events.RdaSessionStateChange
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ClientUserChatFragment : BaseChatFragmentWithMessage<ClientUserChatController>(), IClientActions,
    ChatEventClientMessage, CallEventChangeCallState,
    RdaSessionStateChange, XmppPresenseListener, XmppNssEventListener, XmppSupportLineMessageEventListener,
    XmppShadowingEventListener, XmppTreatmentQualityListener,XmppConnectionStateListener, XmppSupportLineListener,
    XmppUpdateCounterpartListener, XmppRdaConnectByPasswordAvailable, XmppSupportLineTicketKindUpdateEventListener,
    XmppCommentsEventListener, IBackgroundInstalledListener, XmppChatPinEvent {

    private lateinit var clientUserEntity: ClientUserEntity

    private var messageIdForOpenedHints: String? = null

    override fun canManagePinsInTheChat(): Boolean = true

    // A null value marks a message whose hints are not loaded yet
    private val hintsMessages: LinkedHashMap<String, List<HintForSpecialistEntity>?> = LinkedHashMap()

    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
        val ind = if (index == -1) {
            // With index -1 the item is found by id, and an id not in the list leaves items
            // unchanged.
            synchronizedItemsList.indexOfFirst { it.id == newItem.id }.takeIf { it != -1 }
        } else index
        ind?.let {
            withContext(coroutineContext) {
                items[it] = newItem
            }
        }
    }

    fun hideRdaActionContextMenu() {
        controller?.hideRdaActionContextMenu()
    }

    private suspend fun processHintsForChat() {
        if (!allowAiHelpForSpec || !clientUserEntity.hasOpenedTreatment) return
        items.takeIf { it.isNotEmpty() }
            ?.filter {
                return@filter when {
                    // Only the agent's non-empty text messages dated after the treatment started
                    // are eligible for hints.
                    it.author.id != clientUserEntity.agentEntity.id -> false
                    clientUserEntity.treatmentInitialized!!.toLocal() > it.date
                            || !it.text.isNotNullOrEmpty()
                            || it !is TextMessageModel -> false
                    else -> true
                }
            }?.also {
                // Every matching message is reset to pending, so hints loaded earlier are fetched
                // again.
                it.forEach { item ->
                    hintsMessages[item.id] = null
                }
            }?.also {
                // The message with opened hints is refreshed first, the hints are loaded after that update
                it.firstOrNull {
                    it.id == messageIdForOpenedHints
                }?.copy()
                    ?.apply { (this as TextMessageModel).hintsOpened = true }
                    ?.let { t -> listOf(t) }
                    ?.let { t ->
                        updateItems(t) { loadHintsForMessages() }
                        // The return prevents a second load, because the update callback already
                        // calls loadHintsForMessages.
                        return
                    }
            }
        loadHintsForMessages()
    }

    private suspend fun loadHintsForMessages() {
        val listForUpdate = arrayListOf<BaseMessageModel>()
        val listForLoadHints = ArrayList<String>()
        // Iterates over a copy of the entries, so writes to hintsMessages made while hints load do
        // not disturb this pass.
        hintsMessages.entries.toMutableSet().forEach { (k, v) ->
            if (v != null) {
                // Loaded entries update the hint count only when the first hint has a non-empty
                // answer.
                if (v.isNotEmpty() && v[0].answer?.isNotEmpty() == true) {
                    synchronizedItemsList.firstOrNull {
                        it.id == k
                    }?.copy()?.also { m -> (m as? TextMessageModel)?.also { it.hintCount = v.size } }
                        ?.let { m -> listForUpdate.add(m) }
                }
            } else {
                // Null entries are still pending and are fetched after the count updates are
                // applied.
                listForLoadHints.add(k)
            }
        }
        updateItems(listForUpdate) {
            listForLoadHints.forEach {
                loadHintForMessage(it)
            }
        }
    }

    private suspend fun loadHintForMessage(messageId: String, forceUpdate: Boolean = false) {
        // Cached hints are used unless the cache is empty or forceUpdate is set; otherwise the
        // server is asked after a 200 ms pause.
        val hints = interactor_2.getHintsForMessageFromCache(messageId)
            .takeIf { it.isNotEmpty() && !forceUpdate }
            ?: run {
                delay(200)
                interactor_2.getHintsForMessageFromServer(messageId = messageId, force = forceUpdate)
            }
        // True when the list is empty or the first hint's answer is null or empty; only the first
        // answer is checked, so [answer "", answer "x"] counts as empty.
        val allEmpty = hints.takeIf { it.isNotEmpty() }?.first()?.answer?.isEmpty() != false
        if (hints?.isNotEmpty() == true && !allEmpty) {
            LogUtils.debug("Hints", "Load hints for $messageId with ${hints.size} items...")
            hintsMessages[messageId] = hints
        } else hintsMessages[messageId] = emptyList()
        this@ClientUserChatFragment.findAndUpdateItems({ it.id == messageId }) { item, _ ->
            (item.copy() as? TextMessageModel)?.apply {
                // When allEmpty is true the count is 0 even if hints has entries.
                hintCount = if (allEmpty) 0 else hints.size
            } ?: item
        }
    }

}
