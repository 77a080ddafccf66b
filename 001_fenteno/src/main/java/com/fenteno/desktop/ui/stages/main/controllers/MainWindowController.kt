/*
 * Builds the desktop client's main window in JavaFX and routes user input from it to the owning
 * MainWindowFragment. The window has a fixed 56-pixel left menu, a scene area to its right that
 * shows one page at a time, and two optional call bars above the scene. It also carries overlays
 * for a done notification, snack hints and comment dialogs. The constructor creates every node,
 * then injects services, wires listeners and hot keys, sets the localized label, and finally
 * assembles the node tree and assigns it to root, in that order. Menu clicks, drags and key
 * presses are forwarded to the fragment, while the public show, hide and set methods are how
 * pages, unread markers, tooltips, call bars and the theme are changed. The menu background lives
 * in an observable property whose listener repaints the menu, so refreshIcons can animate it, and
 * onDestroy removes that listener and the key filter again.
 */
package com.fenteno.desktop.ui.stages.main.controllers

import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.avatar.MainMenuUserAvatar
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.hint.control.FontSizeHint
import com.fenteno.desktop.base.ui.controls.hint.control.HintAnimationControlWithoutImage
import com.fenteno.desktop.base.ui.utils.fadeInAndOut
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.home.fragments.HomePageFragment
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment
import com.fenteno.desktop.page.page.fragment.ChatPageFragment
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.settings.fragment.SettingsPageFragment
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.style.objects.Theme
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.custom.controls.buttons.DragDropMainMenuButton
import com.fenteno.desktop.ui.custom.controls.buttons.MainMenuButton
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.interfaces.IParentFragment
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment
import com.sun.jna.Platform
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Paint
import javafx.util.Duration
import org.joda.time.DateTime
import javax.inject.Inject

/**
 * Every node field is a val created once in init and kept for the controller's lifetime; only page
 * content, call bar children, the snack pane and dialogs are swapped in and out.
 */
class MainWindowController(fragment: MainWindowFragment) : BaseController<MainWindowFragment>(fragment) {

    companion object {
        /**
         * Used as the log tag for every hot-key message below.
         */
        private const val TAG = "MainWindowController"
    }

    /**
     * Both lateinit services are set by AppComponent.mainWindowComponent?.inject in init; reading
     * either before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var logService: ILogService

    @Inject
    lateinit var localeService: ILocale

    /**
     * Target animated by refreshIcons. It starts at the current theme background so the background
     * built in init already matches the theme.
     */
    private val mainMenuBackgroundFillProperty = SimpleObjectProperty<Paint>(Themes.currentThemeMainBackground)
    /**
     * Rebuilds the menu background on every value change, including each intermediate frame of the
     * refreshIcons timeline. It reads menuContainer, which is assigned later in init; that works
     * because the listener is only registered in bindListeners, after all fields exist. It is
     * nullable so onDestroy can drop it.
     */
    private var mainMenuBackgroundFillListener: ChangeListener<Paint>? = ChangeListener { _, _, newValue ->
        menuContainer.background = Background(
                BackgroundFill(
                        newValue,
                        CornerRadii.EMPTY,
                        Insets(0.0, 0.0, 0.0, 0.0)
                )
        )
    }

    /**
     * Receives the top talk panel's children; its 48 px prefHeight becomes the scene's top offset
     * while it is shown.
     */
    private val callContainer: AnchorPane
    /**
     * Receives the join panel's children and is 46 px tall. It occupies the same spot as
     * callContainer, and showTopTalkPanel hides this bar before showing its own.
     */
    private val joinCallContainer: AnchorPane
    private val mainWindow: StackPane
    private val rootContainer: AnchorPane
    private val mainNotifyDoneLabel: Label
    private val mainNotifyContainer: StackPane
    private val sceneContainer: AnchorPane
    private val menuContainer: AnchorPane
    private val mainMenu: VBox
    private val buttonProfile: MainMenuUserAvatar
    private val buttonHome: MainMenuButton
    private val buttonLines: DragDropMainMenuButton
    private val buttonClients: DragDropMainMenuButton
    private val buttonContacts: DragDropMainMenuButton
    private val buttonRemotes: IconButton
    private val buttonTickets: MainMenuButton
    private val buttonVideoMeeting: IconButton
    private val buttonSettings: MainMenuButton
    private val hintPaneCopy: HintAnimationControlWithoutImage

    /**
     * Debounce window in milliseconds for Alt+Up and Alt+Down.
     */
    private val altArrowEventDebounce: Int = 50
    /**
     * Time of the last accepted Alt+arrow press. It starts at 0, so the first press is always
     * accepted.
     */
    private var lastAltArrowTime: Long = 0

    // Debounces repeated Alt+Up / Alt+Down presses
    private fun allowAltArrowPerform(): Boolean {
        // The comparison is strict. With the last accept at 1000 ms, a press at 1050 gives 50,
        // which is not > 50, so it is rejected; a press at 1051 is accepted.
        return DateTime.now().millis - lastAltArrowTime > altArrowEventDebounce
    }

    /**
     * Added to mainWindow as an event filter, so it sees KEY_PRESSED in the capture phase before
     * focused children. It never consumes the event, so children still receive it. Branches are
     * tested top to bottom and only the first match runs.
     */
    private var hotKeyEventFilter: EventHandler<KeyEvent>? = EventHandler { keyEvent ->
        val isMac = Platform.isMac()
        // On macOS the Command (meta) key replaces Ctrl for these shortcuts, while the Alt
        // shortcuts are the same everywhere. The log texts say CTRL on every platform.
        val cmdOrCtrlDown = if (isMac) keyEvent.isMetaDown else keyEvent.isControlDown
        when {
            keyEvent.code == KeyCode.Q && cmdOrCtrlDown -> {
                logService.info(TAG, "CTRL+Q is pressed")
                fragment.closeApp()
            }

            keyEvent.code == KeyCode.W && cmdOrCtrlDown -> {
                logService.info(TAG, "CTRL+W is pressed")
                fragment.hideToTray()
            }

            keyEvent.code == KeyCode.M && cmdOrCtrlDown -> {
                logService.info(TAG, "CTRL+M is pressed")
                fragment.minimizeOnTaskBar()
            }

            // Ctrl/Cmd with digits 1 to 6 passes the KeyCode on, and goToPageWithHotKey decides
            // which page it opens. Because these branches come before the Alt+digit ones, holding
            // Ctrl and Alt together with a digit runs only the page switch.
            keyEvent.code == KeyCode.DIGIT1 && cmdOrCtrlDown -> {
                logService.info(TAG, "CTRL+1 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT1)
            }

            keyEvent.code == KeyCode.DIGIT2 && cmdOrCtrlDown -> {
                logService.info(TAG, "CTRL+2 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT2)
            }

            keyEvent.code == KeyCode.DIGIT3 && cmdOrCtrlDown -> {
                logService.info(TAG, "CTRL+3 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT3)
            }

            keyEvent.code == KeyCode.DIGIT4 && cmdOrCtrlDown -> {
                logService.info(TAG, "CTRL+4 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT4)
            }

            keyEvent.code == KeyCode.DIGIT5 && cmdOrCtrlDown -> {
                logService.info(TAG, "CTRL+5 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT5)
            }

            keyEvent.code == KeyCode.DIGIT6 && cmdOrCtrlDown -> {
                logService.info(TAG, "CTRL+6 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT6)
            }

            // A rejected press does not update lastAltArrowTime, so with auto-repeat every 30 ms,
            // presses at 0 and 60 are accepted and the one at 30 is dropped. Holding the keys
            // keeps stepping through contacts rather than locking them out.
            keyEvent.code == KeyCode.UP && keyEvent.isAltDown -> {
                logService.info(TAG, "ALT+UP is pressed")
                if (allowAltArrowPerform()) {
                    // The timestamp is stored before the selection call, marking the moment the
                    // press was accepted.
                    lastAltArrowTime = DateTime.now().millis
                    fragment.selectPreviousContact()
                } else {
                    logService.info(TAG, "ALT+UP rejected")
                }
            }

            keyEvent.code == KeyCode.DOWN && keyEvent.isAltDown -> {
                logService.info(TAG, "ALT+DOWN is pressed")
                if (allowAltArrowPerform()) {
                    lastAltArrowTime = DateTime.now().millis
                    fragment.selectNextContact()
                } else {
                    logService.info(TAG, "ALT+DOWN rejected")
                }
            }

            // The status hot keys act only when canChangeStatusByHotkey allows it; otherwise the
            // press is only logged.
            keyEvent.code == KeyCode.DIGIT1 && keyEvent.isAltDown -> {
                logService.info(TAG, "ALT+1 is pressed")
                if (fragment.canChangeStatusByHotkey()) {
                    fragment.setOnlineStatus()
                }
            }

            keyEvent.code == KeyCode.DIGIT2 && keyEvent.isAltDown -> {
                logService.info(TAG, "ALT+2 is pressed")
                if (fragment.canChangeStatusByHotkey()) {
                    fragment.setAwayStatus()
                }
            }

            keyEvent.code == KeyCode.DIGIT3 && keyEvent.isAltDown -> {
                logService.info(TAG, "ALT+3 is pressed")
                if (fragment.canChangeStatusByHotkey()) {
                    fragment.setBusyOrDndStatus()
                }
            }

            keyEvent.code == KeyCode.DIGIT4 && keyEvent.isAltDown -> {
                logService.info(TAG, "ALT+4 is pressed")
                if (fragment.canChangeStatusByHotkey()) {
                    fragment.setDndStatus()
                }
            }

            // Cmd+comma opens settings only on macOS; on other platforms Ctrl+comma matches no
            // branch.
            isMac && keyEvent.code == KeyCode.COMMA && cmdOrCtrlDown -> {
                onSettingsClick()
            }
        }
    }

    /**
     * The nodes are built first because bindListeners, createScene and the label text all use
     * them.
     */
    init {
        // A left anchor of 56 equals menuContainer's width, so the bar starts just right of the
        // menu.
        callContainer = AnchorPane().apply {
            id = "callContainer"
            minHeight = 48.0
            prefHeight = 48.0
            AnchorPane.setLeftAnchor(this, 56.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
            // Starts hidden. bindListeners binds managed to visible, so a hidden bar takes no
            // layout space.
            isVisible = false
        }

        joinCallContainer = AnchorPane().apply {
            id = "joinCallContainer"
            minHeight = 46.0
            prefHeight = 46.0
            AnchorPane.setLeftAnchor(this, 56.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
            isVisible = false
        }

        // Outer StackPane, which is assigned to root. It gets main.css plus the default theme
        // sheet; changeTheme later removes only sheets whose URL contains "_theme", so main.css
        // stays.
        mainWindow = StackPane().apply {
            id = "mainWindow"
            accessibleText = "mainWindow"
            stylesheets.addAll(
                    R.get("/styles/main.css"),
                    R.get("/styles/themes/default/default_theme.css")
            )
            minWidth = 740.0
            minHeight = 620.0
            isSnapToPixel = true
        }

        // Holds the menu, the scene area and the call bars. As a StackPane child it is resized to
        // fill mainWindow.
        rootContainer = AnchorPane().apply {
            id = "rootContainer"
            accessibleText = "rootContainer"
        }

        // Text is set after injection in init and again in localeChange, from the same key with
        // "!" appended.
        mainNotifyDoneLabel = Label().apply {
            styleClass.addAll(
                    "size-14",
                    "color-white",
                    "medium"
            )
            StackPane.setMargin(
                    this,
                    Insets(0.0, 0.0, 16.0, 0.0)
            )
            StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        }

        // Fixed 150 x 116 toast centred in mainWindow, with the icon at the top and the label at
        // the bottom. It stays hidden and unmanaged until showMainNotify.
        mainNotifyContainer = StackPane().apply {
            id = "mainNotifyContainer"
            styleClass.add("main-notify-container")
            minWidth = 150.0
            prefWidth = 150.0
            maxWidth = 150.0
            minHeight = 116.0
            prefHeight = 116.0
            maxHeight = 116.0
            this.setVisibleAndManaged(false)

            val icon = Icons.get("main-notify-done")
            val view = ImageView().apply {
                // Icons.get can return null, in which case the image is null and only the label
                // shows.
                image = icon?.regular
                fitWidth = 48.0
                fitHeight = 48.0
                StackPane.setMargin(
                        this,
                        Insets(20.0, 0.0, 0.0, 0.0)
                )
                StackPane.setAlignment(this, Pos.TOP_CENTER)
            }

            children.addAll(view, mainNotifyDoneLabel)
            StackPane.setAlignment(this, Pos.CENTER)
        }

        // Page area to the right of the menu. Its top anchor moves down to a call bar's prefHeight
        // while that bar is shown and back to 0 when it is hidden.
        sceneContainer = AnchorPane().apply {
            id = "sceneContainer"
            accessibleText = "sceneContainer"
            minWidth = 670.0
            minHeight = 600.0
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 56.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
        }

        // Fixed 56 px column pinned to the left, top and bottom. The background built here is
        // replaced by the fill listener whenever the property changes.
        menuContainer = AnchorPane().apply {
            id = "menuContainer"
            accessibleText = "menuContainer"
            background = Background(
                    BackgroundFill(
                            mainMenuBackgroundFillProperty.get(),
                            CornerRadii.EMPTY,
                            Insets(0.0, 0.0, 0.0, 0.0)
                    )
            )
            maxWidth = 56.0
            minWidth = 56.0
            minHeight = 620.0
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)

            // Clicks that no child has already consumed, such as a click on a menu button, move
            // focus to the container itself. This takes focus away from whichever page control had
            // it, and the event is then consumed.
            setOnMouseClicked {
                if (!it.isConsumed) {
                    this.requestFocus()
                    it.consume()
                }
            }
        }

        // The anchors leave room around the menu. The avatar sits at top 10 and the menu starts at
        // 62. At the bottom, settings occupies 10 to 50, video meeting 62 to 102 and remotes 114
        // to 154, and the menu ends at 160 above them.
        mainMenu = VBox().apply {
            id = "mainMenu"
            accessibleText = "mainMenu"
            alignment = Pos.TOP_CENTER
            spacing = 12.0
            AnchorPane.setTopAnchor(this, 62.0)
            AnchorPane.setLeftAnchor(this, 8.0)
            AnchorPane.setRightAnchor(this, 8.0)
            AnchorPane.setBottomAnchor(this, 160.0)
        }

        // The callback forwards any status picked in the avatar's menu to fragment.changeStatus.
        buttonProfile = MainMenuUserAvatar(
                fragment.agentType
        ) { status: XmppStatus ->
            fragment.changeStatus(status)
        }.apply {
            id = "buttonProfile"
            accessibleText = "buttonProfile"
            AnchorPane.setTopAnchor(this, 10.0)
            AnchorPane.setLeftAnchor(this, 8.0)
            AnchorPane.setRightAnchor(this, 8.0)
        }
        buttonHome = MainMenuButton().apply {
            id = "buttonHome"
            accessibleText = "buttonHome"
            prefWidth = 40.0
            prefHeight = 40.0
            icon = Icons.get("menu-main")
            this.setLocalizedTooltip(
                    "main_stage.menu_home"
            )
        }

        // Lines, clients and contacts use the drag-drop variant because bindListeners gives
        // exactly these three drag-on and drag-exit handlers.
        buttonLines = DragDropMainMenuButton().apply {
            id = "buttonLines"
            accessibleText = "buttonLines"
            prefWidth = 40.0
            prefHeight = 40.0
            icon = Icons.get("menu-lines")
            this.setLocalizedTooltip(
                    "main_stage.menu_lines"
            )
        }
        buttonClients = DragDropMainMenuButton().apply {
            id = "buttonClients"
            accessibleText = "buttonClients"
            prefWidth = 40.0
            prefHeight = 40.0
            icon = Icons.get("menu-clients")
            this.setLocalizedTooltip(
                    "main_stage.menu_clients"
            )
        }

        // No tooltip is set here; setButtonContactsTooltips sets it, together with the remotes
        // one, because its hot-key number depends on which buttons are shown.
        buttonContacts = DragDropMainMenuButton().apply {
            id = "buttonContacts"
            accessibleText = "buttonContacts"
            prefWidth = 40.0
            prefHeight = 40.0
            icon = Icons.get("menu-contacts")
        }
        buttonRemotes = IconButton().apply {
            id = "buttonRemotes"
            accessibleText = "buttonRemotes"
            prefWidth = 40.0
            prefHeight = 40.0
            icon = Icons.get("menu-remote")
            AnchorPane.setBottomAnchor(this, 114.0)
            AnchorPane.setLeftAnchor(this, 8.0)
        }
        buttonTickets = MainMenuButton().apply {
            // Its id and accessible text are "buttonRequests", not "buttonTickets", so any lookup
            // by id must use that string.
            id = "buttonRequests"
            accessibleText = "buttonRequests"
            prefWidth = 40.0
            prefHeight = 40.0
            icon = Icons.get("menu-tickets")
            this.setLocalizedTooltip(
                    "main_stage.menu_tickets"
            )
        }

        buttonVideoMeeting = IconButton().apply {
            id = "buttonVideoMeeting"
            accessibleText = "buttonVideoMeeting"
            prefWidth = 40.0
            prefHeight = 40.0
            icon = Icons.get("menu-video-meeting")
            AnchorPane.setBottomAnchor(this, 62.0)
            AnchorPane.setLeftAnchor(this, 8.0)
            this.setLocalizedTooltip(
                    "main_stage.menu_create_video_meeting"
            )
        }

        buttonSettings = MainMenuButton().apply {
            id = "buttonSettings"
            accessibleText = "buttonSettings"
            prefHeight = 40.0
            prefWidth = 40.0
            icon = Icons.get("menu-settings")
            this.setLocalizedTooltip(
                    "main_stage.menu_settings"
            )
            AnchorPane.setBottomAnchor(this, 10.0)
            AnchorPane.setLeftAnchor(this, 8.0)
        }

        // A 400 x 72 hint centred in mainWindow. It is only a child of mainWindow while
        // showSnack's animation runs.
        hintPaneCopy = HintAnimationControlWithoutImage(FontSizeHint.FONT_16).apply {
            styleClass.addAll(
                    "hint-copy-pane-grey-80"
            )
            maxHeight = 72.0
            minHeight = 72.0
            prefHeight = 72.0
            prefWidth = 400.0
            StackPane.setAlignment(this, Pos.CENTER)
        }

        // mainWindowComponent must exist before this controller is built; if it is null, injection
        // is skipped and the localeService read two lines below throws.
        AppComponent.mainWindowComponent?.inject(this)
        bindListeners()
        // Needs localeService, so it must follow injection.
        mainNotifyDoneLabel.text = localeService.tr("main_stage.resend_notify_done") + "!"
        // Runs last because it assigns root after all nodes and listeners are ready.
        createScene()
    }

    /**
     * The menu order is Home, Lines, Clients, Tickets, Contacts, and hiding buttons shifts the
     * later ones up.
     */
    private fun createScene() {
        mainMenu.children.addAll(
                buttonHome,
                buttonLines,
                buttonClients,
                buttonTickets,
                buttonContacts
        )

        menuContainer.children.addAll(buttonProfile, mainMenu, buttonSettings)
        // The list is [profile, mainMenu, settings], so the index is 2. Both inserts go to index
        // 1, giving [profile, videoMeeting, remotes, mainMenu, settings]. Their positions come
        // from the anchors, so this order only sets paint and traversal order.
        val indexOfMenu = menuContainer.children.indexOf(buttonSettings)
        menuContainer.children.add(indexOfMenu - 1, buttonRemotes)
        menuContainer.children.add(indexOfMenu - 1, buttonVideoMeeting)

        // Sets the initial VCS button visibility from the fragment; showVcsButton and
        // hideVcsButton change it later.
        if (fragment.isAccessToVCSEnabled) {
            buttonVideoMeeting.setVisibleAndManaged(true)
        } else {
            buttonVideoMeeting.setVisibleAndManaged(false)
        }

        // Call bars are added after sceneContainer, so they are painted above it.
        rootContainer.children.addAll(menuContainer, sceneContainer, joinCallContainer, callContainer)
        // The notify toast is added after rootContainer, so it is drawn over everything in it.
        mainWindow.children.addAll(rootContainer, mainNotifyContainer)
        root = mainWindow
    }

    /**
     * A call made while a snack is still animating is ignored, text included. When the animation
     * finishes, the pane removes itself from mainWindow.
     */
    fun showSnack(text: String) {
        if (!hintPaneCopy.isRunning) {
            hintPaneCopy.finishAnimation = {
                mainWindow.children.removeAll(hintPaneCopy)
            }
            hintPaneCopy.setText(text)
            // JavaFX rejects adding a node that is already a child, so the pane is added only when
            // it is missing.
            if (!mainWindow.children.contains(hintPaneCopy)) {

                mainWindow.children.addAll(hintPaneCopy)
            }
            // reset comes before start, so each snack begins from the initial animation state;
            // start receives the 400 px prefWidth.
            hintPaneCopy.reset()
            hintPaneCopy.start(hintPaneCopy.prefWidth)
        }
    }

    /**
     * Does nothing, not even the onBeforeShow and onAfterShow hooks, when the panel has no
     * rootView. It hides the join bar first so only one bar pushes the scene down.
     */
    fun showTopTalkPanel(talkPanel: TalkPanelFragment) {
        talkPanel.rootView?.let { panel ->
            hideJoinTalkPanel()

            talkPanel.onBeforeShow()

            // The panel's child nodes, not its root, are placed into callContainer, replacing any
            // previous content.
            callContainer.children.setAll(panel.childrenUnmodifiable)
            callContainer.isVisible = true
            // Pushes the scene down by the bar's 48 px prefHeight.
            AnchorPane.setTopAnchor(sceneContainer, callContainer.prefHeight)

            talkPanel.onAfterShow()
        }
    }

    /**
     * The scene floor is 46 less than the window's; for example, 700 gives a scene minimum of 654.
     */
    fun setMinHeight(height: Double) {
        mainWindow.minHeight = height
        menuContainer.minHeight = height
        sceneContainer.minHeight = height - 46.0
    }

    /**
     * Runs unconditionally and always resets the scene offset to 0.
     */
    fun hideTopTalkPanel() {
        callContainer.children.removeAll(callContainer.children)
        callContainer.isVisible = false
        AnchorPane.setTopAnchor(sceneContainer, 0.0)
    }

    /**
     * Does not touch callContainer; the scene offset becomes 46 while the join bar shows.
     */
    fun showJoinTalkPanel(joinPanel: JoinPanelFragment) {
        joinPanel.rootView?.let { panel ->

            joinCallContainer.children.setAll(panel.childrenUnmodifiable)
            joinCallContainer.isVisible = true
            AnchorPane.setTopAnchor(sceneContainer, joinCallContainer.prefHeight)
        }
    }

    fun hideJoinTalkPanel() {
        // The visibility guard keeps the scene offset unchanged when the join bar is already
        // hidden, so calling this while the top bar is showing does not pull the scene up under
        // that bar.
        if (joinCallContainer.isVisible) {
            joinCallContainer.children.removeAll(joinCallContainer.children)
            joinCallContainer.isVisible = false
            AnchorPane.setTopAnchor(sceneContainer, 0.0)
        }
    }

    /**
     * The dialog is added as the last child of rootContainer, so it is painted above the scene and
     * the call bars. closeCommentDialog removes the same rootView.
     */
    fun showCommentDialog(dialog: IFragment) {
        rootContainer.children.add(dialog.rootView)
    }

    fun closeCommentDialog(dialog: IFragment?) {
        rootContainer.children.remove(dialog?.rootView)
    }

    fun showCurrentUser(currentUser: CurrentUserEntity) {
        // Shows the agent's small avatar.
        buttonProfile.avatar = currentUser.agentEntity.avatarSmall
    }

    fun showCurrentUserStatus(status: XmppStatus) {
        buttonProfile.setStatus(status)
    }

    /**
     * This public method is the one that refreshes the locale here, updating the avatar and the
     * done label; the onLocaleChange override below is empty.
     */
    fun localeChange() {
        buttonProfile.localeChange()
        mainNotifyDoneLabel.text = localeService.tr("main_stage.resend_notify_done") + "!"
    }

    /**
     * Each hidden clients or tickets button moves contacts and remotes up one hot-key slot. With
     * neither shown, contacts gets key 3 and remotes 4; with one shown, 4 and 5; with both, 5 and
     * 6. The three branches cover every case.
     */
    fun setButtonContactsTooltips(clientsDisplayed: Boolean, ticketsDisplayed: Boolean) {
        when {
            !clientsDisplayed && !ticketsDisplayed -> {
                buttonContacts.setLocalizedTooltip(
                        "main_stage.menu_contacts_hotkey_3"
                )

                buttonRemotes.setLocalizedTooltip(
                        "main_stage.menu_remote_access_4"
                )
            }

            clientsDisplayed != ticketsDisplayed -> {
                buttonContacts.setLocalizedTooltip(
                        "main_stage.menu_contacts_hotkey_4"
                )

                buttonRemotes.setLocalizedTooltip(
                        "main_stage.menu_remote_access_5"
                )
            }

            clientsDisplayed && ticketsDisplayed -> {
                buttonContacts.setLocalizedTooltip(
                        "main_stage.menu_contacts_hotkey_5"
                )

                buttonRemotes.setLocalizedTooltip(
                        "main_stage.menu_remote_access_6"
                )
            }
        }
    }

    override fun bindListeners() {
        // Binding managed to visible means hidden call bars free their space; show and hide only
        // toggle isVisible.
        callContainer.managedProperty().bind(callContainer.visibleProperty())
        joinCallContainer.managedProperty().bind(joinCallContainer.visibleProperty())
        buttonHome.setOnMouseLeftClicked { onHomeMenuClick() }
        buttonLines.setOnMouseLeftClicked { onLinesMenuClick() }
        buttonClients.setOnMouseLeftClicked { onClientsMenuClick() }
        buttonContacts.setOnMouseLeftClicked { onContactsMenuClick() }
        buttonTickets.setOnMouseLeftClicked { onTicketsMenuClick() }
        buttonRemotes.setOnMouseLeftClicked { onRemotesMenuClick() }
        buttonSettings.setOnMouseLeftClicked { onSettingsClick() }
        buttonVideoMeeting.setOnMouseLeftClicked { onVideoMeetingClick() }

        // Dragging over lines, clients or contacts opens that page, with each action wrapped in
        // fragment.onMenuDragEvent.
        buttonLines.setOnDragOnElement {
            fragment.onMenuDragEvent {
                onLinesMenuClick()
            }
        }

        buttonClients.setOnDragOnElement {
            fragment.onMenuDragEvent {
                onClientsMenuClick()
            }
        }

        buttonContacts.setOnDragOnElement {
            fragment.onMenuDragEvent {
                onContactsMenuClick()
            }
        }

        // Leaving a drag button calls onCancelDelayedPageOpen, again through onMenuDragEvent.
        buttonLines.setOnDragExitElement {
            fragment.onMenuDragEvent {
                fragment.onCancelDelayedPageOpen()
            }
        }

        buttonClients.setOnDragExitElement {
            fragment.onMenuDragEvent {
                fragment.onCancelDelayedPageOpen()
            }
        }

        buttonContacts.setOnDragExitElement {
            fragment.onMenuDragEvent {
                fragment.onCancelDelayedPageOpen()
            }
        }
        // Registered only after menuContainer exists, because the listener reads it.
        mainMenuBackgroundFillProperty.addListener(mainMenuBackgroundFillListener)
        bindHotKeys()
    }

    private fun bindHotKeys() {
        // After onDestroy nulls the filter, this does nothing.
        hotKeyEventFilter?.let {
            mainWindow.addEventFilter(KeyEvent.KEY_PRESSED, it)
        }
    }

    /**
     * Empty on purpose; locale updates go through localeChange.
     */
    override fun onLocaleChange() {}

    fun setClientsUnread(unread: Boolean) {
        buttonClients.hasUnread = unread
    }

    fun setSupportLinesUnread(unread: Boolean) {
        buttonLines.hasUnread = unread
    }

    fun setContactsUnread(unread: Boolean) {
        buttonContacts.hasUnread = unread
    }

    fun setTicketsUnread(unread: Boolean) {
        buttonTickets.hasUnread = unread
    }

    fun setHomeUnreadMarker(unread: Boolean) {
        buttonHome.hasUnread = unread
    }

    fun setSettingsUpdateMarker(updateReady: Boolean) {
        // The settings button reuses the unread marker to flag that an update is ready.
        buttonSettings.hasUnread = updateReady
    }

    private fun onHomeMenuClick() {
        fragment.onMenuSelectHome()
    }

    private fun onLinesMenuClick() {
        fragment.onMenuSelectSupportLines()
    }

    private fun onClientsMenuClick() {
        fragment.onMenuSelectClients()
    }

    private fun onContactsMenuClick() {
        fragment.onMenuSelectContacts()
    }

    private fun onTicketsMenuClick() {
        fragment.onMenuSelectTickets()
    }

    private fun onRemotesMenuClick() {
        fragment.onMenuSelectRemoteAccess()
    }

    private fun onSettingsClick() {
        fragment.onMenuSelectSettings()
    }

    private fun onVideoMeetingClick() {
        fragment.onMenuSelectVideoMeeting()
    }

    /**
     * Replaces whatever page was shown and anchors the new one to all four edges, so it fills the
     * scene area.
     */
    fun changePage(page: IParentFragment) {
        sceneContainer.children.setAll(page.rootView)
        AnchorPane.setLeftAnchor(page.rootView, 0.0)
        AnchorPane.setTopAnchor(page.rootView, 0.0)
        AnchorPane.setBottomAnchor(page.rootView, 0.0)
        AnchorPane.setRightAnchor(page.rootView, 0.0)
    }

    /**
     * Clears every state first, so at most one item ends up active. buttonVideoMeeting is not in
     * the list and is never deactivated here.
     */
    fun setActiveItem(activePage: IPage) {
        buttonProfile.isActive = false
        listOf(
                buttonHome, buttonLines, buttonClients, buttonContacts,
                buttonTickets, buttonSettings, buttonRemotes
        ).forEach { it.deActivateState(State.ACTIVE) }

        // The profile page uses the avatar's isActive flag instead of a State and also takes
        // focus.
        if (activePage is ProfilePageFragment) {
            buttonProfile.isActive = true
            buttonProfile.requestFocus()
        } else {
            // A chat page activates the button that matches its list type. Any page or list type
            // not listed leaves no button active.
            when (activePage) {
                is HomePageFragment -> buttonHome
                is ChatPageFragment -> when (activePage.list) {
                    is SupportLinesListPageFragment -> buttonLines
                    is ClientsListPageFragment -> buttonClients
                    is ContactsListPageFragment -> buttonContacts
                    else -> null
                }

                is TicketsPageFragment -> buttonTickets
                is RemotePageFragment -> buttonRemotes
                is SettingsPageFragment -> buttonSettings
                else -> null
            }?.activateState(State.ACTIVE)
        }
    }

    /**
     * These pairs hide or show a button through setVisibleAndManaged. Contacts and remotes hot-key
     * tooltips are updated separately through setButtonContactsTooltips.
     */
    fun hideClientButton() {
        buttonClients.setVisibleAndManaged(false)
    }

    fun showClientButton() {
        buttonClients.setVisibleAndManaged(true)
    }

    fun hideTicketsButton() {
        buttonTickets.setVisibleAndManaged(false)
    }

    fun showTicketsButton() {
        buttonTickets.setVisibleAndManaged(true)
    }

    fun hideVcsButton() {
        buttonVideoMeeting.setVisibleAndManaged(false)
    }

    fun showVcsButton() {
        buttonVideoMeeting.setVisibleAndManaged(true)
    }

    fun hideRemoteButton() {
        buttonRemotes.setVisibleAndManaged(false)
    }

    fun showRemoteButton() {
        buttonRemotes.setVisibleAndManaged(true)
    }

    /**
     * Shows the toast, and the callback passed to fadeInAndOut hides and unmanages it again.
     */
    fun showMainNotify() {
        mainNotifyContainer.setVisibleAndManaged(true)
        fadeInAndOut(mainNotifyContainer) {
            mainNotifyContainer.setVisibleAndManaged(false)
        }
    }

    /**
     * Removes every stylesheet whose URL contains "_theme", which includes the default sheet from
     * init, before adding the new theme's sheet. refreshIcons then animates the menu background
     * and reloads the icons.
     */
    fun changeTheme(theme: Theme) {
        mainWindow.stylesheets.removeIf { it.contains("_theme") }
        mainWindow.stylesheets.add(R.get(theme.themeCss))
        refreshIcons()
    }

    private fun refreshIcons() {
        // If both the current fill and the theme's background differ from
        // COLOR_PRIMARY_BACKGROUND, the fade takes 150 ms linear; if either equals it, the fade
        // takes 90 ms ease-out.
        val (timeMillis, interpolator) = when {
            mainMenuBackgroundFillProperty.get() != Colors.COLOR_PRIMARY_BACKGROUND
                    && Themes.currentThemeMainBackground != Colors.COLOR_PRIMARY_BACKGROUND -> {
                150.0 to Interpolator.LINEAR
            }

            else -> {
                90.0 to Interpolator.EASE_OUT
            }
        }

        val duration = Duration.millis(timeMillis)
        // The timeline moves the property to the theme background, and each step fires the fill
        // listener, which repaints the menu.
        val keyValue = KeyValue(
                mainMenuBackgroundFillProperty,
                Themes.currentThemeMainBackground,
                interpolator
        )
        playFX(Timeline(KeyFrame(duration, keyValue)))
        buttonProfile.updateIcon()
        // Every menu icon is fetched again from Icons after the stylesheet change.
        buttonHome.icon = Icons.get("menu-main")
        buttonLines.icon = Icons.get("menu-lines")
        buttonClients.icon = Icons.get("menu-clients")
        buttonTickets.icon = Icons.get("menu-tickets")
        buttonContacts.icon = Icons.get("menu-contacts")
        buttonVideoMeeting.icon = Icons.get("menu-video-meeting")
        buttonSettings.icon = Icons.get("menu-settings")
        buttonRemotes.icon = Icons.get("menu-remote")
    }

    override fun onDestroy() {
        // Removes the key filter and nulls it, so a later bindHotKeys call adds nothing. The
        // buttons are destroyed and the fill listener is removed before super.onDestroy runs last.
        hotKeyEventFilter?.let { mainWindow.removeEventFilter(KeyEvent.KEY_PRESSED, it) }
        hotKeyEventFilter = null
        buttonVideoMeeting.onDestroy()
        buttonClients.onDestroy()
        buttonContacts.onDestroy()
        buttonLines.onDestroy()
        buttonProfile.onDestroy()
        buttonHome.onDestroy()
        buttonSettings.onDestroy()
        buttonTickets.onDestroy()
        buttonRemotes.onDestroy()
        mainMenuBackgroundFillListener?.let { mainMenuBackgroundFillProperty.removeListener(it) }
        mainMenuBackgroundFillListener = null
        super.onDestroy()
    }
}
