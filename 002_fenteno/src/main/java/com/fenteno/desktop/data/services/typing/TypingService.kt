/*
 * Tracks who is typing in each chat and turns XMPP typing notifications into StartTypingEvent and
 * StopTypingEvent app events. onGetTypingEvent records or refreshes a typer under the chat's id
 * and makes sure a polling job runs. Every 250 ms that job drops typers not refreshed for
 * CONST_TIME_SHOW_TYPING seconds, announces the new text or a stop, and ends itself once no chat
 * has typers. Incoming or edited messages clear a chat's typers and leave the stop event to the
 * next poll. typingList is shared by all of these and changed under typingMutex; checkAndWork
 * registers for XMPP events and onDestroy undoes that.
 */
package com.fenteno.desktop.data.services.typing

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.data.services.eventmanager.events.StopTypingEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.AppEventListener
import com.fenteno.desktop.data.services.typing.data.ContactTypingModel
import com.fenteno.desktop.data.services.typing.data.ListTypingModel
import com.fenteno.desktop.data.services.typing.data.TypingModel
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.typing.XmppTypingListeners
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class TypingService :
    ITypingService,
    XmppTypingListeners,
    XmppP2PMessageEventListener,
    XmppConferenceMessageEventListener,
    XmppSupportLineMessageEventListener,
    CoroutineScope,
    AppEventListener {

    /**
     * The SupervisorJob keeps a failure in the polling job or another child from cancelling the
     * whole scope, so later launches still work.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + SupervisorJob()

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    /**
     * Handle of the polling job. When it is null or no longer active, no polling runs, and
     * onGetTypingEvent or checkAndWork start a new one.
     */
    private var mainTypingJob: Job? = null

    // Read unlocked by the lists and chats while the polling job or an event changes it.
    private val typingList = CopyOnWriteArrayList<ListTypingModel>()

    /**
     * Serializes changes to typingList and mainTypingJob between incoming events and the polling
     * job. Mutex is not reentrant, so code holding it must not call another method that takes it.
     */
    private val typingMutex = Mutex()

    init {
        // Injection must run before the listener is registered, because appEventsInteractor is
        // lateinit and would throw if read earlier.
        ConnectApplication.logicComponent.inject(this)
        appEventsInteractor.addEventListener(this)
    }

    override suspend fun onGetTypingEvent(
        contactId: String?,
        conferenceId: String?,
        lineId: String?,
        userId: String?,
        userName: String?
    ) = withContext(coroutineContext) {
        // The chat id is the contact, else the conference, else the line. A notification with none
        // of them is ignored.
        val typingId = contactId ?: conferenceId ?: lineId ?: return@withContext
        typingMutex.withLock {
            LogUtils.debug(TAG, "Create new typing job for id=$typingId, typing user id=${contactId ?: userId} and name=$userName")
            val contactTyping = typingList.firstOrNull { it.contactId == typingId }
            if (contactTyping != null) {
                // A typer is keyed by contactId in a one-to-one chat and by userId in a group or
                // line. A repeat notification only refreshes its time, so the five-second window
                // restarts.
                if (contactTyping.contactTypingList.map { it.userId }.contains(contactId ?: userId)) {
                    contactTyping.contactTypingList.firstOrNull { it.userId == contactId ?: userId }?.time = DateTime.now()
                } else {
                    // Names are stored only for conference or line typing. One-to-one typers keep
                    // a null name, which leads createTypingText to the default text.
                    contactTyping.contactTypingList.add(
                        ContactTypingModel(
                            DateTime(),
                            contactId ?: userId ?: "",
                            if (conferenceId == null && lineId == null) null else userName
                        )
                    )
                }
                contactTyping.typingText = createTypingText(contactTyping.contactTypingList)
            } else {
                typingList.add(
                    ListTypingModel(typingId).apply {
                        contactTypingList.add(
                            ContactTypingModel(
                                DateTime(),
                                contactId ?: userId ?: "",
                                if (conferenceId == null && lineId == null) null else userName
                            )
                        )
                        typingText = createTypingText(contactTypingList)
                    }
                )
            }

            // This check covers both a missing job and one that finished after emptying the list.
            // It runs under the mutex, as the job's own empty check does, so a typer added now is
            // never left without a polling job.
            if (mainTypingJob?.isActive != true && typingList.isNotEmpty()) {
                try {
                    mainTypingJob?.cancel()
                    mainTypingJob = null
                } catch (e: Exception) {
                    LogUtils.debug(TAG, "Main typing job is already cancel or null!")
                }
                mainTypingJob = createTypingJob()
            }
            // Each call re-announces every chat with typers, not only the one that changed.
            // Listeners therefore get a full refresh each time.
            typingList.forEach {
                appEventsInteractor.fireEvent(StartTypingEvent(TypingModel(it.contactId, it.typingText)))
            }
        }
        return@withContext
    }

    private suspend fun changeTypingList(): Unit = typingMutex.withLock {
        typingList.forEach { contactTypingListEntity ->
            val needDeleteContacts = contactTypingListEntity.contactTypingList.filter {
                // A typer expires once its last time plus CONST_TIME_SHOW_TYPING seconds lies in
                // the past. For example, a typer last seen at t=0 s is dropped on the first poll
                // after t=5 s, which is at most about 5.25 s given the 250 ms delay.
                it.time.plusSeconds(CONST_TIME_SHOW_TYPING).isBefore(DateTime.now())
            }
            needDeleteContacts.forEach {
                contactTypingListEntity.contactTypingList.removeIf { model -> model.userId == it.userId }
            }
            // If some typers expired but others remain, the text is rebuilt with the smaller count
            // and sent again as a StartTypingEvent.
            if (needDeleteContacts.isNotEmpty() && contactTypingListEntity.contactTypingList.isNotEmpty()) {
                contactTypingListEntity.apply {
                    typingText = createTypingText(contactTypingList)
                }
                appEventsInteractor.fireEvent(StartTypingEvent(TypingModel(contactTypingListEntity.contactId, contactTypingListEntity.typingText)))
            }
            // This also catches chats emptied by removeTypingByAddMessage, which fires nothing
            // itself, so their StopTypingEvent is sent here.
            if (contactTypingListEntity.contactTypingList.isEmpty()) {
                LogUtils.debug(TAG, "Typing for contact with id = ${contactTypingListEntity.contactId} done")
                appEventsInteractor.fireEvent(
                    StopTypingEvent(
                        TypingModel(
                            contactTypingListEntity.contactId,
                            null
                        )
                    )
                )
            }
        }
        // Empty chats are dropped only after their StopTypingEvent has gone out.
        typingList.removeIf { it.contactTypingList.isEmpty() }
    }

    // Periodically drops expired typing entries until nobody is typing any more.
    private fun createTypingJob() = launch {
        do {
            if (!isActive) {
                break
            }
            changeTypingList()
            // Checking for an empty list and clearing mainTypingJob under the lock keeps
            // onGetTypingEvent from seeing a job that is about to stop.
            val listDone = typingMutex.withLock {
                if (typingList.isEmpty()) {
                    mainTypingJob?.cancel()
                    mainTypingJob = null
                    true
                } else {
                    false
                }
            }
            if (listDone) {
                return@launch
            } else if (isActive) {
                delay(250)
            }
        } while (true)
    }

    private fun cancelTypingJob() {
        typingList.clear()
        mainTypingJob?.cancel()
        mainTypingJob = null
    }

    /**
     * Returns a pair of name and indicator text. With a single typer that has a name, the result
     * is that name plus the one-person text; without a name, the default text plus "". With three
     * typers, the result is the first name in the set's iteration order (or "") plus the
     * few-persons text filled with "2".
     */
    private fun createTypingText(contactTypingList: Set<ContactTypingModel>): Pair<String, String>? {
        if (contactTypingList.isEmpty()) {
            return null
        } else if (contactTypingList.size == 1) {
            return contactTypingList.first().contactName?.run { Pair(this, tr("typing.indicator_one_person")) }
                ?: Pair(tr("typing.indicator_default"), "")
        }
        return Pair(
            contactTypingList.first().contactName ?: "",
            tr("typing.indicator_few_persons", (contactTypingList.size - 1).toString())
        )
    }

    /**
     * Read and remove notifications do not change who is typing, so these handlers do nothing.
     */
    override suspend fun onReadConferenceMessage(
        readMessages: List<String>,
        conferenceId: String,
        receiverID: String
    ) {}

    /**
     * Every typer of the chat is cleared, not only userId, which is used only for logging. The
     * entry itself stays until the next poll sends the stop and removes it.
     */
    override suspend fun removeTypingByAddMessage(
        contactId: String,
        userId: String
    ) = withContext(coroutineContext) {
        typingMutex.withLock {
            val contactTyping = typingList.firstOrNull { it.contactId == contactId }
            contactTyping?.contactTypingList?.clear()
            LogUtils.debug(
                TAG,
                "Remove typing from contactId=$contactId, typing user id=$userId"
            )
        }
    }

    override suspend fun onReceivedConferenceReplicaMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        // A new or edited conference message ends typing for the whole conference.
        removeTypingByAddMessage(conferenceId, messageEntity.authorID)
    }

    override suspend fun onReplicaConferenceEditMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        removeTypingByAddMessage(conferenceId, messageEntity.authorID)
    }

    override suspend fun onReplicaConferenceRemoveMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {}

    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String,
        receiverID: String
    ) {}

    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        // One-to-one typing is cleared under toAgentId as the chat id.
        removeTypingByAddMessage(toAgentId, fromAgentId)
    }

    override suspend fun onReplicaP2PEditMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        removeTypingByAddMessage(toAgentId, fromAgentId)
    }

    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) = Unit

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {}

    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        removeSupportLineContactTyping(supportLineID, userID, messageEntity.authorID)
    }

    // Typing for a support line is kept either under "<userId>-<supportLineId>" or under the line id itself.
    private suspend fun removeSupportLineContactTyping(
        supportLineId: String,
        userId: String,
        authorId: String
    ) {
        val supportLineContactId = "$userId-$supportLineId"
        // If a typing entry exists under the composite id, that entry is cleared; otherwise the
        // line id is used.
        val typingContact = typingList.firstOrNull { it.contactId == supportLineContactId }
        if (typingContact != null) {
            removeTypingByAddMessage(supportLineContactId, authorId)
        } else {
            removeTypingByAddMessage(supportLineId, authorId)
        }
    }

    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        removeSupportLineContactTyping(supportLineID, userID, messageEntity.authorID)
    }

    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {}

    /**
     * Chats emptied by a message but not yet polled are left out here, because their typer set is
     * empty.
     */
    override fun getCurrentTypingList(): List<TypingModel> {
        return typingList
            .filter { it.contactTypingList.isNotEmpty() && it.typingText != null }
            .map { TypingModel(it.contactId, it.typingText) }
    }

    /**
     * Only the presence of an entry is checked, so a chat just cleared by a message still counts
     * until the next poll removes it.
     */
    override fun isTyping(id: String): Boolean = typingList.firstOrNull { it.contactId == id } != null

    /**
     * Must be called to receive XMPP typing and message events. It also starts polling if none is
     * running; the job ends on its first pass when the list is empty.
     */
    override fun checkAndWork() {
        xmppInteractor.addXmppEventListener(this)
        if (mainTypingJob?.isActive != true) {
            mainTypingJob = createTypingJob()
        }
    }

    /**
     * The list is cleared without sending StopTypingEvent for the chats still shown as typing.
     */
    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        appEventsInteractor.removeEventListener(this)
        cancelTypingJob()
    }

    companion object {
        private const val TAG = "TypingService"
        /**
         * Seconds a typer stays shown after its last typing notification.
         */
        const val CONST_TIME_SHOW_TYPING = 5
    }
}
