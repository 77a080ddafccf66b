/*
 * Drives the window for an outgoing remote access request: a movable stage skin that builds its
 * controls once, then changes their visibility, text, colour and layout for whichever connection
 * state it is told about. The control calls one of the set…Action methods per state. Each one
 * records the state in currentRdaStateConnections, starts from the common reset in
 * disalbeVisibleAllControls and then shows what that state needs. The three action buttons share
 * one ParallelTransition that slides them apart or back together. Clicks and Enter go to the
 * control's buttonOkClick, buttonRetryClick and buttonCancelClick, and the last of these also
 * receives the sessionRejected flag.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.skin

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.movableview.base.skin.BaseMovableStageSkin
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.utils.configurePromptTextBehavior
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.rda.RemoteComponent
import com.fenteno.rda.core.data.enums.RdaStateConnections
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.control.MovableOutgoingRemoteAccessControl
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.view.InfoAboutInterlocutorsOutgoing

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

import javax.inject.Inject

/**
 * Takes the control it renders, plus the OS and screen index, which go straight to
 * BaseMovableStageSkin. Its nodes end up in generalWindowPane, which the base class supplies.
 */
class MovableOutgoingRemoteAccessSkin(
    control: MovableOutgoingRemoteAccessControl
    ,
    os:IApplicationContext.OS,
    screenIndex:Int
) : BaseMovableStageSkin<MovableOutgoingRemoteAccessControl>(control, os, screenIndex) {
    /**
     * Filled by RemoteComponent.remoteComponent?.inject(this) in init. Every tr lookup in this
     * class reads it, so reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var localeService: ILocale
    /**
     * Root of this skin's content inside generalWindowPane. Its children are stacked on each other
     * and placed by per-child alignment and margins, not by flow layout.
     */
    private val container: StackPane
    private val infoAboutInterlocutorsOutgoing: InfoAboutInterlocutorsOutgoing
    /**
     * Holds the three 44-wide action buttons stacked at its centre. It is 132 wide, so once
     * expandActionPane shifts the buttons to -34 and +34, their outer edges at -56 and +56 stay
     * inside its ±66 bounds.
     */
    private val actionPane: StackPane
    private val labelHeaderInfo: Label

    private val labelDetailInfo: Label
    private val moreButton: Button
    private val buttonRemoteCancel: IconButton
    private val buttonRemoteRetry: IconButton
    private val buttonRemoteOK: IconButton
    /**
     * Declared var because initFiled can replace the instance.
     */
    private var passwordField: AuthPasswordField
    private var invalidPasswordLabel: Label
    /**
     * Each transition slides one action button along X in 0.2 seconds. The methods below change
     * toX and the interpolator, then replay all three together through parallelTransition.
     */
    private val buttonCancelTransition: TranslateTransition
    private val buttonOkTransition: TranslateTransition
    private val buttonRetryTransition: TranslateTransition
    /**
     * Groups the three slides so that a single stop() or play() affects every button at once.
     */
    private val parallelTransition: ParallelTransition

    /**
     * Set true by the reject, missing-file and unknown-error states and cleared by Retry. Both the
     * Cancel button and onCloseAction pass it to buttonCancelClick.
     */
    private var sessionRejected:Boolean = false

    /**
     * Null until the first set…Action call. onLocaleChanged checks it so header and detail text
     * are re-translated only once a state exists.
     */
    private var currentRdaStateConnections: RdaStateConnections? = null

    /**
     * Assigned at the end of init so that closing the window goes through buttonCancelClick.
     */
    override var onCloseAction: (() -> Unit)? = null

    init {
        // The padding of 14 above and 50 below offsets every bottom-aligned child. For example,
        // the password field's margin of 92 puts it 142 above the pane's bottom edge.
        container = StackPane().apply {
            alignment = Pos.TOP_CENTER
            maxHeight = Double.MAX_VALUE
            padding = Insets(14.0,0.0,50.0,0.0)

        }
        infoAboutInterlocutorsOutgoing = InfoAboutInterlocutorsOutgoing().apply {
            StackPane.setAlignment(this, Pos.TOP_CENTER)
        }

        actionPane = StackPane().apply {
            maxWidth = 132.0
            maxHeight = 44.0
            StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
            StackPane.setMargin(this, Insets(0.0,0.0,2.0,0.0))
        }
        labelHeaderInfo = Label().apply {
            id = "labelHeaderInfo"
            styleClass.addAll("size-14", "medium", "color-white")
            isWrapText = false
            textAlignment = TextAlignment.CENTER
            // -1 is Region.USE_COMPUTED_SIZE, so the label is as wide as its text and, with
            // wrapping off, stays on one line.
            maxWidth = -1.0
            StackPane.setAlignment(this, Pos.TOP_CENTER)
        }

        labelDetailInfo = Label().apply {
            id = "labelDetailInfo"
            styleClass.addAll("size-14", "medium", "color-white")
            isVisible = true
            isWrapText = false
            textAlignment = TextAlignment.CENTER
            maxWidth = -1.0
            StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
            StackPane.setMargin(this, Insets(0.0, 0.0, 97.0, 0.0))
        }


        // Not added to container here. setExceedLimitError adds it, and the common reset removes
        // it again.
        moreButton = Button().also {
            it.id = "moreButton"
            it.accessibleText = "moreButton"
            it.stylesheets.add(R["/styles/rda_dialog_more_button.css"])
            it.styleClass.addAll(
                "size-14",
                "color-white",
                "corner-radius-8",
                "more-button-background"
            )
            it.prefHeight = 36.0
            it.prefWidth = 180.0
        }


        // The Cancel button. narrowActionPane leaves it alone in the centre while hiding the other
        // two buttons.
        buttonRemoteCancel = IconButton().also {
            it.id = "buttonRemoteAnswer"

            it.icon = Icons["incoming-remote-reject"]
            it.prefWidth = 44.0
            it.prefHeight = 44.0
            it.setLocalizedTooltip("remote.action.cancel_process")

        }

        buttonRemoteRetry = IconButton().also {
            it.id = "buttonRemoteRetry"
            it.icon = Icons["outgoing-remote-action-retry"]
            it.prefWidth = 44.0
            it.prefHeight = 44.0
            it.setLocalizedTooltip("remote.action.retry_process")
        }

        // Starts disabled. Only the text listener on passwordField enables it, so it stays
        // disabled until the typed text reaches the length checked there.
        buttonRemoteOK = IconButton().also {
            it.id = "buttonRemoteOK"
            it.icon = Icons["outgoing-remote-action-ok"]
            it.prefWidth = 44.0
            it.prefHeight = 44.0
            it.setLocalizedTooltip("remote.action.start_process")
            it.isDisable = true
        }

        // Hidden by the common reset and shown only in the two password states. Its margin of 92
        // keeps it above invalidPasswordLabel at 73 and the action buttons below.
        passwordField = AuthPasswordField(20).apply field@{
            id = "passwordField"
            accessibleText = "passwordField"
            stylesheets.add(R["/styles/rda_password_field.css"])
            maxHeight = 32.0
            prefHeight = 32.0
            prefWidth = 248.0
            maxWidth = 248.0
            StackPane.setAlignment(this,Pos.BOTTOM_CENTER)
            StackPane.setMargin(this, Insets(0.0,0.0,92.0,0.0))
            this.textField.apply {
                clear()
                onTextChangedAfterValidation { oldValue, newValue ->
                    // OK is available only once the password has at least 4 characters
                    this@MovableOutgoingRemoteAccessSkin.buttonRemoteOK.isDisable = this@field.textField.length < 4
                    this@field.onTextChangedAfterValidation(newValue)
                }
                configurePromptTextBehavior()
            }

        }


        // Visible only when setPasswordErrorAction gets isWhitePassword false. Its text is set in
        // onLocaleChanged.
        invalidPasswordLabel = Label().apply {
            styleClass.addAll("size-12", "color-red-pale")
            StackPane.setAlignment(this,Pos.BOTTOM_CENTER)
            StackPane.setMargin(this, Insets(0.0,0.0,73.0,0.0))
        }

        buttonCancelTransition = TranslateTransition(Duration.seconds(0.2), buttonRemoteCancel)
        buttonOkTransition = TranslateTransition(Duration.seconds(0.2), buttonRemoteOK)
        buttonRetryTransition = TranslateTransition(Duration.seconds(0.2), buttonRemoteRetry)
        parallelTransition = ParallelTransition().apply {

            children.addAll(buttonOkTransition, buttonRetryTransition, buttonCancelTransition)


        }
        // Must run before onLocaleChanged and anything else that reads localeService. If
        // remoteComponent is null, nothing is injected and the first tr call throws.
        RemoteComponent.remoteComponent?.inject(this)

        // OK is added first and Cancel last, so in the StackPane Cancel is drawn on top while all
        // three overlap at translateX 0.
        actionPane.children.addAll(
            buttonRemoteOK,
            buttonRemoteRetry,
            buttonRemoteCancel
        )


        // Child order is drawing order: actionPane comes last, so the buttons are drawn above the
        // labels and the password field where they overlap.
        container.children.addAll(
            infoAboutInterlocutorsOutgoing,
            passwordField,
            invalidPasswordLabel,
            labelHeaderInfo,
            actionPane
        )



        generalWindowPane.children.addAll(
            container
        )

        // Order matters here. Listeners are bound first. The reset then hides the password field,
        // detail label and moreButton. Finally onLocaleChanged fills in the fixed texts, skipping
        // header and detail because no state has been set yet.
        bindListeners()
        disalbeVisibleAllControls()
        onLocaleChanged()
        // The lambda reads sessionRejected when the window closes, not when the lambda is created.
        onCloseAction = {
            this@MovableOutgoingRemoteAccessSkin.skinnable.buttonCancelClick(this@MovableOutgoingRemoteAccessSkin.sessionRejected)
        }
    }


    /**
     * Builds a new password field with the same size, margins and OK-enabling listener as the one
     * in init and stores it in passwordField. Unlike init, it also sets the localized prompt text
     * itself, so localeService must already be injected.
     */
    fun initFiled(){
         passwordField = AuthPasswordField(20).apply field@{
            id = "passwordField"
            accessibleText = "passwordField"
            stylesheets.add(R["/styles/rda_password_field.css"])
            maxHeight = 32.0
            prefHeight = 32.0
            prefWidth = 248.0
            maxWidth = 248.0
            StackPane.setAlignment(this,Pos.BOTTOM_CENTER)
            StackPane.setMargin(this, Insets(0.0,0.0,92.0,0.0))
            this.textField.apply {
                clear()
                promptText = this@MovableOutgoingRemoteAccessSkin.localeService.tr("remote_outgoing.password_field_promt")
                onTextChangedAfterValidation { oldValue, newValue ->
                    this@MovableOutgoingRemoteAccessSkin.buttonRemoteOK.isDisable = this@field.textField.length < 4
                    this@field.onTextChangedAfterValidation(newValue)
                }
                configurePromptTextBehavior()
            }



        }
    }
    /**
     * Called once from init, after the base class binds its own listeners. unbindListeners clears
     * these handlers again in onDestroy.
     */
    override fun bindListeners() {
        super.bindListeners()
        // Moves focus to the window pane when the window is shown and when the pane is pressed.
        mainWindow.onShown = EventHandler {
            generalWindowPane.requestFocus()
        }
        generalWindowPane.onMousePressed = EventHandler {
            generalWindowPane.requestFocus()
        }
        buttonRemoteOK.setOnMouseLeftClicked {
            this@MovableOutgoingRemoteAccessSkin.skinnable.buttonOkClick()
        }

        // Retry clears sessionRejected before calling the control, so a later Cancel or close
        // reports false unless a rejecting state is entered again.
        buttonRemoteRetry.setOnMouseLeftClicked {
            sessionRejected = false
            this@MovableOutgoingRemoteAccessSkin.skinnable.buttonRetryClick()
        }

        // Passes sessionRejected as it is at click time.
        buttonRemoteCancel.setOnMouseLeftClicked {
            this@MovableOutgoingRemoteAccessSkin.skinnable.buttonCancelClick(sessionRejected)
        }

        // Enter triggers OK from the key handler only while buttonRemoteOK is enabled, so it
        // follows the same 4-character rule.
        passwordField.onKeyReleased = EventHandler { event ->
            if (event.code == KeyCode.ENTER && !buttonRemoteOK.isDisable) {
                this@MovableOutgoingRemoteAccessSkin.skinnable.buttonOkClick()
            }
        }
    }

    /**
     * Clears the handlers on the window, the pane, the three buttons and the password field.
     * Called from onDestroy before the base skin is destroyed.
     */
    private fun unbindListeners() {
        mainWindow.onShown = null
        generalWindowPane.onMousePressed = null
        buttonRemoteOK.setOnMouseClicked(null)
        buttonRemoteRetry.setOnMouseClicked(null)
        buttonRemoteCancel.setOnMouseClicked(null)
        passwordField.onKeyReleased = null
    }
    /**
     * Re-applies every localized text. Header and detail are recomputed from
     * currentRdaStateConnections, so a language switch mid-session shows the current state's text
     * in the new language. The three fixed texts are set whatever the state.
     */
    override fun onLocaleChanged() {
        if(currentRdaStateConnections!=null){
            setHeaderInfo()
            setDetailInfo()
        }
        this.moreButton.text =  this.localeService.tr("remote_outgoing.button_info_exceed_limit")
        this.passwordField.textField.promptText =  this.localeService.tr("remote_outgoing.password_field_promt")
        this.invalidPasswordLabel.text =  this.localeService.tr("remote_outgoing.detail_info_pass_error_label")

    }

    /**
     * These four methods only forward to infoAboutInterlocutorsOutgoing, which shows the avatar
     * and contact text. They change no field of this skin.
     */
    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        infoAboutInterlocutorsOutgoing.showAbonentAvatar(key, avatar, text)
    }

    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        infoAboutInterlocutorsOutgoing.showGroupAvatar(key, avatar, text)
    }

    fun setContactInfo(text: String) {
        infoAboutInterlocutorsOutgoing.setContactInfo(text)
    }

    fun setDetailContact(text: String) {
        infoAboutInterlocutorsOutgoing.setDetailInfo(text)
    }

    /**
     * Common reset for every state. It removes the detail label and moreButton and hides the password field and
     * its error label, but leaves the action buttons and header to each state.
     */
    private fun disalbeVisibleAllControls() {
        removeDetailLabel()
        this.container.children.remove(moreButton)
        this.passwordField.isVisible = false
        this.passwordField.textField.styleClass.remove("error")
        this.invalidPasswordLabel.isVisible = false

    }

    /**
     * Shows the header and picks its text from currentRdaStateConnections. Several states share a
     * key: PASSWORD_AUTH and PASSWORD_ERROR both use header_info_pass_label, and
     * EXCEED_LIMIT_ERROR, AUTH_ERROR, REJECT and FILE_RDA_MISSING all use
     * header_info_exceed_limit. Any state not listed, or null, falls to header_info_unknown_error.
     */
    private fun setHeaderInfo() {
        this.labelHeaderInfo.isVisible = true
        val text = when (currentRdaStateConnections){
            RdaStateConnections.PROCESSING_WAITING-> this.localeService.tr("remote_outgoing.header_info_wait")
            RdaStateConnections.PROCESSING_INIT-> this.localeService.tr("remote_outgoing.header_info_init")
            RdaStateConnections.PROCESSING_CONNECTING-> this.localeService.tr("remote_outgoing.header_info_connection")
            RdaStateConnections.PROCESSING_AUTH-> this.localeService.tr("remote_outgoing.header_info_auth")
            RdaStateConnections.PROCESSING_COMPONENT_ERROR-> this.localeService.tr("remote_outgoing.header_info_incompatible")
            RdaStateConnections.EXCEED_LIMIT_ERROR-> this.localeService.tr("remote_outgoing.header_info_exceed_limit")
            RdaStateConnections.PASSWORD_AUTH-> this.localeService.tr("remote_outgoing.header_info_pass_label")
            RdaStateConnections.PASSWORD_ERROR-> this.localeService.tr("remote_outgoing.header_info_pass_label")
            RdaStateConnections.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR -> this.localeService.tr("remote_outgoing.header_info_session_failed")
            RdaStateConnections.AUTH_ERROR-> this.localeService.tr("remote_outgoing.header_info_exceed_limit")
            RdaStateConnections.REJECT-> this.localeService.tr("remote_outgoing.header_info_exceed_limit")
            RdaStateConnections.FILE_RDA_MISSING-> this.localeService.tr("remote_outgoing.header_info_exceed_limit")
            RdaStateConnections.UNKNOWN_ERROR->  this.localeService.tr("remote_outgoing.header_info_unknown_error")

            else ->  this.localeService.tr("remote_outgoing.header_info_unknown_error")
        }

        this.labelHeaderInfo.text = text
    }

    /**
     * Picks the detail text for the error states that show labelDetailInfo and marks the label
     * visible; any other state gets the unknown-error detail. The label appears on screen only
     * after addDetailLabel has put it into container.
     */
    private fun setDetailInfo() {

        val text = when (currentRdaStateConnections){
            RdaStateConnections.EXCEED_LIMIT_ERROR-> this.localeService.tr("remote_outgoing.detail_info_exceed_limit")
            RdaStateConnections.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR-> this.localeService.tr("remote_outgoing.detail_info_connection_attempts_ended_label")
            RdaStateConnections.AUTH_ERROR-> this.localeService.tr("remote_outgoing.detail_info_auth_error")
            RdaStateConnections.REJECT-> this.localeService.tr("remote_outgoing.detail_info_rejected")
            RdaStateConnections.FILE_RDA_MISSING-> this.localeService.tr("remote_outgoing.detail_info_rejected_missing_ra_components")
            RdaStateConnections.UNKNOWN_ERROR-> this.localeService.tr("remote_outgoing.detail_info_unknown_error")

            else ->  this.localeService.tr("remote_outgoing.detail_info_unknown_error")
        }
        this.labelDetailInfo.text = text
        this.labelDetailInfo.isVisible = true
    }

    /**
     * Swaps the red class for white. removeAll drops every copy of the red class, and the contains
     * check stops white from being added twice.
     */
    private fun setLabelWhiteColor(label: Label) {
        label.styleClass.removeAll("color-red-pale-dark")
        if (!label.styleClass.contains("color-white"))
            label.styleClass.add("color-white")
    }

    /**
     * JavaFX throws when a node is added twice to the same parent's children, so both helpers
     * check membership first and can be called from any state.
     */
    private fun addDetailLabel() {
        if (!this.container.children.contains(labelDetailInfo)) this.container.children.add(labelDetailInfo)
    }
    private fun removeDetailLabel() {
        if (this.container.children.contains(labelDetailInfo)) this.container.children.remove(labelDetailInfo)
    }
    /**
     * Mirror of setLabelWhiteColor: clears every white class and adds the red class once.
     */
    private fun setLabelRedColor(label: Label) {
        label.styleClass.removeAll("color-white")
        if (!label.styleClass.contains("color-red-pale-dark"))
            label.styleClass.add("color-red-pale-dark")
    }

    /**
     * Spreads the buttons: Cancel slides left to -34, while OK and Retry both slide right to +34
     * on top of each other. Which of those two is seen depends on the visibility set by the
     * calling state.
     */
    private fun expandActionPane() {
        // Stopping first cuts off any slide still running from an earlier state. Since no fromX is
        // set, the new slide starts from each button's current translateX.
        parallelTransition.stop()
        buttonCancelTransition.apply {
            interpolator = Interpolator.EASE_OUT
            toX = -34.0
        }
        buttonOkTransition.apply {
            interpolator = Interpolator.EASE_OUT
            toX = 34.0
            onFinished = null
            // One-shot handler: hides the retry button under the OK button while a password is asked for
            this.onFinished = EventHandler {
                if (passwordField.isVisible) {
                    buttonRemoteRetry.isVisible = false
                }
                onFinished = null
            }
        }
        // Clearing onFinished drops a hide handler that narrowActionPane left behind if its run
        // was stopped before finishing. Without this, Retry would be hidden when this expand
        // finishes.
        buttonRetryTransition.apply {
            interpolator = Interpolator.EASE_OUT
            toX = 34.0
            onFinished = null
        }
        parallelTransition.play()
    }

    /**
     * Moves only Cancel back to 0. OK and Retry keep their last toX, so the group replays them
     * toward wherever they were last sent.
     */
    private fun centerCancelButton(){
        parallelTransition.stop()
        buttonCancelTransition.apply {
            interpolator = Interpolator.EASE_OUT
            toX = 0.0
        }
        parallelTransition.play()
    }

    /**
     * Slides all three buttons back to 0 with ease-in, then hides OK and Retry once their slides
     * end, leaving Cancel alone in the centre of actionPane.
     */
    private fun narrowActionPane() {

        parallelTransition.stop()
        buttonCancelTransition.apply {
            interpolator = Interpolator.EASE_IN
            toX = 0.0
        }
        buttonOkTransition.apply {
            interpolator = Interpolator.EASE_IN
            toX = 0.0
            // Each handler clears itself after it runs, so a later play of the same transition
            // does not hide its button again.
            this.onFinished = EventHandler {
                buttonRemoteOK.isVisible = false
                onFinished = null
            }
        }
        buttonRetryTransition.apply {
            interpolator = Interpolator.EASE_IN
            toX = 0.0
            this.onFinished = EventHandler {
                buttonRemoteRetry.isVisible = false
                onFinished = null
            }
        }
        parallelTransition.play()
    }

    /**
     * Waiting state applies only the common reset and the header. Buttons, icon and margins keep
     * whatever the previous state left.
     */
    fun setProcessingWaitingActions() {
        this.currentRdaStateConnections = RdaStateConnections.PROCESSING_WAITING
        this.disalbeVisibleAllControls()

        this.setHeaderInfo()
        this.setLabelWhiteColor(labelDetailInfo)
    }

    /**
     * Init state places the contact block 119 from the top, shows the normal logo and the line,
     * makes Cancel visible and narrows the pane so Cancel is the only button left.
     */
    fun setProcessingInitActions() {
        this.currentRdaStateConnections = RdaStateConnections.PROCESSING_INIT
        this.disalbeVisibleAllControls()
        this.setHeaderInfo()
        this.setLabelWhiteColor(labelDetailInfo)
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(119.0, 0.0, 0.0, 0.0))
        val icon = Icons["outgoing-remote-logo"]
        infoAboutInterlocutorsOutgoing.setIcon(icon?.regular)
        infoAboutInterlocutorsOutgoing.normalState()
        infoAboutInterlocutorsOutgoing.visibleLine(true)
        buttonRemoteCancel.isVisible = true
        narrowActionPane()
    }

    /**
     * Beyond the reset, only the header text and the line change, so the layout from the previous
     * state is kept.
     */
    fun setProcessingConnectingActions() {
        this.currentRdaStateConnections = RdaStateConnections.PROCESSING_CONNECTING
        this.disalbeVisibleAllControls()
        this.setHeaderInfo()
        this.setLabelWhiteColor(labelDetailInfo)
        infoAboutInterlocutorsOutgoing.visibleLine(true)
    }


    fun setProcessingAuthActions() {
        this.currentRdaStateConnections = RdaStateConnections.PROCESSING_AUTH
        this.disalbeVisibleAllControls()
        this.setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)
    }
    /**
     * Component error shows only a new header. The detail colour is switched to red, but the
     * detail label is not added to container.
     */
    fun setProcessingComponentErrorActions() {
        this.currentRdaStateConnections = RdaStateConnections.PROCESSING_COMPONENT_ERROR
        this.disalbeVisibleAllControls()
        this.setHeaderInfo()
        setLabelRedColor(labelDetailInfo)
    }
    /**
     * The only state that shows moreButton. The detail label is raised to 140 and the contact
     * block moved to 86, so the 36-high button, at margin 89, spans 89 to 125 above the padded
     * bottom, just under the detail label.
     */
    fun setExceedLimitError() {
        this.currentRdaStateConnections = RdaStateConnections.EXCEED_LIMIT_ERROR
        this.disalbeVisibleAllControls()
        this.addDetailLabel()
        this.setHeaderInfo()
        this.setDetailInfo()
        // Added without the contains check used by addDetailLabel; the common reset above removes
        // it, so moreButton is not in container when this runs.
        this.container.children.add(moreButton)
        this.moreButton.text =  this.localeService.tr("remote_outgoing.button_info_exceed_limit")
        StackPane.setAlignment(this.moreButton, Pos.BOTTOM_CENTER)
        StackPane.setMargin(this.moreButton, Insets(0.0, 0.0, 89.0, 0.0))
        this.setLabelWhiteColor(labelDetailInfo)
        StackPane.setMargin(labelDetailInfo, Insets(0.0, 0.0, 140.0, 0.0))
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(86.0, 0.0, 0.0, 0.0))
        val icon = Icons["outgoing-remote-logo-red"]
        this.infoAboutInterlocutorsOutgoing.setIcon(icon?.regular)
        this.infoAboutInterlocutorsOutgoing.exceedLimitState()
        this.buttonRemoteCancel.isVisible = true
        this.narrowActionPane()
    }

    /**
     * Password prompt: shows the field, gives it focus and spreads the buttons. Retry is hidden so
     * that OK is the button seen at +34, with Cancel at -34.
     */
    fun setPasswordAuthAction() {
        this.currentRdaStateConnections = RdaStateConnections.PASSWORD_AUTH
        this.disalbeVisibleAllControls()
        this.setHeaderInfo()
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(89.0, 0.0, 0.0, 0.0))
        this.infoAboutInterlocutorsOutgoing.normalState()
        this.infoAboutInterlocutorsOutgoing.visibleLine(false)
        this.buttonRemoteRetry.isVisible = false
        this.buttonRemoteOK.isVisible = true
        this.buttonRemoteCancel.isVisible = true

        this.passwordField.isVisible = true
        this.passwordField.requestFocus()
        this.expandActionPane()
    }

    /**
     * With isWhitePassword true, the field keeps its plain style. With false, the field and its
     * eye icon get error classes and invalidPasswordLabel is shown. Either way the field stays
     * visible with OK and Cancel, as in setPasswordAuthAction, but focus is not requested.
     */
    fun setPasswordErrorAction(isWhitePassword:Boolean) {
        this.currentRdaStateConnections = RdaStateConnections.PASSWORD_ERROR
        this.disalbeVisibleAllControls()
        this.setHeaderInfo()

        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(88.0, 0.0, 0.0, 0.0))
        this.infoAboutInterlocutorsOutgoing.normalState()
        val icon = Icons["outgoing-remote-logo"]
        this.infoAboutInterlocutorsOutgoing.setIcon(icon?.regular)
        this.infoAboutInterlocutorsOutgoing.visibleLine(false)
        this.setLabelRedColor(labelDetailInfo)
        if(isWhitePassword){
            this.passwordField.textField.styleClass.removeIf{s -> s.contains("error") }
        }else{
            this.passwordField.textField.styleClass.add("error")
        }


        val passwordFieldeIcon = passwordField.icon
        // Matching with contains strips both the plain and the -error variant of each icon class,
        // so only the class added below remains.
        passwordFieldeIcon.styleClass.removeIf{s -> s.contains("icon-hide-password") }
        passwordFieldeIcon.styleClass.removeIf{s -> s.contains("icon-show-password") }
        // The icon class follows the mask state: a masked field gets the show-password icon and an
        // unmasked one the hide-password icon, with -error appended when isWhitePassword is false.
        if(isWhitePassword){
            if(passwordField.isFieldMasked())
                passwordFieldeIcon.styleClass.add("icon-show-password")
            else
                passwordFieldeIcon.styleClass.add("icon-hide-password")

        }else{
            if(passwordField.isFieldMasked())
                passwordFieldeIcon.styleClass.add("icon-show-password-error")
            else
                passwordFieldeIcon.styleClass.add("icon-hide-password-error")

        }

        this.invalidPasswordLabel.isVisible = !isWhitePassword


        this.buttonRemoteRetry.isVisible = false
        this.buttonRemoteOK.isVisible = true
        this.buttonRemoteCancel.isVisible = true

        this.passwordField.isVisible = true
        this.expandActionPane()
    }

    /**
     * Attempts-ended state hides the password field and every button except Cancel, then slides
     * Cancel back to the centre from wherever the last spread left it.
     */
    fun setConnectionAttemptsEndedErrorAction() {
        this.currentRdaStateConnections = RdaStateConnections.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR
        this.disalbeVisibleAllControls()
        this.addDetailLabel()
        this.setHeaderInfo()
        this.setDetailInfo()

        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(88.0, 0.0, 0.0, 0.0))
        this.infoAboutInterlocutorsOutgoing.errorState()
        val icon = Icons["outgoing-remote-logo-red"]
        this.infoAboutInterlocutorsOutgoing.setIcon(icon?.regular)
        this.infoAboutInterlocutorsOutgoing.visibleLine(false)
        this.setLabelRedColor(labelDetailInfo)
        this.passwordField.textField.styleClass.add("error")


        this.invalidPasswordLabel.isVisible = false

        this.buttonRemoteRetry.isVisible = false
        this.buttonRemoteOK.isVisible = false
        this.buttonRemoteCancel.isVisible = true

        this.passwordField.isVisible = false
        this.centerCancelButton()
    }



    /**
     * Auth error shows the red detail text and spreads the buttons with Retry shown and OK hidden,
     * so the choice is Retry at +34 or Cancel at -34.
     */
    fun setAuthErrorAction(){
        currentRdaStateConnections = RdaStateConnections.AUTH_ERROR
        this.disalbeVisibleAllControls()
        this.addDetailLabel()
        this.setHeaderInfo()
        this.setDetailInfo()
        this.setLabelRedColor(labelDetailInfo)
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(89.0, 0.0, 0.0, 0.0))

        val icon = Icons["outgoing-remote-logo-red"]
        this.infoAboutInterlocutorsOutgoing.setIcon(icon?.regular)
        this.infoAboutInterlocutorsOutgoing.errorState()

        this.buttonRemoteRetry.isVisible = true
        this.buttonRemoteOK.isVisible = false
        this.buttonRemoteCancel.isVisible = true
        this.expandActionPane()
    }

    /**
     * Like setAuthErrorAction, shows Retry and hides OK before spreading the buttons, and then
     * also sets sessionRejected.
     */
    fun setRejectAction(){
        currentRdaStateConnections = RdaStateConnections.REJECT
        this.disalbeVisibleAllControls()
        this.addDetailLabel()
        this.setHeaderInfo()
        this.setDetailInfo()
        this.setLabelRedColor(labelDetailInfo)
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(89.0, 0.0, 0.0, 0.0))

        val icon = Icons["outgoing-remote-logo-red"]
        this.infoAboutInterlocutorsOutgoing.setIcon(icon?.regular)
        this.infoAboutInterlocutorsOutgoing.errorState()

        this.buttonRemoteRetry.isVisible = true
        this.buttonRemoteOK.isVisible = false
        this.expandActionPane()
        sessionRejected = true


    }
    /**
     * Follows setRejectAction step for step. Only the state value differs, and with it the detail
     * text that setDetailInfo chooses.
     */
    fun setFileRdaMissingAction(){
        currentRdaStateConnections = RdaStateConnections.FILE_RDA_MISSING
        this.disalbeVisibleAllControls()
        this.addDetailLabel()
        this.setHeaderInfo()
        this.setDetailInfo()
        this.setLabelRedColor(labelDetailInfo)
        StackPane.setMargin(infoAboutInterlocutorsOutgoing, Insets(89.0, 0.0, 0.0, 0.0))

        val icon = Icons["outgoing-remote-logo-red"]
        this.infoAboutInterlocutorsOutgoing.setIcon(icon?.regular)
        this.infoAboutInterlocutorsOutgoing.errorState()

        this.buttonRemoteRetry.isVisible = true
        this.buttonRemoteOK.isVisible = false
        this.expandActionPane()
        sessionRejected = true


    }

    /**
     * Also sets sessionRejected, but unlike the other error states it does not set the contact
     * block's margin, so the previous state's margin stays.
     */
    fun setUnknownError(){
        currentRdaStateConnections = RdaStateConnections.UNKNOWN_ERROR
        this.disalbeVisibleAllControls()
        this.addDetailLabel()
        this.setHeaderInfo()
        this.setDetailInfo()
        this.setLabelRedColor(labelDetailInfo)

        val icon = Icons["outgoing-remote-logo-red"]
        this.infoAboutInterlocutorsOutgoing.setIcon(icon?.regular)
        this.infoAboutInterlocutorsOutgoing.errorState()

        this.buttonRemoteRetry.isVisible = true
        this.buttonRemoteOK.isVisible = false
        this.expandActionPane()
        sessionRejected = true
    }
    /**
     * Returns whatever getCurrentPassword gives for the passwordField instance current at the time
     * of reading.
     */
    val password: String
        get() = passwordField.getCurrentPassword()

    /**
     * Tear-down order: child views first, then this skin's handlers, then the base skin.
     */
    override fun onDestroy() {
        this.passwordField.onDestroy()
        this.infoAboutInterlocutorsOutgoing.onDestroy()
        this.unbindListeners()
        super.onDestroy()
    }
}
