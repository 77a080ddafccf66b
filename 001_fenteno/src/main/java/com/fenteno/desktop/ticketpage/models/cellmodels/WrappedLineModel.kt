/*
 * Turns a ticket id, a text property and three status flags into one ObservableValue, so a single
 * InvalidationListener learns of a change to any of them. addListener wraps that listener in one
 * String and one Boolean change listener, attached to the matching properties. removeListener
 * takes those wrappers off again. Change listeners on the model itself are ignored.
 */
package com.fenteno.desktop.ticketpage.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class WrappedLineModel(
    val ticketId: String,
    val textLine: StringProperty,
    val ticketInactiveStatus: BooleanProperty,
    val cellErrorStatus: BooleanProperty,
    val cellInactiveStatus: BooleanProperty
): ObservableValue<WrappedLineModel> {
    /**
     * At most one listener is held. Each addListener call replaces it and builds new wrappers.
     */
    private var invalidationListener: InvalidationListener? = null
    private var changeStringListener: ChangeListener<String>? = null
    private var changeBooleanListener: ChangeListener<Boolean>? = null

    override fun addListener(listener: ChangeListener<in WrappedLineModel>?) {
        return
    }

    override fun addListener(listener: InvalidationListener?) {
        invalidationListener = listener
        // Both wrappers report this model rather than the changed property, and they read
        // invalidationListener at the moment they fire.
        changeStringListener = ChangeListener { _, _, _ -> invalidationListener?.invalidated(this) }
        changeBooleanListener = ChangeListener { _, _, _ -> invalidationListener?.invalidated(this) }
        textLine.addListener(changeStringListener)
        ticketInactiveStatus.addListener(changeBooleanListener)
        cellInactiveStatus.addListener(changeBooleanListener)
        cellErrorStatus.addListener(changeBooleanListener)
    }

    override fun removeListener(listener: ChangeListener<in WrappedLineModel>?) {
        return
    }

    /**
     * Ignores its argument and detaches the held wrappers, then clears all three fields, so a
     * later addListener starts fresh.
     */
    override fun removeListener(listener: InvalidationListener?) {
        changeStringListener?.let { textLine.removeListener(it) }
        changeBooleanListener?.let {
            ticketInactiveStatus.removeListener(it)
            cellInactiveStatus.removeListener(it)
            cellErrorStatus.removeListener(it)
        }
        changeBooleanListener = null
        changeStringListener = null
        invalidationListener = null
    }

    /**
     * Passes the fields in constructor order, which puts cellErrorStatus before
     * cellInactiveStatus. The result shares the same properties, with no listener attached.
     */
    override fun getValue(): WrappedLineModel {
        return WrappedLineModel(ticketId, textLine, ticketInactiveStatus, cellErrorStatus, cellInactiveStatus)
    }
}
