/*
 * Draws a spinning circular progress indicator on a 42×42 canvas that sits inside a chat cell
 * while a downloadable file is loading. A one-second, endlessly repeating timeline animates a
 * shared rotation property toward -360. On every change, the listener redraws a full background
 * ring and an active arc that starts at the current angle and whose length grows with progress.
 * bindModel reads the status and percentage from the message or from its linked message, then
 * starts or stops the timer. The listener also stops everything itself once progress has stayed
 * unchanged for more than watchDogLimit redraws.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.CellParams
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IDownloadable
import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleDoubleProperty
import javafx.scene.canvas.Canvas
import javafx.scene.paint.Color
import javafx.scene.shape.ArcType
import javafx.util.Duration

class FileProgressArc(
    private val cell: BaseCellItem,
    private val backgroundStrokeColor: Color,
    private val backgroundStrokeWidth: Double,
    private val activeStrokeColor: Color,
    private val activeStrokeWidth: Double,
) {

    /**
     * The active arc always spans at least this many degrees, so a 10° segment still spins at
     * progress 0.
     */
    private val minimalProgressPart = 10.0
    var progress = 0
    private var lastProgress = 0
    private var progressWatchDog = 0
    /**
     * Counts listener calls, not milliseconds.
     */
    private val watchDogLimit = 20000
    private var fileAnimationRotatePosition: SimpleDoubleProperty? = null

    /**
     * Creates the property on first use; fileTimeLine and the init block both reach it through
     * this getter, so they share one instance.
     */
    private fun getFileAnimationRotatePosition(): SimpleDoubleProperty {
        if (null == this.fileAnimationRotatePosition) {
            fileAnimationRotatePosition = SimpleDoubleProperty(0.0)
        }

        return fileAnimationRotatePosition!!
    }

    /**
     * Each cycle moves the rotation linearly to -360 degrees over one second and repeats until
     * stopped.
     */
    private val fileTimeLine = Timeline(KeyFrame(
        Duration.millis(1000.0),
        KeyValue(getFileAnimationRotatePosition(), -360.0, Interpolator.LINEAR)
    )).apply {
        cycleCount = Animation.INDEFINITE
    }

    private val fileProgressArc = Canvas().apply {
        isMouseTransparent = true
        id = "progressArc"
        width = 42.0
        height = 42.0
    }

    init {
        // The watchdog grows on each redraw where progress equals its value at the previous redraw
        // and resets to 0 when it changed.
        getFileAnimationRotatePosition().addListener { _, _, newValue ->
            if (progressWatchDog > watchDogLimit) {
                fileStopTimer()
                return@addListener
            }

            progressWatchDog = if (progress == lastProgress) {
                progressWatchDog + 1
            } else {
                0
            }

            lastProgress = progress
            setProgress(newValue.toDouble())
        }
    }

    /**
     * Uses the model itself if it is downloadable, otherwise its linked message; if neither is
     * downloadable, the arc is left as it is.
     */
    fun bindModel(model: BaseMessageModel, cellParams: CellParams, index: Int) {
        val downloadableModel: IDownloadable
        if (model is IDownloadable) {
            downloadableModel = model
        } else {
            if (model.linkedMessageModel !is IDownloadable) {
                return
            }

            downloadableModel = model.linkedMessageModel as IDownloadable
        }

        progress = downloadableModel.fileProcessPercentage

        // While loading, the arc stops if the percentage is below 1 and the rotation is still 0.0,
        // or if cellParams.index differs from index; any other status stops it.
        if (downloadableModel.fileProcessStatus == FileProcessStatus.LOADING) {
            if (
                downloadableModel.fileProcessStatus == FileProcessStatus.LOADING
                && downloadableModel.fileProcessPercentage < 1
                && 0.0 == getFileAnimationRotatePosition().get()
            ) {
                fileStopTimer()
            } else if (cellParams.index != index) {
                fileStopTimer()
            }
        } else {
            fileStopTimer()
        }

        // A loading model then restarts the timer, which resets progress to 0, so the percentage
        // is assigned again afterwards.
        if (downloadableModel.fileProcessStatus == FileProcessStatus.LOADING) {
            fileStartTimer()
            progress = downloadableModel.fileProcessPercentage
        }
    }

    fun setArcCoords(x: Double, y: Double) {
        fileProgressArc.apply {
            layoutX = x
            layoutY = y
        }
    }

    /**
     * Only acts when the timeline is not already running; the canvas is added to the cell at most
     * once.
     */
    fun fileStartTimer() {
        if (fileTimeLine.status != Animation.Status.RUNNING) {
            getFileAnimationRotatePosition().set(0.0)
            progress = 0

            if (!cell.childrenContains(fileProgressArc)) {
                cell.childrenAdd(fileProgressArc)
            }

            playFX(fileTimeLine)
        }
    }

    fun fileStopTimer() {
        if (cell.childrenContains(fileProgressArc)) {
            // Clears the canvas before removing it, so that a later re-add does not show a stale
            // arc.
            fileProgressArc.graphicsContext2D.clearRect(0.0,0.0, fileProgressArc.width, fileProgressArc.height)
            cell.childrenRemove(fileProgressArc)
        }

        progressWatchDog = 0
        stopFX(fileTimeLine)
    }

    fun setProgress(currentRotateStartPosition: Double = 0.0) {
        // Maps progress onto 10–360 degrees, for example 0 → 10° and 100 → 350/102×100+10 ≈
        // 353.1°.
        val progressAngle = (360.0 - minimalProgressPart) / 102 * progress + minimalProgressPart
        val gc = fileProgressArc.graphicsContext2D
        gc.clearRect(0.0,0.0, fileProgressArc.width, fileProgressArc.height)

        gc.stroke = backgroundStrokeColor
        gc.lineWidth = backgroundStrokeWidth
        // Both rings share a 32×32 box offset by (2, 3) inside the 42×42 canvas.
        gc.strokeArc(2.0, 3.0, 32.0, 32.0, 0.0, 360.0, ArcType.OPEN)

        gc.stroke = activeStrokeColor
        gc.lineWidth = activeStrokeWidth
        // The negative extent sweeps clockwise from the rotating start angle.
        gc.strokeArc(2.0, 3.0, 32.0, 32.0, currentRotateStartPosition, -progressAngle, ArcType.OPEN)
    }
}
