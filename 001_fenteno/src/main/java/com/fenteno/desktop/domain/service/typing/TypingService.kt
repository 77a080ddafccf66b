/*
 * Tracks who is typing in each chat and turns that into typing-indicator events. onGetTypingEvent
 * records or refreshes a timed entry for each typer under the chat's id, then starts a polling
 * job. Every 250 ms the job drops entries older than CONST_TIME_SHOW_TYPING seconds and fires
 * start or stop events, and it ends once no chat is left. Incoming or edited messages remove their
 * author's entry early. typingList and mainTypingJob are shared by events and the job and are
 * changed under typingMutex; checkAndWork subscribes to XMPP events, and onDestroy unsubscribes
 * and stops everything.
 */
package com.fenteno.desktop.domain.service.typing

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.typing.XmppTypingListeners
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.events.StopTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.AppEventListener
import com.fenteno.desktop.domain.service.typing.data.ContactTypingModel
import com.fenteno.desktop.domain.service.typing.data.ListTypingModel
import com.fenteno.desktop.domain.service.typing.data.TypingModel
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.joda.time.DateTime

import kotlin.coroutines.CoroutineContext

/**
 * Registers itself as an app event listener at construction, but only checkAndWork adds it as an
 * XMPP listener, so no typing or message events arrive before that call.
 */
class TypingService @Inject constructor(
    private val xmppInteractor: IXmppInteractor,
    internal val appEventsInteractor: IApplicationEventService,
    internal val logService: ILogService,
    private val localeService: ILocale
) :
    ITypingService, XmppTypingListeners, XmppP2PMessageEventListener, XmppConferenceMessageEventListener,
    XmppSupportLineMessageEventListener, AppEventListener {

    /**
     * Work runs on the Default dispatcher under a SupervisorJob, so a failing child coroutine does
     * not cancel the polling job or later event handling.
     */
    val coroutineContext: CoroutineContext = Dispatchers.Default.plus(SupervisorJob())

    val scope: CoroutineScope = CoroutineScope(coroutineContext)

    /**
     * Holds the single polling job; it is null or finished whenever no chat has typers left.
     */
    private var mainTypingJob: Job? = null

    // Read unlocked by the lists and chats while the polling job or an event changes it.
    private val typingList = CopyOnWriteArrayList<ListTypingModel>()

    /**
     * Guards typingList changes and the check-and-restart of mainTypingJob so an event and the
     * polling job do not interleave.
     */
    private val typingMutex = Mutex()

    init {
        appEventsInteractor.addEventListener(this)
    }

    override suspend fun onGetTypingEvent(
        contactId: String?,
        conferenceId: String?,
        lineId: String?,
        userId: String?,
        userName: String?
    ) {
        withContext(coroutineContext) {
            // The chat key falls back from contact to conference to support line; if all three are
            // null, the event is ignored.
            val typingId: String = contactId ?: conferenceId ?: lineId ?: return@withContext

            typingMutex.withLock {
                logService.debug(TAG,
                                 "Create new typing job for id=$typingId, typing user id=${contactId ?: userId} and name=$userName"
                )
                typingList.firstOrNull { it.contactId == typingId }?.apply {
                    // In a P2P chat the contact itself is the typer, so contactId doubles as the
                    // user id; otherwise userId identifies the typer within the group chat.
                    if (contactTypingList.map { it.userId }.contains(contactId ?: userId)) {
                        // A repeat event only refreshes the timestamp, which pushes its expiry
                        // another CONST_TIME_SHOW_TYPING seconds forward.
                        contactTypingList.firstOrNull { it.userId == (contactId ?: userId) }?.time =
                                DateTime.now()
                    } else {
                        contactTypingList.add(
                            ContactTypingModel(
                            DateTime(),
                            contactId ?: userId ?: "",
                            if (conferenceId != null || lineId != null) {
                                userName
                            } else {
                                null
                            }
                        )
                        )
                    }
                    typingText = createTypingText(contactTypingList)
                } ?: ListTypingModel(typingId).apply {
                    contactTypingList.add(
                        ContactTypingModel(DateTime(),
                                           contactId ?: userId ?: "",
                                           if (conferenceId != null || lineId != null) {
                                               userName
                                           } else {
                                               null
                                           })
                    )
                    typingText = createTypingText(contactTypingList)
                    typingList.add(this)
                }

                // Restarts polling only when no job is running. The polling job clears
                // mainTypingJob under this same mutex before it exits, so a new entry is never
                // left without a job.
                if (mainTypingJob?.isActive != true && typingList.isNotEmpty()) {
                    try {
                        mainTypingJob?.cancel()
                        mainTypingJob = null
                    } catch (e: Exception) {
                        logService.debug(TAG, "Main typing job is already cancel or null!")
                    }
                    mainTypingJob = createTypingJob()
                }
            }

            // Takes the snapshot under the lock and fires outside it. Each entry gets a start
            // event, not just the one that changed.
            typingMutex.withLock {
                typingList.map { TypingModel(it.contactId, it.typingText) }
            }.forEach {
                appEventsInteractor.fireEvent(
                    StartTypingEvent(
                        contactModel = it
                    )
                )
            }
        }
    }

    /**
     * One polling pass: it expires stale typers, re-announces chats whose text changed, sends stop
     * events for emptied chats and then drops them.
     */
    private suspend fun changeTypingList() {
        typingMutex.withLock {

            typingList.forEach { model ->
                val itemsToRemove = model.contactTypingList.filter {
                    // An entry stamped 12:00:00 survives while now is before 12:00:05 and is
                    // removed on the first pass after that.
                    it.time.plusSeconds(CONST_TIME_SHOW_TYPING).isBefore(DateTime.now())
                }

                itemsToRemove.forEach { item ->
                    model.contactTypingList.removeIf { it.userId == item.userId }
                }

                // If some typers remain, the text is rebuilt so the count shown drops (for example
                // from three typers to two).
                if (itemsToRemove.isNotEmpty() && model.contactTypingList.isNotEmpty()) {
                    val newTypingText = createTypingText(model.contactTypingList)
                    model.typingText = newTypingText
                    appEventsInteractor.fireEvent(
                        StartTypingEvent(TypingModel(model.contactId, newTypingText))
                    )
                }
                // This also catches entries emptied earlier by removeTypingByAddMessage, which
                // leaves the stop event to this pass.
                if (model.contactTypingList.isEmpty()) {
                    logService.debug(TAG, "Typing for contact with id = ${model.contactId} done")
                    appEventsInteractor.fireEvent(StopTypingEvent(TypingModel(model.contactId, null)))
                }
            }
            // Removal happens after the loop; the CopyOnWriteArrayList iterator works on a
            // snapshot, so the loop above is unaffected.
            typingList.removeIf {
                it.contactTypingList.isEmpty()
            }
        }
    }

    private fun createTypingJob(): Job {
        return scope.launch {
            while (true) {
                if (!isActive) {
                    break
                }
                changeTypingList()
                // The empty check and the clearing of mainTypingJob happen in one lock, so an
                // event added meanwhile either keeps the loop going or sees a null job and starts
                // a new one.
                val finished = typingMutex.withLock {
                    typingList.isEmpty().also {
                        if (it) {
                            mainTypingJob?.cancel()
                            mainTypingJob = null
                        }
                    }
                }
                if (finished) {
                    break
                }
                if (isActive) {
                    delay(250)
                }
            }
        }
    }

    /**
     * Called from onDestroy; it drops all state without sending stop events.
     */
    private fun cancelTypingJob() {
        typingList.clear()
        mainTypingJob?.cancel()
        mainTypingJob = null
    }

    /**
     * Returns (name, localized suffix). One named typer gives (name,
     * "typing.indicator_one_person"); one unnamed typer gives ("typing.indicator_default", "");
     * three typers give (first name or "", "typing.indicator_few_persons" with "2"). Which typer
     * is first depends on the set's iteration order.
     */
    private fun createTypingText(contactTypingSet: Set<ContactTypingModel>): Pair<String, String>? {
        return when {
            contactTypingSet.isEmpty() -> null
            contactTypingSet.size == 1 -> {
                contactTypingSet.first().contactName?.let { contactName ->
                    contactName to localeService.tr("typing.indicator_one_person")
                } ?: (localeService.tr("typing.indicator_default") to "")
            }
            else -> {
                (contactTypingSet.first().contactName
                    ?: "") to localeService.tr("typing.indicator_few_persons",
                                               (contactTypingSet.size - 1).toString()
                )
            }
        }
    }

    override suspend fun removeTypingByAddMessage(contactId: String, userId: String) {
        withContext(coroutineContext) {
            typingMutex.withLock {
                // The entry is kept even if its list becomes empty. The polling job then sends the
                // stop event and removes the entry.
                typingList.firstOrNull { it.contactId == contactId }?.contactTypingList?.removeIf {
                    // Matching contactId as well removes P2P entries, where the typer was stored
                    // under the contact's own id.
                    it.userId == userId || it.userId == contactId
                }
                logService.debug(TAG, "Remove typing from contactId=$contactId, typing user id=$userId")
            }
        }
    }

    override suspend fun onReceivedConferenceReplicaMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        removeTypingByAddMessage(
            contactId = conferenceId,
            userId = messageEntity.authorID
        )
    }

    override suspend fun onReplicaConferenceRemoveMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        //nothing todo
    }

    override suspend fun onReadConferenceMessage(
        readMessages: List<String>,
        conferenceId: String,
        receiverID: String
    ) {
        //nothing todo
    }

    override suspend fun onReplicaConferenceEditMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        removeTypingByAddMessage(
            contactId = conferenceId,
            userId = messageEntity.authorID
        )
    }

    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        // P2P messages are keyed by the receiving agent, and the sender is the typer to remove.
        removeTypingByAddMessage(
            contactId = toAgentId,
            userId = fromAgentId
        )
    }

    override suspend fun onReplicaP2PEditMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        removeTypingByAddMessage(
            contactId = toAgentId,
            userId = fromAgentId
        )
    }

    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        //nothing todo
    }

    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String,
        receiverID: String
    ) {
        //nothing todo
    }

    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        removeSupportLineContactTyping(supportLineID, userID, messageEntity.authorID)
    }

    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        removeSupportLineContactTyping(supportLineID, userID, messageEntity.authorID)
    }

    /**
     * Support-line typing may be keyed per user as "userId-supportLineId" or by the line id alone.
     * The per-user key is used when such an entry exists, and the line id otherwise; this lookup
     * runs without the lock.
     */
    private suspend fun removeSupportLineContactTyping(
        supportLineId: String,
        userId: String,
        authorId: String
    ) {
        val subscriptionId = "$userId-$supportLineId"
        typingList.firstOrNull {
            it.contactId == subscriptionId
        }?.let {
            removeTypingByAddMessage(subscriptionId, authorId)
        } ?: run {
            removeTypingByAddMessage(supportLineId, authorId)
        }
    }

    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        //nothing
    }

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {
        //nothing todo
    }

    /**
     * Read without the lock. Chats whose typers were all removed but not yet dropped by the
     * polling job are left out.
     */
    override fun getCurrentTypingList(): List<TypingModel> {
        return typingList.filter {
            it.contactTypingList.isNotEmpty() && it.typingText != null
        }.map {
            TypingModel(it.contactId, it.typingText)
        }
    }

    /**
     * Unlike getCurrentTypingList, this is true for an entry whose typer list is already empty
     * until the next polling pass removes it.
     */
    override fun isTyping(id: String): Boolean {
        return typingList.firstOrNull { it.contactId == id } != null
    }

    override fun checkAndWork() {
        xmppInteractor.addXmppEventListener(this)
        if (mainTypingJob?.isActive == true) {
            return
        }
        // With an empty typingList, this job finds nothing and ends after its first pass.
        mainTypingJob = createTypingJob()
    }

    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        appEventsInteractor.removeEventListener(this)
        cancelTypingJob()
    }

    companion object {
        private const val TAG = "TypingService"

        /**
         * How long, in seconds, a typer stays shown after their last typing event.
         */
        const val CONST_TIME_SHOW_TYPING = 5 //sec
    }
}
