/*
 * Builds the chat's right-click menu for one message at a time, picking from a fixed set of
 * pre-made, localized items according to the message's kind, state, ownership and selection mode,
 * plus the flags and lambdas passed in. A caller registers the event and lifecycle callbacks,
 * calls buildMenuFor or one of the public build* variants to refill the single shared ContextMenu,
 * then calls showMenu to display it. Each pre-made item's action only forwards a
 * ChatContextMenuEvent to the registered callback. The file and text builders append items through
 * addGroup, so separators fall only between non-empty groups. Items that need slower checks, such
 * as the reroute submenu and the create-ticket item, are added first and then handed to coroutines
 * on Dispatchers.Default, and dispose cancels the reroute job and drops the menu and its parent.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu

import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.chat.chat.base.contextmenu.reactions.ReactionContextMenuItemsBuilder
import com.fenteno.desktop.chat.chat.base.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu.AddReactionContextMenuViewHolder
import com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu.ReactionContextMenuModel
import com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu.ReactionViewData
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.interfaces.IReactionable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import java.util.concurrent.Executors
import javafx.scene.control.ContextMenu
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.fxmisc.flowless.VirtualFlow

/**
 * The builder owns one ContextMenu for its whole life and reuses the same MenuItem instances on
 * every build, so each build clears the list before refilling it. parent is the anchor passed to
 * ContextMenu.show, and dispose sets it to null.
 */
class ChatContextMenuBuilder(
    var parent: VirtualFlow<*, *>?,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val emojiController: IEmojiController
) : CoroutineScope {

    companion object {
        private const val TAG = "ChatContextMenuBuilder"
        /**
         * Once a message holds this many distinct reactions or more, getReactionsListForMenu stops
         * offering the standard emoji list and offers only the reactions already on the message.
         * For example, 11 distinct keys switch the list over, while 10 keep the standard list.
         */
        private const val MAX_REACTIONS_IN_MESSAGE = 11
    }

    /**
     * This is set once in init and set to null by dispose. After dispose, every build method
     * returns early through its `contextMenu?.items ?: return` guard, and showMenu and hide do
     * nothing.
     */
    private var contextMenu: ContextMenu? = null

    /**
     * Этот диспатчер используется для выполнения всех долгих задач
     * */
    private val backgroundTaskDispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * The threads of this single-thread executor are named after TAG. The context has no Job, so
     * coroutines started by launch are not children of any scope job. Every launch in this class
     * passes backgroundTaskDispatcher, which replaces this dispatcher for that coroutine.
     */
    override val coroutineContext: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor { r ->
        Thread(r, TAG)
    }.asCoroutineDispatcher()

    /**
     * This holds the coroutine that fills the reroute submenu. Each file or text build cancels it
     * before possibly starting a new one, so at most one such job from this builder is still
     * tracked. dispose also cancels it.
     */
    private var openWorkJob: Job? = null

    // Эти кнопки формируют основное меню.
    private val copyButton =
        MenuItem(localeService.tr("chat.context_menu_copy")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-copy")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.COPY) }
        }

    private val copyLink =
        MenuItem(localeService.tr("chat.context_menu_copy_link")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-copy-link")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.COPY_LINK) }
        }

    /**
     * This item shares the copy icon but sends COPY_SELECTION. The builders choose it instead of
     * copyButton whenever getSelectionMode reports selection mode.
     */
    private val copySelection =
        MenuItem(localeService.tr("chat.context_menu_copy_selection")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-copy")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.COPY_SELECTION) }
        }


    private val citationButton =
        MenuItem(localeService.tr("chat.context_menu_citation")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-citation")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.QUOTE) }
        }

    private val forwardButton =
        MenuItem(localeService.tr("chat.context_menu_forward")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-resend")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.FORWARD) }
        }

    /**
     * This item is offered in place of the single-message forward and citation items while
     * selection mode is on.
     */
    private val forwardSelectionButton =
        MenuItem(localeService.tr("chat.context_menu_forward_selection")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-resend")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.FORWARD_SELECTION) }
        }

    private val messagePinButton =
        MenuItem(localeService.tr("chat.context_menu_pin_message")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-pin")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.PIN_MESSAGE) }
        }

    private val messageUnpinButton =
        MenuItem(localeService.tr("chat.context_menu_unpin_message")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-unpin")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.UNPIN_MESSAGE) }
        }

    private val goToMessageButton =
        MenuItem(localeService.tr("chat.context_menu_go_to_message")).apply {
            graphic = ImageView(Icons.get("context-menu-go-to-message")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.GO_TO_MESSAGE) }
        }

    private val messageSelectButton =
        MenuItem(localeService.tr("chat.context_menu_select")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-selection")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.SELECT_MESSAGE) }
        }
    /**
     * This item is shown instead of messageSelectButton when the message, or the outer message
     * that wraps a forwarded file, is already selected.
     */
    private val messageDeselectButton =
        MenuItem(localeService.tr("chat.context_menu_deselect")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-selection")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.DESELECT_MESSAGE) }
        }

    private val saveButton =
        MenuItem(localeService.tr("chat.context_menu_save")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-download")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.SAVE) }
        }
    private val aboutCallButton =
        MenuItem(localeService.tr("chat.context_menu_about_call")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.ABOUT_CALL) }
        }

    private val aboutUdButton =
        MenuItem(localeService.tr("chat.context_menu_about_remote_access")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.ABOUT_REMOTE) }
        }
    private val aboutVoiceMessageButton =
        MenuItem(localeService.tr("chat.context_menu_about_voice_message")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.ABOUT_VOICE_MESSAGE) }
        }
    private val aboutFileButton =
        MenuItem(localeService.tr("chat.context_menu_about_file")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.ABOUT_FILE) }
        }

    private val editFileButton =
        MenuItem(localeService.tr("chat.context_menu_edit_file")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-edit")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.EDIT_FILE) }
        }
    private val deleteFileButton =
        MenuItem(localeService.tr("chat.context_menu_delete_file")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-delete")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.DELETE_FILE) }
        }
    private val openFileInDirectoryButton =
        MenuItem(localeService.tr("chat.context_menu_browse_file_in_directory")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-show-folder")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.BROWSE_IN_DIRECTORY) }
        }
    private val saveAsFileButton =
        MenuItem(localeService.tr("chat.context_menu_save_as_file_in_directory")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-file-save-as")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.SAVE_AS) }
        }
    private val aboutMessageButton =
        MenuItem(localeService.tr("chat.context_menu_about_message")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.ABOUT_MESSAGE) }
        }
    private val editButton =
        MenuItem(localeService.tr("chat.context_menu_edit")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-edit")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.EDIT) }
        }
    private val deleteButton =
        MenuItem(localeService.tr("chat.context_menu_delete")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-delete")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.DELETE) }
        }
    private val redirectingButton =
        MenuItem(localeService.tr("chat.context_menu_reroute_treatment")).apply {
            graphic = ImageView(Icons.get("context-menu-client-reroute-treatment")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.REDIRECT) }
        }
    /**
     * The file and text builders set isDisable to true on this one shared instance each time they
     * add it, then pass it to background work. buildCopyQuoteMenu adds it without touching
     * isDisable, so it keeps whatever value was last left on it.
     */
    private val createTicketButton =
        MenuItem(localeService.tr("tickets.create_ticket_menu_label")).apply {
            graphic = ImageView(Icons.get("context-menu-client-create-ticket")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.CREATE_TICKET) }
        }

    private val commentsButton =
        MenuItem(localeService.tr("chat.context_menu_comments")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-comments")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.COMMENTS) }
        }

    private val hintsButton =
        MenuItem(localeService.tr("chat.context_menu_hints")).apply {
            graphic = ImageView(Icons.get("context-menu-robot")?.activeImage)
            setOnAction { callback?.invoke(ChatContextMenuEvent.HINTS) }
        }

    /**
     * This is the single receiver for every event the pre-made items raise, and it is replaced by
     * setOnEvent.
     */
    private var callback: ((ChatContextMenuEvent) -> Unit)? = null
    private var onShowMenu: (() -> Unit)? = null
    private var onCloseMenu: (() -> Unit)? = null
    /**
     * This is queried at the start of each file or text build. When it is unset, the builders
     * treat it as false, which means not in selection mode.
     */
    private var getSelectionMode: (() -> Boolean)? = null

    /**
     * The hiding handler releases the add-reaction bindings, notifies onCloseMenu and then empties
     * the item list. This way no shared item stays in the menu between displays, and
     * unbindReactionCustomMenuProperties runs while the reaction items are still present to be
     * found.
     */
    init {
        contextMenu = ContextMenu().also { menu ->
            menu.setOnHiding {
                unbindReactionCustomMenuProperties()
                onCloseMenu?.invoke()
                menu.items.clear()
            }
            menu.setOnShown { onShowMenu?.invoke() }
            menu.activeHideMenuByScroll()
        }

        // The request handler is registered only here. If parent is null at construction, or is
        // replaced later through its setter, no handler is attached to the new node by this class.
        parent?.setOnContextMenuRequested(ContextMenuRequestHandler(this))
    }

    /**
     * This unbinds before hiding. The hiding handler then runs the same unbind again and clears
     * the items.
     */
    fun hide() {
        unbindReactionCustomMenuProperties()
        contextMenu?.hide()
    }

    /**
     * dispose cancels only the tracked reroute job. Coroutines launched for the create-ticket item
     * are not tracked here and are not cancelled by it.
     */
    fun dispose() {
        unbindReactionCustomMenuProperties()
        openWorkJob?.cancel()
        parent = null
        contextMenu = null
    }

    /**
     * This rewrites every pre-made item's label from the current locale. Each build calls it
     * first, so a menu built after a language switch shows the new texts. The reroute submenu is
     * created fresh on each build and reads its label then.
     */
    fun onLocaleChange() {
        copyButton.text = localeService.tr("chat.context_menu_copy")
        citationButton.text = localeService.tr("chat.context_menu_citation")
        copyLink.text = localeService.tr("chat.context_menu_copy_link")
        copySelection.text = localeService.tr("chat.context_menu_copy_selection")
        forwardButton.text = localeService.tr("chat.context_menu_forward")
        forwardSelectionButton.text = localeService.tr("chat.context_menu_forward_selection")
        messagePinButton.text = localeService.tr("chat.context_menu_pin_message")
        messageUnpinButton.text = localeService.tr("chat.context_menu_unpin_message")
        goToMessageButton.text = localeService.tr("chat.context_menu_go_to_message")
        messageSelectButton.text = localeService.tr("chat.context_menu_select")
        messageDeselectButton.text = localeService.tr("chat.context_menu_deselect")
        saveButton.text = localeService.tr("chat.context_menu_save")
        aboutCallButton.text = localeService.tr("chat.context_menu_about_call")
        aboutUdButton.text = localeService.tr("chat.context_menu_about_remote_access")
        aboutVoiceMessageButton.text = localeService.tr("chat.context_menu_about_voice_message")
        aboutFileButton.text = localeService.tr("chat.context_menu_about_file")
        deleteFileButton.text = localeService.tr("chat.context_menu_delete_file")
        editFileButton.text = localeService.tr("chat.context_menu_edit_file")
        aboutMessageButton.text = localeService.tr("chat.context_menu_about_message")
        editButton.text = localeService.tr("chat.context_menu_edit")
        deleteButton.text = localeService.tr("chat.context_menu_delete")
        redirectingButton.text = localeService.tr("chat.context_menu_reroute_treatment")
        createTicketButton.text = localeService.tr("tickets.create_ticket_menu_label")
        openFileInDirectoryButton.text =
            localeService.tr("chat.context_menu_browse_file_in_directory")
        saveAsFileButton.text =
            localeService.tr("chat.context_menu_save_as_file_in_directory")
        commentsButton.text = localeService.tr("chat.context_menu_comments")
        hintsButton.text = localeService.tr("chat.context_menu_hints")
    }

    fun setOnEvent(callback: (ChatContextMenuEvent) -> Unit) {
        this.callback = callback
    }

    /**
     * This handler is stored by setOnTreatmentEvent. Its arguments are, in order: treatment id,
     * treatment dialog id, client chat id, client id, and the event.
     */
    private var treatmentCallback: ((String?, String?, String?, String?, ChatContextMenuEvent) -> Unit)? =
        null

    fun setOnTreatmentEvent(
        treatmentCallback: (
            treatmentId: String?, treatmentDialogId: String?, clientChatId: String?,
            clientId: String?, event: ChatContextMenuEvent
        ) -> Unit
    ) {
        this.treatmentCallback = treatmentCallback
    }

    fun setOnShowMenu(value: () -> Unit) {
        this.onShowMenu = value
    }

    fun setOnCloseMenu(value: () -> Unit) {
        this.onCloseMenu = value
    }

    fun setOnGetSelectionMode(value: () -> Boolean) {
        this.getSelectionMode = value
    }

    /**
     * The coordinates are screen coordinates. The menu is anchored to parent and shows whatever
     * items the last build left in it.
     */
    fun showMenu(screenX: Double, screenY: Double) {
        contextMenu?.show(parent, screenX, screenY)
    }

    /**
     * This records the list size before content runs. If content added anything and the list was
     * already non-empty, it inserts one separator at that recorded index, so the separator lands
     * before the new group. Example: 2 existing items plus 3 added gives size 5, which is greater
     * than 2, and 2 is greater than 0, so a separator goes in at index 2 and the list ends with 6
     * items. A group added to an empty list, or a group that adds nothing, gets no separator.
     */
    fun addGroup(group: MutableList<MenuItem>, content: (MutableList<MenuItem>) -> Unit) {
        val startIndex = group.count()
        content.invoke(group)
        // This counts anything added to the same list during content, including the reroute
        // submenu, which createRerouteItemsMenuJob appends to contextMenu.items directly. That
        // list is the same one passed in as group.
        if (group.size > startIndex && startIndex > 0) {
            // нельзя чтобы первый элемент был разделитель
            group.add(startIndex, SeparatorMenuItem())
        }
    }

    /**
     * This picks one of three builders. Plain file messages go to the file menu. Ticket history
     * items go to the ticket history menu. A message whose linked message is a file and whose link
     * action is FORWARD gets the file menu for that linked file. Everything else gets the text
     * menu. Several parameters reach only one path: needReplyItem only the ticket history menu,
     * allowAiHelpForSpec, currentUserAgentType and chatType only the text menu, and
     * canRerouteWithFile only the file menu.
     */
    fun buildMenuFor(
        model: BaseMessageModel,
        connection: Boolean,
        hasOpenWork: (() -> Boolean)?,
        canRerouteWork: (() -> Boolean)?,
        canCreateTicketWork: (suspend () -> Boolean)?,
        result: (suspend (clientId: String, clientChatId: String) -> RerouteItemModel?)?,
        currentUserAgentType: AgentType?,
        chatType: ChatContactType,
        xmppConnected: (() -> Boolean)?,
        messageSpanType: MessageSpanType,
        textForReroute: String,
        isCopyNotEmpty: Boolean,
        canRerouteWithFile: Boolean,
        allowAiHelpForSpec: ((messageId: String) -> Boolean)?,
        isAvailableChat: (() -> Boolean)?,
        needReplyItem: Boolean,
        canManagePinsInTheChat: Boolean,
        isPinnedMessageChat: Boolean = false,
        hasReactionsOnMessages: ((String) -> List<ReactionContextMenuModel>)?,
        addReactionClick: ((Pair<String, String>) -> Unit)?,
        showSideInfoFromReactionList: ((String) -> Unit)?,
    ) {
        // Deleted messages get no menu. The method returns before touching the list, leaving it as
        // the last hide left it, which the hiding handler has already emptied.
        if (model.state == MessageState.DELETED) return
        onLocaleChange()
        if (model is FileMessageModel) {
            createFileMessageMenu(
                fileMsg = model,
                connection = connection,
                messageSpanType = messageSpanType,
                hasOpenTreatment = hasOpenWork,
                canRerouteTreatment = canRerouteWork,
                openTreatmentInfo = result,
                isOnline = xmppConnected,
                textForReroute = textForReroute,
                showAddReroute = canRerouteWithFile,
                isAvailableChat = isAvailableChat,
                isForwardedFile = false,
                derivedMessageDeleted = false,
                derivedMessageSelected = false,
                messagePinned = model.pinType != MessagePinType.NONE,
                canManagePinsInTheChat = canManagePinsInTheChat,
                isPinnedMessageChat = isPinnedMessageChat,
                messageIsOwn = model.isOwn,
                showCitation = isCopyNotEmpty,
                isOriginal = null,
                addReaction = addReactionClick,
                showAddReaction = hasReactionsOnMessages,
                showSideInfoFromReactionList = showSideInfoFromReactionList,
                canCreateTicket = canCreateTicketWork
            )
        } else if (model is TicketHistoryItemModel) {
            // isCopySeveralMessage is passed as true here. The edit and delete block in
            // buildTicketHistoryMenu requires it to be false, so this path never shows those two
            // items.
            buildTicketHistoryMenu(
                model = model,
                isCopySeveralMessage = true,
                messageSpanType = messageSpanType,
                needReplyItem = needReplyItem,
                xmppConnected = xmppConnected
            )
        } else {
            // On this branch the outer model must be a TextMessageModel, or the casts below throw
            // ClassCastException. Pin state, ownership and selection are taken from the outer
            // message, while file status and edit rules come from the linked file.
            if (model.linkedMessageModel is FileMessageModel && model.linkInfo?.action == MessageLinkAction.FORWARD) {
                // derivedMessageDeleted is true while the outer message's timeToEditOrDelete is
                // greater than its timeLeft. The file menu uses it only to allow the delete item
                // for a forwarded file.
                createFileMessageMenu(
                    fileMsg = model.linkedMessageModel as FileMessageModel,
                    connection = connection,
                    messageSpanType = messageSpanType,
                    hasOpenTreatment = hasOpenWork,
                    canRerouteTreatment = canRerouteWork,
                    openTreatmentInfo = result,
                    isOnline = xmppConnected,
                    textForReroute = textForReroute,
                    showAddReroute = canRerouteWithFile,
                    isAvailableChat = isAvailableChat,
                    isForwardedFile = true,
                    derivedMessageDeleted = (model as TextMessageModel).timeToEditOrDelete > model.timeLeft,
                    derivedMessageSelected = model.selected,
                    messagePinned = model.pinType != MessagePinType.NONE,
                    canManagePinsInTheChat = canManagePinsInTheChat,
                    isPinnedMessageChat = isPinnedMessageChat,
                    messageIsOwn = model.isOwn,
                    showCitation = isCopyNotEmpty,
                    isOriginal = model as TextMessageModel,
                    addReaction = addReactionClick,
                    showAddReaction = hasReactionsOnMessages,
                    showSideInfoFromReactionList = showSideInfoFromReactionList,
                    canCreateTicket = canCreateTicketWork
                )
            } else {
                createTextMessageMenu(
                    textMsg = model,
                    connection = connection,
                    hasOpenTreatment = hasOpenWork,
                    canRerouteTreatment = canRerouteWork,
                    openTreatmentInfo = result,
                    isOnline = xmppConnected,
                    currentUserAgentTypeKt = currentUserAgentType,
                    chatContactTypeKt = chatType,
                    messageSpanType = messageSpanType,
                    textForReroute = textForReroute,
                    showCitation = isCopyNotEmpty,
                    isAvailableChat = isAvailableChat,
                    showAddReaction = hasReactionsOnMessages,
                    addReaction = addReactionClick,
                    showSideInfoFromReactionList = showSideInfoFromReactionList,
                    canManagePinsInTheChat = canManagePinsInTheChat,
                    isPinnedMessageChat = isPinnedMessageChat,
                    canCreateTicket = canCreateTicketWork,
                    allowAiHelpForSpec = allowAiHelpForSpec,
                )
            }
        }
    }

    /**
     * This fills the list in seven addGroup groups: add-reaction; forward, citation, pin and
     * go-to; copy, save, save-as, open-folder and copy-link; reroute; create-ticket; reaction
     * list; and edit-file, select and delete-file. isOriginal is the wrapping message when a
     * forwarded file is shown. In that case, the reaction items use that message's id, while all
     * file checks use fileMsg.
     */
    private fun createFileMessageMenu(
        fileMsg: FileMessageModel,
        connection: Boolean,
        messageSpanType: MessageSpanType,
        hasOpenTreatment: (() -> Boolean)?,
        canRerouteTreatment: (() -> Boolean)?,
        openTreatmentInfo: (suspend (clientId: String, clientChatId: String) -> RerouteItemModel?)?,
        isOnline: (() -> Boolean)?,
        textForReroute: String,
        showAddReroute: Boolean,
        isAvailableChat: (() -> Boolean)?,
        isForwardedFile: Boolean,
        derivedMessageDeleted: Boolean,
        derivedMessageSelected: Boolean,
        messagePinned: Boolean,
        canManagePinsInTheChat: Boolean,
        isPinnedMessageChat: Boolean,
        messageIsOwn: Boolean,
        showCitation: Boolean,
        isOriginal: TextMessageModel?,
        addReaction: ((Pair<String, String>) -> Unit)?,
        showAddReaction: ((String) -> List<ReactionContextMenuModel>)?,
        showSideInfoFromReactionList: ((String) -> Unit)?,
        canCreateTicket: (suspend () -> Boolean)?
    ) {
        // Очищаем меню
        contextMenu?.items?.clear()
        onLocaleChange()
        val isSelectionMode = getSelectionMode?.invoke() == true
        // Only IS_SENT and IS_READ count as sent. Any other status hides the citation and pin
        // items.
        val isMsgSent =
            fileMsg.status == MessageStatus.IS_SENT || fileMsg.status == MessageStatus.IS_READ
        val contextMenuItems = contextMenu?.items ?: return
        // For a forwarded file, currentModel is the outer text message, so reactions are read from
        // and added to that message rather than to the linked file.
        val currentModel = isOriginal ?: fileMsg
        addGroup(contextMenuItems) { menuItems ->
            if (!isSelectionMode &&
                currentModel.canShowReaction() &&
                isAvailableChat?.invoke() == true
            ) {
                // The cast to IReactionable is unchecked here. Any model for which canShowReaction
                // is true on this path must implement it, or the cast throws. The text path uses a
                // safe cast instead.
                menuItems.add(
                    ReactionContextMenuItemsBuilder(localeService).createAddReactionMenuItem(
                        currentModel.id,
                        getReactionsListForMenu(currentModel as IReactionable),
                        addReaction
                    )
                )
            }
        }
        // Nothing in this group appears when isAvailableChat is unset or returns false. In
        // selection mode, only the multi-forward item is added, but the pin and go-to checks below
        // still run.
        addGroup(contextMenuItems) { menuItems ->
            if (isAvailableChat?.invoke() == true) {
                if (isSelectionMode) menuItems.add(forwardSelectionButton)
                else {
                    if (!isPinnedMessageChat) {
                        if (showCitation && isMsgSent) {
                            menuItems.add(citationButton)
                        }
                    }
                    // Forwarding needs a selectable message whose file is either not deleted on
                    // the server side or still present locally. For example, a DELETED status with
                    // fileIsExist true still shows forward.
                    if (
                        fileMsg.selectable && (
                                fileMsg.fileStatus != ChatFileStatus.DELETED
                                        || fileMsg.fileIsExist
                                )
                    ) menuItems.add(forwardButton)
                }
                // messagePinned reflects the outer message's pinType, so the item swaps between
                // pin and unpin.
                if (fileMsg.canBePinned && canManagePinsInTheChat && isMsgSent) {
                    if (!messagePinned)
                        menuItems.add(messagePinButton)
                    else
                        menuItems.add(messageUnpinButton)
                }
                // Кнопка "Перейти к сообщению"
                if (isPinnedMessageChat) menuItems.add(goToMessageButton)
            }
        }
        addGroup(contextMenuItems) { menuItems ->
            // Кнопка "Копировать".
            if (isSelectionMode) menuItems.add(copySelection)
            else menuItems += copyButton
            // Кнопка "Сохранить" в зависимости от статуса файла.
            if (
                fileMsg.fileStatus !in setOf(ChatFileStatus.DELETED, ChatFileStatus.EXPIRE) &&
                !isSelectionMode
            ) {
                // Save and Save As are offered only while the file is not present locally and its
                // process status is one of UNKNOWN, READY, LOADED or FAILED. The surrounding check
                // has already excluded DELETED and EXPIRE statuses and selection mode.
                if (
                    fileMsg.fileProcessStatus in setOf(
                        FileProcessStatus.UNKNOWN,
                        FileProcessStatus.READY,
                        FileProcessStatus.LOADED,
                        FileProcessStatus.FAILED
                    ) && !fileMsg.fileIsExist
                    && !(fileMsg.fileStatus == ChatFileStatus.DELETED)
                ) {
                    menuItems.add(saveButton)
                    menuItems.add(saveAsFileButton)
                }
            }
            // When the processed file is present locally, only Save As is offered. The earlier
            // check required fileIsExist to be false and this one requires it true, so
            // saveAsFileButton is added at most once.
            if (
                setOf<FileProcessStatus>(
                    FileProcessStatus.LOADED
                ).contains(fileMsg.fileProcessStatus) && fileMsg.fileIsExist
                && !isSelectionMode
            ) {
                menuItems.add(
                    saveAsFileButton
                )
            }
            // Kotlin's && binds tighter than ||. This reads as: status LOADED with the file
            // present, or else status DELETED by another sender or status EXPIRE, with the file
            // present and not in selection mode. The first alternative alone is enough, without
            // the selection-mode check.
            if (
                (fileMsg.fileStatus == ChatFileStatus.LOADED && fileMsg.fileIsExist)
                || ((fileMsg.fileStatus == ChatFileStatus.DELETED)
                        && !fileMsg.isOwn || fileMsg.fileStatus == ChatFileStatus.EXPIRE)
                && fileMsg.fileIsExist
                && !isSelectionMode
            ) {
                menuItems.add(openFileInDirectoryButton)
            }

            if (messageSpanType == MessageSpanType.WEB_URL) {
                menuItems.add(copyLink)
            }
        }
        // The previous reroute job is cancelled even when no new one starts, so a submenu filler
        // from an earlier build cannot keep running alongside this one. The submenu is added to
        // the same list, so this group gets a separator when it is non-empty.
        addGroup(contextMenuItems) { menuItems ->
            // Кнопки перенаправления.
            openWorkJob?.cancel()
            if (isOnline?.invoke() == true && showAddReroute && !isSelectionMode) {
                openWorkJob = createRerouteItemsMenuJob(
                    currentModel = fileMsg,
                    hasOpenTreatment = hasOpenTreatment,
                    canRerouteTreatment = canRerouteTreatment,
                    openTreatmentInfo = openTreatmentInfo,
                    textForReroute = textForReroute
                )
            }
        }
        addGroup(contextMenuItems) { menuItems ->
            if (isAvailableChat?.invoke() == true) {
                // The shared create-ticket item starts disabled on every build. It is then passed,
                // together with the live item list, to fileMessageTicketWork on
                // Dispatchers.Default, which receives the file message and canCreateTicket.
                val ticketItem = createTicketButton.apply {
                    isDisable = true
                }
                menuItems.add(ticketItem)
                launch(backgroundTaskDispatcher) {
                    fileMessageTicketWork(
                        currentModel = fileMsg,
                        canCreateTicket = canCreateTicket,
                        createTicketButton = ticketItem,
                        contextMenuItems = contextMenuItems
                    )
                }
            }
        }
        // The reaction lookup runs once, before its group is built, and uses currentModel's id, so
        // a forwarded file shows the outer message's reactions.
        val reactionsOnMessages = showAddReaction?.invoke(currentModel.id)

        // This group adds the reaction list submenu only outside selection mode, only when the
        // model can show reactions, and only when the lookup returned a non-empty list.
        addGroup(contextMenuItems) { menuItems ->
            // Добавление списка реакций
            val hard: List<ReactionContextMenuModel>? = reactionsOnMessages
            if (
                !isSelectionMode &&
                currentModel.canShowReaction() &&
                (hard != null) &&
                hard.isNotEmpty()
            ) {
                // Each reaction whose unicode is known to emojiController gets new view data with
                // the canonical short code, unicode and background colour. Unknown reactions keep
                // the data they came with. The models in the returned list are changed in place.
                hard.forEach {
                    val currentEmojiView =
                        emojiController.findEmojiByUnicode(it.reactionViewData.unicode)
                    currentEmojiView?.let { emoji ->
                        it.reactionViewData = ReactionViewData(
                            backgroundColor = emojiController.getBackgroundByEmojiView(emoji.shortCode),
                            shortCode = emoji.shortCode,
                            unicode = emoji.unicode
                        )
                    }
                }
                // The reaction item builder may return null, in which case the group stays empty
                // and gets no separator.
                val reactionListMenuItem: Menu? =
                    ReactionContextMenuItemsBuilder(localeService).createReactionsListMenuItem(
                        hard,
                        showSideInfoFromReactionList
                    )
                reactionListMenuItem?.let { item ->
                    menuItems.add(item)
                }
            }
        }

        // notSelectionForOwnAndSent needs either a LOADED file or an ERROR message status,
        // together with an own message, an available chat and no selection mode. For a forwarded
        // file, ownership comes from the outer message.
        addGroup(contextMenuItems) { menuItems ->
            val notSelectionForOwnAndSent =
                (fileMsg.fileStatus == ChatFileStatus.LOADED || fileMsg.status == MessageStatus.ERROR)
                        && messageIsOwn && isAvailableChat?.invoke() == true && !isSelectionMode
            // Editing also needs a live connection, timeToEditOrDelete greater than timeLeft, and
            // canBeEdit. It is never offered for a forwarded file, even when the outer message is
            // own.
            if (
                notSelectionForOwnAndSent &&
                connection &&
                fileMsg.timeToEditOrDelete > fileMsg.timeLeft &&
                fileMsg.canBeEdit() &&
                !isForwardedFile
            ) menuItems += editFileButton
            // Добавляем кнопку "Выделить"
            if (!isPinnedMessageChat) {
                // Select and deselect use the same selectable and not-deleted-or-present rule as
                // the forward item. They are skipped entirely in the pinned-messages chat.
                if (
                    fileMsg.selectable && (fileMsg.fileStatus != ChatFileStatus.DELETED ||
                            fileMsg.fileIsExist)
                ) {
                    if (fileMsg.selected || derivedMessageSelected)
                        menuItems += messageDeselectButton
                    else
                        menuItems += messageSelectButton
                }
            }
            if (notSelectionForOwnAndSent) {
                // A plain file is always deletable once notSelectionForOwnAndSent holds. A
                // forwarded file is deletable only while the outer message's edit and delete
                // window is open, as captured in derivedMessageDeleted.
                if (!isForwardedFile || derivedMessageDeleted)
                    menuItems += deleteFileButton
            }
        }
    }

    /**
     * Создает контекстное меню для текстовых сообщений.
     */
    private fun createTextMessageMenu(
        textMsg: BaseMessageModel,
        connection: Boolean,
        hasOpenTreatment: (() -> Boolean)?,
        canRerouteTreatment: (() -> Boolean)?,
        canCreateTicket: (suspend () -> Boolean)?,
        openTreatmentInfo: (suspend (clientId: String, clientChatId: String) -> RerouteItemModel?)?,
        currentUserAgentTypeKt: AgentType?,
        chatContactTypeKt: ChatContactType,
        isOnline: (() -> Boolean)?,
        messageSpanType: MessageSpanType,
        textForReroute: String,
        allowAiHelpForSpec: ((messageId: String) -> Boolean)?,
        isAvailableChat: (() -> Boolean)?,
        showCitation: Boolean,
        canManagePinsInTheChat: Boolean,
        isPinnedMessageChat: Boolean = false,
        showAddReaction: ((String) -> List<ReactionContextMenuModel>)?,
        addReaction: ((Pair<String, String>) -> Unit)?,
        showSideInfoFromReactionList: ((String) -> Unit)?,
    ) {
        // Очищаем меню
        contextMenu?.items?.clear()
        onLocaleChange()
        val contextMenuItems = contextMenu?.items ?: return
        // This is read once per build, so toggling selection mode while the menu is open does not
        // change the items.
        val isSelectionMode = getSelectionMode?.invoke() == true
        val isMsgSent = textMsg.status == MessageStatus.IS_SENT
                || textMsg.status == MessageStatus.IS_READ

        // Unlike the file path, this uses a safe cast, so a model that is not IReactionable simply
        // gets no add-reaction item.
        addGroup(contextMenuItems) { menuItems ->
            if (!isSelectionMode &&
                textMsg.canShowReaction() &&
                isAvailableChat?.invoke() == true
            ) {
                (textMsg as? IReactionable)?.let {
                    menuItems.add(
                        ReactionContextMenuItemsBuilder(localeService).createAddReactionMenuItem(
                            textMsg.id,
                            getReactionsListForMenu(it),
                            addReaction
                        )
                    )
                }
            }
        }

        // In the pinned-messages chat, a fixed short list is added directly, not through addGroup.
        // Its only separator is the explicit one before Copy, so if an add-reaction item was added
        // above, forward follows it with no separator.
        if (isPinnedMessageChat) {
            /*В случае если это меню из закрепленных сообщений, то применяем
            конкретно для этого случая такой фильтр*/
            // Кнопка "Переслать"
            contextMenuItems.add(
                forwardButton
            )
            // Кнопка "Открепить"
            if (canManagePinsInTheChat)
                contextMenuItems.add(
                    messageUnpinButton
                )
            // Кнопка перехода к сообщению
            contextMenuItems.add(
                goToMessageButton
            )
            // Кнопка "Копировать"
            contextMenuItems.add(SeparatorMenuItem())
            contextMenuItems.add(
                copyButton
            )
        } else {
            // The hints item is added only for TextMessageModel instances for which
            // allowAiHelpForSpec returns true for the message id. It is skipped when the lambda is
            // unset.
            addGroup(contextMenuItems) { menuItems ->
                if (allowAiHelpForSpec?.invoke(textMsg.id) == true && textMsg is TextMessageModel) {
                    menuItems.add(hintsButton)
                }
            }

            // Comment-type messages, a false showCitation, or an unavailable chat suppress
            // citation, forward and pin together. In selection mode, only the multi-forward item
            // is added.
            addGroup(contextMenuItems) { menuItems ->
                if (
                    textMsg.type_2 != ChatItemType.TEXT_COMMENTS
                    && showCitation && isAvailableChat?.invoke() == true
                ) {
                    if (isSelectionMode) {
                        menuItems.add(forwardSelectionButton)
                    } else {
                        // Кнопка "Цитировать".
                        if (textMsg.selectable) {
                            menuItems.add(citationButton)
                            menuItems.add(forwardButton)
                        }
                        // Закрепление сообщений
                        if (textMsg.canBePinned && canManagePinsInTheChat && isMsgSent) {
                            // pinType NONE means not pinned, so pinning is offered. Any other pin
                            // type offers unpinning instead.
                            if (textMsg.pinType == MessagePinType.NONE) {
                                menuItems.add(messagePinButton)
                            } else {
                                menuItems.add(messageUnpinButton)
                            }
                        }
                    }
                }
            }
            // Copy is always present outside the pinned chat, in its selection or single form.
            // Copy Link is added only for WEB_URL spans.
            addGroup(contextMenuItems) { menuItems ->
                // Кнопка "Копировать".
                if (isSelectionMode) menuItems.add(copySelection)
                else menuItems.add(copyButton)
                // Кнопка "Копировать ссылку".
                if (messageSpanType == MessageSpanType.WEB_URL) {
                    menuItems.add(copyLink)
                }
            }
            // Кнопка "Создать заявку".
            addGroup(contextMenuItems) { menuItems ->
                if (isAvailableChat?.invoke() == true) {
                    // This works the same as in the file menu: the shared item is added disabled,
                    // and textMessageTicketWork gets it with the live list on Dispatchers.Default.
                    val ticketItem = createTicketButton.apply {
                        isDisable = true
                    }

                    menuItems.add(ticketItem)
                    launch(backgroundTaskDispatcher) {
                        textMessageTicketWork(
                            currentModel = textMsg,
                            canCreateTicket = canCreateTicket,
                            createTicketButton = ticketItem,
                            contextMenuItems = contextMenuItems
                        )
                    }
                }
            }
            // Кнопки перенаправления.
            openWorkJob?.cancel()
            // Unlike the file menu, this call is not wrapped in addGroup and has no selection-mode
            // or showAddReroute check. The submenu is appended straight after the create-ticket
            // group with no separator of its own.
            if (isOnline?.invoke() == true) {
                openWorkJob = createRerouteItemsMenuJob(
                    currentModel = textMsg,
                    hasOpenTreatment = hasOpenTreatment,
                    canRerouteTreatment = canRerouteTreatment,
                    openTreatmentInfo = openTreatmentInfo,
                    textForReroute = textForReroute
                )
            }
            // The two type sets share no member, so at most one of the two checks adds
            // commentsButton. The first check covers call and remote-access finish messages for a
            // SPECIALIST agent in client chats. The second covers closed support-line treatments
            // in client or support-line chats, whatever the agent type.
            addGroup(contextMenuItems) { menuItems ->
                if (
                    setOf(
                        ChatMessageType.CALL_FINISH,
                        ChatMessageType.RA_FINISH_WITHOUT_FILES,
                        ChatMessageType.RA_FINISH_WITH_FILES
                    ).contains(textMsg.type) &&
                    currentUserAgentTypeKt == AgentType.SPECIALIST &&
                    setOf(
                        ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD
                    ).contains(chatContactTypeKt)
                ) {
                    menuItems.add(commentsButton)
                }
                if (
                    setOf(
                        ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED,
                        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY,
                        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE,
                        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION,
                        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER
                    ).contains(textMsg.type) &&
                    setOf(
                        ChatContactType.CLIENT_USER,
                        ChatContactType.SUPPORT_LINE,
                    ).contains(chatContactTypeKt)
                ) {
                    menuItems.add(commentsButton)
                }
            }
            // Call record items need a CALL_FINISH or CALL_CONFERENCE_END message that is a
            // CallMessageModel with record access, a download source and a file on the server. The
            // `is` check comes before the casts, so && short-circuiting keeps them from throwing.
            addGroup(contextMenuItems) { menuItems ->
                if (
                    setOf(
                        ChatMessageType.CALL_FINISH,
                        ChatMessageType.CALL_CONFERENCE_END
                    ).contains(textMsg.type)
                    && textMsg is CallMessageModel
                    && (textMsg as CallMessageModel).accessToRecord
                    && (textMsg as CallMessageModel).downloadSource != null
                    && (textMsg as CallMessageModel).fileExistOnServer
                ) {
                    if (
                        setOf(
                            FileProcessStatus.UNKNOWN,
                            FileProcessStatus.READY,
                            FileProcessStatus.LOADED,
                            FileProcessStatus.FAILED
                        ).contains((textMsg as CallMessageModel).fileProcessStatus)
                        && !(textMsg as CallMessageModel).fileIsExist
                    ) {
                        menuItems += saveButton
                    }
                    // A LOADED record always gets Save As and Open Folder. A LOADED record that is
                    // not present locally gets Save as well. For example, LOADED with fileIsExist
                    // false yields Save, Save As and Open Folder.
                    if (setOf(FileProcessStatus.LOADED).contains((textMsg as CallMessageModel).fileProcessStatus)) {
                        menuItems += saveAsFileButton
                        menuItems += openFileInDirectoryButton
                    }
                }
            }
            // The reactions for the text menu are fetched once by message id before the reaction
            // list group, with the same enrichment and null handling as the file menu.
            val reactionsOnMessages = showAddReaction?.invoke(textMsg.id)
            addGroup(contextMenuItems) { menuItems ->
                // Добавление списка реакций
                val hard: List<ReactionContextMenuModel>? = reactionsOnMessages
                if (
                    !isSelectionMode &&
                    textMsg.canShowReaction() &&
                    (hard != null) &&
                    hard.isNotEmpty()
                ) {
                    hard.forEach {
                        val currentEmojiView = emojiController.findEmojiByUnicode(it.reactionViewData.unicode)
                        currentEmojiView?.let { emoji ->
                            it.reactionViewData = ReactionViewData(
                                backgroundColor = emojiController.getBackgroundByEmojiView(emoji.shortCode),
                                shortCode = emoji.shortCode,
                                unicode = emoji.unicode
                            )
                        }
                    }
                    val reactionListMenuItem: Menu? =
                        ReactionContextMenuItemsBuilder(localeService).createReactionsListMenuItem(
                            hard,
                            showSideInfoFromReactionList
                        )
                    reactionListMenuItem?.let { item ->
                        menuItems.add(item)
                    }
                }
            }
            // The casts to TextMessageModel below are reached only after
            // notSelectionForOwnAndSent, which requires that type. && stops evaluation first for
            // any other model.
            addGroup(contextMenuItems) { menuItems ->
                // Кнопка "Редактировать".
                val notSelectionForOwnAndSent = (textMsg is TextMessageModel && textMsg.isOwn) && !isSelectionMode
                // Edit requires an own text message outside selection mode, a live connection, the
                // edit and delete window still open (timeToEditOrDelete greater than timeLeft),
                // canBeEdit, not quote-only, and an available chat.
                if (
                    notSelectionForOwnAndSent &&
                    connection &&
                    (textMsg as TextMessageModel).timeToEditOrDelete > (textMsg as TextMessageModel).timeLeft
                    && textMsg.canBeEdit()
                    && !textMsg.isQuoteOnly()
                    && isAvailableChat?.invoke() == true
                ) menuItems += editButton
                // Кнопка "Выделить".
                if (textMsg.selectable) {
                    // Select and deselect depend only on selectable and selected here. They are
                    // not gated by selection mode or chat availability.
                    if (textMsg.selected) {
                        menuItems += messageDeselectButton
                    } else {
                        menuItems += messageSelectButton
                    }
                }

                // Кнопка "Удалить".
                if (notSelectionForOwnAndSent &&
                    connection &&
                    (textMsg as TextMessageModel).timeToEditOrDelete > (textMsg as TextMessageModel).timeLeft
                    && textMsg.canBeDeleted()
                    && isAvailableChat?.invoke() == true
                ) menuItems += deleteButton
            }
        }
    }

    /**
     * This returns null and adds nothing unless hasOpenTreatment returns true. Otherwise it
     * appends a fresh reroute submenu to the live menu. If canRerouteTreatment returns true, the
     * submenu is only disabled and no job starts. Otherwise rerouteItemsMenuJob runs on
     * Dispatchers.Default with this builder, the submenu and the coroutine's scope, and the
     * returned Job is kept by the caller in openWorkJob.
     */
    private fun createRerouteItemsMenuJob(
        currentModel: BaseMessageModel,
        hasOpenTreatment: (() -> Boolean)?,
        canRerouteTreatment: (() -> Boolean)?,
        openTreatmentInfo: (suspend (clientId: String, clientChatId: String) -> RerouteItemModel?)?,
        textForReroute: String
    ): Job? {
        return if (hasOpenTreatment?.invoke() == true) {
            val rerouteSubMenu = Menu(
                localeService.tr("chat.action_reroute_treatment")
            ).apply {
                graphic =
                    ImageView(Icons.get("context-menu-client-reroute-treatment")?.activeImage)
            }
            contextMenu?.items?.add(rerouteSubMenu)
            // The index is looked up right after the add. When the menu is null, the whole chain
            // is null and nothing is disabled.
            val indexOfReRouteMenu = contextMenu?.items?.indexOf(rerouteSubMenu)
            if (canRerouteTreatment?.invoke() == true) {
                contextMenu?.items?.get(indexOfReRouteMenu ?: -1)?.isDisable = true
                null
            } else {
                launch(backgroundTaskDispatcher) {
                    rerouteItemsMenuJob(
                        openTreatmentInfo = openTreatmentInfo,
                        currentModel = currentModel,
                        textForReroute = textForReroute,
                        contextMenuBuilder = this@ChatContextMenuBuilder,
                        rerouteSubMenu = rerouteSubMenu,
                        coroutineExecutor = this
                    )
                }
            }
        } else null
    }

    /**
     * This builds a flat menu with no addGroup. Citation, Forward and a separator come first when
     * showCitationButton is true, then create-ticket if canCreateTicketWork returns true, then
     * Copy and, for WEB_URL spans, Copy Link. Because the create-ticket item is reused, it may
     * still carry a disabled state from an earlier build.
     */
    fun buildCopyQuoteMenu(
        showCitationButton: Boolean,
        canCreateTicketWork: (() -> Boolean)?,
        messageSpanType: MessageSpanType,
    ) {
        contextMenu?.items?.clear()
        onLocaleChange()
        val contextMenuItems = contextMenu?.items ?: return
        if (showCitationButton) contextMenuItems.addAll(
            listOf(
                citationButton,
                forwardButton,
                SeparatorMenuItem()
            )
        )

        if (canCreateTicketWork?.invoke() == true) {
            contextMenu?.items?.add(createTicketButton)
        }
        contextMenuItems.add(copyButton)
        if (messageSpanType == MessageSpanType.WEB_URL) {
            contextMenuItems.add(copyLink)
        }
    }

    /**
     * Every comment gets Copy, plus Copy Link for WEB_URL spans. Edit, preceded by a separator, is
     * added only for an own MessageCommentModel when connected and while timeToEditOrDelete
     * exceeds timeLeft.
     */
    fun buildCommentsMenu(
        model: BaseMessageModel,
        connection: Boolean, messageSpanType: MessageSpanType
    ) {
        contextMenu?.items?.clear()
        onLocaleChange()
        val contextMenuItems = contextMenu?.items ?: return
        // Кнопка "Копировать".
        contextMenuItems.add(copyButton)
        // Кнопка "Копировать ссылку".
        if (messageSpanType == MessageSpanType.WEB_URL) {
            contextMenuItems.add(copyLink)
        }
        if (model.isOwn && model is MessageCommentModel) {
            if (connection && model.timeToEditOrDelete > model.timeLeft) {
                contextMenuItems.add(SeparatorMenuItem())
                contextMenuItems.add(editButton)
            }
        }
    }

    /**
     * The citation item and its separator need both needReplyItem and an xmppConnected lambda
     * returning true. Copy and Copy Link follow the same rule as the other menus.
     */
    fun buildTicketHistoryMenu(
        model: BaseMessageModel,
        isCopySeveralMessage: Boolean,
        messageSpanType: MessageSpanType,
        needReplyItem: Boolean,
        xmppConnected: (() -> Boolean)?,
    ) {
        val items = contextMenu?.items ?: return
        items.clear()
        onLocaleChange()
        if (needReplyItem && xmppConnected?.invoke() == true) {
            items.add(citationButton)
            items.add(SeparatorMenuItem())
        }
        items.add(copyButton)
        if (messageSpanType == MessageSpanType.WEB_URL) {
            items.add(copyLink)
        }
        // Edit and delete require an own TicketHistoryItemModel whose historyMessageType is
        // exactly "MESSAGE", that is not DELETED, whose edit window is open, that is not
        // quote-only, and with isCopySeveralMessage false. Delete is then always added, but Edit
        // only when needReplyItem is true.
        if (
            model is TicketHistoryItemModel
            && model.historyMessageType == "MESSAGE" && model.isOwn
            && model.state != MessageState.DELETED
            && model.timeToEditOrDelete > model.timeLeft
            && !model.isQuoteOnly()
            && !isCopySeveralMessage
        ) {
            items.add(SeparatorMenuItem())
            if (needReplyItem) items.add(editButton)
            items.add(deleteButton)
        }
    }

    /**
     * Отключение property у стандартных menuItem в нашем Menu c реакциями
     */
    private fun unbindReactionCustomMenuProperties() {
        // This walks from the top-level item with id "addReactionMainMenu" to its CustomMenuItem
        // with id "addReactionCustomMenuItem" and then to that item's view holder. Any step that
        // fails to match, by id or by type, ends the method silently. The lookup therefore depends
        // on these exact id strings being on the items.
        val menuItems = contextMenu?.items ?: return
        val reactionMenuItem = menuItems.find {
            it.id == "addReactionMainMenu"
        }
        val reactionMenu = reactionMenuItem as? Menu ?: return
        val addReactionMenu = reactionMenu.items
        val menuItem = addReactionMenu.find {
            it.id == "addReactionCustomMenuItem"
        }
        val customMenuItem = menuItem as? CustomMenuItem ?: return
        val viewHolder = customMenuItem.content as? AddReactionContextMenuViewHolder
        viewHolder?.unbindItemsProperties()
    }

    /**
     * This returns the emoji choices for the add-reaction picker, each with its background colour
     * from emojiController.
     */
    private fun getReactionsListForMenu(model: IReactionable): List<ReactionViewData> {
        val finalList: List<Pair<String, String>>
        // reactionsList is keyed by unicode. With 11 or more keys, only emoji already used on the
        // message are offered, in key order, and keys that emojiController cannot resolve are
        // dropped.
        if (model.reactionsList.size >= MAX_REACTIONS_IN_MESSAGE) {
            finalList = model.reactionsList.keys.mapNotNull {
                val emoji = emojiController.findEmojiByUnicode(it)
                if (emoji != null) {
                    Pair(emoji.shortCode, emoji.unicode)
                } else {
                    null
                }
            }
        } else {
            // Below the threshold, the standard list from emojiController.reactionsListEmoji is
            // offered. Each short name is resolved with findEmojiByShortName, and its result is
            // used as non-null.
            finalList = emojiController.reactionsListEmoji.map {
                val emoji = emojiController.findEmojiByShortName(it)
                Pair(emoji.shortCode, emoji.unicode)
            }
        }

        // Both branches produce (shortCode, unicode) pairs. The background colour is looked up by
        // short code for each pair.
        val reactionViewData = finalList.map {
            ReactionViewData(
                backgroundColor = emojiController.getBackgroundByEmojiView(it.first),
                shortCode = it.first,
                unicode = it.second
            )
        }
        return reactionViewData
    }
}
