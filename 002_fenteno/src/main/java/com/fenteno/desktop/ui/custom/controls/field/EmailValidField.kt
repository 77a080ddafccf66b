/*
 * Provides an email input field that checks its text against a pattern and shows a message under
 * the field when the text fails. A confirmed flag adds or removes a "confirmed" style class
 * through a listener, and an onAwayClick handler property registers itself for an event type that
 * belongs to this instance.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.skins.EmailValidFieldSkin
import java.util.UUID
import java.util.regex.Pattern
import javafx.beans.property.BooleanProperty
import javafx.beans.property.ObjectPropertyBase
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.event.Event
import javafx.event.EventHandler
import javafx.event.EventType
import javafx.scene.control.Skin

class EmailValidField : ValidateField() {

    private val confirmedProperty: BooleanProperty = SimpleBooleanProperty(false)
    var confirmed: Boolean
        get() = confirmedProperty.get()
        set(confirmed) = confirmedProperty.set(confirmed)

    fun confirmedProperty(): BooleanProperty {
        return confirmedProperty
    }

    /**
     * JavaFX rejects a second EventType with the same name under the same parent type, so the
     * random suffix lets every field create its own type.
     */
    val onAwayClickEvent = EventType<Event>(
        Event.ANY,
        "EMAIL_FIELD_BUTTON_CLICK" + UUID.randomUUID().toString()
    )

    var onAwayClick: SimpleObjectProperty<EventHandler<Event>> = object : SimpleObjectProperty<EventHandler<Event>>() {
        override fun getBean(): Any {
            return this
        }

        override fun getName(): String {
            return "onAwayClick"
        }

        // Each assignment re-registers the stored handler on this node for onAwayClickEvent, so
        // firing that event reaches the handler that was set last.
        override fun invalidated() {
            setEventHandler(onAwayClickEvent, get())
        }
    }

    init {
        styleClass.add("email-field")

        confirmedProperty().addListener { _, _, newValue ->
            if (newValue) {
                styleClass.add("confirmed")
            } else {
                styleClass.remove("confirmed")
            }
        }
    }

    override fun createDefaultSkin(): Skin<*> {
        return EmailValidFieldSkin(this)
    }

    fun onAwayClick(): ObjectPropertyBase<EventHandler<Event>> {
        return onAwayClick
    }

    fun setOnAwayClick(value: EventHandler<Event>) {
        onAwayClick.set(value)
    }

    fun getOnAwayClickHandler(): EventHandler<Event> {
        return onAwayClick.get()
    }

    override fun validateAlgorithm(text: String): Boolean {
        val regEx = Pattern.compile("^((\\w|[-+])+(\\.[\\w-]+)*@[\\w-]+((\\.([\\d\\p{Alpha}])+)+))?$").matcher(text)
        return regEx.matches()
    }

    /**
     * Non-empty text gets the invalid-email message, and empty text gets the required-field
     * message.
     */
    override fun onNotValid() {
        bottomHolderValue = if (valueField.isNotEmpty()) {
            tr("profile.email_not_valid")
        } else {
            tr("profile.required_field")
        }
    }
}
