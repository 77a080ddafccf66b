/*
 * Builds and drives a JavaFX settings page for remote access: a machine-code block, reconnect and
 * password switches with their password fields, and a panel that reports the state of a service
 * component and offers install, update, restart and uninstall controls. Every node is created as a
 * field, showForm wires the nodes into a tree from the init block, and the root is handed to the
 * base controller; capability checks on the fragment decide which sections appear. User input
 * flows outward: switch listeners, password callbacks and button clicks call into the fragment.
 * Control flows back in when the fragment calls the public set... methods, which switch the
 * component panel between states, report password errors or fill in values. Text changes are
 * bracketed by removeFromSearchWords and addToSearchWords on the fragment, keyed by the id of the
 * enclosing block, and one shared progress indicator moves between button stack panes while a
 * service action runs.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * Controller for the page, built entirely in code. The fragment's search words are kept in step
 * with what is shown: before a text is replaced, its old value is removed under the enclosing
 * block's id, and the new value is added afterwards.
 */
class RaSettingsController(fragment: RaSettingsFragment) :
    BaseController<RaSettingsFragment>(fragment), ISettingsSearchableController {

    companion object {
        private const val TAG = "RaSettingsController"
        /**
         * Style class appended to a password text field to mark invalid input.
         * restorePasswordField and restorePasswordByCodeField drop it with removeAll, which
         * removes every copy, so several setError calls in a row are still fully undone by one
         * restore.
         */
        private const val ERROR_FIELD_CLASS = "error"
    }

    /**
     * Outermost node of the page. It is assigned to root at the end of showForm, and it loads the
     * general stylesheet for the whole tree below it.
     */
    private val generalRaStackPane: StackPane = StackPane().apply {
        id = "generalRaStackPane"
        stylesheets.add(R.get("/styles/general.css"))
    }

    /**
     * Column that holds the page sections; showForm decides which sections it gets. Its top-centre
     * alignment and its margins are StackPane constraints, so they only take effect while it is a
     * child of generalRaStackPane.
     */
    private val preferencePage: VBox = VBox().apply {
        id = "preferencePage"
        spacing = 16.0
        maxWidth = 800.0
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 16.0))
    }

    private val myWorkStationLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
        isWrapText = true
    }

    private val raParametersLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
        isWrapText = true
    }

    private val myWorkStationPane: VBox = VBox().apply {
        id = "myWorkStationPane"
        styleClass.add("container-centered")
        spacing = 24.0
    }

    private val codePane: VBox = VBox().apply {
        id = "codePane"
        spacing = 8.0
        styleClass.add("highlight-block")
        isFillWidth = true
    }

    private val codeTitlePane: HBox = HBox().apply {
        id = "codeTitlePane"
        spacing = 16.0
    }

    private val codeTitleLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Shows the machine code. showForm does not put it into the tree; only setMachineCode adds it,
     * in place of placeholderCodeLabel, and that same call writes the code into it.
     */
    private val codeValueLabel: SelectableLabel = SelectableLabel(
        "123-456-789",
        FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
        Colors.GREY_90,
        0.0,
        0.0,
        0.0,
        16.0
    ).apply {
        selectWithDash = true
    }

    /**
     * Sits in codeTitlePane in place of codeValueLabel while no code is set. showForm puts it
     * there first, and setMachineCode(null) puts it back.
     */
    private val placeholderCodeLabel: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-80", "medium")
    }

    private val codeDescription: Label = Label().apply {
        id = "codeDescription"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val passwordByCodeTitleLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Password for connecting by code, capped at 20 characters. setConnectByCodeWithPassView puts
     * it into the tree while raConnectByCodeWithPassSwitch is on and takes it out when the switch
     * is off. passwordByCode still reads its value while it is detached.
     */
    private var passwordByCodeField: AuthPasswordField = AuthPasswordField(maxLength = 20).apply {
        id = "passwordByCodeField"
        accessibleText = id
        maxHeight = Double.MAX_VALUE
        maxWidth = Double.MAX_VALUE
        VBox.setMargin(this, Insets(12.0, 0.0, 0.0, 0.0))
    }

    private val raParametersPane: VBox = VBox().apply {
        id = "raParametersPane"
        spacing = 24.0
        styleClass.add("container-centered")
    }

    private val raReconnectTimeBlock: VBox = VBox().apply {
        id = "raReconnectTimeBlock"
        spacing = 8.0
        styleClass.add("highlight-block")
        isFillWidth = true
    }

    private val raReconnectTimePane: HBox = HBox().apply {
        id = "raReconnectTimePane"
        spacing = 16.0
    }

    private val raReconnectLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Its state drives the reconnect description through the listener set in bindListeners.
     * setReconnectValue writes the state from outside this class.
     */
    private val raReconnectSwitch: ToggleSwitch = ToggleSwitch().apply {
        id = "raConnectSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }

    private val raReconnectDescription: Label = Label().apply {
        id = "raReconnectDescription"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val raConnectWithPassBlock: VBox = VBox().apply {
        id = "raConnectWithPassBlock"
        spacing = 8.0
        styleClass.add("highlight-block")
        isFillWidth = true
    }

    private val raConnectByCodeWithPassBlock: VBox = VBox().apply {
        id = "raConnectByCodeWithPassBlock"
        spacing = 8.0
        styleClass.add("highlight-block")
        isFillWidth = true
    }

    private val raConnectByCodeWithPassPane: HBox = HBox().apply {
        id = "raConnectByCodeWithPassPane"
        spacing = 16.0
    }

    private val raConnectByCodeWithPassLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val raConnectByCodeWithPassSwitch: ToggleSwitch = ToggleSwitch().apply {
        id = "raConnectByCodeWithPassSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }

    private val raConnectByCodeWithPassDescription: Label = Label().apply {
        id = "raConnectByCodeWithPassDescription"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val raConnectWithPassPane: HBox = HBox().apply {
        id = "raConnectWithPassPane"
        spacing = 16.0
    }

    private val raConnectWithPassLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val raConnectWithPassSwitch: ToggleSwitch = ToggleSwitch().apply {
        id = "raConnectWithPassSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }

    private val raConnectWithPassDescription: Label = Label().apply {
        id = "raConnectWithPassDescription"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    /**
     * Password for connections with a password, capped at 20 characters. It is attached below the
     * description only while raConnectWithPassSwitch is on, and the password getter reads it
     * whether or not it is attached.
     */
    private var passwordField: AuthPasswordField = AuthPasswordField(maxLength = 20).apply {
        id = "passwordField"
        accessibleText = id
        maxHeight = Double.MAX_VALUE
        maxWidth = Double.MAX_VALUE
        VBox.setMargin(this, Insets(12.0, 0.0, 0.0, 0.0))
    }

    /**
     * Holds errorValidPasswordLabel under passwordField. The pane and the label both start with
     * setVisibleAndManaged(false), and the message can only be seen once changeVisibleErrorPane
     * has switched both of them on.
     */
    private val errorValidPasswordPane: HBox = HBox().apply {
        id = "connectionErrorPane"
        setVisibleAndManaged(false)
    }

    private val errorValidPasswordByCodePane: HBox = HBox().apply {
        id = "connectionErrorPane"
        setVisibleAndManaged(false)
    }

    private val errorValidPasswordByCodeLabel: Label = Label().apply {
        isWrapText = true
        setVisibleAndManaged(false)
        maxWidth = Double.MAX_VALUE
        styleClass.add("color-red")
    }

    private val errorValidPasswordLabel: Label = Label().apply {
        isWrapText = true
        setVisibleAndManaged(false)
        maxWidth = Double.MAX_VALUE
        styleClass.add("color-red")
    }

    private val raComponentStateLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }

    private val raServiceComponentBlockPane: VBox = VBox().apply {
        id = "raServiceComponentBlockPane"
        spacing = 16.0
        styleClass.add("container-centered")
    }

    /**
     * Row with the restart, update and uninstall buttons for the normal state. A JavaFX node has
     * at most one parent, so whenever the restart or uninstall stack pane is added to
     * raServiceComponentBlockButtonPane it leaves this row. setNormalStateComponentServicePanel
     * clears the row and refills it to take them back.
     */
    private val raServiceComponentButton: HBox = HBox().apply {
        id = "raServiceComponentButton"
        stylesheets.add(R.get("/styles/controls/ra_component_state.css"))
        alignment = Pos.BASELINE_RIGHT
        spacing = 8.0
        padding = Insets(8.0, 0.0, 0.0, 0.0)
    }

    private val raServiceComponentBlock: VBox = VBox().apply {
        id = "raServiceComponentBlock"
        spacing = 8.0
        styleClass.add("highlight-block")
        isFillWidth = true
    }

    private val raServiceComponentPane: HBox = HBox().apply {
        id = "raServiceComponentPane"
        spacing = 16.0
    }

    private val raServiceComponentLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val rdaServiceUpdateStackPane: StackPane = StackPane().apply {
        id = "raServiceComponentUpdateButtonStackPane"
        styleClass.addAll("work-stack-pane", "container-rounded-4")
    }

    private val rdaServiceUpdate: Label = Label().apply {
        id = "raServiceComponentUpdateButtonLabel"
        styleClass.addAll(
            "work",
            "size-14",
            "medium",
            "container-rounded-4",
            "component-action-button",
            "colored-button"
        )
        isMnemonicParsing = false
        // userData is the code that onChangeRdaAction maps to an action: 0 is update, 1 is
        // uninstall and 2 is restart. The click handlers pass it on unchanged, so a new value here
        // needs a matching branch there, or the click does nothing.
        userData = 0
    }

    private val rdaServiceUninstallStackPane: StackPane = StackPane().apply {
        id = "raServiceComponentUninstallButtonStackPane"
        styleClass.addAll("work-stack-pane", "container-rounded-4")
    }

    private val rdaServiceUninstall: Label = Label().apply {
        id = "raServiceComponentUninstallButtonLabel"
        styleClass.addAll(
            "work",
            "size-14",
            "medium",
            "container-rounded-4",
            "component-action-button",
            "colored-button"
        )
        text = "Удалить"
        isMnemonicParsing = false
        // Code 1, which onChangeRdaAction turns into RdaServiceAction.UNINSTALL.
        userData = 1
    }

    private val rdaServiceRestartStackPane: StackPane = StackPane().apply {
        id = "raServiceComponentRestartButtonStackPane"
        styleClass.addAll("work-stack-pane", "container-rounded-4")
    }

    private val rdaServiceRestart: Label = Label().apply {
        id = "raServiceComponentRestartButtonLabel"
        styleClass.addAll(
            "work",
            "size-14",
            "medium",
            "container-rounded-4",
            "component-action-button",
            "colored-button"
        )
        isMnemonicParsing = false
        // Code 2, which onChangeRdaAction turns into RdaServiceAction.RESTART.
        userData = 2
    }

    /**
     * Text of the component state. Every method here that changes it first removes the current
     * text from the search words, so writing it any other way would leave an old entry in the
     * index.
     */
    private val raServiceComponentState: Label = Label().apply {
        id = "raServiceComponentState"
        styleClass.addAll("size-14", "medium", "color-grey-80")
        text = tr("settings.ra.service_ra.state.label.not_installed")
    }

    private val raServiceVersionDescription: Label = Label().apply {
        id = "raServiceVersionDescription"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    /**
     * Detail panel with icon, header, description and buttons. Only the non-normal states put it
     * into raServiceComponentBlockPane. Its look is chosen by one of the classes info, warning or
     * error, and each state method that shows the panel removes the other classes before adding
     * its own.
     */
    private val raServiceComponentBlockStatePane: HBox = HBox().apply {
        id = "raServiceComponentBlockStatePane"
        stylesheets.add(R.get("/styles/controls/ra_component_state.css"))
        styleClass.addAll("container-rounded-4", "info")
    }

    /**
     * Icons.get(...)?.regular gives null when nothing is found under the key, and icon is then set
     * to null. The same lookup is repeated in each state method to swap between the info, warning
     * and error icons.
     */
    private val raServiceStateIcon: IconImage = IconImage().apply {
        id = "raServiceStateIcon"
        icon = Icons.get("ra-component-info")?.regular
        prefWidth = 24.0
        prefHeight = 24.0
        HBox.setMargin(this, Insets(16.0, 15.0, 0.0, 16.0))
    }

    private val raServiceComponentDetailInfoBlock: VBox = VBox().apply {
        id = "raServiceComponentDetailInfoBlock"
        spacing = 16.0
        HBox.setMargin(this, Insets(16.0, 16.0, 12.0, 0.0))
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val raServiceComponentDetailHeader: Label = Label().apply {
        id = "raServiceComponentDetailHeader"
        styleClass.addAll("size-14", "color-grey-90", "medium")
    }

    private val raServiceComponentDetailDescription: Label = Label().apply {
        id = "raServiceComponentDetailDescription"
        styleClass.add("size-14")
        isWrapText = true
    }

    private val raServiceComponentBlockButtonPane: HBox = HBox().apply {
        id = "raServiceComponentBlockButtonPane"
        spacing = 8.0
    }

    private val raServiceComponentActionButtonStackPane: StackPane = StackPane().apply {
        id = "raServiceComponentBlockButtonStackPane"
        styleClass.addAll("info-stack-pane", "container-rounded-4")
    }

    /**
     * The single action button of the detail panel. Each state method sets its text (install,
     * update or start) and the style class of its stack pane. bindListeners sends its clicks to
     * onServiceComponentButtonClick until setNeedInstallXRecordExtension replaces that handler.
     */
    private val raServiceComponentActionButton: Label = Label().apply {
        id = "raServiceComponentBlockButtonLabel"
        styleClass.addAll(
            "size-14",
            "color-grey-90",
            "medium",
            "container-rounded-4",
            "component-action-button",
            "colored-button"
        )
        text = "Установить"
    }

    /**
     * One spinner shared by all four buttons. A node can have only one parent, so adding it to one
     * stack pane in addIndicator takes it out of any other, and at most one button shows it at a
     * time.
     */
    private val progressIndicator: ProgressIndicator = ProgressIndicator().apply {
        id = "progressIndicatorSpinner"
        styleClass.addAll("progress-indicator-color", "progress-indicator-thickness-2")
        minHeight = 17.0
        maxHeight = 17.0
        minWidth = 17.0
        maxWidth = 17.0
        prefHeight = 17.0
        prefWidth = 17.0
    }

    /**
     * Kotlin runs property initialisers and init blocks in the order they are declared, so this
     * block has to stay below every field; above them, showForm would reach nodes that are still
     * null.
     */
    init {
        showForm()
        bindListeners()
    }


    /**
     * Sends all user input back to the fragment. The click handlers react only to the primary
     * mouse button. The detail panel's action button calls setActionButtonClick(true), and the
     * three menu buttons call setActionButtonClick(false) and then go through onChangeRdaAction
     * with their userData code.
     */
    override fun bindListeners() {
        raServiceComponentActionButton.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                getFragment().setActionButtonClick(true)
                getFragment().onServiceComponentButtonClick()
            }
        }
        rdaServiceRestart.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                getFragment().setActionButtonClick(false)
                onChangeRdaAction(rdaServiceRestart.userData as Int)
            }
        }
        rdaServiceUninstall.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                getFragment().setActionButtonClick(false)
                onChangeRdaAction(rdaServiceUninstall.userData as Int)
            }
        }
        rdaServiceUpdate.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                getFragment().setActionButtonClick(false)
                onChangeRdaAction(rdaServiceUpdate.userData as Int)
            }
        }
        // The description and its search words are updated before the fragment is told, so the new
        // wording is already on the page when the fragment handles the change.
        raReconnectSwitch.stateProperty().addListener { _, _, newValue ->
            setReconnectDescriptionView(newValue)
            getFragment().onRaReconnectSwitchChanged(newValue)
        }
        // Every search word of the block is removed first, because setConnectWithPassView swaps
        // the description text and the old text would be lost. The description, and when the
        // switch is on the prompt, are added back at the end.
        raConnectWithPassSwitch.stateProperty().addListener { _, _, newValue ->
            getFragment().removeFromSearchWords(
                raConnectWithPassBlock.id,
                raConnectWithPassDescription.text,
                passwordField.textField.promptText
            )
            setConnectWithPassView(newValue)
            // Worked cases: switched on with password "abc" calls onRdaWithPasswordSwitch;
            // switched on with an empty password only clears the error, and the fragment hears
            // nothing from this listener; switched off calls onRdaWithPasswordSwitch and clears
            // the error. In the empty case connectWithPasswordState still reports false.
            if (newValue && passwordField.currentPassword.isNotEmpty()) {
                getFragment().onRdaWithPasswordSwitch()
            } else {
                if (!newValue) {
                    getFragment().onRdaWithPasswordSwitch()
                }
                restorePasswordField()
            }
            getFragment().addToSearchWords(raConnectWithPassBlock.id, raConnectWithPassDescription.text)
            if (newValue) {
                getFragment().addToSearchWords(raConnectWithPassBlock.id, passwordField.textField.promptText)
            }
        }
        // Same sequence as the listener above, for connecting by code with a password: search
        // words are removed, the view is swapped, the fragment is notified unless the switch was
        // turned on with an empty password, and the words are added back.
        raConnectByCodeWithPassSwitch.stateProperty().addListener { _, _, newValue ->
            getFragment().removeFromSearchWords(
                raConnectByCodeWithPassBlock.id,
                raConnectByCodeWithPassDescription.text,
                passwordByCodeField.textField.promptText
            )
            setConnectByCodeWithPassView(newValue)
            if (newValue && passwordByCodeField.currentPassword.isNotEmpty()) {
                getFragment().onRdaByCodeWithPasswordSwitch()
            } else {
                if (!newValue) {
                    getFragment().onRdaByCodeWithPasswordSwitch()
                }
                restorePasswordByCodeField()
            }
            getFragment().addToSearchWords(
                raConnectByCodeWithPassBlock.id,
                raConnectByCodeWithPassDescription.text
            )
            if (newValue) {
                getFragment().addToSearchWords(raConnectByCodeWithPassBlock.id, passwordByCodeField.textField.promptText)
            }
        }
        passwordField.onPasswordChanged {
            getFragment().onRdaPasswordChanged()
        }
        passwordByCodeField.onPasswordChanged {
            getFragment().onRdaByCodePasswordChanged()
        }
    }

    /**
     * Состояние переключателя подключения с паролем;
     * false, если пароль не задан
     */
    val connectWithPasswordState: Boolean
        get() = if (password.isEmpty()) false else raConnectWithPassSwitch.state
    /**
     * Same rule for connecting by code: false whenever passwordByCode is empty, whatever the
     * switch shows.
     */
    val connectByCodeWithPasswordState: Boolean
        get() = if (passwordByCode.isEmpty()) false else raConnectByCodeWithPassSwitch.state

    /**
     * Read from passwordField's current value, whether or not the field is in the tree at that
     * moment.
     */
    val password: String
        get() = passwordField.currentPassword

    /**
     * Получаем пароль для подключения по коду
     */
    val passwordByCode: String
        get() = passwordByCodeField.currentPassword

    /**
     * Устанавливаем актуальное отображение в зависимости от состояния
     * параметра переподключения
     */
    private fun setReconnectDescriptionView(state: Boolean) {
        // The old description is taken out of the search words before the text is swapped, because
        // afterwards the old text is no longer available; the new text is then added under the
        // same block id.
        getFragment().removeFromSearchWords(raReconnectTimeBlock.id, raReconnectDescription.text)
        if (state) {
            raReconnectDescription.text = tr("settings.ra.reconnect.description")
        } else {
            raReconnectDescription.text = tr("settings.ra.disable_reconnect.description")
        }
        getFragment().addToSearchWords(raReconnectTimeBlock.id, raReconnectDescription.text)
    }

    /**
     * Устанавливаем актуальное отображение в зависимости от состояния
     * параметра "Подключение с паролем"
     */
    private fun setConnectWithPassView(state: Boolean) {
        // The field and its error pane are appended after the switch row and the description.
        // removeAll before addAll means setting the same state twice, for example from setupLabels
        // after a locale change, never adds them twice; adding a child that is already in the list
        // would make JavaFX throw.
        if (state) {
            raConnectWithPassDescription.text = tr("settings.ra.connect_with_pass.description")
            raConnectWithPassBlock.children.removeAll(passwordField, errorValidPasswordPane)
            raConnectWithPassBlock.children.addAll(passwordField, errorValidPasswordPane)
            getFragment().addToSearchWords(raConnectWithPassBlock.id, passwordField.textField.promptText)
        } else {
            raConnectWithPassDescription.text = tr("settings.ra.connect_without_pass.description")
            raConnectWithPassBlock.children.removeAll(passwordField, errorValidPasswordPane)
            getFragment().removeFromSearchWords(raConnectWithPassBlock.id, passwordField.textField.promptText)
        }
    }

    /**
     * Mirror of setConnectWithPassView for connecting by code. The same removeAll-then-addAll step
     * keeps passwordByCodeField and its error pane from being added twice.
     */
    private fun setConnectByCodeWithPassView(state: Boolean) {
        if (state) {
            raConnectByCodeWithPassDescription.text = tr("settings.ra.connect_by_code_with_pass.description")
            raConnectByCodeWithPassBlock.children.removeAll(passwordByCodeField, errorValidPasswordByCodePane)
            raConnectByCodeWithPassBlock.children.addAll(passwordByCodeField, errorValidPasswordByCodePane)
            getFragment().addToSearchWords(
                raConnectByCodeWithPassBlock.id,
                passwordByCodeField.textField.promptText
            )
        } else {
            raConnectByCodeWithPassDescription.text = tr("settings.ra.connect_by_code_without_pass.description")
            raConnectByCodeWithPassBlock.children.removeAll(passwordByCodeField, errorValidPasswordByCodePane)
            getFragment().removeFromSearchWords(
                raConnectByCodeWithPassBlock.id,
                passwordByCodeField.textField.promptText
            )
        }
    }

    /**
     * Устанавливаем сообщения с ошибкой при вводе пароля
     */
    fun setErrorPasswordField(error: String) {
        // Works whether or not passwordField is attached. The message can only be seen while the
        // switch is on, because errorValidPasswordPane is attached and detached together with the
        // field.
        passwordField.textField.styleClass.add(ERROR_FIELD_CLASS)
        changeVisibleErrorPane(true)
        errorValidPasswordLabel.text = error
    }

    /**
     * Устанавливаем сообщения с ошибкой при вводе пароля для подключения по коду
     */
    fun setErrorPasswordByCodeField(error: String) {
        // Mirror of setErrorPasswordField for the by-code field; the error pane can only be seen
        // while raConnectByCodeWithPassSwitch is on.
        passwordByCodeField.textField.styleClass.add(ERROR_FIELD_CLASS)
        changeVisibleErrorPaneByCode(true)
        errorValidPasswordByCodeLabel.text = error
    }

    /**
     * Undoes setErrorPasswordField. The switch listener also calls it when the switch is turned
     * off, or turned on with an empty password, so an old error is not shown again when the field
     * comes back.
     */
    fun restorePasswordField() {
        passwordField.textField.styleClass.removeAll(ERROR_FIELD_CLASS)
        changeVisibleErrorPane(false)
    }

    fun restorePasswordByCodeField() {
        passwordByCodeField.textField.styleClass.removeAll(ERROR_FIELD_CLASS)
        changeVisibleErrorPaneByCode(false)
    }

    /**
     * Focus goes to the inner text field. The request only has an effect while the field is in a
     * displayed scene, which is while its switch is on.
     */
    fun setRequestToPasswordField() {
        passwordField.textField.requestFocus()
    }

    fun setRequestToPasswordByCodeField() {
        passwordByCodeField.textField.requestFocus()
    }

    /**
     * The pane and the label are always switched together, since hiding either one alone would
     * still leave the message invisible or leave an empty pane.
     */
    private fun changeVisibleErrorPane(isVisible: Boolean) {
        errorValidPasswordPane.setVisibleAndManaged(isVisible)
        errorValidPasswordLabel.setVisibleAndManaged(isVisible)
    }

    private fun changeVisibleErrorPaneByCode(isVisible: Boolean) {
        errorValidPasswordByCodePane.setVisibleAndManaged(isVisible)
        errorValidPasswordByCodeLabel.setVisibleAndManaged(isVisible)
    }

    /**
     * Устанавливаем состояние переключателя
     */
    fun setReconnectValue(state: Boolean) {
        // When the state changes, writing it runs the listener from bindListeners, so
        // onRaReconnectSwitchChanged is called even for a value set through this method.
        raReconnectSwitch.state = state
    }

    /**
     * Устанавливаем состояние переключателя
     */
    fun setConnectWithPassValue(state: Boolean) {
        // When the state changes, this runs the password switch listener. Turning it on while
        // passwordField is empty takes the branch that does not notify the fragment.
        raConnectWithPassSwitch.state = state
    }

    /**
     * Устанавливаем пароль подключения
     */
    fun setRDAConnectionPassword(password: String) {
        passwordField.textField.text = password
    }

    /**
     * The switch is written before the text, so a listener run by the state change reads the
     * field's previous password, not the one passed here.
     */
    fun setRDAByCodeConnectionPassword(password: String, allowed: Boolean) {
        raConnectByCodeWithPassSwitch.state = allowed
        passwordByCodeField.textField.text = password
    }

    /**
     * Отображаем форму
     */
    private fun showForm() {
        // Leaf rows are built first and then placed into their blocks. The order of each addAll is
        // the order on screen, top to bottom in a VBox and left to right in an HBox.
        raReconnectTimePane.children.addAll(raReconnectLabel, raReconnectSwitch)
        codeTitlePane.children.addAll(codeTitleLabel, placeholderCodeLabel)
        raReconnectTimeBlock.children.addAll(raReconnectTimePane, raReconnectDescription)
        raConnectWithPassPane.children.addAll(raConnectWithPassLabel, raConnectWithPassSwitch)
        raConnectWithPassBlock.children.addAll(raConnectWithPassPane, raConnectWithPassDescription)
        raConnectByCodeWithPassPane.children.addAll(
            raConnectByCodeWithPassLabel,
            raConnectByCodeWithPassSwitch
        )
        raConnectByCodeWithPassBlock.children.addAll(
            raConnectByCodeWithPassPane,
            raConnectByCodeWithPassDescription
        )
        codePane.children.addAll(codeTitlePane, codeDescription)
        myWorkStationPane.children.add(codePane)
        // The unattended-access check controls the by-code block here and both parameter blocks.
        // The same check guards raParametersPane further down, so that section never appears
        // empty.
        if (fragment.isUnattendedAccessSupported()) {
            myWorkStationPane.children.add(raConnectByCodeWithPassBlock)
            raParametersPane.children.addAll(raReconnectTimeBlock, raConnectWithPassBlock)
        }
        errorValidPasswordPane.children.addAll(errorValidPasswordLabel)
        errorValidPasswordByCodePane.children.addAll(errorValidPasswordByCodeLabel)
        raServiceComponentPane.children.addAll(raServiceComponentLabel, raServiceComponentState)
        rdaServiceUpdateStackPane.children.addAll(rdaServiceUpdate)
        rdaServiceRestartStackPane.children.addAll(rdaServiceRestart)
        rdaServiceUninstallStackPane.children.addAll(rdaServiceUninstall)
        raServiceComponentActionButtonStackPane.children.addAll(raServiceComponentActionButton)
        // Restart, update and uninstall go into this row first. The next addAll moves the restart
        // and uninstall panes into raServiceComponentBlockButtonPane, so after showForm this row
        // holds only the update pane until setNormalStateComponentServicePanel refills it.
        raServiceComponentButton.children.addAll(
            rdaServiceRestartStackPane,
            rdaServiceUpdateStackPane,
            rdaServiceUninstallStackPane
        )
        raServiceComponentBlock.children.addAll(raServiceComponentPane, raServiceVersionDescription, raServiceComponentButton)
        raServiceComponentBlockButtonPane.children.addAll(
            raServiceComponentActionButtonStackPane,
            rdaServiceRestartStackPane,
            rdaServiceUninstallStackPane
        )
        raServiceComponentDetailInfoBlock.children.addAll(
            raServiceComponentDetailHeader,
            raServiceComponentDetailDescription,
            raServiceComponentBlockButtonPane
        )
        raServiceComponentBlockStatePane.children.addAll(
            raServiceStateIcon,
            raServiceComponentDetailInfoBlock
        )
        raServiceComponentBlockPane.children.addAll(raServiceComponentBlock)
        // Sections are added in a fixed order: machine code, parameters, then component. Each
        // depends on its own check on the fragment, so any subset can appear, including none.
        if (getFragment().enableAnonRDA()) {
            preferencePage.children.addAll(myWorkStationLabel, myWorkStationPane)
        }
        if (fragment.isUnattendedAccessSupported()) {
            preferencePage.children.addAll(raParametersLabel, raParametersPane)
        }
        if (fragment.isRemoteDesktopComponentAvailable()) {
            preferencePage.children.addAll(raComponentStateLabel, raServiceComponentBlockPane)
        }
        generalRaStackPane.children.add(preferencePage)
        // root is set only once the tree is complete.
        root = generalRaStackPane
        // Runs last, so texts and the views that depend on the switches are filled in after every
        // node is in place. Its calls to the view methods also add the first search words for
        // those blocks.
        setupLabels()
    }

    /**
     * Удаляем панель управления компонентом
     */
    fun installedRecordExtension() {
        // Drops the component section from the page. No method in this class adds it back
        // afterwards.
        preferencePage.children.removeAll(raComponentStateLabel, raServiceComponentBlockPane)
    }

    /**
     * Устанавливаем в поле текста код машины для удаленного рабочего стола
     */
    fun setMachineCode(code: String? = null) {
        // Example: setMachineCode("123") takes out the placeholder, adds codeValueLabel if it is
        // missing and shows 123; setMachineCode() with the default null takes out codeValueLabel
        // and brings the placeholder back. The contains checks let repeated calls run without
        // adding a duplicate child.
        if (code != null) {
            codeTitlePane.children.removeAll(placeholderCodeLabel)
            if (codeTitlePane.children.contains(codeValueLabel).not()) {
                codeTitlePane.children.addAll(codeValueLabel)
            }
            codeValueLabel.text = code
        } else {
            codeTitlePane.children.removeAll(codeValueLabel)
            if (codeTitlePane.children.contains(placeholderCodeLabel).not()) {
                codeTitlePane.children.addAll(placeholderCodeLabel)
            }
        }
    }

    /**
     * Устанавливаем текст для локализации
     */
    private fun setupLabels() {
        // Runs at start-up and on each locale change, and re-reads every text through tr. The
        // three view methods at the end work out the descriptions and field placement again from
        // the current switch states.
        placeholderCodeLabel.text = tr("settings.list_section.code.empty_value")
        codeTitleLabel.text = tr("settings.list_section.code.title")
        codeDescription.text = tr("settings.list_section.code.description")
        passwordByCodeTitleLabel.text = tr("settings.list_section.password_by_code.title")
        raParametersLabel.text = tr("settings.ra.settings.title")
        myWorkStationLabel.text = tr("settings.list_section.my_work_station.title")
        raReconnectLabel.text = tr("settings.ra.reconnect.label")
        raConnectWithPassLabel.text = tr("settings.ra.connect_with_pass.label")
        raConnectByCodeWithPassLabel.text = tr("settings.ra.connect_with_pass.label")
        passwordField.textField.promptText = tr("settings.ra.pass_with_ra.field.prompt_text")
        passwordByCodeField.textField.promptText = tr("settings.ra.pass_with_ra.field.prompt_text")
        raComponentStateLabel.text = tr("settings.ra.component_state.label")
        // The fragment's check for a required record extension decides which label key is used.
        raServiceComponentLabel.text = if (fragment.isNeedInstallXRecordExtension()) {
            tr("settings.ra.service_ra.label_linux")
        } else {
            tr("settings.ra.service_ra.label")
        }
        rdaServiceUpdate.text = tr("settings.ra.service_ra.component.menu.menu_update")
        rdaServiceRestart.text = tr("settings.ra.service_ra.component.menu.menu_restart")
        rdaServiceUninstall.text = tr("settings.ra.service_ra.component.menu.menu_uninstall")
        // fragment.componentVersion is passed to tr as an argument, which is read when the labels
        // are built; the setLabelComponent... methods rebuild this text later.
        raServiceVersionDescription.text = tr("settings.ra.service_ra.version.description", fragment.componentVersion)
        raConnectByCodeWithPassDescription.text = tr("settings.ra.connect_without_pass.description")
        setConnectWithPassView(raConnectWithPassSwitch.state)
        setReconnectDescriptionView(raReconnectSwitch.state)
        setConnectByCodeWithPassView(raConnectByCodeWithPassSwitch.state)
    }

    /**
     * Normal state: brings back the version line and the three-button row, resets each button to
     * the work colour and removes the detail panel. hideProgressIndicator runs first, and it only
     * clears spinners once the fragment reports NORMAL.
     */
    fun setNormalStateComponentServicePanel() {
        hideProgressIndicator()
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription).not()) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        // Clearing and refilling takes back the restart and uninstall panes, which other states
        // move into raServiceComponentBlockButtonPane, and puts all three in a fixed order.
        raServiceComponentButton.children.clear()
        // For each pane and label, all four colour variants are removed and then work is added, so
        // exactly one copy is left. For example, warning-stack-pane, which
        // setNormalWaitDownloadFilesPanelState puts on the restart pane, is cleared here.
        rdaServiceRestartStackPane.styleClass.removeAll(
            "work-stack-pane",
            "warning-stack-pane",
            "error-stack-pane",
            "info-stack-pane"
        )
        rdaServiceRestartStackPane.styleClass.add("work-stack-pane")
        rdaServiceRestart.styleClass.removeAll("work", "warning", "error", "info")
        rdaServiceRestart.styleClass.add("work")
        rdaServiceUpdateStackPane.styleClass.removeAll(
            "work-stack-pane",
            "warning-stack-pane",
            "error-stack-pane",
            "info-stack-pane"
        )
        rdaServiceUpdateStackPane.styleClass.add("work-stack-pane")
        rdaServiceUpdate.styleClass.removeAll("work", "warning", "error", "info")
        rdaServiceUpdate.styleClass.add("work")
        rdaServiceUninstallStackPane.styleClass.removeAll(
            "work-stack-pane",
            "warning-stack-pane",
            "error-stack-pane",
            "info-stack-pane"
        )
        rdaServiceUninstallStackPane.styleClass.add("work-stack-pane")
        rdaServiceUninstall.styleClass.removeAll("work", "warning", "error", "info")
        rdaServiceUninstall.styleClass.add("work")
        raServiceComponentButton.children.addAll(
            rdaServiceRestartStackPane,
            rdaServiceUpdateStackPane,
            rdaServiceUninstallStackPane
        )
        // Search words for the three button texts are added only when the row is attached again,
        // so repeated calls in the normal state do not add them twice.
        if (raServiceComponentBlock.children.contains(raServiceComponentButton).not()) {
            raServiceComponentBlock.children.add(raServiceComponentButton)
            getFragment().addToSearchWords(
                raServiceComponentBlock.id,
                rdaServiceRestart.text,
                rdaServiceUninstall.text,
                rdaServiceUpdate.text
            )
        }
        // The detail panel is detached, but its texts and style classes stay as they are; the next
        // state method that shows it overwrites them.
        raServiceComponentBlockPane.children.remove(raServiceComponentBlockStatePane)
    }

    /**
     * Устанавливаем панель компонента управления
     * предназначенную для установки XRecordExtension
     */
    fun setNeedInstallXRecordExtension() {
        // Replaces the click handler set in bindListeners. No other method here assigns it, so
        // from now on the action button calls installXRecordExtension in every later state as
        // well.
        raServiceComponentActionButton.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                getFragment().installXRecordExtension()
            }
        }
        // The version line and the button row are detached and their search words removed. The
        // detail panel then shows only the action button, aligned left, in the info colour.
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text,
            rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = tr("settings.ra.extension_need_install.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.extension_need_install.description")
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_LEFT
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        if (raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane).not()) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        // Does nothing unless the fragment reports NORMAL, so a spinner from an action that is
        // still running stays in place through this change of layout.
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("warning", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("warning-stack-pane", "error-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("info-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("info")
        raServiceStateIcon.icon = Icons.get("ra-component-info")?.regular
        raServiceComponentActionButton.text = tr("settings.ra.service_ra.component.button.install")
        // The state label switches to the extension's not-installed text in grey, and it is taken
        // out of and put back into the search words the same way as in
        // setLabelComponentNotInstalled.
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
        raServiceComponentState.styleClass.removeAll("color-green-dark", "color-red")
        raServiceComponentState.styleClass.add("color-grey-80")
        raServiceComponentState.text = tr("settings.ra.extension_ra.state.label.not_installed")
        getFragment().addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
    }

    /**
     * Устанавливаем панель компонента управления
     * в том случае если клиент не был установлен
     */
    fun setNeedInstallPanelState() {
        // Same layout and info colour as setNeedInstallXRecordExtension, with the service texts,
        // but it leaves the click handler and the state label as they are.
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text,
            rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = tr("settings.ra.service_need_install.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_need_install.description")
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_LEFT
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        if (raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane).not()) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("warning", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("warning-stack-pane", "error-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("info-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("info")
        raServiceStateIcon.icon = Icons.get("ra-component-info")?.regular
        raServiceComponentActionButton.text = tr("settings.ra.service_ra.component.button.install")
    }

    /**
     * Устанавливаем панель компонента управления
     * в том случае если, ему необходимо обновиться
     */
    fun setNeedUpdatePanelState() {
        // Update state: the version line stays, the button row is detached, the detail panel gets
        // warning colours and icon, and the action button reads update.
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription).not()) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        raServiceComponentDetailHeader.text = tr("settings.ra.service_need_update.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_need_update.description")
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        hideProgressIndicator()
        // Removing info and error before adding warning keeps only one colour class on the panel,
        // whichever state came before.
        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("info-stack-pane", "error-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("warning-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
        if (raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane).not()) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_LEFT
        raServiceComponentActionButton.text = tr("settings.ra.service_ra.component.button.update")
    }

    /**
     * Устанавливаем панель компонента управления
     * в том случае если он недоступен
     */
    fun setErrorPanelState() {
        // Same layout as setNeedUpdatePanelState, but with error colours and icon; the action
        // button also reads update.
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription).not()) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        raServiceComponentDetailHeader.text = tr("settings.ra.service_unavailable.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_unavailable.description")
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("info", "warning")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("info-stack-pane", "warning-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("error-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("error")
        raServiceStateIcon.icon = Icons.get("ra-component-error")?.regular
        if (raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane).not()) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_LEFT
        raServiceComponentActionButton.text = tr("settings.ra.service_ra.component.button.update")
    }

    fun setNeedStartPanelState() {
        // The presence of the version line is used as the sign of a layout that has the button
        // row, so the row and its search words are removed only once, even if this method is
        // called again.
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.remove(raServiceVersionDescription)
            raServiceComponentBlock.children.remove(raServiceComponentButton)
            getFragment().removeFromSearchWords(
                raServiceComponentBlock.id,
                rdaServiceRestart.text,
                rdaServiceUninstall.text,
                rdaServiceUpdate.text
            )
        }
        // The button pane is put back first if a download or no-files state had detached it; then
        // only the action button, reading start, is placed in it.
        if (raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane).not()) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        raServiceComponentDetailHeader.text = tr("settings.ra.service_need_start.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_need_start.description")
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("info", "warning")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("info-stack-pane", "warning-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("error-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("error")
        raServiceStateIcon.icon = Icons.get("ra-component-error")?.regular
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_LEFT
        raServiceComponentActionButton.text = tr("settings.ra.service_ra.component.button.start")
    }

    /**
     * Устанавливаем панель компонента управления
     * в том случае если происходит закачка файлов
     */
    fun setWaitDownloadFilesPanelState() {
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription).not()) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text,
            rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = tr("settings.ra.service_download_files.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_download_files.description")
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        // The button pane is detached, so the detail panel shows only icon, header and
        // description, and none of the four buttons is on screen in this state.
        raServiceComponentDetailInfoBlock.children.remove(raServiceComponentBlockButtonPane)
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * The version line stays, and only the restart button is offered, in the detail panel, aligned
     * right, with warning-stack-pane on its stack pane. Putting the restart pane here takes it out
     * of raServiceComponentButton.
     */
    fun setNormalWaitDownloadFilesPanelState() {
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription).not()) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text
        )
        raServiceComponentDetailHeader.text = tr("settings.ra.service_download_files.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_download_files.description")
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        if (raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane).not()) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(rdaServiceRestartStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_RIGHT
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        rdaServiceRestartStackPane.styleClass.removeAll("info-stack-pane", "error-stack-pane")
        rdaServiceRestartStackPane.styleClass.add("warning-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * The layout of the download state, but with the action button kept, reading start, aligned
     * right and in warning colours.
     */
    fun setWaitDownloadFilesPanelStateNeedStart() {
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription).not()) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text,
            rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = tr("settings.ra.service_download_files.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_download_files.description")
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        if (raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane).not()) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        raServiceComponentBlockButtonPane.children.clear()
        // The pane is cleared first, because restart or uninstall may still be in it from an
        // earlier state; only the action button is placed back.
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_RIGHT
        raServiceComponentActionButton.text = tr("settings.ra.service_ra.component.button.start")
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("info-stack-pane", "error-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("warning-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * Устанавливаем панель компонента управления
     * в том случае если нет файлов для закачки
     */
    fun setNoFilesPanelState() {
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription).not()) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        // Same shape as setWaitDownloadFilesPanelState, with the no-files texts: no buttons,
        // warning colour and warning icon.
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text,
            rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = tr("settings.ra.service_no_files.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_no_files.description")
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        raServiceComponentDetailInfoBlock.children.remove(raServiceComponentBlockButtonPane)
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * Mirror of setNormalWaitDownloadFilesPanelState with the no-files texts. Only restart is
     * offered, and moving its pane here takes it out of raServiceComponentButton.
     */
    fun setNormalNoFilesPanelState() {
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription).not()) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text
        )
        raServiceComponentDetailHeader.text = tr("settings.ra.service_no_files.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_no_files.description")
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        if (raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane).not()) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(rdaServiceRestartStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_RIGHT
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        rdaServiceRestartStackPane.styleClass.removeAll("info-stack-pane", "error-stack-pane")
        rdaServiceRestartStackPane.styleClass.add("warning-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * Mirror of setWaitDownloadFilesPanelStateNeedStart with the no-files texts: the action button
     * reads start and uses warning colours.
     */
    fun setNoFilesPanelStateNeedStart() {
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription).not()) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text,
            rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = tr("settings.ra.service_no_files.header")
        raServiceComponentDetailDescription.text = tr("settings.ra.service_no_files.description")
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane).not()) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        if (raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane).not()) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_RIGHT
        raServiceComponentActionButton.text = tr("settings.ra.service_ra.component.button.start")
        hideProgressIndicator()
        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("info-stack-pane", "error-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("warning-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * Shows the grey not-installed text. As with every state-label setter, the old text leaves the
     * search words before it is replaced.
     */
    fun setLabelComponentNotInstalled() {
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
        raServiceComponentState.styleClass.removeAll("color-green-dark", "color-red")
        raServiceComponentState.styleClass.add("color-grey-80")
        raServiceComponentState.text = tr("settings.ra.service_ra.state.label.not_installed")
        getFragment().addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
    }

    /**
     * Working state in green. The version line is rebuilt from fragment.componentVersion, so it
     * shows the version current at this call, and both texts are indexed again.
     */
    fun setLabelComponentWorking() {
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
        // All three colour classes are removed before green is added, so only one colour is left
        // whichever setter ran before.
        raServiceComponentState.styleClass.removeAll("color-grey-80", "color-red", "color-green-dark")
        raServiceComponentState.styleClass.add("color-green-dark")
        raServiceComponentState.text = tr("settings.ra.service_ra.state.label.works")
        raServiceVersionDescription.text = tr("settings.ra.service_ra.version.description", fragment.componentVersion)
        getFragment().addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
    }

    /**
     * Incompatible state in red, with the version line rebuilt and indexed again like
     * setLabelComponentWorking.
     */
    fun setLabelComponentIncompatible() {
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
        raServiceComponentState.styleClass.removeAll("color-green-dark", "color-grey-80")
        raServiceComponentState.styleClass.add("color-red")
        raServiceComponentState.text = tr("settings.ra.service_ra.state.label.incompatible")
        raServiceVersionDescription.text = tr("settings.ra.service_ra.version.description", fragment.componentVersion)
        getFragment().addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
    }

    /**
     * Stopped state in red, with the same handling of the version line and search words as the
     * incompatible state.
     */
    fun setLabelComponentStopped() {
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
        raServiceComponentState.styleClass.removeAll("color-green-dark", "color-grey-80")
        raServiceComponentState.styleClass.add("color-red")
        raServiceComponentState.text = tr("settings.ra.service_ra.state.label.stopped")
        raServiceVersionDescription.text = tr("settings.ra.service_ra.version.description", fragment.componentVersion)
        getFragment().addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
    }

    /**
     * Texts are rebuilt first, then each password field is told about the locale change so it can
     * update its own texts.
     */
    override fun onLocaleChange() {
        setupLabels()
        passwordField.onLocaleChanged()
        passwordByCodeField.onLocaleChanged()
    }

    /**
     * Установка переводов для соответсвующего действ серв. компонента
     *
     * @param rdaServiceAction действие сервисного компонента
     */
    fun setStateLabelAndButtonComponent(rdaServiceAction: RdaServiceAction) {
        // Only these four actions produce a state label and a spinner. Any other value, including
        // NORMAL, leaves both unchanged.
        when (rdaServiceAction) {
            RdaServiceAction.INSTALL -> {
                createStateLabelAndButtonComponent(
                    tr("settings.ra.service_ra.state.label.install"),
                    RdaServiceAction.INSTALL
                )
            }

            RdaServiceAction.RESTART -> {
                createStateLabelAndButtonComponent(
                    tr("settings.ra.service_ra.state.label.restart"),
                    RdaServiceAction.RESTART
                )
            }

            RdaServiceAction.UPDATE -> {
                createStateLabelAndButtonComponent(
                    tr("settings.ra.service_ra.state.label.update"),
                    RdaServiceAction.UPDATE
                )
            }

            RdaServiceAction.UNINSTALL -> {
                createStateLabelAndButtonComponent(
                    tr("settings.ra.service_ra.state.label.uninstall"),
                    RdaServiceAction.UNINSTALL
                )
            }
            else -> {}
        }
    }


    /**
     * создание состояния компонента в зависимости от действия сервисного компонента
     *
     * @param buttonText       текст состояния компонента
     * @param rdaServiceAction действие сервисного компонента
     */
    private fun createStateLabelAndButtonComponent(buttonText: String, rdaServiceAction: RdaServiceAction?) {
        // The spinner is placed before the label changes. The label text stays indexed under the
        // component block, like the other state texts.
        showProgressIndicator(rdaServiceAction)
        getFragment().removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
        raServiceComponentState.styleClass.removeAll("color-green-dark", "color-grey-80")
        raServiceComponentState.styleClass.add("color-red")
        raServiceComponentState.text = buttonText
        getFragment().addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
    }

    private fun hideProgressIndicator() {
        // While the fragment reports any action other than NORMAL, this returns without changes,
        // so spinners and disabled buttons survive any layout change made during the action.
        // Example: during UPDATE, setNormalStateComponentServicePanel rebuilds the row but the
        // update button keeps its spinner.
        if (getFragment().getRdaServiceActionValue() == RdaServiceAction.NORMAL) {
            removeIndicator(raServiceComponentActionButtonStackPane, raServiceComponentActionButton)
            removeIndicator(rdaServiceRestartStackPane, rdaServiceRestart)
            removeIndicator(rdaServiceUpdateStackPane, rdaServiceUpdate)
            removeIndicator(rdaServiceUninstallStackPane, rdaServiceUninstall)
            rdaServiceRestart.isDisable = false
            rdaServiceUpdate.isDisable = false
            rdaServiceUninstall.isDisable = false
        }
    }

    private fun showProgressIndicator(rdaServiceAction: RdaServiceAction?) {
        // If the detail panel is shown with the action button in it, the spinner goes on that
        // button whatever the action. For example, RESTART started from a start state shows it on
        // the action button. Otherwise the spinner goes on the matching menu button, and the other
        // two are disabled, so JavaFX delivers no clicks to them until hideProgressIndicator
        // enables them again.
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)
            && raServiceComponentBlockButtonPane.children.contains(raServiceComponentActionButtonStackPane)
        ) {
            addIndicator(raServiceComponentActionButtonStackPane, raServiceComponentActionButton)
        } else {
            when (rdaServiceAction) {
                RdaServiceAction.INSTALL -> {
                    addIndicator(raServiceComponentActionButtonStackPane, raServiceComponentActionButton)
                }
                RdaServiceAction.RESTART -> {
                    addIndicator(rdaServiceRestartStackPane, rdaServiceRestart)
                    rdaServiceUpdate.isDisable = true
                    rdaServiceUninstall.isDisable = true
                }
                RdaServiceAction.UPDATE -> {
                    addIndicator(rdaServiceUpdateStackPane, rdaServiceUpdate)
                    rdaServiceRestart.isDisable = true
                    rdaServiceUninstall.isDisable = true
                }
                RdaServiceAction.UNINSTALL -> {
                    addIndicator(rdaServiceUninstallStackPane, rdaServiceUninstall)
                    rdaServiceRestart.isDisable = true
                    rdaServiceUpdate.isDisable = true
                }
                else -> {}
            }
        }
    }

    /**
     * The label is hidden, not removed, so the stack pane keeps its size and removeIndicator can
     * show it again. The contains check keeps a second call from adding the spinner twice.
     */
    private fun addIndicator(stackPane: StackPane, label: Label) {
        if (stackPane.children.contains(progressIndicator).not()) {
            label.isVisible = false
            stackPane.children.add(progressIndicator)
        }
    }

    /**
     * Acts only on the stack pane that currently holds the spinner. The label is added again if it
     * is missing and then made visible.
     */
    private fun removeIndicator(stackPane: StackPane, label: Label) {
        if (stackPane.children.contains(progressIndicator)) {
            stackPane.children.remove(progressIndicator)
            if (stackPane.children.contains(label).not()) {
                stackPane.children.addAll(label)
            }
            label.isVisible = true
        }
    }

    /**
     * Turns a button's userData code into a service action and logs the click. Codes other than 0,
     * 1 and 2 are ignored.
     */
    private fun onChangeRdaAction(value: Int) {
        when (value) {
            0 -> {
                LogUtils.info(TAG, "Service component update click..")
                getFragment().attemptToChangeServiceState(RdaServiceAction.UPDATE)
            }

            1 -> {
                LogUtils.info(TAG, "Service component UNINSTALL click..")
                getFragment().attemptToChangeServiceState(RdaServiceAction.UNINSTALL)
            }

            2 -> {
                LogUtils.info(TAG, "Service component restart click..")
                getFragment().attemptToChangeServiceState(RdaServiceAction.RESTART)
            }

            else -> {}
        }
    }


}
