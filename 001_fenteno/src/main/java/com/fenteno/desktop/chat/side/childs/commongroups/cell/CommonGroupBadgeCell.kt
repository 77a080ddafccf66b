/*
 * Renders one conference row of a JavaFX list by reusing a single injected view holder as the
 * cell's graphic. For each non-empty item, updateItem copies the model's id, avatar, title, icon,
 * last-message text, author prefix and emoji spans into the holder, then resizes and refreshes it.
 * A primary click reports the bound conference id through the optional onMouseClicked callback, so
 * binding must have run before clicks are forwarded. Cells come from the assisted Factory, and
 * Dagger supplies the locale service, feed utilities and holder.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.cell

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.side.childs.models.ConferenceNormalModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.MessageDirection
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class CommonGroupBadgeCell @AssistedInject constructor(
    private val localeService: ILocale,
    private val chatFeedUtils: IChatFeedUtils,
    private val viewHolder: CommonGroupBadgeViewHolder,
) : ListCell<ConferenceNormalModel>() {
    companion object {
        const val CELL_WIDTH: Double = 300.0
        const val CELL_HEIGHT: Double = 79.0
    }

    /**
     * Assigned by whoever owns the list; while it is null, clicks do nothing.
     */
    var onMouseClicked: ((conferenceId: String) -> Unit)? = null

    init {
        styleClass.clear()
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        setOnMouseClicked(EventHandler<MouseEvent> { event ->
            if (event.button == MouseButton.PRIMARY && !isEmpty && item != null && viewHolder.conferenceId.isNotEmpty()) {
                onMouseClicked?.invoke(viewHolder.conferenceId)
            }
        })
    }

    override fun updateItem(item: ConferenceNormalModel?, empty: Boolean) {
        super.updateItem(item, empty)
        // A non-empty cell with a null item also gets no graphic, because let then yields null.
        graphic = if (!empty) {
            item?.let {
                performBinding(it)
            }
        } else {
            null
        }
    }

    private fun performBinding(item: ConferenceNormalModel): Node {
        prefHeight = CELL_HEIGHT

        viewHolder.apply {
            conferenceId = item.id
            conferenceAvatar = item.avatar
            headerText = item.title
            conferenceIcon = Icons.get("conference")?.regular
            // True when this item equals the list's final element under equals.
            isLastInList = this@CommonGroupBadgeCell.listView.items.last() == item

            // The author fields are resolved from the same last message before the text is stored,
            // so the prefix and the text describe one model.
            val lastMessageText = item.lastMessageModel?.text?.get().orEmpty()
            val lastMessageDirection = item.lastMessageModel?.direction
            val lastMessageAuthorId = item.lastMessageModel?.authorID
            val lastMessageAuthor = item.lastMessageModel?.author?.value.orEmpty()
            fillAuthorLastMessage(
                item = item,
                lastMessageText = lastMessageText,
                messageDirection = lastMessageDirection,
                lastMessageAuthorID = lastMessageAuthorId,
                lastMessageAuthor = lastMessageAuthor,
            )
            // set last message
            this.lastMessageText = item.lastMessageModel?.text?.get().orEmpty()
            val text = item.lastMessageModel?.text?.get().orEmpty()
            // The spans are built for the list-last-message emoji target, separately from the
            // plain text assigned above.
            spans = chatFeedUtils.stringToSpans(text, IEmojiDecoder.Target.LIST_LAST_MESSAGE)
            // Sizing and refresh run only after every holder field has been assigned.
            resize(CELL_WIDTH, CELL_HEIGHT)
            refresh()
        }

        isMouseTransparent = false
        return viewHolder
    }

    /**
     * Sets the direction, author id and prefix on the holder. For example, an outgoing message
     * with a non-empty author gets the localized self label plus ": ", and an incoming message by
     * author A gets "A: ".
     */
    private fun fillAuthorLastMessage(
        item: ConferenceNormalModel,
        lastMessageText: String,
        messageDirection: MessageDirection?,
        lastMessageAuthorID: String?,
        lastMessageAuthor: String,
    ) {
        if (lastMessageText.isNotNullOrEmpty()) {
            // A missing direction falls back to NONE.
            viewHolder.lastMessageDirection = messageDirection ?: MessageDirection.NONE
            viewHolder.lastMessageAuthorId = lastMessageAuthorID
            if (lastMessageAuthor.isNotNullOrEmpty()) {
                if (messageDirection == MessageDirection.OUTGOING) {
                    viewHolder.lastMessageAuthorText = localeService.tr("chat.lastmessage.self.author") + ": "
                } else {
                    viewHolder.lastMessageAuthorText = lastMessageAuthor + ": "
                }
            } else {
                // When the author name is blank, no prefix is shown, whatever the direction.
                viewHolder.lastMessageAuthorText = ""
            }
        } else {
            // With no text, every author field is reset to a fixed default, so a reused holder
            // carries nothing over from an earlier row.
            viewHolder.lastMessageDirection = MessageDirection.NONE
            viewHolder.lastMessageAuthorId = "00000000-0000-0000-0000-000000000000"
            viewHolder.lastMessageAuthorText = ""
        }
    }

    /**
     * Takes no runtime arguments, so the graph supplies every constructor parameter.
     */
    @AssistedFactory
    interface Factory {
        fun create(): CommonGroupBadgeCell
    }
}
