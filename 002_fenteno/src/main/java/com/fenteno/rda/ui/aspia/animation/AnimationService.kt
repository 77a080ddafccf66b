/*
 * Slides a tab pane and a button pane vertically with short JavaFX translate transitions. When
 * tabs are pinned to the side menu, both panes move together through one parallel transition;
 * otherwise the tab pane moves alone. Each show and hide method ignores the call while its
 * transition is running, so a move in progress is never retargeted.
 */
package com.fenteno.rda.ui.aspia.animation

import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.ParallelTransition
import javafx.animation.TranslateTransition
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.util.Duration

class AnimationService(tabPane: Node, private val buttonPane: Node) {

    private val tabPaneTransition = TranslateTransition(Duration.seconds(0.1), tabPane).apply {
        interpolator = Interpolator.EASE_OUT
    }
    /**
     * A hundredth of a second, ten times shorter than the tab moves, so the button pane almost
     * jumps.
     */
    private val buttonPaneTransition =
        TranslateTransition(Duration.seconds(0.01), buttonPane).apply {
            interpolator = Interpolator.EASE_OUT
        }

    /**
     * These two are used only inside parallelTransition, so they are kept apart from the
     * standalone transitions on the same nodes.
     */
    private val tabPaneParallelTransition = TranslateTransition(Duration.seconds(0.1), tabPane).apply {
        interpolator = Interpolator.EASE_OUT
    }
    private val buttonPaneParallelTransition =
        TranslateTransition(Duration.seconds(0.1), buttonPane).apply {
            interpolator = Interpolator.EASE_OUT
        }

    private val parallelTransition =
        ParallelTransition(tabPaneParallelTransition, buttonPaneParallelTransition)

    fun showTabPanel(pinTabToSideMenu: Boolean, nativeScreenModeWithTabsEnabled: Boolean) {
        if (pinTabToSideMenu) {
            if (isRunning(parallelTransition)) return

            tabPaneParallelTransition.toY = 0.0
            // With native screen mode tabs, the button pane ends at 32, matching the tab pane's
            // hidden offset of -32.
            buttonPaneParallelTransition.toY = if (nativeScreenModeWithTabsEnabled) 32.0 else 0.0

            parallelTransition.play()
        } else {
            if (isRunning(tabPaneTransition)) return
            tabPaneTransition.toY = 0.0
            tabPaneTransition.play()
        }
    }

    fun hideTabPanel(pinTabToSideMenu: Boolean) {
        if (pinTabToSideMenu) {
            if (isRunning(parallelTransition)) return

            // This undoes the show: the tabs go to -32 and the button pane returns from 32 to 0.
            tabPaneParallelTransition.toY = -32.0
            buttonPaneParallelTransition.toY = 0.0

            parallelTransition.play()
        } else {
            if (isRunning(tabPaneTransition)) return
            tabPaneTransition.toY = -32.0
            tabPaneTransition.play()
        }
    }

    fun showButtonPane() {
        if (isRunning(buttonPaneTransition)) return
        buttonPaneTransition.toY = 0.0
        // The pane is made visible before the slide, so the slide from -40 to 0 can be seen.
        buttonPane.isVisible = true
        buttonPaneTransition.play()
    }

    fun hideButtonPane() {
        if (isRunning(buttonPaneTransition)) return
        buttonPaneTransition.toY = -40.0
        // After hiding, the one-shot handler removes itself
        buttonPaneTransition.onFinished = EventHandler {
            buttonPane.isVisible = false
            buttonPaneTransition.onFinished = null
        }
        buttonPaneTransition.play()
    }

    private fun isRunning(animation: Animation) =
        animation.status == Animation.Status.RUNNING

    /**
     * A stopped hide never fires onFinished, so the button pane keeps its current visibility.
     */
    fun onDestroy() {
        buttonPaneTransition.stop()
        tabPaneTransition.stop()
        parallelTransition.stop()
    }

}
