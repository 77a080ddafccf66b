/*
 * Presents a ticket id and four boolean properties as one ObservableValue. An InvalidationListener
 * passed to addListener is reached through one ChangeListener attached to all four properties, and
 * removeListener takes that wrapper off.
 */
package com.fenteno.desktop.ticketpage.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class UnreadModel(
    val ticketId: String,
    val hasUnread: BooleanProperty,
    val isSubscribed: BooleanProperty,
    val hasImportantEvents: BooleanProperty,
    var inactiveStatus: BooleanProperty
): ObservableValue<UnreadModel> {
    private var invalidationListener: InvalidationListener? = null
    private var changeBooleanListener: ChangeListener<Boolean>? = null
    /**
     * Change listeners on the model are never kept, either here or in removeListener.
     */
    override fun addListener(listener: ChangeListener<in UnreadModel>?) {
        return
    }

    override fun addListener(listener: InvalidationListener?) {
        invalidationListener = listener
        // One wrapper serves every property, since all four are Boolean. It passes this model to
        // invalidated.
        changeBooleanListener = ChangeListener { _, _, _ -> invalidationListener?.invalidated(this) }
        hasUnread.addListener(changeBooleanListener)
        isSubscribed.addListener(changeBooleanListener)
        hasImportantEvents.addListener(changeBooleanListener)
        inactiveStatus.addListener(changeBooleanListener)
    }

    override fun removeListener(listener: ChangeListener<in UnreadModel>?) {
        return
    }

    /**
     * Detaches the held wrapper whatever listener is passed in. Before any add, it only clears the
     * fields.
     */
    override fun removeListener(listener: InvalidationListener?) {
        changeBooleanListener?.let {
            hasUnread.removeListener(it)
            isSubscribed.removeListener(it)
            hasImportantEvents.removeListener(it)
            inactiveStatus.removeListener(it)
        }
        changeBooleanListener = null
        invalidationListener = null
    }

    /**
     * The new model shares these properties but has no listener.
     */
    override fun getValue(): UnreadModel {
        return UnreadModel(ticketId, hasUnread, isSubscribed, hasImportantEvents, inactiveStatus)
    }
}
