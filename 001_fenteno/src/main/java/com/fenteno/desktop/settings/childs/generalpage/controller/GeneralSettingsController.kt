/*
 * Builds and drives a settings page as one JavaFX node tree with sections for language, startup,
 * spell checking, bug reports, logging, contact retention, automatic status, theme, proxy
 * connection and app version and updates. The init block creates and styles every node.
 * createScene nests the nodes into generalStackPane, fills their translated text through
 * setupLabels and sets that pane as root. bindListeners then wires the switches, menus and text
 * fields. User changes go out as calls on GeneralSettingsFragment, and the fragment pushes stored
 * values back in through the public setters and show/hide methods. Many handlers remove a block's
 * old text from the fragment's search words and add the new text afterwards, so the search index
 * matches what is on screen.
 */
package com.fenteno.desktop.settings.childs.generalpage.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.controls.radio.HorizontalRadioGroup
import com.fenteno.desktop.base.ui.controls.radio.IRadioCheckable
import com.fenteno.desktop.base.ui.controls.radio.ThemeChooseButton
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.activateHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.playFromStartFX
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment.UpdateState
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.animation.PauseTransition
import javafx.beans.value.ObservableValue
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Button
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
import javafx.scene.paint.Color
import javafx.scene.text.TextAlignment
import javafx.util.Duration

/**
 * The fragment passed here goes to BaseController and is also captured by the lambdas in init (log
 * link click, theme chooser, check-hosts button), so those handlers always call this same
 * instance. localeService supplies every translated string and the current language used by
 * showLanguage.
 */
class GeneralSettingsController ( fragment: GeneralSettingsFragment, private val localeService: ILocale)
    : BaseController<GeneralSettingsFragment>(fragment), ISettingsSearchableController {

    //Values
    private val proxyDelayedAction: PauseTransition

    //Other
    private val generalStackPane: StackPane = StackPane()
    /**
     * Single column holding five header-and-section pairs in display order. Its 800 px maxWidth
     * and TOP_CENTER alignment inside generalStackPane keep it centred and capped on wide windows,
     * with 16 px margins on the left, right and bottom and none on top.
     */
    private val preferencePage: VBox

    //Part 1
    private val generalSettingsPane: VBox

    private val mainParametersLabel: Label

    /**
     * Row holding the language label and the language menu. Its id is the key under which
     * showLanguage removes and adds the language names in the fragment's search words.
     */
    private val languageAnchorPane: HBox
    private val languageLabel: Label
    private val buttonMenuLanguage: MenuButton

    private val runWithOsBlock: VBox
    private val runWithOsPane: HBox
    private val runWithOsLabel: Label
    private val runWithOsSwitch: ToggleSwitch
    private val runWithOsDescription: Label

    private val runMinimizedBlock: VBox
    private val runMinimizedPane: HBox
    private val runMinimizedLabel: Label
    private val runMinimizedSwitch: ToggleSwitch
    private val runMinimizedDescription: Label

    private val spellCheckingPane: HBox
    private val spellCheckingLabel: Label
    private val spellCheckingSwitch: ToggleSwitch

    private val bugReportBlock: VBox
    private val bugReportPane: HBox
    private val bugReportLabel: Label
    private val bugReportSwitch: ToggleSwitch
    private val sendBugReportEnabledDescription: Label

    private val loggingBlock: VBox
    private val loggingPane: HBox
    private val loggingLabel: Label
    private val loggingDescription: Label
    private val enableLoggingSwitch: ToggleSwitch
    /**
     * Clickable log path shown under the logging description only while logging is on. The logging
     * listener, setEnableLoggingState and setupLabels add or remove it, and each add is guarded by
     * a contains check because a JavaFX parent rejects the same child twice.
     */
    private val logPlaceURI: Label

    private val saveContactListBlock: VBox
    private val saveContactListPane: HBox
    private val saveContactLabel: Label
    private val menuSaveCommunicationClients: MenuButton
    private val saveContactDescription: Label

    //Part 2
    private val autoStatusLabel: Label
    private val generalAutoStatusPane: VBox
    private val themeLabel: Label
    private val generalThemePane: StackPane

    private val activeTimePane: HBox
    private val activeTimeLabel: Label
    private val buttonMenuInactiveTime: MenuButton

    private val autoAwayLockBlock: VBox
    private val autoAwayLockPane: HBox
    private val autoAwayLockLabel: Label
    private val switchAutoAwayScreenLock: ToggleSwitch
    private val autoStatusLockDescription: Label

    /**
     * Holds one radio button per Themes entry. A choice is forwarded to fragment.changeTheme, and
     * checkTheme selects a button by position when the fragment pushes a theme in.
     */
    private val themeChooser: HorizontalRadioGroup

    //Part 3
    private val connectingParamsLabel: Label
    private val generalConnectingParamsPane: VBox

    private val connectingParamsTypeBlock: VBox
    private val connectingParamsTypePane: HBox
    private val connectingParamsTypeLabel: Label
    private val buttonMenuProxyTypeConnection: MenuButton
    private val labelDescriptionProxySettings: Label

    private val proxyGridPane: GridPane
    private val addressProxyLabel: Label
    private val textFieldHost: TextField
    private val textFieldPort: TextField

    private val credentialsGridPane: GridPane
    private val credentialsLabel: Label
    private val textFieldLogin: TextField
    /**
     * Reads go through getCurrentPassword, while setProxyConnectionFields writes to its inner
     * textField. Its change listener starts a proxy check only when that inner field is focused
     * and in change mode.
     */
    private var passwordField: AuthPasswordField

    /**
     * Status row under the proxy fields. It shows either the spinner while a check is pending or
     * the error label after a failed check. It starts hidden and unmanaged, so it takes no space
     * until a proxy value changes.
     */
    private val connectionErrorPane : HBox
    private val errorProxyConnectionLabel : Label
    private val progressSpinner : ProgressIndicator

    /**
     * Row that right-aligns checkHostsButton: the spacer before it grows to fill all free width.
     */
    private val checkHostsHBox: HBox
    private val checkHostsSpacer: Region
    private val checkHostsButton: Button

    //Part 4
    private val aboutLabel: Label
    private val generalAboutPane: VBox

    private val autoUpdateSwitchPane: HBox
    private val autoUpdateLabel:Label
    private val autoUpdateSwitch: ToggleSwitch
    private val autoUpdateDescription: Label

    private val autoUpdateBlock: VBox


    private val appVersionLabel: Label
    private val checkUpdateButton:Button
    private val updateProgressIndicator : ProgressIndicator
    /**
     * Stacks the update button and its progress indicator at the same centre point, so the
     * indicator sits on top of the button while showUpdateButtonProgress has emptied its text.
     */
    private val updateButtonAndProgressStack: StackPane
    private val updateButtonSpacer: Region
    private val updateButtonPane: VBox
    /**
     * Version text that can be selected. setApplicationVersionNumber and updateVersionStatus
     * replace its text, and setVersionStatusColor changes its colour.
     */
    private val appVersionValueLabel: SelectableLabel
    private val appVersionPane: VBox
    private val appVersionBlock: HBox


    /**
     * Every val declared without an initializer must be assigned in this block before createScene
     * runs, because createScene reads all of them. bindListeners comes last so the menu items that
     * setupLabels creates inside createScene already exist when their actions are attached.
     */
    init {
        generalStackPane.id = "generalStackPane"

        preferencePage = VBox()
        preferencePage.id = "preferencePage"
        preferencePage.spacing = 8.0
        preferencePage.maxWidth = 800.0
        StackPane.setAlignment(preferencePage, Pos.TOP_CENTER)
        StackPane.setMargin(preferencePage, Insets(0.0, 16.0, 16.0, 16.0))

        generalSettingsPane = VBox()
        generalSettingsPane.id = "generalSettingsPane"
        generalSettingsPane.spacing = 24.0
        generalSettingsPane.styleClass.addAll("container-centered")

        mainParametersLabel = Label()
        mainParametersLabel.styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")

        //Part 1
        languageAnchorPane = HBox()
        languageAnchorPane.id = "languageAnchorPane"
        languageAnchorPane.styleClass.add("highlight-block")
        languageAnchorPane.spacing = 16.0


        languageLabel = Label()

        languageLabel.styleClass.add("size-14")
        // An unbounded max width plus Hgrow ALWAYS lets the label take all the width the row
        // leaves over, which pushes the control beside it to the right edge. Every
        // label-and-control row below uses the same pattern.
        languageLabel.maxWidth = Double.MAX_VALUE
        HBox.setHgrow(languageLabel, Priority.ALWAYS)


        buttonMenuLanguage = MenuButton()
        buttonMenuLanguage.id = "buttonMenuLanguage"
        buttonMenuLanguage.isMnemonicParsing = false
        buttonMenuLanguage.activateHideMenuByScroll()
        buttonMenuLanguage.styleClass.addAll("menu-button", "medium")
        buttonMenuLanguage.cursor = Cursor.HAND



        runWithOsBlock = VBox()
        runWithOsBlock.id = "runWithOsBlock"
        runWithOsBlock.spacing = 8.0
        runWithOsBlock.styleClass.addAll("highlight-block")
        // fillWidth stretches the row and the description to the block's width, so the wrapped
        // description breaks lines at the block edge rather than at its own preferred width.
        runWithOsBlock.isFillWidth = true

        runWithOsPane = HBox()
        runWithOsPane.id = "runWithOsPane"
        runWithOsPane.spacing = 16.0

        runWithOsLabel = Label()
        runWithOsLabel.id = "runWithOsLabel"
        runWithOsLabel.isWrapText = true
        runWithOsLabel.maxWidth = Double.MAX_VALUE
        runWithOsLabel.styleClass.add("size-14")
        HBox.setHgrow(runWithOsLabel, Priority.ALWAYS)


        runWithOsSwitch = ToggleSwitch()
        runWithOsSwitch.id = "runWithOsSwitch"
        // Double.NEGATIVE_INFINITY is the value of Region.USE_PREF_SIZE, so the switch's maximum
        // height equals its preferred height and the row cannot stretch it vertically. Every
        // ToggleSwitch in this class uses this setting.
        runWithOsSwitch.maxHeight = Double.NEGATIVE_INFINITY


        runWithOsDescription = Label()
        runWithOsDescription.id = "runWithOsDescription"
        runWithOsDescription.styleClass.addAll("size-14", "color-grey-80")
        // Which text this description shows depends on the switch state. setupLabels picks it at
        // build time and on locale change, and the runWithOs listener swaps it on every toggle.
        runWithOsDescription.isWrapText = true


        // run minimized options
        runMinimizedBlock = VBox()
        runMinimizedBlock.id = "runMinimizedBlock"
        runMinimizedBlock.spacing = 8.0
        runMinimizedBlock.styleClass.addAll("highlight-block")
        runMinimizedBlock.isFillWidth = true

        runMinimizedPane = HBox()
        runMinimizedPane.id = "runMinimizedPane"
        runMinimizedPane.spacing = 16.0

        runMinimizedLabel = Label()
        runMinimizedLabel.id = "runMinimizedLabel"
        runMinimizedLabel.isWrapText = true
        runMinimizedLabel.maxWidth = Double.MAX_VALUE
        runMinimizedLabel.styleClass.add("size-14")
        HBox.setHgrow(runMinimizedLabel, Priority.ALWAYS)


        runMinimizedSwitch = ToggleSwitch()
        runMinimizedSwitch.id = "runMinimizedSwitch"
        runMinimizedSwitch.maxHeight = Double.NEGATIVE_INFINITY


        // Same state-dependent description as the run-with-OS one. It is also greyed out by
        // setEnabledRunMinimizedOption when run-with-OS is off.
        runMinimizedDescription = Label()
        runMinimizedDescription.id = "runMinimizedDescription"
        runMinimizedDescription.styleClass.addAll("size-14", "color-grey-80")
        runMinimizedDescription.isWrapText = true


        //spellCheckingSwitch
        spellCheckingPane = HBox()
        spellCheckingPane.id = "spellCheckingPane"
        spellCheckingPane.spacing = 16.0
        spellCheckingPane.styleClass.addAll("highlight-block")

        spellCheckingLabel = Label()
        spellCheckingLabel.isWrapText = true
        spellCheckingLabel.styleClass.add("size-14")
        spellCheckingLabel.maxWidth = Double.MAX_VALUE
        HBox.setHgrow(spellCheckingLabel, Priority.ALWAYS)


        spellCheckingSwitch = ToggleSwitch()
        spellCheckingSwitch.id = "spellCheckingSwitch"
        spellCheckingSwitch.maxHeight = Double.NEGATIVE_INFINITY

        //bugReportSwitch
        bugReportBlock = VBox()
        bugReportBlock.id = "bugReportBlock"
        bugReportBlock.spacing = 8.0
        bugReportBlock.styleClass.addAll("highlight-block")
        bugReportBlock.isFillWidth = true

        bugReportPane = HBox()
        bugReportPane.id = "bugReportPane"
        bugReportPane.spacing = 16.0

        bugReportLabel = Label()
        bugReportLabel.isWrapText = true
        bugReportLabel.maxWidth = Double.MAX_VALUE
        bugReportLabel.styleClass.add("size-14")
        HBox.setHgrow(bugReportLabel, Priority.ALWAYS)


        bugReportSwitch = ToggleSwitch()
        bugReportSwitch.id = "bugReportSwitch"
        bugReportSwitch.maxHeight = Double.NEGATIVE_INFINITY


        // Its text is chosen from the switch state by setupLabels and by the bug-report listener.
        sendBugReportEnabledDescription = Label()
        sendBugReportEnabledDescription.styleClass.addAll("size-14", "color-grey-80")
        sendBugReportEnabledDescription.isWrapText = true


        //Enable Logging Switch
        loggingBlock = VBox()
        loggingBlock.id = "loggingBlock"
        loggingBlock.spacing = 8.0
        loggingBlock.styleClass.addAll("highlight-block")
        loggingBlock.isFillWidth = true

        loggingPane = HBox()
        loggingPane.id = "loggingPane"
        loggingPane.spacing = 16.0

        loggingLabel = Label()
        loggingLabel.isWrapText = true
        loggingLabel.maxWidth = Double.MAX_VALUE
        loggingLabel.styleClass.add("size-14")
        HBox.setHgrow(loggingLabel, Priority.ALWAYS)


        loggingDescription = Label()
        loggingDescription.styleClass.addAll("size-14", "color-grey-80")
        loggingDescription.isWrapText = true


        enableLoggingSwitch = ToggleSwitch()
        enableLoggingSwitch.id = "enableLoggingSwitch"
        enableLoggingSwitch.maxHeight = Double.NEGATIVE_INFINITY


        logPlaceURI = Label()
        // No wrapping plus CENTER_ELLIPSIS shortens a long path in the middle, so both the start
        // of the path and its last segment stay visible on one line.
        logPlaceURI.styleClass.addAll("size-14", "color-blue")
        logPlaceURI.isUnderline = true
        logPlaceURI.isWrapText = false
        logPlaceURI.textOverrun = OverrunStyle.CENTER_ELLIPSIS
        logPlaceURI.cursor = Cursor.HAND
        // The −8 top padding cancels loggingBlock's 8 px spacing, so the link sits 8 − 8 = 0 px
        // below the description.
        logPlaceURI.padding = Insets(-8.0, 0.0, 0.0, 0.0)
        // The handler reads logPlaceURI.text when the click happens, so it opens whatever path
        // setLogPlaceURI last stored and not a value fixed at build time.
        logPlaceURI.onMouseClicked = object : EventHandler<MouseEvent> {
            override fun handle(event: MouseEvent) {
                fragment.openLoggingDirectory(logPlaceURI.text)
            }
        }


        //saveContactListSwitch
        saveContactListBlock = VBox()
        saveContactListBlock.id = "saveContactListBlock"
        saveContactListBlock.spacing = 8.0
        saveContactListBlock.styleClass.addAll("highlight-block")
        saveContactListBlock.isFillWidth = true

        saveContactListPane = HBox()
        saveContactListPane.id = "saveContactListPane"
        saveContactListPane.spacing = 16.0


        saveContactLabel = Label()
        saveContactLabel.styleClass.add("size-14")
        saveContactLabel.maxWidth = Double.MAX_VALUE
        saveContactLabel.isWrapText = true
        HBox.setHgrow(saveContactLabel, Priority.ALWAYS)


        menuSaveCommunicationClients = MenuButton()
        menuSaveCommunicationClients.isMnemonicParsing = false
        menuSaveCommunicationClients.activateHideMenuByScroll()
        menuSaveCommunicationClients.styleClass.addAll("menu-button", "medium")
        menuSaveCommunicationClients.cursor = Cursor.HAND


        saveContactDescription = Label()
        saveContactDescription.styleClass.addAll("size-14", "color-grey-80")
        saveContactDescription.isWrapText = true

        //Part 2
        autoStatusLabel = Label()
        autoStatusLabel.styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")

        generalAutoStatusPane = VBox()
        generalAutoStatusPane.id = "generalAutoStatusPane"
        generalAutoStatusPane.spacing = 24.0
        generalAutoStatusPane.styleClass.addAll("container-centered")


        themeLabel = Label()
        themeLabel.id = "settingsThemeLabel"
        themeLabel.styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
        // The theme header and pane are shown and managed only if fragment.isThemeAvailable()
        // returns true during construction. Nothing in this class checks it again, so that
        // visibility stays fixed for the controller's life.
        themeLabel.setVisibleAndManaged(fragment.isThemeAvailable())

        generalThemePane = StackPane()
        generalThemePane.id = "generalSettingsThemePane"
        generalThemePane.styleClass.addAll("container-centered")
        generalThemePane.setVisibleAndManaged(fragment.isThemeAvailable())

        //activeTimeOption
        activeTimePane = HBox()
        activeTimePane.id = "activeTimePane"
        activeTimePane.spacing = 16.0
        activeTimePane.styleClass.add("highlight-block")

        activeTimeLabel = Label()
        activeTimeLabel.styleClass.add("size-14")
        activeTimeLabel.maxWidth = Double.MAX_VALUE
        HBox.setHgrow(activeTimeLabel, Priority.ALWAYS)


        buttonMenuInactiveTime = MenuButton()
        buttonMenuInactiveTime.isMnemonicParsing = false
        buttonMenuInactiveTime.activateHideMenuByScroll()
        buttonMenuInactiveTime.styleClass.addAll("menu-button", "medium")
        buttonMenuInactiveTime.cursor = Cursor.HAND


        //Auto away lock option
        autoAwayLockBlock = VBox()
        autoAwayLockBlock.id = "autoAwayLockBlock"
        autoAwayLockBlock.spacing = 8.0
        autoAwayLockBlock.styleClass.addAll("highlight-block")
        autoAwayLockBlock.isFillWidth = true

        autoAwayLockPane = HBox()
        autoAwayLockPane.id = "autoAwayLockPane"
        autoAwayLockPane.spacing = 16.0

        autoAwayLockLabel = Label()
        autoAwayLockLabel.id = "autoAwayLockLabel"
        autoAwayLockLabel.isWrapText = true
        autoAwayLockLabel.maxWidth = Double.MAX_VALUE
        autoAwayLockLabel.styleClass.add("size-14")
        HBox.setHgrow(autoAwayLockLabel, Priority.ALWAYS)


        switchAutoAwayScreenLock = ToggleSwitch()
        switchAutoAwayScreenLock.id = "switchAutoAwayScreenLock"
        switchAutoAwayScreenLock.maxHeight = Double.NEGATIVE_INFINITY


        autoStatusLockDescription = Label()
        autoStatusLockDescription.styleClass.addAll("size-14", "color-grey-80")
        autoStatusLockDescription.isWrapText = true



        // The callback receives whichever checkable was chosen. Anything that is not a
        // ThemeChooseButton is ignored, so only theme buttons reach fragment.changeTheme.
        themeChooser = HorizontalRadioGroup { radioButton: IRadioCheckable ->
            if (radioButton is ThemeChooseButton) {
                fragment.changeTheme(radioButton.theme)
            }
        }

        themeChooser.id = "settingsThemeChooser"
        themeChooser.padding = Insets(16.0, 8.0, 16.0, 6.5)

        // The child count read just before each add serves as that button's index, so only the
        // button whose position equals Themes.getCurrentThemeIndex() is created checked. For
        // example, with current index 1, the first button is built while the count is 0
        // (unchecked) and the second while it is 1 (checked).
        Themes.entries.map { it.theme }.forEach { theme ->
            themeChooser.addRadioButton(
                ThemeChooseButton(
                    theme,
                    themeChooser.getChildren().size == Themes.getCurrentThemeIndex()
                )
            )
        }

        themeChooser.alignment = Pos.CENTER
        StackPane.setAlignment(themeChooser, Pos.CENTER)



        //Part 3
        connectingParamsLabel = Label()
        connectingParamsLabel.styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")

        generalConnectingParamsPane = VBox()
        generalConnectingParamsPane.id = "generalConnectingParamsPane"
        // The proxy section uses 23 px spacing, which the −7 margin on checkHostsHBox below
        // reduces for the last row.
        generalConnectingParamsPane.spacing = 23.0
        generalConnectingParamsPane.styleClass.addAll("container-centered")


        //connectingParamsTypeOption
        connectingParamsTypeBlock = VBox()
        connectingParamsTypeBlock.id = "connectingParamsType"
        // The tighter 5 px spacing keeps the proxy description close to its type row, compared
        // with 8 px in the other blocks.
        connectingParamsTypeBlock.spacing = 5.0
        connectingParamsTypeBlock.styleClass.addAll("highlight-block")
        connectingParamsTypeBlock.isFillWidth = true

        connectingParamsTypePane = HBox()
        connectingParamsTypePane.id = "connectingParamsTypePane"
        connectingParamsTypePane.spacing = 16.0


        connectingParamsTypeLabel = Label()
        connectingParamsTypeLabel.styleClass.add("size-14")
        connectingParamsTypeLabel.maxWidth = Double.MAX_VALUE
        HBox.setHgrow(connectingParamsTypeLabel, Priority.ALWAYS)


        buttonMenuProxyTypeConnection = MenuButton()
        buttonMenuProxyTypeConnection.id = "buttonMenuProxyTypeConnection"
        buttonMenuProxyTypeConnection.isMnemonicParsing = false
        buttonMenuProxyTypeConnection.activateHideMenuByScroll()
        buttonMenuProxyTypeConnection.styleClass.addAll("menu-button", "medium")
        buttonMenuProxyTypeConnection.cursor = Cursor.HAND


        labelDescriptionProxySettings = Label()
        labelDescriptionProxySettings.id = "labelDescriptionProxySettings"
        labelDescriptionProxySettings.styleClass.addAll("size-14", "color-grey-80")
        labelDescriptionProxySettings.isWrapText = true


        proxyGridPane = GridPane()
        proxyGridPane.id = "proxyGridPane"
        proxyGridPane.styleClass.add("highlight-block")


        val col1 = ColumnConstraints()
        col1.hgrow = Priority.SOMETIMES
        // Two equal columns, each preferring 222 px and able to shrink to 10 px. SOMETIMES lets
        // them share extra width, so host and port sit side by side in row 1 under the address
        // label, which spans both columns in row 0.
        col1.minWidth = 10.0
        col1.prefWidth = 222.0
        val col2 = ColumnConstraints()
        col2.hgrow = Priority.SOMETIMES
        col2.minWidth = 10.0
        col2.prefWidth = 222.0

        proxyGridPane.columnConstraints.addAll(col1, col2)



        // The 3 px left and right padding is offset on the right by the −3 right margin given to
        // the second-column field below.
        proxyGridPane.padding = Insets(0.0, 3.0, 0.0, 3.0)


        addressProxyLabel = Label()
        addressProxyLabel.styleClass.addAll("size-14", "color-grey-80")
        GridPane.setRowIndex(addressProxyLabel, 0)
        GridPane.setColumnIndex(addressProxyLabel, 0)
        GridPane.setColumnSpan(addressProxyLabel, 2)


        textFieldHost = TextField(200)
        textFieldHost.id = "textFieldHost"
        // The 10 px right margin on the host field plus the 9 px left margin on the port field
        // make the gap between the two columns.
        GridPane.setMargin(textFieldHost, Insets(8.0, 10.0, 0.0, 0.0))
        GridPane.setRowIndex(textFieldHost, 1)
        GridPane.setColumnIndex(textFieldHost, 0)


        textFieldPort = TextField(5)
        textFieldPort.id = "textFieldPort"
        // With the grid's 3 px right padding, the −3 right margin sets the port field's right edge
        // on the grid's outer edge: 3 − 3 = 0. The password field below uses the same margins.
        GridPane.setMargin(textFieldPort, Insets(8.0, -3.0, 0.0, 9.0))
        GridPane.setRowIndex(textFieldPort, 1)
        GridPane.setColumnIndex(textFieldPort, 1)


        credentialsGridPane = GridPane()
        credentialsGridPane.id = "credentialsGridPane"
        credentialsGridPane.styleClass.add("highlight-block")


        val col3 = ColumnConstraints()
        col3.hgrow = Priority.SOMETIMES
        col3.minWidth = 10.0
        col3.prefWidth = 222.0
        val col4 = ColumnConstraints()
        col4.hgrow = Priority.SOMETIMES
        col4.minWidth = 10.0
        col4.prefWidth = 222.0

        credentialsGridPane.columnConstraints.addAll(col3, col4)
        credentialsGridPane.padding = Insets(0.0, 3.0, 0.0, 3.0)


        credentialsLabel = Label()
        credentialsLabel.styleClass.addAll("size-14", "color-grey-80")
        GridPane.setRowIndex(credentialsLabel, 0)
        GridPane.setColumnIndex(credentialsLabel, 0)
        GridPane.setColumnSpan(credentialsLabel, 2)


        textFieldLogin = TextField(127)
        textFieldLogin.id = "textFieldLogin"
        GridPane.setMargin(textFieldLogin, Insets(8.0, 10.0, 0.0, 0.0))
        GridPane.setRowIndex(textFieldLogin, 1)
        GridPane.setColumnIndex(textFieldLogin, 0)


        passwordField = AuthPasswordField(255)
        passwordField.id = "textFieldPassword"
        passwordField.accessibleText = "textFieldPassword"
        // Unbounded max sizes let the password field fill its whole grid cell, matching the login
        // field beside it.
        passwordField.maxHeight = Double.MAX_VALUE
        passwordField.maxWidth = Double.MAX_VALUE
        GridPane.setMargin(passwordField, Insets(8.0, -3.0, 0.0, 9.0))
        GridPane.setRowIndex(passwordField, 1)
        GridPane.setColumnIndex(passwordField, 1)


        connectionErrorPane = HBox()
        connectionErrorPane.id = "connectionErrorPane"
        // The error pane starts hidden and unmanaged. showErrorPaneWithProgress and
        // showErrorPaneWithLabel reveal it, and changeVisibleErrorPane(false) hides it again.
        connectionErrorPane.setVisibleAndManaged(false)


        errorProxyConnectionLabel = Label()
        errorProxyConnectionLabel.isWrapText = true
        // The label is also hidden on its own, so the pane can show just the spinner while a check
        // runs.
        errorProxyConnectionLabel.setVisibleAndManaged(false)
        errorProxyConnectionLabel.maxWidth = Double.MAX_VALUE
        errorProxyConnectionLabel.styleClass.addAll("color-red")


        progressSpinner = ProgressIndicator()
        progressSpinner.id = "progressSpinner"
        progressSpinner.accessibleText = "progressSpinner"
        // The spinner is made invisible but stays managed, so it keeps its 16×16 slot in the row
        // while hidden.
        progressSpinner.isVisible = false
        progressSpinner.prefHeight = 16.0
        progressSpinner.minHeight = 16.0
        progressSpinner.prefWidth = 16.0
        progressSpinner.minWidth = 16.0


        // A 1000 ms pause whose onFinished runs onChangedProxyConnectionValues. Each focused edit
        // to host, port, login or password calls playFromStartFX on it, so the check follows the
        // pause after the latest edit instead of running on every keystroke.
        proxyDelayedAction = PauseTransition()
        proxyDelayedAction.duration = Duration(1000.0)
        proxyDelayedAction.onFinished = EventHandler { onChangedProxyConnectionValues() }


        checkHostsHBox = HBox()
        // The −7 top margin offsets the section's 23 px spacing, placing the button row 23 − 7 =
        // 16 px below the pane above it.
        VBox.setMargin(checkHostsHBox, Insets(-7.0, 0.0, 0.0, 0.0))


        checkHostsSpacer = Region()
        HBox.setHgrow(checkHostsSpacer, Priority.ALWAYS)


        checkHostsButton = Button()
        checkHostsButton.styleClass.addAll("settings-button", "corner-radius-4")
        checkHostsButton.prefWidth = 210.0
        checkHostsButton.prefHeight = 33.0
        checkHostsButton.textAlignment = TextAlignment.CENTER
        // Opens the connection-check dialog through the fragment. It does not use the proxy values
        // typed here.
        checkHostsButton.setOnAction { fragment.showCheckConnectionDialog() }

        //Part 4
        aboutLabel = Label()
        aboutLabel.styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")


        generalAboutPane = VBox()
        generalAboutPane.id = "aboutPane"
        generalAboutPane.spacing = 17.0
        generalAboutPane.styleClass.addAll("container-centered")


        autoUpdateSwitchPane = HBox()
        autoUpdateSwitchPane.id = "autoUpdateSwitchPane"
        autoUpdateSwitchPane.spacing = 16.0
        autoUpdateSwitchPane.styleClass.add("highlight-block")


        autoUpdateLabel= Label()


        autoUpdateLabel.styleClass.add("size-14")
        autoUpdateLabel.maxWidth = Double.MAX_VALUE
        HBox.setHgrow(autoUpdateLabel, Priority.ALWAYS)

        autoUpdateSwitch= ToggleSwitch()
        autoUpdateSwitch.id = "autoUpdateSwitch"
        autoUpdateSwitch.maxHeight = Double.NEGATIVE_INFINITY


        autoUpdateDescription = Label()
        autoUpdateDescription.id = "autoUpdateDescription"
        autoUpdateDescription.styleClass.addAll("size-14", "color-grey-80")
        autoUpdateDescription.isWrapText = true

        autoUpdateBlock = VBox()
        autoUpdateBlock.id = "autoUpdateBlock"
        autoUpdateBlock.spacing = 8.0
        autoUpdateBlock.styleClass.addAll("highlight-block")
        autoUpdateBlock.isFillWidth = true


        //checkUpdateButton
        appVersionLabel= Label()

        appVersionLabel.styleClass.add("size-14")
        appVersionLabel.maxWidth = Double.MAX_VALUE



        checkUpdateButton = Button()
        checkUpdateButton.id = "checkUpdateButton"
        checkUpdateButton.styleClass.addAll("settings-button", "corner-radius-4")
        checkUpdateButton.textAlignment = TextAlignment.CENTER
        // 181×32 is the smallest size the update button may take. showUpdateButtonProgress later
        // raises both minimums to the button's rendered size.
        checkUpdateButton.minWidth = 181.0
        checkUpdateButton.minHeight = 32.0
        StackPane.setAlignment(checkUpdateButton, Pos.CENTER)


        updateProgressIndicator = ProgressIndicator()
        updateProgressIndicator.id = "updateButtonProgressIndicator"
        // Starts hidden. Pinning min, pref and max to 18 keeps it exactly 18×18 whatever the stack
        // offers.
        updateProgressIndicator.isVisible = false
        updateProgressIndicator.prefWidth = 18.0
        updateProgressIndicator.prefHeight = 18.0
        updateProgressIndicator.maxWidth = 18.0
        updateProgressIndicator.maxHeight = 18.0
        updateProgressIndicator.minWidth = 18.0
        updateProgressIndicator.minHeight = 18.0
        StackPane.setAlignment(updateProgressIndicator, Pos.CENTER)


        updateButtonAndProgressStack = StackPane()
        // The 2 px bottom margin lifts the button stack slightly off the bottom of
        // updateButtonPane.
        VBox.setMargin(updateButtonAndProgressStack, Insets(0.0, 0.0, 2.0, 0.0))


        updateButtonSpacer = Region()
        // The spacer takes all spare height above the button stack, pushing the button to the
        // bottom of updateButtonPane and so level with the bottom of the version text beside it.
        VBox.setVgrow(updateButtonSpacer, Priority.ALWAYS)


        updateButtonPane = VBox()

        // The text given here is shown until setApplicationVersionNumber or updateVersionStatus
        // replaces it.
        appVersionValueLabel = SelectableLabel("5.1",
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), Colors.GREY_80, 0.0, 0.0, 0.0, 0.0
        )
        appVersionValueLabel.selectWithDots = true


        appVersionPane = VBox()
        appVersionPane.spacing = 8.0
        // Growing the version text column takes the free width of appVersionBlock, which pushes
        // updateButtonPane to its right edge.
        HBox.setHgrow(appVersionPane, Priority.ALWAYS)

        appVersionBlock = HBox()
        appVersionBlock.id = "appVersionBlock"
        appVersionBlock.styleClass.addAll("highlight-block")
        appVersionBlock.spacing = 8.0


        // createScene must come after every assignment above, since it reads all the nodes and
        // calls setupLabels.
        createScene()


        bindListeners()
    }


    /**
     * Nests the nodes from the bottom up. Each label and control goes into its row, rows and
     * descriptions go into blocks, blocks go into the section panes, and the sections with their
     * headers go into preferencePage. The order in each addAll is the on-screen order, top to
     * bottom or left to right. logPlaceURI is left out here and joins loggingBlock only when
     * logging is on.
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

        // loggingBlock starts with two children. logPlaceURI can later become the third, below the
        // description.
        loggingPane.children.addAll(loggingLabel, enableLoggingSwitch)

        loggingBlock.children.addAll(loggingPane, loggingDescription)

        saveContactListPane.children.addAll(saveContactLabel, menuSaveCommunicationClients)

        saveContactListBlock.children.addAll(saveContactListPane, saveContactDescription)

        activeTimePane.children.addAll(activeTimeLabel, buttonMenuInactiveTime)

        autoAwayLockPane.children.addAll(autoAwayLockLabel, switchAutoAwayScreenLock)

        autoAwayLockBlock.children.addAll(autoAwayLockPane, autoStatusLockDescription)

        connectingParamsTypePane.children.addAll(connectingParamsTypeLabel, buttonMenuProxyTypeConnection)

        connectingParamsTypeBlock.children.addAll(connectingParamsTypePane, labelDescriptionProxySettings)

        proxyGridPane.children.addAll(
            addressProxyLabel,
            textFieldHost,
            textFieldPort
        )

        credentialsGridPane.children.addAll(
            credentialsLabel,
            textFieldLogin,
            passwordField
        )

        // Label first, then spinner. Only one of them is visible at a time, as chosen by the two
        // showErrorPane methods.
        connectionErrorPane.children.addAll(
            errorProxyConnectionLabel,
            progressSpinner
        )

        autoUpdateSwitchPane.children.addAll( autoUpdateLabel,autoUpdateSwitch)

        autoUpdateBlock.children.addAll(autoUpdateSwitchPane, autoUpdateDescription)

        updateButtonAndProgressStack.children.addAll(checkUpdateButton, updateProgressIndicator)

        updateButtonPane.children.addAll(updateButtonSpacer, updateButtonAndProgressStack)

        appVersionPane.children.addAll(appVersionLabel,appVersionValueLabel)

        appVersionBlock.children.addAll(appVersionPane,updateButtonPane)

        // The main section's blocks in top-to-bottom order. hideSaveContactBlock can later remove
        // the last one from layout.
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

        checkHostsHBox.children.addAll(checkHostsSpacer, checkHostsButton)

        // The proxy section's order. Which grids are actually shown depends on the chosen
        // connection type, as set in setVisibleProxyConnectionPane.
        generalConnectingParamsPane.children.addAll(
            connectingParamsTypeBlock,
            proxyGridPane,
            credentialsGridPane,
            connectionErrorPane,
            checkHostsHBox
        )

        generalAboutPane.children.addAll(autoUpdateBlock, appVersionBlock)

        // Header-and-section pairs in display order. The theme pair may be hidden, as decided in
        // init by fragment.isThemeAvailable().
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
            generalAboutPane
        )

        generalStackPane.children.add(preferencePage)

        // setupLabels runs only after all nodes are nested. It also builds the items of the three
        // dynamic menus, which bindListeners attaches actions to right after.
        setupLabels()

        // Sets the finished tree as the controller's root in BaseController.
        root = generalStackPane
    }


    /**
     * Handles a language change: the three text fields rebuild their context menus, the password
     * field gets its own locale callback, and setupLabels refills all text and rebuilds the menu
     * items. The language menu itself is refreshed only through showLanguage.
     */
    override fun onLocaleChange() {
        textFieldLogin.createContextMenu()

        passwordField.onLocaleChanged()
        textFieldPort.createContextMenu()

        textFieldHost.createContextMenu()

        setupLabels()
    }

    //Logic
    private fun setEnabledRunMinimizedOption(state: Boolean) {
        if (state) {
            runMinimizedSwitch.enabledProperty().set(true)
            runMinimizedLabel.isDisable = false
            runMinimizedDescription.isDisable = false
        } else {
            if (runMinimizedSwitch.state) {
                runMinimizedSwitch.state = false
            }
            runMinimizedSwitch.enabledProperty().set(false)
            runMinimizedLabel.isDisable = true
            runMinimizedDescription.isDisable = true
        }
    }

    /**
     * Attaches the handlers. The usual order in a handler is: remove the old text from search
     * words, change the text, add the new text, then tell the fragment. Removing first is needed
     * because removal is by the old string, which is gone once the text changes.
     */
    override fun bindListeners() {
        // Example: switching run-with-OS off removes the current description from search words,
        // shows the not_run_with_os text, adds it, calls changeRunWithOsState(false) and then
        // setEnabledRunMinimizedOption(false). That last call may switch run-minimized off, and
        // run-minimized's own listener then stores false.
        runWithOsSwitch.stateProperty().addListener { _: ObservableValue<out Boolean?>?, _: Boolean?, newVal: Boolean? ->
            (fragment as GeneralSettingsFragment).removeFromSearchWords(runWithOsBlock.id, *arrayOf(runWithOsDescription.text))
            // The `!!` assumes the state property never delivers null. A null would throw
            // NullPointerException here before anything is stored.
            if (newVal!!) {
                runWithOsDescription.text = localeService.tr("settings.general.description.run_with_os")
            } else {
                runWithOsDescription.text = localeService.tr("settings.general.description.not_run_with_os")
            }
            (fragment as GeneralSettingsFragment).addToSearchWords(runWithOsBlock.id, *arrayOf(runWithOsDescription.text))

            onChangeRunWithOsChecking(newVal!!)

            setEnabledRunMinimizedOption(newVal)
        }

        // Same remove, swap, add and store sequence for run-minimized. It also runs when
        // setEnabledRunMinimizedOption forces the switch off.
        runMinimizedSwitch.stateProperty().addListener { _: ObservableValue<out Boolean?>?, _: Boolean?, newVal: Boolean? ->
            (fragment as GeneralSettingsFragment).removeFromSearchWords(runMinimizedBlock.id, *arrayOf(runMinimizedDescription.text))
            if (newVal!!) {
                runMinimizedDescription.text = localeService.tr("settings.general.description.run_minimized")
            } else {
                runMinimizedDescription.text = localeService.tr("settings.general.description.not_run_minimized")
            }
            (fragment as GeneralSettingsFragment).addToSearchWords(runMinimizedBlock.id, *arrayOf(runMinimizedDescription.text))

            onChangeRunMinimizedChecking(newVal!!)
        }

        // Bug-report toggle: swaps between the enabled and disabled descriptions under
        // bugReportBlock's search key, then forwards the new state through
        // onChangeBugReportSwitch.
        bugReportSwitch.stateProperty().addListener { _: ObservableValue<out Boolean?>?, _: Boolean?, newVal: Boolean? ->
            (fragment as GeneralSettingsFragment).removeFromSearchWords(
                bugReportBlock.id,
                *arrayOf(
                    sendBugReportEnabledDescription.text
                )
            )
            if (newVal!!) {
                sendBugReportEnabledDescription.text =
                    localeService.tr("settings.general.send_bag_report_enable.description")
            } else {
                sendBugReportEnabledDescription.text =
                    localeService.tr("settings.general.not_send_bag_report_enable.description")
            }
            (fragment as GeneralSettingsFragment).addToSearchWords(bugReportBlock.id, *arrayOf(sendBugReportEnabledDescription.text))

            onChangeBugReportSwitch(newVal!!)
        }

        // Besides swapping the description, this adds the log path link when logging turns on and
        // removes it when logging turns off. The contains check prevents adding the same child
        // twice, which JavaFX rejects with an exception.
        enableLoggingSwitch.stateProperty().addListener { _: ObservableValue<out Boolean?>?, _: Boolean?, newVal: Boolean? ->
            (fragment as GeneralSettingsFragment).removeFromSearchWords(loggingBlock.id, *arrayOf(loggingDescription.text))
            if (newVal!!) {
                loggingDescription.text = localeService.tr("settings.general.logging.enabled_description")
                if (!loggingBlock.children.contains(logPlaceURI)) {
                    loggingBlock.children.add(logPlaceURI)
                }
            } else {
                loggingDescription.text = localeService.tr("settings.general.logging.disabled_description")
                loggingBlock.children.remove(logPlaceURI)
            }
            (fragment as GeneralSettingsFragment).addToSearchWords(loggingBlock.id, *arrayOf(loggingDescription.text))

            (fragment as GeneralSettingsFragment).changeLoggingState(newVal!!)
        }

        // Spell checking has no description, so its toggle is only forwarded to the fragment.
        spellCheckingSwitch.stateProperty()
            .addListener { _: ObservableValue<out Boolean?>?, _: Boolean?, newVal: Boolean? ->
                onChangeSpellChecking(
                    newVal!!
                )
            }

        // This binds the items that exist now, which setupLabels created.
        // setupCommunicationPeriodMenu binds again whenever it replaces them, because new
        // MenuItems carry no action.
        menuSaveCommunicationClients.setMenuItemsActions {
            onChangeCommunicationClientsClick(it)
        }


        buttonMenuProxyTypeConnection.setMenuItemsActions {value: Int -> onChangeProxyConnectionType(value) }


        // The focus check means only typing starts a check. setProxyConnectionFields sets the text
        // while the field is unfocused, so loading stored values does not show the spinner or arm
        // the pause.
        textFieldHost.onTextChangedAfterValidation { _: String, _: String ->
            if (textFieldHost.isFocused) {
                showErrorPaneWithProgress()
                proxyDelayedAction.playFromStartFX()
            }
        }


        // Non-digits are stripped. For example, "80a8" becomes "808", so the toInt calls in
        // onChangedProxyConnectionValues and saveProxySettings receive digits or an empty field,
        // which they read as 0.
        textFieldPort.onTextChangedAfterValidation { _: String, newValue: String ->
            if (!newValue.matches("\\d*".toRegex())) {
                textFieldPort.text = newValue.replace("[^\\d]".toRegex(), "")
            }
            if (textFieldPort.isFocused) {
                showErrorPaneWithProgress()
                proxyDelayedAction.playFromStartFX()
            }
        }


        textFieldLogin.onTextChangedAfterValidation { _: String, _: String ->
            if (textFieldLogin.isFocused) {
                showErrorPaneWithProgress()
                proxyDelayedAction.playFromStartFX()
            }
        }


        // The password listener is attached to the inner textField's text property. It also
        // requires inChangeMode, so text set while that mode is off does not start a check even
        // when the field is focused.
        passwordField.textField.textProperty()
            .addListener { _: ObservableValue<*>?, _: String?, _: String? ->
                if (passwordField.textField.isFocused && passwordField.textField.inChangeMode) {
                    showErrorPaneWithProgress()
                    proxyDelayedAction.playFromStartFX()
                }
            }


        // Inactive-time choices are forwarded with their Int userData, from −1 for the never item
        // up to 720.
        buttonMenuInactiveTime.setMenuItemsActions {value: Int -> onChangeInactiveTime(value) }


        // The screen-lock auto-away switch has a fixed description, so its toggle is only
        // forwarded to the fragment.
        switchAutoAwayScreenLock.stateProperty()
            .addListener { _: ObservableValue<out Boolean?>?, _: Boolean?, newVal: Boolean? ->
                onChangeAutoAwaySwitchState(
                    newVal!!
                )
            }

        // The auto-update description follows the switch, under autoUpdateBlock's search key,
        // before the new state is forwarded.
        autoUpdateSwitch.stateProperty()
            .addListener { _: ObservableValue<out Boolean?>?, _: Boolean?, newVal: Boolean? ->
                (fragment as GeneralSettingsFragment).removeFromSearchWords(autoUpdateBlock.id,*arrayOf(autoUpdateDescription.text))
                if (newVal!!) {
                    autoUpdateDescription.text =
                        localeService.tr("settings.general.about.app_will_automatically_update")
                } else {
                    autoUpdateDescription.text =
                        localeService.tr("settings.general.about.app_will_not_update_automatically")
                }
                (fragment as GeneralSettingsFragment).addToSearchWords(autoUpdateBlock.id,*arrayOf(autoUpdateDescription.text))
                onChangeAutoUpdateSwitch(newVal!!)
            }

        // Every click goes to the fragment, which decides from its update state whether to check,
        // download or install.
        checkUpdateButton.setOnAction {
            (fragment as GeneralSettingsFragment).onCheckUpdateButtonClick()
        }
    }

    /**
     * Pins the min width and height to the button's current rendered size before emptying its
     * text, so the button keeps its size instead of shrinking to its 181×32 minimum. For example,
     * a 210×32 button stays 210×32 with no label. It is disabled to block repeat clicks, and the
     * indicator is shown centred on top.
     */
    fun showUpdateButtonProgress(){
        checkUpdateButton.minWidth = checkUpdateButton.width
        checkUpdateButton.minHeight = checkUpdateButton.height
        checkUpdateButton.isDisable = true
        updateButtonText("")
        updateProgressIndicator.isVisible = true
    }

    /**
     * Only hides the indicator and re-enables the button. The text and the raised minimum sizes
     * stay as they are until updateButtonText or a later setupLabels sets new text.
     */
    fun hideUpdateProgress(){
        updateProgressIndicator.isVisible = false
        checkUpdateButton.isDisable = false
    }

    fun updateButtonText(text:String){
        checkUpdateButton.text = text
    }

    /**
     * Resets the colour to GREY_80 first, so any colour set earlier by setVersionStatusColor is
     * cleared. Unlike setApplicationVersionNumber, it leaves the search words unchanged.
     */
    fun updateVersionStatus(status:String){
        setVersionStatusColor(Colors.GREY_80)
        appVersionValueLabel.text = status
    }

    fun setVersionStatusColor(color: Color){
        appVersionValueLabel.textColor = color
    }

    // Each menu item passes its Int user data to the action when chosen
    private fun MenuButton.setMenuItemsActions(action: (Int)->Unit){
        this.items.forEach { item ->
            item.setOnAction {
                action.invoke(item.userData as Int)
            }

        }
    }

    /**
     * Writing the state fires the switch's listener when the value changes. That listener updates
     * the description and search words and also calls the matching fragment change method, so a
     * pushed-in value is forwarded back to the fragment.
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
     * Performs the same display steps as onChangeCommunicationClientsClick but skips
     * changeCommunicationClientsClick, so showing a stored value does not store it again. The
     * NEGATIVE_INFINITY min width (USE_PREF_SIZE) keeps the button from shrinking below its text.
     */
    fun setMenuSaveCommunicationClients(value: Int) {
        (fragment as GeneralSettingsFragment).setMenuButtonValue(value, menuSaveCommunicationClients, saveContactListBlock.id)
        saveContactDescription.text = localeService.tr("settings.general.save_contacts_in_clients_list.description", value)
        menuSaveCommunicationClients.setMinWidth(Double.NEGATIVE_INFINITY)
    }

    /**
     * Adds the link directly because when the switch already holds true, its listener does not
     * fire and would not add it. Turning logging off is left to the listener, which removes the
     * link when the state changes to false.
     */
    fun setEnableLoggingState(state: Boolean) {
        enableLoggingSwitch.state = state
        if (state && !loggingBlock.children.contains(logPlaceURI)) {
            loggingBlock.children.add(logPlaceURI)
        }
    }

    fun setLogPlaceURI(path: String) {
        logPlaceURI.text = path
    }


    /**
     * Applies a stored proxy type without the spinner or a connection check, unlike
     * onChangeProxyConnectionType.
     */
    fun setMenuProxyTypeConnection(proxyConnectinType: Int) {
        (fragment as GeneralSettingsFragment).setMenuButtonValue(proxyConnectinType, buttonMenuProxyTypeConnection, connectingParamsTypeBlock.id)
        setVisibleProxyConnectionPane()
    }

    /**
     * Clears both grids' search words using their current label and prompt texts, then re-adds
     * only those for the grids left visible. Type 0 (auto) shows only credentials, type 1 (without
     * proxy) hides both grids and the error pane, and 2 to 4 show both with the manual
     * description. The description text is indexed under credentialsGridPane's id even though it
     * is displayed in the type block.
     */
    private fun setVisibleProxyConnectionPane() {
        (fragment as GeneralSettingsFragment).
        removeFromSearchWords(
            proxyGridPane.id,
            *arrayOf(addressProxyLabel.text, textFieldHost.promptText, textFieldPort.promptText)
        )
        (fragment as GeneralSettingsFragment).
        removeFromSearchWords(
            credentialsGridPane.id,
            *arrayOf(credentialsLabel.text, textFieldLogin.promptText, passwordField.textField.promptText)
        )
        // userData must already hold an Int, which setMenuButtonValue is called with just before.
        // Otherwise the cast throws.
        when (buttonMenuProxyTypeConnection.userData as Int) {
            0 -> {
                proxyGridPane.setVisibleAndManaged(false)
                credentialsGridPane.setVisibleAndManaged(true)
                (fragment as GeneralSettingsFragment).removeFromSearchWords(
                    credentialsGridPane.id,
                    *arrayOf(labelDescriptionProxySettings.text)
                )
                labelDescriptionProxySettings.text =
                    localeService.tr("settings.general.connecting_params.type.description")
                (fragment as GeneralSettingsFragment).addToSearchWords(
                    credentialsGridPane.id,
                    *arrayOf(credentialsLabel.text, textFieldLogin.promptText, passwordField.textField.promptText, labelDescriptionProxySettings.text)
                )
            }

            // With no proxy, only the description is indexed again. The hidden grids' labels and
            // prompts stay out of search.
            1 -> {
                proxyGridPane.setVisibleAndManaged(false)
                credentialsGridPane.setVisibleAndManaged(false)
                (fragment as GeneralSettingsFragment).removeFromSearchWords(
                    credentialsGridPane.id,
                    *arrayOf(labelDescriptionProxySettings.text)
                )
                labelDescriptionProxySettings.text =
                    localeService.tr("settings.general.connecting_params.type.description")
                changeVisibleErrorPane(false)
                (fragment as GeneralSettingsFragment).addToSearchWords(
                    credentialsGridPane.id,
                    *arrayOf(labelDescriptionProxySettings.text)
                )
            }

            2, 3, 4 -> {
                proxyGridPane.setVisibleAndManaged(true)
                credentialsGridPane.setVisibleAndManaged(true)
                (fragment as GeneralSettingsFragment).removeFromSearchWords(
                    credentialsGridPane.id,
                    *arrayOf(labelDescriptionProxySettings.text)
                )
                labelDescriptionProxySettings.text =
                    localeService.tr("settings.general.connecting_params.type.description_manual")
                (fragment as GeneralSettingsFragment).addToSearchWords(
                    credentialsGridPane.id,
                    *arrayOf(credentialsLabel.text, textFieldLogin.promptText, passwordField.textField.promptText, labelDescriptionProxySettings.text)
                )
                (fragment as GeneralSettingsFragment).addToSearchWords(
                    proxyGridPane.id,
                    *arrayOf(addressProxyLabel.text, textFieldHost.promptText, textFieldPort.promptText)
                )
            }
        }
    }

    /**
     * Removes the old menu item names from search words, then rebuilds the menu. Every language
     * except the current one becomes an item that switches to it by enum name. The current
     * language's name becomes the button text and is added to search words instead.
     */
    fun showLanguage() {
        (fragment as GeneralSettingsFragment).removeFromSearchWords(
            languageAnchorPane.id,
            *buttonMenuLanguage.items.map { it.text }.toTypedArray()
        )
        buttonMenuLanguage.items.clear()
        for (language in ILocale.LANGUAGE.values()) {
            // Used as an expression, this `when` must cover every LANGUAGE value, so adding a
            // language fails to compile until it gets a translation key here.
            val languageString: String = when (language) {
                ILocale.LANGUAGE.EN -> localeService.tr("settings.general.language.english")
                ILocale.LANGUAGE.RU -> localeService.tr("settings.general.language.russian")
            }
            if (language != localeService.currentLanguage()) {
                val menuItem = MenuItem(languageString)
                menuItem.setOnAction { onChangeLanguageClick(language.name) }
                buttonMenuLanguage.items.add(menuItem)
            } else {
                (fragment as GeneralSettingsFragment).addToSearchWords(
                    languageAnchorPane.id,
                    *arrayOf(languageString)
                )
                buttonMenuLanguage.text = languageString
            }
        }
    }

    /**
     * Refills all translated text. Descriptions with two wordings pick the one matching the
     * current switch state, so a locale change keeps the wording in line with each switch. The
     * proxy-type, inactive-time and contact-period menus are rebuilt with new items here, which
     * also rebinds their actions.
     */
    private fun setupLabels() {
        mainParametersLabel.text = localeService.tr("settings.general.label.main_params")
        languageLabel.text = localeService.tr("settings.general.label.lang_interface")
        runWithOsLabel.text = localeService.tr("settings.general.label.run_with_os")
        runWithOsDescription.text =
            if (runWithOsSwitch.state) localeService.tr("settings.general.description.run_with_os")
            else localeService.tr("settings.general.description.not_run_with_os")
        runMinimizedLabel.text = localeService.tr("settings.general.label.run_minimized")
        runMinimizedDescription.text =
            if (runMinimizedSwitch.state) localeService.tr("settings.general.description.run_minimized")
            else localeService.tr("settings.general.description.not_run_minimized")
        spellCheckingLabel.text = localeService.tr("settings.general.spell_check_enable.label")
        bugReportLabel.text = localeService.tr("settings.general.send_bag_report_enable.label")
        sendBugReportEnabledDescription.text =
            if (bugReportSwitch.state) localeService.tr("settings.general.send_bag_report_enable.description")
            else localeService.tr("settings.general.not_send_bag_report_enable.description")
        loggingLabel.text = localeService.tr("settings.general.logging.label")
        // Same link handling as the logging listener. This keeps the link's presence in step with
        // the switch during the first build and after a locale change.
        if (enableLoggingSwitch.state) {
            loggingDescription.text = localeService.tr("settings.general.logging.enabled_description")
            if (!loggingBlock.children.contains(logPlaceURI)) {
                loggingBlock.children.add(logPlaceURI)
            }
        } else {
            loggingDescription.text = localeService.tr("settings.general.logging.disabled_description")
            loggingBlock.children.remove(logPlaceURI)
        }
        saveContactLabel.text = localeService.tr("settings.general.save_contacts_in_clients_list.label")
        setupCommunicationPeriodMenu()
        saveContactDescription.text =
            localeService.tr("settings.general.save_contacts_in_clients_list.description", 60)
        autoStatusLabel.text = localeService.tr("settings.general.auto_status_change.label")
        activeTimeLabel.text =
            localeService.tr("settings.general.auto_status_change.on_active_time.label")
        setupInactiveTimeMenu()
        themeLabel.text = localeService.tr("settings.theme.label")
        autoAwayLockLabel.text =
            localeService.tr("settings.general.auto_status_change.on_window_lock.label")
        autoStatusLockDescription.text =
            localeService.tr("settings.general.auto_status_change.on_window_lock.description")
        connectingParamsLabel.text = localeService.tr("settings.general.connecting_params.label")
        connectingParamsTypeLabel.text =
            localeService.tr("settings.general.connecting_params.type.label")
        setupProxyConnectingType()
        labelDescriptionProxySettings.text =
            localeService.tr("settings.general.connecting_params.type.description")
        addressProxyLabel.text =
            localeService.tr("settings.general.connecting_params.address_proxy.label")
        textFieldHost.promptText =
            localeService.tr("settings.general.connecting_params.text_field.host")
        textFieldPort.promptText =
            localeService.tr("settings.general.connecting_params.text_field.port")
        credentialsLabel.text =
            localeService.tr("settings.general.connecting_params.credentials.label")
        textFieldLogin.promptText =
            localeService.tr("settings.general.connecting_params.text_field.login")
        passwordField.textField.promptText =
            localeService.tr("settings.general.connecting_params.text_field.password")
        aboutLabel.text = localeService.tr("settings.general.about.label")
        autoUpdateLabel.text = localeService.tr("settings.general.about.automatic_update")
        if (autoUpdateSwitch.state)
            autoUpdateDescription.text = localeService.tr("settings.general.about.app_will_automatically_update")
        else
            autoUpdateDescription.text = localeService.tr("settings.general.about.app_will_not_update_automatically")
        appVersionLabel.text = localeService.tr("settings.general.about.version")

        // The update button text follows the fragment's update state: DOWNLOADING and
        // READY_FOR_DOWNLOAD show the download text, READY_FOR_INSTALL shows the update text, and
        // every other state shows check for updates.
        checkUpdateButton.text = when((fragment as GeneralSettingsFragment).updateState){
            UpdateState.DOWNLOADING, UpdateState.READY_FOR_DOWNLOAD -> localeService.tr("settings.general.about.download_update")
            UpdateState.READY_FOR_INSTALL -> localeService.tr("settings.general.about.update")
            else -> localeService.tr("settings.general.about.check_for_updates")
        }

        // The theme buttons refresh their own translated text.
        themeChooser.onLocaleChange()
        checkHostsButton.text = localeService.tr("settings.net_check.button")
    }

    /**
     * setAll replaces the items with new MenuItems that carry no action, so setMenuItemsActions
     * must follow. The values 7, 30, 60 and 90 in userData are what
     * onChangeCommunicationClientsClick receives and places in the description.
     */
    private fun setupCommunicationPeriodMenu() {
        menuSaveCommunicationClients.getItems().setAll(
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.save_contacts_in_clients_list.items_7")
                userData = 7
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.save_contacts_in_clients_list.items_30")
                userData = 30
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.save_contacts_in_clients_list.items_60")
                userData = 60
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.save_contacts_in_clients_list.items_90")
                userData = 90
            }

        )

        menuSaveCommunicationClients.setMenuItemsActions {
            onChangeCommunicationClientsClick(it)
        }
    }

    /**
     * userData holds the delay in minutes, as the item keys show: item_1_hour carries 60 and
     * item_12_hour carries 720. The never item uses −1. As in the other menu builders, actions are
     * rebound after setAll.
     */
    private fun setupInactiveTimeMenu() {
        buttonMenuInactiveTime.getItems().setAll(
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_never")
                userData = -1
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_1_minute")
                userData = 1
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_2_minute")
                userData = 2
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_3_minute")
                userData = 3
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_4_minute")
                userData = 4
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_5_minute")
                userData = 5
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_10_minute")
                userData = 10
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_15_minute")
                userData = 15
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_30_minute")
                userData = 30
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_45_minute")
                userData = 45
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_1_hour")
                userData = 60
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_2_hour")
                userData = 120
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_3_hour")
                userData = 180
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_4_hour")
                userData = 240
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_5_hour")
                userData = 300
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_6_hour")
                userData = 360
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_7_hour")
                userData = 420
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_8_hour")
                userData = 480
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_9_hour")
                userData = 540
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_10_hour")
                userData = 600
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_11_hour")
                userData = 660
            },
            MenuItem().apply { isMnemonicParsing = false
                text = localeService.tr("settings.general.auto_status_change.on_active_time.item_12_hour")
                userData = 720
            }
        )

        buttonMenuInactiveTime.setMenuItemsActions {
            onChangeInactiveTime(it)
        }
    }

    /**
     * The userData codes 0 to 3 are the ones onChangedProxyConnectionValues maps to AUTO,
     * WITHOUT_PROXY, HTTP_PROXY and SOCKS_PROXY, and that setVisibleProxyConnectionPane switches
     * on.
     */
    private fun setupProxyConnectingType() {
        buttonMenuProxyTypeConnection.getItems().setAll(
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.connecting_params.type.item_auto")
                userData = 0
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.connecting_params.type.item_without_proxy")
                userData = 1
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.connecting_params.type.item_http_proxy")
                userData = 2
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.connecting_params.type.item_socks_proxy")
                userData = 3
            }
        )

        buttonMenuProxyTypeConnection.setMenuItemsActions {
            onChangeProxyConnectionType(it)
        }
    }

    /**
     * Receives the enum constant's name, such as "EN" or "RU", from the items built in
     * showLanguage.
     */
    private fun onChangeLanguageClick(lang: String) {
        (fragment as GeneralSettingsFragment).changeLanguage(lang)
    }

    private fun onChangeRunWithOsChecking(state: Boolean) {
        (fragment as GeneralSettingsFragment).changeRunWithOsState(state)
    }

    private fun onChangeRunMinimizedChecking(state: Boolean) {
        (fragment as GeneralSettingsFragment).changeRunMinimizedState(state)
    }

    private fun onChangeSpellChecking(state: Boolean) {
        (fragment as GeneralSettingsFragment).changeSpellCheckingState(state)
    }

    private fun onChangeBugReportSwitch(state: Boolean) {
        (fragment as GeneralSettingsFragment).changeBugReportSwitch(state)
    }

    private fun onChangeAutoAwaySwitchState(state: Boolean) {
        (fragment as GeneralSettingsFragment).changeAutoAwaySwitchState(state)
    }

    private fun onChangeAutoUpdateSwitch(state: Boolean) {
        (fragment as GeneralSettingsFragment).changeAutoUpdateSwitchState(state)
    }

    /**
     * Stores the choice first, then updates the button and its search words and formats the
     * description with the chosen value. For example, picking the 30 item passes 30 into the
     * description text.
     */
    internal fun onChangeCommunicationClientsClick(value: Int) {
        (fragment as GeneralSettingsFragment).changeCommunicationClientsClick(value)
        (fragment as GeneralSettingsFragment).setMenuButtonValue(value, menuSaveCommunicationClients, saveContactListBlock.id)
        saveContactDescription.text = localeService.tr("settings.general.save_contacts_in_clients_list.description", value)
        menuSaveCommunicationClients.setMinWidth(Double.NEGATIVE_INFINITY)
    }

    /**
     * Choosing the type already shown returns at once, with no check. Any other type updates the
     * button, swaps the visible grids, shows the spinner and runs the check immediately instead of
     * waiting for the 1000 ms pause.
     */
    internal fun onChangeProxyConnectionType(value: Int) {
        if (value == buttonMenuProxyTypeConnection.userData as Int) return
        (fragment as GeneralSettingsFragment).setMenuButtonValue(value, buttonMenuProxyTypeConnection, connectingParamsTypeBlock.id)
        setVisibleProxyConnectionPane()
        showErrorPaneWithProgress()
        onChangedProxyConnectionValues()
    }

    internal fun onChangeInactiveTime(value: Int) {
        (fragment as GeneralSettingsFragment).changeInactiveTime(value)
        setAutoAwayMenuButtonValue(value)
    }

    /**
     * Translates the menu code into a PrefsProxyConnectionType, with any unknown code treated as
     * AUTO, and sends the current field values to the fragment for a check. An empty port is sent
     * as 0.
     */
    private fun onChangedProxyConnectionValues() {
        val proxyType = when (buttonMenuProxyTypeConnection.userData as Int) {
            0 -> PrefsProxyConnectionType.AUTO
            1 -> PrefsProxyConnectionType.WITHOUT_PROXY
            2 -> PrefsProxyConnectionType.HTTP_PROXY
            3 -> PrefsProxyConnectionType.SOCKS_PROXY
            else -> PrefsProxyConnectionType.AUTO
        }
        (fragment as GeneralSettingsFragment).checkProxyConnection(proxyType,
            textFieldHost.text,
            if (textFieldPort.text.isEmpty()) 0 else textFieldPort.text.toInt(),
            textFieldLogin.text,
            passwordField.getCurrentPassword()
        )
    }

    /**
     * A port of 0 or less becomes an empty field, so 0 shows nothing and 8080 shows "8080". The
     * fields are written while unfocused, so their listeners do not start a check.
     */
    fun setProxyConnectionFields(host: String, port: Int, login: String, pass: String) {
        textFieldHost.text = host
        textFieldPort.text = if (port <= 0) "" else port.toString()
        textFieldLogin.text = login
        passwordField.textField.text = pass
    }

    /**
     * Uses the two-argument setMenuButtonValue from ISettingsSearchableFragment, which is given no
     * block id, unlike the other menu setters here.
     */
    fun setAutoAwayMenuButtonValue(value: Int) {
        (fragment as ISettingsSearchableFragment).setMenuButtonValue(value, buttonMenuInactiveTime)
    }

    /**
     * Removes the old version text from search words before replacing it and adds the new text
     * after, and resets the colour to GREY_80 like updateVersionStatus.
     */
    fun setApplicationVersionNumber(versionName: String) {
        (fragment as GeneralSettingsFragment).removeFromSearchWords(appVersionBlock.id, *arrayOf(appVersionValueLabel.text))
        setVersionStatusColor(Colors.GREY_80)
        appVersionValueLabel.text = versionName
        (fragment as GeneralSettingsFragment).addToSearchWords(appVersionBlock.id, *arrayOf(appVersionValueLabel.text))
    }

    fun setAutoUpdateSwitchState(value: Boolean){
        autoUpdateSwitch.state = value
    }

    /**
     * Selects the theme button at the given position in themeChooser's order, which is the order
     * of Themes.entries.
     */
    fun checkTheme(position: Int) {
        themeChooser.checkRadioButton(position)
    }

    //Alive-changers
    fun showProxyCheckResultAuthError() {
        // With no proxy (type 1), a failed authentication result is not shown and the status row
        // is hidden. For any other type, the auth error text is shown in place of the spinner.
        if (buttonMenuProxyTypeConnection.userData == 1) {
            changeVisibleErrorPane(false)
        } else {
            errorProxyConnectionLabel.text =
                localeService.tr("modal_dialog.proxy_connection.auth_error")
            showErrorPaneWithLabel()
        }
    }

    fun showProxyCheckResultSuccess() {
        // A successful check hides the whole status row, including the spinner.
        changeVisibleErrorPane(false)
    }

    fun showProxyCheckResultError() {
        // Same rule as the auth error: type 1 hides the row, and every other type shows the
        // general connection error text.
        if (buttonMenuProxyTypeConnection.userData == 1) {
            changeVisibleErrorPane(false)
        } else {
            errorProxyConnectionLabel.text =
                localeService.tr("modal_dialog.proxy_connection.error")
            showErrorPaneWithLabel()
        }
    }

    /**
     * Sends the type and the field values as they are now, with an empty port sent as 0. The type
     * is looked up through PrefsProxyConnectionType.getInstanceByValue.
     */
    fun saveProxySettings() {
        (fragment as GeneralSettingsFragment).saveProxyConnectionParams(
            PrefsProxyConnectionType.getInstanceByValue((buttonMenuProxyTypeConnection.userData as Int)),
            textFieldHost.text,
            if (textFieldPort.text.isEmpty()) 0 else textFieldPort.text.toInt(),
            textFieldLogin.text,
            passwordField.getCurrentPassword()
        )
    }

    /**
     * Opens the row if it is hidden and shows only the spinner. The spinner uses setVisible,
     * keeping its slot, while the label is also unmanaged, so the row's height comes from the
     * spinner alone.
     */
    private fun showErrorPaneWithProgress() {
        if (!connectionErrorPane.isVisible) {
            changeVisibleErrorPane(true)
        }
        progressSpinner.setVisible(true)
        errorProxyConnectionLabel.setVisibleAndManaged(false)
    }

    /**
     * Opens the row if it is hidden, swaps the spinner for the error label and keeps the spinner's
     * 16 px slot reserved beside it.
     */
    private fun showErrorPaneWithLabel() {
        if (!connectionErrorPane.isVisible) {
            changeVisibleErrorPane(true)
        }
        progressSpinner.setVisible(false)
        errorProxyConnectionLabel.setVisibleAndManaged(true)
    }

    private fun changeVisibleErrorPane(isVisible: Boolean) {
        // Sets both visible and managed, so a hidden row leaves no gap in the proxy section.
        connectionErrorPane.setVisibleAndManaged(isVisible)
    }

    fun showSaveContactBlock() {
        // Shows and hides the whole contact-retention block. Being unmanaged while hidden, it
        // leaves no empty space at the end of the main section.
        saveContactListBlock.setVisibleAndManaged(true)
    }
    fun hideSaveContactBlock() {
        saveContactListBlock.setVisibleAndManaged(false)
    }

    override fun onDestroy(){
        // Lets themeChooser run its own cleanup before BaseController's.
        themeChooser.onDestroy()
        super.onDestroy()
    }


}
