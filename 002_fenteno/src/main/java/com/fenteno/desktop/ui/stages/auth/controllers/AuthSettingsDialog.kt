/*
 * Builds and runs the settings dialog of the auth stage, which holds the proxy connection type and
 * fields, the run-with-OS and run-minimized switches, and a version row. The constructor runs
 * createControls, createScene and bindListeners in that order: it configures the nodes, joins them
 * into a tree, then attaches handlers. The fragment loads stored values through the public
 * setters, and show() opens the dialog as a non-blocking dialog. OK starts a proxy check in the
 * fragment, which answers through showProxyCheckErrorMessage or connectionCheckSuccess. The chosen
 * proxy type lives in the menu button's userData (0, 1 or 2), which the label, layout and save
 * code all read.
 */
package com.fenteno.desktop.ui.stages.auth.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.navigator.IAuthFragmentNavigator
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.ScrollPane
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

class AuthSettingsDialog(fragment: AuthFragment, private val navigator: IAuthFragmentNavigator): BaseController<AuthFragment>(fragment) {
    private val settingsDialogContainer: AnchorPane = AnchorPane()
    private val settingsHeaderContainer: HBox = HBox()
    private val settingsHeaderLabel: Label = Label()
    private val settingsCloseFormButton: Pane = Pane()
    private val settingsScrollPane: ScrollPane = ScrollPane()
    private val settingsContainer: VBox = VBox()
    private val connectionParamsContainer: VBox = VBox()
    private val proxyTypeChooseContainer: HBox = HBox()
    private val proxyConnectionTypeLabel: Label = Label()
    private val proxyTypeMenuItemAuto: MenuItem = MenuItem()
    private val proxyTypeMenuItemNoProxy: MenuItem = MenuItem()
    private val proxyTypeMenuItemUseProxy: MenuItem = MenuItem()
    private val proxyConnectionTypeChooser: MenuButton = MenuButton()
    private val proxyChooseDescriptionLabel: Label = Label()
    private val proxyHostSettingsPane: GridPane = GridPane()
    private val proxyAddressLabel: Label = Label()
    private val textFieldHost: TextField = TextField(200)
    private val textFieldPort: TextField = TextField(5)
    private val credentialsPane: GridPane = GridPane()
    private val credentialsLabel: Label = Label()
    private val textFieldLogin: TextField = TextField(127)
    /**
     * Mask state of the password field as of the last successful save. It sets the field's first
     * mask in createControls, and Cancel restores it so that mask changes made in an abandoned
     * session do not persist.
     */
    private var isPasswordFieldMasked: Boolean = true
    private val textFieldPassword: AuthPasswordField = AuthPasswordField(255)
    /**
     * Busy indicator shown in place of the OK and Cancel buttons while a proxy check is running.
     * It stays hidden at all other times.
     */
    private val errorProgressIndicator: ProgressIndicator = ProgressIndicator()
    /**
     * Kept out of the node tree until a check fails. showProxyCheckErrorMessage inserts it and
     * updateConnectionParamsView removes it again.
     */
    private val errorProxyConnectionLabel: Label = Label()
    private val startWithSystemBlock: VBox = VBox()
    private val startWithSystemPane: HBox = HBox()
    private val startWithSystemLabel: Label = Label()
    private val startWithSystemDescription: Label = Label()
    private val startWithSystemSwitch: ToggleSwitch = ToggleSwitch()
    private val startMinimizedBlock: VBox = VBox()

    private val versionLabel: Label = Label()
    private val versionValueLabel: Label = Label()
    private val versionBlock: HBox = HBox()

    private val startMinimizedPane: HBox = HBox()
    private val startMinimizedLabel: Label = Label()
    private val startMinimizedDescription: Label = Label()
    private val startMinimizedSwitch: ToggleSwitch = ToggleSwitch()

    private val buttonOk: Button = Button()
    private val buttonCancel: Button = Button()

    /**
     * The order matters: bindListeners walks the menu items that createControls added, and
     * setupLabels (called from createScene) reads switch state and userData that the later setters
     * may change.
     */
    init {
        createControls()
        createScene()
        bindListeners()
    }

    fun show() {
        // Resets any earlier error display and lays out the fields for the current proxy type
        // before the dialog appears. This relies on the chooser's userData having been set, for
        // example through setMenuProxyTypeConnection.
        updateConnectionParamsView()
        showNonBlockingDialog(navigator, tr("auth_stage.settings_title"), settingsDialogContainer)
        // The switch listener only runs on a change, so the description is matched to the
        // current state here.
        if (startWithSystemSwitch.state) {
            startWithSystemDescription.text = tr("settings.general.description.run_with_os")
        } else {
            startWithSystemDescription.text = tr("settings.general.description.not_run_with_os")
        }
        textFieldPassword.showMaskContent()
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    protected override fun bindListeners() {
        buttonOk.setOnAction { onOkButtonClick() }
        buttonCancel.setOnAction { onCancelButtonClick() }
        // The close icon reacts only to the primary mouse button and takes the same path as
        // Cancel, so nothing is saved.
        settingsCloseFormButton.setOnMouseClicked { if (it.button == MouseButton.PRIMARY) onCancelButtonClick() }

        // Each item's userData (0, 1 or 2, set in createControls) becomes the proxy type code. The
        // cast holds only because every item was given an Int.
        proxyConnectionTypeChooser.items.forEach { menuItem ->
            menuItem.setOnAction { onChangeProxyConnectionType(menuItem.userData as Int) }
        }

        // Keep the port digits-only and no longer than 5 characters
        textFieldPort.textProperty().addListener { _, old, new ->
            if(new.length > 5) textFieldPort.text = old
            else {
                // Setting the text inside the listener fires it again with the stripped value,
                // which then passes the check and stops. For example, typing "80a" becomes "80".
                // Text longer than 5 characters, such as a pasted "12a3456", is reverted to the
                // old value as a whole rather than stripped.
                if(!"\\d*".toRegex().matches(new))
                    textFieldPort.text = "[^\\d]".toRegex().replace(new, "")
            }
        }

        // A JavaFX property listener runs on every change of the value, including programmatic
        // ones, so the fragment hears each change at once rather than on OK. Cancel does not undo
        // it.
        startWithSystemSwitch.stateProperty().addListener { _, _, new ->
            onChangeRunWithOsChecking(new)
            if (new) {
                startWithSystemDescription.text = tr("settings.general.description.run_with_os")
            } else {
                startWithSystemDescription.text = tr("settings.general.description.not_run_with_os")
            }
            // Switching run-with-OS off also forces run-minimized off and disables it, because the
            // minimized option only applies when the app starts with the OS.
            setEnabledRunMinimizedOption(new)
        }

        startMinimizedSwitch.stateProperty().addListener { _, _, new ->
            onChangeRunMinimizedChecking(new)
            if (new) {
                startMinimizedDescription.text = tr("settings.general.description.run_minimized")
            } else {
                startMinimizedDescription.text = tr("settings.general.description.not_run_minimized")
            }

        }
    }

    private fun setEnabledRunMinimizedOption(state: Boolean) {
        if (state) {
            startMinimizedSwitch.enabledProperty().set(true)
            startMinimizedLabel.isDisable = false
            startMinimizedDescription.isDisable = false
        }
        else {
            // The state is reset before the switch is disabled, so the run-minimized listener
            // still reports false to the fragment. The check avoids a needless state write when
            // the switch is already off.
            if (startMinimizedSwitch.state) startMinimizedSwitch.state = false
            startMinimizedSwitch.enabledProperty().set(false)
            startMinimizedLabel.isDisable = true
            startMinimizedDescription.isDisable = true
        }
    }

    fun setProxyConnectionFields(host: String, port: Int, login: String, pass: String) {
        textFieldHost.text = host
        // A port of 0 or below shows as an empty field, which mirrors the 0 sent back for an empty
        // field. For example, 0 becomes "" and 8080 becomes "8080".
        textFieldPort.text = if(port <= 0) "" else port.toString()
        textFieldLogin.text = login
        // The password is written into the inner text field of the password control, not the
        // control itself.
        textFieldPassword.textField.text = pass
    }

    fun setRunWithOsState(state: Boolean) {
        startWithSystemSwitch.state = state
    }

    fun setRunMinimizedState(state: Boolean) {
        startMinimizedSwitch.state = state
    }

    fun setMenuProxyTypeConnection(proxyConnectinType: PrefsProxyConnectionType) {
        // The type's value must match one of the item codes 0, 1 or 2. Otherwise
        // setMenuButtonValue leaves the chooser's text and userData unchanged.
        setMenuButtonValue(proxyConnectinType.value, proxyConnectionTypeChooser)
        updateConnectionParamsView()
    }

    fun showProxyCheckErrorMessage(message: String) {
        // Called after a failed check. It marks the connection block with the "error" style class
        // and restores the buttons that onOkButtonClick hid, so the user can edit and retry.
        connectionParamsContainer.styleClass.add("error")
        errorProxyConnectionLabel.text = message
        if(!settingsContainer.children.contains(errorProxyConnectionLabel))
            // Index 1 places the message directly below the connection block. The contains check
            // keeps a second failure from adding the same node twice, which JavaFX would reject.
            settingsContainer.children.add(1, errorProxyConnectionLabel)
        errorProgressIndicator.isVisible = false
        buttonOk.isVisible = true
        buttonCancel.isVisible = true
    }

    fun connectionCheckSuccess() {
        // Maps the chooser's code back to the enum. It falls back to AUTO when userData is null or
        // matches no enum value.
        val proxyConnectionType = PrefsProxyConnectionType.values().find { it.value == (proxyConnectionTypeChooser.userData as? Int) } ?: PrefsProxyConnectionType.AUTO
        // Saves the same values that onOkButtonClick sent for checking, with an empty port again
        // turned into 0.
        fragment.saveProxyConnectionParams(proxyConnectionType, textFieldHost.text, if(textFieldPort.text.isEmpty()) 0 else textFieldPort.text.toInt(), textFieldLogin.text, textFieldPassword.getCurrentPassword())
        // Records the current mask so that a later Cancel restores this state instead of the
        // previous one.
        isPasswordFieldMasked = textFieldPassword.isFieldMasked()
        fragment.closeDialogSettings()
    }

    /**
     * Only sets sizes, ids, styles and anchors. The nested apply blocks mirror the intended
     * layout, but apart from versionBlock the children are attached in createScene.
     */
    private fun createControls() {
        settingsDialogContainer.apply {
            id = "settingsDialogContainer"
            accessibleText = "settingsDialogContainer"
            prefWidth = 320.0
            maxWidth = 320.0
            prefHeight = 428.0
            maxHeight = 428.0
            styleClass.addAll("content")

            settingsHeaderContainer.apply {
                id = "settingsHeaderContainer"
                accessibleText = "settingsHeaderContainer"
                prefHeight = 63.0
                alignment = Pos.CENTER_LEFT
                AnchorPane.setTopAnchor(this, 0.0)
                AnchorPane.setLeftAnchor(this, 0.0)
                AnchorPane.setRightAnchor(this, 0.0)

                settingsHeaderLabel.apply {
                    id = "settingsHeaderLabel"
                    accessibleText = "settingsHeaderLabel"
                    alignment = Pos.CENTER_LEFT
                    maxWidth = Double.MAX_VALUE
                    HBox.setHgrow(this, Priority.ALWAYS)
                    styleClass.addAll("size-14", "medium")
                }

                settingsCloseFormButton.apply {
                    id = "settingsCloseFormButton"
                    accessibleText = "settingsCloseFormButton"
                    minWidth = 24.0
                    maxWidth = 24.0
                    maxHeight = 24.0
                    minHeight = 24.0
                    styleClass.addAll("icon", "icon-close")
                }
            }

            settingsScrollPane.apply {
                isFitToWidth = true
                isFocusTraversable = false
                hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
                vbarPolicy = ScrollPane.ScrollBarPolicy.ALWAYS
                prefHeight = 300.0
                maxHeight = 300.0
                AnchorPane.setLeftAnchor(this, 0.0)
                AnchorPane.setRightAnchor(this, 0.0)
                // The top anchor of 79 clears the 63 px header. The bottom anchor of 68 clears the
                // 33 px buttons anchored 16 px from the bottom (16 + 33 = 49), leaving a gap.
                AnchorPane.setTopAnchor(this, 79.0)
                AnchorPane.setBottomAnchor(this, 68.0)

                settingsContainer.apply {
                    connectionParamsContainer.apply {
                        id = "connectionParamsContainer"
                        accessibleText = "connectionParamsContainer"
                        spacing = 8.0
                        prefWidth = 320.0
                        maxWidth = 320.0


                        proxyTypeChooseContainer.apply {
                            id = "proxyTypeChooseContainer"
                            accessibleText = id
                            alignment = Pos.CENTER_LEFT

                            proxyConnectionTypeLabel.apply {
                                id = "proxyConnectionTypeLabel"
                                accessibleText = id
                                styleClass.addAll("size-14")
                                alignment = Pos.CENTER_LEFT
                                maxWidth = Double.MAX_VALUE
                                HBox.setHgrow(this, Priority.ALWAYS)
                            }

                            proxyTypeMenuItemAuto.apply {
                                isMnemonicParsing = false
                                // Code 0 means automatic, and updateConnectionParamsView shows
                                // only the credentials for it.
                                userData = 0
                            }

                            proxyTypeMenuItemNoProxy.apply {
                                isMnemonicParsing = false
                                // Code 1 means no proxy, and no host or credential fields are
                                // shown for it.
                                userData = 1
                            }

                            proxyTypeMenuItemUseProxy.apply {
                                isMnemonicParsing = false
                                // Code 2 means a manual proxy. Any code other than 0 or 1 gets the
                                // host and credential panes.
                                userData = 2
                            }

                            proxyConnectionTypeChooser.apply {
                                id = "proxyConnectionTypeChooser"
                                accessibleText = id
                                textAlignment = TextAlignment.RIGHT
                                styleClass.addAll("size-14", "color-blue", "medium")
                                cursor = Cursor.HAND
                                items.addAll(proxyTypeMenuItemAuto, proxyTypeMenuItemNoProxy, proxyTypeMenuItemUseProxy)
                            }
                        }

                        proxyChooseDescriptionLabel.apply {
                            id = "proxyChooseDescriptionLabel"
                            accessibleText = id
                            styleClass.addAll("size-14", "color-grey-80")
                            maxHeight = Double.MAX_VALUE
                            isWrapText = true
                            padding = Insets(16.0, 0.0, 0.0, 0.0)
                        }

                        proxyHostSettingsPane.apply {
                            // Two equal growing columns. Host and login go in column 0, port and
                            // password in column 1, and each section label spans both columns.
                            columnConstraints.addAll(ColumnConstraints().apply { hgrow = Priority.ALWAYS; prefWidth = 141.0 }, ColumnConstraints().apply { hgrow = Priority.ALWAYS; prefWidth = 141.0 })
                            padding = Insets(7.0, 0.0, 0.0, 0.0)

                            proxyAddressLabel.apply {
                                styleClass.addAll("size-14")
                                GridPane.setColumnSpan(this, 2)
                            }

                            textFieldHost.apply {
                                id = "textFieldHost"
                                accessibleText = id
                                maxHeight = Double.MAX_VALUE
                                maxWidth = Double.MAX_VALUE
                                GridPane.setMargin(this, Insets(8.0, 10.0, 0.0, 0.0))
                                GridPane.setVgrow(this, Priority.NEVER)
                            }

                            textFieldPort.apply {
                                id = "textFieldPort"
                                accessibleText = id
                                maxHeight = Double.MAX_VALUE
                                maxWidth = Double.MAX_VALUE
                                GridPane.setMargin(this, Insets(8.0, 0.0, 0.0, 9.0))
                                GridPane.setVgrow(this, Priority.NEVER)
                            }
                        }

                        credentialsPane.apply {
                            columnConstraints.addAll(ColumnConstraints().apply { hgrow = Priority.ALWAYS; prefWidth = 141.0 }, ColumnConstraints().apply { hgrow = Priority.ALWAYS; prefWidth = 141.0 })
                            padding = Insets(7.0, 0.0, 0.0, 0.0)

                            credentialsLabel.apply {
                                styleClass.addAll("size-14")
                                GridPane.setColumnSpan(this, 2)
                            }

                            textFieldLogin.apply {
                                id = "textFieldLogin"
                                accessibleText = id
                                maxHeight = Double.MAX_VALUE
                                maxWidth = Double.MAX_VALUE
                                GridPane.setMargin(this, Insets(8.0, 10.0, 0.0, 0.0))
                                GridPane.setVgrow(this, Priority.NEVER)
                            }

                            textFieldPassword.apply {
                                id = "textFieldPassword"
                                accessibleText = id
                                // Runs during construction, so it takes the initial value true.
                                textField.setMasked(isPasswordFieldMasked)
                                maxHeight = Double.MAX_VALUE
                                maxWidth = Double.MAX_VALUE
                                GridPane.setMargin(this, Insets(8.0, 0.0, 0.0, 9.0))
                                GridPane.setVgrow(this, Priority.NEVER)
                            }
                        }

                        errorProgressIndicator.apply {
                            minWidth = 36.0
                            minHeight = 36.0
                            prefWidth = 36.0
                            prefHeight = 36.0
                            isVisible = false
                            // These anchors take effect because createScene adds the indicator to
                            // the dialog's AnchorPane. They place it over the OK button's area.
                            AnchorPane.setBottomAnchor(this, 16.0)
                            AnchorPane.setRightAnchor(this, 42.0)
                        }

                        errorProxyConnectionLabel.apply {
                            isWrapText = true
                            // The label's visibility stays on; whether it shows depends only on
                            // whether it is in settingsContainer.
                            isVisible = true
                            styleClass.addAll("size-12", "color-red")
                            padding = Insets(0.0, 16.0, 0.0, 16.0)
                            prefWidth = 320.0
                            maxWidth = 320.0
                        }
                    }

                    startWithSystemBlock.apply {
                        // Both blocks, both panes and both switches carry the same ids, so any
                        // style rule keyed on one of these ids applies to both.
                        id = "loggingBlock"
                        spacing = 8.0
                        isFillWidth = true
                        padding = Insets(5.0, 16.0, 0.0, 16.0)
                        prefWidth = 320.0
                        maxWidth = 320.0

                        startWithSystemPane.apply {
                            id = "loggingPane"
                            spacing = 16.0

                            startWithSystemLabel.apply {
                                isWrapText = true
                                maxWidth = Double.MAX_VALUE
                                styleClass.add("size-14")
                                HBox.setHgrow(this, Priority.ALWAYS)
                            }

                            startWithSystemDescription.apply {
                                styleClass.addAll("size-14", "color-grey-80")
                                isWrapText = true
                            }

                            startWithSystemSwitch.apply {
                                id = "enableLoggingSwitch"
                                // Double.NEGATIVE_INFINITY equals Region.USE_PREF_SIZE in JavaFX,
                                // so the switch's maximum height is clamped to its preferred
                                // height and the HBox cannot stretch it.
                                maxHeight = Double.NEGATIVE_INFINITY
                            }
                        }
                    }

                    startMinimizedBlock.apply {
                        id = "loggingBlock"
                        spacing = 8.0
                        styleClass.addAll("highlight-block")
                        isFillWidth = true
                        padding = Insets(14.0, 16.0, 0.0, 16.0)
                        prefWidth = 320.0
                        maxWidth = 320.0


                        // Although it is configured inside the startMinimizedBlock block,
                        // versionBlock is attached to settingsContainer in createScene and becomes
                        // its last row.
                        versionBlock.apply {
                            id = "versionBlock"
                            spacing = 8.0
                            padding = Insets(20.0, 16.0, 0.0, 16.0)
                            prefWidth = 320.0
                            maxWidth = 320.0
                            prefHeight = 50.0
                            maxHeight = prefHeight

                            versionLabel.apply {
                                styleClass.add("size-14")
                                maxWidth = Double.MAX_VALUE
                                HBox.setHgrow(this, Priority.ALWAYS)
                            }

                            versionValueLabel.apply {
                                // The text color comes from a looked-up CSS color in an inline
                                // style, and the font is set directly instead of through style
                                // classes.
                                style = "-fx-text-fill: -color-grey-80;"
                                font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
                            }

                            children.addAll(versionLabel, versionValueLabel)

                        }

                        startMinimizedPane.apply {
                            id = "loggingPane"
                            spacing = 16.0

                            startMinimizedLabel.apply {
                                isWrapText = true
                                maxWidth = Double.MAX_VALUE
                                styleClass.add("size-14")
                                HBox.setHgrow(this, Priority.ALWAYS)
                            }

                            startMinimizedDescription.apply {
                                styleClass.addAll("size-14", "color-grey-80")
                                isWrapText = true
                            }

                            startMinimizedSwitch.apply {
                                id = "enableLoggingSwitch"
                                maxHeight = Double.NEGATIVE_INFINITY
                            }
                        }
                    }
                }

            }

            buttonOk.apply {
                styleClass.addAll("dialog-button-ok", "medium", "background-color-blue", "corner-radius-4")
                textAlignment = TextAlignment.CENTER
                prefWidth = 138.0
                prefHeight = 33.0
                AnchorPane.setBottomAnchor(this, 16.0)
                AnchorPane.setRightAnchor(this, 16.0)
            }

            buttonCancel.apply {
                styleClass.addAll("dialog-button-cancel", "medium", "background-color-grey-30", "corner-radius-4")
                prefWidth = 138.0
                prefHeight = 33.0
                textAlignment = TextAlignment.CENTER
                AnchorPane.setBottomAnchor(this, 16.0)
                AnchorPane.setLeftAnchor(this, 16.0)
            }
        }
    }

    private fun createScene() {
        // Runs before any setter, so the chooser's userData is still null here. setupLabels
        // therefore takes its null branch.
        setupLabels()

        startWithSystemPane.children.addAll(startWithSystemLabel, startWithSystemSwitch)
        startWithSystemBlock.children.addAll(startWithSystemPane, startWithSystemDescription)

        startMinimizedPane.children.addAll(startMinimizedLabel, startMinimizedSwitch)
        startMinimizedBlock.children.addAll(startMinimizedPane, startMinimizedDescription)

        settingsHeaderContainer.children.addAll(settingsHeaderLabel, settingsCloseFormButton)
        proxyTypeChooseContainer.children.addAll(proxyConnectionTypeLabel, proxyConnectionTypeChooser)

        proxyHostSettingsPane.add(proxyAddressLabel, 0, 0)
        proxyHostSettingsPane.add(textFieldHost, 0, 1)
        proxyHostSettingsPane.add(textFieldPort, 1, 1)

        credentialsPane.add(credentialsLabel, 0, 0)
        credentialsPane.add(textFieldLogin, 0, 1)
        credentialsPane.add(textFieldPassword, 1, 1)

        // credentialsPane is left out here. updateConnectionParamsView adds it according to the
        // proxy type.
        connectionParamsContainer.children.addAll(proxyTypeChooseContainer, proxyChooseDescriptionLabel, proxyHostSettingsPane)

        // The error label is later inserted at index 1 of this list, between the connection block
        // and the run-with-OS block.
        settingsContainer.children.addAll(connectionParamsContainer, startWithSystemBlock, startMinimizedBlock, versionBlock)
        settingsScrollPane.content = settingsContainer

        // The indicator is added last, so it is drawn above the buttons it replaces.
        settingsDialogContainer.children.addAll(settingsHeaderContainer, settingsScrollPane, buttonOk, buttonCancel, errorProgressIndicator)
    }

    /**
     * Runs at construction and on every locale change, so each text must be derived from the
     * current state rather than set once.
     */
    private fun setupLabels() {
        settingsHeaderLabel.text = tr("auth_stage.settings_title")
        proxyConnectionTypeLabel.text = tr("settings.general.connecting_params.type.label")
        // The chooser first shows the auto text, and the next line replaces it with the text of
        // the item whose code matches. For example, userData 2 gives the item_with_proxy text.
        // While userData is null, the auto text stays.
        proxyConnectionTypeChooser.text = tr("settings.general.connecting_params.type.item_auto")
        proxyTypeMenuItemAuto.text = tr("settings.general.connecting_params.type.item_auto")
        proxyTypeMenuItemNoProxy.text = tr("settings.general.connecting_params.type.item_non_proxy")
        proxyTypeMenuItemUseProxy.text = tr("settings.general.connecting_params.type.item_with_proxy")
        proxyConnectionTypeChooser.items.find { it.userData == proxyConnectionTypeChooser.userData }?.let { proxyConnectionTypeChooser.text = it.text }
        // This uses the same split as updateConnectionParamsView: null, 0 and 1 share the general
        // description, and any other code gets the manual one.
        proxyChooseDescriptionLabel.text = when (proxyConnectionTypeChooser.userData) {
            null, 0, 1 -> tr("settings.general.connecting_params.type.description")
            else -> tr("settings.general.connecting_params.type.description_manual")
        }
        proxyAddressLabel.text = tr("settings.general.connecting_params.address_proxy.label")
        textFieldHost.promptText = tr("settings.general.connecting_params.text_field.host")
        textFieldPort.promptText = tr("settings.general.connecting_params.text_field.port")
        credentialsLabel.text = tr("settings.general.connecting_params.credentials.label")
        textFieldLogin.promptText = tr("settings.general.connecting_params.text_field.login")
        textFieldPassword.textField.promptText = tr("auth_stage.settings_password")
        buttonOk.text = tr("app.done")
        buttonCancel.text = tr("app.cancel")
        startWithSystemLabel.text = tr("settings.general.label.run_with_os")
        // The descriptions follow the current switch states, so a locale change does not reset
        // them to the default wording.
        startWithSystemDescription.text = tr(if (startWithSystemSwitch.state) "settings.general.description.run_with_os" else "settings.general.description.not_run_with_os")
        startMinimizedLabel.text = tr("settings.general.label.run_minimized")
        startMinimizedDescription.text = tr(if (startMinimizedSwitch.state) "settings.general.description.run_minimized" else "settings.general.description.not_run_minimized")

        versionLabel.text = tr("settings.general.about.version")
        versionValueLabel.text = fragment.getApplicationVersion()

        // The context menus are created again on each call, including on every locale change.
        textFieldLogin.createContextMenu()
        textFieldPassword.textField.createContextMenu()
        textFieldPort.createContextMenu()
        textFieldHost.createContextMenu()
    }

    /**
     * Hides both buttons so that the user cannot send a second check or close the dialog while one
     * is running. The fragment later calls showProxyCheckErrorMessage or connectionCheckSuccess.
     */
    private fun onOkButtonClick() {
        buttonOk.isVisible = false
        buttonCancel.isVisible = false
        errorProgressIndicator.isVisible = true
        // The port filter allows at most five digits, so toInt never overflows: the largest value
        // is 99999. An empty field is sent as 0.
        fragment.checkProxyConnection(proxyConnectionTypeChooser.userData as Int, textFieldHost.text, if(textFieldPort.text.isEmpty()) 0 else textFieldPort.text.toInt(), textFieldLogin.text, textFieldPassword.getCurrentPassword())
    }
    private fun onCancelButtonClick() {
        // Only the mask is restored. The typed field values stay in the controls until the
        // fragment sets them again.
        textFieldPassword.textField.setMasked(isPasswordFieldMasked)
        fragment.closeDialogSettings()
    }

    private fun onChangeProxyConnectionType(value: Int) {
        setMenuButtonValue(value, proxyConnectionTypeChooser)
        updateConnectionParamsView()
    }

    private fun onChangeRunWithOsChecking(state: Boolean) {
        // Forwarded immediately. Cancel does not revert it.
        fragment.changeRunWithOsState(state)
    }

    private fun onChangeRunMinimizedChecking(state: Boolean) {
        fragment.changeRunMinimizedState(state)
    }

    private fun updateConnectionParamsView() {
        // Clears every sign of a failed check. A new type choice or a new show() therefore starts
        // without an error.
        connectionParamsContainer.styleClass.remove("error")
        settingsContainer.children.remove(errorProxyConnectionLabel)
        errorProgressIndicator.isVisible = false
        buttonOk.isVisible = true
        buttonCancel.isVisible = true

        when(proxyConnectionTypeChooser.userData as Int) {
            0 -> {
                // Both panes are always removed before the wanted ones are added. This keeps their
                // order after the description label and avoids adding a node that is already a
                // child. For example, code 2 ends with the host pane followed by the credentials
                // pane.
                connectionParamsContainer.children.removeAll(proxyHostSettingsPane, credentialsPane)
                connectionParamsContainer.children.add(credentialsPane)
                proxyChooseDescriptionLabel.text = tr("settings.general.connecting_params.type.description")
            }

            1 -> {
                connectionParamsContainer.children.removeAll(proxyHostSettingsPane, credentialsPane)
                proxyChooseDescriptionLabel.text = tr("settings.general.connecting_params.type.description")
            }

            else -> {
                connectionParamsContainer.children.removeAll(proxyHostSettingsPane, credentialsPane)
                connectionParamsContainer.children.addAll(proxyHostSettingsPane, credentialsPane)
                proxyChooseDescriptionLabel.text = tr("settings.general.connecting_params.type.description_manual")
            }
        }

    }

    // Rebuilds the menu items so the one matching the value is marked as selected
    private fun setMenuButtonValue(value: Int, menuButton: MenuButton) {
        // Copies the list before clearing it, since the items are then re-added in the same order.
        val items = menuButton.items.map { it }
        menuButton.items.clear()

        items.forEach { element ->
            element.styleClass.removeAll("selected", "medium")
        }

        items.find { it.userData == value }?.apply {
            menuButton.text = text
            // The menu button's userData is the single source of the selected proxy type code for
            // the rest of the dialog.
            menuButton.userData = userData

            styleClass.addAll("selected", "medium")
        }

        menuButton.items.addAll(items)
    }
}
