/*
 * Provides a base Popup for a notification that the user can drag. The start listeners record the
 * cursor and popup position when a drag begins. The actual-position listeners then move the popup
 * by the cursor's offset from that start. Y always goes through layoutYProperty, which writes
 * anchorY, so vertical position can be observed like a property. Subclasses supply the content id,
 * labels and height.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews

import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.listeners.IHoverListener

import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ObservableList
import javafx.scene.CacheHint
import javafx.scene.Group
import javafx.scene.Node
import javafx.scene.layout.Pane
import javafx.stage.Popup

abstract class MovablePopup : Popup() {
    var hoverListener: IHoverListener? = null
    var onHeightChanged: ((notification: MovablePopup, contentHeight: Double) -> Unit)? = null

    private var startCursorPosX = 0.0
    private var startCursorPosY = 0.0
    private var startAnchorX = 0.0
    private var startAnchorY = 0.0

    // Every value set here is written through to the popup's anchorY
    val layoutYProperty: SimpleDoubleProperty = object : SimpleDoubleProperty(anchorY) {
        override fun set(newValue: Double) {
            // The property stores the value before anchorY is updated, so after each set both hold
            // the same number.
            super.set(newValue)
            anchorY = newValue
        }
    }

    /**
     * If a drag starts with the cursor at 500 and anchorX at 300, a cursor value of 540 gives
     * anchorX 340.
     */
    val actualPosXListener = ChangeListener<Number> { _, _, newVal -> anchorX = startAnchorX + newVal.toDouble() - startCursorPosX }
    val actualPosYListener = ChangeListener<Number> { _, _, newVal -> layoutYProperty.set(startAnchorY + (newVal.toDouble() - startCursorPosY)) }
    /**
     * The start listeners must fire before the actual ones. Otherwise the offset uses stale start
     * values, which are 0.0 before any drag.
     */
    val startDragXListener = ChangeListener<Number> { _, _, newVal ->
        startCursorPosX = newVal.toDouble()
        startAnchorX = anchorX
    }

    val startDragYListener = ChangeListener<Number> { _, _, newVal ->
        startCursorPosY = newVal.toDouble()
        // The start Y is read from the property, which matches anchorY only while Y is changed
        // through layoutYProperty or setPosition.
        startAnchorY = layoutYProperty.get()
    }

    init {
        // The popup starts fully transparent and stays invisible until something raises its
        // opacity.
        opacity = 0.0
        scene.root.isCache = true
        scene.root.cacheHint = CacheHint.QUALITY
    }

    abstract val contentID: String
    abstract fun setupLabels()
    abstract fun getContentHeight(): Double

    /**
     * Only Group or Pane roots expose their children here. Any other root throws
     * IllegalStateException.
     */
    fun getListNode(): ObservableList<Node> =
            when (val rootNode = scene.root) {
                is Group -> rootNode.children!!
                is Pane -> rootNode.children!!
                else -> throw IllegalStateException("The content of the Popup can't be accessed")
            }

    fun setPosition(posX: Double, posY: Double) {
        anchorX = posX
        layoutYProperty.set(posY)
    }

    /**
     * Clearing both callbacks drops the references to their owners. Overrides must call super to
     * keep this.
     */
    open fun destroy() {
        hoverListener = null
        onHeightChanged = null
    }
}
