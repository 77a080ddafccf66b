/*
 * Builds the remote-viewer settings dialog and connects it to its RemoteSettingFragment. The
 * dialog has a header with a title and close icon, a row of three menu tabs, a scrollable area
 * that hosts the selected settings page, a separator, and a bottom pane with a save-scope selector
 * and Cancel/Save buttons. The init block injects services, assembles the node tree, binds click
 * handlers and applies localized text, in that order. Tab clicks go to the fragment, which later
 * calls showSelectedPage to mark the tab and swap the page. hideBottomPane and showBottomPane
 * resize the layout, and onDestroy removes the handlers.
 */
package com.fenteno.rda.ui.viewer.setting.controller

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.rda.core.data.enums.settings.SaveFor
import com.fenteno.rda.core.data.enums.settings.SettingsType
import com.fenteno.rda.ui.viewer.setting.contextmenu.SaveChangesContextMenu
import com.fenteno.rda.ui.viewer.setting.fragment.RemoteSettingFragment
import com.fenteno.rda.ui.viewer.setting.views.ItemMenuWithContextMenu
import com.fenteno.rda.ui.viewer.setting.views.MenuItems
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.input.MouseButton
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javax.inject.Inject

/**
 * isSmallScreen is a constructor property, so it is set before the field initializers below call
 * calculateHeight.
 */
class RemoteSettingController(fragment: RemoteSettingFragment, private val isSmallScreen: Boolean) :
    BaseController<RemoteSettingFragment>(fragment) {

    /**
     * This is filled by the inject call in init, and onLocaleChange reads it. If remoteComponent
     * is null the injection is skipped, and the first onLocaleChange throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var localeService: ILocale

    private val parentPane: StackPane = StackPane()
    /**
     * On a small screen, calculateHeight lowers the 780 maximum to 680. That is still above the
     * fixed 580 minimum.
     */
    private val container: VBox = VBox().apply {
        maxHeight = calculateHeight(780.0)
        minHeight = 580.0
        minWidth = 568.0
        stylesheets.addAll(R.get("/styles/viewer_icons.css"), R.get("/styles/viewer.css"))
    }

    private val headerPane: StackPane = StackPane().apply {
        minHeight = 64.0
        maxHeight = 64.0
        prefWidth = 480.0
    }

    private val headerLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-90")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 16.0))
    }

    private val headerCloseIcon: IconButton = IconButton().apply {
        prefHeight = 24.0
        prefWidth = 24.0
        icon = Icons["close-setting"]
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 16.0, 0.0, 0.0))
    }


    private val menuPane: StackPane = StackPane().apply {
        styleClass.addAll("background-grey-30")
        minHeight = 106.0
        maxHeight = 106.0
        prefWidth = 480.0
    }

    private val menuGeneralItem: MenuItems = MenuItems(true, "general-item", SettingsType.GENERAL_SETTINGS).apply {
        StackPane.setMargin(this, Insets(16.0))
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }
    private val menuSecurityItem: MenuItems = MenuItems(false, "security-item", SettingsType.SECURITY_SETTINGS).apply {
        StackPane.setMargin(this, Insets(16.0))
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val menuHotKeysItem: MenuItems = MenuItems(false, "hotkey-item", SettingsType.HOTKEYS_SETTINGS).apply {
        StackPane.setMargin(this, Insets(16.0))
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
    }

    private val bottomPane: StackPane = StackPane().apply {
        maxHeight = 148.0
        minHeight = 148.0
        prefWidth = 480.0
    }

    /**
     * The callback reads saveItemMenu, which is declared below, so it must not run until
     * construction has finished. It updates the scope label and subtitle shown in the bottom pane,
     * then passes the chosen scope to the fragment.
     */
    private val saveChangesContextMenu: SaveChangesContextMenu = SaveChangesContextMenu { saveFor ->
        val (contextMenuStr, subtitle) = getSaveForLocale(saveFor)
        saveItemMenu.contextMenuStr = contextMenuStr
        saveItemMenu.descriptionStr = subtitle
        saveItemMenu.onLocaleChange()
        fragment.onChooseSaveFor(saveFor)
    }

    private val saveItemMenu = ItemMenuWithContextMenu(saveChangesContextMenu).apply {
        StackPane.setMargin(this, Insets(14.0, 1.0, 0.0, 0.0))
    }

    private val buttonCancel = Button().apply {
        id = "custom-button"
        styleClass.addAll("size-14", "medium", "button-cancel-settings")
        prefWidth = 262.0
        prefHeight = 33.0
        StackPane.setAlignment(this, Pos.BOTTOM_LEFT)
        StackPane.setMargin(this, Insets(0.0, 0.0, 16.0, 16.0))
    }

    private val buttonSave = Button().apply {
        id = "custom-button"
        styleClass.addAll("size-14", "medium", "button-save-settings")
        prefWidth = 262.0
        prefHeight = 33.0
        StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 0.0))
    }

    private val separator: StackPane = StackPane().apply {
        styleClass.addAll("background-grey-30")
        maxHeight = 8.0
        minHeight = 8.0
        prefWidth = 480.0
    }
    /**
     * This single holder is the scroll pane's content. showSelectedPage replaces its children, so
     * only one page is shown at a time.
     */
    private val settingsDetailStackPane: StackPane = StackPane().apply {
        id = "generalStackPane"
    }
    /**
     * This is the scroll height while the bottom pane is shown. hideBottomPane uses 537 instead,
     * and the 91 px difference equals the 83 px the bottom pane loses (148 to 65) plus the 8 px
     * separator.
     */
    private val heightScrollPane = 446.0
    private val settingsScrollPane: ScrollPane =
        ScrollPane().apply {
            id = "preferenceScrollPane"
            this.isFitToWidth = true
            this.isFocusTraversable = false
            setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER)
            prefHeight = calculateHeight(heightScrollPane)
            maxHeight = calculateHeight(heightScrollPane)
        }

    /**
     * The inject call must come before onLocaleChange, which reads localeService.
     */
    init {
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
        settingsScrollPane.content = settingsDetailStackPane
        bottomPane.children.addAll(
            saveItemMenu,
            buttonCancel, buttonSave
        )
        menuPane.children.addAll(menuGeneralItem, menuSecurityItem, menuHotKeysItem)
        headerPane.children.addAll(headerLabel, headerCloseIcon)
        // The separator's position here (index 3, just before bottomPane) is the index
        // showBottomPane uses when it re-inserts it.
        container.children.addAll(headerPane, menuPane, settingsScrollPane, separator, bottomPane)
        parentPane.children.add(container)
        root = parentPane
        bindListeners()
        onLocaleChange()
    }


    /**
     * This can run again on a language switch, not only at startup. It rebuilds every label and
     * derives the save-scope text from the fragment's current saveType, so the bottom pane stays
     * in step with the chosen scope.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        headerLabel.text = localeService.tr("rda.viewer.settings.menu.title")
        buttonSave.text = localeService.tr("rda.viewer.settings.bottom.save_button")
        buttonCancel.text = localeService.tr("rda.viewer.settings.bottom.cancel_button")
        menuGeneralItem.title.text = localeService.tr("rda.viewer.settings.menu_item.general")
        menuSecurityItem.title.text = localeService.tr("rda.viewer.settings.menu_item.security")
        menuHotKeysItem.title.text = localeService.tr("rda.viewer.settings.menu_item.hotkeys")
        saveChangesContextMenu.onLocaleChange()
        val (contextMenuStr, subtitle) = getSaveForLocale(fragment.saveType)
        saveItemMenu.titleStr = localeService.tr("rda.viewer.settings.bottom.save_setting_title")
        saveItemMenu.descriptionStr = subtitle
        saveItemMenu.contextMenuStr = contextMenuStr
        saveItemMenu.onLocaleChange()
    }

    /**
     * This subtracts a flat 100 px on small screens. For example, 446 becomes 346 and 537 becomes
     * 437.
     */
    private fun calculateHeight(prefHeight: Double) = if (isSmallScreen) prefHeight - 100.0 else prefHeight

    /**
     * Both branches reset the scroll position to the top. Setting vmax to 0 when hidden pins the
     * position at 0, so the page cannot scroll.
     */
    private fun setVisibleScrollPane(isVisible: Boolean) {
        if (isVisible) {
            settingsScrollPane.vvalue = 0.0
            settingsScrollPane.vbarPolicy = ScrollPane.ScrollBarPolicy.ALWAYS
            settingsScrollPane.setVmax(1.0)
        } else {
            settingsScrollPane.vvalue = 0.0
            settingsScrollPane.vbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
            settingsScrollPane.setVmax(0.0)
        }
    }


    /**
     * Every handler reacts only to the primary mouse button, except the close icon, which uses the
     * left-click helper. The tabs do not switch pages directly; they ask the fragment to open a
     * save dialog for that settings type.
     */
    override fun bindListeners() {
        menuGeneralItem.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.openSaveDialog(SettingsType.GENERAL_SETTINGS)
            }
        }

        menuSecurityItem.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.openSaveDialog(SettingsType.SECURITY_SETTINGS)
            }
        }

        menuHotKeysItem.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.openSaveDialog(SettingsType.HOTKEYS_SETTINGS)
            }
        }

        // Changes are saved before the dialog closes.
        buttonSave.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.saveChange()
                fragment.closeDialog()
            }
        }

        buttonCancel.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.closeDialog()
            }
        }

        headerCloseIcon.setOnMouseLeftClicked {
            fragment.closeDialog()
        }
    }

    /**
     * The scroll pane takes over the space freed by the shorter bottom pane and the removed
     * separator and save-scope selector. Calling this twice is harmless, because removing a node
     * that is already gone changes nothing.
     */
    fun hideBottomPane() {
        val scrollPaneHeight = calculateHeight(537.0)
        settingsScrollPane.maxHeight = scrollPaneHeight
        settingsScrollPane.prefHeight = scrollPaneHeight
        bottomPane.maxHeight = 65.0
        bottomPane.minHeight = 65.0
        bottomPane.children.remove(saveItemMenu)
        container.children.remove(separator)
    }

    /**
     * The contains checks make repeated calls idempotent. Re-inserting at index 3 puts the
     * separator back between the scroll pane and bottomPane. Index 0 puts the save selector back
     * under the buttons, matching its original order from init.
     */
    fun showBottomPane() {
        val scrollPaneHeight = calculateHeight(heightScrollPane)
        settingsScrollPane.maxHeight = scrollPaneHeight
        settingsScrollPane.prefHeight = scrollPaneHeight
        bottomPane.maxHeight = 148.0
        bottomPane.minHeight = 148.0
        if (!container.children.contains(separator)) {
            container.children.add(3, separator)
        }

        if (!bottomPane.children.contains(saveItemMenu)) {
            bottomPane.children.add(0, saveItemMenu)
        }
    }

    /**
     * A null settingsType leaves the tab highlight and scroll mode unchanged. A null fragment
     * keeps the current page. The security page runs with scrolling disabled, while the general
     * and hotkeys pages get a vertical bar that is always shown.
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
        if (fragment != null) {
            // The page's lifecycle runs in this order: onBeforeShow before it is attached,
            // localization after it enters the tree, then onAfterShow.
            fragment.onBeforeShow()
            settingsDetailStackPane.children.setAll(fragment.rootView)
            fragment.onLocaleChange()
            fragment.onAfterShow()
        }
    }

    /**
     * This returns the pair (selector label, subtitle) for a scope. The when has no else branch,
     * so a new SaveFor value has to be added here.
     */
    private fun getSaveForLocale(saveFor: SaveFor): Pair<String, String> {
        return when (saveFor) {
            SaveFor.ALL -> localeService.tr("rda.viewer.settings.bottom.save_setting_for_all") to
                    localeService.tr("rda.viewer.settings.bottom.save_setting_subtitle_for_all")

            SaveFor.SESSION -> localeService.tr("rda.viewer.settings.bottom.save_setting_for_session") to
                    localeService.tr("rda.viewer.settings.bottom.save_setting_subtitle_for_session")

            SaveFor.CONTACT -> localeService.tr("rda.viewer.settings.bottom.save_setting_for_contacts") to
                    localeService.tr("rda.viewer.settings.bottom.save_setting_subtitle_for_contacts")
        }
    }

    /**
     * Click handlers are cleared so the controls stop forwarding events to the fragment, and the
     * three menu items are destroyed as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        menuGeneralItem.setOnMouseClicked(null)
        menuSecurityItem.setOnMouseClicked(null)
        menuHotKeysItem.setOnMouseClicked(null)
        buttonSave.setOnMouseClicked(null)
        buttonCancel.setOnMouseClicked(null)
        headerCloseIcon.setOnMouseClicked(null)
        menuGeneralItem.onDestroy()
        menuSecurityItem.onDestroy()
        menuHotKeysItem.onDestroy()
    }
}
