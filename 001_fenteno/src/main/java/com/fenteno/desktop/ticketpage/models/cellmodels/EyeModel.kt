/*
 * Wraps a ticket's subscription flag and inactive flag as an observable cell value, reporting a
 * change to either flag as an invalidation of this model to the single listener given to
 * addListener.
 */
package com.fenteno.desktop.ticketpage.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class EyeModel(
    val ticketId: String,
    val isSubscribed: BooleanProperty,
    var inactiveStatus: BooleanProperty
): ObservableValue<EyeModel>{
    private var invalidationListener: InvalidationListener? = null

    override fun addListener(listener: ChangeListener<in EyeModel>?) {

    }

    private var changeBooleanListener: ChangeListener<Boolean>? = null

    override fun addListener(listener: InvalidationListener?) {
        invalidationListener = listener

        // One listener is registered on both flags, so removeListener can detach it from each with
        // the single stored reference.
        changeBooleanListener = ChangeListener { _, _, _ ->
            invalidationListener?.invalidated(this)
        }

        isSubscribed.addListener(changeBooleanListener)
        inactiveStatus.addListener(changeBooleanListener)
    }

    /**
     * The argument is not checked: the stored listener is detached from both flags and both slots
     * are cleared.
     */
    override fun removeListener(listener: InvalidationListener?) {
        changeBooleanListener?.let {
            isSubscribed.removeListener(it)
            inactiveStatus.removeListener(it)
        }

        changeBooleanListener= null
        invalidationListener = null
    }

    override fun removeListener(listener: ChangeListener<in EyeModel>?) {

    }

    override fun getValue(): EyeModel {
        return EyeModel(ticketId, isSubscribed, inactiveStatus)
    }
}
