/*
 * Draws one row of the reactions list as a fixed 240×44 HBox: an avatar, a text column (a header
 * plus a subheader with an icon), and the reaction's 24-pixel icon. The child nodes are built once
 * in the field initializers and put together in init. setReactionModel is the only public entry,
 * so one instance can be refilled with different models. The private properties keep a copy of
 * each value, and their setters pass it on to the matching control.
 */
package com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu

import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.style.Icons
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.image.ImageView
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox

class ReactionContextMenuItemViewHolder : HBox() {

    companion object {
        const val REACTION_SIZE = 24.0
        const val SUBHEADER_ICON_SIZE = 16.0
        const val VIEWHOLDER_WIDTH = 240.0
        const val VIEWHOLDER_HEIGHT = 44.0
        const val AVATAR_SIZE = 32.0
    }

    private val avatarImage = Avatar().apply {
        id = "contextMenuReactionListAvatar"
        minWidth = AVATAR_SIZE
        maxWidth = AVATAR_SIZE
        prefWidth = AVATAR_SIZE
        minHeight = AVATAR_SIZE
        maxHeight = AVATAR_SIZE
        prefHeight = AVATAR_SIZE
        imageWidth = AVATAR_SIZE
        imageHeight = AVATAR_SIZE
        setHgrow(this, Priority.NEVER)
    }

    /**
     * Takes the width left by its fixed-size siblings. 240 minus 16+16 padding leaves 208; taking
     * away avatar 32, reaction 24 and two 12-pixel gaps leaves 128 for the text.
     */
    private val textBlock = VBox().apply {
        id = "contextMenuReactionListTextBlock"
        spacing = 4.0
        alignment = Pos.CENTER_LEFT
        setHgrow(this, Priority.ALWAYS)
    }

    private val headerLabel = Label().apply {
        id = "contextMenuReactionListHeaderLabel"
    }

    private val subheaderBlock = HBox().apply {
        id = "contextMenuReactionListSubheaderBlock"
        spacing = 2.0
    }
    private val subheaderLabel = Label().apply {
        id = "contextMenuReactionListSubheaderLabel"
        styleClass.add("context-menu-reaction-list-subheader-label")
    }
    /**
     * If the icon lookup returns null, the ImageView is created with no image.
     */
    private val subheaderIcon = ImageView(Icons["context-menu-chat-reactions-subheader"]?.activeImage).apply {
        id = "contextMenuReactionListSubheaderIcon"
        fitWidth = SUBHEADER_ICON_SIZE
        fitHeight = SUBHEADER_ICON_SIZE
    }

    private val reactionIcon = Region().apply {
        minWidth = REACTION_SIZE
        maxWidth = REACTION_SIZE
        prefWidth = REACTION_SIZE
        minHeight = REACTION_SIZE
        maxHeight = REACTION_SIZE
        prefHeight = REACTION_SIZE
        setHgrow(this, Priority.NEVER)
    }

    private var avatar: String? = null
        set(value) {
            avatarImage.avatar = value
            field = value
        }

    private var headerText: String = ""
        set(value) {
            headerLabel.text = value
            field = value
        }

    private var subheaderText: String = ""
        set(value) {
            subheaderLabel.text = value
            field = value
        }

    private var reactionViewData: ReactionViewData? = null
        set(value) {
            // A null value leaves reactionIcon's previous background in place, so it can still
            // show the reaction from an earlier setReactionModel call.
            if (value != null) {
                reactionIcon.background = value.background
            }
            field = value
        }

    init {
        spacing = 12.0
        alignment = Pos.CENTER
        padding = Insets(0.0, 16.0, 0.0, 16.0)
        minWidth = VIEWHOLDER_WIDTH
        maxWidth = VIEWHOLDER_WIDTH
        prefWidth = VIEWHOLDER_WIDTH
        minHeight = VIEWHOLDER_HEIGHT
        maxHeight = VIEWHOLDER_HEIGHT
        prefHeight = VIEWHOLDER_HEIGHT
        subheaderBlock.children.addAll(
            subheaderIcon,
            subheaderLabel,
        )
        textBlock.children.addAll(
            headerLabel,
            subheaderBlock,
        )
        children.addAll(
            avatarImage,
            textBlock,
            reactionIcon,
        )
    }

    /**
     * Sets the Avatar's key and letter directly, then goes through the private setters so each
     * control is updated along with its stored copy.
     */
    fun setReactionModel(model: ReactionContextMenuModel) {
        avatarImage.key = model.agent.id
        avatarImage.avatarLetter = model.agent.contactName.getFirstLetterForAvatar()
        avatar = model.agent.avatar
        headerText = model.headerText
        subheaderText = model.subheaderText
        reactionViewData = model.reactionViewData
    }

}
