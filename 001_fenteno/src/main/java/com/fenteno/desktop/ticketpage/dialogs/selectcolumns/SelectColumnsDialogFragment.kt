/*
 * Holds the rows of the column-selection dialog and links its controller to the ticket navigator
 * and the caller. On construction the rows are built either from the saved table state or from a
 * fixed default set, and only then is the controller created. The caller registers a callback with
 * setOnApplyColumnState and may set doAfterCloseDialog. applyChanges passes a state string to that
 * callback, and closeDialog closes the dialog through the navigator before running the hook.
 */
package com.fenteno.desktop.ticketpage.dialogs.selectcolumns

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticketpage.TicketsTableStateData
import com.fenteno.desktop.ui.fragments.BaseFragment
import javafx.collections.FXCollections
import javafx.collections.ObservableList

/**
 * columnsState may be null, or may have a null columnsOrder; in either case the default columns
 * are used.
 */
class SelectColumnsDialogFragment(
    private val navigator: ITicketNavigator,
    private val columnsState: TicketsTableStateData?,
    private val localeService: ILocale,
    logService: ILogService
) :
    BaseFragment<SelectColumnsDialogController>() {
    /**
     * Uses the runtime class name, so a subclass reports its own name.
     */
    override val nameFragment: String
        get() = javaClass.name
    override var logService: ILogService = logService
    override lateinit var controller: SelectColumnsDialogController

    /**
     * Rows for the dialog in display order, one per column, filled in init before the controller
     * exists.
     */
    val items: ObservableList<SelectColumnsModel> = FXCollections.observableArrayList()
    private var onApplyCallback: ((String) -> Unit)? = null
    var doAfterCloseDialog: (() -> Unit)? = null

    init {
        // Если состояние колонок прислано, то заполняем по нему
        if (columnsState != null && columnsState.columnsOrder != null) {
            // Visibility and width are read at the same index as the column id, so
            // columnsVisibility and columnsWidths must be at least as long as columnsOrder.
            columnsState.columnsOrder.forEachIndexed { index, item ->
                items.add(
                    SelectColumnsModel(
                        columnId = item,
                        columnName = defineColumnLocale(item),
                        state = columnsState.columnsVisibility[index],
                        width = columnsState.columnsWidths[index].toDouble()
                    )
                )
            }

            // A saved state without the unread or eye column gets it put back at a fixed position,
            // visible and 42 wide. Unread is inserted first, so eye then lands after it. Example:
            // [numberColumn, summaryColumn] becomes [numberColumn, unreadColumn, summaryColumn]
            // and then [numberColumn, unreadColumn, eyeColumn, summaryColumn]. Inserting at index
            // 1 needs at least one column already in the list.
            if (!columnsState.columnsOrder.contains("unreadColumn")) {
                items.add(
                    1, SelectColumnsModel(
                        columnId = "unreadColumn",
                        columnName = defineColumnLocale("unreadColumn"),
                        width = 42.0,
                        state = true
                    )
                )
            }

            if (!columnsState.columnsOrder.contains("eyeColumn")) {
                items.add(
                    2, SelectColumnsModel(
                        columnId = "eyeColumn",
                        columnName = defineColumnLocale("eyeColumn"),
                        width = 42.0,
                        state = true
                    )
                )
            }
        } else fillItemsByDefault()


        // Created last, so the controller receives this fragment with items already filled.
        controller = SelectColumnsDialogController(this, localeService)
    }

    /**
     * Only one apply callback is kept; a later call replaces the earlier one.
     */
    fun setOnApplyColumnState(event: (String) -> Unit) {
        onApplyCallback = event
    }

    /**
     * Maps a column id to its localized title. Any id not listed gets a fixed placeholder title
     * instead of an error, so a saved state with unknown ids still loads.
     */
    private fun defineColumnLocale(columnId: String): String {
        return when (columnId) {
            "numberColumn" -> localeService.tr("ticket_field.number")
            "unreadColumn" -> localeService.tr("ticket_field.unread")
            "eyeColumn" -> localeService.tr("ticket_field.eye")
            "summaryColumn" -> localeService.tr("ticket_field.summary")
            "typeColumn" -> localeService.tr("ticket_field.type")
            "statusColumn" -> localeService.tr("ticket_field.status")
            "initiatorColumn" -> localeService.tr("ticket_field.initiator")
            "executorColumn" -> localeService.tr("ticket_field.executor")
            "supportLineColumn" -> localeService.tr("ticket_field.line")
            "serviceColumn" -> localeService.tr("ticket_field.service")
            "durationColumn" -> localeService.tr("ticket_field.duration")
            "deadlineColumn" -> localeService.tr("ticket_field.deadline")
            "lastModificationColumn" -> localeService.tr("ticket_field.last_modification")
            else -> "Неизвестная колонка"
        }
    }

    /**
     * The navigator closes the dialog first, then the optional doAfterCloseDialog hook runs.
     */
    fun closeDialog() {
        navigator.closeDialog()
        doAfterCloseDialog?.invoke()
    }

    /**
     * Hands the state string to the registered callback and does nothing if none was set.
     */
    fun applyChanges(state: String) {
        onApplyCallback?.invoke(state)
    }

    /**
     * setAll replaces whatever the list holds with the thirteen default columns. Support line,
     * service and duration start hidden, and the rest start visible.
     */
    private fun fillItemsByDefault() {
        items.setAll(
            SelectColumnsModel(
                columnId = "numberColumn",
                columnName = localeService.tr("ticket_field.number"),
                state = true,
                width = 140.0
            ),
            SelectColumnsModel(
                columnId = "unreadColumn",
                columnName = localeService.tr("ticket_field.unread"),
                state = true,
                width = 42.0
            ),
            SelectColumnsModel(
                columnId = "eyeColumn",
                columnName = localeService.tr("ticket_field.eye"),
                state = true,
                width = 42.0
            ),
            SelectColumnsModel(
                columnId = "summaryColumn",
                columnName = localeService.tr("ticket_field.summary"),
                state = true,
                width = 170.0
            ),
            SelectColumnsModel(
                columnId = "typeColumn",
                columnName = localeService.tr("ticket_field.type"),
                state = true,
                width = 170.0
            ),
            SelectColumnsModel(
                columnId = "statusColumn",
                columnName = localeService.tr("ticket_field.status"),
                state = true,
                width = 140.0
            ),
            SelectColumnsModel(
                columnId = "initiatorColumn",
                columnName = localeService.tr("ticket_field.initiator"),
                state = true,
                width = 170.0
            ),
            SelectColumnsModel(
                columnId = "executorColumn",
                columnName = localeService.tr("ticket_field.executor"),
                state = true,
                width = 170.0
            ),
            SelectColumnsModel(
                columnId = "supportLineColumn",
                columnName = localeService.tr("ticket_field.line"),
                state = false,
                width = 170.0
            ),
            SelectColumnsModel(
                columnId = "serviceColumn",
                columnName = localeService.tr("ticket_field.service"),
                state = false,
                width = 170.0
            ),
            SelectColumnsModel(
                columnId = "durationColumn",
                columnName = localeService.tr("ticket_field.duration"),
                state = false,
                width = 120.0
            ),
            SelectColumnsModel(
                columnId = "deadlineColumn",
                columnName = localeService.tr("ticket_field.deadline"),
                state = true,
                width = 100.0
            ),
            SelectColumnsModel(
                columnId = "lastModificationColumn",
                columnName = localeService.tr("ticket_field.last_modification"),
                state = true,
                width = 100.0
            )
        )
    }
}
