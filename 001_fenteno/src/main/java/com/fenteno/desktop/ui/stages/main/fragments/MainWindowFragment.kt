package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.base.ui.navigation.AgentWindowStateService
import com.fenteno.desktop.chat.navigation.ChatNavigator
import com.fenteno.desktop.page.list.fragments.BaseContactListPageFragment
import kotlin.jvm.internal.Ref
import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.IXmppController
import com.fenteno.desktop.domain.xmpp.events.XmppSessionEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2pMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationClientListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationConferenceListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationP2PListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationSupportLineListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationTicketEventListener
import com.fenteno.desktop.domain.service.eventmanager.events.ChangeThemeEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChangeThemeEventListener
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.services.api.exceptions.AuthAfterSessionOldException
import com.fenteno.desktop.core.data.services.api.exceptions.SessionLimitException
import com.fenteno.desktop.core.data.services.api.exceptions.TokenExpired
import com.fenteno.desktop.data.services.xmpp.exceptions.ConnectionConflictException
import com.fenteno.desktop.data.services.xmpp.exceptions.UserDeletedException
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.performance.CpuLoadMonitor
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor
import com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.home.fragments.HomePageFragment
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.notification.fragment.NotificationFragment
import com.fenteno.desktop.notification.navigator.NotificationNavigation
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment
import com.fenteno.desktop.page.page.controller.ChatPageController
import com.fenteno.desktop.page.page.fragment.ChatPageFragment
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment
import com.fenteno.desktop.remotebycode.navigation.RemoteByCodeNavigator
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.fragment.SettingsPageFragment
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment
import com.fenteno.desktop.ticketpage.navigation.TicketNavigator
import com.fenteno.desktop.ui.utils.NotificationUtils
import com.fenteno.desktop.webkit.navigation.InterceptingBrowserNavigator
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment
import com.fenteno.rda.RemoteComponent
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.utils.getCurrentScreenIndex
import com.fenteno.desktop.core.data.enums.SoundTrack
import com.fenteno.media.core.enums.CallDialogAvatarInfo
import com.fenteno.media.core.enums.CallDialogInfo
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.events.CallActiveEventListener
import com.fenteno.media.core.services.sip.events.CallDialogEventListener
import com.fenteno.media.core.services.sip.events.CallEventStatusListener
import com.fenteno.media.core.services.sip.events.CallJoinEventListener
import com.fenteno.media.ui.talkingpanel.fragment.TalkingPanelFragment
import com.fenteno.media.ui.voicecallnew.fragments.VoiceCallFragment
import com.fenteno.media.ui.voicecallnew.interfaces.ICallSoundPlayer
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaAcceptIncomingRda
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaOpenViewer
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.main.controllers.MainWindowController
import com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray
import com.fenteno.desktop.ui.utils.WindowListWidth
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.ui.utils.WindowState
import javafx.application.Platform
import javafx.beans.InvalidationListener
import javafx.scene.input.KeyCode
import javafx.beans.value.ChangeListener
import javafx.stage.Screen
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Root fragment of the main window: holds the menu pages, switches between them and hands the
 * window, tray and status actions of the controller and tray to the navigator and interactors.
 */
@OptIn(ObsoleteCoroutinesApi::class)
class MainWindowFragment(
    val window: MainWindowStage,
    rootNavigator: IRootNavigator,
) : AppBaseFragment<MainWindowController>(), CoroutineScope, RdaControlRemoteModule, RdaOpenViewer, RdaAcceptIncomingRda,
    CallDialogEventListener, CallActiveEventListener, CallJoinEventListener, CallEventStatusListener, XmppSessionEventListener,
    XmppNotificationP2PListener, XmppNotificationConferenceListener, XmppNotificationClientListener, XmppNotificationSupportLineListener,
    XmppNotificationTicketEventListener, XmppP2pMessageReadEvent, XmppConferenceMessageReadEvent, XmppSupportLineMessageReadEvent,
    XmppConnectionStateListener, ChangeThemeEventListener, XmppPresenseListener {

    @Inject lateinit var preferenceInteractor: ILocalPreferenceInteractor
    @Inject lateinit var rdaPreferenceInteractor: IRdaPreferencesInteractor
    @Inject lateinit var profileInteractor: IProfileInteractor
    @Inject lateinit var xmppInteractor: IXmppInteractor
    @Inject lateinit var authInteractor: IAuthInteractor
    @Inject lateinit var rdaInteractor: IRdaInteractor
    @Inject lateinit var supportLinesInteractor: ISupportLinesInteractor
    @Inject lateinit var idleSystemWorker: IIdleSystemService
    @Inject lateinit var contactsInteractor: IContactsInteractor
    @Inject lateinit var callInteractor: ICallInteractor
    @Inject lateinit var mediaInteractor: IMediaInteractor
    @Inject lateinit var updateInteractor: IUpdateInteractor
    @Inject lateinit var linkInteractor: ILinkInteractor
    @Inject lateinit var clientUserChatInteractor: IClientUserChatInteractor
    @Inject lateinit var supportLineChatInteractor: ISupportLineChatInteractor
    @Inject lateinit var colleagueChatInteractor: IColleagueChatInteractor
    @Inject lateinit var conferenceChatInteractor: IConferenceChatInteractor
    @Inject lateinit var businessContactChatInteractor: IBusinessContactChatInteractor
    @Inject lateinit var ticketsInteractor: ITicketsInteractor
    @Inject lateinit var statisticInteractor: IStatisticInteractor
    @Inject lateinit var typingService: ITypingService
    @Inject lateinit var ticketFilesInteractor: ITicketFilesInteractor
    @Inject lateinit var applicationEventService: IApplicationEventService
    @Inject lateinit var supportLineInteractor: ISupportLinesInteractor
    @Inject lateinit var notificationInteractor: INotificationInteractor
    @Inject lateinit var localeService: ILocale
    @Inject lateinit var xmppController: IXmppController
    @Inject lateinit var mainWindowTrayFactory: MainWindowTray.Factory
    @Inject lateinit var soundUtils: ISoundUtils
    @Inject lateinit var agentProcessController: IAgentProcessController
    @Inject lateinit var apiExceptionsController: IApiExceptionsController
    @Inject lateinit var remotePageFactory: RemotePageFragment.Factory
    @Inject lateinit var interceptingBrowserStageFactory: InterceptingBrowserStage.Factory
    @Inject lateinit var settingsPageFragmentFactory: SettingsPageFragment.Factory
    @Inject lateinit var supportLinesListPageFragmentFactory: SupportLinesListPageFragment.Factory
    @Inject lateinit var clientsListPageFragmentFactory: ClientsListPageFragment.Factory
    @Inject lateinit var contactsListPageFragmentFactory: ContactsListPageFragment.Factory
    @Inject lateinit var chatPageFragmentFactory: ChatPageFragment.Factory
    @Inject lateinit var commentDialogFragmentFactory: CommentDialogFragment.Factory
    @Inject lateinit var ticketsPageFragmentFactory: TicketsPageFragment.Factory
    @Inject lateinit var commentsDialogController: ICommentsDialogNavigator
    @Inject lateinit var sidePanelController: ISidePanelNavigator
    @Inject lateinit var ticketNavigatorFactory: TicketNavigator.Factory
    @Inject lateinit var homePageFragmentFactory: HomePageFragment.Factory
    @Inject lateinit var notificationFragmentFactory: NotificationFragment.Factory
    @Inject lateinit var chatPageControllerFactory: ChatPageController.Factory
    @Inject lateinit var talkPanelFragmentFactory: TalkPanelFragment.Factory
    @Inject lateinit var joinPanelFragmentFactory: JoinPanelFragment.Factory
    @Inject lateinit var notificationUtils: NotificationUtils
    @Inject lateinit var functionCallMonitor: FunctionCallMonitor
    @Inject lateinit var cpuLoadMonitor: CpuLoadMonitor
    @Inject lateinit var heapDumpHelper: MemoryLoadMonitor

    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    /** The messaging connection's errors lead to their screens. */
    private val xmppErrorListener = ChangeListener<Exception?> { _, _, e ->
        when (e) {
            is ConnectionConflictException -> leaveTo { navigator.navigateToAuthAnotherSession() }
            is SessionLimitException -> leaveTo { navigator.navigateToAuthSessionLimit(null) }
            is TokenExpired -> leaveTo { navigator.navigateToSessionEnd() }
            is UserDeletedException, is AuthAfterSessionOldException -> leaveTo { navigator.navigateToAuth() }
            else -> {}
        }
    }

    init {
        AppComponent.mainWindowComponent?.inject(this)
    }

    private val chatNavigator = ChatNavigator(window, rootNavigator)
    private val agentWindowStateService = AgentWindowStateService(rootNavigator)
    val navigator = MainWindowFragmentNavigator(window, rootNavigator, chatNavigator, agentWindowStateService)
    private val ticketNavigator: TicketNavigator = ticketNavigatorFactory.create(window, rootNavigator, chatNavigator)
    /** The pop-up notifications live as long as the main window. */
    private val notificationFragment: NotificationFragment = notificationFragmentFactory.create(
        NotificationNavigation(window, rootNavigator), ticketNavigator, agentWindowStateService, chatNavigator
    )

    /** Page to show, whether its support line changed, whether the chat view is restored. */
    val showMainMenuFlow = MutableSharedFlow<Triple<IPage, Boolean, Boolean>>()

    val homePageFragment: HomePageFragment = homePageFragmentFactory.create(ticketNavigator, chatNavigator)
    val supportLinesListFragment: SupportLinesListPageFragment = supportLinesListPageFragmentFactory.create(chatNavigator)
    val clientsListFragment: ClientsListPageFragment? = clientsListPageFragmentFactory.create(chatNavigator, ticketNavigator)
    val contactsListFragment: ContactsListPageFragment = contactsListPageFragmentFactory.create(chatNavigator, agentWindowStateService)
    val chatSupportLines: ChatPageFragment = chatPage(supportLinesListFragment)
    val chatClients: ChatPageFragment? = clientsListFragment?.let { chatPage(it) }
    val chatContacts: ChatPageFragment = chatPage(contactsListFragment)
    val ticketsPageFragment: TicketsPageFragment = ticketsPageFragmentFactory.create(ticketNavigator, chatNavigator, agentWindowStateService)
    private val rdaNavigator = RemoteComponent.initRemoteComponent(rootNavigator).rdaNavigator
    private val remoteByCodeNavigator = RemoteByCodeNavigator(window, rootNavigator, rdaNavigator)
    val remotePageFragment: RemotePageFragment = remotePageFactory.create(remoteByCodeNavigator)
    val settingsPageFragment: SettingsPageFragment =
        settingsPageFragmentFactory.create(
            navigator, InterceptingBrowserNavigator(window, rootNavigator, interceptingBrowserStageFactory), navigator.dividerPosition
        )

    val agentType get() = profileInteractor.userProfile.agentEntity.agentType
    val isAccessToVCSEnabled get() = profileInteractor.userProfile.accessToVcs

    override val controller = MainWindowController(this)
    override val nameFragment: String
        get() = this.javaClass.name
    private val tray: MainWindowTray = mainWindowTrayFactory.create(this)

    var currentPage: IPage? = null
    private var callDialog: VoiceCallFragment? = null
    private var talkPanel: TalkPanelFragment? = null
    private var talkingPanel: TalkingPanelFragment? = null
    private val callSoundPlayer = object : ICallSoundPlayer {
        override fun playCallSound() = soundUtils.playSound(SoundTrack.INCOMING_CALL_SOUND.file)
        override fun stopCallSound(clip: javax.sound.sampled.Clip?) = soundUtils.stopSound(clip)
    }
    private var delayedOpenJob: Job? = null

    init {
        chatNavigator.showSnack = { showNavigatorSnack(it) }
        chatNavigator.showContactsChat = { entity, id, event, isGroup, restore, fromNotification ->
            launch { showChatFromNavigator(entity, id, isGroup, event, chatNavigator, restore == true, fromNotification == true) }
        }
        chatNavigator.showClientChat = { entity, id, addToList, event, restore, fromNotification ->
            launch { showClientChat(entity, id, restore == true, addToList == true, event, fromNotification == true) }
        }
        chatNavigator.showSupportLineChat = { entity, id, event, restore, fromNotification ->
            launch { showChatSupportLines(entity, id, restore == true, event, fromNotification == true) }
        }
        // Log out: the server ends the session, the messaging connection stops, the profile database closes and the saved sign-in goes;
        // then the sign-in window.
        navigator.onLogout = {
            launch {
                runCatching { profileInteractor.terminateSession() }
                xmppController.stop()
                profileInteractor.clearLocalCache()
                profileInteractor.clearProfile()
                navigator.navigateToAuth()
            }
        }
        // A message's comments open in a dialog over the window and close through the same navigator.
        var commentDialog: CommentDialogFragment? = null
        commentsDialogController.closeCommentsDialog = { commentDialog?.let { controller.closeCommentDialog(it); it.onAfterHide() }; commentDialog = null }
        commentsDialogController.showCommentsDialog = { chatId, messageId, type, lastRead, contactType ->
            commentsDialogController.closeCommentsDialog?.invoke()
            commentDialog = commentDialogFragmentFactory.create(chatNavigator, chatId, messageId, type, lastRead, contactType)
                .also { it.onBeforeShow(); controller.showCommentDialog(it); it.onAfterShow() }
        }
        navigator.setRdaNavigator(rdaNavigator)
        remoteByCodeNavigator.showRaSettings = { onMenuSelectSettings() }
        rdaInteractor.registerRdaEventListener(this)
        callInteractor.registerCallEventListener(this)
        // The call service tells this user's own calls (and this session's) from others'
        callInteractor.setupCurrentUserData()
        // The typing indicator hears the colleagues' typing events while the main window lives.
        typingService.checkAndWork()
        // The periodic update check the sign-in window stopped goes on while signed in; its pages hear it.
        updateInteractor.startCheckBackgroundUpdate()
        // The list takes back its saved width; the window its size, place and state once it shows (setWindowMinSize).
        navigator.dividerPosition.set(preferenceInteractor.userApplicationPreferences.listWidth)
        // Maximized and full-screen changes are saved through WindowStateCollector, size, place and list width through their writers.
        val windowStates = actor<WindowState>(capacity = Channel.CONFLATED) {
            consumeAsFlow().collect(WindowStateCollector(this, this@MainWindowFragment))
        }
        val windowStateListener = InvalidationListener {
            windowStates.trySend(WindowState(window.isMaximized, window.isFullScreen))
        }
        window.maximizedProperty().addListener(windowStateListener)
        window.fullScreenProperty().addListener(windowStateListener)
        val windowSizes = actor<WindowSize>(capacity = Channel.CONFLATED) {
            WindowSizeFilterFlow(consumeAsFlow(), this@MainWindowFragment).collect(WindowSizeWriterCollector(this, this@MainWindowFragment))
        }
        val windowSizeListener = InvalidationListener { windowSizes.trySend(WindowSize(window.width, window.height)) }
        window.widthProperty().addListener(windowSizeListener)
        window.heightProperty().addListener(windowSizeListener)
        val windowPositions = actor<WindowPosition>(capacity = Channel.CONFLATED) {
            consumeAsFlow().collect(WindowPositionWriterCollector(this, this@MainWindowFragment))
        }
        val windowPositionListener = InvalidationListener { windowPositions.trySend(WindowPosition(window.x, window.y)) }
        window.xProperty().addListener(windowPositionListener)
        window.yProperty().addListener(windowPositionListener)
        val listWidths = actor<WindowListWidth>(capacity = Channel.CONFLATED) {
            consumeAsFlow().collect(WindowListWidthWriterCollector(this, this@MainWindowFragment))
        }
        navigator.dividerPosition.addListener { _, _, width -> listWidths.trySend(WindowListWidth(width.toDouble())) }
        launch { showMainMenuFlow.collect { (page, _, _) -> showPage(page) } }
        launch {
            val countProvidedLines = Ref.IntRef()
            controller.showCurrentUser(loadCurrentUser(countProvidedLines))
            // Clients and tickets show for a user who provides lines (tickets with service-desk access, as the home page's
            // counters); the hotkeys and the contacts and remote-access tooltips follow the buttons shown.
            val clientsShown = countProvidedLines.element > 0
            val ticketsShown = clientsShown && ticketsInteractor.accessToServiceDesk()
            if (!clientsShown) controller.hideClientButton()
            if (!ticketsShown) controller.hideTicketsButton()
            controller.setButtonContactsTooltips(clientsShown, ticketsShown)
            hotKeyPages = listOfNotNull(::onMenuSelectHome, ::onMenuSelectSupportLines, (::onMenuSelectClients).takeIf { clientsShown },
                (::onMenuSelectTickets).takeIf { ticketsShown }, ::onMenuSelectContacts, ::onMenuSelectRemoteAccess)
            window.printUserWindowTitle(profileInteractor.userProfile.agentEntity.fullName)
            showPage(homePageFragment)
            refreshUnread()
        }
        // The statistics wait for the connection (each CONNECTED sends what is stored); the messaging connection (and with it
        // the REST and file clients, the sync and the pushes) runs while the main window is open; its session pushes come
        // here, and its errors lead to their screens.
        statisticInteractor.checkAndWork()
        xmppInteractor.addXmppEventListener(this)
        // Live messages and read marks move the sidebar's unread markers and the tray's count; a picked theme recolours the window.
        xmppInteractor.addXmppNotificationListener(this)
        applicationEventService.addEventListener(this)
        xmppController.xmppErrorProperty.addListener(xmppErrorListener)
        xmppController.start()
    }

    /** The main window gives way to a sign-in screen: the messaging connection stops first. */
    private fun leaveTo(screen: () -> Unit) {
        launch {
            xmppController.stop()
            screen()
        }
    }

    override suspend fun onKillSession() = leaveTo {
        profileInteractor.clearLocalCache()
        profileInteractor.clearProfile()
        navigator.navigateToSessionEnd()
    }
    override suspend fun onKillRestart() {
        updateInteractor.restartApp()
        closeApp()
    }
    override suspend fun onKillToken(token: String) {}
    override suspend fun onKillNeedLogout() = doOnLogout()
    /** The user's other sessions coming and going reach the devices page while it shows. */
    override suspend fun updatePresence(agentId: String, xmppResource: String, agentXmppStatus: XmppStatus, isOwn: Boolean, sessionXmppStatus: XmppStatus) {
        if (isOwn) settingsPageFragment.updateTokens(xmppResource, sessionXmppStatus == XmppStatus.OFFLINE)
    }
    override suspend fun onNeedLogout() = doOnLogout()

    /** A language change reaches the pages, the pop-ups and the tray, as the sign-in window passes it to its parts. */
    override fun onLocaleChange() {
        super.onLocaleChange()
        listOfNotNull(homePageFragment, chatSupportLines, chatClients, chatContacts, ticketsPageFragment, remotePageFragment, settingsPageFragment)
            .forEach { it.onLocaleChange() }
        notificationFragment.onLocaleChange()
        tray.onLocaleChange()
    }

    /** The tray takes the main window's menu once the window shows, as it takes the sign-in window's. */
    override fun onAfterShow() {
        super.onAfterShow()
        setWindowMinSize()
        launch { tray.createTrayMenu() }
    }

    /**
     * The window keeps the main view's minimum; on its first show it takes back its saved size, place and state (a size
     * of 0 or a place off every screen is none saved). A window manager may drop a size given before the show.
     */
    override fun setWindowMinSize(needCorrectPosition: Boolean) {
        rootView?.let {
            window.minWidth = it.minWidth(-1.0)
            window.minHeight = it.minHeight(-1.0)
        }
        if (!needCorrectPosition) return
        preferenceInteractor.userApplicationPreferences.let { p ->
            if (p.width > 0 && p.height > 0) { window.width = p.width; window.height = p.height }
            // The saved place is the view's (WindowPositionWriterCollector): the window goes its frame's offset above and left of it.
            if (Screen.getScreensForRectangle(p.posX, p.posY, 1.0, 1.0).isNotEmpty()) Platform.runLater {
                window.x = p.posX - window.scene.x
                window.y = p.posY - window.scene.y
            }
            window.isMaximized = p.isMaximized
        }
    }

    private fun chatPage(list: BaseContactListPageFragment<*>): ChatPageFragment =
        chatPageFragmentFactory.create(list, chatNavigator, ticketNavigator, agentWindowStateService, navigator.dividerPosition)

    /** The shown page goes through its hide steps, the new one through its show steps; a chat page gets its controller first. */
    private fun showPage(page: IPage) {
        if (currentPage == page) return
        currentPage?.onBeforeHide()
        currentPage?.onAfterHide()
        currentPage = page
        if (page is ChatPageFragment && page.controller == null) page.controller = chatPageControllerFactory.create(page)
        page.onBeforeShow()
        controller.setActiveItem(page)
        controller.changePage(page)
        page.onAfterShow()
    }

    private fun openPage(page: IPage?) {
        page?.let { launch { showMainMenuFlow.emit(Triple(it, false, true)) } }
    }

    fun onMenuSelectHome() = openPage(homePageFragment)
    fun onMenuSelectSupportLines() = openPage(chatSupportLines)
    fun onMenuSelectClients() = openPage(chatClients)
    fun onMenuSelectContacts() = openPage(chatContacts)
    fun onMenuSelectTickets() = openPage(ticketsPageFragment)
    fun onMenuSelectRemoteAccess() {
        launch { emitRemoteAccessMenu() }
    }
    fun onMenuSelectSettings() = openPage(settingsPageFragment)
    fun onMenuSelectVideoMeeting() {
        linkInteractor.openLink(linkInteractor.getVcsCreateMeetingLink())
    }

    /** The shown menu buttons in their order: home, lines, clients, tickets, contacts, remote access. */
    private var hotKeyPages: List<() -> Unit> = emptyList()

    /** Ctrl+1..6 open the shown menu buttons in their order, as their tooltips name them. */
    fun goToPageWithHotKey(keyCode: KeyCode) {
        hotKeyPages.getOrNull(keyCode.code - KeyCode.DIGIT1.code)?.invoke()
    }

    fun onMenuDragEvent(action: () -> Unit) {
        delayedOpenJob?.cancel()
        delayedOpenJob = launch { delayedOpenPage(this, action) }
    }

    fun onCancelDelayedPageOpen() {
        delayedOpenJob?.cancel()
    }

    fun selectPreviousContact() {
        (currentPage as? ChatPageFragment)?.selectNextContactOnList(true)
    }

    fun selectNextContact() {
        (currentPage as? ChatPageFragment)?.selectNextContactOnList(false)
    }

    fun canChangeStatusByHotkey() = xmppInteractor.isConnected()
    fun changeStatus(status: XmppStatus) {
        launch { profileInteractor.changeStatus(status) }
    }
    fun setOnlineStatus() = changeStatus(XmppStatus.ONLINE)
    fun setAwayStatus() = changeStatus(XmppStatus.AWAY)
    fun setBusyOrDndStatus() = changeStatus(XmppStatus.BUSY)
    fun setDndStatus() = changeStatus(XmppStatus.DND)

    fun showApp() = window.showStage()
    fun hideToTray() = window.hideStage()
    fun minimizeOnTaskBar() {
        window.isIconified = true
    }
    fun closeApp() = navigator.exitApp()
    fun logout() {
        launch { requestNavigationAndLogout() }
    }
    fun doOnLogout() = navigator.logout(null)

    /** Both switches the tray's toggle reads: the pop-ups of new chat messages and their sound. */
    fun enableNotification() = preferenceInteractor.run { saveNotifyNewChatMessageState(true); saveNotifyNewMessageState(true) }
    fun disableNotification() = preferenceInteractor.run { saveNotifyNewChatMessageState(false); saveNotifyNewMessageState(false) }

    fun getStartMinimizedPreference(): Boolean = preferenceInteractor.runMinimized
    fun prepareCloseApp() = tray.destroyNotificationIcon()

    /** A by-code request brings the viewer's card, which the session keeps as the sign-in form keeps it; the others (a chat's) take the contact's card. */
    override suspend fun initRemoteModule(recipientID: String, supportLineID: String, rdaType: RdaType, recipientInfo: AgentRDAEntity?) {
        (recipientInfo ?: runCatching { supportLinesInteractor.getAgent(recipientID) }.getOrNull()?.let {
            AgentRDAEntity(it.name, it.surname, it.lastName, it.post, it.departmentName, it.counterpartEntity.shortName, it.avatarSmall)
        })?.let {
            rdaInteractor.setInfoRecipient(recipientID + supportLineID, InfoAboutUser(recipientID, it.name, it.surname, it.lastName, it.post,
                it.departmentName, it.counterpartName, it.avatarUrl, IApplicationContext.OS.UNKNOWN, supportLineID, null, null))
        }
        withContext(coroutineContext) { openRemoteModule(recipientID + supportLineID, rdaInteractor.getAgentForRda()) }
    }
    override suspend fun openViewer(recipientId: String, supportLineId: String, connectionOffer: ConnectionOffer) =
        rdaInteractor.openRdaViewer(recipientId, supportLineId, connectionOffer)
    override suspend fun saveRdaPanelPosition(x: Double, y: Double) = preferenceInteractor.saveRemotePanelPosition(x, y)
    override suspend fun saveUserRdaPassword(dialogId: String, password: String) = rdaInteractor.saveUserRdaPassword(dialogId, password)
    override suspend fun autoRdaAcceptDialog(dialogId: String) = acceptIncomingRda(dialogId)
    /** A by-code request is accepted through the NoIP registration (as the sign-in form does), any other through the auth session's servers. */
    override suspend fun acceptIncomingRda(dialogId: String) =
        if (rdaInteractor.getCurrentRdaType(dialogId) == RdaType.BY_CODE) remotePageFragment.anonymousInteractor.acceptIncomingRda(dialogId)
        else rdaInteractor.acceptIncomingRda(dialogId)
    override suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>) =
        rdaInteractor.updateConnectionAttemptsInCache(newItems)
    /** A colleague's session opens the contact chat, a client's (SPEC) the client chat, a support line's (USER) the line chat. */
    override suspend fun openChat(rdaType: RdaType, recipientId: String, supportLineId: String): Unit = withContext(coroutineContext) {
        when (rdaType) {
            RdaType.COLLEAGUE -> chatNavigator.showContactChat(null, recipientId)
            RdaType.SPEC -> chatNavigator.showClientChat(null, "$recipientId-$supportLineId")
            RdaType.USER -> chatNavigator.showSupportLineChat(null, supportLineId)
            else -> {}
        }
    }

    /** What the call dialog and the talking panel show, read from the call in progress. */
    private fun callDialogInfo() = with(callInteractor) {
        val conference = getCurrentCallType() == CallType.CONFERENCE
        val abonent = if (conference) initiatorEntity else recipientEntity
        CallDialogInfo(
            getCallDirection(), getCurrentCallType(),
            CallDialogAvatarInfo(abonent.id, abonent.avatarSmall.ifEmpty { null }, abonent.fullName),
            if (conference) CallDialogAvatarInfo(recipientId, null, recipientName) else null,
            getRecipientInfo(), recipientName, callingSupportLineId, recipientId
        )
    }

    override suspend fun showCallDialog(dialogId: String) = withContext(coroutineContext) {
        callDialog?.onDestroy()
        callDialog = navigator.getVoiceCallFragment(getCurrentScreenIndex(window), callDialogInfo(), callInteractor, callSoundPlayer)
            .apply { onBeforeShow(); onAfterShow() }
    }
    override suspend fun closeCallDialog(dialogId: String) = withContext(coroutineContext) {
        callDialog?.onDestroy()
        callDialog = null
    }

    override suspend fun startActiveTalk() = withContext(coroutineContext) {
        stopActiveTalk()
        talkPanel = talkPanelFragmentFactory.create(chatNavigator).also { controller.showTopTalkPanel(it) }
        talkingPanel = navigator.getTalkingPanelFragment(
            getCurrentScreenIndex(window), preferenceInteractor.getInitialTalkingPanelPosition(),
            { preferenceInteractor.saveTalkingPanelPosition(it.first, it.second) }, callInteractor, callDialogInfo()
        )
    }
    override suspend fun stopActiveTalk() = withContext(coroutineContext) {
        talkPanel?.let { controller.hideTopTalkPanel(); it.onDestroy() }
        talkingPanel?.onDestroy()
        talkPanel = null
        talkingPanel = null
    }
    override suspend fun showJoinTalk(recipientID: String) =
        withContext(coroutineContext) { controller.showJoinTalkPanel(joinPanelFragmentFactory.create(recipientID)) }
    override suspend fun hideJoinTalk() = withContext(coroutineContext) { controller.hideJoinTalkPanel() }
    override suspend fun onNeedChangeToTalkStatus(call: Boolean) = callInteractor.setTalkStatus(call)
    override suspend fun onNeedRestorePreviousStatus() = callInteractor.restorePreviousStatus()

    /** The sidebar's unread markers and the tray's count, read from the chats' and tickets' unread counts. */
    private fun refreshUnread() = launch {
        val (lines, clients, contacts, tickets) = withContext(bgSingleDispatcher) {
            listOf(
                supportLineChatInteractor.getTotalUnread() ?: 0, clientUserChatInteractor.getTotalUnread() ?: 0,
                (colleagueChatInteractor.getTotalUnread() ?: 0) + (conferenceChatInteractor.getTotalUnread() ?: 0) +
                    businessContactChatInteractor.getTotalUnread(),
                ticketsInteractor.getTicketsUnreadCount()
            )
        }
        controller.setSupportLinesUnread(lines > 0)
        controller.setClientsUnread(clients > 0)
        controller.setContactsUnread(contacts > 0)
        controller.setTicketsUnread(tickets > 0)
        controller.setHomeUnreadMarker(homePageFragment.getHomeUnreadCount() > 0)
        tray.setUnread(notificationInteractor.getTotalUnreadMessages(), notificationInteractor.getTotalUnreadChats(), notificationInteractor.getTotalUnreadTickets())
    }

    override suspend fun onP2PMessageNotify(messageEntity: MessageEntity) { refreshUnread() }
    override suspend fun onConferenceMessageNotify(messageEntity: MessageEntity, conferenceID: String) { refreshUnread() }
    override suspend fun onClientMessageNotify(messageEntity: MessageEntity, userId: String, supportLineId: String) { refreshUnread() }
    override suspend fun onSupportLineMessageNotify(messageEntity: MessageEntity, supportLineId: String) { refreshUnread() }
    override suspend fun onTicketEventNotify(ticketID: String, currentUserId: String, lastReadTime: Long) { refreshUnread() }
    override suspend fun onTicketEventNotify(messageEntity: TicketMessageEntity) { refreshUnread() }
    override suspend fun updateTicketPanelEvent() { refreshUnread() }
    override suspend fun onReadP2PMessage(readMessages: List<String>, authorID: String, receiverID: String) { refreshUnread() }
    override suspend fun onReadConferenceMessage(readMessages: List<String>, conferenceId: String, receiverID: String) { refreshUnread() }
    override suspend fun onReadSupportLineMessage(readMessages: List<String>, userId: String, supportLineId: String, receiverID: String) {
        refreshUnread()
    }
    /** The sync of each connection brings the unread counts of what came while offline. */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        if (connectionState == ConnectionState.CONNECTED) refreshUnread()
    }

    override fun onChangeTheme(event: ChangeThemeEvent) = controller.changeTheme(event.theme)

    override fun onDestroy() {
        super.onDestroy()
        rdaInteractor.unregisterRdaEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        xmppInteractor.removeXmppNotificationListener(this)
        applicationEventService.removeEventListener(this)
        xmppController.xmppErrorProperty.removeListener(xmppErrorListener)
        typingService.onDestroy()
        updateInteractor.stopCheckBackgroundUpdate()
        tray.onDestroy()
        notificationFragment.onDestroy()
        statisticInteractor.onDestroy()
        // The pages go with the window: each leaves the event sources it joined (a chat page its list and open chat). The
        // session's end may close the data database meanwhile on the messaging thread: a page failing there still lets
        // the others go and the next window come.
        listOfNotNull(homePageFragment, chatSupportLines, chatClients, chatContacts, ticketsPageFragment, remotePageFragment, settingsPageFragment)
            .forEach { page -> runCatching { page.onDestroy() }.onFailure { logService.error(nameFragment, "Page teardown: $it") } }
        bgSingleDispatcher.close()
        coroutineContext[Job]?.cancel()
    }
}
