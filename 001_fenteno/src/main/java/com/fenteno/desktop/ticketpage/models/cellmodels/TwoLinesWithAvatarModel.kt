/*
 * Gathers a ticket id and seven observable properties into one ObservableValue, so a single
 * InvalidationListener hears a change to any of them. addListener wraps that listener in change
 * listeners and attaches them to every property, and removeListener detaches them again. Change
 * listeners on the model itself are ignored, and getValue returns a fresh model over the same
 * property objects.
 */
package com.fenteno.desktop.ticketpage.models.cellmodels

import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class TwoLinesWithAvatarModel(
    val ticketId: String,
    var avatar: StringProperty,
    var firstLine: StringProperty,
    var itemId: StringProperty,
    var secondLine: StringProperty,
    var secondLineMeaning: ObjectProperty<SecondLineMeaning>,
    var avatarSelect: BooleanProperty,
    var inactiveStatus: BooleanProperty
): ObservableValue<TwoLinesWithAvatarModel> {
    /**
     * Only one listener is held, and a later addListener call overwrites it.
     */
    private var invalidationListener: InvalidationListener? = null
    private var changeStringListener: ChangeListener<String>? = null
    private var changeBooleanListener: ChangeListener<Boolean>? = null
    private var changeSecondLineMeaningListener: ChangeListener<SecondLineMeaning>? = null
    override fun addListener(listener: ChangeListener<in TwoLinesWithAvatarModel>?) {
        return
    }

    override fun addListener(listener: InvalidationListener?) {
        invalidationListener = listener
        // Three wrappers are needed because each property type takes a ChangeListener of its own
        // value type. Each wrapper reads invalidationListener when it fires and passes this model,
        // not the property that changed.
        changeStringListener = ChangeListener { _, _, _ -> invalidationListener?.invalidated(this) }
        changeBooleanListener = ChangeListener { _, _, _ -> invalidationListener?.invalidated(this) }
        changeSecondLineMeaningListener = ChangeListener { _, _, _ -> invalidationListener?.invalidated(this) }
        avatar.addListener(changeStringListener)
        firstLine.addListener(changeStringListener)
        itemId.addListener(changeStringListener)
        secondLine.addListener(changeStringListener)
        secondLineMeaning.addListener(changeSecondLineMeaningListener)
        avatarSelect.addListener(changeBooleanListener)
        inactiveStatus.addListener(changeBooleanListener)
    }

    override fun removeListener(listener: ChangeListener<in TwoLinesWithAvatarModel>?) {
        return
    }

    /**
     * The argument is ignored, and whatever wrappers are currently held are detached. If none are
     * held, the calls are skipped.
     */
    override fun removeListener(listener: InvalidationListener?) {
        changeStringListener?.let {
            avatar.removeListener(it)
            itemId.removeListener(it)
            firstLine.removeListener(it)
            secondLine.removeListener(it)
        }
        changeBooleanListener?.let {
            avatarSelect.removeListener(it)
            inactiveStatus.removeListener(it)
        }
        changeSecondLineMeaningListener?.let {
            secondLineMeaning.removeListener(it)
        }
        // Clearing invalidationListener also silences any wrapper still attached to a property,
        // since each wrapper reads that field when it fires.
        changeStringListener = null
        changeBooleanListener = null
        changeSecondLineMeaningListener = null
        invalidationListener = null
    }

    /**
     * The copy shares these property objects, so edits show on both models, but the copy starts
     * with no listener.
     */
    override fun getValue(): TwoLinesWithAvatarModel {
        return TwoLinesWithAvatarModel(
            ticketId,
            avatar,
            firstLine,
            itemId,
            secondLine,
            secondLineMeaning,
            avatarSelect,
            inactiveStatus
        )
    }
}
