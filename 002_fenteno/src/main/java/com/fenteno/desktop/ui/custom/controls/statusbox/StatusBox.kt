/*
 * A JavaFX control that shows an XMPP presence status and leaves the drawing to StatusBoxSkin. It
 * holds an observable status, a specialist-menu flag, six paints that CSS can set through a
 * StyleablePropertyFactory, and four click-handler properties. When a handler property changes, it
 * registers its handler on the control for that property's own event type. Any event of that type
 * fired on the control then reaches the handler. Locale changes go on to the skin once a skin
 * exists.
 */
package com.fenteno.desktop.ui.custom.controls.statusbox

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.R
import com.fenteno.desktop.app.enums.XmppStatus
import java.util.UUID
import javafx.beans.property.ObjectPropertyBase
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ObservableValue
import javafx.css.CssMetaData
import javafx.css.PseudoClass
import javafx.css.Styleable
import javafx.css.StyleableObjectProperty
import javafx.css.StyleablePropertyFactory
import javafx.event.Event
import javafx.event.EventHandler
import javafx.event.EventType
import javafx.scene.control.Control
import javafx.scene.control.Skin
import javafx.scene.paint.Paint

class StatusBox(initStatus: XmppStatus = XmppStatus.CONNECTING) : Control() {

    /**
     * Collects CssMetaData for each styleable property created through it, on top of Control's
     * own. It must stay declared above those properties, because Kotlin runs property initializers
     * in order and theirs call it.
     */
    private val styleableFactory = StyleablePropertyFactory<StatusBox>(Control.getClassCssMetaData())
    /**
     * A plain flag that CSS cannot set; callers observe it through isSpecialistMenuProperty.
     */
    private val specialistMenuProperty = SimpleBooleanProperty(false)
    var isSpecialistMenu: Boolean
        get() = specialistMenuProperty.get()
        set(value) = specialistMenuProperty.set(value)
    fun isSpecialistMenuProperty(): ObservableValue<Boolean> = specialistMenuProperty

    /**
     * The :anim pseudo-class handle, which a stylesheet matches once a node turns it on with
     * pseudoClassStateChanged.
     */
    val pseudoClassAnimation = PseudoClass.getPseudoClass("anim")

    /**
     * A stylesheet can set this through -color-online; until then it holds Colors.GREEN. The
     * lambda lets the CSS engine reach this property on whichever StatusBox it is styling.
     */
    private val colorOnlineProperty: StyleableObjectProperty<Paint> =
        styleableFactory.createStyleablePaintProperty(
            this,
            "colorOnlineProperty",
            "-color-online",
            { it.colorOnlineProperty },
            Colors.GREEN
        ) as StyleableObjectProperty<Paint>
    var colorOnline: Paint
        get() = colorOnlineProperty.get()
        set(value) = colorOnlineProperty.set(value)
    /**
     * Exposed only as ObservableValue, so callers can listen or bind while writes go through
     * colorOnline.
     */
    fun colorOnlineProperty(): ObservableValue<Paint> = colorOnlineProperty

    /**
     * Follows the pattern of colorOnlineProperty with CSS name -color-call, as do the four paint
     * properties below with their own names and defaults.
     */
    private val colorCallProperty: StyleableObjectProperty<Paint> =
        styleableFactory.createStyleablePaintProperty(
            this,
            "colorCallProperty",
            "-color-call",
            { it.colorCallProperty },
            Colors.RED
        ) as StyleableObjectProperty<Paint>
    var colorCall: Paint
        get() = colorCallProperty.get()
        set(value) = colorCallProperty.set(value)
    fun colorCallProperty(): ObservableValue<Paint> = colorCallProperty

    private val colorDndProperty: StyleableObjectProperty<Paint> =
        styleableFactory.createStyleablePaintProperty(
            this,
            "colorDndProperty",
            "-color-dnd",
            { it.colorDndProperty },
            Colors.RED
        ) as StyleableObjectProperty<Paint>
    var colorDnd: Paint
        get() = colorDndProperty.get()
        set(value) = colorDndProperty.set(value)
    fun colorDndProperty(): ObservableValue<Paint> = colorDndProperty

    private val colorAwayProperty: StyleableObjectProperty<Paint> =
        styleableFactory.createStyleablePaintProperty(
            this,
            "colorAwayProperty",
            "-color-away",
            { it.colorAwayProperty },
            Colors.ORANGE
        ) as StyleableObjectProperty<Paint>
    var colorAway: Paint
        get() = colorAwayProperty.get()
        set(value) = colorAwayProperty.set(value)
    fun colorAwayProperty(): ObservableValue<Paint> = colorAwayProperty

    private val colorBusyProperty: StyleableObjectProperty<Paint> =
        styleableFactory.createStyleablePaintProperty(
            this,
            "colorBusyProperty",
            "-color-busy",
            { it.colorBusyProperty },
            Colors.RED
        ) as StyleableObjectProperty<Paint>
    var colorBusy: Paint
        get() = colorBusyProperty.get()
        set(value) = colorBusyProperty.set(value)
    fun colorBusyProperty(): ObservableValue<Paint> = colorBusyProperty

    private val colorConnectingProperty: StyleableObjectProperty<Paint> =
        styleableFactory.createStyleablePaintProperty(
            this,
            "colorConnectingProperty",
            "-color-connecting",
            { it.colorConnectingProperty },
            Colors.GREY_60
        ) as StyleableObjectProperty<Paint>
    var colorConnecting: Paint
        get() = colorConnectingProperty.get()
        set(value) = colorConnectingProperty.set(value)
    fun colorConnectingProperty(): ObservableValue<Paint> = colorConnectingProperty

    /**
     * Starts at the constructor's initStatus, which is CONNECTING when none is given.
     */
    private val statusProperty = SimpleObjectProperty<XmppStatus>(initStatus)
    var status: XmppStatus
        get() = statusProperty.get()
        set(value) = statusProperty.set(value)
    fun statusProperty(): ObservableValue<XmppStatus> = statusProperty

    override fun createDefaultSkin(): Skin<*> = StatusBoxSkin(this)

    /**
     * The random UUID suffix gives each StatusBox its own event type, because JavaFX throws if a
     * second EventType with the same name is created under the same supertype.
     */
    val onOnlineClickEvent = EventType<Event>(Event.ANY, "STATUS_ONLINE_EVENT" + UUID.randomUUID())
    /**
     * Its invalidated hook keeps the control's registered handler in step with the stored value,
     * so setOnOnlineClick alone is enough to wire a handler.
     */
    private var onOnlineClick = object : SimpleObjectProperty<EventHandler<Event>>() {
        override fun getBean(): Any = this

        override fun getName(): String = "onOnlineClick"

        // Registers the stored handler for the matching event type
        override fun invalidated() {
            setEventHandler(onOnlineClickEvent, get())
        }
    }
    fun onOnlineClick(): ObjectPropertyBase<EventHandler<Event>> = onOnlineClick
    fun setOnOnlineClick(value: EventHandler<Event>) {
        onOnlineClick.set(value)
    }
    fun getOnOnlineClick(): EventHandler<Event> = onOnlineClick.get()

    val onAwayClickEvent = EventType<Event>(Event.ANY, "STATUS_AWAY_EVENT" + UUID.randomUUID())
    /**
     * Works like onOnlineClick and registers the stored handler for onAwayClickEvent on each
     * change.
     */
    var onAwayClick: SimpleObjectProperty<EventHandler<Event>> = object : SimpleObjectProperty<EventHandler<Event>>() {
        override fun getBean(): Any = this

        override fun getName(): String = "onAwayClick"

        override fun invalidated() {
            setEventHandler(onAwayClickEvent, get())
        }
    }
    fun onAwayClick(): ObjectPropertyBase<EventHandler<Event>> = onAwayClick
    fun setOnAwayClick(value: EventHandler<Event>) {
        onAwayClick.set(value)
    }
    // Returns the handler held by the property, not the property itself
    fun getOnAwayClick(): EventHandler<Event> = onAwayClick.get()

    val onDndClickEvent = EventType<Event>(Event.ANY, "STATUS_DND_EVENT" + UUID.randomUUID())
    /**
     * Same as onAwayClick, for onDndClickEvent.
     */
    var onDndClick: SimpleObjectProperty<EventHandler<Event>> = object : SimpleObjectProperty<EventHandler<Event>>() {
        override fun getBean(): Any = this

        override fun getName(): String = "onDndClick"

        override fun invalidated() {
            setEventHandler(onDndClickEvent, get())
        }
    }
    fun onDndClick(): ObjectPropertyBase<EventHandler<Event>> = onDndClick
    fun setOnDndClick(value: EventHandler<Event>) {
        onDndClick.set(value)
    }
    fun getOnDndClick(): EventHandler<Event> = onDndClick.get()

    /**
     * The busy event type, unique to each instance like onOnlineClickEvent; onBusyClick below
     * registers its handler for this type.
     */
    val onИusyСlickEvent = EventType<Event>(Event.ANY, "STATUS_BUSY_EVENT" + UUID.randomUUID())
    var onBusyClick: SimpleObjectProperty<EventHandler<Event>> = object : SimpleObjectProperty<EventHandler<Event>>() {
        override fun getBean(): Any = this

        override fun getName(): String = "onBusyClick"

        override fun invalidated() {
            setEventHandler(onИusyСlickEvent, get())
        }
    }
    fun onBusyClick(): ObjectPropertyBase<EventHandler<Event>> = onBusyClick
    fun setOnBusyClick(value: EventHandler<Event>) {
        onBusyClick.set(value)
    }
    fun getOnBusyClick(): EventHandler<Event> = onBusyClick.get()

    override fun getUserAgentStylesheet(): String = R.get("/styles/controls/status_box.css")

    /**
     * Returning the factory's list is what makes the -color-* names known to the CSS engine, so
     * stylesheet values reach the paint properties.
     */
    override fun getControlCssMetaData(): List<CssMetaData<out Styleable, *>> = styleableFactory.cssMetaData

    /**
     * Does nothing before a skin has been created; after that it passes the call to the skin,
     * which must be a StatusBoxSkin for the cast to succeed.
     */
    fun localeChange() {
        skin?.let { (it as StatusBoxSkin).localeChange() }
    }
}
