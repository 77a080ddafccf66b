/*
 * Builds the home page's view tree in code and exposes the operations its fragment calls to change
 * it. The init block puts a header holding a search field and a clear button over a scroll pane.
 * That pane holds a centred column that starts with a grid of count badges and later receives
 * fragment views or an empty placeholder. Search input flows from the field to fragment.makeSearch
 * and setSearchableState, and setSearchableTextState restyles or resets the field in return. The
 * scroll position is kept in scrollPaneVvalue between saveHomePageScrollPane and
 * loadHomePageScrollPane.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment
import com.fenteno.desktop.ui.stages.main.childs.home.views.HomeEmptyPlaceholder
import com.fenteno.desktop.ui.stages.main.childs.home.views.TotalBadge
import com.fenteno.desktop.utils.isFocusInOtherTextField
import com.sun.jna.Platform
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.ScrollPane
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class HomePageController(fragment: HomePageFragment) : BaseController<HomePageFragment>(fragment) {

    private val homeRootContainer: StackPane
    private val pageHeader: StackPane
    private val searchField: TextField
    private val clearButton: IconButton
    private val rootScrollPane: ScrollPane
    private val rootStackPane: StackPane
    private val rootVBoxContainer: VBox
    private val badgesContainer: GridPane
    private val myTreatments: TotalBadge
    private val myWorks: TotalBadge
    private val myTickets: TotalBadge
    private val myWorkingTickets: TotalBadge
    private val emptyPlaceholder: HomeEmptyPlaceholder

    /**
     * Vertical scroll fraction from the last save; 0.0 means both "nothing saved" and "at top",
     * and loadHomePageScrollPane leaves the pane alone in that case.
     */
    var scrollPaneVvalue: Double = 0.0

    /**
     * Every badge is re-translated, including ones the current counter layout has removed from the
     * grid, so they are correct when shown again.
     */
    override fun onLocaleChange() {
        setupLabels()
        emptyPlaceholder.onLocaleChange()
        myTreatments.onLocaleChange()
        myWorks.onLocaleChange()
        myTickets.onLocaleChange()
        myWorkingTickets.onLocaleChange()
    }

    /**
     * The placeholder is removed first, and views already in the column are skipped, so repeated
     * calls keep existing blocks in place and append only new ones after the badge grid.
     */
    fun showBlocks(vararg blocks: IFragment) {
        rootVBoxContainer.children.remove(emptyPlaceholder)
        blocks.forEach {
            val view = it.getRootView()
            if (!rootVBoxContainer.children.contains(view)) {
                rootVBoxContainer.children.add(view)
            }
        }
    }

    fun showProvidedCounters() {
        val newCounters = listOf(myTreatments, myWorks, myTickets, myWorkingTickets)
        // 192 px per badge plus one 16 px gap (the grid's hgap) between each pair: four badges
        // give 192*4 + 16*3 = 816.
        badgesContainer.maxWidth = 192.0 * newCounters.size + 16.0 * (newCounters.size - 1)
        // Four equal columns, matching the column indices 0 to 3 that init assigns to the badges.
        badgesContainer.columnConstraints.setAll(
            ColumnConstraints().apply { percentWidth = 25.0 },
            ColumnConstraints().apply { percentWidth = 25.0 },
            ColumnConstraints().apply { percentWidth = 25.0 },
            ColumnConstraints().apply { percentWidth = 25.0 },
        )
        badgesContainer.children.setAll(newCounters)
    }

    fun hideProvidedCounters() {
        // Two badges give 192*2 + 16 = 400; myTickets keeps column index 2, so columns 1 and 3 get
        // 0% and columns 0 and 2 each take half.
        val newCounters = listOf(myTreatments, myTickets)
        badgesContainer.maxWidth = 192.0 * newCounters.size + 16.0 * (newCounters.size - 1)
        badgesContainer.columnConstraints.setAll(
            ColumnConstraints().apply { percentWidth = 50.0 },
            ColumnConstraints().apply { percentWidth = 0.0 },
            ColumnConstraints().apply { percentWidth = 50.0 },
            ColumnConstraints().apply { percentWidth = 0.0 },
        )
        badgesContainer.children.setAll(newCounters)
    }

    fun hideTicketsProvidedCounters() {
        // Three badges give 192*3 + 16*2 = 608; the unused fourth column is set to 0% so the three
        // share the width.
        val newCounters = listOf(myTreatments, myWorks, myTickets)
        badgesContainer.maxWidth = 192.0 * newCounters.size + 16.0 * (newCounters.size - 1)
        badgesContainer.columnConstraints.setAll(
            ColumnConstraints().apply { percentWidth = 33.3 },
            ColumnConstraints().apply { percentWidth = 33.3 },
            ColumnConstraints().apply { percentWidth = 33.3 },
            ColumnConstraints().apply { percentWidth = 0.0 },
        )
        badgesContainer.children.setAll(newCounters)
    }

    /**
     * Counter setters update the badge even while it is out of the grid, so the value is current
     * when a layout method shows it again.
     */
    fun showMyTreatmentsCounters(count: Int) {
        myTreatments.setValue(count)
    }

    fun showOpenWorksCounters(count: Int) {
        myWorks.setValue(count)
    }

    fun showMyTicketsCounter(count: Int) {
        myTickets.setValue(count)
    }

    fun showWorkingTicketsCounter(count: Int) {
        myWorkingTickets.setValue(count)
    }

    /**
     * Replaces the whole column, dropping any blocks added by showBlocks; the next showBlocks call
     * removes the placeholder again.
     */
    fun showEmptyPlaceholder() {
        rootVBoxContainer.children.setAll(badgesContainer, emptyPlaceholder)
    }

    /**
     * Width of the centred column, which init limits to between 400 and 1250.
     */
    fun getContainerWidth(): ReadOnlyDoubleProperty = rootVBoxContainer.widthProperty()

    /**
     * Focus gain only enters the searchable state; losing focus does not leave it, which happens
     * through the clear button or the field's escape action.
     */
    protected fun bindListeners() {
        with(searchField) {
            onTextChangedAfterValidation { _, _ ->
                val newText = text
                fragment.makeSearch(newText)
            }
            focusedProperty().addListener { _, _, newVal ->
                if (newVal) {
                    fragment.setSearchableState(true)
                }
            }
            clearButton.setOnMouseLeftClicked {
                fragment.setSearchableState(false)
            }
        }
    }

    /**
     * True adds the style class at most once and shows the clear button; false empties the field,
     * moves focus away, drops the class and hides the button.
     */
    fun setSearchableTextState(state: Boolean) {
        if (state) {
            if (!searchField.styleClass.contains("search-text-in-progress")) {
                searchField.styleClass.addAll("search-text-in-progress")
            }
        } else {
            searchField.text = ""
            // Focus goes to the header so the field is no longer focused; its focus listener fires
            // only on a change, so a later focus gain then enters the searchable state again.
            searchField.parent.requestFocus()
            searchField.styleClass.remove("search-text-in-progress")
        }
        clearButton.isVisible = state
    }

    private fun setupLabels() {
        val searchLocale = "app.search"
        val searchHotKey = getHotKeyByLocalizationCode(searchLocale)
        // The prompt is the translated text followed by the hot key when one is mapped for
        // "app.search", otherwise the translation alone.
        searchField.promptText = if (searchHotKey != null) "${searchLocale.tr()} $searchHotKey" else searchLocale.tr()
    }

    fun saveHomePageScrollPane() {
        scrollPaneVvalue = rootScrollPane.vvalue
    }

    fun loadHomePageScrollPane() {
        // A zero value is skipped, so a page never saved is not forced to the top; the layout
        // request then lets the pane apply the value to its current content size.
        if (scrollPaneVvalue != 0.0) {
            rootScrollPane.vvalue = scrollPaneVvalue
        }
        rootScrollPane.requestLayout()
    }

    /**
     * Focusing the root lets its key filter see typed keys while the search field is not focused.
     */
    fun requestFocus() {
        homeRootContainer.requestFocus()
    }

    init {
        homeRootContainer = StackPane().apply {
            id = "homeRootContainer"
            styleClass.addAll("container-background-home-image", "home-page")
            stylesheets.addAll(R.get("/styles/home.css"))
            isFocusTraversable = true
            // Typing a character anywhere on the page moves the input into the search field
            addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
                if (!keyEvent.isAltDown) {
                    // On macOS the command key stands for Ctrl, so Cmd+F is recognised there and
                    // Ctrl+F elsewhere.
                    val commandOrControlDown = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
                    // Escape and the find shortcut pass through untouched; only letter, digit and
                    // whitespace keys without a shortcut modifier can redirect input.
                    if (keyEvent.code != KeyCode.ESCAPE && !(keyEvent.code == KeyCode.F && commandOrControlDown)) {
                        if ((keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey)) {
                            if (!keyEvent.isShortcutDown) {
                                // On macOS a Ctrl plus letter press is consumed so it does nothing
                                // on the page.
                                if (Platform.isMac() && keyEvent.isControlDown) {
                                    keyEvent.consume()
                                } else {
                                    // Focus is not taken from another text field the user is
                                    // typing in; the event is not consumed and keeps travelling.
                                    if (!isFocusInOtherTextField(searchField)) {
                                        // When the unfocused field holds exactly the typed
                                        // character, for example text "a" and key A, it is emptied
                                        // before focusing.
                                        if (searchField.text == keyEvent.text && !searchField.isFocused) searchField.clear()
                                        searchField.requestFocus()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        pageHeader = StackPane().apply {
            id = "homeHeader"
            styleClass.add("container-header")
            maxHeight = 64.0
            minHeight = 64.0
            prefHeight = 64.0
            StackPane.setAlignment(this, Pos.TOP_CENTER)
            StackPane.setMargin(this, Insets(0.0, 14.0, 0.0, 0.0))
        }
        searchField = TextField(150).apply {
            id = "searchField"
            accessibleText = "searchField"
            isFocusTraversable = false
            styleClass.addAll(listOf("medium", "search-element", "search-text", "icon", "icon-search"))
            StackPane.setMargin(this, Insets(2.0, 0.0, 0.0, 12.0))
            // Escape in the field resets the search state the same way
            // setSearchableTextState(false) does anywhere else.
            setEndEscapeAction {
                setSearchableTextState(false)
            }
        }
        clearButton = IconButton().apply {
            styleClass.add("clear-button")
            prefHeight = 24.0
            prefWidth = 24.0
            setIcon(Icons.get("close"))
            // Hidden until setSearchableTextState(true); it sits right-aligned in the header over
            // the search field.
            isVisible = false
            toFront()
            StackPane.setAlignment(this, Pos.CENTER_RIGHT)
            StackPane.setMargin(this, Insets(1.0, 7.0, 0.0, 0.0))
        }
        rootScrollPane = ScrollPane().apply {
            id = "rootHomeScrollPane"
            // Fitting to width lets the column follow the viewport width within its 400 to 1250
            // limits, and the horizontal bar is never shown.
            isFitToWidth = true
            isFocusTraversable = false
            hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
            // Below the 64 px page header, which stands over it in homeRootContainer.
            StackPane.setMargin(this, Insets(64.0, 0.0, 0.0, 0.0))
        }
        rootStackPane = StackPane().apply {
            id = "rootHomeStackPane"
        }
        rootVBoxContainer = VBox().apply {
            id = "rootHomeVBoxContainer"
            alignment = Pos.TOP_CENTER
            spacing = 16.0
            minWidth = 400.0
            maxWidth = 1250.0
            StackPane.setMargin(this, Insets(16.0))
        }
        badgesContainer = GridPane().apply {
            id = "homeBadgesContainer"
            alignment = Pos.TOP_CENTER
            hgap = 16.0
            // The 16 px hgap is the gap the counter layout methods add into the grid's maxWidth.
            VBox.setMargin(this, Insets(12.0, 0.0, 12.0, 0.0))
        }
        // Each badge is fixed to row 0 and one of columns 0 to 3; the counter layout methods rely
        // on these indices lining up with their zero-width columns.
        myTreatments = TotalBadge("home.my_treatments").apply {
            GridPane.setRowIndex(this, 0)
            GridPane.setColumnIndex(this, 0)
        }
        myWorks = TotalBadge("home.my_works").apply {
            GridPane.setRowIndex(this, 0)
            GridPane.setColumnIndex(this, 1)
        }
        myTickets = TotalBadge("home.my_tickets").apply {
            GridPane.setRowIndex(this, 0)
            GridPane.setColumnIndex(this, 2)
        }
        myWorkingTickets = TotalBadge("home.my_working_tickets").apply {
            GridPane.setRowIndex(this, 0)
            GridPane.setColumnIndex(this, 3)
        }
        emptyPlaceholder = HomeEmptyPlaceholder()

        // The grid starts empty until one of the counter layout methods fills it.
        rootVBoxContainer.children.addAll(badgesContainer)
        rootStackPane.children.addAll(rootVBoxContainer)
        rootScrollPane.content = rootStackPane

        pageHeader.children.setAll(searchField, clearButton)
        // The header is added after the scroll pane so it is drawn over the pane's top 64 px
        // margin.
        homeRootContainer.children.setAll(rootScrollPane, pageHeader)
        setRoot(homeRootContainer)

        setupLabels()
        bindListeners()
        // Initial focus on the root sends the first typed keys through the redirect filter.
        homeRootContainer.requestFocus()
    }
}
