/*
 * Presents a ticket's status name, status type and inactive flag as one observable cell value.
 * addListener hooks a forwarding listener onto each of the three properties, so a change to any of
 * them invalidates this model for the single registered listener. removeListener takes those hooks
 * off again and empties every slot.
 */
package com.fenteno.desktop.ticketpage.models.cellmodels

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class StatusModel(
    val ticketId: String,
    var statusName: StringProperty,
    var statusType: ObjectProperty<TicketStatusEntity.Type>,
    var inactiveStatus: BooleanProperty
): ObservableValue<StatusModel> {
    private var invalidationListener: InvalidationListener? = null

    override fun addListener(listener: ChangeListener<in StatusModel>?) {

    }

    private var changeStringListener: ChangeListener<String>? = null
    private var changeBooleanListener: ChangeListener<Boolean>? = null
    /**
     * Nullable; a change to or from null triggers invalidation like any other
     * change.
     */
    private var changeTicketStatusListener: ChangeListener<TicketStatusEntity.Type?>? = null

    /**
     * Replaces any stored listener; three forwarding listeners are created because the properties
     * differ in value type, and all three report the same invalidation.
     */
    override fun addListener(listener: InvalidationListener?) {
        invalidationListener = listener

        changeStringListener = ChangeListener { _, _, _ ->
            invalidationListener?.invalidated(this)
        }

        changeBooleanListener = ChangeListener { _, _, _ ->
            invalidationListener?.invalidated(this)
        }

        changeTicketStatusListener = ChangeListener { _, _, _ ->
            invalidationListener?.invalidated(this)
        }

        statusName.addListener(changeStringListener)
        statusType.addListener(changeTicketStatusListener)
        inactiveStatus.addListener(changeBooleanListener)
    }

    /**
     * The argument is ignored: the stored references decide what is detached, and each is removed
     * only if it was set.
     */
    override fun removeListener(listener: InvalidationListener?) {
        changeBooleanListener?.let {
            inactiveStatus.removeListener(it)
        }

        changeStringListener?.let {
            statusName.removeListener(it)
        }

        changeTicketStatusListener?.let {
            statusType.removeListener(it)
        }

        changeStringListener = null
        changeBooleanListener = null
        changeTicketStatusListener = null
        invalidationListener = null
    }

    override fun removeListener(listener: ChangeListener<in StatusModel>?) {
        
    }

    /**
     * Builds a new model over the same ticket id and properties, so it shows the same values but
     * has no listener of its own.
     */
    override fun getValue(): StatusModel {
        return StatusModel(ticketId, statusName, statusType, inactiveStatus)
    }
}
