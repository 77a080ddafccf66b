/*
 * Lays out a control's optional label, content, description and error block in a vertical box that
 * becomes the skin's only child. Subclasses supply those nodes and call createRootPane to build or
 * rebuild the layout. Each rebuild detaches the mouse filter from the previous content and
 * attaches a new one. That filter shows the control's disabled-field context menu on a right click
 * when the field is non-empty and deactivated, which requires the control to be a
 * BaseFieldWithError.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel

import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Control
import javafx.scene.control.Label
import javafx.scene.control.SkinBase
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.text.Font

abstract class BaseFieldWithErrorSkin<T : Control>(control: T) : SkinBase<T>(control) {

    open val control: T = control

    protected val rootPane: VBox = VBox().apply {
        alignment = Pos.CENTER_LEFT
        isFillWidth = true
    }

    abstract var description: Label?
    abstract var label: RequiredLabel?
    abstract var content: Node?
    abstract var errorBlock: Node?

    private var clickFilterTarget: Node? = null
    private var clickFilter: EventHandler<MouseEvent>? = null

    /**
     * Clearing children and removing the old filter first lets this run repeatedly without
     * duplicate nodes or stacked handlers. Null parts are skipped, and the error block is hidden
     * and unmanaged unless needShowErrorBlock is true.
     */
    open fun createRootPane(needShowErrorBlock: Boolean = false) {
        rootPane.children.clear()
        clickFilter?.also { f -> clickFilterTarget?.removeEventFilter(MouseEvent.MOUSE_CLICKED, f) }
        label?.also { rootPane.children.add(it) }
        content?.also {

            rootPane.children.add(content)

            val filter = EventHandler<MouseEvent> { mouseEvent ->
                val e = control as BaseFieldWithError<*>
                if (mouseEvent.button == MouseButton.SECONDARY
                    && !e.isFieldEmpty()
                    && e.isFieldInDeactivateState()) {

                    // Reads content at click time, so the menu is anchored to whatever node the
                    // property holds then; the event coordinates are converted to screen space for
                    // show.
                    val fieldContent = content
                    fieldContent?.also { ln ->
                        val localMouseCoords = ln.localToScreen(mouseEvent.x, mouseEvent.y)
                        e.disabledFieldContextMenu?.show(ln, localMouseCoords.x, localMouseCoords.y)
                    }
                }
            }
            it.addEventFilter(MouseEvent.MOUSE_CLICKED, filter)
            clickFilter = filter
            clickFilterTarget = it

        }
        description?.also { rootPane.children.add(it) }
        errorBlock?.also {
            it.setVisibleAndManaged(needShowErrorBlock)
            rootPane.children.add(it)
        }

        children.setAll(rootPane)
    }

    open fun changeRequired(newValue: Boolean) {
        label?.isRequired = newValue
    }

    /**
     * Null arguments leave the matching label attribute unchanged, and nothing happens when label
     * is null.
     */
    fun setLabelTextParameters(font: Font? = null, textColor: Color? = null, bulletColor: Color? = null) {
        font?.also { label?.font = it }
        textColor?.also { label?.textColor = it }
        bulletColor?.also { label?.bulletColor = it }
    }

    var defaultLblColor: Color = Colors.GREY_80

    /**
     * Stores the colour in defaultLblColor and applies it to the label at once.
     */
    fun setDefaultLabelColor(color: Color) {
        defaultLblColor = color
        setLabelTextParameters(textColor = color)
    }

    abstract fun setPromptText(text: String? = null)
}
