/*
 * Shows modal message dialogs on top of a stage's root Pane in three forms: a suspending one that
 * returns the chosen button and checkbox value, a callback one, and a nested suspending one that
 * can sit in a chosen parent container. Two flags track whether a main or a nested dialog is open,
 * so only one of each can be shown at a time. The flags are cleared when a dialog's close callback
 * runs, or when the close methods finish their 250 ms fade-out and remove the node. Escape, and
 * overlay clicks when enabled, close dialogs; Escape is reported as button 10. Navigation guards,
 * logout confirmation and app show/hide go to a settable callback or to the root navigator.
 */
package com.fenteno.desktop.base.ui.navigation

import com.fenteno.desktop.base.ui.controls.dialog.MessageDialog
import com.fenteno.desktop.base.ui.controls.dialog.MessageDialogType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.application.Platform
import javafx.scene.Parent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.Pane
import javafx.stage.Stage
import javafx.util.Duration

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every dialog method needs the stage's scene root (or the given parent) to be a Pane and throws
 * UnsupportedOperationException otherwise.
 */
abstract class BaseNavigator(
    override val stage: BaseStage<*>,
    protected val rootNavigator: IRootNavigator
) : IBasedNavigator {
    protected val context = stage.context
    private val localeService = stage.localeService

    /**
     * True while a MAIN dialog is open; both main dialog methods refuse to open a second one while
     * it is set, and isDialogShowing returns it.
     */
    private var messageDialog = false
    /**
     * Separate guard for nested dialogs, so one nested dialog can open over a main one;
     * closeDialog clears it too.
     */
    private var nestedMessageDialog = false
    /**
     * Container the nested dialog was added to, so closeNestedDialog searches the same place.
     */
    private var nestedContainer: Parent? = null
    /**
     * Suspends until a button is chosen, then returns the button number and checkbox value; Escape
     * returns (10, false). The busy and Pane checks throw inside the suspendCoroutine block, so
     * the caller gets the exception instead of suspending.
     */
    override suspend fun blockingDialog(
        header: Any?,
        content: Any?,
        checkBoxContent: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Pair<Int, Boolean> =
        suspendCoroutine { continuation ->
            if (messageDialog) throw UnsupportedOperationException("Other message dialog is open")
            val rootContainer = stage.scene.root
            if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")
            messageDialog = true
            // A continuation may be resumed only once; without this flag, a button press followed
            // by Escape, or repeated presses, would resume twice and throw IllegalStateException.
            var resumed = false
            val dialog = MessageDialog(header, content, checkBoxContent, arrayOf(*buttons))
            dialog.setRequestFunc { buttonNumber, checkBoxValue ->
                if (!resumed) {
                    resumed = true
                    continuation.resume(Pair(buttonNumber, checkBoxValue))
                }
            }
            dialog.setOnCloseDialog {
                messageDialog = false
            }
            dialog.setOnOverlayClick {
                if (closeOnOverlayClick) closeDialog()
            }
            dialog.addEventFilter(KeyEvent.KEY_PRESSED) {
                // Escape is reported as button 10
                if (it.code === KeyCode.ESCAPE) {
                    if (!resumed) {
                        resumed = true
                        continuation.resume(Pair(10, false))
                    }
                    // Escape resumes first and then fades the dialog out; closeDialog clears both
                    // flags once the 250 ms fade ends.
                    closeDialog()
                }
            }
            // The node is added on the JavaFX thread after all callbacks are wired. It starts
            // transparent and fades to opacity 1 over 250 ms, and focus lets the key filter
            // receive Escape.
            Platform.runLater {
                dialog.opacity = 0.0
                rootContainer.children.add(dialog)
                dialog.requestFocus()
                Timeline()
                    .apply {
                        keyFrames.add(
                            KeyFrame(
                                Duration.millis(250.0),
                                KeyValue(dialog.opacityProperty(), 1.0, Interpolator.EASE_IN)
                            )
                        )
                    }.playFX()
            }
        }

    /**
     * Runs on the caller's thread and edits the scene graph directly, so it must be called on the
     * JavaFX thread. It returns at once and reports the choice through onRequest; a null onRequest
     * still shows the dialog but ignores the choice.
     */
    override fun nonBlockingDialog(
        header: Any?,
        content: Any?,
        checkBoxContent: Any?,
        buttons: Array<out DialogButtonModel>,
        onRequest: ((Int, Boolean) -> Unit)?,
        closeOnOverlayClick: Boolean
    ) {
        if (messageDialog) throw UnsupportedOperationException("Other message dialog is open")
        val rootContainer = stage.scene.root
        if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")
        messageDialog = true
        val dialog = MessageDialog(header, content, checkBoxContent, arrayOf(*buttons))
        dialog.setRequestFunc { buttonNumber, checkBoxValue ->
            onRequest?.invoke(buttonNumber, checkBoxValue)
        }
        dialog.setOnCloseDialog {
            messageDialog = false
        }
        dialog.setOnOverlayClick {
            if (closeOnOverlayClick) closeDialog()
        }
        dialog.addEventFilter(KeyEvent.KEY_PRESSED) {
            // Escape is reported as button 10
            if (it.code === KeyCode.ESCAPE) {
                // Unlike the blocking form, Escape starts the fade first and then reports button
                // 10.
                closeDialog()
                onRequest?.invoke(10, false)
            }
        }
        dialog.opacity = 0.0
        rootContainer.children.add(dialog)
        dialog.requestFocus()
        Timeline()
            .apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(dialog.opacityProperty(), 1.0, Interpolator.EASE_IN)
                    )
                )
            }.playFX()
    }

    /**
     * Suspends until a button number is chosen; Escape, or an overlay click when enabled, returns
     * 10. parent picks the container and defaults to the scene root; storing it in nestedContainer
     * lets closeNestedDialog search the same children list.
     */
    override suspend fun nestedBlockingDialog(
        parent: Parent?,
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Int = suspendCoroutine { continuation ->
        if (nestedMessageDialog) throw UnsupportedOperationException("Other nested message dialog is open")
        val rootContainer = parent ?: stage.scene.root
        if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")
        nestedMessageDialog = true
        nestedContainer = rootContainer
        var resumed = false
        // No checkbox is passed, so the checkbox value given to setRequestFunc is ignored.
        val dialog = MessageDialog<Any, Any, DialogButtonModel>(header, content, null, arrayOf(*buttons))
        // The NESTED type lets closeNestedDialog and closeDialog each find only their own dialog
        // in a container.
        dialog.dialogType = MessageDialogType.NESTED
        dialog.setRequestFunc { buttonNumber, _ ->
            if (!resumed) {
                resumed = true
                continuation.resume(buttonNumber)
            }
        }
        dialog.setOnCloseDialog {
            nestedMessageDialog = false
        }
        dialog.setOnOverlayClick {
            if (closeOnOverlayClick) {
                if (!resumed) {
                    resumed = true
                    continuation.resume(10)
                }
                closeNestedDialog()
            }
        }
        dialog.addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code === KeyCode.ESCAPE) {
                if (!resumed) {
                    resumed = true
                    continuation.resume(10)
                }
                closeNestedDialog()
            }
        }
        Platform.runLater {
            dialog.opacity = 0.0
            rootContainer.children.add(dialog)
            dialog.requestFocus()
            Timeline()
                .apply {
                    keyFrames.add(
                        KeyFrame(
                            Duration.millis(250.0),
                            KeyValue(dialog.opacityProperty(), 1.0, Interpolator.EASE_IN)
                        )
                    )
                }
                .play()
        }
    }

    /**
     * Finds the first NESTED MessageDialog in the remembered container, fades it out over 250 ms,
     * then removes it and clears the nested flag; if none is found, nothing happens.
     * nestedContainer is not reset, so later calls keep searching that container.
     */
    override fun closeNestedDialog() {
        val rootContainer = nestedContainer ?: stage.scene.root
        if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")
        val dlg = rootContainer.children
            .find { it is MessageDialog<*, *, *> && it.dialogType === MessageDialogType.NESTED }
        dlg?.also {
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(it.opacityProperty(), 0.0, Interpolator.EASE_IN)
                    )
                )
                setOnFinished {
                    rootContainer.children.remove(dlg)
                    nestedMessageDialog = false
                }
            }.play()
        }
    }

    /**
     * Does the same fade-and-remove for the first MAIN dialog in the scene root, then clears both
     * flags and runs setOnFinished. For example, closeDialog { navigate() } only navigates once
     * the dialog has been removed.
     */
    override fun closeDialog(setOnFinished: (() -> Unit)?) {
        val rootContainer = stage.scene.root
        if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")
        val dlg = rootContainer.children
            .find { it is MessageDialog<*, *, *> && it.dialogType === MessageDialogType.MAIN }
        dlg?.also {
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(it.opacityProperty(), 0.0, Interpolator.EASE_IN)
                    )
                )
                setOnFinished {
                    rootContainer.children.remove(dlg)
                    messageDialog = false
                    nestedMessageDialog = false
                    setOnFinished?.invoke()
                }
            }.playFX()
        }
    }

    /**
     * Guard consulted before navigating. requestNavigation returns true when it is unset or
     * returns null, so only an explicit false blocks navigation.
     */
    private var onRequestNavigation: (suspend () -> Boolean?)? = null

    override var onLogout: (() -> Unit)? = null

    override fun setRequestNavigation(value: (suspend () -> Boolean?)?) {
        onRequestNavigation = value
    }

    override suspend fun requestNavigation(): Boolean {
        return onRequestNavigation?.invoke() ?: true
    }

    override fun stageToFront() {
        stage.toFront()
    }

    /**
     * Reports only the main dialog flag; an open nested dialog alone does not count.
     */
    override fun isDialogShowing(): Boolean {
        return messageDialog
    }

    /**
     * Delegates to the root navigator on each access.
     */
    override val invisibleStage: Stage
        get() = rootNavigator.invisibleStage

    /**
     * Asks for confirmation with two buttons; only a result of 1 runs onLogoutEvent and then
     * onLogout. An UnsupportedOperationException thrown while showing the dialog, such as when
     * another dialog is open, is swallowed, so logout then does nothing.
     */
    override fun logout(onLogoutEvent: (() -> Unit)?) {
        try {
            showNonBlockingDialog(
                localeService.tr("modal_dialog.log_out"),
                localeService.tr("modal_dialog.log_out_text"),
                *arrayOf(
                    DialogButtonModel(localeService.tr("app.yes")),
                    DialogButtonModel(localeService.tr("app.no"))
                )
            ) {
                if (it == 1) {
                    onLogoutEvent?.invoke()
                    onLogout?.invoke()
                }
            }
        }
        catch (_: UnsupportedOperationException){
        }
    }

    /**
     * showApp and hideApp pass straight to the root navigator.
     */
    override fun showApp() {
        rootNavigator.showApp()
    }

    override fun hideApp() {
        rootNavigator.hideApp()
    }
}
