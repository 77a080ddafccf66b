/*
 * Builds the devices settings page as a column of sections: the current device card, the
 * active-device list, a terminate-all row and, when the fragment allows it, a mobile-app section.
 * Every user action is forwarded to the fragment, and the fragment drives the view back through
 * changeActiveDevicesListState, setMyDeviceText, refreshListView and the search highlighting. The
 * list is rounded by a clip path that is rebuilt whenever its layout bounds change. bindListeners
 * attaches that listener and a width binding, and onDestroy detaches both. isListShade carries the
 * search state so that shading can be reapplied when the list later reaches LOADED.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.dialog.QrCodeDialogContainer
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.dialog.QrCodeDialogType
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list.ActiveDeviceCell
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list.ActiveDeviceListViewSkin
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list.ActiveDeviceModel
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list.ActiveDeviceViewHolder
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list.ActiveDevicesListState
import com.fenteno.desktop.utils.fillWithColor

import java.util.HashMap

import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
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

class DeviceSettingsController(fragment: DevicesSettingsFragment)
    : BaseController<DevicesSettingsFragment>(fragment), ISettingsSearchableController {

    /**
     * Outermost container; init makes it the controller's root, holding only devicesPage.
     */
    private val generalDeviceStackPane = StackPane().apply { id = "generalDevicesStackPane" }
    private val myDeviceLabel = Label().apply {
        id = "myDeviceLabel"
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }
    private val myDevicePane = VBox().apply {
        id = "myDevicePane"
        styleClass.addAll("container-centered", "corner-radius-8")
        VBox.setMargin(this, Insets(0.0, 0.0, 6.0, 0.0))
    }
    /**
     * Single holder for the current device, filled through setMyDeviceText and redrawn by
     * refreshListView.
     */
    private val myDeviceViewHolder = ActiveDeviceViewHolder(false).apply {
        id = "myDeviceViewHolder"
        StackPane.setAlignment(this, Pos.CENTER)
    }

    //active devices pane
    private val devicesPage = VBox().apply {
        // Column holding every section, capped at 800 px wide and pinned to the top centre of the
        // root; its children are added in init.
        id = "devicesPage"
        spacing = 8.0
        maxWidth = 800.0
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 16.0))
    }

    private val activeDevicesLabel = Label().apply {
        id = "activeDevicesLabel"
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }
    private val activeDevicesPane = VBox().apply {
        id = "activeDevicesPane"
        // Lets the list container, the exit row and the progress wrapper stretch to the pane's
        // width.
        this.isFillWidth = true;
        styleClass.addAll("container-centered", "corner-radius-8")
        VBox.setMargin(this, Insets(0.0, 0.0, 6.0, 0.0))
    }

    /**
     * Its elements are replaced on every layout change of the list by updateClipPath.
     */
    private val clipPath = Path().apply {
        fill = Colors.WHITE
    }

    private val activeDevicesListContainer = StackPane().apply {
        id = "activeDevicesListContainer"
    }

    /**
     * Shared placeholder whose text switches between the disconnected and empty messages depending
     * on the list state.
     */
    private val activeDevicesListPlaceholder = Label().apply {
        id = "activeDevicesListPlaceholder"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(15.0, 16.0, 15.0, 16.0))
    }

    /**
     * Fixed at 48 by 48 px and hidden at first; changeActiveDevicesListState shows it only in the
     * PROGRESS state.
     */
    private val activeDevicesListProgressIndicator = ProgressIndicator().apply {
        minWidth = 48.0
        minHeight = 48.0
        prefWidth = 48.0
        prefHeight = 48.0
        setVisibleAndManaged(this, false)
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(32.0, 0.0, 32.0, 0.0))
    }

    private val connectByCodeMenuItem = MenuItem(tr("settings.devices.context_menu_connect_by_code")).apply {
        // At each activation the item's disabled flag is refreshed from the fragment's
        // availability flag before connectByCode is called.
        onAction = EventHandler {
            this.isDisable = !fragment.isConnectByCodeAvailable
            fragment.connectByCode()
        }
    }

    /**
     * changeStateConnectByCodeButton reaches the connect item as the first entry of this menu, so
     * it must stay first.
     */
    private val activeDevicesListContextMenu = ContextMenu().apply {
        items.add(connectByCodeMenuItem)
    }

    private val activeDevicesList = ListView<ActiveDeviceModel>().apply {
        id = "activeDevicesList"
        // The fixed 75 px row height is also multiplied by the item count to size the list in
        // changeActiveDevicesListState.
        fixedCellSize = 75.0
        clip = clipPath
        // The shading code casts the skin back to ActiveDeviceListViewSkin, so this skin must stay
        // in place.
        skin = ActiveDeviceListViewSkin(this)
        setVisibleAndManaged(this, false)
        setCellFactory {
            // Each cell terminates the session of its own row by passing that row's token to the
            // fragment.
            ActiveDeviceCell { token ->
                fragment.terminateSession(token)
            }
        }
        // only the primary button and no navigation keys reach the list
        addEventFilter(MouseEvent.MOUSE_PRESSED) { event ->
            if(event.button != MouseButton.PRIMARY) {
                event.consume()
            }
        }
        addEventFilter(KeyEvent.KEY_PRESSED) { event ->
            if(listOf(KeyCode.UP, KeyCode.PAGE_UP, KeyCode.DOWN, KeyCode.PAGE_DOWN,
                    KeyCode.HOME, KeyCode.END).contains(event.code)) {
                event.consume()
            }
        }
        addEventFilter(MouseEvent.MOUSE_CLICKED) { event ->
            if(event.button == MouseButton.PRIMARY) {
                // Only a click whose picked node is the view holder itself matches; a click on a
                // child node fails the cast and is ignored.
                val viewHolder = event.pickResult.intersectedNode as? ActiveDeviceViewHolder
                viewHolder?.let {
                    // Marks exactly the item whose token matches the clicked holder and clears the
                    // flag on every other item, then passes the screen coordinates to the holder.
                    items.forEach { item ->
                        item.isModelSelected = item.token == viewHolder.token
                    }
                    viewHolder.click(event.screenX, event.screenY)
                }
            }
        }
        // Passes the pointer's screen position to the holder under the cursor, whether or not a
        // button is down.
        addEventFilter(MouseEvent.MOUSE_MOVED) { event ->
            val viewHolder = event.pickResult.intersectedNode as? ActiveDeviceViewHolder
            viewHolder?.isMouseMoved(event.screenX, event.screenY)
        }

        StackPane.setAlignment(this, Pos.CENTER)
    }

    /**
     * Row fixed at 47 px with bottom corners rounded under the list; it is shown only in the
     * LOADED state.
     */
    private val allActiveDevicesExitPane = HBox().apply {
        id = "allActiveDevicesExitPane"
        minHeight = 47.0
        prefHeight = 47.0
        maxHeight = 47.0
        alignment = Pos.CENTER_LEFT
        spacing = 8.0
        styleClass.addAll("corner-radius-without-top-8", "button", "highlight-block")
        setVisibleAndManaged(this, false)
        setOnMouseClicked { event ->
            if(event.button == MouseButton.PRIMARY) {
                // Passes null instead of a row token, unlike the per-cell callback.
                fragment.terminateSession(null)
            }
        }
    }
    private val allActiveDevicesExitIcon = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        setIcon(Icons.get("settings-devices-terminate-all-sessions"))
        HBox.setMargin(this, Insets(0.0, 0.0, 0.0, 8.0))
    }
    private val allActiveDevicesExitLabel = Label(tr("settings.devices.all_devices_exit_button_label")).apply {
        textAlignment = TextAlignment.CENTER
        styleClass.addAll("color-red", "size-14")
    }

    //mobile app
    private val mobileDeviceLabel = Label(tr("settings.devices.mobile_device_label")).apply {
        id = "activeDevicesLabel"
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }
    private val downloadMobileAppIcon = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        setIcon(Icons.get("settings-mobile-device-download"))
        HBox.setMargin(this, Insets(0.0, 0.0, 0.0, 8.0))
    }
    private val downloadMobileAppLabel = Label(tr("settings.devices.mobile_app_download_label")).apply {
        id = "activeDevicesLabel"
        styleClass += "size-14"
    }
    private val qrCodeIcon = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        setIcon(Icons.get("settings-qr-code"))
        HBox.setMargin(this, Insets(0.0, 0.0, 0.0, 8.0))
    }
    private val qrCodeLabel = Label(tr("settings.devices.qr_code_label")).apply {
        id = "activeDevicesLabel"
        styleClass += "size-14"
    }
    /**
     * Top half of the mobile card, with its bottom corners square; qrCodePane below rounds only
     * its bottom, and mobileLine separates the two.
     */
    private val downloadMobileAppPane = HBox().apply {
        id = "downloadMobileAppPane"
        prefHeight = 47.0
        spacing = 8.0
        alignment = Pos.CENTER_LEFT
        styleClass.addAll("corner-radius-without-bottom-8", "button", "highlight-block")
        setOnMouseClicked { event ->
            if(event.button == MouseButton.PRIMARY) {
                // Opens the QR dialog in its app-download mode.
                fragment.showQrCodeDialog(QrCodeDialogType.DOWNLOAD_MOBILE_APP)
            }
        }
    }
    private val qrCodePane = HBox().apply {
        id = "qrCodePane"
        prefHeight = 47.0
        spacing = 8.0
        alignment = Pos.CENTER_LEFT
        styleClass.addAll("corner-radius-without-top-8", "button", "highlight-block")
        setOnMouseClicked { event ->
            if(event.button == MouseButton.PRIMARY) {
                // Opens the QR dialog in its authorization-token mode.
                fragment.showQrCodeDialog(QrCodeDialogType.AUTHORIZATION_TOKEN)
            }
        }
    }
    private val mobileDevicePane = VBox().apply {
        id = "mobileDevicePane"
        styleClass += "container-centered"
    }
    /**
     * One-pixel grey divider, inset 16 px on each side, between the two mobile rows.
     */
    private val mobileLine = Region().apply {
        prefHeight = 1.0
        minHeight = 1.0
        maxHeight = 1.0
        fillWithColor(this, Colors.GREY_50)
        VBox.setMargin(this, Insets(0.0, 16.0, 0.0, 16.0))
    }

    /**
     * Public and not attached to devicesPage here; its three callbacks only forward to fragment
     * handlers.
     */
    val qrCodeDialogContainer = QrCodeDialogContainer(
        true,
        { fragment.onUpdateQrCodeIconClick() },
        { fragment.onCloseDialogIconClick() },
        { fragment.onDownloadMobileAppLinkClick() }
    )

    /**
     * Keeps the clip the same size as the list, so the rounded corners follow every resize.
     */
    private val activeDevicesListLayoutBoundsListener = ChangeListener<Bounds> { observable, oldValue, newValue ->
        updateClipPath(newValue.width, newValue.height)
    }

    //current state of the shade of the items
    var isListShade = false

    init {
        // Assembles the tree from the inside out. Localized texts are set before anything is
        // shown.
        setupLabels()
        myDevicePane.children.add(myDeviceViewHolder)

        allActiveDevicesExitPane.children.addAll(allActiveDevicesExitIcon, allActiveDevicesExitLabel)
        activeDevicesListContainer.children.addAll(activeDevicesList, activeDevicesListPlaceholder)
        // The progress indicator is wrapped in its own StackPane so its centre alignment and 32 px
        // vertical margins take effect.
        activeDevicesPane.children.addAll(activeDevicesListContainer, allActiveDevicesExitPane, StackPane().apply {
            children.add(activeDevicesListProgressIndicator) }
        )
        downloadMobileAppPane.children.addAll(downloadMobileAppIcon, downloadMobileAppLabel)
        qrCodePane.children.addAll(qrCodeIcon, qrCodeLabel)
        mobileDevicePane.children.addAll(downloadMobileAppPane, mobileLine, qrCodePane)
        devicesPage.children.addAll(myDeviceLabel, myDevicePane, activeDevicesLabel, activeDevicesPane)

        // Checked only once, at construction; changing the flag later does not add or remove the
        // mobile section.
        if(fragment.isDownloadMobileAppAvailable) {
            devicesPage.children.addAll(mobileDeviceLabel, mobileDevicePane)
        }

        generalDeviceStackPane.children.add(devicesPage)
        // The root is set before listeners are bound and before the first state is applied.
        root = generalDeviceStackPane
        bindListeners()
        // The list view is given the fragment's list object itself, so changes made there show up
        // without further calls.
        activeDevicesList.items = fragment.activeDevicesList
        // Starts in OFFLINE, which shows the disconnected placeholder until the fragment reports
        // another state.
        changeActiveDevicesListState(ActiveDevicesListState.OFFLINE)
    }

    fun setMyDeviceText(headerText: String, subHeaderText: String, isOnline: Boolean) {
        // Sets the online state first, then the header and sub-header texts of the single holder.
        myDeviceViewHolder.setOnline(isOnline)
        myDeviceViewHolder.setHeaderText(headerText)
        myDeviceViewHolder.setSubHeaderText(subHeaderText)
    }

    fun changeActiveDevicesListState(activeDevicesListState: ActiveDevicesListState) {
        // Runs in every state and uses the fragment's synchronizedItemsList rather than the list's
        // own items; for example, 3 items give 3 × 75 = 225 px and an empty list gives 0.
        activeDevicesList.prefHeight = fragment.synchronizedItemsList.size * activeDevicesList.fixedCellSize
        // Each branch sets all four parts, so exactly one of list, placeholder or progress
        // indicator is visible, and the exit row appears only with the list.
        when(activeDevicesListState) {
            ActiveDevicesListState.PROGRESS-> {
                setVisibleAndManaged(allActiveDevicesExitPane, false)
                setVisibleAndManaged(activeDevicesList, false)
                setVisibleAndManaged(activeDevicesListPlaceholder, false)
                setVisibleAndManaged(activeDevicesListProgressIndicator, true)
            }
            ActiveDevicesListState.OFFLINE-> {
                // OFFLINE and EMPTY differ only in the placeholder text.
                activeDevicesListPlaceholder.text = tr("settings.devices.disconnected_placeholder")
                setVisibleAndManaged(allActiveDevicesExitPane, false)
                setVisibleAndManaged(activeDevicesList, false)
                setVisibleAndManaged(activeDevicesListPlaceholder, true)
                setVisibleAndManaged(activeDevicesListProgressIndicator, false)
            }
            ActiveDevicesListState.EMPTY-> {
                activeDevicesListPlaceholder.text = tr("settings.devices.empty_devices_placeholder")
                setVisibleAndManaged(allActiveDevicesExitPane, false)
                setVisibleAndManaged(activeDevicesList, false)
                setVisibleAndManaged(activeDevicesListPlaceholder, true)
                setVisibleAndManaged(activeDevicesListProgressIndicator, false)
            }
            ActiveDevicesListState.LOADED-> {
                setVisibleAndManaged(allActiveDevicesExitPane, true)
                setVisibleAndManaged(activeDevicesList, true)
                setVisibleAndManaged(activeDevicesListPlaceholder, false)
                setVisibleAndManaged(activeDevicesListProgressIndicator, false)

                // When a search was already active as data arrived, the newly shown rows are
                // shaded and the exit row gets the highlightClass pseudo-class, which is added
                // only if missing.
                if(isListShade) {
                    (activeDevicesList.skin as ActiveDeviceListViewSkin).shadeAllItems(true)
                    if(!allActiveDevicesExitPane.pseudoClassStates.contains(highlightClass)) {
                        allActiveDevicesExitPane.pseudoClassStateChanged(highlightClass, true)
                    }
                }
            }
        }
    }

    /**
     * Draws the list outline with the top corners rounded to radius 8 and the bottom corners
     * square. For example, width 300 and height 225 give: start (0,8), arc to (8,0), line to
     * (292,0), arc to (300,8), down to (300,225), across to (0,225), then up to (0,0).
     */
    private fun updateClipPath(newWidth: Double, newHeight: Double) {
        val radius = 8.0
        clipPath.apply {
            elements.clear()
            elements.addAll(
                MoveTo(0.0, radius),
                ArcTo(radius, radius, 0.0, radius, 0.0, false, true),
                LineTo(newWidth - radius, 0.0),
                ArcTo(radius, radius, 0.0, newWidth, radius, false, true),
                LineTo(newWidth, newHeight),
                LineTo(0.0, newHeight),
                LineTo(0.0, 0.0)
            )
        }
    }

    /**
     * Called from init and onLocaleChange. It always resets the placeholder to the disconnected
     * text, whatever state the list is in.
     */
    private fun setupLabels() {
        myDeviceLabel.text = tr("settings.devices.my_device_label")
        activeDevicesLabel.text = tr("settings.devices.active_devices_label")
        allActiveDevicesExitLabel.text = tr("settings.devices.all_devices_exit_button_label")
        mobileDeviceLabel.text = tr("settings.devices.mobile_device_label")
        downloadMobileAppLabel.text = tr("settings.devices.mobile_app_download_label")
        qrCodeLabel.text = tr("settings.devices.qr_code_label")
        activeDevicesListPlaceholder.text = tr("settings.devices.disconnected_placeholder")
        connectByCodeMenuItem.text = tr("settings.devices.context_menu_connect_by_code")
    }

    fun clearListSelection() {
        // Clears only the selection model; the isModelSelected flags set by the click filter on
        // the items are left as they are.
        activeDevicesList.selectionModel.clearSelection()
    }

    fun changeStateConnectByCodeButton(isEnabled: Boolean) {
        // Does nothing if the menu has no items.
        activeDevicesListContextMenu.items.firstOrNull()?.isDisable = !isEnabled
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    override fun bindListeners() {
        // The placeholder's preferred width follows the pane's preferred width, so its wrapped
        // text matches the card. onDestroy undoes both bindings.
        activeDevicesList.layoutBoundsProperty().addListener(activeDevicesListLayoutBoundsListener)
        activeDevicesListPlaceholder.prefWidthProperty().bind(activeDevicesPane.prefWidthProperty())
    }

    override fun highlightSearchElements(searchText: String, searchWords: HashMap<String, String>, rootPane: Parent) {
        // The base highlighting runs first; the flag stored next is what
        // changeActiveDevicesListState reads when rows are loaded later.
        super.highlightSearchElements(searchText, searchWords, rootPane)

        isListShade = searchText.isNotEmpty()

        if(searchText.isNotEmpty()) {
            // The contains check keeps the style class from being added twice on repeated
            // searches.
            if(!activeDevicesListPlaceholder.styleClass.contains("shade")) {
                activeDevicesListPlaceholder.styleClass += "shade"
            }
        }
        else {
            // The shadeClass pseudo-class is cleared only while the exit row is hidden; a visible
            // row keeps its current pseudo-class state.
            if(!allActiveDevicesExitPane.isVisible) {
                allActiveDevicesExitPane.pseudoClassStateChanged(shadeClass, false)
            }
            activeDevicesListPlaceholder.styleClass.removeIf { c ->
                c == "shade"
            }
        }
        // Shading of the device card and of every list row follows whether the search text is
        // empty.
        myDeviceViewHolder.enableShade(searchText.isNotEmpty())
        (activeDevicesList.skin as ActiveDeviceListViewSkin).shadeAllItems(searchText.isNotEmpty())
    }

    fun refreshListView() {
        // Redraws the current-device holder and forces the list cells to re-render their items.
        myDeviceViewHolder.draw()
        activeDevicesList.refresh()
    }

    override fun onDestroy() {
        // Removes exactly what bindListeners attached, after the base class teardown.
        super.onDestroy()
        activeDevicesList.layoutBoundsProperty().removeListener(activeDevicesListLayoutBoundsListener)
        activeDevicesListPlaceholder.prefWidthProperty().unbind()
    }
}
