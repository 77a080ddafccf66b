/*
 * Extends the toggle button with one VideoRecordTimer per session key. changeSession chooses which
 * session drives the button, and getCurrentIcon starts or stops that session's timer as the state
 * flips. While enabled, the button widens to 68 and draw paints the duration text beside the icon.
 * While disabled, it goes back to the plain 32-wide icon. onDestroy stops every timer still in the
 * map.
 */
package com.fenteno.rda.ui.aspia.controls.buttons

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.objects.Icon
import com.fenteno.rda.ui.aspia.controls.timer.VideoRecordTimer
import javafx.beans.property.SimpleStringProperty

class ViewerIconButtonWithText(iconStr: String): ViewerIconButton(iconStr) {

    private val timerMap = HashMap<String, VideoRecordTimer>()
    private var currentSession = ""
    var duration = SimpleStringProperty()

    /**
     * Unlike the base class, this goes through the overridden getCurrentIcon, so setting the state
     * also starts or stops the current session's timer.
     */
    override fun setIconButtonEnabled(isEnabled: Boolean){
        this.isEnabled = isEnabled
        getCurrentIcon()
    }

    fun iconButtonClick() {
        isEnabled = !isEnabled
        getCurrentIcon()
    }

    fun addNewTimer(session: String){
        timerMap[session] = VideoRecordTimer()
    }

    fun removeTimer(session: String){
        timerMap[session]?.stopTimer()
        timerMap.remove(session)
    }

    fun changeSession(session: String){
        currentSession = session
        // Rebinds duration only when the session has a timer, so an unknown session leaves the
        // previous session's duration property in place.
        timerMap[currentSession]?.duration?.also {
            duration = it
        }
    }

    override fun getCurrentIcon(){
        val icon: Icon =
            if (isEnabled) {
                // The callback passed to startTimer redraws only while the button is still
                // enabled, and nothing starts if currentSession has no timer.
                timerMap[currentSession]?.startTimer { if (isEnabled) draw() }
                regularColor = Colors.GREY_30
                activeColor = Colors.GREY_30
                hoverColor = Colors.GREY_50_ALPHA_75
                prefWidth = 68.0
                Icons.get(iconStr + "-on")
            } else {
                timerMap[currentSession]?.stopTimer()
                regularColor = Colors.TRANSPARENT
                activeColor = null
                hoverColor = null
                prefWidth = 32.0
                Icons.get(iconStr + "-off")
            }
        this.icon = icon
    }


    // While enabled, the button is drawn wider with the recording duration next to the icon
    override fun draw() {
        if(isEnabled) {
            gr2d.clearRect(0.0, 0.0, 68.0,32.0)
            fillColor.also {
                if (it == Colors.TRANSPARENT) {
                    clear()
                } else {
                    gr2d.fill = it
                    gr2d.fillRoundRect(0.0, 0.0, this.width, this.height, 32.0, 32.0)
                }
            }
            val coord = iconPosition
            gr2d.drawImage(currentImage, 12.0, coord.second)

            gr2d.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 12.0)
            gr2d.fill = Colors.BLUE_DARK
            gr2d.fillText(duration.get(), 26.0, 8.0)
        }else{
            super.draw()
        }
    }

    fun onDestroy(){
        for(timer in timerMap)
            timer.value.stopTimer()
    }

}
