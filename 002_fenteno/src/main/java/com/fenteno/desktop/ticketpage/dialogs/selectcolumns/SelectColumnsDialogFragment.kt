/*
 * Builds the editable list of ticket-table columns shown in a column selection dialog and hands
 * the results back to the owner. During construction, the rows come from the saved table state
 * when both the state and its column order exist; otherwise they come from a fixed default set.
 * Only after the list is filled is the controller created with this fragment. The owner registers
 * an apply callback and an after-close hook, and applyChanges and closeDialog forward to them.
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
 * A null columnsState, or one whose columnsOrder is null, makes the dialog start from the default
 * columns.
 */
class SelectColumnsDialogFragment(
    private val navigator: ITicketNavigator,
    private val columnsState: TicketsTableStateData?,
    private val localeService: ILocale,
    logService: ILogService
) : BaseFragment<SelectColumnsDialogController>() {

    override var logService = logService
    /**
     * Has no initializer and is assigned as the last step of init, so the controller is built only
     * after the row list is filled.
     */
    override var controller: SelectColumnsDialogController
    /**
     * The same observable list is returned by getItems, so edits to it reach anyone observing the
     * rows.
     */
    private val itemsList = FXCollections.observableArrayList<SelectColumnsModel>()
    /**
     * Stays null until setOnApplyColumnState is called, and until then applyChanges does nothing.
     */
    private var onApplyCallback: ((String) -> Unit)? = null
    var doAfterCloseDialog: (() -> Unit)? = null

    init {
        val columnsOrder = columnsState?.columnsOrder
        if (columnsState != null && columnsOrder != null) {
            // columnsOrder, columnsVisibility and columnsWidths are read as parallel lists by
            // position, so the rows keep the saved order with each column's saved visibility and
            // width.
            columnsOrder.forEachIndexed { itemIndex, item ->
                itemsList.add(
                    SelectColumnsModel(
                        id = item,
                        localeString = defineColumnLocale(item),
                        isVisible = columnsState.columnsVisibility[itemIndex],
                        width = columnsState.columnsWidths[itemIndex]
                    )
                )
            }
            // saved states without these columns get them at their default positions
            if (!columnsOrder.contains("unreadColumn")) {
                // The unread check runs first so the track column lands after it: a saved order of
                // numberColumn, summaryColumn becomes numberColumn, unreadColumn, summaryColumn,
                // and then numberColumn, unreadColumn, trackColumn, summaryColumn.
                itemsList.add(1,
                    SelectColumnsModel(
                        id = "unreadColumn",
                        localeString = defineColumnLocale("unreadColumn"),
                        isVisible = true,
                        width = 42.0
                    )
                )
            }
            // Like the unread row, a missing track row gets width 42.0 and starts visible,
            // matching the default set.
            if (!columnsOrder.contains("trackColumn")) {
                itemsList.add(2,
                    SelectColumnsModel(
                        id = "trackColumn",
                        localeString = defineColumnLocale("trackColumn"),
                        isVisible = true,
                        width = 42.0
                    )
                )
            }
        } else {
            // Taken when there is no saved state or the state has no column order.
            fillItemsByDefault()
        }

        controller = SelectColumnsDialogController(this, localeService)
    }

    fun setOnApplyColumnState(event: (String) -> Unit){
        onApplyCallback = event
    }

    fun getItems(): ObservableList<SelectColumnsModel> = itemsList

    /**
     * Maps a column id to its translated label; an id not listed here gets a fixed fallback label
     * instead of failing.
     */
    private fun defineColumnLocale(columnId: String): String {
        return when (columnId) {
            "typeColumn" -> localeService.tr("ticket_field.type")
            "lastModificationColumn" -> localeService.tr("ticket_field.last_modification")
            "durationColumn" -> localeService.tr("ticket_field.duration")
            "summaryColumn" -> localeService.tr("ticket_field.summary")
            "supportLineColumn" -> localeService.tr("ticket_field.line")
            "initiatorColumn" -> localeService.tr("ticket_field.initiator")
            "numberColumn" -> localeService.tr("ticket_field.number")
            "trackColumn" -> localeService.tr("ticket_field.eye")
            "deadlineColumn" -> localeService.tr("ticket_field.deadline")
            "unreadColumn" -> localeService.tr("ticket_field.unread")
            "statusColumn" -> localeService.tr("ticket_field.status")
            "serviceColumn" -> localeService.tr("ticket_field.service")
            "executorColumn" -> localeService.tr("ticket_field.executor")
            else -> "Неизвестная колонка"
        }
    }

    /**
     * Closes the dialog through the navigator first, then runs the after-close hook if one is set.
     */
    fun closeDialog() {
        navigator.closeDialog()
        doAfterCloseDialog?.invoke()
    }

    /**
     * The state string is passed on unchanged, so its format is agreed between the caller and the
     * registered callback.
     */
    fun applyChanges(state: String) {
        onApplyCallback?.invoke(state)
    }

    /**
     * Replaces all rows with the default order and widths; supportLineColumn, serviceColumn and
     * durationColumn start hidden, and every other column starts visible.
     */
    private fun fillItemsByDefault() {
        itemsList.setAll(
            arrayListOf(
                SelectColumnsModel(
                    id = "numberColumn",
                    localeString = localeService.tr("ticket_field.number"),
                    isVisible = true,
                    width = 140.0
                ),
                SelectColumnsModel(
                    id = "unreadColumn",
                    localeString = localeService.tr("ticket_field.unread"),
                    isVisible = true,
                    width = 42.0
                ),
                SelectColumnsModel(
                    id = "trackColumn",
                    localeString = localeService.tr("ticket_field.eye"),
                    isVisible = true,
                    width = 42.0
                ),
                SelectColumnsModel(
                    id = "summaryColumn",
                    localeString = localeService.tr("ticket_field.summary"),
                    isVisible = true,
                    width = 170.0
                ),
                SelectColumnsModel(
                    id = "typeColumn",
                    localeString = localeService.tr("ticket_field.type"),
                    isVisible = true,
                    width = 170.0
                ),
                SelectColumnsModel(
                    id = "statusColumn",
                    localeString = localeService.tr("ticket_field.status"),
                    isVisible = true,
                    width = 140.0
                ),
                SelectColumnsModel(
                    id = "initiatorColumn",
                    localeString = localeService.tr("ticket_field.initiator"),
                    isVisible = true,
                    width = 170.0
                ),
                SelectColumnsModel(
                    id = "executorColumn",
                    localeString = localeService.tr("ticket_field.executor"),
                    isVisible = true,
                    width = 170.0
                ),
                SelectColumnsModel(
                    id = "supportLineColumn",
                    localeString = localeService.tr("ticket_field.line"),
                    isVisible = false,
                    width = 170.0
                ),
                SelectColumnsModel(
                    id = "serviceColumn",
                    localeString = localeService.tr("ticket_field.service"),
                    isVisible = false,
                    width = 170.0
                ),
                SelectColumnsModel(
                    id = "durationColumn",
                    localeString = localeService.tr("ticket_field.duration"),
                    isVisible = false,
                    width = 120.0
                ),
                SelectColumnsModel(
                    id = "deadlineColumn",
                    localeString = localeService.tr("ticket_field.deadline"),
                    isVisible = true,
                    width = 100.0
                ),
                SelectColumnsModel(
                    id = "lastModificationColumn",
                    localeString = localeService.tr("ticket_field.last_modification"),
                    isVisible = true,
                    width = 100.0
                ),
            )
        )
    }

    /**
     * Returns the fully qualified name of the runtime class.
     */
    override fun getNameFragment(): String {
        return this.javaClass.name
    }
}
