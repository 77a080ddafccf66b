/*
 * Builds and runs a two-pane settings screen: a searchable, filterable list of settings items on
 * the left and, on the right, a header bar above a scroll pane that shows the page for the
 * selected item. Selection changes in the list go to the fragment, which calls back into
 * showSelectedPage, setHeader and changeHeaderButtonsState to fill the detail side. Header button
 * visibility is driven by a single observable state that a listener maps onto the cancel, save,
 * back and progress controls. Container-wide key filters send typing and Ctrl/Cmd+F to the search
 * field, whose text changes go to the fragment, which filters through setFilter. init must build
 * the scene before binding listeners, and onDestroy removes what bindListeners attached.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.interfaces.INullableControllerFragment
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.lists.EmptyListPlaceHolder
import com.fenteno.desktop.ui.stages.main.childs.settings.cells.SettingsListCell
import com.fenteno.desktop.ui.stages.main.childs.settings.fragment.SettingsPageFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.model.SettingsItemModel
import com.fenteno.desktop.utils.isFocusInOtherTextField
import com.sun.jna.Platform
import java.util.function.Predicate
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.transformation.FilteredList
import javafx.css.PseudoClass
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.stage.Screen

@Suppress("UNCHECKED_CAST")
class SettingsPageController(fragment: SettingsPageFragment) : BaseController<SettingsPageFragment>(fragment) {


    /**
     * Root split pane; its two items (list, detail) give it exactly one divider, which
     * bindListeners binds through dividers[0].
     */
    private var settingsContainer = SplitPane().apply {
        id = "settingsContainer"
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        stylesheets.addAll(
            R.get("/styles/settings.css"),
            R.get("/styles/lists.css"),
            R.get("/styles/profile.css")
        )
    }

    /**
     * Left pane holding the search field, clear button and list; min and preferred widths are both
     * 270.
     */
    private var listContainer = AnchorPane().apply {
        id = "listContainer"
        minWidth = 270.0
        prefWidth = 270.0
        styleClass.add("list-container")
    }

    /**
     * The escape-end action resets the search: it clears the text, drops the in-progress style and
     * hides the clear button.
     */
    private var searchField = TextField(150).apply {
        id = "searchField"
        accessibleText = "searchField"
        isFocusTraversable = false
        styleClass.addAll("medium", "search-element", "search-text", "icon", "icon-search")
        AnchorPane.setLeftAnchor(this, 12.0)
        AnchorPane.setRightAnchor(this, 12.0)
        AnchorPane.setTopAnchor(this, 12.0)
        setEndEscapeAction {
            setSearchableTextState(false)
        }
    }

    /**
     * Overlaid on the right end of the search field; it starts hidden and is shown only while
     * setSearchableTextState(true) is in effect.
     */
    private val clearButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        icon = Icons["close"]
        AnchorPane.setTopAnchor(this, 21.0)
        AnchorPane.setRightAnchor(this, 19.0)
        isVisible = false
        toFront()
    }



    private var settingsDetailContainer = BorderPane().apply {
        id = "settingsDetailContainer"
        minWidth = 400.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    private val settingsDetailStackPane = StackPane().apply {
        id = "generalStackPane"
    }

    /**
     * Fixed 64-pixel header; the list below the search field uses the same 64 as its top anchor.
     */
    private var headerInfo = AnchorPane().apply {
        id = "headerInfo"
        styleClass.add("container-header")
        prefHeight = 64.0
        minHeight = 64.0
        maxHeight = 64.0
        minWidth = 400.0
        BorderPane.setAlignment(this, Pos.TOP_CENTER)
    }

    private var headerLabel = Label().apply {
        id = "headerLabel"
        styleClass.addAll("size-14", "color-grey-90", "medium", "alignment-center")
        AnchorPane.setLeftAnchor(this, 6.0)
        AnchorPane.setRightAnchor(this, 6.0)
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    /**
     * Cancel label; it shares the left anchor of 6 with changePasswordBackButton, and only one of
     * the two is kept in headerInfo at a time.
     */
    private val leftButton = Label(tr("profile.button_cancel")).apply {
        id = "button-cancel"
        styleClass.addAll("button-cancel", "medium" , "size-14", "color-grey-80", "alignment-center")
        isVisible = false
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 6.0)
    }

    /**
     * Back button used in place of leftButton while the password state is active; it is added to
     * headerInfo only by showPasswordChangedButtons.
     */
    private val changePasswordBackButton = IconButton().apply {
        id = "changePasswordBackButton"
        accessibleText = "changePasswordBackButton"
        prefWidth = 44.0
        prefHeight = 44.0
        icon = Icons["back-large"]
        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 6.0)
    }

    /**
     * Save label; clicks act only while the "editable" pseudo-class is on (see bindListeners).
     */
    private val rightButton = Label(tr("profile.button_save")).apply {
        id = "button-save"
        styleClass.addAll("button-save", "medium", "size-14", "color-blue-pale", "alignment-center")
        text = tr("profile.button_save")
        isVisible = false
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 6.0)
    }

    /**
     * Sits 26 pixels from the right edge of the header; showProgressBar shows it and rightButton
     * alternately.
     */
    private val progressBarProfile = ProgressIndicator().apply {
        id = "progressBarProfile"
        minHeight = 25.0
        minWidth = 25.0
        prefHeight = 25.0
        prefWidth = 25.0
        isVisible = false
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 26.0)
    }

    /**
     * One-pixel-high pane stretched along the bottom edge of the header.
     */
    private var someUnknownPane = AnchorPane().apply {
        prefHeight = 1.0
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    /**
     * Horizontal scrolling is off and content fits the width, so detail pages scroll only
     * vertically.
     */
    private val settingsScrollPane = ScrollPane().apply {
        id = "preferenceScrollPane"
        isFitToWidth = true
        isFocusTraversable = false
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        BorderPane.setAlignment(this, Pos.TOP_CENTER)
    }

    /**
     * In single selection the selected-items list holds at most one item, so firstOrNull is the
     * new selection, or null when cleared. The page is opened only if that item still matches the
     * current search query, ignoring case.
     */
    private val itemChangeListener = ListChangeListener<SettingsItemModel> { change ->
        val list = change.list
        val selectedItem = list.firstOrNull()
        // next() must be called before change.removed is read; removed then holds the previously
        // selected item, passed on as previousItem.
        change.next()
        val s = selectedItem?.textForSearch?.get()
        val isSelectedItemContainsSearchText = s?.contains(fragment.currentSearchQuery, true) == true

        if (selectedItem != null && isSelectedItemContainsSearchText) {
            val removed = change.removed
            onSelectItemSettings(selectedItem, removed.firstOrNull())
        }
    }

    private val emptyListPlaceHolder: EmptyListPlaceHolder = EmptyListPlaceHolder().apply {
        type = EmptyListPlaceHolder.PlaceHolders.SETTINGS_EMPTY
    }

    /**
     * Fixed 62-pixel cells; the placeholder shows when the filtered list is empty.
     */
    private var listView = ListView<SettingsItemModel>().apply {
        fixedCellSize = 62.0
        id = "itemsListSettings"
        placeholder = emptyListPlaceHolder
        setCellFactory {
            SettingsListCell()
        }
        // Right-button presses are consumed before the list sees them, so they never change the
        // selection.
        addEventFilter(MouseEvent.MOUSE_PRESSED) {
            if (it.button == MouseButton.SECONDARY) {
                it.consume()
            }
        }
        // Keyboard navigation keys are consumed, so the selection moves only by clicks or
        // selectNext/selectPrevious.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            val codes = listOf(
                KeyCode.UP,
                KeyCode.PAGE_UP,
                KeyCode.DOWN,
                KeyCode.PAGE_DOWN,
                KeyCode.HOME,
                KeyCode.END
            )
            if (codes.contains(it.code)) {
                it.consume()
            }
        }
        AnchorPane.setTopAnchor(this, 64.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    /**
     * Starts as NotVisibleState; the listener runs only when the value changes, so setting the
     * current state again does nothing.
     */
    var headerButtonsState = SimpleObjectProperty(HeaderButtonsState.NotVisibleState)
    private val editableClass = "editable"

    /**
     * Consumes every scroll event; changeEnabledScroll adds or removes it to lock or unlock the
     * detail scroll pane.
     */
    private val scrollEventFilter: EventHandler<ScrollEvent> = EventHandler { e -> e.consume() }

    /**
     * Shared with the fragment and bound both ways to the split divider, so the divider position
     * survives with the fragment.
     */
    private val dividerProperty = fragment.dividerProperty

    /**
     * Focus gained marks the search as in progress and shows the clear button; focus lost is
     * ignored, leaving any typed query active.
     */
    private val searchFieldFocusListener = ChangeListener<Boolean> { _, _, newVal ->
        if (newVal) {
            setSearchableTextState(true)
        }
    }

    /**
     * Maps each header state onto the header controls; the password state is handled in
     * showPasswordChangedButtons.
     */
    private val headerButtonsStateListener =
        ChangeListener<HeaderButtonsState> { _, _, newValue ->
            when (newValue) {
                HeaderButtonsState.ChangePasswordDefaultState -> {
                    showPasswordChangedButtons()
                }

                HeaderButtonsState.DefaultProfileState -> {
                    changeInfoLeftButton()
                    // showProgressBar(false) in this branch also makes rightButton visible again
                    // after NotVisibleState hid it.
                    setMouseTransparent(false)
                    showProgressBar(false)
                    rightButton.pseudoClassStateChanged(
                        PseudoClass.getPseudoClass(editableClass),
                        false
                    )
                    leftButton.isVisible = false
                }

                HeaderButtonsState.EditProfileState -> {
                    changeInfoLeftButton()
                    setMouseTransparent(false)
                    showProgressBar(false)
                    rightButton.pseudoClassStateChanged(
                        PseudoClass.getPseudoClass(editableClass),
                        true
                    )
                    leftButton.isVisible = true
                }

                // Hides every header control, including the progress indicator.
                HeaderButtonsState.NotVisibleState -> {
                    leftButton.isVisible = false
                    rightButton.isVisible = false
                    changePasswordBackButton.isVisible = false
                    progressBarProfile.isVisible = false
                }

                // Swaps save for the spinner and makes the cancel label ignore the mouse until
                // another state restores it.
                HeaderButtonsState.ProgressBarProfileState -> {
                    setMouseTransparent(true)
                    showProgressBar(true)
                }


                else -> {}
            }

        }

    /**
     * Filter on the whole container, so it sees key presses before the focused node does; nothing
     * happens while Alt is held.
     */
    private var settingsContainerKeyEvent = EventHandler { keyEvent: KeyEvent ->
        if (!keyEvent.isAltDown) {
            val commandOrControlDown = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
            if (keyEvent.code == KeyCode.ESCAPE) {
                // escapeKeyOrder gets true only when the search field holds text but is not
                // focused.
                searchField.escapeKeyOrder(searchField.text.isNotEmpty() && !searchField.isFocused)
            } else if (keyEvent.code == KeyCode.F && commandOrControlDown) {
                searchField.requestFocus()
            } else if ((keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey) && !keyEvent.isShortcutDown) {
                // On macOS, Control with a printable key is consumed and does not reach the search
                // field.
                if (Platform.isMac() && keyEvent.isControlDown) {
                    keyEvent.consume()
                } else if (!isFocusInOtherTextField(searchField)) {
                    // If the unfocused field already contains exactly the typed character, it is
                    // emptied before taking focus.
                    if (searchField.text == keyEvent.text && !searchField.isFocused) {
                        searchField.clear()
                    }
                    searchField.requestFocus()
                }
            }
        }
    }

    /**
     * createScene must run first: bindListeners reads dividers[0], which exists only once the
     * split pane has its two items.
     */
    init {
        createScene()
        bindListeners()
        // setFilter casts these items to FilteredList, so fragment.list must be one.
        listView.items = fragment.list
        // The list pane keeps its width when the window resizes; extra space goes to the detail
        // pane.
        SplitPane.setResizableWithParent(listContainer, false)
    }


    /**
     * Assembles the node tree; headerInfo starts as the top of the detail pane and showHeaderInfo
     * can detach and restore it.
     */
    private fun createScene() {
        setupLabels()
        listContainer.children.addAll(searchField, clearButton)
        listContainer.children.add(listView)
        headerInfo.children.addAll(
            headerLabel,
            leftButton,
            rightButton,
            progressBarProfile,
            someUnknownPane
        )
        settingsContainer.items.addAll(listContainer, settingsDetailContainer)
        settingsScrollPane.content = settingsDetailStackPane
        settingsDetailContainer.top = headerInfo
        settingsDetailContainer.center = settingsScrollPane
        searchField.createContextMenu()
        setRoot(settingsContainer)
    }

    private fun setupLabels() {
        searchField.promptText = tr("settings.search_field_placeholder")
        // Nothing is selected during init, so the header title is set here only on later calls
        // such as onLocaleChange.
        if (listView.selectionModel.isEmpty.not()) {
            headerLabel.text = listView.selectionModel.selectedItem.title.get()
        }
        leftButton.text = tr("profile.button_cancel")
        rightButton.text = tr("profile.button_save")
    }

    /**
     * Save button and spinner are shown alternately: true shows only the spinner, false shows only
     * save.
     */
    fun showProgressBar(isShow: Boolean) {
        rightButton.isVisible = !isShow
        progressBarProfile.isVisible = isShow
    }

    /**
     * Unlike showProgressBar, this also hides the cancel label.
     */
    fun showProgressBarOnLogOut() {
        leftButton.isVisible = false
        rightButton.isVisible = false
        progressBarProfile.isVisible = true
    }

    private fun setMouseTransparent(isTransparent: Boolean) {
        leftButton.isMouseTransparent = isTransparent
    }

    /**
     * Hands the new and previous items to the fragment, which decides which page to show.
     */
    fun onSelectItemSettings(item: SettingsItemModel, previousItem: SettingsItemModel?) {
        fragment.showPage(item, previousItem)
    }

    /**
     * needButtons picks between hidden buttons and the default profile layout; the title falls
     * back to an empty string when nothing is selected.
     */
    fun setHeader(needButtons: Boolean) {
        if (!needButtons) {
            headerButtonsState.set(HeaderButtonsState.NotVisibleState)
        } else {
            headerButtonsState.set(HeaderButtonsState.DefaultProfileState)
        }
        headerLabel.text = listView.selectionModel?.selectedItem?.title?.get() ?: ""

    }

    /**
     * Selecting index 0 fires itemChangeListener, which opens that page if it matches the search.
     */
    fun selectDefaultItem() {
        if (listView.items.isNotEmpty()) {
            fragment.updateShowSettingsItemIndex(0)
            listView.selectionModel.select(0)
        }
    }

    /**
     * Null does nothing. Otherwise the order is onBeforeShow, scroll to top, replace the detail
     * content, then onAfterShow.
     */
    fun showSelectedPage(fragment: INullableControllerFragment?) {
        fragment?.let {
            it.onBeforeShow()
            resetMainScrollPane()
            settingsDetailStackPane.children.setAll(it.rootView)
            it.onAfterShow()
        }
    }

    /**
     * true adds the in-progress style once and shows the clear button; false clears the text,
     * moves focus to the parent, removes the style and hides the button.
     */
    fun setSearchableTextState(state: Boolean) {
        if (state) {
            if (!searchField.styleClass.contains("search-text-in-progress")) {
                searchField.styleClass.add("search-text-in-progress")
            }
        } else {
            searchField.text = ""
            searchField.parent.requestFocus()
            searchField.styleClass.remove("search-text-in-progress")
        }
        clearButton.isVisible = state
    }

    fun setSearchableTextToField(text: String) {
        searchField.text = text
    }

    /**
     * Each true call adds 300 to the detail minimum width: 400 becomes 700, then 1000. false
     * always resets it to 400.
     */
    fun correctMaxListMaximumSize(sideIsOpen: Boolean) {
        if (sideIsOpen) {
            settingsDetailContainer.minWidth += 300.0
        } else {
            settingsDetailContainer.minWidth = 400.0
        }

    }

    /**
     * Every handler and listener attached here has a matching removal in onDestroy.
     */
    override fun bindListeners() {
        rightButton.setOnMouseClicked {
            // Save acts only while the "editable" pseudo-class is set, which happens in
            // EditProfileState and the password state. Focus moves to the header label before the
            // fragment is called.
            if (it.button == MouseButton.PRIMARY && rightButton.pseudoClassStates.contains(PseudoClass.getPseudoClass(editableClass))) {
                headerLabel.requestFocus()
                fragment.wantChangeNext()
            }
        }

        leftButton.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                headerLabel.requestFocus()
                fragment.wantChangePrev()
            }
        }

        changePasswordBackButton.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                headerLabel.requestFocus()
                fragment.wantChangePrev()
            }
        }
        // Requires createScene to have added both split items, otherwise dividers is empty.
        settingsContainer.dividers[0].positionProperty().bindBidirectional(dividerProperty)
        settingsContainer.addEventFilter(KeyEvent.KEY_PRESSED, settingsContainerKeyEvent)

        // Each accepted text change first refreshes the items' search text and then emits the
        // query.
        searchField.onTextChangedAfterValidation { _, newText ->
            fragment.updateSearchTextInItems()
            fragment.emitSearchText(newText)
        }
        searchField.focusedProperty().addListener(searchFieldFocusListener)
        clearButton.setOnMouseLeftClicked {
            val text = searchField.text
            if (text.isNotEmpty()) {
                setSearchableTextState(false)
            } else {
                setSearchableTextState(false)
            }
        }
        // Selection is watched through selectedItems rather than selectedItem, so the change
        // carries the removed previous item.
        listView.selectionModel.selectedItems.addListener(itemChangeListener)
        headerButtonsState.addListener(headerButtonsStateListener)
    }

    /**
     * Copies freshly built items into the existing models matched by page, so the list keeps the
     * same objects after a locale change.
     */
    private fun updateListItems() {
        val notFilteredSettingsList = fragment.getNotFilteredSettingsList()
        fragment.getNewItems().forEach { newItem ->
            notFilteredSettingsList.firstOrNull { it.page == newItem.page }?.assign(newItem)
        }
    }

    /**
     * Restores selection to previousItem and reports its index to the fragment; null does nothing.
     */
    fun returnPreviousSelection(previousItem: SettingsItemModel?) {
        if (previousItem != null) {
            fragment.updateShowSettingsItemIndex(listView.items.indexOf(previousItem))
            listView.selectionModel.select(previousItem)
        }
    }


    /**
     * Rebuilds the context menu, item texts, placeholder and labels in the new locale.
     */
    override fun onLocaleChange() {
        searchField.createContextMenu()
        updateListItems()
        emptyListPlaceHolder.onLocaleChange()
        setupLabels()
    }

    /**
     * Moves the last-line flag, applies the predicate, then fixes selection. The current item
     * stays selected if its page is still visible, otherwise the first visible item is selected
     * and index 0 is reported.
     */
    fun setFilter(predicate: Predicate<SettingsItemModel>) {
        val filteredItems = listView.items as FilteredList<SettingsItemModel>
        val currentSelectedItem = listView.selectionModel.selectedItem
        // Clears the flag on the old last row before filtering, so only the new last row carries
        // it afterwards.
        filteredItems.firstOrNull { it.isLastLine().get() }?.isLastLine()?.set(false)
        filteredItems.predicateProperty().set(predicate)
        // No matches: the detail side and header are cleared and the fragment gets index -1.
        if (filteredItems.isEmpty()) {
            clearFragmentAndHeader()
            fragment.updateShowSettingsItemIndex(-1)
        } else {
            val isNeedSelectCurrentPage =
                currentSelectedItem != null && filteredItems.any { it.page == currentSelectedItem.page }
            listView.selectionModel.select(
                if (isNeedSelectCurrentPage) {
                    fragment.updateShowSettingsItemIndex(listView.items.indexOf(currentSelectedItem))
                    currentSelectedItem
                } else {
                    fragment.updateShowSettingsItemIndex(0)
                    filteredItems.first()
                }
            )
            filteredItems.lastOrNull()?.isLastLine()?.set(true)
            showHeaderInfo(true)
        }

        // Scale 1.25 gives 125 % 10 = 5, so rows are flagged as scaled; 1.5 gives 150 % 10 = 0, so
        // they are not. Only the 2nd, 4th and later even-numbered visible rows can be flagged.
        val isScreenScaled = Screen.getPrimary().outputScaleX * 100 % 10 != 0.0
        filteredItems.forEachIndexed { index, settingsItemModel ->
            settingsItemModel.isEvenAndScreenScaled().set((index + 1) % 2 == 0 && isScreenScaled)
        }
    }

    /**
     * Selecting null fires itemChangeListener with an empty list, which then opens nothing.
     */
    private fun clearFragmentAndHeader() {
        listView.placeholder = emptyListPlaceHolder
        headerLabel.text = ""
        settingsDetailStackPane.children.clear()
        listView.selectionModel.select(null)
        fragment.clearCurrentFragment()
        showHeaderInfo(false)
    }

    /**
     * Re-adds headerInfo only when no top is set, so repeated true calls change nothing.
     */
    fun showHeaderInfo(needShow: Boolean) {
        if (needShow) {
            if (settingsDetailContainer.top == null) {
                settingsDetailContainer.top = headerInfo
            }
        } else {
            settingsDetailContainer.top = null
        }
    }

    /**
     * Bounds checks keep the selection inside the list; each move goes through itemChangeListener.
     */
    fun selectNext() {
        if (listView.selectionModel.selectedIndex < listView.items.size - 1) {
            listView.selectionModel.selectNext()
        }
    }

    fun selectPrevious() {
        if (listView.selectionModel.selectedIndex > 0) {
            listView.selectionModel.selectPrevious()
        }
    }

    fun resetMainScrollPane() {
        settingsScrollPane.vvalue = 0.0
    }

    /**
     * true removes the consuming filter and false adds it.
     */
    fun changeEnabledScroll(isEnabled: Boolean) {
        if (isEnabled) {
            settingsScrollPane.removeEventFilter(ScrollEvent.ANY, scrollEventFilter)
        } else {
            settingsScrollPane.addEventFilter(ScrollEvent.ANY, scrollEventFilter)
        }
    }

    fun changeHeaderButtonsState(newHeaderButtonsState: HeaderButtonsState) {
        headerButtonsState.set(newHeaderButtonsState)
    }

    /**
     * Puts the back button in place of the cancel label and enables save.
     */
    private fun showPasswordChangedButtons() {
        setMouseTransparent(false)
        showProgressBar(false)
        rightButton.pseudoClassStateChanged(PseudoClass.getPseudoClass(editableClass), true)
        // Removing first keeps the back button and cancel label, both anchored left at 6, from
        // being in the header together.
        headerInfo.children.remove(leftButton)
        changePasswordBackButton.isVisible = true
        if (changePasswordBackButton !in headerInfo.children) {
            headerInfo.children.add(changePasswordBackButton)
        }
    }

    fun showInfoPage() {
        headerLabel.text = tr("profile.user_profile")
    }

    fun showPasswordChangePage() {
        headerLabel.text = tr("profile.password_change_password")
    }

    fun showConfirmEmailPage() {
        headerLabel.text = tr("profile.email_confirm_page")
        rightButton.isVisible = false
    }

    fun setListViewEmptyPlaceholder() {
        listView.placeholder = emptyListPlaceHolder
    }

    /**
     * Reverses showPasswordChangedButtons; the containment check keeps leftButton from being added
     * twice.
     */
    private fun changeInfoLeftButton() {
        headerInfo.children.remove(changePasswordBackButton)
        if (leftButton !in headerInfo.children) {
            headerInfo.children.add(leftButton)
        }
    }

    /**
     * Takes the enabled flag and sets the inverted disable flag.
     */
    fun changeEnableSearchField(isEnabled: Boolean) {
        searchField.isDisable = isEnabled.not()
    }

    /**
     * Removes the handlers, filters, binding and listeners attached in bindListeners, and destroys
     * the search field.
     */
    override fun onDestroy() {
        super.onDestroy()
        rightButton.setOnMouseClicked(null)
        leftButton.setOnMouseClicked(null)
        changePasswordBackButton.setOnMouseClicked(null)
        settingsContainer.dividers[0].positionProperty().unbindBidirectional(dividerProperty)
        searchField.focusedProperty().removeListener(searchFieldFocusListener)
        searchField.setEndEscapeAction(null)
        searchField.onDestroy()
        clearButton.setOnMouseClicked(null)
        listView.selectionModel.selectedItems.removeListener(itemChangeListener)
        headerButtonsState.removeListener(headerButtonsStateListener)
        settingsContainer.removeEventFilter(KeyEvent.KEY_PRESSED, settingsContainerKeyEvent)

    }
}
