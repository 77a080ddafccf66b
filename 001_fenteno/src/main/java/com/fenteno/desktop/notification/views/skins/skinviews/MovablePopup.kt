/*
 * Base for notification popups that can be moved by dragging. The start-drag listeners record the
 * cursor position and the current anchor. The actual-position listeners then move the popup by the
 * cursor's offset from that start, so a start value must arrive before the moves. The vertical
 * position goes through layoutYProperty, which copies every value into anchorY so it can be bound
 * or animated. Popups start fully transparent with a cached root.
 */
package com.fenteno.desktop.notification.views.skins.skinviews

import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.listeners.IHoverListener
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ObservableList
import javafx.scene.CacheHint
import javafx.scene.Group
import javafx.scene.Node
import javafx.scene.layout.Pane
import javafx.stage.Popup

abstract class MovablePopup : Popup() {
    abstract val contentID: String

    /**
     * Works only when the scene root is a Group or a Pane; any other root raises an error.
     */
    val listNode: ObservableList<Node>
        get() {
            val rootNode = this.scene.root
            return (rootNode as? Group)?.children
                ?: (rootNode as? Pane)?.children
                ?: error("The content of the Popup can't be accessed")
        }

    var hoverListener: IHoverListener? = null
    var onHeightChanged: ((MovablePopup, Double) -> Unit)? = null

    // Keeps the popup's anchorY in sync with the property value
    val layoutYProperty =
        object : SimpleDoubleProperty(anchorY) {
            override fun set(newValue: Double) {
                super.set(newValue)
                anchorY = newValue
            }
        }

    private var startCursorPosX: Double = 0.toDouble()
    private var startCursorPosY: Double = 0.toDouble()
    private var startAnchorX: Double = 0.toDouble()
    private var startAnchorY: Double = 0.toDouble()

    val actualPosXListener =
        ChangeListener<Number> { _, _, newVal ->
            val crntPosX = newVal.toDouble()
            // Example: start anchor 100, cursor start 500, cursor now 530, so anchorX becomes 130.
            anchorX = startAnchorX + crntPosX - startCursorPosX
        }

    val actualPosYListener =
        ChangeListener<Number> { _, _, newVal ->
            val crntPosY = newVal.toDouble()
            // Y is set through the property so that its listeners and bindings see the move.
            layoutYProperty.set(startAnchorY + (crntPosY - startCursorPosY))
        }

    val startDragXListener =
        ChangeListener<Number> { _, _, newVal ->
            startCursorPosX = newVal.toDouble()
            startAnchorX = anchorX
        }

    val startDragYListener =
        ChangeListener<Number> { _, _, newVal ->
            startCursorPosY = newVal.toDouble()
            // Reads the property instead of anchorY, so the drag starts from the value last set
            // through it.
            startAnchorY = layoutYProperty.get()
        }

    init {
        // At opacity 0 the popup is invisible until its opacity is raised.
        opacity = 0.0
        scene.root.isCache = true
        scene.root.cacheHint = CacheHint.QUALITY
    }

    abstract val contentHeight: Double

    fun setPosition(
        posX: Double,
        posY: Double,
    ) {
        anchorX = posX
        // Going through layoutYProperty keeps the property value and anchorY equal.
        layoutYProperty.set(posY)
    }

    /**
     * Drops both callbacks; subclasses can extend this to release their own resources.
     */
    open fun destroy() {
        hoverListener = null
        onHeightChanged = null
    }

    abstract fun setupLabels()
}
