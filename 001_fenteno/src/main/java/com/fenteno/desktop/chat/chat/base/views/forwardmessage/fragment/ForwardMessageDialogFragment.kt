/*
 * Backs the dialog that forwards messages to colleagues, conferences, support lines and clients.
 * The constructor builds the controller from the assisted arguments, loads the first contact list
 * and subscribes to XMPP competence events, which onAfterHide undoes. A tab switch, locale change
 * or competence change reloads membersList on a background dispatcher. getList shows that list
 * sorted and search-filtered, with group headers, and selections survive reloads because they live
 * in selectedContacts, keyed by contact id. sendForwardMessage walks that map on a background
 * dispatcher and writes the comment and each link message through the matching chat interactor. It
 * then returns to the fragment's context to open a chat or notify, and to close.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller.ForwardMessageDialogController
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.BaseForwardMessageMemberModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ClientForwardMessageSelectionModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IP2PChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.function.Predicate

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForwardMessageDialogFragment @AssistedInject constructor(
    @Assisted internal val navigator: IChatNavigator,
    @Assisted private val forwardMessageDialogNavigator: IForwardMessageDialogNavigator,
    @Assisted messageModels: List<BaseMessageModel>,
    @Assisted("fullNameChatEntity") fullNameChatEntity: String,
    @Assisted isMultiUserChat: Boolean,
    @Assisted("chatId") chatId: String,
    @Assisted chatType: ChatType,
    forwardMessageDialogControllerFactory: ForwardMessageDialogController.Factory,
    private val forwardMessageInteractor: IForwardMessageInteractor,
    private val colleagueChatInteractor: IColleagueChatInteractor,
    private val conferenceChatInteractor: IConferenceChatInteractor,
    private val clientUserChatInteractor: IClientUserChatInteractor,
    private val supportLineChatInteractor: ISupportLineChatInteractor,
    private val supportLinesInteractor: ISupportLinesInteractor,
    private val xmppInteractor: IXmppInteractor,
    internal val appEventService: IApplicationEventService,
    internal val localeService: ILocale,
    logService: ILogService
) : BaseFragment<ForwardMessageDialogController>(),
    XmppCompetenceEventListener {
    override var logService: ILogService = logService
    /**
     * Assigned in init before anything else in init uses it.
     */
    override val controller: ForwardMessageDialogController

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted navigator: IChatNavigator,
            @Assisted forwardMessageDialogNavigator: IForwardMessageDialogNavigator,
            @Assisted messageModels: List<BaseMessageModel>,
            @Assisted("fullNameChatEntity") fullNameChatEntity: String,
            @Assisted isMultiUserChat: Boolean,
            @Assisted("chatId") chatId: String,
            @Assisted chatType: ChatType
        ): ForwardMessageDialogFragment
    }

    var doAfterDialogClose: (() -> Unit)? = null

    /**
     * Unsorted, unfiltered source for getList, replaced as a whole by updateList on the fragment's
     * context.
     */
    private val membersList: ObservableList<BaseForwardMessageMemberModel> =
        FXCollections.observableArrayList<BaseForwardMessageMemberModel>()

    /**
     * Group headers as (id, title) pairs; ids start at 1 and follow insertion order, see
     * addToGroup.
     */
    private val listHeaders = ArrayList<Pair<Int, String>>()

    /**
     * The last load launched by updateList, kept so the next load can cancel it and wait for it to
     * end first.
     */
    private var updateListJob: Job? = null

    /**
     * Selected recipients keyed by id. This map, not the row models, holds the selection, since
     * rows are rebuilt on each load and read their checked state back from here.
     */
    private val selectedContacts = HashMap<String, ForwardMessageSelectionModel>()

    private var currentSearchQuery = ""
    /**
     * Reads currentSearchQuery each time it is tested, so a new query applies to the next list
     * getList builds. Rows that are not ForwardMessageSelectionModel always pass, and matching
     * ignores case. With an empty query every row passes, because contains with an empty string is
     * true.
     */
    private var predicate: Predicate<BaseForwardMessageMemberModel> = Predicate {
        return@Predicate when (it) {
            is ForwardMessageSelectionModel -> {
                if (it.name.contains(currentSearchQuery, true) ||
                    it.secondLineText.contains(currentSearchQuery, true)
                ) return@Predicate true
                // When name and second line miss, only client rows get a further chance by group
                // id, and a null groupId never matches.
                when (it.contactType) {
                    ForwardContactType.CLIENTS -> it.groupId?.contains(currentSearchQuery, true) == true
                    else -> false
                }
            }
            else -> true
        }
    }

    /**
     * Chooses which interactor getAgentsForList reads; changed by changeContactTabType and by
     * onCompetenceDelete.
     */
    var selectedContactTab: ForwardMessageDialogController.ContactTabTypes =
        ForwardMessageDialogController.ContactTabTypes.COLLEAGUES

    init {
        // The controller must exist before selectTab and updateList below, since both call into
        // it.
        controller =
            forwardMessageDialogControllerFactory.create(
                this,
                messageModels,
                fullNameChatEntity,
                isMultiUserChat,
                chatId,
                chatType
            )
        controller.selectTab(0)

        updateList()

        // Registered last and paired with the removal in onAfterHide.
        xmppInteractor.addXmppEventListener(this)
    }

    override val nameFragment: String
        get() = this::class.java.name

    fun closeDialog() {
        forwardMessageDialogNavigator.closeForwardMessageDialog(true)
    }

    override fun onAfterHide() {
        super.onAfterHide()
        controller.unbindListener()

        xmppInteractor.removeXmppEventListener(this)
    }

    fun doEscapeEndAction() {
        closeDialog()
    }

    fun doOnEscapeEvent() {
        controller.doOnEscapeEvent()
    }

    fun requestFocus(keyCodeText: String? = null) {
        controller.requestFocus(keyCodeText)
    }

    /**
     * Builds a new sorted and filtered view on each call, using the models' natural ordering and
     * the current predicate.
     */
    fun getList(): FilteredList<BaseForwardMessageMemberModel> =
        membersList.sorted().filtered(predicate)

    /**
     * Returns the live list, not a copy, so callers see the next clear and refill done by
     * updateList.
     */
    fun getHeaderList(): List<Pair<Int, String>> = listHeaders

    /**
     * The previous job is read before launching, so the new coroutine cancels and awaits exactly
     * the earlier load. Headers are cleared only after that, so two loads never write listHeaders
     * at once. Members are fetched on bgDispatcher and set on the fragment's context, followed by
     * the placeholder and tree refresh. The returned job is also stored for the next call.
     */
    private fun updateList(): Job {
        val previousJob = updateListJob
        return launch(coroutineContext) {
        previousJob?.cancelAndJoin()
        listHeaders.clear()
        membersList.setAll(
            withContext(bgDispatcher) {
                getAgentsForList()
            }
        )

        controller.setPlaceholderEmptyList()
        controller.updateTreeListItems()
        }.also { updateListJob = it }
    }

    /**
     * Returns the id of an existing header with this title, or appends a new one numbered size +
     * 1. After a clear, "" gets 1, "A" gets 2, and "A" again returns 2.
     */
    private fun addToGroup(groupName: String): Int {
        return listHeaders.find { it.second == groupName }?.first
            ?: run {
                val groupId = listHeaders.size + 1
                listHeaders.add(groupId to groupName)
                groupId
            }
    }

    /**
     * Registers the "" header first. Because updateList clears headers beforehand, that header
     * gets id 1, which is the nodeId line and colleague rows use. Each row's selection comes from
     * selectedContacts, so checks made on another tab reappear.
     */
    internal fun getAgentsForList(): List<BaseForwardMessageMemberModel> {
        addToGroup("")
        return when (selectedContactTab) {
            ForwardMessageDialogController.ContactTabTypes.LINES -> {
                forwardMessageInteractor.getLinesForForward().map {
                    ForwardMessageSelectionModel(
                        id = it.id,
                        name = it.name,
                        avatar = it.avatar,
                        selection = checkSelectionAgent(it.id),
                        nodeId = 1,
                        secondLineText = it.secondLineText,
                        lastMessageTimeInMillis = it.lastMessageTimeInMillis,
                        contactType = ForwardContactType.LINES
                    )
                }
            }
            // Clients arrive grouped by support line title. Each title becomes a header through
            // addToGroup, and the client rows point at it through nodeIdClient.
            ForwardMessageDialogController.ContactTabTypes.CLIENTS -> {
                val listSelectionModel = arrayListOf<BaseForwardMessageMemberModel>()
                forwardMessageInteractor.getClientsForForward().forEach { (supportLineTitle, models) ->
                    listSelectionModel.addAll(
                        models.map {
                            // clientId is the first 36 characters of the row id, the same slice
                            // sendForwardMessage uses as the agent id.
                            ClientForwardMessageSelectionModel(
                                id = it.id,
                                name = it.name,
                                avatarClient = it.avatar,
                                selectionClient = checkSelectionAgent(it.id),
                                nodeIdClient = addToGroup(supportLineTitle),
                                secondLineTextClient = it.secondLineText,
                                lastMessageTimeInMillisClient = it.lastMessageTimeInMillis,
                                contactTypeClient = ForwardContactType.CLIENTS,
                                groupIdClient = it.groupId,
                                clientId = it.id.take(36)
                            )
                        }
                    )
                }
                listSelectionModel
            }
            ForwardMessageDialogController.ContactTabTypes.COLLEAGUES -> {
                forwardMessageInteractor.getColleaguesForForward().map {
                    ForwardMessageSelectionModel(
                        id = it.id,
                        name = it.name,
                        avatar = it.avatar,
                        selection = checkSelectionAgent(it.id),
                        nodeId = 1,
                        secondLineText = it.secondLineText,
                        lastMessageTimeInMillis = it.lastMessageTimeInMillis,
                        contactType = ForwardContactType.COLLEAGUES,
                        isConference = it.isConference
                    )
                }
            }
        }
    }

    /**
     * Finds the row in membersList by id and sets its selection to the inverse of the passed
     * item's flag, then adds it to or removes it from selectedContacts. For example, clicking an
     * unchecked row sets selection to true and adds one entry to the map. An item with no matching
     * row only refreshes the tab counts.
     */
    fun updateSelectionMember(item: BaseForwardMessageMemberModel) {
        if (item !is ForwardMessageSelectionModel) return
        val model = membersList.find { it.id == item.id } as? ForwardMessageSelectionModel

        if (model != null) {
            model.selection = !item.selection
            if (model.selection) {
                incrementSelectedContacts(model)
            } else {
                decrementSelectedContacts(model)
            }

            updateSelectionCounter()
        }

        // Tab counts are cleared and rebuilt from the map on every call, even when no row matched.
        controller.cancelTabCounts()
        updateSelectedContactsCount()
    }

    /**
     * groupingBy yields only types with at least one selection, so a type with none gets no update
     * call here. For example, two clients and one line selected give updateClientsCount(2) and
     * updateLinesCount(1), and no colleagues call.
     */
    private fun updateSelectedContactsCount() {
        selectedContacts.values.groupingBy { it.contactType }.eachCount().forEach { (type, count) ->
            when (type) {
                ForwardContactType.LINES -> controller.updateLinesCount(count)
                ForwardContactType.CLIENTS -> controller.updateClientsCount(count)
                ForwardContactType.COLLEAGUES -> controller.updateColleaguesCount(count)
            }
        }
    }

    private fun updateSelectionCounter() {
        controller.updateSelectedMembers()
    }

    /**
     * Keyed by id, so selecting the same id again replaces the entry instead of counting it twice.
     */
    private fun incrementSelectedContacts(model: ForwardMessageSelectionModel) {
        selectedContacts[model.id] = model
    }

    /**
     * Removing an id that is not in the map changes nothing.
     */
    private fun decrementSelectedContacts(model: ForwardMessageSelectionModel) {
        selectedContacts.remove(model.id)
    }

    /**
     * The clients tab gets 8.0 top padding and the others 5.0. The list is then reloaded for the
     * new tab, cancelling any load still running.
     */
    fun changeContactTabType(type: ForwardMessageDialogController.ContactTabTypes) {
        selectedContactTab = type

        controller.setTreeListTopPadding(
            if (type == ForwardMessageDialogController.ContactTabTypes.CLIENTS) 8.0 else 5.0
        )
        updateList()
    }

    /**
     * Counts selections across all tabs, not only the visible one.
     */
    fun getMemberSelectionCounter(): Int {
        return selectedContacts.size
    }

    private fun checkSelectionAgent(id: String) = selectedContacts.containsKey(id)

    /**
     * Trims the query and only asks the controller to refresh. The predicate reads the stored
     * query, so nothing is reloaded from the interactors.
     */
    fun makeSearch(query: String) {
        currentSearchQuery = query.trim()
        controller.updateTreeListItems()
    }

    /**
     * Order follows HashMap iteration, not the order in which contacts were selected.
     */
    fun getSelectedContacts(): List<Pair<String, ForwardContactType>> {
        return selectedContacts.map { it.key to it.value.contactType }
    }

    /**
     * Runs on bgDispatcher and returns at once when nothing is selected. For each recipient the
     * trimmed comment, if not empty, is written first, then one message per link, so the comment
     * comes before the links in every chat. A null from writeTextMessageToCache skips putting and
     * sending that message. For example, three recipients, comment "hi" and two links give up to
     * nine messages, followed by afterMultipleSent and afterAllSent.
     */
    fun sendForwardMessage(
        text: String,
        linkInfos: List<Pair<String, LinkedMessageInfo>>
    ) = launch(bgDispatcher) {
        if (selectedContacts.isEmpty()) return@launch

        // Fixed before the loop, so the choice between opening a chat and the several-recipients
        // step depends on the selection count at the start.
        val isSingle = selectedContacts.size == 1
        val myComment = text.trim().removeInvalidUnicodeChars()

        selectedContacts.forEach { (id, contact) ->
            val currentUserId = forwardMessageInteractor.getCurrentUserID()

            // Each branch writes to the cache, puts the result into the chat and sends it, in that
            // order, with the interactor for the recipient's kind.
            when (contact.contactType) {
                ForwardContactType.LINES -> {
                    // Fetched once per recipient and reused for the comment and every link.
                    val supportLineEntity = supportLineChatInteractor.getSupportLine(id)

                    if (myComment.isNotEmpty()) {
                        supportLineChatInteractor.writeTextMessageToCache(
                            myComment,
                            supportLineEntity,
                            null
                        )?.let {
                            supportLineChatInteractor.putMessageToChat(
                                it,
                                supportLineEntity.id,
                                currentUserId,
                                true
                            )
                            supportLineChatInteractor.provideSendMessage(
                                it,
                                supportLineEntity
                            )
                        }
                    }

                    linkInfos.forEach { links ->
                        supportLineChatInteractor.writeTextMessageToCache(
                            links.first,
                            supportLineEntity,
                            links.second
                        )?.let {
                            supportLineChatInteractor.putMessageToChat(
                                it,
                                supportLineEntity.id,
                                currentUserId,
                                true
                            )
                            supportLineChatInteractor.provideSendMessage(
                                it,
                                supportLineEntity
                            )
                        }
                    }

                    // Opening the chat runs on the fragment's context, not on bgDispatcher.
                    if (isSingle) withContext(this@ForwardMessageDialogFragment.coroutineContext) { afterSingleLineSent(this@ForwardMessageDialogFragment, id to contact) }
                }
                ForwardContactType.CLIENTS -> {
                    // A client key is the agent id followed by the support line id
                    val agentId = id.take(36)
                    // take and takeLast return the whole string when it has fewer than 36
                    // characters; only a 72-character key splits into two separate halves.
                    val supportLineId = id.takeLast(36)
                    val clientUserEntity =
                        clientUserChatInteractor.getClientUser(agentId, supportLineId)

                    if (myComment.isNotEmpty()) {
                        clientUserChatInteractor.writeTextMessageToCache(
                            myComment,
                            clientUserEntity,
                            null
                        )?.let {
                            // Client messages are put under the support line id and the agent id,
                            // while line messages use the entity id and the current user id.
                            clientUserChatInteractor.putMessageToChat(
                                it,
                                supportLineId,
                                agentId,
                                true
                            )
                            clientUserChatInteractor.provideSendMessage(
                                it,
                                clientUserEntity
                            )
                        }
                    }

                    linkInfos.forEach { links ->
                        clientUserChatInteractor.writeTextMessageToCache(
                            links.first,
                            clientUserEntity,
                            links.second
                        )?.let {
                            clientUserChatInteractor.putMessageToChat(
                                it,
                                supportLineId,
                                agentId,
                                true
                            )
                            clientUserChatInteractor.provideSendMessage(
                                it,
                                clientUserEntity
                            )
                        }
                    }

                    if (isSingle) withContext(this@ForwardMessageDialogFragment.coroutineContext) { afterSingleClientSent(this@ForwardMessageDialogFragment, id to contact) }
                }
                ForwardContactType.COLLEAGUES -> {
                    // Conferences are addressed by id alone, while private chats pass the current
                    // user id and the recipient id to putMessageToChat.
                    if (contact.isConference) {
                        if (myComment.isNotEmpty()) {
                            conferenceChatInteractor.writeTextMessageToCache(
                                myComment,
                                id,
                                null
                            )?.let {
                                conferenceChatInteractor.putMessageToChat(
                                    it,
                                    id,
                                    true
                                )
                                conferenceChatInteractor.provideSendMessage(
                                    it,
                                    id
                                )
                            }
                        }

                        linkInfos.forEach { links ->
                            conferenceChatInteractor.writeTextMessageToCache(
                                links.first,
                                id,
                                links.second
                            )?.let {
                                conferenceChatInteractor.putMessageToChat(
                                    it,
                                    id,
                                    true
                                )
                                conferenceChatInteractor.provideSendMessage(
                                    it,
                                    id
                                )
                            }
                        }
                    } else {
                        // The cache write goes through the IP2PChatInteractor type of the same
                        // colleague interactor, while putting and sending use it directly.
                        if (myComment.isNotEmpty()) {
                            (colleagueChatInteractor as IP2PChatInteractor).writeTextMessageToCache(
                                myComment,
                                id,
                                null
                            )?.let {
                                colleagueChatInteractor.putMessageToChat(
                                    it,
                                    currentUserId,
                                    id,
                                    true
                                )
                                colleagueChatInteractor.provideSendMessage(
                                    it,
                                    id
                                )
                            }
                        }

                        linkInfos.forEach { links ->
                            (colleagueChatInteractor as IP2PChatInteractor).writeTextMessageToCache(
                                links.first,
                                id,
                                links.second
                            )?.let {
                                colleagueChatInteractor.putMessageToChat(
                                    it,
                                    currentUserId,
                                    id,
                                    true
                                )
                                colleagueChatInteractor.provideSendMessage(
                                    it,
                                    id
                                )
                            }
                        }
                    }

                    // Runs after either branch, so a single conference or a single private chat
                    // both end in afterSingleColleagueSent.
                    if (isSingle) withContext(this@ForwardMessageDialogFragment.coroutineContext) { afterSingleColleagueSent(this@ForwardMessageDialogFragment, id to contact) }
                }
            }
        }

        // afterAllSent runs for any non-empty selection, after the single or several-recipients
        // step.
        if (!isSingle) withContext(this@ForwardMessageDialogFragment.coroutineContext) { afterMultipleSent(this@ForwardMessageDialogFragment) }
        withContext(this@ForwardMessageDialogFragment.coroutineContext) { afterAllSent(this@ForwardMessageDialogFragment) }
    }

    /**
     * True when the current user has at least one support line; the competence handlers below
     * decide on the clients tab from this.
     */
    fun hasCurrentUserProvidedLines(): Boolean {
        return supportLinesInteractor.getProvidedSupportLines().isNotEmpty()
    }

    /**
     * Reloads rows and tab counts so locale-dependent text is rebuilt; selections stay because
     * they live in selectedContacts.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        updateList()
        updateSelectedContactsCount()
    }

    /**
     * Acts only when the user now has exactly one provided line, the moment the clients tab has to
     * appear; later additions change nothing here. The tab is inserted at position 1, then the
     * current tab is selected again and the counts redrawn on the fragment's context.
     */
    override suspend fun onCompetenceAdd(supportLineId: String) {
        if (supportLinesInteractor.getProvidedSupportLines().size == 1) {
            withContext(coroutineContext) {
                controller.addTab(ForwardMessageDialogController.ContactTabTypes.CLIENTS.number, 1)
                controller.selectTab(selectedContactTab.number)
                updateSelectedContactsCount()
            }
        }
    }

    /**
     * Acts only when no lines remain. Client selections are dropped first, so counts and sending
     * no longer include them, then tab 1 is removed on the fragment's context. If the clients tab
     * was open, the dialog moves to colleagues and reloads; otherwise the current tab is selected
     * again.
     */
    override suspend fun onCompetenceDelete(supportLineId: String) {
        if (hasCurrentUserProvidedLines().not()) {
            selectedContacts.entries.removeIf { it.value.contactType == ForwardContactType.CLIENTS }

            withContext(coroutineContext) {
                controller.removeTab(1)

                if (selectedContactTab.number == ForwardMessageDialogController.ContactTabTypes.CLIENTS.number) {
                    selectedContactTab = ForwardMessageDialogController.ContactTabTypes.COLLEAGUES
                    controller.selectTab(ForwardMessageDialogController.ContactTabTypes.COLLEAGUES.number)
                    updateList()
                } else {
                    controller.selectTab(selectedContactTab.number)
                }

                updateSelectedContactsCount()
            }
        }
    }
}

/* What follows a forward: one recipient gets its chat opened, several get a notice, and the dialog closes. */
private fun afterSingleLineSent(fragment: ForwardMessageDialogFragment, sent: Pair<String, ForwardMessageSelectionModel>) =
    fragment.openSupportLineChat(mapOf(sent).entries.first())

/**
 * Each single-recipient helper turns the pair into a Map.Entry through a one-entry map, the form
 * the open-chat calls take.
 */
private fun afterSingleClientSent(fragment: ForwardMessageDialogFragment, sent: Pair<String, ForwardMessageSelectionModel>) =
    fragment.openClientChat(mapOf(sent).entries.first())

private fun afterSingleColleagueSent(fragment: ForwardMessageDialogFragment, sent: Pair<String, ForwardMessageSelectionModel>) =
    fragment.openContactChat(mapOf(sent).entries.first())

private fun afterMultipleSent(fragment: ForwardMessageDialogFragment) = fragment.notifySeveralRecipients()

private fun afterAllSent(fragment: ForwardMessageDialogFragment) = fragment.closeForwardDialog()
