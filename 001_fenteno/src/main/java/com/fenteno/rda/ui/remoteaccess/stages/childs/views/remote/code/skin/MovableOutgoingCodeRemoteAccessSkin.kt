/*
 * Builds and drives a movable dialog for starting an outgoing remote-access session, either by a
 * code alone or by a code plus a password. Typed codes are reformatted as dashed digit groups, and
 * a check enables the OK button. OK or Enter calls tryConnect, which hands the digits-only code,
 * plus the password in password mode, to the skinnable control. The public set*Action methods
 * record the session state in currentRdaStateConnections, then update labels, icons and button
 * visibility and slide the action buttons. currentRdaType decides which field is read, and
 * sessionRejected is passed back on cancel and reset on retry.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.skin

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.movableview.base.skin.BaseMovableStageSkin
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.views.Rectangle
import com.fenteno.desktop.base.ui.utils.configurePromptTextBehavior
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.control.MovableOutgoingCodeRemoteAccessControl
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.view.AnonymousInterlocutorsIcons

import javafx.animation.Interpolator
import javafx.animation.ParallelTransition
import javafx.animation.TranslateTransition
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.text.TextAlignment
import javafx.util.Duration

import javax.inject.Inject

class MovableOutgoingCodeRemoteAccessSkin : BaseMovableStageSkin<MovableOutgoingCodeRemoteAccessControl> {

    constructor(control: MovableOutgoingCodeRemoteAccessControl,
                os: IApplicationContext.OS,
                screenIndex: Int) : super(control, os, screenIndex) {
        // Injection must happen before setupLabels reads localeService below; if the component is
        // null nothing is injected and the first access to the lateinit property throws.
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
        // The property initializers have already run before this body, so every node referenced
        // here exists; the request form is attached first, matching the BY_REQUEST default of
        // currentRdaType.
        formContainer.children.addAll(rectangleBox,formRequestContainer)
        formRequestContainer.children.addAll(requestCodeField)
        // formCodeContainer is filled but not attached; the password tab handler swaps it into
        // formContainer on demand.
        formCodeContainer.children.addAll(codeField,passwordField)
        requestButtonPane.children.addAll(requestMenu,requestRectangle)
        passwordButtonPane.children.addAll(passwordMenu,passwordRectangle)
        rectangleBox.children.addAll(requestButtonPane,passwordButtonPane)
        actionPane.children.addAll(buttonRemoteOK, buttonRemoteRetry, buttonRemoteCancel)
        logosPane.children.addAll(icons)
        icons.normalState()
        container.children.addAll(labelHeaderInfo, logosPane, formContainer,invalidPasswordLabel)
        generalWindowPane.children.addAll(container,labelDetailInfo,actionPane)



        // On macOS the window pane is pinned to 560 px by making its min, pref and max heights
        // equal.
        if(os == IApplicationContext.OS.MAC){
            generalWindowPane.prefHeight = 560.0
            generalWindowPane.minHeight = 560.0
            generalWindowPane.maxHeight = 560.0
        }

        generalWindowPane.stylesheets.addAll(R.get("/styles/remote.css"))

        // Order matters: labels need the injected locale service, listeners need every field, and
        // focus plus caret placement come last so the request field starts ready for typing at the
        // end of its text.
        formVisible(true)
        setupLabels()
        bindListeners()
        requestCodeField.requestFocus()
        requestCodeField.deselect()
        requestCodeField.end()
        contextMenu = ContextMenu()
    }

    /**
     * Closing the window behaves like the cancel button, passing the current rejection flag to the
     * control.
     */
    override var onCloseAction: (() -> Unit)? = { skinnable.buttonCancelClick(sessionRejected) }

    @Inject lateinit var localeService: ILocale

    private val container = VBox().apply {
        spacing = 58.0
        alignment = Pos.TOP_CENTER
        maxHeight = Double.MAX_VALUE
        padding = Insets(14.0,0.0,50.0,0.0)
    }
    /**
     * Min, pref and max are all set to the same values, so the logo area stays exactly 288 by 68
     * px whatever the layout offers.
     */
    private val logosPane = StackPane().apply {
        minHeight = 68.0
        minWidth = 288.0
        this.prefWidth = minWidth
        this.prefHeight = minHeight
        maxHeight = minHeight
        maxWidth = minWidth
        VBox.setMargin(this, Insets(14.0,0.0,0.0,0.0))
        StackPane.setAlignment(this,Pos.TOP_CENTER)
    }
    private val actionPane = StackPane().apply {
        maxWidth = 132.0
        maxHeight = 44.0
        StackPane.setAlignment(this,Pos.BOTTOM_CENTER)
        StackPane.setMargin(this, Insets(0.0,0.0,52.0,0.0))
    }
    private val labelHeaderInfo = Label().apply {
        id = "labelHeaderInfo"
        styleClass.addAll("size-14", "medium", "color-white")
        isWrapText = false
        textAlignment = TextAlignment.CENTER
        maxWidth = -1.0
        StackPane.setAlignment(this,Pos.TOP_CENTER)
    }
    private val labelDetailInfo = Label().apply {
        id = "labelDetailInfo"
        styleClass.addAll("size-14", "medium", "color-white")
        isVisible = true
        isWrapText = false
        textAlignment = TextAlignment.CENTER
        maxWidth = -1.0
        StackPane.setAlignment(this,Pos.BOTTOM_CENTER)
        // This bottom margin is replaced with 140 px by setExceedLimitError, which also places the
        // more button below this label.
        StackPane.setMargin(this,Insets(0.0,0.0,146.0,0.0))
    }
    /**
     * Only added to the layout by setExceedLimitError, which also sets its localized text.
     */
    private val moreButton = Button().apply {
        id = "moreButton"
        accessibleText = "moreButton"
        stylesheets.addAll(R.get("/styles/rda_dialog_more_button.css"))
        styleClass.addAll("size-14", "color-white", "corner-radius-8", "more-button-background")
        prefHeight = 36.0
        prefWidth = 180.0
    }
    /**
     * Each action button is 44 px square, and all three share one StackPane, so they overlap until
     * the translate transitions move them apart.
     */
    private val buttonRemoteCancel = IconButton().apply {
        id = "buttonRemoteAnswer"
        icon = Icons["incoming-remote-reject"]
        prefWidth = 44.0
        prefHeight = 44.0
        setLocalizedTooltip("remote.action.cancel_process")
    }
    private val buttonRemoteRetry = IconButton().apply {
        id = "buttonRemoteRetry"
        icon = Icons["outgoing-remote-action-retry"]
        prefWidth = 44.0
        prefHeight = 44.0
        setLocalizedTooltip("remote.action.retry_process")
    }
    private val buttonRemoteOK = IconButton().apply {
        id = "buttonRemoteOK"
        icon = Icons["outgoing-remote-action-ok"]
        prefWidth = 44.0
        prefHeight = 44.0
        setLocalizedTooltip("remote.action.start_process")
        // Starts disabled because both code fields start empty; buttonOkCheck toggles it from then
        // on.
        isDisable = true
    }
    private val requestButtonPane = StackPane().apply{
        minHeight = 38.0
        maxHeight = minHeight
        prefHeight = minHeight
    }
    private val passwordButtonPane = StackPane().apply{
        minHeight = 38.0
        maxHeight = minHeight
        prefHeight = minHeight
    }
    private val rectangleBox = HBox().apply {
        spacing = 12.0
        maxHeight = 36.0
        minHeight = 36.0
        prefHeight = 36.0
        maxWidth = 325.0
        alignment = Pos.TOP_CENTER
        VBox.setMargin(this, Insets(0.0,0.0,0.0,0.0))
    }

    /**
     * The negative top margin pulls this error line up toward the form above it inside the VBox.
     */
    private var invalidPasswordLabel: Label = Label().apply {
        styleClass.addAll("size-12", "color-red-pale")
        StackPane.setAlignment(this,Pos.BOTTOM_CENTER)
        VBox.setMargin(this, Insets(-55.0,0.0,0.0,0.0))
    }

    /**
     * The request tab label starts in the on style and the password tab label in the off style,
     * matching the initial request form.
     */
    private val requestMenu = Label().apply {
        styleClass.addAll("size-14", "auth-button-on", "medium")
        StackPane.setAlignment(this,Pos.CENTER)
        StackPane.setMargin(this,Insets(0.0,0.0,2.0,0.0))
    }

    private val passwordMenu = Label().apply {
        styleClass.addAll("size-14", "auth-button-off")
        StackPane.setAlignment(this,Pos.CENTER)
    }

    /**
     * White underline bars under the two tab labels; the tab handlers switch which one is active
     * with setActive.
     */
    private val requestRectangle = Rectangle(177.0,3.0,2.0,true).apply {
        this.maxWidth(177.0)
        this.minWidth(177.0)
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        this.themeColor = Color.WHITE
    }

    private val passwordRectangle = Rectangle(136.0,3.0,2.0,false).apply {
        this.maxWidth(136.0)
        this.minWidth(136.0)
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        this.themeColor = Color.WHITE
    }

    /**
     * Each transition moves one action button horizontally in 0.2 s. Grouping them in one
     * ParallelTransition lets every stop and play act on all three at once. Only toX is ever set,
     * so each run starts from the button's current translateX.
     */
    private val buttonCancelTransition = TranslateTransition(Duration.seconds(0.2), buttonRemoteCancel)
    private val buttonOkTransition = TranslateTransition(Duration.seconds(0.2), buttonRemoteOK)
    private val buttonRetryTransition = TranslateTransition(Duration.seconds(0.2), buttonRemoteRetry)
    private val parallelTransition = ParallelTransition(buttonOkTransition, buttonRetryTransition, buttonCancelTransition)

    /**
     * Set to true by the rejection and error states and cleared by retry; passed to
     * buttonCancelClick and cancelPasswordConnection.
     */
    private var sessionRejected = false
    /**
     * Null before any state method runs and again after setUnknownError; drives the label texts
     * and limits when setCode may overwrite the fields.
     */
    private var currentRdaStateConnections: RdaState? = null

    /**
     * The text listener re-evaluates the OK button after every change. codeListener, added in
     * bindListeners, also observes this property to reformat the text. A formatted code is at most
     * 11 characters: nine digits and two dashes.
     */
    private val requestCodeField : TextField = TextField(11).apply {
        id = "requestCodeField"
        accessibleText = "requestCodeField"
        stylesheets.addAll(R.get("/styles/rda_code_field.css"))
        maxWidth = 248.0
        maxHeight = 33.0
        minHeight = 33.0
        this.textProperty().addListener { _, _, _ -> buttonOkCheck() }
        configurePromptTextBehavior()
    }

    private val codeField : TextField = TextField(11).apply {
        id = "codeField"
        accessibleText = "codeField"
        stylesheets.addAll(R.get("/styles/rda_code_field.css"))
        maxWidth = 248.0
        maxHeight = 33.0
        minHeight = 33.0
        this.textProperty().addListener { _, _, _  -> buttonOkCheck() }
        styleClass.addAll("login", "normal", "corner-radius-4")
        configurePromptTextBehavior()
    }



    /**
     * The inner text field is cleared on creation. After each validated change, the OK button is
     * rechecked and the new text is passed on to the password field's own
     * onTextChangedAfterValidation.
     */
    private var passwordField: AuthPasswordField = AuthPasswordField(20).apply {
        id = "passwordField"
        accessibleText = "passwordField"
        stylesheets.addAll(R.get("/styles/rda_password_field.css"))
        maxHeight = 32.0
        prefHeight = 32.0
        prefWidth = 248.0
        maxWidth = 248.0
        StackPane.setAlignment(this,Pos.BOTTOM_CENTER)
        textField.clear()
        textField.onTextChangedAfterValidation { _, newValue ->  buttonOkCheck()
            this.onTextChangedAfterValidation(newValue) }
        textField.configurePromptTextBehavior()

    }

    /**
     * Holds the single code field of the request tab; it and formCodeContainer are swapped in and
     * out of formContainer by the tab handlers.
     */
    private val formRequestContainer: VBox = VBox().apply {
        id = "formContainer"
        accessibleText = "formContainer"
        alignment = Pos.TOP_CENTER
        VBox.setMargin(this, Insets(34.0,0.0,0.0,0.0))
    }

    private val formCodeContainer: VBox = VBox().apply {
        spacing = 16.0
        id = "formContainer"
        accessibleText = "formContainer"
        alignment = Pos.TOP_CENTER
        VBox.setMargin(this, Insets(34.0,0.0,0.0,0.0))
    }

    private val formContainer: VBox = VBox().apply {
        maxWidth = 325.0
        id = "formContainer"
        accessibleText = "formContainer"
        alignment = Pos.TOP_CENTER
    }

    private val progressIndicatorForCode = HBox().apply {
        id = "progressIndicatorContainer"
        accessibleText = "progressIndicatorContainer"
        isVisible = false
        alignment = Pos.CENTER
    }

    private fun showProgressIndicatorForCode(show: Boolean) {
        progressIndicatorForCode.isVisible = show
    }

    private val icons = AnonymousInterlocutorsIcons()

    /**
     * Chooses which field tryConnect, retry and buttonOkCheck read; it changes only in the two tab
     * click handlers.
     */
    private var currentRdaType = RdaQueryType.BY_REQUEST

    /**
     * setMenuEnable and setMenuDisable swap the same style classes in opposite directions, so
     * exactly one tab label looks selected after each tab switch.
     */
    private fun setMenuEnable(label: Label) {
        label.styleClass.removeAll("auth-button-off")
        label.styleClass.addAll("auth-button-on", "medium")
    }

    private fun setMenuDisable(label: Label) {
        label.styleClass.removeAll("auth-button-on", "medium")
        label.styleClass.add("auth-button-off")
    }

    override fun bindListeners() {

        requestButtonPane.onMouseClicked = object : EventHandler<MouseEvent> {
            override fun handle(event: MouseEvent) {
                // The guard makes a click on the tab that is already shown do nothing, so the
                // field copy and the cancel call below happen once per real switch.
                if (!formContainer.children.contains(formRequestContainer)) {
                    currentRdaType = RdaQueryType.BY_REQUEST
                    // The code typed in the other tab is carried over, so switching tabs keeps the
                    // entered code.
                    requestCodeField.text = codeField.text
                    requestRectangle.setActive(true)
                    passwordRectangle.setActive(false)
                    formContainer.children.removeAll(formCodeContainer)
                    formContainer.children.add(formRequestContainer)
                    setMenuEnable(requestMenu)
                    setMenuDisable(passwordMenu)
                    invalidPasswordLabel.isVisible = false
                    // Leaving password mode tells the control to cancel any password-based
                    // attempt, passing the current rejection flag.
                    skinnable.cancelPasswordConnection(sessionRejected)
                    requestCodeField.requestFocus()
                    requestCodeField.deselect()
                    requestCodeField.end()
                    // The OK rule differs per mode, so the button is rechecked right after the
                    // mode changes.
                    buttonOkCheck()
                }
            }
        }

        passwordButtonPane.onMouseClicked = object : EventHandler<MouseEvent> {
            override fun handle(event: MouseEvent) {
                if (!formContainer.children.contains(formCodeContainer)) {
                    currentRdaType = RdaQueryType.BY_PASSWORD
                    // Carries the code across; the assignment also fires codeListener on
                    // codeField, which reformats it.
                    codeField.text = requestCodeField.text
                    showProgressIndicatorForCode(true)
                    requestRectangle.setActive(false)
                    passwordRectangle.setActive(true)
                    formContainer.children.removeAll(formRequestContainer)
                    formContainer.children.add(formCodeContainer)
                    setMenuDisable(requestMenu)
                    setMenuEnable(passwordMenu)
                    // Re-sends the current password text through the field's validation callback,
                    // so its state is refreshed for the newly shown form.
                    passwordField.onTextChangedAfterValidation(passwordField.textField.text)
                    // If no code is entered yet, focus goes to the code field; otherwise the user
                    // only needs to type the password.
                    if (codeField.text.isNullOrEmpty()){
                        codeField.requestFocus()
                        codeField.deselect()
                        codeField.end()
                    } else {
                        passwordField.requestFocus()
                        passwordField.textField.deselect()
                        passwordField.textField.end()
                    }
                    buttonOkCheck()
                }
            }
        }

        buttonRemoteOK.setOnMouseLeftClicked {
            tryConnect()
        }

        requestCodeField.textProperty().addListener(codeListener)
        // Key presses arrive before the typed character reaches the text, so the text listener
        // performs the check that reflects the new text. Enter connects only when the code is
        // non-empty.
        requestCodeField.onKeyPressed = object : EventHandler<KeyEvent> {
            override fun handle(event: KeyEvent) {
                buttonOkCheck()
                if (requestCodeField.text.isEmpty()) return
                if (event.code == KeyCode.ENTER) {
                    tryConnect()
                }
            }
        }

        codeField.textProperty().addListener(codeListener)
        // In the code field, Enter moves focus to the password field instead of connecting.
        codeField.onKeyPressed = object : EventHandler<KeyEvent> {
            override fun handle(event: KeyEvent) {
                buttonOkCheck()
                if (event.code == KeyCode.ENTER) {
                    passwordField.requestFocus()
                    passwordField.textField.deselect()
                    passwordField.textField.end()
                }
            }
        }

        passwordField.onKeyPressed = object : EventHandler<KeyEvent> {
            override fun handle(event: KeyEvent) {
                // The same rule as buttonOkCheck in password mode: a non-empty code and at least
                // four password characters. For example, a three-character password ignores Enter.
                if (event.code == KeyCode.ENTER && codeField.text.isNotEmpty() && passwordField.textField.length >= 4 ) {
                    tryConnect()
                }
            }
        }
        buttonRemoteCancel.setOnMouseLeftClicked {
            skinnable.buttonCancelClick(sessionRejected)
        }
        // Retry first resets the icons and the rejection flag, then sends the digits-only code of
        // the active tab's field, for example "123-456-789" becomes "123456789".
        buttonRemoteRetry.setOnMouseLeftClicked {
            icons.normalState()
            sessionRejected = false
            if (currentRdaType == RdaQueryType.BY_REQUEST) {
                skinnable.buttonRetryClick(currentRdaType, formatCode(requestCodeField.text))
            } else {
                skinnable.buttonRetryClick(currentRdaType, formatCode(codeField.text))
            }
        }

        // Pressing anywhere on the window background moves focus to the pane, taking it away from
        // the text fields.
        generalWindowPane.onMousePressed= object : EventHandler<MouseEvent> {
            override fun handle(event: MouseEvent) {
                generalWindowPane.requestFocus()
            }
        }

        // The base class bindings are added after the skin's own handlers.
        super.bindListeners()
    }
    /**
     * In request mode, OK is enabled by any non-empty code. In password mode, it needs a code and
     * a password of four or more characters. For example, code "123-456-789" with password "abcd"
     * enables it, and "abc" disables it.
     */
    private fun buttonOkCheck() {
        val isDisable = if (currentRdaType == RdaQueryType.BY_REQUEST) {
            requestCodeField.text.isEmpty()
        } else {
            codeField.text.isEmpty() || passwordField.textField.length < 4
        }
        buttonRemoteOK.isDisable = isDisable
    }

    // Keeps only digits (at most nine) in the field that changed and groups them by three with dashes
    private val codeListener = ChangeListener<String?> { observable, _, current ->
        current?.let {limitedSource->
            ((observable as? StringProperty)?.bean as? TextField)?.apply {
                // Trace: "12a345678901" loses the letter to become "12345678901" (11 digits), is
                // cut to "123456789", and gets a dash before indices 3 and 6, giving
                // "123-456-789".
                val source = limitedSource.replace("[^\\d]".toRegex(), "")
                val limitedSourceByDot = if (source.length>9) source.substring(0,9) else source
                val transportId = StringBuilder()
                limitedSourceByDot.forEachIndexed { index, char ->
                    if (index > 0) {
                        if((index.rem(3) == 0)) {
                            transportId.append('-')
                        }
                    }
                    transportId.append(char)
                }
                val new = transportId.toString()
                // Writing the text fires this listener again, but the second pass yields the same
                // string and stops, so there is no endless loop; an empty input stays empty and is
                // left alone.
                if (new != current) {
                    text = new
                    // The caret is moved to the end because inserted dashes would otherwise leave
                    // it in the middle of the code.
                    positionCaret(new.length)
                }
            }
        }
    }

    private fun tryConnect() {
        if (currentRdaType == RdaQueryType.BY_REQUEST) {
            // Request mode sends no password, and password mode sends the password field's current
            // value. The code is stripped of dashes in both cases.
            skinnable.buttonOkClick(currentRdaType, formatCode(requestCodeField.text), null)
        } else {
            skinnable.buttonOkClick(currentRdaType, formatCode(codeField.text), passwordField.getCurrentPassword())
        }
    }

    /**
     * Re-applies every localized text, including the state-dependent header and detail lines, and
     * lets the password field refresh its own texts.
     */
    override fun onLocaleChanged() {
        super.onLocaleChanged()
        setupLabels()
        passwordField.onLocaleChanged()
    }

    fun setCode(code: String?) {
        // Fields are overwritten only while waiting for a code or before any state is known (also
        // after setUnknownError), so a running session keeps the entered code; a null code becomes
        // an empty string and the password is always cleared in that case.
        if (currentRdaStateConnections == RdaState.REMOTE_AUTH_BY_CODE || currentRdaStateConnections == null) {
            requestCodeField.text = code ?: ""
            codeField.text = code ?: ""
            passwordField.textField.text = ""
        }
        // Focus returns to the request field whether or not the texts were replaced.
        requestCodeField.requestFocus()
        requestCodeField.deselect()
        requestCodeField.end()
    }

    /**
     * Removes every non-digit, so the dashes added by codeListener never reach the control.
     */
    private fun formatCode(code: String): String {
        val source: String = code.replace("[^\\d]".toRegex(), "")
        return source
    }


    /**
     * Only the cancel target changes here; the OK and retry transitions replay toward whatever toX
     * they were last given.
     */
    private fun centerCancelButton() {
        parallelTransition.stop()
        buttonCancelTransition.setInterpolator(Interpolator.EASE_OUT)
        buttonCancelTransition.toX = 0.0
        parallelTransition.play()
    }

    /**
     * Moves cancel 34 px left and OK and retry 34 px right, 68 px apart; OK and retry land on the
     * same spot, and callers choose which of them is visible. stop() comes first so that a running
     * narrowActionPane cannot finish later and hide the buttons.
     */
    private fun expandActionPane() {
        parallelTransition.stop()
        buttonCancelTransition.setInterpolator(Interpolator.EASE_OUT)
        buttonCancelTransition.toX = -34.0
        buttonOkTransition.setInterpolator(Interpolator.EASE_OUT)
        buttonOkTransition.toX = 34.0

        // Clears any hide-on-finish handlers left by narrowActionPane, so ending this slide does
        // not hide OK or retry.
        buttonOkTransition.onFinished = null
        buttonOkTransition.onFinished = EventHandler {
            buttonOkTransition.onFinished = null
        }
        buttonRetryTransition.setInterpolator(Interpolator.EASE_OUT)
        buttonRetryTransition.toX = 34.0
        buttonRetryTransition.onFinished = null
        parallelTransition.play()
    }

    /**
     * Slides all three buttons back to the center with easing in. When the slide ends, OK and
     * retry are hidden, leaving cancel alone; each handler then clears itself so the next expand
     * is not affected.
     */
    private fun narrowActionPane() {
        parallelTransition.stop()
        buttonCancelTransition.setInterpolator(Interpolator.EASE_IN)
        buttonCancelTransition.toX = 0.0
        buttonOkTransition.setInterpolator(Interpolator.EASE_IN)
        buttonOkTransition.toX = 0.0

        buttonOkTransition.onFinished = EventHandler {
            buttonRemoteOK.isVisible = false
            buttonOkTransition.onFinished = null
        }
        buttonRetryTransition.setInterpolator(Interpolator.EASE_IN)
        buttonRetryTransition.toX = 0.0
        buttonRetryTransition.onFinished = EventHandler {
            buttonRemoteRetry.isVisible = false
            buttonRetryTransition.onFinished = null
        }
        parallelTransition.play()
    }

    /**
     * Resets the error presentation before a new state: hides the detail label, removes the
     * password field's error style and error icon classes, and hides the invalid-password line.
     */
    private fun disableVisibleAllControls() {
        removeDetailLabel()
        passwordField.textField.styleClass.remove("error")
        val iconPane = passwordField.icon

        if (iconPane.styleClass.contains("icon-hide-password-error")) iconPane.styleClass.remove("icon-hide-password-error")
        if (iconPane.styleClass.contains("icon-show-password-error")) iconPane.styleClass.remove("icon-show-password-error")
        invalidPasswordLabel.isVisible = false
    }

    /**
     * true locks both tabs and all three inputs while a session is in progress; false unlocks them
     * again.
     */
    private fun disableForm(value: Boolean) {
        requestButtonPane.isDisable = value
        passwordButtonPane.isDisable = value
        passwordField.isDisable = value
        requestCodeField.isDisable = value
        codeField.isDisable = value
    }

    /**
     * Several states share one key, for example REMOTE_REJECT and CONNECT_TO_YOURSELF both use the
     * exceed-limit header. A null state, the value before any state method runs and after
     * setUnknownError, falls to the unknown-error key.
     */
    private fun setHeaderInfo() {
        labelHeaderInfo.isVisible = true
        val id =
            when (currentRdaStateConnections) {
                RdaState.REMOTE_PROCESSING_WAITING -> "remote_outgoing.header_info_init"
                RdaState.REMOTE_PROCESSING_INIT -> "remote_outgoing.header_info_init"
                RdaState.REMOTE_PROCESSING_CONNECT -> "remote_outgoing.header_info_connection"
                RdaState.REMOTE_PROCESSING_AUTH -> "remote_outgoing.header_info_auth"
                RdaState.REMOTE_PROCESSING_COMPONENT_ERROR -> "remote_outgoing.header_info_incompatible"
                RdaState.EXCEED_LIMIT_ERROR -> "remote_outgoing.header_info_exceed_limit"
                RdaState.REMOTE_PASSWORD_REQUEST -> "remote_outgoing.header_info_pass_label"
                RdaState.REMOTE_PASSWORD_ERROR -> "remote_outgoing.header_info_pass_label"
                RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR -> "remote_outgoing.header_info_session_failed"
                RdaState.REMOTE_REJECT -> "remote_outgoing.header_info_exceed_limit"
                RdaState.REMOTE_FILE_RDA_MISSING -> "remote_outgoing.header_info_exceed_limit"
                RdaState.REMOTE_AUTH_BY_CODE -> "remote_outgoing.header_info_code_init"
                RdaState.REMOTE_CODE_ERROR -> "remote_outgoing.header_info_session_failed"
                RdaState.REMOTE_CONNECTION_EXIST -> "remote_outgoing.header_info_exceed_limit"
                RdaState.CONNECT_TO_YOURSELF -> "remote_outgoing.header_info_exceed_limit"
                else -> "remote_outgoing.header_info_unknown_error"
            }

        labelHeaderInfo.text = localeService.tr(id)
    }

    /**
     * States without their own detail text, including null, use the unknown-error detail; the text
     * is set even when the label is hidden.
     */
    private fun setDetailInfo() {
        val id =
            when (currentRdaStateConnections) {
                RdaState.EXCEED_LIMIT_ERROR -> "remote_outgoing.detail_info_exceed_limit"
                RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR -> "remote_outgoing.detail_info_connection_attempts_ended_label"
                RdaState.REMOTE_REJECT -> "remote_outgoing.detail_info_rejected"
                RdaState.REMOTE_FILE_RDA_MISSING -> "remote_outgoing.detail_info_rejected_missing_ra_components"
                RdaState.REMOTE_CODE_ERROR -> "remote_outgoing.detail_info_rejected_offline"
                RdaState.REMOTE_CONNECTION_EXIST -> "remote_outgoing.detail_info_session_exist"
                RdaState.CONNECT_TO_YOURSELF -> "remote_outgoing.header_info_connect_to_yourself"
                else -> "remote_outgoing.detail_info_unknown_error"
            }

        labelDetailInfo.text = localeService.tr(id)
    }

    /**
     * Called from the constructor and on every locale change, so the tab names, prompts and both
     * fields' context menus are rebuilt in the current language.
     */
    private fun setupLabels() {
        setHeaderInfo()
        setDetailInfo()
        requestMenu.text = localeService.tr("remote_outgoing.request_access_menu")
        passwordMenu.text = localeService.tr("remote_outgoing.password_access_menu")
        passwordField.textField.promptText = localeService.tr("remote_outgoing.password_field_promt")
        codeField.promptText = localeService.tr("remote_outgoing.code_field_promt")
        requestCodeField.promptText = localeService.tr("remote_outgoing.code_field_promt")
        codeField.createContextMenu()
        requestCodeField.createContextMenu()
    }

    /**
     * A password error gets the combined code-and-password message; any other state gets the
     * code-only message.
     */
    private fun setInvalidCodeMessage() {
        val id =
                if (currentRdaStateConnections == RdaState.REMOTE_PASSWORD_ERROR) {
                    "remote_outgoing.detail_info_code_pass_error_label"
                } else {
                    "remote_outgoing.detail_info_code_error_label"
                }

        invalidPasswordLabel.text = localeService.tr(id)
    }

    /**
     * The white and red-pale-dark color classes are kept mutually exclusive, and the contains
     * check avoids adding a class twice.
     */
    private fun setLabelWhiteColor(label: Label) {
        val styles = label.styleClass
        styles.removeAll("color-red-pale-dark")
        if (!styles.contains("color-white")) {
            styles.add("color-white")
        }
    }

    /**
     * The label is added only if it is missing, because adding a node that is already a child
     * would fail; removeDetailLabel only hides it and leaves it in place.
     */
    private fun addDetailLabel() {
        if (!generalWindowPane.children.contains(labelDetailInfo)) {
            generalWindowPane.children.add(labelDetailInfo)
        }
        labelDetailInfo.isVisible = true
    }

    private fun setLabelRedColor(label: Label) {
        val styles = label.styleClass
        styles.removeAll("color-white")
        if (!styles.contains("color-red-pale-dark")) {
            styles.add("color-red-pale-dark")
        }
    }

    private fun removeDetailLabel() {
        if (labelDetailInfo.isVisible) {
            labelDetailInfo.isVisible = false
        }
    }

    /**
     * Returns the dialog to input mode: it clears errors, unlocks the form, shows both tabs and
     * both fields, shows OK instead of retry, and spreads the buttons apart.
     */
    fun setCodeInitActions() {
        currentRdaStateConnections = RdaState.REMOTE_AUTH_BY_CODE
        disableVisibleAllControls()
        disableForm(false)
        setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)



        passwordField.isVisible = true
        icons.visibleLine(false)
        icons.normalState()
        val passwordText = passwordField.textField
        // With password text present, every show and hide icon class is removed first; the
        // substring match also removes the error variants. Then the plain class matching the
        // field's current mask state is added.
        if (passwordText.length > 0) {
            val iconPane = passwordField.icon
            iconPane.isVisible = true

            if (iconPane.styleClass.any { it.contains("icon-hide-password-error") }) iconPane.styleClass.removeIf { it.contains("icon-hide-password-error") }
            if (iconPane.styleClass.any { it.contains("icon-show-password-error") }) iconPane.styleClass.removeIf { it.contains("icon-show-password-error") }
            if (iconPane.styleClass.any { it.contains("icon-show-password") }) iconPane.styleClass.removeIf { it.contains("icon-show-password") }
            if (iconPane.styleClass.any { it.contains("icon-hide-password") })  iconPane.styleClass.removeIf { it.contains("icon-hide-password") }

            if (passwordField.isFieldMasked()) {
                iconPane.styleClass.add("icon-show-password")
            } else {
                iconPane.styleClass.add("icon-hide-password")
            }
        }

        labelDetailInfo.isVisible = false

        invalidPasswordLabel.isVisible = false
        buttonRemoteRetry.isVisible = false
        buttonRemoteOK.isVisible = true
        buttonRemoteCancel.isVisible = true

        codeField.isVisible = true

        passwordField.isVisible = true
        requestMenu.isVisible = true
        passwordMenu.isVisible = true
        requestRectangle.isVisible = true
        passwordRectangle.isVisible = true

        icons.icon = Icons["outgoing-remote-logo"]?.regular
        expandActionPane()
    }

    /**
     * Waiting state: the form is locked but stays visible, the icons' line is turned on, and
     * narrowActionPane leaves only the cancel button.
     */
    fun setProcessingWaitingActions() {
        currentRdaStateConnections = RdaState.REMOTE_PROCESSING_WAITING
        icons.icon = Icons["outgoing-remote-logo"]?.regular
        icons.normalState()
        icons.visibleLine(true)
        disableVisibleAllControls()
        disableForm(true)
        formVisible(true)
        setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)
        narrowActionPane()

    }

    /**
     * Unlike the waiting state, this does not change the form's enabled state; it only resets the
     * visuals and narrows to the cancel button.
     */
    fun setProcessingInitActions() {
        currentRdaStateConnections = RdaState.REMOTE_PROCESSING_INIT
        disableVisibleAllControls()
        setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)
        icons.icon = Icons["outgoing-remote-logo"]?.regular
        icons.normalState()
        buttonRemoteCancel.isVisible = true
        narrowActionPane()

    }


    /**
     * Changes only the texts and locks the form; button positions and visibility stay as the
     * previous state left them.
     */
    fun setProcessingConnectingActions() {
        currentRdaStateConnections = RdaState.REMOTE_PROCESSING_CONNECT
        disableVisibleAllControls()
        disableForm(true)
        setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)
    }

    fun setProcessingAuthActions() {
        currentRdaStateConnections = RdaState.REMOTE_PROCESSING_AUTH
        disableVisibleAllControls()
        setHeaderInfo()
        setLabelWhiteColor(labelDetailInfo)
    }

    /**
     * Shows retry instead of OK without replaying the slide, so the buttons keep the positions the
     * last transition gave them.
     */
    fun setProcessingComponentErrorActions() {
        currentRdaStateConnections = RdaState.REMOTE_PROCESSING_COMPONENT_ERROR
        disableVisibleAllControls()
        setHeaderInfo()
        setLabelRedColor(labelDetailInfo)
        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false
        buttonRemoteCancel.isVisible = true
    }


    /**
     * Exceed-limit view: the detail label is white rather than red, sits 140 px from the bottom,
     * and the more button is added to the container with its own margin.
     */
    fun setExceedLimitError() {
        currentRdaStateConnections = RdaState.EXCEED_LIMIT_ERROR
        disableVisibleAllControls()
        setHeaderInfo()
        setDetailInfo()
        addDetailLabel()
        container.children.add(moreButton)
        moreButton.text = localeService.tr("remote_outgoing.button_info_exceed_limit")
        StackPane.setAlignment(moreButton, Pos.BOTTOM_CENTER)
        StackPane.setMargin(moreButton,Insets(0.0,0.0,89.0,0.0))
        setLabelWhiteColor(labelDetailInfo)
        StackPane.setMargin(labelDetailInfo,Insets(0.0,0.0,140.0,0.0))
        icons.icon = Icons["outgoing-remote-logo-red"]?.regular
        icons.exceedLimitState()
        buttonRemoteCancel.isVisible = true
        narrowActionPane()
    }


    /**
     * Password requested: OK is visible instead of retry, the caret goes to the end of the
     * password, and the buttons spread apart.
     */
    fun setPasswordAuthAction(){
        currentRdaStateConnections = RdaState.REMOTE_PASSWORD_REQUEST
        disableVisibleAllControls()
        setHeaderInfo()
        icons.normalState()
        buttonRemoteRetry.isVisible = false
        buttonRemoteOK.isVisible = true
        buttonRemoteCancel.isVisible = true
        passwordField.isVisible = true
        passwordField.requestFocus()
        passwordField.textField.deselect()
        passwordField.textField.end()
        expandActionPane()
    }
    /**
     * Shows the invalid-password message, re-enables the form and marks the field in red. If the
     * field is masked, the icon becomes show-password-error; otherwise it becomes
     * hide-password-error. The old plain class is removed first so only one icon class stays.
     */
    fun setPasswordErrorAction(){
        currentRdaStateConnections = RdaState.REMOTE_PASSWORD_ERROR
        setInvalidCodeMessage()
        disableForm(false)
        setHeaderInfo()
        icons.visibleLine(false)
        icons.normalState()
        setLabelRedColor(labelDetailInfo)
        passwordField.textField.styleClass.add("error")

        val iconPane = passwordField.icon
        val iconStyles = iconPane.styleClass
        if (passwordField.isFieldMasked()) {
            if (iconStyles.contains("icon-hide-password")) iconStyles.removeIf { it.contains("icon-hide-password") }
            if (iconStyles.contains("icon-show-password")) iconStyles.removeIf { it.contains("icon-show-password") }
            iconStyles.add("icon-show-password-error")
        } else {
            if (iconStyles.contains("icon-show-password")) iconStyles.removeIf { it.contains("icon-show-password") }
            if (iconStyles.contains("icon-hide-password")) iconStyles.removeIf { it.contains("icon-hide-password") }
            iconStyles.add("icon-hide-password-error")
        }
        invalidPasswordLabel.isVisible = true
        buttonRemoteRetry.isVisible = false
        buttonRemoteOK.isVisible = true
        buttonRemoteCancel.isVisible = true
        passwordField.isVisible = true
        expandActionPane()
    }

    /**
     * Attempts exhausted: the form is locked and every input, tab and underline is hidden, leaving
     * only red texts and the centered cancel button. The rejection flag is not set here.
     */
    fun setConnectionAttemptsEnded() {
        currentRdaStateConnections = RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR
        disableForm(true)
        setHeaderInfo()
        setDetailInfo()
        setLabelRedColor(labelDetailInfo)


        icons.visibleLine(false)
        icons.errorState()
        setLabelRedColor(labelDetailInfo)
        labelDetailInfo.isVisible = true
        invalidPasswordLabel.isVisible = false
        buttonRemoteRetry.isVisible = false
        buttonRemoteOK.isVisible = false
        buttonRemoteCancel.isVisible = true
        codeField.isVisible = false

        passwordField.isVisible = false
        requestMenu.isVisible = false
        passwordMenu.isVisible = false
        requestRectangle.isVisible = false
        passwordRectangle.isVisible = false

        icons.icon = Icons["outgoing-remote-logo-red"]?.regular

        centerCancelButton()

    }


    /**
     * Code rejected: the form is hidden, the red detail text and the retry button are shown, and
     * sessionRejected is set so cancel reports the rejection.
     */
    fun setCodeErrorAction(){
        currentRdaStateConnections = RdaState.REMOTE_CODE_ERROR
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()
        setLabelRedColor(labelDetailInfo)
        formVisible(false)
        icons.icon = Icons["outgoing-remote-logo-red"]?.regular
        icons.errorState()
        invalidPasswordLabel.isVisible = false
        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false
        passwordField.isVisible = true
        expandActionPane()
        sessionRejected = true
    }

    /**
     * Same red, form-hidden view as a code error, but with no retry: narrowActionPane leaves only
     * cancel.
     */
    fun setCodeErrorConnectToYourself() {
        currentRdaStateConnections = RdaState.CONNECT_TO_YOURSELF
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()
        setLabelRedColor(labelDetailInfo)
        formVisible(false)
        icons.icon = Icons["outgoing-remote-logo-red"]?.regular
        icons.errorState()
        buttonRemoteCancel.isVisible = true
        narrowActionPane()
        sessionRejected = true
    }

    /**
     * An existing connection is shown like a code error, with retry offered and the rejection flag
     * set.
     */
    fun setConnectionExist() {
        currentRdaStateConnections = RdaState.REMOTE_CONNECTION_EXIST
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()
        setLabelRedColor(labelDetailInfo)
        formVisible(false)
        icons.icon = Icons["outgoing-remote-logo-red"]?.regular
        icons.errorState()

        invalidPasswordLabel.isVisible = false
        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false
        passwordField.isVisible = true
        expandActionPane()
        sessionRejected = true
    }

    /**
     * Rejection by the remote side: red texts, hidden form, retry offered and the flag set for the
     * cancel path.
     */
    fun setRejectAction(){
        currentRdaStateConnections = RdaState.REMOTE_REJECT
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()
        setLabelRedColor(labelDetailInfo)
        formVisible(false)
        icons.icon = Icons["outgoing-remote-logo-red"]?.regular
        icons.errorState()
        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false
        passwordField.isVisible = true
        expandActionPane()
        sessionRejected = true
    }

    private fun formVisible(value: Boolean) {
        formContainer.isVisible = value
    }

    /**
     * Like a rejection, but it first clears earlier error styling and sends the missing-components
     * detail text.
     */
    fun setFileRdaMissingAction() {
        currentRdaStateConnections = RdaState.REMOTE_FILE_RDA_MISSING
        disableVisibleAllControls()
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()
        setLabelRedColor(labelDetailInfo)
        formVisible(false)

        icons.icon = Icons["outgoing-remote-logo-red"]?.regular
        icons.errorState()
        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false

        expandActionPane()
        sessionRejected = true
    }


    /**
     * Clearing the state to null makes both label lookups fall to their unknown-error keys and
     * lets setCode overwrite the fields again. Unlike the other error states, the form is left
     * visible.
     */
    fun setUnknownError() {
        currentRdaStateConnections = null
        disableVisibleAllControls()
        addDetailLabel()
        setHeaderInfo()
        setDetailInfo()
        setLabelRedColor(labelDetailInfo)
        icons.icon = Icons["outgoing-remote-logo-red"]?.regular
        icons.errorState()
        buttonRemoteRetry.isVisible = true
        buttonRemoteOK.isVisible = false

        expandActionPane()
        sessionRejected = true
    }

    /**
     * Assigned once, as an empty ContextMenu, at the end of the constructor.
     */
    val contextMenu: ContextMenu


}
