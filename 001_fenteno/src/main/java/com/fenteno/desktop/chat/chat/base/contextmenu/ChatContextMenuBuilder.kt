/*
 * Builds the right-click menu for message rows in a chat list, reusing one ContextMenu and one
 * prepared set of MenuItems that are refilled on each build. buildMenuFor chooses a file,
 * ticket-history or text layout from the model's type, state and flags and from caller-supplied
 * predicates; buildCopyQuoteMenu, buildCommentsMenu and buildTicketHistoryMenu fill fixed layouts
 * directly. Each prepared item's action forwards a ChatContextMenuEvent to the single callback set
 * by setOnEvent, so the owner receives events rather than items. The hiding handler empties the
 * list, so a build must run before every showMenu. Reroute entries go into a submenu filled by a
 * coroutine on the Default dispatcher; openWorkJob holds that coroutine and is cancelled on each
 * rebuild and on dispose.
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
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuEvent.*
import com.fenteno.desktop.chat.chat.base.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import java.util.concurrent.Executors
import javafx.application.Platform
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.ContextMenuEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.fxmisc.flowless.VirtualFlow

/**
 * parent is the list whose context-menu requests are routed to this builder in init, and the owner
 * node passed to show; dispose sets it to null.
 */
class ChatContextMenuBuilder(
    var parent: VirtualFlow<*, *>?,
    private val localeService: ILocale,
    internal val logService: ILogService
) : CoroutineScope {

    companion object {
        /**
         * Used as the name of the single executor thread behind coroutineContext.
         */
        private const val TAG = "ChatContextMenuBuilder"
    }

    /**
     * Nullable so dispose can drop it; every method reaches it through safe calls, so after
     * dispose builds, show and hide do nothing.
     */
    internal var contextMenu: ContextMenu? = null

    /**
     * Used only for the reroute coroutine, which overrides this scope's own single-thread
     * dispatcher.
     */
    private val backgroundTaskDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * A dedicated single-thread executor, so coroutines launched on this scope without their own
     * dispatcher run one at a time on a thread named TAG.
     */
    override val coroutineContext: ExecutorCoroutineDispatcher =
                Executors.newSingleThreadExecutor {
                    Thread(it, TAG)
                }.asCoroutineDispatcher()

    /**
     * At most one pending reroute coroutine; each build cancels it before possibly starting a new
     * one, so an older build's job is asked to stop before the next menu is filled.
     */
    private var openWorkJob: Job? = null

    /**
     * Init blocks and property initializers run in declaration order, so this runs before the
     * MenuItem fields below exist; it only installs handlers that read them later, when the menu
     * is shown or hidden.
     */
    init {
        contextMenu = ContextMenu().apply {
            // The owner is notified first, then the items are cleared, so no entry from this
            // showing survives into the next build, including any reroute submenu added
            // asynchronously.
            onHiding = EventHandler {
                onCloseMenu?.invoke()
                items.clear()
            }
            onShown = EventHandler { onShowMenu?.invoke() }
            activeHideMenuByScroll()
        }
        // Context-menu requests on the list are delegated to a handler bound to this builder; with
        // a null parent nothing is registered.
        parent?.setOnContextMenuRequested(ContextMenuRequestHandler<ContextMenuEvent>(this))
    }

    fun hide() {
        contextMenu?.hide()
    }

    /**
     * Cancels the reroute coroutine and releases the list and the menu; later calls on this
     * builder find contextMenu null and have no effect.
     */
    fun dispose() {
        openWorkJob?.cancel()
        parent = null
        contextMenu = null
    }

    /**
     * Обновляет тексты всех пунктов меню под текущую локаль.
     * */
    fun onLocaleChange() {
        // Each build method calls this before adding items, so a locale switch made while the menu
        // was closed is reflected the next time it opens.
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
        openFileInDirectoryButton.text = localeService.tr("chat.context_menu_browse_file_in_directory")
        saveAsFileButton.text = localeService.tr("chat.context_menu_save_as_file_in_directory")
        commentsButton.text = localeService.tr("chat.context_menu_comments")
        hintsButton.text = localeService.tr("chat.context_menu_hints")
    }

    /**
     * Each item is created once with the current locale text and an icon looked up by key, then
     * re-added on every build; its action only forwards the matching event to callback.
     */
    private val copyButton = MenuItem(localeService.tr("chat.context_menu_copy")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-copy")?.activeImage)
        setOnAction { callback?.invoke(COPY) }
    }

    private val copyLink = MenuItem(localeService.tr("chat.context_menu_copy_link")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-copy-link")?.activeImage)
        setOnAction { callback?.invoke(COPY_LINK) }
    }

    /**
     * Shares the copy icon but emits COPY_SELECTION; builds add it instead of copyButton when
     * selection mode is on.
     */
    private val copySelection = MenuItem(localeService.tr("chat.context_menu_copy_selection")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-copy")?.activeImage)
        setOnAction { callback?.invoke(COPY_SELECTION) }
    }

    private val citationButton = MenuItem(localeService.tr("chat.context_menu_citation")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-citation")?.activeImage)
        setOnAction { callback?.invoke(QUOTE) }
    }

    private val forwardButton = MenuItem(localeService.tr("chat.context_menu_forward")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-resend")?.activeImage)
        setOnAction { callback?.invoke(FORWARD) }
    }

    /**
     * Replaces the citation and forward items when selection mode is on.
     */
    private val forwardSelectionButton =
        MenuItem(localeService.tr("chat.context_menu_forward_selection")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-resend")?.activeImage)
            setOnAction { callback?.invoke(FORWARD_SELECTION) }
        }

    /**
     * Only one of pin and unpin is added per build, chosen by the message's pin state.
     */
    private val messagePinButton =
        MenuItem(localeService.tr("chat.context_menu_pin_message")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-pin")?.activeImage)
            setOnAction { callback?.invoke(PIN_MESSAGE) }
        }

    private val messageUnpinButton =
        MenuItem(localeService.tr("chat.context_menu_unpin_message")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-unpin")?.activeImage)
            setOnAction { callback?.invoke(UNPIN_MESSAGE) }
        }

    private val goToMessageButton =
        MenuItem(localeService.tr("chat.context_menu_go_to_message")).apply {
            graphic = ImageView(Icons.get("context-menu-go-to-message")?.activeImage)
            setOnAction { callback?.invoke(GO_TO_MESSAGE) }
        }

    /**
     * Select and deselect are mutually exclusive, chosen by the model's selected flag.
     */
    private val messageSelectButton = MenuItem(localeService.tr("chat.context_menu_select")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-selection")?.activeImage)
        setOnAction { callback?.invoke(SELECT_MESSAGE) }
    }

    private val messageDeselectButton =
        MenuItem(localeService.tr("chat.context_menu_deselect")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-selection")?.activeImage)
            setOnAction { callback?.invoke(DESELECT_MESSAGE) }
        }

    /**
     * Added only when there is no local copy of the file; when a loaded local copy exists, Save As
     * and Browse are offered instead.
     */
    private val saveButton = MenuItem(localeService.tr("chat.context_menu_save")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-download")?.activeImage)
        setOnAction { callback?.invoke(SAVE) }
    }

    private val aboutCallButton =
        MenuItem(localeService.tr("chat.context_menu_about_call")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
            setOnAction { callback?.invoke(ABOUT_CALL) }
        }

    private val aboutUdButton = MenuItem(localeService.tr("chat.context_menu_about_remote_access")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
        setOnAction { callback?.invoke(ABOUT_REMOTE) }
    }
    private val aboutVoiceMessageButton = MenuItem(
            localeService.tr("chat.context_menu_about_voice_message")
    ).apply {
            graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
            setOnAction { callback?.invoke(ABOUT_VOICE_MESSAGE) }
        }

    private val aboutFileButton = MenuItem(localeService.tr("chat.context_menu_about_file")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
        setOnAction { callback?.invoke(ABOUT_FILE) }
    }

    /**
     * Shown only for the sender's own file messages inside the edit window, and never for
     * forwarded files.
     */
    private val editFileButton = MenuItem(localeService.tr("chat.context_menu_edit_file")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-edit")?.activeImage)
        setOnAction { callback?.invoke(EDIT_FILE) }
    }

    private val deleteFileButton =
        MenuItem(localeService.tr("chat.context_menu_delete_file")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-delete")?.activeImage)
            setOnAction { callback?.invoke(DELETE_FILE) }
        }

    /**
     * Requires a local copy of the file, checked through fileIsExist.
     */
    private val openFileInDirectoryButton = MenuItem(localeService.tr("chat.context_menu_browse_file_in_directory")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-show-folder")?.activeImage)
        setOnAction { callback?.invoke(BROWSE_IN_DIRECTORY) }
    }

    private val saveAsFileButton = MenuItem(localeService.tr("chat.context_menu_save_as_file_in_directory")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-file-save-as")?.activeImage)
        setOnAction { callback?.invoke(SAVE_AS) }
    }

    private val aboutMessageButton = MenuItem(localeService.tr("chat.context_menu_about_message")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-about-message")?.activeImage)
        setOnAction { callback?.invoke(ABOUT_MESSAGE) }
    }

    private val editButton = MenuItem(localeService.tr("chat.context_menu_edit")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-edit")?.activeImage)
        setOnAction { callback?.invoke(EDIT) }
    }

    private val deleteButton = MenuItem(localeService.tr("chat.context_menu_delete")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-delete")?.activeImage)
        setOnAction { callback?.invoke(DELETE) }
    }

    private val redirectingButton = MenuItem(localeService.tr("chat.context_menu_reroute_treatment")).apply {
        graphic = ImageView(Icons.get("context-menu-client-reroute-treatment")?.activeImage)
        setOnAction { callback?.invoke(REDIRECT) }
    }

    private val createTicketButton =
        MenuItem(localeService.tr("tickets.create_ticket_menu_label")).apply {
            graphic = ImageView(Icons.get("context-menu-client-create-ticket")?.activeImage)
            setOnAction { callback?.invoke(CREATE_TICKET) }
        }

    private val commentsButton = MenuItem(localeService.tr("chat.context_menu_comments")).apply {
        graphic = ImageView(Icons.get("context-menu-chat-comments")?.activeImage)
        setOnAction { callback?.invoke(COMMENTS) }
    }

    /**
     * Added first in the text menu, and only when allowAiHelpForSpec approves the message id.
     */
    private val hintsButton = MenuItem(localeService.tr("chat.context_menu_hints")).apply {
        graphic = ImageView(Icons.get("context-menu-robot")?.activeImage)
        setOnAction { callback?.invoke(HINTS) }
    }

    /**
     * Single sink for every item action; while null, clicks on items do nothing.
     */
    private var callback: ((ChatContextMenuEvent) -> Unit)? = null
    private var treatmentCallback: ((treatmentId: String, chatId: String, dataBlockId: String, treatmentType: String, event: ChatContextMenuEvent) -> Unit)? = null
    private var onShowMenu: (() -> Unit)? = null
    private var onCloseMenu: (() -> Unit)? = null
    /**
     * Read at the start of the file and text builds; a null supplier counts as selection mode
     * being off.
     */
    private var getSelectionMode: (() -> Boolean)? = null

    fun setOnEvent(callback: (ChatContextMenuEvent) -> Unit) {
        this.callback = callback
    }

    fun setOnTreatmentEvent(treatmentCallback: (treatmentId: String, chatId: String, dataBlockId: String, treatmentType: String, event: ChatContextMenuEvent) -> Unit) {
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
     * Items are cleared on hiding, so showing without calling a build first opens an empty menu.
     */
    fun showMenu(screenX: Double, screenY: Double) {
        contextMenu?.show(parent, screenX, screenY)
    }

    /**
     * Entry point for chat rows; predicates are passed as lambdas and evaluated during the build,
     * and result is handed to the reroute coroutine to resolve reroute targets.
     */
    fun buildMenuFor(
        model: BaseMessageModel,
        connection: Boolean,
        hasOpenWork: (() -> Boolean)?,
        canRerouteWork: (() -> Boolean)?,
        canCreateTicketWork: (() -> Boolean)?,
        result: (suspend (serviceName: String, chatId: String) -> RerouteItemModel)?,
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
        // Deleted messages get no menu; nothing is added, and the list stays as the last hide left
        // it, normally empty.
        if (model.state == MessageState.DELETED) {
            return
        }
        onLocaleChange()
        // File models get the file layout with isForwardedFile false; ticket history passes
        // isCopySeveralMessage true, which keeps its edit and delete block out of this path;
        // everything else goes to the text layout unless it forwards a file.
        when (model) {
            is FileMessageModel -> createFileMessageMenu(
                model = model,
                connection = connection,
                messageSpanType = messageSpanType,
                hasOpenWork = hasOpenWork,
                canRerouteWork = canRerouteWork,
                result = result,
                xmppConnected = xmppConnected,
                textForReroute = textForReroute,
                canRerouteWithFile = canRerouteWithFile,
                isAvailableChat = isAvailableChat,
                isForwardedFile = false,
                canDeleteDerivedMessage = false,
                derivedMessageSelected = false,
                messagePinned = model.pinType != MessagePinType.NONE,
                canManagePinsInTheChat = canManagePinsInTheChat,
                isPinnedMessageChat = isPinnedMessageChat,
                messageIsOwn = model.isOwn,
                isCopyNotEmpty = isCopyNotEmpty
            )

            is TicketHistoryItemModel -> buildTicketHistoryMenu(
                model = model,
                isCopySeveralMessage = true,
                messageSpanType = messageSpanType,
                needReplyItem = needReplyItem
            )

            else -> {
                // A forwarded file gets the file layout built from the linked file model, while
                // pin state, selection, ownership and the delete window come from the wrapping
                // message; for example, timeToEditOrDelete 600 and timeLeft 120 give
                // canDeleteDerivedMessage true.
                if (model.linkedMessageModel is FileMessageModel && model.linkInfo?.action == MessageLinkAction.FORWARD){
                    val messageModel = model.linkedMessageModel as FileMessageModel
                    createFileMessageMenu(
                        model = messageModel,
                        connection = connection,
                        messageSpanType = messageSpanType,
                        hasOpenWork = hasOpenWork,
                        canRerouteWork = canRerouteWork,
                        result = result,
                        xmppConnected = xmppConnected,
                        textForReroute = textForReroute,
                        canRerouteWithFile = canRerouteWithFile,
                        isAvailableChat = isAvailableChat,
                        messagePinned = model.pinType != MessagePinType.NONE,
                        canManagePinsInTheChat = canManagePinsInTheChat,
                        isPinnedMessageChat = isPinnedMessageChat,
                        isForwardedFile = true,
                        canDeleteDerivedMessage = (model as TextMessageModel).timeToEditOrDelete > model.timeLeft,
                        derivedMessageSelected = model.selected,
                        messageIsOwn = model.isOwn,
                        isCopyNotEmpty = isCopyNotEmpty
                    )
                }
                else
                createTextMessageMenu(
                    model = model,
                    connection = connection,
                    hasOpenWork = hasOpenWork,
                    canRerouteWork = canRerouteWork,
                    canCreateTicketWork = canCreateTicketWork,
                    result = result,
                    currentUserAgentType = currentUserAgentType,
                    chatType = chatType,
                    xmppConnected = xmppConnected,
                    messageSpanType = messageSpanType,
                    textForReroute = textForReroute,
                    allowAiHelpForSpec = allowAiHelpForSpec,
                    isAvailableChat = isAvailableChat,
                    isCopyNotEmpty = isCopyNotEmpty,
                    canManagePinsInTheChat = canManagePinsInTheChat,
                    isPinnedMessageChat = isPinnedMessageChat
                )

            }
        }
    }

    /**
     * Fills the list in sections: forward, cite and pin actions (only in an available chat), copy,
     * save and browse, copy link, the reroute submenu, select or deselect, then edit and delete
     * for own messages.
     */
    private fun createFileMessageMenu(
        model: FileMessageModel,
        connection: Boolean,
        messageSpanType: MessageSpanType,
        hasOpenWork: (() -> Boolean)?,
        canRerouteWork: (() -> Boolean)?,
        result: (suspend (serviceName: String, chatId: String) -> RerouteItemModel)?,
        xmppConnected: (() -> Boolean)?,
        textForReroute: String,
        canRerouteWithFile: Boolean,
        isAvailableChat: (() -> Boolean)?,
        isForwardedFile: Boolean,
        canDeleteDerivedMessage: Boolean,
        derivedMessageSelected: Boolean,
        messagePinned: Boolean,
        canManagePinsInTheChat: Boolean,
        isPinnedMessageChat: Boolean,
        messageIsOwn: Boolean,
        isCopyNotEmpty: Boolean
    ) {
        contextMenu?.items?.clear()
        onLocaleChange()
        // Read once per build, so the whole menu reflects the mode at the moment it was built.
        val isSelectionMode = getSelectionMode?.invoke() ?: false

        contextMenu?.items?.apply {
            if (isAvailableChat?.invoke() == true) {
                if (isSelectionMode) {
                    add(forwardSelectionButton)
                } else {
                    // Citation needs non-empty copy text and is never offered in the
                    // pinned-messages chat.
                    if (!isPinnedMessageChat && isCopyNotEmpty) {
                        add(citationButton)
                    }
                    // Forwarding needs a selectable model whose file is not deleted, unless a
                    // local copy still exists.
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
                if (isPinnedMessageChat) {
                    add(goToMessageButton)
                }
                // The separator goes in only when the top section added something, so the menu
                // never starts with a separator.
                if (isNotEmpty()) {
                    add(SeparatorMenuItem())
                }
            }
            if (isSelectionMode) {
                add(copySelection)
            } else {
                add(copyButton)
            }
            // Save needs a file that is neither deleted nor expired on the server and no local
            // copy; for example, fileStatus LOADED, fileProcessStatus READY and fileIsExist false
            // add Save and Save As.
            if (model.fileStatus !in setOf(
                    ChatFileStatus.DELETED,
                    ChatFileStatus.EXPIRE
                ) && !isSelectionMode
            ) {
                if (model.fileProcessStatus in setOf(
                        FileProcessStatus.UNKNOWN,
                        FileProcessStatus.READY,
                        FileProcessStatus.LOADED,
                        FileProcessStatus.FAILED
                    ) &&
                    !model.fileIsExist && model.fileStatus != ChatFileStatus.DELETED
                ) {
                    add(saveButton)
                    add(saveAsFileButton)
                }
            }
            // Requires fileIsExist true, while the branch above requires it false, so Save As is
            // added at most once per build.
            if (model.fileProcessStatus in setOf(FileProcessStatus.LOADED)
                && model.fileIsExist && !isSelectionMode
            ) {
                add(saveAsFileButton)
            }
            // && binds tighter than ||, so this reads (LOADED and local copy) or ((DELETED and not
            // own, or EXPIRE) and local copy and not selection mode); a LOADED file with a local
            // copy gets Browse even in selection mode.
            if (model.fileStatus == ChatFileStatus.LOADED && model.fileIsExist ||
                ((model.fileStatus == ChatFileStatus.DELETED && !model.isOwn) || model.fileStatus == ChatFileStatus.EXPIRE)
                && model.fileIsExist && !isSelectionMode
            ) {
                add(openFileInDirectoryButton)
            }
            if (messageSpanType == MessageSpanType.WEB_URL) {
                add(copyLink)
            }
            // Cancelling before the checks also stops the previous build's job when no new submenu
            // is added.
            openWorkJob?.cancel()
            // File messages get the reroute submenu only with a live XMPP connection,
            // canRerouteWithFile set and selection mode off.
            if ((xmppConnected?.invoke() == true) && canRerouteWithFile && !isSelectionMode) {
                openWorkJob =
                    createRerouteItemsMenuJob(
                        model,
                        hasOpenWork,
                        canRerouteWork,
                        result,
                        textForReroute
                    )
            }
            // This return exits createFileMessageMenu from inside apply, so in the pinned-messages
            // chat the select and edit/delete sections are skipped.
            if (isPinnedMessageChat){
                return
            }
            // derivedMessageSelected carries the wrapper's selection for forwarded files, so a
            // selected wrapper shows Deselect even when the linked file model is not selected.
            if(model.selectable && (model.fileStatus != ChatFileStatus.DELETED || model.fileIsExist)) {
                add(SeparatorMenuItem())
                if(!model.selected && !derivedMessageSelected){
                    add(messageSelectButton)
                }
                else{
                    add(messageDeselectButton)
                }
            }
            // The edit/delete block needs an own message whose file is loaded or whose status is
            // ERROR, in an available chat, with selection mode off.
            if ((model.fileStatus == ChatFileStatus.LOADED || model.status == MessageStatus.ERROR) && messageIsOwn && isAvailableChat?.invoke() == true && !isSelectionMode) {
                var separatorAdded = false
                // separatorAdded makes edit and delete share one separator; for example, edit
                // allowed and delete allowed give separator, Edit, Delete.
                if (connection && model.timeToEditOrDelete > model.timeLeft && model.canBeEdit() && !isForwardedFile) {
                    separatorAdded = true
                    add(SeparatorMenuItem())
                    add(editFileButton)
                }
                // A non-forwarded file always gets Delete here; a forwarded one only while the
                // wrapper is still within its delete window.
                if(!isForwardedFile || canDeleteDerivedMessage) {
                    if (!separatorAdded) {
                        add(SeparatorMenuItem())
                    }
                    add(deleteFileButton)
                }
            }
        }
    }

    /**
     * Builds the menu for text, call and service messages; items are added one group at a time, in
     * the order they appear, with separators only between groups that are non-empty.
     */
    private fun createTextMessageMenu(
        model: BaseMessageModel,
        connection: Boolean,
        hasOpenWork: (() -> Boolean)?,
        canRerouteWork: (() -> Boolean)?,
        canCreateTicketWork: (() -> Boolean)?,
        result: (suspend (serviceName: String, chatId: String) -> RerouteItemModel)?,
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
        // The pinned-messages chat gets a fixed short list and returns before selection mode is
        // read, so neither selection nor edit/delete items appear there.
        if (isPinnedMessageChat) {
            contextMenu?.items?.apply {
                add(forwardButton)
                if (canManagePinsInTheChat) {
                    add(messageUnpinButton)
                }
                add(goToMessageButton)
                add(SeparatorMenuItem())
                add(copyButton)
            }
            return
        }
        val isSelectionMode = getSelectionMode?.invoke() ?: false
        // Hints needs the predicate to approve the model id and the model to be a
        // TextMessageModel.
        if (allowAiHelpForSpec?.invoke(model.id) == true) {
            if (model is TextMessageModel) {
                contextMenu?.items?.add(hintsButton)
            }
        }
        // The top section is skipped for TEXT_COMMENTS items, empty copy text or an unavailable
        // chat.
        if (model.type_2 != ChatItemType.TEXT_COMMENTS && isCopyNotEmpty && isAvailableChat?.invoke() == true) {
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
                if (isNotEmpty()) {
                    add(SeparatorMenuItem())
                }
            }
        }
        if (isSelectionMode) {
            contextMenu?.items?.add(copySelection)
        } else {
            contextMenu?.items?.add(copyButton)
        }

        if (messageSpanType == MessageSpanType.WEB_URL) {
            contextMenu?.items?.add(copyLink)
        }
        // Creating a ticket is offered only for TextMessageModel rows when the caller's predicate
        // allows it.
        if (model is TextMessageModel && canCreateTicketWork?.invoke() == true) {

            contextMenu?.items?.add(createTicketButton)
        }

        openWorkJob?.cancel()
        // Unlike the file menu, this reroute check does not look at selection mode or a file flag.
        if ((xmppConnected?.invoke() == true)) {
            openWorkJob =
                createRerouteItemsMenuJob(model, hasOpenWork, canRerouteWork, result, textForReroute)
        }
        // Shared by the comments, edit and delete groups so that only one separator goes in before
        // whichever of them appears first.
        var isBottomSeparatorAdded = false
        // && binds tighter than ||: Comments appears for finished calls and remote sessions when a
        // specialist views a client chat, or for ended support-line treatments in client-user or
        // support-line chats; the second case ignores agent type, so a null agent type still
        // qualifies there.
        if (model.type in setOf(
                ChatMessageType.CALL_FINISH,
                ChatMessageType.RA_FINISH_WITHOUT_FILES,
                ChatMessageType.RA_FINISH_WITH_FILES
            ) &&
            currentUserAgentType == AgentType.SPECIALIST &&
            chatType in setOf(
                ChatContactType.CLIENT_USER,
                ChatContactType.CLIENT_USER_CLOUD
            ) ||
            (model.type in setOf(
                ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED,
                ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY,
                ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE,
                ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION,
                ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER
            ) && chatType in setOf(ChatContactType.CLIENT_USER, ChatContactType.SUPPORT_LINE))
        ) {
            contextMenu?.items?.addAll(SeparatorMenuItem(), commentsButton)
            isBottomSeparatorAdded = true
        }
        // Call records need a CallMessageModel with record access, a download source and the file
        // still on the server.
        if (model.type in setOf(ChatMessageType.CALL_FINISH, ChatMessageType.CALL_CONFERENCE_END) &&
            model is CallMessageModel && model.accessToRecord && model.downloadSource != null && model.fileExistOnServer
        ) {
            // For example, fileProcessStatus LOADED with no local copy gives Save, then Save As
            // from the block below.
            if (model.fileProcessStatus in setOf(
                    FileProcessStatus.UNKNOWN,
                    FileProcessStatus.READY,
                    FileProcessStatus.LOADED,
                    FileProcessStatus.FAILED
                ) && !model.fileIsExist
            ) {
                contextMenu?.items?.add(saveButton)
            }
            // A LOADED recording also gets Save As, and Browse when a local copy exists; Save is
            // added as well only when no local copy exists.
            if (model.fileProcessStatus in setOf(FileProcessStatus.LOADED)) {
                contextMenu?.items?.add(saveAsFileButton)
                if (model.fileIsExist) {
                    contextMenu?.items?.add(openFileInDirectoryButton)
                }
            }
        }
        if (model is TextMessageModel && model.isOwn && !isSelectionMode) {
            // Editing also needs a connection, the remaining time inside timeToEditOrDelete,
            // canBeEdit, a message that is not quote-only and an available chat.
            if (connection && model.timeToEditOrDelete > model.timeLeft && model.canBeEdit() && !model.isQuoteOnly() && isAvailableChat?.invoke() == true) {
                if (!isBottomSeparatorAdded) {
                    contextMenu?.items?.add(SeparatorMenuItem())
                }
                contextMenu?.items?.add(editButton)
                isBottomSeparatorAdded = true
            }
            // Delete uses the same window and connection checks as edit but checks canBeDeleted
            // instead of canBeEdit and does not check isQuoteOnly.
            if (connection && model.timeToEditOrDelete > model.timeLeft && model.canBeDeleted() && isAvailableChat?.invoke() == true) {
                if (!isBottomSeparatorAdded) {
                    contextMenu?.items?.add(SeparatorMenuItem())
                }
                contextMenu?.items?.add(deleteButton)
            }
        }
        // Unlike the file menu, this section is not skipped in selection mode.
        if (model.selectable) {
            contextMenu?.items?.add(SeparatorMenuItem())
            if(!model.selected) {
                contextMenu?.items?.add(messageSelectButton)
            }
            else{
                contextMenu?.items?.add(messageDeselectButton)
            }
        }
    }

    /**
     * Adds the reroute submenu at the end of the current items and returns the coroutine that
     * fills it, or null when nothing is launched; the submenu's index depends on everything added
     * before it.
     */
    private fun createRerouteItemsMenuJob(
        model: BaseMessageModel,
        hasOpenWork: (() -> Boolean)?,
        canRerouteWork: (() -> Boolean)?,
        result: (suspend (serviceName: String, chatId: String) -> RerouteItemModel)?,
        textForReroute: String,
    ): Job? {
        // Without open work no submenu is added and null is returned, so openWorkJob ends up null.
        if (hasOpenWork?.invoke() == true) {
            val menu = Menu(localeService.tr("chat.action_reroute_treatment"))
            menu.graphic = ImageView(Icons.get("context-menu-client-reroute-treatment")?.activeImage)
            contextMenu?.items?.add(menu)
            val indexOfMenu = contextMenu?.items?.indexOf(menu)
            // The submenu is disabled when canRerouteWork returns true, and filled in the
            // background when it returns false or the lambda is null.
            return when (canRerouteWork?.invoke()) {
                true -> {
                    // indexOfMenu is null only when contextMenu is null.
                    contextMenu?.items?.get(indexOfMenu ?: -1)?.isDisable = true
                    null
                }
                // Runs on backgroundTaskDispatcher and receives this builder and the submenu's
                // index, so the job can refer back to that position in the list.
                false, null -> launch(backgroundTaskDispatcher) {
                    RerouteMenuJob(result, model, textForReroute, this@ChatContextMenuBuilder, indexOfMenu).run()
                }
            }
        } else return null
    }

    /**
     * Fixed layout: optional cite, forward and separator, optional ticket creation, copy, and copy
     * link for URL spans; it reads no selection mode and starts no reroute job.
     */
    fun buildCopyQuoteMenu(
        showCitationButton: Boolean,
        canCreateTicketWork: (() -> Boolean)?,
        messageSpanType: MessageSpanType
    ) {
        contextMenu?.items?.clear()
        onLocaleChange()
        contextMenu?.items?.apply {
            if (showCitationButton) {
                addAll(citationButton, forwardButton, SeparatorMenuItem())
            }
            if ((canCreateTicketWork?.invoke() == true)) {
                // Same list as the receiver of apply, reached again through contextMenu.
                contextMenu?.items?.add(createTicketButton)
            }
            add(copyButton)
            if (messageSpanType == MessageSpanType.WEB_URL) {
                add(copyLink)
            }
        }
    }

    /**
     * Copy, optional copy link, and Edit for own MessageCommentModel items while connected and
     * inside the edit window; this layout has no delete item.
     */
    fun buildCommentsMenu(
        model: BaseMessageModel,
        connection: Boolean,
        messageSpanType: MessageSpanType
    ) {
        contextMenu?.items?.clear()
        onLocaleChange()
        contextMenu?.items?.apply {
            add(copyButton)
            if (messageSpanType == MessageSpanType.WEB_URL) {
                add(copyLink)
            }
            if (model.isOwn && model is MessageCommentModel && connection && model.timeToEditOrDelete > model.timeLeft) {
                addAll(SeparatorMenuItem(), editButton)
            }
        }
    }

    /**
     * Clears the list inside apply, then adds the optional reply item, copy, and copy link for URL
     * spans.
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
            if (messageSpanType == MessageSpanType.WEB_URL) {
                add(copyLink)
            }
            // Edit and delete need an own, non-deleted, non-quote-only history item of type
            // "MESSAGE" within the window, and isCopySeveralMessage false, which buildMenuFor
            // never passes.
            if (model is TicketHistoryItemModel && model.historyMessageType == "MESSAGE" &&
                model.isOwn && model.state != MessageState.DELETED && model.timeToEditOrDelete > model.timeLeft && !model.isQuoteOnly() && !isCopySeveralMessage
            ) {
                add(SeparatorMenuItem())
                // Edit depends on needReplyItem, while Delete is added whenever the block above is
                // entered.
                if (needReplyItem) {
                    add(editButton)
                }
                add(deleteButton)
            }
        }
    }
}
