package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuEvent
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.ScrollDirection
import javafx.animation.Animation
import javafx.animation.Timeline
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowlessconnect.VirtualFlow
import kotlin.math.abs

/**
 * Virtualized chat message list that handles mouse and keyboard selection,
 * scrolling, copying and context-menu events.
 */
class FlowlessView(
  private var changeHumanScroll: ((Boolean?) -> Unit)? = null,
  private var onPressEnterKey: (() -> Unit)? = null,
  private var onKeyboardPaste: (() -> Unit)? = null,
  private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>?)? = null
  ):CoroutineScope {
  private var messageSelectionMode = false
  private var startSelect = false
  private var clickCount = 0
  private val needReplaceSpecSymbols = true

  /**
   * It stores all the messages in the chat
   */
  private var messages = FXCollections.observableArrayList<BaseMessageModel>()
  private var lastDragIntersectedCell: IBaseCellItem? = null
  private val enableNewSelectionMessages = false
  private var scrollToCenterAnimation: Timeline? = null
  private var animationScrollDirection = ScrollDirection.UP

  private var onNeedHistory: ((BaseMessageModel?, QueryDirection)->Unit)? = null
  private var enableChatLoading: (()->Unit)? = null
  private val mousePressed = EventHandler<MouseEvent> {
    enableChatLoading?.invoke()
  }
  var flowlessView = VirtualFlow.createVertical<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>()

  private val scrollPane = VirtualizedScrollPane(flowlessView)

  private var indexSelectionStart = 0
  private var indexSelectionEnd = 0

  init {
    flowlessView.style = "-fx-background-color: transparent;"
    // These are filters, so they see mouse and key events before any cell handler.
    flowlessView.addEventFilter(MouseEvent.MOUSE_CLICKED){
      clickFilter(this,it)
    }
    flowlessView.addEventFilter(MouseEvent.MOUSE_PRESSED){
      pressFilter(this,it)
    }
    flowlessView.addEventFilter(MouseEvent.MOUSE_DRAGGED){
      mouseDragged(this,it)
    }
    flowlessView.addEventFilter(KeyEvent.KEY_PRESSED){
      keyPressFilter(this,it)
    }
    flowlessView.addEventFilter(KeyEvent.KEY_RELEASED){ keyEvent ->
      selectionEnd(keyEvent)
    }
    flowlessView.onMouseMoved = EventHandler {
      initMouseMoved(it)
    }
    flowlessView.onMousePressed = EventHandler {
      initMousePressed(it)
    }
    scrollPane.onScroll= EventHandler {
      scrollEventHandler(this,it)
    }
  }

  private fun selectionEnd(keyEvent: KeyEvent) {
    when(keyEvent.code){
      KeyCode.UP,
      KeyCode.PAGE_UP,
      KeyCode.HOME -> {
        if(startSelect){
          // Moving up, the end index is bounded by indexSelectionStart through clampMax. Moving
          // down, it is bounded through clampMin.
          indexSelectionEnd = flowlessView.firstVisibleIndex.clampMax(indexSelectionStart)
          selectionsRow(true)
        }
        setShowButtonScrollDown()
      }
      KeyCode.DOWN,
      KeyCode.PAGE_DOWN,
      KeyCode.END -> {
        if (startSelect) {
          indexSelectionEnd = flowlessView.lastVisibleIndex.clampMin(indexSelectionStart)
          selectionsRow(false)
        }
        setShowButtonScrollDown()
      }
      else -> {}
    }
  }

  private var dragSelectionInitCell: IBaseCellItem? = null

  private fun initMouseMoved(event: MouseEvent) {
    // Nodes that are not IBaseCellItem leave the cursor unchanged.
    val cellNode = event.pickResult.intersectedNode as? IBaseCellItem
    cellNode?.let { it ->
      val cursorType = it.getTypeContentFromCursor(event.screenX,event.screenY)
      when (cursorType) {
        // Deleted messages and message selection mode get no text cursor, and the cursor stays as
        // it was.
        MessageSpanType.TEXT -> if (!messageSelectionMode && it.messageModel.state != MessageState.DELETED) {
          flowlessView.cursor = Cursor.TEXT
        }
        MessageSpanType.IMAGE -> {
          flowlessView.cursor = Cursor.HAND
        }
        MessageSpanType.BUTTON, MessageSpanType.AVATAR -> {
          flowlessView.cursor = Cursor.HAND
        }
        MessageSpanType.EMAIL -> {
          flowlessView.cursor = Cursor.HAND
          // Leaving a link resets the cursor to TEXT, because the move handler is not re-run on
          // exit.
          it.setOnItemMouseExited {
            flowlessView.cursor = Cursor.TEXT
          }
        }
        MessageSpanType.WEB_URL -> {
          flowlessView.cursor = Cursor.HAND
          it.setOnItemMouseExited {
            flowlessView.cursor = Cursor.TEXT
          }
        }
        MessageSpanType.AUTHOR -> {
          flowlessView.cursor = Cursor.HAND
        }
        else -> flowlessView.cursor = Cursor.DEFAULT
      }
    }
  }
  private fun initMousePressed(event: MouseEvent) {
    val cellNode = event.pickResult.intersectedNode as? IBaseCellItem
    cellNode?.let { it ->
      dragSelectionInitCell = it
      val cursorType = it.getTypeContentFromCursor(event.screenX,event.screenY)
      if(cursorType==MessageSpanType.TEXT){
        // A press on text clears the old selection before a new one can start.
        clearSelection()
      } else {
        flowlessView.cursor = Cursor.DEFAULT
      }
      val cell = flowlessView.getCell(messages.indexOf(it.messageModel)) as? MessageCell
      val cellPoint =it.screenToLocal(event.screenX,event.screenY)
      cellPoint?.let { point ->
        // a press on a draggable file starts a file drag instead of a selection
        if(cell?.isFileCanBeDrag(it.messageModel,event,point.x,point.y)?:false){
          // A file drag skips the cell's mousePressed and onMousePress, so no text selection
          // begins.
          return
        }
      }
    }
    (event.pickResult.intersectedNode as? IBaseCellItem)?.mousePressed(event.screenX,event.screenY)
    onMousePress(event)
  }

  private fun contextMenuEvent(event: ChatContextMenuEvent) {
    onContextMenuEvent(event, needReplaceSpecSymbols)
  }

  private fun treatmentContextMenuEvent(id: String, text: String, currentSupportLineId: String, currentClientId: String, event: ChatContextMenuEvent) {
    onTreatmentContextMenuEvent(id, text, currentSupportLineId, currentClientId, event)
  }

  companion object{

    private fun clickFilter(
      paintableFlowlessView: FlowlessView,
      mouseEvent: MouseEvent){
      val clickedNode = mouseEvent.pickResult.intersectedNode as? IBaseCellItem

      if (mouseEvent.button == MouseButton.PRIMARY) {
        // In message selection mode, double and triple clicks return early, so clickCount keeps
        // its previous value and cells get no word or line selection.
        if (paintableFlowlessView.messageSelectionMode && mouseEvent.clickCount >= 2) return
        when {
          mouseEvent.clickCount == 2 -> {
            clickedNode?.let {
              it.doubleClick(mouseEvent.screenX,mouseEvent.screenY)
              // A double or triple click selects inside one cell, so the row range collapses to
              // its start.
              paintableFlowlessView.indexSelectionEnd = paintableFlowlessView.indexSelectionStart
            }
          }
          mouseEvent.clickCount > 2 -> {
            clickedNode?.let {
              it.tripleClick(mouseEvent.screenX,mouseEvent.screenY)
              paintableFlowlessView.indexSelectionEnd = paintableFlowlessView.indexSelectionStart
            }
          }
          else -> {
            // A single click reaches the cell only when pressFilter stored a count of 1 for the
            // matching press, message selection mode is off, and no row range is active (start
            // equals end, or end is -1 with a valid start).
            if (paintableFlowlessView.clickCount == 1 && !paintableFlowlessView.messageSelectionMode && (paintableFlowlessView.indexSelectionStart == paintableFlowlessView.indexSelectionEnd || paintableFlowlessView.indexSelectionEnd == -1 && paintableFlowlessView.indexSelectionStart >= 0))
              clickedNode?.click(mouseEvent.screenX,mouseEvent.screenY)
          }
        }
        paintableFlowlessView.clickCount = mouseEvent.clickCount
      }
    }

    private fun pressFilter(
      paintableFlowlessView: FlowlessView,
      mouseEvent: MouseEvent) {
      if (mouseEvent.button == MouseButton.PRIMARY) {
        if (paintableFlowlessView.messageSelectionMode && mouseEvent.clickCount >= 2) return
        paintableFlowlessView.clickCount = mouseEvent.clickCount
      }
    }

    private fun keyPressFilter(paintableFlowlessChat: FlowlessView,
                               keyEvent: KeyEvent) {
      if(keyEvent.code == KeyCode.INSERT && keyEvent.isShiftDown){
        paintableFlowlessChat.onKeyboardPaste?.invoke()
      }
      if(keyEvent.code == KeyCode.ENTER && !keyEvent.isControlDown && !keyEvent.isShiftDown && !keyEvent.isAltDown) {
        paintableFlowlessChat.onPressEnterKey?.invoke()
      }
      if(keyEvent.code == KeyCode.UP)
        // In this view a positive scrollYBy moves up, matching the positive deltaY of a wheel
        // turned up. Holding Alt triples the step.
        paintableFlowlessChat.scrollPane.scrollYBy(if(keyEvent.isAltDown) 150.0 else 50.0)
      if(keyEvent.code == KeyCode.DOWN)
        paintableFlowlessChat.scrollPane.scrollYBy(-(if(keyEvent.isAltDown) 150.0 else 50.0))
      if(keyEvent.code == KeyCode.PAGE_UP)
        // A page step is four fifths of the view height. For a 500 px view that is 400 px, leaving
        // 100 px of overlap.
        paintableFlowlessChat.scrollPane.scrollYBy(paintableFlowlessChat.flowlessView.height-paintableFlowlessChat.flowlessView.height/5)
      if(keyEvent.code == KeyCode.PAGE_DOWN)
        paintableFlowlessChat.scrollPane.scrollYBy(-(paintableFlowlessChat.flowlessView.height-paintableFlowlessChat.flowlessView.height/5))
      // HOME shows the last index and END shows index 0, so index order runs opposite to the
      // screen direction.
      if(keyEvent.code == KeyCode.HOME){
        // After the jump, the message at lastVisibleIndex is the anchor for loading PREVIOUS
        // history.
        paintableFlowlessChat.flowlessView.show(paintableFlowlessChat.messages.size-1)
        paintableFlowlessChat.onNeedHistory?.let {
          it(
            paintableFlowlessChat.messages[paintableFlowlessChat.flowlessView.lastVisibleIndex],
            QueryDirection.PREVIOUS
          )
        }
      }
      if(keyEvent.code == KeyCode.END){
        paintableFlowlessChat.flowlessView.show(0)
      }
      // SHORTCUT is Ctrl on Windows and Linux and Cmd on macOS, so Shortcut+C, Shortcut+Insert and
      // the dedicated Copy key all copy.
      if((KeyCodeCombination(KeyCode.COPY).match(keyEvent)
                || KeyCodeCombination(KeyCode.C, KeyCombination.SHORTCUT_DOWN).match(keyEvent)
                || KeyCodeCombination(KeyCode.INSERT, KeyCombination.SHORTCUT_DOWN).match(keyEvent))){
        val selectedMessages = paintableFlowlessChat.getSelectedMessagesEvent?.invoke()
        if(selectedMessages != null && selectedMessages.isNotEmpty()){
          // Each message is followed by a newline, so the copied text ends with one.
          var copyText = ""
          // sortedWith is a stable sort and this comparator always returns 0, so messages are
          // copied in the order getSelectedMessagesEvent returned them.
          selectedMessages.sortedWith(KeyPressFilterComparator()).forEach { message ->
            copyText += "${paintableFlowlessChat.copyTextFromModel(message)}\n"
          }
          com.fenteno.desktop.base.ui.utils.copyToBuffer(copyText)
        }else{
          // With no selected messages, the text selection from copy() goes to the clipboard
          // instead.
          com.fenteno.desktop.base.ui.utils.copyToBuffer(paintableFlowlessChat.copy())
        }
      }
      // Every key press is consumed here, so VirtualFlow's own key handling never runs; all
      // keyboard scrolling and navigation comes from this filter.
      keyEvent.consume()
    }

    private class KeyPressFilterComparator: Comparator<BaseMessageModel>{
      override fun compare(setModel: BaseMessageModel, model: BaseMessageModel) = 0
    }

    private fun startAnimationChanged(paintableFlowlessView: FlowlessView): ChangeListener<Number> {
      return ChangeListener { _, old, new ->
        if (paintableFlowlessView.scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
          // While the animation runs, each change of the animated value is added to the scroll
          // offset.
          paintableFlowlessView.flowlessView.scrollYBy(new.toDouble() - old.toDouble())
        }
      }
    }

    private fun startAnimationValueChanged(paintableFlowlessView: FlowlessView): (ObservableValue<*>, Number, Number) -> Unit {
      return value@{ _, old, new ->
        if (paintableFlowlessView.scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
          val valueChanged = abs(old.toDouble() - new.toDouble())

          // Only the size of the change is kept; its sign comes from animationScrollDirection, and
          // UP scrolls by negative amounts.
          paintableFlowlessView.flowlessView.scrollYBy(if(paintableFlowlessView.animationScrollDirection == ScrollDirection.UP) -valueChanged else valueChanged)
        }
      }
    }
    private fun scrollEventHandler(view : FlowlessView,
                                   scrollEvent : ScrollEvent) : Unit {
      // Consuming the event keeps VirtualizedScrollPane from scrolling too, so deltaY is applied
      // only once.
      scrollEvent.consume()
      // User scrolling stops a running center animation so the two do not fight over the offset.
      if (view.scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
        view.scrollToCenterAnimation?.stopFX()
        view.scrollToCenterAnimation = null
      }
      view.changeHumanScroll?.invoke(true)
      view.scrollPane.scrollYBy(scrollEvent.deltaY)
    }

    private fun scrollEventAny(
      paintableFlowlessView: FlowlessView,
      scrollEvent: ScrollEvent
    ) {
      paintableFlowlessView.enableChatLoading?.invoke()
      if(paintableFlowlessView.startSelect){
        (scrollEvent.pickResult.intersectedNode as? IBaseCellItem)?.let {
          paintableFlowlessView.dragSelectionProcess(it)
        }
      }
    }

    private fun mouseDragged(
      paintableFlowlessChat: FlowlessView,
      mouseEvent: MouseEvent
    ) {
      if(paintableFlowlessChat.startSelect){

        // Autoscroll runs before dragged() so the drag position is applied to cells already moved
        // into view.
        var lastAppearedCell = paintableFlowlessChat.selectionAutoscroll(mouseEvent.screenY)
        paintableFlowlessChat.dragged(mouseEvent.screenX, mouseEvent.screenY)

        if(mouseEvent.pickResult.intersectedNode is IBaseCellItem)
          paintableFlowlessChat.lastDragIntersectedCell = mouseEvent.pickResult.intersectedNode as IBaseCellItem
        if(paintableFlowlessChat.enableNewSelectionMessages){
          paintableFlowlessChat.dragSelectionProcess(lastAppearedCell?:(mouseEvent.pickResult.intersectedNode as? IBaseCellItem))
        }
      }
    }
  }
}
