/*
 * Exposes a ticket's duration text with its ticket-level and cell-level inactive flags as one
 * observable cell value. A change to any of the three properties is reported as an invalidation of
 * this model to the single registered listener. Forwarding listeners sit on the properties only
 * between addListener and removeListener.
 */
package com.fenteno.desktop.ticketpage.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class DurationModel(
    val ticketId: String,
    val duration: StringProperty,
    val ticketInactiveStatus: BooleanProperty,
    val cellInactiveStatus: BooleanProperty
): ObservableValue<DurationModel> {

    override fun addListener(listener: ChangeListener<in DurationModel>?) {

    }

    private var invalidationListener: InvalidationListener? = null

    private var changeStringListener: ChangeListener<String>? = null
    private var changeBooleanListener: ChangeListener<Boolean>? = null

    /**
     * Each call builds fresh forwarding listeners and attaches them, and only the newest are
     * stored for removal, so pair every call with removeListener before calling again.
     */
    override fun addListener(listener: InvalidationListener?) {
        invalidationListener = listener

        // One Boolean listener serves both inactive flags.
        changeBooleanListener = ChangeListener { _, _, _ ->
            invalidationListener?.invalidated(this)
        }

        changeStringListener = ChangeListener { _, _, _ ->
            invalidationListener?.invalidated(this)
        }

        duration.addListener(changeStringListener)
        ticketInactiveStatus.addListener(changeBooleanListener)
        cellInactiveStatus.addListener(changeBooleanListener)
    }

    /**
     * Detaches by the stored references, ignoring the argument, then clears every slot, so a
     * repeated call does nothing.
     */
    override fun removeListener(listener: InvalidationListener?) {
        changeBooleanListener?.let {
            cellInactiveStatus.removeListener(it)
            ticketInactiveStatus.removeListener(it)
        }

        changeStringListener?.let {
            duration.removeListener(it)
        }

        changeStringListener = null
        changeBooleanListener = null
        invalidationListener = null
    }

    override fun removeListener(listener: ChangeListener<in DurationModel>?) {

    }

    /**
     * Returns a new model over the same ticket id and properties, with no listener attached.
     */
    override fun getValue(): DurationModel {
        return DurationModel(ticketId, duration, ticketInactiveStatus, cellInactiveStatus)
    }
}
