/*
 * Wraps a deadline string property as an observable cell value: any change to the property is
 * reported as an invalidation of this model to the single listener given to addListener.
 */
package com.fenteno.desktop.ticketpage.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.beans.value.WeakChangeListener

class DeadlineModel(val deadline: StringProperty): ObservableValue<DeadlineModel> {
    private var invalidationListenerById: InvalidationListener? = null

    /**
     * Kept in a field because init registers it only through a weak wrapper; without this strong
     * reference it could be garbage-collected and deadline changes would stop arriving.
     */
    private val deadlineListener = ChangeListener<String> { _, _, _ ->
        invalidationListenerById?.invalidated(this)
    }

    init {
        deadline.addListener(WeakChangeListener(deadlineListener))
    }

    override fun addListener(listener: ChangeListener<in DeadlineModel>?) {

    }

    override fun addListener(listener: InvalidationListener?) {
        // Only one listener is stored: a second call replaces the first.
        invalidationListenerById = listener
    }

    override fun removeListener(listener: InvalidationListener?) {
        // Clears the slot whatever listener is passed.
        invalidationListenerById = null
    }

    override fun removeListener(listener: ChangeListener<in DeadlineModel>?) {

    }

    override fun getValue(): DeadlineModel {
        return DeadlineModel(deadline)
    }
}
