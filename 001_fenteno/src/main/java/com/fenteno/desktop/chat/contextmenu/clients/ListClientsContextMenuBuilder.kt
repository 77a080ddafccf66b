/*
 * Builds the JavaFX context menu for a client entry in a contact list and keeps it in step with
 * the client's call, treatment, favourite, ticket and remote-access state. createContextMenu
 * records the item's id, relabels the items from the locale and starts loading the reroute submenu
 * in a coroutine. It then toggles the visibility and disabled flags of one fixed, ordered set of
 * items and copies that set into the shared contextMenuForCell. Each item only forwards a
 * ContextMenuClientEvent through onMenuEvent. Two results arrive later, the reroute list and the
 * XMPP answer about password access, and each is applied only while currentItemId still names the
 * user it was requested for. The builder registers as an XMPP listener before showing and
 * unregisters in onDestroy.
 */
package com.fenteno.desktop.chat.contextmenu.clients

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.RdaButtonState
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.desktop.list.contextmenu.ContactsContextMenuBuilder
import com.fenteno.desktop.list.contextmenu.enums.clients.ClientUserMenuActions
import com.fenteno.desktop.list.contextmenu.enums.clients.ContextMenuClientEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

/**
 * getRerouteMenu is the only assisted parameter, so whoever creates the builder through its
 * factory supplies it; the interactors, context, locale and log services come from injection. The
 * class is also the XMPP listener for password-access answers.
 */
class ListClientsContextMenuBuilder @AssistedInject constructor(
    @Assisted private val getRerouteMenu: suspend (agentId: String) -> RerouteItemModel?,
    private val xmppInteractor: IXmppInteractor,
    private val callInteractor: ICallInteractor,
    private val ticketsInteractor: ITicketsInteractor,
    private val rdaInteractor: IRdaInteractor,
    private val supportLineInteractor: ISupportLinesInteractor,
    context: IApplicationContext,
    localeService: ILocale,
    logService: ILogService
) :
    ContactsContextMenuBuilder<IClientUserModel>(context, localeService, logService),
    CoroutineScope, XmppRdaConnectByPasswordAvailable {

    /**
     * SupervisorJob keeps one failed launch, such as a reroute load that throws, from cancelling
     * the scope for later menus.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    //действие удаленно подключиться с запросом разрешения
    private val remoteWithRequestMenuButton = MenuItem().apply {
        // Child of rdaMenu, as is the password item below. Neither has text until setupLabels runs
        // on the first createContextMenu.
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.RDA_BY_REQUEST) }
    }

    //дейстие удаленно подключиться по паролю
    private val remoteWithPasswordMenuButton = MenuItem().apply {
        // Its disabled flag is reset to true on each createContextMenu and cleared only by a
        // matching onConnectByPasswordAvailable answer.
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.RDA_BY_PASSWORD) }
    }

    // меню удаленного подключения
    private val rdaMenu: Menu = Menu().apply {
        // If Icons.get returns null, the safe call leaves the ImageView without an image.
        graphic = ImageView(Icons.get("context-menu-remote-request")?.activeImage)
        items.setAll(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
    }

    //дейтсвие остановить текущее удаленное соединение
    private val rdaStopMenu: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-remote-stop")?.activeImage)
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.RDA_STOP) }
    }

    //дейсвтие открыть обработку
    private val openTreatmentMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-open-treatment")?.activeImage)
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.OPEN_TREATMENT) }
    }

    //дейсвтие закрыть обработку
    private val closeTreatmentMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-close-treatment")?.activeImage)
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.CLOSE_TREATMENT) }
    }

    //действие добавить в избранное
    private val addShadowingMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-add-favourite")?.activeImage)
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.ADD_SHADOWING) }
    }

    //действие удалить из избранное
    private val removeShadowingMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-remove-favourite")?.activeImage)
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.REMOVE_SHADOWING) }
    }

    /**
     * Reroute submenu with no action of its own. createRerouteMenuItemLists replaces its children,
     * and it is visible only together with the close-treatment item.
     */
    private val rerouteTreatment: Menu = Menu().apply {
        graphic = ImageView(Icons.get("context-menu-client-reroute-treatment")?.activeImage)
    }

    //действие создать группу
    private val createGroupMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-create-group")?.activeImage)
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.CREATE_GROUP) }
    }

    //действие создать тикет
    private val createTicketMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-create-ticket")?.activeImage)
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.CREATE_TICKET) }
    }

    //действие добавление клиента в список
    private val addClientMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-add-to-list")?.activeImage)
        // Starts hidden. Only showCloudClientActions reveals it, and hideCloudClientActions hides
        // it again.
        isVisible = false
        setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.ADD_CLIENT) }
    }

    //средний разделительный пусто пункт меню
    private val itemSeparator1 = SeparatorMenuItem()
    /**
     * Unlike itemSeparator1, this separator stays hidden in the cloud-client layout.
     */
    private val itemSeparator2 = SeparatorMenuItem()

    /**
     * Display order of the whole menu. The cloud/default layout switches iterate it, and
     * createContextMenu copies it into contextMenuForCell on each call.
     */
    private val contextMenuActions: ArrayList<MenuItem> = arrayListOf()

    init {
        // Must stay after every item property above: Kotlin runs initializers and init blocks in
        // declaration order, so the items would still be null if this ran earlier.
        setupContextMenuActions() //инициализация пунктов меню
    }

    fun bindListeners() {
        // Runs on every onBeforeShow; onDestroy is the only place that removes the listener.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // The listener must be in place to receive answers to the password-access request sent
        // from createContextMenu.
        bindListeners() //маунтинг всех слушателей
    }

    override fun onDestroy() {
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Asked of rdaInteractor on every read, never cached.
     */
    private val allowShowRdaButton: Boolean
        get() = rdaInteractor.allowRdaAction()

    /**
     * currentItemId is set first because both async paths compare against it. Labels are reapplied
     * on each call, so a locale change shows up the next time a menu opens. The returned
     * ContextMenu is the same contextMenuForCell instance every time.
     */
    override fun createContextMenu(item: IClientUserModel, currentChatId: String?, isRdaItemDisabled : Boolean ): ContextMenu {
        currentItemId = item.userID
        setupLabels() //установить лейблы соответствующе установоленной локали

        //создание списка для перенаправления клиента
        launch(coroutineContext) {
            // getRerouteMenu completes later, and its result is dropped if another client's menu
            // has been opened by then.
            createRerouteMenuItemLists(item.userID)
        }

        // Only these two types change the action items. For any other type the items keep the
        // visibility left by the previous call, and only the pin pair is updated.
        if (item.type == ChatContactType.CLIENT_USER) {
            // The password item is disabled first, and only a later answer for this agent id can
            // enable it. For example, if client A's menu had it enabled and client B's menu opens
            // next, it stays disabled until B's answer arrives.
            val clientUserEntity: ClientUserEntity = supportLineInteractor.getClientUserByAgentID(item.supportLineID, item.userID)
            //установка режима доступа по паролю по умолчанию
            setRemoteWithPasswordAvailable(false)
            //проверка можно ли подключиться по паролю
            checkAvailableRdaByPassword(clientUserEntity.agentEntity.id, clientUserEntity.agentEntity.availableRDA(), allowShowRdaButton)
            // Must run before setActions: it makes every item visible, which would undo the pairs
            // setActions hides.
            hideCloudClientActions()
            //установить состояние доступа и действий
            setActions(clientUserEntity, currentChatId)

        } else if (item.type == ChatContactType.CLIENT_USER_CLOUD) {
            // Cloud clients skip setActions, so the disabled flags keep earlier values; the
            // affected items are hidden here anyway.
            showCloudClientActions()
        }

        updatePinMenuVisibility(item)
        // setAll replaces the items with the same list each time, so order always follows
        // contextMenuActions.
        contextMenuForCell.items.setAll(contextMenuActions)
        return contextMenuForCell
    }


    /**
     * Установка состояния доступа и действий
     *
     * @param clientUserEntity - клиент
     * @param currentChatId    - chatId текущего окна peek
     */
    private fun setActions(clientUserEntity: ClientUserEntity?, currentChatId: String?) {
        //текущий распределенный вызов
        val currentRecipientId = callInteractor.recipientId
        // The call state is read once here so every branch below sees the same snapshot.
        val hasDevices = callInteractor.hasDevicesForCall()
        val currentCallingSLID = callInteractor.callingSupportLineId
        val cugUserEntity = callInteractor.getCurrentUser()

        val hasConnect = xmppInteractor.isConnected()

        if (clientUserEntity != null) {

            //Если открыт чат этого клиента, скрыть кнопку "Присоединиться к звонку"
            if (currentChatId == clientUserEntity.subscriptionID) {
                // Runs only when the peek window's chat id equals this client's subscription id.
                callInteractor.hideJoinTalk()
            }
            // Start-call is re-enabled first, because the disabled flag survives from the previous
            // menu and only the third branch disables it.
            enableCallStartAction()
            //ЕСЛИ
            //текущих вызовов нет
            //доступность клиента не заблокирована
            //есть хоть 1 устройство
            //абонент не звонит
            if (currentRecipientId.isEmpty() && cugUserEntity.availableForCall() && hasDevices && clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(clientUserEntity.agentEntity.hasMobileDevice)) {
                //Иконка старта вызова
                showCallActionWhenNoActiveCall()
                showFavoriteAction(clientUserEntity.isFavorite, !hasConnect)
                showWorkAction(clientUserEntity.hasOpenedTreatment, !hasConnect)

                //иначе если это сам абонент
            } else if (currentRecipientId == clientUserEntity.agentEntity.id && currentCallingSLID == clientUserEntity.supportLineID) {
                showCallActionWhenHasActiveCall()
                showFavoriteAction(clientUserEntity.isFavorite, !hasConnect)
                showWorkAction(clientUserEntity.hasOpenedTreatment, true)

                // sip id не совпадает
            } else if (currentRecipientId != clientUserEntity.agentEntity.id || currentRecipientId == clientUserEntity.agentEntity.id && currentCallingSLID != clientUserEntity.supportLineID || !clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(clientUserEntity.agentEntity.hasMobileDevice)) {
                //disabled кнопка начала вызова
                disableCallStartAction()
                //Иконка вызова
                showCallActionWhenNoActiveCall()

                showFavoriteAction(clientUserEntity.isFavorite, !hasConnect)
                showWorkAction(clientUserEntity.hasOpenedTreatment, !hasConnect)
            }
            //Получение видов тикетов линии поддержки клиента из кэша
            val tikkets = ticketsInteractor.getSupportLineTicketKindsFromCache(cugUserEntity.agentEntity.partnerOwnerId, clientUserEntity.supportLineID, false)

            // Both service-desk access and at least one cached ticket kind are needed; an empty
            // cache hides the item.
            if (cugUserEntity.accessToServiceDesk && tikkets.isNotEmpty()) {
                showCreateTicketAction()
            } else {
                hideCreateTicketAction()
            }

            showChatSearchAction(hasConnect)
            //показ действия удаленного подключения
            if (hasConnect) {
                if (rdaInteractor.checkExistRdaSession(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)) {
                    //отображение кнопки остановки подключения
                    enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                } else {
                    if (clientUserEntity.agentEntity.availableRDA()) {
                        if (rdaInteractor.hasRdaFiles()) {
                            //отображение кнопки подключения
                            enableRdaAction(RdaButtonState.REMOTE_READY)
                        } else {
                            disableRdaAction()
                        }

                    } else {
                        disableRdaAction()
                    }
                }
            } else {
                //не доступно
                disableRdaAction()
            }
        }
    }

    /**
     * Инициализация действия пунктов меню
     */
    private fun setupContextMenuActions() {
        // Handlers for the items declared in the base builder are attached here.
        callStartMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.CALL_START) }
        callStopMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.CALL_STOP) }
        infoMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.INFO) }
        sendFileMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.SEND_FILE) }
        chatSearchMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.SEARCH_CHAT) }
        pinContactMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.PIN) }
        // Pin and unpin emit the same PIN event, and updatePinMenuVisibility keeps only one of
        // them visible.
        unPinContactMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuClientEvent.PIN) }

        // This list order is the on-screen order. The separators divide call, remote, file and pin
        // items from treatment and ticket items, and those from favourite, group, search and info
        // items.
        contextMenuActions.addAll(
            listOf(
                callStartMenuItem, callStopMenuItem,
                rdaMenu, rdaStopMenu, addClientMenuItem,
                sendFileMenuItem, pinContactMenuItem, unPinContactMenuItem, itemSeparator1,
                openTreatmentMenuItem, closeTreatmentMenuItem, rerouteTreatment, createTicketMenuItem,
                itemSeparator2, addShadowingMenuItem, removeShadowingMenuItem, createGroupMenuItem,
                chatSearchMenuItem, infoMenuItem,
            )
        )
    }

    override fun setupLabels() {
        // The base labels are set first, then this class's own items.
        super.setupLabels()
        removeShadowingMenuItem.text = localeService.tr("chat.action_remove_shadowing")
        addShadowingMenuItem.text = localeService.tr("chat.action_add_shadowing")
        createTicketMenuItem.text = localeService.tr("tickets.create_ticket_menu_label")
        closeTreatmentMenuItem.text = localeService.tr("chat.action_close_treatment")
        openTreatmentMenuItem.text = localeService.tr("chat.action_open_treatment")
        rdaMenu.text = localeService.tr("chat.action_remote")
        rdaStopMenu.text = localeService.tr("chat.action_remote_disconnect")
        remoteWithRequestMenuButton.text = localeService.tr("chat.action_remote.menu_by_request_permission")
        remoteWithPasswordMenuButton.text = localeService.tr("chat.action_remote.menu_by_password_access")
        createGroupMenuItem.text = localeService.tr("chat.action_create_group")
        addClientMenuItem.text = localeService.tr("chat.action_add")
        rerouteTreatment.text = localeService.tr("chat.action_reroute_treatment")
    }

    private fun updatePinMenuVisibility(item: IClientUserModel) {
        // A non-null pinPosition counts as pinned, so the unpin item is shown.
        if (item.pinPosition != null) {
            pinContactMenuItem.isVisible = false
            unPinContactMenuItem.isVisible = true
        } else {
            pinContactMenuItem.isVisible = true
            unPinContactMenuItem.isVisible = false
        }
    }

    /**
     * Запрос доступности подключения по паролю
     */
    private fun checkAvailableRdaByPassword(userID: String, isAvailableRDA: Boolean, showRdaButton: Boolean) {
        // The request goes out only when the agent allows RDA, rdaInteractor allows the action and
        // XMPP is connected. Otherwise no answer comes, and the password item stays disabled from
        // the reset.
        if (isAvailableRDA && showRdaButton) {
            if (xmppInteractor.isConnected()) {
                rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
            }
        }
    }

    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        // Stale answers are dropped. For example, if the menu for u1 is opened and then u2, a late
        // answer for u1 is ignored.
        if (currentItemId == userID) {
            // The answer changes a scene node, so the change is switched onto the JavaFX
            // application thread.
            withContext(Dispatchers.JavaFx) {
                availableRDAByPassword(connectByPassword)
            }
        }
    }

    /**
     * Установка доступности подключения по паролю
     *
     * @param show - доступность показа
     */
    private fun setRemoteWithPasswordAvailable(show: Boolean) {
        remoteWithPasswordMenuButton.isDisable = !show
    }

    /**
     * Установка доступности действия удаленного подключения
     *
     * @param state - состояние кнопки
     */
    private fun enableRdaAction(state: RdaButtonState) {
        // Both remote items are enabled. Any state other than REMOTE_READY is treated as an active
        // session and shows only the stop item.
        rdaMenu.isDisable = false
        rdaStopMenu.isDisable = false
        if (state == RdaButtonState.REMOTE_READY) {
            setContextMenuActionItem(ClientUserMenuActions.RDA)
        } else {
            setContextMenuActionItem(ClientUserMenuActions.STOP_RDA)
        }
    }

    /**
     * Устновка состояния кнопки вызова
     */
    private fun disableCallStartAction() {
        callStartMenuItem.isDisable = true
    }

    /**
     * Установка состояния кнопки вызова
     */
    private fun enableCallStartAction() {
        callStartMenuItem.isDisable = false
    }

    /**
     * Устновка состояния удаленного подключения
     */
    private fun disableRdaAction() {
        // The connect submenu stays visible but disabled. rdaStopMenu's disabled flag is left as
        // it was, but the item is hidden.
        rdaMenu.isDisable = true
        setContextMenuActionItem(ClientUserMenuActions.RDA)
    }

    private fun hideRdaAction() {
        contextMenuActions.remove(rdaMenu)
        contextMenuActions.remove(rdaStopMenu)
    }

    /**
     * Меню по умолчанию
     */
    private fun hideCloudClientActions() {
        // Restores the default layout by making every listed item visible, separators included,
        // then hides only the add-client item.
        contextMenuActions.forEach {
            it.isVisible = true
        }
        addClientMenuItem.isVisible = false
    }

    /**
     * Меню при нажатии на клиента с мессенджер-облака
     */
    private fun showCloudClientActions() {
        // Cloud layout: only chat search, add client, the first separator and info remain visible.
        contextMenuActions.forEach { it.isVisible = false }
        chatSearchMenuItem.isVisible = true

        addClientMenuItem.isVisible = true
        itemSeparator1.isVisible = true
        infoMenuItem.isVisible = true
    }

    /**
     * Показать иконку начала вызова
     */
    fun showCallActionWhenNoActiveCall() {
        // Both call helpers act only through the visibility pairs in setContextMenuActionItem.
        setContextMenuActionItem(ClientUserMenuActions.START_CALL)
    }

    /**
     * Покзать иконку стопа вызова
     */
    fun showCallActionWhenHasActiveCall() {
        setContextMenuActionItem(ClientUserMenuActions.STOP_CALL)
    }

    /**
     * Доступно действие создания тикета
     */
    private fun showCreateTicketAction() {
        setContextMenuActionItem(ClientUserMenuActions.CREATE_TICKET)
    }

    /**
     * Недоступно действие создания тикета
     */
    private fun hideCreateTicketAction() {
        // Hides the item directly, since setContextMenuActionItem has no case that hides it.
        createTicketMenuItem.isVisible = false
    }

    /**
     * Отображение действий связанных с избранным shadowing
     *
     * @param isFavorite - в избранном
     * @param disable    - недоступна
     */
    private fun showFavoriteAction(isFavorite: Boolean, disable: Boolean) {
        // Both items share the disabled flag, and then only one of the pair is made visible.
        removeShadowingMenuItem.isDisable = disable
        addShadowingMenuItem.isDisable = disable

        if (isFavorite) {
            setContextMenuActionItem(ClientUserMenuActions.REMOVE_SHADOWIN)
        } else {
            setContextMenuActionItem(ClientUserMenuActions.ADD_SHADOWIN)
        }

    }

    /**
     * устанавливает доступность действий по отношению к работе с клиентоми
     *
     * @param hasWork станавливать какое действие
     * @param disable недоступность действия
     */
    private fun showWorkAction(hasWork: Boolean, disable: Boolean) {
        // Rerouting is disabled together with the treatment items, so an offline or in-call state
        // also blocks rerouting.
        openTreatmentMenuItem.isDisable = disable
        closeTreatmentMenuItem.isDisable = disable
        rerouteTreatment.isDisable = disable

        if (hasWork) {
            setContextMenuActionItem(ClientUserMenuActions.CLOSE_TREATMENT)
        } else {
            setContextMenuActionItem(ClientUserMenuActions.OPEN_TREATMENT)
        }
    }

    private fun availableRDAByPassword(availableRDAByPass: Boolean) {
        // Called only from onConnectByPasswordAvailable, already on the JavaFX thread.
        remoteWithPasswordMenuButton.isDisable = !availableRDAByPass
    }

    private suspend fun createRerouteMenuItemLists(userID: String) {
        // Suspends until the reroute model is available. The id check after it discards results
        // for a client whose menu is no longer current.
        val menu = getRerouteMenu(userID)
        if (currentItemId != userID) return
        // A null model clears the submenu, so no entries from a previous client remain.
        menu?.apply {
            rerouteTreatment.items.setAll(this@apply.menu.items)
        } ?: rerouteTreatment.items.clear()
    }

    /**
     * Установка видимости пунктов меню
     */
    private fun setContextMenuActionItem(action: ClientUserMenuActions) {
        // Each case except CREATE_TICKET shows one item of a pair and hides the other, so the two
        // items of a pair are never visible together; CREATE_TICKET only shows.
        when (action) {
            ClientUserMenuActions.START_CALL -> {
                callStartMenuItem.isVisible = true
                callStopMenuItem.isVisible = false
            }

            ClientUserMenuActions.STOP_CALL -> {
                callStartMenuItem.isVisible = false
                callStopMenuItem.isVisible = true
            }

            ClientUserMenuActions.RDA -> {
                rdaMenu.isVisible = true
                rdaStopMenu.isVisible = false
            }

            ClientUserMenuActions.STOP_RDA -> {
                rdaMenu.isVisible = false
                rdaStopMenu.isVisible = true
            }

            ClientUserMenuActions.CREATE_TICKET -> {
                createTicketMenuItem.isVisible = true
            }

            ClientUserMenuActions.OPEN_TREATMENT -> {
                openTreatmentMenuItem.isVisible = true
                closeTreatmentMenuItem.isVisible = false
                rerouteTreatment.isVisible = false
            }

            ClientUserMenuActions.CLOSE_TREATMENT -> {
                openTreatmentMenuItem.isVisible = false
                closeTreatmentMenuItem.isVisible = true
                rerouteTreatment.isVisible = true
            }

            ClientUserMenuActions.ADD_SHADOWIN -> {
                addShadowingMenuItem.isVisible = true
                removeShadowingMenuItem.isVisible = false
            }

            ClientUserMenuActions.REMOVE_SHADOWIN -> {
                addShadowingMenuItem.isVisible = false
                removeShadowingMenuItem.isVisible = true
            }
        }
    }

}
