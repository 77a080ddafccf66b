/*
 * Shows modal message dialogs over the stage's root Pane, fading them in and out with 250 ms
 * opacity timelines, and forwards app-level actions to the root navigator. The two flags allow at
 * most one main dialog and one nested dialog at a time; a second request while a flag is set
 * throws UnsupportedOperationException. The blocking variants suspend the caller until a button,
 * Escape or an overlay click resumes the continuation. Main dialogs are closed through closeDialog
 * and nested ones through closeNestedDialog; each finds its dialog by its MessageDialogType. A
 * pluggable suspend callback lets screens approve or veto navigation.
 */
package com.fenteno.desktop.base.ui.navigation

import com.fenteno.desktop.base.ui.controls.dialog.MessageDialog
import com.fenteno.desktop.base.ui.controls.dialog.MessageDialogType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.services.locale.ILocale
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

abstract class BaseNavigator(
    override val stage: BaseStage<*>,
    protected val rootNavigator: IRootNavigator
    ) : IBasedNavigator {
    /**
     * Set when a main dialog opens; cleared by closeDialog after its fade-out, or by the
     * non-blocking dialog's close callback. isDialogShowing reports it.
     */
    internal var messageDialog: Boolean = false
    /**
     * Guards nested dialogs separately, so one nested dialog can open while a main dialog is
     * showing.
     */
    internal var nestedMessageDialog: Boolean = false
    /**
     * Remembers where the last nested dialog was added, so closeNestedDialog searches the same
     * container. It is never reset, so later closes still look there.
     */
    private var nestedDialogContainer: Pane? = null
    /**
     * Null means navigation is always allowed; see requestNavigation.
     */
    private var onRequestNavigation: (suspend () -> Boolean)? = null
    override var onLogout: (() -> Unit)? = null

    protected val context: IApplicationContext = stage.context
    private val localeService: ILocale = stage.localeService

    /**
     * Returns the pressed button number and the checkbox state. Escape and overlay clicks return
     * 10 to false. An exception thrown inside the suspendCoroutine block reaches the caller
     * directly.
     */
    public override suspend fun blockingDialog(
            header: Any?, content: Any?, checkBoxContent: Any?,
            buttons: Array<DialogButtonModel>, closeOnOverlayClick: Boolean
        ): Pair<Int, Boolean> = suspendCoroutine { continuation ->

        if (messageDialog) throw UnsupportedOperationException("Other message dialog is open")
        val rootContainer = stage.scene.root
        if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")

        messageDialog = true
        // A Kotlin continuation may be resumed only once, so every resume path checks and sets
        // this flag first.
        var isResumed = false

        val dialog = MessageDialog(header, content, checkBoxContent, buttons)
        // A button press only resumes the caller. Removing the dialog is left to the close
        // callback below.
        dialog.setRequestFunc { buttonNum, checkBoxState ->
            if (!isResumed) {
                isResumed = true
                continuation.resume(buttonNum to checkBoxState)
            }
        }

        dialog.setOnCloseDialog {
            // The callback passed to closeDialog clears the flag again; closeDialog already clears
            // it when it finds a main dialog.
            closeDialog { messageDialog = false }
        }

        dialog.setOnOverlayClick {
            if (closeOnOverlayClick && !isResumed) {
                isResumed = true
                // 10 is the fixed result for a dismissal without a button, used by every dialog
                // here.
                continuation.resume(10 to false)
                closeDialog(null)
            }
        }

        dialog.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            if (keyEvent.code == KeyCode.ESCAPE && !isResumed) {
                isResumed = true
                continuation.resume(10 to false)
                closeDialog(null)
            }
        }

        // The scene graph change is deferred to the JavaFX thread, so the caller may suspend from
        // another thread.
        Platform.runLater {
            rootContainer.children.add(dialog)
            dialog.requestFocus()

            with(Timeline()) {
                // Opacity starts at 0 so the dialog fades in over 250 ms instead of appearing at
                // full strength.
                keyFrames.add(KeyFrame(Duration.ZERO, KeyValue(dialog.opacityProperty(), 0, Interpolator.EASE_IN)))
                keyFrames.add(KeyFrame(Duration.millis(250.0), KeyValue(dialog.opacityProperty(), 1, Interpolator.EASE_IN)))

                playFX()
            }

        }
    }

    /**
     * Unlike the blocking variant, this adds the dialog to the scene at once without
     * Platform.runLater, so callers must already be on the JavaFX thread.
     */
    public override fun nonBlockingDialog(
            header: Any?, content: Any?, checkBoxContent: Any?,
            buttons: Array<DialogButtonModel>, onRequest: ((Int, Boolean) -> Unit)?,
            closeOnOverlayClick: Boolean
        ) {

        if (messageDialog) throw UnsupportedOperationException("Other message dialog is open")
        val rootContainer = stage.scene.root
        if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")

        messageDialog = true

        val dialog = MessageDialog(header, content, checkBoxContent, buttons)
        // The handler may be invoked more than once: by a button, by Escape or by a Ctrl+digit
        // shortcut. Nothing here guards against repeats.
        dialog.setRequestFunc { buttonNum, checkBoxState ->
            onRequest?.invoke(buttonNum, checkBoxState)
        }

        dialog.setOnCloseDialog {
            // Only resets the flag; it does not call closeDialog.
            messageDialog = false
        }

        dialog.setOnOverlayClick {
            if (closeOnOverlayClick)
                // Closing by overlay click does not invoke onRequest, so the caller gets no result
                // in that case.
                closeDialog(null)
        }

        dialog.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            val key = keyEvent.code

            when (key) {
                KeyCode.ESCAPE -> {
                    onRequest?.invoke(10, false)
                    closeDialog(null)
                }
                else -> {
                    if (keyEvent.isControlDown) {
                        when {
                            key.isDigitKey && key != KeyCode.DIGIT0 -> {
                                // Ctrl+digit picks a button by number. For Ctrl+3 the key name is
                                // DIGIT3, its last character gives 3, and onRequest receives 3
                                // before the dialog closes.
                                val numBtn = key.name.last().digitToIntOrNull() ?: 0
                                onRequest?.invoke(numBtn, false)
                                closeDialog(null)
                            }
                        }
                    }
                }
            }
        }

        // Set before insertion so the first rendered frame is transparent; the timeline below then
        // only needs an end key frame.
        dialog.opacity = 0.0

        rootContainer.children.add(dialog)
        dialog.requestFocus()

        with(Timeline()) {
            keyFrames.add(KeyFrame(Duration.millis(250.0), KeyValue(dialog.opacityProperty(), 1.0, Interpolator.EASE_IN)))
            playFX()
        }
    }

    public override suspend fun nestedBlockingDialog(
            parent: Parent?, header: Any?, content: Any?,
            buttons: Array<DialogButtonModel>, closeOnOverlayClick: Boolean
        ): Int = suspendCoroutine { continuation ->

        if (nestedMessageDialog) throw UnsupportedOperationException("Other nested message dialog is open")
        // With no parent, the dialog covers the whole scene root, as main dialogs do.
        val rootContainer = parent ?: stage.scene.root
        if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")

        nestedMessageDialog = true
        nestedDialogContainer = rootContainer
        var isResumed = false

        val dialog = MessageDialog(header, content, null, buttons)
        // The NESTED type keeps closeDialog, which matches only MAIN dialogs, from removing this
        // one.
        dialog.dialogType = MessageDialogType.NESTED

        dialog.setRequestFunc { buttonNum, _ ->
            if (!isResumed) {
                isResumed = true
                // The checkbox state is dropped; nested dialogs return only the button number.
                continuation.resume(buttonNum)
            }
        }

        dialog.setOnCloseDialog {
            closeNestedDialog()
        }

        dialog.setOnOverlayClick {
            if (closeOnOverlayClick) {
                if (!isResumed) {
                    isResumed = true
                    continuation.resume(10)
                }
                // The dialog is closed even if a button press already resumed the caller, so a
                // later Escape or overlay click still removes it.
                closeNestedDialog()
            }
        }

        dialog.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            if (keyEvent.code == KeyCode.ESCAPE) {
                if (!isResumed) {
                    isResumed = true
                    continuation.resume(10)
                }
                closeNestedDialog()
            }
        }

        Platform.runLater {
            rootContainer.children.add(dialog)
            dialog.requestFocus()

            with(Timeline()) {
                keyFrames.add(KeyFrame(Duration.ZERO, KeyValue(dialog.opacityProperty(), 0, Interpolator.EASE_IN)))
                keyFrames.add(KeyFrame(Duration.millis(250.0), KeyValue(dialog.opacityProperty(), 1, Interpolator.EASE_IN)))

                playFX()
            }

        }
    }

    public override fun closeNestedDialog() {
        // Falls back to the scene root when no nested dialog has been opened yet.
        val rootContainer = nestedDialogContainer ?: stage.scene.root
        if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")

        // Only the first NESTED dialog under its container is closed. If there is none, nothing
        // happens and the flag stays set.
        val dlg = rootContainer.children.firstOrNull { it is MessageDialog<*> && it.dialogType == MessageDialogType.NESTED }

        dlg?.let {
            with(Timeline()) {
                keyFrames.add(KeyFrame(Duration.millis(250.0), KeyValue(dlg.opacityProperty(), 0.0, Interpolator.EASE_IN)))
                setOnFinished {
                    rootContainer.children.remove(dlg)
                    nestedMessageDialog = false
                }

                // Uses plain play() where the other timelines use playFX.
                play()
            }
        }
    }

    public override fun closeDialog(setOnFinished: (() -> Unit)?) {
        val rootContainer = stage.scene.root
        // Main dialogs are always searched in the scene root, regardless of where nested dialogs
        // live.
        if (rootContainer !is Pane) throw UnsupportedOperationException("Only Pane can show Modal")

        // When no main dialog is present, nothing happens: the flags stay set and the callback
        // never runs.
        val dlg = rootContainer.children.firstOrNull { it is MessageDialog<*> && it.dialogType == MessageDialogType.MAIN }

        dlg?.let {
            with(Timeline()) {
                keyFrames.add(KeyFrame(Duration.millis(250.0), KeyValue(dlg.opacityProperty(), 0.0, Interpolator.EASE_IN)))
                // Removal, the flag resets and the caller's callback all wait for the 250 ms
                // fade-out. Both flags are cleared, freeing the nested slot as well.
                setOnFinished {
                    rootContainer.children.remove(dlg)
                    messageDialog = false
                    nestedMessageDialog = false
                    setOnFinished?.invoke()
                }

                playFX()
            }
        }
    }

    public override fun setRequestNavigation(value: (suspend () -> Boolean)?) {
       onRequestNavigation = value
    }

    public override suspend fun requestNavigation(): Boolean {
        // With no handler set, navigation is allowed; for example, with no handler this returns
        // true.
        return onRequestNavigation?.invoke() ?: true
    }

    public override fun stageToFront() {
        stage.toFront()
    }

    public override fun isDialogShowing(): Boolean {
        return messageDialog
    }

    public override fun getInvisibleStage(): Stage {
        return rootNavigator.invisibleStage
    }

    override fun logout(onLogoutEvent: (() -> Unit)?) {
        try {
            // If this throws UnsupportedOperationException, the catch below swallows it and logout
            // silently does nothing. The dialog methods above throw it when a dialog is already
            // open or the root is not a Pane.
            showNonBlockingDialog(
                title = localeService.tr("modal_dialog.log_out"),
                text = localeService.tr("modal_dialog.log_out_text"),
                buttons = arrayOf(
                    DialogButtonModel(localeService.tr("app.yes")),
                    DialogButtonModel(localeService.tr("app.no"))
                ),
            ) {
                // Only a callback value of 1 logs out. The caller's event runs first, then the
                // navigator-wide onLogout; any other value just dismisses the dialog.
                if (it == 1) {
                    onLogoutEvent?.invoke()
                    onLogout?.invoke()
                }
            }
        } catch (e: UnsupportedOperationException) {

        }
    }

    public override fun showApp() {
        // Showing and hiding the application are handled by the root navigator, not this stage.
        rootNavigator.showApp()
    }

    public override fun hideApp() {
        rootNavigator.hideApp()
    }
}
