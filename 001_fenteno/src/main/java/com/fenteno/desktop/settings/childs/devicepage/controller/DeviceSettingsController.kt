/*
 * Builds the device settings page as a tree of JavaFX nodes and routes the user's clicks on it to
 * the fragment. The page has a current-device card, a list of active sessions with a placeholder,
 * a progress indicator and a terminate-all row, and, if the fragment allows it, a mobile section
 * with download and QR-code rows. The fragment pushes data in through setMyDeviceText and
 * changeActiveDevicesListState, and that state decides which of the list, placeholder, spinner and
 * exit row are shown. Search highlighting sets isListShade and shade styles, and
 * changeActiveDevicesListState reads isListShade when the list is loaded.
 */
package com.fenteno.desktop.settings.childs.devicepage.controller

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.utils.fillWithColor
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.settings.childs.devicepage.dialog.QrCodeDialogContainer
import com.fenteno.desktop.settings.childs.devicepage.dialog.QrCodeDialogType
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceCell
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceListViewSkin
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceModel
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceViewHolder
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import javafx.beans.value.ChangeListener
import javafx.geometry.Bounds
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Parent
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.MenuItem
import javafx.scene.control.ProgressIndicator
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.ArcTo
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import javafx.scene.shape.Path
import javafx.scene.text.TextAlignment

import java.util.HashMap

class DeviceSettingsController(
    fragment: DevicesSettingsFragment,
    private val localeService: ILocale
) : BaseController<DevicesSettingsFragment>(fragment), ISettingsSearchableController {

    // Корневая панель устройств
    private val generalDeviceStackPane: StackPane = StackPane().apply {
        id = "generalDevicesStackPane"
    }

    // Заголовок для панели "Мое устройство"
    private val myDeviceLabel: Label = Label().apply {
        id = "myDeviceLabel"
        styleClass.addAll("size-14",
            "medium", "color-grey-80",
            "settings-header")
        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }

    // Панель "Мое устройство"
    private val myDevicePane: VBox = VBox().apply {
        id = "myDevicePane"
        styleClass.addAll("container-centered", "corner-radius-8")
        VBox.setMargin(this, Insets(0.0, 0.0, 6.0, 0.0))
    }

    // Контроллер для работы с текущим клиентом
    private val myDeviceViewHolder: ActiveDeviceViewHolder = ActiveDeviceViewHolder(isInteractive = true).apply {
        id = "myDeviceViewHolder"
        StackPane.setAlignment(this, Pos.CENTER)
    }

    // Панель с activeDevices и mobileDevisess
    private val devicesPage: VBox = VBox().apply {
        id = "devicesPage"
        spacing = 8.0
        maxWidth = 800.0

        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 16.0))
    }

    // Заголовок для панели "Активные устройства"
    private val activeDevicesLabel: Label = Label().apply {
        id = "activeDevicesLabel"
        styleClass.addAll("size-14",
            "medium", "color-grey-80",
            "settings-header")
        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }

    // заготовка для скругления углов
    private val clipPath: Path = Path().apply {
        fill = Colors.WHITE
    }

    // Панель "Активные устройства"
    private val activeDevicesPane: VBox = VBox().apply {
        id = "activeDevicesPane"
        isFillWidth = true
        styleClass.addAll("container-centered")
        styleClass.add("corner-radius-8")
        VBox.setMargin(this, Insets(0.0, 0.0, 6.0, 0.0))
    }

    // Контейнер активных устройств
    private val activeDevicesListContainer: StackPane = StackPane().apply {
        id = "activeDevicesListContainer"
    }

    // Плейсхолдер для списка активных устройств
    private val activeDevicesListPlaceholder: Label = Label().apply {
        id = "activeDevicesListPlaceholder"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        maxWidth = Double.MAX_VALUE

        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(15.0, 16.0, 15.0, 16.0))
    }

    // Прогресс-индикатор для списка активных устройств
    private val activeDevicesListProgressIndicator: ProgressIndicator = ProgressIndicator().apply {
        minWidth = 48.0
        minHeight = 48.0
        prefWidth = 48.0
        prefHeight = 48.0
        this.setVisibleAndManaged(false)


        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(32.0, 0.0, 32.0, 0.0))
    }

    /**
     * When the action fires, the item's disabled flag is first recomputed from
     * fragment.isConnectByCodeAvailable(), and then fragment.connectByCode() is called.
     * changeStateConnectByCodeButton can also set the flag from outside.
     */
    private val connectByCodeMenuItem: MenuItem = MenuItem().apply {
        setOnAction {
            isDisable = !fragment.isConnectByCodeAvailable()
            fragment.connectByCode()
        }
    }

    /**
     * This menu holds only connectByCodeMenuItem, so changeStateConnectByCodeButton reaches that
     * item through items.firstOrNull().
     */
    private val activeDevicesListContextMenu: ContextMenu = ContextMenu().apply {
        items.add(connectByCodeMenuItem)
    }

    // Список активных устройств
    private val activeDevicesList: ListView<ActiveDeviceModel> = ListView<ActiveDeviceModel>().apply {
        id = "activeDevicesList"
        fixedCellSize = 75.0
        // clipPath is empty until the layout-bounds listener calls updateClipPath, so the list is
        // clipped by an empty shape until its first layout pass.
        clip = clipPath

        // highlightSearchElements and changeActiveDevicesListState both cast the skin to
        // ActiveDeviceListViewSkin, so this skin must stay in place.
        skin = ActiveDeviceListViewSkin(this)


        this.setVisibleAndManaged(false)
        contextMenu = activeDevicesListContextMenu
        // Each cell gets a callback that passes its session token to fragment.terminateSession.
        // The terminate-all row passes null instead.
        setCellFactory { ActiveDeviceCell { token -> fragment.terminateSession(token) } }
        // Non-primary presses are consumed before the list sees them, so only a left press reaches
        // the list's own press handling.
        addEventFilter(MouseEvent.MOUSE_PRESSED) { event ->
            if (event.button != MouseButton.PRIMARY) event.consume()
        }
        // Arrow, page and home/end keys are consumed, so the keyboard cannot move the list's
        // selection.
        addEventFilter(KeyEvent.KEY_PRESSED) { event ->
            if (event.code == KeyCode.UP || event.code == KeyCode.PAGE_UP
                || event.code == KeyCode.DOWN || event.code == KeyCode.PAGE_DOWN
                || event.code == KeyCode.HOME || event.code == KeyCode.END) {
                event.consume();
            }
        }
        // Selection is kept in the models, not in the ListView selection model. Every model whose
        // token equals the clicked holder's token is flagged selected and all others are cleared.
        // The click's screen coordinates then go to the holder. This only applies when the picked
        // node is the ActiveDeviceViewHolder itself, not one of its children.
        addEventFilter(MouseEvent.MOUSE_CLICKED) {
            if (it.button ==  MouseButton.PRIMARY) {
                val node = it.pickResult?.intersectedNode
                if (node is ActiveDeviceViewHolder) {
                    this.items.forEach { model ->
                        model.isModelSelected = model.token == node.token
                    }
                    node.click(it.screenX, it.screenY)
                }
            }
        }
        // Hover positions are forwarded in screen coordinates, the same way clicks are, so the
        // holder can react to the pointer inside itself.
        addEventFilter(MouseEvent.MOUSE_MOVED) {
            val node = it.pickResult?.intersectedNode
            if (node is ActiveDeviceViewHolder) {
                node.isMouseMoved(it.screenX, it.screenY)
            }
        }


        StackPane.setAlignment(this, Pos.CENTER)
    }

    // Общая панель для кнопки "Выйти со всех устройств"
    private val allActiveDevicesExitPane: HBox = HBox().apply {
        id = "allActiveDevicesExitPane"
        minHeight = 47.0
        prefHeight = 47.0
        maxHeight = 47.0
        alignment = Pos.CENTER_LEFT
        spacing = 8.0

        styleClass.add("corner-radius-without-top-8")
        styleClass.add("button")
        styleClass.add("highlight-block")
        this.setVisibleAndManaged(false)

        // Passing null rather than a token is the only difference from the per-cell terminate
        // callback.
        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.terminateSession(null)
            }
        }
    }

    // Иконка кнопки "Выйти со всех устройств"
    private val allActiveDevicesExitIcon: IconButton = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons.get("settings-devices-terminate-all-sessions")
        HBox.setMargin(this, Insets(0.0, 0.0, 0.0, 8.0))
    }

    private val allActiveDevicesExitLabel: Label = Label().apply {
        textAlignment = TextAlignment.CENTER
        styleClass.addAll("color-red", "size-14")
    }

    // Заголовок для панели "Мобильное устройство"
    private val mobileDeviceLabel: Label = Label().apply {
        id = "activeDevicesLabel"
        styleClass.addAll("size-14",
            "medium", "color-grey-80",
            "settings-header")
        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }

    // Иконка для кнопки "Скачать мобильное приложение"
    private val downloadMobileAppIcon: IconButton = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons.get("settings-mobile-device-download")
        HBox.setMargin(this, Insets(0.0, 0.0, 0.0, 8.0))
    }

    // Подпись для кнопки "Скачать мобильное приложение"
    private val downloadMobileAppLabel: Label = Label().apply {
        id = "activeDevicesLabel"
        styleClass.addAll("size-14")
    }

    // Иконка для кнопки "Вход по QR-коду"
    private val qrCodeIcon: IconButton = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons.get("settings-qr-code")
        HBox.setMargin(this, Insets(0.0, 0.0, 0.0, 8.0))
    }

    // Подпись для кнопки "Вход по QR-коду"
    private val qrCodeLabel: Label = Label().apply {
        id = "activeDevicesLabel"
        styleClass.addAll("size-14")
    }

    // Кнопка "Скачать мобильное приложение"
    private val downloadMobileAppPane: HBox = HBox().apply {
        id = "downloadMobileAppPane"
        prefHeight = 47.0
        spacing = 8.0
        alignment = Pos.CENTER_LEFT
        styleClass.add("corner-radius-without-bottom-8")
        styleClass.add("button")
        styleClass.add("highlight-block")

        setOnMouseClicked {
            if (it.button ==  MouseButton.PRIMARY) {
                fragment.showQrCodeDialog(QrCodeDialogType.DOWNLOAD_MOBILE_APP)
            }
        }
    }

    // Кнопка "Вход по QR-коду"
    private val qrCodePane: HBox = HBox().apply {
        id = "qrCodePane"
        prefHeight = 47.0
        spacing = 8.0
        alignment = Pos.CENTER_LEFT
        styleClass.add("corner-radius-without-top-8")
        styleClass.add("button")
        styleClass.add("highlight-block")

        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.showQrCodeDialog(QrCodeDialogType.AUTHORIZATION_TOKEN)
            }
        }
    }

    // Панель "Мобильное устройство"
    private val mobileDevicePane: VBox = VBox().apply {
        id = "mobileDevicePane"
        styleClass.add("container-centered")
    }

    // Линия между downloadMobileApp и qrCoidPane
    private val mobileLine: Region = Region().apply {
        prefHeight = 1.0
        minHeight = 1.0
        maxHeight = 1.0
        this.fillWithColor(Colors.GREY_50)

        VBox.setMargin(this, Insets(0.0, 16.0, 0.0, 16.0))
    }

    /**
     * Each of the dialog's callbacks only delegates to the fragment. The container is public so
     * that the fragment side can reach it.
     */
    val qrCodeDialogContainer: QrCodeDialogContainer = QrCodeDialogContainer(
        isNeedUpdateQrCodeIcon = true,
        onUpdateQrCodeIconClick = {
            fragment.onUpdateQrCodeIconClick()
        },
        onCloseDialogIconClick = {
            fragment.onCloseDialogIconClick()
        },
        onDownloadMobileAppLinkClick = {
            fragment.onDownloadMobileAppLinkClick()
        })

    /**
     * Set by highlightSearchElements to true when search text is non-empty.
     * changeActiveDevicesListState reads it so that a list that finishes loading during a search
     * is shaded at once.
     */
    var isListShade: Boolean = false

    /**
     * Starts as OFFLINE because setupLabels runs in init before any state change and picks the
     * placeholder key from this field.
     */
    private var currentActiveDevicesListState: ActiveDevicesListState = ActiveDevicesListState.OFFLINE

    /**
     * Kept in a field so that onDestroy can remove the same listener instance that bindListeners
     * added.
     */
    private val activeDevicesListLayoutBoundsListener = ChangeListener<Bounds> { _, _, newValue ->
        updateClipPath(newValue.width, newValue.height)
    }

    /**
     * Property initializers above run first, so every node exists before it is assembled here. The
     * root must be set before bindListeners, and the OFFLINE state is applied last so that the
     * placeholder is the first thing shown.
     */
    init {
        setupLabels()
        myDevicePane.children.add(myDeviceViewHolder)
        allActiveDevicesExitPane.children.addAll(allActiveDevicesExitIcon, allActiveDevicesExitLabel)
        activeDevicesListContainer.children.addAll(activeDevicesList, activeDevicesListPlaceholder)
        activeDevicesPane.children.addAll(
            activeDevicesListContainer,
            allActiveDevicesExitPane,
            StackPane().apply {
                children.add(activeDevicesListProgressIndicator)
            }
        )
        downloadMobileAppPane.children.addAll(downloadMobileAppIcon, downloadMobileAppLabel)
        qrCodePane.children.addAll(qrCodeIcon, qrCodeLabel)
        mobileDevicePane.children.addAll(
            downloadMobileAppPane,
            mobileLine,
            qrCodePane
        )
        devicesPage.children.addAll(myDeviceLabel, myDevicePane, activeDevicesLabel, activeDevicesPane)

        // This is checked once at construction. If availability changes later, the mobile section
        // is not added or removed.
        if (fragment.isDownloadMobileAppAvailable()) {
            devicesPage.children.addAll(mobileDeviceLabel, mobileDevicePane)
        }

        generalDeviceStackPane.children.add(devicesPage)
        root = generalDeviceStackPane

        bindListeners()

        activeDevicesList.items = fragment.getActiveDevicesList()

        changeActiveDevicesListState(ActiveDevicesListState.OFFLINE)
    }

    /**
     * The online flag is set before the texts, and all three go to the always-interactive
     * current-device holder.
     */
    fun setMyDeviceText(headerText: String, subHeaderText: String, isOnline: Boolean) {
        myDeviceViewHolder.isOnline = isOnline
        myDeviceViewHolder.headerText = headerText
        myDeviceViewHolder.subHeaderText = subHeaderText
    }

    /**
     * Exactly one of the list, placeholder and progress indicator is visible after each call. The
     * exit row is shown only in LOADED. OFFLINE and EMPTY differ only in the placeholder text.
     */
    fun changeActiveDevicesListState(activeDevicesListState: ActiveDevicesListState) {
        // The height comes from fragment.synchronizedItemsList, not from the ListView's items.
        // With 3 synchronized items and the fixed 75.0 cell size, prefHeight becomes 225.0, and
        // with no items it becomes 0.0.
        activeDevicesList.prefHeight = fragment.synchronizedItemsList.size * activeDevicesList.fixedCellSize
        currentActiveDevicesListState = activeDevicesListState
        when (activeDevicesListState) {
            ActiveDevicesListState.PROGRESS -> {
                allActiveDevicesExitPane.setVisibleAndManaged(false)
                activeDevicesList.setVisibleAndManaged(false)
                activeDevicesListPlaceholder.setVisibleAndManaged(false)
                activeDevicesListProgressIndicator.setVisibleAndManaged(true)
            }
            ActiveDevicesListState.OFFLINE -> {
                activeDevicesListPlaceholder.text = localeService.tr("settings.devices.disconnected_placeholder")
                allActiveDevicesExitPane.setVisibleAndManaged(false)
                activeDevicesList.setVisibleAndManaged(false)
                activeDevicesListPlaceholder.setVisibleAndManaged(true)
                activeDevicesListProgressIndicator.setVisibleAndManaged(false)
            }
            ActiveDevicesListState.EMPTY -> {
                activeDevicesListPlaceholder.text = localeService.tr("settings.devices.empty_devices_placeholder")
                allActiveDevicesExitPane.setVisibleAndManaged(false)
                activeDevicesList.setVisibleAndManaged(false)
                activeDevicesListPlaceholder.setVisibleAndManaged(true)
                activeDevicesListProgressIndicator.setVisibleAndManaged(false)
            }
            ActiveDevicesListState.LOADED -> {
                allActiveDevicesExitPane.setVisibleAndManaged(true)
                activeDevicesList.setVisibleAndManaged(true)
                activeDevicesListPlaceholder.setVisibleAndManaged(false)
                activeDevicesListProgressIndicator.setVisibleAndManaged(false)

                // Shading is applied here only when it is turned on. Turning it off is left to
                // highlightSearchElements.
                if (isListShade) {
                    val activeDeviceListViewSkin = activeDevicesList.skin as ActiveDeviceListViewSkin
                    activeDeviceListViewSkin.shadeAllItems(true)

                    // The containment check avoids setting a highlight pseudo-class that is
                    // already active.
                    if (!allActiveDevicesExitPane.pseudoClassStates.contains(highlightClass)) {
                        allActiveDevicesExitPane.pseudoClassStateChanged(highlightClass,true)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the clip on each layout-bounds change so that only the top two corners are rounded
     * and the bottom edge stays square. For example, width 300 and height 150 give a start at
     * (0,8), an arc to (8,0), a line to (292,0), an arc to (300,8), then straight edges down to
     * (300,150) and across to (0,150).
     */
    private fun updateClipPath(newWidth: Double, newHeight: Double) {

        // Matches the 8-pixel radius implied by the corner-radius-8 style class on the surrounding
        // panes.
        val cornerRadius = 8.0
        clipPath.elements.clear()
        clipPath.elements.addAll(
            MoveTo(0.0, cornerRadius),
            ArcTo(cornerRadius, cornerRadius, 0.0, cornerRadius, 0.0, false, true),
            LineTo(newWidth - cornerRadius, 0.0),
            ArcTo(cornerRadius, cornerRadius, 0.0, newWidth, cornerRadius, false, true),
            LineTo(newWidth, newHeight),
            LineTo(0.0, newHeight),
            LineTo(0.0, 0.0) // Замыкаем путь
        )
    }

    /**
     * Also runs on locale change. The placeholder text set here matches the current list state.
     */
    private fun setupLabels() {
        myDeviceLabel.text = localeService.tr("settings.devices.my_device_label")
        activeDevicesLabel.text = localeService.tr("settings.devices.active_devices_label")
        allActiveDevicesExitLabel.text = localeService.tr("settings.devices.all_devices_exit_button_label")
        mobileDeviceLabel.text = localeService.tr("settings.devices.mobile_device_label")
        downloadMobileAppLabel.text = localeService.tr("settings.devices.mobile_app_download_label")
        qrCodeLabel.text = localeService.tr("settings.devices.qr_code_label")
        activeDevicesListPlaceholder.text = localeService.tr(
            if (currentActiveDevicesListState == ActiveDevicesListState.EMPTY) "settings.devices.empty_devices_placeholder"
            else "settings.devices.disconnected_placeholder")
        connectByCodeMenuItem.text = localeService.tr("settings.devices.context_menu_connect_by_code")
    }

    /**
     * This clears only the ListView selection model. The isModelSelected flags set by the click
     * filter are left unchanged.
     */
    fun clearListSelection() {
        activeDevicesList.selectionModel.clearSelection()
    }

    /**
     * The null-safe access makes this do nothing if the context menu has no items.
     */
    fun changeStateConnectByCodeButton(isEnabled: Boolean) {
        activeDevicesListContextMenu.items.firstOrNull()?.isDisable = !isEnabled
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    /**
     * The listener and the binding made here are both undone in onDestroy, so these two methods
     * must stay paired.
     */
    override fun bindListeners() {
        activeDevicesList.layoutBoundsProperty().addListener(activeDevicesListLayoutBoundsListener)
        // The placeholder follows the pane's preferred width rather than its actual width, so that
        // its wrapped text reflows when that preference changes.
        activeDevicesListPlaceholder.prefWidthProperty().bind(activeDevicesPane.prefWidthProperty())
    }

    /**
     * Search text decides the shading of the three parts of the list area: the placeholder, the
     * current-device card and all list items. The exit row's pseudo-classes are cleared only when
     * the search text is empty.
     */
    override fun highlightSearchElements(
        searchText: String,
        searchWords: HashMap<String, String>,
        rootPane: Parent
    ) {
        super.highlightSearchElements(searchText, searchWords, rootPane)
        // Stored for changeActiveDevicesListState, because list items loaded later still need
        // shading.
        isListShade = searchText.length > 0

        // The contains check keeps the "shade" class from being added twice when searches repeat.
        if (searchText.length > 0) {
            if (!activeDevicesListPlaceholder.styleClass.contains("shade")) {
                activeDevicesListPlaceholder.styleClass.add("shade")
            }
        } else {
            // The highlight pseudo-class is cleared unconditionally, but the shade pseudo-class is
            // cleared only while the row is hidden.
            allActiveDevicesExitPane.pseudoClassStateChanged(highlightClass, false)
            if (!allActiveDevicesExitPane.isVisible) {
                allActiveDevicesExitPane.pseudoClassStateChanged(shadeClass, false)
            }

            activeDevicesListPlaceholder.styleClass.removeIf { styleClass ->
                styleClass == "shade"
            }
        }

        myDeviceViewHolder.enableShade(searchText.length > 0)
        // The skin's items are shaded even in states where the list itself is hidden.
        val activeDeviceListViewSkin = activeDevicesList.skin as ActiveDeviceListViewSkin
        activeDeviceListViewSkin.shadeAllItems(searchText.length > 0)
    }

    /**
     * Adds nothing to the base behaviour. Search shading set above is cleared only by a later
     * highlightSearchElements call with empty text.
     */
    override fun clearAllHighlights(rootPane: Parent) {
        super.clearAllHighlights(rootPane)
    }

    /**
     * This redraws the current-device holder and forces the list's cells to rebuild, for example
     * after the models change without the list itself changing.
     */
    fun refreshListView() {
        myDeviceViewHolder.draw()
        activeDevicesList.refresh()
    }

    /**
     * The base cleanup runs first, and then the listener and the binding from bindListeners are
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        activeDevicesList.layoutBoundsProperty().removeListener(activeDevicesListLayoutBoundsListener)
        activeDevicesListPlaceholder.prefWidthProperty().unbind()
    }
}
