/*
 * Groups Animator objects, optionally bound to a node, and starts or stops them together while
 * keeping its own coarse Animation.Status. Playing calls playAnimation on every animator in list
 * order. Completion is reported through the last animator's timeline, and stopping halts each
 * animator. The node property is created lazily on first use.
 */
package com.fenteno.desktop.ui.custom.animator.special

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

	var status : Animation.Status? = null

	private var node : ObjectProperty<Node>? = null
	/**
	 * Creates the property on first call and reuses it afterwards.
	 */
	private fun nodeProperty(): ObjectProperty<Node> {
		if (node == null) {
			node = SimpleObjectProperty<Node>(this, "node", null)
		}
		return node!!
	}

	val animation: ObservableList<Animator> = FXCollections.observableArrayList()

	/**
	 * Any assignment, including null, marks hasNextAnimation as true.
	 */
	var nextAnimation: Animator? = null
		set(value) {
			hasNextAnimation = true
			field = value
		}

	private var reset: Boolean

	private var hasNextAnimation: Boolean = false


	constructor(node: Node) {
		this.nodeProperty().set(node)
		reset = false
	}

	constructor(node: Node, vararg animations: Animator) {
		this.nodeProperty().set(node)
		animation.setAll(*animations)
		reset = false
	}

	constructor(vararg animations: Animator) {
		animation.setAll(*animations)
		reset = false
	}

	/**
	 * When no property exists yet and value is null, nothing is created.
	 */
	fun setNode(value: Node?) {
		if (this.node != null || value != null) {
			nodeProperty().set(value)
		}
	}

	/**
	 * Needs at least one animator; an empty list throws at animation[0].
	 */
	fun playParallelAnimation() {
		initAnimations()
		animation[0].playAnimation()
		status = Animation.Status.RUNNING
	}

	private fun initAnimations() {
		animation.forEach { anim ->
			anim.playAnimation()
		}
	}


	/**
	 * Only the last animator's timeline gets the handler, replacing any it had. An empty list
	 * throws NoSuchElementException.
	 */
	fun setOnFinished(value: EventHandler<ActionEvent>) {
		animation.last().timeline.onFinished = value
	}

	fun stop() {
		status = Animation.Status.STOPPED
		animation.forEach { anim ->
			anim.stop()
		}
	}

	fun setResetOnFinished(value: Boolean) {
		reset = value
	}

}
