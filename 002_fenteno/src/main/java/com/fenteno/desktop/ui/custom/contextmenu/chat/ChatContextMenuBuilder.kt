/*
 * Builds the right-click menu for items in a chat list and reports the user's choice as a
 * ChatContextMenuEvent. The class owns one reusable MenuItem per action; each item only forwards
 * its event to the callback set through setOnEvent. Each build method clears the menu's items and
 * refills them from the message model and the flags the caller passes in. The caller should
 * register its callbacks first, then call a build method, then showMenu. The reroute submenu is
 * filled later by a background coroutine that hands its results back to the JavaFX thread, and
 * dispose cancels that coroutine and drops the menu and its anchor.
 */
package com.fenteno.desktop.ui.custom.contextmenu.chat

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteItemModel
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatItemType
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel
import com.fenteno.desktop.utils.activeHideMenuByScroll
import com.google.gson.GsonBuilder
import java.util.concurrent.Executors
import javafx.application.Platform
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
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
 * Binding happens in the constructor: the request handler is attached to the given VirtualFlow and
 * the menu is anchored to it. The class is its own CoroutineScope, so the reroute coroutine can be
 * launched straight from the build code.
 */
class ChatContextMenuBuilder(var parent: VirtualFlow<*, *>?) : CoroutineScope {
    /**
     * Nullable because dispose sets it to null. After that, every build, show and hide call does
     * nothing through the safe calls.
     */
    internal var contextMenu: ContextMenu?
    private val backgroundTaskDispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * A single-thread executor whose thread is named after TAG. Because this context has no Job,
     * each coroutine launched here is a root job that can only be cancelled through the Job
     * reference it returns.
     */
    override val coroutineContext: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor { Thread(it, TAG) }.asCoroutineDispatcher()

    /**
     * Job filling the current reroute submenu. Each new build cancels it before starting another,
     * so a late result cannot fill a submenu from an earlier menu.
     */
    private var openWorkJob: Job? = null
    /**
     * Each action below is one shared MenuItem instance. A build can add it at most once, and
     * clearing the items on hiding detaches it so it can be reused in the next build.
     */
    private val copyButton: MenuItem =
        MenuItem(tr("chat.context_menu_copy")).apply {
            graphic = ImageView(Icons["context-menu-chat-copy"]?.activeImage)
            // The callback is read when the item is clicked, not when it is created, so a callback
            // set after construction is still used.
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.COPY) }
        }
    private val copyLink: MenuItem =
        MenuItem(tr("chat.context_menu_copy_link")).apply {
            graphic = ImageView(Icons["context-menu-chat-copy-link"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.COPY_LINK) }
        }
    /**
     * Used in place of copyButton when the list is in selection mode, so the copy covers the
     * selected messages rather than only the clicked one.
     */
    private val copySelection =
        MenuItem(tr("chat.context_menu_copy_selection")).apply {
            graphic = ImageView(Icons["context-menu-chat-copy"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.COPY_SELECTION) }
        }
    private val citationButton = MenuItem(tr("chat.context_menu_citation")).apply {
        graphic = ImageView(Icons["context-menu-chat-citation"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.QUOTE) }
    }
    private val forwardButton: MenuItem =
        MenuItem(tr("chat.context_menu_forward")).apply {
            graphic = ImageView(Icons["context-menu-chat-resend"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.FORWARD) }
        }

    /**
     * Selection-mode version of forwardButton; the build methods add one or the other, never both.
     */
    private val forwardSelectionButton: MenuItem =
        MenuItem(tr("chat.context_menu_forward_selection")).apply {
            graphic = ImageView(Icons["context-menu-chat-resend"]?.activeImage)
            onAction =
                EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.FORWARD_SELECTION) }
        }

    private val messagePinButton: MenuItem = MenuItem(tr("chat.context_menu_pin_message")).apply {
        graphic = ImageView(Icons["context-menu-chat-pin"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.PIN_MESSAGE) }
    }

    private val messageUnpinButton: MenuItem = MenuItem(tr("chat.context_menu_unpin_message")).apply {
        graphic = ImageView(Icons["context-menu-chat-unpin"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.UNPIN_MESSAGE) }
    }

    private val goToMessageButton: MenuItem = MenuItem(tr("chat.context_menu_go_to_message")).apply {
        graphic = ImageView(Icons["context-menu-go-to-message"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.GO_TO_MESSAGE) }
    }

    private val messageSelectButton: MenuItem = MenuItem(tr("chat.context_menu_select")).apply {
        graphic = ImageView(Icons["context-menu-chat-selection"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.SELECT_MESSAGE) }
    }
    private val messageDeselectButton: MenuItem = MenuItem(tr("chat.context_menu_deselect")).apply {
        graphic = ImageView(Icons["context-menu-chat-selection"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.DESELECT_MESSAGE) }
    }
    private val saveButton: MenuItem = MenuItem(tr("chat.context_menu_save")).apply {
        graphic = ImageView(Icons["context-menu-chat-download"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.SAVE) }
    }
    private val aboutCallButton: MenuItem = MenuItem(tr("chat.context_menu_about_call")).apply {
        graphic = ImageView(Icons["context-menu-chat-about-message"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.ABOUT_CALL) }
    }
    /**
     * Menu entry for the remote-access summary; it sends ABOUT_REMOTE.
     */
    private val aboutUdButton: MenuItem = MenuItem(tr("chat.context_menu_about_remote_access")).apply {
        graphic = ImageView(Icons["context-menu-chat-about-message"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.ABOUT_REMOTE) }
    }
    private val aboutVoiceMessageButton: MenuItem =
        MenuItem(tr("chat.context_menu_about_voice_message")).apply {
            graphic = ImageView(Icons["context-menu-chat-about-message"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.ABOUT_VOICE_MESSAGE) }
        }
    private val aboutFileButton: MenuItem = MenuItem(tr("chat.context_menu_about_file")).apply {
        graphic = ImageView(Icons["context-menu-chat-about-message"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.ABOUT_FILE) }
    }
    private val editFileButton: MenuItem = MenuItem(tr("chat.context_menu_edit_file")).apply {
        graphic = ImageView(Icons["context-menu-chat-edit"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.EDIT_FILE) }
    }
    private val deleteFileButton: MenuItem = MenuItem(tr("chat.context_menu_delete_file")).apply {
        graphic = ImageView(Icons["context-menu-chat-delete"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.DELETE_FILE) }
    }
    private val openFileInDirectoryButton: MenuItem =
        MenuItem(tr("chat.context_menu_browse_file_in_directory")).apply {
            graphic = ImageView(Icons["context-menu-chat-show-folder"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.BROWSE_IN_DIRECTORY) }
        }
    private val saveAsFileButton: MenuItem =
        MenuItem(tr("chat.context_menu_save_as_file_in_directory")).apply {
            graphic = ImageView(Icons["context-menu-chat-file-save-as"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.SAVE_AS) }
        }
    private val aboutMessageButton: MenuItem = MenuItem(tr("chat.context_menu_about_message")).apply {
        graphic = ImageView(Icons["context-menu-chat-about-message"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.ABOUT_MESSAGE) }
    }
    private val editButton: MenuItem = MenuItem(tr("chat.context_menu_edit")).apply {
        graphic = ImageView(Icons["context-menu-chat-edit"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.EDIT) }
    }
    private val deleteButton: MenuItem = MenuItem(tr("chat.context_menu_delete")).apply {
        graphic = ImageView(Icons["context-menu-chat-delete"]?.activeImage)
        onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.DELETE) }
    }
    private val redirectingButton: MenuItem =
        MenuItem(tr("chat.context_menu_reroute_treatment")).apply {
            graphic = ImageView(Icons["context-menu-client-reroute-treatment"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.REDIRECT) }
        }
    private val createTicketButton: MenuItem =
        MenuItem(tr("tickets.create_ticket_menu_label")).apply {
            graphic = ImageView(Icons["context-menu-client-create-ticket"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.CREATE_TICKET) }
        }
    private val commentsButton: MenuItem =
        MenuItem(tr("chat.context_menu_comments")).apply {
            graphic = ImageView(Icons["context-menu-chat-comments"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.COMMENTS) }
        }
    /**
     * Added only for TextMessageModel items whose id passes the allowAiHelpForSpec check in
     * createTextMessageMenu.
     */
    private val hintsButton: MenuItem =
        MenuItem(tr("chat.context_menu_hints")).apply {
            graphic = ImageView(Icons["context-menu-robot"]?.activeImage)
            onAction = EventHandler { this@ChatContextMenuBuilder.callback?.invoke(ChatContextMenuEvent.HINTS) }
        }


    /**
     * Receives every fixed menu action. It stays null until setOnEvent is called, and clicks do
     * nothing until then.
     */
    private var callback: ((ChatContextMenuEvent) -> Unit)? = null
    /**
     * Receives reroute choices from the async submenu: target path, message id, connection id, the
     * reroute text and REDIRECT.
     */
    private var treatmentCallback: ((String, String, String?, String?, ChatContextMenuEvent) -> Unit)? = null
    private var onShowMenu: (() -> Unit)? = null
    private var onCloseMenu: (() -> Unit)? = null
    /**
     * Asked at the start of each build. A null supplier or a false result both mean the list is
     * not in selection mode.
     */
    private var getSelectionMode: (() -> Boolean)? = null

    init {
        contextMenu = ContextMenu().apply {
            // Clearing the items on hiding means a menu that closes is never shown again with
            // stale entries. The close callback runs first, while the old items are still present.
            setOnHiding {
                onCloseMenu?.invoke()
                items.clear()
            }
            setOnShown {
                onShowMenu?.invoke()
            }
            activeHideMenuByScroll()
        }
        // The safe call skips registration when no parent is given, so a builder made with null
        // never opens on its own.
        parent?.onContextMenuRequested = ContextMenuRequestHandler(this)
    }

    fun hide() {
        contextMenu?.hide()
    }

    /**
     * Cancels a pending reroute lookup and releases the anchor and the menu. Later calls to build
     * or show then do nothing, because every access goes through contextMenu?.
     */
    fun dispose() {
        openWorkJob?.cancel()
        parent = null
        contextMenu = null
    }

    /**
     * Runs again at the start of every build so the shared items show the current locale's text.
     * Any item not reset here keeps the text it had when the object was created.
     */
    fun onLocaleChange() {
        copyButton.text = tr("chat.context_menu_copy")
        citationButton.text = tr("chat.context_menu_citation")
        copyLink.text = tr("chat.context_menu_copy_link")
        copySelection.text = tr("chat.context_menu_copy_selection")
        forwardButton.text = tr("chat.context_menu_forward")
        forwardSelectionButton.text = tr("chat.context_menu_forward_selection")
        messagePinButton.text = tr("chat.context_menu_pin_message")
        messageUnpinButton.text = tr("chat.context_menu_unpin_message")
        messageSelectButton.text = tr("chat.context_menu_select")
        messageDeselectButton.text = tr("chat.context_menu_deselect")
        saveButton.text = tr("chat.context_menu_save")
        aboutCallButton.text = tr("chat.context_menu_about_call")
        aboutUdButton.text = tr("chat.context_menu_about_remote_access")
        aboutVoiceMessageButton.text = tr("chat.context_menu_about_voice_message")
        aboutFileButton.text = tr("chat.context_menu_about_file")
        deleteFileButton.text = tr("chat.context_menu_delete_file")
        editFileButton.text = tr("chat.context_menu_edit_file")
        aboutMessageButton.text = tr("chat.context_menu_about_message")
        editButton.text = tr("chat.context_menu_edit")
        deleteButton.text = tr("chat.context_menu_delete")
        redirectingButton.text = tr("chat.context_menu_reroute_treatment")
        createTicketButton.text = tr("tickets.create_ticket_menu_label")
        openFileInDirectoryButton.text = tr("chat.context_menu_browse_file_in_directory")
        saveAsFileButton.text = tr("chat.context_menu_save_as_file_in_directory")
        commentsButton.text = tr("chat.context_menu_comments")
        hintsButton.text = tr("chat.context_menu_hints")
    }

    fun setOnEvent(callback: (ChatContextMenuEvent) -> Unit) {
        this.callback = callback
    }

    fun setOnTreatmentEvent(treatmentCallback: (String, String, String?, String?, ChatContextMenuEvent) -> Unit) {
        this.treatmentCallback = treatmentCallback
    }

    fun setOnShowMenu(value: (() -> Unit)) {
        this.onShowMenu = value
    }

    fun setOnCloseMenu(value: (() -> Unit)) {
        this.onCloseMenu = value
    }

    fun setOnGetSelectionMode(value: (() -> Boolean)) {
        this.getSelectionMode = value
    }

    /**
     * Shows the menu at screen coordinates, with parent as the owner node. It has no effect once
     * dispose has cleared contextMenu.
     */
    fun showMenu(screenX: Double, screenY: Double) {
        contextMenu?.show(parent, screenX, screenY)
    }

    /**
     * Entry point for a single message. The dispatch order matters: a plain file comes first, then
     * a ticket history entry, then a message that forwards a file, and everything else gets the
     * text menu. The forwarded-file case is checked by looking at the linked model and the link
     * action, not the wrapper's own type.
     */
    fun buildMenuFor(
        model: BaseMessageModel,
        connection: Boolean,
        hasOpenWork: (() -> Boolean)?,
        canRerouteWork: (() -> Boolean)?,
        canCreateTicketWork: (() -> Boolean)?,
        result: (suspend (String, String) -> RerouteItemModel)?,
        currentUserAgentType: AgentType?,
        chatType: ChatContactType,
        xmppConnected: (() -> Boolean)?,
        messageSpanType: MessageSpanType,
        textForReroute: String,
        isCopyNotEmpty: Boolean,
        canRerouteWithFile: Boolean,
        allowAiHelpForSpec: ((String) -> Boolean)?,
        isAvailableChat: (() -> Boolean)?,
        needReplyItem: Boolean,
        canManagePinsInTheChat: Boolean,
        isPinnedMessageChat: Boolean = false
    ) {
        // A deleted message gets no new items. The menu is left as it is, which is normally empty
        // because hiding clears it.
        if (model.state == MessageState.DELETED) {
            return
        }
        onLocaleChange()
        if (model is FileMessageModel) {
            createFileMessageMenu(
                model,
                connection,
                messageSpanType,
                hasOpenWork,
                canRerouteWork,
                result,
                xmppConnected,
                textForReroute,
                canRerouteWithFile,
                isAvailableChat,
                isForwardedFile = false,
                canDeleteDerivedMessage = false,
                derivedMessageSelected = false,
                isPinnedMessageChat = isPinnedMessageChat,
                messagePinned = model.pinType != MessagePinType.NONE,
                canManagePinsInTheChat = canManagePinsInTheChat
            )
        } else if (model is TicketHistoryItemModel) {
            // Passes true for isCopySeveralMessage, so when this path is taken,
            // buildTicketHistoryMenu never adds edit or delete.
            buildTicketHistoryMenu(model, true, messageSpanType, needReplyItem)
        } else if (model.getLinkedMessageModel() is FileMessageModel && model.getLinkInfo()?.action == MessageLinkAction.FORWARD) {
            // The linked file is shown as a forwarded file. Whether it can be deleted comes from
            // the wrapping message's edit window; for example, timeToEditOrDelete 300 with
            // timeLeft 120 allows delete, and 100 with 120 does not. The selected state also comes
            // from the wrapper.
            createFileMessageMenu(
                model.getLinkedMessageModel() as FileMessageModel,
                connection,
                messageSpanType,
                hasOpenWork,
                canRerouteWork,
                result,
                xmppConnected,
                textForReroute,
                canRerouteWithFile,
                isAvailableChat,
                true,
                (model as TextMessageModel).timeToEditOrDelete > model.timeLeft,
                model.selected,
                messagePinned = model.pinType != MessagePinType.NONE,
                canManagePinsInTheChat = canManagePinsInTheChat,
                isPinnedMessageChat = isPinnedMessageChat
            )
        } else {
            createTextMessageMenu(
                model,
                connection,
                hasOpenWork,
                canRerouteWork,
                canCreateTicketWork,
                result,
                currentUserAgentType,
                chatType,
                xmppConnected,
                messageSpanType,
                textForReroute,
                allowAiHelpForSpec,
                isAvailableChat,
                isCopyNotEmpty,
                canManagePinsInTheChat,
                isPinnedMessageChat = isPinnedMessageChat
            )
        }
    }

    /**
     * Fills the menu for a file message in three bands. The top band holds forward, quote and pin
     * for available chats. The middle band holds copy, save, open folder, link and reroute. The
     * bottom band holds select and, for own files, edit and delete. The pinned-messages view stops
     * after the middle band.
     */
    private fun createFileMessageMenu(
        model: FileMessageModel,
        connection: Boolean,
        messageSpanType: MessageSpanType,
        hasOpenWork: (() -> Boolean)?,
        canRerouteWork: (() -> Boolean)?,
        result: (suspend (String, String) -> RerouteItemModel)?,
        xmppConnected: (() -> Boolean)?,
        textForReroute: String,
        canRerouteWithFile: Boolean,
        isAvailableChat: (() -> Boolean)?,
        isForwardedFile: Boolean,
        canDeleteDerivedMessage: Boolean,
        derivedMessageSelected: Boolean,
        messagePinned: Boolean,
        canManagePinsInTheChat: Boolean,
        isPinnedMessageChat: Boolean = false
    ) {
        // Clears first because this method can also be called on a menu that is already showing
        // items.
        contextMenu?.items?.clear()
        onLocaleChange()
        val isSelectionMode = getSelectionMode?.invoke() == true
        contextMenu?.items?.apply {
            // A null isAvailableChat supplier counts as unavailable, so the whole top band is
            // skipped.
            if (isAvailableChat?.invoke() == true) {
                if (isSelectionMode) {
                    add(forwardSelectionButton)
                } else {
                    if (!isPinnedMessageChat) add(citationButton)
                    // A file can be forwarded while its chat status is not DELETED. A deleted file
                    // can still be forwarded if it exists locally.
                    if (model.selectable && (model.fileStatus != ChatFileStatus.DELETED || model.fileIsExist)) add(
                        forwardButton
                    )
                }
                if (model.canBePinned && canManagePinsInTheChat) {
                    if (!messagePinned) {
                        add(messagePinButton)
                    } else {
                        add(messageUnpinButton)
                    }
                }
                if (isPinnedMessageChat)
                    add(goToMessageButton)
                // The separator appears only when the top band added something, so the menu never
                // starts with a bare separator.
                if (isNotEmpty()) add(SeparatorMenuItem())
            }
            if (isSelectionMode) add(copySelection) else add(copyButton)
            if (model.fileStatus !in setOf(
                    ChatFileStatus.DELETED, ChatFileStatus.EXPIRE

                )
            ) {
                if (!isSelectionMode) {
                    // Offers download and save-as only for files not yet on disk whose processing
                    // status is UNKNOWN, READY, LOADED or FAILED. The DELETED check repeats the
                    // outer condition.
                    if (model.fileProcessStatus in setOf(
                            FileProcessStatus.UNKNOWN,
                            FileProcessStatus.READY,
                            FileProcessStatus.LOADED,
                            FileProcessStatus.FAILED
                        )
                        && !model.fileIsExist
                        && model.fileStatus != ChatFileStatus.DELETED
                    ) {
                        add(saveButton)
                        add(saveAsFileButton)
                    }
                }
            }
            // This needs fileIsExist, while the block above needs it false, so saveAsFileButton is
            // added at most once per build.
            if (model.fileProcessStatus == FileProcessStatus.LOADED && model.fileIsExist && !isSelectionMode)
                add(saveAsFileButton)

            // The && binds tighter than ||. The else branch therefore covers either a deleted file
            // from someone else or any expired file, and in both cases the folder entry still
            // needs a local copy and no selection mode.
            if (model.fileStatus == ChatFileStatus.LOADED && model.fileIsExist) {
                add(openFileInDirectoryButton)
            } else if (model.fileStatus == ChatFileStatus.DELETED && !model.isOwn || model.fileStatus == ChatFileStatus.EXPIRE) {
                if (!isSelectionMode && model.fileIsExist) {
                    add(openFileInDirectoryButton)
                }
            }
            if (messageSpanType == MessageSpanType.WEB_URL) add(copyLink)

            // Cancels the previous lookup even when no new one starts, so an old submenu is never
            // filled into the current menu.
            openWorkJob?.cancel()
            if (xmppConnected?.invoke() == true && canRerouteWithFile) {
                if (!isSelectionMode) {
                    openWorkJob = createRerouteItemsMenuJob(
                        model, hasOpenWork, canRerouteWork, result, textForReroute
                    )
                }
            }
            // The return sits inside the inline apply block, so it leaves createFileMessageMenu
            // entirely. In the pinned view, select, edit and delete are never added.
            if (isPinnedMessageChat) return
            if (model.selectable && (model.fileStatus != ChatFileStatus.DELETED || model.fileIsExist)) {
                add(SeparatorMenuItem())
                // The item shows as selected if either the file or its wrapping forward message is
                // selected; either one produces Deselect.
                if (!model.selected && !derivedMessageSelected) {
                    add(messageSelectButton)
                } else {
                    add(messageDeselectButton)
                }
            }
            // Edit and delete are limited to the user's own files that finished loading or failed
            // to send, in an available chat, outside selection mode.
            if ((model.fileStatus == ChatFileStatus.LOADED || model.status == MessageStatus.ERROR)
                && model.isOwn
                && isAvailableChat?.invoke() == true
                && !isSelectionMode
            ) {
                var separatorAdded = false
                // Edit needs a live connection, an open edit window, canBeEdit, and a file that is
                // not forwarded. The flag records the separator so delete does not add a second
                // one.
                if (connection && model.timeToEditOrDelete > model.timeLeft && model.canBeEdit() && !isForwardedFile) {
                    separatorAdded = true
                    add(SeparatorMenuItem())
                    add(editFileButton)
                }
                // Delete is offered for own files. For a forwarded file it is offered only while
                // the wrapping message may still be deleted.
                if (!(isForwardedFile && !canDeleteDerivedMessage)) {
                    if (!separatorAdded) add(SeparatorMenuItem())
                    add(deleteFileButton)
                }
            }
        }
    }

    /**
     * Fills the menu for text, call, system and other non-file messages. The pinned-messages view
     * gets a short fixed list and returns early. Otherwise items are added in order: hints, a top
     * band of forward, quote and pin, copy and links, a ticket entry, reroute, comments, call
     * recording, edit and delete, and finally select.
     */
    private fun createTextMessageMenu(
        model: BaseMessageModel,
        connection: Boolean,
        hasOpenWork: (() -> Boolean)?,
        canRerouteWork: (() -> Boolean)?,
        canCreateTicketWork: (() -> Boolean)?,
        result: (suspend (String, String) -> RerouteItemModel)?,
        currentUserAgentType: AgentType?,
        chatType: ChatContactType,
        xmppConnected: (() -> Boolean)?,
        messageSpanType: MessageSpanType,
        textForReroute: String,
        allowAiHelpForSpec: ((String) -> Boolean)?,
        isAvailableChat: (() -> Boolean)?,
        isCopyNotEmpty: Boolean,
        canManagePinsInTheChat: Boolean,
        isPinnedMessageChat: Boolean = false
    ) {
        contextMenu?.items?.clear()
        onLocaleChange()

        // The pinned view skips selection mode, hints and every later band. Forward and copy are
        // always there; unpin depends only on pin permission.
        if (isPinnedMessageChat) {
            contextMenu?.items?.apply {
                add(forwardButton)
                if (canManagePinsInTheChat)
                    add(messageUnpinButton)
                add(goToMessageButton)
                add(SeparatorMenuItem())
                add(copyButton)
            }
            return
        }

        val isSelectionMode = getSelectionMode?.invoke() == true
        // The check is by message id, and only text models get the hints item, even when the check
        // passes for others.
        if (allowAiHelpForSpec?.invoke(model.id) == true) {
            if (model is TextMessageModel) {
                contextMenu?.items?.add(hintsButton)
            }
        }
        // The top band is left out for ticket history items, comment threads, messages with
        // nothing to copy, and unavailable chats.
        if (model !is TicketHistoryItemModel && model.getType_2() != ChatItemType.TEXT_COMMENTS && isCopyNotEmpty && isAvailableChat?.invoke() == true)
            contextMenu?.items?.apply {
                if (isSelectionMode) {
                    add(forwardSelectionButton)
                } else {
                    if (model.selectable) {
                        add(citationButton)
                        add(forwardButton)
                    }
                    if (model.canBePinned && canManagePinsInTheChat) {
                        if (model.pinType == MessagePinType.NONE) {
                            add(messagePinButton)
                        } else {
                            add(messageUnpinButton)
                        }
                    }
                }
                // The separator is added only when the top band or hints put something above it.
                if (isNotEmpty()) add(SeparatorMenuItem())
            }
        if (isSelectionMode) contextMenu?.items?.add(copySelection)
        else contextMenu?.items?.add(copyButton)
        if (messageSpanType == MessageSpanType.WEB_URL) contextMenu?.items?.add(copyLink)
        if (model is TextMessageModel && canCreateTicketWork?.invoke() == true) contextMenu?.items?.add(
            createTicketButton
        )

        openWorkJob?.cancel()
        // The reroute submenu is attempted whenever the chat is connected. Unlike file messages,
        // selection mode does not block it here.
        if (xmppConnected?.invoke() == true) {
            openWorkJob = createRerouteItemsMenuJob(
                model, hasOpenWork, canRerouteWork, result, textForReroute
            )
        }

        var isBottomSeparatorAdded = false
        // Because && binds tighter than ||, this is either a finished call or remote-access
        // message viewed by a SPECIALIST in a client chat, or a support-line treatment end message
        // in a CLIENT_USER or SUPPORT_LINE chat. For example, CALL_FINISH seen by a non-specialist
        // gets no comments item.
        if (model.getType() in setOf(
                ChatMessageType.CALL_FINISH,
                ChatMessageType.RA_FINISH_WITHOUT_FILES,
                ChatMessageType.RA_FINISH_WITH_FILES
            ) && currentUserAgentType == AgentType.SPECIALIST
            && (chatType == ChatContactType.CLIENT_USER || chatType == ChatContactType.CLIENT_USER_CLOUD)
            || model.getType() in setOf(
                ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED,
                ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY,
                ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE,
                ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION,
                ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER
            ) && (chatType == ChatContactType.CLIENT_USER || chatType == ChatContactType.SUPPORT_LINE)
        ) {
            // The flag lets the edit and delete band reuse this separator instead of adding its
            // own.
            contextMenu?.items?.addAll(SeparatorMenuItem(), commentsButton)
            isBottomSeparatorAdded = true
        }

        // Recording actions are shown only for finished calls or conference ends. The user also
        // needs access to the record, a download source, and the file still on the server.
        if (model is CallMessageModel && model.getType() in setOf(
                ChatMessageType.CALL_FINISH,
                ChatMessageType.CALL_CONFERENCE_END
            )
            && model.accessToRecord
            && model.downloadSource != null
            && model.fileExistOnServer
        ) {
            // Download is offered only when the recording is not stored locally. The LOADED block
            // below adds save-as and open folder based on processing status alone.
            if (model.fileProcessStatus in setOf(
                    FileProcessStatus.UNKNOWN,
                    FileProcessStatus.READY,
                    FileProcessStatus.LOADED,
                    FileProcessStatus.FAILED
                ) && !model.fileIsExist
            ) {
                contextMenu?.items?.add(saveButton)
            }
            if (model.fileProcessStatus == FileProcessStatus.LOADED) {
                contextMenu?.items?.add(saveAsFileButton)
                contextMenu?.items?.add(openFileInDirectoryButton)
            }
        }

        if (model is TextMessageModel && model.isOwn && !isSelectionMode) {
            // Edit is hidden for quote-only messages and needs a connection, an open edit window,
            // canBeEdit and an available chat. For example, timeToEditOrDelete 60 with timeLeft 90
            // hides it.
            if (connection && model.timeToEditOrDelete > model.timeLeft && model.canBeEdit() && !model.isQuoteOnly && isAvailableChat?.invoke() == true) {
                if (!isBottomSeparatorAdded) {
                    contextMenu?.items?.add(SeparatorMenuItem())
                }
                contextMenu?.items?.addAll(
                    editButton
                )
                isBottomSeparatorAdded = true
            }
            // Delete has the same connection and time-window rules as edit, but uses canBeDeleted
            // and allows quote-only messages.
            if (connection && model.timeToEditOrDelete > model.timeLeft && model.canBeDeleted() && isAvailableChat?.invoke() == true) {
                if (!isBottomSeparatorAdded) {
                    contextMenu?.items?.add(SeparatorMenuItem())
                }
                contextMenu?.items?.add(deleteButton)
            }
        }
        // This separator is always added for selectable messages, even after the edit and delete
        // band or the comments item.
        if (model.selectable) {
            contextMenu?.items?.add(SeparatorMenuItem())
            if (model.selected) {
                contextMenu?.items?.add(messageDeselectButton)
            } else {
                contextMenu?.items?.add(messageSelectButton)
            }
        }
    }

    /**
     * Adds the reroute submenu when there is open work and returns the Job filling it, or null
     * when no lookup starts. The caller stores the Job in openWorkJob so the next build can cancel
     * it.
     */
    private fun createRerouteItemsMenuJob(
        model: BaseMessageModel,
        hasOpenWork: (() -> Boolean)?,
        canRerouteWork: (() -> Boolean)?,
        result: (suspend (String, String) -> RerouteItemModel)?,
        textForReroute: String
    ): Job? {
        // A null or false hasOpenWork means no reroute entry at all.
        if (hasOpenWork?.invoke() == true) {
            val menuItem = Menu(tr("chat.action_reroute_treatment")).apply {
                graphic = ImageView(Icons["context-menu-client-reroute-treatment"]?.activeImage)
            }
            contextMenu?.items?.add(menuItem)
            val indexOfMenu = contextMenu?.items?.indexOfFirst { it == menuItem }
            // When canRerouteWork reports true, the submenu is added disabled and no lookup is
            // launched.
            if (canRerouteWork?.invoke() == true) {
                contextMenu?.items?.get(indexOfMenu ?: -1)?.isDisable = true
            } else {
                // A disabled placeholder fills the submenu while the lookup runs, so it does not
                // open empty.
                menuItem.items.add(
                    MenuItem("...").apply {
                        graphic = ImageView(Icons["avatar-subscription-blank"]?.activeImage)
                        isDisable = true
                    }
                )
                return launch(backgroundTaskDispatcher) {
                    val menu = menuItem
                    // The message content is sent as pretty-printed JSON. A null content model
                    // sends an empty string.
                    val contentModel = model.contentModel()
                    val content = contentModel?.let {
                        GsonBuilder().setPrettyPrinting().create().toJson(it)
                    } ?: ""
                    // A null result supplier, or a result with null items, produces an empty list.
                    // The submenu is then disabled below.
                    val menuItems = result
                        ?.invoke(content, textForReroute)
                        ?.items
                        ?.map { item ->
                            MenuItem(item.path).apply {
                                graphic = ImageView(Icons["avatar-subscription-blank"]?.activeImage)
                                // Each target carries its own path and connection id into
                                // treatmentCallback, together with the message id and reroute text
                                // captured when the menu was built.
                                onAction = EventHandler {
                                    treatmentCallback?.invoke(
                                        item.path, model.id, item.connectionUuid, textForReroute, ChatContextMenuEvent.REDIRECT
                                    )
                                }
                            }
                        }?.toList() ?: emptyList()
                    // Menu items must change on the JavaFX thread, so the built list is handed
                    // over with runLater instead of being applied from the background dispatcher.
                    Platform.runLater {
                        // An empty result removes the placeholder and disables the submenu, so the
                        // user sees that no reroute targets exist.
                        if (menuItems.isEmpty()) {
                            menu.items.clear()
                            menu.isDisable = true
                        } else {
                            menu.items.clear()
                            menu.items.addAll(menuItems)
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Menu for a text selection or quote rather than a whole message: optional quote and forward,
     * an optional ticket entry, copy, and copy link for web URLs.
     */
    fun buildCopyQuoteMenu(
        showCitationButton: Boolean,
        canCreateTicketWork: (() -> Boolean)?,
        messageSpanType: MessageSpanType
    ) {
        contextMenu?.items?.clear()
        onLocaleChange()
        contextMenu?.items?.apply {
            if (showCitationButton) addAll(citationButton, forwardButton, SeparatorMenuItem())
            // contextMenu?.items here is the same list as the apply receiver, so the ticket entry
            // goes between the quote band and copy.
            if (canCreateTicketWork?.invoke() == true) contextMenu?.items?.add(createTicketButton)
            add(copyButton)
            if (messageSpanType == MessageSpanType.WEB_URL) add(copyLink)
        }
    }

    /**
     * Menu for a message inside a comment thread. Only copy, copy link, and edit for the user's
     * own comment while connected and inside its edit window are offered.
     */
    fun buildCommentsMenu(model: BaseMessageModel, connection: Boolean, messageSpanType: MessageSpanType) {
        contextMenu?.items?.clear()
        onLocaleChange()
        contextMenu?.items?.apply {
            add(copyButton)
            if (messageSpanType == MessageSpanType.WEB_URL) addAll(copyLink)
            if (model.isOwn &&
                model is MessageCommentModel &&
                connection &&
                model.timeToEditOrDelete > model.timeLeft
            ) {
                addAll(SeparatorMenuItem(), editButton)
            }
        }
    }


    /**
     * Menu for ticket history entries. It is also reached from buildMenuFor, which passes
     * isCopySeveralMessage true and so never gets edit or delete.
     */
    fun buildTicketHistoryMenu(
        model: BaseMessageModel,
        isCopySeveralMessage: Boolean,
        messageSpanType: MessageSpanType,
        needReplyItem: Boolean
    ) {
        contextMenu?.items?.apply {
            clear()
            onLocaleChange()
            if (needReplyItem) {
                add(citationButton)
                add(SeparatorMenuItem())
            }
            add(copyButton)
            if (messageSpanType == MessageSpanType.WEB_URL) addAll(copyLink)
            // Edit and delete apply only to history entries of type "MESSAGE" that the user owns
            // and that are not deleted.
            if (model is TicketHistoryItemModel && model.historyMessageType == "MESSAGE" && model.isOwn && model.state != MessageState.DELETED) {
                // The time window works as in the chat menus; for example, timeToEditOrDelete 200
                // with timeLeft 50 qualifies. Quote-only entries and multi-message copies are
                // excluded.
                if (model.timeToEditOrDelete > model.timeLeft && !model.isQuoteOnly && !isCopySeveralMessage) {
                    add(SeparatorMenuItem())
                    // Edit depends on needReplyItem, but delete does not, so without the reply
                    // item only delete is offered.
                    if (needReplyItem) add(editButton)
                    add(deleteButton)
                }
            }
        }
    }

    companion object {
        /**
         * Used as the name of the single executor thread created for coroutineContext.
         */
        private const val TAG = "ChatContextMenuBuilder"
    }
}
