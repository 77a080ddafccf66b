package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.enums.ContactFilter
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.interfaces.IContactStateFilterable
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.controllers.ListContactsNormalController
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.chat.side.childs.models.BusinessContactNormalModel
import com.fenteno.desktop.chat.side.childs.models.ColleagueNormalModel
import com.fenteno.desktop.chat.side.childs.models.ConferenceNormalModel
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.list.contextmenu.enums.contacts.ContextMenuContactsEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.function.Predicate

import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListContactsNormalFragment @AssistedInject constructor(
    @Assisted
    var contactsFilterStateModel: ContactsFilterStateModel,
    @Assisted
    navigator: IChatNavigator,
    @Assisted
    agentWindowStateService: IAgentWindowStateService,
    @Assisted
    openChatExecutor: ICallbackOpenChatExecutor?,
    @Assisted
    initialSelectionID: String?,
    @Assisted
    initialSelectedFilter: ContactFilter?,
    @Assisted
    currentPageState: ChatPageState?,
    @Assisted
    selectContactCallback: ((IContactModel?) -> Unit)?,
    @Assisted
    selectFilterCallback: ((ContactFilterModel) -> Unit)?,
    groupDialogController: IGroupDialogNavigator,
    sidePanelController: ISidePanelNavigator,
    preferenceInteractor: ILocalPreferenceInteractor,
    contactsInteractor: IContactsInteractor,
    conferenceInteractor: IConferenceManagementInteractor,
    linkInteractor: ILinkInteractor,
    xmppInteractor: IXmppInteractor,
    colleagueChatInteractor: IColleagueChatInteractor,
    businessContactChatInteractor: IBusinessContactChatInteractor,
    conferenceChatInteractor: IConferenceChatInteractor,
    rdaInteractor: IRdaInteractor,
    callInteractor: ICallInteractor,
    fileInteractor: IFileInteractor,
    appEventService: IApplicationEventService,
    localeService: ILocale,
    typingService: ITypingService,
    logService: ILogService,
    listContextMenuBuilder: ListContactsContextMenuBuilder,
    lastMessageModelFabric: ILastMessageModelFabric,
    private val context: IApplicationContext,
    private val emojiController: IEmojiController,
    private val chatFeedUtils: IChatFeedUtils,
) : DefaultListContactsFragment<ListContactsNormalController>(
    navigator = navigator,
    agentWindowStateService = agentWindowStateService,
    groupDialogController = groupDialogController,
    sidePanelController = sidePanelController,
    openChatExecutor = openChatExecutor,
    initialSelectionID = initialSelectionID,
    initialSelectedFilter = initialSelectedFilter,
    currentPageState = currentPageState,
    selectContactCallback = selectContactCallback,
    selectFilterCallback = selectFilterCallback,
    preferenceInteractor,
    contactsInteractor,
    conferenceInteractor,
    linkInteractor,
    xmppInteractor,
    colleagueChatInteractor,
    businessContactChatInteractor,
    conferenceChatInteractor,
    rdaInteractor,
    callInteractor,
    fileInteractor,
    appEventService,
    localeService,
    typingService,
    logService,
    lastMessageModelFabric
), IContactStateFilterable {

    override val nameFragment: String = javaClass.name

    override lateinit var selectedFilter: ContactFilterModel

    override val listContextMenuBuilder: ListContactsContextMenuBuilder = listContextMenuBuilder

    override val synchronizedItemsList: ObservableList<IContactModel> =
        FXCollections.observableArrayList<IContactModel> {
            arrayOf<Observable>(it.redraw)
        }

    override var controller: ListContactsNormalController? = null

    init {
        listContextMenuBuilder.onMenuEvent = {
            onContextMenuEvent(it as ContextMenuContactsEvent)
        }

        selectedFilter =
            ContactFilterModel(
                type = initialSelectedFilter?:ContactFilter.ALL,
                text = initialSelectedFilter?.text()?:ContactFilter.ALL.text(),
                selected = true
            )

        bindListeners()
        launch {
            linkInteractor.addLinkEventListener(this@ListContactsNormalFragment)
        }
    }

    override suspend fun showChat(
        model: IContactModel?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean
    ) {
        val entity: IChatEntity? = withContext(bgDispatcher) {
            when (model) {
                is ColleagueNormalModel -> contactsInteractor.getColleague(model.id)
                is BusinessContactNormalModel -> contactsInteractor.getBusinessContact(model.id)
                is ConferenceNormalModel -> contactsInteractor.getConference(model.id)
                else -> null
            }
        }

        openChatExecutor?.callbackOpenChatByEntity(entity, linkedMessageEvent, isFromNotification)
    }

    override suspend fun getConferenceModel(
        conferenceId: String,
        entity: ConferenceEntity?
    ): IContactModel {
        val conference = entity ?: contactsInteractor.getConference(conferenceId)
        return ConferenceNormalModel(
            entity = conference,
            lastMessageModel = lastMessageModelFabric.createLastMessage(
                entity = contactsInteractor.getConferenceLastMessage(conference),
                chatContactType = ChatContactType.CONFERENCE
            )
        )
    }

    override suspend fun getColleagueModel(
        agentID: String,
        birthdayNotificationsDays: Int,
        entity: ColleagueEntity?
    ): IContactModel {
        val contactModel = entity ?: contactsInteractor.getColleague(agentID)

        return ColleagueNormalModel(
            entity = contactModel,
            notifyBirthdaysSettings = birthdayNotificationsDays,
            currentUserDepartmentID = getCurrentUserDepartmentID(),
            lastMessageModel = lastMessageModelFabric.createLastMessage(
                entity = contactsInteractor.getP2PLastMessage(agentID),
                chatContactType = ChatContactType.COLLEAGUE
            )
        ).apply {
            pinPosition = contactModel.pinnedPosition
        }
    }

    override suspend fun getBusinessContactModel(
        agentID: String,
        birthdayNotificationsDays: Int,
        entity: BusinessContactEntity?
    ): IContactModel {
        val businessContact = entity ?: contactsInteractor.getBusinessContact(agentID)

        return BusinessContactNormalModel(
            entity = businessContact,
            notifyBirthdaysSettings = birthdayNotificationsDays,
            lastMessageModel = lastMessageModelFabric.createLastMessage(
                entity = contactsInteractor.getP2PLastMessage(agentID),
                chatContactType = ChatContactType.BUSINESS
            )
        )
    }

    override fun setContactStateFilter(filterStateModel: ContactsFilterStateModel) {
        this.contactsFilterStateModel = filterStateModel

        makePredicate()
        launch {
            pageZeroingOut()
            withContext(bgDispatcher) {
                val usersForSelectedLine = getList()

                updateItems(usersForSelectedLine) {
                    updateList()

                    // Back on the fragment's own context to update the controller
                    withContext(this@ListContactsNormalFragment.coroutineContext) {
                        controller?.setFilter(predicate)
                        installPlaceHolder()
                        selectedItem?.let { controller?.selectItem(it) }
                    }

                }
            }
        }
    }

    fun pageZeroingOut()  {
        page = 1
        controller?.endLoad()
        isStopLocalLoad = false
    }

    override fun installPlaceHolder() {
        super.installPlaceHolder()

        if (synchronizedItemsList.isEmpty() && contactsFilterStateModel.isSetOfAnyFilter()) {
            controller?.let { (it as DefaultListContactsController<*, *>).setViewHolderContactsEmpty() }
        }
    }

    override fun getContactPredicate(): Predicate<IContactModel> {
        predicate = Predicate<IContactModel> { true }.and(selectedFilter.predicate)

        if (contactsFilterStateModel.unreadMessage) {
            predicate = predicate.and {
                it.unreadCounter > 0
            }
        }

        if (contactsFilterStateModel.onlineUsers) {
            predicate = predicate.and {
                it.xmppStatus != XmppStatus.OFFLINE
            }
        }

        return predicate
    }

    override fun onDestroy() {
        super.onDestroy()

        listContextMenuBuilder.onDestroy()
    }

    override fun createController() {
        if (controller == null)  {
            controller = ListContactsNormalController(
                fragment = this,
                context = context,
                emojiController = emojiController,
                logService = logService,
                localeService = localeService,
                chatFeedUtils = chatFeedUtils
            )
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted
            contactsFilterStateModel: ContactsFilterStateModel,
            @Assisted
            navigator: IChatNavigator,
            @Assisted
            agentWindowStateService: IAgentWindowStateService,
            @Assisted
            openChatExecutor: ICallbackOpenChatExecutor?,
            @Assisted
            initialSelectionID: String?,
            @Assisted
            initialSelectedFilter: ContactFilter?,
            @Assisted
            currentPageState: ChatPageState?,
            @Assisted
            selectContactCallback: ((IContactModel?) -> Unit)?,
            @Assisted
            selectFilterCallback: ((ContactFilterModel) -> Unit)?
        ): ListContactsNormalFragment
    }
}
