/*
 * Builds the search row of the clients list page: a search field beside a fixed 40-pixel filter
 * button with a count badge. On construction it restores earlier search text, preferring the saved
 * page state over the fragment's current text. When the searchable-text state turns on, the filter
 * button is disabled and its pane is animated down to zero width. When the state turns off, the
 * pane animates back and the button is re-enabled only after the animation ends. The badge is
 * added or faded out as the filter count changes, and getListNodes rebuilds the row without
 * dropping a visible badge.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.controllers.BaseContactListPageController
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment
import com.fenteno.desktop.utils.fadeIn
import com.fenteno.desktop.utils.fadeOut
import com.fenteno.desktop.utils.inFromDownWidth
import com.fenteno.desktop.utils.outToDownWithFadeOutPrefWidth
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle

class ClientsListPageController(
    fragment: ClientsListPageFragment
) : BaseContactListPageController<ClientsListPageFragment, ClientsListPageController>(fragment) {
    /**
     * Duration passed to both width animations of the filter pane.
     */
    private val defaultDuration = 100.0
    /**
     * Fixed 40 by 40 box that holds the button and the badge. Its min width is dropped to 0 while
     * collapsing and set back to 40 only after expanding.
     */
    private val filterPane = StackPane().apply {
        minHeight = 40.0
        maxHeight = 40.0
        minWidth = 40.0
        maxWidth = 40.0
        HBox.setMargin(this, Insets(12.0, 12.0, 0.0, 0.0))
    }

    private var filterButton = IconButton().apply {
        id = "filterButton"
        prefHeight = 40.0
        prefWidth = 40.0
        icon = Icons["filter"]
        clip = Rectangle(40.0, 40.0).apply {
            arcHeight = 16.0
            arcWidth = 16.0
        }
        disableProperty().set(false)
        regularColor = Colors.GREY_30
        hoverColor = Colors.WHITE_LIGHT
        activeColor = Colors.GREY_30
        regularOutlineColor = Colors.GREY_50
        hoverOutlineColor = Colors.GREY_60
        activeOutlineColor = Colors.GREY_60
        StackPane.setAlignment(this, Pos.TOP_LEFT)
        setLocalizedTooltip(this, "dialog.clients_filter.title")
    }


    /**
     * The badge is mouse transparent so that clicks on it reach the filter button underneath.
     */
    private val indicatorFilterButton = Label().apply {
        styleClass.addAll("filter-indicator")
        prefHeight = 20.0
        minWidth = 0.0
        prefWidth = 20.0
        alignment = Pos.CENTER
        isMouseTransparent = true
        StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }

    init {
        setupLabels()
        bindListeners()

        // The saved page search text wins. The fragment's current text is used only when the saved
        // text is null or empty. Either way, the search state is then switched on so the filter
        // pane collapses.
        fragment.currentPageState?.contactListSearchText?.takeIf { it.isNotEmpty() }?.let {
            searchField.text = it
            setSearchableTextState(true)
        } ?: fragment.currentSearchText.takeIf { it.isNotEmpty() }?.let {
            searchField.text = fragment.currentSearchText
            setSearchableTextState(true)
        }
    }

    override fun setupDefaultPromptText() {
        setSearchPromptTextLocale("list.search_clients")
    }

    override fun getListNodes(): Triple<Node, Node, Node> {
        // Children are reset, but the badge is kept only if it was already showing, so re-fetching
        // the nodes does not lose the indicator.
        if (filterPane.children.contains(indicatorFilterButton))
            filterPane.children.setAll(filterButton, indicatorFilterButton)
        else
            filterPane.children.setAll(filterButton)
        searchAndButtonPane.children.setAll(searchPane, filterPane)
        return Triple(searchAndButtonPane, listItemsContainer, updateButton)
    }


    fun setValueIndicatorFilterCount(count: Int) {
        // show indicator or hide
        if (count == 0) {
            if (filterPane.children.contains(indicatorFilterButton).not())
                return
            fadeOut(indicatorFilterButton) {
                filterPane.children.remove(indicatorFilterButton)
            }
            return
        }
        // For a nonzero count, such as 3, the badge is added and faded in only if missing, and
        // then its text becomes "3".
        if (filterPane.children.contains(indicatorFilterButton).not()) {
            filterPane.children.add(indicatorFilterButton)
            fadeIn(indicatorFilterButton)
        }
        indicatorFilterButton.text = count.toString()
    }

    override fun bindListeners() {
        super.bindListeners()
        filterButton.setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                searchPane.requestFocus()
                fragment.showFilterDialog()
            }
        }
    }

    override fun setSearchableTextState(state: Boolean) {
        changePaddingSearchField(state)
        if (state) {
            // The min width must drop to 0 so the pane can shrink below 40 during the collapse.
            // The button is disabled so it cannot be clicked while hidden.
            filterPane.minWidth = 0.0
            filterButton.disableProperty().set(true)
            setMarginSearchField(12.0, 0.0, 0.0, 12.0)

            // The base class state change is deferred until the collapse animation completes.
            outToDownWithFadeOutPrefWidth(filterPane, defaultDuration, filterPane.width,
                doAfter = {
                    super.setSearchableTextState(state)
                }
            )
        } else {
            // The current context menu is hidden and dropped here, then a fresh one is created
            // after the expand animation starts.
            searchField.contextMenu?.hide()
            searchField.contextMenu = null

            setMarginSearchField(12.0, 12.0, 0.0, 12.0)
            inFromDownWidth(
                filterPane, defaultDuration, filterPane.maxWidth,
                doAfter = {
                    filterPane.minWidth = 40.0
                    filterButton.disableProperty().set(false)
                    super.setSearchableTextState(state)
                }
            )
            searchField.createContextMenu()
        }
    }

    fun setMarginSearchField(top: Double, right: Double, bottom: Double, left: Double) {
        StackPane.setMargin(searchField, Insets(top, right, bottom, left))
        // The clear button's right margin follows the field's right margin plus 7. For example, a
        // right margin of 12 gives 19, and 0 gives 7.
        StackPane.setMargin(clearButton, Insets(12.0, 7.0 + right, .0, .0))
    }
}
