/*
 * Turns the toggle button into a recording indicator that keeps one VideoRecordTimer per session
 * key and shows the current session's elapsed time beside the icon while enabled. Register
 * sessions with addNewTimer and pick one with changeSession before toggling, or the lookups return
 * null and no timer runs. When enabled, the button widens to 68 pixels with a grey pill background
 * and draws itself; when disabled, it returns to 32 pixels and the parent's drawing.
 */
package com.fenteno.rda.ui.viewer.controls.buttons

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.ui.viewer.controls.timer.VideoRecordTimer
import javafx.beans.property.SimpleStringProperty

class ViewerIconButtonWithText(
    iconStr: String
) : ViewerIconButton(iconStr) {
    /**
     * Keyed by session string; adding the same key again replaces the entry.
     */
    private val timerMap = hashMapOf<String, VideoRecordTimer>()
    private var currentSession = ""

    var duration = SimpleStringProperty()

    override fun setIconButtonEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        // Unlike the parent, this also starts or stops the timer and changes colors and width, not
        // only the icon.
        getCurrentIcon()
    }

    fun iconButtonClick() {
        isEnabled = !isEnabled
        getCurrentIcon()
    }

    override fun getCurrentIcon() {
        if (isEnabled) {
            // Each timer tick redraws only while the button is still enabled, so ticks after a
            // toggle off paint nothing.
            timerMap[currentSession]?.startTimer {
                if (isEnabled) draw()
            }
            regularColor = Colors.GREY_30
            activeColor = Colors.GREY_30
            hoverColor = Colors.GREY_50_ALPHA_75
            prefWidth = 68.0
            icon = Icons.get("$iconStr-on")
        }
        else {
            timerMap[currentSession]?.stopTimer()
            regularColor = Colors.TRANSPARENT
            activeColor = null
            hoverColor = null
            prefWidth = 32.0
            icon = Icons.get("$iconStr-off")
        }
    }

    fun addNewTimer(session: String) {
        timerMap[session] = VideoRecordTimer()
    }

    fun removeTimer(session: String) {
        timerMap[session]?.stopTimer()
        timerMap.remove(session)
    }

    fun changeSession(session: String) {
        currentSession = session
        timerMap[currentSession]?.let {
            // Rebinds duration to the selected timer's property so draw reads that session's time;
            // a null duration returns early and keeps the previous property.
            duration = it.duration ?: return
        }
    }

    override fun draw() {
        if(isEnabled) {
            // Clears the full enabled area, 68 by 32, before repainting.
            gr2d.clearRect(0.0, 0.0, 68.0, 32.0)
            val backgroundColor = getFillColor()
            if (backgroundColor == Colors.TRANSPARENT) {
                clear()
            } else {
                gr2d.fill = backgroundColor
                gr2d.fillRoundRect(0.0, 0.0, width, height, 32.0, 32.0)
            }
            val coord = getIconPosition()
            // The icon sits at x 12 at the parent's vertical position, and the text starts at x 26
            // to its right.
            gr2d.drawImage(getCurrentImage(), 12.0, coord.second)
            gr2d.let {
                it.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 12.0)
                it.fill = Colors.BLUE_DARK
                it.fillText(duration.get(), 26.0, 8.0)
            }
        } else super.draw()
    }

    override fun onDestroy() {
        // Stops every session's timer but leaves the entries in the map.
        timerMap.forEach {
            it.value.stopTimer()
        }
    }
}
