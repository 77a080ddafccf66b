/*
 * Builds the side panel's common-group list, a list view inside a VBox. A white pane holding a
 * translated label serves as the list's placeholder, which ListView shows while it has no items.
 * Cells come from a factory whose click handler passes the mouse event to the fragment's openChat.
 * The list shows the fragment's own list, so changes there appear directly.
 * listViewHeightListeners switches the list height between filling the container and fitting its
 * rows.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.cell.CommonGroupBadgeCell
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.list.SideInfoCommonGroupListView
import com.fenteno.desktop.utils.fillWithColor

import javafx.beans.binding.Bindings
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.BorderPane
import javafx.scene.layout.CornerRadii
import javafx.scene.layout.VBox
import javafx.scene.paint.Color

class SideInfoCommonGroupController(fragment: SideInfoCommonGroupFragment) :
    BaseController<SideInfoCommonGroupFragment>(fragment, "") {

    private val emptyListAnchorPane: BorderPane
    private val emptyListPlaceHolder: Label

    val container: VBox
    val listView: SideInfoCommonGroupListView

    init {
        emptyListAnchorPane = BorderPane().apply {
            stylesheets.add(R["/styles/general.css"])
            background = Background(BackgroundFill(Colors.WHITE, CornerRadii.EMPTY, Insets(0.0, 0.0, 0.0, 0.0)))
        }
        emptyListPlaceHolder = Label(tr("placeholder.common_groups_empty_list")).apply {
            styleClass.addAll("size-14", "empty-place-holder")
        }

        listView = SideInfoCommonGroupListView().apply {
            styleClass.setAll("curtain-tickets")
            // The placeholder pane is set here, and its label is attached further down in this
            // init block.
            placeholder = emptyListAnchorPane
            fillWithColor(this, Color.WHITE)
        }
        container = VBox()
        container.children.addAll(listView)
        emptyListAnchorPane.center = emptyListPlaceHolder

        listView.setCellFactory {
            CommonGroupBadgeCell().apply {
                setOnMouseClicked { fragment.openChat(it) }
            }
        }

        // This is the fragment's list object itself, not a copy, so adding or removing items there
        // updates the rows and the placeholder.
        listView.items = fragment.list
    }

    /**
     * Passing true ties the preferred height to the container's height. Passing false ties it to
     * the row count times 79, so 3 items give 237 pixels.
     */
    fun listViewHeightListeners(value: Boolean) {
        if (value) {
            listView.prefHeightProperty().unbind()
            listView.prefHeightProperty().bind(container.heightProperty())
        } else {
            listView.prefHeightProperty().unbind()
            // Bindings.size tracks the items list, so the height grows or shrinks by 79 per row
            // without calling this method again.
            listView.prefHeightProperty().bind(Bindings.size(listView.items).multiply(79.0))
        }
    }

    override fun onLocaleChange() {}
    override fun bindListeners() {}
}
