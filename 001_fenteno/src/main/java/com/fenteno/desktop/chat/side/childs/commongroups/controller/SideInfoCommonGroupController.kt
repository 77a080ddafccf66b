/*
 * Builds the common-groups panel of the side info view: a list view inside a VBox, with a white
 * pane holding a localized label as its empty-list placeholder. The constructor styles the list,
 * makes each cell through the injected badge cell factory, and uses the fragment's own list as the
 * items. Clicking a filled cell asks the fragment to open that group's chat by id.
 * listViewHeightListeners switches the list's preferred height between filling the container and a
 * fixed height per row.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.controller

import com.fenteno.desktop.utils.fillWithColor
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeCell
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListView
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.beans.binding.Bindings
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.BorderPane
import javafx.scene.layout.CornerRadii
import javafx.scene.layout.VBox
import javafx.scene.paint.Color

class SideInfoCommonGroupController @AssistedInject constructor(
    @Assisted fragment: SideInfoCommonGroupFragment,
    commonGroupBadgeCellFactory: CommonGroupBadgeCell.Factory,
    private val localeService: ILocale,
    private val listView: SideInfoCommonGroupListView
) : BaseController<SideInfoCommonGroupFragment>(fragment, "") {

    /**
     * Shown by the list only while it has no items; the white fill matches the list's white
     * background.
     */
    private val emptyListAnchorPane = BorderPane().also {
        it.stylesheets.add(R["/styles/general.css"])
        it.background = Background(
            BackgroundFill(
                Colors.WHITE,
                CornerRadii.EMPTY,
                Insets(0.0)
            )
        )
    }
    private val emptyListPlaceHolder: Label = Label().apply {
        styleClass.addAll("size-14", "empty-place-holder")
    }
    val container = VBox()

    init {

        // setAll drops every style class the list already had, including the default ones, and
        // leaves only this one.
        listView.styleClass.setAll("curtain-tickets")
        listView.placeholder = emptyListAnchorPane
        listView.fillWithColor(Color.WHITE)

        container.children.addAll(listView)

        // The text is set once here, and onLocaleChange does nothing, so it keeps the language
        // that was active at creation.
        emptyListPlaceHolder.text = localeService.tr("placeholder.common_groups_empty_list")
        emptyListAnchorPane.center = emptyListPlaceHolder

        // A click on an empty cell has a null item and does nothing.
        listView.setCellFactory {
            commonGroupBadgeCellFactory.create().apply {
                this.setOnMouseClicked { item?.let { fragment.openChat(it.id) } }
            }
        }
        // The list shows the fragment's own list, so later changes to that list appear in the
        // view.
        listView.items = fragment.list
    }

    /**
     * When true, the list fills the container's height; when false, it is sized to its rows.
     */
    fun listViewHeightListeners(value: Boolean) {
        if (value) {
            listView.prefHeightProperty().unbind()
            listView.prefHeightProperty().bind(container.heightProperty())
        } else {
            listView.prefHeightProperty().unbind()
            // The height is 79 pixels per item, so 3 groups give 237. Bindings.size tracks the
            // items list set at the time of this call.
            listView.prefHeightProperty().bind(Bindings.size(listView.items).multiply(79.0))
        }
    }

    override fun bindListeners() {

    }

    override fun onLocaleChange() {

    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: SideInfoCommonGroupFragment): SideInfoCommonGroupController
    }
}
