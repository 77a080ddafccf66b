/*
 * Keeps a list of Animator objects and starts them together, with an optional Node kept in a
 * property that is created on first use. Callers fill the list through a constructor or the public
 * list, then call playParallelAnimation, which starts every animator and marks status RUNNING.
 * stop halts each animator and marks status STOPPED. A finish handler is attached only to the
 * timeline of the last animator in the list.
 */
package com.fenteno.desktop.base.ui.animator.special

import com.fenteno.desktop.base.ui.animator.Animator
import javafx.animation.Animation
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.Node

class ParallelAnimator {

    val animation: ObservableList<Animator> = FXCollections.observableArrayList<Animator>()
    private var node: ObjectProperty<Node>? = null
    var nextAnimation: Animator? = null
        set(value) {
            hasNextAnimation = true
            field = value
        }
    private var hasNextAnimation: Boolean = false
    var status: Animation.Status? = null
    private var reset: Boolean = false

    /**
     * The property is created only on first use, so an instance built from animators alone holds
     * no property until a node is set.
     */
    private fun nodeProperty(): ObjectProperty<Node> {
        if (node == null) {
            node = SimpleObjectProperty<Node>(this, "node", null)
        }
        return node!!
    }

    /**
     * Clearing a node that was never set does nothing, so no property is created just to hold
     * null.
     */
    fun setNode(value: Node?) {
        if (node != null || value != null) {
            nodeProperty().set(value)
        }
    }

    constructor(node: Node) {
        nodeProperty().set(node)
        reset = false
    }

    constructor(node: Node, vararg animations: Animator) {
        nodeProperty().set(node)
        this.animation.setAll(*animations)
        reset = false
    }

    constructor(vararg animations: Animator) {
        this.animation.setAll(*animations)
        reset = false
    }


    /**
     * The list must not be empty, or animation[0] throws IndexOutOfBoundsException.
     */
    fun playParallelAnimation() {
        initAnimations()
        animation[0].playAnimation()
        status = Animation.Status.RUNNING
    }

    /**
     * Reads the last animator at the time of the call, so animators added later do not get the
     * handler; an empty list makes last() throw NoSuchElementException.
     */
    fun setOnFinished(value: EventHandler<ActionEvent>) {
        animation.last().timeline.onFinished = value
    }

    private fun initAnimations() {
        animation.forEach { animator ->
            animator.playAnimation()
        }
    }

    fun stop() {
        status = Animation.Status.STOPPED
        animation.forEach { animator ->
            animator.stop()
        }
    }

    fun setResetOnFinished(value: Boolean) {
        reset = value
    }
}
