/*
 * Builds the files settings page as a JavaFX node tree: an auto-download section with a size-limit
 * menu and four toggle switches, and a save-location section with a folder-choice menu, a
 * description and a clickable path label. The init block builds the tree and localized texts
 * first, sets the outer stack pane as root, and only then attaches the switch listeners. User
 * actions go out to the fragment through its change callbacks. The fragment pushes stored values
 * back in through the public set methods. Each menu item carries an Int in userData, which a
 * shared helper casts and forwards to the matching handler.
 */
package com.fenteno.desktop.settings.childs.files.controller

import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.activateHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.geometry.Insets
import javafx.geometry.Pos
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

/**
 * Controller for the files settings page. Methods reach the fragment through the inherited
 * fragment property, while the path label's click handler, built during construction, uses the
 * constructor parameter.
 */
class FilesSettingsController(
    fragment: FilesSettingsFragment,
    /**
     * Localization provider for UI text rendering.
     */
    private val localeService: ILocale
) : BaseController<FilesSettingsFragment>(fragment), ISettingsSearchableController {

    /**
     * Outer container that showForm assigns to root. It holds the single preference page.
     */
    private val generalStackPane = StackPane().apply {
        this.id = "generalStackPane"
    }

    /**
     * The page is capped at 800 wide. Its StackPane constraints center it at the top and leave 16
     * on the sides and bottom; they take effect once showForm adds it to generalStackPane.
     */
    private val preferencePage = VBox().apply {
        this.id = "preferencePage"
        spacing = 8.0
        maxWidth = 800.0
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 16.0))
    }

    // auto downloads
    private val autoDownloadParametersLabel = Label().apply {
        // Section header style; the save-path header below uses the same classes but a larger top
        // padding of 25.
        styleClass.addAll("size-14", "medium", "color-grey-80")
        padding = Insets(16.0, 0.0, 8.0, 16.0)
    }

    private val autoDownloadSettingsPane = VBox().apply {
        this.id = "autoDownloadSettingsPane"
        spacing = 14.0
        styleClass.add("container-centered")
    }

    private val autoDownloadFileSizePane = HBox().apply {
        this.id = "autoDownloadFileSizePane"
        styleClass.add("highlight-block")
        spacing = 16.0
    }

    private val autoDownloadFileSizeLabel = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE

        // Growing horizontally lets the label take the free width, pushing the size menu button to
        // the right edge of the row.
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val buttonAutoDownloadFileSize = MenuButton().apply {
        id = "buttonAutoDownloadFileSize"

        isMnemonicParsing = false
        this.activateHideMenuByScroll()
        styleClass.addAll("menu-button", "medium")

        cursor = Cursor.HAND
    }

    private val autoDownloadSwitchContainer = VBox().apply {
        spacing = 8.0
    }

    private val autoDownloadInLinePane = HBox().apply {
        id = "autoDownloadInLinePane"
        spacing = 16.0
        styleClass.add("highlight-block")
        // Pinning min, pref and max height to 40 fixes the row height, so every toggle row has the
        // same size. The same pattern repeats for the other three rows.
        minHeight = 40.0
        prefHeight = 40.0
        minHeight = prefHeight
        maxHeight = prefHeight
    }

    private val autoDownloadInLineLabel = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        // Filling the fixed 40-high row lets CENTER_LEFT alignment center the text vertically next
        // to the switch.
        maxHeight = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }

    private val autoDownloadInLineSwitch = ToggleSwitch().apply {
        this.id = "autoDownloadInLineSwitch"
        maxHeight = Double.MAX_VALUE
    }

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
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }

    private val autoDownloadInTicketsSwitch = ToggleSwitch().apply {
        this.id = "autoDownloadInTicketsSwitch"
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
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }

    private val autoDownloadInPersonalChatsSwitch = ToggleSwitch().apply {
        this.id = "autoDownloadInPersonalChatsSwitch"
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
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }

    private val autoDownloadInGroupsSwitch = ToggleSwitch().apply {
        this.id = "autoDownloadInGroupsSwitch"
        maxHeight = Double.MAX_VALUE
    }

    // save file path
    private val saveFilePathParametersLabel = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80")
        padding = Insets(25.0, 0.0, 8.0, 16.0)
    }


    private val saveFilePathParametersPane = VBox().apply {
        this.id = "saveFilePathParametersPane"
        spacing = 24.0
        styleClass.add("container-centered")
    }

    private val saveFilePathBlock = VBox().apply {
        this.id = "saveFilePathBlock"
        spacing = 8.0
        styleClass.add("highlight-block")
        isFillWidth = true
    }

    private val saveFilePathPane = HBox().apply {
        this.id = "saveFilePathPane"
        spacing = 16.0
    }

    private val saveFilePathLabel = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Internal, unlike the other controls, so other code in the module can reach the save-path
     * menu button directly.
     */
    internal val menuSaveFilePath = MenuButton().apply {
        isMnemonicParsing = false
        this.activateHideMenuByScroll()
        styleClass.addAll("menu-button", "medium")

        cursor = Cursor.HAND
    }

    private val saveFilePathDescription = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
    }

    private val saveFilePathURI = Label().apply {
        styleClass.addAll("size-14", "color-blue")
        isUnderline = true
        isWrapText = false
        // With wrapping off, a long path stays on one line and loses its middle to the ellipsis,
        // keeping both the root and the final folder visible.
        textOverrun = OverrunStyle.CENTER_ELLIPSIS

        cursor = Cursor.HAND

        // The negative top padding of 8 cancels the saveFilePathBlock spacing of 8, so the path
        // sits right under the description.
        padding = Insets(-8.0, 0.0, 0.0, 0.0)

        // Only primary-button clicks forward the label's current text, the displayed path, to the
        // fragment.
        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.onFileSavePathUriClick(text)
            }
        }
    }

    /**
     * Seven size options, each becoming one menu item with its number as userData. None is 0, so
     * ANY_SIZE_FILE_MENU_ITEM_DATA can mark the extra "any size" item without clashing.
     */
    private val fileSizeMenuList = listOf(1, 5, 10, 25, 50, 250, 500)

    /**
     * Order matters: the tree and menus exist before listeners are attached, so building the form
     * does not fire any switch callback into the fragment.
     */
    init {
        showForm()
        bindListeners()
    }

    /**
     * Assembles the tree from the innermost rows outward. It must run only once per instance,
     * because JavaFX does not allow a node to have two parents.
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

        autoDownloadSettingsPane.children.addAll(
            autoDownloadFileSizePane,
            autoDownloadSwitchContainer
        )

        saveFilePathPane.children.addAll(saveFilePathLabel, menuSaveFilePath)
        saveFilePathBlock.children.addAll(
            saveFilePathPane,
            saveFilePathDescription,
            saveFilePathURI
        )

        saveFilePathParametersPane.children.add(saveFilePathBlock)

        preferencePage.children.addAll(
            autoDownloadParametersLabel,
            autoDownloadSettingsPane,
            saveFilePathParametersLabel,
            saveFilePathParametersPane
        )

        generalStackPane.children.add(preferencePage)
        root = generalStackPane
    }

    /**
     * Runs from init and again from onLocaleChange. Both menus are rebuilt here, so a locale
     * switch refreshes their item texts and reattaches their actions.
     */
    private fun setupLabels() {
        autoDownloadParametersLabel.text = localeService.tr("settings.files.auto_download_header")
        autoDownloadFileSizeLabel.text = localeService.tr("settings.files.auto_download.label")
        setupFileSizeItemsMenu()

        autoDownloadInLineLabel.text = localeService.tr("settings.files.auto_download.lines_label")
        autoDownloadInTicketsLabel.text = localeService.tr("settings.files.auto_download.tickets_label")
        autoDownloadInPersonalChatsLabel.text = localeService.tr("settings.files.auto_download.personal_chats_label")
        autoDownloadInGroupsLabel.text = localeService.tr("settings.files.auto_download.groups_label")

        saveFilePathParametersLabel.text = localeService.tr("settings.files.file_saving_parameters_header")
        setupSaveFilePathMenu()

        saveFilePathLabel.text = localeService.tr("settings.general.path_to_save_files.label")

    }

    /**
     * Entry point for the fragment to show a stored size limit. The pane id is passed as the
     * parent id, as setMenuSaveFilePath does with its block id.
     */
    fun setMenuFileSizeItem(value: Int) {
        val fragment = (fragment as ISettingsSearchableFragment)
        val parentId = autoDownloadFileSizePane.id
        fragment.setMenuButtonValue(value, buttonAutoDownloadFileSize, parentId)
    }

    // actions
    private fun onChangeFilePathClick(value: Int) {
        // The button and description change only when the fragment reports success. On false, the
        // menu keeps showing the previous choice.
        if (fragment.changeSaveFilePathClick(value)) {
            setMenuSaveFilePath(value)
        }
    }

    /**
     * A user pick first updates the button through the overload without a parent id, then reports
     * the value to the fragment. A pick of the any-size item sends 0.
     */
    private fun onChangeFileSizeAutoDownload(value: Int) {
        (fragment as ISettingsSearchableFragment).setMenuButtonValue(value, buttonAutoDownloadFileSize)
        fragment.changeFileSizeAutoDownload(value)
    }

    /**
     * Setting a switch fires the change listener whenever the state actually changes, so these
     * setters also call the matching fragment change method. Setting the value it already holds
     * calls nothing.
     */
    fun setAutoDownloadInLine(value: Boolean) {
        autoDownloadInLineSwitch.state = value
    }

    fun setAutoDownloadInTickets(value: Boolean) {
        autoDownloadInTicketsSwitch.state = value
    }

    fun setAutoDownloadInPersonalChats(value: Boolean) {
        autoDownloadInPersonalChatsSwitch.state = value
    }

    fun setAutoDownloadInGroups(value: Boolean) {
        autoDownloadInGroupsSwitch.state = value
    }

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
     * Value 1 picks the other-folder description. Any other value, including 0 for the default
     * item, picks the default description. For example, 1 shows the other-folder text, and 0 or 3
     * shows the default text.
     */
    fun setMenuSaveFilePath(value: Int) {
        val parentId = saveFilePathBlock.id
        fragment.setMenuButtonValue(value, menuSaveFilePath, parentId)

        saveFilePathDescription.text = when (value) {
            1 -> localeService.tr("settings.general.path_to_save_files_other_dir.description")
            else -> localeService.tr("settings.general.path_to_save_files_default.description")
        }

        // Copies the chosen description into the fragment so its current text is available there.
        fragment.saveFilePathDescriptionText = saveFilePathDescription.text
    }

    /**
     * The label shows the path verbatim; the click handler later hands this same text back to the
     * fragment.
     */
    fun setFilePathURI(path: String) {
        saveFilePathURI.text = path
    }

    private fun setupFileSizeItemsMenu() {
        // Clearing first keeps a second run from onLocaleChange from appending a duplicate set.
        // The menu then holds 8 items: the seven sizes plus "any size".
        buttonAutoDownloadFileSize.items.clear()

        fileSizeMenuList.forEach { size ->
            buttonAutoDownloadFileSize.items.add(
                MenuItem().apply {
                    isMnemonicParsing = false
                    // The size is passed as an argument to the localized template, so the unit and
                    // wording come from the locale resource.
                    text = localeService.tr("settings.files.auto_download.size_text", size)
                    userData = size
                }
            )
        }
        buttonAutoDownloadFileSize.items.add(
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.files.auto_download.any_size_text")
                userData = ANY_SIZE_FILE_MENU_ITEM_DATA
            }
        )

        // Actions are attached after all items exist, because setMenuItemsActions only covers
        // items present at the time of the call.
        setMenuItemsActions(buttonAutoDownloadFileSize, this::onChangeFileSizeAutoDownload)
    }

    private fun setupSaveFilePathMenu() {
        // setAll replaces any earlier items, so repeated calls always leave exactly two items, 0
        // for the default folder and 1 for another folder.
        menuSaveFilePath.items.setAll(
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.path_to_save_files.item_default")
                userData = 0
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.general.path_to_save_files.item_other_folder")
                userData = 1
            }
        )

        setMenuItemsActions(menuSaveFilePath, this::onChangeFilePathClick)

    }

    /**
     * Every item must carry an Int userData, since the handler casts it directly. All items built
     * in this class do.
     */
    private fun setMenuItemsActions(control: MenuButton, action: (Int) -> Unit) {
        control.items.forEach { item ->
            item.setOnAction {
                action(item.userData as Int)
            }
        }
    }

    /**
     * Each switch forwards only the new state. The old value is ignored, and only changes reach
     * the fragment.
     */
    override fun bindListeners() {
        autoDownloadInLineSwitch.stateProperty().addListener { _, _, newVal -> onChangeAutoDownloadInLine(newVal) }
        autoDownloadInTicketsSwitch.stateProperty().addListener { _, _, newVal -> onChangeAutoDownloadInTickets(newVal) }
        autoDownloadInPersonalChatsSwitch.stateProperty()
            .addListener { _, _, newVal -> onChangeAutoDownloadInPersonalChats(newVal) }
        autoDownloadInGroupsSwitch.stateProperty()
            .addListener { _, _, newVal -> onChangeAutoDownloadInGroups(newVal) }
    }

    /**
     * Refreshes all label and menu texts in the new locale.
     */
    override fun onLocaleChange() {
        setupLabels()
    }

    /**
     * Holds the userData marker shared between the size menu and whoever interprets the fragment's
     * size value.
     */
    companion object {
        /**
         * User data value used by "any size" menu item.
         */
        const val ANY_SIZE_FILE_MENU_ITEM_DATA = 0
    }
}
