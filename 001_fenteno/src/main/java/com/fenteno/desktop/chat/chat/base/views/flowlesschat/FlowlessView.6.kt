package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuBuilder
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.platform.utils.platform.macos.activateFocus
import javafx.collections.ObservableList
import javafx.geometry.Point2D
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowlessconnect.VirtualFlow

class FlowlessView(
   private val chatType: ChatContactType,
   private var messages: ObservableList<BaseMessageModel>,
   private val context: IApplicationContext,
) : CoroutineScope {

   private var indexSelectionStart = 0
   private var indexSelectionEnd = 0
   private var startSelectionMessID: String = ""
   private var indexStart: Int? = null
   private var startSelect = false
   private var messageForQuote: Pair<String?, MessageState?>? = null
   private var activeItemSelect: IBaseCellItem? = null
   private var shadowActiveItemSelectId: String? = null
   private var onMousePressLocalCoordinate: Point2D? = null

   private var openWorkRequest: (() -> Boolean)? = null
   private var canRerouteWork: (() -> Boolean)? = null
   private var canCreateTicketWork: (() -> Boolean)? = null
   private var rerouteResultRequest: (suspend (String, String) -> RerouteItemModel)? = null
   private var currentUserIsSpecialist: (() -> AgentType?)? = null
   private var xmppConnected: (() -> Boolean)? = null
   private var allowAiHelpForSpec: ((String) -> Boolean)? = null
   private var isAvailableChat: (() -> Boolean)? = null
   private var isPinnedMessageChat = false
   private var connectionRequest: (() -> Boolean)? = null
   private var checkNeedReplyContextMenuItem: (() -> Boolean)? = null
   private var getCanManagePinsInTheChat: (() -> Boolean)? = null

   lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
   private lateinit var contextMenu: ChatContextMenuBuilder

   /** Обратка в листенере начала перетаскивания мыши в виртуальном графе */
   private fun onMousePress(event: MouseEvent) {
      flowlessView.requestFocus()
      if (context.os == IApplicationContext.OS.MAC)
         activateFocus()

      if (!event.isSecondaryButtonDown && !event.isMiddleButtonDown && event.isPrimaryButtonDown) {
         // Presses that hit anything other than a cell item are consumed and ignored, so no
         // selection state changes.
         val item = event.pickResult.intersectedNode as? IBaseCellItem ?: return event.consume()

         val messageModel = item.messageModel
         if (!event.isShiftDown) {
            // pressed without shift: start a new selection at this item
            if (indexSelectionEnd != -1 && indexSelectionStart != -1) {
               clearSelection()
            }
            // -1 marks "no end yet". A later shift press or drag extends from indexSelectionStart,
            // and indexStart is read with !! in both paths, so a plain press must come first.
            indexSelectionEnd = -1
            indexSelectionStart = messages.indexOf(messageModel)
            indexStart = indexSelectionStart
            startSelectionMessID = messages[indexSelectionStart].id
            startSelect = true
         } else if (indexSelectionStart != messages.indexOf(messageModel)) {
            // pressed on another item while holding shift: extend the selection up to it
            val tempStartIndex = messageModel.selectIndexStart
            val indexMin = clampMin(indexSelectionStart, indexSelectionEnd)
            val indexMax = clampMax(indexSelectionStart, indexSelectionEnd)
            // Every message of the previous range is reset before the new range is written, so a
            // range that shrinks leaves no stale marks.
            for (i in indexMin..indexMax) {
               val message = messages[i]
               message.selectIndexStart = -1
               message.selectIndexEnd = -1
            }

            indexSelectionEnd = messages.indexOf(messageModel)

            // Range runs downward from the anchor. Messages strictly between the anchor and the
            // clicked one get their cell's end char index as start and 0 as end. The clicked
            // message is not set here; item.mouseDragged does that below.
            if (indexSelectionStart < indexSelectionEnd) {
               for (i in indexSelectionStart + 1..<indexSelectionEnd) {
                  // Cells that are not a BaseCellItem are skipped and keep -1 from the reset
                  // above.
                  val cell = flowlessView.getCell(i).node as? BaseCellItem ?: continue
                  val message = messages[i]
                  message.selectIndexStart = cell.getEndCharIndex()
                  message.selectIndexEnd = 0
               }
               // The anchor keeps the character offset it was first pressed at.
               val message = messages[indexSelectionStart]
               message.selectIndexStart = tempStartIndex
               message.selectIndexEnd = 0
            } else {
               // Range runs upward. Messages in between, and the anchor itself, are marked from 0
               // to their cell's end char index.
               for (i in indexSelectionEnd + 1..<indexSelectionStart) {
                  val cell = flowlessView.getCell(i).node as? BaseCellItem ?: continue
                  val message = messages[i]
                  message.selectIndexStart = 0
                  message.selectIndexEnd = cell.getEndCharIndex()
               }

               val cell = flowlessView.getCell(indexSelectionStart).node as? BaseCellItem
               if (cell != null) {
                  val message = messages[indexSelectionStart]
                  message.selectIndexStart = 0
                  message.selectIndexEnd = cell.getEndCharIndex()
               }
            }
            val screenX = event.screenX
            val screenY = event.screenY
            item.mouseDragged(screenX, screenY, indexStart!!)
         } else {
            // Shift press on the anchor itself collapses the range to that message and updates
            // only the visible cells.
            indexSelectionEnd = messages.indexOf(messageModel)
            dragged(event.screenX, event.screenY)
         }
      } else if (event.isSecondaryButtonDown && !event.isMiddleButtonDown && !event.isPrimaryButtonDown && !event.isShiftDown) {
         val item = event.pickResult.intersectedNode as? IBaseCellItem ?: return event.consume()

         onMousePressLocalCoordinate = item.screenToLocal(event.screenX, event.screenY)
         val messageTypeFromCursor = item.getTypeContentFromCursor(
            screenX = event.screenX,
            screenY = event.screenY
         )

         // Outside the menu area a right click only clears any selection (see below).
         if (item.contextMenuRequestInArea(event.screenY)) {
            val copy = copy()
            var selectedMessages = getSelectedMessages()
            // A text menu is built only when something was copied and no whole messages are
            // selected. Otherwise the menu depends on the message type.
            if (copy.isNotEmpty() && selectedMessages.isNullOrEmpty()) {
               val indexOf = messages.indexOf(item.messageModel)
               // Indexes are adjusted before the -1 check, which decides whether a menu is built
               // at all.
               adjustSelectionIndexes()
               if (indexSelectionEnd != -1 && indexSelectionStart != -1) {
                  // Becomes true as soon as one message in the range is not a FileMessageModel.
                  // For a range of three file messages it stays false.
                  var canRerouteWithFile = false
                  val indexMin = clampMin(indexSelectionStart, indexSelectionEnd)
                  val indexMax = clampMax(indexSelectionStart, indexSelectionEnd)
                  for (i in indexMin..indexMax) {
                     val message = messages[i]
                     if (message !is FileMessageModel) {
                        canRerouteWithFile = true
                        break
                     }
                  }

                  // If the cell is missing or not a BaseCellItem, hasSelectedText evaluates to
                  // true because of the != false check.
                  val cellItem = flowlessView.getCell(messages.indexOf(item.messageModel)).node as? BaseCellItem
                  contextMenu.buildMenuFor(
                     message = item.messageModel,
                     isConnection = getConnection(),
                     openWorkRequest = openWorkRequest,
                     canRerouteWork = canRerouteWork,
                     canCreateTicketWork = canCreateTicketWork,
                     triggerRerouteResult = rerouteResultRequest,
                     userRole = currentUserIsSpecialist?.invoke(),
                     chatType = chatType,
                     xmppConnected = xmppConnected,
                     rightClicked = messageTypeFromCursor,
                     copiedText = copy(),
                     hasSelectedText = cellItem?.getSelectionText()?.trim('\n', ' ')?.isNotEmpty() != false,
                     canRerouteFile = canRerouteWithFile,
                     checkNeedReplyContextMenuItem = checkNeedReplyContextMenuItem?.invoke() ?: true,
                     canManagePinInTheChat = getCanManagePinsInTheChat?.invoke() ?: false,
                     isPinnedMassChat = isPinnedMessageChat,
                     allowAiHelpForSpec = allowAiHelpForSpec,
                     isOperatorOnline = isAvailableChat
                  )

                  val minIndexOf = clampMin(indexSelectionStart, indexSelectionEnd)
                  val maxIndexOf = clampMax(indexSelectionStart, indexSelectionEnd)
                  // Right-clicking a message outside the current range drops the selection after
                  // the menu is built. Both ends become -1.
                  if (indexOf !in minIndexOf..maxIndexOf) {
                     clearSelection()
                     indexSelectionEnd = -1
                     indexSelectionStart = indexSelectionEnd
                  }
               } else {
                  // With no valid range no menu is shown, and activeItemSelect and the quote stay
                  // unchanged.
                  event.consume()
                  return
               }
            } else {
               when (item.messageModel.type_2) {
                  ChatItemType.TEXT_COMMENTS -> {
                     contextMenu.buildCommentsMenu(
                        message = item.messageModel,
                        isConnection = getConnection(),
                        rightClicked = messageTypeFromCursor
                     )
                  }

                  ChatItemType.TICKET_HISTORY -> {
                     contextMenu.buildTicketHistoryMenu(
                        model = item.messageModel,
                        isAIQuickReplies = false,
                        rightClicked = messageTypeFromCursor,
                        checkNeedReplyContextMenuItem = checkNeedReplyContextMenuItem?.invoke() ?: true
                     )
                  }
                  else -> {
                     // Without copied text, the text is taken from the model itself.
                     val copyText = if (copy.isNotEmpty()) copy else copyTextFromModelForReroute(item.messageModel)
                     val cellItem = flowlessView.getCell(messages.indexOf(item.messageModel)).node as? BaseCellItem
                     contextMenu.buildMenuFor(
                        message = item.messageModel,
                        isConnection = getConnection(),
                        openWorkRequest = openWorkRequest,
                        canRerouteWork = canRerouteWork,
                        canCreateTicketWork = canCreateTicketWork,
                        triggerRerouteResult = rerouteResultRequest,
                        userRole = currentUserIsSpecialist?.invoke(),
                        chatType = chatType,
                        xmppConnected = xmppConnected,
                        rightClicked = messageTypeFromCursor,
                        copiedText = copyText,
                        hasSelectedText = cellItem?.getSelectionText()?.trim('\n', ' ')?.isNotEmpty() != false,
                        canRerouteFile = false,
                        checkNeedReplyContextMenuItem = checkNeedReplyContextMenuItem?.invoke() ?: true,
                        canManagePinInTheChat = getCanManagePinsInTheChat?.invoke() ?: false,
                        isPinnedMassChat = isPinnedMessageChat,
                        allowAiHelpForSpec = allowAiHelpForSpec,
                        isOperatorOnline = isAvailableChat
                     )
                  }
               }
            }

            // Kept so that later menu actions can reach the clicked message, its text and state,
            // and its id.
            activeItemSelect = item
            messageForQuote = activeItemSelect?.messageModel?.run {
               Pair(
                  first = text,
                  second = state
               )
            }

            shadowActiveItemSelectId = activeItemSelect?.messageModel?.id

            event.consume()
         } else if (indexSelectionEnd != -1 || indexSelectionStart != -1) {
            clearSelection()
            indexSelectionEnd = -1
            indexSelectionStart = indexSelectionEnd
         }
      }

      // Every press ends consumed, including those already consumed above.
      event.consume()
   }

   private fun dragged(x: Double, y: Double) {
      // Only cells in the visible range receive the drag update.
      for (i in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
         val item = flowlessView.getCell(i).node as? IBaseCellItem ?: continue
         item.mouseDragged(x, y, indexStart!!)
      }
   }

   private fun getConnection(): Boolean {
      // With no callback set, the chat is treated as disconnected.
      return connectionRequest?.invoke() ?: false
   }
}
