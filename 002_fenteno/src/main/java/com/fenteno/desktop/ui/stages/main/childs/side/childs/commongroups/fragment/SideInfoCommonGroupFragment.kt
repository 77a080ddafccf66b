/*
 * Keeps a side-panel list of the conferences that the current user shares with the member
 * identified by initiatorId, and keeps that list current while the panel is shown. When shown, it
 * registers for XMPP events and loads the shared conference ids from the contacts interactor off
 * the bgDispatcher, turning each id into a model with its last message. Conference, message and
 * member events then add, remove or replace entries in the shared commonGroups list. List changes
 * are made inside the fragment's own coroutine context, and the controller's placeholder state is
 * refreshed after each change.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models.ConferenceNormalModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.controller.SideInfoCommonGroupController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.SortedList
import javafx.scene.Node

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A single instance serves as the side fragment and as the listener for all four XMPP conference
 * event kinds, so one registration in onBeforeShow covers every callback below.
 */
class SideInfoCommonGroupFragment(
    private val navigator: IMainWindowFragmentNavigator,
    private val initiatorId: String
) : AppBaseFragment<SideInfoCommonGroupController, SideInfoCommonGroupFragment>(),
    SideFragment,
    XmppConferenceEventListener,
    XmppConferenceMessageEventListener,
    XmppConferenceManageEventListener,
    XmppConferenceManageMembersEventListener {

    companion object {
        private const val TAG = "SideInfoCommonGroupFragment"
    }

    @Inject lateinit var xmppInteractor: IXmppInteractor
    @Inject lateinit var contactsInteractor: IContactsInteractor
    var lastMessageModelFabric = LastMessageModelFabric()

    /**
     * Holds at most one model per conference id: every add path checks the id first, and removal
     * and replacement search by id.
     */
    private val commonGroups: ObservableList<ConferenceNormalModel> = FXCollections.observableArrayList()

    private val controller: SideInfoCommonGroupController

    init {
        ConnectApplication.logicComponent.inject(this)
        controller = SideInfoCommonGroupController(this)
    }

    override fun getController(): SideInfoCommonGroupController {
        return controller
    }

    /**
     * The listener is registered before loading starts, so a conference event that arrives while
     * the load runs still reaches the list; the id filter in the load then drops any overlap.
     */
    override fun onBeforeShow() {
        xmppInteractor.addXmppEventListener(this)
        loadMoreConferences()
    }

    /**
     * Only the listener is removed and the list is kept, so showing the panel again reloads and
     * adds only the ids that are not already present.
     */
    override fun onBeforeHide() {
        super.onBeforeHide()
        xmppInteractor.removeXmppEventListener(this)
    }

    override fun getView(): Node {
        return getController().container
    }

    override fun getNameFragment(): String = "COMMON_GROUP"

    /**
     * Each read wraps commonGroups in a new SortedList view, so it reflects later adds, removals
     * and replacements.
     */
    val list: SortedList<ConferenceNormalModel>?
        get() = commonGroups.sorted()

    /**
     * Runs one getConferenceLastMessage lookup per shared conference id on bgDispatcher before
     * touching the list. An empty result leaves the list empty and turns the placeholder on.
     */
    private fun loadMoreConferences() = launch(bgDispatcher) {
        val ids = contactsInteractor.getCommonConferencesList(initiatorId)
        val myGroup = ids.map { conferenceId ->
            ConferenceNormalModel(
                conferenceId,
                lastMessageModelFabric.createLastMessage(
                    contactsInteractor.getConferenceLastMessage(conferenceId),
                    ChatContactType.CONFERENCE
                )
            )
        }
        // Switch back to the fragment's own context to touch the list
        withContext(this@SideInfoCommonGroupFragment.coroutineContext) {
            // For example, if the load returns ids a and b while an event has already added b,
            // only a is added and b keeps its existing model.
            commonGroups.addAll(myGroup.filter { loaded -> commonGroups.none { it.id == loaded.id } })
            showPlaceholder(commonGroups.isEmpty())
        }
    }

    /**
     * Passes true when the list is empty; every mutation path calls it afterwards.
     */
    private fun showPlaceholder(value: Boolean) {
        getController().listViewHeightListeners(value)
    }

    /**
     * Looks the conference up again by id rather than using the list model, then hands both to the
     * navigator.
     */
    fun openChat(conferenceID: String) {
        val conference = contactsInteractor.getConference(conferenceID)
        navigator.showContactChat(conference, conferenceID)
    }

    override fun getNameType(): ChatSideFragment.SideTabName {
        return ChatSideFragment.SideTabName.COMMON_GROUP
    }

    /**
     * Shared by the create and member-added events. The model is built inside the fragment
     * context, and the last-message lookup happens there too.
     */
    private suspend fun addConference(conferenceID: String) {
        val conference = contactsInteractor.getConference(conferenceID)
        // Skips conferences that the initiator does not belong to, so the list holds only groups
        // shared with that member.
        val membersGroup = conference.membersIDs.contains(initiatorId)
        if (membersGroup) {
            val model = commonGroups.firstOrNull { it.id == conferenceID }
            if (model == null) {
                withContext(coroutineContext) {
                    commonGroups.add(
                        ConferenceNormalModel(
                            conference,
                            lastMessageModelFabric.createLastMessage(
                                contactsInteractor.getConferenceLastMessage(conference),
                                ChatContactType.CONFERENCE
                            )
                        )
                    )
                }
            }
        }
        // Runs even when nothing was added, so the placeholder always matches the current list.
        withContext(coroutineContext) {
            showPlaceholder(commonGroups.isEmpty())
        }
    }

    override suspend fun onConferenceCreate(conferenceID: String) {
        addConference(conferenceID)
    }

    /**
     * A conference that is not in the list is ignored, but the placeholder is still refreshed.
     */
    override suspend fun onConferenceClose(conferenceID: String) {
        withContext(coroutineContext) {
            val model = commonGroups.firstOrNull { it.id == conferenceID }
            if (model != null) {
                commonGroups.remove(model)
            }
            showPlaceholder(commonGroups.isEmpty())
        }
    }

    /**
     * Builds a changed copy and writes it back at the same index, so the observable list reports a
     * replacement rather than an in-place edit. Messages for conferences that are not in the list
     * are dropped.
     */
    private suspend fun updateLastMessage(messageEntity: MessageEntity, conferenceId: String) {
        withContext(bgDispatcher) {
            val index = commonGroups.indexOfFirst { it.id == conferenceId }
            if (index != -1) {
                val model = commonGroups[index].copy()
                model.lastMessageModel = lastMessageModelFabric.createLastMessage(
                    messageEntity,
                    ChatContactType.CONFERENCE
                )
                withContext(this@SideInfoCommonGroupFragment.coroutineContext) {
                    commonGroups[index] = model
                }
            }
        }
    }

    /**
     * Received, edited and removed replica messages all take the same path, so the shown last
     * message follows whatever entity the event carries.
     */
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
     * Read receipts and option changes do not affect this list, so these callbacks do nothing.
     */
    override suspend fun onReadConferenceMessage(
        readMessages: MutableList<String>,
        conferenceId: String,
        receiverID: String
    ) = Unit

    /**
     * The title is set on the existing model, and the event's message then goes through
     * updateLastMessage, which also replaces the entry at its index.
     */
    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        messageEntity: MessageEntity
    ) {
        withContext(coroutineContext) {
            val model = commonGroups.firstOrNull { it.id == conferenceID }
            if (model != null) {
                model.title = newConferenceName
            }
            onReceivedConferenceReplicaMessage(messageEntity, conferenceID)
        }
    }

    /**
     * Rebuilds the entry with the conference's current small avatar, again as a copy set back at
     * the same index.
     */
    override suspend fun onAvatarChange(conferenceID: String) = withContext(bgDispatcher) {
        val index = commonGroups.indexOfFirst { it.id == conferenceID }
        if (index != -1) {
            val conference = contactsInteractor.getConference(conferenceID)
            val model = commonGroups[index].copy()
            model.avatar = conference.avatarSmall
            withContext(this@SideInfoCommonGroupFragment.coroutineContext) {
                commonGroups[index] = model
            }
        }
    }

    override suspend fun onSetOptions(
        conferenceID: String,
        allowToFullHistoryChanged: Boolean
    ) = Unit

    /**
     * Adding other people to a conference does not change this list; only adding the initiator can
     * make the conference a shared one.
     */
    override suspend fun addConferenceMembers(conferenceID: String, members: ArrayList<String>) {
        if (members.contains(initiatorId)) {
            addConference(conferenceID)
        }
    }

    /**
     * The entry is dropped only when the initiator is among the removed members, for example
     * removing [x, initiatorId] removes it, while removing [x] keeps it.
     */
    override suspend fun removeConferenceMember(conferenceID: String, members: ArrayList<String>) {
        withContext(coroutineContext) {
            val model = commonGroups.firstOrNull { it.id == conferenceID }
            if (model != null) {
                if (members.contains(initiatorId)) {
                    commonGroups.remove(model)
                }
            }
            showPlaceholder(commonGroups.isEmpty())
        }
    }
}
