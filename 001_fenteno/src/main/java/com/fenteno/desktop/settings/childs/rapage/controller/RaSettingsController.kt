/*
 * Builds and drives a JavaFX settings page with a machine code card and copy hint, switches for
 * reconnect and for password-protected connection, and a panel showing the state of a service
 * component. The init block creates every node, showForm assembles them into generalRaStackPane
 * according to flags read from the fragment and sets root, and bindListeners then wires clicks and
 * switch listeners that forward to the fragment. The fragment calls back into the public setters
 * and the set...PanelState and setLabelComponent... methods to reshape the component panel as the
 * service state changes. Whenever a visible text changes, the old text is first removed from the
 * fragment's search words under the owning block id and the new text is added after, so settings
 * search follows what is on screen.
 */
package com.fenteno.desktop.settings.childs.rapage.controller

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.hint.control.HintAnimationControlWithoutImage
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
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
 * Owns every node of the page and keeps no model state of its own. Switch states and password text
 * are read back from the controls through the getters, and every service action is handed to the
 * fragment. The fragment, localeService and logService are the only collaborators; all texts come
 * from localeService.tr keys.
 */
class RaSettingsController(
    fragment: RaSettingsFragment,
    private val localeService: ILocale,
    private val logService: ILogService
) : BaseController<RaSettingsFragment>(fragment), ISettingsSearchableController {

    companion object {
        private const val TAG = "RaSettingsController"
        /**
         * CSS class put on a password text field while its error is shown; removed with removeAll,
         * so every copy goes at once.
         */
        private const val ERROR_FIELD_CLASS = "error"
    }

    /**
     * Root of the page: holds preferencePage and, only while its animation runs, hintPaneCopy
     * stacked above it at a margin computed in the copy click handler.
     */
    private val generalRaStackPane: StackPane
    private val preferencePage: VBox
    private val myWorkStationLabel: Label
    private val raParametersLabel: Label
    /**
     * Holds the code card and, when the fragment reports unattended access support, the by-code
     * password block; its vertical offset and width feed the copy hint position.
     */
    private val myWorkStationPane: VBox
    private val codePane: VBox
    private val codeTitlePane: HBox
    private val codeTitleLabel: Label
    private val codeValueLabel: Label
    /**
     * Attached to generalRaStackPane only for the length of one animation; its finishAnimation
     * detaches it again.
     */
    private val hintPaneCopy: HintAnimationControlWithoutImage
    private val copyButton: IconButton
    /**
     * Shown in place of codeValueLabel and copyButton while setMachineCode has been given null.
     */
    private val placeholderCodeLabel: Label
    private val codeDescription: Label

    private val passwordByCodeTitleLabel: Label
    /**
     * Password field of the by-code block; it is a child of raConnectByCodeWithPassBlock only
     * while raConnectByCodeWithPassSwitch is on.
     */
    private var passwordByCodeField: AuthPasswordField

    private val raParametersPane: VBox
    private val raReconnectTimeBlock: VBox
    private val raReconnectTimePane: HBox
    private val raReconnectLabel: Label
    private val raReconnectSwitch: ToggleSwitch
    private val raReconnectDescription: Label

    private val raConnectWithPassBlock: VBox
    private val raConnectByCodeWithPassBlock: VBox

    private val raConnectByCodeWithPassPane: HBox
    private val raConnectByCodeWithPassLabel: Label
    private val raConnectByCodeWithPassSwitch: ToggleSwitch
    private val raConnectByCodeWithPassDescription: Label

    private val raConnectWithPassPane: HBox
    private val raConnectWithPassLabel: Label
    private val raConnectWithPassSwitch: ToggleSwitch
    private val raConnectWithPassDescription: Label

    /**
     * Password field of the connect-with-password block; inserted into raConnectWithPassBlock only
     * while raConnectWithPassSwitch is on.
     */
    private var passwordField: AuthPasswordField
    /**
     * Each error pane wraps one error label; pane and label are shown or hidden together by
     * changeVisibleErrorPane and changeVisibleErrorPaneByCode.
     */
    private val errorValidPasswordPane: HBox
    private val errorValidPasswordByCodePane: HBox
    private val errorValidPasswordByCodeLabel: Label
    private val errorValidPasswordLabel: Label

    private val raComponentStateLabel: Label
    private val raServiceComponentBlockPane: VBox
    /**
     * Row of restart, update and uninstall buttons under the version line in the normal state. The
     * same stack panes are also put into raServiceComponentBlockButtonPane, and since a JavaFX
     * node has one parent, whichever pane added them last holds them.
     */
    private val raServiceComponentButton: HBox
    private val raServiceComponentBlock: VBox
    private val raServiceComponentPane: HBox
    private val raServiceComponentLabel: Label
    private val rdaServiceUpdateStackPane: StackPane
    private val rdaServiceUpdate: Label
    private val rdaServiceUninstallStackPane: StackPane
    private val rdaServiceUninstall: Label
    private val rdaServiceRestartStackPane: StackPane
    private val rdaServiceRestart: Label
    private val raServiceComponentState: Label
    private val raServiceVersionDescription: Label

    /**
     * Coloured notice with icon, header, description and buttons. Its style class is one of info,
     * warning or error, and it is in raServiceComponentBlockPane in every state method except
     * setNormalStateComponentServicePanel, which removes it.
     */
    private val raServiceComponentBlockStatePane: HBox
    private val raServiceStateIcon: IconImage
    private val raServiceComponentDetailInfoBlock: VBox
    private val raServiceComponentDetailHeader: Label
    private val raServiceComponentDetailDescription: Label
    private val raServiceComponentBlockButtonPane: HBox
    /**
     * Holds the single main action button of the notice, whose text the state methods switch
     * between install, update and start.
     */
    private val raServiceComponentActionButtonStackPane: StackPane
    private val raServiceComponentActionButton: Label

    /**
     * One spinner shared by all four action buttons; being a single node, it can sit in only one
     * stack pane at a time.
     */
    private val progressIndicator: ProgressIndicator

    /**
     * Nodes are only created here; nothing is attached until showForm. showForm and bindListeners
     * run at the end, after every field is assigned, because both read the fields and the
     * fragment.
     */
    init {
        generalRaStackPane = StackPane().apply {
            id = "generalRaStackPane"
            stylesheets.addAll(R.get("/styles/general.css"))
        }

        // Capped at 800 wide and pinned top centre, so a wider window leaves equal free space on
        // both sides, which the copy hint's right margin accounts for.
        preferencePage = VBox().apply {
            id = "preferencePage"
            spacing = 16.0
            maxWidth = 800.0
            StackPane.setAlignment(this, Pos.TOP_CENTER)
            StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 16.0))
        }

        myWorkStationLabel = Label().apply {
            styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
            isWrapText = true
        }

        raParametersLabel = Label().apply {
            styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
            isWrapText = true
        }

        myWorkStationPane = VBox().apply {
            id = "myWorkStationPane"
            styleClass.addAll("container-centered")
            spacing = 24.0
        }

        codePane = VBox().apply {
            id = "codePane"
            spacing = 8.0
            styleClass.addAll("highlight-block")
            isFillWidth = true
        }
        codeTitlePane = HBox().apply {
            id = "codeTitlePane"
            spacing = 4.0
        }
        codeTitleLabel = Label().apply {
            styleClass.add("size-14")
            // Unbounded max width with Hgrow ALWAYS lets the title take all spare row width,
            // pushing the code value and copy button to the row's right end; the switch rows below
            // use the same rule for their labels.
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        codeValueLabel = Label().apply {
            styleClass.addAll("size-14", "medium", "color-grey-90")
            HBox.setHgrow(this, Priority.SOMETIMES)
            // Translation shifts the drawn label up one pixel after layout, so neighbouring nodes
            // keep their positions.
            translateY = -1.0
        }

        hintPaneCopy = HintAnimationControlWithoutImage().apply {
            styleClass.addAll("hint-copy-pane-grey-80")
            // Self-removal on finish lets the copy handler attach the hint again on a later click;
            // the handler attaches it only when it is not running, so it is never a child twice.
            finishAnimation = { generalRaStackPane.children.removeAll(this) }
        }

        copyButton = IconButton().apply {
            id = "copyButton"
            accessibleText = "copyButton"
            prefHeight = 16.0
            prefWidth = 16.0
            setLocalizedTooltip("auth_stage.tooltip_copy")
            icon = Icons.get("copy-code-16")
            HBox.setMargin(this, Insets(2.0, 0.0, 0.0, 0.0))
        }

        placeholderCodeLabel = Label().apply {
            styleClass.addAll("size-14", "color-grey-80", "medium")
        }

        codeDescription = Label().apply {
            id = "codeDescription"
            styleClass.addAll("size-14", "color-grey-80")
            isWrapText = true
        }

        passwordByCodeTitleLabel = Label().apply {
            styleClass.add("size-14")
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        passwordByCodeField = AuthPasswordField(20).apply {
            id = "passwordByCodeField"
            accessibleText = "passwordByCodeField"
            maxHeight = Double.MAX_VALUE
            maxWidth = Double.MAX_VALUE
            // Top margin of 12 separates the field from the description above it once
            // setConnectByCodeWithPassView inserts it; passwordField below uses the same margin.
            VBox.setMargin(this, Insets(12.0, 0.0, 0.0, 0.0))
        }

        raParametersPane = VBox().apply {
            id = "raParametersPane"
            spacing = 24.0
            styleClass.addAll("container-centered")
        }

        raReconnectTimeBlock = VBox().apply {
            id = "raReconnectTimeBlock"
            spacing = 8.0
            styleClass.addAll("highlight-block")
            isFillWidth = true
        }
        raReconnectTimePane = HBox().apply {
            id = "raReconnectTimePane"
            spacing = 16.0
        }

        raReconnectLabel = Label().apply {
            styleClass.add("size-14")
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        raReconnectSwitch = ToggleSwitch().apply {
            id = "raConnectSwitch"
            // Double.NEGATIVE_INFINITY is the value of Region.USE_PREF_SIZE, so the switch's max
            // height is its preferred height and it does not stretch to the row height.
            maxHeight = Double.NEGATIVE_INFINITY
        }

        raReconnectDescription = Label().apply {
            id = "raReconnectDescription"
            styleClass.addAll("size-14", "color-grey-80")
            isWrapText = true
        }

        raConnectWithPassBlock = VBox().apply {
            id = "raConnectWithPassBlock"
            spacing = 8.0
            styleClass.addAll("highlight-block")
            isFillWidth = true
        }

        raConnectByCodeWithPassBlock = VBox().apply {
            id = "raConnectByCodeWithPassBlock"
            spacing = 8.0
            styleClass.addAll("highlight-block")
            isFillWidth = true
        }

        raConnectByCodeWithPassPane = HBox().apply {
            id = "raConnectByCodeWithPassPane"
            spacing = 16.0
        }
        raConnectByCodeWithPassLabel = Label().apply {
            styleClass.add("size-14")
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        raConnectByCodeWithPassSwitch = ToggleSwitch().apply {
            id = "raConnectByCodeWithPassSwitch"
            maxHeight = Double.NEGATIVE_INFINITY
        }

        raConnectByCodeWithPassDescription = Label().apply {
            id = "raConnectByCodeWithPassDescription"
            styleClass.addAll("size-14", "color-grey-80")
            isWrapText = true
        }

        raConnectWithPassPane = HBox().apply {
            id = "raConnectWithPassPane"
            spacing = 16.0
        }
        raConnectWithPassLabel = Label().apply {
            styleClass.add("size-14")
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        raConnectWithPassSwitch = ToggleSwitch().apply {
            id = "raConnectWithPassSwitch"
            maxHeight = Double.NEGATIVE_INFINITY
        }

        raConnectWithPassDescription = Label().apply {
            id = "raConnectWithPassDescription"
            styleClass.addAll("size-14", "color-grey-80")
            isWrapText = true
        }

        passwordField = AuthPasswordField(20).apply {
            id = "passwordField"
            accessibleText = "passwordField"
            maxHeight = Double.MAX_VALUE
            maxWidth = Double.MAX_VALUE
            VBox.setMargin(this, Insets(12.0, 0.0, 0.0, 0.0))
        }

        // Error panes and labels start hidden and unmanaged, so they take no layout space until
        // setErrorPasswordField or setErrorPasswordByCodeField shows them.
        errorValidPasswordPane = HBox().apply {
            id = "connectionErrorPane"
            setVisibleAndManaged(false)
        }

        errorValidPasswordByCodePane = HBox().apply {
            id = "connectionErrorPane"
            setVisibleAndManaged(false)
        }

        errorValidPasswordByCodeLabel = Label().apply {
            isWrapText = true
            setVisibleAndManaged(false)
            maxWidth = Double.MAX_VALUE
            styleClass.addAll("color-red")
        }
        errorValidPasswordLabel = Label().apply {
            isWrapText = true
            setVisibleAndManaged(false)
            maxWidth = Double.MAX_VALUE
            styleClass.addAll("color-red")
        }

        raComponentStateLabel = Label().apply {
            styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
        }

        raServiceComponentBlockPane = VBox().apply {
            id = "raServiceComponentBlockPane"
            spacing = 16.0
            styleClass.addAll("container-centered")
        }

        raServiceComponentButton = HBox().apply {
            id = "raServiceComponentButton"
            stylesheets.addAll(R.get("/styles/controls/ra_component_state.css"))
            // Right alignment keeps the three service buttons at the row's right edge, with 8 of
            // padding above separating them from the version line.
            alignment = Pos.BASELINE_RIGHT
            spacing = 8.0
            padding = Insets(8.0, 0.0, 0.0, 0.0)

        }
        raServiceComponentBlock = VBox().apply {
            id = "raServiceComponentBlock"
            spacing = 8.0
            styleClass.addAll("highlight-block")
            isFillWidth = true
        }
        raServiceComponentPane = HBox().apply {
            id = "raServiceComponentPane"
            spacing = 16.0
        }

        raServiceComponentLabel = Label().apply {
            styleClass.add("size-14")
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        // userData holds the action code handled by onChangeRdaAction
        rdaServiceUpdateStackPane = StackPane().apply {
            id = "raServiceComponentUpdateButtonStackPane"
            styleClass.addAll("work-stack-pane", "container-rounded-4")
        }
        rdaServiceUpdate = Label().apply {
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
            userData = 0
        }

        rdaServiceUninstallStackPane = StackPane().apply {
            id = "raServiceComponentUninstallButtonStackPane"
            styleClass.addAll("work-stack-pane", "container-rounded-4")
        }
        rdaServiceUninstall = Label().apply {
            id = "raServiceComponentUninstallButtonLabel"
            styleClass.addAll(
                "work",
                "size-14",
                "medium",
                "container-rounded-4",
                "component-action-button",
                "colored-button"
            )
            // This fixed text is replaced with the translated uninstall label when setupLabels
            // runs at the end of showForm.
            text = "Удалить"
            isMnemonicParsing = false
            userData = 1
        }

        rdaServiceRestartStackPane = StackPane().apply {
            id = "raServiceComponentRestartButtonStackPane"
            styleClass.addAll("work-stack-pane", "container-rounded-4")
        }
        rdaServiceRestart = Label().apply {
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
            userData = 2
        }

        raServiceComponentState = Label().apply {
            id = "raServiceComponentState"
            styleClass.addAll("size-14", "medium", "color-grey-80")
        }

        raServiceVersionDescription = Label().apply {
            id = "raServiceVersionDescription"
            styleClass.addAll("size-14", "color-grey-80")
            isWrapText = true
        }

        raServiceComponentBlockStatePane = HBox().apply {
            id = "raServiceComponentBlockStatePane"
            stylesheets.addAll(R.get("/styles/controls/ra_component_state.css"))
            // Starts in the info style; every state method removes the other state classes before
            // adding its own, so one of the three is kept.
            styleClass.addAll("container-rounded-4", "info")
        }

        raServiceStateIcon = IconImage().apply {
            id = "raServiceStateIcon"
            // The safe call leaves the icon null when the lookup returns null.
            icon = Icons.get("ra-component-info")?.regular
            prefWidth = 24.0
            prefHeight = 24.0
            HBox.setMargin(this, Insets(16.0, 15.0, 0.0, 16.0))
        }

        raServiceComponentDetailInfoBlock = VBox().apply {
            id = "raServiceComponentDetailInfoBlock"
            spacing = 16.0
            HBox.setMargin(this, Insets(16.0, 16.0, 12.0, 0.0))
            // Hgrow ALWAYS lets the text column take the notice's width beside the fixed 24 by 24
            // icon, so the description wraps within it.
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        raServiceComponentDetailHeader = Label().apply {
            id = "raServiceComponentDetailHeader"
            styleClass.addAll("size-14", "color-grey-90", "medium")
        }

        raServiceComponentDetailDescription = Label().apply {
            id = "raServiceComponentDetailDescription"
            styleClass.addAll("size-14")
            isWrapText = true
        }

        raServiceComponentBlockButtonPane = HBox().apply {
            id = "raServiceComponentBlockButtonPane"
            spacing = 8.0
        }
        raServiceComponentActionButtonStackPane = StackPane().apply {
            id = "raServiceComponentBlockButtonStackPane"
            styleClass.addAll("info-stack-pane", "container-rounded-4")
        }
        raServiceComponentActionButton = Label().apply {
            id = "raServiceComponentBlockButtonLabel"
            styleClass.addAll(
                "size-14",
                "color-grey-90",
                "medium",
                "container-rounded-4",
                "component-action-button",
                "colored-button"
            )
            // Each state method that puts this button on screen first sets its translated text, so
            // this initial value is replaced before it is shown.
            text = "Установить"
        }

        progressIndicator = ProgressIndicator().apply {
            id = "progressIndicatorSpinner"
            styleClass.addAll("progress-indicator-color", "progress-indicator-thickness-2")
            minHeight = 17.0
            maxHeight = 17.0
            minWidth = 17.0
            maxWidth = 17.0
            prefHeight = 17.0
            // Fixing all six size bounds at 17 keeps the spinner from growing to the stack pane,
            // so it sits centred inside a button without resizing it.
            prefWidth = 17.0
        }

        showForm()
        bindListeners()
    }

    /**
     * Runs once from init. Every click handler reacts to the primary button only; the three
     * service buttons differ solely by the userData code they pass to onChangeRdaAction, and each
     * first tells the fragment the click did not come from the main action button.
     */
    override fun bindListeners() {
        copyButton.setOnMouseLeftClicked {
            val code = codeValueLabel.text
            // The copy happens on every click, even while a previous hint is still animating.
            copyToBuffer(code)
            // While the hint is running a second click copies again but shows no new hint, so the
            // hint is never added to the stack pane twice.
            if (!hintPaneCopy.isRunning) {
                generalRaStackPane.children.addAll(hintPaneCopy)
                // Place the hint right under the code label, aligned to the centered pane's right edge
                val codeLabelYOffset = codeValueLabel.boundsInParent.maxY
                val myWorkStationPaneYOffset = myWorkStationPane.boundsInParent.minY
                // The value label's bottom is relative to codeTitlePane and the card's top to
                // preferencePage; for example maxY 30, minY 40 and height 18 give a top margin of
                // 88.
                val marginTop = codeLabelYOffset + myWorkStationPaneYOffset + codeValueLabel.height
                // Half the free width beside the centred pane plus 16: a stack 1000 wide and a
                // pane 800 wide give (1000 - 800) / 2 + 16 = 116.
                val marginRight = (generalRaStackPane.width - myWorkStationPane.width) / 2 + 16
                StackPane.setAlignment(hintPaneCopy, Pos.TOP_RIGHT)
                StackPane.setMargin(hintPaneCopy, Insets(marginTop, marginRight, 0.0, 0.0))
                // Reset before start so each shown hint plays its animation from the beginning.
                hintPaneCopy.reset()
                hintPaneCopy.start()
            }
        }

        // setActionButtonClick(true) runs before onServiceComponentButtonClick so the fragment
        // knows where the request came from; setNeedInstallXRecordExtension later replaces this
        // whole handler.
        raServiceComponentActionButton.setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                fragment.setActionButtonClick(true)
                fragment.onServiceComponentButtonClick()
            }
        }

        rdaServiceRestart.setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                fragment.setActionButtonClick(false)
                onChangeRdaAction(rdaServiceRestart.userData as Int)
            }
        }
        rdaServiceUninstall.setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                fragment.setActionButtonClick(false)
                onChangeRdaAction(rdaServiceUninstall.userData as Int)
            }
        }

        rdaServiceUpdate.setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                fragment.setActionButtonClick(false)
                onChangeRdaAction(rdaServiceUpdate.userData as Int)
            }
        }

        // Each change rewrites the reconnect description and its search words, then reports the
        // new value to the fragment.
        raReconnectSwitch.stateProperty()
            .addListener { _, _, newValue ->
                setReconnectDescriptionView(newValue)
                fragment.onRaReconnectSwitchChanged(newValue)
            }

        // Old description and prompt text leave the search words first, because
        // setConnectWithPassView changes the description and adds or removes the password field.
        raConnectWithPassSwitch.stateProperty().addListener { _, _, newValue ->
            fragment.removeFromSearchWords(
                raConnectWithPassBlock.id,
                raConnectWithPassDescription.text, passwordField.textField.promptText
            )
            setConnectWithPassView(newValue)
            // On with a password typed reports to the fragment; on with an empty field only clears
            // the error, so nothing is reported until a password exists; off always reports and
            // clears the error.
            if (newValue && passwordField.getCurrentPassword().isNotEmpty()) {
                fragment.onRdaWithPasswordSwitch()
            } else {
                if (!newValue) {
                    fragment.onRdaWithPasswordSwitch()
                }
                restorePasswordField()
            }
            // The new description is indexed after the view change; the prompt text goes in only
            // while the switch is on, as the field is only shown then.
            fragment.addToSearchWords(raConnectWithPassBlock.id, raConnectWithPassDescription.text)
            if (newValue) {
                fragment.addToSearchWords(raConnectWithPassBlock.id, passwordField.textField.promptText)
            }
        }

        // Same flow as the password switch listener, applied to the by-code field, its error pane
        // and its search words.
        raConnectByCodeWithPassSwitch.stateProperty().addListener { _, _, newValue ->
            fragment.removeFromSearchWords(
                raConnectByCodeWithPassBlock.id,
                raConnectByCodeWithPassDescription.text,
                passwordByCodeField.textField.promptText
            )
            setConnectByCodeWithPassView(newValue)
            // Example: switch turned on with an empty by-code field shows the field but the
            // fragment hears nothing until a password is typed and the switch changes again.
            if (newValue && passwordByCodeField.getCurrentPassword().isNotEmpty()) {
                fragment.onRdaByCodeWithPasswordSwitch()
            } else {
                if (!newValue) {
                    fragment.onRdaByCodeWithPasswordSwitch()
                }
                restorePasswordByCodeField()
            }
            fragment.addToSearchWords(
                raConnectByCodeWithPassBlock.id,
                raConnectByCodeWithPassDescription.text
            )
            if (newValue) {
                fragment.addToSearchWords(
                    raConnectByCodeWithPassBlock.id,
                    passwordByCodeField.textField.promptText
                )
            }
        }

        // Every edit in either field is reported to the fragment; this class does not check the
        // text itself.
        passwordField.onPasswordChanged {
            fragment.onRdaPasswordChanged()
        }
        passwordByCodeField.onPasswordChanged {
            fragment.onRdaByCodePasswordChanged()
        }
    }

    /**
     * False whenever the field is empty, even with the switch on: switch on with an empty field
     * gives false, switch on with a typed password gives the switch state, true.
     */
    val connectWithPasswordState get() = if (password.isEmpty()) false else raConnectWithPassSwitch.state

    val connectByCodeWithPasswordState get() = if (passwordByCode.isEmpty()) false else raConnectByCodeWithPassSwitch.state

    /**
     * Read from the field on each access; nothing is cached, so the value always matches what is
     * typed.
     */
    val password
        get() = passwordField.getCurrentPassword()

    val passwordByCode
        get() = passwordByCodeField.getCurrentPassword()

    /**
     * Removing the current description from the search words before swapping its text, then adding
     * the new one, keeps search from matching text no longer shown.
     */
    private fun setReconnectDescriptionView(state: Boolean) {
        fragment.removeFromSearchWords(
            raReconnectTimeBlock.id,
            raReconnectDescription.text
        )
        if (state) {
            raReconnectDescription.text = localeService.tr("settings.ra.reconnect.description")
        } else {
            raReconnectDescription.text = localeService.tr("settings.ra.disable_reconnect.description")
        }
        fragment.addToSearchWords(
            raReconnectTimeBlock.id,
            raReconnectDescription.text
        )
    }

    /**
     * Removing before adding makes the call repeatable, since JavaFX rejects a node added twice to
     * one children list; it also leaves the field and error pane last in the block, below the
     * description.
     */
    private fun setConnectWithPassView(state: Boolean) {
        if (state) {
            raConnectWithPassDescription.text = localeService.tr("settings.ra.connect_with_pass.description")
            raConnectWithPassBlock.children.removeAll(passwordField, errorValidPasswordPane)
            raConnectWithPassBlock.children.addAll(passwordField, errorValidPasswordPane)
            fragment.addToSearchWords(
                raConnectWithPassBlock.id,
                passwordField.textField.promptText
            )
        } else {
            // Turning off takes the field and its error pane out of the block and drops the prompt
            // text from search; the typed password stays in the field.
            raConnectWithPassDescription.text = localeService.tr("settings.ra.connect_without_pass.description")
            raConnectWithPassBlock.children.removeAll(passwordField, errorValidPasswordPane)
            fragment.removeFromSearchWords(
                raConnectWithPassBlock.id,
                passwordField.textField.promptText
            )
        }
    }

    /**
     * Same layout rules as setConnectWithPassView, applied to the by-code block, field and error
     * pane.
     */
    private fun setConnectByCodeWithPassView(state: Boolean) {
        if (state) {
            raConnectByCodeWithPassDescription.text =
                localeService.tr("settings.ra.connect_by_code_with_pass.description")
            raConnectByCodeWithPassBlock.children.removeAll(passwordByCodeField, errorValidPasswordByCodePane)
            raConnectByCodeWithPassBlock.children.addAll(passwordByCodeField, errorValidPasswordByCodePane)
            fragment.addToSearchWords(
                raConnectByCodeWithPassBlock.id,
                passwordByCodeField.textField.promptText
            )
        } else {
            raConnectByCodeWithPassDescription.text =
                localeService.tr("settings.ra.connect_by_code_without_pass.description")
            raConnectByCodeWithPassBlock.children.removeAll(passwordByCodeField, errorValidPasswordByCodePane)
            fragment.removeFromSearchWords(
                raConnectByCodeWithPassBlock.id,
                passwordByCodeField.textField.promptText
            )
        }
    }

    /**
     * Adds the error style and shows the message. Repeated calls may add the class more than once,
     * but restorePasswordField's removeAll drops every copy in one go.
     */
    fun setErrorPasswordField(error: String) {
        passwordField.textField.styleClass.add(ERROR_FIELD_CLASS)
        changeVisibleErrorPane(true)
        errorValidPasswordLabel.text = error
    }

    fun setErrorPasswordByCodeField(error: String) {
        passwordByCodeField.textField.styleClass.add(ERROR_FIELD_CLASS)
        changeVisibleErrorPaneByCode(true)
        errorValidPasswordByCodeLabel.text = error
    }

    /**
     * Called from the switch listener when the switch turns off or is on with an empty field, and
     * open to the fragment after a successful check.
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
     * Focus goes to the inner text field, not the wrapping control, so typing starts right away.
     */
    fun setRequestToPasswordField() {
        passwordField.textField.requestFocus()
    }

    fun setRequestToPasswordByCodeField() {
        passwordByCodeField.textField.requestFocus()
    }

    private fun changeVisibleErrorPane(isVisible: Boolean) {
        errorValidPasswordPane.setVisibleAndManaged(isVisible)
        errorValidPasswordLabel.setVisibleAndManaged(isVisible)
    }

    private fun changeVisibleErrorPaneByCode(isVisible: Boolean) {
        errorValidPasswordByCodePane.setVisibleAndManaged(isVisible)
        errorValidPasswordByCodeLabel.setVisibleAndManaged(isVisible)
    }

    /**
     * Setting the switch fires the state listener in bindListeners when the value differs, which
     * updates the description and search words and informs the fragment.
     */
    fun setReconnectValue(state: Boolean) {
        raReconnectSwitch.state = state
    }

    /**
     * Same as setReconnectValue: a changed value runs the password switch listener, which reads
     * the field as it is at that moment.
     */
    fun setConnectWithPassValue(state: Boolean) {
        raConnectWithPassSwitch.state = state
    }

    /**
     * Only sets the field text; the switch and the block layout are left as they are.
     */
    fun setRDAConnectionPassword(password: String) {
        passwordField.textField.text = password
    }

    /**
     * The switch is set before the text, so its listener, if it fires, reads the field as it was
     * before this call and may skip reporting to the fragment.
     */
    fun setRDAByCodeConnectionPassword(password: String, allowed: Boolean) {
        raConnectByCodeWithPassSwitch.state = allowed
        passwordByCodeField.textField.text = password
    }
    /**
     * Assembles the node tree once from init and sets root. Sections are added only when the
     * fragment's flags allow, and setupLabels runs last so the view methods it calls find the
     * blocks already built.
     */
    private fun showForm() {
        raReconnectTimePane.children.addAll(
            raReconnectLabel,
            raReconnectSwitch,
        )
        codeTitlePane.children.addAll(codeTitleLabel, placeholderCodeLabel)

        raReconnectTimeBlock.children.addAll(
            raReconnectTimePane,
            raReconnectDescription
        )
        raConnectWithPassPane.children.addAll(
            raConnectWithPassLabel,
            raConnectWithPassSwitch
        )
        raConnectWithPassBlock.children.addAll(
            raConnectWithPassPane,
            raConnectWithPassDescription
        )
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
        // The by-code block and the parameters section share this one flag; when it is false both
        // stay out of the tree, though their listeners are still bound.
        if (fragment.isUnattendedAccessSupported()) {
            myWorkStationPane.children.add(raConnectByCodeWithPassBlock)
            raParametersPane.children.addAll(
                raReconnectTimeBlock,
                raConnectWithPassBlock,
            )
        }
        errorValidPasswordPane.children.addAll(errorValidPasswordLabel)
        errorValidPasswordByCodePane.children.addAll(errorValidPasswordByCodeLabel)

        raServiceComponentPane.children.addAll(raServiceComponentLabel, raServiceComponentState)
        rdaServiceUpdateStackPane.children.addAll(rdaServiceUpdate)
        rdaServiceRestartStackPane.children.addAll(rdaServiceRestart)
        rdaServiceUninstallStackPane.children.addAll(rdaServiceUninstall)
        raServiceComponentActionButtonStackPane.children.addAll(raServiceComponentActionButton)
        // Restart and uninstall stack panes are added here and again into
        // raServiceComponentBlockButtonPane below; a node has one parent, so after showForm only
        // the update pane stays in this row until setNormalStateComponentServicePanel takes the
        // others back.
        raServiceComponentButton.children.addAll(
            rdaServiceRestartStackPane,
            rdaServiceUpdateStackPane,
            rdaServiceUninstallStackPane
        )
        raServiceComponentBlock.children.addAll(
            raServiceComponentPane,
            raServiceVersionDescription,
            raServiceComponentButton
        )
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
        raServiceComponentBlockStatePane.children.addAll(raServiceStateIcon, raServiceComponentDetailInfoBlock)

        // Only the plain block goes in here; the state notice is added later by the state methods.
        raServiceComponentBlockPane.children.addAll(raServiceComponentBlock)

        // Each of the three sections depends on its own fragment flag, so any of them, or all, may
        // be missing from the page.
        if (fragment.enableAnonRDA()) {
            preferencePage.children.addAll(
                myWorkStationLabel,
                myWorkStationPane
            )
        }
        if (fragment.isUnattendedAccessSupported()) {
            preferencePage.children.addAll(
                raParametersLabel,
                raParametersPane
            )
        }
        if (fragment.isRemoteDesktopComponentAvailable()) {
            preferencePage.children.addAll(
                raComponentStateLabel,
                raServiceComponentBlockPane,
            )
        }
        generalRaStackPane.children.add(preferencePage)
        // The base controller's root is set only after the whole tree is built.
        root = generalRaStackPane
        setupLabels()
    }

    /**
     * Drops the whole component section from the page; nothing in this class adds it back.
     */
    fun installedRecordExtension() {
        preferencePage.children.removeAll(raComponentStateLabel, raServiceComponentBlockPane)
    }

    /**
     * Null shows the placeholder; non-null shows the code with the copy button. The text is
     * written on every call, so a later call with another code replaces the shown one.
     */
    fun setMachineCode(code: String? = null) {
        if (code != null) {
            codeTitlePane.children.removeAll(placeholderCodeLabel)
            // Value label and copy button are always added and removed as a pair, so checking one
            // tells whether both are present.
            if (!codeTitlePane.children.contains(codeValueLabel)) {
                codeTitlePane.children.addAll(codeValueLabel, copyButton)
            }
            codeValueLabel.text = code
        } else {
            codeTitlePane.children.removeAll(codeValueLabel, copyButton)
            if (!codeTitlePane.children.contains(placeholderCodeLabel)) {
                codeTitlePane.children.addAll(placeholderCodeLabel)
            }
        }
    }

    /**
     * Writes every translated text; runs at the end of showForm and again on each locale change,
     * and finishes by re-running the three view methods so descriptions match the current switch
     * states.
     */
    private fun setupLabels() {
        hintPaneCopy.setText(localeService.tr("auth_stage.label_copy"))
        placeholderCodeLabel.text = localeService.tr("settings.list_section.code.empty_value")
        codeTitleLabel.text = localeService.tr("settings.list_section.code.title")
        codeDescription.text = localeService.tr(
            "settings.list_section.code.description"
        )
        passwordByCodeTitleLabel.text = localeService.tr("settings.list_section.password_by_code.title")

        raParametersLabel.text = localeService.tr("settings.ra.settings.title")
        myWorkStationLabel.text = localeService.tr("settings.list_section.my_work_station.title")
        raReconnectLabel.text = localeService.tr("settings.ra.reconnect.label")
        raConnectWithPassLabel.text = localeService.tr("settings.ra.connect_with_pass.label")
        raConnectByCodeWithPassLabel.text = localeService.tr("settings.ra.connect_with_pass.label")
        passwordField.textField.promptText = localeService.tr("settings.ra.pass_with_ra.field.prompt_text")
        passwordByCodeField.textField.promptText = localeService.tr("settings.ra.pass_with_ra.field.prompt_text")
        raComponentStateLabel.text = localeService.tr("settings.ra.component_state.label")
        // A fragment flag picks between the two label keys each time labels are set.
        raServiceComponentLabel.text = if (fragment.isNeedInstallXRecordExtension()) {
            localeService.tr("settings.ra.service_ra.label_linux")
        } else {
            localeService.tr("settings.ra.service_ra.label")
        }
        rdaServiceUpdate.text = localeService.tr("settings.ra.service_ra.component.menu.menu_update")
        rdaServiceRestart.text = localeService.tr("settings.ra.service_ra.component.menu.menu_restart")
        rdaServiceUninstall.text = localeService.tr("settings.ra.service_ra.component.menu.menu_uninstall")
        // The component version from the fragment is passed as an argument to the translated text,
        // so it is read again on every call.
        raServiceVersionDescription.text =
            localeService.tr("settings.ra.service_ra.version.description", fragment.getComponentVersion())
        raConnectByCodeWithPassDescription.text = localeService.tr("settings.ra.connect_without_pass.description")
        // These calls also put the new prompt and description texts into the search words, as both
        // change with the locale.
        setConnectWithPassView(raConnectWithPassSwitch.state)
        setReconnectDescriptionView(raReconnectSwitch.state)
        setConnectByCodeWithPassView(raConnectByCodeWithPassSwitch.state)
    }

    /**
     * Shows the working layout: version line, the row of three service buttons reset to the work
     * style, and no notice. Clearing and re-adding the row pulls the stack panes back from the
     * notice's button pane. Button search words are added only when the row was missing, so repeat
     * calls add nothing.
     */
    fun setNormalStateComponentServicePanel() {
        // Runs first, but removes the spinner only when the fragment reports NORMAL.
        hideProgressIndicator()
        if (!raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentButton.children.clear()
        // Each button has all four state classes stripped before work is added, so classes left by
        // earlier states do not pile up.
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
            rdaServiceUninstallStackPane,
        )
        if (!raServiceComponentBlock.children.contains(raServiceComponentButton)) {
            raServiceComponentBlock.children.add(raServiceComponentButton)
            fragment.addToSearchWords(
                raServiceComponentBlock.id,
                rdaServiceRestart.text,
                rdaServiceUninstall.text,
                rdaServiceUpdate.text
            )
        }
        raServiceComponentBlockPane.children.remove(raServiceComponentBlockStatePane)
    }

    /**
     * Replaces the main action button handler: from then on a primary click calls
     * installXRecordExtension only, without the setActionButtonClick and
     * onServiceComponentButtonClick calls bound in bindListeners, and nothing in this class
     * restores that handler.
     */
    fun setNeedInstallXRecordExtension() {
        raServiceComponentActionButton.setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                fragment.installXRecordExtension()
            }
        }
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text,
            rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.extension_need_install.header")
        raServiceComponentDetailDescription.text =
            localeService.tr("settings.ra.extension_need_install.description")

        // Clearing first moves any restart or uninstall pane out, leaving only the action button,
        // aligned left.
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_LEFT

        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }

        if (!raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane)) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        hideProgressIndicator()

        // Removing the other state classes before adding info leaves only info of the three on the
        // notice and its button.
        raServiceComponentBlockStatePane.styleClass.removeAll("warning", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("warning-stack-pane", "error-stack-pane")

        raServiceComponentActionButtonStackPane.styleClass.add("info-stack-pane")

        raServiceComponentBlockStatePane.styleClass.add("info")
        raServiceStateIcon.icon = Icons.get("ra-component-info")?.regular
        raServiceComponentActionButton.text = localeService.tr("settings.ra.service_ra.component.button.install")

        // The state label switches to the extension key's not-installed text, grey, with its
        // search words swapped around the change.
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
        raServiceComponentState.styleClass.removeAll("color-green-dark", "color-red")
        raServiceComponentState.styleClass.add("color-grey-80")
        raServiceComponentState.text = localeService.tr("settings.ra.extension_ra.state.label.not_installed")
        fragment.addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
    }

    /**
     * Same notice layout as setNeedInstallXRecordExtension, but the current button handler and the
     * state label are left as they are.
     */
    fun setNeedInstallPanelState() {
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text,
            rdaServiceUninstall.text,
            rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_need_install.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_need_install.description")

        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_LEFT

        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }

        if (!raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane)) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        hideProgressIndicator()

        raServiceComponentBlockStatePane.styleClass.removeAll("warning", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("warning-stack-pane", "error-stack-pane")

        raServiceComponentActionButtonStackPane.styleClass.add("info-stack-pane")

        raServiceComponentBlockStatePane.styleClass.add("info")
        raServiceStateIcon.icon = Icons.get("ra-component-info")?.regular
        raServiceComponentActionButton.text = localeService.tr("settings.ra.service_ra.component.button.install")
    }

    /**
     * Keeps the version line, hides the three-button row, and shows a warning notice with the
     * single action button labelled update; unlike the install states, it leaves the row's search
     * words in place.
     */
    fun setNeedUpdatePanelState() {
        if (!raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_need_update.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_need_update.description")
        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        hideProgressIndicator()

        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("info-stack-pane", "error-stack-pane")

        raServiceComponentActionButtonStackPane.styleClass.add("warning-stack-pane")

        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
        if (!raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane)) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_LEFT
        raServiceComponentActionButton.text = localeService.tr("settings.ra.service_ra.component.button.update")
    }

    /**
     * Same layout as setNeedUpdatePanelState with the error style and icon; the action button
     * still says update.
     */
    fun setErrorPanelState() {
        if (!raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_unavailable.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_unavailable.description")
        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }
        hideProgressIndicator()

        raServiceComponentBlockStatePane.styleClass.removeAll("info", "warning")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("info-stack-pane", "warning-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("error-stack-pane")

        raServiceComponentBlockStatePane.styleClass.add("error")
        raServiceStateIcon.icon = Icons.get("ra-component-error")?.regular
        if (!raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane)) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }
        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_LEFT
        raServiceComponentActionButton.text = localeService.tr("settings.ra.service_ra.component.button.update")
    }

    /**
     * The version line, button row and their search words go only when the version line is
     * present, so search words are not removed twice over repeated calls. The notice shows the
     * error style with a start button.
     */
    fun setNeedStartPanelState() {
        if (raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.remove(raServiceVersionDescription)
            raServiceComponentBlock.children.remove(raServiceComponentButton)
            fragment.removeFromSearchWords(
                raServiceComponentBlock.id,
                rdaServiceRestart.text, rdaServiceUninstall.text, rdaServiceUpdate.text
            )
        }
        if (!raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane)) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }

        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_need_start.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_need_start.description")
        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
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
        raServiceComponentActionButton.text = localeService.tr("settings.ra.service_ra.component.button.start")
    }

    /**
     * Leaves the block with neither version line nor button row, and the warning notice with no
     * buttons, since its button pane is taken out.
     */
    fun setWaitDownloadFilesPanelState() {
        if (!raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text, rdaServiceUninstall.text, rdaServiceUpdate.text
        )

        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_download_files.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_download_files.description")
        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }

        raServiceComponentDetailInfoBlock.children.remove(raServiceComponentBlockButtonPane)
        hideProgressIndicator()

        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")

        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * Keeps the version line and shows a warning notice whose only button is restart, aligned
     * right; adding the restart pane here moves it out of the three-button row.
     */
    fun setNormalWaitDownloadFilesPanelState() {
        if (!raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text, rdaServiceUninstall.text
        )
        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_download_files.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_download_files.description")
        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }

        if (!raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane)) {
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
     * No version line or button row; the warning notice holds the main action button labelled
     * start, aligned right.
     */
    fun setWaitDownloadFilesPanelStateNeedStart() {
        if (!raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text, rdaServiceUninstall.text, rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_download_files.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_download_files.description")
        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }

        if (!raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane)) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }

        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_RIGHT
        raServiceComponentActionButton.text = localeService.tr("settings.ra.service_ra.component.button.start")

        hideProgressIndicator()

        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("info-stack-pane", "error-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("warning-stack-pane")

        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * Same layout as setWaitDownloadFilesPanelState, with the no_files header and description.
     */
    fun setNoFilesPanelState() {
        if (!raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text, rdaServiceUninstall.text, rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_no_files.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_no_files.description")

        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }

        raServiceComponentDetailInfoBlock.children.remove(raServiceComponentBlockButtonPane)
        hideProgressIndicator()

        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")

        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * Same layout as setNormalWaitDownloadFilesPanelState, with the no_files header and
     * description and restart as the notice's only button.
     */
    fun setNormalNoFilesPanelState() {
        if (!raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text, rdaServiceUninstall.text
        )
        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_no_files.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_no_files.description")
        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }

        if (!raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane)) {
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
     * Same layout as setWaitDownloadFilesPanelStateNeedStart, with the no_files texts and a start
     * button.
     */
    fun setNoFilesPanelStateNeedStart() {
        if (!raServiceComponentBlock.children.contains(raServiceVersionDescription)) {
            raServiceComponentBlock.children.add(raServiceVersionDescription)
        }
        raServiceComponentBlock.children.remove(raServiceVersionDescription)
        raServiceComponentBlock.children.remove(raServiceComponentButton)
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            rdaServiceRestart.text, rdaServiceUninstall.text, rdaServiceUpdate.text
        )
        raServiceComponentDetailHeader.text = localeService.tr("settings.ra.service_no_files.header")
        raServiceComponentDetailDescription.text = localeService.tr("settings.ra.service_no_files.description")

        if (!raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane)) {
            raServiceComponentBlockPane.children.add(raServiceComponentBlockStatePane)
        }

        if (!raServiceComponentDetailInfoBlock.children.contains(raServiceComponentBlockButtonPane)) {
            raServiceComponentDetailInfoBlock.children.add(raServiceComponentBlockButtonPane)
        }

        raServiceComponentBlockButtonPane.children.clear()
        raServiceComponentBlockButtonPane.children.addAll(raServiceComponentActionButtonStackPane)
        raServiceComponentBlockButtonPane.alignment = Pos.BASELINE_RIGHT
        raServiceComponentActionButton.text = localeService.tr("settings.ra.service_ra.component.button.start")
        hideProgressIndicator()

        raServiceComponentBlockStatePane.styleClass.removeAll("info", "error")
        raServiceComponentActionButtonStackPane.styleClass.removeAll("info-stack-pane", "error-stack-pane")
        raServiceComponentActionButtonStackPane.styleClass.add("warning-stack-pane")
        raServiceComponentBlockStatePane.styleClass.add("warning")
        raServiceStateIcon.icon = Icons.get("ra-component-warning")?.regular
    }

    /**
     * Grey not-installed text for the state label, with search words swapped around the change.
     */
    fun setLabelComponentNotInstalled() {
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
        raServiceComponentState.styleClass.removeAll("color-green-dark", "color-red")
        raServiceComponentState.styleClass.add("color-grey-80")
        raServiceComponentState.text = localeService.tr("settings.ra.service_ra.state.label.not_installed")
        fragment.addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text
        )
    }

    /**
     * Rebuilds both the state text, green, and the version text from
     * fragment.getComponentVersion() on each call; old texts leave the search words before the new
     * ones go in.
     */
    fun setLabelComponentWorking() {
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text,
            raServiceVersionDescription.text
        )
        raServiceComponentState.styleClass.removeAll("color-grey-80", "color-red", "color-green-dark")
        raServiceComponentState.styleClass.add("color-green-dark")
        raServiceComponentState.text = localeService.tr("settings.ra.service_ra.state.label.works")
        raServiceVersionDescription.text =
            localeService.tr("settings.ra.service_ra.version.description", fragment.getComponentVersion())
        fragment.addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text,
            raServiceVersionDescription.text
        )
    }

    /**
     * Red incompatible text with the version line refreshed, following the same search word swap
     * as setLabelComponentWorking.
     */
    fun setLabelComponentIncompatible() {
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
        raServiceComponentState.styleClass.removeAll("color-green-dark", "color-grey-80")
        raServiceComponentState.styleClass.add("color-red")
        raServiceComponentState.text = localeService.tr("settings.ra.service_ra.state.label.incompatible")
        raServiceVersionDescription.text =
            localeService.tr("settings.ra.service_ra.version.description", fragment.getComponentVersion())
        fragment.addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
    }

    /**
     * Red stopped text with the version line refreshed, following the same search word swap.
     */
    fun setLabelComponentStopped() {
        fragment.removeFromSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
        raServiceComponentState.styleClass.removeAll("color-green-dark", "color-grey-80")
        raServiceComponentState.styleClass.add("color-red")
        raServiceComponentState.text = localeService.tr("settings.ra.service_ra.state.label.stopped")
        raServiceVersionDescription.text =
            localeService.tr("settings.ra.service_ra.version.description", fragment.getComponentVersion())
        fragment.addToSearchWords(
            raServiceComponentBlock.id,
            raServiceComponentState.text, raServiceVersionDescription.text
        )
    }

    /**
     * Labels are re-translated first, then each password field refreshes its own texts.
     */
    override fun onLocaleChange() {
        setupLabels()
        passwordField.onLocaleChanged()
        passwordByCodeField.onLocaleChanged()
    }

    /**
     * Maps each of the four service actions to its state label key; any other action, NORMAL among
     * them, changes nothing.
     */
    fun setStateLabelAndButtonComponent(rdaServiceAction: RdaServiceAction) {
        when (rdaServiceAction) {
            RdaServiceAction.INSTALL -> {
                createStateLabelAndButtonComponent(
                    localeService.tr("settings.ra.service_ra.state.label.install"),
                    rdaServiceAction
                )
            }

            RdaServiceAction.RESTART -> {
                createStateLabelAndButtonComponent(
                    localeService.tr("settings.ra.service_ra.state.label.restart"),
                    rdaServiceAction
                )
            }

            RdaServiceAction.UPDATE -> {
                createStateLabelAndButtonComponent(
                    localeService.tr("settings.ra.service_ra.state.label.update"),
                    rdaServiceAction
                )
            }

            RdaServiceAction.UNINSTALL -> {
                createStateLabelAndButtonComponent(
                    localeService.tr("settings.ra.service_ra.state.label.uninstall"),
                    rdaServiceAction
                )
            }

            else -> {}
        }
    }

    /**
     * The spinner is placed first; the text, despite the parameter name, goes to the state label,
     * which turns red while the action runs.
     */
    private fun createStateLabelAndButtonComponent(
        buttonText: String, rdaServiceAction: RdaServiceAction
    ) {
        showProgressIndicator(rdaServiceAction)
        raServiceComponentState.let {
            fragment.removeFromSearchWords(
                raServiceComponentBlock.id,
                it.text
            )
            it.styleClass.removeAll("color-green-dark", "color-grey-80")
            it.styleClass.add("color-red")
            it.text = buttonText
            fragment.addToSearchWords(
                raServiceComponentBlock.id,
                it.text
            )
        }
    }

    /**
     * Acts only once the fragment reports NORMAL, so a state method called mid-action leaves the
     * spinner and disabled buttons in place; it tries all four buttons because the single spinner
     * may be in any of them.
     */
    private fun hideProgressIndicator() {
        if (fragment.rdaServiceAction == RdaServiceAction.NORMAL) {
            removeIndicator(raServiceComponentActionButtonStackPane, raServiceComponentActionButton)
            removeIndicator(rdaServiceRestartStackPane, rdaServiceRestart)
            removeIndicator(rdaServiceUpdateStackPane, rdaServiceUpdate)
            removeIndicator(rdaServiceUninstallStackPane, rdaServiceUninstall)
            rdaServiceRestart.isDisable = false
            rdaServiceUpdate.isDisable = false
            rdaServiceUninstall.isDisable = false
        }
    }

    private fun showProgressIndicator(rdaServiceAction: RdaServiceAction) {
        // When the notice is shown with the main action button, the spinner goes there whatever
        // the action; otherwise it replaces the button matching the action and the other two are
        // disabled until hideProgressIndicator enables them.
        if (raServiceComponentBlockPane.children.contains(raServiceComponentBlockStatePane) &&
            raServiceComponentBlockButtonPane.children.contains(raServiceComponentActionButtonStackPane)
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
     * The label is hidden, not removed, so it keeps its layout space and the stack pane keeps the
     * button's size with the spinner centred over it; if the spinner sits in another stack pane,
     * adding it here moves it.
     */
    private fun addIndicator(stackPane: StackPane, label: Label) {
        if (!stackPane.children.contains(progressIndicator)) {
            label.isVisible = false
            stackPane.children.add(progressIndicator)
        }
    }

    /**
     * Does nothing unless this pane holds the spinner; the label is re-added if it is missing,
     * then made visible again.
     */
    private fun removeIndicator(stackPane: StackPane, label: Label) {
        if (stackPane.children.contains(progressIndicator)) {
            stackPane.children.remove(progressIndicator)
            if (!stackPane.children.contains(label)) {
                stackPane.children.addAll(label)
            }
            label.isVisible = true
        }
    }

    /**
     * Code 0 is update, 1 uninstall, 2 restart, as set in the buttons' userData; any other code is
     * ignored. Each case logs the click and then asks the fragment to change the service state.
     */
    private fun onChangeRdaAction(value: Int) {
        when (value) {
            0 -> {
                logService.info(TAG, "Service component update click..")
                fragment.attemptToChangeServiceState(RdaServiceAction.UPDATE)
            }

            1 -> {
                logService.info(TAG, "Service component UNINSTALL click..")
                fragment.attemptToChangeServiceState(RdaServiceAction.UNINSTALL)
            }

            2 -> {
                logService.info(TAG, "Service component restart click..")
                fragment.attemptToChangeServiceState(RdaServiceAction.RESTART)
            }

            else -> {}
        }
    }
}
