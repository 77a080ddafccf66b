/*
 * Builds and runs a floating call panel window with two parts: a header with a connections label
 * and a collapse arrow, and a main area with an avatar, title, subtitle, duration, and mic and
 * stop buttons. The init block creates every node, injects the locale service, nests the nodes
 * into contentContainer, registers listeners, sets the label text and then positions the window.
 * Values flow in from the control's properties to label text and the mic icon. Clicks and window
 * moves flow back out through the control's callbacks, with moves passing through a debouncing
 * actor first.
 */
package com.fenteno.media.ui.childs.talkingpanel.skin

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.buttons.UnmovableIconButton
import com.fenteno.desktop.base.ui.controls.skins.BaseMovablePopupWindowSkin
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.media.ui.MediaComponent
import com.fenteno.media.ui.childs.talkingpanel.control.MovableTalkingPanelControl

import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Skin for MovableTalkingPanelControl. Reads state from the control through `skinnable` and
 * reports user actions back through its nullable callbacks.
 */
class MovableTalkingPanelSkin(control: MovableTalkingPanelControl, os: IApplicationContext.OS, screenIndex: Int) : BaseMovablePopupWindowSkin<MovableTalkingPanelControl>(control, os, screenIndex), CoroutineScope {

    private val mainPanel: AnchorPane
    private val userAvatar: BaseAvatar
    private val echoAvatar: IconImage
    private val verticalGroupPanel: VBox
    private val titleText: Label
    private val subtitleText: Label
    private val durationText: Label
    private val buttonContainer: HBox
    private val stopTalkButton: UnmovableIconButton
    private val micButton: UnmovableIconButton
    private val arrowButton: IconButton
    private val totalConnectionsLabel: Label
    private val totalConnectionsPanel: HBox
    /**
     * True while mainPanel is expanded under the header. The arrow button flips it through
     * setDroppedState.
     */
    private var droppedState: Boolean
    /**
     * Receives every window move from onPositionChanged and feeds the debouncing actor built in
     * init.
     */
    @OptIn(ObsoleteCoroutinesApi::class)
    private val panelPositionStateWriter: SendChannel<WindowPosition>
    /**
     * Filled by MediaComponent injection in init. It is lateinit, so reading it before that
     * injection, as setupLabel does, would throw.
     */
    @Inject
    lateinit var localeService: ILocale

    init {
        mainPanel = AnchorPane().apply {
            styleClass.addAll("content-element")
            prefHeight = 120.0
            prefWidth = 352.0
            // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the panel's maximum size
            // stays at its preferred 352 by 120.
            maxWidth = Double.NEGATIVE_INFINITY
            maxHeight = Double.NEGATIVE_INFINITY
            if (Constants.TRANSPARENT_WINDOW_SUPPORT) styleClass.add("corner-radius-8")
        }

        // userAvatar and echoAvatar share the same 16/16 anchors because only one is in mainPanel
        // at a time. echoAvatar is shown until setAvatar swaps it out.
        userAvatar = BaseAvatar(font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)).apply {
            AnchorPane.setTopAnchor(this, 16.0)
            AnchorPane.setLeftAnchor(this, 16.0)
        }
        echoAvatar = IconImage().apply {
            icon = Icons["echo-avatar"]?.regular
            prefHeight = 48.0
            prefWidth = 48.0
            AnchorPane.setTopAnchor(this, 16.0)
            AnchorPane.setLeftAnchor(this, 16.0)
        }
        verticalGroupPanel = VBox().apply {
            AnchorPane.setTopAnchor(this, 21.0)
            // 76 is the 16 inset, plus the 48-wide echo avatar, plus a 12-pixel gap, so the text
            // column starts just right of the avatar.
            AnchorPane.setLeftAnchor(this, 76.0)
        }
        titleText = Label().apply {
            id = "titleText"
            styleClass.addAll("medium", "color-white", "size-14", "font-weight-600")
            text = ""
            textAlignment = TextAlignment.CENTER
            textOverrun = OverrunStyle.ELLIPSIS
            // Titles wider than 260 pixels are cut with an ellipsis instead of pushing into the
            // button area.
            maxWidth = 260.0
        }
        subtitleText = Label().apply {
            id = "subtitleText"
            styleClass.addAll("color-white", "size-14", "font-weight-400")
            text = ""
            textAlignment = TextAlignment.CENTER
            textOverrun = OverrunStyle.ELLIPSIS
            maxWidth = 260.0
        }
        durationText = Label().apply {
            id = "durationText"
            styleClass.addAll("color-white", "size-14", "font-weight-400")
            text = ""
            textAlignment = TextAlignment.CENTER
            maxWidth = 260.0
            setLocalizedTooltip("call.action.duration")
            // A top margin of 21 pushes the duration below the title and subtitle.
            VBox.setMargin(this, Insets(21.0, 0.0, 0.0, 0.0))
        }
        buttonContainer = HBox().apply {
            spacing = 16.0
            AnchorPane.setBottomAnchor(this, 16.0)
            AnchorPane.setRightAnchor(this, 16.0)
        }
        stopTalkButton = UnmovableIconButton().apply {
            id = "stopTalkButton"
            accessibleText = "stopTalkButton"
            prefWidth = 32.0
            prefHeight = 32.0
            icon = Icons["stop-talk"]
            onMouseClicked = object : EventHandler<MouseEvent> {
                override fun handle(it: MouseEvent) {
                    // Only the primary button acts. If onStopTalking is unset, the click does
                    // nothing.
                    if (it.button === MouseButton.PRIMARY) {
                        skinnable.onStopTalking?.invoke()
                    }
                }
            }
            setLocalizedTooltip("chat.action_call_active")
        }
        micButton = UnmovableIconButton().apply {
            id = "micButton"
            prefWidth = 32.0
            prefHeight = 32.0
            icon = Icons["mic-enabled"]
            onMouseClicked = object : EventHandler<MouseEvent> {
                override fun handle(it: MouseEvent) {
                    if (it.button === MouseButton.PRIMARY) {
                        skinnable.onChangeMicState?.invoke()
                    }
                }
            }
            setLocalizedTooltip("call.action.mic_off")
        }
        arrowButton = IconButton().apply {
            prefWidth = 24.0
            prefHeight = 24.0
            // Starts as "arrow-dropped" to match droppedState = true and mainPanel being attached
            // in init.
            icon = Icons["arrow-dropped"]
        }
        totalConnectionsLabel = Label().apply {
            id = "totalConnectionsLabel"
            styleClass.addAll("medium", "color-white", "size-14")
            textAlignment = TextAlignment.CENTER
            prefWidth = 352.0
        }
        totalConnectionsPanel = HBox().apply {
            styleClass.addAll("header-menu")
            if (Constants.TRANSPARENT_WINDOW_SUPPORT) styleClass.add("corner-radius-8")
            prefHeight = 47.0
            alignment = Pos.CENTER
            spacing = 4.0
            padding = Insets(0.0, 16.0, 0.0, 11.0)
        }

        droppedState = true
        // Debounces position updates before reporting them to the control
        panelPositionStateWriter = actor<WindowPosition>(Dispatchers.Main, capacity = Channel.CONFLATED) {
            @OptIn(ObsoleteCoroutinesApi::class, FlowPreview::class, ExperimentalCoroutinesApi::class)
            channel
                    .consumeAsFlow()
                    .debounce(200L)
                    .collect { position ->
                        launch(this@MovableTalkingPanelSkin.coroutineContext) {
                            // Each settled position goes to the control in a coroutine on the
                            // skin's own context, and a null callback drops it. With
                            // debounce(200), moves at 0, 50 and 100 ms followed by stillness emit
                            // only the 100 ms position, at about 300 ms.
                            skinnable.onPanelPositionChanged?.invoke(position)
                        }
                    }
        }

        // The DI graph must exist before inject, and inject must run before setupLabel below reads
        // localeService.
        MediaComponent.initDI()
        MediaComponent.mediaComponent.inject(this)
        with(contentContainer) {
            stylesheets.addAll(R["/styles/talking_panel.css"])
            spacing = 2.0
            prefWidth = 352.0
            minHeight = 44.0
        }

        verticalGroupPanel.children.addAll(titleText, subtitleText, durationText)
        buttonContainer.children.addAll(micButton, stopTalkButton)
        // userAvatar is left out here. It enters only through setAvatar with a non-empty key.
        mainPanel.children.addAll(echoAvatar, verticalGroupPanel, buttonContainer)
        totalConnectionsPanel.children.addAll(arrowButton, totalConnectionsLabel)
        // totalConnectionsPanel is added before mainPanel. setDroppedState re-adds mainPanel at
        // the end, so this order is kept after collapsing and expanding.
        contentContainer.children.addAll(totalConnectionsPanel, mainPanel)
        bindListeners()
        setupLabel()
        // Runs last, after all nodes and listeners are in place, using the start coordinates the
        // control provides.
        setShowWindowPosition(skinnable.getInitialPosX(), skinnable.getInitialPosY())
    }

    /**
     * true re-attaches mainPanel only if it is absent, since JavaFX rejects a node added twice to
     * the same parent. false detaches it and resets prefHeight to -1 (USE_COMPUTED_SIZE), so the
     * window shrinks to the header alone.
     */
    private fun setDroppedState(value: Boolean) {
        if (value) {
            arrowButton.icon = Icons["arrow-dropped"]
            if (!contentContainer.children.contains(mainPanel))
                contentContainer.children.add(mainPanel)
        } else {
            arrowButton.icon = Icons["arrow-in"]
            contentContainer.children.remove(mainPanel)
            contentContainer.prefHeight = -1.0
        }
        droppedState = value
    }

    /**
     * The base class handles the move first. The new position is then queued for the debounced
     * report to the control.
     */
    override fun onPositionChanged(x: Double, y: Double) {
        super.onPositionChanged(x, y)

        // trySend never suspends; the conflated channel keeps the latest position until the actor
        // takes it, so an older unread position is replaced rather than the newest being lost.
        panelPositionStateWriter.trySend(WindowPosition(x, y)).isSuccess
    }

    /**
     * Reads localeService, so it is valid only after injection in init.
     */
    private fun setupLabel() {
        totalConnectionsLabel.text = localeService.tr("call_connections.top_label_connections")
    }

    /**
     * Reapplies the translated connections label when the language changes.
     */
    override fun onLocaleChanged() {
        setupLabel()
    }

    /**
     * Shows or hides the whole popup window through the base class.
     */
    fun setVisibility(isVisible: Boolean) {
        if (isVisible) {
            showWindow()
        } else {
            hideWindow()
        }
    }

    /**
     * The icon shows the current mic state, while the tooltip names what the next click will do.
     * For example, an enabled mic shows the "mic_off" tooltip.
     */
    private fun setMicEnabled(state: Boolean) {
        if (state) {
            micButton.icon = Icons["mic-enabled"]
            micButton.setLocalizedTooltip("call.action.mic_off")
        } else {
            micButton.icon = Icons["mic-disabled"]
            micButton.setLocalizedTooltip("call.action.mic_on")
        }
    }

    /**
     * An empty key leaves the current avatar untouched. A non-empty key replaces echoAvatar with
     * userAvatar at index 0, which puts it behind later children. Repeated calls only refresh the
     * image, letter and key. Once swapped, this method never restores echoAvatar.
     */
    fun setAvatar(key: String, avatar: Image?, text: String) {
        if (key.isNotEmpty()) {
            mainPanel.children.remove(echoAvatar)
            if (!mainPanel.children.contains(userAvatar))
                mainPanel.children.add(0, userAvatar)
            userAvatar.avatarImage = avatar
            userAvatar.avatarLetter = text.getFirstLetterForAvatar()
            userAvatar.key = key
        }
    }

    /**
     * Called after each toggle so the container recomputes its height and mainPanel carries no
     * leftover margin.
     */
    private fun computeViewElements() {
        contentContainer.prefHeight = -1.0
        VBox.setMargin(mainPanel, Insets(0.0, 0.0, 0.0, 0.0))
    }

    /**
     * The arrow toggles collapse. Four property listeners copy each new control value into the
     * view, reading the property's current value rather than the change event. Releases on the
     * title, subtitle or user avatar all route to the control's talkingPanelClick.
     */
    override fun bindListeners() {
        arrowButton.setOnMouseLeftClicked {
            setDroppedState(!droppedState)
            computeViewElements()
        }
        // The mic listener refreshes both the icon and the tooltip from the property's current
        // value.
        registerChangeListener(skinnable.micEnabledState) { setMicEnabled(skinnable.micEnabledState.get()) }
        registerChangeListener(skinnable.title) { titleText.text = skinnable.title.get() }
        registerChangeListener(skinnable.subTitle) { subtitleText.text = skinnable.subTitle.get() }
        registerChangeListener(skinnable.duration) { durationText.text = skinnable.duration.get() }
        // Only the title, subtitle and user avatar get this release handler. The duration label
        // and echoAvatar do not trigger a panel click.
        titleText.onMouseReleased = object : EventHandler<MouseEvent> {
            override fun handle(it: MouseEvent) {
                if (it.button === MouseButton.PRIMARY && it.isDragDetect) {
                    onTalkingPanelClick()
                }
            }
        }
        userAvatar.onMouseReleased = object : EventHandler<MouseEvent> {
            override fun handle(it: MouseEvent) {
                if (it.button === MouseButton.PRIMARY && it.isDragDetect) {
                    onTalkingPanelClick()
                }
            }
        }
        subtitleText.onMouseReleased = object : EventHandler<MouseEvent> {
            override fun handle(it: MouseEvent) {
                if (it.button === MouseButton.PRIMARY && it.isDragDetect) {
                    onTalkingPanelClick()
                }
            }
        }
    }

    /**
     * Removes the four property listeners that bindListeners registered, after the base class
     * unbinds.
     */
    override fun unbind() {
        super.unbind()
        unregisterChangeListeners(skinnable.micEnabledState)
        unregisterChangeListeners(skinnable.title)
        unregisterChangeListeners(skinnable.subTitle)
        unregisterChangeListeners(skinnable.duration)
    }

    /**
     * Forwards clicks from the title, subtitle or avatar to the control.
     */
    private fun onTalkingPanelClick() {
        skinnable.talkingPanelClick()
    }
}
