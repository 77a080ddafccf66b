/*
 * Builds the general settings page and keeps it in step with the fragment that owns it. The page
 * covers language, startup, spell checking, bug reports, logging, contact list retention,
 * auto-away, theme, proxy connection and version. The constructor assembles the node tree, fills
 * every text through setupLabels and only then attaches listeners and menu actions. User changes
 * travel from switch listeners and menu item handlers to fragment methods, and stored values come
 * back in through the public set* methods. Texts that change with state are kept in the fragment's
 * search words by removing the old text before the label changes and adding the new one after,
 * keyed by the owning block's id. Proxy edits show a spinner and later call
 * fragment.checkProxyConnection, whose outcome returns through the showProxyCheckResult* methods.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.playFromStartFX
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.ui.custom.controls.radio.HorizontalRadioGroup
import com.fenteno.desktop.ui.custom.controls.radio.ThemeChooseButton
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment
import com.fenteno.desktop.utils.activateHideMenuByScroll
import javafx.animation.PauseTransition
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.OverrunStyle
import javafx.scene.control.ProgressIndicator
import javafx.scene.input.MouseEvent
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.util.Duration

/**
 * Every change the user makes and every search-word update goes through the fragment passed in
 * here. The fragment also supplies the locale, theme availability and setMenuButtonValue.
 */
class GeneralSettingsController(
    fragment: GeneralSettingsFragment
) :
    BaseController<GeneralSettingsFragment>(fragment), ISettingsSearchableController {

    /**
     * Root node given to setRoot in createScene; its only child is preferencePage.
     */
    private val generalStackPane: StackPane = StackPane().apply { id = "generalStackPane" }
    /**
     * Page column capped at 800 wide, pinned to the top centre of the stack, with 16 margins on
     * the left, right and bottom and none on top. Section headers and section panes alternate
     * inside it in the order createScene adds them.
     */
    private val preferencePage: VBox = VBox().apply {
        id = "preferencePage"
        spacing = 8.0
        maxWidth = 800.0
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 16.0))
    }
    private val generalSettingsPane: VBox = VBox().apply {
        id = "generalSettingsPane"
        spacing = 24.0
        styleClass.addAll("container-centered")
    }

    /**
     * Section header. Like every label in this class it starts empty and gets its text in
     * setupLabels, so a locale change refreshes it.
     */
    private val mainParametersLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }

    private val languageAnchorPane: HBox = HBox().apply {
        id = "languageAnchorPane"
        styleClass.add("highlight-block")
        spacing = 16.0
    }
    private val languageLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    /**
     * Lists only the languages other than the current one. showLanguage rebuilds its items and
     * puts the current language into the button text.
     */
    private val buttonMenuLanguage: MenuButton = MenuButton().apply {
        id = "buttonMenuLanguage"
        isMnemonicParsing = false
        activateHideMenuByScroll(this)
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }

    /**
     * A block holds a row with a label and a switch, plus a description below. Run minimized, bug
     * reports and logging repeat this layout. The block id is the key under which its description
     * text is added to and removed from the search words, so renaming an id changes that key.
     */
    private val runWithOsBlock: VBox = VBox().apply {
        id = "runWithOsBlock"
        spacing = 8.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
    }
    private val runWithOsPane: HBox = HBox().apply {
        id = "runWithOsPane"
        spacing = 16.0
    }
    private val runWithOsLabel: Label = Label().apply {
        id = "runWithOsLabel"
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    /**
     * In JavaFX, Double.NEGATIVE_INFINITY is Region.USE_PREF_SIZE, so the switch keeps its
     * preferred height instead of stretching to the row's height.
     */
    private val runWithOsSwitch: ToggleSwitch = ToggleSwitch().apply {
        id = "runWithOsSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }
    private val runWithOsDescription: Label = Label().apply {
        id = "runWithOsDescription"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val runMinimizedBlock: VBox = VBox().apply {
        id = "runMinimizedBlock"
        spacing = 8.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
    }
    private val runMinimizedPane: HBox = HBox().apply {
        id = "runMinimizedPane"
        spacing = 16.0
    }
    private val runMinimizedLabel: Label = Label().apply {
        id = "runMinimizedLabel"
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    /**
     * Usable only while run with OS is on. setEnabledRunMinimizedOption forces it off and disables
     * it otherwise.
     */
    private val runMinimizedSwitch: ToggleSwitch = ToggleSwitch().apply {
        id = "runMinimizedSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }
    private val runMinimizedDescription: Label = Label().apply {
        id = "runMinimizedDescription"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    /**
     * This row has no description label, so its listener touches no search words.
     */
    private val spellCheckingPane: HBox = HBox().apply {
        id = "spellCheckingPane"
        spacing = 16.0
        styleClass.addAll("highlight-block")
    }
    private val spellCheckingLabel: Label = Label().apply {
        isWrapText = true
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    private val spellCheckingSwitch: ToggleSwitch = ToggleSwitch().apply {
        id = "spellCheckingSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }

    private val bugReportBlock: VBox = VBox().apply {
        id = "bugReportBlock"
        spacing = 8.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
    }
    private val bugReportPane: HBox = HBox().apply {
        id = "bugReportPane"
        spacing = 16.0
    }
    private val bugReportLabel: Label = Label().apply {
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    private val bugReportSwitch: ToggleSwitch = ToggleSwitch().apply {
        id = "bugReportSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }
    private val sendBugReportEnabledDescription: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val loggingBlock: VBox = VBox().apply {
        id = "loggingBlock"
        spacing = 8.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
    }
    private val loggingPane: HBox = HBox().apply {
        id = "loggingPane"
        spacing = 16.0
    }
    private val loggingLabel = Label().apply {
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    private val loggingDescription = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }
    private val enableLoggingSwitch = ToggleSwitch().apply {
        id = "enableLoggingSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }
    /**
     * Path link shown under the logging description only while logging is on. The click handler
     * reads the label's own text, which setLogPlaceURI fills, and passes it to
     * fragment.openLogPlace. No wrapping and a centre ellipsis keep a long path on one line with
     * both ends visible. The top padding of -8 cancels the block's 8 spacing and pulls the link up
     * against the description.
     */
    private val logPlaceURI: Label = Label().apply {
        styleClass.addAll("size-14", "color-blue")
        isUnderline = true
        isWrapText = false
        textOverrun = OverrunStyle.CENTER_ELLIPSIS
        cursor = Cursor.HAND
        padding = Insets(-8.0, 0.0, 0.0, 0.0)
        onMouseClicked = object : EventHandler<MouseEvent> {
            override fun handle(event: MouseEvent) {
                fragment.openLogPlace(text)
            }
        }
    }

    private val saveContactListBlock: VBox = VBox().apply {
        id = "saveContactListBlock"
        spacing = 8.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
    }
    private val saveContactListPane: HBox = HBox().apply {
        id = "saveContactListPane"
        spacing = 16.0
    }
    private val saveContactLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        isWrapText = true
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    /**
     * Items are built in setupCommunicationPeriodMenu with Int userData 7, 30, 60 or 90. Choosing
     * one formats saveContactDescription with that number.
     */
    private val menuSaveCommunicationClients: MenuButton = MenuButton().apply {
        isMnemonicParsing = false
        activateHideMenuByScroll(this)
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }
    private val saveContactDescription: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val autoStatusLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }
    private val generalAutoStatusPane: VBox = VBox().apply {
        id = "generalAutoStatusPane"
        spacing = 24.0
        styleClass.addAll("container-centered")
    }

    /**
     * This header and generalThemePane are both hidden and unmanaged when
     * fragment.isThemeAvailable is false, so the section leaves no gap.
     */
    private val themeLabel: Label = Label().apply {
        id = "settingsThemeLabel"
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
        setVisibleAndManaged(this, fragment.isThemeAvailable)
    }
    private val generalThemePane: StackPane = StackPane().apply {
        id = "generalSettingsThemePane"
        styleClass.addAll("container-centered")
        setVisibleAndManaged(this, fragment.isThemeAvailable)
    }

    private val activeTimePane: HBox = HBox().apply {
        id = "activeTimePane"
        spacing = 16.0
        styleClass.add("highlight-block")
    }
    private val activeTimeLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    /**
     * Items come from setupInactiveTimeMenu: -1 for never, otherwise a count of minutes up to 720.
     */
    private val buttonMenuInactiveTime = MenuButton().apply {
        isMnemonicParsing = false
        activateHideMenuByScroll(this)
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }
    private val autoAwayLockBlock: VBox = VBox().apply {
        id = "autoAwayLockBlock"
        spacing = 8.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
    }
    private val autoAwayLockPane: HBox = HBox().apply {
        id = "autoAwayLockPane"
        spacing = 16.0
    }
    private val autoAwayLockLabel: Label = Label().apply {
        id = "autoAwayLockLabel"
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    private val switchAutoAwayScreenLock: ToggleSwitch = ToggleSwitch().apply {
        id = "switchAutoAwayScreenLock"
        maxHeight = Double.NEGATIVE_INFINITY
    }
    private val autoStatusLockDescription = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    /**
     * The selection callback passes the chosen button's theme to fragment.changeTheme. If the
     * selected node is not a ThemeChooseButton, the safe cast yields null and the lambda returns
     * without a change.
     */
    private val themeChooser: HorizontalRadioGroup = HorizontalRadioGroup {
        fragment.changeTheme((it as? ThemeChooseButton)?.theme ?: return@HorizontalRadioGroup)
    }.apply {
        id = "settingsThemeChooser"
        padding = Insets(16.0, 8.0, 16.0, 6.5)
        Themes.entries.map { it.theme }.forEach {
            // The flag compares the group's current child count with Themes.currentThemeIndex, so
            // the button to check is chosen by position in Themes.entries. For example, with
            // currentThemeIndex 1 the flag is false while the count is 0 and true while it is 1.
            addRadioButton(ThemeChooseButton(it, children.size == Themes.currentThemeIndex))
        }
        alignment = Pos.CENTER
        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val connectingParamsLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }
    private val generalConnectingParamsPane: VBox = VBox().apply {
        id = "generalConnectingParamsPane"
        spacing = 23.0
        styleClass.addAll("container-centered")
    }
    private val connectingParamsTypeBlock: VBox = VBox().apply {
        id = "connectingParamsType"
        spacing = 5.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
    }
    private val connectingParamsTypePane: HBox = HBox().apply {
        id = "connectingParamsTypePane"
        spacing = 16.0
    }
    private val connectingParamsTypeLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    /**
     * The button's own userData, not an item's, is read as the current connection type: 0, 1 or 2,
     * matching the items from setupProxyConnectingType. Several methods cast it with as Int, so it
     * must hold an Int before setVisibleProxyConnectionPane, onChangeProxyConnectionType or
     * onChangedProxyConnectionValues run.
     */
    private val buttonMenuProxyTypeConnection = MenuButton().apply {
        id = "buttonMenuProxyTypeConnection"
        isMnemonicParsing = false
        activateHideMenuByScroll(this)
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }
    private val labelDescriptionProxySettings = Label().apply {
        id = "labelDescriptionProxySettings"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }
    /**
     * Two columns of preferred width 222. The header spans both columns in row 0, and host and
     * port sit side by side in row 1. The grid is visible only for connection type 2.
     */
    private val proxyGridPane: GridPane = GridPane().apply {
        id = "proxyGridPane"
        styleClass.add("highlight-block")
        columnConstraints.addAll(
            ColumnConstraints().apply {
                this.hgrow = Priority.SOMETIMES
                this.minWidth = 10.0
                this.prefWidth = 222.0
            },
            ColumnConstraints().apply {
                this.hgrow = Priority.SOMETIMES
                this.minWidth = 10.0
                this.prefWidth = 222.0
            }
        )
        padding = Insets(0.0, 3.0, 0.0, 3.0)
    }
    private val addressProxyLabel: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        GridPane.setRowIndex(this, 0)
        GridPane.setColumnIndex(this, 0)
        GridPane.setColumnSpan(this, 2)
    }
    private val textFieldHost: TextField = TextField(200).apply {
        id = "textFieldHost"
        GridPane.setMargin(this, Insets(8.0, 10.0, 0.0, 0.0))
        GridPane.setRowIndex(this, 1)
        GridPane.setColumnIndex(this, 0)
    }
    /**
     * The listener in bindListeners strips non-digits from this field. Empty text is read as port
     * 0 when checking or saving.
     */
    private val textFieldPort: TextField = TextField(5).apply {
        id = "textFieldPort"
        GridPane.setMargin(this, Insets(8.0, 0.0, 0.0, 9.0))
        GridPane.setRowIndex(this, 1)
        GridPane.setColumnIndex(this, 1)
    }
    /**
     * Same two-column layout, holding login and password. The grid is visible for types 0 and 2
     * and hidden for type 1.
     */
    private val credentialsGridPane: GridPane = GridPane().apply {
        id = "credentialsGridPane"
        styleClass.add("highlight-block")
        columnConstraints.addAll(
            ColumnConstraints().apply {
                this.hgrow = Priority.SOMETIMES
                this.minWidth = 10.0
                this.prefWidth = 222.0
            },
            ColumnConstraints().apply {
                this.hgrow = Priority.SOMETIMES
                this.minWidth = 10.0
                this.prefWidth = 222.0
            }
        )
        padding = Insets(0.0, 3.0, 0.0, 3.0)
    }
    private val credentialsLabel: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        GridPane.setRowIndex(this, 0)
        GridPane.setColumnIndex(this, 0)
        GridPane.setColumnSpan(this, 2)
    }
    private val textFieldLogin: TextField = TextField(127).apply {
        id = "textFieldLogin"
        GridPane.setMargin(this, Insets(8.0, 10.0, 0.0, 0.0))
        GridPane.setRowIndex(this, 1)
        GridPane.setColumnIndex(this, 0)
    }
    private var passwordField: AuthPasswordField = AuthPasswordField(255).apply {
        id = "textFieldPassword"
        accessibleText = "textFieldPassword"
        maxHeight = Double.MAX_VALUE
        maxWidth = Double.MAX_VALUE
        GridPane.setMargin(this, Insets(8.0, 0.0, 0.0, 9.0))
        GridPane.setRowIndex(this, 1)
        GridPane.setColumnIndex(this, 1)
    }

    /**
     * Status row under the proxy grids that shows either the spinner or the error label. It starts
     * hidden.
     */
    private val connectionErrorPane = HBox().apply {
        id = "connectionErrorPane"
        setVisibleAndManaged(this, false)
    }

    private val errorProxyConnectionLabel: Label = Label().apply {
        isWrapText = true
        setVisibleAndManaged(this, false)
        maxWidth = Double.MAX_VALUE
        styleClass.addAll("color-red")
    }
    /**
     * Only isVisible is toggled for the spinner, so it keeps its 16 by 16 slot in the row whether
     * shown or not.
     */
    private val progressSpinner: ProgressIndicator = ProgressIndicator().apply {
        id = "progressSpinner"
        accessibleText = "progressSpinner"
        isVisible = false
        prefHeight = 16.0
        minHeight = 16.0
        prefWidth = 16.0
        minWidth = 16.0
    }

    private val aboutLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }
    private val generalAboutPane: VBox = VBox().apply {
        id = "aboutPane"
        spacing = 8.0
        styleClass.addAll("container-centered")
    }
    private val aboutVersionPane: HBox = HBox().apply {
        id = "aboutVersionPane"
        styleClass.add("highlight-block")
        spacing = 16.0
    }
    private val versionLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    /**
     * Starts with the literal text given here. setApplicationVersionNumber replaces it along with
     * its search word.
     */
    private val versionValueLabel: SelectableLabel = SelectableLabel(
        "5.1", FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), Colors.GREY_80, 0.0, 5.0, 0.0, 20.0
    ).apply {
        setSelectWithDots(true)
    }

    /**
     * When played, it calls onChangedProxyConnectionValues after 1000 ms. The host, port, login
     * and password listeners play it through playFromStartFX on each focused edit.
     */
    private val proxyDelayedAction = PauseTransition(Duration(1000.0)).apply {
        onFinished = EventHandler { onChangedProxyConnectionValues() }
    }

    /**
     * createScene must run first. It builds the nodes, creates the menu items through setupLabels
     * and sets the root, and bindListeners then attaches to those nodes and items.
     */
    init {
        createScene()
        bindListeners()
    }

    /**
     * Assembles the tree from the bottom up: rows into blocks, blocks into section panes, sections
     * into the page and the page into the root.
     */
    private fun createScene() {
        languageAnchorPane.children.addAll(languageLabel, buttonMenuLanguage)
        runWithOsPane.children.addAll(runWithOsLabel, runWithOsSwitch)
        runWithOsBlock.children.addAll(runWithOsPane, runWithOsDescription)
        runMinimizedPane.children.addAll(runMinimizedLabel, runMinimizedSwitch)
        runMinimizedBlock.children.addAll(runMinimizedPane, runMinimizedDescription)
        spellCheckingPane.children.addAll(spellCheckingLabel, spellCheckingSwitch)
        bugReportPane.children.addAll(bugReportLabel, bugReportSwitch)
        bugReportBlock.children.addAll(bugReportPane, sendBugReportEnabledDescription)
        loggingPane.children.addAll(loggingLabel, enableLoggingSwitch)
        loggingBlock.children.addAll(loggingPane, loggingDescription)
        saveContactListPane.children.addAll(saveContactLabel, menuSaveCommunicationClients)
        saveContactListBlock.children.addAll(saveContactListPane, saveContactDescription)
        activeTimePane.children.addAll(activeTimeLabel, buttonMenuInactiveTime)
        autoAwayLockPane.children.addAll(autoAwayLockLabel, switchAutoAwayScreenLock)
        autoAwayLockBlock.children.addAll(autoAwayLockPane, autoStatusLockDescription)
        connectingParamsTypePane.children.addAll(connectingParamsTypeLabel, buttonMenuProxyTypeConnection)
        connectingParamsTypeBlock.children.addAll(connectingParamsTypePane, labelDescriptionProxySettings)
        proxyGridPane.children.addAll(addressProxyLabel, textFieldHost, textFieldPort)
        credentialsGridPane.children.addAll(credentialsLabel, textFieldLogin, passwordField)

        // Only one of the two children is shown at a time; see showErrorPaneWithProgress and
        // showErrorPaneWithLabel.
        connectionErrorPane.children.addAll(errorProxyConnectionLabel, progressSpinner)

        aboutVersionPane.children.addAll(versionLabel, versionValueLabel)

        generalSettingsPane.children.addAll(
            languageAnchorPane,
            runWithOsBlock,
            runMinimizedBlock,
            spellCheckingPane,
            bugReportBlock,
            loggingBlock,
            saveContactListBlock
        )
        generalAutoStatusPane.children.addAll(activeTimePane, autoAwayLockBlock)
        generalThemePane.children.add(themeChooser)
        generalConnectingParamsPane.children.addAll(
            connectingParamsTypeBlock, proxyGridPane, credentialsGridPane, connectionErrorPane
        )
        generalAboutPane.children.addAll(aboutVersionPane)

        preferencePage.children.addAll(
            mainParametersLabel,
            generalSettingsPane,
            autoStatusLabel,
            generalAutoStatusPane,
            themeLabel,
            generalThemePane,
            connectingParamsLabel,
            generalConnectingParamsPane,
            aboutLabel,
            generalAboutPane,
        )

        generalStackPane.children.add(preferencePage)
        // Runs after loggingBlock already holds its row and description, so a log link added by
        // setupLabels lands below the description.
        setupLabels()

        setRoot(generalStackPane)
    }

    /**
     * Rebuilds the text fields' context menus and the password field's texts for the new locale,
     * then reapplies every label through setupLabels. setupLabels also recreates the items of the
     * three menus and resets saveContactDescription and labelDescriptionProxySettings to their
     * default forms. This method does not call showLanguage.
     */
    override fun onLocaleChange() {
        textFieldLogin.createContextMenu()
        passwordField.onLocaleChanged()
        textFieldPort.createContextMenu()
        textFieldHost.createContextMenu()

        setupLabels()
    }

    /**
     * With true, it enables the run minimized switch and its texts. With false, it first switches
     * it off if needed and then disables the switch, label and description.
     */
    private fun setEnabledRunMinimizedOption(state: Boolean) {
        if (state) {
            runMinimizedSwitch.enabledProperty().set(true)
            runMinimizedLabel.isDisable = false
            runMinimizedDescription.isDisable = false
        } else {
            // Setting the state to false while the switch is still enabled reaches its listener.
            // That listener updates the description and calls
            // fragment.changeRunMinimizedState(false). The guard skips this when the switch is
            // already off.
            if (runMinimizedSwitch.state) {
                runMinimizedSwitch.state = false
            }
            runMinimizedSwitch.enabledProperty().set(false)
            runMinimizedLabel.isDisable = true
            runMinimizedDescription.isDisable = true
        }
    }

    /**
     * Attaches switch listeners, menu item actions and proxy field watchers. It is called once
     * from init, after createScene.
     */
    override fun bindListeners() {
        // Order matters here and in the bug report and logging listeners. The old description is
        // removed from the search words while the label still holds it, the text is switched, and
        // the new text is added under the same block id. Only then is the fragment told.
        runWithOsSwitch.stateProperty().addListener { _, _, newVal ->
            fragment.removeFromSearchWords(runWithOsBlock.id, *arrayOf(runWithOsDescription.text))
            if (newVal) {
                runWithOsDescription.text = tr("settings.general.description.run_with_os")
            } else {
                runWithOsDescription.text = tr("settings.general.description.not_run_with_os")
            }
            fragment.addToSearchWords(runWithOsBlock.id, *arrayOf(runWithOsDescription.text))
            onChangeRunWithOsChecking(newVal)

            // Switching run with OS off also forces run minimized off, so one click can lead to
            // two fragment calls.
            setEnabledRunMinimizedOption(newVal)
        }
        runMinimizedSwitch.stateProperty().addListener { _, _, newVal ->
            fragment.removeFromSearchWords(runMinimizedBlock.id, *arrayOf(runMinimizedDescription.text))
            if (newVal) {
                runMinimizedDescription.text = tr("settings.general.description.run_minimized")
            } else {
                runMinimizedDescription.text = tr("settings.general.description.not_run_minimized")
            }
            fragment.addToSearchWords(runMinimizedBlock.id, *arrayOf(runMinimizedDescription.text))

            onChangeRunMinimizedChecking(newVal)
        }

        bugReportSwitch.stateProperty().addListener { _, _, newVal ->
            fragment.removeFromSearchWords(bugReportBlock.id, *arrayOf(sendBugReportEnabledDescription.text))
            if (newVal) {
                sendBugReportEnabledDescription.text = tr("settings.general.send_bag_report_enable.description")
            } else {
                sendBugReportEnabledDescription.text =
                    tr("settings.general.not_send_bag_report_enable.description")
            }
            fragment.addToSearchWords(bugReportBlock.id, *arrayOf(sendBugReportEnabledDescription.text))

            onChangeBugReportSwitch(newVal)
        }

        enableLoggingSwitch.stateProperty().addListener { _, _, newVal ->
            fragment.removeFromSearchWords(loggingBlock.id, *arrayOf(loggingDescription.text))
            if (newVal) {
                loggingDescription.text = tr("settings.general.logging.enabled_description")

                // JavaFX throws on adding a node that is already a child, so the link is added
                // only when it is absent.
                if (!loggingBlock.children.contains(logPlaceURI)) {
                    loggingBlock.children.add(logPlaceURI)
                }
            } else {
                loggingDescription.text = tr("settings.general.logging.disabled_description")
                // Removing a node that is not a child does nothing, so no check is needed here.
                loggingBlock.children.remove(logPlaceURI)
            }
            fragment.addToSearchWords(loggingBlock.id, *arrayOf(loggingDescription.text))
            fragment.changeLoggingState(newVal)
        }

        // No description text changes here, so the search words are left alone.
        spellCheckingSwitch.stateProperty().addListener { _, _, newVal ->
            onChangeSpellChecking(newVal)
        }

        // The three menus already have items from setupLabels. These calls repeat the bindings
        // that the setup*Menu methods made.
        setMenuItemsActions(menuSaveCommunicationClients, ::onChangeCommunicationClientsClick)
        setMenuItemsActions(buttonMenuProxyTypeConnection, ::onChangeProxyConnectionType)
        setMenuItemsActions(buttonMenuInactiveTime, ::onChangeInactiveTime)

        // Only an edit in the focused field shows the spinner and plays the delayed check. Text
        // set from code while the field lacks focus starts neither.
        textFieldHost.onTextChangedAfterValidation { _, _ ->
            if (textFieldHost.isFocused) {
                showErrorPaneWithProgress()
                proxyDelayedAction.playFromStartFX()
            }
        }
        textFieldPort.onTextChangedAfterValidation { _, newValue ->
            // only digits
            if (!newValue.matches("\\d*".toRegex())) {
                // For example, "80a8" becomes "808". The pattern \d* also accepts an empty string,
                // which is later read as port 0.
                textFieldPort.text = newValue.replace("[^\\d]".toRegex(), "")
            }

            if (textFieldPort.isFocused) {
                showErrorPaneWithProgress()
                proxyDelayedAction.playFromStartFX()
            }
        }

        textFieldLogin.onTextChangedAfterValidation { _, _ ->
            if (textFieldLogin.isFocused) {
                showErrorPaneWithProgress()
                proxyDelayedAction.playFromStartFX()
            }
        }
        // Listens on the inner text field's text property directly rather than through
        // onTextChangedAfterValidation. Besides focus, it also requires inChangeMode before
        // starting a check.
        passwordField.textField.textProperty().addListener { _, _, _ ->
            if (passwordField.textField.isFocused && passwordField.textField.inChangeMode) {
                showErrorPaneWithProgress()
                proxyDelayedAction.playFromStartFX()
            }
        }

        switchAutoAwayScreenLock.stateProperty().addListener { _, _, newVal ->
            onChangeAutoAwaySwitchState(newVal)
        }
    }

    /**
     * Binds each item present at this moment to action(userData as Int). Items added later get no
     * handler, which is why each setup*Menu method calls this again after replacing its items.
     * Every item must carry an Int userData, or the cast throws when the item is chosen.
     */
    private fun setMenuItemsActions(control: MenuButton, action: (Int) -> Unit) {
        control.items.forEach { item ->
            item.onAction = EventHandler {
                action(item.userData as Int)
            }
        }
    }

    /**
     * When this changes the switch's state property, the same listener as a click runs. So the
     * description, the search words, the fragment call and the run minimized option all follow.
     */
    fun setRunWithOsState(state: Boolean) {
        runWithOsSwitch.state = state
    }

    fun setRunMinimizedState(state: Boolean) {
        runMinimizedSwitch.state = state
    }

    fun setSpellSwitchState(state: Boolean) {
        spellCheckingSwitch.state = state
    }

    fun setAutoAwaySwitchState(state: Boolean) {
        switchAutoAwayScreenLock.state = state
    }

    fun setAllowBugReportState(state: Boolean) {
        bugReportSwitch.state = state
    }

    /**
     * Sets the menu through the fragment and formats the description with the chosen number.
     * USE_PREF_SIZE as minWidth stops the button from shrinking below its preferred width when the
     * text gets longer.
     */
    fun setMenuSaveCommunicationClients(value: Int) {
        fragment.setMenuButtonValue(value, menuSaveCommunicationClients, saveContactListBlock.id)
        saveContactDescription.text = tr("settings.general.save_contacts_in_clients_list.description", value)
        menuSaveCommunicationClients.minWidth = Region.USE_PREF_SIZE
    }

    /**
     * When the state is already true, the listener does not fire, so the link is added here as
     * well. Switching to false relies on the listener to remove it.
     */
    fun setEnableLoggingState(state: Boolean) {
        enableLoggingSwitch.state = state
        if (state) {
            if (!loggingBlock.children.contains(logPlaceURI)) {
                loggingBlock.children.add(logPlaceURI)
            }
        }
    }

    fun setLogPlaceURI(path: String) {
        logPlaceURI.text = path
    }

    /**
     * The enum's Int value goes to setMenuButtonValue. setVisibleProxyConnectionPane then branches
     * on the button's userData, not on this value.
     */
    fun setMenuProxyTypeConnection(proxyConnectinType: PrefsProxyConnectionType) {
        val value = proxyConnectinType.value
        fragment.setMenuButtonValue(value, buttonMenuProxyTypeConnection, connectingParamsTypeBlock.id)

        setVisibleProxyConnectionPane()
    }

    /**
     * First removes both grids' words from the search, then shows, hides and re-adds words by
     * type. In the end only visible grids have their field words indexed. The type description is
     * always indexed under credentialsGridPane's id.
     */
    private fun setVisibleProxyConnectionPane() {
        fragment.removeFromSearchWords(
            proxyGridPane.id, *arrayOf(
                addressProxyLabel.text,
                textFieldHost.promptText,
                textFieldPort.promptText
            )
        )
        fragment.removeFromSearchWords(
            credentialsGridPane.id, *arrayOf(
                credentialsLabel.text,
                textFieldLogin.promptText,
                passwordField.textField.promptText
            )
        )
        // Type 0, for example: the host and port grid is hidden, the credentials grid stays, and
        // the standard description is used.
        if (buttonMenuProxyTypeConnection.userData as Int == 0) {
            setVisibleAndManaged(proxyGridPane, false)
            setVisibleAndManaged(credentialsGridPane, true)
            fragment.removeFromSearchWords(credentialsGridPane.id, *arrayOf(labelDescriptionProxySettings.text))
            labelDescriptionProxySettings.text = tr("settings.general.connecting_params.type.description")
            fragment.addToSearchWords(
                credentialsGridPane.id, *arrayOf(
                    credentialsLabel.text,
                    textFieldLogin.promptText,
                    passwordField.textField.promptText,
                    labelDescriptionProxySettings.text
                )
            )
        } else if (buttonMenuProxyTypeConnection.userData as Int == 1) {
            // Type 1 hides both grids and the status row. This matches showProxyCheckResultError
            // and showProxyCheckResultAuthError, which also hide the row for type 1.
            setVisibleAndManaged(proxyGridPane, false)
            setVisibleAndManaged(credentialsGridPane, false)
            fragment.removeFromSearchWords(credentialsGridPane.id, *arrayOf(labelDescriptionProxySettings.text))
            labelDescriptionProxySettings.text = tr("settings.general.connecting_params.type.description")
            changeVisibleErrorPane(false)
            fragment.addToSearchWords(credentialsGridPane.id, *arrayOf(labelDescriptionProxySettings.text))
        } else {
            // Any other value, for example 2, shows both grids, uses the manual description and
            // indexes the words of both grids.
            setVisibleAndManaged(proxyGridPane, true)
            setVisibleAndManaged(credentialsGridPane, true)
            fragment.removeFromSearchWords(credentialsGridPane.id, *arrayOf(labelDescriptionProxySettings.text))
            labelDescriptionProxySettings.text = tr("settings.general.connecting_params.type.description_manual")
            fragment.addToSearchWords(
                credentialsGridPane.id, *arrayOf(
                    credentialsLabel.text,
                    textFieldLogin.promptText,
                    passwordField.textField.promptText,
                    labelDescriptionProxySettings.text
                )
            )
            fragment.addToSearchWords(
                proxyGridPane.id, *arrayOf(
                    addressProxyLabel.text,
                    textFieldHost.promptText,
                    textFieldPort.promptText
                )
            )
        }
    }

    /**
     * Removes the old item texts from the search words, then rebuilds the menu from
     * ILocale.LANGUAGE. The current language becomes the button text and a search word instead of
     * an item.
     */
    fun showLanguage() {
        fragment.removeFromSearchWords(languageAnchorPane.id, *buttonMenuLanguage.items.map { it.text }.toTypedArray())

        buttonMenuLanguage.items.clear()
        ILocale.LANGUAGE.values().forEach { lang ->
            val text = when (lang) {
                ILocale.LANGUAGE.EN -> tr("settings.general.language.english")
                ILocale.LANGUAGE.RU -> tr("settings.general.language.russian")
            }
            // For example, when the current language is RU, the menu holds only the English item
            // and the button shows the Russian name.
            if (lang != fragment.locale.currentLanguage()) {
                buttonMenuLanguage.items.add(MenuItem(text).apply {
                    onAction = EventHandler {
                        onChangeLanguageClick(lang.name)
                    }
                })
            } else {
                fragment.addToSearchWords(languageAnchorPane.id, *arrayOf(text))
                buttonMenuLanguage.text = text
            }
        }
    }

    /**
     * Sets every static text from tr. State-dependent descriptions are chosen from the switches'
     * current state, so a locale change keeps each one in step with its switch.
     */
    private fun setupLabels() {
        mainParametersLabel.text = tr("settings.general.label.main_params")
        languageLabel.text = tr("settings.general.label.lang_interface")

        runWithOsLabel.text = tr("settings.general.label.run_with_os")
        runWithOsDescription.text = if (runWithOsSwitch.state)
            tr("settings.general.description.run_with_os")
        else
            tr("settings.general.description.not_run_with_os")
        runMinimizedLabel.text = tr("settings.general.label.run_minimized")
        runMinimizedDescription.text = if (runMinimizedSwitch.state)
            tr("settings.general.description.run_minimized")
        else
            tr("settings.general.description.not_run_minimized")

        spellCheckingLabel.text = tr("settings.general.spell_check_enable.label")

        bugReportLabel.text = tr("settings.general.send_bag_report_enable.label")
        sendBugReportEnabledDescription.text = if (bugReportSwitch.state)
            tr("settings.general.send_bag_report_enable.description")
        else
            tr("settings.general.not_send_bag_report_enable.description")

        loggingLabel.text = tr("settings.general.logging.label")
        // Mirrors the logging listener, so the link is present exactly when logging is on after a
        // locale change.
        if (enableLoggingSwitch.state) {
            loggingDescription.text = tr("settings.general.logging.enabled_description")
            if (!loggingBlock.children.contains(logPlaceURI)) {
                loggingBlock.children.add(logPlaceURI)
            }
        } else {
            loggingDescription.text = tr("settings.general.logging.disabled_description")
            loggingBlock.children.remove(logPlaceURI)
        }

        saveContactLabel.text = tr("settings.general.save_contacts_in_clients_list.label")
        setupCommunicationPeriodMenu()
        // Always formatted with 60 here. setMenuSaveCommunicationClients and
        // onChangeCommunicationClientsClick format it with the selected number instead.
        saveContactDescription.text = tr("settings.general.save_contacts_in_clients_list.description", 60)

        autoStatusLabel.text = tr("settings.general.auto_status_change.label")
        activeTimeLabel.text = tr("settings.general.auto_status_change.on_active_time.label")
        setupInactiveTimeMenu()

        themeLabel.text = tr("settings.theme.label")

        autoAwayLockLabel.text = tr("settings.general.auto_status_change.on_window_lock.label")
        autoStatusLockDescription.text = tr("settings.general.auto_status_change.on_window_lock.description")

        connectingParamsLabel.text = tr("settings.general.connecting_params.label")
        connectingParamsTypeLabel.text = tr("settings.general.connecting_params.type.label")
        setupProxyConnectingType()
        // Reset to the default form on each call, even when type 2 is selected.
        // setVisibleProxyConnectionPane switches it to the manual form.
        labelDescriptionProxySettings.text = tr("settings.general.connecting_params.type.description")
        addressProxyLabel.text = tr("settings.general.connecting_params.address_proxy.label")
        textFieldHost.promptText = tr("settings.general.connecting_params.text_field.host")
        textFieldPort.promptText = tr("settings.general.connecting_params.text_field.port")

        credentialsLabel.text = tr("settings.general.connecting_params.credentials.label")
        textFieldLogin.promptText = tr("settings.general.connecting_params.text_field.login")
        passwordField.textField.promptText = tr("settings.general.connecting_params.text_field.password")

        aboutLabel.text = tr("settings.general.about.label")
        versionLabel.text = tr("settings.general.about.version")

        // Passes the locale change on to the theme chooser.
        themeChooser.onLocaleChange()
    }

    /**
     * setAll replaces the items with new MenuItem objects, so the handlers must be bound again at
     * the end.
     */
    private fun setupCommunicationPeriodMenu() {
        menuSaveCommunicationClients.items.setAll(
            listOf(
                MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.save_contacts_in_clients_list.items_7")
                    this.userData = 7
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.save_contacts_in_clients_list.items_30")
                    this.userData = 30
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.save_contacts_in_clients_list.items_60")
                    this.userData = 60
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.save_contacts_in_clients_list.items_90")
                    this.userData = 90
                }
            )
        )
        setMenuItemsActions(menuSaveCommunicationClients, ::onChangeCommunicationClientsClick)
    }

    /**
     * Values are minutes, with -1 for never. Hour items multiply by 60, for example 60 * 12 = 720
     * for twelve hours.
     */
    private fun setupInactiveTimeMenu() {
        buttonMenuInactiveTime.items.setAll(
            listOf(
                MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_never")
                    this.userData = -1
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_1_minute")
                    this.userData = 1
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_2_minute")
                    this.userData = 2
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_3_minute")
                    this.userData = 3
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_4_minute")
                    this.userData = 4
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_5_minute")
                    this.userData = 5
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_10_minute")
                    this.userData = 10
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_15_minute")
                    this.userData = 15
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_30_minute")
                    this.userData = 30
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_45_minute")
                    this.userData = 45
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_1_hour")
                    this.userData = 60
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_2_hour")
                    this.userData = 60 * 2
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_3_hour")
                    this.userData = 60 * 3
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_4_hour")
                    this.userData = 60 * 4
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_5_hour")
                    this.userData = 60 * 5
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_6_hour")
                    this.userData = 60 * 6
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_7_hour")
                    this.userData = 60 * 7
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_8_hour")
                    this.userData = 60 * 8
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_9_hour")
                    this.userData = 60 * 9
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_10_hour")
                    this.userData = 60 * 10
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_11_hour")
                    this.userData = 60 * 11
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.auto_status_change.on_active_time.item_12_hour")
                    this.userData = 60 * 12
                }
            )
        )
        setMenuItemsActions(buttonMenuInactiveTime, ::onChangeInactiveTime)
    }

    /**
     * Types 0, 1 and 2 match the three branches in setVisibleProxyConnectionPane and the type-1
     * checks in showProxyCheckResult*.
     */
    private fun setupProxyConnectingType() {
        buttonMenuProxyTypeConnection.items.setAll(
            listOf(
                MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.connecting_params.type.item_auto")
                    this.userData = 0
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.connecting_params.type.item_non_proxy")
                    this.userData = 1
                }, MenuItem().apply {
                    this.isMnemonicParsing = false
                    this.text = tr("settings.general.connecting_params.type.item_with_proxy")
                    this.userData = 2
                }
            )
        )
        setMenuItemsActions(buttonMenuProxyTypeConnection, ::onChangeProxyConnectionType)
    }

    /**
     * This and the following onChange* forwarders pass each user choice to the fragment unchanged.
     */
    private fun onChangeLanguageClick(lang: String) {
        fragment.changeLanguage(lang)
    }

    private fun onChangeRunWithOsChecking(state: Boolean) {
        fragment.changeRunWithOsState(state)
    }

    private fun onChangeRunMinimizedChecking(state: Boolean) {
        fragment.changeRunMinimizedState(state)
    }

    private fun onChangeSpellChecking(state: Boolean) {
        fragment.changeSpellCheckingState(state)
    }

    private fun onChangeBugReportSwitch(state: Boolean) {
        fragment.changeBugReportSwitch(state)
    }

    private fun onChangeAutoAwaySwitchState(state: Boolean) {
        fragment.changeAutoAwaySwitchState(state)
    }

    /**
     * Saves the choice through the fragment, then updates the button, the description and the
     * minimum width the same way as setMenuSaveCommunicationClients.
     */
    private fun onChangeCommunicationClientsClick(value: Int) {
        fragment.changeCommunicationClientsClick(value)

        fragment.setMenuButtonValue(value, menuSaveCommunicationClients, saveContactListBlock.id)
        saveContactDescription.text = tr("settings.general.save_contacts_in_clients_list.description", value)
        menuSaveCommunicationClients.minWidth = Region.USE_PREF_SIZE
    }

    /**
     * Choosing the type already shown returns early, with no relayout and no check. Otherwise,
     * switching for example from 0 to 2 shows both grids and the spinner, then checks at once
     * without the one-second delay.
     */
    private fun onChangeProxyConnectionType(value: Int) {
        if (value == buttonMenuProxyTypeConnection.userData as Int) return

        fragment.setMenuButtonValue(value, buttonMenuProxyTypeConnection, connectingParamsTypeBlock.id)
        setVisibleProxyConnectionPane()
        showErrorPaneWithProgress()
        onChangedProxyConnectionValues()
    }

    private fun onChangeInactiveTime(value: Int) {
        fragment.changeInactiveTime(value)
        // Uses the form of setMenuButtonValue without a block id.
        fragment.setMenuButtonValue(value, buttonMenuInactiveTime)
    }

    /**
     * Sends the current type and field values to fragment.checkProxyConnection. Empty port text
     * becomes 0. A non-Int userData on the type button makes the cast throw.
     */
    private fun onChangedProxyConnectionValues() {
        fragment.checkProxyConnection(
            buttonMenuProxyTypeConnection.userData as Int,
            textFieldHost.text,
            if (textFieldPort.text.isEmpty()) 0 else textFieldPort.text.toInt(),
            textFieldLogin.text,
            passwordField.currentPassword
        )
    }

    /**
     * A port of zero or less is shown as empty text, the reverse of the empty-to-0 rule used when
     * checking and saving. The password goes into the inner text field.
     */
    fun setProxyConnectionFields(host: String, port: Int, login: String, pass: String) {
        textFieldHost.text = host
        textFieldPort.text = if (port <= 0) "" else port.toString()
        textFieldLogin.text = login
        passwordField.textField.text = pass
    }

    /**
     * Sets the inactive time button without notifying the fragment of a change.
     */
    fun setAutoAwayMenuButtonValue(value: Int) {
        fragment.setMenuButtonValue(value, buttonMenuInactiveTime)
    }

    /**
     * Same remove-change-add order as the switch listeners, under aboutVersionPane's id.
     */
    fun setApplicationVersionNumber(versionName: String) {
        fragment.removeFromSearchWords(aboutVersionPane.id, *arrayOf(versionValueLabel.text))
        versionValueLabel.text = versionName
        fragment.addToSearchWords(aboutVersionPane.id, *arrayOf(versionValueLabel.text))
    }

    /**
     * position selects a theme button by its index in the chooser.
     */
    fun checkTheme(position: Int) {
        themeChooser.checkRadioButton(position)
    }

    /**
     * In type 1 the result only hides the status row. Other types show the authentication error
     * text in place of the spinner.
     */
    fun showProxyCheckResultAuthError() {
        if (buttonMenuProxyTypeConnection.userData == 1) {
            changeVisibleErrorPane(false)
        } else {
            errorProxyConnectionLabel.text = tr("modal_dialog.proxy_connection.auth_error")
            showErrorPaneWithLabel()
        }
    }

    /**
     * Hides the whole status row, spinner included.
     */
    fun showProxyCheckResultSuccess() {
        changeVisibleErrorPane(false)
    }

    /**
     * Same rule as the auth error case, with the general error text.
     */
    fun showProxyCheckResultError() {
        if (buttonMenuProxyTypeConnection.userData == 1) {
            changeVisibleErrorPane(false)
        } else {
            errorProxyConnectionLabel.text = tr("modal_dialog.proxy_connection.error")
            showErrorPaneWithLabel()
        }
    }

    /**
     * Maps the button's userData to the enum entry with the same value. The safe cast and
     * firstOrNull fall back to AUTO when no entry matches or the userData is not an Int. Empty
     * port text is saved as 0.
     */
    fun saveProxySettings() {
        fragment.saveProxyConnectionParams(
            PrefsProxyConnectionType.values().firstOrNull {
                it.value == buttonMenuProxyTypeConnection.userData as? Int
            } ?: PrefsProxyConnectionType.AUTO,
            textFieldHost.text,
            if (textFieldPort.text.isEmpty()) 0 else textFieldPort.text.toInt(),
            textFieldLogin.text,
            passwordField.currentPassword
        )
    }

    /**
     * Shows the row if hidden, shows the spinner and hides and unmanages the error label, so stale
     * error text disappears while a check is pending.
     */
    private fun showErrorPaneWithProgress() {
        if (!connectionErrorPane.isVisible) changeVisibleErrorPane(true)
        progressSpinner.isVisible = true
        setVisibleAndManaged(errorProxyConnectionLabel, false)
    }

    /**
     * The opposite of showErrorPaneWithProgress: the spinner is hidden but keeps its slot, and the
     * error label takes space again.
     */
    private fun showErrorPaneWithLabel() {
        if (!connectionErrorPane.isVisible) changeVisibleErrorPane(true)
        progressSpinner.isVisible = false
        setVisibleAndManaged(errorProxyConnectionLabel, true)
    }

    private fun changeVisibleErrorPane(isVisible: Boolean) {
        setVisibleAndManaged(connectionErrorPane, isVisible)
    }

    /**
     * Shows or hides the whole contact list block, including its menu and description.
     */
    fun showSaveContactBlock() {
        setVisibleAndManaged(saveContactListBlock, true)

    }

    fun hideSaveContactBlock() {
        setVisibleAndManaged(saveContactListBlock, false)
    }

    /**
     * Releases the theme chooser before the base controller's own cleanup runs.
     */
    override fun onDestroy() {
        themeChooser.onDestroy()

        super.onDestroy()
    }
}
