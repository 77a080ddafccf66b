/*
 * Builds a fixed-size dialog where the user picks a client-list layout, a sort order and five
 * on/off filters, then returns the choices to its fragment as a ClientsFilterStateModel. The
 * controls are created as fields, assembled into a header, a scrolling body and a button bar in
 * init, and then set as root. setupValueSwitch loads an existing model into the controls, and
 * applyClick reads them back. The two dropdowns keep their choice only as the translated label
 * string, so the enum is recovered by matching that string against each entry's translation. A
 * reset button stays visible only while at least one switch is on, kept in sync by listeners on
 * every switch.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.dialogs

import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.enums.ListViewType
import com.fenteno.desktop.app.enums.SortingType
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.chat.list.base.childs.clients.contextmenu.ListViewContextMenu
import com.fenteno.desktop.chat.list.base.childs.clients.contextmenu.SortingContextMenu
import com.fenteno.desktop.chat.list.base.childs.clients.views.ItemMenuWithContextMenu
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

/**
 * Holds every control of the dialog for its whole lifetime; localeService supplies all visible
 * texts and is also the key for turning dropdown labels back into enum values.
 */
class ClientsFilterDialogController(
    fragment: ClientsFilterDialogFragment,
    private val localeService: ILocale
) : BaseController<ClientsFilterDialogFragment>(fragment) {

    /**
     * Shared horizontal padding for the header and the scrolling body so their left and right
     * edges line up.
     */
    private val marginLeft = 16.0
    private val marginRight = 16.0

    /**
     * Min and max are equal on both axes, so the dialog is always 430 by 522; content taller than
     * the space left over scrolls inside centerPane. The stylesheet added here styles all
     * descendants.
     */
    private val rootLayout = VBox().apply {
        id = "anyNodeContainer"
        accessibleText = "anyNodeContainer"
        styleClass.add("dialog-container")
        minWidth = 430.0
        maxWidth = 430.0
        minHeight = 522.0
        maxHeight = 522.0
        stylesheets.addAll(R.get("/styles/clients_filter_dialog.css"))
    }

    private val headerText = Label().apply {
        styleClass.addAll("size-14", "dialog-text-header", "medium")
        padding = Insets(22.0, 0.0, 0.0, 0.0)
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val headerPane = HBox().apply {
        minHeight = 64.0
        maxHeight = 64.0
        padding = Insets(0.0, marginRight, 0.0, marginLeft)
    }

    /**
     * Closes the dialog without calling applyClick, so it behaves the same as the cancel button.
     */
    private val closeButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        HBox.setMargin(this, Insets(20.0, 0.0, 0.0, 0.0))

        icon = Icons.get("close")
        setOnMouseLeftClicked { fragment.closeDialog() }
    }

    private val contentCenterPane = VBox().apply {
        alignment = Pos.CENTER_LEFT
        padding = Insets(0.5, marginRight, 22.0, marginLeft)
    }

    /**
     * Fit-to-width with the horizontal bar disabled makes the wrapping subtitles reflow to the
     * dialog width. The vertical bar appears only when the fourteen body rows exceed the height
     * left between the header and the buttons.
     */
    private val centerPane = ScrollPane(contentCenterPane).apply {
        id = "dialogContainer"
        accessibleText = "dialogContainer"
        isFitToWidth = true
        isFocusTraversable = false
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        vbarPolicy = ScrollPane.ScrollBarPolicy.AS_NEEDED
    }

    /**
     * Reset sits on the left through its own left anchor and buttonPane on the right through its
     * right anchor, so their order in children does not affect where they appear.
     */
    private val buttonBottomPane = AnchorPane().apply {
        id = "dialogButtonsContainer"
        accessibleText = "dialogButtonsContainer"
        padding = Insets(0.0, 12.0, 16.0, 12.0)
        VBox.setMargin(this, Insets(10.0, 0.0, 0.0, 0.0))
    }

    private val buttonPane = HBox().apply {
        id = "dialogButtonsContainer"
        accessibleText = "dialogButtonsContainer"
        spacing = 14.0
        AnchorPane.setRightAnchor(this, 1.0)
    }

    private val listViewFilterBlock = HBox().apply {
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(9.5, 0.0, 0.0, 0.0))
    }

    private val listViewFilterTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * The callback reads listViewItemMenu when it runs, not when the lambda is created, so
     * referring to a property declared on the next line resolves once construction is done. It
     * stores the translated label as the menu text, which is the only record of the choice that
     * applyClick later reads.
     */
    private val listViewFilterButton = ListViewContextMenu(
        onChooseListView = { listViewItemMenu.contextMenuStr = getListViewLocale(it); listViewItemMenu.onLocaleChange() },
        localeService = localeService
    )

    /**
     * contextMenuStr on this menu is the dialog's state for the list layout;
     * getListViewTypeByLocale turns it back into a ListViewType.
     */
    private val listViewItemMenu: ItemMenuWithContextMenu = ItemMenuWithContextMenu(listViewFilterButton)

    private val listViewFilterSubTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        VBox.setMargin(this, Insets(11.5, 0.0, 12.0, 0.0))
    }


    private val sortingFilterBlock = HBox().apply {
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(9.5, 0.0, 0.0, 0.0))
    }

    private val sortingFilterTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Same pattern as the list-view menu: the chosen SortingType is kept only as its translated
     * text in sortingItemMenu.
     */
    private val sortingFilterButton = SortingContextMenu(
        onChooseSorting = { sortingItemMenu.contextMenuStr = getSortingLocale(it); sortingItemMenu.onLocaleChange() },
        localeService = localeService
    )

    private val sortingItemMenu: ItemMenuWithContextMenu = ItemMenuWithContextMenu(sortingFilterButton)

    private val sortingFilterSubTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        VBox.setMargin(this, Insets(11.5, 0.0, 12.0, 0.0))
    }

    private val favoriteFilterBlock = HBox().apply {
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(9.5, 0.0, 0.0, 0.0))
    }

    private val favoriteFilterTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val favoriteFilterSwitch = ToggleSwitch().apply {
        id = "favoriteFilterSwitch"
        HBox.setMargin(this, Insets(3.0, 2.0, 0.0, 0.0))
    }

    private val favoriteFilterSubTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        VBox.setMargin(this, Insets(11.5, 0.0, 12.0, 0.0))
    }

    private val openTreatmentFilterBlock = HBox().apply {
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(11.5, 0.0, 0.0, 0.0))
    }

    private val openTreatmentFilterTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val openTreatmentFilterSwitch = ToggleSwitch().apply {
        id = "openTreatmentFilterSwitch"
        HBox.setMargin(this, Insets(0.0, 2.0, 0.0, 0.0))
    }

    private val openTreatmentFilterSubTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        VBox.setMargin(this, Insets(11.5, 0.0, 12.0, 0.0))
    }

    private val unreadMessageFilterBlock = HBox().apply {
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(11.5, 0.0, 0.0, 0.0))
    }

    private val unreadMessageFilterTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val unreadMessageFilterSwitch = ToggleSwitch().apply {
        id = "unreadMessageFilterSwitch"
        HBox.setMargin(this, Insets(0.0, 2.0, 0.0, 0.0))
    }

    private val unreadMessageFilterSubTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        VBox.setMargin(this, Insets(11.5, 0.0, 12.0, 0.0))
    }

    private val myClientsFilterBlock = HBox().apply {
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(11.5, 0.0, 0.0, 0.0))
    }

    private val myClientsFilterTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val myClientsFilterSwitch = ToggleSwitch().apply {
        id = "myClientsFilterSwitch"
        HBox.setMargin(this, Insets(0.0, 2.0, 0.0, 0.0))
    }

    private val myClientsFilterSubTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        VBox.setMargin(this, Insets(11.5, 0.0, 12.0, 0.0))
    }

    private val onlineUsersFilterBlock = HBox().apply {
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(11.5, 0.0, 0.0, 0.0))
    }

    private val onlineUsersFilterTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val onlineUsersFilterSwitch = ToggleSwitch().apply {
        id = "onlineUsersFilterSwitch"
        HBox.setMargin(this, Insets(0.0, 2.0, 0.0, 0.0))
    }

    /**
     * Last row of the body, so its bottom margin is smaller; contentCenterPane's 22.0 bottom
     * padding follows it.
     */
    private val onlineUsersFilterSubTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        VBox.setMargin(this, Insets(11.5, 0.0, 3.5, 0.0))
    }


    /**
     * Turns off only the five switches. The two dropdowns keep their values, and nothing is
     * applied until Apply is pressed. The switch listeners then hide this button. Only
     * primary-button clicks count.
     */
    private val resetAllButton = Button().apply {
        styleClass.addAll("reset-button", "medium")
        onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                setupDefaultSwitch()
            }
        }
        AnchorPane.setLeftAnchor(this, 0.0)
    }

    /**
     * Closes the dialog first, then builds the model from the current control values and hands it
     * to fragment.applyChanges. Right or middle clicks do nothing.
     */
    private val applyButton = Button().apply {
        styleClass.addAll("apply-button", "medium")
        onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                fragment.closeDialog()
                applyClick()
            }
        }
    }

    private val cancelButton = Button().apply {
        styleClass.addAll("cancel-button", "medium")
        onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                fragment.closeDialog()
            }
        }
    }

    /**
     * Used only by setupDefaultSwitch. isNeedShowResetButton, bindListener, setupValueSwitch and
     * applyClick name the switches one by one, so a new switch has to be added in each of those
     * places as well as here.
     */
    private val listSwitch = arrayOf(
        favoriteFilterSwitch,
        openTreatmentFilterSwitch,
        unreadMessageFilterSwitch,
        myClientsFilterSwitch,
        onlineUsersFilterSwitch
    )

    /**
     * Texts are set before anything else so the two item menus redraw with translated labels.
     * Listeners are attached before the layout is built. checkStateSwitch comes last, after setAll
     * has put resetAllButton into the bar, so it removes the button when no switch is on.
     */
    init {
        setupLabels()
        bindListener()

        // children
        buttonPane.children.setAll(
            cancelButton,
            applyButton,
        )
        // resetAllButton is listed here but may be removed at once by checkStateSwitch. If it is
        // later added back at the end of the list, its left anchor still places it on the left.
        buttonBottomPane.children.setAll(
            resetAllButton,
            buttonPane,
        )
        headerPane.children.setAll(
            headerText,
            closeButton
        )
        listViewFilterBlock.children.setAll(
            listViewFilterTitle,
            listViewItemMenu,
        )
        sortingFilterBlock.children.setAll(
            sortingFilterTitle,
            sortingItemMenu,
        )
        favoriteFilterBlock.children.setAll(
            favoriteFilterTitle,
            favoriteFilterSwitch,
        )
        openTreatmentFilterBlock.children.setAll(
            openTreatmentFilterTitle,
            openTreatmentFilterSwitch,
        )
        unreadMessageFilterBlock.children.setAll(
            unreadMessageFilterTitle,
            unreadMessageFilterSwitch,
        )
        myClientsFilterBlock.children.setAll(
            myClientsFilterTitle,
            myClientsFilterSwitch,
        )
        onlineUsersFilterBlock.children.setAll(
            onlineUsersFilterTitle,
            onlineUsersFilterSwitch,
        )
        contentCenterPane.children.setAll(
            listViewFilterBlock,
            listViewFilterSubTitle,
            sortingFilterBlock,
            sortingFilterSubTitle,
            favoriteFilterBlock,
            favoriteFilterSubTitle,
            openTreatmentFilterBlock,
            openTreatmentFilterSubTitle,
            unreadMessageFilterBlock,
            unreadMessageFilterSubTitle,
            myClientsFilterBlock,
            myClientsFilterSubTitle,
            onlineUsersFilterBlock,
            onlineUsersFilterSubTitle,
        )
        rootLayout.children.setAll(
            headerPane,
            centerPane,
            buttonBottomPane,
        )
        // Assigned only after every container has its children, so the root is published fully
        // assembled.
        root = rootLayout
        checkStateSwitch()
    }

    /**
     * Empty because the switch listeners are attached directly by bindListener from init.
     */
    override fun bindListeners() {}

    /**
     * Does nothing, so texts set by setupLabels stay in the language that was active when the
     * dialog was built.
     */
    override fun onLocaleChange() {}

    /**
     * Fills every static text from translation keys, then asks both item menus to redraw their own
     * display.
     */
    private fun setupLabels() {
        headerText.text = localeService.tr("dialog.filter.title")
        resetAllButton.text = localeService.tr("dialog.filter.reset_button")
        cancelButton.text = localeService.tr("dialog.filter.cancel_button")
        applyButton.text = localeService.tr("dialog.filter.apply_button")

        listViewFilterTitle.text = localeService.tr("dialog.filter.listview_title")
        listViewFilterSubTitle.text = localeService.tr("dialog.filter.listview_subtitle")

        sortingFilterTitle.text = localeService.tr("dialog.filter.sorting_title")
        sortingFilterSubTitle.text = localeService.tr("dialog.filter.sorting_subtitle")

        favoriteFilterTitle.text = localeService.tr("dialog.filter.favorite_title")
        favoriteFilterSubTitle.text = localeService.tr("dialog.filter.favorite_subtitle")

        openTreatmentFilterTitle.text = localeService.tr("dialog.filter.open_treatments_title")
        openTreatmentFilterSubTitle.text = localeService.tr("dialog.filter.open_treatments_subtitle")

        unreadMessageFilterTitle.text = localeService.tr("dialog.filter.unread_message_title")
        unreadMessageFilterSubTitle.text = localeService.tr("dialog.filter.unread_message_subtitle")

        myClientsFilterTitle.text = localeService.tr("dialog.filter.my_clients_title")
        myClientsFilterSubTitle.text = localeService.tr("dialog.filter.my_clients_subtitle")

        onlineUsersFilterTitle.text = localeService.tr("dialog.filter.online_users_title")
        onlineUsersFilterSubTitle.text = localeService.tr("dialog.filter.online_users_subtitle")

        listViewItemMenu.onLocaleChange()
        sortingItemMenu.onLocaleChange()
    }

    /**
     * Loads a saved filter state into the controls. Each enum is stored as its current
     * translation, which is what applyClick later matches against. A switch that actually changes
     * value fires its listener. For example, a model with only favorite true leaves the reset
     * button visible after the call.
     */
    fun setupValueSwitch(model: ClientsFilterStateModel) {
        sortingItemMenu.contextMenuStr = getSortingLocale(model.sorting)
        sortingItemMenu.onLocaleChange()

        listViewItemMenu.contextMenuStr = getListViewLocale(model.listView)
        listViewItemMenu.onLocaleChange()

        favoriteFilterSwitch.stateProperty().set(model.favorite)
        openTreatmentFilterSwitch.stateProperty().set(model.openTreatment)
        unreadMessageFilterSwitch.stateProperty().set(model.unreadMessage)
        myClientsFilterSwitch.stateProperty().set(model.myClients)
        onlineUsersFilterSwitch.stateProperty().set(model.onlineUsers)
    }

    /**
     * The contains checks make this idempotent. Adding a node that is already a child would be
     * rejected by JavaFX, and removing a missing one would be pointless.
     */
    private fun checkStateSwitch() {
        if (isNeedShowResetButton()) {
            if (buttonBottomPane.children.contains(resetAllButton).not()) {
                buttonBottomPane.children.add(resetAllButton)
            }
        } else {
            if (buttonBottomPane.children.contains(resetAllButton)) {
                buttonBottomPane.children.remove(resetAllButton)
            }
        }
    }

    /**
     * True when any of the five switches is on; the dropdowns never count. If only the sort order
     * has changed to alphabetical, this returns false and the reset button is hidden.
     */
    private fun isNeedShowResetButton(): Boolean {
        return favoriteFilterSwitch.state ||
                openTreatmentFilterSwitch.state ||
                unreadMessageFilterSwitch.state ||
                myClientsFilterSwitch.state ||
                onlineUsersFilterSwitch.state
    }

    /**
     * Each listener ignores the old and new values and rechecks all five switches, so the result
     * does not depend on which switch changed or in what order.
     */
    private fun bindListener() {
        favoriteFilterSwitch.stateProperty().addListener { _, _, _ -> checkStateSwitch() }
        openTreatmentFilterSwitch.stateProperty().addListener { _, _, _ -> checkStateSwitch() }
        unreadMessageFilterSwitch.stateProperty().addListener { _, _, _ -> checkStateSwitch() }
        myClientsFilterSwitch.stateProperty().addListener { _, _, _ -> checkStateSwitch() }
        onlineUsersFilterSwitch.stateProperty().addListener { _, _, _ -> checkStateSwitch() }
    }

    /**
     * Each switch that goes from on to off fires its listener. After the last one, none are on, so
     * the reset button is removed. Switches that are already off fire nothing.
     */
    private fun setupDefaultSwitch() {
        listSwitch.forEach {
            it.stateProperty().set(false)
        }
    }

    /**
     * Converts both menu labels back to enums and reads the switches. If a label matches no
     * entry's current translation, for example when the text was never set through
     * setupValueSwitch or a menu callback, the lookup calls error and an IllegalStateException is
     * thrown after the dialog has already been closed.
     */
    internal fun applyClick() {
        fragment.applyChanges(
            ClientsFilterStateModel(
                listView = getListViewTypeByLocale(listViewItemMenu.contextMenuStr),
                sorting = getSortingTypeByLocale(sortingItemMenu.contextMenuStr),
                favorite = favoriteFilterSwitch.stateProperty().get(),
                openTreatment = openTreatmentFilterSwitch.stateProperty().get(),
                unreadMessage = unreadMessageFilterSwitch.stateProperty().get(),
                myClients = myClientsFilterSwitch.stateProperty().get(),
                onlineUsers = onlineUsersFilterSwitch.stateProperty().get(),
            )
        )
    }

    /**
     * The when is exhaustive over ListViewType, so adding an entry fails to compile here until it
     * has a translation key.
     */
    private fun getListViewLocale(listViewType: ListViewType): String {
        return when (listViewType) {
            ListViewType.NAME_AND_COMPANY -> localeService.tr("dialog.filter.listview_name_button")
            ListViewType.COMPANY_AND_NAME -> localeService.tr("dialog.filter.listview_company_button")
        }
    }

    /**
     * Exhaustive over SortingType, in the same way as getListViewLocale; this is also the forward
     * half of getSortingTypeByLocale's round trip.
     */
    private fun getSortingLocale(sortingType: SortingType): String {
        return when (sortingType) {
            SortingType.BY_LAST_ACTIVITY -> localeService.tr("dialog.filter.sorting_activity_button")
            SortingType.ALPHABETICALLY -> localeService.tr("dialog.filter.sorting_alphabet_button")
        }
    }

    /**
     * Reverse lookup that translates every entry and compares text. If two entries translated to
     * the same string, find would return the one declared first.
     */
    private fun getSortingTypeByLocale(localized: String): SortingType {
        return SortingType.entries.find { getSortingLocale(it) == localized }
            ?: error("Unknown sorting type: $localized")
    }

    /**
     * Same reverse lookup over ListViewType, built on getListViewLocale; a string matching neither
     * translation raises the error.
     */
    private fun getListViewTypeByLocale(localized: String): ListViewType {
        return ListViewType.entries.find { getListViewLocale(it) == localized }
            ?: error("Unknown sorting type: $localized")
    }

}
