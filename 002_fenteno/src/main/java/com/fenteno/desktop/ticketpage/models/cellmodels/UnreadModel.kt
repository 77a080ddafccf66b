package com.fenteno.desktop.ticketpage.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class UnreadModel(
    val ticketId: String,
    val hasUnread: BooleanProperty,
    val isSubscribed: BooleanProperty,
    val hasImportantEvents: BooleanProperty,
    var inactiveStatus: BooleanProperty,
    val subscriptionType: StringProperty?
) : ObservableValue<UnreadModel> {

    private var changeBooleanListener: ChangeListener<Boolean>? = null
    private var changeStringListener: ChangeListener<String>? = null
    private var invalidationListener: InvalidationListener? = null

    // Only invalidation listeners are supported
    override fun addListener(listener: ChangeListener<in UnreadModel>?) {

    }

    override fun addListener(listener: InvalidationListener?) {
        invalidationListener = listener
        changeBooleanListener = ChangeListener<Boolean> { observable, oldValue, newValue ->
            invalidationListener?.invalidated(this)
        }
        changeStringListener = ChangeListener<String> { observable, oldValue, newValue ->
            invalidationListener?.invalidated(this)
        }

        hasUnread.addListener(changeBooleanListener)
        isSubscribed.addListener(changeBooleanListener)
        hasImportantEvents.addListener(changeBooleanListener)
        inactiveStatus.addListener(changeBooleanListener)
        subscriptionType?.addListener(changeStringListener)
    }

    override fun removeListener(listener: ChangeListener<in UnreadModel>?) {

    }

    override fun removeListener(listener: InvalidationListener?) {
        changeBooleanListener?.let {
            hasUnread.removeListener(it)
            isSubscribed.removeListener(it)
            hasImportantEvents.removeListener(it)
            inactiveStatus.removeListener(it)
        }
        changeStringListener?.let {
            subscriptionType?.removeListener(it)
        }
        changeBooleanListener = null
        invalidationListener = null
        changeStringListener = null
    }

    override fun getValue(): UnreadModel = UnreadModel(
        ticketId,
        hasUnread,
        isSubscribed,
        hasImportantEvents,
        inactiveStatus,
        subscriptionType
    )

}
