/*
 * Builds and runs a JavaFX settings dialog: a header with a title and close icon, a strip of three
 * page tabs, a scrolling detail area, a separator, and a bottom pane with a save-scope selector
 * and Cancel/Save buttons. Clicks are passed to the fragment, and the fragment calls back into
 * showSelectedPage to highlight a tab and put its page into the detail area. Heights given to
 * calculateHeight shrink by 100 on small screens. showBottomPane and hideBottomPane switch between
 * a full bottom pane and a short one without the save-scope row and separator. Texts are set in
 * onLocaleChange, which the init block calls once, after it wires the listeners.
 */
package com.fenteno.rda.ui.aspia.setting.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.aspia.settings.SaveFor
import com.fenteno.rda.data.enums.aspia.settings.SettingsType
import com.fenteno.rda.ui.aspia.setting.contextmenu.SaveChangesContextMenu
import com.fenteno.rda.ui.aspia.setting.fragment.RemoteSettingFragment
import com.fenteno.rda.ui.aspia.setting.views.ItemMenuWithContextMenu
import com.fenteno.rda.ui.aspia.setting.views.MenuItems
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class RemoteSettingController(
    fragment: RemoteSettingFragment,
    private val isSmallScreen: Boolean,
) : BaseController<RemoteSettingFragment>(fragment) {

    private val parentPane = StackPane()

    private val container: VBox = VBox().apply {
        // On small screens calculateHeight gives 780 - 100 = 680.
        maxHeight = calculateHeight(780.0)
        minHeight = 580.0
        minWidth = 568.0
        stylesheets.addAll(
            R.get("/styles/viewer_icons.css"),
            R.get("/styles/viewer.css")
        )
    }

    private val saveChangesContextMenu: SaveChangesContextMenu
    private val headerPane: StackPane
    private val headerLabel: Label
    private val headerCloseIcon: IconButton

    private val menuPane: StackPane
    private val menuGeneralItem: MenuItems
    private val menuSecurityItem: MenuItems
    private val menuHotKeysItem: MenuItems

    // bottom Pane
    private val bottomPane: StackPane
    /**
     * Row that shows the current save scope and opens saveChangesContextMenu; hideBottomPane takes
     * it out of bottomPane and showBottomPane puts it back.
     */
    private val saveItemMenu: ItemMenuWithContextMenu

    private val buttonCancel: Button
    private val buttonSave: Button

    private val separator: StackPane
    private val settingsDetailStackPane: StackPane
    /**
     * Default scroll height. With the 8 px separator and the 148 px bottom pane this gives 446 + 8
     * + 148 = 602. hideBottomPane uses 537 + 65 = 602, so the dialog keeps the same total height
     * in both layouts.
     */
    private val heightScrollPane: Double = 446.0
    private val settingsScrollPane: ScrollPane

    init {
        headerPane = StackPane().apply {
            minHeight = 64.0
            maxHeight = 64.0
            prefWidth = 480.0
        }

        headerLabel = Label().apply {
            styleClass.addAll("size-14", "medium", "color-grey-90")
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
            StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 16.0))
        }

        headerCloseIcon = IconButton().apply {
            prefHeight = 24.0
            prefWidth = 24.0
            icon = Icons.get("close-setting")
            StackPane.setAlignment(this, Pos.CENTER_RIGHT)
            StackPane.setMargin(this, Insets(0.0, 16.0, 0.0, 0.0))
        }

        // Menu
        menuPane = StackPane().apply {
            styleClass.addAll("background-grey-30")
            minHeight = 106.0
            maxHeight = 106.0
            prefWidth = 480.0
        }
        menuGeneralItem = MenuItems(
            true,
            "general-item",
            tr("rda.viewer.settings.menu_item.general"),
            SettingsType.GENERAL_SETTINGS
        ).apply {
            StackPane.setMargin(this, Insets(16.0))
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
        }

        menuSecurityItem = MenuItems(
            false, "security-item",
            tr("rda.viewer.settings.menu_item.security"),
            type = SettingsType.SECURITY_SETTINGS
        ).apply {
            StackPane.setMargin(this, Insets(16.0))
            StackPane.setAlignment(this, Pos.CENTER)
        }

        menuHotKeysItem = MenuItems(
            false, "hotkey-item",
            tr("rda.viewer.settings.menu_item.hotkeys"),
            type = SettingsType.HOTKEYS_SETTINGS
        ).apply {
            StackPane.setMargin(this, Insets(16.0))
            StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        }

        bottomPane = StackPane().apply {
            maxHeight = 148.0
            minHeight = 148.0
            prefWidth = 480.0
        }

        // The lambda gets the chosen SaveFor, updates the texts on saveItemMenu, and then tells
        // the fragment. saveItemMenu is only assigned on the next statement. This works because
        // the lambda runs only when the user picks a menu entry, which happens after init has
        // finished.
        saveChangesContextMenu = SaveChangesContextMenu {
            val (contextMenuStr, subtitle) = getSaveForLocale(it)
            saveItemMenu.contextMenuStr = contextMenuStr
            saveItemMenu.descriptionStr = subtitle
            saveItemMenu.onLocaleChange()
            fragment.onChooseSaveFor(it)
        }
        saveItemMenu = ItemMenuWithContextMenu(saveChangesContextMenu).apply {
            StackPane.setMargin(this, Insets(14.0, 1.0, 0.0, 0.0))
        }

        buttonCancel = Button().apply {
            id = "custom-button"
            styleClass.addAll("size-14", "medium", "button-cancel-settings")
            prefWidth = 262.0
            prefHeight = 33.0
            StackPane.setAlignment(this, Pos.BOTTOM_LEFT)
            StackPane.setMargin(this, Insets(0.0, 0.0, 16.0, 16.0))
        }

        buttonSave = Button().apply {
            id = "custom-button"
            styleClass.addAll("size-14", "medium", "button-save-settings")
            prefWidth = 262.0
            prefHeight = 33.0
            StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
            StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 0.0))
        }

        separator = StackPane().apply {
            styleClass.addAll("background-grey-30")
            maxHeight = 8.0
            minHeight = 8.0
            prefWidth = 480.0
        }

        settingsDetailStackPane = StackPane().apply {
            id = "generalStackPane"
        }
        // The scroll pane has a fixed height: 446, or 346 on small screens. Horizontal scrolling
        // is turned off and the content is stretched to the pane's width, so only vertical
        // scrolling is left. setVisibleScrollPane controls that.
        settingsScrollPane = ScrollPane().apply {
            id = "preferenceScrollPane"
            isFitToWidth = true
            isFocusTraversable = false
            hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
            val height = calculateHeight(heightScrollPane)
            prefHeight = height
            maxHeight = height
            content = settingsDetailStackPane
        }

        bottomPane.children.addAll(saveItemMenu, buttonCancel, buttonSave)
        menuPane.children.addAll(menuGeneralItem, menuSecurityItem, menuHotKeysItem)
        headerPane.children.addAll(headerLabel, headerCloseIcon)
        // Index order matters here: header 0, menu 1, scroll pane 2, separator 3, bottom 4.
        // showBottomPane puts the separator back at index 3.
        container.children.addAll(
            headerPane,
            menuPane,
            settingsScrollPane,
            separator,
            bottomPane,
        )
        parentPane.children.add(container)
        // The root is set and the listeners are bound before onLocaleChange. Until that call, all
        // labels and buttons have no text.
        super.root = parentPane
        bindListeners()

        onLocaleChange()
    }

    /**
     * Sets every visible string again from the current locale. The save-scope row reads
     * fragment.saveType, so it shows the scope already chosen instead of a default.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        headerLabel.text = tr("rda.viewer.settings.menu.title")
        buttonSave.text = tr("rda.viewer.settings.bottom.save_button")
        buttonCancel.text = tr("rda.viewer.settings.bottom.cancel_button")
        menuGeneralItem.title.text = tr("rda.viewer.settings.menu_item.general")
        menuSecurityItem.title.text = tr("rda.viewer.settings.menu_item.security")
        menuHotKeysItem.title.text = tr("rda.viewer.settings.menu_item.hotkeys")
        saveChangesContextMenu.onLocaleChange()
        getSaveForLocale(fragment.saveType).also { (contextMenuStr, subtitle) ->
            saveItemMenu.titleStr = tr("rda.viewer.settings.bottom.save_setting_title")
            saveItemMenu.descriptionStr = subtitle
            saveItemMenu.contextMenuStr = contextMenuStr
            saveItemMenu.onLocaleChange()
        }
    }

    /**
     * Example: 446 gives 346 on a small screen and 446 otherwise. Only the height is adjusted;
     * widths are never changed.
     */
    private fun calculateHeight(prefHeight: Double): Double {
        return if (isSmallScreen) {
            prefHeight - 100
        } else {
            prefHeight
        }
    }

    /**
     * Both branches scroll back to the top. The hidden case also sets vmax to 0 and hides the
     * vertical bar, so the page cannot scroll. showSelectedPage uses this for the security page.
     */
    private fun setVisibleScrollPane(isVisible: Boolean) {
        if (isVisible) {
            settingsScrollPane.apply {
                vvalue = 0.0
                vbarPolicy = ScrollPane.ScrollBarPolicy.ALWAYS
                vmax = 1.0
            }
        } else {
            settingsScrollPane.apply {
                vvalue = 0.0
                vbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
                vmax = 0.0
            }
        }
    }

    /**
     * Each handler reacts only to the primary button. Save calls saveChange before closeDialog, so
     * changes are stored before the dialog closes. Cancel and the close icon just close the
     * dialog.
     */
    override fun bindListeners() {
        // A tab click does not switch pages here. It asks the fragment through openSaveDialog, and
        // the fragment is expected to call showSelectedPage to show the page.
        menuGeneralItem.onMouseClicked = EventHandler<MouseEvent> {
            if (it.button == MouseButton.PRIMARY)
                fragment.openSaveDialog(SettingsType.GENERAL_SETTINGS)
        }
        menuSecurityItem.onMouseClicked = EventHandler<MouseEvent> {
            if (it.button == MouseButton.PRIMARY)
                fragment.openSaveDialog(SettingsType.SECURITY_SETTINGS)
        }
        menuHotKeysItem.onMouseClicked = EventHandler<MouseEvent> {
            if (it.button == MouseButton.PRIMARY)
                fragment.openSaveDialog(SettingsType.HOTKEYS_SETTINGS)
        }

        buttonSave.onMouseClicked = EventHandler<MouseEvent> {
            if (it.button == MouseButton.PRIMARY) {
                fragment.saveChange()
                fragment.closeDialog()
            }
        }

        buttonCancel.onMouseClicked = EventHandler<MouseEvent> {
            if (it.button == MouseButton.PRIMARY)
                fragment.closeDialog()
        }

        headerCloseIcon.setOnMouseLeftClicked {
            fragment.closeDialog()
        }
    }

    /**
     * Compact layout: the scroll pane grows to 537 (437 on small screens), the bottom pane shrinks
     * to 65 and keeps only the two buttons, and the separator is removed from the container.
     */
    fun hideBottomPane() {
        val scrollPaneHeight = calculateHeight(537.0)
        settingsScrollPane.apply {
            maxHeight = scrollPaneHeight
            prefHeight = scrollPaneHeight
        }
        bottomPane.apply {
            maxHeight = 65.0
            minHeight = 65.0
            children.remove(saveItemMenu)
        }
        container.children.remove(separator)
    }

    /**
     * Undoes hideBottomPane. The contains checks stop a node from being added twice, which JavaFX
     * rejects, so this can run even when the pane is already shown. saveItemMenu goes back in at
     * index 0, ahead of the buttons.
     */
    fun showBottomPane() {
        val scrollPaneHeight = calculateHeight(heightScrollPane)
        settingsScrollPane.apply {
            maxHeight = scrollPaneHeight
            prefHeight = scrollPaneHeight
        }
        bottomPane.apply {
            maxHeight = 148.0
            minHeight = 148.0
            if (!container.children.contains(separator))
                container.children.add(3, separator)

            if (!children.contains(saveItemMenu))
                children.add(0, saveItemMenu)
        }
    }

    /**
     * A null settingsType leaves the tab highlight and scroll state as they are. A null fragment
     * leaves the current page in place. Each known type turns on exactly one of the three tabs.
     */
    fun showSelectedPage(fragment: IFragment?, settingsType: SettingsType?) {
        when (settingsType) {
            SettingsType.SECURITY_SETTINGS -> {
                menuSecurityItem.changeState(true)
                menuHotKeysItem.changeState(false)
                menuGeneralItem.changeState(false)
                setVisibleScrollPane(false)
            }

            SettingsType.GENERAL_SETTINGS -> {
                menuSecurityItem.changeState(false)
                menuHotKeysItem.changeState(false)
                menuGeneralItem.changeState(true)
                setVisibleScrollPane(true)
            }

            SettingsType.HOTKEYS_SETTINGS -> {
                menuSecurityItem.changeState(false)
                menuHotKeysItem.changeState(true)
                menuGeneralItem.changeState(false)
                setVisibleScrollPane(true)
            }

            else -> {}
        }
        // Order of calls: onBeforeShow, then setAll replaces whatever page was shown before, then
        // onLocaleChange so the new page uses the current language, then onAfterShow once the page
        // is in the scene graph.
        fragment?.let {
            it.onBeforeShow()
            settingsDetailStackPane.children.setAll(it.rootView)
            it.onLocaleChange()
            it.onAfterShow()
        }
    }

    /**
     * Returns a pair of the context-menu label (first) and the subtitle (second) for the given
     * scope. Callers destructure it in that order. The when covers all three SaveFor values, so no
     * else branch is needed.
     */
    private fun getSaveForLocale(saveFor: SaveFor): Pair<String, String> {
        return when (saveFor) {
            SaveFor.ALL -> {
                tr("rda.viewer.settings.bottom.save_setting_for_all") to tr("rda.viewer.settings.bottom.save_setting_subtitle_for_all")
            }

            SaveFor.SESSION -> {
                tr("rda.viewer.settings.bottom.save_setting_for_session") to tr("rda.viewer.settings.bottom.save_setting_subtitle_for_session")
            }

            SaveFor.CONTACT -> {
                tr("rda.viewer.settings.bottom.save_setting_for_contacts") to tr("rda.viewer.settings.bottom.save_setting_subtitle_for_contacts")
            }
        }
    }

    /**
     * Clears the click handlers set in bindListeners and destroys the three tab items. This runs
     * after the base class's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()

        menuGeneralItem.onMouseClicked = null
        menuSecurityItem.onMouseClicked = null
        menuHotKeysItem.onMouseClicked = null

        buttonSave.onMouseClicked = null
        buttonCancel.onMouseClicked = null
        headerCloseIcon.onMouseClicked = null

        menuGeneralItem.onDestroy()
        menuSecurityItem.onDestroy()
        menuHotKeysItem.onDestroy()
    }
}
