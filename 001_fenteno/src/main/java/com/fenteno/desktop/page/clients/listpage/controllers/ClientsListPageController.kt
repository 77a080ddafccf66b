/*
 * Builds the header of the clients list page: a search field next to a 40x40 filter button with a
 * count badge over it. On creation it restores search text, first from the saved page state and
 * otherwise from the fragment's current text. Entering search mode collapses the filter pane and
 * disables the button. Leaving it animates the pane back and re-enables the button once the
 * animation finishes. getListNodes hands the assembled header, the list and the update button to
 * the base controller.
 */
package com.fenteno.desktop.page.clients.listpage.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.utils.inFromDownWidth
import com.fenteno.desktop.utils.outToDownWithFadeOutPrefWidth
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment
import com.fenteno.desktop.page.list.controllers.BaseContactListPageController
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle

class ClientsListPageController(fragment: ClientsListPageFragment,
                                localeService: ILocale,
                                logService: ILogService)
    : BaseContactListPageController<ClientsListPageFragment, ClientsListPageController>(fragment, localeService, logService) {

    /**
     * Min and max are both 40 so the button and badge stack in a fixed box. The search-state code
     * later lowers minWidth to 0 so the pane can collapse.
     */
    private val filterPane = StackPane().apply {
        maxHeight = 40.0
        minHeight = 40.0
        minWidth = 40.0
        maxWidth = 40.0
        HBox.setMargin(this, Insets(12.0, 12.0, 0.0, 0.0))
    }

    private var filterButton = IconButton().apply {
        id = "filterButton"
        prefHeight = 40.0
        prefWidth = 40.0
        icon = Icons.get("filter")
        // The clip rounds the button's corners with 16px arcs.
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
        setLocalizedTooltip("dialog.filter.title")
    }

    /**
     * Mouse-transparent so clicks pass to the filter button underneath. The badge sits in
     * filterPane only while the filter count is nonzero.
     */
    private val indicatorFilterButton: Label = Label().apply {
        styleClass.addAll("filter-indicator")
        prefHeight = 20.0
        minWidth = 0.0
        prefWidth = 20.0
        alignment = Pos.CENTER
        isMouseTransparent = true
        StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }

    private val defaultDuration = 200.0

    /**
     * Non-empty text from either source puts the page straight into the searching layout. An empty
     * saved page state falls through to the fragment's current search text.
     */
    init {
        setupLabels()
        bindListeners()
        val pageState = (fragment as ClientsListPageFragment)
                .currentPageState
        val pageSearchText = pageState?.contactListSearchText
        if (!pageSearchText.isNullOrEmpty()) {
            searchField.text = pageSearchText
            setSearchableTextState(true)
        }
        else {
            val currentSearchText = (fragment as ClientsListPageFragment)
                    .getCurrentSearchText()
            if (!currentSearchText.isNullOrEmpty()) {
                searchField.text = currentSearchText
                setSearchableTextState(true)
            }
        }
    }

    /**
     *  Locale
     *------------------------
     */

    override fun setupDefaultPromptText() {
        setSearchPromptTextLocale("list.search_clients")
    }

    /**
     * Keeps the badge only if it is already in the pane, so rebuilding the header neither drops a
     * visible count nor adds an empty badge.
     */
    override fun getListNodes(): Triple<Node, Node, Node> {
        if (filterPane.children.contains(indicatorFilterButton))
                filterPane.children.setAll(filterButton, indicatorFilterButton)
        else filterPane.children.setAll(filterButton)
        searchAndButtonPane.children.setAll(searchPane, filterPane)
        return Triple(searchAndButtonPane, listItemsContainer, updateButton)
    }

    /**
     * A count of 3 adds the badge, fades it in and shows "3". A later count of 5 only changes the
     * text. A count of 0 passes the badge's removal to fadeOut.
     */
    fun setValueIndicatorFilterCount(count: Int) {
        if (count == 0) {
            if (filterPane.children.contains(indicatorFilterButton)) {
                indicatorFilterButton.fadeOut {
                    filterPane.children.remove(indicatorFilterButton)
                }
            }
            return
        }
        if (!filterPane.children.contains(indicatorFilterButton)) {
            filterPane.children.add(indicatorFilterButton)
            indicatorFilterButton.fadeIn()
        }
        indicatorFilterButton.text = count.toString()
    }

    override fun bindListeners() {
        super.bindListeners()
        filterButton.apply {
            // Only the primary button opens the dialog. Focus moves to searchPane first.
            setOnMouseClicked {
                if (it.button == MouseButton.PRIMARY) {
                    searchPane.requestFocus()
                    (fragment as ClientsListPageFragment).showFilterDialog()
                }
            }
        }
    }

    /**
     * true collapses the filter pane. If the fragment already has a non-empty searchQuery, the
     * pane jumps to width 0 and opacity 0 with no animation. Otherwise it animates out and the
     * base state change runs in the completion callback. false animates the pane back to its 40px
     * max width.
     */
    override fun setSearchableTextState(state: Boolean) {
        changePaddingSearchField(state)
        if (state) {
            filterPane.minWidth = 0.0
            filterButton.disableProperty().set(true)
            setMarginSearchField(12.0, 0.0, 0.0, 12.0)
            val searchQuery = (fragment as ClientsListPageFragment)
                    .searchQuery
            if (searchQuery?.isNotNullOrEmpty() == true) {
                filterPane.prefWidthProperty().set(0.0)
                filterPane.opacity = 0.0
            } else {
                filterPane.outToDownWithFadeOutPrefWidth(
                        defaultDuration,
                        filterPane.width) { super.setSearchableTextState(state) }
            }
        }
        else {
            // The context menu is hidden and dropped here, then rebuilt at the end of this branch.
            searchField.contextMenu?.hide()
            searchField.contextMenu = null
            setMarginSearchField(12.0, 12.0, 0.0, 12.0)
            // minWidth and the button's enabled state are restored only after the pane has grown
            // back.
            filterPane.inFromDownWidth(defaultDuration, filterPane.maxWidth) {
                filterPane.minWidth = 40.0
                filterButton.disableProperty().set(false)
                super.setSearchableTextState(state)
            }
            searchField.createContextMenu()
        }
    }

    fun setMarginSearchField(top: Double = 12.0, right: Double = 12.0,
                             bottom: Double = 0.0, left: Double = 12.0) {
        StackPane.setMargin(searchField, Insets(top, right, bottom, left))
        // The clear button's right inset follows the search field's right margin plus 7: a right
        // margin of 12 gives 19, and 0 gives 7.
        StackPane.setMargin(clearButton, Insets(12.0, 7.0 + right, 0.0, 0.0))
    }

}
