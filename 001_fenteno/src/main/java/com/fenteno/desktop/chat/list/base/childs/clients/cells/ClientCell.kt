/*
 * Renders one row of the clients list, choosing its look from the runtime type of the item:
 * section headers get the inherited viewSection, client and cloud-search items get the inherited
 * viewContact. The same cell instance is reused for different items, so each bind path first
 * resets the height, focus, mouse and typing-label state that the other path may have changed.
 * Drag and drop is limited to pinned clients, and a completed drop is only reported through
 * onClientDragDropped.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.cells

import com.fenteno.desktop.app.enums.ListViewType
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.cells.CellWithLastMessage
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.CloudClientSearchItem
import com.fenteno.desktop.chat.list.base.childs.clients.models.SectionHeaderModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons

import javafx.scene.Node

class ClientCell(
    private val viewTypeProvider: () -> ListViewType,
    context: IApplicationContext,
    emojiController: IEmojiController,
    localeService: ILocale,
    private val chatFeedUtils: IChatFeedUtils
) : CellWithLastMessage<IClientUserModel>(context, emojiController, localeService) {

    /**
     * Opts this cell into the inherited internal drag-and-drop handling, which consults
     * isDraggable, isValidDropTarget and onInternalDragDropped below.
     */
    override val allowInternalDragAndDrop = true

    /**
     * Вертикальный drag & drop закрепленных клиентов
     */
    var onClientDragDropped: ((draggedItem: IClientUserModel, targetItem: IClientUserModel) -> Unit)? = null


    /**
     * Clears any typing animation left from the previous item before binding. Types are tested in
     * order and the first match wins; an item of any other type yields a null node.
     */
    override fun performBinding(item: IClientUserModel): Node? {
        viewContact.animatedTypingLabel?.isTyping = false
        return when (item) {
            is SectionHeaderModel -> bindSectionHeader(item)
            is CloudClientSearchItem -> bind(item)
            is ClientUserModel -> bind(item)
            else -> null
        }
    }

    /**
     * Заполнение ячейки заголовка секции
     */
    private fun bindSectionHeader(item: IClientUserModel): Node? {
        // Headers are made non-focusable and mouse-transparent so they cannot be selected or
        // clicked, and the typing label is unbound so an animation from a previous client row does
        // not show through.
        unbindAnimatedTypingLabel()
        prefHeight = 41.0
        isFocusTraversable = false
        isMouseTransparent = true
        viewSection.text = item.title
        viewSection.draw()
        return viewSection
    }

    /**
     * Заполнение с данными клиента
     */
    private fun bind(item: IClientUserModel): Node? {
        // Restores the flags a previous section-header bind may have turned off.
        prefHeight = 80.0
        isFocusTraversable = true
        isMouseTransparent = false
        with(viewContact) {
            setAvatar(item.userID, item.avatar, item.title)
            setStatus(item.status)
            setAvatarSelection(item.hasOpenedTreatment)

            // The provider is read on every bind, so a changed list setting applies as rows
            // re-render. With NAME_AND_COMPANY the title goes to the header and the subtitle
            // below; COMPANY_AND_NAME swaps them.
            val (title, subTitle) = when (viewTypeProvider()) {
                ListViewType.NAME_AND_COMPANY ->
                    item.title to item.subtitle

                ListViewType.COMPANY_AND_NAME ->
                    item.subtitle to item.title
            }
            headerText = title
            subHeaderText = subTitle
            lastMessageAuthorText = null
            lastMessageText = null

            // Each icon is a pair of an icon, which may be null if Icons.get finds none, and a
            // string for its tooltip; a null pair means the flag is off.
            val pinIcon =
                if (item.pinPosition != null) Icons.get("pinned-chat")?.regular to ""
                else null

            val birthdayIcon =
                if (item.isBirthdayInc) Icons.get("birthday")?.regular to "list.birthday"
                else null

            val favoriteIcon =
                if (item.isFavorite) Icons.get("favorite")?.regular to "list.favorite"
                else null

            val deviceIcon =
                when (item.appType) {
                    // Android and iOS share the mobile icon; any other app type shows no device
                    // icon.
                    AppType.ANDROID,
                    AppType.IOS -> Icons.get("device-mobile")?.regular to "list.mobile"

                    AppType.WEB -> Icons.get("device-web")?.regular to "list.web"
                    else -> null
                }
            // Array order fixes the order passed: pin, birthday, favorite, device.
            setIconsWithTooltips(*arrayOf(pinIcon, birthdayIcon, favoriteIcon, deviceIcon))
        }

        // A client without a last message is filled with empty text and status 0.
        fillAuthorLastMessage(
            item = item,
            lastMessageText = item.lastMessageModel?.text?.get() ?: "",
            messageDirection = item.lastMessageModel?.direction,
            lastMessageAuthorID = item.lastMessageModel?.authorID,
            lastMessageAuthor = item.lastMessageModel?.author?.get(),
            lastMessageStatus = item.lastMessageModel?.status?.value ?: 0
        )

        // Set again after fillAuthorLastMessage with the raw text, which is null when there is no
        // last message, while the spans are parsed from the same text, or from an empty string.
        viewContact.lastMessageText = item.lastMessageModel?.text?.get()
        viewContact.spans = chatFeedUtils.stringToSpans(item.lastMessageModel?.text?.get() ?: "",
            IEmojiDecoder.Target.LIST_LAST_MESSAGE)

        viewContact.setUnreadCounter(item.unreadCounter)
        viewContact.isPinned = item.pinPosition != null

        // The typing label is bound only when the client is typing and has typing text; otherwise
        // it is unbound.
        if (item.isTyping && item.typingText != null) {
            bindAnimatedTypingLabel(76.0, 50.0, item.isTyping, item.typingText)
        } else {
            unbindAnimatedTypingLabel()
        }

        // Drawn once after all setters so the view reflects the complete state.
        viewContact.draw()
        return viewContact
    }

    // --- DragAndDrop ------------------------------------------

    override fun isDraggable(item: IClientUserModel): Boolean =
    /** Тащить можно только клиентов, которые закреплены */
        item.pinPosition != null

    /**
     * Together with isDraggable this allows only pinned-onto-pinned drops and rejects dropping a
     * client onto itself, compared by id.
     */
    override fun isValidDropTarget(draggedItem: IClientUserModel, targetItem: IClientUserModel): Boolean =
        draggedItem.id != targetItem.id
                && targetItem.pinPosition != null

    /**
     * With no callback set, a valid drop does nothing.
     */
    override fun onInternalDragDropped(draggedItem: IClientUserModel, targetItem: IClientUserModel) {
        onClientDragDropped?.invoke(draggedItem, targetItem)
    }
}
