/*
 * Bundles a ticket's id, number and creation time with its observable priority and inactive flag
 * as one cell value. A change to priority or to the inactive flag is reported to the single
 * registered invalidation listener. Number and createTime are plain strings and raise no
 * notification.
 */
package com.fenteno.desktop.ticketpage.models.cellmodels

import com.fenteno.desktop.app.enums.TicketPriority
import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class NumberModel(
    val ticketId: String,
    val number: String,
    var createTime: String,
    var priority: ObjectProperty<TicketPriority>,
    var inactiveStatus: BooleanProperty
): ObservableValue<NumberModel> {
    private var invalidationListener: InvalidationListener? = null

    override fun addListener(listener: ChangeListener<in NumberModel>?) {

    }

    private var changeBooleanListener: ChangeListener<Boolean>? = null
    private var changeTicketPriorityListener: ChangeListener<TicketPriority>? = null

    /**
     * Two forwarding listeners are needed because priority and the flag carry different value
     * types; both only report an invalidation of this model.
     */
    override fun addListener(listener: InvalidationListener?) {
        invalidationListener = listener

        changeBooleanListener = ChangeListener { _, _, _ ->
            invalidationListener?.invalidated(this)
        }

        changeTicketPriorityListener = ChangeListener { _, _, _ ->
            invalidationListener?.invalidated(this)
        }

        priority.addListener(changeTicketPriorityListener)
        inactiveStatus.addListener(changeBooleanListener)
    }

    /**
     * Each stored listener is detached only if set, so calling this before addListener, or twice,
     * only clears the slots.
     */
    override fun removeListener(listener: InvalidationListener?) {
        changeBooleanListener?.let {
            inactiveStatus.removeListener(it)
        }

        changeTicketPriorityListener?.let {
            priority.removeListener(it)
        }

        changeBooleanListener= null
        changeTicketPriorityListener = null
        invalidationListener = null
    }

    override fun removeListener(listener: ChangeListener<in NumberModel>?) {

    }

    /**
     * The copy shares the same property objects, so its values track this model's, but it starts
     * with no listener.
     */
    override fun getValue(): NumberModel {
        return NumberModel(ticketId, number, createTime, priority, inactiveStatus)
    }
}
