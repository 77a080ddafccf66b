/*
 * Builds the outgoing-call panel. It is an anchor layout with a fixed height of 181 pixels that
 * places the inherited logo, connection line, contact avatar and contact text, plus an optional
 * group avatar that overlaps the contact avatar. The init block hands the inherited line and
 * ellipse to a ProgressLineOutgoing service and leaves it stopped, and visibleLine(true) is what
 * starts it. errorState, normalState and exceedLimitState change which nodes are children, and
 * onDestroy stops the service.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.view

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.avatar.IncomingCallFormAvatar
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.common.AnimatedLine
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.common.InfoAboutInterlocutors
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.services.ProgressLineOutgoing

import javafx.concurrent.Worker
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.image.Image
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane

class InfoAboutInterlocutorsOutgoing: InfoAboutInterlocutors() {
    /**
     * Created in init but added to the children only by exceedLimitState, together with redLine.
     */
    private val redCrossLogo: IconImage
    private val redLine: AnimatedLine
    private val avatarParentPane: StackPane
    private val avatarPane: StackPane
    private val groupAvatar: IncomingCallFormAvatar
    private val progressLineOutgoing: ProgressLineOutgoing

    init {
        redCrossLogo = IconImage().apply {
            id = "remoteLogo"
            icon = Icons["red-cross-logo"]?.regular
            prefHeight = 68.0
            prefWidth = 68.0
            AnchorPane.setRightAnchor(this, 230.0)
            AnchorPane.setTopAnchor(this, 41.0)
            opacity = 1.0
        }

        redLine = AnimatedLine(Colors.RED_PALE_DARK).apply {
            AnchorPane.setTopAnchor(this, 73.0)
            AnchorPane.setLeftAnchor(this, 316.0)
            setAllOpacity(1.0)
        }

        // This pane is 146 wide and avatarPane is 136 wide, so the group avatar pinned
        // bottom-right sticks out 10 pixels past the right edge of the contact avatar.
        avatarParentPane = StackPane().apply {
            prefWidth = 146.0
            prefHeight = 136.0
            AnchorPane.setRightAnchor(this, 190.0)
        }

        avatarPane = StackPane().apply {
            prefWidth = 136.0
            prefHeight = 136.0
            StackPane.setAlignment(this, Pos.TOP_LEFT)
        }

        groupAvatar = IncomingCallFormAvatar(FontUtils.getFont(FontUtils.Style.MEDIUM, 36.0)).apply {
            id = "groupAvatar"
            graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 36.0)
            StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
            // Stays hidden until showGroupAvatar is called, and nothing in this class hides it
            // again.
            isVisible = false
            StackPane.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
        }

        progressLineOutgoing = ProgressLineOutgoing()

        // The service animates the inherited line and ellipse, so they are handed over here,
        // before any start.
        progressLineOutgoing.setLines(line, ellipse)

        // Passing false hides the line and does not start the service at construction.
        visibleLine(false)

        AnchorPane.setLeftAnchor(remoteLogo, 196.0)
        AnchorPane.setRightAnchor(avatarPane, 196.0)
        vbox.spacing = 3.0
        AnchorPane.setTopAnchor(vbox, 156.0)
        AnchorPane.setRightAnchor(vbox, 0.0)

        AnchorPane.setLeftAnchor(line, 280.0)
        AnchorPane.setLeftAnchor(errorLine, 275.0)
        avatarPane.children.addAll(ellipse, abonentAvatar)
        avatarParentPane.children.addAll(avatarPane, groupAvatar)
        // Min, pref and max heights are equal, so the panel stays exactly 181 pixels tall whatever
        // its parent offers. The text box anchored at 156 gets the bottom 25 pixels.
        minHeight = 181.0
        prefHeight = 181.0
        maxHeight = 181.0
        prefWidth = Double.MAX_VALUE
        maxWidth = Double.MAX_VALUE
        vbox.children.addAll(labelContactInfo, detailContactInfo)
        // Later children draw on top, so remoteLogo is drawn over the line, the avatars and the
        // text.
        children.addAll(line, avatarParentPane, vbox, remoteLogo)
    }

    fun setIcon(icon: Image?) {
        remoteLogo.icon = icon
    }

    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        abonentAvatar.key = key
        abonentAvatar.avatarImage = avatar
        // The full text is not stored; only the first letter from getFirstLetterForAvatar reaches
        // the avatar.
        abonentAvatar.avatarLetter = text.getFirstLetterForAvatar()
    }

    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        groupAvatar.isVisible = true
        groupAvatar.key = key
        groupAvatar.avatarImage = avatar
        groupAvatar.avatarLetter = text.getFirstLetterForAvatar()
    }

    fun setContactInfo(text: String) {
        labelContactInfo.text = text
    }

    fun setDetailInfo(text: String) {
        detailContactInfo.text = text
    }

    /**
     * Swaps the progress line for the error line. Both membership checks mean repeated calls leave
     * one copy of errorLine and no line.
     */
    fun errorState() {
        progressLineOutgoing.cancel()
        progressLineOutgoing.stop()
        // Sets the ellipse that the service animates back to full opacity, so it is not left at
        // whatever value the halted animation reached.
        ellipse.opacityProperty().value = 1.0
        if (children.contains(line)) children.remove(line)
        if (!children.contains(errorLine)) children.add(errorLine)
    }

    fun normalState() {
        if (children.contains(errorLine)) children.remove(errorLine)
        // Index 0 puts the line behind every other child, the same place it had in the init order.
        if (!children.contains(line)) children.add(0, line)
    }

    /**
     * The avatars and contact text are removed and normalState does not restore them. The added
     * nodes are removed first, so a repeat call does not add them twice.
     */
    fun exceedLimitState() {
        // Stopped before the swap so the progress animation does not keep driving the removed
        // line.
        progressLineOutgoing.cancel()
        progressLineOutgoing.stop()

        // Moves the logo 33 pixels right of its normal 196 anchor, and normalState does not move
        // it back.
        AnchorPane.setLeftAnchor(remoteLogo, 229.0)

        children.removeAll(line, errorLine, avatarParentPane, vbox, redLine, redCrossLogo)

        children.addAll(redLine, redCrossLogo)
    }

    fun visibleLine(value: Boolean) {
        progressLineOutgoing.visibleLine(value)
        // Service.start needs the READY state, and reset throws while the service is RUNNING or
        // SCHEDULED. So a finished, failed or cancelled service is reset and restarted, and one
        // already in progress is left alone.
        if (value && progressLineOutgoing.state != Worker.State.RUNNING && progressLineOutgoing.state != Worker.State.SCHEDULED) {
            progressLineOutgoing.reset()
            progressLineOutgoing.start()
        }
    }

    fun onDestroy() {
        progressLineOutgoing.stop()
    }
}
