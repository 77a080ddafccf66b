/*
 * Renders each row of a contact list (colleagues, conferences, business contacts, cloud search
 * results and section headers) into one reusable cell, and lets pinned rows be reordered by
 * dragging. performBinding picks a private bind method by the model's runtime type. Each contact
 * binder fills the shared CellContactViewHolder, calls fillAuthorLastMessage for the last-message
 * prefix, then sets text, spans, counters and typing state, and calls draw last. The header binder
 * fills viewSection instead and makes the cell inert to mouse and focus, so every contact binder
 * switches those back on. Drag rules accept only pinned items, and a finished drop is handed to
 * onContactDragDropped without the cell changing any order itself.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.cells

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.core.data.enums.MessageDirection
import com.fenteno.desktop.chat.list.base.cells.CellWithLastMessage
import com.fenteno.desktop.chat.list.base.childs.contacts.cells.viewholders.CellContactViewHolder
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.CloudBusinessContactSearchItem
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.CloudColleagueSearchItem
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.SectionHeaderModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.services.locale.ILocale
import javafx.scene.Node

/**
 * Ячейка списка контактов с функциональностью перетаскивания.
 *
 * Наследует базовую ячейку и добавляет возможность перетаскивать
 * чаты внутри списка.
 * Только закреплённые (pinned) чаты могут участвовать в перетаскивании.
 */
class ContactCell(
    context: IApplicationContext,
    emojiController: IEmojiController,
    localeService: ILocale,
    private val chatFeedUtils: IChatFeedUtils
) : CellWithLastMessage<IContactModel>(context, emojiController, localeService) {

    /** Виджет для отображения информации контакта */
    override val viewContact = CellContactViewHolder(context, emojiController)

    /**
     * Включает поддержку перетаскивания внутри списка.
     */
    override val allowInternalDragAndDrop: Boolean = true

    /**
     * Callback вызываемый при завершении перетаскивания.
     * Передает перемещаемый контакт и контакт цель.
     */
    var onContactDragDropped: ((IContactModel, IContactModel) -> Unit)? = null

    /**
     * Основной метод привязки данных к виджету.
     * Определяет тип контакта и вызывает соответствующий метод привязки.
     */
    override fun performBinding(item: IContactModel): Node? {
        // Stops any typing animation left from the previous item before the cell is rebound;
        // binders that show typing turn it on again through bindAnimatedTypingLabel.
        viewContact.animatedTypingLabel?.isTyping = false

        // The first matching branch wins, so the order matters for a model that matches more than
        // one of these types; any other model yields null and the cell shows no node.
        return when (item) {
            is BaseColleagueModel -> bindColleague(item)
            is BaseConferenceModel -> bindConference(item)
            is BaseBusinessContactModel -> bindBusinessContact(item)
            is CloudColleagueSearchItem -> bindCloudColleague(item)
            is CloudBusinessContactSearchItem -> bindCloudBusinessContact(item)
            is SectionHeaderModel -> bindSectionHeader(item)
            else -> null
        }
    }

    /**
     * Заполняет направление, автора и статус последнего сообщения
     * по модели последнего сообщения элемента.
     */
    override fun fillAuthorLastMessage(
        item: IContactModel,
        lastMessageText: String?,
        messageDirection: MessageDirection?,
        lastMessageAuthorID: String?,
        lastMessageAuthor: String?,
        lastMessageStatus: Int
    ) {
        // Only a non-empty text triggers updates; for null or "" nothing is written, so the author
        // text stays as the binder left it (null). Every value is read from item.lastMessageModel
        // rather than from the other parameters.
        if(lastMessageText.isNotNullOrEmpty()){
            // A missing model or direction falls back to NONE, and a missing status falls back to
            // 0.
            viewContact.lastMessageDirection = item.lastMessageModel?.direction ?: MessageDirection.NONE
            viewContact.lastMessageAuthorId = item.lastMessageModel?.authorID
            viewContact.lastMessageStatus = item.lastMessageModel?.status?.value ?: 0
            val name = item.lastMessageModel?.author?.value
            // With no author name the else branch resets direction, author id and author text
            // instead of building a prefix.
            if(name.isNotNullOrEmpty()){
                // Outgoing messages get the localized self label followed by ": ", whatever the
                // chat type.
                if(item.lastMessageModel?.direction == MessageDirection.OUTGOING){
                    viewContact.lastMessageAuthorText = localeService.tr("chat.lastmessage.self.author")+": "
                }else {
                    // Incoming one-to-one chats need no prefix, so colleagues and business
                    // contacts get ""; a conference shows the sender, e.g. author "A" gives "A: ".
                    // Cloud search items match no branch and keep the null set by their binder.
                    when (item) {
                        is BaseColleagueModel, is BaseBusinessContactModel -> viewContact.lastMessageAuthorText = ""
                        is BaseConferenceModel -> viewContact.lastMessageAuthorText = (item.lastMessageModel?.author?.value ?: "") + ": "
                    }
                }
            }else{
                viewContact.lastMessageDirection = MessageDirection.NONE
                viewContact.lastMessageAuthorId = "00000000-0000-0000-0000-000000000000"
                viewContact.lastMessageAuthorText = ""
            }


        }
    }

    /**
     * Привязывает данные секции.
     */
    private fun bindSectionHeader(item: IContactModel): Node? {
        // Headers never show typing, so any label bound for a previous contact is removed.
        unbindAnimatedTypingLabel()
        // Headers are 41 px high, against 80 px for every contact row.
        prefHeight = 41.0
        focusTraversableProperty().set(false)
        // A mouse-transparent, non-focusable header cannot be clicked or reached by keyboard
        // focus; the contact binders undo both flags.
        mouseTransparentProperty().set(true)
        viewSection.text = item.title
        // draw runs after the text is set so the header renders the new title.
        viewSection.draw()
        return viewSection
    }

    /**
     * Привязывает данные коллеги к виджету.
     */
    private fun bindColleague(item: BaseColleagueModel): Node? {
        prefHeight = 80.0

        with(viewContact) {
            setAvatar(item.id, item.avatar, item.title)
            setStatus(item.status)
            headerText = item.title
            subHeaderText = item.subtitle
            // Clearing the conference icon, author text and message text removes values left by a
            // previous item before fillAuthorLastMessage runs.
            conferenceIcon = (null)
            lastMessageAuthorText = null
            lastMessageText = null
            // Each argument is an icon paired with a tooltip key, or null for no icon. Pinned
            // chats get a pin with an empty key, a birthday adds its icon, and the app type adds a
            // mobile icon for both Android and iOS or a web icon for WEB; other app types add
            // none.
            setIconsWithTooltips(
                item.pinPosition?.let { Icons.get("pinned-chat")?.regular to "" },
                if (item.isBirthdayInc) Icons.get("birthday")?.regular to "list.birthday" else null,
                when (item.appType) {
                    AppType.ANDROID, AppType.IOS -> Icons.get("device-mobile")?.regular to "list.mobile"
                    AppType.WEB -> Icons.get("device-web")?.regular to "list.web"
                    else -> null
                }
            )

            // Runs before lastMessageText is set and fills direction, author id, status and the
            // author prefix; without a last message it receives "" and leaves the prefix null.
            fillAuthorLastMessage(item, item.lastMessageModel?.text?.get() ?: "",item.lastMessageModel?.direction,item.lastMessageModel?.authorID, item.lastMessageModel?.author?.value ?: "", item.lastMessageModel?.status?.value ?: 0)
            lastMessageText = item.lastMessageModel?.text?.get() ?: ""
            // The same text is converted to spans for the list's last-message emoji target, so
            // lastMessageText and spans come from one source, both "" when there is no message.
            spans = chatFeedUtils.stringToSpans(item.lastMessageModel?.text?.get() ?: "", IEmojiDecoder.Target.LIST_LAST_MESSAGE)
            setUnreadCounter(item.unreadCounter)
            // The pinned look depends only on pinPosition being non-null, the same test
            // isDraggable uses.
            isPinned = item.pinPosition != null
            // Colleague counters always use the active color.
            setActiveUnreadCounterColor(true)

            // The typing label needs both the flag and a text; isTyping true with a null
            // typingText unbinds it.
            if (item.isTyping && item.typingText != null) {
                bindAnimatedTypingLabel(
                    startX = 76.0,
                    startY = 50.0,
                    isTyping = item.isTyping,
                    typingText = item.typingText
                )
            } else {
                unbindAnimatedTypingLabel()
            }

            // draw runs last, after every property above has been set.
            draw()
        }

        // Restores the mouse and focus handling that a section header binding turns off on this
        // cell.
        mouseTransparentProperty().set(false)
        focusTraversableProperty().set(true)

        return viewContact
    }

    /**
     * Привязывает данные конференции к виджету.
     */
    private fun bindConference(item: BaseConferenceModel): Node? {
        // Same 80 px row height as the other contact binders.
        prefHeight = 80.0

        with(viewContact) {
            // Conferences carry no presence, so the status is fixed to OFFLINE.
            setStatus(XmppStatus.OFFLINE)
            setAvatar(item.id, item.avatar, item.title)
            headerText = item.title
            lastMessageAuthorText = null
            lastMessageText = null

            // Closed conferences show a closed subtitle and icon; open ones show a localized
            // subtitle built from membersCount and the regular conference icon.
            if (item.isClosed) {
                subHeaderText = localeService.tr("list.subtitle_closed_conference")
                conferenceIcon = (Icons.get("conference-closed")?.regular)
            } else {
                subHeaderText = localeService.tr("list.subtitle_members", item.membersCount)
                conferenceIcon = (Icons.get("conference")?.regular)
            }
            // Only the pin icon applies to conferences; there is no birthday or device icon.
            setIconsWithTooltips(
                item.pinPosition?.let { Icons.get("pinned-chat")?.regular to "" }
            )
            // Same order as for colleagues: prefix first, then text and spans from the same last
            // message.
            fillAuthorLastMessage(item,item.lastMessageModel?.text?.get() ?: "",item.lastMessageModel?.direction,item.lastMessageModel?.authorID, item.lastMessageModel?.author?.value ?: "", item.lastMessageModel?.status?.value ?: 0)
            lastMessageText = item.lastMessageModel?.text?.get() ?: ""
            spans = chatFeedUtils.stringToSpans(item.lastMessageModel?.text?.get() ?: "", IEmojiDecoder.Target.LIST_LAST_MESSAGE)
            setUnreadCounter(item.unreadCounter)
            isPinned = item.pinPosition != null
            // The counter uses the active color only when notifications are enabled for this
            // conference.
            setActiveUnreadCounterColor(item.isNotificationsEnabled)

            // As for the other contacts, typing shows only with both the flag and a non-null text.
            if (item.isTyping && item.typingText != null) {
                bindAnimatedTypingLabel(
                    startX = 76.0,
                    startY = 50.0,
                    isTyping = item.isTyping,
                    typingText = item.typingText
                )
            } else {
                unbindAnimatedTypingLabel()
            }

            draw()
        }

        mouseTransparentProperty().set(false)
        focusTraversableProperty().set(true)

        return viewContact
    }

    /**
     * Привязывает данные бизнес-контакта к виджету.
     */
    private fun bindBusinessContact(item: BaseBusinessContactModel): Node? {
        // Business contacts follow the colleague flow step by step, with one extra birthday
        // condition.
        prefHeight = 80.0

        with(viewContact) {
            setAvatar(item.id, item.avatar, item.title)
            setStatus(item.status)
            headerText = item.title
            subHeaderText = item.subtitle
            conferenceIcon = (null)
            lastMessageAuthorText = null
            lastMessageText = null
            setIconsWithTooltips(
                item.pinPosition?.let { Icons.get("pinned-chat")?.regular to "" },
                if (item.isBirthdayInc && !item.businessContactsHideMyInfo) Icons.get("birthday")?.regular to "list.birthday" else null,
                when (item.appType) {
                    AppType.ANDROID, AppType.IOS -> Icons.get("device-mobile")?.regular to "list.mobile"
                    AppType.WEB -> Icons.get("device-web")?.regular to "list.web"
                    else -> null
                }
            )
            fillAuthorLastMessage(item,item.lastMessageModel?.text?.get() ?: "",item.lastMessageModel?.direction,item.lastMessageModel?.authorID, item.lastMessageModel?.author?.value ?: "", item.lastMessageModel?.status?.value ?: 0)
            lastMessageText = item.lastMessageModel?.text?.get() ?: ""
            spans = chatFeedUtils.stringToSpans(item.lastMessageModel?.text?.get() ?: "", IEmojiDecoder.Target.LIST_LAST_MESSAGE)
            setUnreadCounter(item.unreadCounter)
            isPinned = item.pinPosition != null
            // Business contact counters always use the active color.
            setActiveUnreadCounterColor(true)

            if (item.isTyping && item.typingText != null) {
                bindAnimatedTypingLabel(
                    startX = 76.0,
                    startY = 50.0,
                    isTyping = item.isTyping,
                    typingText = item.typingText
                )
            } else {
                unbindAnimatedTypingLabel()
            }

            draw()
        }

        // Re-enables mouse and focus in case this cell last showed a section header.
        mouseTransparentProperty().set(false)
        focusTraversableProperty().set(true)

        return viewContact
    }

    /**
     * Привязывает данные коллеги из облака (результат поиска) к виджету.
     */
    private fun bindCloudColleague(item: CloudColleagueSearchItem): Node? {
        prefHeight = 80.0

        with(viewContact) {
            // Cloud results use avatarSmall and the CLOUD status instead of a presence value.
            setAvatar(item.id, item.avatarSmall, item.title)
            setStatus(XmppStatus.CLOUD)
            headerText = item.title
            subHeaderText = item.subtitle
            conferenceIcon = (null)
            lastMessageAuthorText = null
            lastMessageText = null
            setIconsWithTooltips(
                item.pinPosition?.let { Icons.get("pinned-chat")?.regular to "" }
            )
            fillAuthorLastMessage(item,item.lastMessageModel?.text?.get() ?: "",item.lastMessageModel?.direction,item.lastMessageModel?.authorID, item.lastMessageModel?.author?.value ?: "", item.lastMessageModel?.status?.value ?: 0)
            lastMessageText = item.lastMessageModel?.text?.get() ?: ""
            spans = chatFeedUtils.stringToSpans(item.lastMessageModel?.text?.get() ?: "", IEmojiDecoder.Target.LIST_LAST_MESSAGE)
            // Search results have no unread counter, so it is forced to 0.
            setUnreadCounter(0)
            isPinned = item.pinPosition != null
            setActiveUnreadCounterColor(true)

            if (item.isTyping && item.typingText != null) {
                bindAnimatedTypingLabel(
                    startX = 76.0,
                    startY = 50.0,
                    isTyping = item.isTyping,
                    typingText = item.typingText
                )
            } else {
                unbindAnimatedTypingLabel()
            }

            // draw runs last here as in every contact binder.
            draw()
        }

        mouseTransparentProperty().set(false)
        focusTraversableProperty().set(true)

        return viewContact
    }

    /**
     * Привязывает данные бизнес-контакта из облака (результат поиска) к виджету.
     */
    private fun bindCloudBusinessContact(item: CloudBusinessContactSearchItem): Node? {
        prefHeight = 80.0

        with(viewContact) {
            // Same flow as the cloud colleague: small avatar, CLOUD status, pin icon only.
            setAvatar(item.id, item.avatarSmall, item.title)
            setStatus(XmppStatus.CLOUD)
            headerText = item.title
            subHeaderText = item.subtitle
            conferenceIcon = (null)
            lastMessageAuthorText = null
            lastMessageText = null
            setIconsWithTooltips(
                item.pinPosition?.let { Icons.get("pinned-chat")?.regular to "" }
            )
            fillAuthorLastMessage(item,item.lastMessageModel?.text?.get() ?: "",item.lastMessageModel?.direction,item.lastMessageModel?.authorID, item.lastMessageModel?.author?.value ?: "", item.lastMessageModel?.status?.value ?: 0)
            lastMessageText = item.lastMessageModel?.text?.get() ?: ""
            spans = chatFeedUtils.stringToSpans(item.lastMessageModel?.text?.get() ?: "", IEmojiDecoder.Target.LIST_LAST_MESSAGE)
            // The counter is forced to 0 here too, whatever the item holds.
            setUnreadCounter(0)
            isPinned = item.pinPosition != null
            setActiveUnreadCounterColor(true)

            if (item.isTyping && item.typingText != null) {
                bindAnimatedTypingLabel(
                    startX = 76.0,
                    startY = 50.0,
                    isTyping = item.isTyping,
                    typingText = item.typingText
                )
            } else {
                unbindAnimatedTypingLabel()
            }

            // All properties are set before the view is drawn.
            draw()
        }

        mouseTransparentProperty().set(false)
        focusTraversableProperty().set(true)

        return viewContact
    }

    /**
     * Определяет, можно ли перетаскивать элемент.
     * Перетаскивать можно только закрепленные (pinned) чаты.
     */
    override fun isDraggable(item: IContactModel): Boolean {
        // Example: an item with pinPosition null cannot start a drag; any non-null position,
        // including 0, can.
        return item.pinPosition != null
    }

    /**
     * Определяет допустимость drop цели для перетаскиваемого элемента.
     * Цель должна быть закреплена и не должна совпадать с перетаскиваемым элементом.
     */
    override fun isValidDropTarget(draggedItem: IContactModel, targetItem: IContactModel): Boolean {
        // Example: dragging item "a" onto itself fails the id check, and dropping onto an unpinned
        // "b" fails the pin check; only a pinned "b" is accepted.
        return draggedItem.id != targetItem.id && targetItem.pinPosition != null
    }

    /**
     * Обрабатывает завершение перетаскивания.
     * Вызывает обработчик callback.
     */
    override fun onInternalDragDropped(draggedItem: IContactModel, targetItem: IContactModel) {
        // With no callback set the drop does nothing; the callback receives the dragged item first
        // and the target second, and performs any reordering itself.
        onContactDragDropped?.invoke(draggedItem, targetItem)
    }
}
