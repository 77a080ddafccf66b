package com.fenteno.desktop.chat.ui.components.controls

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CellParams
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus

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
    private val activeStrokeWidth: Double
) {
    private val minimalProgressPart = 10.0

    var progress = 0
    private var lastProgress = 0
    private var progressWatchDog = 0
    private val watchDogLimit = 20000
    private var rotatePositionProperty: SimpleDoubleProperty? = null
    private val fileAnimationRotatePosition: SimpleDoubleProperty
        get() = rotatePositionProperty ?: SimpleDoubleProperty(0.0).also { rotatePositionProperty = it }
    private val fileTimeLine = Timeline(
        KeyFrame(
            Duration.millis(1000.0),
            KeyValue(fileAnimationRotatePosition, -360.0, Interpolator.LINEAR)
        )
    ).apply {
        cycleCount = Timeline.INDEFINITE
    }
    private val fileProgressArc = Canvas().apply {
        isMouseTransparent = true
        id = "progressArc"
        width = 42.0
        height = 42.0
    }

    init {
        // Redraw on every animation tick; stop once progress has not changed for too many ticks
        fileAnimationRotatePosition.addListener { _, _, newValue ->
            if (progressWatchDog > watchDogLimit) {
                fileStopTimer()
            } else {
                if (progress == lastProgress) {
                    progressWatchDog++
                } else {
                    progressWatchDog = 0
                }
                lastProgress = progress
                setProgress(newValue.toDouble())
            }
        }
    }

    fun bindModel(model: BaseMessageModel, cellParams: CellParams, index: Int){
        val fileModel =
            if(model is IDownloadable)
                model
            else{
                val model = model.linkedMessageModel
                if(model != null && model is IDownloadable)
                    model
                else
                    return
            }
        progress = fileModel.fileProcessPercentage
        if (fileModel.fileProcessStatus != FileProcessStatus.LOADING ||
            (fileModel.fileProcessStatus == FileProcessStatus.LOADING && fileModel.fileProcessPercentage < 1) &&
            (fileAnimationRotatePosition.get() == 0.0)
        )
            fileStopTimer()
        else
            if (cellParams.index != index)
                fileStopTimer()
        if (fileModel.fileProcessStatus == FileProcessStatus.LOADING) {
            fileStartTimer()
            progress = fileModel.fileProcessPercentage
        }
    }

    fun setArcCoords(x: Double, y: Double) {
        fileProgressArc.layoutX = x
        fileProgressArc.layoutY = y
    }

    fun fileStartTimer() {
        if (fileTimeLine.status != Animation.Status.RUNNING) {
            fileAnimationRotatePosition.set(0.0)
            progress = 0
            if (!cell.childrenContains(fileProgressArc))
                cell.childrenAdd(fileProgressArc)
            fileTimeLine.playFX()
        }
    }

    fun fileStopTimer() {
        if (cell.childrenContains(fileProgressArc)) {
            fileProgressArc.graphicsContext2D.clearRect(0.0, 0.0, fileProgressArc.width, fileProgressArc.height)
            cell.childrenRemove(fileProgressArc)
        }
        progressWatchDog = 0
        fileTimeLine.stopFX()
    }

    fun setProgress(currentRotateStartPosition: Double = 0.0) {
        // Always draw at least a short arc; the divisor keeps 100% slightly short of a full circle
        val progressAngle = (360.0 - minimalProgressPart) / (100 + 2) * progress + minimalProgressPart
        val gc = fileProgressArc.graphicsContext2D

        gc.clearRect(0.0, 0.0, fileProgressArc.width, fileProgressArc.height)

        gc.stroke = backgroundStrokeColor
        gc.lineWidth = backgroundStrokeWidth
        gc.strokeArc(2.0, 3.0, 32.0, 32.0, 0.0, 360.0, ArcType.OPEN)

        gc.stroke = activeStrokeColor
        gc.lineWidth = activeStrokeWidth
        gc.strokeArc(2.0, 3.0, 32.0, 32.0, currentRotateStartPosition, -progressAngle, ArcType.OPEN)
    }

}
