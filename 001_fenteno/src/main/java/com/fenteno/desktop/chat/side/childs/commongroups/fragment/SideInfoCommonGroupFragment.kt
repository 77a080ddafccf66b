/*
 * Keeps a JavaFX side-panel list of the group conferences that the current user shares with the
 * contact `initiatorId`, and keeps that list current from XMPP conference events. On show, the
 * fragment registers itself as a listener and loads the shared conferences on `bgDispatcher`,
 * pairing each with a last-message model, then merges them into one observable list on the
 * fragment's own coroutine context. Conference creation, close, membership, rename, avatar and
 * message-replica callbacks add, remove or replace entries in that same list. Changes to which
 * conferences are listed also refresh the empty-list placeholder through the controller.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.commongroups.controller.SideInfoCommonGroupController
import com.fenteno.desktop.chat.side.childs.models.ConferenceNormalModel
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.collections.FXCollections
import javafx.collections.transformation.SortedList
import javafx.scene.Node
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `navigator` and `initiatorId` are supplied per instance through `Factory`; the other
 * dependencies come from the injector.
 */
class SideInfoCommonGroupFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted private val initiatorId: String,
    private val xmppInteractor: IXmppInteractor,
    private val contactsInteractor: IContactsInteractor,
    override var logService: ILogService,
    private val lastMessageModelFabric: ILastMessageModelFabric,
    sideInfoCommonGroupControllerFactory: SideInfoCommonGroupController.Factory
) : BaseFragment<SideInfoCommonGroupController>(),
    SideFragment,
    XmppConferenceEventListener,
    XmppConferenceMessageEventListener,
    XmppConferenceManageEventListener,
    XmppConferenceManageMembersEventListener {

    companion object {
        private const val TAG = "SideInfoCommonGroupFragment"
    }

    /**
     * Backing store for the list view. It is created without an extractor, so changing a field of
     * an element raises no list change; callers replace elements to get the view to redraw.
     */
    private val commonGroups = FXCollections.observableArrayList<ConferenceNormalModel>()

    override val controller: SideInfoCommonGroupController =
        sideInfoCommonGroupControllerFactory.create(this)

    override val view: Node get() = controller.container

    override val nameFragment = "COMMON_GROUP"

    override val nameType = ChatSideFragment.SideTabName.COMMON_GROUP

    /**
     * Each read wraps `commonGroups` in a new `SortedList` with no comparator, so items keep
     * insertion order. It never returns null despite the nullable type.
     */
    val list: SortedList<ConferenceNormalModel>? get() = commonGroups.sorted()

    /**
     * Registering before loading lets events that arrive during the load still reach the list; the
     * id check in the merge keeps such arrivals from being added twice.
     */
    override fun onBeforeShow() {
        xmppInteractor.addXmppEventListener(this)
        loadMoreConferences()
    }

    override fun onBeforeHide() {
        super.onBeforeHide()
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Fetches the conferences common with `initiatorId` and their last messages off the UI
     * context, then merges them in. For example, if the list already holds A and the fetch returns
     * A and B, only B is added, so showing the fragment again adds no duplicates.
     */
    private fun loadMoreConferences(): Job = launch(bgDispatcher) {
        val myGroup = contactsInteractor.getCommonConferencesList(initiatorId).map {
            val messageEntity = contactsInteractor.getConferenceLastMessage(it)
            val lastMessage = lastMessageModelFabric.createLastMessage(messageEntity, ChatContactType.CONFERENCE)
            ConferenceNormalModel(it, lastMessage)
        }
        // Inside `launch`, a bare `coroutineContext` would be the background coroutine's own, so
        // the labelled receiver is needed to switch back to the fragment's context.
        withContext(this@SideInfoCommonGroupFragment.coroutineContext) {
            commonGroups.addAll(myGroup.filter { group -> commonGroups.none { it.id == group.id } })
            showPlaceholder(commonGroups.isEmpty())
        }
    }

    /**
     * `true` means the list is empty and the placeholder layout should apply.
     */
    private fun showPlaceholder(value: Boolean) {
        controller.listViewHeightListeners(value)
    }

    fun openChat(conferenceID: String) {
        val conference = contactsInteractor.getConference(conferenceID)
        navigator.showContactChat(conference, conferenceID)
    }

    /**
     * Adds the conference only if `initiatorId` is among its members and its id is not already
     * listed. The placeholder is re-evaluated in every case.
     */
    private suspend fun addConference(conferenceID: String) {
        val conference = contactsInteractor.getConference(conferenceID)
        if (conference.membersIDs.contains(initiatorId)) {
            val index = commonGroups.indexOfFirst { it.id == conferenceID }
            if (index == -1) {
                withContext(coroutineContext) {
                    val messageEntity = contactsInteractor.getConferenceLastMessage(conference)
                    val lastMessage =
                        lastMessageModelFabric.createLastMessage(messageEntity, ChatContactType.CONFERENCE)
                    commonGroups.add(ConferenceNormalModel(conference, lastMessage))
                }
            }
        }
        withContext(coroutineContext) { showPlaceholder(commonGroups.isEmpty()) }
    }

    override suspend fun onConferenceCreate(conferenceID: String) {
        addConference(conferenceID)
    }

    /**
     * An unknown id leaves the list unchanged, but the placeholder is still re-evaluated.
     */
    override suspend fun onConferenceClose(conferenceID: String) {
        withContext(coroutineContext) {
            val model = commonGroups.find { it.id == conferenceID }
            if (model != null) {
                commonGroups.remove(model)
            }
            showPlaceholder(commonGroups.isEmpty())
        }
    }

    /**
     * Builds a copy with the new last-message model and writes it back at the same index. The
     * `set` fires a replace change that the list view can see, which editing the element in place
     * would not. Ids that are not listed are ignored.
     */
    private suspend fun updateLastMessage(messageEntity: MessageEntity, conferenceId: String) {
        withContext(this@SideInfoCommonGroupFragment.coroutineContext) {
            val index = commonGroups.indexOfFirst { it.id == conferenceId }
            if (index != -1) {
                val model = commonGroups[index].copy()
                val lastMessage =
                    lastMessageModelFabric.createLastMessage(messageEntity, ChatContactType.CONFERENCE)
                model.lastMessageModel = lastMessage
                withContext(coroutineContext) {
                    commonGroups[index] = model
                }
            }
        }
    }

    override suspend fun onReceivedConferenceReplicaMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        updateLastMessage(messageEntity, conferenceId)
    }

    override suspend fun onReplicaConferenceEditMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        updateLastMessage(messageEntity, conferenceId)
    }

    override suspend fun onReplicaConferenceRemoveMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        updateLastMessage(messageEntity, conferenceId)
    }

    /**
     * Read receipts do not change anything this list shows.
     */
    override suspend fun onReadConferenceMessage(
        readMessages: List<String>,
        conferenceId: String,
        receiverID: String
    ) {
    }

    /**
     * The title is changed on the existing element, which by itself raises no list change. The
     * following replica-message update copies that element after the rename, so the replacement
     * carries the new title and the view redraws. An unknown id changes nothing.
     */
    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        messageEntity: MessageEntity
    ) {
        withContext(coroutineContext) {
            val model = commonGroups.find { it.id == conferenceID }
            model?.title = newConferenceName
            onReceivedConferenceReplicaMessage(messageEntity, conferenceID)
        }
    }

    /**
     * Reloads the conference to get its current `avatarSmall`, and replaces the element with an
     * updated copy so the change is visible.
     */
    override suspend fun onAvatarChange(conferenceID: String) {
        withContext(this@SideInfoCommonGroupFragment.coroutineContext) {
            val index = commonGroups.indexOfFirst { it.id == conferenceID }
            if (index != -1) {
                val conference = contactsInteractor.getConference(conferenceID)
                val model = commonGroups[index].copy()
                model.avatar = conference.avatarSmall
                withContext(coroutineContext) {
                    commonGroups[index] = model
                }
            }
        }
    }

    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
    }

    /**
     * Other members joining has no effect here; only an added `initiatorId` can make a conference
     * common.
     */
    override suspend fun addConferenceMembers(conferenceID: String, members: ArrayList<String>) {
        if (members.contains(initiatorId)) {
            addConference(conferenceID)
        }
    }

    /**
     * The entry is dropped only when `initiatorId` is among the removed members. The removal of
     * anyone else leaves the conference listed.
     */
    override suspend fun removeConferenceMember(conferenceID: String, members: ArrayList<String>) {
        withContext(coroutineContext) {
            val model = commonGroups.find { it.id == conferenceID }
            if (model != null) {
                if (members.contains(initiatorId)) {
                    commonGroups.remove(model)
                }
            }
            showPlaceholder(commonGroups.isEmpty())
        }
    }

    /**
     * Creates the fragment for a given navigator and contact id.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted navigator: IChatNavigator,
            @Assisted initiatorId: String
        ): SideInfoCommonGroupFragment
    }
}
