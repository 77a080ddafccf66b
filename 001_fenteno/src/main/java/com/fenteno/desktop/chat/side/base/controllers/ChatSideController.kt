/*
 * Builds and runs the chat side panel: a 64-pixel header with a title, back, close and save
 * controls sits above a scroll area, and extra pages slide in from the right over that area. A
 * stack of tab names, nameList, tracks the pages. createNewPage and createNewListPage push a page
 * and a name, onBackClick pops both with a slide-out, and needToFirst trims the stack back to its
 * base. The title is animated after each push or pop, and the header buttons are set from the
 * stack depth. The fragment is called to load more items, report the end of an animation, close
 * the panel, save settings and track its tabs.
 */
package com.fenteno.desktop.chat.side.base.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.utils.getAllNodesInParent
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment.SideTabName
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.util.Duration

/**
 * Every node is built in init, and root is set to the outer container only at the end of init.
 */
class ChatSideController(
    fragment: ChatSideFragment, private val localeService: ILocale
) : BaseController<ChatSideFragment>(fragment) {

    private val sideInfoContainer: AnchorPane
    private val sideInfoHeader: AnchorPane
    private val sideNameTab: Label
    private val buttonClose: IconButton
    private val buttonBack: IconButton
    private val buttonSave: Label
    private val sideInfoItems: ScrollPane
    /**
     * The same instance is added in bindListeners and removed in unbindListeners, which is why it
     * is kept in a field.
     */
    private val vvalueChangeListener: ChangeListener<Number>
    /**
     * Stack of tab names with the base entry first. Its size decides whether back is enabled, and
     * its last entry gives the title.
     */
    private val nameList: ArrayList<SideTabName>

    init {
        sideInfoContainer = AnchorPane().apply {
            id = "sideInfoContainer"
            accessibleText = "sideInfoContainer"
        }

        sideInfoHeader = AnchorPane().apply {
            id = "sideInfoHeader"
            accessibleText = "sideInfoHeader"
            // The fixed height of 64 matches the top anchor of sideInfoItems and of every page
            // added by showFromRight.
            maxHeight = 64.0
            prefHeight = 64.0
            minHeight = 64.0
        }
        AnchorPane.setTopAnchor(sideInfoHeader, 0.0)
        AnchorPane.setLeftAnchor(sideInfoHeader, 0.0)
        AnchorPane.setRightAnchor(sideInfoHeader, 0.0)

        sideNameTab = Label().apply {
            id = "sideNameTab"
            accessibleText = "sideNameTab"
            styleClass.addAll("medium", "size-14")
        }
        AnchorPane.setTopAnchor(sideNameTab, 0.0)
        AnchorPane.setBottomAnchor(sideNameTab, 0.0)
        AnchorPane.setLeftAnchor(sideNameTab, 16.0)
        // The right inset of 80 keeps the title text clear of the close and save buttons.
        AnchorPane.setRightAnchor(sideNameTab, 80.0)

        buttonClose = IconButton().apply {
            id = "buttonClose"
            accessibleText = "buttonClose"
            prefWidth = 48.0
            prefHeight = 48.0
            icon = Icons["close"]
        }
        AnchorPane.setTopAnchor(buttonClose, 10.0)
        AnchorPane.setBottomAnchor(buttonClose, 10.0)
        AnchorPane.setRightAnchor(buttonClose, 6.0)

        buttonBack = IconButton().apply {
            id = "buttonBack"
            accessibleText = "buttonBack"
            prefWidth = 48.0
            prefHeight = 48.0
            icon = Icons["back"]
            isFocusTraversable = true
            // Back starts disabled because the stack begins with a single name.
            isDisable = true
        }
        AnchorPane.setTopAnchor(buttonBack, 10.0)
        AnchorPane.setBottomAnchor(buttonBack, 10.0)
        AnchorPane.setLeftAnchor(buttonBack, 6.0)

        buttonSave = Label().apply {
            id = "buttonSave"
            styleClass.addAll("color-blue", "medium", "size-14")
            accessibleText = "buttonSave"
            prefHeight = 44.0
            // Save stays hidden until createNewPage calls changeNameTabAnim with hideButtonClose
            // set to true.
            isVisible = false
        }
        AnchorPane.setTopAnchor(buttonSave, 10.0)
        AnchorPane.setBottomAnchor(buttonSave, 10.0)
        AnchorPane.setRightAnchor(buttonSave, 16.0)

        sideInfoItems = ScrollPane().apply {
            id = "sideInfoItems"
            accessibleText = "sideInfoItems"
            hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        }
        AnchorPane.setTopAnchor(sideInfoItems, 64.0)
        AnchorPane.setLeftAnchor(sideInfoItems, 0.0)
        AnchorPane.setRightAnchor(sideInfoItems, 0.0)
        AnchorPane.setBottomAnchor(sideInfoItems, 0.0)

        // Any scroll change turns the vertical bar back on after insertInfoTab has switched it
        // off. Any position at or past 0.9 of the range asks the fragment for more items, so each
        // further change past that point asks again.
        vvalueChangeListener = ChangeListener { _, _, new ->

            sideInfoItems.vbarPolicy = ScrollPane.ScrollBarPolicy.AS_NEEDED
            // Load more items when scrolled close to the bottom
            if (new.toDouble() >= 0.9) {
                loadMoreItemsToList()
            }

        }

        nameList = ArrayList()

        bindListeners()
        setupLabels()

        sideInfoHeader.children.addAll(buttonClose, buttonBack, sideNameTab, buttonSave)
        sideInfoContainer.children.addAll(sideInfoHeader, sideInfoItems)

        // This base entry makes sure nameList.last() has a value in onLocaleChange and
        // needToFirst.
        nameList.add(SideTabName.CONFERENCE_INFORMATION)
        root = sideInfoContainer



    }

    /**
     * The width comes from maxWidth, which is set elsewhere. Setting both pref and min stops the
     * layout from shrinking the panel.
     */
    fun showSide() {
        sideInfoContainer.setVisibleAndManaged(true)
        sideInfoContainer.prefWidth = sideInfoContainer.maxWidth
        sideInfoContainer.minWidth = sideInfoContainer.maxWidth
    }

    /**
     * Zeroing the widths makes getWidth report 0 while the panel is hidden.
     */
    fun hideSide() {
        sideInfoContainer.setVisibleAndManaged(false)
        sideInfoContainer.prefWidth = 0.0
        sideInfoContainer.minWidth = 0.0
    }

    private fun loadMoreItemsToList() {
        fragment.loadMoreItemsToList()
    }

    fun getWidth(): Double {
        return sideInfoContainer.prefWidth
    }

    /**
     * Stacked pages are dropped first. Then the scroll is reset before the bar is switched off:
     * the vvalue change fires the listener, which sets AS_NEEDED, so NEVER must be set after it.
     */
    fun insertInfoTab(sideTab: SideFragment) {
        needToFirst()
        sideInfoItems.vvalue = 0.0
        sideInfoItems.vbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        sideInfoItems.content = sideTab.view
    }

    /**
     * The title is overwritten with the top stack name. For example, with FILE_LIST on top it
     * shows the chat.side_files_tab text rather than the chat.action_info text set by setupLabels.
     */
    override fun onLocaleChange() {
        hideButtonSave()
        setupLabels()
        sideNameTab.text = nameList.last().text()
    }

    private fun setupLabels() {
        sideNameTab.text = localeService.tr("chat.action_info")
        buttonSave.text = localeService.tr("chat.side_conference_setting_save")
    }

    override fun bindListeners() {
        sideInfoItems.vvalueProperty().addListener(vvalueChangeListener)
        buttonClose.setOnMouseLeftClicked { onCloseClick() }
        buttonBack.setOnMouseLeftClicked { onBackClick() }
        buttonSave.onMouseClicked = EventHandler { onSaveClick() }
    }

    /**
     * Only the scroll listener and the save handler are detached here; the two icon buttons are
     * cleaned up through their own onDestroy.
     */
    private fun unbindListeners() {
        sideInfoItems.vvalueProperty().removeListener(vvalueChangeListener)
        buttonSave.onMouseClicked = null
    }

    override fun onDestroy() {
        unbindListeners()
        buttonBack.onDestroy()
        buttonClose.onDestroy()
    }

    /**
     * The page is added last among the container children, so it draws above sideInfoItems. It
     * starts transparent and 300 px to the right. Opacity reaches 1 at 220 ms and the offset
     * reaches 0 at 180 ms, so the timeline runs 220 ms before invokeAnimationFinished fires.
     */
    private fun showFromRight(element: Node) {
        element.opacity = 0.0
        AnchorPane.setLeftAnchor(element, 0.0)
        AnchorPane.setTopAnchor(element, 64.0)
        AnchorPane.setRightAnchor(element, 0.0)
        AnchorPane.setBottomAnchor(element, 0.0)
        sideInfoContainer.children.add(element)
        element.translateX = 300.0

        val timeline = Timeline()
        val kvO = KeyValue(element.opacityProperty(), 1.0, Interpolator.EASE_IN)
        val kvX = KeyValue(element.translateXProperty(), 0.0, Interpolator.EASE_IN)
        timeline.keyFrames.add(KeyFrame(Duration.millis(220.0), kvO))
        timeline.keyFrames.add(KeyFrame(Duration.millis(180.0), kvX))
        timeline.onFinished = EventHandler { fragment.invokeAnimationFinished() }
        playFX(timeline)
    }

    /**
     * The page becomes mouse-transparent at once. This blocks clicks during the slide, and it also
     * makes onBackClick skip this page if back is pressed again. The node leaves the children list
     * only when the 140 ms timeline finishes.
     */
    private fun hideToRight(element: Node) {
        fragment.setSaveChangeConferenceSettings(false)
        fragment.hideLastTab()
        buttonSave.isVisible = false
        buttonBack.isDisable = true
        element.isMouseTransparent = true

        val timeline = Timeline()
        val kvO = KeyValue(element.opacityProperty(), 0.0, Interpolator.EASE_IN)
        val kvX = KeyValue(element.translateXProperty(), 300.0, Interpolator.EASE_IN)
        timeline.keyFrames.add(KeyFrame(Duration.millis(140.0), kvO))
        timeline.keyFrames.add(KeyFrame(Duration.millis(80.0), kvX))
        timeline.onFinished = EventHandler { sideInfoContainer.children.remove(element) }
        playFX(timeline)
    }

    /**
     * The title fades out over 100 ms, takes the new text and fades in over 100 ms. Deeper than
     * one name, it slides to 40 px over 200 ms to make room for back; at the base it returns to 0
     * over 90 ms.
     */
    private fun changeNameTabAnim(name: String, hideButtonClose: Boolean = false) {
        val timelineMove = Timeline()
        val timelineHideName = Timeline()
        var kvO: KeyValue
        var kvX: KeyValue

        kvO = KeyValue(sideNameTab.opacityProperty(), 0.0, Interpolator.EASE_IN)
        kvX = KeyValue(sideNameTab.translateXProperty(), 40.0, Interpolator.EASE_IN)
        timelineHideName.keyFrames.add(KeyFrame(Duration.millis(100.0), kvO))
        timelineMove.keyFrames.add(KeyFrame(Duration.millis(200.0), kvX))

        val timelineShowName = Timeline()
        kvO = KeyValue(sideNameTab.opacityProperty(), 1.0, Interpolator.EASE_IN)
        timelineShowName.keyFrames.add(KeyFrame(Duration.millis(100.0), kvO))
        timelineShowName.onFinished = EventHandler {  }

        timelineHideName.onFinished = EventHandler {
            sideNameTab.text = name
            playFX(timelineShowName)
        }

        playFX(timelineHideName)

        // Callers push or pop nameList before calling, so the size here is the new depth.
        if (nameList.size > 1) {
            buttonBack.isDisable = false
            buttonBack.isVisible = true
            if (hideButtonClose) {
                buttonClose.isDisable = true
                buttonClose.isVisible = false
                buttonSave.isVisible = true
            } else {
                buttonSave.isVisible = false
            }
            playFX(timelineMove)
        } else {
            buttonSave.isVisible = false
            buttonBack.isDisable = true
            buttonClose.isDisable = false
            buttonClose.isVisible = true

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
     * Does nothing at depth one. Otherwise it removes every name equal to one found after the
     * first entry, and every child whose id is null or empty. The panel's own nodes all have ids,
     * but pages do not. The title offset is reset without animation.
     */
    fun needToFirst() {
        if (nameList.size > 1) {
            val tempList = nameList.subList(1, nameList.size)
            nameList.removeAll(tempList.toSet())

            // Pages added by showFromRight have no id
            sideInfoContainer.children.removeIf { i -> i.id.isNullOrEmpty() }
            sideNameTab.translateX = 0.0

            sideNameTab.text = nameList.last().text()

        }
    }

    fun onCloseClick() {
        fragment.closeSide()
    }

    /**
     * Removes the first element equal to the current top name.
     */
    fun removeLastName() {
        nameList.remove(nameList.last())
    }

    /**
     * The topmost child that still takes clicks is the newest page, since the header and
     * sideInfoItems come before it. The name is removed before changeNameTabAnim so that the
     * buttons match the new depth. For example, the stack [CONFERENCE_INFORMATION,
     * CONFERENCE_SETTINGS] drops to one entry, the title returns to the chat.action_info text, and
     * back is disabled.
     */
    fun onBackClick() {
        buttonBack.requestFocus()
        fragment.sendHintsCloseEvent()
        fragment.clearChildInfo()
        if (nameList.size > 1) {
            val topPage = sideInfoContainer.children.last { !it.isMouseTransparent }
            hideToRight(topPage)
            nameList.removeAt(nameList.size - 1)
            changeNameTabAnim(nameList.last().text())
        } else {
            buttonBack.isDisable = true
            buttonSave.isVisible = false

        }
    }

    /**
     * The fragment applies the settings first, then the page is popped exactly as the back button
     * would pop it.
     */
    private fun onSaveClick() {
        fragment.onChangeConferenceOptions()
        onBackClick()
    }

    /**
     * The content is wrapped in a ScrollPane with a minimum size of 300. Passing true hides close
     * and shows save for this page.
     */
    fun createNewPage(element: Node, name: SideTabName) {
        val h = ScrollPane()
        h.minWidth = 300.0
        h.minHeight = 300.0
        h.content = element
        showFromRight(h)
        nameList.add(name)
        changeNameTabAnim(name.text(), true)

    }

    /**
     * The content is wrapped in a BorderPane with the root style class. Save stays hidden and
     * close stays shown.
     */
    fun createNewListPage(element: Node, name: SideTabName) {
        val h = BorderPane()
        h.styleClass.add("root")
        h.minWidth = 300.0
        h.minHeight = 300.0
        h.center = element
        showFromRight(h)
        nameList.add(name)
        changeNameTabAnim(name.text())
    }

    /**
     * Restores the header's right side to its default and leaves back untouched.
     */
    fun hideButtonSave() {
        buttonSave.isVisible = false
        buttonClose.isDisable = false
        buttonClose.isVisible = true
    }

    /**
     * Returns true only when the focus owner lies inside the container's node tree and the
     * fragment's tab stack is not empty. Without a scene, the check looks for null.
     */
    fun isInFocus(): Boolean {
        return getAllNodesInParent(sideInfoContainer).contains(sideInfoContainer.scene?.focusOwner) && !fragment.isTabsStackEmpty()
    }

    /**
     * Several info kinds share the chat.action_info title. HINTS passes "0" as its argument.
     * Because the when covers the enum with no else, any new constant needs its own branch here.
     */
    fun SideTabName.text() : String {
        return when (this) {
            SideTabName.COLLEAGUE_INFORMATION -> localeService.tr("chat.action_info")
            SideTabName.BUSINESS_CONTACT_INFORMATION -> localeService.tr("chat.action_info")

            SideTabName.CONFERENCE_INFORMATION -> localeService.tr("chat.action_info")
            SideTabName.RECEIVED_LINE_INFO -> localeService.tr("chat.action_info")
            SideTabName.RESPONSE_LINE_INFO -> localeService.tr("chat.action_info")

            SideTabName.FILE_LIST -> localeService.tr("chat.side_files_tab")
            SideTabName.TICKETS_LIST -> localeService.tr("chat.side_requests")
            SideTabName.CONFERENCE_SETTINGS -> localeService.tr("chat.side_conference_setting_tab")
            SideTabName.CONFERENCE_MEMBER_INFO -> localeService.tr("chat.side_conference_member_info")

            SideTabName.HINTS -> localeService.tr("hints.suggested_answers", "0")
            SideTabName.COMMON_GROUP -> localeService.tr("chat.side_corporategroup")
        }
    }


}
