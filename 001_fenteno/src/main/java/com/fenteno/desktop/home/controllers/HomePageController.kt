/*
 * Builds and drives a JavaFX home page: a fixed 64 px header holding a search field and clear
 * button, over a scroll pane with a row of counter badges followed by blocks supplied by
 * fragments. The init block assembles the node tree, makes it the controller root, sets the
 * localized prompt and wires listeners. Search text and focus changes go to the HomePageFragment
 * through makeSearch and setSearchableState, and setSearchableTextState switches the field's style
 * and the clear button. A key filter on the root sends typed characters to the search field. Other
 * methods choose which badges show, set their counts, swap blocks and placeholder, and save or
 * restore scroll position.
 */
package com.fenteno.desktop.home.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.utils.isFocusInOtherTextField
import com.fenteno.desktop.home.fragments.HomePageFragment
import com.fenteno.desktop.home.views.HomeEmptyPlaceholder
import com.fenteno.desktop.home.views.TotalBadge
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IFragment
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

class HomePageController(
    fragment: HomePageFragment,
    private val localeService: ILocale
): BaseController<HomePageFragment>(fragment) {

    /**
     * The key filter refers to searchField, which is initialized after this property; that works
     * because the filter only runs on key events once construction has finished.
     */
    private val homeRootContainer = StackPane().apply {
        id = "homeRootContainer"
        styleClass.addAll("container-background-home", "home-page")
        stylesheets.addAll(R["/styles/home.css"])
        isFocusTraversable = true
        // Typing letters, digits or whitespace anywhere on the page moves focus to the search field
        addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            if (!keyEvent.isAltDown) {
                // Mac uses Command (meta) where other platforms use Control, so Cmd+F or Ctrl+F is
                // left for the platform's find shortcut.
                val commandOrControlDown = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown

                // Only plain letter, digit or whitespace keys pass; Escape, Cmd/Ctrl+F and any
                // shortcut-modified key are ignored here.
                if (
                    keyEvent.code != KeyCode.ESCAPE &&
                    (keyEvent.code != KeyCode.F || !commandOrControlDown) &&
                    (keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey) &&
                    !keyEvent.isShortcutDown
                ) {
                    // On Mac a Control+letter press is consumed and stops here instead of moving
                    // focus to the search field.
                    if (Platform.isMac() && keyEvent.isControlDown) {
                        keyEvent.consume()
                    } else {
                        // Focus is only taken when no other text field has it, so typing in
                        // another input is not redirected.
                        if (!searchField.isFocusInOtherTextField()) {
                            // If the field holds exactly the character just pressed and is not
                            // focused, it is emptied before focus moves.
                            if (searchField.text == keyEvent.text && !searchField.isFocused)
                                searchField.clear()

                            searchField.requestFocus()
                        }
                    }
                }
            }
        }
    }

    private val pageHeader = StackPane().apply {
        id = "homeHeader"
        styleClass.add("container-header")
        maxHeight = 64.0
        minHeight = 64.0
        prefHeight = 64.0
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(0.0, 14.0, 0.0, 0.0))
    }

    private val searchField = TextField(150).apply {
        id = "searchField"
        accessibleText = "searchField"
        isFocusTraversable = false
        styleClass.addAll("medium", "search-element", "search-text", "icon", "icon-search")
        StackPane.setMargin(this, Insets(2.0, 0.0, 0.0, 12.0))
        // Ending with Escape inside the field resets the search state: text cleared, focus moved
        // to the header, clear button hidden.
        this.endEscapeAction = {
            this@HomePageController.setSearchableTextState(false)
        }
    }

    private val clearButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        icon = Icons["close"]
        isVisible = false
        this.toFront()
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(1.0, 7.0, 0.0, 0.0))
    }

    private val rootScrollPane = ScrollPane().apply {
        id = "rootHomeScrollPane"
        isFitToWidth = true
        isFocusTraversable = false
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        // Below the 64 px page header, which stands over it in homeRootContainer.
        StackPane.setMargin(this, Insets(64.0, 0.0, 0.0, 0.0))
    }

    private val rootStackPane = StackPane().apply {
        id = "rootHomeStackPane"
    }

    /**
     * Content column is kept between 400 and 1250 px wide; getContainerWidth exposes its width to
     * callers.
     */
    private val rootVBoxContainer = VBox().apply {
        id = "rootHomeVBoxContainer"
        alignment = Pos.TOP_CENTER
        spacing = 16.0
        minWidth = 400.0
        maxWidth = 1250.0
        StackPane.setMargin(this, Insets(16.0))
    }

    /**
     * Badges keep the fixed column indexes set below; the show/hide counter methods decide which
     * of them are children and how wide each column is.
     */
    private val badgesContainer = GridPane().apply {
        id = "homeBadgesContainer"
        alignment = Pos.TOP_CENTER
        hgap = 16.0
        VBox.setMargin(this, Insets(12.0, 0.0, 12.0, 0.0))
    }

    private val myTreatments = TotalBadge("home.my_treatments", localeService).apply {
        GridPane.setRowIndex(this, 0)
        GridPane.setColumnIndex(this, 0)
    }

    private val myWorks = TotalBadge("home.my_works", localeService).apply {
        GridPane.setRowIndex(this, 0)
        GridPane.setColumnIndex(this, 1)
    }

    private val myTickets = TotalBadge("home.my_tickets", localeService).apply {
        GridPane.setRowIndex(this, 0)
        GridPane.setColumnIndex(this, 2)
    }

    private val myWorkingTickets = TotalBadge ("home.my_working_tickets", localeService).apply {
        GridPane.setRowIndex(this, 0)
        GridPane.setColumnIndex(this, 3)
    }

    private val emptyPlaceholder = HomeEmptyPlaceholder(localeService)

    /**
     * Vertical scroll position saved by saveHomePageScrollPane; 0.0 is treated as nothing saved by
     * loadHomePageScrollPane.
     */
    var scrollPaneVvalue: Double = 0.0

    /**
     * Nodes are nested innermost first, then header and scroll pane are stacked with the header
     * last so it draws on top; focus goes to the root so the key filter gets typing.
     */
    init {
        rootVBoxContainer.children.addAll(badgesContainer)

        rootStackPane.children.addAll(
            rootVBoxContainer
        )

        rootScrollPane.content = rootStackPane

        pageHeader.children.addAll(searchField, clearButton)

        homeRootContainer.children.setAll(
            rootScrollPane,
            pageHeader
        )

        root = homeRootContainer

        setupLabels()

        bindListeners()

        homeRootContainer.requestFocus()
    }

    /**
     * Re-translates the search prompt, the placeholder and each of the four badges after a
     * language switch.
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
     * Drops the empty placeholder, then appends each fragment's root view unless it is already
     * shown, so repeated calls add no duplicates; with no arguments it only removes the
     * placeholder.
     */
    fun showBlocks(vararg blocks: IFragment) {
        rootVBoxContainer.children.remove(emptyPlaceholder)

        blocks.forEach {
            val view = it.rootView
            if (!rootVBoxContainer.children.contains(view)) rootVBoxContainer.children.add(view)
        }
    }

    /**
     * With 4 badges the grid is capped at 4 * 192 + 3 * 16 = 816 px, split into four 25% columns.
     */
    fun showProvidedCounters() {
        listOf(myTreatments, myWorks, myTickets, myWorkingTickets).let { newCounters ->
            badgesContainer.maxWidth = (newCounters.size * 192.0) + ((newCounters.size - 1) * 16.0)

            badgesContainer.columnConstraints.setAll(
                ColumnConstraints().apply {
                    percentWidth = 25.0
                },
                ColumnConstraints().apply {
                    percentWidth = 25.0
                },
                ColumnConstraints().apply {
                    percentWidth = 25.0
                },
                ColumnConstraints().apply {
                    percentWidth = 25.0
                }
            )

            badgesContainer.children.setAll(newCounters)
        }
    }

    /**
     * Two badges give 2 * 192 + 1 * 16 = 400 px; myTreatments and myTickets keep column indexes 0
     * and 2, so those columns get 50% each and columns 1 and 3 collapse to 0%.
     */
    fun hideProvidedCounters() {
        listOf(myTreatments, myTickets).let { newCounters ->
            badgesContainer.maxWidth = (newCounters.size * 192.0) + ((newCounters.size - 1) * 16.0)

            badgesContainer.columnConstraints.setAll(
                ColumnConstraints().apply {
                    percentWidth = 50.0
                },
                ColumnConstraints().apply {
                    percentWidth = 0.0
                },
                ColumnConstraints().apply {
                    percentWidth = 50.0
                },
                ColumnConstraints().apply {
                    percentWidth = 0.0
                }
            )

            badgesContainer.children.setAll(newCounters)
        }
    }

    /**
     * Three badges give 3 * 192 + 2 * 16 = 608 px; columns 0 to 2 share 33.3% each and column 3,
     * the removed working-tickets badge, gets 0%.
     */
    fun hideTicketsProvidedCounters() {
        listOf(myTreatments, myWorks, myTickets).let { newCounters ->
            badgesContainer.maxWidth = (newCounters.size * 192.0) + ((newCounters.size - 1) * 16.0)

            badgesContainer.columnConstraints.setAll(
                ColumnConstraints().apply {
                    percentWidth = 33.3
                },
                ColumnConstraints().apply {
                    percentWidth = 33.3
                },
                ColumnConstraints().apply {
                    percentWidth = 33.3
                },
                ColumnConstraints().apply {
                    percentWidth = 0.0
                }
            )

            badgesContainer.children.setAll(newCounters)
        }
    }

    /**
     * Count setters update the badge whether or not it is currently in the grid, so a hidden badge
     * shows its latest value when shown again.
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
     * Replaces every child, so blocks added by showBlocks are dropped until showBlocks is called
     * again.
     */
    fun showEmptyPlaceholder() {
        rootVBoxContainer.children.setAll(
            badgesContainer,
            emptyPlaceholder
        )
    }

    fun getContainerWidth(): ReadOnlyDoubleProperty = rootVBoxContainer.widthProperty()

    /**
     * Each accepted text change sends the whole current text to makeSearch; gaining focus turns
     * searching on and a clear-button click turns it off, both through the fragment.
     */
    override fun bindListeners() {
        searchField.onTextChangedAfterValidation { _, _ ->
            val text = searchField.text
            (fragment as HomePageFragment).makeSearch(text)
        }

        searchField.focusedProperty().addListener { _, _, newVal ->
            if (newVal) {
                (fragment as HomePageFragment).setSearchableState(true)
            }
        }

        clearButton.setOnMouseLeftClicked {
            (fragment as HomePageFragment).setSearchableState(false)
        }
    }

    /**
     * True adds the in-progress style once, guarded against duplicates; false empties the text,
     * hands focus to the field's parent and removes the style. Either way the clear button is
     * shown only while searching.
     */
    fun setSearchableTextState(state: Boolean) {
        if (state) {
            if (!searchField.styleClass.contains("search-text-in-progress")) {
                searchField.styleClass.addAll("search-text-in-progress")
            }
        } else {
            searchField.text = ""
            searchField.parent.requestFocus()
            searchField.styleClass.remove("search-text-in-progress")
        }

        clearButton.isVisible = state
    }

    /**
     * The prompt is the translated search label followed by a space and the hot key when one
     * exists for the code, otherwise the label alone.
     */
    private fun setupLabels() {
        val searchLocale = "app.search"
        val searchHotKey = getHotKeyByLocalizationCode(searchLocale)

        searchField.promptText = searchHotKey?.let { localeService.tr(searchLocale) + " " + it }
            ?: localeService.tr(searchLocale)
    }

    fun saveHomePageScrollPane() {
        scrollPaneVvalue = rootScrollPane.vvalue
    }

    /**
     * A saved value of 0.0 is not applied, leaving the current position; a layout pass is
     * requested in both cases.
     */
    fun loadHomePageScrollPane() {
        if (scrollPaneVvalue != 0.0) {
            rootScrollPane.vvalue = scrollPaneVvalue
        }
        rootScrollPane.requestLayout()
    }

    fun requestFocus() {
        homeRootContainer.requestFocus()
    }

}
