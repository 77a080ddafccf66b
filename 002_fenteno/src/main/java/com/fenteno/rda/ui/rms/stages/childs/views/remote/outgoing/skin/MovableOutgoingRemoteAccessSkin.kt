/*
 * Drives the bottom area of a movable JavaFX dialog for an outgoing remote-access session. The
 * control calls one public set...Action method per RdaStateConnections state. Each of these
 * records the state in currentRdaStateConnections, resets the widgets through
 * disalbeVisibleAllControls, refreshes the translated header and detail labels, and shows the
 * buttons that state needs. The three action buttons sit in one small StackPane and are slid apart
 * or together by one ParallelTransition. Clicks, the Enter key and the close action go back to the
 * control, passing sessionRejected where the control needs it.
 */
package com.fenteno.rda.ui.rms.stages.childs.views.remote.outgoing.skin

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.movableview.base.skin.BaseMovableStageSkin
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.configurePromptTextBehavior
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.RdaStateConnections
import com.fenteno.rda.ui.rms.stages.childs.views.remote.outgoing.control.MovableOutgoingRemoteAccessControl
import com.fenteno.rda.ui.rms.stages.childs.views.remote.outgoing.view.InfoAboutInterlocutorsOutgoing

import javafx.animation.Interpolator
import javafx.animation.ParallelTransition
import javafx.animation.TranslateTransition
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.input.KeyCode
import javafx.scene.layout.StackPane
import javafx.scene.text.TextAlignment
import javafx.util.Duration

/**
 * Skin for MovableOutgoingRemoteAccessControl, built on BaseMovableStageSkin, which supplies
 * mainWindow, generalWindowPane and the bindListeners/onDestroy hooks that this class overrides.
 */
class MovableOutgoingRemoteAccessSkin(
    control: MovableOutgoingRemoteAccessControl,
    os: OSContext.OS,
    screenIndex: Int
) :
    BaseMovableStageSkin<MovableOutgoingRemoteAccessControl>(control, os, screenIndex) {
    /**
     * Root of this skin's content inside generalWindowPane. Its children are positioned by
     * StackPane alignment plus per-node bottom margins, not by a layout flow.
     */
    private val container: StackPane
    private val infoAboutInterlocutorsOutgoing: InfoAboutInterlocutorsOutgoing
    /**
     * Holds OK, Retry and Cancel stacked in the same spot. maxWidth 132 leaves room for two 44-px
     * buttons pushed ±34 px from centre: their outer edges span 34+22 on each side, which is 112
     * px.
     */
    private val actionPane: StackPane
    private val labelHeaderInfo: Label
    private val labelDetailInfo: Label
    private val moreButton: Button
    private val buttonRemoteCancel: IconButton
    private val buttonRemoteRetry: IconButton
    private val buttonRemoteOK: IconButton
    private var passwordField: AuthPasswordField
    private var invalidPasswordLabel: Label
    /**
     * The three transitions below all run inside parallelTransition. Each state method changes
     * only their toX, interpolator and onFinished, then restarts the group.
     */
    private val buttonCancelTransition: TranslateTransition
    private val buttonOkTransition: TranslateTransition
    private val buttonRetryTransition: TranslateTransition
    private val parallelTransition: ParallelTransition
    /**
     * Set to true by the reject, missing-file and unknown-error states, and reset to false when
     * Retry is clicked. It is passed to buttonCancelClick so the control can tell a cancel after a
     * rejection from a normal cancel.
     */
    private var sessionRejected = false

    /**
     * Stays null until the first state method runs. onLocaleChanged uses it to decide whether the
     * header and detail texts need retranslating.
     */
    private var currentRdaStateConnections: RdaStateConnections? = null

    /**
     * The lambda reads sessionRejected when it is invoked, not when it is created, so closing the
     * window reports the flag's latest value.
     */
    var onCloseAction: (() -> Unit)? = { control.buttonCancelClick(sessionRejected) }

    /**
     * Builds every node once. Later state changes only toggle visibility, style classes, margins
     * and container membership; they never recreate nodes.
     */
    init {
        container = StackPane().apply {
            alignment = Pos.TOP_CENTER
            maxHeight = Double.MAX_VALUE
            // The 50-px bottom padding is the baseline that the bottom-aligned children's margins
            // (2, 73, 89, 92, 97 px) are measured from.
            padding = Insets(14.0, 0.0, 50.0, 0.0)
        }

        infoAboutInterlocutorsOutgoing = InfoAboutInterlocutorsOutgoing().apply {
            StackPane.setAlignment(this, Pos.TOP_CENTER)
        }

        actionPane = StackPane().apply {
            maxWidth = 132.0
            maxHeight = 44.0
            StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
            StackPane.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
        }

        labelHeaderInfo = Label().apply {
            id = "labelHeaderInfo"
            styleClass.addAll("size-14", "medium", "color-white")
            isWrapText = false
            textAlignment = TextAlignment.CENTER
            maxWidth = Label.USE_COMPUTED_SIZE
            StackPane.setAlignment(this, Pos.TOP_CENTER)
        }
        // Not added to container here. addDetailLabel and removeDetailLabel attach it only in the
        // states that show a detail message.
        labelDetailInfo = Label().apply {
            id = "labelDetailInfo"
            styleClass.addAll("size-14", "medium", "color-white")
            isVisible = true
            isWrapText = false
            textAlignment = TextAlignment.CENTER
            maxWidth = Label.USE_COMPUTED_SIZE
            StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
            // The 97-px margin puts it just above the password field at 92. setExceedLimitError
            // raises it to 140 to clear moreButton.
            StackPane.setMargin(this, Insets(0.0, 0.0, 97.0, 0.0))
        }
        // Added to container only by setExceedLimitError; its text is filled there and in
        // onLocaleChanged.
        moreButton = Button().apply {
            id = "moreButton"
            accessibleText = "moreButton"
            stylesheets.addAll(R.get("/styles/rda_dialog_more_button.css"))
            styleClass.addAll("size-14", "color-white", "corner-radius-8", "more-button-background")
            prefHeight = 36.0
            prefWidth = 180.0
        }
        buttonRemoteCancel = IconButton().apply {
            id = "buttonRemoteAnswer"
            icon = Icons["incoming-remote-reject"]
            prefWidth = 44.0
            prefHeight = 44.0
            setLocalizedTooltip("remote.action.cancel_process")
        }
        buttonRemoteRetry = IconButton().apply {
            id = "buttonRemoteRetry"
            icon = Icons["outgoing-remote-action-retry"]
            prefWidth = 44.0
            prefHeight = 44.0
            setLocalizedTooltip("remote.action.retry_process")
        }
        buttonRemoteOK = IconButton().apply {
            id = "buttonRemoteOK"
            icon = Icons["outgoing-remote-action-ok"]
            prefWidth = 44.0
            prefHeight = 44.0
            setLocalizedTooltip("remote.action.start_process")
            // Starts disabled. The password listener enables it once the entered text reaches four
            // characters.
            isDisable = true
        }
        passwordField = AuthPasswordField(20).apply {
            id = "passwordField"
            accessibleText = "passwordField"
            stylesheets.addAll(R.get("/styles/rda_password_field.css"))
            maxHeight = 32.0
            prefHeight = 32.0
            prefWidth = 248.0
            maxWidth = 248.0
            StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
            StackPane.setMargin(this, Insets(0.0, 0.0, 92.0, 0.0))
            textField.clear()
            textField.promptText =  tr("remote_outgoing.password_field_promt")
            // Enable rule: a length of 3 keeps OK disabled, and a length of 4 or more enables it.
            // This gate also controls the Enter-key shortcut in bindListeners.
            textField.onTextChangedAfterValidation { _, newValue ->
                buttonRemoteOK.isDisable = textField.length < 4
                onTextChangedAfterValidation(newValue)
            }
            textField.configurePromptTextBehavior()
        }
        invalidPasswordLabel = Label().apply {
            styleClass.addAll("size-12", "color-red-pale")
            StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
            StackPane.setMargin(this, Insets(0.0, 0.0, 73.0, 0.0))
            text =  tr("remote_outgoing.detail_info_pass_error_label")
        }

        // All three transitions last 0.2 s. They have no fromX, so each run starts from the
        // button's current translateX. This lets a state change part-way through a slide continue
        // smoothly from where the button is.
        buttonCancelTransition = TranslateTransition(Duration.seconds(0.2), buttonRemoteCancel)
        buttonOkTransition = TranslateTransition(Duration.seconds(0.2), buttonRemoteOK)
        buttonRetryTransition = TranslateTransition(Duration.seconds(0.2), buttonRemoteRetry)
        parallelTransition = ParallelTransition(buttonOkTransition, buttonRetryTransition, buttonCancelTransition)

        // Order matters for stacking: Cancel is added last and so is drawn on top. OK and Retry
        // share the +34 position and are told apart only by their isVisible flags.
        actionPane.children.addAll(buttonRemoteOK, buttonRemoteRetry, buttonRemoteCancel)
        container.children.addAll(infoAboutInterlocutorsOutgoing, passwordField, invalidPasswordLabel, labelHeaderInfo, actionPane)
        generalWindowPane.children.addAll(container)

        // Handlers are attached before the initial reset, so the dialog reacts to input as soon as
        // it is shown.
        bindListeners()

        // Leaves the dialog with no password field, no error label and no detail label until the
        // control picks a first state.
        disalbeVisibleAllControls()
    }

    /**
     * Calls super first so the base skin's own handlers stay in place, then adds this skin's
     * focus, click and key handlers.
     */
    override fun bindListeners() {
        super.bindListeners()

        // Moving focus to the pane on show and on mouse press keeps the password field from
        // holding focus by default. The field only gains focus explicitly, in
        // setPasswordAuthAction.
        mainWindow.onShown = EventHandler {
            generalWindowPane.requestFocus()
        }

        generalWindowPane.onMousePressed = EventHandler {
            generalWindowPane.requestFocus()
        }

        buttonRemoteOK.onMouseLeftClicked = {
            skinnable.buttonOkClick()
        }
        // Clears the rejection flag before asking the control to retry, so a cancel during the new
        // attempt is not reported as a cancel after a rejection.
        buttonRemoteRetry.onMouseLeftClicked = {
            sessionRejected = false
            skinnable.buttonRetryClick()
        }

        buttonRemoteCancel.onMouseLeftClicked = {
            skinnable.buttonCancelClick(sessionRejected)
        }

        // Enter submits only when OK is enabled, so a password shorter than four characters cannot
        // be sent from the keyboard.
        passwordField.onKeyReleased = EventHandler { event ->
            if (event.code == KeyCode.ENTER && !buttonRemoteOK.isDisable) {
                skinnable.buttonOkClick()
            }
        }
    }

    private fun unbindListeners() {
        mainWindow.onShown = null
        generalWindowPane.onMousePressed = null
        buttonRemoteOK.onMouseClicked = null
        buttonRemoteRetry.onMouseClicked = null
        buttonRemoteCancel.onMouseClicked = null
        passwordField.onKeyReleased = null
    }

    /**
     * Before any state is set, only the texts that do not depend on the state are refreshed,
     * because the header and detail selection needs currentRdaStateConnections.
     */
    override fun onLocaleChanged() {
        if (currentRdaStateConnections != null) {
            setHeaderInfo()
            setDetailInfo()
        }
        moreButton.text =  tr("remote_outgoing.button_info_exceed_limit")
        passwordField.textField.promptText =  tr("remote_outgoing.password_field_promt")
        invalidPasswordLabel.text =  tr("remote_outgoing.detail_info_pass_error_label")
    }

    fun showAbonentAvatar(key: String, avatar: Image?, text:String){
        infoAboutInterlocutorsOutgoing.showAbonentAvatar(key, avatar, text)
    }

    fun showGroupAvatar(key: String,avatar: Image?, text:String){
        infoAboutInterlocutorsOutgoing.showGroupAvatar(key, avatar, text)
    }

    fun setContactInfo(text: String) {
        infoAboutInterlocutorsOutgoing.setContactInfo(text)
    }

    fun setDetailContact (text: String) {
        infoAboutInterlocutorsOutgoing.setDetailInfo(text)
    }

    /**
     * This shared reset runs at the start of every state method. It removes the detail label from
     * the scene graph, hides the password field and its error label, and drops one "error" style
     * class from the field's text field. Buttons and the interlocutor view are left for each state
     * method to set.
     */
    private fun disalbeVisibleAllControls() {

        removeDetailLabel()
        passwordField.isVisible = false
        passwordField.textField.styleClass.remove("error")
        invalidPasswordLabel.isVisible = false
    }

    /**
     * Several states share one translation key. For example, REJECT, AUTH_ERROR, FILE_RDA_MISSING
     * and EXCEED_LIMIT_ERROR all show the exceed-limit header, and both password states show the
     * password header. The detail text is what tells them apart.
     */
    private fun setHeaderInfo() {
        labelHeaderInfo.isVisible = true
        labelHeaderInfo.text = when(currentRdaStateConnections){
            RdaStateConnections.PROCESSING_WAITING ->  tr("remote_outgoing.header_info_wait")
            RdaStateConnections.PROCESSING_INIT ->  tr("remote_outgoing.header_info_init")
            RdaStateConnections.PROCESSING_CONNECTING ->  tr("remote_outgoing.header_info_connection")
            RdaStateConnections.PROCESSING_AUTH ->  tr("remote_outgoing.header_info_auth")
            RdaStateConnections.PROCESSING_COMPONENT_ERROR ->  tr("remote_outgoing.header_info_incompatible")

            RdaStateConnections.EXCEED_LIMIT_ERROR ->  tr("remote_outgoing.header_info_exceed_limit")
            RdaStateConnections.PASSWORD_AUTH ->  tr("remote_outgoing.header_info_pass_label")
            RdaStateConnections.PASSWORD_ERROR ->  tr("remote_outgoing.header_info_pass_label")
            RdaStateConnections.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR ->  tr("remote_outgoing.header_info_session_failed")
            RdaStateConnections.AUTH_ERROR ->  tr("remote_outgoing.header_info_exceed_limit")

            RdaStateConnections.REJECT ->  tr("remote_outgoing.header_info_exceed_limit")
            RdaStateConnections.FILE_RDA_MISSING ->  tr("remote_outgoing.header_info_exceed_limit")
            RdaStateConnections.UNKNOWN_ERROR ->  tr("remote_outgoing.header_info_unknown_error")
//          Во всех остальных случаях неизветные ошибкию
            else ->  tr("remote_outgoing.header_info_unknown_error")
        }
    }

    /**
     * Always makes the label visible, but the label only appears on screen if addDetailLabel has
     * put it into container. For REJECT, the header uses the exceed-limit key and the detail uses
     * detail_info_rejected.
     */
    private fun setDetailInfo() {
        labelDetailInfo.text = when (currentRdaStateConnections) {
            RdaStateConnections.EXCEED_LIMIT_ERROR ->  tr("remote_outgoing.detail_info_exceed_limit")
            RdaStateConnections.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR ->  tr("remote_outgoing.detail_info_connection_attempts_ended_label")
            RdaStateConnections.AUTH_ERROR ->  tr("remote_outgoing.detail_info_auth_error")
            RdaStateConnections.REJECT ->  tr("remote_outgoing.detail_info_rejected")
            RdaStateConnections.FILE_RDA_MISSING ->  tr("remote_outgoing.detail_info_rejected_missing_ra_components")
            RdaStateConnections.UNKNOWN_ERROR ->  tr("remote_outgoing.detail_info_unknown_error")
//          Во всех остальных случаях неизветные ошибкию
            else ->  tr("remote_outgoing.detail_info_unknown_error")
        }
        labelDetailInfo.isVisible = true
    }
    /**
     * Swaps the red class for the white one. removeAll drops every copy of the red class, and the
     * contains check keeps exactly one white class even when the method is called repeatedly.
     */
    private fun setLabelWhiteColor(label: Label){
        label.styleClass.removeAll("color-red-pale-dark")
        if (!label.styleClass.contains("color-white")){
            label.styleClass.add("color-white")
        }
    }

    /**
     * The contains guards make add and remove idempotent. JavaFX throws an exception if the same
     * node is added to one parent's children twice.
     */
    private fun addDetailLabel(){
        if (!container.children.contains(labelDetailInfo)){
            container.children.add(labelDetailInfo)
        }
    }
    private fun removeDetailLabel(){
        if (container.children.contains(labelDetailInfo)){
            container.children.remove(labelDetailInfo)
        }
    }
    /**
     * Mirror of setLabelWhiteColor: removes every "color-white" entry and adds
     * "color-red-pale-dark" once.
     */
    private fun setLabelRedColor(label: Label){
        label.styleClass.removeAll("color-white")
        if (!label.styleClass.contains("color-red-pale-dark")){
            label.styleClass.add("color-red-pale-dark")
        }
    }
    /**
     * Slides Cancel to -34 and both OK and Retry to +34. stop() comes first because a running
     * animation ignores new toX values until it is restarted.
     */
    private fun expandActionPane() {
        parallelTransition.stop()

        buttonCancelTransition.interpolator = Interpolator.EASE_OUT
        buttonCancelTransition.toX = -34.0

        buttonOkTransition.interpolator = Interpolator.EASE_OUT
        buttonOkTransition.toX = 34.0
        // Clearing the handler first drops any leftover narrowActionPane handler. Otherwise that
        // handler would hide OK after this expand finishes.
        buttonOkTransition.onFinished = null
        // Once the slide ends, Retry is hidden whenever the password field is showing, so only OK
        // remains at +34 in the password states. The handler then removes itself so it cannot fire
        // on a later run.
        buttonOkTransition.onFinished = EventHandler {
            if (passwordField.isVisible) {
                buttonRemoteRetry.isVisible = false
            }
            buttonOkTransition.onFinished = null
        }

        buttonRetryTransition.interpolator = Interpolator.EASE_OUT
        buttonRetryTransition.toX = 34.0
        buttonRetryTransition.onFinished = null

        parallelTransition.play()
    }

    /**
     * Moves only Cancel back to 0. OK and Retry keep their current offsets, so callers hide those
     * two buttons before calling this.
     */
    private fun centerCancelButton() {
        parallelTransition.stop()
        buttonCancelTransition.interpolator = Interpolator.EASE_OUT
        buttonCancelTransition.toX = 0.0
        parallelTransition.play()
    }

    /**
     * Slides every button back to the centre with ease-in. OK and Retry are hidden only when the
     * slide finishes, so they visibly collapse behind Cancel rather than vanishing at once. Each
     * handler clears itself after running.
     */
    private fun narrowActionPane() {
        parallelTransition.stop()

        buttonCancelTransition.interpolator = Interpolator.EASE_IN
        buttonCancelTransition.toX = 0.0

        buttonOkTransition.interpolator = Interpolator.EASE_IN
        buttonOkTransition.toX = 0.0
        buttonOkTransition.onFinished = EventHandler {
            buttonRemoteOK.isVisible = false
            buttonOkTransition.onFinished = null
        }

        buttonRetryTransition.interpolator = Interpolator.EASE_IN
        buttonRetryTransition.toX = 0.0
        buttonRetryTransition.onFinished = EventHandler {
            buttonRemoteRetry.isVisible = false
            buttonRetryTransition.onFinished = null
        }

        parallelTransition.play()
    }

    /**
     * Plain progress states such as this one reset the widgets and show only the header. The
     * detail label is recoloured white but stays out of the scene graph.
     */
    fun setProcessingWaitingActions() {
        currentRdaStateConnections = RdaStateConnections.PROCESSING_WAITING
        disalbeVisibleAllControls()
        setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)
    }

    fun setProcessingInitActions() {
        currentRdaStateConnections = RdaStateConnections.PROCESSING_INIT
        disalbeVisibleAllControls()
        setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)

        // The interlocutor view is pushed 119 px down, a lower position than the 86–89 px used by
        // the states that show more widgets below it.
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(119.0, 0.0, 0.0, 0.0))
        infoAboutInterlocutorsOutgoing.setIcon(Icons["outgoing-remote-logo"]?.regular)
        infoAboutInterlocutorsOutgoing.normalState()
        infoAboutInterlocutorsOutgoing.visibleLine(true)

        buttonRemoteCancel.isVisible = true

        // Collapses any buttons left spread out by an earlier password or error state, leaving
        // only Cancel visible once the animation ends.
        narrowActionPane()
    }

    fun setProcessingConnectingActions() {
        currentRdaStateConnections = RdaStateConnections.PROCESSING_CONNECTING
        disalbeVisibleAllControls()
        setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)
        infoAboutInterlocutorsOutgoing.visibleLine(true)
    }

    fun setProcessingAuthActions() {
        currentRdaStateConnections = RdaStateConnections.PROCESSING_AUTH
        disalbeVisibleAllControls()
        setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)
    }

    /**
     * Sets the detail colour to red but never attaches or fills the detail label, so only the
     * incompatible-component header appears.
     */
    fun setProcessingComponentErrorActions() {
        currentRdaStateConnections = RdaStateConnections.PROCESSING_COMPONENT_ERROR
        disalbeVisibleAllControls()
        setHeaderInfo()
        setLabelRedColor(labelDetailInfo)
    }

    /**
     * Extra layout for this state: moreButton is 36 px tall at an 89-px margin, so its top edge is
     * at 125 px. The detail label is raised to 140 px so it sits above it.
     */
    fun setExceedLimitError() {
        currentRdaStateConnections = RdaStateConnections.EXCEED_LIMIT_ERROR
        disalbeVisibleAllControls()
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()
        if (!container.children.contains(moreButton)) {
            container.children.add(moreButton)
        }
        moreButton.text =  tr("remote_outgoing.button_info_exceed_limit")
        StackPane.setAlignment(moreButton, Pos.BOTTOM_CENTER)
        StackPane.setMargin(moreButton, Insets(0.0, 0.0, 89.0, 0.0))
        setLabelWhiteColor(labelDetailInfo)
        StackPane.setMargin(labelDetailInfo, Insets(0.0, 0.0, 140.0, 0.0))

        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(86.0, 0.0, 0.0, 0.0))
        infoAboutInterlocutorsOutgoing.setIcon(Icons["outgoing-remote-logo-red"]?.regular)
        infoAboutInterlocutorsOutgoing.exceedLimitState()

        buttonRemoteCancel.isVisible = true
        narrowActionPane()
    }

    /**
     * OK, Cancel and the password field are shown, and the field receives focus so the user can
     * type straight away. expandActionPane then moves OK to +34 and Cancel to -34.
     */
    fun setPasswordAuthAction() {
        currentRdaStateConnections = RdaStateConnections.PASSWORD_AUTH
        disalbeVisibleAllControls()
        setHeaderInfo()

        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(89.0, 0.0, 0.0, 0.0))
        infoAboutInterlocutorsOutgoing.normalState()
        infoAboutInterlocutorsOutgoing.visibleLine(false)

        buttonRemoteRetry.isVisible = false
        buttonRemoteOK.isVisible = true
        buttonRemoteCancel.isVisible = true

        passwordField.isVisible = true

        passwordField.requestFocus()
        expandActionPane()
    }

    /**
     * With isWhitePassword true, the field is drawn in normal style and the invalid-password label
     * is hidden. With false, it gets the "error" class, the eye icon uses its -error variant, and
     * the label is shown.
     */
    fun setPasswordErrorAction( isWhitePassword: Boolean) {
        currentRdaStateConnections = RdaStateConnections.PASSWORD_ERROR
        disalbeVisibleAllControls()
        setHeaderInfo()
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(88.0, 0.0, 0.0, 0.0))
        infoAboutInterlocutorsOutgoing.normalState()
        infoAboutInterlocutorsOutgoing.setIcon(Icons["outgoing-remote-logo"]?.regular)
        infoAboutInterlocutorsOutgoing.visibleLine(false)
        setLabelRedColor(labelDetailInfo)

        if (isWhitePassword) {
            passwordField.textField.styleClass.removeIf { it.contains("error") }
        } else {
            passwordField.textField.styleClass.add("error")
        }

        // The substring match in removeIf clears both the plain and the -error eye classes,
        // because "icon-show-password-error" contains "icon-show-password". This keeps exactly one
        // eye class. A masked field gets the show icon, and an unmasked field gets the hide icon.
        val passwordIcon = passwordField.getIcon()
        passwordIcon.styleClass.removeIf { it.contains("icon-hide-password") }
        passwordIcon.styleClass.removeIf { it.contains("icon-show-password") }

        if (isWhitePassword) {
            if (passwordField.isFieldMasked()) {
                passwordIcon.styleClass.add("icon-show-password")
            } else {
                passwordIcon.styleClass.add("icon-hide-password")
            }
        } else {
            if (passwordField.isFieldMasked()) {
                passwordIcon.styleClass.add("icon-show-password-error")
            } else {
                passwordIcon.styleClass.add("icon-hide-password-error")
            }
        }

        invalidPasswordLabel.isVisible = !isWhitePassword
        buttonRemoteRetry.isVisible = false
        buttonRemoteOK.isVisible = true
        buttonRemoteCancel.isVisible = true

        passwordField.isVisible = true

        expandActionPane()
    }
    /**
     * Terminal state: only Cancel remains. centerCancelButton slides it back to the middle without
     * touching OK or Retry, which are hidden directly.
     */
    fun setConnectionAttemptsEndedErrorAction() {
        currentRdaStateConnections = RdaStateConnections.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR
        disalbeVisibleAllControls()
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(88.0, 0.0, 0.0, 0.0))
        infoAboutInterlocutorsOutgoing.errorState()
        infoAboutInterlocutorsOutgoing.setIcon(Icons["outgoing-remote-logo-red"]?.regular)
        infoAboutInterlocutorsOutgoing.visibleLine(false)
        setLabelRedColor(labelDetailInfo)

        passwordField.textField.styleClass.add("error")

        invalidPasswordLabel.isVisible = false
        buttonRemoteRetry.isVisible = false
        buttonRemoteOK.isVisible = false
        buttonRemoteCancel.isVisible = true

        passwordField.isVisible = false

        centerCancelButton()
    }

    /**
     * Shows Retry and Cancel spread apart. The password field stays hidden, so the expand handler
     * leaves Retry visible at +34.
     */
    fun setAuthErrorAction() {
        currentRdaStateConnections = RdaStateConnections.AUTH_ERROR
        disalbeVisibleAllControls()
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()
        setLabelRedColor(labelDetailInfo)
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(89.0, 0.0, 0.0, 0.0))
        infoAboutInterlocutorsOutgoing.setIcon(Icons["outgoing-remote-logo-red"]?.regular)
        infoAboutInterlocutorsOutgoing.errorState()

        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false
        buttonRemoteCancel.isVisible = true

        expandActionPane()
    }

    /**
     * This state, setFileRdaMissingAction and setUnknownError leave Cancel's visibility as the
     * previous state set it, and set sessionRejected only after starting the animation. A Cancel
     * click during this state passes true to the control.
     */
    fun setRejectAction() {
        currentRdaStateConnections = RdaStateConnections.REJECT
        disalbeVisibleAllControls()
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()

        setLabelRedColor(labelDetailInfo)
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(89.0, 0.0, 0.0, 0.0))
        infoAboutInterlocutorsOutgoing.setIcon(Icons["outgoing-remote-logo-red"]?.regular)
        infoAboutInterlocutorsOutgoing.errorState()

        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false

        expandActionPane()

        sessionRejected = true
    }

    fun setFileRdaMissingAction() {
        currentRdaStateConnections = RdaStateConnections.FILE_RDA_MISSING
        disalbeVisibleAllControls()
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()

        setLabelRedColor(labelDetailInfo)
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(89.0, 0.0, 0.0, 0.0))
        infoAboutInterlocutorsOutgoing.setIcon(Icons["outgoing-remote-logo-red"]?.regular)
        infoAboutInterlocutorsOutgoing.errorState()

        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false

        expandActionPane()

        sessionRejected = true
    }
    /**
     * Unlike the other error states, it leaves the interlocutor view's margin as the previous
     * state set it.
     */
    fun setUnknownError() {
        currentRdaStateConnections = RdaStateConnections.UNKNOWN_ERROR
        disalbeVisibleAllControls()
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()

        setLabelRedColor(labelDetailInfo)
        infoAboutInterlocutorsOutgoing.setIcon(Icons["outgoing-remote-logo-red"]?.regular)
        infoAboutInterlocutorsOutgoing.errorState()

        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false

        expandActionPane()

        sessionRejected = true
    }

    /**
     * Reads the password from the field each time it is accessed; this skin keeps no copy of it.
     */
    val password: String
        get() = passwordField.currentPassword


    /**
     * Destroys the child views first, then detaches this skin's handlers, and lets the base skin
     * tear down last.
     */
    override fun onDestroy() {
        passwordField.onDestroy()
        infoAboutInterlocutorsOutgoing.onDestroy()
        unbindListeners()
        super.onDestroy()
    }

}
