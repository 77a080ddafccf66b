/*
 * Builds the contacts list page's header: a search field, a filter button with a count badge, and
 * a plus button that creates a group or meeting. The base controller provides the search pane,
 * list container and update button, and getListNodes puts them together with the panes made here.
 * Whether the search field holds text decides the layout: with text, the filter and plus panes
 * shrink to zero width and become inactive, and without text they grow back. The base class's
 * search-state handling only runs once the plus pane's animation has finished.
 */
package com.fenteno.desktop.page.contacts.listpage.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.utils.inFromDownWidth
import com.fenteno.desktop.utils.outToDownWithFadeOutPrefWidth
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment
import com.fenteno.desktop.page.list.controllers.BaseContactListPageController
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle
import kotlin.Triple

/**
 * Sets up the header nodes when constructed, and restores any saved or current search text in
 * init.
 */
class ContactsListPageController(
    fragment: ContactsListPageFragment,
    localeService: ILocale,
    logService: ILogService
) : BaseContactListPageController<ContactsListPageFragment, ContactsListPageController>(
    fragment,
    localeService,
    logService
) {

    companion object {
        /**
         * Fixed side length of both square buttons, their panes and the clip rectangles that round
         * their corners.
         */
        const val DEFAULT_MIN_WIDTH_BUTTON = 40.0
        const val ARC_BUTTONS_SIZE = 16.0
    }

    private val itemCreateGroup = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-create-group")?.activeImage)
    }
    private val itemCreateMeeting = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-create-meeting")?.activeImage)
    }

    /**
     * The item labels are set in onShowing rather than once, so they are translated again each
     * time the menu opens.
     */
    private val contextMenu = ContextMenu().apply {
        items.addAll(
            itemCreateGroup,
            itemCreateMeeting
        )
        onShowing = EventHandler {
            itemCreateGroup.text = localeService.tr("list.plus_button.context_create_group")
            itemCreateMeeting.text = localeService.tr("list.plus_button.context_create_video_meeting")
        }
    }

    /**
     * Min, max and preferred sizes all equal 40, so the pane stays a fixed square until
     * setSearchableTextState lowers minWidth to let it collapse.
     */
    private val plusPane = StackPane().apply {
        maxHeight = DEFAULT_MIN_WIDTH_BUTTON
        minHeight = DEFAULT_MIN_WIDTH_BUTTON
        minWidth = DEFAULT_MIN_WIDTH_BUTTON
        maxWidth = DEFAULT_MIN_WIDTH_BUTTON
        HBox.setMargin(this, Insets(12.0, 12.0, 0.0, 0.0))
    }

    /**
     * The clip gives the button rounded corners: a 40×40 rectangle with 16-pixel arcs.
     */
    private var plusButton = IconButton().apply {
        id = "plusButton"
        prefHeight = DEFAULT_MIN_WIDTH_BUTTON
        prefWidth = DEFAULT_MIN_WIDTH_BUTTON
        icon = Icons.get("plus-white")
        clip = Rectangle(DEFAULT_MIN_WIDTH_BUTTON, DEFAULT_MIN_WIDTH_BUTTON).apply {
            arcHeight = ARC_BUTTONS_SIZE
            arcWidth = ARC_BUTTONS_SIZE
        }
        disableProperty().set(false)
        regularColor = Colors.GREEN_PALE
        hoverColor = Colors.GREEN_PALE_HOVER
        activeColor = Colors.GREEN_PALE_DARK
        StackPane.setAlignment(this, Pos.TOP_LEFT)
    }

    private val filterPane = StackPane().apply {
        maxHeight = DEFAULT_MIN_WIDTH_BUTTON
        minHeight = DEFAULT_MIN_WIDTH_BUTTON
        minWidth = DEFAULT_MIN_WIDTH_BUTTON
        maxWidth = DEFAULT_MIN_WIDTH_BUTTON
        HBox.setMargin(this, Insets(12.0, 12.0, 0.0, 0.0))
    }

    private var filterButton = IconButton().apply {
        id = "filterButton"
        prefHeight = DEFAULT_MIN_WIDTH_BUTTON
        prefWidth = DEFAULT_MIN_WIDTH_BUTTON
        icon = Icons.get("filter")
        clip = Rectangle(DEFAULT_MIN_WIDTH_BUTTON, DEFAULT_MIN_WIDTH_BUTTON).apply {
            arcHeight = ARC_BUTTONS_SIZE
            arcWidth = ARC_BUTTONS_SIZE
        }
        disableProperty().set(false)
        regularColor = Colors.GREY_30
        hoverColor = Colors.WHITE_LIGHT
        activeColor = Colors.GREY_30
        regularOutlineColor = Colors.GREY_50
        hoverOutlineColor = Colors.GREY_60
        activeOutlineColor = Colors.GREY_60
        StackPane.setAlignment(this, Pos.TOP_LEFT)
        setLocalizedTooltip("dialog.filter.title")
    }

    /**
     * The badge sits at the filter pane's bottom-right and ignores the mouse, so clicks on it
     * reach the filter button underneath.
     */
    private val indicatorFilterButton = Label().apply {
        styleClass.addAll(
            "filter-indicator"
        )
        prefHeight = 20.0
        minWidth = 0.0
        prefWidth = 20.0
        alignment = Pos.CENTER
        isMouseTransparent = true
        StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }

    /**
     * Animation length in milliseconds for collapsing and expanding the button panes.
     */
    private val defaultDuration = 200.0

    /**
     * Listeners are bound before any search text is restored, so restoring text can already switch
     * the layout into its search state.
     */
    init {
        setupLabels()
        bindListeners()
        val currentPageState = fragment.currentPageState

        // Restore the search text from the saved page state, falling back to the fragment's current text
        if (currentPageState?.contactListSearchText.isNotNullOrEmpty()) {
            searchField.text = currentPageState?.contactListSearchText
            setSearchableTextState(true)
        } else if (fragment.getCurrentSearchText().isNotNullOrEmpty()) {
            searchField.text = fragment.getCurrentSearchText()
            setSearchableTextState(true)
        }
    }

    /**
     * Rebuilds the header each time it is called, keeping the badge only if a count is currently
     * shown. The badge comes after the button so it is drawn on top.
     */
    override fun getListNodes(): Triple<Node, Node, Node> {
        when (filterPane.children.contains(indicatorFilterButton)) {
            true -> filterPane.children.setAll(
                filterButton,
                indicatorFilterButton
            )

            else -> filterPane.children.setAll(filterButton)
        }
        plusPane.children.setAll(plusButton)

        searchAndButtonPane.children.setAll(
            searchPane,
            filterPane,
            plusPane
        )

        // Header row, list container and update button, in the order the base page expects.
        return Triple(
            searchAndButtonPane,
            listItemsContainer,
            updateButton
        )
    }

    /**
     * A count of 0 fades the badge out and removes it only after the fade ends. Any other count
     * adds the badge if it is missing, fades it in and shows the number; for example, 3 displays
     * "3". Negative counts are displayed as they are.
     */
    fun setValueIndicatorFilterCount(count: Int) {
        when (count) {
            0 -> {
                if (filterPane.children.contains(indicatorFilterButton)) {
                    indicatorFilterButton.fadeOut {
                        filterPane.children.remove(indicatorFilterButton)
                    }
                }
            }

            else -> {
                if (!filterPane.children.contains(indicatorFilterButton)) {
                    filterPane.children.add(indicatorFilterButton)
                    indicatorFilterButton.fadeIn()
                }
                indicatorFilterButton.text = "$count"
            }
        }
    }

    /**
     * Only primary clicks open the filter dialog. Focus moves to the search pane first, so the
     * search field is no longer focused while the dialog is open.
     */
    override fun bindListeners() {
        filterButton.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                searchPane.requestFocus()
                fragment.showFilterDialog()
            }
        }
        super.bindListeners()

        itemCreateMeeting.setOnAction {
            fragment.onCreateMeeting()
        }

        itemCreateGroup.setOnAction {
            fragment.openMemberPage()
        }
    }

    /**
     * If the fragment's check returns true, the plus button opens the member page directly.
     * Otherwise it opens the context menu.
     */
    fun initPlusButton() {
        when (fragment.checkSetDefaultButtonAction()) {
            true -> {
                plusButton.setLocalizedTooltip("list.create_group")
                plusButton.setOnMouseLeftClicked {
                    fragment.openMemberPage()
                }
            }

            else -> {
                plusButton.setLocalizedTooltip("list.create_group_or_meeting")
                plusButton.setOnMouseLeftClicked {
                    // The menu is placed 4 pixels below the button's bottom edge on screen. For
                    // example, minY 100 and height 40 give y = 144.
                    val bounds = plusButton.localToScreen(plusButton.layoutBounds)
                    contextMenu.show(
                        plusButton,
                        bounds.minX, bounds.minY + bounds.height + 4.0
                    )
                }
            }
        }
    }

    /**
     * Placeholder text for the search field on this page.
     */
    override fun setupDefaultPromptText() {
        setSearchPromptTextLocale(
            "list.search_contact"
        )
    }

    /**
     * When state is true (text present), the filter and plus panes are hidden and the search field
     * widens. When it is false, the panes animate back to full size and the filter button is
     * enabled again.
     */
    override fun setSearchableTextState(state: Boolean) {
        changePaddingSearchField(state)
        when (state) {
            true -> {
                // With no right margin, the search field takes the space the collapsing panes give
                // up.
                setMarginSearchField(
                    top = 12.0,
                    left = 12.0,
                    bottom = 0.0,
                    right = 0.0
                )
                // Lowering minWidth to 0 is what allows the width animations below to shrink the
                // panes.
                listOf(filterPane, plusPane).forEach { elem ->
                    elem.minWidth = 0.0
                }
                filterButton.isDisable = true
                // With a search query already set, the panes collapse at once without animation.
                // In that branch the base class's handler is not called here.
                when (fragment.searchQuery.isNotNullOrEmpty()) {
                    true -> {
                        filterPane.prefWidthProperty().set(0.0)
                        filterPane.opacity = 0.0
                        plusPane.prefWidthProperty().set(0.0)
                        plusPane.opacity = 0.0
                        HBox.setMargin(plusPane, Insets(12.0, 0.0, 0.0, 0.0))
                    }

                    else -> {
                        with(filterPane) {
                            outToDownWithFadeOutPrefWidth(
                                millis = defaultDuration,
                                width = width
                            )
                        }
                        with(plusPane) {
                            // The base class's handling waits until the plus pane's collapse has
                            // finished.
                            outToDownWithFadeOutPrefWidth(
                                millis = defaultDuration,
                                width = plusButton.width,
                                onFinish = {
                                    this@with.isMouseTransparent = true
                                    HBox.setMargin(plusPane, Insets(12.0, 0.0, 0.0, 0.0))
                                    super.setSearchableTextState(state)
                                }
                            )
                        }
                    }
                }
            }

            else -> {
                // The search field's context menu is closed and dropped here, and recreated at the
                // end of this branch.
                with(searchField) {
                    contextMenu?.hide()
                    this@with.contextMenu = null
                }
                // Positional arguments: top 12, right 12, bottom 0, left 12, leaving room for the
                // buttons that are growing back.
                setMarginSearchField(12.0, 12.0, 0.0, 12.0)

                with(filterPane) {
                    // The pane grows back to its maxWidth of 40. Its minimum width and the filter
                    // button are restored only when the animation ends, so the button cannot be
                    // clicked while it is still growing.
                    inFromDownWidth(
                        millis = defaultDuration,
                        width = maxWidth,
                        onFinish = {
                            this@with.minWidth = DEFAULT_MIN_WIDTH_BUTTON
                            filterButton.isDisable = false
                        }
                    )
                }
                with(plusPane) {
                    inFromDownWidth(
                        millis = defaultDuration,
                        width = maxWidth,
                        onFinish = {
                            this@with.minWidth = DEFAULT_MIN_WIDTH_BUTTON
                            this@with.isMouseTransparent = false
                            HBox.setMargin(plusPane, Insets(12.0, 12.0, 0.0, 0.0))
                            super.setSearchableTextState(state)
                        }
                    )
                }
                searchField.createContextMenu()
            }
        }
    }

    /**
     * The parameter order matches Insets (top, right, bottom, left). The clear button keeps 7
     * pixels inside the field's right margin: 7 when right is 0, 19 when it is 12.
     */
    fun setMarginSearchField(top: Double, right: Double, bottom: Double, left: Double) {
        StackPane.setMargin(searchField, Insets(top, right, bottom, left))
        StackPane.setMargin(
            clearButton,
            Insets(12.0, 7.0 + right, 0.0, 0.0)
        )
    }
}
