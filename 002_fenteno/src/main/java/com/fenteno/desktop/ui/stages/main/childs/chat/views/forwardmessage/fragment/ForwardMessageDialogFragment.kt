/*
 * Backs the dialog that forwards chat messages to colleagues or conferences, support lines, or
 * clients, with one tab per contact kind. The current tab's candidates are loaded off the UI
 * thread into an observable list. The controller shows them through a sorted view that a search
 * predicate filters. Checked contacts are kept in a map keyed by member id, so a selection
 * survives tab switches and reloads. Sending walks that map on the background dispatcher and posts
 * an optional comment plus each linked message to every recipient, then calls completion hooks on
 * the fragment's own context. The fragment listens for XMPP competence events while it is shown,
 * and these add or remove the clients tab.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.controller.ForwardMessageDialogController
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.BaseForwardMessageMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ClientForwardMessageSelectionModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ContactTabTypes
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardMessageSelectionModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.removeInvalidUnicodeChars

import java.util.function.Predicate

import javafx.collections.FXCollections
import javafx.collections.transformation.FilteredList

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor arguments other than the navigator are not stored as fields; they are captured
 * by the lazy controller initializer and handed to it when it is first built.
 */
class ForwardMessageDialogFragment(
    private val navigator: IMainWindowFragmentNavigator,
    messageModels: List<BaseMessageModel>,
    fullNameChatEntity: String,
    isMultiUserChat: Boolean,
    chatId: String,
    chatType: ChatType
) : BaseFragment<ForwardMessageDialogController, ChatPageFragment>(), XmppCompetenceEventListener {

    @Inject
    lateinit var forwardMessageInteractor: IForwardMessageInteractor

    @Inject
    lateinit var colleagueChatInteractor: ColleagueChatInteractor

    @Inject
    lateinit var conferenceChatInteractor: ConferenceChatInteractor

    @Inject
    lateinit var clientUserChatInteractor: ClientUserChatInteractor

    @Inject
    lateinit var supportLineChatInteractor: SupportLineChatInteractor

    @Inject
    lateinit var appeventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var supportLinesInteractor: ISupportLinesInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    var doAfterDialogClose: (() -> Unit)? = null

    /**
     * Source list behind getList; updateList replaces its whole content on each reload instead of
     * patching it.
     */
    private val membersList = FXCollections.observableArrayList<BaseForwardMessageMemberModel>()
    /**
     * Pairs of group index and group name for the tree headers, filled by addToGroup in order of
     * first appearance, starting at index 1, and cleared at the start of every reload.
     */
    private val listHeaders = arrayListOf<Pair<Int, String>>()
    /**
     * Selected contacts keyed by member id. It is not cleared when the tab changes, so
     * checkSelectionAgent can restore check marks after a reload, and the stored contactType
     * decides both the per-tab counts and the send route.
     */
    private val selectedContacts = hashMapOf<String, ForwardMessageSelectionModel>()
    /**
     * Always stored trimmed; an empty query matches every model because contains with an empty
     * string is true.
     */
    private var currentSearchQuery = ""
    /**
     * Only selection models are tested; any other member model always passes. A model matches when
     * its name or second line contains the query ignoring case, or, for client contacts only, when
     * its groupId does. For example, the query "ann" matches the name "Joanna". The field is read
     * on every test, but a FilteredList does not re-test its items when the field changes, so a
     * refresh has to be requested.
     */
    private val predicate = Predicate<BaseForwardMessageMemberModel> { model ->
        if (model is ForwardMessageSelectionModel) {
            when {
                model.name.contains(currentSearchQuery, true) -> true
                model.secondLineText.contains(currentSearchQuery, true) -> true
                model.contactType == ForwardContactType.CLIENTS && model.groupId?.contains(
                    currentSearchQuery,
                    true
                ) == true -> true
                else -> false
            }
        } else true
    }
    /**
     * Chooses which interactor call getAgentsForList makes; it is changed by changeContactTabType
     * and by the competence handlers.
     */
    var selectedContactTab: ContactTabTypes = ContactTabTypes.COLLEAGUES

    /**
     * Built on the first getController call, which happens inside init, so the controller exists
     * before the first list load.
     */
    private val _controller by lazy {
        ForwardMessageDialogController(
            this,
            messageModels,
            fullNameChatEntity,
            isMultiUserChat,
            chatId,
            chatType
        )
    }

    override fun getController() = _controller

    /**
     * Injection must come first because updateList and the listener registration use lateinit
     * fields that would throw if read before injection. The listener is paired with its removal in
     * onAfterHide.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        getController().selectTab(0)
        updateList()
        xmppInteractor.addXmppEventListener(this)
    }

    override fun getNameFragment() = this::class.java.name

    override fun getLocale(): ILocale = ConnectApplication.uiComponent.locale

    /**
     * Unbinds the controller and stops competence events from reaching a dialog that is no longer
     * visible.
     */
    override fun onAfterHide() {
        super.onAfterHide()
        getController().unbindListener()
        xmppInteractor.removeXmppEventListener(this)
    }

    fun doEscapeEndAction() {
        closeDialog()
    }

    fun doOnEscapeEvent() {
        getController().doOnEscapeEvent()
    }

    fun closeDialog() {
        navigator.closeForwardMessageDialog(true)
    }

    fun requestFocus(keyCodeText: String? = null) {
        getController().requestFocus(keyCodeText)
    }

    /**
     * Each call builds a new natural-order sorted view of membersList, wrapped in a filter using
     * the shared predicate; views stay backed by membersList, so setAll in updateList updates
     * them.
     */
    fun getList(): FilteredList<BaseForwardMessageMemberModel> = membersList.sorted().filtered(predicate)

    fun getHeaderList(): List<Pair<Int, String>> = listHeaders

    /**
     * Runs in the fragment's coroutine context. Headers are cleared there, the fetch (which
     * refills headers through addToGroup) runs on bgDispatcher, and the result is applied back on
     * the fragment's context before the controller refreshes its placeholder and tree. Callers get
     * the Job but none of them in this class wait on it.
     */
    private fun updateList(): Job = launch(coroutineContext) {
        listHeaders.clear()
        val agents = withContext(bgDispatcher) { getAgentsForList() }
        membersList.setAll(agents)
        getController().setPlaceholderEmptyList()
        getController().updateTreeListItems()
    }

    /**
     * Returns the index already assigned to a group name or appends a new one numbered size plus
     * one. For example, on empty headers "" gets 1, "Line A" gets 2, and a later "Line A" returns
     * 2 again.
     */
    private fun addToGroup(groupName: String): Int {
        return listHeaders.firstOrNull { it.second == groupName }?.first
            ?: run {
                val groupId = listHeaders.size + 1
                listHeaders.add(groupId to groupName)
                groupId
            }
    }

    /**
     * Registers the blank header first so that it always takes index 1, the fixed groupIndex used
     * by lines and colleagues. Client groups are then numbered from 2 onward, one per support line
     * name.
     */
    private fun getAgentsForList(): List<BaseForwardMessageMemberModel> {
        addToGroup("")
        return when (selectedContactTab) {
            ContactTabTypes.LINES -> forwardMessageInteractor.getLinesForForward().map { info ->
                ForwardMessageSelectionModel(
                    id = info.id,
                    name = info.name,
                    avatar = info.avatar,
                    selection = checkSelectionAgent(info.id),
                    groupIndex = 1,
                    secondLineText = info.secondLineText,
                    lastMessageTimeInMillis = info.lastMessageTimeInMillis,
                    contactType = ForwardContactType.LINES
                )
            }
            ContactTabTypes.CLIENTS -> {
                val listSelectionModel = mutableListOf<BaseForwardMessageMemberModel>()
                // Client candidates arrive grouped by support line name; each group becomes its
                // own header and all models are flattened into one list.
                forwardMessageInteractor.getClientsForForward().forEach { (lineName, list) ->
                    list.mapTo(listSelectionModel) { info ->
                        ClientForwardMessageSelectionModel(
                            id = info.id,
                            name = info.name,
                            avatar = info.avatar,
                            selection = checkSelectionAgent(info.id),
                            groupIndex = addToGroup(lineName),
                            secondLineText = info.secondLineText,
                            lastMessageTimeInMillis = info.lastMessageTimeInMillis,
                            contactType = ForwardContactType.CLIENTS,
                            groupId = info.groupId,
                            lineId = info.id.take(36)
                        )
                    }
                }
                listSelectionModel
            }
            ContactTabTypes.COLLEAGUES -> forwardMessageInteractor.getColleaguesForForward().map { info ->
                ForwardMessageSelectionModel(
                    id = info.id,
                    name = info.name,
                    avatar = info.avatar,
                    selection = checkSelectionAgent(info.id),
                    groupIndex = 1,
                    secondLineText = info.secondLineText,
                    lastMessageTimeInMillis = info.lastMessageTimeInMillis,
                    contactType = ForwardContactType.COLLEAGUES,
                    isConference = info.isConference
                )
            }
        }
    }

    /**
     * Header or other non-selection items are ignored. The model is looked up in membersList by
     * id, so the stored instance is the one changed, and its flag becomes the inverse of the
     * clicked item's flag. If no model with that id is loaded, nothing is toggled, but the tab
     * counts are still recomputed.
     */
    fun updateSelectionMember(item: BaseForwardMessageMemberModel) {
        if (item !is ForwardMessageSelectionModel) return
        (membersList.firstOrNull { it.id == item.id } as? ForwardMessageSelectionModel)?.let { model ->
            model.selection = !item.selection
            if (model.selection) {
                incrementSelectedContacts(model)
            } else {
                decrementSelectedContacts(model)
            }
            updateSelectionCounter()
        }
        // Counts are reset before recomputation because updateSelectedContactsCount reports only
        // types that still have at least one selection.
        getController().cancelTabCounts()
        updateSelectedContactsCount()
    }

    /**
     * Groups the selections by contact type and pushes one count per present type. With two
     * colleagues and one line selected, it calls updateColleaguesCount(2) and updateLinesCount(1)
     * and never touches the clients count.
     */
    private fun updateSelectedContactsCount() {
        selectedContacts.values.groupingBy { it.contactType }.eachCount()
            .forEach { (type, count) ->
                when (type) {
                    ForwardContactType.LINES -> getController().updateLinesCount(count)
                    ForwardContactType.CLIENTS -> getController().updateClientsCount(count)
                    ForwardContactType.COLLEAGUES -> getController().updateColleaguesCount(count)
                }
            }
    }

    private fun updateSelectionCounter() {
        getController().updateSelectedMembers()
    }

    private fun incrementSelectedContacts(model: ForwardMessageSelectionModel) {
        selectedContacts[model.id] = model
    }

    private fun decrementSelectedContacts(model: ForwardMessageSelectionModel) {
        selectedContacts.remove(model.id)
    }

    /**
     * The clients tab shows grouped rows and gets a larger top padding, 8.0 instead of 5.0.
     * Selections from other tabs are kept across the reload.
     */
    fun changeContactTabType(type: ContactTabTypes) {
        selectedContactTab = type
        getController().setTreeListTopPadding(if (type == ContactTabTypes.CLIENTS) 8.0 else 5.0)
        updateList()
    }

    /**
     * Total across all tabs, not just the visible one.
     */
    fun getMemberSelectionCounter() = selectedContacts.size

    private fun checkSelectionAgent(id: String) = selectedContacts.containsKey(id)

    /**
     * Only the query changes; the loaded members stay the same and the controller re-reads the
     * filtered view. For example, "  bob " becomes "bob".
     */
    fun makeSearch(query: String) {
        currentSearchQuery = query.trim()
        getController().updateTreeListItems()
    }

    /**
     * Returns a fresh list of id and contact type pairs, so later changes to the selection do not
     * alter it.
     */
    fun getSelectedContacts() = selectedContacts.map { it.key to it.value.contactType }

    /**
     * Runs on bgDispatcher. An empty selection returns at once and fires neither completion hook.
     * The comment is trimmed and cleaned once and reused for every recipient; if it ends up empty,
     * no separate comment message is sent. Each message is written to cache, and a null result
     * skips that message. A written message is put into the chat marked as redirected and then
     * sent. The comment always goes before the linked messages, which keep the order of linkInfos.
     */
    fun sendForwardMessage(text: String, linkInfos: List<Pair<String, LinkedMessageInfo>>): Job = launch(bgDispatcher) {
        if (selectedContacts.isEmpty()) {
            return@launch
        }
        // Decides which completion hook runs: a per-type hook for a single recipient, or the
        // all-done hook once for several.
        val hasOnlyOneMember = selectedContacts.size == 1
        val myComment = text.trim().removeInvalidUnicodeChars()
        for ((id, info: ForwardMessageSelectionModel) in selectedContacts) {
            val currentUserId = forwardMessageInteractor.getCurrentUserID()
            when (info.contactType) {
                ForwardContactType.COLLEAGUES -> {
                    // Conferences are addressed by conference id alone; direct colleague messages
                    // also record the current user as sender.
                    if (info.isConference) {
                        if (myComment.isNotEmpty()) {
                            conferenceChatInteractor.writeTextMessageToCache(
                                text = myComment,
                                conferenceId = id,
                                referencedMessageInfo = null
                            )?.let { entity ->
                                conferenceChatInteractor.putMessageToChat(
                                    message = entity,
                                    entityId = id,
                                    redirected = true
                                )
                                conferenceChatInteractor.provideSendMessage(entity, id)
                            }
                        }
                        for ((comment, messageReferencedInfo) in linkInfos) {
                            conferenceChatInteractor.writeTextMessageToCache(
                                text = comment,
                                conferenceId = id,
                                referencedMessageInfo = messageReferencedInfo
                            )?.let { entity ->
                                conferenceChatInteractor.putMessageToChat(
                                    message = entity,
                                    entityId = id,
                                    redirected = true
                                )
                                conferenceChatInteractor.provideSendMessage(entity, id)
                            }
                        }
                    } else {
                        if (myComment.isNotEmpty()) {
                            colleagueChatInteractor.writeTextMessageToCache(
                                text = myComment,
                                colleagueId = id,
                                referencedMessageInfo = null
                            )?.let { entity ->
                                colleagueChatInteractor.putMessageToChat(
                                    message = entity,
                                    senderId = currentUserId,
                                    receiverId = id,
                                    redirected = true
                                )
                                colleagueChatInteractor.provideSendMessage(entity, id)
                            }
                        }
                        for ((comment, messageReferencedInfo) in linkInfos) {
                            colleagueChatInteractor.writeTextMessageToCache(
                                text = comment,
                                colleagueId = id,
                                referencedMessageInfo = messageReferencedInfo
                            )?.let { entity ->
                                colleagueChatInteractor.putMessageToChat(
                                    message = entity,
                                    senderId = currentUserId,
                                    receiverId = id,
                                    redirected = true
                                )
                                colleagueChatInteractor.provideSendMessage(entity, id)
                            }
                        }
                    }
                    if (hasOnlyOneMember) {
                        // UI-side completion is switched back to the fragment's own coroutine
                        // context, leaving the background dispatcher.
                        withContext(this@ForwardMessageDialogFragment.coroutineContext) { sendForwardMessageColleaguesDone(id, info) }
                    }
                }
                ForwardContactType.CLIENTS -> {
                    // a client key holds the client id followed by the support line id
                    val clientId = id.take(36)
                    val groupId = id.takeLast(36)
                    val clientUser = clientUserChatInteractor.getClientUser(clientId, groupId)
                    if (myComment.isNotEmpty()) {
                        clientUserChatInteractor.writeTextMessageToCache(myComment, clientUser, null)
                            ?.let { entity ->
                                clientUserChatInteractor.putMessageToChat(
                                    message = entity,
                                    groupId = groupId,
                                    userId = clientId,
                                    redirected = true
                                )
                                clientUserChatInteractor.provideSendMessage(entity, clientUser)
                            }
                    }
                    for ((comment, messageReferenceInfo) in linkInfos) {
                        clientUserChatInteractor.writeTextMessageToCache(
                            comment,
                            clientUser,
                            messageReferenceInfo
                        )?.let { entity ->
                            clientUserChatInteractor.putMessageToChat(
                                message = entity,
                                groupId = groupId,
                                userId = clientId,
                                redirected = true
                            )
                            clientUserChatInteractor.provideSendMessage(entity, clientUser)
                        }
                    }
                    if (hasOnlyOneMember) {
                        withContext(this@ForwardMessageDialogFragment.coroutineContext) { sendForwardMessageClientsDone(id, info) }
                    }
                }
                ForwardContactType.LINES -> {
                    // The line is resolved once per recipient and reused for the comment and every
                    // linked message.
                    val supportLine = supportLineChatInteractor.getSupportLine(id)
                    if (myComment.isNotEmpty()) {
                        supportLineChatInteractor.writeTextMessageToCache(
                            text = myComment,
                            supportLine = supportLine,
                            referencedMessageInfo = null
                        )?.let { entity ->
                            supportLineChatInteractor.putMessageToChat(
                                message = entity,
                                supportLineId = supportLine.id,
                                senderId = currentUserId,
                                redirected = true
                            )
                            supportLineChatInteractor.provideSendMessage(entity, supportLine)
                        }
                    }
                    for ((comment, messageReferenceInfo) in linkInfos) {
                        supportLineChatInteractor.writeTextMessageToCache(
                            text = comment,
                            supportLine = supportLine,
                            referencedMessageInfo = messageReferenceInfo
                        )?.let { entity ->
                            supportLineChatInteractor.putMessageToChat(
                                message = entity,
                                supportLineId = supportLine.id,
                                senderId = currentUserId,
                                redirected = true
                            )
                            supportLineChatInteractor.provideSendMessage(entity, supportLine)
                        }
                    }
                    if (hasOnlyOneMember) {
                        withContext(this@ForwardMessageDialogFragment.coroutineContext) { sendForwardMessageLinesDone(id, info) }
                    }
                }
            }
        }
        // Runs after all recipients have been processed, and only when more than one was selected.
        if (!hasOnlyOneMember) {
            withContext(this@ForwardMessageDialogFragment.coroutineContext) { sendForwardMessageAllDone() }
        }
        // Runs after every non-empty send, whatever the number of recipients.
        withContext(this@ForwardMessageDialogFragment.coroutineContext) { sendForwardMessageFinish() }
    }

    /**
     * Used to decide whether the clients tab should exist; having no provided support lines means
     * there are no clients to forward to.
     */
    fun hasCurrentUserProvidedLines(): Boolean {
        return supportLinesInteractor.getProvidedSupportLines().isNotEmpty()
    }

    /**
     * Reloads the candidates and pushes the per-type counts again after the locale changes.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        updateList()
        updateSelectedContactsCount()
    }

    /**
     * A provided-line count of exactly one means this competence made the first line available, so
     * the clients tab is inserted at position 1. The current tab is then selected again by its
     * number, and the counts are pushed again.
     */
    override suspend fun onCompetenceAdd(supportLineId: String) {
        if (supportLinesInteractor.getProvidedSupportLines().size == 1) {
            withContext(coroutineContext) {
                getController().addTab(ContactTabTypes.CLIENTS.number, 1)
                getController().selectTab(selectedContactTab.number)
                updateSelectedContactsCount()
            }

        }
    }

    /**
     * Runs only when no provided lines remain. Client selections are removed from the map first,
     * so they are neither counted nor sent. If the clients tab was open, the dialog falls back to
     * colleagues and reloads the list; otherwise it selects the current tab again after the
     * clients tab is removed.
     */
    override suspend fun onCompetenceDelete(supportLineId: String) {
        if (!hasCurrentUserProvidedLines()) {
            selectedContacts.entries.removeIf { it.value.contactType == ForwardContactType.CLIENTS }
            withContext(coroutineContext) {
                getController().removeTab(1)
                if (selectedContactTab.number == ContactTabTypes.CLIENTS.number) {
                    selectedContactTab = ContactTabTypes.COLLEAGUES
                    getController().selectTab(ContactTabTypes.COLLEAGUES.number)
                    updateList()
                } else {
                    getController().selectTab(selectedContactTab.number)
                }
                updateSelectedContactsCount()
            }
        }
    }
}
