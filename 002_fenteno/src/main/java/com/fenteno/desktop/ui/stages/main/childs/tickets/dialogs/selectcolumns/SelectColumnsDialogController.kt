/*
 * Builds the fixed-size column-selection dialog and turns the edited column list into an encoded
 * state string. The list view is given the fragment's own items list, so changes made in the
 * dialog act on the fragment's rows directly. The close icon and Cancel only close the dialog.
 * Apply closes it, then reads each row's id, width and visibility in list order. It packs them
 * into TicketsTableStateData, serializes that to JSON, Base64-encodes the UTF-8 bytes and passes
 * the result to the fragment's applyChanges.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.selectcolumns

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.tickets.TicketsTableStateData
import io.sentry.vendor.Base64
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SelectColumnsDialogController(fragment: SelectColumnsDialogFragment) :
    BaseController<SelectColumnsDialogFragment>(fragment) {

    /**
     * Left empty because every handler is attached in the property initializers below.
     */
    override fun bindListeners() {
    }

    override fun onLocaleChange() {
    }

    // Fixed space for header and buttons plus one row per column
    private val dialogHeight = 121 + SelectColumnsCell().cellHeight * fragment.items.size

    /**
     * Min and max size are set to the same values, so the dialog cannot be resized. Its height is
     * computed once from the item count at construction, so it stays the same if rows are added
     * later.
     */
    private val rootLayout: BorderPane = BorderPane().apply {
        id = "anyNodeContainer"
        accessibleText = "anyNodeContainer"
        styleClass += "dialog-container"
        minWidth = 400.0
        minHeight = dialogHeight
        maxWidth = 400.0
        maxHeight = dialogHeight
        stylesheets += R.get("/styles/tickets_list.css")
    }

    private val headerText = Label(tr("ticket_page.select_columns")).apply {
        styleClass.addAll("size-14", "dialog-text-header", "medium")
        padding = Insets(21.0, 0.0, 23.0, 15.0)
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val closeButton = IconButton().apply {
        styleClass += "clear-button"
        prefHeight = 24.0
        prefWidth = 24.0
        HBox.setMargin(this, Insets(20.0, 16.0, 0.0, 0.0))

        icon = Icons["close"]
        setOnMouseLeftClicked { fragment.closeDialog() }
    }

    private val headerPane = HBox()

    private val applyButton = Button(tr("app.apply")).apply {
        styleClass.addAll("select-column-button", "medium")
        // Only primary-button clicks apply. closeDialog runs first, so the fragment's
        // doAfterCloseDialog hook fires before the apply callback receives the new state.
        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.closeDialog()
                applyClick()
            }
        }
    }

    private val cancelButton = Button(tr("app.cancel")).apply {
        styleClass.addAll("select-column-button", "medium")
        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.closeDialog()
            }
        }
    }

    private val buttonPane = HBox().apply {
        id = "dialogButtonsContainer"
        accessibleText = "dialogButtonsContainer"

        spacing = 8.0
        padding = Insets(0.0, 12.0, 14.0, 0.0)
        alignment = Pos.CENTER_RIGHT

        children.setAll(cancelButton, applyButton)
    }

    private val columns = SelectColumnsListView().apply {
        BorderPane.setMargin(this, Insets(0.0, 8.0, 0.0, 8.0))
    }

    /**
     * Runs after all the property initializers above, so every node already exists when it is
     * attached here.
     */
    init {
        // This is the same ObservableList the fragment holds, not a copy, so reordering or
        // toggling rows in the dialog changes fragment.items.
        columns.items = fragment.items

        headerPane.children.setAll(headerText, closeButton)
        rootLayout.top = headerPane
        rootLayout.center = columns
        rootLayout.bottom = buttonPane

        // Publishes the assembled layout as the controller's root node.
        root = rootLayout
    }

    /**
     * Builds three lists whose indexes line up, so entry i of each describes the same column. The
     * current row order becomes the new column order.
     */
    fun applyClick() {
        val columnsOrder = ArrayList<String>()
        val columnsWidths = ArrayList<Double>()
        val columnsVisibility = ArrayList<Boolean>()

        columns.items.forEach {
            columnsOrder.add(it.id)
            columnsWidths.add(it.width)
            columnsVisibility.add(it.isVisible)
        }

        // The table state is passed on as Base64-encoded JSON
        Json.encodeToString(TicketsTableStateData(columnsOrder, columnsWidths, columnsVisibility))
            .let { Base64.encodeToString(it.toByteArray(Charsets.UTF_8), 0) }
            .let {
                fragment.applyChanges(it)
            }
    }

}
