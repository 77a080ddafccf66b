package com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.contextmenu.clients.ListClientsContextMenuBuilder
import com.fenteno.desktop.chat.core.interfaces.IBigLineNotifyStater
import com.fenteno.desktop.chat.core.interfaces.IClientStateFilterable
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.di.factory.ListClientsContextMenuBuilderFactory
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.controllers.ListClientsNormalController
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModelFactory
import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.list.contextmenu.enums.clients.ContextMenuClientEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * The client list of the selected support line without a search query; the filter flags of
 * [clientsFilterStateModel] go to the local store with each page.
 */
class ListClientsNormalFragment @AssistedInject constructor(
    @Assisted var clientsFilterStateModel: ClientsFilterStateModel,
    @Assisted bigLineNotifyStater: IBigLineNotifyStater,
    @Assisted navigator: IChatNavigator,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted openChatExecutor: ICallbackOpenChatExecutor?,
    @Assisted("initialSelectionID") initialSelectionID: String?,
    @Assisted("initialSelectedLineID") initialSelectedLineID: String?,
    @Assisted selectLineCallback: ((ProvidedSupportLineModel) -> Unit)?,
    @Assisted selectClientCallback: ((IClientUserModel?) -> Unit)?,
    @Assisted currentPageState: ChatPageState?,
    supportLineInteractor: ISupportLinesInteractor,
    preferenceInteractor: ILocalPreferenceInteractor,
    currentUserRepository: ICurrentUserRepository,
    xmppInteractor: IXmppInteractor,
    clientUserChatInteractor: IClientUserChatInteractor,
    rdaInteractor: IRdaInteractor,
    callInteractor: ICallInteractor,
    treatmentRerouteInteractor: ITreatmentRerouteInteractor,
    fileInteractor: IFileInteractor,
    typingService: ITypingService,
    sidePanelController: ISidePanelNavigator,
    groupDialogController: IGroupDialogNavigator,
    clientUserModelFactory: ClientUserModelFactory,
    logService: ILogService,
    appEventService: IApplicationEventService,
    localeService: ILocale,
    listClientsContextMenuBuilderFactory: ListClientsContextMenuBuilderFactory,
    lastMessageModelFabric: ILastMessageModelFabric,
    private val context: IApplicationContext,
    private val emojiController: IEmojiController,
    private val chatFeedUtils: IChatFeedUtils
) : DefaultListClientsFragment<ListClientsNormalController>(
    bigLineNotifyStater,
    navigator,
    ticketNavigator,
    openChatExecutor,
    initialSelectionID,
    initialSelectedLineID,
    selectLineCallback,
    selectClientCallback,
    currentPageState,
    supportLineInteractor,
    preferenceInteractor,
    currentUserRepository,
    xmppInteractor,
    clientUserChatInteractor,
    rdaInteractor,
    callInteractor,
    treatmentRerouteInteractor,
    fileInteractor,
    typingService,
    sidePanelController,
    groupDialogController,
    clientUserModelFactory,
    logService,
    appEventService,
    localeService,
    lastMessageModelFabric
), IClientStateFilterable {

    override var controller: ListClientsNormalController? = null

    override val nameFragment: String
        get() = javaClass.name

    // Every menu event is cast to ContextMenuClientEvent, so any other event type throws.
    override val listContextMenuBuilder: ListClientsContextMenuBuilder =
        listClientsContextMenuBuilderFactory.create(::getRerouteItemsLists)
            .apply { onMenuEvent = { onContextMenuEvent(it as ContextMenuClientEvent) } }

    init {
        bindListeners()
    }

    // The controller is created once, and later calls keep it.
    override fun createController() {
        if (controller == null) {
            controller = ListClientsNormalController(
                fragment = this,
                context = context,
                emojiController = emojiController,
                localeService = localeService,
                logService = logService,
                chatFeedUtils = chatFeedUtils
            )
        }
    }

    override fun setClientStateFilter(filterStateModel: ClientsFilterStateModel) {
        clientsFilterStateModel = filterStateModel
    }

    override suspend fun getListUsersForSelectedLine(
        selectedLine: ProvidedSupportLineModel,
        notifyBirthdaySettings: Int,
        selectedProvidedLineEntity: ProvidedSupportLineEntity
    ): ArrayList<IClientUserModel> {
        val newClientUsers = arrayListOf<IClientUserModel>()
        supportLineInteractor.getProvidedSupportLineClients(
            supportLineID = selectedLine.id,
            searchQuery = "",
            page = page,
            filterFavorite = clientsFilterStateModel.favorite,
            filterTreatment = clientsFilterStateModel.openTreatment,
            filterUnread = clientsFilterStateModel.unreadMessage,
            filterMyClient = clientsFilterStateModel.myClients
        ).forEach {
            newClientUsers.add(
                clientUserModelFactory.createClientUserModel(
                    entity = it,
                    notifyBirthdaySettings = notifyBirthdaySettings,
                    selectedProvidedLineEntity = selectedProvidedLineEntity
                )
            )
        }
        return newClientUsers
    }

    // Local clients only: the entity is looked up on the client's own line.
    override suspend fun getClientForShow(item: IClientUserModel?): IChatEntity? {
        item ?: return null
        return try {
            supportLineInteractor.getClientUserByAgentID(item.supportLineID, item.userID)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

    override fun onDestroy() {
        listContextMenuBuilder.onDestroy()
        super.onDestroy()
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted clientsFilterStateModel: ClientsFilterStateModel,
            @Assisted bigLineNotifyStater: IBigLineNotifyStater,
            @Assisted navigator: IChatNavigator,
            @Assisted ticketNavigator: ITicketNavigator,
            @Assisted openChatExecutor: ICallbackOpenChatExecutor?,
            @Assisted("initialSelectionID") initialSelectionID: String?,
            @Assisted("initialSelectedLineID") initialSelectedLineID: String?,
            @Assisted selectLineCallback: ((ProvidedSupportLineModel) -> Unit)?,
            @Assisted selectClientCallback: ((IClientUserModel?) -> Unit)?,
            @Assisted currentPageState: ChatPageState?
        ): ListClientsNormalFragment
    }
}
