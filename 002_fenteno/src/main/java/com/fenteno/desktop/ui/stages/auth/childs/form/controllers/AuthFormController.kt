/*
 * Builds and drives the sign-in form of the authentication stage from JavaFX nodes: a login and
 * password form, a choice screen with an OpenID button and a default button, a code tab with an
 * optional connection password, a waiting screen and three error panels. Every node is created
 * once as a field. init calls createScene to assemble the fixed sub-trees and set root, then
 * bindListeners to wire the events. The public show and error methods only swap which sub-trees
 * sit inside formContainer. User actions are checked here and passed to the fragment, whose
 * replies may call back into those methods, and the current error is kept both as field style
 * classes and as a translation key in trKeyLabelError.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.hint.control.HintAnimationControlWithoutImage
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.views.Rectangle
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.api.exceptions.AuthException
import com.fenteno.desktop.ui.custom.controls.buttons.AuthButton
import com.fenteno.desktop.ui.custom.controls.labels.DividerWithLabel
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment
import com.fenteno.desktop.ui.stages.auth.views.ExceptionMessageView
import com.fenteno.desktop.utils.copyToBuffer
import com.fenteno.desktop.utils.shake
import com.fenteno.desktop.utils.webkit.WebViewRequestParameters
import javafx.geometry.Insets
import javafx.geometry.Pos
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

/**
 * The fragment handed to BaseController receives every user action and also decides, through
 * isUnattendedAccessSupported and anonRdaForHostIsAvailable, which optional parts of the form
 * appear.
 */
class AuthFormController(fragment: AuthFormFragment) : BaseController<AuthFormFragment>(fragment) {

    // Classes
    private val errorFieldClass = "error"
    /**
     * Pair of state classes for text fields; after any updateFieldStyles call a field carries
     * exactly one of the two, and the fields are built with the normal one.
     */
    private val normalFieldClass = "normal"

    // Containers
    private val parentFormContainer = AnchorPane().apply {
        id = "parentFormContainer"
        accessibleText = "parentFormContainer"
    }
    /**
     * Holds whichever screen is current; the show, error and tab-click methods only edit its
     * children instead of rebuilding nodes, so typed text and toggle states in each sub-container
     * survive every switch.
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
    private val formAuthContainer = VBox().apply {
        id = "formAuthContainer"
        accessibleText = "formContainer"
        alignment = Pos.TOP_CENTER
    }
    /**
     * A StackPane, so its children overlap and their vertical places come only from their top
     * margins: codePane at 20, the password switch row and the copy hint at 67, the password field
     * at 104, its error line at 138 and the subtitle at 167.
     */
    private val formCodeContainer = StackPane().apply {
        id = "formCodeContainer"
        accessibleText = "formContainer"
        alignment = Pos.TOP_CENTER
    }
    /**
     * Column with the OpenID button, the divider and the default button, shown by showAuthTypes;
     * its 248 width matches the login fields and the tab header row.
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
     * Waiting screen put in place by processingAuth; its cancel button runs onCancelAuthClick,
     * which first detaches the fragment's link auth listener.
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

    // Process auth
    private val authProcessingTitle = Label().apply {
        id = "authProcessingTitle"
        accessibleText = "authProcessingTitle"
        alignment = Pos.TOP_CENTER
        maxWidth = 400.0
        minWidth = 400.0
        isWrapText = true
        styleClass.addAll("size-14", "medium")
    }

    private val authProcessingSubtitle = TextFlow().apply {
        id = "authProcessingSubtitle"
        accessibleText = "authProcessingSubtitle"
        textAlignment = TextAlignment.CENTER
        prefWidth = 432.0
        minWidth = 432.0
        textAlignment = TextAlignment.CENTER
    }

    /**
     * A Text node, the kind a TextFlow lays out, so the subtitle wraps centered within the flow's
     * 432 width; it is styled both by CSS classes and by a directly set fill and font.
     */
    private val authProcessingLabelSubtext = Text().apply {
        styleClass.addAll("size-14", "color-grey-80")
        fill = Colors.GREY_80
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
    }

    // Code
    private val codePane = StackPane().apply {
        styleClass.addAll("background-color-white-light", "corner-radius-4")
        prefHeight = 33.0
        maxHeight = 33.0
        prefWidth = 248.0
        maxWidth = 248.0
        StackPane.setMargin(this, Insets(20.0, 0.0, 0.0, 0.0))
    }

    /**
     * Shows the code after formatMachineCodeRA in setCodeLabel; iconCopy copies this formatted
     * text, not the raw code string.
     */
    private val codeLabel = Label().apply {
        styleClass.addAll("code-label")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 12.0))
    }

    private val iconCopy = IconButton().apply {
        setIcon(Icons["copy"])
        prefHeight = 20.0
        prefWidth = 20.0
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 8.0, 0.0, 0.0))
        setLocalizedTooltip(this, "auth_stage.tooltip_copy")
    }

    private val subTitleCodeLabel = Label().apply {
        styleClass.addAll("subtitle-code-label")
        textAlignment = TextAlignment.CENTER
        StackPane.setMargin(this, Insets(167.0, 0.0, 0.0, 0.0))
        isWrapText = true
    }

    /**
     * Short copy confirmation: iconCopy appends it to formCodeContainer and starts it, and the
     * finish callback removes it again, so it stays a child only while its animation runs.
     */
    private val hintPaneCopy = HintAnimationControlWithoutImage().apply {
        styleClass.addAll("hint-copy-pane-grey-80")
        StackPane.setMargin(this, Insets(67.0, 0.0, 0.0, 0.0))
        setFinishAnimation {
            formCodeContainer.children.removeAll(this)
        }
    }

    // Nodes
    private val labelHeader = Label().apply {
        id = "labelHeader"
        accessibleText = "labelHeader"
        styleClass.addAll("size-16", "medium")
        VBox.setMargin(this, Insets(68.0, 0.0, 0.0, 0.0))
    }
    private val separator = DividerWithLabel(tr("app.or")).apply {
        id = "authSeparator"
        prefHeight = 20.0
    }
    /**
     * Shared message line of the login form; onAuthError writes it and setupLabels re-translates
     * it when a key is stored. Only isVisible is toggled, so the hidden label still takes its
     * layout space and the fields below do not move.
     */
    private val labelError = Label().apply {
        id = "labelError"
        accessibleText = "labelError"
        isVisible = false
        styleClass.addAll("size-12", "color-red")
        VBox.setMargin(this, Insets(2.0, 0.0, 0.0, 0.0))
    }
    /**
     * Error line of the code tab's password; setConnectWithPassView inserts and removes it
     * together with remotePasswordField, and setErrorPasswordField shows it.
     */
    private val labelRemotePasswordError = Label().apply {
        id = "labelError"
        accessibleText = "labelError"
        isVisible = false
        styleClass.addAll("size-12", "color-red")
        StackPane.setMargin(this, Insets(138.0, 0.0, 0.0, 0.0))
    }

    // Text fields
    private val textfieldLogin =
        TextField(127).apply {
            // Login input; handleNextRequest checks its text for blankness and sends it to the
            // fragment, and the login paste action trims it.
            id = "textfieldLogin"
            accessibleText = "textfieldLogin"
            maxWidth = 248.0
            maxHeight = 33.0
            minHeight = 33.0
            styleClass.addAll("login", normalFieldClass, "corner-radius-4")
            VBox.setMargin(this, Insets(20.0, 0.0, 0.0, 0.0))
        }

    /**
     * Password input of the login form; the inner textField carries the style classes and the key,
     * paste and context-menu handlers, while currentPassword is the value sent on Next.
     */
    private val authPasswordField = AuthPasswordField().apply {
        id = "authPasswordField"
        maxWidth = 248.0
        maxHeight = 33.0
        prefHeight = 33.0
        minHeight = 33.0
        textField.styleClass.addAll("login", normalFieldClass, "corner-radius-4")
        VBox.setMargin(this, Insets(16.0, 0.0, 0.0, 0.0))
    }
    /**
     * Password for the code tab; it is not in the scene until the switch turns on, and every
     * change to it calls fragment.onRdaPasswordChanged.
     */
    private val remotePasswordField = AuthPasswordField(20).apply {
        id = "authPasswordField"
        maxWidth = 248.0
        maxHeight = 33.0
        prefHeight = 33.0
        minHeight = 33.0
        textField.styleClass.addAll("login", normalFieldClass, "corner-radius-4", "remote-password-padding")
        StackPane.setMargin(this, Insets(104.0, 0.0, 0.0, 0.0))
    }

    // *** Remember me check box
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
     * Starts on; its state goes to fragment.onNextClick as the remember flag.
     */
    private val rememberMeToggleSwitch = ToggleSwitch().apply {
        state = true
        prefWidth = 28.0
        maxWidth = 28.0
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
    }

    /**
     * Row for Back and Next whose 248 width fits either Next alone at 248, set by showDefaultAuth,
     * or Back and Next at 118 each plus the 12 spacing, set by showAuthTypes: 118 + 12 + 118 =
     * 248.
     */
    private val buttonsPane = HBox().apply {
        maxHeight = 32.0
        maxWidth = 248.0
        spacing = 12.0
        VBox.setMargin(this, Insets(16.0, 0.0, 0.0, 0.0))
    }

    // Buttons
    private val buttonNext =
        LightLabel(
            tr("auth_stage.next"),
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), Colors.WHITE)
            .apply {
                id = "buttonNext"
                accessibleText = "buttonNext"
                prefHeight = 32.0
                prefWidth = 118.0
                setCornerRadius(8.0)
                setRegularColor(Themes.getCurrentThemeRegularColor())
                setHoverColor(Themes.getCurrentThemeHoverColor())
                setActiveColor(Themes.getCurrentThemeActiveColor())
                addStateChecker(hoverProperty(), pressedProperty())
                activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
            }

    private val buttonCancel =
        LightLabel(
            tr("auth_stage.back"),
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), Color.web("#747474"))
            .apply {
                id = "buttonCancel"
                accessibleText = "buttonCancel"
                prefHeight = 32.0
                prefWidth = 118.0
                setCornerRadius(8.0)
                setRegularColor(Color.web("#ECECEC"))
                setHoverColor(Color.web("#D8D8D8"))
                setActiveColor(Color.web("#D8D8D8"))
                addStateChecker(hoverProperty(), pressedProperty())
                activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
            }

    private val buttonAuthCancel = LightLabel(
        tr("app.cancel"),
        FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), Color.web("#747474")
    ).apply {
        id = "buttonAuthCancel"
        accessibleText = "buttonAuthCancel"
        prefHeight = 33.0
        prefWidth = 210.0
        setCornerRadius(8.0)
        setRegularColor(Color.web("#ECECEC"))
        setHoverColor(Color.web("#D8D8D8"))
        setActiveColor(Color.web("#D8D8D8"))
        addStateChecker(hoverProperty(), pressedProperty())
        activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
        VBox.setMargin(this, Insets(74.0, 0.0, 0.0, 0.0))
    }

    /**
     * Built with null text; setupLabels gives it the auth_stage.openId text, and createScene calls
     * setupLabels before anything is shown.
     */
    private val buttonOIDC = LightLabel(
        null,
        FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), Colors.WHITE
    )
        .apply {
            id = "buttonOIDC"
            accessibleText = "buttonOIDC"
            prefHeight = 32.0
            setCornerRadius(8.0)
            setRegularColor(Themes.getCurrentThemeRegularColor())
            setHoverColor(Themes.getCurrentThemeHoverColor())
            setActiveColor(Themes.getCurrentThemeActiveColor())
            addStateChecker(hoverProperty(), pressedProperty())
            activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
        }

    /**
     * Full-width button under the divider; setupLabels sets its inner label and a click goes to
     * fragment.onDefaultClick.
     */
    private val buttonDefault = AuthButton().apply {
        id = "buttonDefault"
        prefHeight = 32.0
        maxHeight = 32.0
        maxWidth = Double.MAX_VALUE
        handleRegular()
    }

    private val labelRestore = Label().apply {
        id = "labelRestore"
        accessibleText = "labelRestore"
        styleClass.addAll("size-14", "link")
        VBox.setMargin(this, Insets(18.0, 0.0, 0.0, 0.0))
    }

    // progress indicator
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
     * Spinner of the code tab, the last child of formCodeContainer, toggled by
     * showProgressIndicatorForCode.
     */
    private val progressIndicatorForCode = HBox().apply {
        id = "progressIndicatorContainer"
        accessibleText = "progressIndicatorContainer"
        isVisible = false
        alignment = Pos.CENTER
    }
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

    // Rectangle auth / code / auth types
    private val authButtonPane = StackPane().apply {
        minHeight = 38.0
        maxHeight = 38.0
        prefHeight = 38.0
        prefWidth = 118.0
    }
    private val authMenu = Label().apply {
        styleClass.addAll("size-14", "auth-button-on", "medium")
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
    }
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
     * Underline of the login tab; the last argument is true here and false for codeRectangle, in
     * line with the on and off classes the two menu labels start with, and the tab click handlers
     * flip both with setActive.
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
     * Tab header row; every screen switch clears and refills it, so it holds the login tab alone,
     * login and code tabs, or the auth-types header.
     */
    private val rectangleBox = HBox().apply {
        spacing = 12.0
        alignment = Pos.TOP_CENTER // Центрируем элементы внутри HBox
        VBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }

    /**
     * Switch row of the code tab; createScene adds it only when
     * fragment.isUnattendedAccessSupported() returns true.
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
     * Left in the switch's default state at build time; turning it on inserts remotePasswordField,
     * as handled in bindListeners.
     */
    private val remotePasswordSwitch = ToggleSwitch().apply {
        prefWidth = 28.0
        maxWidth = 28.0
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
    }
    // Containers error
    private val errorContainer = ExceptionMessageView()

    // Error auth with opened id
    private val errorOpenIdContainer = ExceptionMessageView().apply {
        VBox.setMargin(this, Insets(-10.0, 0.0, 0.0, 0.0))
        setButtonsTopMargin(100.0)
    }

    // Error user not found
    private val errorUserNotFoundContainer = ExceptionMessageView().apply {
        VBox.setMargin(this, Insets(-10.0, 0.0, 0.0, 0.0))
        setButtonsTopMargin(100.0)
    }

    /**
     * The field the shared context menu was opened on, set by the context-menu-requested handlers
     * and read by Paste; Kotlin throws if a lateinit property is read before it is set, so Paste
     * depends on a request having come first.
     */
    private lateinit var whereClickedContextMenu: TypeClickedForContextMenu
    /**
     * Length of the login selection at the last Copy; Copy does nothing when it is 0.
     */
    private var lengthCopyingText = 0

    /**
     * Translation key of the current login error, or blank after a non-AuthException whose own
     * message is shown; setupLabels re-translates only a non-blank key.
     */
    private var trKeyLabelError: String = ""

    /**
     * Snapshot of the typed login and both passwords, filled by saveFieldsBeforeLocaleChange and
     * written back by loadFieldsAfterLocaleChange.
     */
    private var saveLogin = ""
    private var savePassword = ""
    private var savePasswordByCode = ""

    private val itemCopy = MenuItem()
    private val itemPaste = MenuItem()
    /**
     * One menu shared by the login and password fields; Copy always acts on the login field, and
     * Paste goes to the field recorded in whereClickedContextMenu.
     */
    private val textFieldContextMenu = ContextMenu().apply {
        items.setAll(itemCopy, itemPaste)
    }

    /**
     * Runs once: createScene fills texts, assembles sub-trees and sets root, then bindListeners
     * attaches handlers. No screen is put into formContainer here, so showAuthTypes,
     * showDefaultAuth or defaultAuth must be called before the form shows anything.
     */
    init {
        createScene()
        bindListeners()
    }

    /**
     * setupLabels runs first so every label, prompt and button already has its text when the nodes
     * are attached.
     */
    private fun createScene() {
        setupLabels()

        authButtonPane.children.addAll(authMenu, authRectangle)
        codeButtonPane.children.addAll(codeMenu, codeRectangle)
        authTypesButtonPane.children.addAll(authTypesMenu, authTypesRectangle)
        buttonsPane.children.addAll(buttonCancel, buttonNext)
        progressIndicator.children.addAll(progressIndicatorSpinner)
        progressIndicatorForCode.children.addAll(progressIndicatorSpinnerForCode)
        authProcessingSubtitle.children.addAll(authProcessingLabelSubtext)

        rememberMeBox.children.addAll(rememberMeTitle, rememberMeToggleSwitch)

        remotePasswordPane.children.addAll(remotePasswordTitle, remotePasswordSwitch)

        formAuthContainer.children.addAll(
            textfieldLogin,
            authPasswordField,
            labelError,
            rememberMeBox,
            buttonsPane,
            labelRestore
        )
        formOIDCContainer.children.addAll(buttonOIDC, separator, buttonDefault)

        codePane.children.addAll(codeLabel, iconCopy)

        formCodeContainer.children.addAll(codePane)
        // With support, formCodeContainer starts as codePane, remotePasswordPane,
        // subTitleCodeLabel, progressIndicatorForCode; setConnectWithPassView later inserts at
        // indexes 2 and 3, right after the switch row.
        if (fragment.isUnattendedAccessSupported()) {
            formCodeContainer.children.addAll(remotePasswordPane)
        }
        formCodeContainer.children.addAll(subTitleCodeLabel, progressIndicatorForCode)

        formAuthProcessing.children.addAll(
            authProcessingTitle,
            authProcessingSubtitle,
            buttonAuthCancel
        )

        parentFormContainer.children.addAll(formContainer, progressIndicator)

        setContextMenu()

        root = parentFormContainer
    }

    /**
     * Re-translates every text while keeping user input: the login and both passwords are captured
     * first, setupLabels and fragment.validationPassword run, then the captured values are written
     * back and the shared context menu is attached again.
     */
    override fun onLocaleChange() {
        saveFieldsBeforeLocaleChange()
        setupLabels()
        fragment.validationPassword()
        loadFieldsAfterLocaleChange()
        setContextMenu()
    }

    /**
     * Shows the auth-type choice: wide header and the OpenID column, spinner off. buttonsPane
     * lives inside formAuthContainer, so Back and a 118-wide Next only appear once that form is
     * shown later.
     */
    fun showAuthTypes() {
        formContainer.children.clear()
        rectangleBox.children.clear()
        buttonsPane.children.clear()
        showProgressIndicator(false)
        rectangleBox.children.addAll(authTypesButtonPane)
        formContainer.children.addAll(rectangleBox, formOIDCContainer)
        buttonNext.prefWidth = 118.0
        buttonsPane.children.addAll(buttonCancel, buttonNext)
    }

    /**
     * Shows the login form, with the code tab only when fragment.anonRdaForHostIsAvailable() is
     * true; Next alone takes the full 248 width and focus goes to the first field still to fill.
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
     * Unlike showAuthTypes and showDefaultAuth, leaves buttonsPane and the spinner overlay as they
     * are.
     */
    private fun clearContainers() {
        formContainer.children.clear()
        rectangleBox.children.clear()
    }

    private fun addToFormContainer(vararg components: Node) {
        formContainer.children.addAll(*components)
    }

    /**
     * Replaces the whole current screen, tab header included, with a single error panel.
     */
    private fun showErrorContainer(errorContainer: Node) {
        clearContainers()
        addToFormContainer(errorContainer)
    }

    /**
     * Same layout as showDefaultAuth but keeps buttonsPane and spinner visibility as they are.
     * Neither method resets the tab underlines or menu styles; only the tab click handlers change
     * those.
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
     * Drops the tabs and any form and shows only the waiting screen.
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
     * Swaps the code tab for errorContainer only while the code tab is showing: it returns at once
     * when the login form or OpenID column is present, and skips the swap when the error panel is
     * already there or the code container is absent, so repeated calls add no duplicate.
     */
    fun errorGetCodeRda() {
        val isAuthFormVisible = formContainer.children.contains(formAuthContainer) ||
                formContainer.children.contains(formOIDCContainer)
        if (isAuthFormVisible) return

        val isErrorVisible = formContainer.children.contains(errorContainer)
        if (!isErrorVisible && formContainer.children.contains(formCodeContainer)) {
            formContainer.children.removeAll(formCodeContainer)
            addToFormContainer(errorContainer)
        }
    }

    /**
     * Inverse of errorGetCodeRda: only when errorContainer is showing is it replaced by
     * formCodeContainer, which lands after the tab row.
     */
    fun repeatGetCodeRda() {
        if (formContainer.children.contains(errorContainer)) {
            formContainer.children.remove(errorContainer)
            addToFormContainer(formCodeContainer)
        }
    }

    /**
     * Focuses the login field when its text is blank, spaces counting as blank, otherwise the
     * password; e.g. a login filled in by setLoginField sends focus to the password.
     */
    fun focusForm() {
        val isLoginEmpty = textfieldLogin.text.isBlank()
        if (isLoginEmpty) {
            textfieldLogin.requestFocus()
        } else {
            authPasswordField.requestFocus()
        }
    }

    fun showProgressIndicator(visible: Boolean) {
        progressIndicator.isVisible = visible
    }

    fun showProgressIndicatorForCode(visible: Boolean) {
        progressIndicatorForCode.isVisible = visible
    }

    /**
     * Removes both state classes before adding one, so repeated calls never stack classes; with
     * isError true a field holding normal ends with only error.
     */
    private fun updateFieldStyles(field: com.fenteno.desktop.base.ui.controls.textfields.TextField, isError: Boolean) {
        field.styleClass.removeAll(errorFieldClass, normalFieldClass)
        field.styleClass.add(if (isError) errorFieldClass else normalFieldClass)
    }

    /**
     * Swaps each show or hide icon class between its normal and error variant while keeping which
     * of the two the icon has, so the icon's current show or hide class is preserved; an absent
     * class is left alone, so a second call in the same mode changes nothing.
     */
    private fun updateIconStyles(icon: Node, isError: Boolean) {
        val hidePasswordError = "icon-hide-password-error"
        val hidePasswordNormal = "icon-hide-password"
        val showPasswordError = "icon-show-password-error"
        val showPasswordNormal = "icon-show-password"

        if (isError) {
            if (icon.styleClass.contains(showPasswordNormal)) {
                icon.styleClass.remove(showPasswordNormal)
                icon.styleClass.add(showPasswordError)
            }
            if (icon.styleClass.contains(hidePasswordNormal)) {
                icon.styleClass.remove(hidePasswordNormal)
                icon.styleClass.add(hidePasswordError)
            }
        } else {
            if (icon.styleClass.contains(showPasswordError)) {
                icon.styleClass.remove(showPasswordError)
                icon.styleClass.add(showPasswordNormal)
            }
            if (icon.styleClass.contains(hidePasswordError)) {
                icon.styleClass.remove(hidePasswordError)
                icon.styleClass.add(hidePasswordNormal)
            }
        }
    }

    /**
     * Resets the login form to the normal look; every key release other than Enter calls it, so
     * typing clears the red state at once.
     */
    private fun clearErrors() {
        labelError.isVisible = false
        updateFieldStyles(textfieldLogin, false)
        updateFieldStyles(authPasswordField.textField, false)
        updateIconStyles(authPasswordField.icon, false)
    }

    /**
     * Marks both fields and the eye icon as errors, shows labelError and shakes the login field;
     * focus goes to the login even for a wrong password.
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
     * Turns an exception into label text and field styles: AuthException types map to keys stored
     * in trKeyLabelError, other exceptions store a blank key and show their own message. Example:
     * EMPTY_PASSWORD marks only the password field and icon, focuses and shakes it, and shows tr
     * of auth_stage.empty_password.
     */
    fun onAuthError(exception: Exception) {
        // Starts by hiding the label and dropping the error class from both fields; each branch
        // below then applies only the styling its case needs.
        labelError.isVisible = false
        textfieldLogin.styleClass.remove(errorFieldClass)
        authPasswordField.textField.styleClass.remove(errorFieldClass)

        trKeyLabelError = when (exception) {
            is AuthException -> {
                when (exception.type) {
                    AuthException.Type.WRONG_LOGIN, AuthException.Type.WRONG_PASSWORD -> {
                        errorState()
                        "auth_stage.wrong_auth"
                    }

                    AuthException.Type.EMPTY_LOGIN_AND_PASSWORD -> {
                        errorState()
                        "auth_stage.empty_login_password"
                    }

                    // Only the login gets the error class; the password keeps whatever class the
                    // reset above left it with.
                    AuthException.Type.EMPTY_LOGIN -> {
                        updateFieldStyles(textfieldLogin, true)
                        textfieldLogin.requestFocus()
                        shake(textfieldLogin)
                        labelError.isVisible = true
                        "auth_stage.empty_login"
                    }

                    AuthException.Type.EMPTY_PASSWORD -> {
                        updateFieldStyles(authPasswordField.textField, true)
                        updateIconStyles(authPasswordField.icon, true)
                        authPasswordField.requestFocus()
                        shake(authPasswordField)
                        labelError.isVisible = true
                        "auth_stage.empty_password"
                    }

                    else -> {
                        // Other AuthException types get no field styling, only the generic
                        // unknown-error text.
                        labelError.isVisible = true
                        "auth_stage.unknown_error"
                    }
                }
            }

            else -> {
                // A blank key sends control to the raw-message path below and stops setupLabels
                // from overwriting that message on a locale change.
                labelError.isVisible = true
                ""
            }
        }
        if (trKeyLabelError.isNotBlank()) {
            labelError.text = tr(trKeyLabelError)
        } else {
            // A null or blank message falls back to the translated auth_stage.error; since the key
            // stays blank, this text is not re-translated on a locale change.
            val errorMessage = exception.message?.takeIf { it.isNotBlank() } ?: tr("auth_stage.error")
            labelError.text = errorMessage
        }
    }

    /**
     * Registers every handler once, from init; most route to the private on-handlers below or
     * straight to the fragment.
     */
    protected fun bindListeners() {
        remotePasswordField.onPasswordChanged {
            fragment.onRdaPasswordChanged()
        }
        // On: shows the field and notifies the fragment only if a password was already typed,
        // otherwise just clears error styling. Off: removes the field, notifies the fragment and
        // clears error styling.
        remotePasswordSwitch.stateProperty().addListener { _, _, newState ->
            setConnectWithPassView(newState)
            if (newState && remotePasswordField.currentPassword.isNotEmpty()) {
                fragment.onRdaPasswordChanged()
            } else if (!newState) {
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

        // Enter submits the login form and any other released key clears error styles; the
        // password field's textField gets the same handler below.
        textfieldLogin.setOnKeyReleased {
            onTextFieldsChange(it)
        }
        textfieldLogin.setOnContextMenuRequested {
            // Copy is enabled only when the login has a selection; the non-short-circuit or
            // evaluates both sides, and empty text already implies an empty selection.
            itemCopy.isDisable = textfieldLogin.text.isEmpty() or textfieldLogin.selectedText.isEmpty()
            whereClickedContextMenu = TypeClickedForContextMenu.LOGIN_FIELD
        }
        authPasswordField.textField.setOnKeyReleased {
            onTextFieldsChange(it)
        }
        // Both paste hooks trim the whole field and move the caret to its end, see
        // onPasswordFieldPaste and onLoginFieldPaste.
        authPasswordField.textField.setOnPasteAction {
            onPasswordFieldPaste()
        }
        textfieldLogin.setOnPasteAction {
            onLoginFieldPaste()
        }
        authPasswordField.textField.setOnContextMenuRequested {
            // Copy is always disabled on the password field, so its text cannot be copied through
            // this menu.
            itemCopy.isDisable = true
            whereClickedContextMenu = TypeClickedForContextMenu.PASSWORD_FIELD
        }

        labelRestore.setOnMouseClicked {
            // Only the primary button opens the recovery link the fragment provides.
            if (it.button == MouseButton.PRIMARY) {
                val link = fragment.getLinkForgot()
                fragment.tryOpenLink(link)
            }
        }

        itemCopy.setOnAction {
            // Copies only the login field's selection, whichever field the menu was opened on.
            lengthCopyingText = textfieldLogin.selectedText.length
            if (lengthCopyingText != 0) {
                textfieldLogin.copy()
            }
        }

        itemPaste.setOnAction {
            // Paste goes to the field the menu was last opened on; the when covers both enum
            // values.
            when (whereClickedContextMenu) {
                TypeClickedForContextMenu.LOGIN_FIELD -> {
                    textfieldLogin.paste()
                }

                TypeClickedForContextMenu.PASSWORD_FIELD -> {
                    authPasswordField.textField.paste()
                }
            }
        }

        authButtonPane.setOnMouseClicked {
            // Acts only when the login form is not already shown: removes any code-tab error and
            // the code container, adds the login form and moves the underline and bold style to
            // the login tab.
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

        // Acts only when the code container is absent. fragment.codeButtonAction() runs first;
        // true shows the code container, otherwise it is shown only if
        // fragment.isConnectionActive() and errorContainer is shown instead. The code tab styles
        // turn active in every case.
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

        iconCopy.setOnMouseLeftClicked {
            val text = codeLabel.text
            copyToBuffer(text)
            // The hint is added and restarted only when not running, since JavaFX rejects adding a
            // node that is already a child of the same parent.
            if (!hintPaneCopy.isRunning) {
                formCodeContainer.children.addAll(hintPaneCopy)
                hintPaneCopy.reset()
                hintPaneCopy.start()
            }
        }

        // errorContainer's Close and Repeat go to the fragment, which can answer through
        // repeatGetCodeRda or errorGetCodeRda.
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
     * removeAll first makes this idempotent: a second add of a present child would be rejected by
     * JavaFX. Indexes 2 and 3 place the field and its error line after codePane and the switch
     * row; in a StackPane this order also sets painting, so the subtitle and copy hint draw above
     * them.
     */
    private fun setConnectWithPassView(state: Boolean) {
        if (state) {
            formCodeContainer.children.removeAll(remotePasswordField, labelRemotePasswordError)
            formCodeContainer.children.add(2, remotePasswordField)
            formCodeContainer.children.add(3, labelRemotePasswordError)
        } else {
            formCodeContainer.children.removeAll(remotePasswordField, labelRemotePasswordError)
        }
    }

    /**
     * Sets every visible string from translation keys; createScene and onLocaleChange call it.
     * labelError changes only when a key is stored, so a raw exception message stays as shown.
     */
    private fun setupLabels() {
        labelHeader.text = tr("auth_stage.greetings_form")

        if (trKeyLabelError.isNotBlank()) {
            labelError.text = tr(trKeyLabelError)
        }

        textfieldLogin.promptText = tr("auth_stage.login")
        authPasswordField.textField.promptText = tr("auth_stage.password")
        buttonNext.setText(tr("auth_stage.next"))
        buttonCancel.setText(tr("auth_stage.back"))
        buttonAuthCancel.setText(tr("app.cancel"))
        separator.text = tr("app.or")
        buttonOIDC.setText(tr("auth_stage.openId"))
        buttonDefault.label.text = tr("auth_stage.default")
        labelRestore.text = tr("auth_stage.restore")

        itemCopy.text = tr("app.textaction.copy")
        itemPaste.text = tr("app.textaction.paste")
        authMenu.text = tr("auth_stage.button_auth")
        codeMenu.text = tr("auth_stage.button_code")
        authTypesMenu.text = tr("auth_stage.auth_types")

        authProcessingTitle.text = tr("auth_stage.auth_processing")
        authProcessingLabelSubtext.text = tr("auth_stage.auth_processing_subtitle")
        subTitleCodeLabel.text = tr("auth_stage.subtitle_code")
        hintPaneCopy.setText(tr("auth_stage.label_copy"))

        rememberMeTitle.text = tr("auth_stage.label_remember")
        remotePasswordTitle.text = tr("auth_stage.label_remote_password")

        errorContainer.setHeaderText(tr("auth_stage.title_error_get_code"))
        errorContainer.setSubText(tr("auth_stage.subtitle_error_get_code"))
        errorContainer.setButtonFirstText(tr("auth_state.close"))
        errorContainer.setButtonSecondText(tr("auth_stage.repeat"))

        errorOpenIdContainer.setHeaderText(tr("auth_stage.title_error_auth"))
        errorOpenIdContainer.setSubText(tr("auth_stage.subtitle_error_auth"))
        errorOpenIdContainer.setButtonFirstText(tr("auth_stage.back"))
        errorOpenIdContainer.setButtonSecondText(tr("auth_stage.repeat"))

        errorUserNotFoundContainer.setHeaderText(tr("auth_stage.title_error_auth"))
        errorUserNotFoundContainer.setSubText(tr("auth_stage.subtitle_error_not_found"))
        errorUserNotFoundContainer.setButtonFirstText(tr("auth_stage.back"))
        errorUserNotFoundContainer.setButtonSecondText(tr("auth_stage.repeat"))

        remotePasswordField.onLocaleChanged()
    }

    /**
     * Reads the passwords through currentPassword, while loadFieldsAfterLocaleChange writes them
     * back through textField.text.
     */
    private fun saveFieldsBeforeLocaleChange() {
        saveLogin = textfieldLogin.text
        savePassword = authPasswordField.currentPassword
        savePasswordByCode = remotePasswordField.currentPassword
    }

    private fun loadFieldsAfterLocaleChange() {
        textfieldLogin.text = saveLogin
        authPasswordField.textField.text = savePassword
        remotePasswordField.textField.text = savePasswordByCode
    }

    /**
     * Attaches the same menu instance to both fields; onLocaleChange calls it again after
     * relabeling.
     */
    private fun setContextMenu() {
        textfieldLogin.contextMenu = textFieldContextMenu
        authPasswordField.textField.contextMenu = textFieldContextMenu
    }

    /**
     * Expression-bodied try: AuthException from validation in handleNextRequest, or from
     * fragment.onNextClick, goes to onAuthError; other exceptions propagate.
     */
    private fun onNextClick() = try {
        handleNextRequest()
    } catch (e: AuthException) {
        onAuthError(e)
    }

    /**
     * Same pattern as onNextClick, around fragment.onCancelClick.
     */
    private fun onCancelClick() = try {
        handleCancelRequest()
    } catch (e: AuthException) {
        onAuthError(e)
    }

    /**
     * Cancels from the waiting screen: the fragment's link auth listener is removed before the
     * ordinary cancel, and unlike onCancelClick no try is wrapped around it.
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
     * Enter runs the same validation as Next and consumes the event so it goes no further; any
     * other released key clears error styles.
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
     * Trims the whole password, not only a pasted part, and moves the caret to the end; e.g. a
     * password of space, abc, space becomes abc with the caret at 3.
     */
    private fun onPasswordFieldPaste() {
        authPasswordField.textField.text = authPasswordField.currentPassword.trim()
        authPasswordField.textField.positionCaret(authPasswordField.textField.currentPassword.length)
    }

    /**
     * Same as onPasswordFieldPaste for the login: leading and trailing spaces go, and the caret
     * ends after the last character.
     */
    private fun onLoginFieldPaste() {
        textfieldLogin.text = textfieldLogin.text.trim()
        textfieldLogin.positionCaret(textfieldLogin.text.length)
    }

    /**
     * Checks blankness in this order: both blank, login blank, password blank; e.g. a login of two
     * spaces with password x throws EMPTY_LOGIN. Only when both are non-blank do the untrimmed
     * login, currentPassword and the remember-me state go to fragment.onNextClick.
     */
    private fun handleNextRequest() {
        val isLoginEmpty = textfieldLogin.text.isBlank()
        val isPasswordEmpty = authPasswordField.textField.text.isBlank()
        if (isLoginEmpty && isPasswordEmpty) {
            throw AuthException(AuthException.Type.EMPTY_LOGIN_AND_PASSWORD)
        } else if (isLoginEmpty) {
            throw AuthException(AuthException.Type.EMPTY_LOGIN)
        } else if (isPasswordEmpty) {
            throw AuthException(AuthException.Type.EMPTY_PASSWORD)
        } else {
            fragment.onNextClick(
                textfieldLogin.text,
                authPasswordField.currentPassword,
                rememberMeToggleSwitch.state
            )
        }
    }

    private fun handleCancelRequest() {
        fragment.onCancelClick()
    }

    private fun handleDefault() {
        fragment.onDefaultClick()
    }

    /**
     * Stores the formatted code, which iconCopy later copies as shown.
     */
    fun setCodeLabel(code: String) {
        codeLabel.text = code.formatMachineCodeRA()
    }

    fun setLoginField(login: String) {
        textfieldLogin.text = login
    }

    /**
     * Recolors only the theme-driven parts: Next's three colors, the three tab underlines and
     * errorContainer.
     */
    fun changeThemeColors() {
        val regularColor = Themes.getCurrentThemeRegularColor()
        buttonNext.setRegularColor(regularColor)
        authRectangle.setThemeColor(regularColor)
        codeRectangle.setThemeColor(regularColor)
        authTypesRectangle.setThemeColor(regularColor)
        buttonNext.setHoverColor(Themes.getCurrentThemeHoverColor())
        buttonNext.setActiveColor(Themes.getCurrentThemeActiveColor())
        errorContainer.changeThemeColors()
    }

    /**
     * Marks a tab label as selected; setMenuDisable is its inverse, and the tab click handlers
     * always call them as a pair.
     */
    private fun setMenuEnable(label: Label) {
        label.styleClass.removeAll("auth-button-off")
        label.styleClass.addAll("auth-button-on", "medium")
    }

    private fun setMenuDisable(label: Label) {
        label.styleClass.removeAll("auth-button-on", "medium")
        label.styleClass.add("auth-button-off")
    }

    /**
     * Shows the given message under the code tab's password and turns the field and its eye icon
     * to the error look; restorePasswordField reverses it.
     */
    fun setErrorPasswordField(error: String) {
        labelRemotePasswordError.isVisible = true
        updateFieldStyles(remotePasswordField.textField, true)
        updateIconStyles(remotePasswordField.icon, true)
        labelRemotePasswordError.text = error
    }

    fun restorePasswordField() {
        labelRemotePasswordError.isVisible = false
        updateFieldStyles(remotePasswordField.textField, false)
        updateIconStyles(remotePasswordField.icon, false)
    }

    /**
     * Sets the switch and the layout directly; if the switch's state property reports the change,
     * the listener in bindListeners runs too, and setConnectWithPassView tolerates the second
     * call.
     */
    fun setConnectWithPassValue(state: Boolean) {
        remotePasswordSwitch.state = state
        setConnectWithPassView(state)
    }

    fun setRDAConnectionPassword(password: String) {
        remotePasswordField.textField.text = password
    }

    /**
     * True only when the switch is on and a password is present; e.g. switch on with an empty
     * field gives false.
     */
    fun getConnectWithPasswordState(): Boolean {
        if (getPassword().isEmpty()) {
            return false
        } else return remotePasswordSwitch.state
    }

    fun getPassword(): String {
        return remotePasswordField.currentPassword
    }

    /**
     * Passes the request straight to the fragment's intercepting browser.
     */
    fun showBrowser(request: WebViewRequestParameters) {
        fragment.showInterceptingBrowser(request)
    }

    /**
     * Records which field the shared context menu was opened on, read by the Paste action.
     */
    enum class TypeClickedForContextMenu {
        LOGIN_FIELD,
        PASSWORD_FIELD
    }
}
