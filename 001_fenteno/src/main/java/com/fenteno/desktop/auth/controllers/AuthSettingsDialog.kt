/*
 * Builds and runs a 320 by 428 settings dialog for the authorization screen, covering the proxy
 * connection type, host, port and credentials, plus switches for starting with the OS, starting
 * minimized and auto-update, and an update-check button. Every node is a property built in its own
 * apply block. The init block runs createScene to fill in texts and nest the nodes, then
 * bindListeners to attach handlers. The chosen proxy type lives in the userData of the menu
 * button, and updateConnectionParamsView and the OK/save paths read it from there. OK hides the
 * buttons and hands the entered values to the fragment. showProxyCheckErrorMessage and
 * connectionCheckSuccess are the two ways out of that waiting state: one restores the buttons, the
 * other saves and closes.
 */
package com.fenteno.desktop.auth.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.event.EventHandler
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
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

/**
 * Each node below is created during property initialization, in declaration order. The init block
 * comes after all of them, so createScene and bindListeners see fully built controls.
 */
class AuthSettingsDialog(fragment: AuthFragment, private val navigator: IAuthFragmentNavigator, private val localeService: ILocale) : BaseController<AuthFragment>(fragment) {


    // Контейнер для разметки формы настроек прокси-соединения и параметров системы
    private val settingsDialogContainer = AnchorPane().apply {
        // The root is fixed at 320x428. Inside it the header is anchored to the top, the scroll
        // pane sits 79 from the top and 68 from the bottom, and the OK/Cancel buttons sit 16 from
        // the bottom. That leaves 428-79-68 = 281 px of scrollable area.
        id = "settingsDialogContainer"
        accessibleText = "settingsDialogContainer"
        prefWidth = 320.0
        maxWidth = 320.0
        prefHeight = 428.0
        maxHeight = 428.0
        styleClass.addAll(
                "content",
        )
    }

    // Контейнер для заголовка формы настроек
    private val settingsHeaderContainer = HBox().apply {
        // A height of 63 plus the scroll pane's top anchor of 79 leaves a 16 px gap under the
        // header.
        id = "settingsHeaderContainer"
        accessibleText = "settingsHeaderContainer"
        prefHeight = 63.0
        alignment = Pos.CENTER_LEFT
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    // Надпись заголовка формы настроек
    private val settingsHeaderLabel = Label().apply {
        id = "settingsHeaderLabel"
        accessibleText = "settingsHeaderLabel"
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        styleClass.addAll(
                "size-14",
                "medium"
        )
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    // Кнопка для закрытия формы настроек
    private val settingsCloseFormButton = Pane().apply {
        id = "settingsCloseFormButton"
        accessibleText = "settingsCloseFormButton"
        minWidth = 24.0
        maxWidth = 24.0
        maxHeight = 24.0
        minHeight = 24.0
        styleClass.addAll(
                "icon",
                "icon-close"
        )
    }

    /**
     * The vertical bar is always shown and the horizontal one never is. With isFitToWidth the
     * content is stretched to the viewport width, so only vertical scrolling happens.
     */
    private val settingsScrollPane = ScrollPane().apply {
        isFitToWidth = true
        isFocusTraversable = false
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        vbarPolicy = ScrollPane.ScrollBarPolicy.ALWAYS
        prefHeight = 300.0
        maxHeight = 300.0
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 79.0)
        AnchorPane.setBottomAnchor(this, 68.0)
    }

    // Контейнер для разметки полей формы, для указания параметров подключения к прокси-серверу
    private val settingsContainer = VBox()

    // Блок с параметрами подключения пользователя к прокси-серверу
    private val connectionParamsContainer = VBox().apply {
        // updateConnectionParamsView removes and re-adds proxyHostSettingsPane and credentialsPane
        // here depending on the chosen type. showProxyCheckErrorMessage adds the "error" style
        // class here.
        id = "connectionParamsContainer"
        accessibleText = "connectionParamsContainer"
        spacing = 8.0
        prefWidth = 320.0
        maxWidth = 320.0
    }

    // Контейнер блока, в котором пользователь может выбрать тип прокси-соединения
    private val proxyTypeChooseContainer = HBox().apply {
        id = "proxyTypeChooseContainer"
        accessibleText = "proxyTypeChooseContainer"
        alignment = Pos.CENTER_LEFT

    }

    // Надпись для выпадающего списка с типами подключения через прокси
    private val proxyConnectionTypeLabel = Label().apply {
        id = "proxyConnectionTypeLabel"
        accessibleText = "proxyConnectionTypeLabel"
        styleClass.addAll("size-14")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    // Элемент выпадающего списка "Автоматически" с указанием типа прокси-подключения
    private val proxyTypeMenuItemAuto = MenuItem().apply {
        isMnemonicParsing = false
        // The numbers 0 to 3 in userData are the type codes used everywhere else.
        // updateConnectionParamsView switches on them, setupLabels treats 2 and above as manual,
        // and setMenuButtonValue matches items by them.
        userData = 0
    }

    // Элемент выпадающего списка "Без прокси" с указанием типа прокси-подключения
    private val proxyTypeMenuItemNoProxy = MenuItem().apply {
        isMnemonicParsing = false
        userData = 1
    }

    // Элемент выпадающего списка "HTTP прокси" с указанием типа прокси-подключения
    private val proxyTypeMenuItemHttpProxy = MenuItem().apply {
        isMnemonicParsing = false
        userData = 2
    }

    // Элемент выпадающего списка "SOCKS прокси" с указанием типа прокси-подключения
    private val proxyTypeMenuItemSocksProxy = MenuItem().apply {
        isMnemonicParsing = false
        userData = 3
    }

    // Выпадающий список с типами прокси-подключения
    private val proxyConnectionTypeChooser = MenuButton().apply {
        // After setMenuButtonValue the menu button's own userData holds the code of the selected
        // item. Until then it is null. onOkButtonClick and updateConnectionParamsView cast it with
        // "as Int", so a value must have been set before they run.
        id = "proxyConnectionTypeChooser"
        accessibleText = "proxyConnectionTypeChooser"
        textAlignment = TextAlignment.RIGHT
        styleClass.addAll("size-14", "color-blue", "medium")
        cursor = Cursor.HAND
        items.addAll(
                proxyTypeMenuItemAuto,
                proxyTypeMenuItemNoProxy,
                proxyTypeMenuItemHttpProxy,
                proxyTypeMenuItemSocksProxy
        )
    }

    // Надпись с информацией о том, какой будет настроен тип подключения
    private val proxyChooseDescriptionLabel = Label().apply {
        // Its text is chosen by type. Codes 0 and 1 get the general description, and codes 2 and
        // up get the manual-setup description, both here in setupLabels and in
        // updateConnectionParamsView.
        id = "proxyChooseDescriptionLabel"
        accessibleText = "proxyChooseDescriptionLabel"
        styleClass.addAll("size-14", "color-grey-80")
        maxHeight = Double.MAX_VALUE
        isWrapText = true
        padding = Insets(16.0, 0.0, 0.0, 0.0)
    }


    // Блок с полями для указания параметров прокси сервера
    private val proxyHostSettingsPane = GridPane().apply {
        // Two equal 141 px columns that both grow. The label spans both columns in row 0, and the
        // host and port fields share row 1.
        columnConstraints.addAll(
                ColumnConstraints().apply {
                    hgrow = Priority.ALWAYS
                    prefWidth = 141.0
                },
                ColumnConstraints().apply {
                    hgrow = Priority.ALWAYS
                    prefWidth = 141.0
                }
        )
        padding = Insets(7.0, 0.0, 0.0, 0.0)
    }

    // Надпись для блока с вводом адреса сервера прокси-подключения
    private val proxyAddressLabel = Label().apply {
        styleClass.addAll("size-14")
        GridPane.setColumnSpan(this, 2)
    }

    // Поле для ввода адреса прокси сервера
    private val textFieldHost = TextField(200).apply {
        // Sits in column 0 of row 1. The 10 px right margin and the port field's 9 px left margin
        // together form the gap between the two fields.
        id = "textFieldHost"
        accessibleText = "textFieldHost"
        maxHeight = Double.MAX_VALUE
        maxWidth = Double.MAX_VALUE
        GridPane.setMargin(this, Insets(8.0, 10.0, 0.0, 0.0))
        GridPane.setVgrow(this, Priority.NEVER )
    }

    // Поле для ввода порта прокси сервера
    private val textFieldPort = TextField(5).apply {
        // The listener in bindListeners keeps this field to at most 5 characters, all digits.
        // onOkButtonClick and connectionCheckSuccess turn the text into an Int, reading an empty
        // field as 0.
        id = "textFieldPort"
        accessibleText = "textFieldPort"
        maxHeight = Double.MAX_VALUE
        maxWidth = Double.MAX_VALUE
        GridPane.setMargin(this, Insets(8.0, 0.0, 0.0, 9.0))
        GridPane.setVgrow(this, Priority.NEVER )
    }

    // Блок полей авторизации на прокси-сервере
    private val credentialsPane = GridPane().apply {
        columnConstraints.addAll(
                ColumnConstraints().apply {
                    hgrow = Priority.ALWAYS
                    prefWidth = 141.0
                },
                ColumnConstraints().apply {
                    hgrow = Priority.ALWAYS
                    prefWidth = 141.0
                }
        )
        padding = Insets(7.0, 0.0, 0.0, 0.0)
    }

    // Надпись для блока с логином и паролем доступа к прокси-серверу
    private val credentialsLabel = Label().apply {
        styleClass.addAll("size-14")
        GridPane.setColumnSpan(this, 2)
    }

    // Поле для ввода логина пользователя прокси-сервера
    private val textFieldLogin = TextField(127).apply {
        id = "textFieldLogin"
        accessibleText = "textFieldLogin"
        maxHeight = Double.MAX_VALUE
        maxWidth = Double.MAX_VALUE
        GridPane.setMargin(this, Insets(8.0, 10.0, 0.0, 0.0))
        GridPane.setVgrow(this, Priority.NEVER )
    }

    // Переменная, в которой сохраняется статус маскировки поля "Пароль"
    private var isPasswordFieldMasked = true

    // Поле с паролем пользователя прокси-сервера
    private val textFieldPassword = AuthPasswordField(255).apply {
        id = "textFieldPassword"
        accessibleText = "textFieldPassword"
        // This reads isPasswordFieldMasked, which works only because that property is declared
        // above and is therefore already true here. onCancelButtonClick later puts the field back
        // to the remembered value.
        textField.isMasked = isPasswordFieldMasked
        maxHeight = Double.MAX_VALUE
        maxWidth = Double.MAX_VALUE
        GridPane.setMargin(this, Insets(8.0, 0.0, 0.0, 9.0))
        GridPane.setVgrow(this, Priority.NEVER )
    }

    // Индикация загрузки при проверке параметров подключения
    private val errorProgressIndicator = ProgressIndicator().apply {
        minWidth = 36.0
        minHeight = 36.0
        prefWidth = 36.0
        prefHeight = 36.0
        isVisible = false
        // Anchored bottom-right, over the area the OK button takes up. It is shown only while both
        // buttons are hidden during a connection check.
        AnchorPane.setBottomAnchor(this, 16.0)
        AnchorPane.setRightAnchor(this, 42.0)
    }

    // Надпись для отображения ошибок подключения к прокси-серверу
    private val errorProxyConnectionLabel = Label().apply {
        // This label is not part of the layout from the start. showProxyCheckErrorMessage inserts
        // it at index 1 of settingsContainer, directly under connectionParamsContainer, and
        // updateConnectionParamsView removes it again.
        isWrapText = true
        isVisible = true
        styleClass.addAll("size-12", "color-red")
        padding = Insets(0.0, 16.0, 0.0, 16.0)
        prefWidth = 320.0
        maxWidth = 320.0
    }

    /**
     * Кнопка открытия диалога проверки сетей
     */
    private val checkHostsButton = Button().apply {
        styleClass.addAll("settings-button", "corner-radius-4")
        prefWidth = 210.0
        prefHeight = 33.0
        textAlignment = TextAlignment.CENTER
        VBox.setMargin(this, Insets(0.0, 16.0, 0.0, 16.0))
        // Delegates straight to the fragment. The handler is attached here rather than in
        // bindListeners.
        onAction = EventHandler {
            fragment.showCheckConnectionDialog()
        }
    }

    // Разделитель параметров подключения к прокси-серверу и параметров системы
    private val settingsSpacer = Region().apply {
        // A fixed 17 px vertical gap between the proxy section and the OS-start switches.
        minHeight = 17.0
        prefHeight = 17.0
        minWidth = 1.0
    }

    // Блок настройки запуска вместе с системой
    private val startWithSystemBlock = VBox().apply {
        id = "loggingBlock"
        spacing = 8.0
        isFillWidth = true
        padding = Insets(5.0, 16.0, 0.0, 16.0)
        prefWidth = 320.0
        maxWidth = 320.0
    }

    private val startWithSystemPane = HBox().apply {
        id = "loggingPane"
        spacing = 16.0
    }

    private val startWithSystemLabel = Label().apply {
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val startWithSystemDescription = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val startWithSystemSwitch = ToggleSwitch().apply {
        id = "enableLoggingSwitch"
        // Double.NEGATIVE_INFINITY is the value of Region.USE_PREF_SIZE, so the switch's maximum
        // height is its preferred height and the HBox does not stretch it.
        maxHeight = Double.NEGATIVE_INFINITY
    }

    // Блок настройки запуска свёрнутым в System Tray
    private val startMinimizedBlock = VBox().apply {
        id = "loggingBlock"
        spacing = 8.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
        padding = Insets(14.0, 16.0, 0.0, 16.0)
        prefWidth = 320.0
        maxWidth = 320.0
    }

    private val autoUpdateSwitchPane = HBox().apply {
        id = "autoUpdateSwitchPane"
        spacing = 16.0
        styleClass.addAll("highlight-block")
    }

    private val autoUpdateLabel = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val autoUpdateSwitch = ToggleSwitch().apply {
        id = "autoUpdateSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }

    private val autoUpdateDescription = Label().apply {
        id = "autoUpdateDescription"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val autoUpdateBlock = VBox().apply {
        id = "autoUpdateBlock"
        spacing = 8.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
        padding = Insets(14.0, 16.0, 0.0, 16.0)
    }

    private val versionLabel = Label().apply {
        // This inline style is swapped by setVersionStatusColor. The same grey is used here and in
        // that method's false branch.
        style = "-fx-text-fill: -color-grey-80;"
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
    }

    private val versionValueLabel = Label().apply {
        style = "-fx-text-fill: -color-grey-80;"
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
    }

    private val versionBlock = HBox().apply {
        id = "versionBlock"
        spacing = 4.0
        prefHeight = 23.0
        maxHeight = 23.0
        children.addAll(
                versionLabel,
                versionValueLabel,
        )
    }

    private val checkUpdateButton = Button().apply {
        id = "checkUpdateButton"
        styleClass.addAll("settings-button", "corner-radius-4")
        textAlignment = TextAlignment.CENTER
        // These minimums are overwritten by showUpdateButtonProgress with the button's current
        // size, and nothing in this class restores them.
        minWidth = 181.0
        minHeight = 32.0
        StackPane.setAlignment(this, Pos.CENTER)
    }

    /**
     * Shares a StackPane with checkUpdateButton and is centered on it, so when shown it overlays
     * the button instead of taking extra space.
     */
    private val updateProgressIndicator = ProgressIndicator().apply {
        id = "updateButtonProgressIndicator"
        isVisible = false
        prefWidth = 18.0
        prefHeight = 18.0
        maxWidth = 18.0
        maxHeight = 18.0
        minWidth = 18.0
        minHeight = 18.0
        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val updateButtonAndProgressStack = StackPane()
    private val updateButtonSpacer = Region().apply {
        // Grows to fill the rest of updateButtonPane, which pushes the update button and spinner
        // to the left edge.
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    private val updateButtonPane = HBox()


    private val startMinimizedPane = HBox().apply {
        id = "loggingPane"
        spacing = 16.0
    }

    private val startMinimizedLabel = Label().apply {
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val startMinimizedDescription = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val startMinimizedSwitch = ToggleSwitch().apply {
        id = "enableLoggingSwitch"
        maxHeight = Double.NEGATIVE_INFINITY
    }

    // Кнопка подтверждения настроек подключения к прокси-серверу
    private val buttonOk = Button().apply {
        styleClass.addAll(
                "dialog-button-ok",
                "medium",
                "background-color-blue",
                "corner-radius-4"
        )
        textAlignment = TextAlignment.CENTER
        prefWidth = 138.0
        prefHeight = 33.0
        AnchorPane.setBottomAnchor(this, 16.0)
        AnchorPane.setRightAnchor(this, 16.0)
    }

    // Кнопка отмены настроек подключения к прокси-серверу
    private val buttonCancel = Button().apply {
        styleClass.addAll(
                "dialog-button-cancel",
                "medium",
                "background-color-grey-30",
                "corner-radius-4"
        )
        prefWidth = 138.0
        prefHeight = 33.0
        textAlignment = TextAlignment.CENTER
        AnchorPane.setBottomAnchor(this, 16.0)
        AnchorPane.setLeftAnchor(this, 16.0)
    }


    /**
     * createScene runs first and calls setupLabels, so the initial description texts are set
     * before any switch listener exists. Listener side effects, such as calls to the fragment,
     * only start after bindListeners.
     */
    init {
        createScene()
        bindListeners()
    }


    /**
     * Метод переключает обработку нажатий
     * на кнопки формы "Настройка сетевого подключения".
     */
    override fun bindListeners() {
        // Only the primary mouse button on the close icon acts as Cancel. Any other button is
        // ignored.
        buttonOk.onAction = EventHandler { onOkButtonClick() }
        buttonCancel.onAction = EventHandler { onCancelButtonClick() }
        settingsCloseFormButton.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                onCancelButtonClick()
            }
        }
        // Each item's handler passes its own userData code (0 to 3) to
        // onChangeProxyConnectionType, which selects that item and rebuilds the proxy fields.
        proxyConnectionTypeChooser.items.forEach { item ->
            item.onAction = EventHandler {
                onChangeProxyConnectionType(item.userData as Int)
            }
        }
        // Setting text inside the listener fires the listener again with the corrected value.
        // Too-long input is reverted first. For example, pasting "123456" into "80" puts "80"
        // back, while "8a0" (length 3) is stripped to "80", and the re-run then passes both
        // checks.
        textFieldPort.textProperty().addListener { _, oldValue, newValue ->
            if (newValue.length > 5) {
                textFieldPort.text = oldValue
                return@addListener
            }
            if (!newValue.matches(Regex("\\d*"))) {
                textFieldPort.text = newValue.replace(Regex("[^\\d]"), "")
            }
        }

        // Besides notifying the fragment, turning this switch off also turns off and disables the
        // minimized switch through setEnabledRunMinimizedOption. That in turn fires the minimized
        // listener, so the fragment also gets changeRunMinimizedState(false).
        startWithSystemSwitch.stateProperty().addListener { _, _, newValue ->
            onChangeRunWithOsChecking(newValue)
            if (newValue) {
                startWithSystemDescription.text = localeService.tr("settings.general.description.run_with_os")
            } else {
                startWithSystemDescription.text = localeService.tr("settings.general.description.not_run_with_os")
            }
            setEnabledRunMinimizedOption(newValue)
        }

        // Fires on each change of the minimized switch, including the forced reset done by
        // setEnabledRunMinimizedOption and programmatic calls to setRunMinimizedState.
        startMinimizedSwitch.stateProperty().addListener { _, _, newValue ->
            onChangeRunMinimizedChecking(newValue)
            if (newValue) {
                startMinimizedDescription.text = localeService.tr("settings.general.description.run_minimized")
            } else {
                startMinimizedDescription.text = localeService.tr("settings.general.description.not_run_minimized")
            }
        }

        // Unlike the other two switches, the description is updated before the fragment is
        // notified.
        autoUpdateSwitch.stateProperty().addListener { _, _, newVal ->
            if (newVal) {
                autoUpdateDescription.text = localeService.tr("settings.general.about.app_will_automatically_update")
            } else {
                autoUpdateDescription.text = localeService.tr("settings.general.about.app_will_not_update_automatically")
            }
            onChangeAutoUpdateSwitch(newVal)
        }

        // The fragment decides what follows. showUpdateButtonProgress, hideUpdateProgress,
        // updateButtonText and updateVersionStatus are the public hooks it can call back.
        checkUpdateButton.onAction = EventHandler {
            fragment.onCheckUpdateButtonClick()
        }
    }


    private fun setEnabledRunMinimizedOption(state: Boolean) {
        // Enabling only unlocks the minimized controls and keeps its current state. Disabling
        // clears the state first, so "start minimized" never stays on while "start with OS" is
        // off.
        if (state) {
            startMinimizedSwitch.enabledProperty().set(true)
            startMinimizedLabel.isDisable = false
            startMinimizedDescription.isDisable = false
        } else {
            // The state is cleared only when it is true. That avoids an extra write, and the
            // listener fires only on a real change anyway.
            if (startMinimizedSwitch.state) startMinimizedSwitch.state = false
            startMinimizedSwitch.enabledProperty().set(false)
            startMinimizedLabel.isDisable = true
            startMinimizedDescription.isDisable = true
        }
    }


    /**
     * Метод заполняет поля формы настройки подключения
     * к прокси-серверу сохранёнными значениями
     */
    fun setProxyConnectionFields(host: String, port: Int, login: String, pass: String) {
        // Fills the fields without any check. The port listener still applies to the port text set
        // here.
        textFieldHost.text = host
        // Zero or a negative port shows an empty field, so the prompt text is visible. An empty
        // field is read back as 0 when the form is submitted.
        textFieldPort.text = if (port <= 0) "" else port.toString()
        textFieldLogin.text = login
        textFieldPassword.textField.text = pass
    }


    /**
     * Метод устанавливает флаг, разрешающий или запрещающий
     * запускать приложение вместе с системой.
     */
    fun setRunWithOsState(state: Boolean) {
        // Setting the state fires the listener only when the value changes. The explicit
        // setEnabledRunMinimizedOption call makes the minimized controls match even when the state
        // was already equal.
        startWithSystemSwitch.state = state
        setEnabledRunMinimizedOption(state)
    }


    /**
     * Метод устанавливает флаг, разрешающий или запрещающий
     * запускать приложение свёрнутым в System Tray.
     */
    fun setRunMinimizedState(state: Boolean) {
        // If the OS switch is off, setting true here still turns the minimized switch on, even
        // though its controls are disabled. Call setRunWithOsState first to keep the two
        // consistent.
        startMinimizedSwitch.state = state
    }


    /**
     * Метод устанавливает выбранный пользователем тип прокси подключения
     */
    fun setMenuProxyTypeConnection(proxyConnectinType: PrefsProxyConnectionType) {
        // The enum value must equal one of the item codes 0 to 3, or no item is selected and the
        // button keeps its previous userData.
        setMenuButtonValue(proxyConnectinType.value, proxyConnectionTypeChooser)
        updateConnectionParamsView()
    }


    fun setAutoUpdateSwitchState(value: Boolean) {
        // A change fires the auto-update listener, which also reports the new state to the
        // fragment.
        autoUpdateSwitch.state = value
    }


    /**
     * Метод отображает сообщение об ошибке
     * проверки параметров подключения к прокси-серверу.
     */
    fun showProxyCheckErrorMessage(message: String) {
        // Adding "error" again on repeated failures is possible because styleClass is a list.
        // updateConnectionParamsView removes one occurrence.
        connectionParamsContainer.styleClass.add("error")
        errorProxyConnectionLabel.text = message
        // The contains check keeps repeated errors from inserting the label twice. Index 1 places
        // it right after connectionParamsContainer and above checkHostsButton.
        if (!settingsContainer.children.contains(errorProxyConnectionLabel)) {
            settingsContainer.children.add(1, errorProxyConnectionLabel)
        }
        errorProgressIndicator.isVisible = false
        buttonOk.isVisible = true
        buttonCancel.isVisible = true
    }


    /**
     * Метод извещает контроллер об успешной проверке параметров
     * подключения к прокси-серверу.
     */
    fun connectionCheckSuccess() {
        // Maps the selected code back to the enum by value. A null or unmatched userData falls
        // back to AUTO, so this path never fails on the cast.
        val proxyType = PrefsProxyConnectionType.values().firstOrNull { it.value == proxyConnectionTypeChooser.userData as? Int } ?: PrefsProxyConnectionType.AUTO
        fragment.saveProxyConnectionParams(
                proxyType,
                textFieldHost.text,
                if (textFieldPort.text.isEmpty()) 0 else textFieldPort.text.toInt(),
                textFieldLogin.text,
                textFieldPassword.getCurrentPassword()
        )
        // The mask state at the moment of a successful save becomes the one that a later Cancel
        // restores.
        isPasswordFieldMasked = textFieldPassword.isFieldMasked()
        fragment.closeDialogSettings()
    }


    private fun setupLabels() {
        // Runs at construction and again on every locale change. It rewrites every visible text
        // from the locale service and from the current control states.
        settingsHeaderLabel.text = "${localeService.tr("auth_stage.settings_title")}"

        proxyConnectionTypeLabel.text = "${localeService.tr("settings.general.connecting_params.type.label")}"
        // The chooser first gets the "auto" text. The next lookup overrides it with the selected
        // item's new text when a type is selected. On the first call userData is still null, so
        // "auto" stays.
        proxyConnectionTypeChooser.text = "${localeService.tr("settings.general.connecting_params.type.item_auto")}"
        proxyTypeMenuItemAuto.text = "${localeService.tr("settings.general.connecting_params.type.item_auto")}"
        proxyTypeMenuItemNoProxy.text = "${localeService.tr("settings.general.connecting_params.type.item_without_proxy")}"
        proxyTypeMenuItemHttpProxy.text = "${localeService.tr("settings.general.connecting_params.type.item_http_proxy")}"
        proxyTypeMenuItemSocksProxy.text = "${localeService.tr("settings.general.connecting_params.type.item_socks_proxy")}"
        // Matching userData (Any?) against userData uses equals, so boxed Int codes compare by
        // value.
        proxyConnectionTypeChooser.items.find { it.userData == proxyConnectionTypeChooser.userData }?.let { proxyConnectionTypeChooser.text = it.text }
        // A missing code counts as 0, which gives the general description. Codes 2 and 3 (HTTP and
        // SOCKS) get the manual one, the same as the else branch of updateConnectionParamsView.
        if ((proxyConnectionTypeChooser.userData as? Int ?: 0) >= 2) {
            proxyChooseDescriptionLabel.text = "${localeService.tr("settings.general.connecting_params.type.description_manual")}"
        } else {
            proxyChooseDescriptionLabel.text = "${localeService.tr("settings.general.connecting_params.type.description")}"
        }
        proxyAddressLabel.text = "${localeService.tr("settings.general.connecting_params.address_proxy.label")}"

        textFieldHost.promptText = "${localeService.tr("settings.general.connecting_params.text_field.host")}"
        textFieldPort.promptText = "${localeService.tr("settings.general.connecting_params.text_field.port")}"

        credentialsLabel.text = "${localeService.tr("settings.general.connecting_params.credentials.label")}"
        textFieldLogin.promptText = "${localeService.tr("settings.general.connecting_params.text_field.login")}"
        textFieldPassword.textField.promptText = "${localeService.tr("auth_stage.settings_password")}"

        buttonOk.text = "${localeService.tr("app.done")}"
        buttonCancel.text = "${localeService.tr("app.cancel")}"

        // The description texts follow the current switch states, because the switch listeners
        // only react to changes and would not redraw them on a locale change.
        startWithSystemLabel.text = "${localeService.tr("settings.general.label.run_with_os")}"
        if (startWithSystemSwitch.state) {
            startWithSystemDescription.text = "${localeService.tr("settings.general.description.run_with_os")}"
        } else {
            startWithSystemDescription.text = "${localeService.tr("settings.general.description.not_run_with_os")}"
        }
        startMinimizedLabel.text = "${localeService.tr("settings.general.label.run_minimized")}"
        if (startMinimizedSwitch.state) {
            startMinimizedDescription.text = "${localeService.tr("settings.general.description.run_minimized")}"
        } else {
            startMinimizedDescription.text = "${localeService.tr("settings.general.description.not_run_minimized")}"
        }

        autoUpdateLabel.text = "${localeService.tr("settings.general.about.automatic_update")}"
        if (autoUpdateSwitch.state) {
            autoUpdateDescription.text = "${localeService.tr("settings.general.about.app_will_automatically_update")}"
        } else {
            autoUpdateDescription.text = "${localeService.tr("settings.general.about.app_will_not_update_automatically")}"
        }


        // This resets versionLabel to the plain "version" caption and puts the check-button
        // caption back, replacing any status set earlier through updateVersionStatus or
        // updateButtonText.
        versionLabel.text = "${localeService.tr("settings.general.about.version")}"
        versionValueLabel.text = fragment.getApplicationVersion()
        checkUpdateButton.text = "${localeService.tr("settings.general.about.check_for_updates")}"

        // createContextMenu is called on each run of setupLabels, so also on each locale change.
        textFieldLogin.createContextMenu()
        textFieldPassword.textField.createContextMenu()
        textFieldPort.createContextMenu()
        textFieldHost.createContextMenu()

        checkHostsButton.text = "${localeService.tr("settings.net_check.button")}"
    }


    /**
     * Первоначальное построение макета формы настройки подключения к прокси-серверу.
     */
    private fun createScene() {
        // The labels are set before nesting, so the nodes already carry their texts when they
        // enter the scene graph.
        setupLabels()

        startWithSystemPane.children.addAll(
                startWithSystemLabel,
                startWithSystemSwitch,
        )
        startWithSystemBlock.children.addAll(
                startWithSystemPane,
                startWithSystemDescription,
        )
        startMinimizedPane.children.addAll(
                startMinimizedLabel,
                startMinimizedSwitch,
        )
        startMinimizedBlock.children.addAll(
                startMinimizedPane,
                startMinimizedDescription,
        )

        settingsHeaderContainer.children.addAll(
                settingsHeaderLabel,
                settingsCloseFormButton,
        )
        proxyTypeChooseContainer.children.addAll(
                proxyConnectionTypeLabel,
                proxyConnectionTypeChooser,
        )

        // In row 0 the label spans both columns (its span is set in its apply block). Row 1 holds
        // host in column 0 and port in column 1.
        proxyHostSettingsPane.add(proxyAddressLabel, 0, 0)
        proxyHostSettingsPane.add(textFieldHost, 0, 1)
        proxyHostSettingsPane.add(textFieldPort, 1, 1)

        credentialsPane.add(credentialsLabel, 0, 0)
        credentialsPane.add(textFieldLogin, 0, 1)
        credentialsPane.add(textFieldPassword, 1, 1)

        // credentialsPane is not added here. updateConnectionParamsView adds it, alone or together
        // with proxyHostSettingsPane, according to the selected type.
        connectionParamsContainer.children.addAll(
                proxyTypeChooseContainer,
                proxyChooseDescriptionLabel,
                proxyHostSettingsPane,
        )

        autoUpdateSwitchPane.children.addAll(autoUpdateLabel, autoUpdateSwitch)

        updateButtonAndProgressStack.children.addAll(
                checkUpdateButton,
                updateProgressIndicator,
        )

        updateButtonPane.children.addAll(
                updateButtonAndProgressStack,
                updateButtonSpacer,
        )

        autoUpdateBlock.children.addAll(
                autoUpdateSwitchPane,
                autoUpdateDescription,
                versionBlock,
                updateButtonPane,
        )

        // Index 0 must stay connectionParamsContainer, because showProxyCheckErrorMessage inserts
        // the error label at index 1.
        settingsContainer.children.addAll(
                connectionParamsContainer,
                checkHostsButton,
                settingsSpacer,
                startWithSystemBlock,
                startMinimizedBlock,
                autoUpdateBlock,
        )

        settingsScrollPane.content = settingsContainer

        // errorProgressIndicator is added last, so it is drawn above the buttons that share its
        // corner.
        settingsDialogContainer.children.addAll(
                settingsHeaderContainer,
                settingsScrollPane,
                buttonOk,
                buttonCancel,
                errorProgressIndicator,
        )
    }


    /**
     * Метод обрабатывает нажатие на кнопку
     * подтверждения перехода настроек подключения
     * к прокси-серверу.
     */
    private fun onOkButtonClick() {
        // Hiding both buttons blocks a second submit or a cancel until showProxyCheckErrorMessage
        // or updateConnectionParamsView makes them visible again.
        buttonOk.isVisible = false
        buttonCancel.isVisible = false
        errorProgressIndicator.isVisible = true
        // The raw Int code is passed here. connectionCheckSuccess later converts the same code to
        // the enum when saving.
        fragment.checkProxyConnection(
                proxyConnectionTypeChooser.userData as Int,
                textFieldHost.text,
                if (textFieldPort.text.isEmpty()) 0 else textFieldPort.text.toInt(),
                textFieldLogin.text,
                textFieldPassword.getCurrentPassword()
        )
    }


    /**
     * Метод обрабатывает нажатие на кнопку
     * отмены перехода настроек подключения
     * к прокси-серверу.
     */
    private fun onCancelButtonClick() {
        // Undoes any mask toggle made since the last successful save. The entered values
        // themselves are not reset here.
        textFieldPassword.textField.isMasked = isPasswordFieldMasked
        fragment.closeDialogSettings()
    }


    /**
     * Метод обрабатывает нажатие на пункты выпадающего списка
     * с типами подключения к прокси-серверам.
     */
    private fun onChangeProxyConnectionType(value: Int) {
        // Selecting a type also clears any shown error and restores the OK/Cancel buttons, through
        // updateConnectionParamsView.
        setMenuButtonValue(value, proxyConnectionTypeChooser)
        updateConnectionParamsView()
    }


    private fun onChangeRunWithOsChecking(state: Boolean) {
        fragment.changeRunWithOsState(state)
    }


    private fun onChangeRunMinimizedChecking(state: Boolean) {
        fragment.changeRunMinimizedState(state)
    }

    private fun onChangeAutoUpdateSwitch(state: Boolean) {
        fragment.changeAutoUpdateSwitchState(state)
    }


    /**
     * Метод обновляет вид формы настройки подключения
     * к прокси-серверу в зависимости от выбранного типа подключения.
     */
    private fun updateConnectionParamsView() {
        // Each rebuild starts by clearing the error and waiting state, so a stale error never
        // stays next to a new type.
        connectionParamsContainer.styleClass.remove("error")
        settingsContainer.children.remove(errorProxyConnectionLabel)
        errorProgressIndicator.isVisible = false
        buttonOk.isVisible = true
        buttonCancel.isVisible = true
        // Requires userData to hold an Int. show() and both selection paths call this after
        // setMenuButtonValue.
        when (proxyConnectionTypeChooser.userData as Int) {
            1 -> {
                // Code 1, no proxy: neither the host block nor the credentials block is shown.
                connectionParamsContainer.children.removeAll(proxyHostSettingsPane, credentialsPane)
                proxyChooseDescriptionLabel.text = "${localeService.tr("settings.general.connecting_params.type.description")}"
            }
            // Code 0, automatic: only login and password are shown, with no host or port.
            0 -> {
                connectionParamsContainer.children.removeAll(proxyHostSettingsPane, credentialsPane)
                connectionParamsContainer.children.add(credentialsPane)
                proxyChooseDescriptionLabel.text = "${localeService.tr("settings.general.connecting_params.type.description")}"
            }
            else -> {
                // Remove first, then add, because JavaFX rejects adding a node that is already a
                // child of the same parent. This also keeps host above credentials. It covers
                // codes 2 and 3.
                connectionParamsContainer.children.removeAll(proxyHostSettingsPane, credentialsPane)
                connectionParamsContainer.children.addAll(proxyHostSettingsPane, credentialsPane)
                proxyChooseDescriptionLabel.text = "${localeService.tr("settings.general.connecting_params.type.description_manual")}"
            }
        }
    }


    /**
     * Метод устанавливает выбранное значение в выпадающий список,
     * в заголовок списка вставляется выбранное значение,
     * а выбранный пункт выделяется цветом.
     */
    private fun setMenuButtonValue(value: Int, menuButton: MenuButton) {
        // Works on a copy, and the items are cleared and re-added afterwards, so the style change
        // is applied while the items are detached from the menu.
        val itemsList = menuButton.items.toMutableList()
        menuButton.items.clear()
        itemsList.forEach {
            it.styleClass.removeAll("selected", "medium")
        }
        // With an unmatched value the menu ends with no item marked, while the button's text and
        // userData stay as they were.
        val menuItem = itemsList.find { it.userData == value }
        menuItem?.also {
            menuButton.text = it.text
            menuButton.userData = it.userData
            it.styleClass.addAll("selected", "medium")
        }
        // The items go back in their original order, so the menu order never changes.
        menuButton.items.addAll(itemsList)
    }

    fun show() {
        // Rebuilds the proxy fields from the current selection and clears any leftover error
        // before the dialog appears.
        updateConnectionParamsView()

        // The dialog is shown through the navigator, and the call does not wait for it to close.
        navigator.showNonBlockingDialog(localeService.tr("auth_stage.settings_title"), settingsDialogContainer)

        // The switch listener only runs on a change, so the description is brought in line with
        // the switch state here.
        if (startWithSystemSwitch.state) {
            startWithSystemDescription.text = localeService.tr("settings.general.description.run_with_os")
        } else {
            startWithSystemDescription.text = localeService.tr("settings.general.description.not_run_with_os")
        }

        // Runs on every show, after the dialog content is placed.
        textFieldPassword.showMaskContent()
    }


    fun showUpdateButtonProgress() {
        // The current rendered size is frozen as the minimum, so clearing the text on the next
        // line does not shrink the button under the spinner.
        checkUpdateButton.minWidth = checkUpdateButton.width
        checkUpdateButton.minHeight = checkUpdateButton.height
        checkUpdateButton.isDisable = true
        // The text is left empty. hideUpdateProgress does not restore it, so the caller must set a
        // caption again through updateButtonText.
        updateButtonText("")
        updateProgressIndicator.isVisible = true
    }


    fun hideUpdateProgress() {
        // Leaves the frozen minimum size and the current text as they are.
        updateProgressIndicator.isVisible = false
        checkUpdateButton.isDisable = false
    }


    fun updateButtonText(text: String) {
        checkUpdateButton.text = text
    }


    fun updateVersionStatus(versionOrstatus: String, hideVersionValueLabel: Boolean) {
        // versionLabel serves as either the "version" caption or a status line. When
        // hideVersionValueLabel is true, the number next to it is removed.
        versionLabel.text = versionOrstatus
        if (hideVersionValueLabel) {
            // The contains checks make repeated calls harmless. Re-adding appends the value label
            // after versionLabel, which with two children keeps the original order.
            if (versionBlock.children.contains(versionValueLabel)) {
                versionBlock.children.remove(versionValueLabel)
            }
        } else {
            if (!versionBlock.children.contains(versionValueLabel)) {
                versionBlock.children.add(versionValueLabel)
            }
        }
    }


    fun setVersionStatusColor(isInstalled: Boolean) {
        if (isInstalled) {
            // An inline style overrides style-class colors. The false branch restores the grey the
            // label was created with.
            versionLabel.style = "-fx-text-fill: -color-green;"
        } else {
            versionLabel.style = "-fx-text-fill: -color-grey-80;"
        }
    }


    override fun onLocaleChange() {
        // Re-runs the full text setup, so texts derived from state (descriptions, selected type)
        // are regenerated in the new language too.
        setupLabels()
    }
}
