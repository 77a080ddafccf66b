/*
 * Draws two 68-pixel remote logos pinned to the left and right edges, with a horizontal line
 * between them, and switches that line between normal, error and limit-exceeded looks. The state
 * is held only by which nodes are currently in `children`. The state methods add or remove the
 * right nodes to change it. `progressLineOutgoing` drives the animation of the shared `line`, so
 * every state that hides the line cancels and stops it first.
 */
package com.fenteno.rda.ui.rms.stages.childs.views.remote.code.view

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.ui.rms.stages.childs.views.common.AnimatedLine
import com.fenteno.rda.ui.rms.stages.childs.views.common.ErrorLine
import com.fenteno.rda.ui.rms.stages.childs.views.services.ProgressLineOutgoing
import javafx.concurrent.Worker
import javafx.scene.image.Image
import javafx.scene.layout.AnchorPane

class AnonymousInterlocutorsIcons : AnchorPane() {

    protected val remoteLogoLeft = IconImage().apply {
        id = "remoteLogoLeft"
        icon = Icons.get("outgoing-remote-logo")?.regular
        prefHeight = 68.0
        prefWidth = 68.0
        maxWidth = 68.0
        opacity = 1.0
    }

    protected val remoteLogoRight = IconImage().apply {
        id = "remoteLogoRight"
        icon = Icons.get("outgoing-remote-logo")?.regular
        prefHeight = 68.0
        prefWidth = 68.0
        maxWidth = 68.0
        opacity = 1.0
    }

    /**
     * Top anchor 26 puts the line near the vertical middle of the 68-high logos; its left anchor
     * of 100 is set in `init`.
     */
    protected val line = AnimatedLine(Colors.GREY_80).apply {
        setTopAnchor(this, 26.0)
    }

    protected val errorLine = ErrorLine().apply {
        setTopAnchor(this, 26.0)
    }

    private val redCrossLogo = IconImage().apply {
        id = "remoteLogo"
        icon = Icons.get("red-cross-logo")?.regular
        prefHeight = 68.0
        prefWidth = 68.0
        setRightAnchor(this, 230.0)
        opacity = 1.0
    }

    private val redLine = AnimatedLine(Colors.RED_PALE_DARK).apply {
        setLeftAnchor(this, 316.0)
        this.setAllOpacity(1.0)
    }

    /**
     * The progress worker gets this pane's own `line`, so starting or stopping it changes what is
     * shown here.
     */
    private val progressLineOutgoing = ProgressLineOutgoing().apply {
        this.line = this@AnonymousInterlocutorsIcons.line
    }

    init {
        AnchorPane.setLeftAnchor(remoteLogoLeft, 0.0)
        AnchorPane.setRightAnchor(remoteLogoRight, 0.0)
        AnchorPane.setLeftAnchor(line, 100.0)
        AnchorPane.setLeftAnchor(errorLine, 100.0)
        maxWidth = Double.MAX_VALUE
        minHeight = 68.0
        // Only the normal line is added at first; `errorLine`, `redLine` and `redCrossLogo` appear
        // only when a state method adds them.
        this.children.addAll(line, remoteLogoLeft, remoteLogoRight)
    }

    fun errorState() {
        progressLineOutgoing.cancel()
        progressLineOutgoing.stop()
        // The checks keep a node from being added twice, which JavaFX rejects, and make repeated
        // calls do nothing further.
        if (children.contains(line))
            children.remove(line)

        if (!children.contains(errorLine))
            children.add(errorLine)
    }

    fun normalState() {
        if (children.contains(errorLine))
            children.remove(errorLine)
        if (!children.contains(line))
            children.add(line)
    }

    fun visibleLine(value: Boolean) {
        progressLineOutgoing.visibleLine(value)
        if (value) {
            // A start is skipped while the worker is already running or scheduled; otherwise it is
            // reset before `start()` so a finished or cancelled run can begin again.
            if (progressLineOutgoing.state != Worker.State.RUNNING && progressLineOutgoing.state != Worker.State.SCHEDULED){
                progressLineOutgoing.reset()
                progressLineOutgoing.animateAvatar = false
                progressLineOutgoing.start()
            }
        } else {
            progressLineOutgoing.cancel()
            progressLineOutgoing.stop()
        }
    }

    fun exceedLimitState() {
        progressLineOutgoing.cancel()
        progressLineOutgoing.stop()
        // Everything is removed before the red nodes are added, so a repeated call adds no
        // duplicates and the normal and error lines are both cleared.
        children.removeAll(line, errorLine, redLine, redCrossLogo)
        children.addAll(redLine, redCrossLogo)
    }

    fun setIcon(icon: Image?){
        // Both logos always show the same image, and passing null clears both.
        remoteLogoRight.icon = icon
        remoteLogoLeft.icon = icon
    }

}
