/*
 * Shows two identical 68-pixel logos pinned to the left and right edges of an AnchorPane, joined
 * by an animated grey line, and swaps the middle between three looks: the normal line, an error
 * line, or a red line with a red cross for an exceeded limit. The progressLineOutgoing worker
 * animates the grey line, and visibleLine starts or stops it. errorState and exceedLimitState also
 * stop it before changing the children.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.view

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.common.AnimatedLine
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.common.ErrorLine
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.services.ProgressLineOutgoing
import javafx.concurrent.Worker
import javafx.scene.image.Image
import javafx.scene.layout.AnchorPane

@Suppress("LeakingThis")
class AnonymousInterlocutorsIcons : AnchorPane() {

    protected val remoteLogoLeft: IconImage = IconImage().apply {

        id = "remoteLogoLeft"
        val icon = Icons.get("outgoing-remote-logo")
        this.icon = icon?.regular

        prefHeight = 68.0
        prefWidth = 68.0
        maxWidth = 68.0
        opacity = 1.0

    }

    protected val remoteLogoRight: IconImage = IconImage().apply {

        id = "remoteLogoRight"
        val icon = Icons.get("outgoing-remote-logo")
        this.icon = icon?.regular

        prefHeight = 68.0
        prefWidth = 68.0
        maxWidth = 68.0
        opacity = 1.0

    }

    protected val line: AnimatedLine = AnimatedLine(
        Colors.GREY_80

    ).apply {

        // The grey line and the error line share this top anchor, so either one sits at the same
        // height when the state methods swap them.
        AnchorPane.setTopAnchor(this, 26.0)

    }

    protected val errorLine = ErrorLine().apply {
        AnchorPane.setTopAnchor(this, 26.0)
    }

    private val redCrossLogo: IconImage = IconImage().apply {

        id = "remoteLogo"
        val icon = Icons.get("red-cross-logo")
        this.icon = icon?.regular

        prefHeight = 68.0
        prefWidth = 68.0
        AnchorPane.setRightAnchor(this, 230.0)
        opacity = 1.0

    }

    private val redLine: AnimatedLine = AnimatedLine(
        Colors.RED_PALE_DARK

    ).apply {
        // Evaluates to 370 - 54 = 316.0 from the left edge.
        AnchorPane.setLeftAnchor(this, (740/2.0 - 108/2.0))
        setAllOpacity(1.0)
    }

    /**
     * Bound to the grey line, so starting or cancelling this worker drives that line's animation.
     */
    private val progressLineOutgoing = ProgressLineOutgoing().apply {
        setLine(line)
    }

    init {
        AnchorPane.setLeftAnchor(remoteLogoLeft, 0.0)
        AnchorPane.setRightAnchor(remoteLogoRight, 0.0)
        AnchorPane.setLeftAnchor(line, 100.0)
        AnchorPane.setLeftAnchor(errorLine, 100.0)
        maxWidth = Double.MAX_VALUE
        minHeight = 68.0
        // Only the grey line and the logos show at first. The line is added first so the logos
        // draw above it, and the other nodes are added only by the state methods.
        children.addAll(line, remoteLogoLeft, remoteLogoRight)
    }

    fun errorState() {
        progressLineOutgoing.cancel()
        progressLineOutgoing.stop()

        // The contains checks let errorState run more than once, because JavaFX rejects the same
        // node added twice to one children list.
        if (children.contains(line))
            children.remove(line)
        if (!children.contains(errorLine))
            children.add(errorLine)
    }

    /**
     * Only swaps the error line back to the grey line and leaves the animation and the
     * exceed-limit nodes as they are.
     */
    fun normalState() {
        if (children.contains(errorLine))
            children.remove(errorLine)
        if (!children.contains(line))
            children.add(line)
    }

    fun visibleLine(value: Boolean) {
        progressLineOutgoing.visibleLine(value)

        if (value) {
            // Resets and starts only when the worker is neither running nor scheduled. This lets a
            // finished or cancelled run start again without restarting one already active.
            if (progressLineOutgoing.state != Worker.State.RUNNING &&
                progressLineOutgoing.state != Worker.State.SCHEDULED) {

                progressLineOutgoing.reset()
                progressLineOutgoing.isAnimateAvatar = false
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
        // Removing all four nodes before adding two back keeps repeated calls from adding
        // duplicates, and the side logos stay in place.
        children.removeAll(line, errorLine, redLine, redCrossLogo)
        children.addAll(redLine, redCrossLogo)
    }

    /**
     * The getter reads only the right logo, and the setter writes both so they always match.
     */
    var icon: Image?
        get() = remoteLogoRight.icon
        set(icon) {
            remoteLogoRight.icon = icon
            remoteLogoLeft.icon = icon
        }

}
