/*
 * Extension helpers that start JavaFX animations on nodes, plus a few scroll, layout and focus
 * utilities. Most animation helpers build one animation object, route its onFinished event to the
 * caller's callback and play it at once. The paired transitions run two animations through
 * ParallelAnimator, and the callback is attached to only one of the two, so it fires when that one
 * ends. The remaining helpers hide a scroll bar thumb through a style class, scroll the nearest
 * ScrollPane ancestor toward a node, collect a node tree and check which text input has focus.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.base.ui.utils.playFromStartFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.ui.custom.animator.animation.FadeIn
import com.fenteno.desktop.ui.custom.animator.animation.FadeInAndOut
import com.fenteno.desktop.ui.custom.animator.animation.FadeInRight
import com.fenteno.desktop.ui.custom.animator.animation.FadeOut
import com.fenteno.desktop.ui.custom.animator.animation.FadeOutLeft
import com.fenteno.desktop.ui.custom.animator.animation.FadeOutRight
import com.fenteno.desktop.ui.custom.animator.animation.InFromTop
import com.fenteno.desktop.ui.custom.animator.animation.MoveLeft
import com.fenteno.desktop.ui.custom.animator.animation.MoveRight
import com.fenteno.desktop.ui.custom.animator.animation.MoveTop
import com.fenteno.desktop.ui.custom.animator.animation.OutToDown
import com.fenteno.desktop.ui.custom.animator.animation.OutToTop
import com.fenteno.desktop.ui.custom.animator.animation.PrefHeightAnimation
import com.fenteno.desktop.ui.custom.animator.animation.PrefWidthAnimation
import com.fenteno.desktop.ui.custom.animator.animation.Shake
import com.fenteno.desktop.ui.custom.animator.animation.SleepFadeOut
import com.fenteno.desktop.ui.custom.animator.special.ParallelAnimator

import javafx.animation.FadeTransition
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.ScrollPane
import javafx.scene.control.TextInputControl
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.Region
import javafx.scene.paint.Color
import javafx.util.Duration

fun Node.shake() {
    Shake(this).playAnimation()
}

fun Node.fadeOutLeft() {
    FadeOutLeft(this).playAnimation()
}

fun Node.fadeInRight() {
    FadeInRight(this).playAnimation()
}

/**
 * endOpacityValue lets the fade stop partway; for example, 0.5 leaves the node half transparent.
 * onFinish runs from the animation's onFinished handler.
 */
fun Node.fadeOut(millis: Double = 300.0, endOpacityValue: Double = 0.0, onFinish: () -> Unit = {}) {
    FadeOut(this, millis, endOpacityValue).apply {
        onFinished = EventHandler {
            onFinish()
        }
    }.playAnimation()
}

/**
 * The outgoing node fades over 500 ms while the incoming one enters from the right. onFinish is
 * tied to the incoming animation only.
 */
fun fadeLeftChange(from: Node, to: Node, onFinish: () -> Unit = {}) {
    ParallelAnimator(
        FadeOut(from, 500.0),
        FadeInRight(to).apply {
            onFinished = EventHandler { onFinish() }
        }
    ).playParallelAnimation()
}

/**
 * This mirrors fadeLeftChange: the outgoing node leaves to the right, and onFinish is tied to the
 * 500 ms fade-in of the incoming node.
 */
fun fadeRightChange(from: Node, to: Node, onFinish: () -> Unit = {}) {
    ParallelAnimator(
        FadeOutRight(from),
        FadeIn(to, 500.0).apply {
            onFinished = EventHandler { onFinish() }
        }
    ).playParallelAnimation()
}

/**
 * Fixed timings of 1000 ms and 2000 ms are passed to FadeInAndOut, and the fade ends at opacity 0.
 */
fun Node.fadeInAndOut(onFinish: () -> Unit = {}) {
    FadeInAndOut(this, inValueMillis = 1000.0, fullValuesMillis = 2000.0, fadeOutEndValue = 0.0).apply {
        onFinished = EventHandler {
            onFinish()
        }
    }.playAnimation()
}

fun Node.fadeIn(millis: Double = 200.0, startValue: Double = 0.0, onFinish: () -> Unit = {}) {
    FadeIn(this, millis, startValue).apply {
        onFinished = EventHandler {
            onFinish()
        }
    }.playAnimation()
}

fun Node.sleepFadeOut(onFinish: () -> Unit = {}) {
    SleepFadeOut(this).apply {
        onFinished = EventHandler {
            onFinish()
        }
    }.playAnimation()
}

fun Node.moveRight(toPixels: Double) {
    MoveRight(this, toPixels).playAnimation()
}

fun Node.moveLeft(toPixels: Double) {
    MoveLeft(this, toPixels).playAnimation()
}

fun Node.moveTop(toPixels: Double) {
    MoveTop(this, toPixels).playAnimation()
}

/**
 * The Animator is returned so that a caller passing needPlay = false can start it later or combine
 * it with others. millis is forwarded under the parameter name mills.
 */
fun Node.prefHeightAnimation(
    needPlay: Boolean = true,
    from: Double,
    to: Double,
    millis: Double = 200.0,
    onFinish: () -> Unit = {}
): Animator {
    val animation = PrefHeightAnimation(this, from = from, to = to, mills = millis).apply {
        onFinished = EventHandler {
            onFinish()
        }
    }
    if (needPlay) {
        animation.playAnimation()
    }
    return animation
}

/**
 * This is the width counterpart of prefHeightAnimation, with the same needPlay and return rules.
 */
fun Node.prefWidthAnimation(
    needPlay: Boolean = true,
    from: Double,
    to: Double,
    millis: Double = 200.0,
    onFinish: () -> Unit = {}
): Animator {
    val animation = PrefWidthAnimation(this, from = from, to = to, mills = millis).apply {
        onFinished = EventHandler {
            onFinish()
        }
    }
    if (needPlay) {
        animation.playAnimation()
    }
    return animation
}

fun Node.outToDown(height: Double, onFinish: () -> Unit = {}) {
    OutToDown(this, height).apply {
        onFinished = EventHandler { onFinish() }
    }.playAnimation()
}

/**
 * Preferred height shrinks from the given value to 0 while the node fades out, both over 400 ms.
 * onFinish follows the fade.
 */
fun Node.outToDownWithFadeOut(height: Double, onFinish: () -> Unit = {}) {
    ParallelAnimator(
        PrefHeightAnimation(this, from = height, to = 0.0, mills = 400.0),
        FadeOut(this, 400.0).apply {
            onFinished = EventHandler { onFinish() }
        }
    ).playParallelAnimation()
}

/**
 * Preferred width shrinks from width to 0 and the node fades out, both over the caller's duration.
 * onFinish follows the fade.
 */
fun Node.outToDownWithFadeOutPrefWidth(millis: Double, width: Double, onFinish: () -> Unit = {}) {
    ParallelAnimator(
        PrefWidthAnimation(this, from = width, to = 0.0, millis),
        FadeOut(this, millis).apply {
            onFinished = EventHandler { onFinish() }
        }
    ).playParallelAnimation()
}

/**
 * The fade lasts only 10 ms, so the node turns transparent almost at once while OutToTop
 * continues. onFinish is tied to the fade, not to the movement.
 */
fun Node.outToTopWithFadeOut(height: Double, onFinish: () -> Unit = {}) {
    ParallelAnimator(
        OutToTop(this, height),
        FadeOut(this, 10.0).apply {
            onFinished = EventHandler { onFinish() }
        }
    ).playParallelAnimation()
}

/**
 * Here onFinish follows InFromTop, not the 200 ms fade-in that runs alongside it.
 */
fun Node.inFromTopWithFadeIn(height: Double, onFinish: () -> Unit = {}) {
    ParallelAnimator(
        InFromTop(this, height).apply {
            onFinished = EventHandler { onFinish() }
        },
        FadeIn(this, 200.0)
    ).playParallelAnimation()
}

fun Node.inFromTop(height: Double, onFinish: () -> Unit = {}) {
    InFromTop(this, height).apply {
        onFinished = EventHandler { onFinish() }
    }.playAnimation()
}

/**
 * Preferred height grows from 0 to height while the node fades in, both over 400 ms. onFinish
 * follows the fade.
 */
fun Node.inFromDown(height: Double, onFinish: () -> Unit = {}) {
    ParallelAnimator(
        PrefHeightAnimation(this, from = 0.0, to = height, mills = 400.0),
        FadeIn(this, 400.0).apply {
            onFinished = EventHandler { onFinish() }
        }
    ).playParallelAnimation()
}

/**
 * Preferred width grows from 0 to width while the node fades in over the same millis. onFinish
 * follows the fade.
 */
fun Node.inFromDownWidth(millis: Double, width: Double, onFinish: () -> Unit = {}) {
    ParallelAnimator(
        PrefWidthAnimation(this, from = 0.0, to = width, millis),
        FadeIn(this, millis).apply {
            onFinished = EventHandler { onFinish() }
        }
    ).playParallelAnimation()
}

fun Region.fillWithColor(c : Color) {
    // Null corner radii and insets give a square fill that covers the whole region.
    background = Background(BackgroundFill(c, null, null))
}

// для полос-ползунков в скроллах, чтобы они убирались автоматически
fun makeScrollFadeable(scroll : Node) {
    // One fader is created per call and is shared by every later hover event on this scroll node.
    // Its target node is only assigned once a vertical scroll bar is found on hover.
    val fader = FadeTransition(Duration.seconds(1.0))
    fader.fromValue = 1.0
    fader.toValue = 0.0
    // The contains check stops repeated fades from adding the class more than once.
    fader.onFinished = EventHandler {
        if (!scroll.styleClass.contains("hide-thumb")) {
            scroll.styleClass.add("hide-thumb")
        }
    }
    // Initial state: the thumb starts hidden unless the pointer is already over the scroll node.
    if (!scroll.isHover) {
        scroll.styleClass.add("hide-thumb")
    }
    // Leaving the node replays the fade from 1 to 0. Entering it stops the fade and shows the
    // thumb again.
    scroll.hoverProperty().addListener { _, _, hover ->
        if (!hover) {
            fader.playFromStartFX()
        } else {
            fader.stopFX()
            // The lookup searches the scroll node and its descendants. When no vertical bar is
            // found, the style class and opacity stay as they were.
            val thumb = scroll.lookup(".scroll-bar:vertical")
            if (thumb != null) {
                fader.node = thumb
                thumb.opacity = 1.0
                scroll.styleClass.remove("hide-thumb")
            }
        }
    }
}

/**
 * Finds the first ScrollPane ancestor and nudges its vvalue in steps of 0.0025 until this node's
 * scene bounds fall inside the pane's scene bounds. Outer ScrollPanes are never touched.
 */
fun Node.ensureVisible() {
    var node: Node? = this
    var scrollPane: ScrollPane?
    while (node?.parent.also { node = it } != null) {
        if (node is ScrollPane) {
            scrollPane = node as ScrollPane
            // node is the first ScrollPane ancestor
            var nodeInLocal = localToScene(boundsInLocal)
            val scrollPaneInLocal = scrollPane.localToScene(scrollPane.boundsInLocal)
            val contentHeight = scrollPane.content.boundsInLocal.height

            // Visible means that both the top edge and the bottom edge (plus 1 px) lie within the
            // pane's scene bounds.
            val isNodeInLocalVisible = // is node in view port ?
                (scrollPaneInLocal.minY <= nodeInLocal.minY
                        && nodeInLocal.minY <= scrollPaneInLocal.maxY) // at least top of node is in viewport
                        && (scrollPaneInLocal.minY <= nodeInLocal.maxY + 1
                        && nodeInLocal.maxY + 1 <= scrollPaneInLocal.maxY) // and bottom of node is visible

            // Zero content height means there is nothing to scroll.
            if (contentHeight == 0.0 || isNodeInLocalVisible) {
                return  // nothing to do
            } else {
                // A single counter caps whichever loop runs at 401 steps. With the default vvalue
                // range of 0 to 1, 401 × 0.0025 spans the whole range, so the loop ends even if
                // the bounds never satisfy the test.
                var stopCountForWhile = 0
                // A node at least as tall as the viewport cannot fit entirely. The code aims to
                // align its top with the viewport top: it scrolls up while the top is above, or
                // down until the top is within 10 px.
                if (nodeInLocal.height >= scrollPaneInLocal.height) {
                    if (nodeInLocal.minY < scrollPaneInLocal.minY) {
                        while (nodeInLocal.minY < scrollPaneInLocal.minY && stopCountForWhile <= 400) {
                            scrollPane.vvalue = scrollPane.vvalue - 0.0025
                            // Bounds are re-read after each step so that the loop condition sees
                            // the new position.
                            nodeInLocal = localToScene(boundsInLocal)
                            stopCountForWhile++
                        }
                    } else if (nodeInLocal.minY > scrollPaneInLocal.minY) {
                        while (nodeInLocal.minY > scrollPaneInLocal.minY + 10 && stopCountForWhile <= 400) {
                            scrollPane.vvalue = scrollPane.vvalue + 0.0025
                            nodeInLocal = localToScene(boundsInLocal)
                            stopCountForWhile++
                        }
                    }
                } else {
                    // For a smaller node, an overflowing bottom edge is handled first by scrolling
                    // down. Otherwise, a top edge above the viewport is handled by scrolling up.
                    if (nodeInLocal.maxY > scrollPaneInLocal.maxY) {
                        while (nodeInLocal.maxY > scrollPaneInLocal.maxY && stopCountForWhile <= 400) {
                            scrollPane.vvalue = scrollPane.vvalue + 0.0025
                            nodeInLocal = localToScene(boundsInLocal)
                            stopCountForWhile++
                        }
                    } else if (nodeInLocal.minY < scrollPaneInLocal.minY) {
                        while (nodeInLocal.minY < scrollPaneInLocal.minY && stopCountForWhile <= 400) {
                            scrollPane.vvalue = scrollPane.vvalue - 0.0025
                            nodeInLocal = localToScene(boundsInLocal)
                            stopCountForWhile++
                        }
                    }
                }
            }
            // The nearest ScrollPane has been handled, so the walk stops here.
            break
        }
    }
}

// прозрачный или нет?
fun Node.isShade(): Boolean {
    // The comparison is exact, so any opacity other than 1.0, even 0.99, counts as shaded.
    return this.opacity != 1.0
}

/**
 * Builds a depth-first pre-order list that includes root itself. For example, root with children A
 * (which holds B) and C gives [root, A, B, C].
 */
fun getAllNodesInParent(root: Parent): ArrayList<Node> {
    val nodes: ArrayList<Node> = ArrayList()
    fun recurseNodes(nodes: ArrayList<Node>, node: Node) {
        nodes.add(node)
        if (node is Parent) {
            for (child in node.childrenUnmodifiable) {
                recurseNodes(nodes, child)
            }
        }
    }
    recurseNodes(nodes, root)
    return nodes
}

fun TextInputControl.isFocusInOtherTextField(): Boolean {
    // Without a scene the result is false. It is true only when some other text input owns focus;
    // if this control is the focus owner, isFocused makes the result false.
    return (this.scene?:return false).focusOwner is TextInputControl && !this.isFocused
}
