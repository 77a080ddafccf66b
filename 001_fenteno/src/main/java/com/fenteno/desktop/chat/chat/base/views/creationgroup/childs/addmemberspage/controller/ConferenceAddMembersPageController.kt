/*
 * Builds the JavaFX page for picking members of a group conversation. The top is a header with a
 * back button, a title, a subtitle showing the selected count and a clickable "next" label. Below
 * it sit a search field and a tree of members grouped under section headers, or a placeholder when
 * no section has members. The controller passes user actions on to the fragment: search text goes
 * to makeSearch, tree clicks to updateSelectionMember, and back and next to closeDialog and
 * nextClick. The fragment calls back into updateTreeListItems, updateSelectedMembers,
 * setHeaderSubtitleLabelError and setEnabledNextButton, and calls unbindListener to detach
 * everything wired in bindListeners.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.controller

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.cells.AddTreeMemberCell
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.BaseConferenceListMemberModel
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.HeaderSectionModel
import com.fenteno.desktop.core.data.enums.GroupDialogType
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import javafx.beans.value.ChangeListener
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

/**
 * Owns every node of the page; init wires listeners and localized text first, then nests the nodes
 * and assigns root.
 */
class ConferenceAddMembersPageController(
    fragment: ConferenceAddMembersPageFragment,
    localeService: ILocale,
) :
    BaseController<ConferenceAddMembersPageFragment>(fragment) {
    private val localeService = localeService
    /**
     * Used as the tree's clip, with its size bound to the tree's size in bindListeners, so the
     * list is drawn with 16-unit rounded corners; unbindListener releases those bindings.
     */
    private val clipRoundedCorners = Rectangle().apply {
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

    /**
     * The header is 64 units tall, which matches the 64 top anchor of pageContentContainer, so the
     * content starts directly under the header.
     */
    private val pageHeaderPane = AnchorPane().apply {
        id = "pageConferenceAddMembersHeaderPane"
        styleClass.add("container-header")
        prefHeight = 64.0
        minHeight = Double.NEGATIVE_INFINITY
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }

    private val dialogButtonBack: IconButton =
        IconButton().apply {
            id = "dialogConferenceAddMembersButtonBack"
            setAccessibleText("dialogCreatingGroupButtonBack")
            prefWidth = 44.0
            prefHeight = 44.0
            icon = Icons["back-large"]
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

    private val headerNextButton: Label = Label().apply {
        id = "dialogConferenceAddMembersNextButton"
        styleClass.addAll("size-14", "color-blue", "medium")
        // At construction the label is disabled only when the XMPP connection is down and the
        // dialog adds to an existing group; when a new group is created it always starts enabled.
        // setEnabledNextButton applies the same rule later.
        isDisable = !fragment.xmppInteractor.isConnected() && fragment.dialogType == GroupDialogType.ADDING_TO_EXISTING_GROUP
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
        id = "dialogConferenceAddMembersSearchPane"
    }

    private val clearButton: IconButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        icon = Icons["close"]
        isVisible = false
        toFront()
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 23.0, 0.0, 0.0))
    }

    private val searchField: TextField = TextField(64).apply {
        id = "searchField"
        setAccessibleText("searchField")
        isFocusTraversable = true
        styleClass.addAll("medium", "search-element", "search-text", "icon", "icon-search")
        StackPane.setMargin(this, Insets(16.0))
        // Escape handling at the end of the field is passed to the fragment; unbindListener sets
        // it back to null.
        endEscapeAction = {
            fragment.doEscapeEndAction()
        }
    }

    private var treeList = TreeView<BaseConferenceListMemberModel>().apply {
        id = "itemsList"
        cellFactory = Callback {
            AddTreeMemberCell()
        }
        // Acts on the item selected at the moment of a primary press, whether that row holds a
        // header model or a member model. The selection is then cleared so no row stays
        // highlighted and pressing the same row again selects it afresh.
        setOnMousePressed { e ->
            if (e.button === MouseButton.PRIMARY) {
                val value = selectionModel.selectedItem?.value ?: return@setOnMousePressed
                onMemberSelect(value)
                selectionModel.clearSelection()
            }
        }
        isShowRoot = false
        isFocusTraversable = false
        clip = clipRoundedCorners
        // Placeholder root that is never shown because isShowRoot is false; the section headers
        // become its children, and updateTreeListItems replaces it.
        root = TreeItem(HeaderSectionModel("0", "ROOT"))
        VBox.setVgrow(this, Priority.ALWAYS)
        VBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }

    private val emptyPlaceHolderContainer = AnchorPane().apply {
        prefHeight = 72.0
        VBox.setMargin(this, Insets(0.0, 0.0, 13.0, 0.0))
    }

    private val emptyPlaceholderText = Label().apply {
        id = "labelHeader"
        setAccessibleText("labelHeader")
        styleClass.addAll("placeholder-header", "color-grey-80")
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }


    /**
     * Kept in nullable fields so that unbindListener can remove these exact instances and then
     * drop the references.
     */
    private var heightListener: ChangeListener<Number>? = ChangeListener<Number> { _, _, _ ->
        calculateMaxBlockHeight()
    }

    /**
     * Only gaining focus switches the search into its in-progress state; losing focus changes
     * nothing, so the state stays until the clear button resets it.
     */
    private var focusListener: ChangeListener<Boolean>? = ChangeListener<Boolean> { _, _, newVal ->
        if (newVal) {
            setSearchableTextState(true)
        }
    }

    /**
     * setupLabels calls updateSelectedMembers, which reads fragment.getMemberSelectionCounter, so
     * the fragment must be able to answer that during construction.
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

        // The page opens in the in-progress search style with the clear button visible, even
        // though the field is still empty.
        setSearchableTextState(true)
        searchField.requestFocus()
    }

    /**
     * Creates Tree role items with Header section and Childs
     */
    fun updateTreeListItems() {
        // Every element of the list is cast to ConferenceSelectionMemberModel, so any other model
        // type in it throws ClassCastException.
        val listItems = fragment.getList()
        val headers = fragment.getHeaderList()
        val resultedListHeaders = arrayListOf<TreeItem<BaseConferenceListMemberModel>>()
        headers.forEach { header ->
            val childs = listItems.filter { (it as ConferenceSelectionMemberModel).nodeId == header.first.toInt() }
            // A section with no matching members is left out, so empty sections never appear as
            // headers.
            if (childs.isNotEmpty()) {
                val headerItem = TreeItem<BaseConferenceListMemberModel>(
                    HeaderSectionModel(
                        header.first.toInt().toString(),
                        header.second
                    )
                ).apply {
                    isExpanded = true
                }
                childs.forEach {
                    headerItem.children.add(TreeItem(it))
                }
                resultedListHeaders.add(headerItem)
            }
        }

        // The placeholder is shown instead of the tree when no section kept any members, for
        // example when a search matches nothing.
        setVisiblePlaceHolder(resultedListHeaders.isEmpty())
        // A new root is built on each call, so the tree only ever shows the result of the latest
        // call.
        treeList.root = TreeItem(HeaderSectionModel("0", "ROOT"))
        treeList.root.children.setAll(resultedListHeaders)
        treeList.root.isExpanded = true
        // Estimated height: a header with an empty name counts 14 and a named one 38, and each
        // list item counts 64. For example, one unnamed and one named section with 5 items gives
        // 14 + 38 + 320 + 1 = 373.
        var headerHeight = 0.0
        resultedListHeaders.forEach {
            headerHeight += if (it.value.name.isEmpty()) 14.0 else 38.0
        }
        val membersHeight = listItems.size * 64.0
        treeList.maxHeight = headerHeight + membersHeight + 1.0
        // The block's max height depends on the tree's new max height, so it has to be recomputed
        // after that is set.
        calculateMaxBlockHeight()
    }

    /**
     * Sets visible and managed parameter
     */
    private fun setVisiblePlaceHolder(visible: Boolean) {
        treeList.setVisibleAndManaged(visible.not())
        emptyPlaceHolderContainer.setVisibleAndManaged(visible)
    }

    /**
     * Binds listeners for view elements
     */
    override fun bindListeners() {
        clipRoundedCorners.widthProperty().bind(treeList.widthProperty())
        clipRoundedCorners.heightProperty().bind(treeList.heightProperty())
        // Whenever the search pane's height changes, the block's max height is recomputed, because
        // it includes that height.
        searchPane.heightProperty().addListener(heightListener)

        // A new search is started only if text was present, which avoids a redundant empty search.
        // The reset then clears the text and hides the button.
        clearButton.setOnMouseLeftClicked {
            val text = searchField.text
            if (text.isNotEmpty()) {
                fragment.makeSearch("")
            }
            setSearchableTextState(false)
        }

        searchField.focusedProperty().addListener(focusListener)

        // Runs a search with the current text on every change that passes the field's validation.
        searchField.onTextChangedAfterValidation { _, _ ->
            val text = searchField.text
            fragment.makeSearch(text)
        }

        dialogButtonBack.setOnMouseLeftClicked {
            onButtonBackClick()
        }

        // Reacts only to the primary button, the same check the tree uses.
        headerNextButton.setOnMouseClicked { event ->
            if (event.button === MouseButton.PRIMARY) {
                onNextButtonClick()
            }
        }
    }

    /**
     * Calls method closeDialog() in fragment
     */
    private fun onButtonBackClick() {
        fragment.closeDialog()
    }

    /**
     * Calls method nextClick() in fragment
     */
    private fun onNextButtonClick() {
        fragment.nextClick()
    }

    /**
     * Sets elements state
     */
    private fun setSearchableTextState(state: Boolean) {
        if (state) {
            // styleClass is a list that allows duplicates, so the check keeps the class from being
            // added twice on repeated focus gains.
            if (!searchField.styleClass.contains("search-text-in-progress")) {
                searchField.styleClass.addAll("search-text-in-progress")
            }
        } else {
            searchField.text = ""
            // Moving focus to the parent means the next time the field gets focus, the focus
            // listener fires again and the in-progress state comes back.
            searchField.parent.requestFocus()
            searchField.styleClass.remove("search-text-in-progress")
        }
        clearButton.isVisible = state
    }

    /**
     * Sets labels names
     */
    private fun setupLabels() {
        searchField.promptText = localeService.tr("app.search")
        headerTitleLabel.text = localeService.tr("dialog.create_group.header_title.text")
        emptyPlaceholderText.text = localeService.tr("dialog.create_group.placeholder")
        updateSelectedMembers()
        // Only CREATING_NEW_GROUP gets the "next" text; every other dialog type gets the
        // add-to-existing text.
        headerNextButton.text = when (fragment.dialogType) {
            GroupDialogType.CREATING_NEW_GROUP -> localeService.tr("dialog.create_group.header_next.text")
            else -> localeService.tr("dialog.create_group.add_to_exist.text")
        }
    }

    /**
     * Calculates view elements height
     */
    private fun calculateMaxBlockHeight() {
        // Before the first layout pass the pane's height is 0, so 74 stands in for it. With the
        // example above the block's max height becomes 74 + 373 = 447.
        val searchPaneHeight = if (searchPane.height == 0.0) 74.0 else searchPane.height
        addMembersBlock.maxHeight = searchPaneHeight + treeList.maxHeight
    }

    /**
     * Updates languages of labels
     */
    override fun onLocaleChange() {
        // Rebuilds the search field's context menu and then reapplies every localized text,
        // including the subtitle and the next label.
        searchField.createContextMenu()
        setupLabels()
    }

    /**
     * Calls method updateSelectionMember in fragment
     */
    private fun onMemberSelect(item: BaseConferenceListMemberModel) {
        fragment.updateSelectionMember(item)
    }

    /**
     * Updates labels text
     */
    fun updateSelectedMembers() {
        // Removes any red error style left by setHeaderSubtitleLabelError before showing the
        // normal selected-count text.
        if (headerSubTitleLabel.styleClass.contains("color-red")) headerSubTitleLabel.styleClass.remove("color-red")
        headerSubTitleLabel.text =
            localeService.tr("dialog.create_group.header_subtitle.text", fragment.getMemberSelectionCounter())
    }

    /**
     * Sets label highlighting and changes text
     */
    fun setHeaderSubtitleLabelError() {
        // Marks the subtitle red, formats the max-count message with 300 and shakes the label; the
        // next call to updateSelectedMembers returns it to normal.
        if (!headerSubTitleLabel.styleClass.contains("color-red")) headerSubTitleLabel.styleClass.add("color-red")
        headerSubTitleLabel.text =
            localeService.tr("dialog.create_group.members.max_count", 300)
        shake(headerSubTitleLabel)
    }

    /**
     * Sets enabled next button
     */
    fun setEnabledNextButton(enabled: Boolean) {
        // The label is disabled only when enabled is false and the dialog adds to an existing
        // group; for any other dialog type it stays enabled whatever the argument.
        headerNextButton.isDisable = !enabled && fragment.dialogType == GroupDialogType.ADDING_TO_EXISTING_GROUP
    }

    /**
     * Unbinds and removes listeners
     * @see bindListeners
     */
    fun unbindListener() {
        treeList.setOnMousePressed(null)
        headerNextButton.setOnMouseClicked(null)
        dialogButtonBack.setOnMouseClicked(null)
        clearButton.setOnMouseClicked(null)
        searchPane.setOnKeyReleased(null)
        searchPane.heightProperty().removeListener(heightListener)
        // Replaces the text-change callback with one that does nothing, so later edits no longer
        // reach the fragment.
        searchField.onTextChangedAfterValidation { _, _ -> }
        searchField.focusedProperty().removeListener(focusListener)
        searchField.endEscapeAction = null

        clipRoundedCorners.widthProperty().unbind()
        clipRoundedCorners.heightProperty().unbind()

        // Runs after the removeListener calls above, which need the original instances.
        focusListener = null
        heightListener = null
    }

    /**
     * Returns whether searchField is focused
     */
    fun isTextFieldInFocus(): Boolean = searchField.isFocused

    /**
     * Returns whether searchField text is empty
     */
    fun isSearchFieldEmpty(): Boolean = searchField.text.isEmpty()

    /**
     * Clear searchField text
     */
    fun clearSearchField() {
        searchField.text = ""
    }

    /**
     * Sets focus to searchField
     */
    fun requestFocus(keyCodeText: String? = null) {
        // Does nothing when the field already has focus. Otherwise it clears the field if its text
        // equals keyCodeText, skipping that check when keyCodeText is null, and then moves focus
        // to the field.
        if (!searchField.isFocused) {
            keyCodeText?.apply {
                if (this == searchField.text) {
                    searchField.clear()
                }
            }
            searchField.requestFocus()
        }
    }

    /**
     * Call method escapeKeyOrder() in searchField
     */
    fun doOnEscapeEvent() {
        // Passes the escape key to the search field, with false as its argument.
        searchField.escapeKeyOrder(false)
    }
}
