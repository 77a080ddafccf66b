/*
 * Slides a tab pane and a button pane up and down by animating their translateY. When not pinned,
 * the tab pane moves on its own between 0 and -32. When pinned, a parallel transition moves both
 * panes together. Each public method ignores the call while the transition it would use is
 * running, so a request made mid-animation is dropped, not queued.
 */
package com.fenteno.rda.ui.viewer.animation

import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.ParallelTransition
import javafx.animation.TranslateTransition
import javafx.scene.Node
import javafx.util.Duration

class AnimationService(tabPane: Node, private val buttonPane: Node) {

    /**
     * Each transition sets only toY, so it starts from the node's current translateY.
     */
    private val tabPaneTransition = TranslateTransition(Duration.seconds(0.1), tabPane).apply {
        interpolator = Interpolator.EASE_OUT
    }

    /**
     * At 0.01 s the button pane moves almost at once, unlike the 0.1 s tab pane moves.
     */
    private val buttonPaneTransition = TranslateTransition(Duration.seconds(0.01), buttonPane).apply {
        interpolator = Interpolator.EASE_OUT
    }

    private val tabPaneParallelTransition = TranslateTransition(Duration.seconds(0.1), tabPane).apply {
        interpolator = Interpolator.EASE_OUT
    }

    private val buttonPaneParallelTransition = TranslateTransition(Duration.seconds(0.1), buttonPane).apply {
        interpolator = Interpolator.EASE_OUT
    }

    /**
     * Runs both pinned transitions at the same time, so the two panes move in step.
     */
    private val parallelTransition = ParallelTransition(tabPaneParallelTransition, buttonPaneParallelTransition)

    fun showTabPanel(isPinTab: Boolean, isFullScreen: Boolean) {
        if (isPinTab) {
            if (parallelTransition.isRunning()) return
            tabPaneParallelTransition.toY = 0.0
            // When pinned in full screen, the tab pane goes to 0 and the button pane to 32;
            // outside full screen both go to 0.
            buttonPaneParallelTransition.toY = if (isFullScreen) 32.0 else 0.0
            parallelTransition.play()
        } else {
            if (tabPaneTransition.isRunning()) return
            tabPaneTransition.toY = 0.0
            tabPaneTransition.play()
        }
    }

    fun hideTabPanel(isPinTab: Boolean) {
        if (isPinTab) {
            if (parallelTransition.isRunning()) return
            tabPaneParallelTransition.toY = -32.0
            buttonPaneParallelTransition.toY = 0.0
            parallelTransition.play()
        } else {
            if (tabPaneTransition.isRunning()) return
            tabPaneTransition.toY = -32.0
            tabPaneTransition.play()
        }
    }

    fun showButtonPane() {
        if (buttonPaneTransition.isRunning()) return
        buttonPaneTransition.toY = 0.0
        // The pane is made visible before it slides, so the whole move is seen.
        buttonPane.isVisible = true
        buttonPaneTransition.play()
    }

    fun hideButtonPane() {
        if (buttonPaneTransition.isRunning()) return
        buttonPaneTransition.toY = -40.0
        // The handler hides the pane only after it slides to -40 and then removes itself, so a
        // later showButtonPane finishing does not hide the pane again.
        buttonPaneTransition.setOnFinished {
            buttonPane.isVisible = false
            buttonPaneTransition.onFinished = null
        }
        buttonPaneTransition.play()
    }

    private fun Animation.isRunning(): Boolean {
        return this.status == Animation.Status.RUNNING
    }

    /**
     * Stops all three top-level animations; stopping the parallel one also stops the two
     * transitions inside it.
     */
    fun onDestroy() {
        buttonPaneTransition.stop()
        tabPaneTransition.stop()
        parallelTransition.stop()
    }

}
