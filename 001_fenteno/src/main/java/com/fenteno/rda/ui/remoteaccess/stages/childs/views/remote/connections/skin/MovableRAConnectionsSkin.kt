/*
 * Provides the skin for a movable popup window that lists remote sessions and can collapse into a
 * 16-pixel strip docked to the right edge of its screen. In the expanded ("dropped") state, a
 * header with a count label and a toggle arrow sits above a list with fixed row heights. Dragging
 * the top or bottom edge of that list resizes it, and dragging it below one row's height collapses
 * the window. setDroppedState switches between the two states, saving the window x in tempX when
 * it collapses and restoring it when it expands. computeViewElements recomputes heights and the
 * label after items, state or size change, and window moves reach the control through a debounced
 * actor.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.skin

import com.fenteno.desktop.base.ui.controls.NoSelectionModel
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.skins.BaseMovablePopupWindowSkin
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.getCurrentScreenIndex
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.rda.core.data.models.RemoteSessionModel
import com.fenteno.rda.events.ChangeStateManagementRemoteAccess
import com.fenteno.rda.events.ClickRemoteSessionEvent
import com.fenteno.rda.events.CloseRemoteSessionEvent
import com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.cells.RemoteSessionCell
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.control.MovableRAConnectionsControl

import javafx.animation.AnimationTimer
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.geometry.Rectangle2D
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment
import javafx.stage.Screen
import javafx.util.Callback

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

@OptIn(ObsoleteCoroutinesApi::class)
class MovableRAConnectionsSkin(control: MovableRAConnectionsControl, os: IApplicationContext.OS, screenIndex: Int) : BaseMovablePopupWindowSkin<MovableRAConnectionsControl>(control, os, screenIndex), CoroutineScope
{
    // Filled by the injection at the start of init; setupLabels reads it, so computeViewElements
    // and onLocaleChanged must not run before that injection.
    @Inject
    lateinit var localeService: ILocale

    // Which edge the next primary drag resizes; onWindowMouseMoved sets it, and while it is
    // UNDEFINED a drag moves the window instead.
    private enum class ResizeDirection
    {
        UNDEFINED,
        TOP_RESIZING,
        BOTTOM_RESIZING
    }

    // Container height and cursor screen Y captured at the last edge hover; a resize adds the
    // cursor's travel since then to this height.
    private var storedInitialHeight: Double = 0.0
    private var cursorResizePositionY: Double = 0.0
    private var resizeDirection: ResizeDirection = ResizeDirection.UNDEFINED
    // Height picked by the last resize, reapplied by computeViewElements while windowIsResized is
    // set and the window is expanded; windowIsResized is never cleared here, and it also switches
    // maxHeightList to its resized rules.
    private var resultedResizedHeight = 0.0
    private var windowIsResized = false
    // Window x saved when the collapsed strip is docked, written back and zeroed when the window
    // expands.
    private var tempX: Double = 0.0

    private val screens: ObservableList<Screen> = Screen.getScreens()
    // Visual bounds of the screen found at the last dock; it stays null until the first collapse,
    // and while null, collapsed drags are not clamped.
    private var currentScreenVisualBounds: Rectangle2D? = null
    // True means expanded with header and list; false means the collapsed strip.
    private var droppedState = true

    // Debounces position updates before reporting them to the control
    private val panelPositionStateWriter = actor<WindowPosition>(Dispatchers.Main, capacity = Channel.CONFLATED) {
        // debounce(200) passes a position on only after 200 ms without a newer one, so a
        // continuous drag is reported once after it stops; the callback is launched in the skin's
        // own coroutine context.
        channel.consumeAsFlow().debounce(200L).collect {
            launch(this@MovableRAConnectionsSkin.coroutineContext) {
                skinnable?.onPanelPositionChanged?.invoke(it)
            }
        }
    }

    private val arrowButtonRight = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons["arrow-right"]
    }
    private val arrowButtonLeft = IconImage().apply {
        prefWidth = 16.0
        prefHeight = 16.0
        icon = Icons["arrow-left"]?.regular
        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val totalConnectionsLabel = Label().apply {
        id = "totalConnectionsLabel"
        styleClass.addAll("medium", "color-white", "size-14")
        textAlignment = TextAlignment.CENTER
        prefWidth = 352.0
    }
    private val totalConnectionsPanel = HBox().apply {
        styleClass.addAll("header-menu")
        if (Constants.TRANSPARENT_WINDOW_SUPPORT)
            styleClass.add("corner-radius-8")
        prefHeight = 47.0
        minHeight = 47.0
        maxHeight = 47.0
        alignment = Pos.CENTER
        spacing = 4.0
        padding = Insets(0.0, 16.0, 0.0, 11.0)
    }
    private val smallConnectionPane = StackPane().apply {
        styleClass.addAll("small-connection-pane", "transparent-15")
        maxWidth = 16.0
        minWidth = 16.0
        maxHeight = 45.0
        minHeight = 45.0
    }

    // The row height 124 is also used by fullHeight, the minimum height in onWindowMouseDragged
    // and the max height in computeViewElements, so they must change together. The window's mouse
    // handlers are attached here so edge resizing and moving also work over the list.
    private val connectionsListView = ListView<RemoteSessionModel>().apply {
        id = "connectionsListView"
        isFocusTraversable = false
        styleClass.addAll("listview-padding")
        cellFactory = Callback { RemoteSessionCell() }
        selectionModel = NoSelectionModel()
        fixedCellSize = 124.0
        prefWidth = 352.0
        VBox.setVgrow(this, Priority.ALWAYS)
        onMousePressed = EventHandler(::onWindowMousePressed)
        onMouseDragged = EventHandler(::onWindowMouseDragged)
        onMouseMoved = EventHandler(::onWindowMouseMoved)
    }

    // Heights and the count label are rebuilt only when sessions are added or removed; a pure
    // permutation or update leaves the layout alone.
    private val changeListener =
        ListChangeListener<RemoteSessionModel> { change ->
            change.next()
            if (change.wasRemoved() || change.wasAdded()) {
                computeViewElements()
            }
        }


    // The header goes in at index 0 here, and the contains checks in setDroppedState(true), called
    // from bindListeners, then add only the list. That call may set the window x to tempX, which
    // is 0.0 at this point, and setShowWindowPosition runs afterwards with the control's initial
    // position.
    init {
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
        contentContainer.stylesheets.addAll(
            R["/styles/remote_connections.css"],
            R["/styles/remote_connections_icons.css"],
        )
        contentContainer.prefWidth = 352.0
        contentContainer.minHeight = 47.0
        totalConnectionsPanel.children.addAll(arrowButtonRight, totalConnectionsLabel)
        smallConnectionPane.children.add(arrowButtonLeft)
        contentContainer.children.add(0, totalConnectionsPanel)
        showWindow()
        bindListeners()
        setShowWindowPosition(control.initialPosX, control.initialPosY)
    }

    private var isDragged = false

    // Height of the fully expanded content: header + 2 + 124 per session, e.g. header 47 with 3
    // sessions gives 421. An expanded resize never sets more than this.
    private val fullHeight: Double
        get() = (totalConnectionsPanel.height + 2.0 + (124.0 * connectionsListView.items.size))


    override fun onPositionChanged(x: Double, y: Double) {
        super.onPositionChanged(x, y)
        // trySend never suspends the UI thread. A position the actor has not taken yet is
        // replaced by the newer one; the debounce keeps only the latest anyway.
        panelPositionStateWriter.trySend(WindowPosition(x, y))
    }

    // Expanding sets width 352, swaps the strip for header and list without adding duplicates and
    // restores x from tempX. Collapsing removes header and list, sets width 16, adds the strip and
    // returns to computed height before docking.
    private fun setDroppedState(value: Boolean) {
        if (value) {
            contentContainer.prefWidth = 352.0
            contentContainer.children.remove(smallConnectionPane)

            if (!contentContainer.children.contains(totalConnectionsPanel))
                contentContainer.children.addAll(totalConnectionsPanel)

            if (!contentContainer.children.contains(connectionsListView))
                contentContainer.children.addAll(connectionsListView)

            contentContainer.scene?.window?.let {
                it.x = tempX
                tempX = 0.0
            }
        } else {
            contentContainer.children.removeAll(totalConnectionsPanel, connectionsListView)
            contentContainer.prefWidth = 16.0
            if (!contentContainer.children.contains(smallConnectionPane)) {
                contentContainer.children.addAll(smallConnectionPane)
            }
            contentContainer.prefHeight = -1.0
            // After a few pulses, dock the collapsed window to the right edge of its screen
            val timer = object : AnimationTimer() {
                private var pulseCount = 0
                override fun handle(now: Long) {
                    pulseCount++
                    if (pulseCount >= 3) {
                        stop()
                        contentContainer.scene?.window?.let {
                            // The screen is chosen from the window's x, y and width as they stand
                            // three pulses after collapsing. x is saved before the move so that
                            // expanding returns the window to where it was.
                            val currentIndexScreen = getCurrentScreenIndex(it.x, it.y, it.width)
                            currentScreenVisualBounds = screens[currentIndexScreen].visualBounds
                            currentScreenVisualBounds?.let { bounds ->
                                tempX = it.x
                                it.x = bounds.maxX - 16.0
                            }
                        }
                    }
                }
            }
            timer.start()
        }
        droppedState = value
    }

    // Resizes only when a hover armed a direction and the primary button is down; otherwise the
    // drag moves the window, or the collapsed strip through onWindowMouseDraggedMinimize.
    override fun onWindowMouseDragged(event: MouseEvent) {
        if (resizeDirection != ResizeDirection.UNDEFINED && event.isPrimaryButtonDown) {
            // Minimum expanded height is the header plus one row, e.g. 47 + 124 = 171.
            val minPanelHeight = (totalConnectionsPanel.height + 124.0)
            var computePrefHeight = 0.0
            // Dragging the top edge up grows the height, e.g. stored 300 with the cursor moving
            // from Y 200 to 150 gives 350. Above the minimum, the window also moves by each step's
            // cursor delta.
            if (resizeDirection == ResizeDirection.TOP_RESIZING) {
                computePrefHeight = storedInitialHeight + (cursorResizePositionY - event.screenY)
                if (computePrefHeight > minPanelHeight) {
                    contentContainer.scene?.window?.apply {
                        y = y!! + (event.screenY - startPosY)
                    }
                    startPosY = event.screenY
                    posY = contentContainer.scene?.window?.y!!
                }
            } else {
                computePrefHeight = storedInitialHeight + (event.screenY - cursorResizePositionY)
            }
            // Expanded: a height under minimum − 5 collapses the window, e.g. stored 300 with the
            // bottom edge pulled from Y 500 to 360 gives 160 < 166, and it records 171 × 1.3 =
            // 222.3. Between that and the minimum it clamps to the minimum; above it, the height
            // is capped at fullHeight.
            if (droppedState) {
                if (computePrefHeight < minPanelHeight - 5 && droppedState) {
                    resultedResizedHeight = minPanelHeight * 1.3
                    setDroppedState(false)
                } else if (computePrefHeight < minPanelHeight) {
                    computePrefHeight = minPanelHeight
                    contentContainer.prefHeight = computePrefHeight
                    resultedResizedHeight = contentContainer.prefHeight
                } else {
                    contentContainer.prefHeight =
                        minOf(this.fullHeight, computePrefHeight)
                    resultedResizedHeight = contentContainer.prefHeight
                }
            } else {
                // Collapsed: within the same drag that collapsed the window, pulling back past the
                // minimum takes that height and expands again, because hovering over a collapsed
                // window never arms a direction.
                if (computePrefHeight > minPanelHeight && !droppedState) {
                    contentContainer.prefHeight = computePrefHeight
                    resultedResizedHeight = computePrefHeight
                    setDroppedState(true)
                }
            }
            computeViewElements()
            windowIsResized = true
        } else {
            if ((event.source is ListView<*>) && (connectionsListView.items.size > 1)) {
                // Dragging a list with several sessions does not move the window
            } else {
                if (droppedState) {
                    super.onWindowMouseDragged(event)
                } else {
                    onWindowMouseDraggedMinimize(event)
                }
            }
        }
    }

    // Moves the collapsed strip only vertically, and only for a plain primary drag with no
    // modifier or other button. y is clamped to minY..maxY − 47 of the docked screen, e.g. bounds
    // 0–1040 and a target of 1020 give 993.
    private fun onWindowMouseDraggedMinimize(event: MouseEvent) {
        if (event.isPrimaryButtonDown && !event.isShiftDown && !event.isControlDown &&
            !event.isAltDown && !event.isMetaDown &&
            !event.isSecondaryButtonDown && !event.isMiddleButtonDown
        ) {
            val currentPosY =
                contentContainer.scene?.window?.y!! + (event.screenY - startPosY)
            currentScreenVisualBounds?.let { bounds ->
                contentContainer.scene?.window?.y = (currentPosY.coerceIn(
                    minimumValue = bounds.minY,
                    maximumValue = bounds.maxY - 47.0
                ))
            } ?: run {
                contentContainer.scene?.window?.y = (currentPosY)
            }

            startPosY = event.screenY
        }
    }

    // Resizing is off with exactly one session or while collapsed. sceneY ≤ 3 arms the top edge,
    // sceneY ≥ height − 6 arms the bottom, and anything between disarms. Each move inside a zone
    // captures the height and cursor Y again, so a drag measures from the last hover point.
    override fun onWindowMouseMoved(event: MouseEvent) {
        if ((connectionsListView.items.size == 1) || !droppedState) {
            setUnresizedState()
            return
        }
        contentContainer.scene?.apply {
            if (event.sceneY < contentContainer.height - 6.0 && event.sceneY > 3.0) {
                setUnresizedState()
                return
            } else {
                resizeDirection =
                    if (event.sceneY < contentContainer.height - 6.0) ResizeDirection.TOP_RESIZING else ResizeDirection.BOTTOM_RESIZING
                contentContainer.cursor = Cursor.V_RESIZE
                storedInitialHeight = contentContainer.height
                cursorResizePositionY = event.screenY
            }
        }
    }

    private fun setUnresizedState() {
        contentContainer.cursor = Cursor.DEFAULT
        resizeDirection = ResizeDirection.UNDEFINED
    }

    // Before any resize, the list is capped by session count: 3 or more give 335, 2 give 248,
    // fewer give 134. After a resize, 2 or more sessions use USE_COMPUTED_SIZE (−1), and a single
    // session stays at 134.
    private val maxHeightList: Double
        get() = when {
            windowIsResized -> {
                if (connectionsListView.items.size > 1) {
                    -1.0
                } else {
                    134.0
                }
            }

            else -> {
                if (connectionsListView.items.size > 2) {
                    335.0
                } else if (connectionsListView.items.size == 2) {
                    248.0
                } else {
                    134.0
                }
            }
        }

    // prefHeight −1 is USE_COMPUTED_SIZE, so the container sizes to its content unless an expanded
    // window has been resized. With more than two sessions, the container's max height becomes all
    // rows plus the header, e.g. 4 sessions and header 47 give 543; with fewer, the earlier max
    // stays.
    private fun computeViewElements() {
        if (windowIsResized && droppedState) {
            contentContainer.prefHeight = resultedResizedHeight
        } else {
            contentContainer.prefHeight = -1.0
        }
        VBox.setMargin(connectionsListView, Insets(0.0, 0.0, 0.0, 0.0))
        connectionsListView.maxHeight = maxHeightList

        if (connectionsListView.items.size > 2) {
            contentContainer.maxHeight =
                (connectionsListView.items.size * 124.0 + totalConnectionsPanel.height)
        }
        setupLabels()
    }

    // The session count is passed to the translation as its argument, so the label tracks list
    // size.
    private fun setupLabels() {
        totalConnectionsLabel.text =
            localeService.tr(
                "remote_connections.top_label_connections",
                connectionsListView.items.size
            )
    }

    // Starts expanded. Hovering the strip shows the hover icon and drops the translucency class;
    // leaving restores both and clears isDragged.
    override fun bindListeners() {
        setDroppedState(true)
        smallConnectionPane.hoverProperty().addListener { _, _, newValue ->
            if (newValue) {
                arrowButtonLeft.icon = Icons["arrow-left"]?.hover
                smallConnectionPane.styleClass.removeAll("transparent-15")
            } else {
                arrowButtonLeft.icon = Icons["arrow-left"]?.regular
                smallConnectionPane.styleClass.addAll("transparent-15")
                isDragged = false
            }
        }
        // A primary click toggles the state only if the strip was not dragged; a click that ends a
        // drag just clears the flag, so the next click toggles.
        smallConnectionPane.onMouseClicked = EventHandler {
            if (it.button === MouseButton.PRIMARY) {
                if (!isDragged) {
                    changeStateSessionPane()
                } else {
                    isDragged = false
                }
            }
        }
        smallConnectionPane.onMouseDragged = EventHandler {
            if (smallConnectionPane.isHover)
                isDragged = true
        }

        arrowButtonRight.setOnMouseLeftClicked {
            setDroppedState(!droppedState)
            computeViewElements()
        }


        // Event filters run in the capture phase, so these session events are forwarded by ID to
        // the control's callbacks as they pass through the list view, before handlers below it see
        // them.
        connectionsListView.addEventFilter(CloseRemoteSessionEvent.EMPTY) {
            skinnable.onRemoteCloseSession?.invoke(it.remoteSessionID)
        }
        connectionsListView.addEventFilter(ClickRemoteSessionEvent.EMPTY) {
            skinnable.onClickRemoteSession?.invoke(it.remoteSessionID)
        }
        connectionsListView.addEventFilter(ChangeStateManagementRemoteAccess.EMPTY) {
            skinnable.onChangeManagementRemoteSession?.invoke(
                it.remoteSessionID,
                it.isEnabled
            )
        }
    }

    private fun changeStateSessionPane() {
        setDroppedState(!droppedState)
        computeViewElements()
    }

    // The listener leaves the previous list before the swap, so an old list no longer drives the
    // layout. A null list leaves heights and label as they were.
    fun setItems(sessionItems: ObservableList<RemoteSessionModel>?) {
        connectionsListView.items?.removeListener(changeListener)
        connectionsListView.items = sessionItems
        connectionsListView.items?.addListener(changeListener)
        sessionItems?.also {
            computeViewElements()
        }

    }

    // Only the count label is translated, so it is the only text refreshed.
    override fun onLocaleChanged() {
        setupLabels()
    }
}
