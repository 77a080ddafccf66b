/*
 * Builds the column-chooser dialog: a header with a title and close button, a
 * SelectColumnsListView over the fragment's own items list, and Cancel and Apply buttons. Rows
 * reorder and toggle visibility directly on that list and its models. Apply closes the dialog,
 * then packs the list's current order, widths and visibility into TicketsTableStateData, encodes
 * it as JSON then Base64, and passes the string to fragment.applyChanges. Cancel and the close
 * button only close the dialog.
 */
package com.fenteno.desktop.ticketpage.dialogs.selectcolumns

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ticketpage.TicketsTableStateData
import com.fenteno.desktop.ui.controllers.BaseController

import io.sentry.vendor.Base64

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

import kotlin.text.Charsets

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SelectColumnsDialogController(fragment: SelectColumnsDialogFragment,
                                    private val localeService: ILocale):
    BaseController<SelectColumnsDialogFragment>(fragment) {

    private val dialogHeight: Double
    private val rootLayout: BorderPane
    private val headerText: Label
    private val closeButton: IconButton
    private val headerPane: HBox
    private val applyButton: Button
    private val cancelButton: Button
    private val buttonPane: HBox
    private val columns: SelectColumnsListView

    init {
        // Height is 121 plus one cellHeight (41) per column, so 5 columns give 121 + 205 = 326. A
        // throwaway cell is built only to read cellHeight.
        dialogHeight = 121 + SelectColumnsCell().cellHeight * fragment.items.size

        rootLayout = BorderPane()
        rootLayout.id = "anyNodeContainer"
        rootLayout.accessibleText = "anyNodeContainer"
        rootLayout.styleClass.addAll("dialog-container")
        // Min and max are equal, fixing the dialog at 400 wide and dialogHeight tall.
        rootLayout.minWidth = 400.0
        rootLayout.minHeight = dialogHeight
        rootLayout.maxWidth = 400.0
        rootLayout.maxHeight = dialogHeight
        rootLayout.stylesheets.addAll(R.get("/styles/tickets_list.css"))

        headerText = Label()
        headerText.styleClass.addAll("size-14", "dialog-text-header", "medium")
        headerText.padding = Insets(21.0, 0.0, 23.0, 15.0)
        headerText.alignment = Pos.CENTER_LEFT
        headerText.maxWidth = Double.MAX_VALUE
        HBox.setHgrow(headerText, Priority.ALWAYS)

        closeButton = IconButton()
        closeButton.styleClass.add("clear-button")
        closeButton.prefHeight = 24.0
        closeButton.prefWidth = 24.0
        HBox.setMargin(closeButton, Insets(20.0, 16.0, 0.0, 0.0))
        closeButton.icon = Icons.get("close")
        // Uses IconButton's left-click hook; closing here skips applyClick, as Cancel does.
        closeButton.setOnMouseLeftClicked { fragment.closeDialog() }

        headerPane = HBox()

        applyButton = Button()
        applyButton.styleClass.addAll("select-column-button", "medium")
        // Only the primary button acts, and the dialog is closed before applyClick reads the list.
        applyButton.setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                fragment.closeDialog()
                applyClick()
            }
        }

        cancelButton = Button()
        cancelButton.styleClass.addAll("filter-cancel-button", "medium")
        cancelButton.setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                fragment.closeDialog()
            }
        }

        buttonPane = HBox()
        buttonPane.id = "dialogButtonsContainer"
        buttonPane.accessibleText = "dialogButtonsContainer"
        buttonPane.spacing = 8.0
        buttonPane.padding = Insets(0.0, 12.0, 14.0, 0.0)
        buttonPane.alignment = Pos.CENTER_RIGHT

        columns = SelectColumnsListView()
        BorderPane.setMargin(columns, Insets(0.0, 8.0, 0.0, 8.0))

        // Setup
        columns.items = fragment.items
        buttonPane.children.setAll(cancelButton, applyButton)
        headerPane.children.setAll(headerText, closeButton)

        // Mount
        rootLayout.top = headerPane
        rootLayout.center = columns
        rootLayout.bottom = buttonPane

        setupLabels()
        root = rootLayout
    }

    override fun bindListeners() {
    }

    override fun onLocaleChange() {
    }

    /**
     * Called once from init; onLocaleChange leaves these texts as they are.
     */
    private fun setupLabels() {
        headerText.text = localeService.tr("ticket_page.select_columns")
        applyButton.text = localeService.tr("ticket_filter_element.apply")
        cancelButton.text = localeService.tr("ticket_filter_element.cancel")
    }

    internal fun applyClick() {
        val columnsOrder = arrayListOf<String>()
        val columnsWidths = arrayListOf<Double>()
        val columnsVisibility = arrayListOf<Boolean>()
        // The three lists are index-aligned in displayed order: rows [a visible, b hidden] give
        // order [a, b] and visibility [true, false].
        columns.items.forEach {
            columnsOrder.add(it.id)
            columnsWidths.add(it.width)
            columnsVisibility.add(it.isVisible)
        }

        val value = TicketsTableStateData(columnsOrder, columnsWidths, columnsVisibility)
        // The state is serialized to JSON, turned into UTF-8 bytes, and Base64-encoded with
        // DEFAULT flags.
        val serialized = Base64.encodeToString(Json.encodeToString(value).toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        fragment.applyChanges(serialized)
    }
}
