/*
 * Shows modal message dialogs as overlays on a stage's root Pane, and gates navigation behind an
 * optional suspend callback. A main dialog and a nested dialog are tracked by separate flags, so
 * one of each can be open at the same time, but opening a second dialog of the same kind throws.
 * The blocking variants suspend the caller until a button, Escape or an overlay click yields a
 * result. nonBlockingDialog reports its result through a callback instead. Dialogs fade in over
 * 250 ms, and closeDialog or closeNestedDialog fade them out, remove them and clear the flags.
 */
package com.fenteno.desktop.base.ui.services.navigation

import com.fenteno.desktop.base.ui.custom.dialog.MessageDialog
import com.fenteno.desktop.base.ui.custom.dialog.MessageDialogType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.stages.BaseStage
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.desktop.base.ui.utils.playFX
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.application.Platform
import javafx.event.EventHandler
import javafx.scene.Parent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.Pane
import javafx.stage.Stage
import javafx.util.Duration
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Subclasses inherit all of the dialog and navigation handling. Only invisibleStage is delegated
 * to rootNavigator.
 */
abstract class BaseNavigator(override val stage: BaseStage<*>, protected val rootNavigator: IRootNavigator) :
    IBasedNavigator {

    protected val context: StageContext = stage.context

    /**
     * Read from rootNavigator on every access rather than cached, so the value always reflects the
     * root navigator's current stage.
     */
    override val invisibleStage: Stage
        get() = rootNavigator.getInvisibleStage()

    /**
     * True from the moment a main dialog is created. closeDialog clears it only when the 250 ms
     * fade-out finishes, so a new main dialog requested during that fade throws unless the
     * dialog's close callback has already reset it.
     */
    internal var messageDialog = false
    /**
     * Guards nestedBlockingDialog independently of messageDialog, which lets a nested dialog open
     * on top of a main one.
     */
    internal var nestedMessageDialog = false

    // The Pane the current nested dialog was added to, so closeNestedDialog searches the same one.
    private var nestedDialogContainer: Pane? = null

    /**
     * Works the same way as blockingDialog, but builds the dialog with the extra arguments that
     * enable a check box, and returns the button result paired with the check box state. Escape
     * and overlay clicks report the pair (10, false).
     */
    override suspend fun blockingDialogWithCheckBox(
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Pair<Int, Boolean> =
        suspendCoroutine { continuation ->
            if (messageDialog)
                // Thrown synchronously inside suspendCoroutine, so it reaches the caller of this
                // suspend function, and the open dialog is left untouched.
                throw UnsupportedOperationException("Other message dialog is open")
            val rootContainer = stage.scene.root
            if (rootContainer is Pane) {
                messageDialog = true
                val dialog = MessageDialog(header, content, buttons.copyOf(), null, true)
                // Both the button callback and the Escape or overlay path call finish. The flag
                // makes sure the continuation resumes at most once, because resuming it a second
                // time throws IllegalStateException.
                var resumed = false
                fun finish(value: Pair<Int, Boolean>) {
                    if (resumed) return
                    resumed = true
                    continuation.resume(value)
                }
                dialog.setRequestFunc { result, checkBox ->
                    finish(Pair(result, checkBox))
                }
                dialog.setOnCloseDialog {
                    messageDialog = false
                }
                // When closeOnOverlayClick is false, a click on the overlay does nothing and the
                // caller stays suspended.
                dialog.setOnOverlayClick {
                    if (closeOnOverlayClick) {
                        finish(Pair(10, false))
                        closeDialog()
                    }
                }
                dialog.addEventFilter(KeyEvent.KEY_PRESSED) {
                    if (it.code == KeyCode.ESCAPE) {
                        // Escape is reported as result 10
                        finish(Pair(10, false))
                        closeDialog()
                    }
                }
                // The flag and the continuation are set up at once, but attaching the node and
                // starting the fade-in are deferred to the JavaFX application thread.
                Platform.runLater {
                    dialog.opacity = 0.0
                    rootContainer.children.add(dialog)
                    dialog.requestFocus()
                    val timeline = Timeline()
                    timeline.keyFrames.add(
                        KeyFrame(Duration.millis(250.0), KeyValue(dialog.opacityProperty(), 1.0, Interpolator.EASE_IN))
                    )
                    playFX(timeline)
                }

            } else {
                throw UnsupportedOperationException("Only Pane can show Modal")
            }
        }

    override suspend fun blockingDialog(
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Int =
        suspendCoroutine { continuation ->
            if (messageDialog)
                throw UnsupportedOperationException("Other message dialog is open")
            val rootContainer = stage.scene.root
            if (rootContainer is Pane) {
                messageDialog = true
                // No check box arguments are passed here, so only the button index is returned.
                val dialog = MessageDialog(header, content, buttons.copyOf())
                var resumed = false
                fun finish(value: Int) {
                    if (resumed) return
                    resumed = true
                    continuation.resume(value)
                }
                // The second callback argument, the check box state, is ignored in this variant.
                dialog.setRequestFunc { result, _ ->
                    finish(result)
                }
                dialog.setOnCloseDialog {
                    messageDialog = false
                }
                dialog.setOnOverlayClick {
                    if (closeOnOverlayClick) {
                        finish(10)
                        closeDialog()
                    }
                }
                dialog.addEventFilter(KeyEvent.KEY_PRESSED) {
                    if (it.code == KeyCode.ESCAPE) {
                        // Escape is reported as result 10
                        finish(10)
                        closeDialog()
                    }
                }
                Platform.runLater {
                    dialog.opacity = 0.0
                    rootContainer.children.add(dialog)
                    dialog.requestFocus()
                    val timeline = Timeline()
                    timeline.keyFrames.add(
                        KeyFrame(Duration.millis(250.0), KeyValue(dialog.opacityProperty(), 1.0, Interpolator.EASE_IN))
                    )
                    playFX(timeline)
                }

            } else {
                throw UnsupportedOperationException("Only Pane can show Modal")
            }
        }

    /**
     * Returns immediately instead of suspending, and delivers results through onRequest, which may
     * be null. Unlike the blocking variants, it adds the dialog straight away rather than through
     * Platform.runLater.
     */
    override fun nonBlockingDialog(
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        onRequest: ((Int) -> Unit)?,
        closeOnOverlayClick: Boolean
    ) {
        if (messageDialog)
            throw UnsupportedOperationException("Other message dialog is open")
        val rootContainer = stage.scene.root
        if (rootContainer is Pane) {
            messageDialog = true
            val dialog = MessageDialog(header, content, buttons.copyOf())
            dialog.setRequestFunc { result, _ ->
                onRequest?.invoke(result)
            }
            dialog.setOnCloseDialog {
                messageDialog = false
            }
            dialog.setOnOverlayClick {
                // The overlay path closes the dialog without invoking onRequest, so that callback
                // never sees a result for an overlay click.
                if (closeOnOverlayClick)
                    closeDialog()
            }
            dialog.addEventFilter(KeyEvent.KEY_PRESSED) {
                if (it.code == KeyCode.ESCAPE) {
                    // The fade-out starts before onRequest runs, so isDialogShowing can still
                    // report true inside the callback until the fade finishes.
                    closeDialog()
                    // Escape is reported as result 10
                    onRequest?.invoke(10)
                }
            }
            dialog.opacity = 0.0
            rootContainer.children.add(dialog)
            dialog.requestFocus()
            val timeline = Timeline()
            timeline.keyFrames.add(
                KeyFrame(Duration.millis(250.0), KeyValue(dialog.opacityProperty(), 1.0, Interpolator.EASE_IN))
            )
            playFX(timeline)
        } else {
            throw UnsupportedOperationException("Only Pane can show Modal")
        }
    }

    /**
     * A null parent falls back to the scene root, and a parent that is not a Pane throws. The
     * chosen container is remembered so that closeNestedDialog searches the same children list.
     */
    override suspend fun nestedBlockingDialog(
        parent: Parent?,
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Int = suspendCoroutine { continuation ->
        if (nestedMessageDialog)
            throw UnsupportedOperationException("Other nested message dialog is open")
        val rootContainer = parent ?: stage.scene.root
        if (rootContainer is Pane) {
            nestedMessageDialog = true
            nestedDialogContainer = rootContainer
            val dialog = MessageDialog(header, content, buttons.copyOf())
            // Marking the dialog NESTED lets closeNestedDialog find it, and keeps closeDialog,
            // which matches only MAIN, from removing it.
            dialog.dialogType = MessageDialogType.NESTED
            var resumed = false
            fun finish(value: Int) {
                if (resumed) return
                resumed = true
                continuation.resume(value)
            }
            dialog.setRequestFunc { result, _ ->
                finish(result)
            }
            // Clears only the nested flag. The main dialog underneath keeps its own state.
            dialog.setOnCloseDialog {
                nestedMessageDialog = false
            }
            dialog.setOnOverlayClick {
                if (closeOnOverlayClick) {
                    finish(10)
                    closeNestedDialog()
                }
            }
            dialog.addEventFilter(KeyEvent.KEY_PRESSED) {
                if (it.code == KeyCode.ESCAPE) {
                    // Escape is reported as result 10
                    finish(10)
                    closeNestedDialog()
                }
            }
            Platform.runLater {
                dialog.opacity = 0.0
                rootContainer.children.add(dialog)
                dialog.requestFocus()
                val timeline = Timeline()
                timeline.keyFrames.add(
                    KeyFrame(Duration.millis(250.0), KeyValue(dialog.opacityProperty(), 1.0, Interpolator.EASE_IN))
                )
                timeline.play()
            }
        } else {
            throw UnsupportedOperationException("Only Pane can show Modal")
        }
    }

    override fun closeNestedDialog() {
        // Falls back to the scene root when no nested dialog has recorded a container.
        val rootContainer = nestedDialogContainer ?: stage.scene.root
        if (rootContainer is Pane) {
            // Searches only the direct children of the container the nested dialog was added to
            // and takes the first NESTED match.
            val dlg = rootContainer.children.find { it is MessageDialog<*, *> && it.dialogType == MessageDialogType.NESTED }
            if (dlg != null) {
                val timeline = Timeline()
                timeline.keyFrames.add(
                    KeyFrame(Duration.millis(250.0), KeyValue(dlg.opacityProperty(), 0.0, Interpolator.EASE_IN))
                )
                // Removal and the flag reset wait until the fade has ended, so the dialog stays in
                // the scene graph for the 250 ms fade.
                timeline.onFinished = EventHandler {
                    rootContainer.children.remove(dlg)
                    nestedMessageDialog = false
                }
                timeline.play()
            }
        } else {
            throw UnsupportedOperationException("Only Pane can show Modal")
        }
    }

    /**
     * Looks only at the direct children of the scene root and closes the first MAIN dialog it
     * finds. When none is present, it does nothing.
     */
    override fun closeDialog() {
        val rootContainer = stage.scene.root
        if (rootContainer is Pane) {
            val dlg = rootContainer.children.find { it is MessageDialog<*, *> && it.dialogType == MessageDialogType.MAIN }
            if (dlg != null) {
                val timeline = Timeline()
                timeline.keyFrames.add(
                    KeyFrame(Duration.millis(250.0), KeyValue(dlg.opacityProperty(), 0.0, Interpolator.EASE_IN))
                )
                timeline.onFinished = EventHandler {
                    rootContainer.children.remove(dlg)
                    messageDialog = false
                    // The nested flag is cleared here as well, even though any nested dialog node
                    // is not removed by this method.
                    nestedMessageDialog = false
                }
                playFX(timeline)
            }
        } else {
            throw UnsupportedOperationException("Only Pane can show Modal")
        }
    }

    /**
     * Null means no navigation guard is installed.
     */
    private var onRequestNavigation: (suspend () -> Boolean)? = null

    override fun setRequestNavigation(value: (suspend () -> Boolean)?) {
        onRequestNavigation = value
    }

    override suspend fun requestNavigation(): Boolean {
        // With no callback the result is true, so navigation proceeds. Otherwise the callback's
        // answer decides, for example false to block leaving while there are unsaved changes.
        return onRequestNavigation?.invoke() ?: true
    }

    override fun stageToFront() = stage.toFront()

    /**
     * Reflects only the main dialog flag. An open nested dialog alone reports false.
     */
    override fun isDialogShowing(): Boolean = messageDialog
}
