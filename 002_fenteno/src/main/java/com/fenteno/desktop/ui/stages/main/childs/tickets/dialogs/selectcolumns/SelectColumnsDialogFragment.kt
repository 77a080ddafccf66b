/*
 * Holds the column rows the dialog edits and connects the dialog's close and apply actions to
 * callbacks set from outside. On construction it rebuilds rows from saved TicketsTableStateData,
 * adding the unread and eye columns if they are missing. Without saved data it falls back to a
 * fixed default layout. The controller is created only after the items are filled, because it
 * sizes itself from them. Callers register setOnApplyColumnState to receive the encoded state
 * string, and may also set doAfterCloseDialog.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.selectcolumns

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.TicketsTableStateData
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import javafx.collections.FXCollections

class SelectColumnsDialogFragment(
    private val navigator: IMainWindowFragmentNavigator,
    private val columnsState: TicketsTableStateData?
) : AppBaseFragment<SelectColumnsDialogController, TicketsPageFragment>() {

    /**
     * Assigned as the last step of init.
     */
    override lateinit var controller: SelectColumnsDialogController

    override val nameFragment: String get() = this.javaClass.name

    /**
     * Shared with the controller's list view, which edits it in place.
     */
    val items = FXCollections.observableArrayList<SelectColumnsModel>()

    /**
     * Stays null until setOnApplyColumnState is called; until then applyChanges does nothing.
     */
    private var onApplyCallback: ((String) -> Unit)? = null

    var doAfterCloseDialog: (() -> Unit)? = null

    init {
        // A null state or a null columnsOrder both lead to the defaults. columnsVisibility and
        // columnsWidths are read by the same index as columnsOrder, so they need at least as many
        // entries. Duplicate ids produce duplicate rows.
        if (columnsState != null && columnsState.columnsOrder != null) {
            columnsState.columnsOrder.forEachIndexed { index, s ->
                items.add(
                    SelectColumnsModel(
                        s, defineColumnLocale(s), columnsState.columnsVisibility[index],
                        columnsState.columnsWidths[index].toDouble()
                    )
                )
            }

            // Inserts at index 1, right after the first saved column, which requires at least one
            // saved row. For example, [numberColumn, summaryColumn] becomes [numberColumn,
            // unreadColumn, summaryColumn].
            if ("unreadColumn" !in columnsState.columnsOrder) {
                items.add(
                    1,
                    SelectColumnsModel(
                        "unreadColumn",
                        defineColumnLocale("unreadColumn"),
                        true,
                        42.0
                    )
                )
            }

            // Index 2 is applied after any unread insertion. Continuing the example, the list
            // becomes [numberColumn, unreadColumn, eyeColumn, summaryColumn].
            if ("eyeColumn" !in columnsState.columnsOrder) {
                items.add(
                    2,
                    SelectColumnsModel(
                        "eyeColumn",
                        defineColumnLocale("eyeColumn"),
                        true,
                        42.0
                    )
                )
            }

        } else {
            fillItemsByDefault()
        }

        // Must come after the items are filled, because the controller computes its height from
        // items.size when it is constructed.
        controller = SelectColumnsDialogController(this)
    }

    fun setOnApplyColumnState(event: (String) -> Unit) {
        onApplyCallback = event
    }

    /**
     * Turns a column id into its translated label. Ids outside this list still get a row, labeled
     * with the fixed fallback text.
     */
    private fun defineColumnLocale(columnId: String) = when (columnId) {
        "numberColumn" -> tr("ticket_field.number")
        "summaryColumn" -> tr("ticket_field.summary")
        "statusColumn" -> tr("ticket_field.status")
        "unreadColumn" -> tr("ticket_field.unread")
        "supportLineColumn" -> tr("ticket_field.line")
        "deadlineColumn" -> tr("ticket_field.deadline")
        "initiatorColumn" -> tr("ticket_field.initiator")
        "executorColumn" -> tr("ticket_field.executor")
        "typeColumn" -> tr("ticket_field.type")
        "serviceColumn" -> tr("ticket_field.service")
        "eyeColumn" -> tr("ticket_field.eye")
        "durationColumn" -> tr("ticket_field.duration")
        "lastModificationColumn" -> tr("ticket_field.last_modification")
        else -> "Неизвестная колонка"
    }

    /**
     * Closes the dialog through the navigator, then runs the optional hook.
     */
    fun closeDialog() {
        navigator.closeDialog()
        doAfterCloseDialog?.invoke()
    }

    /**
     * Receives the Base64-encoded JSON built by the controller's applyClick.
     */
    fun applyChanges(state: String) {
        onApplyCallback?.invoke(state)
    }

    /**
     * Thirteen rows in default order. supportLine, service and duration start hidden.
     */
    private fun fillItemsByDefault() {
        items.setAll(
            arrayListOf(
                SelectColumnsModel("numberColumn", tr("ticket_field.number"), true, 140.0),
                SelectColumnsModel("unreadColumn", tr("ticket_field.unread"), true, 42.0),
                SelectColumnsModel("eyeColumn", tr("ticket_field.eye"), true, 42.0),
                SelectColumnsModel("summaryColumn", tr("ticket_field.summary"), true, 170.0),
                SelectColumnsModel("typeColumn", tr("ticket_field.type"), true, 170.0),
                SelectColumnsModel("statusColumn", tr("ticket_field.status"), true, 140.0),
                SelectColumnsModel("initiatorColumn", tr("ticket_field.initiator"), true, 170.0),
                SelectColumnsModel("executorColumn", tr("ticket_field.executor"), true, 170.0),
                SelectColumnsModel("supportLineColumn", tr("ticket_field.line"), false, 170.0),
                SelectColumnsModel("serviceColumn", tr("ticket_field.service"), false, 170.0),
                SelectColumnsModel("durationColumn", tr("ticket_field.duration"), false, 120.0),
                SelectColumnsModel("deadlineColumn", tr("ticket_field.deadline"), true, 100.0),
                SelectColumnsModel("lastModificationColumn", tr("ticket_field.last_modification"), true, 100.0)
            )
        )
    }
}
