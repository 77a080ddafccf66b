/*
 * Shows the normal-state contacts list: it builds list models for colleagues, business contacts
 * and conferences, and opens a chat for a chosen model. Construction injects dependencies, binds
 * listeners and registers the fragment for link events inside a coroutine. Each model builder uses
 * the entity passed in, or loads it through contactsInteractor when none is given, and attaches a
 * last-message model made by lastMessageModelFabric. The controller is created on first request,
 * and onDestroy cleans up the context menu builder after the base class cleanup.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.controllers.ListContactsNormalController
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models.BusinessContactNormalModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models.ColleagueNormalModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models.ConferenceNormalModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.models.ContactFilterModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every constructor argument goes unchanged to DefaultListContactsFragment; this subclass supplies
 * only the normal-state models, the controller and the context menu.
 */
class ListContactsNormalFragment(
    navigator: IMainWindowFragmentNavigator,
    openChatExecutor: ICallbackOpenChatExecutor?,
    initialSelectionID: String?,
    initialSelectedFilter: ContactFilterModel.ContactFilter?,
    currentPageState: ChatPageState?,
    selectContactCallback: ((IContactModel) -> Unit)?,
    selectFilterCallback: ((ContactFilterModel) -> Unit)?
) : DefaultListContactsFragment<ListContactsNormalController, ListContactsNormalFragment>(
    navigator,
    openChatExecutor,
    initialSelectionID,
    initialSelectedFilter,
    currentPageState,
    selectContactCallback,
    selectFilterCallback
) {

    /**
     * Stays null until createController runs.
     */
    override var controller: ListContactsNormalController? = null

    /**
     * Uses the runtime class name, so a subclass would report its own name.
     */
    override val nameFragment: String
        get() = this::class.java.name

    // Changes of an item's redraw flag are reported as list updates
    override val synchronizedItemsList: ObservableList<IContactModel> =
        FXCollections.observableArrayList<IContactModel> { arrayOf<Observable>(it.redraw) }

    /**
     * Each menu event is cast to ListContactsContextMenuBuilder.ContextMenuEvent, so an event of
     * any other type would throw ClassCastException.
     */
    override val listContextMenuBuilder: ListContactsContextMenuBuilder =
        ListContactsContextMenuBuilder(navigator).apply {
            setOnMenuEvent { onContextMenuEvent(it as ListContactsContextMenuBuilder.ContextMenuEvent) }
        }

    init {
        // Injection runs first, so the fields it fills are set before bindListeners and the
        // coroutine below run.
        ConnectApplication.logicComponent.inject(this)
        bindListeners()
        // Registration happens in a coroutine, so it may finish after the constructor has
        // returned.
        launch {
            linkInteractor.addLinkEventListener(this@ListContactsNormalFragment)
        }
    }

    override suspend fun showChat(
        model: IContactModel?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?
    ) {
        // The entity lookup runs on bgDispatcher; the callback below runs back in the caller's
        // context.
        val entity = withContext(bgDispatcher) {
            // A null model, or a model of any other type, yields a null entity, and that null is
            // still passed to the executor.
            return@withContext when (model) {
                is ColleagueNormalModel -> contactsInteractor.getColleague(colleagueId = model.id)
                is BusinessContactNormalModel -> contactsInteractor.getBusinessContact(
                    businessContactId = model.id
                )

                is ConferenceNormalModel -> contactsInteractor.getConference(uuid = model.id)
                else -> null
            }
        }
        // When openChatExecutor is null, the entity that was looked up is discarded.
        openChatExecutor?.callbackOpenChatByEntity(entity, linkedMessageEvent)
    }

    override suspend fun getColleagueModel(agentID: String, entity: ColleagueEntity?): IContactModel {
        // A passed entity skips the lookup, but the last message is still fetched by agentID in
        // either case.
        val colleague = entity ?: contactsInteractor.getColleague(agentID)
        return ColleagueNormalModel(
            colleagueEntity = colleague,
            birthdayNotificationsDays = preferenceInteractor.getBirthdayNotificationsDays(),
            lastMessage = lastMessageModelFabric.createLastMessage(
                contactsInteractor.getP2PLastMessage(agentID),
                ChatContactType.COLLEAGUE
            ),
            currentUserDepartmentId = currentUserDepartmentID
        ).apply {
            // The pin position is copied from the entity after construction. The business contact
            // and conference builders set no pin position.
            pinPosition = colleague.pinnedPosition
        }
    }

    /**
     * Unlike a colleague model, this one gets no current user department id.
     */
    override suspend fun getBusinessContactModel(agentID: String, entity: BusinessContactEntity?): IContactModel {
        return BusinessContactNormalModel(
            businessContactEntity = entity ?: contactsInteractor.getBusinessContact(agentID),
            birthdayNotificationsDays = preferenceInteractor.getBirthdayNotificationsDays(),
            lastMessage = lastMessageModelFabric.createLastMessage(
                contactsInteractor.getP2PLastMessage(agentID),
                ChatContactType.BUSINESS
            )
        )
    }

    override suspend fun getConferenceModel(conferenceId: String, entity: ConferenceEntity?): IContactModel {
        // The conference's last message is fetched using the resolved entity, not the id.
        val conference = entity ?: contactsInteractor.getConference(conferenceId)
        return ConferenceNormalModel(
            conferenceEntity = conference,
            lastMessage = lastMessageModelFabric.createLastMessage(
                contactsInteractor.getConferenceLastMessage(conference),
                ChatContactType.CONFERENCE
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base cleanup.
        listContextMenuBuilder.onDestroy()
    }

    override fun createController() {
        // Creates the controller only when none exists, so repeated calls keep the same instance.
        if (controller == null) controller = ListContactsNormalController(this)
    }
}
