/*
 * Builds and runs the settings screen. A split pane holds, on the left, a search field, a
 * filterable list of settings items and an update button; on the right, a fixed-height header sits
 * above a scroll area that hosts the selected item's page. The init block creates every node,
 * createScene assembles them, bindListeners wires the handlers, and only then are the fragment's
 * items given to the list. A selection change reaches the fragment through the selection listener,
 * and the fragment calls back into showSelectedPage, setHeader, setFilter and the header-state
 * methods. One observable state drives the header buttons, and onDestroy detaches the header
 * handlers, divider binding, key filter and listeners.
 */
package com.fenteno.desktop.settings.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.controls.placeholder.EmptyListPlaceHolder
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.utils.isFocusInOtherTextField
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.cells.SettingsListCell
import com.fenteno.desktop.settings.fragment.SettingsPageFragment
import com.fenteno.desktop.settings.model.SettingsItemModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.INullableControllerFragment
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
import javafx.util.Callback

/*
 * Controller of the settings screen:
 * the list pane on the left and the detail header.
 */
class SettingsPageController(fragment: SettingsPageFragment, private val localeService: ILocale) :
    BaseController<SettingsPageFragment>(fragment) {

    /**
     * Root node of the screen. Its first item is listContainer and its second is
     * settingsDetailContainer, so it has exactly one divider.
     */
    private lateinit var settingsContainer: SplitPane
    private lateinit var listContainer: AnchorPane
    private lateinit var searchField: TextField
    /**
     * Stays hidden except while the search state is on, because setSearchableTextState toggles its
     * visibility.
     */
    private val clearButton: IconButton = IconButton()
    private lateinit var settingsDetailContainer: BorderPane
    /**
     * Content of the scroll pane. showSelectedPage replaces its children with each page's root
     * view, and clearFragmentAndHeader empties it.
     */
    private val settingsDetailStackPane: StackPane
    private lateinit var headerInfo: AnchorPane
    private lateinit var headerLabel: Label
    /**
     * Cancel button in the header's left slot. changePasswordBackButton uses the same slot, so the
     * two are swapped in and out of the header's children rather than stacked.
     */
    private val leftButton: Label
    private val changePasswordBackButton: IconButton
    /**
     * Save button in the header's right slot, which it shares with progressBarProfile. Its click
     * handler acts only while the editable pseudo-class is set.
     */
    private val rightButton: Label
    private val progressBarProfile: ProgressIndicator
    /**
     * A 1-pixel-high strip anchored across the bottom of the header.
     */
    private lateinit var someUnknownPane: AnchorPane
    private val settingsScrollPane: ScrollPane
    /**
     * Created in init because it needs the fragment's current search query. It is registered in
     * bindListeners and removed in onDestroy.
     */
    private val itemChangeListener: ListChangeListener<SettingsItemModel>
    private val emptyListPlaceHolder: EmptyListPlaceHolder
    private lateinit var listView: ListView<SettingsItemModel>
    val updateButton: LightLabel

    /**
     * Starts as NotVisibleState. The listener is added later in bindListeners, so this first value
     * does not trigger it; the buttons start hidden because of their own setVisible(false) calls.
     */
    lateinit var headerButtonsState: SimpleObjectProperty<HeaderButtonsState>

    /**
     * Name of the pseudo-class that marks the save button as active. The state listener sets and
     * clears it, and the click handler reads it.
     */
    private val editableClass = "editable"
    /**
     * Consumes every scroll event it receives. changeEnabledScroll adds or removes it to freeze or
     * release the detail scroll pane.
     */
    private val scrollEventFilter: EventHandler<ScrollEvent> = EventHandler { scrollEvent ->
        scrollEvent.consume()
    }

    /**
     * Bound bidirectionally to the split pane's divider in bindListeners, so the fragment keeps
     * the divider position and can also set it.
     */
    private val dividerProperty = fragment.getDividerProperty()

    /**
     * Only gaining focus turns the search state on. Losing focus leaves it on, and it is turned
     * off only through the escape action or the clear button.
     */
    private val searchFieldFocusListener = ChangeListener<Boolean> { _, _, newVal ->
        if(newVal) setSearchableTextState(true)
    }

    /**
     * Turns each header state into visibility, mouse transparency and pseudo-class changes for the
     * header buttons.
     */
    private val headerButtonsStateListener = ChangeListener<HeaderButtonsState> { _, _, newValue ->
        when(newValue){
            // Read-only profile: the cancel button goes back into the left slot but is hidden, and
            // save is shown without the editable mark, so clicking it does nothing.
            HeaderButtonsState.DefaultProfileState -> {
                changeInfoLeftButton()
                setMouseTransparent(false)
                showProgressBar(false)
                rightButton.pseudoClassStateChanged(PseudoClass.getPseudoClass(editableClass), false)
                leftButton.setVisible(false)
            }
            // While saving, cancel stays where it is but ignores the mouse, and the spinner takes
            // the save button's place.
            HeaderButtonsState.ProgressBarProfileState -> {
                setMouseTransparent(true)
                showProgressBar(true)
            }
            HeaderButtonsState.ChangePasswordDefaultState -> {
                showPasswordChangedButtons()
            }
            // Hides all four controls but leaves them in the header's children.
            HeaderButtonsState.NotVisibleState -> {
                leftButton.setVisible(false)
                rightButton.setVisible(false)
                changePasswordBackButton.setVisible(false)
                progressBarProfile.setVisible(false)
            }
            // Same as the default profile state, except that save is marked editable and cancel is
            // visible.
            HeaderButtonsState.EditProfileState -> {
                changeInfoLeftButton()
                setMouseTransparent(false)
                showProgressBar(false)
                rightButton.pseudoClassStateChanged(PseudoClass.getPseudoClass(editableClass), true)
                leftButton.setVisible(true)
            }
        }
    }

    /**
     * Created in bindListeners and kept in a field so onDestroy can remove the same handler
     * instance.
     */
    private lateinit var settingsContainerKeyEvent: EventHandler<KeyEvent>

    /**
     * Order matters here: nodes first, then createScene, then bindListeners, then the items.
     */
    init {
        settingsContainer = SplitPane().apply {
            this.setId("settingsContainer")
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
            this.stylesheets.addAll(
                R.get("/styles/settings.css"),
                R.get("/styles/lists.css"),
                R.get("/styles/profile.css"),
            )
        }
        listContainer = AnchorPane().apply {
            this.setId("listContainer")
            // Together with setResizableWithParent(false) at the end of init, the list keeps its
            // width when the window resizes, and the detail side absorbs the change.
            this.setMinWidth(270.0)
            this.setPrefWidth(270.0)
            this.styleClass.add("list-container")
        }
        searchField = TextField(150).apply {
            this.setId("searchField")
            this.setAccessibleText("searchField")
            this.setFocusTraversable(false)
            this.styleClass.addAll("medium","search-element","search-text", "icon", "icon-search")
            AnchorPane.setLeftAnchor(this, 12.0)
            AnchorPane.setRightAnchor(this, 12.0)
            AnchorPane.setTopAnchor(this, 12.0)
            // Called when the field ends an escape sequence, and switches the search state off.
            this.endEscapeAction = {
                setSearchableTextState(false)
            }
        }
        clearButton.apply {
            styleClass.add("clear-button")
            prefHeight = 24.0
            prefWidth = 24.0
            icon = Icons["close"]
            // With the field anchored 12 from the top and sides, these offsets place the button
            // inside the field's right end. createScene adds it after the field, so it draws above
            // it.
            AnchorPane.setTopAnchor(this, 21.0)
            AnchorPane.setRightAnchor(this, 19.0)
            isVisible = false
            toFront()
        }
        settingsDetailContainer = BorderPane().apply {
            this.setId("settingsDetailContainer")
            this.setMinWidth(400.0)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
        }
        settingsDetailStackPane = StackPane().apply {
            this.setId("generalStackPane")
        }
        // Fixed at 64 pixels. showHeaderInfo detaches it from the border pane instead of hiding
        // it.
        headerInfo = AnchorPane().apply {
            this.setId("headerInfo")
            styleClass.add("container-header")
            prefHeight = 64.0
            minHeight = 64.0
            maxHeight = 64.0
            minWidth = 400.0
            BorderPane.setAlignment(this, Pos.TOP_CENTER)
        }
        headerLabel = Label().apply {
            this.setId("headerLabel")
            styleClass.addAll("size-14","color-grey-90","medium","alignment-center")
            AnchorPane.setLeftAnchor(this, 6.0)
            AnchorPane.setRightAnchor(this, 6.0)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
        }
        leftButton = Label().apply {
            this.setId("button-cancel")
            styleClass.addAll("button-cancel", "medium","size-14","color-grey-80","alignment-center")
            this.setVisible(false)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 6.0)
        }
        // Not added to the header here. showPasswordChangedButtons inserts it, and
        // changeInfoLeftButton takes it out.
        changePasswordBackButton = IconButton().apply {
            this.setId("changePasswordBackButton")
            this.setAccessibleText("changePasswordBackButton")
            this.prefWidth = 44.0
            this.prefHeight = 44.0
            this.icon = Icons["back-large"]
            AnchorPane.setTopAnchor(this, 10.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 6.0)
        }
        rightButton = Label().apply {
            this.setId("button-save")
            styleClass.addAll("button-save","medium","size-14","color-blue-pale","alignment-center")
            this.setVisible(false)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 6.0)
        }
        progressBarProfile = ProgressIndicator().apply {
            this.setId("progressBarProfile")
            minHeight = 25.0
            minWidth = 25.0
            prefHeight = 25.0
            prefWidth = 25.0
            this.setVisible(false)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 26.0)
        }
        someUnknownPane = AnchorPane().apply {
            this.prefHeight = 1.0
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
        }
        settingsScrollPane = ScrollPane().apply {
            this.setId("preferenceScrollPane")
            this.setFitToWidth(true)
            this.setFocusTraversable(false)
            this.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER)
            BorderPane.setAlignment(this, Pos.TOP_CENTER)
        }
        itemChangeListener =
            ListChangeListener<SettingsItemModel> { change ->
                val list = change.list
                // With the list's single selection, the selected-items list holds at most one
                // entry. It is read before change.next() moves the change cursor.
                val selectedItem = list.firstOrNull()
                change.next()
                // The match ignores case. An item without search text counts as not matching, so
                // selecting an item whose text lacks the current query shows no page.
                val isSelectedItemContainsSearchText = selectedItem?.textForSearch?.get()?.contains(
                    fragment.currentSearchQuery, true) ?: false
                if (selectedItem != null && isSelectedItemContainsSearchText) {
                    // The first removed element is the previously selected item, or null when
                    // nothing was selected before.
                    onSelectItemSettings(selectedItem, change.removed.firstOrNull())
                }
            }
        emptyListPlaceHolder = EmptyListPlaceHolder().apply { setType(EmptyListPlaceHolder.PlaceHolders.SETTINGS_EMPTY) }
        listView = ListView<SettingsItemModel>().apply {
            this.fixedCellSize = 62.0
            this.setId("itemsListSettings")
            this.placeholder = emptyListPlaceHolder
            this.cellFactory = Callback {
                SettingsListCell()
            }
            // Consuming a secondary-button press in the filter stops a right click from changing
            // the selection.
            this.addEventFilter(MouseEvent.MOUSE_PRESSED) {
                if (it.button === MouseButton.SECONDARY) {
                    it.consume()
                }
            }
            // Consuming these keys in a filter keeps the ListView's own navigation from moving the
            // selection. Moves then come only from clicks, selectNext and selectPrevious.
            this.addEventFilter(KeyEvent.KEY_PRESSED) {
                if (listOf(
                        KeyCode.UP,
                        KeyCode.PAGE_UP,
                        KeyCode.DOWN,
                        KeyCode.PAGE_DOWN,
                        KeyCode.HOME,
                        KeyCode.END,
                    ).contains(it.code)
                ) {
                    it.consume()
                }
            }
            // The top inset of 64 leaves room for the search field. The bottom inset of 52 fits
            // the update button: 8 of bottom anchor plus its 36 height plus 8 of gap.
            AnchorPane.setTopAnchor(this, 64.0)
            AnchorPane.setBottomAnchor(this, 52.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
        }
        updateButton = LightLabel(
            localeService.tr("app.update"),
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            Colors.WHITE,
        ).apply {
            prefHeight = 36.0
            // The initial visibility comes from the fragment. When hidden, it is also unmanaged,
            // so it takes no layout space.
            setVisibleAndManaged(fragment.isUpdateReadyToInstall)
            regularColor = Colors.BLUE
            hoverColor = Colors.BLUE_HOVER
            activeColor = Colors.BLUE_DARK
            cornerRadius = 8.0
            AnchorPane.setBottomAnchor(this, 8.0)
            AnchorPane.setLeftAnchor(this, 8.0)
            AnchorPane.setRightAnchor(this, 8.0)
            activateState(State.TEXT_HALIGN_CENTER)
        }

        headerButtonsState = SimpleObjectProperty(HeaderButtonsState.NotVisibleState)

        // createScene must run first: bindListeners reads settingsContainer.dividers[0], and
        // SplitPane creates that divider only once both items have been added.
        createScene()
        bindListeners()

        // setFilter later casts these items to FilteredList, so the fragment's list must be one.
        listView.items = fragment.getList()
        SplitPane.setResizableWithParent(listContainer, false)
    }

    /**
     * Children added later draw on top, so the clear button sits over the search field.
     */
    private fun createScene() {
        setupLabels()
        listContainer.children.addAll(searchField, clearButton)
        listContainer.children.addAll(listView, updateButton)
        headerInfo.children.addAll(headerLabel, leftButton, rightButton, progressBarProfile, someUnknownPane)
        settingsContainer.items.addAll(listContainer, settingsDetailContainer)
        settingsScrollPane.content = settingsDetailStackPane
        settingsDetailContainer.top = headerInfo
        settingsDetailContainer.center = settingsScrollPane
        searchField.createContextMenu()
        root = settingsContainer
    }

    private fun setupLabels() {
        searchField.promptText = localeService.tr("settings.search_field_placeholder")
        // When createScene calls this, no items exist yet, so the header stays empty. On a locale
        // change it re-reads the selected item's title.
        if (!listView.selectionModel.isEmpty) headerLabel.text = listView.selectionModel.selectedItem.title.get()
        leftButton.text = localeService.tr("profile.button_cancel")
        rightButton.text = localeService.tr("profile.button_save")
        updateButton.text = localeService.tr("app.update")
    }

    fun showProgressBar(isShow: Boolean) {
        rightButton.setVisible(!isShow)
        progressBarProfile.setVisible(isShow)
    }

    fun showProgressBarOnLogOut() {
        leftButton.setVisible(false)
        rightButton.setVisible(false)
        progressBarProfile.setVisible(true)
    }

    private fun setMouseTransparent(isTransparent: Boolean) {
        leftButton.setMouseTransparent(isTransparent)
    }

    fun onSelectItemSettings(item: SettingsItemModel, previousItem: SettingsItemModel?) {
        fragment.showPage(item,previousItem)
    }

    fun setHeader(needButtons: Boolean) {
        // Setting the state runs the state listener at once, which shows or hides the header
        // buttons.
        if (!needButtons) headerButtonsState.set(HeaderButtonsState.NotVisibleState)
        else headerButtonsState.set(HeaderButtonsState.DefaultProfileState)
        // Falls back to an empty title when nothing is selected.
        headerLabel.text = listView.selectionModel?.selectedItem?.title?.get() ?: ""
    }

    fun selectDefaultItem() {
        val items = listView.items
        if (items.isNotEmpty()) {
            // The index is sent before the selection, so the fragment already has it when the
            // selection listener fires.
            fragment.updateShowSettingsItemIndex(0)
            listView.selectionModel.select(0)
        }
    }

    /**
     * Does nothing for null. Otherwise the page's onBeforeShow runs, the scroll pane returns to
     * the top, the page's root view replaces the previous content, and then onAfterShow runs.
     */
    fun showSelectedPage(fragment: INullableControllerFragment?) {
        if(fragment != null){
            fragment.onBeforeShow()
            resetMainScrollPane()
            settingsDetailStackPane.children.setAll(fragment.rootView)
            fragment.onAfterShow()
        }
    }

    fun setSearchableTextState(state: Boolean){
        if(state){
            // The check keeps the style class from being added twice, since every focus gain calls
            // this with true.
            if( !searchField.styleClass.contains("search-text-in-progress"))
                searchField.styleClass.addAll("search-text-in-progress")
        } else {
            searchField.text = ""
            // Moving focus to the parent takes it off the field. The focus listener reacts only to
            // gaining focus, so turning the state off does not turn it back on.
            searchField.parent.requestFocus()
            searchField.styleClass.remove("search-text-in-progress")
        }
        clearButton.setVisible(state)
    }

    fun setSearchableTextToField(text: String){
        searchField.text = text
    }

    fun correctMaxListMaximumSize(sideIsOpen: Boolean) {
        if(sideIsOpen) {
            // Each true call adds 300 to the current value, for example 400 becomes 700. A false
            // call restores the base width of 400.
            settingsDetailContainer.minWidth += 300.0
        } else {
            settingsDetailContainer.setMinWidth(400.0)
        }
    }

    override fun bindListeners() {
        // Acts only on a primary click while save carries the editable mark. Focus first moves to
        // the header label, then the fragment is asked to go forward.
        rightButton.setOnMouseClicked {
            val pseudoClassStates = rightButton.pseudoClassStates
            if (it.button === MouseButton.PRIMARY && pseudoClassStates.contains(PseudoClass.getPseudoClass(editableClass))){
                headerLabel.requestFocus()
                fragment.wantChangeNext()
            }
        }
        leftButton.setOnMouseClicked {
            if (it.button === MouseButton.PRIMARY) {
                headerLabel.requestFocus()
                fragment.wantChangePrev()
            }
        }
        // Does the same as the cancel button: takes focus off any field and asks the fragment to
        // go back.
        changePasswordBackButton.setOnMouseClicked {
            if (it.button === MouseButton.PRIMARY){
                headerLabel.requestFocus()
                fragment.wantChangePrev()
            }
        }
        // Divider 0 exists only because createScene already put two items in the split pane.
        settingsContainer.dividers[0].positionProperty().bindBidirectional(dividerProperty)
        settingsContainerKeyEvent = EventHandler<KeyEvent> { keyEvent ->
            if (keyEvent.isAltDown) return@EventHandler
            // The shortcut modifier is Command on macOS and Control elsewhere.
            val commandOrControlDown = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
            if (keyEvent.code == KeyCode.ESCAPE) {
                // Передаём, есть ли текст в строке поиска, когда фокус не в ней.
                searchField.escapeKeyOrder(searchField.text.isNotEmpty() && !searchField.isFocused)
            } else if (keyEvent.code == KeyCode.F && commandOrControlDown) {
                // Если нажата клавиша CONTROL/META + F переводим фокус в строку поиска.
                searchField.requestFocus()
            }
            // Если нажата клавиша в виде буквы, цифры или пробела
            // и не зажат модификатор шортката,
            // то фокусируем строку поиска для ввода этой буквы.
            else if ((keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey)
                && !keyEvent.isShortcutDown
            ) {
                // On macOS, Control plus a letter, digit or space is swallowed instead of starting
                // a search.
                if (Platform.isMac() && keyEvent.isControlDown) {
                    keyEvent.consume()
                } else if (!searchField.isFocusInOtherTextField()) {
                    // если текст в строке поиска идентичен нажатой клавише и фокуса нет в строке поиска,
                    // дополнительно очищаем строку поиска
                    if (searchField.text == keyEvent.text && !searchField.isFocused) {
                        searchField.clear()
                    }
                    searchField.requestFocus()
                }
            }
        }.also {
            settingsContainer.addEventFilter(KeyEvent.KEY_PRESSED, it)
        }
        // Each validated text change first refreshes the items' search text and then passes the
        // new query to the fragment.
        searchField.onTextChangedAfterValidation { _, new ->
            fragment.updateSearchTextInItems()
            fragment.emitSearchText(new)
        }
        searchField.focusedProperty().addListener(searchFieldFocusListener)
        // Leaves the search state whether or not the field holds text. This clears the text and
        // hides the button.
        clearButton.setOnMouseLeftClicked {
            val searchedText = searchField.text
            if (searchedText.isNotEmpty()) {
                setSearchableTextState(false)
            } else setSearchableTextState(false)
        }

        // Any change to the selection runs itemChangeListener, which may ask the fragment to show
        // a page.
        listView.selectionModel.selectedItems.addListener(itemChangeListener)
        headerButtonsState.addListener(headerButtonsStateListener)

        updateButton.addStateChecker(updateButton.hoverProperty(), updateButton.pressedProperty())
        // The button is disabled and greyed before the install starts, so it cannot start a second
        // install.
        updateButton.setOnMouseClicked {
            updateButton.isDisable = true
            updateButton.regularColor = Colors.GREY_60
            fragment.installUpdate()
        }
    }

    fun setUpdateButtonVisibility(isVisible: Boolean) {
        updateButton.setVisibleAndManaged(isVisible)
    }

    /**
     * Copies each new item into the unfiltered item that has the same page. New items with no
     * matching page are skipped.
     */
    private fun updateListItems() {
        val nFLSList = fragment.getNotFilteredSettingsList()
        for (newItem in fragment.getNewItems()) {
            nFLSList.firstOrNull { it.page == newItem.page }?.assign(newItem)
        }
    }

    /**
     * Restores a previous selection by sending its index in the current list and then selecting
     * it. Null is ignored.
     */
    fun returnPreviousSelection(previousItem: SettingsItemModel?){
        if(previousItem != null) {
            fragment.updateShowSettingsItemIndex(listView.items.indexOf(previousItem))
            listView.selectionModel.select(previousItem)
        }
    }

    override fun onLocaleChange() {
        searchField.createContextMenu()
        // Runs before setupLabels, which reads the selected item's title for the header.
        updateListItems()
        emptyListPlaceHolder.onLocaleChange()
        setupLabels()
    }

    /**
     * Precondition: the list's items must be the FilteredList supplied by the fragment, or the
     * cast fails.
     */
    @Suppress("UNCHECKED_CAST")
    fun setFilter(predicate: Predicate<SettingsItemModel>) {
        val filteredList = listView.items as FilteredList<SettingsItemModel>
        // Read before the predicate changes, because filtering can drop the selected item from the
        // list.
        val currentSelectedItem = listView.selectionModel.selectedItem
        // Clears the old last-line flag before filtering, since the last visible item may change.
        filteredList.firstOrNull { it.isLastLine.get() }?.isLastLine?.set(false)
        filteredList.predicateProperty().set(predicate)
        // When nothing matches, the detail side is cleared and the index is set to -1.
        if (filteredList.isEmpty()) {
            clearFragmentAndHeader()
            fragment.updateShowSettingsItemIndex(-1)
        } else {
            // Items are matched by page. If the previous selection's page is still visible it
            // stays selected; otherwise the first visible item is selected and index 0 is sent.
            val isNeedSelectCurrentPage = currentSelectedItem != null &&
                filteredList.any { it.page == currentSelectedItem.page }
            val selectedItem = if (isNeedSelectCurrentPage) {
                fragment.updateShowSettingsItemIndex(listView.items.indexOf(currentSelectedItem))
                currentSelectedItem
            } else {
                fragment.updateShowSettingsItemIndex(0)
                filteredList.first()
            }
            listView.selectionModel.select(selectedItem)
            // Marks the new last visible row.
            filteredList.lastOrNull()?.isLastLine?.set(true)
            showHeaderInfo(true)
        }
        // A scale of 1.25 gives 125 % 10 = 5, so scaling is true. Scales of 1.5 or 2.0 give 0, so
        // it is false.
        val screenFractionPart = Screen.getPrimary().outputScaleX * 100 % 10
        val scaling = screenFractionPart != 0.0
        // With scaling on, rows at indices 1, 3, 5 and so on get the flag, because index + 1 is
        // even; with scaling off, no row gets it.
        filteredList.forEachIndexed { index, settingsItemModel ->
            // линии видны только при неровном скейлинге
            settingsItemModel.isEvenAndScreenScaled.set((index + 1) % 2 == 0 && scaling)
        }
    }

    /**
     * Clearing the selection here still runs the selection listener, but with no selected item it
     * shows no page.
     */
    private fun clearFragmentAndHeader() {
        listView.placeholder = emptyListPlaceHolder
        headerLabel.text = ""
        settingsDetailStackPane.children.clear()
        listView.selectionModel.select(null)
        fragment.clearCurrentFragment()
        showHeaderInfo(false)
    }

    fun showHeaderInfo(needShow: Boolean) {
        if (needShow) {
            // Reattaches the header only when it is missing, so repeated calls do not replace the
            // top node.
            if (settingsDetailContainer.top == null) {
                settingsDetailContainer.top = headerInfo
            }
        } else {
            settingsDetailContainer.top = null
        }
    }

    fun selectNext() {
        // The upper bound keeps the last item selected. With 5 items, index 4 stays where it is.
        if (listView.selectionModel.selectedIndex < listView.items.size - 1) {
            listView.selectionModel.selectNext()
        }
    }

    fun selectPrevious() {
        // Does nothing at index 0, or at -1 when nothing is selected.
        if (listView.selectionModel.selectedIndex > 0) {
            listView.selectionModel.selectPrevious()
        }
    }

    fun resetMainScrollPane() {
        settingsScrollPane.vvalue = 0.0
    }

    /**
     * Adding the filter consumes scroll events on the scroll pane before its own handling, which
     * freezes scrolling. Removing the filter restores scrolling.
     */
    fun changeEnabledScroll(isEnabled: Boolean) {
        if (isEnabled)
            settingsScrollPane.removeEventFilter(ScrollEvent.ANY, scrollEventFilter)
        else settingsScrollPane.addEventFilter(ScrollEvent.ANY, scrollEventFilter)
    }

    fun changeHeaderButtonsState(newHeaderButtonsState: HeaderButtonsState) {
        headerButtonsState.set(newHeaderButtonsState)
    }

    /**
     * Puts the back arrow in place of cancel in the left slot, shows save as editable and hides
     * the spinner.
     */
    private fun showPasswordChangedButtons() {
        setMouseTransparent(false)
        showProgressBar(false)
        rightButton.pseudoClassStateChanged(PseudoClass.getPseudoClass(editableClass), true)
        headerInfo.children.remove(leftButton)
        changePasswordBackButton.setVisible(true)
        if (!headerInfo.children.contains(changePasswordBackButton)) headerInfo.children.add(changePasswordBackButton)
    }

    fun showInfoPage() {
        headerLabel.text = localeService.tr("profile.user_profile")
    }

    fun showPasswordChangePage() {
        headerLabel.text = localeService.tr("profile.password_change_password")
    }

    fun showConfirmEmailPage() {
        headerLabel.text = localeService.tr("profile.email_confirm_page")
        // Hides save directly, without going through the header state.
        rightButton.setVisible(false)
    }

    fun setListViewEmptyPlaceholder() {
        listView.placeholder = emptyListPlaceHolder
    }

    /**
     * Reverses showPasswordChangedButtons: removes the back arrow and puts cancel back in the left
     * slot if it is missing.
     */
    private fun changeInfoLeftButton() {
        val children = headerInfo.children
        children.remove(changePasswordBackButton)
        if (!children.contains(leftButton)) children.add(leftButton)
    }

    fun changeEnableSearchField(isEnabled: Boolean) {
        searchField.isDisable = !isEnabled
    }

    /**
     * Undoes the handlers, the divider binding, the listeners and the key filter set up in init
     * and bindListeners, using the same stored instances.
     */
    override fun onDestroy() {
        super.onDestroy()
        rightButton.setOnMouseClicked(null)
        leftButton.setOnMouseClicked(null)
        changePasswordBackButton.setOnMouseClicked(null)
        settingsContainer.dividers[0].positionProperty().unbindBidirectional(dividerProperty)
        searchField.focusedProperty().removeListener(searchFieldFocusListener)
        searchField.endEscapeAction = null
        searchField.onDestroy()
        clearButton.setOnMouseClicked(null)
        listView.selectionModel.selectedItems.removeListener(itemChangeListener)
        headerButtonsState.removeListener(headerButtonsStateListener)
        settingsContainer.removeEventFilter(KeyEvent.KEY_PRESSED, settingsContainerKeyEvent)
    }
}
