/*
 * Builds and drives a JavaFX screen that shows update download progress: a header, a hidden error
 * label, a progress spinner, a cancel button, and percent and action labels. The intended call
 * order is onDownloadStart with the total size, then for each file startFileDownload, repeated
 * progressFileDownload calls, and finishFileDownload; onDownloadFinish then hides cancel. Three
 * byte counters shared by these methods produce the displayed percent. Cancel tells the fragment
 * to cancel and then destroys the updater.
 */
package com.fenteno.desktop.auth.childs.update.controllers

import com.fenteno.desktop.auth.childs.update.fragments.AuthUpdateFragment
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment
import kotlin.math.roundToInt

class AuthUpdateController(
    fragment: AuthUpdateFragment,
    private val localeService: ILocale
) : BaseController<AuthUpdateFragment>(fragment) {
    private val updateContainer = AnchorPane().apply {
        id = "parentUpdateContainer"
        accessibleText = "parentUpdateContainer"
    }

    private val paneMain = VBox().apply {
        id = "updateContainer"
        accessibleText = "updateContainer"
        alignment = Pos.TOP_CENTER

        AnchorPane.setBottomAnchor(this, .0)
        AnchorPane.setLeftAnchor(this, .0)
        AnchorPane.setRightAnchor(this, .0)
        AnchorPane.setTopAnchor(this, .0)
    }

    /**
     * The 0.0 argument makes the indicator determinate, starting empty rather than spinning
     * indefinitely.
     */
    private val progressIndicator = ProgressIndicator(0.0).apply {
        id = "progressIndicatorSpinner"
        minHeight = 150.0
        minWidth = 150.0
        prefHeight = 150.0
        prefWidth = 150.0
        VBox.setMargin(this, Insets(13.0, 0.0, 0.0, 0.0))
    }

    private val buttonCancel = Button().apply {
        id = "buttonCancel"
        accessibleText = "buttonCancel"
        minHeight = 40.0
        maxHeight = 40.0
        minWidth = 210.0
        maxWidth = 210.0
        styleClass.addAll("size-16", "color-grey", "corner-radius-8")
        VBox.setMargin(this, Insets(36.0, 0.0, 0.0, 0.0))
    }

    private val labelHeader = Label().apply {
        id = "labelHeader"
        accessibleText = "labelHeader"
        styleClass.addAll("size-16", "medium")
        VBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }

    private val labelError = Label().apply {
        id = "labelError"
        accessibleText = "labelError"
        isVisible = false
        styleClass.addAll("size-12", "color-red")
        VBox.setMargin(this, Insets(4.0, 0.0, 0.0, 0.0))
    }

    private val labelCurrentProgress = Label().apply {
        id = "labelCurrentProgress"
        accessibleText = "labelCurrentAction"
        alignment = Pos.CENTER
        // Placed by fixed coordinates inside updateContainer rather than by paneMain's vertical
        // flow, because AnchorPane keeps layoutX and layoutY for children without anchors.
        layoutX = 230.0
        layoutY = 105.0
        maxWidth = 120.0
        prefWidth = 120.0
        styleClass.addAll("size-16")
        textAlignment = TextAlignment.CENTER
        text = "0%"
    }

    private val labelCurrentAction = Label().apply {
        id = "labelCurrentAction"
        accessibleText = "labelCurrentAction"
        alignment = Pos.CENTER
        layoutX = 230.0
        layoutY = 135.0
        maxWidth = 120.0
        prefWidth = 120.0
        styleClass.addAll("size-12", "color-grey-80")
        textAlignment = TextAlignment.CENTER
    }

    /**
     * Size of the whole download; nowBytesDownloaded sums the finished files, and
     * lastFileBytesDownload holds the current file's bytes so far.
     */
    private var totalBytesToDownload = 0L
    private var nowBytesDownloaded = 0L
    private var lastFileBytesDownload = 0L

    /**
     * createScene must run first because it assigns root and fills the controls that bindListeners
     * uses.
     */
    init {
        createScene()
        bindListeners()
    }

    private fun createScene() {
        setupLabels()

        paneMain.children.addAll(
            labelHeader,
            labelError,
            progressIndicator,
            buttonCancel
        )

        updateContainer.children.addAll(paneMain, labelCurrentProgress, labelCurrentAction)

        root = updateContainer
    }

    /**
     * Only the three translated texts are refreshed; the percent and action labels hold no locale
     * keys.
     */
    override fun onLocaleChange() {
        setupLabels()
    }

    private fun setupLabels() {
        labelHeader.text = localeService.tr("auth_stage.update_header")
        labelError.text = localeService.tr("auth_stage.error")
        buttonCancel.text = localeService.tr("app.cancel")
    }

    /**
     * Resets all counters and shows 0% right away through progressFileDownload; an error label
     * that is already visible stays visible.
     */
    fun onDownloadStart(totalBytes: Long) {
        totalBytesToDownload = totalBytes
        nowBytesDownloaded = 0
        lastFileBytesDownload = 0
        buttonCancel.isVisible = true
        progressFileDownload(0L)
    }

    fun onAction(text: String) {
        labelCurrentAction.textProperty().set(text)
    }

    /**
     * Only the current-file counter is cleared, so the finished total carries over. It must run
     * before the next file's progress calls, or that file's bytes could be counted twice.
     */
    fun startFileDownload() {
        lastFileBytesDownload = 0L
    }

    /**
     * The value is the current file's cumulative byte count, not a delta, because it replaces
     * lastFileBytesDownload.
     */
    fun progressFileDownload(value: Long) {
        lastFileBytesDownload = value
        // Overall percent counts finished files plus the current file's bytes: total 1000,
        // finished 400, current 100 gives 50%, shown as "50%" and 0.5 on the indicator. A zero
        // totalBytesToDownload shows 0%.
        val dwnProgress = if (totalBytesToDownload > 0)
            (1.0 * (nowBytesDownloaded + lastFileBytesDownload) / totalBytesToDownload) * 100
        else 0.0
        labelCurrentProgress.textProperty().set("${dwnProgress.roundToInt()}%")
        // The indicator expects a fraction between 0 and 1
        progressIndicator.progress = dwnProgress / 100
    }

    /**
     * With no argument, it adds the file's last reported progress: 400 finished plus 100 gives
     * 500. A given value, such as the file's real size, is added instead.
     */
    fun finishFileDownload(value: Long? = null) {
        nowBytesDownloaded += value ?: lastFileBytesDownload
    }

    fun onError() {
        labelError.isVisible = true
    }

    override fun bindListeners() {
        buttonCancel.setOnAction { onCancelClick() }
    }

    private fun onCancelClick() {
        // The fragment is told to cancel, with true, before the updater is destroyed.
        fragment.onCancelClick(true)
        fragment.updaterDestroy()
    }

    /**
     * The progress display is left as it is; only the cancel button is hidden.
     */
    fun onDownloadFinish() {
        buttonCancel.isVisible = false
    }

    /**
     * Clears only what is displayed. The byte counters and the cancel button's visibility stay as
     * they were until the next onDownloadStart.
     */
    fun resetState() {
        progressIndicator.progress = 0.0
        labelCurrentProgress.textProperty().set("0%")
        labelError.isVisible = false
    }
}
