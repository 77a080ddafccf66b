/*
 * Builds and drives the main application window: a fixed 56-pixel menu column on the left and, to
 * its right, a scene area where the fragment swaps in one page at a time. Construction order
 * matters: the init block creates the background listener, bindListeners wires clicks, drag
 * hovers, the colour listener and the key filter, and createScene then assembles the node tree and
 * sets root. After that the fragment pushes state in through the public show/hide, changePage and
 * setActiveItem calls, while clicks and hotkeys are passed back to the fragment. The talk and join
 * panels share one top strip and both move the scene area's top anchor. The menu background is an
 * animated property that a listener copies onto the menu column.
 */
package com.fenteno.desktop.ui.stages.main.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.hint.control.FontSizeHint
import com.fenteno.desktop.base.ui.controls.hint.control.HintAnimationControlWithoutImage
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.style.objects.Theme
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.ui.custom.controls.avatars.MainMenuUserAvatar
import com.fenteno.desktop.ui.custom.controls.buttons.DragDropMainMenuButton
import com.fenteno.desktop.ui.custom.controls.buttons.MainMenuButton
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.listpage.fragments.SupportLinesListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment.JoinPanelFragment
import com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment.TalkPanelFragment
import com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.fragment.SettingsPageFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.desktop.utils.fadeInAndOut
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
import javafx.scene.Parent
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

class MainWindowController(fragment: MainWindowFragment) : BaseController<MainWindowFragment>(fragment) {

    /**
     * Holds the menu column's fill. It starts at the current theme's main background, refreshIcons
     * animates it to each new theme's colour, and the listener repaints menuContainer on every
     * change.
     */
    private val mainMenuBackgroundFillProperty = SimpleObjectProperty<Paint>(Themes.getCurrentThemeMainBackground())
    /**
     * Nullable so onDestroy can detach it and drop the reference. The init block assigns it before
     * bindListeners registers it.
     */
    private var mainMenuBackgroundFillListener: ChangeListener<Paint>? = null

    /**
     * Top strip for the active talk panel, 48 pixels high. Its left edge is offset by the 56-pixel
     * menu width. It stays hidden until showTopTalkPanel runs, and because bindListeners ties
     * managed to visible, it takes no layout space while hidden.
     */
    private val callContainer = AnchorPane().apply {
        id = "callContainer"
        minHeight = 48.0
        prefHeight = 48.0
        AnchorPane.setLeftAnchor(this, 56.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        isVisible = false
    }
    /**
     * Top strip for the join panel. It uses the same slot and anchors as callContainer but is 46
     * pixels high, and its managed flag is bound to visible in the same way.
     */
    private val joinCallContainer = AnchorPane().apply {
        id = "joinCallContainer"
        minHeight = 46.0
        prefHeight = 46.0
        AnchorPane.setLeftAnchor(this, 56.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        isVisible = false
    }

    /**
     * Root stack of the window. It layers rootContainer, the notify overlay and, while shown, the
     * snack pane. changeTheme later removes every stylesheet whose path contains "_theme", which
     * is why the default theme sheet's name carries that substring while main.css is kept.
     */
    private val mainWindow = StackPane().apply {
        id = "mainWindow"
        accessibleText = "mainWindow"
        stylesheets.addAll(R.get("/styles/main.css"), R.get("/styles/themes/default/default_theme.css"))
        minWidth = 740.0
        minHeight = 620.0
        isSnapToPixel = true
    }

    /**
     * Anchor pane for the menu column, the scene area, both panel strips and any comment dialogs.
     * Children added later paint above earlier ones.
     */
    private val rootContainer = AnchorPane().apply {
        id = "rootContainer"
        accessibleText = "rootContainer"
    }
    /**
     * Text is the translated string plus "!". localeChange rebuilds it in exactly the same way.
     */
    private val mainNotifyDoneLabel = Label("${tr("main_stage.resend_notify_done")}!").apply {
        this.styleClass.addAll("size-14", "color-white", "medium")
        StackPane.setMargin(this, Insets(0.0, 0.0, 16.0, 0.0))
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
    }
    /**
     * Fixed 150 by 116 overlay with an icon at the top and the label at the bottom. It starts
     * hidden and unmanaged, and only showMainNotify displays it.
     */
    private val mainNotifyContainer = StackPane().apply {
        this.id = "mainNotifyContainer"
        styleClass.add("main-notify-container")
        minWidth = 150.0
        prefWidth = 150.0
        maxWidth = 150.0

        minHeight = 116.0
        prefHeight = 116.0
        maxHeight = 116.0

        setVisibleAndManaged(this, false)

        val view = ImageView().apply {
            image = Icons.get("main-notify-done")?.regular
            fitWidth = 48.0
            fitHeight = 48.0
            StackPane.setMargin(this, Insets(20.0, 0.0, 0.0, 0.0))
            StackPane.setAlignment(this, Pos.TOP_CENTER)
        }

        this.children.addAll(view, mainNotifyDoneLabel)

        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     * Host for the current page. The left anchor of 56 equals the menu width, and the panel
     * methods move the top anchor to 48, 46 or 0.
     */
    private val sceneContainer = AnchorPane().apply {
        id = "sceneContainer"
        accessibleText = "sceneContainer"
        minWidth = 670.0
        minHeight = 600.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 56.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    /**
     * Menu column with a fixed width of 56. Its background takes the property's value once here;
     * later changes arrive through the listener.
     */
    private val menuContainer = AnchorPane().apply {
        id = "menuContainer"
        accessibleText = "menuContainer"
        background = Background(BackgroundFill(mainMenuBackgroundFillProperty.value, CornerRadii.EMPTY, Insets(0.0, 0.0, 0.0, 0.0)))
        maxWidth = 56.0
        minWidth = 56.0
        minHeight = 620.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    /**
     * Page buttons sit between top 62, below the avatar at 10, and bottom 160, above the remote,
     * meeting and settings buttons anchored at 114, 62 and 10 from the bottom.
     */
    private val mainMenu = VBox().apply {
        id = "mainMenu"
        accessibleText = "mainMenu"
        alignment = Pos.TOP_CENTER
        spacing = 12.0
        AnchorPane.setTopAnchor(this, 62.0)
        AnchorPane.setLeftAnchor(this, 8.0)
        AnchorPane.setRightAnchor(this, 8.0)
        AnchorPane.setBottomAnchor(this, 160.0)
    }

    /**
     * Avatar at the top of the column. setActiveItem marks it active when the profile page is
     * shown.
     */
    private val buttonProfile = MainMenuUserAvatar().apply {
        id = "buttonProfile"
        accessibleText = "buttonProfile"
        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setLeftAnchor(this, 8.0)
        AnchorPane.setRightAnchor(this, 8.0)
    }

    private val buttonHome = MainMenuButton().apply {
        id = "buttonHome"
        accessibleText = "buttonHome"
        prefWidth = 40.0
        prefHeight = 40.0
        setIcon(Icons.get("menu-main"))
        setLocalizedTooltip(this, "main_stage.menu_home")
    }

    /**
     * A drag-and-drop button, so hovering a drag over it can open its page (see bindListeners).
     * The same holds for clients and contacts.
     */
    private val buttonLines = DragDropMainMenuButton().apply {
        id = "buttonLines"
        accessibleText = "buttonLines"
        prefWidth = 40.0
        prefHeight = 40.0
        setIcon(Icons.get("menu-lines"))
        setLocalizedTooltip(this, "main_stage.menu_lines")
    }
    private val buttonClients = DragDropMainMenuButton().apply {
        id = "buttonClients"
        accessibleText = "buttonClients"
        prefWidth = 40.0
        prefHeight = 40.0
        setIcon(Icons.get("menu-clients"))
        setLocalizedTooltip(this, "main_stage.menu_clients")
    }
    /**
     * No tooltip is set here; setButtonContactsTooltips assigns it, because its hotkey number
     * depends on which buttons above it are shown.
     */
    private val buttonContacts = DragDropMainMenuButton().apply {
        id = "buttonContacts"
        accessibleText = "buttonContacts"
        prefWidth = 40.0
        prefHeight = 40.0
        setIcon(Icons.get("menu-contacts"))
    }
    /**
     * Anchored absolutely in the column rather than placed in mainMenu, so hiding it does not
     * shift the other buttons. Its tooltip also comes from setButtonContactsTooltips.
     */
    private val buttonRemotes = IconButton().apply {
        id = "buttonRemotes"
        accessibleText = "buttonRemotes"
        prefWidth = 40.0
        prefHeight = 40.0
        setIcon(Icons.get("menu-remote"))
        AnchorPane.setBottomAnchor(this, 114.0)
        AnchorPane.setLeftAnchor(this, 8.0)
    }
    /**
     * The node id and accessible text are "buttonRequests", not the field name, so lookups by id
     * or accessibility must use that string.
     */
    private val buttonTickets = MainMenuButton().apply {
        id = "buttonRequests"
        accessibleText = "buttonRequests"
        prefWidth = 40.0
        prefHeight = 40.0
        setIcon(Icons.get("menu-tickets"))
        setLocalizedTooltip(this, "main_stage.menu_tickets")
    }

    private val buttonVideoMeeting = IconButton().apply {
        id = "buttonVideoMeeting"
        accessibleText = "buttonVideoMeeting"
        prefWidth = 40.0
        prefHeight = 40.0
        setIcon(Icons.get("menu-video-meeting"))
        AnchorPane.setBottomAnchor(this, 62.0)
        AnchorPane.setLeftAnchor(this, 8.0)
        setLocalizedTooltip(this, "main_stage.menu_create_video_meeting")
    }

    private val buttonSettings = IconButton().apply {
        id = "buttonSettings"
        accessibleText = "buttonSettings"
        prefHeight = 40.0
        prefWidth = 40.0
        setIcon(Icons.get("menu-settings"))
        setLocalizedTooltip(this, "main_stage.menu_settings")
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setLeftAnchor(this, 8.0)
    }

    /**
     * Single reusable snack pane. It is attached to mainWindow only while it animates and is
     * removed again by its finish callback.
     */
    private val hintPaneCopy = HintAnimationControlWithoutImage(FontSizeHint.FONT_16).apply {
        styleClass.addAll("hint-copy-pane-grey-80")
        maxHeight = 72.0
        minHeight = 72.0
        prefHeight = 72.0
        prefWidth = 400.0
        StackPane.setAlignment(this, Pos.CENTER)
    }

    /**
     * Time in milliseconds of the last accepted Alt+arrow press. Starting at 0 means the first
     * press always passes, since now minus 0 exceeds 50.
     */
    private var lastAltArrowTime = 0L
    private val altArrowEventDebounce = 50

    /**
     * Registered as a KEY_PRESSED filter on mainWindow, so it sees keys before focused children
     * do. The command modifier is Meta on macOS and Control elsewhere. The when takes only the
     * first matching branch, so with both Ctrl and Alt held, Ctrl+digit page navigation wins over
     * the Alt+digit status keys. The event is not consumed. The filter is nullable so onDestroy
     * can drop it.
     */
    private var hotKeyEventFilter: EventHandler<KeyEvent>? = EventHandler { keyEvent ->
        val isMac = Platform.isMac()
        val cmdOrCtrlDown = if (isMac) keyEvent.isMetaDown else keyEvent.isControlDown
        when {
            keyEvent.code == KeyCode.Q && cmdOrCtrlDown -> {
                LogUtils.info(TAG, "CTRL+Q is pressed")
                fragment.closeApp()
            }
            keyEvent.code == KeyCode.W && cmdOrCtrlDown -> {
                LogUtils.info(TAG, "CTRL+W is pressed")
                fragment.hideToTray()
            }
            keyEvent.code == KeyCode.M && cmdOrCtrlDown -> {
                LogUtils.info(TAG, "CTRL+M is pressed")
                fragment.minimizeOnTaskBar()
            }
            keyEvent.code == KeyCode.DIGIT1 && cmdOrCtrlDown -> {
                LogUtils.info(TAG, "CTRL+1 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT1)
            }
            keyEvent.code == KeyCode.DIGIT2 && cmdOrCtrlDown -> {
                LogUtils.info(TAG, "CTRL+2 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT2)
            }
            keyEvent.code == KeyCode.DIGIT3 && cmdOrCtrlDown -> {
                LogUtils.info(TAG, "CTRL+3 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT3)
            }
            keyEvent.code == KeyCode.DIGIT4 && cmdOrCtrlDown -> {
                LogUtils.info(TAG, "CTRL+4 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT4)
            }
            keyEvent.code == KeyCode.DIGIT5 && cmdOrCtrlDown -> {
                LogUtils.info(TAG, "CTRL+5 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT5)
            }
            keyEvent.code == KeyCode.DIGIT6 && cmdOrCtrlDown -> {
                LogUtils.info(TAG, "CTRL+6 is pressed")
                fragment.goToPageWithHotKey(KeyCode.DIGIT6)
            }
            // The timestamp is updated only when a press is accepted, so rejected presses do not
            // extend the window. For example, after an accepted press at 1000 ms, a press at 1040
            // is rejected (40 is not over 50) and one at 1051 goes through.
            keyEvent.code == KeyCode.UP && keyEvent.isAltDown -> {
                LogUtils.info(TAG, "ALT+UP is pressed")
                if (allowAltArrowPerform()) {
                    lastAltArrowTime = DateTime.now().millis
                    fragment.selectPreviousContact()
                } else {
                    LogUtils.info(TAG, "ALT+UP rejected")
                }
            }
            keyEvent.code == KeyCode.DOWN && keyEvent.isAltDown -> {
                LogUtils.info(TAG, "ALT+DOWN is pressed")
                if (allowAltArrowPerform()) {
                    lastAltArrowTime = DateTime.now().millis
                    fragment.selectNextContact()
                } else {
                    LogUtils.info(TAG, "ALT+DOWN rejected")
                }
            }
            // The status hotkeys have no debounce; each one asks the fragment whether a status
            // change is allowed right now.
            keyEvent.code == KeyCode.DIGIT1 && keyEvent.isAltDown -> {
                LogUtils.info(TAG, "ALT+1 is pressed")
                if (fragment.canChangeStatusByHotkey()) {
                    fragment.setOnlineStatus()
                }
            }
            keyEvent.code == KeyCode.DIGIT2 && keyEvent.isAltDown -> {
                LogUtils.info(TAG, "ALT+2 is pressed")
                if (fragment.canChangeStatusByHotkey()) {
                    fragment.setAwayStatus()
                }
            }
            keyEvent.code == KeyCode.DIGIT3 && keyEvent.isAltDown -> {
                LogUtils.info(TAG, "ALT+3 is pressed")
                if (fragment.canChangeStatusByHotkey()) {
                    fragment.setBusyOrDndStatus()
                }
            }
            keyEvent.code == KeyCode.DIGIT4 && keyEvent.isAltDown -> {
                LogUtils.info(TAG, "ALT+4 is pressed")
                if (fragment.canChangeStatusByHotkey()) {
                    fragment.setDndStatus()
                }
            }
            // Settings shortcut only on macOS. On other platforms the isMac check fails, so
            // Ctrl+Comma does nothing here.
            isMac && keyEvent.code == KeyCode.COMMA && cmdOrCtrlDown -> onSettingsClick()
        }
    }

    /**
     * Property initializers run before this block in declaration order, so every node and the key
     * filter already exist when bindListeners and createScene run.
     */
    init {
        mainMenuBackgroundFillListener = ChangeListener<Paint> { _, _, newValue ->
            menuContainer.background = Background(BackgroundFill(newValue, CornerRadii.EMPTY, Insets(0.0, 0.0, 0.0, 0.0)))
        }
        bindListeners()
        createScene()
    }

    // Alt+arrow presses arriving within the debounce interval are ignored
    private fun allowAltArrowPerform(): Boolean = DateTime.now().millis - lastAltArrowTime > altArrowEventDebounce

    /**
     * Column child order before the inserts is profile (0), mainMenu (1), settings (2), so
     * indexOfMenu is 2 and both inserts go to index 1. Remotes lands at 1, then video meeting
     * pushes it to 2, which gives profile, meeting, remotes, mainMenu, settings. Positions come
     * from anchors, so this order affects only painting. The visibility of meeting and remotes is
     * taken from the fragment's flags once here and later toggled by the show/hide methods.
     */
    private fun createScene() {
        mainMenu.children.addAll(buttonHome, buttonLines, buttonClients, buttonTickets, buttonContacts)
        menuContainer.children.addAll(buttonProfile, mainMenu, buttonSettings)
        val indexOfMenu = menuContainer.children.indexOf(buttonSettings)
        menuContainer.children.add(indexOfMenu - 1, buttonRemotes)
        menuContainer.children.add(indexOfMenu - 1, buttonVideoMeeting)
        setVisibleAndManaged(buttonVideoMeeting, fragment.isAccessToVCSEnabled)
        setVisibleAndManaged(buttonRemotes, fragment.isAccessToCodeRemotesEnabled)
        rootContainer.children.addAll(menuContainer, sceneContainer, joinCallContainer, callContainer)
        mainWindow.children.addAll(rootContainer, mainNotifyContainer)
        root = mainWindow
    }

    /**
     * A call made while the snack is still animating is dropped, not queued. The contains check
     * keeps the pane from being added to mainWindow twice, and the animation starts from the
     * pane's 400-pixel preferred width.
     */
    fun showSnack(text: String) {
        if (hintPaneCopy.isRunning) return
        hintPaneCopy.setFinishAnimation { mainWindow.children.removeAll(hintPaneCopy) }
        hintPaneCopy.text = text
        if (!mainWindow.children.contains(hintPaneCopy))
            mainWindow.children.addAll(hintPaneCopy)
        hintPaneCopy.reset()
        hintPaneCopy.start(hintPaneCopy.prefWidth)
    }

    /**
     * Returns without change if the panel has no root view. It hides the join strip first so only
     * one strip is shown at a time. The panel root's children, not the root itself, move into
     * callContainer, and the scene area is pushed down by 48 between the panel's before-show and
     * after-show hooks.
     */
    fun showTopTalkPanel(talkPanel: TalkPanelFragment) {
        val root: Parent = talkPanel.rootView ?: return
        hideJoinTalkPanel()
        talkPanel.onBeforeShow()
        callContainer.children.setAll(root.childrenUnmodifiable)
        callContainer.isVisible = true
        AnchorPane.setTopAnchor(sceneContainer, callContainer.prefHeight)
        talkPanel.onAfterShow()
    }

    /**
     * The scene minimum subtracts 46, the join strip height; for example, a height of 620 gives a
     * scene minimum of 574.
     */
    fun setMinHeight(height: Double){
        mainWindow.minHeight = height
        menuContainer.minHeight = height
        sceneContainer.minHeight = height - 46
    }

    /**
     * Resets the scene's top anchor to 0 on every call and has no visibility guard, unlike
     * hideJoinTalkPanel.
     */
    fun hideTopTalkPanel() {
        callContainer.children.removeAll(callContainer.children)
        callContainer.isVisible = false
        AnchorPane.setTopAnchor(sceneContainer, 0.0)
    }

    /**
     * Does not hide the talk strip. It moves the panel root's children in and shifts the scene
     * area down by 46.
     */
    fun showJoinTalkPanel(joinPanel: JoinPanelFragment) {
        val root: Parent = joinPanel.rootView ?: return
        joinCallContainer.children.setAll(root.childrenUnmodifiable)
        joinCallContainer.isVisible = true
        AnchorPane.setTopAnchor(sceneContainer, joinCallContainer.prefHeight)
    }

    /**
     * The guard keeps the top anchor untouched when the join strip is already hidden, so calling
     * this while the talk strip is shown leaves the scene at 48.
     */
    fun hideJoinTalkPanel() {
        if (!joinCallContainer.isVisible) return
        joinCallContainer.children.removeAll(joinCallContainer.children)
        joinCallContainer.isVisible = false
        AnchorPane.setTopAnchor(sceneContainer, 0.0)
    }

    /**
     * The dialog root is appended last to rootContainer, so it paints above the menu, the scene
     * and both strips.
     */
    fun showCommentDialog(dialog: IFragment) {
        rootContainer.children.add(dialog.rootView)
    }

    /**
     * A null dialog makes this a remove of null, which matches no child and changes nothing.
     */
    fun closeCommentDialog(dialog: IFragment?) {
        rootContainer.children.remove(dialog?.rootView)
    }

    fun showCurrentUser(currentUser: CurrentUserEntity) {
        buttonProfile.setAvatar(currentUser.agentEntity.avatarSmall)
    }

    fun showCurrentUserStatus(status: XmppStatus) {
        buttonProfile.setStatus(status)
    }

    /**
     * Refreshes the avatar and rebuilds the notify label text for the new locale.
     */
    fun localeChange() {
        buttonProfile.localeChange()
        mainNotifyDoneLabel.text = "${tr("main_stage.resend_notify_done")}!"
    }

    /**
     * Tooltip keys carry the hotkey number, which shifts with how many buttons sit above. When
     * exactly one of clients and tickets is displayed, the same keys apply.
     */
    fun setButtonContactsTooltips(clientsDisplayed: Boolean, ticketsDisplayed: Boolean) {
        // Keys follow the menu order home, lines, clients, tickets, contacts. With neither
        // optional button shown, contacts is third; with one of them shown, for example clients
        // visible and tickets hidden, the second branch selects the number 4.
        if (!clientsDisplayed && !ticketsDisplayed) {
            setLocalizedTooltip(buttonContacts, "main_stage.menu_contacts_hotkey_3")
            setLocalizedTooltip(buttonRemotes, "main_stage.menu_remote_access_4")
        } else if (clientsDisplayed != ticketsDisplayed) {
            setLocalizedTooltip(buttonContacts, "main_stage.menu_contacts_hotkey_4")
            setLocalizedTooltip(buttonRemotes, "main_stage.menu_remote_access_5")
        } else if (clientsDisplayed  && ticketsDisplayed) {
            setLocalizedTooltip(buttonContacts, "main_stage.menu_contacts_hotkey_5")
            setLocalizedTooltip(buttonRemotes, "main_stage.menu_remote_access_6")
        }
    }

    /**
     * Only the three drag-and-drop buttons react to drags. Hovering passes the page-open action to
     * fragment.onMenuDragEvent, and leaving cancels any delayed open. The colour listener is
     * registered here, and the key filter is installed last.
     */
    override fun bindListeners() {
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
        buttonLines.setOnDragOnElement { fragment.onMenuDragEvent { onLinesMenuClick() } }
        buttonClients.setOnDragOnElement { fragment.onMenuDragEvent { onClientsMenuClick() } }
        buttonContacts.setOnDragOnElement { fragment.onMenuDragEvent { onContactsMenuClick() } }
        buttonLines.setOnDragExitElement { fragment.onMenuDragEvent { fragment.onCancelDelayedPageOpen() } }
        buttonClients.setOnDragExitElement { fragment.onMenuDragEvent { fragment.onCancelDelayedPageOpen() }  }
        buttonContacts.setOnDragExitElement { fragment.onMenuDragEvent { fragment.onCancelDelayedPageOpen() }  }
        mainMenuBackgroundFillProperty.addListener(mainMenuBackgroundFillListener)
        bindHotKeys()
    }

    /**
     * After onDestroy clears the filter, this registers nothing.
     */
    private fun bindHotKeys() {
        hotKeyEventFilter?.let { mainWindow.addEventFilter(KeyEvent.KEY_PRESSED, it) }
    }

    override fun onLocaleChange() {
    }

    /**
     * Each unread setter only forwards the flag to one menu button's unread marker.
     */
    fun setClientsUnread(unread: Boolean) {
        buttonClients.setHasUnread(unread)
    }

    fun setSupportLinesUnread(unread: Boolean) {
        buttonLines.setHasUnread(unread)
    }

    fun setContactsUnread(unread: Boolean) {
        buttonContacts.setHasUnread(unread)
    }

    fun setTicketsUnread(unread: Boolean) {
        buttonTickets.setHasUnread(unread)
    }

    fun setHomeUnreadMarker(unread: Boolean) {
        buttonHome.setHasUnread(unread)
    }

    /**
     * These handlers delegate to the fragment. Clicks, drag hovers and the macOS settings hotkey
     * all share them.
     */
    private fun onHomeMenuClick() = fragment.onMenuSelectHome()

    private fun onLinesMenuClick() = fragment.onMenuSelectSupportLines()

    private fun onClientsMenuClick() = fragment.onMenuSelectClients()

    private fun onContactsMenuClick() = fragment.onMenuSelectContacts()

    private fun onTicketsMenuClick() = fragment.onMenuSelectTickets()

    private fun onRemotesMenuClick() = fragment.onRemotesMenuClick()

    private fun onSettingsClick() = fragment.onMenuSelectSettings()

    private fun onVideoMeetingClick() = fragment.onMenuSelectVideoMeeting()

    /**
     * setAll replaces the previous page, so the scene area holds one page at a time, and the zero
     * anchors on all sides make that page fill it.
     */
    fun changePage(page: IParentFragment) {
        sceneContainer.children.setAll(page.rootView)
        AnchorPane.setLeftAnchor(page.rootView, 0.0)
        AnchorPane.setTopAnchor(page.rootView, 0.0)
        AnchorPane.setBottomAnchor(page.rootView, 0.0)
        AnchorPane.setRightAnchor(page.rootView, 0.0)
    }

    /**
     * First clears ACTIVE from the avatar and seven buttons, then activates at most one. A chat
     * page maps by the list it holds; for example, a ClientsListPageFragment list selects
     * buttonClients, and any other list or page leaves nothing active. buttonVideoMeeting is not
     * in the cleared array and is never activated here.
     */
    fun setActiveItem(activePage: IPage) {
        buttonProfile.setActive(false)
        arrayOf(buttonHome, buttonLines, buttonClients, buttonContacts, buttonTickets, buttonSettings, buttonRemotes).forEach { it.deActivateState(State.ACTIVE) }
        var pageButton: IconButton? = null
        if (activePage is ProfilePageFragment) {
            buttonProfile.setActive(true)
            buttonProfile.requestFocus()
        } else pageButton = when (activePage) {
            is HomePageFragment -> buttonHome
            is ChatPageFragment -> when (activePage.getList()) {
                is SupportLinesListPageFragment -> buttonLines
                is ClientsListPageFragment -> buttonClients
                is ContactsListPageFragment -> buttonContacts
                else -> null
            }
            is TicketsPageFragment -> buttonTickets
            is RemotePageFragment -> buttonRemotes
            is SettingsPageFragment -> buttonSettings
            else -> null
        }
        pageButton?.activateState(State.ACTIVE)
    }

    /**
     * Visibility and managed state change together, so a hidden button gives up its slot in
     * mainMenu and the buttons below move up.
     */
    fun hideClientButton() {
        setVisibleAndManaged(buttonClients, false)
    }

    fun showClientButton() {
        setVisibleAndManaged(buttonClients, true)
    }

    fun hideTicketsButton() {
        setVisibleAndManaged(buttonTickets, false)
    }

    fun showTicketsButton() {
        setVisibleAndManaged(buttonTickets, true)
    }

    /**
     * The meeting and remote buttons are anchored absolutely, so hiding them leaves a gap rather
     * than shifting neighbours.
     */
    fun hideVcsButton() {
        setVisibleAndManaged(buttonVideoMeeting, false)
    }

    fun showVcsButton() {
        setVisibleAndManaged(buttonVideoMeeting, true)
    }

    fun hideRemoteButton() {
        setVisibleAndManaged(buttonRemotes, false)
    }

    fun showRemoteButton() {
        setVisibleAndManaged(buttonRemotes, true)
    }

    /**
     * The overlay is made visible before the fade starts, and the fade's completion callback hides
     * and unmanages it again.
     */
    fun showMainNotify() {
        setVisibleAndManaged(mainNotifyContainer, true)
        mainNotifyContainer.fadeInAndOut {
            setVisibleAndManaged(mainNotifyContainer, false)
        }
    }

    /**
     * Removes the filter before clearing the reference, which keeps the handle needed for removal.
     * It then destroys all nine menu controls, detaches the colour listener and calls super last.
     */
    override fun onDestroy() {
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

    /**
     * Removes every stylesheet whose path contains "_theme" and keeps main.css, then appends the
     * new theme sheet.
     */
    fun changeTheme(theme: Theme) {
        mainWindow.stylesheets.removeIf { it.contains("_theme") }
        mainWindow.stylesheets.add(R.get(theme.themeCss))
        refreshIcons()
    }

    /**
     * The target colour is read from Themes rather than from the theme argument, so Themes must
     * already report the new theme. If neither the current fill nor the target is
     * COLOR_PRIMARY_BACKGROUND, the animation takes 150 ms and is linear; otherwise it takes 90 ms
     * with ease-out. Each animation frame reaches menuContainer through the property listener.
     * Every icon is then fetched again after the stylesheet swap.
     */
    private fun refreshIcons() {
        val (duration: Double, interpolator: Interpolator) =
            if(mainMenuBackgroundFillProperty.value != Colors.COLOR_PRIMARY_BACKGROUND &&
                Themes.getCurrentThemeMainBackground() != Colors.COLOR_PRIMARY_BACKGROUND)
                150.0 to Interpolator.LINEAR
            else 90.0 to Interpolator.EASE_OUT
        Timeline(
            KeyFrame(Duration.millis(duration), KeyValue(mainMenuBackgroundFillProperty, Themes.getCurrentThemeMainBackground(), interpolator))
        ).playFX()
        buttonProfile.updateIcon()
        buttonHome.setIcon(Icons.get("menu-main"))
        buttonLines.setIcon(Icons.get("menu-lines"))
        buttonClients.setIcon(Icons.get("menu-clients"))
        buttonTickets.setIcon(Icons.get("menu-tickets"))
        buttonContacts.setIcon(Icons.get("menu-contacts"))
        buttonVideoMeeting.setIcon(Icons.get("menu-video-meeting"))
        buttonSettings.setIcon(Icons.get("menu-settings"))
        buttonRemotes.setIcon(Icons.get("menu-remote"))
    }

    companion object {
        /**
         * Tag passed to LogUtils for the hotkey log lines.
         */
        private const val TAG = "MainWindowController"
    }
}
