/*
 * Backs the comment dialog for one chat message by keeping an observable list of comment models
 * and sending read-thread marks for the message. When the dialog is about to show, the list is
 * filled from stored comments and then merged with comments loaded from the server. While the
 * dialog is shown, the fragment is registered as an XMPP comments listener, so added and edited
 * comments arrive through the event callbacks. Every list change is wrapped in an
 * UpdateSynchronizedListModel and passed to emitNewItemsToList. The doOn overrides apply these
 * changes to synchronizedItemsList inside coroutineContext. Send, edit, link and close actions
 * from the controller go to the interactors on bgDispatcher, or show a non-blocking error dialog
 * through the navigator.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.CommentEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.interactors.comments.ICommentInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.MessageAuthorModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.controller.CommentDialogController
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.utils.toLocal
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import org.joda.time.DateTime

/**
 * messageCommentsLastReadTime is copied into every model and also decides which model gets
 * isLastRead. doOnClose runs after the navigator's close hook in closeDialog.
 */
class CommentDialogFragment(
    private val navigator: IMainWindowFragmentNavigator,
    val chatID: String,
    val messageID: String,
    val messageType: ChatMessageType,
    private val messageCommentsLastReadTime: DateTime,
    val chatContactType: ChatContactType,
    private val doOnClose: (() -> Unit)? = null
) : AppBaseSynchronizedListFragment<BaseMessageModel, CommentDialogController, CommentDialogFragment>(),
    XmppCommentsEventListener {

    @Inject
    lateinit var commentInteractor: ICommentInteractor
    @Inject
    lateinit var xmppInteractor: IXmppInteractor
    @Inject
    lateinit var linkInteractor: ILinkInteractor

    /**
     * Lazy because this property is declared before the injection in the type initializer runs; an
     * eager read would touch commentInteractor while it is still unset and throw.
     */
    private val currentUser: CurrentUserEntity by lazy { commentInteractor.getCurrentUser() }
    /**
     * Each comment model receives this value as its edit window, including models built from live
     * events.
     */
    private val secondsToEdit: Int by lazy { currentUser.getSecondsToMessageEdit() }
    override val synchronizedItemsList: ObservableList<BaseMessageModel> =
        FXCollections.observableArrayList()

    /**
     * Maps the message type to the request type string used for loading comments and for read
     * marks. For example, CALL_FINISH gives "call", and any unlisted type gives null. Its also
     * block performs the dependency injection. Because initializers run in declaration order, the
     * injected fields are set before the controller below is built.
     */
    val type: String? = when (messageType) {
        ChatMessageType.CALL_FINISH ->
            "call"

        ChatMessageType.RA_FINISH_WITHOUT_FILES, ChatMessageType.RA_FINISH_WITH_FILES ->
            "rda"

        ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED,
        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY,
        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER,
        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE,
        ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION,
        ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE ->
            "appointed"

        else -> null
    }.also { handleInvalidRuntimeType ->
        ConnectApplication.logicComponent.inject(this)
        // A null type is only logged here; onBeforeShow and onAddCommentMessage check it again and
        // then skip loading and read marks.
        if (handleInvalidRuntimeType == null) {
            LogUtils.error(TAG, "Message type is null")
        }
    }

    fun getNameFragment() = this::class.java.name

    /**
     * This is created after the injection in the type initializer, so the controller can already
     * use the injected interactors.
     */
    override val controller = CommentDialogController(this)

    override fun onBeforeShow() {
        super.onBeforeShow()
        // The listener is added on every show and removed in onAfterHide, so live comment events
        // reach this fragment only between those two calls.
        xmppInteractor.addXmppEventListener(this)
        launch {
            // Stored comments are read on bgDispatcher and shown first, so the dialog has content
            // before the server answers.
            val localComments = withContext(bgDispatcher) {
                commentInteractor.getCommentsForMessage(messageID)
            }
            // The list starts with the locally stored comments and is then updated with the
            // comments loaded from the server
            updateAllItems(createCommentsModelList(localComments)) {
                // If the type is unknown, only the stored comments show and nothing is loaded or
                // marked read.
                if (!type.isNotNullOrEmpty()) {
                    // The early return leaves the stored comments on screen; nothing is fetched or
                    // marked as read.
                    LogUtils.error(
                        TAG,
                        "Cant define comment request type for messageType=$messageType"
                    )
                    return@updateAllItems
                }
                // The server request uses the non-null type checked just above.
                val messageComments = withContext(bgDispatcher) {
                    commentInteractor.loadMessageComments(messageID, type!!)
                }
                val newMessageCommentsModels = createCommentsModelList(messageComments)
                // This merges by id instead of replacing the list. Stored comments that are
                // missing from the server response stay visible, and matching ones are replaced.
                updateItems(newMessageCommentsModels) {
                    // The read mark is the newest loaded comment time plus 5 milliseconds, or the
                    // current time plus 5 if none loaded. For example, a newest comment at
                    // 10:15:30.000 gives 10:15:30.005.
                    val lastReadTimeForRequest = (messageComments.maxByOrNull { it.getTime() }
                        ?.getTime() ?: DateTime()).plus(5)
                    commentInteractor.sendReadThread(
                        messageID,
                        type = type!!,
                        dateTime = lastReadTimeForRequest.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    )
                    // Scrolling runs on the JavaFX dispatcher because it touches the UI, and only
                    // when the server returned at least one comment.
                    if (messageComments.isNotEmpty()) {
                        withContext(Dispatchers.JavaFx) {
                            controller.showAtFirst()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one model per entity; isFromMe is true when the author id equals the current user's
     * id. A comment is marked isLastRead when its date is before messageCommentsLastReadTime and
     * the next entity in the given order is after it. The final element is never marked. For
     * example, with times 10:00, 10:05 and 10:10 and a last read time of 10:07, only the 10:05
     * model is marked.
     */
    private fun createCommentsModelList(newComments: List<CommentEntity>) =
        newComments.mapIndexed { index, commentEntity ->
            MessageCommentModel(
                entity = commentEntity,
                authorModel = MessageAuthorModel(
                    id = commentEntity.getAuthorAgent().getId(),
                    avatarOriginal = commentEntity.getAuthorAgent().getAvatarOriginal(),
                    avatarSmall = commentEntity.getAuthorAgent().getAvatarSmall(),
                    fullName = commentEntity.getAuthorAgent().fullName,
                    isCurrentChat = false
                ),
                messageCommentsLastReadTime = messageCommentsLastReadTime,
                isLastRead = false,
                isFromMe = commentEntity.getAuthorAgent().getId() == currentUser.getId(),
                secondsToEdit = secondsToEdit
            ).apply {
                if (index < newComments.size - 1)
                    isLastRead =
                        date.isBefore(messageCommentsLastReadTime) &&
                                newComments[index + 1].getTime().toLocal()
                                    .isAfter(messageCommentsLastReadTime)
            }
        }

    override fun onAfterShow() {
        super.onAfterShow()
        // Focus is set after showing, once the message field is part of the displayed scene.
        controller.setMessageFieldFocus()
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // Without this, the fragment would keep receiving comment events after the dialog is
        // hidden.
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Both the navigator hook and the callback are optional; either one may be absent and is then
     * skipped.
     */
    fun closeDialog() {
        navigator.closeCommentsDialog?.invoke()
        doOnClose?.invoke()
    }

    fun openLinkFromChat(link: String) {
        // A false result from openLink shows the localized "cannot open link" error dialog; a true
        // result shows nothing.
        val openResult = linkInteractor.openLink(link)
        if (!openResult) {
            (navigator as IBasedNavigator).showNonBlockingDialog(
                title = tr("modal_dialog.error"),
                desc = tr("modal_dialog.do_not_open_link"),
                buttons = arrayOf(DialogButtonModel(tr("app.ok")))
            )
        }
    }

    fun getItems(): ObservableList<BaseMessageModel> {
        // sorted() returns a new SortedList view on each call; the view follows later changes to
        // synchronizedItemsList and uses the elements' natural order.
        return synchronizedItemsList.sorted()
    }

    fun sendNewComment(text: String) {
        // Blank or whitespace-only text is ignored and the field keeps its text.
        if (text.trim().isEmpty()) return
        launch(bgDispatcher) {
            commentInteractor.sendComment(
                chatID,
                messageID,
                messageType,
                chatContactType,
                text.removeInvalidUnicodeChars()
            )
        }
        // The field is cleared right away, without waiting for the background send to finish or
        // succeed.
        controller.clearMessageText()
    }

    fun sendEditedComment(model: BaseMessageModel, text: String) {
        if (text.trim().isEmpty()) return
        if (model is MessageCommentModel) {
            // Editing goes ahead only while XMPP is connected and timeToEditOrDelete is greater
            // than timeLeft. Otherwise the same error dialog is shown as for a model that is not a
            // comment.
            if (connectionState && model.timeToEditOrDelete > model.timeLeft) {
                launch(bgDispatcher) {
                    commentInteractor.sendEditedComment(
                        chatID = chatID,
                        messageID = messageID,
                        messageType = messageType,
                        chatContactType = chatContactType,
                        id = model.id,
                        newBody = text.removeInvalidUnicodeChars()
                    )
                }
            } else {
                (navigator as IBasedNavigator).showNonBlockingDialog(
                    title = tr("modal_dialog.error"),
                    desc = tr("modal_dialog.message_was_not_edited"),
                    buttons = arrayOf(
                        DialogButtonModel(tr("app.ok"))
                    )
                )
            }
        } else {
            (navigator as IBasedNavigator).showNonBlockingDialog(
                title = tr("modal_dialog.error"),
                desc = tr("modal_dialog.message_was_not_edited"),
                buttons = arrayOf(
                    DialogButtonModel(tr("app.ok"))
                )
            )
        }
    }

    /**
     * Read from the interactor on every access; it is not cached.
     */
    val connectionState: Boolean get() = xmppInteractor.isConnected

    /**
     * Events arrive for every message, so comments for other message ids are ignored.
     */
    override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
        withContext(bgDispatcher) {
            if (chatMessageID == this@CommentDialogFragment.messageID) {
                val comment = commentInteractor.getComment(commentID)
                // The bottom position is captured before the insert, so the feed scrolls to the
                // new comment only if it was already at the bottom.
                val feediIsBottom = controller.feedIsBottom()
                val model = listOf(
                    MessageCommentModel(
                        entity = comment,
                        authorModel = MessageAuthorModel(
                            id = comment.getAuthorAgent().getId(),
                            avatarOriginal = comment.getAuthorAgent().getAvatarOriginal(),
                            avatarSmall = comment.getAuthorAgent().getAvatarSmall(),
                            fullName = comment.getAuthorAgent().fullName,
                            isCurrentChat = false
                        ),
                        isLastRead = false,
                        isFromMe = comment.getAuthorAgent().getId() == currentUser.getId(),
                        messageCommentsLastReadTime = messageCommentsLastReadTime,
                        secondsToEdit = secondsToEdit
                    )
                )
                // A single new model is built with isLastRead false, because no neighbouring
                // comment is available here.
                updateItems(model){
                    if(feediIsBottom)
                        controller.showAtFirst()
                }
                if (type != null) {
                    // The read mark uses the new comment's own time plus 5 milliseconds, the same
                    // offset used in onBeforeShow.
                    val timeToRead = comment.getTime().plus(5)
                    commentInteractor.sendReadThread(
                        messageID = messageID,
                        type = type,
                        dateTime = timeToRead.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    )
                }
            }
        }
    }

    override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
        withContext(bgDispatcher) {
            if (chatMessageID == this@CommentDialogFragment.messageID) {
                val comment = commentInteractor.getComment(commentID)
                val model = listOf(
                    MessageCommentModel(
                        entity = comment,
                        authorModel = MessageAuthorModel(
                            id = comment.getAuthorAgent().getId(),
                            avatarOriginal = comment.getAuthorAgent().getAvatarOriginal(),
                            avatarSmall = comment.getAuthorAgent().getAvatarSmall(),
                            fullName = comment.getAuthorAgent().fullName,
                            isCurrentChat = false
                        ),
                        isLastRead = false,
                        secondsToEdit = secondsToEdit,
                        isFromMe = comment.getAuthorAgent().getId() == currentUser.getId(),
                        messageCommentsLastReadTime = messageCommentsLastReadTime
                    )
                )
                // The edited comment replaces the model with the same id. No scrolling or read
                // mark follows.
                updateItems(model)
            }
        }
    }

    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
        // An index of -1 means the item is looked up by id. If no item has that id, itemIndex is
        // null and the list stays unchanged.
        val itemIndex = if (index == -1) synchronizedItemsList.indexOfFirst {
            it.id == newItem.id
        }.takeIf { it != -1 } else index
        itemIndex?.let {
            withContext(coroutineContext) {
                // Writing only unequal items means an equal item causes no list change event.
                if (synchronizedItemsList[it] != newItem) {
                    synchronizedItemsList[it] = newItem
                }
            }
        }
    }

    private suspend fun updateItems(
        newItems: List<BaseMessageModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        // doAfterUpdate is stored on the update model, so it can run after the change.
        emitNewItemsToList(UpdateSynchronizedListModel.UpdateItems(newItems).apply { this.doAfter = doAfterUpdate })
    }

    private suspend fun updateAllItems(
        newItems: List<BaseMessageModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(UpdateSynchronizedListModel.UpdateAll(newItems).apply { this.doAfter = doAfterUpdate })
    }

    /**
     * Each new model replaces the entry with the same id or is appended at the end. Display order
     * comes from the sorted view in getItems.
     */
    override suspend fun doOnUpdateItems(updateList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            updateList.forEach { newMessage ->
                val oldMessageIndex = synchronizedItemsList.indexOfFirst {
                    it.id == newMessage.id
                }
                if (oldMessageIndex != -1)
                    synchronizedItemsList[oldMessageIndex] = newMessage
                else synchronizedItemsList.add(newMessage)
            }
        }
    }

    override suspend fun doOnUpdateAll(newList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            // The base implementation runs inside this fragment's coroutineContext, like the other
            // list changes.
            super.doOnUpdateAll(newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            super.doOnRemoveItems(removeList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(coroutineContext) {
            super.doOnRemoveAllItems()
        }
    }

    override suspend fun doOnRemoveItemsExceptList(exceptList: List<BaseMessageModel>) {
        // Ids to remove are computed before switching context. For example, current ids a, b and c
        // with exceptList b remove a and c.
        val currentIds = synchronizedItemsList.map { it.id }
        val exceptIds = exceptList.map { it.id }
        val diff = currentIds.minus(exceptIds.toSet())
        withContext(coroutineContext) {
            diff.forEach { diffItem ->
                synchronizedItemsList.removeIf {
                    it.id == diffItem
                }
            }
        }
    }

    /**
     * Read-thread events for any message cause no change in this dialog.
     */
    override suspend fun onReadCommentThread(messageId: String) {

    }

    companion object {
        /**
         * Tag used for every log line from this fragment.
         */
        private const val TAG = "CommentDialogFragment"
    }

}
