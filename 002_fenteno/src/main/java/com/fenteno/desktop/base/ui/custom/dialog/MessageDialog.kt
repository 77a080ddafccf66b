/*
 * A JavaFX control for a message dialog. It holds a header and content as observable properties, a
 * list of button models, a checkbox flag and callbacks, and it is drawn by a `MessageDialogSkin`
 * that is created once and then reused. The dialog can only be placed inside a `Pane`, and
 * removing it from its parent clears the skin. A mouse press outside the dialog bounds reported by
 * the skin runs the overlay-click callback. Closing works through an event type unique to each
 * instance, whose handler is installed by the `onCloseDialog` property, and padding can also be
 * set from CSS through `-padding-dialog`.
 */
package com.fenteno.desktop.base.ui.custom.dialog

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import java.util.Collections
import java.util.UUID
import javafx.beans.property.ObjectProperty
import javafx.beans.property.ObjectPropertyBase
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.beans.property.ReadOnlyDoubleWrapper
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.css.CssMetaData
import javafx.css.StyleConverter
import javafx.css.Styleable
import javafx.css.StyleableObjectProperty
import javafx.css.StyleableProperty
import javafx.event.Event
import javafx.event.EventHandler
import javafx.event.EventType
import javafx.geometry.Insets
import javafx.scene.Parent
import javafx.scene.control.Control
import javafx.scene.control.Skin
import javafx.scene.layout.Pane

/**
 * Control that can represent dialog message.
 */
class MessageDialog<Header, Content> private constructor() :
    Control() {
    /**
     * The secondary constructor appends the button models here in the order given, and `toString`
     * prints them.
     */
    var buttonsArray: ArrayList<DialogButtonModel> = arrayListOf()
    /**
     * Stores the checkbox flag from the secondary constructor, which defaults to false.
     */
    var checkBox: Boolean = false

    // Created on first access through headerProperty()
    private var headerProperty: ObjectProperty<Header?>? = null

    /**
     * Property that defines tell dialog what shape is needed.
     */
    var dialogType: MessageDialogType = MessageDialogType.MAIN

    /**
     * Outside code only gets read-only views of these values through `dialogWidthProperty` and
     * `dialogHeightProperty`, so it can observe them but cannot set them.
     */
    private val dialogWidth = ReadOnlyDoubleWrapper(0.0)
    private val dialogHeight = ReadOnlyDoubleWrapper(0.0)

    fun dialogWidthProperty(): ReadOnlyDoubleProperty = dialogWidth.readOnlyProperty

    fun dialogHeightProperty(): ReadOnlyDoubleProperty = dialogHeight.readOnlyProperty

    var header: Header?
        get() = headerProperty().get()
        set(value) {
            headerProperty().set(value)
        }

    /**
     * The property is created with a null value on first call and cached in the backing field, so
     * the `header` getter and setter always use the same instance. Inside the object expression,
     * `this` is the property itself, so `getBean` returns the property rather than the dialog.
     */
    fun headerProperty(): ObjectProperty<Header?> =
        headerProperty ?: object : SimpleObjectProperty<Header?>(null) {
            override fun getBean(): Any {
                return this
            }

            override fun getName(): String {
                return "header"
            }
        }.also { headerProperty = it }

    // Created on first access through contentProperty()
    private var contentProperty: ObjectProperty<Content?>? = null

    /**
     * Created lazily in the same way as the header property, and `getBean` again returns the
     * property object itself.
     */
    fun contentProperty(): ObjectProperty<Content?> =
        contentProperty ?: object : SimpleObjectProperty<Content?>(null) {
            override fun getBean(): Any {
                return this
            }

            override fun getName(): String {
                return "content"
            }
        }.also { contentProperty = it }

    var callback: ((Int, Boolean) -> Unit)? = null
    var overlayClick: Function0<Unit>? = null
    /**
     * The random UUID suffix gives each dialog its own event type, so a handler on one dialog
     * never reacts to another dialog's close event.
     */
    val onCloseDialogEvent = EventType<Event>(Event.ANY, "CLOSE_MESSAGE_DIALOG" + UUID.randomUUID())

    var onCloseDialog: SimpleObjectProperty<EventHandler<Event>> =
        object : SimpleObjectProperty<EventHandler<Event>>() {
            public override fun getBean(): Any {
                return this
            }

            public override fun getName(): String {
                return "onCloseDialog"
            }

            // Each change re-registers the current value as this control's handler for
            // `onCloseDialogEvent`, so setting the property is enough to install or replace the
            // handler.
            override fun invalidated() {
                setEventHandler(onCloseDialogEvent, get())
            }
        }

    private var dialogPaddingProperty: StyleableObjectProperty<Insets>? = null

    /**
     * Adds the CSS style class that stylesheets use to target this dialog.
     */
    init {
        styleClass.add("connect-modal-window")
        // register to parent properties
        parentProperty().addListener(ChangeListener { _: ObservableValue<out Parent>, _: Parent?, newValue: Parent? ->
            if (newValue != null) {
                // Attaching the dialog to any parent that is not a `Pane` throws at once.
                if (newValue !is Pane) {
                    throw UnsupportedOperationException("Only Pane can show Modal")
                }
            } else {
                // With no parent, the skin is dropped; the next `createDefaultSkin` call returns
                // the cached `skinBase` again.
                skin = null
            }
        })
        // Bounds are a position (`first`) and a size (`second`), and only points strictly inside
        // them count as the dialog. For example, with the dialog at (100,50) and size 200x100, a
        // press at (150,80) is ignored, while a press at (20,80) or exactly at x=100 runs
        // `overlayClick`.
        setOnMousePressed { mouseEvent ->
            val bounds = skinBase?.getDialogBounds()
            if (mouseEvent.x > bounds?.first?.x!!
                && mouseEvent.y > bounds.first.y
                && mouseEvent.x < bounds.first.x + bounds.second.width
                && mouseEvent.y < bounds.first.y + bounds.second.height
            ) {
            } else {
                overlayClick?.invoke()
            }
        }
    }

    /**
     * This constructor helps to create a dialog.
     * @param header - header value
     * @param content - content value
     * @param buttons - models of the dialog buttons
     * @param onRequest - request callback.
     * @param checkBox - checkbox flag.
     */
    constructor(
        header: Header?,
        content: Content?,
        buttons: Array<out DialogButtonModel>,
        onRequest: ((Int, Boolean) -> Unit)? = null,
        checkBox: Boolean = false
    ) : this() {
        // Goes through the property setters, so the header and content properties are created
        // here.
        this.header = header
        this.content = content
        // Appends the buttons to the existing list, which is empty for a new instance.
        buttonsArray.addAll(buttons)
        this.callback = onRequest
        this.checkBox = checkBox
    }

    fun setRequestFunc(request: (Int, Boolean) -> Unit) {
        callback = request
    }

    fun setOnCloseDialog(doIt: () -> Unit) {
        // Wraps the lambda in a handler that ignores the event; setting it triggers `invalidated`,
        // which registers the handler.
        onCloseDialog.set {
            doIt()
        }
    }

    fun setOnOverlayClick(request: () -> Unit) {
        overlayClick = request
    }

    /**
     * Returns the same property object that `onCloseDialog` holds.
     */
    fun onOnCloseDialog(): ObjectPropertyBase<EventHandler<Event>> {
        return onCloseDialog
    }

    var content: Content?
        get() = contentProperty().get()
        set(value) {
            contentProperty().set(value)
        }

    var dialogPadding: Insets
        get() = dialogPaddingProperty().get()
        set(value) {
            dialogPaddingProperty().set(value)
        }

    /**
     * Created on first call with `Insets.EMPTY` as the default, which matches the CSS metadata's
     * initial value.
     */
    fun dialogPaddingProperty(): ObjectProperty<Insets> {
        if (dialogPaddingProperty == null) {
            dialogPaddingProperty = object : StyleableObjectProperty<Insets>(Insets.EMPTY) {
                // Remembers the last non-null padding so a null assignment can be undone.
                private var lastValidValue = Insets.EMPTY
                override fun getBean(): Any {
                    return this
                }

                override fun toString(): String {
                    return "Insets [" + get().top + ", " + get().right + ", " + get().bottom + ", " + get().left + "]"
                }

                override fun getCssMetaData(): CssMetaData<out Styleable, Insets> {
                    return StyleableProperties.PADDING
                }

                override fun getName(): String {
                    return "padding"
                }

                // A null value unbinds the property if it is bound, restores the last valid
                // insets, and then throws. The restoring `set` runs `invalidated` again with a
                // non-null value equal to `lastValidValue`, so nothing else changes.
                override fun invalidated() {
                    val newValue = get()
                    if (newValue == null) {
                        if (isBound) {
                            unbind()
                        }
                        set(lastValidValue)
                        throw NullPointerException("cannot set padding to null")
                    }
                    if (newValue != lastValidValue) {
                        lastValidValue = newValue
                    }
                }
            }
        }
        return dialogPaddingProperty as StyleableObjectProperty<Insets>
    }

    /**
     * Lists `Control`'s class CSS metadata plus this dialog's `-padding-dialog` entry.
     */
    override fun getControlCssMetaData(): List<CssMetaData<out Styleable?, *>> {
        return StyleableProperties.STYLEABLES
    }

    private var skinBase: MessageDialogSkin<Header, Content>? = null

    /**
     * Caches the skin so that every `createDefaultSkin` call returns the same instance.
     */
    private fun getMySkin(): MessageDialogSkin<Header, Content> =
        skinBase ?: MessageDialogSkin<Header, Content>(this).also { skinBase = it }

    override fun createDefaultSkin(): Skin<*> {
        return getMySkin()
    }

    /**
     * Reads the backing fields directly, so printing the dialog never creates the lazy properties
     * and shows null for any that do not exist yet.
     */
    override fun toString(): String = "Dialog [header=${headerProperty?.get()} content=${contentProperty?.get()} buttons=${buttonsArray}]"

    private object StyleableProperties {
        val PADDING: CssMetaData<MessageDialog<*, *>, Insets> =
            object : CssMetaData<MessageDialog<*, *>, Insets>(
                "-padding-dialog", StyleConverter.getInsetsConverter(), Insets.EMPTY
            ) {
                // CSS may set the padding unless it is bound; a property that has not been created
                // yet counts as settable.
                override fun isSettable(item: MessageDialog<*, *>): Boolean {
                    return item.dialogPaddingProperty == null || !item.dialogPaddingProperty!!.isBound
                }

                override fun getStyleableProperty(
                    item: MessageDialog<*, *>
                ): StyleableProperty<Insets> {
                    // Creates the padding property if needed, so CSS can style it before code ever
                    // reads it.
                    return item.dialogPaddingProperty() as StyleableObjectProperty<Insets>
                }
            }

        /**
         * Copies `Control`'s class metadata, adds `PADDING`, and wraps the result so it cannot be
         * modified.
         */
        val STYLEABLES: List<CssMetaData<out Styleable?, *>> =
            ArrayList<CssMetaData<out Styleable?, *>>(Control.getClassCssMetaData()).let {
                Collections.addAll(
                    it,
                    PADDING
                )
                Collections.unmodifiableList(it)
            }
    }
}
