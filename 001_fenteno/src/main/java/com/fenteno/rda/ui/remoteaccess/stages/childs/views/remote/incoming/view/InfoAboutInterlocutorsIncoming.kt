/*
 * Builds the fixed-height header shown for an incoming remote-access request, laying out the
 * caller's avatar, an optional group avatar, contact text and a progress line inherited from
 * InfoAboutInterlocutors. The init block anchors the inherited nodes and adds them as children. It
 * then starts progressLineIncoming at once, which is given line and the hidden remoteLogoAnimate.
 * errorState and normalState swap line and errorLine in the children list and cancel or restart
 * that progress. onDestroy stops it when the view is discarded.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.view

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.avatar.IncomingCallFormAvatar
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.common.InfoAboutInterlocutors
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.services.ProgressLineIncoming

import javafx.concurrent.Worker
import javafx.geometry.Pos
import javafx.scene.image.Image
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane

internal class InfoAboutInterlocutorsIncoming : InfoAboutInterlocutors() {

    /**
     * Init anchors remoteLogo at the same top 37 and right 196, so this sits over it. It starts
     * fully transparent and is handed to progressLineIncoming together with line.
     */
    private val remoteLogoAnimate: IconImage = IconImage().apply {
        id = "remoteLogo"
        icon = Icons["outgoing-remote-animation"]?.regular
        prefHeight = 68.0
        prefWidth = 68.0
        AnchorPane.setTopAnchor(this, 37.0)
        AnchorPane.setRightAnchor(this, 196.0)
        opacity = 0.0
    }
    /**
     * Stays hidden until showGroupAvatar is called. It is aligned to the bottom right of
     * avatarParentPane, so it overlaps the lower corner of abonentAvatar, which sits at the top
     * left.
     */
    private val groupAvatar = IncomingCallFormAvatar(FontUtils.getFont(FontUtils.Style.MEDIUM, 36.0)).apply {
        id = "groupAvatar"
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 36.0)
        StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
        isVisible = false
    }
    /**
     * A 140 by 128 box that stacks both avatars, anchored 196 from the left edge of this pane.
     */
    private val avatarParentPane = StackPane().apply { prefWidth = 140.0; prefHeight = 128.0 }
        .also { AnchorPane.setLeftAnchor(it, 196.0) }

    private val progressLineIncoming = ProgressLineIncoming()

    init {
        progressLineIncoming.setElements(line, remoteLogoAnimate)
        AnchorPane.setTopAnchor(remoteLogo, 37.0)
        AnchorPane.setRightAnchor(remoteLogo, 196.0)
        AnchorPane.setLeftAnchor(vbox, -4.0)
        AnchorPane.setLeftAnchor(line, 348.0)
        AnchorPane.setLeftAnchor(errorLine, 348.0)
        StackPane.setAlignment(abonentAvatar, Pos.TOP_LEFT)
        StackPane.setAlignment(groupAvatar, Pos.BOTTOM_RIGHT)
        with(avatarParentPane.children) {
            addAll(abonentAvatar, groupAvatar)
        }
        // Min, pref and max height are all 181, so parent layouts can neither stretch nor shrink
        // the height, while the width may grow without limit.
        minHeight = 181.0
        prefHeight = 181.0
        maxHeight = 181.0
        prefWidth = Double.MAX_VALUE
        maxWidth = Double.MAX_VALUE
        vbox.children.addAll(labelContactInfo, detailContactInfo)
        children.addAll(
            line, avatarParentPane,
            vbox,
            remoteLogo,
            remoteLogoAnimate
        )

        progressLineIncoming.start()
    }


    fun setIcon(icon: Image?) {
        remoteLogo.icon = icon
    }

    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        with(abonentAvatar) {
            this.key = key
            this.avatarImage = avatar
            avatarLetter = text.getFirstLetterForAvatar()
        }
    }

    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        with(groupAvatar) {
            isVisible = true
            this.key = key
            this.avatarImage = avatar
            avatarLetter = text.getFirstLetterForAvatar()
        }
    }

    fun setContactInfo(text: String) {
        labelContactInfo.text = text
    }

    fun setDetailInfo(text: String) {
        detailContactInfo.text = text
    }

    fun errorState() {
        // The contains checks make this idempotent: calling it twice still leaves a single
        // errorLine and no line.
        progressLineIncoming.cancel()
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
        // Restarts only when the worker is neither running nor scheduled, so a normalState call
        // during live progress leaves it untouched. reset precedes start to return a cancelled or
        // finished worker to its initial state.
        if (progressLineIncoming.state != Worker.State.RUNNING && progressLineIncoming.state != Worker.State.SCHEDULED) {
            progressLineIncoming.reset()
            progressLineIncoming.start()
        }
    }

    fun onDestroy() {
        progressLineIncoming.stop()
    }

}
