/*
 * Builds and drives a chat side panel. A fixed 64-pixel header holds close, back, title and save
 * controls above a scrolling item area, and pages can slide in from the right over that area. The
 * tab-name list mirrors the page stack and starts with one root entry. createNewPage and
 * createNewListPage push a node and a name; onBackClick and onSaveClick pop both and animate the
 * title back. Scrolling near the bottom of the item area asks the fragment for more items, and
 * listeners attached in the constructor are detached in onDestroy.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.utils.getAllNodesInParent
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.value.ChangeListener
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.control.ScrollPane.ScrollBarPolicy
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.util.Duration

/**
 * Owns the panel's node tree and hands sideInfoContainer to the base class as its root.
 */
class ChatSideController(fragment: ChatSideFragment) : BaseController<ChatSideFragment>(fragment) {

    /**
     * Root of the panel. The header and items pane carry ids, and needToFirst relies on pushed
     * pages having none.
     */
    private val sideInfoContainer = AnchorPane().apply {
        id = "sideInfoContainer"
        accessibleText = "sideInfoContainer"
    }
    /**
     * Fixed at 64 pixels tall, which is why the items pane and every pushed page are anchored 64
     * pixels from the top.
     */
    private val sideInfoHeader = AnchorPane().apply {
        id = "sideInfoHeader"
        accessibleText = "sideInfoHeader"
        maxHeight = 64.0
        prefHeight = 64.0
        minHeight = 64.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }
    /**
     * Anchored 80 pixels from the right to leave room for the close or save control. Its
     * translateX is shifted by changeNameTabAnim while a page is open.
     */
    private val sideNameTab = Label().apply {
        id = "sideNameTab"
        accessibleText = "sideNameTab"
        styleClass.addAll(
            "medium",
            "size-14"
        )
        text = tr("chat.action_info")
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setRightAnchor(this, 80.0)
    }
    private val buttonClose = IconButton().apply {
        id = "buttonClose"
        accessibleText = "buttonClose"
        prefWidth = 48.0
        prefHeight = 48.0
        icon = Icons.get("close")

        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setRightAnchor(this, 6.0)
    }
    /**
     * Starts disabled because the stack begins with only the root name.
     */
    private val buttonBack = IconButton().apply {
        id = "buttonBack"
        accessibleText = "buttonBack"
        prefWidth = 48.0
        prefHeight = 48.0
        icon = Icons.get("back")
        isDisable = true

        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setLeftAnchor(this, 6.0)
    }
    /**
     * A clickable label rather than a button. It is shown only while a page pushed by
     * createNewPage is on top.
     */
    private val buttonSave = Label().apply {
        id = "buttonSave"
        styleClass.addAll(
            "color-blue",
            "medium",
            "size-14"
        )
        accessibleText = "buttonSave"
        prefHeight = 44.0
        isVisible = false

        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setRightAnchor(this, 16.0)
    }

    /**
     * Horizontal scrolling is off. The vertical bar policy is toggled by insertInfoTab and the
     * scroll listener.
     */
    private val sideInfoItems = ScrollPane().apply {
        id = "sideInfoItems"
        accessibleText = "sideInfoItems"

        AnchorPane.setTopAnchor(this, 64.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)

        hbarPolicy = ScrollBarPolicy.NEVER
    }
    /**
     * Any scroll change restores the vertical bar. Once the position reaches 0.9 of the default 0
     * to 1 range, for example after scrolling 90 percent down, more items are requested, and each
     * further change above that threshold requests again.
     */
    private val vvalueChangeListener = ChangeListener<Number> { _, _, newValue ->
        sideInfoItems.vbarPolicy = ScrollBarPolicy.AS_NEEDED
        if (newValue.toDouble() >= 0.9) {
            loadMoreItemsToList()
        }
    }


    /**
     * Stack of titles, one per open level. Index 0 is the root entry added in init, and the last
     * entry is the title currently shown.
     */
    private val nameList = ArrayList<ChatSideFragment.SideTabName>()

    /**
     * Pages whose slide-out animation is still running. They stay in the container until it ends,
     * so onBackClick skips them when choosing the page to remove.
     */
    private val leavingPages = HashSet<Node>()


    init {
        bindListeners()
        setupLabels()
        sideInfoHeader.children.addAll(buttonClose, buttonBack, sideNameTab, buttonSave)
        // Header and items pane are added first, so pages added later by showFromRight draw over
        // the items pane and are always the last children.
        sideInfoContainer.children.addAll(sideInfoHeader, sideInfoItems)
        nameList.add(ChatSideFragment.SideTabName.CONFERENCE_INFORMATION)
        root = sideInfoContainer
    }


    fun showSide() {
        sideInfoContainer.setVisibleAndManaged(true)
        sideInfoContainer.prefWidth = sideInfoContainer.maxWidth
        sideInfoContainer.minWidth = sideInfoContainer.maxWidth
    }

    fun hideSide() {
        sideInfoContainer.setVisibleAndManaged(false)
        sideInfoContainer.prefWidth = 0.0
        sideInfoContainer.minWidth = 0.0
    }

    private fun loadMoreItemsToList() {
        fragment.loadMoreItemsToList()
    }

    /**
     * Reports the preferred width, so it returns 0 after hideSide and the max width after
     * showSide.
     */
    fun getWidth(): Double {
        return sideInfoContainer.prefWidth
    }

    /**
     * Replaces the root content. Any pushed pages are closed first, the scroll position is reset,
     * and the bar stays hidden until the user scrolls.
     */
    fun insertInfoTab(sideTab: SideFragment) {
        needToFirst()
        // Resetting vvalue can fire the listener, which sets the bar to AS_NEEDED, so NEVER must
        // be assigned after it to stick.
        sideInfoItems.vvalue = 0.0
        sideInfoItems.vbarPolicy = ScrollBarPolicy.NEVER
        sideInfoItems.content = sideTab.getView()
    }

    /**
     * The title is taken from the top of the stack after setupLabels; otherwise the root title
     * would stay shown on a deeper level.
     */
    override fun onLocaleChange() {
        hideButtonSave()
        setupLabels()
        sideNameTab.text = nameList.last().text()
    }

    private fun setupLabels() {
        sideNameTab.text = tr("chat.action_info")
        buttonSave.text = tr("chat.side_conference_setting_save")
    }

    /**
     * Called from init before the controls are added to the header.
     */
    protected fun bindListeners() {
        sideInfoItems.vvalueProperty().addListener(vvalueChangeListener)

        buttonClose.setOnMouseLeftClicked {
            onCloseClick()
        }
        buttonBack.setOnMouseLeftClicked {
            onBackClick()
        }
        buttonSave.setOnMouseClicked {
            onSaveClick()
        }
    }

    /**
     * The back and close handlers are left to the buttons' own onDestroy, called in onDestroy.
     */
    private fun unbindListeners() {
        sideInfoItems.vvalueProperty().removeListener(vvalueChangeListener)
        buttonSave.setOnMouseClicked(null)
    }

    override fun onDestroy() {
        unbindListeners()
        buttonBack.onDestroy()
        buttonClose.onDestroy()
    }

    /**
     * Anchors the page under the header, then fades it in over 220 ms while it slides 300 pixels
     * left into place over 180 ms. The fragment is told when the whole timeline ends.
     */
    private fun showFromRight(element: Node) {
        element.opacity = 0.0
        AnchorPane.setLeftAnchor(element, 0.0)
        AnchorPane.setTopAnchor(element, 64.0)
        AnchorPane.setRightAnchor(element, 0.0)
        AnchorPane.setBottomAnchor(element, 0.0)
        sideInfoContainer.children.add(element)

        val diff = 300.0
        element.translateX = diff

        val timeline = Timeline()
        val kvO = KeyValue(element.opacityProperty(), 1.0, Interpolator.EASE_IN)
        val kvX = KeyValue(element.translateXProperty(), 0.0, Interpolator.EASE_IN)
        timeline.keyFrames.add(KeyFrame(Duration.millis(220.0), kvO))
        timeline.keyFrames.add(KeyFrame(Duration.millis(180.0), kvX))
        timeline.setOnFinished {
            fragment.invokeAnimationFinished()
        }
        playFX(timeline)
    }

    /**
     * Resets the fragment's save flag and last tab, hides save and disables back before animating;
     * changeNameTabAnim may enable back again right after. The page fades out over 140 ms, slides
     * 300 pixels right in 80 ms, and leaves the container only when the timeline finishes.
     */
    private fun hideToRight(element: Node) {
        fragment.setSaveChangeConferenceSettings(false)
        fragment.hideLastTab()
        buttonSave.isVisible = false
        buttonBack.isDisable = true
        leavingPages.add(element)
        val timeline = Timeline()
        val diff = 300.0
        val kvO = KeyValue(element.opacityProperty(), 0.0, Interpolator.EASE_IN)
        val kvX = KeyValue(element.translateXProperty(), diff, Interpolator.EASE_IN)
        timeline.keyFrames.add(KeyFrame(Duration.millis(140.0), kvO))
        timeline.keyFrames.add(KeyFrame(Duration.millis(80.0), kvX))

        timeline.setOnFinished {
            sideInfoContainer.children.remove(element)
            leavingPages.remove(element)
        }
        playFX(timeline)
    }

    /**
     * Fades the title out over 100 ms, swaps the text, then fades it back in over 100 ms. Expects
     * nameList to be updated already: with more than one entry the title drifts 40 pixels right
     * over 200 ms to clear the back button; otherwise it returns to 0 in 90 ms and close comes
     * back.
     */
    private fun changeNameTabAnim(name: String, hideButtonClose: Boolean = false) {
        val timelineMove = Timeline()
        val timelineHideName = Timeline()
        //hide
        var kvO = KeyValue(sideNameTab.opacityProperty(), 0.0, Interpolator.EASE_IN)
        val kvX = KeyValue(sideNameTab.translateXProperty(), 40.0, Interpolator.EASE_IN)
        timelineHideName.keyFrames.add(KeyFrame(Duration.millis(100.0), kvO))
        timelineMove.keyFrames.add(KeyFrame(Duration.millis(200.0), kvX))
        //show
        val timelineShowName = Timeline()
        kvO = KeyValue(sideNameTab.opacityProperty(), 1.0, Interpolator.EASE_IN)
        timelineShowName.keyFrames.add(KeyFrame(Duration.millis(100.0), kvO))

        timelineShowName.setOnFinished {
        }

        timelineHideName.setOnFinished {
            sideNameTab.text = name
            playFX(timelineShowName)
        }
        playFX(timelineHideName)
        if (nameList.size > 1) {
            buttonBack.isDisable = false
            buttonBack.isVisible = true

            // Only createNewPage passes true, which replaces close with save for that page.
            if (hideButtonClose) {
                buttonClose.isDisable = true
                buttonClose.isVisible = false
                buttonSave. isVisible = true
            } else {
                buttonSave.isVisible = false
            }
            playFX(timelineMove)
        } else {
            buttonSave.isVisible = false
            buttonBack.isDisable = true
            buttonClose.isDisable  = false
            buttonClose.isVisible  = true

            val lastItemDetected = Timeline()
            val moveLeft = KeyValue(sideNameTab.translateXProperty(), 0, Interpolator.EASE_IN)
            lastItemDetected.keyFrames.add(KeyFrame(Duration.millis(90.0), moveLeft))
            playFX(lastItemDetected)
        }
    }

    fun setTabTitle(text: String) {
        sideNameTab.text = text
    }

    /**
     * Collapses the stack to its root entry. Pushed pages are found as container children without
     * an id and removed without animation, and the title is reset at once.
     */
    fun needToFirst() {
        if (nameList.size > 1) {
            val tempList = nameList.subList(1, nameList.size)
            nameList.removeAll(tempList.toSet())
            sideInfoContainer.children.removeIf { node ->
                node.id.isNullOrEmpty()
            }
            sideNameTab.translateX = 0.0
            sideNameTab.text = nameList.last().text()
        }
    }

    fun onCloseClick() {
        fragment.closeSide()
    }

    /**
     * Pops a name without touching pages or the title.
     */
    fun removeLastName() {
        nameList.remove(nameList.last())
    }

    /**
     * The fragment is told to close hints and clear child info even at the root, where only the
     * back and save controls are reset.
     */
    fun onBackClick() {
        fragment.sendHintsCloseEvent()
        fragment.clearChildInfo()
        if (nameList.size > 1) {
            // Pushed pages are appended after the header and the items pane, so the last child not
            // already leaving is the page on top.
            val i = sideInfoContainer.children.last { it !in leavingPages }
            hideToRight(i)
            // The name is popped before changeNameTabAnim so its depth check sees the new size;
            // for example, going from 2 entries to 1 restores the close button.
            nameList.removeAt(nameList.size - 1)
            changeNameTabAnim(nameList.last().text())
        } else {
            buttonBack.isDisable = true
            buttonSave.isVisible = false
        }
    }

    /**
     * Applies the conference options through the fragment, then closes the page as a back click
     * does.
     */
    private fun onSaveClick() {
        fragment.onChangeConferenceOptions()
        onBackClick()
    }

    /**
     * Wraps the element in a scroll pane of at least 300 by 300 pixels and pushes it with the save
     * control shown in place of close.
     */
    fun createNewPage(element: Node, name: ChatSideFragment.SideTabName) {
        ScrollPane().apply {
            minWidthProperty().set(300.0)
            minHeightProperty().set(300.0)
            contentProperty().set(element)
            showFromRight(this)
        }

        nameList.add(name)
        changeNameTabAnim(name.text(), true)
    }

    /**
     * Wraps the element in a BorderPane styled "root" and pushes it with close kept visible.
     */
    fun createNewListPage(element: Node, name: ChatSideFragment.SideTabName) {
        BorderPane().apply {
            styleClass.add("root")
            minWidthProperty().set(300.0)
            minHeightProperty().set(300.0)
            center = element
            showFromRight(this)
        }
        nameList.add(name)
        changeNameTabAnim(name.text())
    }

    /**
     * Restores close in place of save without changing the stack.
     */
    fun hideButtonSave() {
        buttonSave.isVisible = false
        buttonClose.isDisable = false
        buttonClose.isVisible = true
    }

    /**
     * True only when the scene's focus owner is among the container's nodes and the fragment still
     * has tabs on its stack.
     */
    fun isInFocus(): Boolean {
        return sideInfoContainer.getAllNodesInParent().contains(sideInfoContainer.scene?.focusOwner)
                && !fragment.isTabsStackEmpty()
    }
}
