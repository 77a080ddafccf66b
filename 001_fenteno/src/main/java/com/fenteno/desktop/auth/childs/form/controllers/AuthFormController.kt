/*
 * Builds a JavaFX sign-in form and switches it between several views. The views are a login and
 * password form, a remote-access code view, an auth-type chooser for OpenID or default sign-in, a
 * processing screen, and error screens. The node tree is built once in init. After that, the
 * public show*, error* and repeat* methods swap which containers sit in formContainer, and several
 * of them test its current children before changing anything. Clicks and key presses go to the
 * fragment. Empty-field checks throw AuthException, which onAuthError turns into styled field
 * errors. trKeyLabelError and the save* fields carry state across a locale change.
 */
package com.fenteno.desktop.auth.childs.form.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.auth.childs.form.fragments.AuthFormFragment
import com.fenteno.desktop.auth.ui.custom.controls.AuthButton
import com.fenteno.desktop.auth.views.ExceptionMessageView
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.hint.control.HintAnimationControlWithoutImage
import com.fenteno.desktop.base.ui.controls.labels.DividerWithLabel
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.controls.views.Rectangle
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.core.data.services.api.exceptions.AuthException
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.webkit.data.WebViewRequestParameters

import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.control.ProgressIndicator
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.text.Text
import javafx.scene.text.TextAlignment
import javafx.scene.text.TextFlow
import javafx.geometry.Insets
import javafx.geometry.Pos

/**
 * The fragment owns every decision about the flow. This controller only lays out nodes, shows or
 * hides them, and reports user input back through fragment calls.
 */
class AuthFormController(
    fragment: AuthFormFragment,
    private val localeService: ILocale
) : BaseController<AuthFormFragment>(fragment) {
    /**
     * Style classes for a field's error and normal look. updateFieldStyles removes both and then
     * adds one, so a field styled through it carries exactly one of them.
     */
    private val errorFieldClass = "error"
    private val normalFieldClass = "normal"

    /**
     * Scene root. formContainer is added before progressIndicator, so the indicator is drawn above
     * whichever view is showing.
     */
    private val parentFormContainer = AnchorPane().apply {
        id = "parentFormContainer"
        accessibleText = "parentFormContainer"
    }
    /**
     * Holds the view currently on screen. Its children act as the form's mode: errorGetCodeRda,
     * repeatGetCodeRda and the tab handlers read them to decide whether to act. It is anchored on
     * all four sides so it fills the root.
     */
    private val formContainer = VBox().apply {
        id = "formContainer"
        accessibleText = "formContainer"
        alignment = Pos.TOP_CENTER
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
    }
    /**
     * Login view. In createScene it receives the login field, the password field, the error label,
     * the remember-me row, buttonsPane and the restore link, in that order.
     */
    private val formAuthContainer = VBox().apply {
        id = "formAuthContainer"
        accessibleText = "formContainer"
        alignment = Pos.TOP_CENTER
    }
    /**
     * Code view. It is a StackPane, so its children overlap and are placed by their top margins.
     * For example, remotePasswordPane sits at 67, remotePasswordField at 104,
     * labelRemotePasswordError at 138 and subTitleCodeLabel at 167. setConnectWithPassView inserts
     * by index, so the order of children matters.
     */
    private val formCodeContainer = StackPane().apply {
        id = "formCodeContainer"
        accessibleText = "formContainer"
        alignment = Pos.TOP_CENTER
    }

    /**
     * Auth-type chooser: the OpenID button, an "or" separator and the default-auth button. Its max
     * width of 248 matches the other 248-wide rows.
     */
    private val formOIDCContainer = VBox().apply {
        id = "formOIDCContainer"
        accessibleText = "formContainer"
        alignment = Pos.TOP_CENTER
        maxHeight = 108.0
        maxWidth = 248.0
        spacing = 12.0
        VBox.setMargin(this, Insets(28.0, 0.0, 0.0, 0.0))
    }

    /**
     * Processing screen shown by processingAuth: a title, a wrapped subtitle and a cancel button.
     */
    private val formAuthProcessing = VBox().apply {
        id = "formAuthProcessing"
        accessibleText = "formAuthProcessing"
        alignment = Pos.TOP_CENTER
        spacing = 25.0
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        VBox.setMargin(this, Insets(30.0, 0.0, 0.0, 0.0))
    }

    private val authProcessingTitle = Label().apply {
        id = "authProcessingTitle"
        accessibleText = "authProcessingTitle"
        alignment = Pos.TOP_CENTER
        maxWidth = 400.0
        minWidth = 400.0
        isWrapText = true
        styleClass.addAll("size-14", "medium")
    }

    /**
     * Wraps authProcessingLabelSubtext so the long subtitle breaks into centred lines within 432
     * px.
     */
    private val authProcessingSubtitle = TextFlow().apply {
        id = "authProcessingSubtitle"
        accessibleText = "authProcessingSubtitle"
        textAlignment = TextAlignment.CENTER
        prefWidth = 432.0
        minWidth = 432.0
        textAlignment = TextAlignment.CENTER
    }

    /**
     * Fill and font are set in code as well as through style classes.
     */
    private val authProcessingLabelSubtext = Text().apply {
        styleClass.addAll("size-14", "color-grey-80")
        fill = Colors.GREY_80
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
    }

    /**
     * A 248x33 strip showing the code text on the left and the copy button on the right.
     */
    private val codePane = StackPane().apply {
        styleClass.addAll("background-color-white-light","corner-radius-4")
        prefHeight = 33.0
        maxHeight = 33.0
        prefWidth = 248.0
        maxWidth = 248.0
        StackPane.setMargin(this, Insets(20.0, 0.0, 0.0, 0.0))
    }

    private val codeLabel = Label().apply {
        styleClass.addAll("code-label")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 12.0))
    }

    /**
     * Clicking it copies codeLabel's text to the clipboard and plays hintPaneCopy (see
     * bindListeners).
     */
    private val iconCopy = IconButton().apply {
        icon = Icons.get("copy-code-20")
        prefHeight = 20.0
        prefWidth = 20.0
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 8.0, 0.0, 0.0))
        setLocalizedTooltip("auth_stage.tooltip_copy")
    }

    private val subTitleCodeLabel = Label().apply {
        styleClass.addAll("subtitle-code-label")
        textAlignment = TextAlignment.CENTER
        StackPane.setMargin(this, Insets(167.0, 0.0, 0.0, 0.0))
        isWrapText = true
    }

    /**
     * Added to formCodeContainer only when a copy starts. finishAnimation removes it again, so it
     * is in the tree only while the animation runs.
     */
    private val hintPaneCopy = HintAnimationControlWithoutImage().apply {
        styleClass.addAll("hint-copy-pane-grey-80")
        StackPane.setMargin(this, Insets(67.0, 0.0, 0.0, 0.0))
        finishAnimation = {
            formCodeContainer.children.removeAll(this)
        }
    }

    private val labelHeader = Label().apply {
        id = "labelHeader"
        accessibleText = "labelHeader"
        styleClass.addAll("size-16", "medium")
        VBox.setMargin(this, Insets(68.0, 0.0, 0.0, 0.0))
    }

    /**
     * Its text is set in setupLabels through setText, not through a text property.
     */
    private val separator = DividerWithLabel().apply {
        id = "authSeparator"
        prefHeight = 20.0
    }
    /**
     * Translation key of the message currently in labelError. setupLabels re-translates labelError
     * only while this is non-blank. onAuthError leaves it empty for exceptions that are not
     * AuthException, so a raw message stays as it is. clearErrors does not reset it.
     */
    private var trKeyLabelError = ""
    /**
     * Hidden at start. It is shown by errorState and the branches of onAuthError, and hidden by
     * clearErrors and at the start of onAuthError.
     */
    private val labelError = Label().apply {
        id = "labelError"
        accessibleText = "labelError"
        isVisible = false
        styleClass.addAll("size-12", "color-red")
        VBox.setMargin(this, Insets(2.0, 0.0, 0.0, 0.0))

    }

    /**
     * Error text under the remote password field. It is shown by setErrorPasswordField and hidden
     * by restorePasswordField. setConnectWithPassView adds it to formCodeContainer only while the
     * password switch is on.
     */
    private val labelRemotePasswordError = Label().apply {
        id = "labelError"
        accessibleText = "labelError"
        isVisible = false
        styleClass.addAll("size-12", "color-red")
        StackPane.setMargin(this, Insets(138.0, 0.0, 0.0, 0.0))
    }

    /**
     * Starts with the "normal" class, so updateFieldStyles always finds one of the two state
     * classes to swap.
     */
    private val textfieldLogin = TextField(127).apply {
        id = "textfieldLogin"
        accessibleText = "textfieldLogin"
        maxWidth = 248.0
        maxHeight = 33.0
        minHeight = 33.0
        styleClass.addAll("login", "normal", "corner-radius-4")
        VBox.setMargin(this, Insets(20.0, 0.0, 0.0, 0.0))
    }

    private val authPasswordField = AuthPasswordField().apply {
        id = "authPasswordField"
        maxWidth = 248.0
        maxHeight = 33.0
        prefHeight = 33.0
        minHeight = 33.0
        textField.styleClass.addAll("login", "normal", "corner-radius-4")
        VBox.setMargin(this, Insets(16.0, 0.0, 0.0, 0.0))
    }

    /**
     * Remote-access password. It lives in formCodeContainer only while remotePasswordSwitch is on.
     * Every edit is reported through fragment.onRdaPasswordChanged.
     */
    private val remotePasswordField = AuthPasswordField(20).apply {
        id = "authPasswordField"
        maxWidth = 248.0
        maxHeight = 33.0
        prefHeight = 33.0
        minHeight = 33.0
        textField.styleClass.addAll("login", "normal", "corner-radius-4", "remote-password-padding")
        StackPane.setMargin(this, Insets(104.0, 0.0, 0.0, 0.0))
    }

    /**
     * Remember-me row: the title is on the left and the switch on the right inside one 226-wide
     * StackPane.
     */
    private val rememberMeBox = StackPane().apply {
        prefWidth = 226.0
        minWidth = 226.0
        maxWidth = 226.0
        prefHeight = 32.0
        VBox.setMargin(this, Insets(-2.0, 12.0, 0.0, 12.0))
    }

    private val rememberMeTitle = Label().apply {
        styleClass.addAll("size-14")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    /**
     * Starts on. Its state is passed as the third argument to fragment.onNextClick.
     */
    private val rememberMeToggleSwitch = ToggleSwitch().apply {
        state = true
        prefWidth = 28.0
        maxWidth = 28.0
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
    }

    /**
     * Its contents depend on the last show call. showAuthTypes fills it with Cancel and Next at
     * 118 each, and 118 + 12 spacing + 118 = 248. showDefaultAuth fills it with Next alone at 248.
     */
    private val buttonsPane = HBox().apply {
        maxHeight = 32.0
        maxWidth = 248.0
        spacing = 12.0
        VBox.setMargin(this, Insets(16.0, 0.0, 0.0, 0.0))
    }

    /**
     * Uses the current theme colours at construction. changeThemeColors copies the new theme
     * colours onto it later.
     */
    private val buttonNext = LightLabel(
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
        textColor = Colors.WHITE
    ).apply {
        id = "buttonNext"
        accessibleText = "buttonNext"
        prefHeight = 32.0
        prefWidth = 118.0
        cornerRadius = 8.0
        regularColor = Themes.currentThemeRegularColor
        hoverColor = Themes.currentThemeHoverColor
        activeColor = Themes.currentThemeActiveColor
        addStateChecker(hoverProperty(), pressedProperty())
        activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
    }

    private val buttonCancel = LightLabel(
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
        textColor = Color.web("#747474")
    ).apply {
        id = "buttonCancel"
        accessibleText = "buttonCancel"
        prefHeight = 32.0
        prefWidth = 118.0
        cornerRadius = 8.0
        regularColor = Color.web("#ECECEC")
        hoverColor = Color.web("#D8D8D8")
        activeColor = Color.web("#D8D8D8")
        addStateChecker(hoverProperty(), pressedProperty())
        activateState(
            State.TEXT_HALIGN_CENTER,
            State.TEXT_VALIGN_CENTER
        )
    }

    /**
     * Cancel button of the processing screen. Its handler removes the link-auth listener before
     * cancelling.
     */
    private val buttonAuthCancel = LightLabel(
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
        textColor = Color.web("#747474")
    ).apply {
        id = "buttonAuthCancel"
        accessibleText = "buttonAuthCancel"
        prefHeight = 33.0
        prefWidth = 210.0
        cornerRadius = 8.0
        regularColor = Color.web("#ECECEC")
        hoverColor = Color.web("#D8D8D8")
        activeColor = Color.web("#D8D8D8")
        addStateChecker(hoverProperty(), pressedProperty())
        activateState(
            State.TEXT_HALIGN_CENTER,
            State.TEXT_VALIGN_CENTER
        )
        VBox.setMargin(this, Insets(74.0, 0.0, 0.0, 0.0))
    }

    /**
     * Opens the OpenID flow through onOpenIdAuthClick.
     */
    private val buttonOIDC = LightLabel(
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
        textColor = Colors.WHITE
    ).apply {
        id = "buttonOIDC"
        accessibleText = "buttonOIDC"
        prefHeight = 32.0
        cornerRadius = 8.0
        regularColor = Themes.currentThemeRegularColor
        hoverColor = Themes.currentThemeHoverColor
        activeColor = Themes.currentThemeActiveColor
        addStateChecker(hoverProperty(), pressedProperty())
        activateState(
            State.TEXT_HALIGN_CENTER,
            State.TEXT_VALIGN_CENTER
        )
    }

    /**
     * A max width of Double.MAX_VALUE lets the button stretch to the 248-wide column of
     * formOIDCContainer.
     */
    private val buttonDefault = AuthButton().apply {
        id = "buttonDefault"
        prefHeight = 32.0
        maxHeight = 32.0
        maxWidth = Double.MAX_VALUE
        handleRegular()
    }

    /**
     * Styled as a link. Only a primary-button click opens the fragment's forgot-password link.
     */
    private val labelRestore = Label().apply {
        id = "labelRestore"
        accessibleText = "labelRestore"
        styleClass.addAll("size-14", "link")
        VBox.setMargin(this, Insets(18.0, 0.0, 0.0, 0.0))
    }

    /**
     * Overlay spinner for the whole form, hidden at start. It is anchored to every edge, with top
     * -3, so its centred spinner is placed relative to the full form. showAuthTypes and
     * showDefaultAuth both hide it.
     */
    private val progressIndicator = HBox().apply {
        id = "progressIndicatorContainer"
        accessibleText = "progressIndicatorContainer"
        isVisible = false
        alignment = Pos.CENTER
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, -3.0)
    }

    /**
     * Spinner container inside formCodeContainer. It is toggled separately through
     * showProgressIndicatorForCode.
     */
    private val progressIndicatorForCode = HBox().apply {
        id = "progressIndicatorContainer"
        accessibleText = "progressIndicatorContainer"
        isVisible = false
        alignment = Pos.CENTER
    }

    /**
     * The -85 top margin lifts the spinner above the centre of the overlay.
     */
    private val progressIndicatorSpinner = ProgressIndicator().apply {
        id = "progressIndicatorSpinner"
        accessibleText = "progressIndicatorSpinner"
        HBox.setMargin(this, Insets(-85.0, 0.0, 0.0, 0.0))
    }

    private val progressIndicatorSpinnerForCode = ProgressIndicator().apply {
        id = "progressIndicatorSpinner"
        accessibleText = "progressIndicatorSpinner"
        HBox.setMargin(this, Insets(31.0, 0.0, 0.0, 0.0))
    }

    // Rectangle block
    private val authButtonPane = StackPane().apply {
        minHeight = 38.0
        maxHeight = 38.0
        prefHeight = 38.0
        prefWidth = 118.0
    }

    /**
     * Starts with the "on" classes because the login tab is the first active tab. setMenuEnable
     * and setMenuDisable swap the classes when the tabs change.
     */
    private val authMenu = Label().apply {
        styleClass.addAll("size-14", "auth-button-on", "medium")
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
    }

    /**
     * Code tab. showDefaultAuth and defaultAuth add it only when
     * fragment.anonRdaForHostIsAvailable() is true.
     */
    private val codeButtonPane = StackPane().apply {
        minHeight = 38.0
        maxHeight = 38.0
        prefHeight = 38.0
        prefWidth = 118.0
    }

    private val codeMenu = Label().apply {
        styleClass.addAll("size-14", "auth-button-off")
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
    }

    /**
     * The single, full-width tab shown by showAuthTypes above the OpenID chooser.
     */
    private val authTypesButtonPane = StackPane().apply {
        minHeight = 38.0
        maxHeight = 38.0
        prefHeight = 38.0
        prefWidth = 248.0
    }

    private val authTypesMenu = Label().apply {
        styleClass.addAll("size-14", "auth-button-on", "medium")
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
    }

    /**
     * Underline of the login tab. The tab handlers switch it and codeRectangle with setActive, and
     * changeThemeColors updates the themeColor of all three Rectangles.
     */
    private val authRectangle = Rectangle(118.0, 3.0, 2.0, true).apply {
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
    }

    private val codeRectangle = Rectangle(118.0, 3.0, 2.0, false).apply {
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
    }

    private val authTypesRectangle = Rectangle(248.0, 3.0, 2.0, true).apply {
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
    }

    /**
     * Tab row at the top of formContainer. showAuthTypes, showDefaultAuth and defaultAuth clear
     * and refill it, and showErrorContainer empties it.
     */
    private val rectangleBox = HBox().apply {
        spacing = 12.0
        alignment = Pos.TOP_CENTER
        VBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }

    /**
     * Title and switch for connecting with a password. It is added to formCodeContainer only when
     * fragment.isUnattendedAccessSupported() is true at build time.
     */
    private val remotePasswordPane = StackPane().apply {
        prefWidth = 226.0
        minWidth = 226.0
        maxWidth = 226.0
        prefHeight = 32.0
        maxHeight = 32.0
        StackPane.setMargin(this, Insets(67.0, 0.0, 0.0, 0.0))
    }

    private val remotePasswordTitle = Label().apply {
        styleClass.addAll("size-14")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    /**
     * Its state listener in bindListeners shows or hides the password field and reports to the
     * fragment.
     */
    private val remotePasswordSwitch = ToggleSwitch().apply {
        prefWidth = 28.0
        maxWidth = 28.0
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
    }

    /**
     * errorContainer replaces the code view when getting the code fails. It stays below the tabs.
     * The other two error views replace the whole form through showErrorContainer.
     */
    private val errorContainer = ExceptionMessageView()
    private val errorOpenIdContainer = ExceptionMessageView().apply {
        VBox.setMargin(this, Insets(-10.0, 0.0, 0.0, 0.0))
        setButtonsTopMargin(100.0)
    }

    private val errorUserNotFoundContainer = ExceptionMessageView().apply {
        VBox.setMargin(this, Insets(-10.0, 0.0, 0.0, 0.0))
        setButtonsTopMargin(100.0)
    }

    /**
     * Set by the context-menu request handlers of the login and password fields. itemPaste reads
     * it to know which field receives the paste.
     */
    private lateinit var whereClickedContextMenu: TypeClickedForContextMenu
    /**
     * Length of the login selection at the moment Copy is chosen. Zero skips the copy.
     */
    private var lengthCopyingText = 0
    /**
     * saveLogin, savePassword and savePasswordByCode hold the typed values across onLocaleChange.
     */
    private var saveLogin = ""
    private var savePassword = ""
    private var savePasswordByCode = ""

    /**
     * One ContextMenu with Copy and Paste is shared by both login fields. Its items are enabled or
     * disabled per field in the request handlers.
     */
    private val itemCopy = MenuItem()
    private val itemPaste = MenuItem()
    private val textFieldContextMenu = ContextMenu().apply {
        items.setAll(
            itemCopy,
            itemPaste
        )
    }

    /**
     * Records which field opened the shared context menu.
     */
    enum class TypeClickedForContextMenu {
        LOGIN_FIELD,
        PASSWORD_FIELD
    }

    /**
     * createScene must run first: it builds the tree and sets root before any listener is
     * attached.
     */
    init {
        createScene()
        bindListeners()
    }

    /**
     * Assembles every container once. formContainer is left empty, so nothing shows until
     * showAuthTypes, showDefaultAuth or defaultAuth is called. With unattended access supported,
     * formCodeContainer ends up as codePane 0, remotePasswordPane 1, subTitleCodeLabel 2 and
     * progressIndicatorForCode 3.
     */
    private fun createScene() {
        setupLabels()

        authButtonPane.children.addAll(authMenu, authRectangle)
        codeButtonPane.children.addAll(codeMenu, codeRectangle)
        authTypesButtonPane.children.addAll(authTypesMenu, authTypesRectangle)

        buttonsPane.children.addAll(
            buttonCancel,
            buttonNext
        )
        progressIndicator.children.addAll(
            progressIndicatorSpinner
        )
        progressIndicatorForCode.children.addAll(
            progressIndicatorSpinnerForCode
        )
        authProcessingSubtitle.children.addAll(
            authProcessingLabelSubtext
        )
        rememberMeBox.children.addAll(
            rememberMeTitle,
            rememberMeToggleSwitch
        )
        remotePasswordPane.children.addAll(
            remotePasswordTitle,
            remotePasswordSwitch
        )
        formAuthContainer.children.addAll(
            textfieldLogin,
            authPasswordField,
            labelError,
            rememberMeBox,
            buttonsPane,
            labelRestore
        )
        formOIDCContainer.children.addAll(
            buttonOIDC,
            separator,
            buttonDefault
        )
        codePane.children.addAll(codeLabel, iconCopy)
        formCodeContainer.children.addAll(codePane)

        // Without unattended access the switch row is never added, so the password switch cannot
        // be reached from the UI.
        if (fragment.isUnattendedAccessSupported()) {
            formCodeContainer.children.addAll(remotePasswordPane)
        }
        formCodeContainer.children.addAll(
            subTitleCodeLabel,
            progressIndicatorForCode
        )
        formAuthProcessing.children.addAll(
            authProcessingTitle,
            authProcessingSubtitle,
            buttonAuthCancel
        )

        parentFormContainer.children.addAll(
            formContainer,
            progressIndicator
        )

        // Assigns the shared context menu to both fields. onLocaleChange calls this again.
        setContextMenu()

        root = parentFormContainer
    }

    /**
     * The order matters. The typed login and both passwords are captured first. setupLabels then
     * re-translates every text, including the remote password field. fragment.validationPassword
     * runs next, and the captured values are written back last, so the user's input survives the
     * whole pass.
     */
    override fun onLocaleChange() {
        saveFieldsBeforeLocaleChange()
        setupLabels()
        fragment.validationPassword()
        loadFieldsAfterLocaleChange()
        setContextMenu()
    }

    /**
     * Shows the auth-type chooser: one full-width tab above the OpenID container, with the overlay
     * spinner hidden. It also prepares buttonsPane with Cancel and Next at 118 each. buttonsPane
     * lives in formAuthContainer, so this layout appears when defaultAuth later shows the login
     * form.
     */
    fun showAuthTypes() {
        formContainer.children.clear()
        rectangleBox.children.clear()
        buttonsPane.children.clear()

        showProgressIndicator(false)

        rectangleBox.children.addAll(authTypesButtonPane)

        formContainer.children.addAll(rectangleBox, formOIDCContainer)
        buttonNext.prefWidth = 118.0

        buttonsPane.children.addAll(
            buttonCancel,
            buttonNext
        )
    }

    /**
     * Shows the login form with one or two tabs, depending on anonymous remote access for the
     * host. Next stands alone at full width, and focus moves to the first useful field.
     */
    fun showDefaultAuth() {
        formContainer.children.clear()
        rectangleBox.children.clear()
        buttonsPane.children.clear()

        showProgressIndicator(false)
        if (fragment.anonRdaForHostIsAvailable()) {
            rectangleBox.children.addAll(authButtonPane, codeButtonPane)
        } else {
            rectangleBox.children.addAll(authButtonPane)
        }

        formContainer.children.addAll(rectangleBox, formAuthContainer)
        buttonNext.prefWidth = 248.0

        buttonsPane.children.addAll(buttonNext)
        focusForm()
    }

    /**
     * Empties the view and the tab row but leaves buttonsPane and the spinner as they are.
     */
    private fun clearContainers() {
        formContainer.children.clear()
        rectangleBox.children.clear()
    }

    private fun addToFormContainer(vararg components: Node) {
        formContainer.children.addAll(*components)
    }

    /**
     * Replaces the whole form, tabs included, with the given error view.
     */
    private fun showErrorContainer(errorContainer: Node) {
        clearContainers()
        addToFormContainer(errorContainer)
    }

    /**
     * Like showDefaultAuth, but buttonsPane and the overlay spinner are left untouched. For
     * example, after showAuthTypes it shows the login form with both Back and Next.
     */
    fun defaultAuth() {
        clearContainers()
        if (fragment.anonRdaForHostIsAvailable()) {
            rectangleBox.children.addAll(authButtonPane, codeButtonPane)
        } else {
            rectangleBox.children.add(authButtonPane)
        }
        addToFormContainer(rectangleBox, formAuthContainer)
        focusForm()
    }

    /**
     * Shows only the processing screen, without tabs.
     */
    fun processingAuth() {
        clearContainers()
        addToFormContainer(formAuthProcessing)
    }

    fun errorOpenIdAuth() {
        showErrorContainer(errorOpenIdContainer)
    }

    fun errorUserNotFound() {
        showErrorContainer(errorUserNotFoundContainer)
    }

    /**
     * Acts only while the code view is on screen and errorContainer is not yet shown. If the login
     * form or the OpenID chooser is showing, a failed code request changes nothing. The tab row
     * stays, so the user can switch back.
     */
    fun errorGetCodeRda() {
        if (formContainer.children.contains(formAuthContainer) ||
            formContainer.children.contains(formOIDCContainer)
        ) {
            return
        } else {
            if (!formContainer.children.contains(errorContainer) &&
                formContainer.children.contains(formCodeContainer)
            ) {
                formContainer.children.removeAll(formCodeContainer)
                addToFormContainer(errorContainer)
            }
        }
    }

    /**
     * Undoes errorGetCodeRda. It puts the code view back only if errorContainer is currently
     * shown.
     */
    fun repeatGetCodeRda() {
        if (formContainer.children.contains(errorContainer)) {
            formContainer.children.remove(errorContainer)
            addToFormContainer(formCodeContainer)
        }
    }

    /**
     * Focuses the login field while it is blank, including when it holds only whitespace.
     * Otherwise it focuses the password. For example, after setLoginField("user") the password
     * field gets focus.
     */
    fun focusForm() {
        val login = textfieldLogin
        val password = authPasswordField
        if (login.text.isBlank()) {
            login.requestFocus()
        } else {
            password.requestFocus()
        }
    }

    /**
     * Controls only the overlay spinner on the root. The code-view spinner is separate.
     */
    fun showProgressIndicator(visible: Boolean) {
        progressIndicator.isVisible = visible
    }

    fun showProgressIndicatorForCode(visible: Boolean) {
        progressIndicatorForCode.isVisible = visible
    }

    /**
     * Removing both classes first keeps the field from ending up with both the error and the
     * normal look.
     */
    private fun updateFieldStyles(
        field: TextField,
        isError: Boolean
    ) {
        field.styleClass.removeAll(errorFieldClass, normalFieldClass)
        field.styleClass.add(if (isError) errorFieldClass else normalFieldClass)
    }

    /**
     * Swaps the show and hide password icon classes to or from their error variants. Each class is
     * replaced only if present, so an icon carrying neither class stays unchanged, and the show
     * and hide states are handled independently.
     */
    private fun updateIconStyles(
        icon: Node,
        isError: Boolean
    ) {
        val iconErrorHide = "icon-hide-password-error"
        val iconHide = "icon-hide-password"
        val iconErrorShow = "icon-show-password-error"
        val iconShow = "icon-show-password"
        if (isError) {
            if (icon.styleClass.contains(iconShow)) {
                icon.styleClass.remove(iconShow)
                icon.styleClass.add(iconErrorShow)
            }
            if (icon.styleClass.contains(iconHide)) {
                icon.styleClass.remove(iconHide)
                icon.styleClass.add(iconErrorHide)
            }
        } else {
            if (icon.styleClass.contains(iconErrorShow)) {
                icon.styleClass.remove(iconErrorShow)
                icon.styleClass.add(iconShow)
            }
            if (icon.styleClass.contains(iconErrorHide)) {
                icon.styleClass.remove(iconErrorHide)
                icon.styleClass.add(iconHide)
            }

        }
    }

    /**
     * Runs on every key release other than Enter, so typing removes the red state from both fields
     * and the password icon at once.
     */
    private fun clearErrors() {
        labelError.isVisible = false
        updateFieldStyles(textfieldLogin, false)
        updateFieldStyles(authPasswordField.textField, false)
        updateIconStyles(authPasswordField.icon, false)
    }

    /**
     * Marks both fields for a wrong or empty login-and-password pair. It always focuses and shakes
     * the login field.
     */
    private fun errorState() {
        labelError.isVisible = true
        updateFieldStyles(textfieldLogin, true)
        updateFieldStyles(authPasswordField.textField, true)
        updateIconStyles(authPasswordField.icon, true)
        textfieldLogin.requestFocus()
        shake(textfieldLogin)
    }

    /**
     * First drops the previous error marks and hides the label. Each exception type then marks
     * only the fields it concerns and returns a translation key, which is stored and used to fill
     * labelError.
     */
    fun onAuthError(exception: Exception) {
        labelError.isVisible = false
        textfieldLogin.styleClass.remove(errorFieldClass)
        authPasswordField.textField.styleClass.remove(errorFieldClass)
        // This local val shadows the field of the same name. It is copied into the field below.
        val trKeyLabelError: String = if (exception is AuthException) {
            when (exception.type) {
                AuthException.Type.WRONG_LOGIN,
                AuthException.Type.WRONG_PASSWORD -> {
                    errorState()
                    "auth_stage.wrong_auth"
                }

                AuthException.Type.EMPTY_LOGIN_AND_PASSWORD -> {
                    errorState()
                    "auth_stage.empty_login_password"
                }

                // Only the login field is marked. The password field and its icon keep whatever
                // style they had.
                AuthException.Type.EMPTY_LOGIN -> {
                    updateFieldStyles(textfieldLogin, true)
                    textfieldLogin.requestFocus()
                    shake(textfieldLogin)
                    labelError.isVisible = true
                    "auth_stage.empty_login"
                }

                // Only the password field and its icon are marked, and focus moves to the password
                // field.
                AuthException.Type.EMPTY_PASSWORD -> {
                    updateFieldStyles(authPasswordField.textField, true)
                    updateIconStyles(authPasswordField.icon, true)
                    authPasswordField.requestFocus()
                    shake(authPasswordField)
                    labelError.isVisible = true
                    "auth_stage.empty_password"
                }

                else -> {
                    labelError.isVisible = true
                    "auth_stage.unknown_error"
                }
            }
        } else {
            // For exceptions that are not AuthException the key stays empty, and the exception's
            // own message is shown below.
            labelError.isVisible = true
            ""
        }

        // Stored so that setupLabels can translate the same message again after a locale change.
        this.trKeyLabelError = trKeyLabelError

        if (this.trKeyLabelError.isNotBlank()) {
            labelError.text = localeService.tr(trKeyLabelError)
        } else {
            // This branch runs only for exceptions that are not AuthException. trKeyLabelError is
            // then empty, so setupLabels will not retranslate this text on a locale change. A null
            // or blank message falls back to the translated generic error.
            labelError.text = (exception.message?.ifBlank { null } ?: localeService.tr("auth_stage.error"))
        }
    }

    /**
     * Wires every control to its handler. Most handlers either swap views locally or forward to
     * the fragment.
     */
    protected override fun bindListeners() {
        remotePasswordField.onPasswordChanged { fragment.onRdaPasswordChanged() }
        // Switch on with a non-empty password: the fragment is notified. Switch off: the fragment
        // is notified and the error style cleared. Switch on with an empty password: only the
        // error style is cleared.
        remotePasswordSwitch.stateProperty().addListener { _, _, newValue ->
            setConnectWithPassView(newValue)
            if (newValue && remotePasswordField.getCurrentPassword().isNotEmpty()) {
                fragment.onRdaPasswordChanged()
            } else if (!newValue) {
                fragment.onRdaPasswordChanged()
                restorePasswordField()
            } else {
                restorePasswordField()
            }
        }
        buttonNext.setOnMouseClicked {
            onNextClick()
        }

        buttonCancel.setOnMouseClicked {
            onCancelClick()
        }

        buttonAuthCancel.setOnMouseClicked {
            onCancelAuthClick()
        }

        buttonOIDC.setOnMouseClicked {
            onOpenIdAuthClick()
        }
        buttonDefault.setOnMouseClicked {
            onDefaultClick()
        }

        // Enter submits the form. Any other key clears the error display (see onTextFieldsChange).
        textfieldLogin.setOnKeyReleased { onTextFieldsChange(it) }
        textfieldLogin.onContextMenuRequested = EventHandler {
            // Copy is enabled only when the login field has selected text.
            itemCopy.isDisable = (textfieldLogin.text.isEmpty() || textfieldLogin.selectedText.isEmpty())
            whereClickedContextMenu = TypeClickedForContextMenu.LOGIN_FIELD
        }

        authPasswordField.textField.setOnKeyReleased { onTextFieldsChange(it) }
        // Both fields trim pasted text (see onPasswordFieldPaste and onLoginFieldPaste).
        authPasswordField.textField.setOnPasteAction { onPasswordFieldPaste() }
        textfieldLogin.setOnPasteAction { onLoginFieldPaste() }
        authPasswordField.textField.onContextMenuRequested = EventHandler {
            // Copy is always disabled from the password field, so itemCopy only ever reads the
            // login field.
            itemCopy.isDisable = true
            whereClickedContextMenu = TypeClickedForContextMenu.PASSWORD_FIELD
        }

        labelRestore.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY)
                fragment.tryOpenLink(fragment.getLinkForgot())
        }
        // Copies from textfieldLogin only. The password field's request handler keeps this item
        // disabled.
        itemCopy.setOnAction {
            lengthCopyingText = textfieldLogin.selectedText.length
            if (lengthCopyingText != 0) {
                textfieldLogin.copy()
            }
        }
        itemPaste.setOnAction {
            // Pastes into the field that last opened the shared menu.
            when (whereClickedContextMenu) {
                TypeClickedForContextMenu.LOGIN_FIELD -> {
                    textfieldLogin.paste()
                }

                TypeClickedForContextMenu.PASSWORD_FIELD -> {
                    authPasswordField.textField.paste()
                }
            }
        }
        // Runs only when the login form is not already shown. It removes the code view and any
        // code error, adds the login form and moves the underline and label styling to the login
        // tab.
        authButtonPane.setOnMouseClicked {
            if (!formContainer.children.contains(formAuthContainer)) {
                formContainer.children.removeAll(errorContainer)
                authRectangle.setActive(true)
                codeRectangle.setActive(false)
                formContainer.children.removeAll(formCodeContainer)
                formContainer.children.add(formAuthContainer)
                setMenuEnable(authMenu)
                setMenuDisable(codeMenu)
            }
        }

        // fragment.codeButtonAction() runs first. A true result shows the code view directly.
        // Otherwise the code view is shown only when the connection is active, and errorContainer
        // is shown when it is not. The membership guard keeps repeat clicks from adding the view
        // twice.
        codeButtonPane.setOnMouseClicked {
            if (!formContainer.children.contains(formCodeContainer)) {
                formContainer.children.removeAll(errorContainer)
                val tryRegistration = fragment.codeButtonAction()
                authRectangle.setActive(false)
                codeRectangle.setActive(true)
                formContainer.children.removeAll(formAuthContainer)
                if (tryRegistration) {
                    formContainer.children.add(formCodeContainer)
                } else {
                    if (fragment.isConnectionActive()) {
                        formContainer.children.add(formCodeContainer)
                    } else {
                        formContainer.children.add(errorContainer)
                    }
                }
                setMenuDisable(authMenu)
                setMenuEnable(codeMenu)
            }
        }
        // The hint is added only when it is not running. It is still a child while running, and
        // JavaFX rejects the same node twice in one children list. reset() precedes start() so
        // each run begins from the start.
        iconCopy.setOnMouseLeftClicked {
            copyToBuffer(codeLabel.text)
            if (!hintPaneCopy.isRunning) {
                formCodeContainer.children.addAll(hintPaneCopy)
                hintPaneCopy.reset()
                hintPaneCopy.start()
            }
        }
        // First button closes and second button repeats on the code error. Both OpenID-related
        // error views map the first button to back and the second to a new OpenID attempt.
        errorContainer.setButtonFirstAction {
            fragment.onCloseClick()
        }
        errorContainer.setButtonSecondAction {
            fragment.onRepeatClick()
        }
        errorOpenIdContainer.setButtonFirstAction {
            fragment.onBackClick()
        }
        errorOpenIdContainer.setButtonSecondAction {
            fragment.onOpenIdAuthClick()
        }
        errorUserNotFoundContainer.setButtonSecondAction {
            fragment.onOpenIdAuthClick()
        }
        errorUserNotFoundContainer.setButtonFirstAction {
            fragment.onBackClick()
        }
    }

    /**
     * Removes the field and its label before any insert, so repeated calls with true never add
     * them twice. With unattended access, inserting at 2 and 3 places them after codePane and
     * remotePasswordPane and before subTitleCodeLabel.
     */
    private fun setConnectWithPassView(state: Boolean) {
        if (state) {
            formCodeContainer.children.removeAll(
                remotePasswordField,
                labelRemotePasswordError
            )
            formCodeContainer.children.add(2, remotePasswordField)
            formCodeContainer.children.add(3, labelRemotePasswordError)
        } else {
            formCodeContainer.children.removeAll(
                remotePasswordField,
                labelRemotePasswordError
            )
        }
    }

    /**
     * Called from createScene and onLocaleChange. It sets every translated text, including the
     * three error views. labelError is re-translated only when a key is stored.
     */
    private fun setupLabels() {
        labelHeader.text = localeService.tr("auth_stage.greetings_form")
        if (trKeyLabelError.isNotBlank()) {
            labelError.text = localeService.tr(trKeyLabelError)
        }
        textfieldLogin.promptText = localeService.tr("auth_stage.login")
        authPasswordField.textField.promptText = localeService.tr("auth_stage.password")
        buttonNext.text = localeService.tr("auth_stage.next")
        buttonCancel.text = localeService.tr("auth_stage.back")
        buttonAuthCancel.text = localeService.tr("app.cancel")
        separator.setText(localeService.tr("app.or"))
        buttonOIDC.text = localeService.tr("auth_stage.openId")
        buttonDefault.label.text = localeService.tr("auth_stage.default")
        labelRestore.text = localeService.tr("auth_stage.restore")
        itemCopy.text = localeService.tr("app.textaction.copy")
        itemPaste.text = localeService.tr("app.textaction.paste")
        authMenu.text = localeService.tr("auth_stage.button_auth")
        codeMenu.text = localeService.tr("auth_stage.button_code")
        authTypesMenu.text = localeService.tr("auth_stage.auth_types")
        authProcessingTitle.text = localeService.tr("auth_stage.auth_processing")
        authProcessingLabelSubtext.text = localeService.tr("auth_stage.auth_processing_subtitle")
        subTitleCodeLabel.text = localeService.tr("auth_stage.subtitle_code")
        hintPaneCopy.setText(localeService.tr("auth_stage.label_copy"))
        rememberMeTitle.text = localeService.tr("auth_stage.label_remember")
        remotePasswordTitle.text = localeService.tr("auth_stage.label_remote_password")
        errorContainer.setHeaderText(localeService.tr("auth_stage.title_error_get_code"))
        errorContainer.setSubText(localeService.tr("auth_stage.subtitle_error_get_code"))
        errorContainer.setButtonFirstText(localeService.tr("auth_state.close"))
        errorContainer.setButtonSecondText(localeService.tr("auth_stage.repeat"))
        errorOpenIdContainer.setHeaderText(localeService.tr("auth_stage.title_error_auth"))
        errorOpenIdContainer.setSubText(localeService.tr("auth_stage.subtitle_error_auth"))
        errorOpenIdContainer.setButtonFirstText(localeService.tr("auth_stage.back"))
        errorOpenIdContainer.setButtonSecondText(localeService.tr("auth_stage.repeat"))
        errorUserNotFoundContainer.setHeaderText(localeService.tr("auth_stage.title_error_auth"))
        errorUserNotFoundContainer.setSubText(localeService.tr("auth_stage.subtitle_error_not_found"))
        errorUserNotFoundContainer.setButtonFirstText(localeService.tr("auth_stage.back"))
        errorUserNotFoundContainer.setButtonSecondText(localeService.tr("auth_stage.repeat"))
        // Lets the remote password field update its own localized parts.
        remotePasswordField.onLocaleChanged()
    }

    /**
     * Reads the passwords through getCurrentPassword rather than through the text fields.
     */
    private fun saveFieldsBeforeLocaleChange() {
        saveLogin = textfieldLogin.text
        savePassword = authPasswordField.getCurrentPassword()
        savePasswordByCode = remotePasswordField.getCurrentPassword()
    }

    /**
     * Writes the saved values straight into the text fields after re-translation.
     */
    private fun loadFieldsAfterLocaleChange() {
        textfieldLogin.text = saveLogin
        authPasswordField.textField.text = savePassword
        remotePasswordField.textField.text = savePasswordByCode
    }

    /**
     * Both fields share one ContextMenu instance, so its items must be adjusted per field in the
     * request handlers.
     */
    private fun setContextMenu() {
        textfieldLogin.contextMenu = textFieldContextMenu
        authPasswordField.textField.contextMenu = textFieldContextMenu
    }

    /**
     * Empty-field checks in handleNextRequest throw AuthException, which is shown here through
     * onAuthError.
     */
    private fun onNextClick() {
        try {
            handleNextRequest()
        } catch (e: AuthException) {
            onAuthError(e)
        }
    }

    /**
     * Shows any AuthException thrown by fragment.onCancelClick through onAuthError.
     */
    private fun onCancelClick() {
        try {
            handleCancelRequest()
        } catch (e: AuthException) {
            onAuthError(e)
        }
    }

    /**
     * Detaches the fragment's link-auth listener before cancelling. No AuthException is caught on
     * this path.
     */
    private fun onCancelAuthClick() {
        fragment.removeLinkAuthListener()
        handleCancelRequest()
    }

    private fun onOpenIdAuthClick() {
        fragment.onOpenIdAuthClick()
    }

    private fun onDefaultClick() {
        handleDefault()
    }

    /**
     * Enter runs the same path as the Next button and is consumed. Every other key clears the
     * error state.
     */
    private fun onTextFieldsChange(event: KeyEvent) {
        if (event.code == KeyCode.ENTER) {
            try {
                handleNextRequest()
            } catch (e: AuthException) {
                onAuthError(e)
            }
            event.consume()
        } else {
            clearErrors()
        }
    }

    /**
     * Trims the pasted password and puts the caret at its end.
     */
    private fun onPasswordFieldPaste() {
        authPasswordField.textField.text = authPasswordField.getCurrentPassword().trim()
        authPasswordField.textField.positionCaret(authPasswordField.textField.getCurrentPassword().length)
    }

    /**
     * Trims the whole login text after a paste and moves the caret to its end.
     */
    private fun onLoginFieldPaste() {
        textfieldLogin.text = textfieldLogin.text.trim()
        textfieldLogin.positionCaret(textfieldLogin.text.length)
    }

    /**
     * A field counts as empty when it is blank. Both blank gives EMPTY_LOGIN_AND_PASSWORD. For
     * example, login "  " with password "x" gives EMPTY_LOGIN. Only when both are filled does the
     * fragment receive the untrimmed login, the password and the remember-me state.
     */
    private fun handleNextRequest() {
        val isLoginFieldIsEmpty = textfieldLogin.text.isBlank()
        val isPasswordFieldIsEmpty = authPasswordField.textField.text.isBlank()

        when {
            isLoginFieldIsEmpty && isPasswordFieldIsEmpty -> {
                throw AuthException(AuthException.Type.EMPTY_LOGIN_AND_PASSWORD)
            }

            isLoginFieldIsEmpty -> {
                throw AuthException(AuthException.Type.EMPTY_LOGIN)
            }

            isPasswordFieldIsEmpty -> {
                throw AuthException(AuthException.Type.EMPTY_PASSWORD)
            }

            else -> {
                fragment.onNextClick(
                    textfieldLogin.text,
                    authPasswordField.getCurrentPassword(),
                    rememberMeToggleSwitch.state
                )
            }
        }
    }

    private fun handleCancelRequest() {
        fragment.onCancelClick()
    }

    private fun handleDefault() {
        fragment.onDefaultClick()
    }

    /**
     * The raw code is formatted with formatMachineCodeRA before display, and that formatted text
     * is what the copy button copies.
     */
    fun setCodeLabel(code: String) {
        codeLabel.text = formatMachineCodeRA(code)
    }

    fun setLoginField(login: String) {
        textfieldLogin.text = login
    }

    fun getLoginFromField(): String {
        return textfieldLogin.text
    }

    /**
     * Copies the current theme colours onto buttonNext, all three tab underlines and
     * errorContainer.
     */
    fun changeThemeColors() {
        with(Themes.currentThemeRegularColor) {
            buttonNext.regularColor = this
            authRectangle.themeColor = this
            codeRectangle.themeColor = this
            authTypesRectangle.themeColor = this
        }
        buttonNext.hoverColor = Themes.currentThemeHoverColor
        buttonNext.activeColor = Themes.currentThemeActiveColor
        errorContainer.changeThemeColors()
    }

    /**
     * Turns a tab label's style to active. The tab handlers call it only when the active tab
     * changes.
     */
    private fun setMenuEnable(label: Label) {
        label.styleClass.removeAll("auth-button-off")
        label.styleClass.addAll("auth-button-on", "medium")
    }

    /**
     * Removes both active classes and adds the inactive class.
     */
    private fun setMenuDisable(label: Label) {
        label.styleClass.removeAll("auth-button-on", "medium")
        label.styleClass.add("auth-button-off")
    }

    /**
     * Shows the given text under the remote password field and marks the field and its icon as
     * errors.
     */
    fun setErrorPasswordField(error: String) {
        labelRemotePasswordError.isVisible = true
        updateFieldStyles(remotePasswordField.textField, true)
        updateIconStyles(remotePasswordField.icon, true)
        labelRemotePasswordError.text = error
    }

    /**
     * Hides the remote password error and returns the field and its icon to their normal style.
     */
    fun restorePasswordField() {
        labelRemotePasswordError.isVisible = false
        updateFieldStyles(remotePasswordField.textField, false)
        updateIconStyles(remotePasswordField.icon, false)
    }

    fun getPassword(): String = remotePasswordField.getCurrentPassword()

    /**
     * Sets the switch and also calls setConnectWithPassView directly, so the view matches the
     * state whether or not the switch's listener fires.
     */
    fun setConnectWithPassValue(state: Boolean) {
        remotePasswordSwitch.state = state
        setConnectWithPassView(state)
    }

    fun setRDAConnectionPassword(password: String) {
        remotePasswordField.textField.text = password
    }

    /**
     * An empty remote password always reports false, even with the switch on.
     */
    fun getConnectWithPasswordState(): Boolean
        = if (getPassword().isEmpty()) false else remotePasswordSwitch.state

    /**
     * Forwards the request to the fragment's intercepting browser.
     */
    fun showBrowser(request: WebViewRequestParameters) {
        fragment.showInterceptingBrowser(request)
    }
}
