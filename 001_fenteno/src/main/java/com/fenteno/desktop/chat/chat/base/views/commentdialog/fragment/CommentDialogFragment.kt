/*
 * Drives a comment dialog for one chat message: it shows stored comments first, then fetches fresh
 * ones from the server with a request type derived from the message type, merges them, and sends a
 * read mark. While the dialog is shown it listens for XMPP comment events and merges added or
 * updated comments into synchronizedItemsList. The listener is registered in onBeforeShow and
 * removed in onAfterHide. All list changes are wrapped by updateItems or updateAllItems and passed
 * to emitNewItemsToList, and the doOn… overrides apply each kind of change to the list. Sending
 * and editing run on bgDispatcher, and refused edits or links show a localized error dialog.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment

import com.fenteno.desktop.app.entities.CommentEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController
import com.fenteno.desktop.chat.chat.base.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class CommentDialogFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted("chatID") val chatID: String,
    @Assisted("messageID") val messageID: String,
    @Assisted val messageType: ChatMessageType,
    @Assisted private val messageCommentsLastReadTime: DateTime,
    @Assisted val chatContactType: ChatContactType,
    @Assisted private val doOnClose: (() -> Unit)? = null,
    private val commentsDialogController: ICommentsDialogNavigator,
    private val commentInteractor: ICommentInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val linkInteractor: ILinkInteractor,
    val functionCallMonitor: IFunctionCallMonitor,
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils,
    override var logService: ILogService,
    commentDialogControllerFactory: CommentDialogController.Factory
) : AppBaseSynchronizedListFragment<BaseMessageModel, CommentDialogController>(),
    XmppCommentsEventListener {

    /**
     * Fetched once, on first use, and then reused to flag the user's own comments and to read
     * secondsToEdit.
     */
    private val currentUser: CurrentUserEntity by lazy {
        commentInteractor.getCurrentUser()
    }

    /**
     * Passed into every MessageCommentModel built here, for new comments as well as loaded ones.
     */
    private val secondsToEdit: Int by lazy {
        currentUser.secondsToMessageEdit
    }

    /**
     * Backing list for the dialog, which the doOn… overrides change; the items property exposes a
     * sorted view of it.
     */
    override val synchronizedItemsList = FXCollections.observableArrayList<BaseMessageModel>()

    /**
     * Request type sent to the server for loading comments and marking them read; for example,
     * RA_FINISH_WITH_FILES gives "rda". Any message type not listed gives null, and then the
     * server load and read marks are skipped.
     */
    val type =  when (messageType) {
        ChatMessageType.CALL_FINISH -> "call"
        ChatMessageType.RA_FINISH_WITHOUT_FILES,
        ChatMessageType.RA_FINISH_WITH_FILES -> "rda"
        ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED,
        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY,
        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER,
        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE,
        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION,
        ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> "appointed"
        else -> null
    }

    override val controller: CommentDialogController =
        commentDialogControllerFactory.create(this)

    /**
     * A null type is only logged; the fragment is still built and still shows stored comments.
     */
    init {
        if (type == null) {
            logService.error(TAG, "Message type is null")
        }
    }

    /**
     * Registers for XMPP comment events before the initial load starts, then loads in two stages.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        xmppInteractor.addXmppEventListener(this)
        launch {
            // Stored comments are read on bgDispatcher, off the UI thread.
            val comments = withContext(bgDispatcher) {
                commentInteractor.getCommentsForMessage(messageID)
            }
            // The list is first replaced with the stored comments. Loaded comments are merged in only
            // after that reset has been applied.
            updateAllItems(comments.createCommentsModelList()) {
                // Without a type, no server request can be made, so the else branch only logs the
                // message type.
                if (type.isNotNullOrEmpty()) {
                    val newComments = withContext(bgDispatcher) {
                        // The !! cannot fail here, because the enclosing check rules out null.
                        commentInteractor.loadMessageComments(messageID, type!!)
                    }
                    updateItems(newComments.createCommentsModelList()) {
                        // Uses the newest loaded comment time, or the current time when the server
                        // returned no comments.
                        var newTime = newComments.maxByOrNull {
                            it.time
                        }?.time ?: DateTime()
                        // Joda's plus(long) adds milliseconds, so the read mark falls 5 ms after
                        // the newest comment; for example, 10:05:00.000 becomes 10:05:00.005.
                        newTime = newTime.plus(5)
                        // The six S letters print the fraction of a second padded to six digits
                        // (.005000), and ZZ prints the offset with a colon, such as +03:00.
                        commentInteractor.sendReadThread(messageID, type!!, newTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"))
                        // Scrolls only when the server returned comments; the read mark is sent in
                        // either case.
                        if (newComments.isNotEmpty()) {
                            // showAtFirst touches the view, so it is switched to the JavaFX
                            // thread.
                            withContext(Dispatchers.JavaFx) {
                                controller.showAtFirst()
                            }
                        }
                    }
                } else {
                    logService.error(TAG, "Cant define comment request type for messageType=$messageType")
                }
            }
        }
    }

    /**
     * Maps entities to models in the given order and marks the comment that sits just before the
     * last-read boundary.
     */
    private fun List<CommentEntity>.createCommentsModelList(): List<MessageCommentModel> {
        val newComments = this
        return mapIndexed { index, commentEntity ->
            MessageCommentModel(
                commentEntity,
                commentEntity.time,
                MessageAuthorModel(
                    commentEntity.authorAgent.id,
                    commentEntity.authorAgent.avatarOriginal,
                    commentEntity.authorAgent.avatarSmall,
                    commentEntity.authorAgent.fullName,
                    false
                ),
                messageCommentsLastReadTime,
                false,
                commentEntity.authorAgent.id == currentUser.id,
                secondsToEdit
            ).apply {
                // The last element is skipped because it has no successor, so it keeps the
                // isLastRead value set by the constructor. Example: with last-read time 10:00 and
                // comments at 9:50 and 10:05, the 9:50 comment gets isLastRead = true. The
                // following comment's time is converted to local time before the comparison.
                if (index < newComments.size - 1) {
                    isLastRead = date.isBefore(messageCommentsLastReadTime) &&
                            dateTimeUtils.dateTimeToLocal(newComments[index + 1].time).isAfter(messageCommentsLastReadTime)
                }
            }
        }
    }

    /**
     * Focus is set after showing, when the field is on screen.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        controller.setMessageFieldFocus()
    }

    /**
     * Pairs with the registration in onBeforeShow, so a hidden dialog no longer receives comment
     * events.
     */
    override fun onAfterHide() {
        super.onAfterHide()
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * closeCommentsDialog is nullable and is invoked only if set; doOnClose always runs after it.
     */
    fun closeDialog() {
        commentsDialogController.closeCommentsDialog?.invoke()
        doOnClose?.invoke()
    }
    /**
     * A new SortedList view without a comparator is created on each read; it stays live over
     * synchronizedItemsList.
     */
    val items: ObservableList<BaseMessageModel>
        get() = synchronizedItemsList.sorted()

    fun sendNewComment(text: String) {
        // Whitespace-only text is dropped without sending anything.
        if (text.trim().isEmpty()) {
            return
        }
        // Sending is not awaited, so the input field is cleared at once, whatever the send result.
        launch(bgDispatcher) {
            commentInteractor.sendComment(chatID, messageID, messageType, chatContactType, text.removeInvalidUnicodeChars())
        }
        controller.clearMessageText()
    }

    /**
     * Edits are sent only for comment models, only while XMPP is connected, and only while the
     * edit-time check passes; otherwise the same error dialog is shown.
     */
    fun sendEditedComment(model: BaseMessageModel, text: String) {
        if (text.trim().isEmpty()) {
            return
        }
        // Models of other kinds cannot be sent as comment edits.
        if (model !is MessageCommentModel) {
            (navigator as IBasedNavigator).showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.message_was_not_edited"),
                null,
                DialogButtonModel(localeService.tr("app.ok"))
            )
            return
        }
        // Both the connection state and the model's time fields are checked on each call.
        if (connectionState && model.timeToEditOrDelete > model.timeLeft) {
            launch(bgDispatcher) {
                commentInteractor.sendEditedComment(chatID, messageID, messageType, chatContactType, model.id, text.removeInvalidUnicodeChars()
                )
            }
        } else {
            (navigator as IBasedNavigator).showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.message_was_not_edited"),
                null,
                DialogButtonModel(localeService.tr("app.ok"))
            )
        }
    }

    /**
     * openLink returns false when the link could not be opened, and only then is the error dialog
     * shown.
     */
    fun openLinkFromChat(link: String) {
        if (!linkInteractor.openLink(link)) {
            (navigator as IBasedNavigator).showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.do_not_open_link"),
                null,
                DialogButtonModel(localeService.tr("app.ok"))
            )
        }
    }

    /**
     * Read live from the interactor on every access, not cached.
     */
    val connectionState: Boolean
        get() = xmppInteractor.isConnected()

    /**
     * Events for other messages are ignored. A matching new comment is merged into the list, the
     * feed scrolls if it was at the bottom, and a read mark is sent.
     */
    override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
        withContext(bgDispatcher) {
            if (chatMessageID == messageID) {
                val newComment = commentInteractor.getComment(commentID)
                // Captured before the update, so the check reflects the feed position before the
                // new comment is added.
                val feedIsBottom = controller.feedIsBottom()
                updateItems(
                    listOf(
                        MessageCommentModel(
                            newComment,
                            newComment.time,
                            MessageAuthorModel(
                                newComment.authorAgent.id,
                                newComment.authorAgent.avatarOriginal,
                                newComment.authorAgent.avatarSmall,
                                newComment.authorAgent.fullName,
                                false
                            ),
                            messageCommentsLastReadTime,
                            false,
                            newComment.authorAgent.id == currentUser.id,
                            secondsToEdit
                        )
                    )
                ) {
                    if (feedIsBottom) {
                        controller.showAtFirst()
                    }
                }
                // Marks the thread read 5 ms past the new comment; this is skipped when no request
                // type exists.
                if (type != null) {
                    commentInteractor.sendReadThread(
                        messageID,
                        type,
                        newComment.time.plus(5).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    )
                }
            }
        }
    }

    /**
     * Replaces or appends the changed comment by id through updateItems, without scrolling or
     * sending a read mark.
     */
    override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
        withContext(bgDispatcher) {
            if (chatMessageID == messageID) {
                val newComment = commentInteractor.getComment(commentID)
                updateItems(
                    listOf(
                        MessageCommentModel(
                            newComment,
                            newComment.time,
                            MessageAuthorModel(
                                newComment.authorAgent.id,
                                newComment.authorAgent.avatarOriginal,
                                newComment.authorAgent.avatarSmall,
                                newComment.authorAgent.fullName,
                                false
                            ),
                            messageCommentsLastReadTime,
                            false,
                            newComment.authorAgent.id == currentUser.id,
                            secondsToEdit
                        )
                    )
                )
            }
        }
    }

    /**
     * An index of -1 means the item's position is looked up by id; if no item has that id, nothing
     * is written.
     */
    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
        val ind = if (index == -1){
            synchronizedItemsList.indexOfFirst { message -> message.id == newItem.id }.takeIf { it != -1 }
        } else {
            index
        }

        if (ind != null) {
            withContext(coroutineContext) {
                // Writes only when the item differs, so an equal item does not fire a list change.
                if (synchronizedItemsList[ind] != newItem) {
                    synchronizedItemsList[ind] = newItem
                }
            }
        }
    }

    /**
     * Wraps the items in an UpdateItems model, attaches the callback to run after it is applied,
     * and emits it.
     */
    private suspend fun updateItems(
        newItems: List<BaseMessageModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(UpdateSynchronizedListModel.UpdateItems(newItems).apply {
            doAfter = doAfterUpdate
        })
    }

    /**
     * Same as updateItems, but as an UpdateAll model, which replaces the whole list.
     */
    private suspend fun updateAllItems(
        newItems: List<BaseMessageModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(UpdateSynchronizedListModel.UpdateAll(newItems).apply {
            doAfter = doAfterUpdate
        })
    }

    /**
     * Dagger builds the fragment from these call-time values plus the injected services.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted navigator: IChatNavigator,
            @Assisted("chatID") chatID: String,
            @Assisted("messageID") messageID: String,
            @Assisted messageType: ChatMessageType,
            @Assisted messageCommentsLastReadTime: DateTime,
            @Assisted chatContactType: ChatContactType,
            @Assisted doOnClose: (() -> Unit)? = null
        ): CommentDialogFragment
    }

    override val nameFragment: String
        get() = javaClass.name

    companion object {
        private const val TAG = "CommentDialogFragment"
    }

    /**
     * Upserts by id: a matching item is replaced in place, and any other item is appended; display
     * order comes from the sorted items view.
     */
    override suspend fun doOnUpdateItems(updateList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            updateList.forEach { newMessage ->
                val index =
                    synchronizedItemsList.indexOfFirst { it.id == newMessage.id }
                if (index != -1) {
                    synchronizedItemsList[index] = newMessage
                }
                else {
                    synchronizedItemsList.add(newMessage)
                }
            }
        }
    }

    override suspend fun doOnUpdateAll(newList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            // setAll replaces the whole content in a single list change.
            synchronizedItemsList.setAll(newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            // removeAll matches by equals, not by id.
            synchronizedItemsList.removeAll(removeList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(coroutineContext) {
            synchronizedItemsList.clear()
        }
    }

    /**
     * Removes every item whose id is not in exceptList; for example, with current ids a, b, c and
     * exceptList b, it removes a and c. The ids are collected before switching context.
     */
    override suspend fun doOnRemoveItemsExceptList(exceptList: List<BaseMessageModel>) {
        val currentItems = synchronizedItemsList.map { it.id }
        val exceptItems = exceptList.map { it.id }
        val diff = currentItems - exceptItems.toSet()
        withContext(coroutineContext) {
            diff.forEach { diffItem ->
                synchronizedItemsList.removeIf { it.id == diffItem }
            }
        }
    }

    override suspend fun onReadCommentThread(messageId: String) {

    }
}
