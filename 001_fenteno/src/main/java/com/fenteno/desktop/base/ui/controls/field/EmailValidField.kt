/*
 * Text field that accepts only text matching an email pattern and, when validation fails, puts a
 * localized message into the bottom holder it inherits from ValidateField. A confirmed flag is
 * mirrored into a CSS style class. An away-click handler property registers itself on this node
 * for an event type unique to the instance. Injection runs in the constructor, so the locale
 * service is ready before any message is built.
 */
package com.fenteno.desktop.base.ui.controls.field

import com.fenteno.desktop.ui.custom.controls.field.ValidateField
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.field.skins.EmailValidFieldSkin
import com.fenteno.desktop.services.locale.ILocale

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

import javax.inject.Inject

class EmailValidField : ValidateField() {

    @Inject
    lateinit var localeService: ILocale

    private val confirmedProperty = SimpleBooleanProperty(false)

    init {
        // Fills localeService, which onNotValid reads, so this must run before any validation.
        BaseUIComponent.baseUIComponent.inject(this)
        this.styleClass.add("email-field")
        // The listener fires only on real changes, so repeated true values never add the style
        // class twice.
        confirmedProperty().addListener { _, _, newValue ->
            if (newValue) {
                this.styleClass.add(CONFIRMED)
            } else {
                this.styleClass.remove(CONFIRMED)
            }
        }
    }

    var confirmed: Boolean
        get() = confirmedProperty.get()
        set(value) {
            confirmedProperty.set(value)
        }

    fun confirmedProperty(): BooleanProperty {
        return confirmedProperty

    }

    override fun createDefaultSkin(): Skin<*> {
        return EmailValidFieldSkin(this)
    }

    /**
     * The random suffix gives each instance its own event type name, because JavaFX refuses a
     * second subtype with the same name under one parent.
     */
    val onAwayClickEvent = EventType<Event>(Event.ANY, "EMAIL_FIELD_BUTTON_CLICK" + UUID.randomUUID())

    private var onAwayClick: SimpleObjectProperty<EventHandler<Event>> = object : SimpleObjectProperty<EventHandler<Event>>() {
        override fun getBean(): Any {
            return this
        }

        override fun getName(): String {
            return "onAwayClick"
        }

        // Each new handler value replaces the one this node has registered for onAwayClickEvent.
        override fun invalidated() {
            setEventHandler(onAwayClickEvent, get())
        }
    }

    fun getOnAwayClick(): SimpleObjectProperty<EventHandler<Event>> {
        return onAwayClick
    }

    fun setOnAwayClick(onAwayClick: SimpleObjectProperty<EventHandler<Event>>) {
        this.onAwayClick = onAwayClick
    }

    fun onAwayClick(): ObjectPropertyBase<EventHandler<Event>> = onAwayClick

    fun setOnAwayClick(value: EventHandler<Event>) {
        onAwayClick.set(value)
    }

    fun getOnAwayClick_2(): EventHandler<Event> = onAwayClick.get()


    override fun validateAlgorithm(text: String): Boolean {
        val regEx = Pattern.compile("^((\\w|[-+])+(\\.[\\w-]+)*@[\\w-]+((\\.([\\d\\p{Alpha}])+)+))?\$")
            .matcher(text)
        return regEx.matches()
    }

    override fun onNotValid() {
        bottomHolderValue = if (valueField.isNotEmpty()) {
            localeService.tr("profile.email_not_valid")
        } else {
            localeService.tr("profile.required_field")
        }

    }

    companion object {
        private val CONFIRMED = "confirmed"
    }
}
