/*
 * Builds and drives the JavaFX page for picking conference members: a header with back and next
 * actions and a member counter, a search field, and a tree of members grouped under section
 * headers, with a placeholder when nothing is listed. The controller keeps only view state and
 * forwards search text, member clicks, back and next to the fragment. The fragment's public calls
 * (updateTreeListItems, updateSelectedMembers, setHeaderSubtitleLabelError, setEnabledNextButton)
 * refresh the view. Height caps for the tree and the block are recomputed when the list is rebuilt
 * or the search pane's height changes, and unbindListener detaches the handlers and listeners.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.GroupDialogType
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.cells.AddTreeMemberCell
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.BaseConferenceListMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.HeaderSectionModel
import com.fenteno.desktop.utils.shake

import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeView
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.TextAlignment
import javafx.util.Callback

class ConferenceAddMembersPageController(fragment: ConferenceAddMembersPageFragment) :
    BaseController<ConferenceAddMembersPageFragment>(fragment) {

    /**
     * The tree uses this clip. Its size is bound to the tree's size in bindListeners, so the
     * rounded corners follow the list as it resizes.
     */
    private val clipRoundedCorners: Rectangle = Rectangle().apply {
        arcWidth = 16.0
        arcHeight = 16.0
    }

    private val pageContentPane = AnchorPane().apply {
        id = "pageConferenceAddMembersContentPane"
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    private val pageHeaderPane = AnchorPane().apply {
        id = "pageConferenceAddMembersHeaderPane"
        styleClass.add("container-header")
        prefHeight = 64.0
        minHeight = Double.NEGATIVE_INFINITY
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }
    private val dialogButtonBack = IconButton().apply {
        id = "dialogConferenceAddMembersButtonBack"
        accessibleTextProperty().set("dialogCreatingGroupButtonBack")
        prefWidth = 44.0
        prefHeight = 44.0
        setIcon(Icons.get("back-large"))
        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setLeftAnchor(this, 6.0)
        toFront()
    }
    private val headerTitleLabel = Label().apply {
        id = "dialogConferenceAddMembersTitleLabel"
        styleClass.addAll("medium", "size-14", "alignment-center")
        AnchorPane.setTopAnchor(this, 14.0)
        AnchorPane.setRightAnchor(this, 6.0)
        AnchorPane.setLeftAnchor(this, 6.0)

    }
    private val headerSubTitleLabel = Label().apply {
        id = "dialogConferenceAddMembersSubTitleLabel"
        styleClass.addAll("size-14", "alignment-center")
        AnchorPane.setTopAnchor(this, 34.0)
        AnchorPane.setRightAnchor(this, 6.0)
        AnchorPane.setLeftAnchor(this, 6.0)

    }
    private val headerNextButton = Label().apply {
        id = "dialogConferenceAddMembersNextButton"
        styleClass.addAll("size-14", "color-blue", "medium")
        // Next starts disabled only when adding to an existing group while XMPP is offline.
        // Creating a new group keeps it enabled whatever the connection, the same rule as in
        // setEnabledNextButton.
        isDisable = !fragment.xmppInteractor.isConnected &&
                fragment.dialogType == GroupDialogType.ADDING_TO_EXISTING_GROUP
        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setRightAnchor(this, 16.0)
    }
    private val pageContentContainer = BorderPane().apply {
        id = "dialogConferenceAddMembersContentContainer"
        AnchorPane.setTopAnchor(this, 64.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }
    private val addMembersBlock = VBox().apply {
        styleClass.addAll("container-centered")
        prefWidth = 368.0
        maxWidth = 800.0
        BorderPane.setAlignment(this, Pos.TOP_CENTER)
        BorderPane.setMargin(this, Insets(16.0))
    }
    private val searchPane = StackPane().apply {
        this.id = "dialogConferenceAddMembersSearchPane"
    }
    private val clearButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        setIcon(Icons.get("close"))
        isVisible = false
        toFront()
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 23.0, 0.0, 0.0))
    }
    private val searchField = TextField(64).apply {
        id = "searchField"
        accessibleTextProperty().set("searchField")
        isFocusTraversable = true
        styleClass.addAll(
            listOf(
                "medium", "search-element",
                "search-text", "icon", "icon-search",
            )
        )
        StackPane.setMargin(this, Insets(16.0))
        setEndEscapeAction {
            fragment.doEscapeEndAction()
        }
    }

    private var treeList = TreeView<BaseConferenceListMemberModel>().apply {
        id = "itemsList"
        cellFactory = Callback { AddTreeMemberCell() }
        // Press handling reads whatever the selection model holds at press time, reports it
        // through onMemberSelect, then clears the selection so no row stays highlighted and
        // pressing the same row again is reported again.
        onMousePressed = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                this@apply.selectionModel.selectedItem?.value?.let { item -> onMemberSelect(item) }
                this@apply.selectionModel.clearSelection()
            }
        }
        isShowRoot = false
        isFocusTraversable = false
        clip = clipRoundedCorners
        // The root is hidden (isShowRoot = false) and only holds the sections. updateTreeListItems
        // replaces it on every rebuild.
        root = TreeItem(
            HeaderSectionModel("0", "ROOT")
        )
        VBox.setVgrow(this@apply, Priority.ALWAYS)
        VBox.setMargin(this@apply, Insets(0.0, 0.0, 0.0, 0.0))
    }

    private val emptyPlaceHolderContainer = AnchorPane().apply {
        prefHeight = 72.0
        VBox.setMargin(this@apply, Insets(0.0, 0.0, 13.0, 0.0))
    }
    private val emptyPlaceholderText = Label().apply {
        id = "labelHeader"
        accessibleTextProperty().set("labelHeader")
        styleClass.addAll("placeholder-header", "color-grey-80")
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }
    /**
     * Both listeners are nullable so that unbindListener can drop its references after removing
     * them from their properties.
     */
    private var heightListener: ChangeListener<Number>? = ChangeListener { _, _, _ ->
        calculateMaxBlockHeight()
    }
    /**
     * Only gaining focus changes the mode. Losing focus leaves search mode on, and it is turned
     * off only through the clear button.
     */
    private var focusListener: ChangeListener<Boolean>? = ChangeListener { _, _, newVal ->
        if (newVal) {
            setSearchableTextState(true)
        }
    }

    /**
     * setupLabels reads dialogType and the selection counter from the fragment, so the fragment
     * must already hold them when the controller is built. The page starts in search mode, with
     * the clear button visible.
     */
    init {
        bindListeners()
        setupLabels()
        pageHeaderPane.children.addAll(headerTitleLabel, headerSubTitleLabel, dialogButtonBack, headerNextButton)
        searchPane.children.addAll(searchField, clearButton)
        emptyPlaceHolderContainer.children.addAll(emptyPlaceholderText)
        addMembersBlock.children.addAll(searchPane, emptyPlaceHolderContainer, treeList)
        pageContentContainer.center = addMembersBlock
        pageContentPane.children.addAll(pageHeaderPane, pageContentContainer)
        root = pageContentPane
        setSearchableTextState(true)
        searchField.requestFocus()
    }

    /**
     * Rebuilds the tree from fragment.list, grouped by the (id, title) pairs in
     * fragment.headerList. Every list item is cast to ConferenceSelectionMemberModel, so any other
     * type in the list throws ClassCastException. Members whose nodeId matches no header are never
     * shown.
     */
    fun updateTreeListItems() {
        val listItems = fragment.list
        val headers = fragment.headerList

        val resultedListHeaders: ArrayList<TreeItem<BaseConferenceListMemberModel>> = arrayListOf()


        headers.forEach { header ->
            val childs = listItems.filter {
                (it as ConferenceSelectionMemberModel).nodeId == header.first
            }
            // Headers without members are dropped. For example, headers 1 and 2 with members only
            // under id 2 give a single expanded section for header 2.
            if (childs.isNotEmpty()) {
                val headerItem = TreeItem<BaseConferenceListMemberModel>(
                    HeaderSectionModel(
                        header.first.toString(),
                        header.second
                    )
                ).apply { isExpanded = true }
                childs.forEach {
                    headerItem.children.add(TreeItem(it))
                }
                resultedListHeaders.add(headerItem)
            }
        }

        // The placeholder replaces the tree when no section survives, for example when a search
        // matches nobody.
        setVisiblePlaceHolder(resultedListHeaders.isEmpty())
        treeList.root = TreeItem(HeaderSectionModel("0", "ROOT"))
        treeList.root.children.setAll(resultedListHeaders)
        // The hidden root must be expanded, or none of its sections would be displayed.
        treeList.root.isExpanded = true

        // Fit the list to its content: header rows (shorter without a title) plus 64px per member
        treeList.maxHeight =
            resultedListHeaders.fold(0.0) { sum, side ->
                sum + if (side.value.name.isEmpty()) 14.0 else 38.0
            } +
                    listItems.size * 64.0 + 1.0
        // For two titled sections and five members the cap is 2*38 + 5*64 + 1 = 397. The block cap
        // is then derived from it.
        calculateMaxBlockHeight()
    }

    /**
     * The tree and the placeholder are shown one at a time, never both together.
     */
    private fun setVisiblePlaceHolder(visible: Boolean) {
        setVisibleAndManaged(treeList, !visible)
        setVisibleAndManaged(emptyPlaceHolderContainer, visible)
    }

    override fun bindListeners() {
        clipRoundedCorners.apply {
            widthProperty().bind(treeList.widthProperty())
            heightProperty().bind(treeList.heightProperty())
        }
        searchPane.heightProperty().addListener(heightListener)
        // An empty search is sent only if there was text to clear, then search mode is left.
        // Leaving search mode also empties the field.
        clearButton.setOnMouseLeftClicked {
            if (searchField.text.length > 0) {
                fragment.makeSearch("")
            }
            setSearchableTextState(false)
        }
        searchField.focusedProperty().addListener(focusListener)
        // Each validated text change starts a search with the field's current text.
        searchField.onTextChangedAfterValidation { _, _ ->
            fragment.makeSearch(searchField.text)
        }
        dialogButtonBack.setOnMouseLeftClicked {
            onButtonBackClick()
        }
        // Uses the raw onMouseClicked handler with a primary-button check. unbindListener resets
        // it to null.
        headerNextButton.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                onNextButtonClick()
            }
        }

    }

    private fun onButtonBackClick() {
        fragment.closeDialog()
    }

    private fun onNextButtonClick() {
        fragment.nextClick()
    }

    /**
     * styleClass is a list, so the contains check stops the in-progress class from being added
     * twice. Leaving search mode empties the text, then moves focus to the parent so the field
     * loses focus and a later click on it fires the focus listener again.
     */
    private fun setSearchableTextState(state: Boolean) {
        if (state) {
            if (!searchField.styleClass.contains("search-text-in-progress")) {
                searchField.styleClass.addAll("search-text-in-progress")
            }
        } else {
            searchField.text = ""
            searchField.parent.requestFocus()
            searchField.styleClass.remove("search-text-in-progress")
        }
        clearButton.isVisible = state
    }

    /**
     * Called from init and from onLocaleChange, so every translated text here, including the
     * subtitle counter and the mode-specific Next label, is re-applied when the language changes.
     */
    private fun setupLabels() {
        searchField.promptText = tr("app.search")
        headerTitleLabel.text = tr("dialog.create_group.header_title.text")
        emptyPlaceholderText.text = tr("dialog.create_group.placeholder")
        updateSelectedMembers()
        headerNextButton.text =
            if (fragment.dialogType == GroupDialogType.CREATING_NEW_GROUP)
                tr("dialog.create_group.header_next.text")
            else
                tr("dialog.create_group.add_to_exist.text")
    }

    /**
     * While the search pane has not been laid out its height is 0, so 74 is used instead. With a
     * tree cap of 397 and the fallback, the block cap is 471.
     */
    private fun calculateMaxBlockHeight() {
        searchPane.apply {
            val searchPaneHeight = if (height == 0.0) 74.0 else height
            addMembersBlock.maxHeight = searchPaneHeight + treeList.maxHeight
        }
    }


    /**
     * Rebuilds the search field's context menu and re-applies all translated labels.
     */
    override fun onLocaleChange() {
        searchField.createContextMenu()
        setupLabels()
    }

    private fun onMemberSelect(item: BaseConferenceListMemberModel) {
        fragment.updateSelectionMember(item)

    }


    /**
     * Clears the red error style left by setHeaderSubtitleLabelError and shows the fragment's
     * current selection count.
     */
    fun updateSelectedMembers() {
        headerSubTitleLabel.apply {
            if (styleClass.contains("color-red")) styleClass.remove("color-red")
            this.text = tr(
                "dialog.create_group.header_subtitle.text",
                fragment.getMemberSelectionCounter()
            )
        }
    }

    /**
     * Shows the 300-member limit message in red and shakes the label. The red style stays until
     * updateSelectedMembers runs.
     */
    fun setHeaderSubtitleLabelError() {
        headerSubTitleLabel.apply {
            if (!styleClass.contains("color-red")) styleClass.add("color-red")
            text = tr(
                "dialog.create_group.members.max_count",
                300
            )
            shake(headerSubTitleLabel)
        }
    }

    /**
     * The flag matters only when adding to an existing group. When creating a new group, Next is
     * never disabled here.
     */
    fun setEnabledNextButton(enabled: Boolean) {
        headerNextButton.isDisable =
            !enabled &&
                    fragment.dialogType == GroupDialogType.ADDING_TO_EXISTING_GROUP
    }

    /**
     * The text-change callback is replaced with a no-op rather than removed. The two listeners are
     * nulled only after being removed from their properties.
     */
    fun unbindListener() {
        treeList.onMousePressed = null
        headerNextButton.onMouseClicked = null
        dialogButtonBack.setOnMouseClicked(null)
        clearButton.setOnMouseClicked(null)
        searchPane.setOnKeyReleased(null)
        searchPane.heightProperty().removeListener(heightListener)
        searchField.onTextChangedAfterValidation { _, _ -> }
        searchField.focusedProperty().removeListener(focusListener)
        searchField.setEndEscapeAction(null)
        clipRoundedCorners.apply {
            widthProperty().unbind()
            heightProperty().unbind()
        }
        focusListener = null
        heightListener = null
    }


    fun isTextFieldInFocus() = searchField.isFocused
    fun isSearchFieldEmpty() = searchField.text.isEmpty()

    /**
     * Only empties the text. Unlike the clear button, it does not leave search mode or move focus.
     */
    fun clearSearchField() {
        searchField.text = ""
    }

    /**
     * Does nothing if the field already has focus. Otherwise, a keyCodeText equal to the field's
     * text clears the field first. For example, "a" with text "a" clears it, while "a" with text
     * "ab" keeps it. Then the field takes focus.
     */
    fun requestFocus(keyCodeText: String? = null) {
        if (!searchField.isFocused) {
            keyCodeText?.takeIf { keyCodeText == searchField.text }?.run {
                searchField.clear()
            }
            searchField.requestFocus()
        }
    }
    fun doOnEscapeEvent() {
        searchField.escapeKeyOrder(false)
    }
}
