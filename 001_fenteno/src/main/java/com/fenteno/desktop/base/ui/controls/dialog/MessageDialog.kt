/*
 * A JavaFX control that holds a header, a content and a checkbox content of caller-chosen types,
 * plus button models, and leaves all drawing to MessageDialogSkin. The header, content and
 * checkbox properties are created only when first accessed. Padding is a CSS-styleable property
 * named "-padding-dialog" that refuses null. The dialog must sit inside a Pane, and removing it
 * from its parent drops the skin so a fresh one is built on the next attach. A mouse press outside
 * the bounds reported by the skin runs overlayClick.
 */
package com.fenteno.desktop.base.ui.controls.dialog

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import java.util.Collections
import java.util.UUID
import javafx.beans.property.ObjectProperty
import javafx.beans.property.ObjectPropertyBase
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.beans.property.ReadOnlyDoubleWrapper
import javafx.beans.property.SimpleObjectProperty
import javafx.css.CssMetaData
import javafx.css.StyleConverter
import javafx.css.Styleable
import javafx.css.StyleableObjectProperty
import javafx.css.StyleableProperty
import javafx.event.Event
import javafx.event.EventHandler
import javafx.event.EventType
import javafx.geometry.Insets
import javafx.scene.control.Control
import javafx.scene.control.Skin
import javafx.scene.layout.Pane

/**
 * модальное окно - для него свой скин
 *
 */
class MessageDialog<Header, Content, CheckBoxContent> private constructor() : Control() {

    /**
     * Public and mutable; the secondary constructor appends the given buttons to the end of this
     * list.
     */
    var buttonsArray: ArrayList<DialogButtonModel> = arrayListOf()
    var checkBox: Boolean = false
    private var header: ObjectProperty<Header>? = null
    var dialogType: MessageDialogType = MessageDialogType.MAIN
    /**
     * Outside code gets these only as read-only properties, so only code holding the wrappers can
     * change the size.
     */
    private val dialogWidth = ReadOnlyDoubleWrapper(0.0)
    private val dialogHeight = ReadOnlyDoubleWrapper(0.0)
    fun dialogWidthProperty(): ReadOnlyDoubleProperty = dialogWidth.readOnlyProperty
    fun dialogHeightProperty(): ReadOnlyDoubleProperty = dialogHeight.readOnlyProperty

    fun setHeader(value: Header?) {
        headerProperty().set(value)
    }

    fun getHeader(): Header? {
        return headerProperty().get()
    }

    /**
     * Property for the primary message to display
     */
    fun headerProperty(): ObjectProperty<Header> {
        // The property is built on first use. Its bean and name let listeners identify which
        // dialog and property changed.
        if (header == null) {
            header = object : SimpleObjectProperty<Header>(null) {
                override fun getBean(): Any {
                    return this@MessageDialog
                }

                override fun getName(): String {
                    return "header"
                }
            }
        }
        return header as ObjectProperty<Header>
    }

    private var content: ObjectProperty<Content>? = null

    fun setContent(value: Content?) {
        contentProperty().set(value)
    }

    fun getContent(): Content? {
        return contentProperty().get()
    }

    fun contentProperty(): ObjectProperty<Content> {
        if (content == null) {
            content = object : SimpleObjectProperty<Content>(null) {
                override fun getBean(): Any {
                    return this@MessageDialog
                }

                override fun getName(): String {
                    return "content"
                }
            }
        }
        return content as ObjectProperty<Content>
    }

    private var checkBoxContent: ObjectProperty<CheckBoxContent>? = null

    fun setCheckBoxContent(value: CheckBoxContent?) {
        checkBoxContentProperty().set(value)
    }

    fun getCheckBoxContent(): CheckBoxContent? {
        return checkBoxContentProperty().get()
    }

    fun checkBoxContentProperty(): ObjectProperty<CheckBoxContent> {
        if (checkBoxContent == null) {
            checkBoxContent = object : SimpleObjectProperty<CheckBoxContent>(null) {
                override fun getBean(): Any {
                    return this@MessageDialog
                }

                override fun getName(): String {
                    return "checkBoxContent"
                }
            }
        }
        return checkBoxContent as ObjectProperty<CheckBoxContent>
    }

    var callback: ((Int, Boolean) -> Unit)? = null

    fun setRequestFunc(request: (Int, Boolean) -> Unit) {
        this.callback = request
    }

    /**
     * A random UUID is appended to the name so that each dialog gets its own event type. JavaFX
     * rejects a second EventType with the same name under the same supertype, and this also keeps
     * one dialog's close handler from reacting to another dialog's close events.
     */
    val onCloseDialogEvent = EventType<Event>(Event.ANY, "CLOSE_MESSAGE_DIALOG" + UUID.randomUUID())

    var onCloseDialog: SimpleObjectProperty<EventHandler<Event>> = object : SimpleObjectProperty<EventHandler<Event>>() {
        override fun getBean(): Any = this@MessageDialog
        override fun getName() = "onCloseDialog"
        // Runs on every change and installs the new handler through Node.setEventHandler,
        // replacing the previous one for this event type. Setting null removes it.
        override fun invalidated() {
            setEventHandler(onCloseDialogEvent, get())
        }
    }

    fun setOnCloseDialog(doIt: () -> Unit) {
        this.onCloseDialog.set(EventHandler<Event> { doIt() })
    }

    /**
     * Called by the mouse-press handler in init when a press lands outside the dialog's bounds.
     */
    var overlayClick: (() -> Unit)? = null

    fun setOnOverlayClick(request: () -> Unit) {
        overlayClick = request
    }

    fun onOnCloseDialog(): ObjectPropertyBase<EventHandler<Event>> = onCloseDialog

    private var dialogPaddingProperty: StyleableObjectProperty<Insets>? = null

    /**
     * Returns the dialog's padding
     *
     * @return The dialog's padding
     */
    fun getDialogPadding(): Insets {
        return dialogPaddingProperty().get()
    }

    /**
     * Sets dialog's padding
     *
     * @param value The dialog's padding
     */
    fun setDialogPadding(value: Insets) {
        dialogPaddingProperty().set(value)
    }

    /**
     * The dialog's padding. Padding is space between content and dialog's border
     *
     * @return The dialog's padding property
     */
    fun dialogPaddingProperty(): ObjectProperty<Insets> {
        // The field is read once into a local. A newly built property is stored back below, so
        // later calls return the same instance.
        var _insets = dialogPaddingProperty
        if (_insets == null) {
            _insets = object : StyleableObjectProperty<Insets>(Insets.EMPTY) {
                private var lastValidValue: Insets = Insets.EMPTY

                override fun getBean(): Any {
                    return this@MessageDialog
                }

                override fun toString(): String {
                    // Prints the values in top, right, bottom, left order, e.g. "Insets [8.0, 4.0,
                    // 8.0, 4.0]".
                    return "Insets [" + get().top.toString() + ", " + get().right.toString() + ", " + get().bottom.toString() + ", " + get().left.toString() + "]"
                }

                override fun getCssMetaData(): CssMetaData<out Styleable, Insets> {
                    return StyleableProperties.PADDING
                }

                override fun getName(): String {
                    return "padding"
                }

                // When null is set, the property is unbound first so the rollback set is allowed,
                // then the last valid value is restored before throwing. The rollback runs this
                // method again with a non-null value equal to lastValidValue, so nothing more
                // changes.
                override fun invalidated() {
                    // Ensure padding properties are not null
                    val newPadding = get()
                    if (newPadding == null) {
                        // Rollback
                        if (isBound) {
                            unbind()
                        }
                        set(lastValidValue)
                        // Throw now
                        throw NullPointerException("cannot set padding to null")
                    } else if (newPadding != lastValidValue) {
                        lastValidValue = newPadding
                    }
                }
            }
            dialogPaddingProperty = _insets
        }
        return _insets
    }

    init {
        // Gives stylesheets a class selector for every MessageDialog.
        styleClass.add("connect-modal-window")
        // Attaching the dialog to a parent that is not a Pane throws from inside this listener.
        parentProperty().addListener { _, _, newValue ->
            if (newValue != null) {
                if (newValue !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")
            } else {
                // Both the control's skin and the cached skinBase are cleared, so getMySkin builds
                // a new skin on the next attach instead of reusing the old one.
                skin = null
                skinBase = null
            }
        }
        setOnMousePressed {
            val result = skinBase?.getDialogBounds()
            // The skin's bounds are a position (first) and a size (second), and only a press
            // strictly inside them is ignored. For example, with position (10,20) and size 100x50,
            // a press at (50,40) is inside, while a press at (10,40) lies on the edge and counts
            // as an overlay click.
            if (it.x > result?.first?.x!! && it.y > result.first.y && it.x < result.first.x + result.second.width && it.y < result.first.y + result.second.height) {
                // a press inside the dialog itself is not an overlay click
            } else overlayClick?.invoke()

        }
    }

    /**
     * Values pass through the setters, so the three content properties exist as soon as this
     * constructor returns.
     */
    constructor(
        header: Header?,
        content: Content?,
        checkBoxContent: CheckBoxContent?,
        buttons: Array<DialogButtonModel>,
        onRequest: ((Int, Boolean) -> Unit)? = null,
        checkBox: Boolean = false
    ) : this() {
        this.setHeader(header)
        this.setContent(content)
        this.setCheckBoxContent(checkBoxContent)
        buttonsArray.addAll(buttons)
        this.callback = onRequest
        this.checkBox = checkBox
    }

    protected override fun getControlCssMetaData(): List<CssMetaData<out Styleable, *>> {
        return StyleableProperties.STYLEABLES
    }

    private object StyleableProperties {
        val PADDING: CssMetaData<MessageDialog<*, *, *>, Insets> = object : CssMetaData<MessageDialog<*, *, *>, Insets>("-padding-dialog", StyleConverter.getInsetsConverter(), Insets.EMPTY) {
            override fun isSettable(item: MessageDialog<*, *, *>): Boolean {
                // CSS may set the padding only while the property has not been created yet or is
                // not bound.
                return item.dialogPaddingProperty == null || !item.dialogPaddingProperty!!.isBound
            }

            override fun getStyleableProperty(item: MessageDialog<*, *, *>): StyleableProperty<Insets> {
                // Calling the accessor creates the padding property if needed, so CSS always gets
                // a live instance.
                return item.dialogPaddingProperty() as StyleableObjectProperty<Insets>
            }
        }

        /**
         * Control's own CSS metadata plus PADDING, wrapped in a list that cannot be modified.
         */
        val STYLEABLES: List<CssMetaData<out Styleable, *>> =
            ArrayList(Control.getClassCssMetaData()).apply {
                Collections.addAll(this, PADDING)
            }.let { Collections.unmodifiableList(it) }
    }

    private var skinBase: MessageDialogSkin<Header, Content, CheckBoxContent>? = null

    private fun getMySkin(): MessageDialogSkin<Header, Content, CheckBoxContent> {
        // One skin instance while the dialog is attached. Repeated createDefaultSkin calls return the same object
        // that the mouse handler reads bounds from.
        if (skinBase == null) skinBase = MessageDialogSkin(this)
        return skinBase as MessageDialogSkin<Header, Content, CheckBoxContent>
    }

    override fun createDefaultSkin(): Skin<*> {
        return getMySkin()
    }

    override fun toString(): String {
        // The fields are read directly, so printing a dialog never creates the lazy properties.
        val headerValue = if (header != null) {
            header!!.get()
        } else {
            null
        }
        val contentValue = if (content != null) {
            content!!.get()
        } else {
            null
        }
        return "Dialog [header=$headerValue content=$contentValue buttons=$buttonsArray]"
    }
}
