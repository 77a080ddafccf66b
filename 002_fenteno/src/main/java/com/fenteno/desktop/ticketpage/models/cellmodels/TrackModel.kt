/*
 * Wraps a ticket's subscription state as one JavaFX observable. A change to the subscribed flag,
 * the inactive flag or the optional subscription type notifies every registered invalidation
 * listener with this model. The properties are hooked on the first addListener call and unhooked
 * once the last invalidation listener is removed.
 */
package com.fenteno.desktop.ticketpage.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class TrackModel(
    val ticketId: String,
    val isSubscribed: BooleanProperty,
    var inactiveStatus: BooleanProperty,
    val subscriptionType: StringProperty?
) : ObservableValue<TrackModel> {

    /**
     * Bridge listeners, one per property type. They are non-null while the model is hooked into
     * its properties.
     */
    private var changeBooleanListener: ChangeListener<Boolean>? = null
    private var changeStringListener: ChangeListener<String>? = null
    private val invalidationListeners = mutableListOf<InvalidationListener>()

    // Only invalidation listeners are supported
    override fun addListener(listener: ChangeListener<in TrackModel>?) {
    }

    override fun addListener(listener: InvalidationListener?) {
        listener?.let { invalidationListeners.add(it) }
        // Only the first registration hooks the properties. Later calls just append, so a listener
        // added twice is notified twice.
        if (changeBooleanListener != null) return
        changeBooleanListener = ChangeListener<Boolean> { observable, oldValue, newValue ->
            invalidationListeners.toList().forEach { it.invalidated(this) }
        }
        changeStringListener = ChangeListener<String> { observable, oldValue, newValue ->
            invalidationListeners.toList().forEach { it.invalidated(this) }
        }

        isSubscribed.addListener(changeBooleanListener)
        inactiveStatus.addListener(changeBooleanListener)
        subscriptionType?.addListener(changeStringListener)
    }

    override fun removeListener(listener: ChangeListener<in TrackModel>?) {

    }

    override fun removeListener(listener: InvalidationListener?) {
        invalidationListeners.remove(listener)
        // The properties stay hooked while any invalidation listener remains. Remove drops only
        // one occurrence of a duplicate.
        if (invalidationListeners.isNotEmpty()) return
        changeBooleanListener?.let {
            isSubscribed.removeListener(it)
            inactiveStatus.removeListener(it)
        }
        changeStringListener?.let {
            subscriptionType?.removeListener(it)
        }
        changeBooleanListener = null
        changeStringListener = null
    }

    /**
     * Returns a fresh model that shares the same property objects, so it reflects later changes to
     * them.
     */
    override fun getValue(): TrackModel {
        return TrackModel(ticketId, isSubscribed, inactiveStatus, subscriptionType)
    }
}
