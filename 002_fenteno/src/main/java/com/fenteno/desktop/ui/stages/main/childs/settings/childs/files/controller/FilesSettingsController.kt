/*
 * Builds and runs the file settings page: a menu for the auto-download size limit, four
 * auto-download switches, and a save-location menu with a description and a clickable path.
 * Construction builds the control tree, fills the texts through tr, sets the root, then attaches
 * the switch listeners. User actions go out to the fragment through its change* calls, and stored
 * values come back through the public set* methods. A locale change reruns setupLabels, which
 * rebuilds both menus and wires their item actions again.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment
import com.fenteno.desktop.utils.activateHideMenuByScroll
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.geometry.Insets
import javafx.geometry.Pos

/**
 * Holds its fragment for the whole lifetime: every user action goes to it, and it is the only
 * caller here that turns a menu value into displayed button text.
 */
class FilesSettingsController(
    fragment: FilesSettingsFragment,
) :
    BaseController<FilesSettingsFragment>(fragment), ISettingsSearchableController {

    //region CONTAINERS
    private val generalStackPane = StackPane().apply { id = "generalStackPane" }

    /**
     * Caps the page at 800 px wide, pins it top-centred in the stack pane and leaves 16 px margins
     * on the sides and bottom, none on top.
     */
    private val preferencePage = VBox().apply {
        id = "preferencePage"
        spacing = 8.0
        maxWidth = 800.0
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 16.0))
    }

    /**
     * Section header; the 16 px top padding against the save section's 25 px keeps the first
     * header closer to the top of the page.
     */
    private val autoDownloadParametersLabel = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80")
        padding = Insets(16.0, 0.0, 8.0, 16.0)
    }

    /**
     * Holds the size row above the block of switches, 14 px apart.
     */
    private val autoDownloadSettingsPane = VBox().apply {
        id = "autoDownloadSettingsPane"
        spacing = 14.0
        styleClass.add("container-centered")
    }

    private val autoDownloadFileSizePane = HBox().apply {
        id = "autoDownloadFileSizePane"
        styleClass.add("highlight-block")
        spacing = 16.0
    }

    private val autoDownloadFileSizeLabel = Label().apply {
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
        maxWidth = Double.MAX_VALUE
    }

    /**
     * Turning mnemonic parsing off makes underscores in item texts show as written instead of
     * marking shortcut keys.
     */
    private val buttonAutoDownloadFileSize = MenuButton().apply {
        id = "buttonAutoDownloadFileSize"
        isMnemonicParsing = false
        activateHideMenuByScroll(this)
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }

    private val autoDownloadSwitchContainer = VBox().apply {
        spacing = 8.0
    }

    /**
     * Setting min, pref and max height to the same 40 px fixes the row at 40 px; the first
     * minHeight assignment is overwritten by the later one, which has the same value.
     */
    private val autoDownloadInLinePane = HBox().apply {
        id = "autoDownloadInLinePane"
        spacing = 16.0
        styleClass.add("highlight-block")
        minHeight = 40.0
        prefHeight = 40.0
        minHeight = prefHeight
        maxHeight = prefHeight
    }

    /**
     * Growing horizontally with unlimited width and height, this label takes all space left of the
     * switch and fills the 40 px row, so CENTER_LEFT centres the text vertically.
     */
    private val autoDownloadInLineLabel = Label().apply {
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        alignment = Pos.CENTER_LEFT
    }

    /**
     * An unbounded max height lets the switch stretch to the fixed row height.
     */
    private val autoDownloadInLineSwitch = ToggleSwitch().apply {
        id = "autoDownloadInLineSwitch"
        maxHeight = Double.MAX_VALUE
    }

    /**
     * Same fixed 40 px row layout as the line row above.
     */
    private val autoDownloadInTicketsPane = HBox().apply {
        id = "autoDownloadInTicketsPane"
        spacing = 16.0
        styleClass.add("highlight-block")
        minHeight = 40.0
        prefHeight = 40.0
        minHeight = prefHeight
        maxHeight = prefHeight
    }

    private val autoDownloadInTicketsLabel = Label().apply {
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        alignment = Pos.CENTER_LEFT
    }

    private val autoDownloadInTicketsSwitch = ToggleSwitch().apply {
        id = "autoDownloadInTicketsSwitch"
        maxHeight = Double.MAX_VALUE
    }

    private val autoDownloadInPersonalChatsPane = HBox().apply {
        id = "autoDownloadInPersonalChatsPane"
        spacing = 16.0
        styleClass.add("highlight-block")
        minHeight = 40.0
        prefHeight = 40.0
        minHeight = prefHeight
        maxHeight = prefHeight
    }

    private val autoDownloadInPersonalChatsLabel = Label().apply {
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        alignment = Pos.CENTER_LEFT
    }

    private val autoDownloadInPersonalChatsSwitch = ToggleSwitch().apply {
        id = "autoDownloadInPersonalChatsSwitch"
        maxHeight = Double.MAX_VALUE
    }

    private val autoDownloadInGroupsPane = HBox().apply {
        id = "autoDownloadInGroupsPane"
        spacing = 16.0
        styleClass.add("highlight-block")
        minHeight = 40.0
        prefHeight = 40.0
        minHeight = prefHeight
        maxHeight = prefHeight
    }

    private val autoDownloadInGroupsLabel = Label().apply {
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        alignment = Pos.CENTER_LEFT
    }

    private val autoDownloadInGroupsSwitch = ToggleSwitch().apply {
        id = "autoDownloadInGroupsSwitch"
        maxHeight = Double.MAX_VALUE
    }

    /**
     * Header for the save section; its 25 px top padding separates it from the auto-download
     * block.
     */
    private val saveFilePathParametersLabel = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80")
        padding = Insets(25.0, 0.0, 8.0, 16.0)
    }

    private val saveFilePathParametersPane = VBox().apply {
        id = "saveFilePathParametersPane"
        spacing = 24.0
        styleClass.add("container-centered")
    }

    /**
     * Stacks the path row, the description and the path label 8 px apart.
     */
    private val saveFilePathBlock = VBox().apply {
        id = "saveFilePathBlock"
        spacing = 8.0
        styleClass.add("highlight-block")
        isFillWidth = true
    }

    private val saveFilePathPane = HBox().apply {
        id = "saveFilePathPane"
        spacing = 16.0
    }

    private val saveFilePathLabel = Label().apply {
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
        maxWidth = Double.MAX_VALUE
    }

    private val menuSaveFilePath = MenuButton().apply {
        isMnemonicParsing = false
        activateHideMenuByScroll(this)
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }

    private val saveFilePathDescription = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    /**
     * CENTER_ELLIPSIS keeps the start and end of a long path visible and trims the middle. The -8
     * px top padding cancels the block's 8 px spacing so the path sits right under the
     * description.
     */
    private val saveFilePathURI = Label().apply {
        styleClass.addAll("size-14", "color-blue")
        isUnderline = true
        isWrapText = false
        textOverrun = OverrunStyle.CENTER_ELLIPSIS
        cursor = Cursor.HAND
        padding = Insets(-8.0, 0.0, 0.0, 0.0)
        // Only a primary-button click is handled; it passes the label's current text, as last set
        // by setFilePathURI, to the fragment.
        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY)
                fragment.onFileSavePathUriClick(text)
        }
    }
    //endregion

    private val fileSizeMenuList = listOf(1, 5, 10, 25, 50, 250, 500)

    /**
     * showForm must come first so every control exists before listeners are attached to the
     * switches.
     */
    init {
        showForm()
        bindListeners()
    }

    /**
     * Nests leaf controls into rows, rows into sections and sections into the page; setRoot runs
     * last, after the whole tree is assembled.
     */
    private fun showForm() {
        setupLabels()

        autoDownloadFileSizePane.children.addAll(autoDownloadFileSizeLabel, buttonAutoDownloadFileSize)

        autoDownloadInLinePane.children.addAll(autoDownloadInLineLabel, autoDownloadInLineSwitch)
        autoDownloadInTicketsPane.children.addAll(autoDownloadInTicketsLabel, autoDownloadInTicketsSwitch)
        autoDownloadInPersonalChatsPane.children.addAll(
            autoDownloadInPersonalChatsLabel,
            autoDownloadInPersonalChatsSwitch
        )
        autoDownloadInGroupsPane.children.addAll(autoDownloadInGroupsLabel, autoDownloadInGroupsSwitch)

        autoDownloadSwitchContainer.children.addAll(
            autoDownloadInLinePane,
            autoDownloadInTicketsPane,
            autoDownloadInPersonalChatsPane,
            autoDownloadInGroupsPane
        )

        autoDownloadSettingsPane.children.addAll(autoDownloadFileSizePane, autoDownloadSwitchContainer)

        saveFilePathPane.children.addAll(saveFilePathLabel, menuSaveFilePath)
        saveFilePathBlock.children.addAll(saveFilePathPane, saveFilePathDescription, saveFilePathURI)
        saveFilePathParametersPane.children.add(saveFilePathBlock)

        preferencePage.children.addAll(
            autoDownloadParametersLabel,
            autoDownloadSettingsPane,
            saveFilePathParametersLabel,
            saveFilePathParametersPane
        )
        generalStackPane.children.add(preferencePage)
        setRoot(generalStackPane)
    }

    /**
     * Also rebuilds both menus, so a locale change gets new item texts as well as new labels.
     */
    private fun setupLabels() {
        autoDownloadParametersLabel.text = tr("settings.files.auto_download_header")
        autoDownloadFileSizeLabel.text = tr("settings.files.auto_download.label")
        setupFileSizeItemsMenu()

        autoDownloadInLineLabel.text = tr("settings.files.auto_download.lines_label")
        autoDownloadInTicketsLabel.text = tr("settings.files.auto_download.tickets_label")
        autoDownloadInPersonalChatsLabel.text = tr("settings.files.auto_download.personal_chats_label")
        autoDownloadInGroupsLabel.text = tr("settings.files.auto_download.groups_label")

        saveFilePathParametersLabel.text = tr("settings.files.file_saving_parameters_header")
        setupSaveFilePathMenu()
        saveFilePathLabel.text = tr("settings.general.path_to_save_files.label")
    }


    /**
     * Shows a stored size value; unlike the user path at 289, it passes the pane id as well and
     * does not report a change.
     */
    fun setMenuFileSizeItem(value: Int) {
        fragment.setMenuButtonValue(value, buttonAutoDownloadFileSize, autoDownloadFileSizePane.id)
    }

    /**
     * The fragment's Boolean result decides the outcome: only true updates the menu and
     * description, and false leaves the previous choice shown.
     */
    private fun onChangeFilePathClick(userData: Int) {
        if (fragment.changeSaveFilePathClick(userData))
            setMenuSaveFilePath(userData)
    }

    /**
     * The button display is updated before the fragment records the change, so the new size shows
     * even if that call does further work.
     */
    private fun onChangeFileSizeAutoDownload(value: Int) {
        fragment.setMenuButtonValue(value, buttonAutoDownloadFileSize)
        fragment.changeFileSizeAutoDownload(value)
    }

    /**
     * These setters push stored state into the switches.
     */
    fun setAutoDownloadInLine(value: Boolean) {
        autoDownloadInLineSwitch.setState(value)
    }

    fun setAutoDownloadInTickets(value: Boolean) {
        autoDownloadInTicketsSwitch.setState(value)
    }

    fun setAutoDownloadInPersonalChats(value: Boolean) {
        autoDownloadInPersonalChatsSwitch.setState(value)
    }

    fun setAutoDownloadInGroups(value: Boolean) {
        autoDownloadInGroupsSwitch.setState(value)
    }

    /**
     * The four handlers below forward a switch's new state to the matching fragment call, one to
     * one.
     */
    private fun onChangeAutoDownloadInLine(value: Boolean) {
        fragment.changeAutoDownloadInLine(value)
    }

    private fun onChangeAutoDownloadInTickets(value: Boolean) {
        fragment.changeAutoDownloadInTickets(value)
    }

    private fun onChangeAutoDownloadInPersonalChats(value: Boolean) {
        fragment.changeAutoDownloadInPersonalChats(value)
    }

    private fun onChangeAutoDownloadInGroups(value: Boolean) {
        fragment.changeAutoDownloadInGroup(value)
    }

    /**
     * Any value other than 1 falls to the default description. After the description is picked,
     * its resolved text goes to the fragment.
     */
    fun setMenuSaveFilePath(userData: Int) {
        fragment.setMenuButtonValue(userData, menuSaveFilePath, saveFilePathBlock.id)
        // 1 is the "other folder" item, 0 the default location
        saveFilePathDescription.text = if (userData == 1) {
            tr("settings.general.path_to_save_files_other_dir.description")
        } else {
            tr("settings.general.path_to_save_files_default.description")
        }
        fragment.setSaveFilePathDescriptionText(saveFilePathDescription.text)
    }

    /**
     * Only sets the shown text; a later primary click sends this same string to the fragment.
     */
    fun setFilePathURI(path: String) {
        saveFilePathURI.text = path
    }

    /**
     * Clearing first keeps locale rebuilds from adding duplicates. Each size becomes an item with
     * the number as userData; for example, 25 gives tr(key, 25) as text and userData 25. The last
     * item uses ANY_SIZE_FILE_MENU_ITEM_DATA.
     */
    private fun setupFileSizeItemsMenu() {
        buttonAutoDownloadFileSize.items.clear()
        fileSizeMenuList.forEach { size ->
            buttonAutoDownloadFileSize.items.add(
                MenuItem().apply {
                    isMnemonicParsing = false
                    text = tr("settings.files.auto_download.size_text", size)
                    userData = size
                }
            )
        }
        buttonAutoDownloadFileSize.items.add(
            MenuItem().apply {
                isMnemonicParsing = false
                text = tr("settings.files.auto_download.any_size_text")
                userData = ANY_SIZE_FILE_MENU_ITEM_DATA
            }
        )

        // Wired after all items exist, because setMenuItemsActions only touches the items present
        // when it runs.
        setMenuItemsActions(
            buttonAutoDownloadFileSize,
            ::onChangeFileSizeAutoDownload
        )
    }

    private fun setupSaveFilePathMenu() {
        // setAll replaces the previous items, so repeated calls from setupLabels never stack up
        // entries; userData 0 and 1 are the codes setMenuSaveFilePath checks.
        menuSaveFilePath.items.setAll(
            listOf(
                MenuItem().also {
                    it.isMnemonicParsing = false
                    it.text = tr("settings.general.path_to_save_files.item_default")
                    it.userData = 0
                },
                MenuItem().also {
                    it.isMnemonicParsing = false
                    it.text = tr("settings.general.path_to_save_files.item_other_folder")
                    it.userData = 1
                }
            )
        )

        setMenuItemsActions(
            menuSaveFilePath,
            ::onChangeFilePathClick
        )
    }

    /**
     * Precondition: every item's userData must be an Int, or the cast throws when the item is
     * chosen. All items built in this class set one.
     */
    private fun setMenuItemsActions(
        control: MenuButton,
        action: (Int) -> Unit,
    ) {
        // setOnAction replaces any earlier handler, so calling this again on the same items does
        // not double the actions.
        control.items.forEach { item ->
            item.setOnAction { action(item.userData as Int) }
        }
    }

    /**
     * Each call adds a new listener, so calling this more than once would forward each switch
     * change that many times.
     */
    override fun bindListeners() {
        autoDownloadInLineSwitch.stateProperty().addListener { _, _, newVal ->
            onChangeAutoDownloadInLine(newVal)
        }

        autoDownloadInTicketsSwitch.stateProperty().addListener { _, _, newVal ->
            onChangeAutoDownloadInTickets(newVal)
        }

        autoDownloadInPersonalChatsSwitch.stateProperty().addListener { _, _, newVal ->
            onChangeAutoDownloadInPersonalChats(newVal)
        }

        autoDownloadInGroupsSwitch.stateProperty().addListener { _, _, newVal ->
            onChangeAutoDownloadInGroups(newVal)
        }
    }

    /**
     * Only the texts and menus are rebuilt; switch states and the shown path keep their values.
     */
    override fun onLocaleChange() {
        setupLabels()
    }

    companion object {
        /**
         * 0 marks the no-limit item and stays apart from every value in the size list, which
         * starts at 1.
         */
        const val ANY_SIZE_FILE_MENU_ITEM_DATA = 0
    }
}
