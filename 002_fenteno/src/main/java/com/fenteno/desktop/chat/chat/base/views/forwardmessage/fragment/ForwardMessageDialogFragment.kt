/*
 * Runs the dialog for forwarding chat messages: the user picks recipients across line, client and
 * colleague tabs, and the dialog sends an optional comment plus each linked message to every
 * recipient. The fragment owns the data and the selection, and ForwardMessageDialogController
 * draws them. updateList loads the active tab's rows on the background dispatcher, publishes them
 * to membersList on the JavaFX thread, and then asks the controller to rebuild its tree. The
 * selection lives in selectedContacts, keyed by member id, so it survives tab switches and
 * reloads. XMPP competence events add or remove the clients tab while the dialog is shown.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class ForwardMessageDialogFragment @AssistedInject constructor(
    @Assisted
    internal val navigator: IChatNavigator,
    @Assisted
    private val forwardMessageDialogNavigator: IForwardMessageDialogNavigator,
    @Assisted
    messageModels: List<BaseMessageModel>,
    @Assisted("fullNameChatEntity")
    fullNameChatEntity: String,
    @Assisted
    isMultiUserChat: Boolean,
    @Assisted("chatId")
    chatId: String,
    @Assisted
    chatType: ChatType,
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
    override var logService: ILogService
) : BaseFragment<ForwardMessageDialogController>(), XmppCompetenceEventListener {

    /**
     * Rows of the tab currently shown; updateList replaces all of them at once, and the list
     * getter wraps them in sorted and filtered views.
     */
    private val membersList = FXCollections.observableArrayList<BaseForwardMessageMemberModel>()
    /**
     * Header groups as (id, name) pairs with 1-based ids, added in order of first use by
     * addToGroup and cleared at the start of every reload.
     */
    private var listHeaders = mutableListOf<Pair<Int, String>>()
    /**
     * Last reload job, kept so the next updateList can cancel and await it before starting.
     */
    private var updateListJob: Job? = null
    /**
     * Chosen recipients keyed by member id; a second pick of the same id overwrites the entry, its
     * size is the selection counter, and sendForwardMessage iterates it.
     */
    private var selectedContacts = hashMapOf<String, ForwardMessageSelectionModel>()
    /**
     * Trimmed by makeSearch and read by the predicate each time it runs, so a new query takes
     * effect without rebuilding the predicate.
     */
    private var currentSearchQuery = ""
    /**
     * Rows that are not ForwardMessageSelectionModel always pass. Other rows pass on a
     * case-insensitive match in the name, in the second line, or, for client rows only, in
     * groupId. An empty query matches every string, so all rows show; with "ann", a row named
     * "Anna" passes.
     */
    private var predicate = Predicate<BaseForwardMessageMemberModel> {
        it !is ForwardMessageSelectionModel
                || it.name.contains(currentSearchQuery, true)
                || it.secondLineText.contains(currentSearchQuery, true)
                || (it.contactType == ForwardContactType.CLIENTS && it.groupId?.contains(currentSearchQuery, true) == true)
    }

    /**
     * Called on the JavaFX thread right after closeDialog at the end of a successful send.
     */
    var doAfterDialogClose: (() -> Unit)? = null

    /**
     * Tab that getAgentsForList loads; it starts on COLLEAGUES.
     */
    var selectedContactTab = ForwardMessageDialogController.ContactTabTypes.COLLEAGUES

    override val controller: ForwardMessageDialogController

    /**
     * The controller must exist before selectTab and updateList run, because both reach into it.
     */
    init {
        controller = forwardMessageDialogControllerFactory.create(
            this,
            messageModels,
            fullNameChatEntity,
            isMultiUserChat,
            chatId,
            chatType
        )

        // Selects the tab at index 0 when the dialog opens.
        controller.selectTab(0)

        updateList()

        // Paired with the removal in onAfterHide, so competence events only arrive while the
        // dialog is shown.
        xmppInteractor.addXmppEventListener(this)
    }

    override val nameFragment: String
        get() = this::class.java.name

    /**
     * Unbinds the controller and unregisters from XMPP events, so a hidden dialog no longer
     * changes its tabs.
     */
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

    fun closeDialog() {
        forwardMessageDialogNavigator.closeForwardMessageDialog(true)
    }

    fun requestFocus(keyCodeText : String? = null) {
        controller.requestFocus(keyCodeText)
    }

    /**
     * Returns the launched job, which is also stored in updateListJob; the previous job is
     * captured before launching so the new coroutine can wait for it.
     */
    private fun updateList(): Job {
        val previousJob = updateListJob
        return launch(Dispatchers.JavaFx) {
            // A reload still running is cancelled and awaited first, so its result is dropped and it
            // no longer fills listHeaders alongside this one.
            previousJob?.cancelAndJoin()
            listHeaders.clear()
            // Loading runs off the JavaFX thread, and the result is applied back on it.
            withContext(bgDispatcher) {
                getAgentsForList()
            }.let {
                // setAll replaces the contents in a single change, so the views derived in list
                // see one update.
                membersList.setAll(it)

                controller.setPlaceholderEmptyList()

                controller.updateTreeListItems()
            }
        }.also { updateListJob = it }
    }

    /**
     * Returns the id of an existing group with this name, or appends a new one with id size + 1.
     * Starting empty: "" gets 1, "Sales" gets 2, and a second "Sales" returns 2.
     */
    private fun addToGroup(groupName: String): Int {
        return listHeaders.find {
            it.second == groupName
        }?.first
            ?: run {
                val id = listHeaders.size + 1
                listHeaders.add(id to groupName)
                id
            }
    }

    fun getAgentsForList(): List<BaseForwardMessageMemberModel> {
        // Registers the unnamed group first, so after a reload's clear it gets id 1, the group
        // hard-coded into line and colleague rows.
        addToGroup("")

        return when (selectedContactTab) {
            ForwardMessageDialogController.ContactTabTypes.LINES -> {
                forwardMessageInteractor.getLinesForForward().map {
                    ForwardMessageSelectionModel(
                        it.id,
                        it.name,
                        it.avatar,
                        checkSelectionAgent(it.id),
                        1,
                        it.secondLineText,
                        it.lastMessageTimeInMillis,
                        ForwardContactType.LINES
                    )
                }
            }
            // Client rows are grouped by support line name, and each distinct name becomes a
            // header through addToGroup.
            ForwardMessageDialogController.ContactTabTypes.CLIENTS -> {
                val listSelectionModel = mutableListOf<BaseForwardMessageMemberModel>()
                forwardMessageInteractor.getClientsForForward().forEach { (supportLineName, listModel) ->

                    listSelectionModel.addAll(
                        listModel.map {
                            // jid keeps the first 36 characters of the id; sendForwardMessage
                            // splits client keys the same way.
                            ClientForwardMessageSelectionModel(
                                id = it.id,
                                name = it.name,
                                avatar = it.avatar,
                                selection = checkSelectionAgent(it.id),
                                group = addToGroup(supportLineName),
                                secondLineText = it.secondLineText,
                                lastMessageTimeInMillis = it.lastMessageTimeInMillis,
                                contactType = ForwardContactType.CLIENTS,
                                groupId = it.groupId,
                                jid = it.id.take(36)
                            )
                        }
                    )
                }
                listSelectionModel
            }
            ForwardMessageDialogController.ContactTabTypes.COLLEAGUES -> {
                forwardMessageInteractor.getColleaguesForForward().map {
                    ForwardMessageSelectionModel(
                        it.id,
                        it.name,
                        it.avatar,
                        checkSelectionAgent(it.id),
                        1,
                        it.secondLineText,
                        it.lastMessageTimeInMillis,
                        ForwardContactType.COLLEAGUES,
                        it.isConference
                    )
                }
            }
        }
    }

    /**
     * Only selectable rows react. The new state is the negation of the passed item's flag, applied
     * to the matching row in membersList and mirrored into selectedContacts. Tab counts are
     * cancelled and recomputed even when no row matched.
     */
    fun updateSelectionMember(item : BaseForwardMessageMemberModel) {
        if (item !is ForwardMessageSelectionModel) return
        val model = membersList.find {
            it.id == item.id
        }

        if (model is ForwardMessageSelectionModel) {
            (model).selection = !item.selection
            if (model.selection)
                incrementSelectedContacts(model)
            else
                decrementSelectedContacts(model)

            updateSelectionCounter()
        }
        controller.cancelTabCounts()
        updateSelectedContactsCount()
    }

    /**
     * Counts selected contacts per type. With two clients and one colleague selected, this calls
     * updateClientsCount(2) and updateColleaguesCount(1); a type with no selections gets no call.
     */
    private fun updateSelectedContactsCount() {
        val tabsCounts = selectedContacts.values.groupingBy {
            it.contactType
        }.eachCount()

        tabsCounts.entries.forEach { (type, count) ->
            when (type) {
                ForwardContactType.LINES ->
                    controller.updateLinesCount(count)
                ForwardContactType.CLIENTS ->
                    controller.updateClientsCount(count)
                ForwardContactType.COLLEAGUES ->
                    controller.updateColleaguesCount(count)
            }
        }
    }

    private fun updateSelectionCounter() {
        controller.updateSelectedMembers()
    }


    /**
     * Adds or overwrites the entry for this id; nothing is counted numerically.
     */
    private fun incrementSelectedContacts(model: ForwardMessageSelectionModel) {
        selectedContacts[model.id] = model
    }


    /**
     * Removing an id that is absent leaves the map unchanged.
     */
    private fun decrementSelectedContacts(model: ForwardMessageSelectionModel) {
        selectedContacts.remove(model.id)
    }

    /**
     * Client rows get 8.0 top padding, others 5.0. The reload keeps the selection, because
     * getAgentsForList restores each row's flag from selectedContacts.
     */
    fun changeContactTabType(type: ForwardMessageDialogController.ContactTabTypes) {
        selectedContactTab = type
        controller.setTreeListTopPadding(
            if(type == ForwardMessageDialogController.ContactTabTypes.CLIENTS) {
                8.0
            }
            else 5.0
        )
        updateList()
    }

    /**
     * Marks a freshly built row as selected if its id was chosen earlier on any tab.
     */
    private fun checkSelectionAgent(id: String): Boolean {
        return selectedContacts.containsKey(id)
    }

    /**
     * Each access builds new sorted and filtered views over membersList. Sorting uses the
     * elements' natural order, and filtering uses the shared predicate.
     */
    val list: FilteredList<BaseForwardMessageMemberModel>
        get() = membersList
            .sorted()
            .filtered(predicate)

    val headerList: List<Pair<Int, String>>
        get() = listHeaders

    /**
     * Number of distinct selected ids across all tabs.
     */
    val memberSelectionCounter: Int
        get() = selectedContacts.size

    /**
     * Data is not reloaded; only the controller is asked to rebuild its items against the new
     * query.
     */
    fun makeSearch(query: String) {
        currentSearchQuery = query.trim()
        controller.updateTreeListItems()
    }

    /**
     * Exposes the selection as (id, contact type) pairs in the map's iteration order.
     */
    fun getSelectedContacts(): List<Pair<String, ForwardContactType>> =
        selectedContacts.map {
            it.key to it.value.contactType
        }

    /**
     * Runs on the background dispatcher. If nothing is selected, it returns without closing the
     * dialog. For each recipient it sends the trimmed comment first if it is not empty, then one
     * message per entry in linkInfos, each carrying its LinkedMessageInfo and the same mentions.
     * Every message is written to the cache, put into the chat and then sent; a null cache result
     * skips the other two steps.
     */
    fun sendForwardMessage(
        text: String,
        linkInfos: List<Pair<String, LinkedMessageInfo?>>,
        mentions: List<MentionEntity>
    ) = launch(bgDispatcher) {
        if (selectedContacts.isEmpty()) return@launch
        val hasOnlyOneRecipient = selectedContacts.size == 1

        // Reassigned for every message; only its immediate null check matters.
        var sendingMessage: MessageEntity?
        val myComment = text.trim().removeInvalidUnicodeChars()

        for (contact in selectedContacts) {
            // The current user id is passed to putMessageToChat for lines and colleagues.
            val myUserId = forwardMessageInteractor.getCurrentUserID()
            when(contact.value.contactType) {
                ForwardContactType.LINES -> {
                    // The support line is looked up once per recipient and reused for the comment
                    // and every linked message.
                    val supportLine = supportLineChatInteractor.getSupportLine(contact.key)

                    if (myComment.isNotEmpty()) {
                        sendingMessage = supportLineChatInteractor.writeTextMessageToCache(
                            message = myComment,
                            supportLine = supportLine,
                            linked = null,
                            mentions = mentions
                        )

                        sendingMessage?.let { entity ->
                            supportLineChatInteractor.putMessageToChat(
                                entity,
                                supportLine.id, myUserId, true
                            )

                            supportLineChatInteractor.provideSendMessage(entity, supportLine)

                        }
                    }

                    linkInfos.forEach {
                        sendingMessage = supportLineChatInteractor.writeTextMessageToCache(
                            message = it.first,
                            supportLine = supportLine,
                            linked = it.second,
                            mentions = mentions
                        )

                        sendingMessage?.let { entity ->
                            supportLineChatInteractor.putMessageToChat(
                                entity,
                                supportLine.id, myUserId, true
                            )

                            supportLineChatInteractor.provideSendMessage(entity, supportLine)

                        }
                    }

                    // With a single recipient the dialog navigates to that chat; with several
                    // recipients, a count notification is sent after the loop instead.
                    if (hasOnlyOneRecipient)
                        withContext(Dispatchers.JavaFx) {
                            navigator.openChat(contact.key, contact.value.contactType)
                        }
                }
                ForwardContactType.CLIENTS -> {
                    // Client keys are split into their first and last 36 characters. getClientUser
                    // takes them as (clientId, id), while putMessageToChat receives them as (id,
                    // clientId).
                    val clientId = contact.key.take(36)
                    val id = contact.key.takeLast(36)

                    val clientUser = clientUserChatInteractor.getClientUser(clientId, id)

                    if (myComment.isNotEmpty()) {
                        sendingMessage = clientUserChatInteractor.writeTextMessageToCache(
                            message = myComment,
                            supportLine = clientUser,
                            linked = null,
                            mentions = mentions
                        )

                        sendingMessage?.let { entity ->
                            clientUserChatInteractor.putMessageToChat(
                                entity,
                                id, clientId, true
                            )

                            clientUserChatInteractor.provideSendMessage(entity, clientUser)
                        }
                    }

                    linkInfos.forEach {

                        sendingMessage = clientUserChatInteractor.writeTextMessageToCache(
                            message = it.first,
                            supportLine = clientUser,
                            linked = it.second,
                            mentions = mentions
                        )

                        sendingMessage?.let { entity ->
                            clientUserChatInteractor.putMessageToChat(
                                entity,
                                id, clientId, true
                            )

                            clientUserChatInteractor.provideSendMessage(entity, clientUser)
                        }
                    }

                    if (hasOnlyOneRecipient)
                        withContext(Dispatchers.JavaFx) {
                            navigator.openChat(contact.key, contact.value.contactType)
                        }
                }
                ForwardContactType.COLLEAGUES -> {
                    // isConference was copied from the colleague data in getAgentsForList and
                    // chooses between the conference and peer-to-peer interactors.
                    if (contact.value.isConference) {
                        if (myComment.isNotEmpty()) {
                            sendingMessage = conferenceChatInteractor.writeTextMessageToCache(
                                message = myComment,
                                chatId = contact.key,
                                linked = null,
                                mentions = mentions
                            )

                            sendingMessage?.let { entity ->
                                conferenceChatInteractor.putMessageToChat(
                                    entity,
                                    contact.key,
                                    true
                                )

                                conferenceChatInteractor.provideSendMessage(entity, contact.key)

                            }
                        }

                        linkInfos.forEach {

                            sendingMessage = conferenceChatInteractor.writeTextMessageToCache(
                                message = it.first,
                                chatId = contact.key,
                                linked = it.second,
                                mentions = mentions
                            )

                            sendingMessage?.let { entity ->
                                conferenceChatInteractor.putMessageToChat(
                                    entity,
                                    contact.key, true
                                )

                                conferenceChatInteractor.provideSendMessage(entity, contact.key)
                            }
                        }
                    } else {
                        if (myComment.isNotEmpty()) {
                            // The cache write is called through the IP2PChatInteractor type, while
                            // putMessageToChat and provideSendMessage are called on the colleague
                            // interactor directly.
                            sendingMessage = (colleagueChatInteractor as IP2PChatInteractor).writeTextMessageToCache(
                                message = myComment,
                                chatId = contact.key,
                                linked = null,
                                mentions = mentions
                            )

                            sendingMessage?.let { entity ->
                                colleagueChatInteractor.putMessageToChat(
                                    entity,
                                    myUserId, contact.key, true
                                )

                                colleagueChatInteractor.provideSendMessage(entity, contact.key)

                            }
                        }

                        linkInfos.forEach {

                            sendingMessage = (colleagueChatInteractor as IP2PChatInteractor).writeTextMessageToCache(
                                message = it.first,
                                chatId = contact.key,
                                linked = it.second,
                                mentions = mentions
                            )

                            sendingMessage?.let { entity ->
                                colleagueChatInteractor.putMessageToChat(
                                    entity,
                                    myUserId, contact.key, true
                                )

                                colleagueChatInteractor.provideSendMessage(entity, contact.key)
                            }
                        }
                    }
                    if (hasOnlyOneRecipient)
                        withContext(Dispatchers.JavaFx) {
                            navigator.openChat(contact.key, contact.value.contactType)
                        }
                }
            }


        }
        // Reports how many recipients were selected, not how many messages were actually produced.
        if (!hasOnlyOneRecipient)
            withContext(Dispatchers.JavaFx) {
                appEventService.notifyMessagesForwarded(selectedContacts.size)
            }
        // Closing and the callback run after the loop even if every cache write returned null.
        withContext(Dispatchers.JavaFx) {
            closeDialog()
            doAfterDialogClose?.invoke()
        }
    }

    /**
     * True when the current user provides at least one support line; this gates the clients tab.
     */
    fun hasCurrentUserProvidedLines() =
        supportLinesInteractor.getProvidedSupportLines().isNotEmpty()

    /**
     * Reloads rows in the new locale and re-pushes the per-tab counts.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        updateList()
        updateSelectedContactsCount()
    }

    /**
     * Acts only when the provided line count is exactly 1, that is, when the first line arrives.
     * It then adds the clients tab, re-selects the current tab by its number and refreshes the
     * counts.
     */
    override suspend fun onCompetenceAdd(supportLineId: String) {
        if (supportLinesInteractor.getProvidedSupportLines().size == 1) {
            withContext(Dispatchers.JavaFx) {
                controller.addTab(ForwardMessageDialogController.ContactTabTypes.CLIENTS.number, 1)
                controller.selectTab(selectedContactTab.number)
                updateSelectedContactsCount()
            }
        }
    }

    /**
     * When the last provided line is gone, client selections are dropped from selectedContacts
     * before the tab at index 1 is removed.
     */
    override suspend fun onCompetenceDelete(supportLineId: String) {
        if (!hasCurrentUserProvidedLines()) {
            selectedContacts.entries.removeIf {
                it.value.contactType == ForwardContactType.CLIENTS
            }

            withContext(Dispatchers.JavaFx) {
                controller.removeTab(1)
                // If the removed tab was the active one, the dialog falls back to colleagues and
                // reloads the rows; otherwise it re-selects the current tab by number.
                if(selectedContactTab.number == ForwardMessageDialogController.ContactTabTypes.CLIENTS.number) {
                    selectedContactTab = ForwardMessageDialogController.ContactTabTypes.COLLEAGUES
                    controller.selectTab(ForwardMessageDialogController.ContactTabTypes.COLLEAGUES.number)
                    updateList()
                } else controller.selectTab(selectedContactTab.number)
                updateSelectedContactsCount()
            }
        }
    }


    /**
     * Dagger generates this factory; callers supply the chat context, and all other dependencies
     * are injected.
     */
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
}
