/*
 * Builds the update screen in code and turns download callbacks into a percentage shown on a
 * spinner and a label. paneMain stacks the header, the error label, the spinner and the cancel
 * button. The percent and action labels sit over it in updateContainer at fixed coordinates.
 * Callers are expected to call onDownloadStart, then startFileDownload, progressFileDownload and
 * finishFileDownload for each file, then onDownloadFinish. Three byte counters carry the state
 * between these calls.
 */
package com.fenteno.desktop.ui.stages.auth.childs.update.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.auth.childs.update.fragments.AuthUpdateFragment

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

import kotlin.math.roundToInt

class AuthUpdateController(fragment: AuthUpdateFragment) :
    BaseController<AuthUpdateFragment>(fragment = fragment) {

    private val updateContainer : AnchorPane = AnchorPane().apply {
        id = "parentUpdateContainer"
        accessibleText = id
    }

    private val paneMain = VBox().apply {
        id = "updateContainer"
        accessibleText = id
        alignment = Pos.TOP_CENTER

        // Anchoring all four sides to zero stretches paneMain to fill updateContainer.
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
    }

    private val progressIndicator = ProgressIndicator(0.0).apply {
        id = "progressIndicatorSpinner"
        minHeight = 150.0
        minWidth = 150.0
        prefHeight = 150.0
        prefWidth = 150.0

        VBox.setMargin(this, Insets(13.0, 0.0, 0.0, 0.0))
    }

    private val buttonCancel = Button().apply{
        id = "buttonCancel"
        accessibleText = id

        minHeight = 40.0
        maxHeight = 40.0
        minWidth = 210.0
        maxWidth = 210.0

        styleClass.addAll("size-16", "color-grey", "corner-radius-8")
        VBox.setMargin(this, Insets(36.0, 0.0, 0.0, 0.0))
    }

    private val labelHeader = Label().apply{
        id = "labelHeader"
        accessibleText = id

        styleClass.addAll("size-16", "medium")
        VBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }
    private val labelError = Label().apply{
        id = "labelError"
        accessibleText = id
        // Hidden until onError runs; resetState hides it again.
        isVisible = false

        styleClass.addAll("size-12", "color-red")
        VBox.setMargin(this, Insets(4.0, 0.0, 0.0, 0.0))
    }

    private val labelCurrentProgress = Label().apply {
        id = "labelCurrentProgress"
        accessibleText = "labelCurrentAction"
        alignment = Pos.CENTER
        // Placed by fixed layoutX and layoutY, not by the VBox; it is added to updateContainer
        // after paneMain, so it is drawn over it.
        layoutX = 230.0
        layoutY = 105.0
        maxWidth = 120.0
        prefWidth = 120.0
        styleClass.addAll("size-16")
        textAlignment = TextAlignment.CENTER
        text = "0%"
    }

    private val labelCurrentAction = Label().apply{
        id = "labelCurrentAction"
        accessibleText = id

        alignment = Pos.CENTER
        layoutX = 230.0
        layoutY = 135.0
        maxWidth = 120.0
        prefWidth = 120.0
        styleClass.addAll("size-12", "color-grey-80")
        textAlignment = TextAlignment.CENTER
    }

    /**
     * Total size given to onDownloadStart; every progress value is divided by it.
     */
    private var totalBytesToDownload = 0L
    /**
     * Sum of the bytes of files already closed through finishFileDownload.
     */
    private var nowBytesDownloaded = 0L
    /**
     * Bytes reported so far for the file in progress.
     */
    private var lastFileBytesDownload = 0L

    init {
        createScene()
        bindListeners()
    }

    private fun createScene() {
        // Texts are set before the nodes are attached; onLocaleChange reruns the same method.
        setupLabels()

        paneMain.children.addAll(labelHeader, labelError, progressIndicator, buttonCancel)

        updateContainer.children.addAll(paneMain, labelCurrentProgress, labelCurrentAction)
        setRoot(updateContainer)
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    private fun setupLabels() {
        labelHeader.text = tr("auth_stage.update_header")
        labelError.text = tr("auth_stage.error")
        buttonCancel.text = tr("app.cancel")
    }

    /**
     * totalBytes must be above zero: with 0, the first progressFileDownload(0) computes 0/0 = NaN,
     * and roundToInt throws on NaN.
     */
    fun onDownloadStart(totalBytes: Long) {
        totalBytesToDownload = totalBytes
        nowBytesDownloaded = 0L
        lastFileBytesDownload = 0L
        buttonCancel.isVisible = true
        progressFileDownload(0)
    }

    fun onAction(text: String) {
        labelCurrentAction.textProperty().set(text)
    }


    /**
     * Only the current-file count is cleared; finished bytes keep accumulating.
     */
    fun startFileDownload() {
        lastFileBytesDownload = 0L
    }

    fun progressFileDownload(value: Long) {
        // The value replaces the previous one, so it is the running byte count within the current
        // file, not a delta.
        lastFileBytesDownload = value

        // Example: with a total of 1000, 400 bytes finished and the current file at 150, the
        // result is (400+150)/1000*100 = 55.0, so the label shows 55% and the indicator 0.55.
        val newProgress =
            1.0*(nowBytesDownloaded + lastFileBytesDownload) / totalBytesToDownload * 100.0
        labelCurrentProgress.textProperty().set("${newProgress.roundToInt()}%")
        // the indicator expects a fraction in 0..1, the label shows percent
        progressIndicator.progress = newProgress / 100.0
    }

    /**
     * Adds the given size, or else the last reported value, to the finished total; calling it
     * twice for one file counts that file twice.
     */
    fun finishFileDownload(value: Long? = null) {
        nowBytesDownloaded += (value ?: lastFileBytesDownload)
    }

    fun onError(){
        labelError.isVisible = true
    }


    override fun bindListeners() {
        buttonCancel.setOnAction { onCancelClick() }
    }

    /**
     * The fragment is told about the cancel first and is then asked to destroy the updater.
     */
    private fun onCancelClick() {
        fragment.onCancelClick(true)
        fragment.updaterDestroy()
    }

    fun onDownloadFinish() {
        buttonCancel.isVisible = false
    }

    /**
     * Clears only the visuals; the byte counters are reset by onDownloadStart, and the cancel
     * button's visibility is left as it is.
     */
    fun resetState() {
        progressIndicator.progress = 0.0
        labelCurrentProgress.textProperty().set("0%")
        labelError.isVisible = false
    }
}
