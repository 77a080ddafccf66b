/*
 * Builds and runs a JavaFX page that lists remote sessions. At the top are a search field with a
 * clear button and a new-session button; below them is either a scrollable flow of session tiles
 * or a centred placeholder. The init block builds the node tree, sets the localized texts and
 * registers the listeners. firstAttach takes the fragment's session list, creates one
 * SessionViewHolder per model and then mirrors each later list change into the FlowPane children,
 * whose order is kept equal to the list's. After every insertion or removal of tiles, the width of
 * the content column is recomputed so that whole 400-pixel tiles fit, at most five per row, and
 * onDestroy detaches the listeners and handlers and destroys the tiles.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.stages.main.childs.remote.cell.SessionViewHolder
import com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment
import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel
import com.fenteno.desktop.utils.isFocusInOtherTextField
import com.sun.jna.Platform
import java.util.function.Predicate
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.event.EventHandler
import javafx.geometry.Bounds
import javafx.geometry.HPos
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.layout.FlowPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import kotlin.math.floor

class RemotePageController(fragment: RemotePageFragment) : BaseController<RemotePageFragment>(fragment) {


    //region Objects
    private val remoteRootContainer = StackPane().apply {
        id = "remoteRootContainer"
        stylesheets.addAll(R["/styles/remote.css"])
        isFocusTraversable = false
        padding = Insets(12.0, 0.0, 12.0, 0.0)
    }

    private val rootVBoxContainer = VBox().apply {
        id = "rootHomeVBoxContainer"
        alignment = Pos.TOP_CENTER
        spacing = 20.0
    }

    /**
     * Holds the search field with the clear button stacked over its right edge. The fixed height
     * of 40 matches plusPane so both sit on one line in searchAndButtonPane.
     */
    private val searchPane = StackPane().apply {
        id = "remoteHeader"
        maxHeight = 40.0
        minHeight = 40.0
        prefHeight = 40.0
        HBox.setHgrow(this, Priority.ALWAYS)
        HBox.setMargin(this, Insets(1.0, 0.0, 0.0, 0.0))
    }

    private val searchField = TextField(150).apply {
        id = "searchField"
        accessibleText = "searchField"
        isFocusTraversable = false
        styleClass.addAll("medium", "search-element", "search-text", "icon", "icon-search")
        // Escape at the end of input leaves the search state: it empties the text, drops focus and
        // hides the clear button.
        setEndEscapeAction { setSearchableTextState(false) }
    }

    /**
     * Starts hidden and is shown only by setSearchableTextState(true). It is pulled to the front
     * so clicks reach it rather than the field underneath.
     */
    private val clearButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        setIcon(Icons["close"])
        isVisible = false
        toFront()
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(1.0, 7.0, 0.0, 0.0))
    }

    private var newSessionIcon = IconImage().apply {
        val icon = Icons["new-session"]
        setIcon(icon?.regular)
        prefWidth = 24.0
        prefHeight = 24.0
    }

    private val newSessionText = Label().apply {
        id = "newSessionText"
        styleClass.addAll("color-white", "size-14", "medium")
    }

    private val newSessionButton = Button().apply {
        id = "new-session-button"
        styleClass.add("plus-button")
        prefHeight = 39.0
        maxHeight = 39.0
        minHeight = 39.0
        graphic = HBox(newSessionIcon, newSessionText).apply {
            alignment = Pos.CENTER_LEFT
            spacing = 4.0
            padding = Insets(0.0, 8.0, 0.0, 8.0)
        }
        // Starts disabled and is enabled only through disableButtonNewSession.
        isDisable = true
    }

    private val plusPane = Pane().apply {
        maxHeight = 40.0
        prefHeight = 40.0
        minHeight = 40.0
        HBox.setMargin(this, Insets(1.0, 0.0, 0.0, 0.0))
    }

    private val searchAndButtonPane = HBox().apply {
        id = "searchAndButtonPane"
        spacing = 12.0
        maxHeight = 40.0
        padding = Insets(0.0, 12.0, 0.0, 12.0)
        VBox.setVgrow(this, Priority.NEVER)
    }

    private val contentContainer = VBox().apply {
        id = "rootVbox"
        isFocusTraversable = false
        padding = Insets(0.0, 12.0, 0.0, 12.0)
        alignment = Pos.CENTER
    }

    private val sessionsLabel = Label().apply {
        styleClass.addAll("size-14", "medium")
        StackPane.setMargin(this, Insets(3.0, 0.0, 0.0, 28.0))
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    private val sessionsContainer = StackPane().apply {
        id = "flowPaneSessionsContainer"
    }

    /**
     * Its children are SessionViewHolders kept at the same positions as the models in
     * sessionItems. updateSession, removeSession and sortSession address tiles by list index and
     * depend on this order.
     */
    private val sessionsPane = FlowPane().apply {
        id = "remoteSessionsList"
        hgap = 12.0
        vgap = 12.0
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(5.0, 0.0, 0.0, 0.0))
        columnHalignment = HPos.LEFT
    }

    private val placeHolderLabel = Label().apply {
        styleClass.add("placeholder-label")
        alignment = Pos.CENTER
        VBox.setVgrow(this, Priority.NEVER)
    }

    private val placeHolderLabelSubtitle = Label().apply {
        styleClass.add("placeholder-label")
        alignment = Pos.CENTER
        VBox.setVgrow(this, Priority.NEVER)
    }

    /**
     * Hidden and unmanaged while a search is active, so the label block moves up in its place.
     */
    private val placeHolderLogo = ImageView().apply {
        id = "homePlaceHolderImage"
        styleClass.add("ra-empty-image")
        fitWidth = 500.0
        fitHeight = 318.0
        VBox.setVgrow(this, Priority.NEVER)
    }

    private val rdaQuestionButton = IconButton().apply {
        prefHeight = 20.0
        prefWidth = 20.0
        setIcon(Icons["rda-question"])
        HBox.setMargin(this, Insets(2.0, 0.0, 0.0, 0.0))
    }

    private val rdaLabelAndQuestionContainer = HBox(
        placeHolderLabel,
        rdaQuestionButton,
    ).apply {
        spacing = 6.0
        alignment = Pos.CENTER
    }

    private val labelPlaceholderContainer = VBox(
        rdaLabelAndQuestionContainer,
        placeHolderLabelSubtitle
    ).apply {
        spacing = 9.0
        alignment = Pos.CENTER
        VBox.setVgrow(this, Priority.NEVER)
    }

    private val placeholderContainer = VBox(
        placeHolderLogo,
        labelPlaceholderContainer
    ).apply {
        spacing = 40.0
    }

    /**
     * A plain Pane does no layout of its own, so placeholderContainer stays at its origin and is
     * positioned only by the translate listeners at the end of the class.
     */
    private val placeHolderPane = Pane().apply {
        children.add(placeholderContainer)
        VBox.setVgrow(this, Priority.ALWAYS)
    }

    /**
     * fitToWidth makes the content follow the viewport width. The width listener then recomputes
     * the tile columns from that width.
     */
    private val scrollPane = ScrollPane().apply {
        id = "scrollPane"
        styleClass.remove("scroll-pane")
        vbarPolicy = ScrollPane.ScrollBarPolicy.ALWAYS
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        padding = Insets(0.0, -12.0, 0.0, 0.0)
        fitToWidthProperty().set(true)
        isFocusTraversable = true
    }

    private val scrollPaneContainer = StackPane()
    //endregion

    //region Components
    private var sessionItems: ObservableList<SessionModel>? = null
    /**
     * True while the search text is non-empty. It selects the "not found" texts and hides the
     * logo, subtitle and question button.
     */
    private var searchingFlag = false

    //endregion

    override fun bindListeners() {
        rdaQuestionButton.setOnMouseLeftClicked {
            fragment.openRdaQuestionLink()
        }
        rdaQuestionButton.setOnMouseMoved {
            rdaQuestionButton.cursor = Cursor.HAND
        }
        scrollPane.widthProperty().addListener(scrollPaneWidthListener)
        newSessionButton.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.connectByCode()
            }
        }
        // Every validated text change is passed to the fragment, and the flag is set from the
        // field's text after makeSearch returns.
        searchField.onTextChangedAfterValidation { _, _ ->
            fragment.makeSearch(searchField.text)
            searchingFlag = !searchField.text.isNullOrEmpty()
        }
        searchField.focusedProperty().addListener(searchFieldFocusListener)
        clearButton.setOnMouseLeftClicked {
            setSearchableTextState(false)
        }
        remoteRootContainer.focusedProperty().addListener(remoteRootContainerFocusListener)
        // A press anywhere on the page focuses the root, which the focus listener immediately
        // moves on to the scroll pane. This pulls focus out of the search field.
        remoteRootContainer.setOnMousePressed { remoteRootContainer.requestFocus() }
        remoteRootContainer.addEventFilter(KeyEvent.KEY_PRESSED, remoteRootContainerKeyPressedHandler)
        placeHolderPane.heightProperty().addListener(placeHolderPaneHeightListener)
        placeHolderPane.widthProperty().addListener(placeHolderPaneWidthListener)
        placeholderContainer.heightProperty().addListener(placeholderContainerHeightListener)
        placeholderContainer.widthProperty().addListener(placeholderContainerWidthListener)

    }

    /**
     * Re-translates this controller's own texts and then asks each tile to update its own.
     */
    override fun onLocaleChange() {
        setupLabels()
        sessionsPane.children
            .filterIsInstance<SessionViewHolder>()
            .forEach { it.onLocaleChange() }
    }

    fun setupLabels() {
        val searchLocale = "remote.page.search_session"
        val searchHotKey = getHotKeyByLocalizationCode(searchLocale)
        // The prompt is the translated text alone, or that text followed by a space and the hot
        // key when getHotKeyByLocalizationCode returns a non-null value.
        searchField.promptText = searchHotKey?.let { tr(searchLocale) + " " + searchHotKey } ?: tr(searchLocale)
        sessionsLabel.text = tr("remote.page.your_sessions")
        newSessionText.text = tr("remote.page.new_session")
        placeHolderLabel.text =
            if (searchingFlag) tr("remote.page.placeholder.not_found")
            else tr("remote.page.placeholder.empty")
        // An empty subtitle while searching, so only the "not found" line remains.
        placeHolderLabelSubtitle.text =
            if (searchingFlag) ""
            else tr("remote.page.placeholder.subtitle")

        newSessionButton.setLocalizedTooltip("remote.page.new_session.tooltip")
        rdaQuestionButton.setLocalizedTooltip("remote.page.documentation_tooltip")
    }

    /**
     * Shows the placeholder first, then builds tiles for the whole list starting at index 0. It
     * then decides between placeholder and tiles from the list's real emptiness. A second call
     * would add the listener and the tiles again.
     */
    fun firstAttach() {
        showPlaceholder(true)
        sessionItems = fragment.sessionList
        sessionItems?.let {
            it.addListener(listChangeListener)
            addSession(0, it)
        }
        showPlaceholder(sessionItems.isNullOrEmpty())
    }

    //region Focus
    fun setScrollPaneFocus() {
        scrollPane.requestFocus()
    }
    //endregion

    //region UI
    fun showPlaceholder(isShow: Boolean) {
        // Swaps the scroll pane and the placeholder under the search row. Only one of them is ever
        // a child, and both are appended after searchAndButtonPane.
        togglePaneVisibility(rootVBoxContainer, scrollPane, !isShow)
        togglePaneVisibility(rootVBoxContainer, placeHolderPane, isShow)
        placeHolderLogo.isVisible = !searchingFlag
        placeHolderLabelSubtitle.isVisible = !searchingFlag
        rdaQuestionButton.isVisible = !searchingFlag

        // isVisible alone would still reserve the logo's 318-pixel height; making it unmanaged
        // removes that space.
        setVisibleAndManaged(placeHolderLogo, !searchingFlag)
        placeHolderLabel.text =
            if (searchingFlag) tr("remote.page.placeholder.not_found")
            else tr("remote.page.placeholder.empty")
    }

    /**
     * Adds the node only when it is absent, because JavaFX rejects the same node added twice to
     * one children list. Removing a node that is not a child does nothing.
     */
    private fun togglePaneVisibility(container: Pane, pane: Node, isVisible: Boolean) {
        if (isVisible) {
            if (!container.children.contains(pane)) {
                container.children.add(pane)
            }
        } else {
            container.children.remove(pane)
        }
    }

    private fun calculateAndSetPaneWidth(newWidth: Double) {
        val spacerWidth = sessionsPane.hgap
        val panelWidth = 400.0
        val margins = 24.0

        val maxTilesInRow = 5
        // Solves n*400 + (n-1)*12 <= width - 24 for n. For a width of 1300: (1300-24+12)/412 =
        // 3.13, which floors to 3 tiles.
        val calculateTilesCount = (newWidth - margins + spacerWidth) / (panelWidth + spacerWidth)
        val calculateTilesCountInt = floor(calculateTilesCount).toInt()
        var tilesCountInt = calculateTilesCountInt

        // Never makes the row wider than the number of sessions. With 2 sessions and room for 3, n
        // becomes 2; an empty list leaves the width-based count.
        sessionItems?.let {
            if (it.isNotEmpty()) {
                tilesCountInt = minOf(calculateTilesCountInt, it.size)
            }
        }

        if (tilesCountInt > maxTilesInRow) {
            tilesCountInt = maxTilesInRow
        }

        // Adds one extra gap. For 2 tiles: 2*412+12 = 836, used as the column's preferred and
        // maximum width and as the FlowPane's wrap length.
        val width = tilesCountInt * (panelWidth + spacerWidth) + spacerWidth
        contentContainer.prefWidth = width
        contentContainer.maxWidth = width
        sessionsPane.prefWrapLength = width
    }

    fun setSearchableTextState(state: Boolean) {
        val searchTextInProgressStyle = "search-text-in-progress"
        // Entering the state adds the style class only once and shows the clear button.
        if (state) {
            if (!searchField.styleClass.contains(searchTextInProgressStyle)) {
                searchField.styleClass.addAll(searchTextInProgressStyle)
            }
        } else {
            // Leaving the state clears the text, moves focus to the field's parent so the field
            // loses it, drops the style and hides the clear button.
            searchField.text = ""
            searchField.parent.requestFocus()
            searchField.styleClass.remove(searchTextInProgressStyle)
        }
        clearButton.isVisible = state
    }

    private fun getParentBounds(): Bounds {
        // Gives the root's bounds in screen coordinates. It is passed to each holder as a function
        // reference, so the holder reads the current position whenever it calls it.
        return remoteRootContainer.localToScreen(remoteRootContainer.boundsInLocal)
    }
    //endregion

    //region Sessions and MenuSessions Cell Handlers
    private fun createSessionViewHolder(sessionModel: SessionModel): SessionViewHolder {
        // Each tile sends its connect, rename, delete and about actions straight to the fragment.
        val holder = SessionViewHolder(sessionModel, ::getParentBounds)
        holder.setConnectItemAction { code, customName ->
            fragment.connectByCode(code, customName)
        }
        holder.setTransferItemAction { }
        holder.setRenameItemAction { hostId, newName ->
            fragment.editCustomName(hostId, newName)
        }
        holder.setDeleteItemAction { hostId ->
            fragment.deleteSession(hostId)
        }
        holder.setAboutItemAction { session ->
            fragment.showAboutSession(session)
        }
        return holder
    }

    private fun addSession(index: Int, sessions: List<SessionModel>) {
        val viewHolders = sessions.map { createSessionViewHolder(it) }
        // The index must be between 0 and the current child count. Tiles are inserted in the order
        // of the given sessions.
        sessionsPane.children.addAll(index, viewHolders)
        calculateAndSetPaneWidth(scrollPane.width)
    }

    /**
     * The parameter is a child index, not a holder.
     */
    private fun removeSession(sessionViewHolder: Int) {
        sessionsPane.children.removeAt(sessionViewHolder)
        calculateAndSetPaneWidth(scrollPane.width)
    }

    private fun removeSessions(removedSessions: List<SessionModel>) {
        // Matches tiles by hostUserId, not by position. Every tile whose id occurs in the removed
        // models is dropped, wherever it now sits.
        val removedViewHolders = sessionsPane.children.filterIsInstance<SessionViewHolder>().filter { sessionViewHolder ->
            removedSessions.map { it.hostUserId }.contains(sessionViewHolder.hostUserId)
        }
        sessionsPane.children.removeAll(removedViewHolders)
        calculateAndSetPaneWidth(scrollPane.width)
    }

    private fun updateSession(sessionViewHolder: Int) {
        // The index must point to a SessionViewHolder; the cast fails for any other child.
        val o = sessionsPane.children[sessionViewHolder]
        (o as SessionViewHolder).refresh()
    }

    /**
     * getPermutation(i) gives the new index of the element that was at i. For from=0, to=3 and a
     * mapping 0→2, 1→0, 2→1, the result is newItems = [child1, child2, child0], which replaces
     * positions 0 to 2.
     */
    private fun sortSession(from: Int, to: Int, getPermutation: (Int) -> Int) {
        val newItems = arrayOfNulls<Node>(to - from)
        (from until to).forEach { item ->
            newItems[getPermutation(item) - from] = sessionsPane.children[item]
        }
        // The range is removed before the reordered nodes are put back, since a node cannot be a
        // child twice. filterNotNull only drops slots the permutation left unfilled.
        sessionsPane.children.remove(from, to)
        sessionsPane.children.addAll(from, newItems.filterNotNull())
    }
    //endregion

    /**
     * Фильтрация списка сессий по заданному предикату
     */
    fun setSessionFilter(sessionPredicate: Predicate<SessionModel>) {
        (sessionItems as FilteredList).predicateProperty().set(sessionPredicate)
    }


    /**
     * The button starts disabled in its declaration, so this is the only path that enables it.
     */
    fun disableButtonNewSession(isDisable: Boolean) {
        newSessionButton.disableProperty().set(isDisable)
    }

    //region Listeners
    private var listChangeListener: ListChangeListener<SessionModel>? = ListChangeListener {
        // The placeholder choice is made once per change, from the list's state after the change.
        showPlaceholder(sessionItems.isNullOrEmpty())
        while (it.next()) {
            // Permutation and update are tested before the other cases. Replacement comes before
            // the plain remove and add cases because a replaced change also reports both of them.
            if (it.wasPermutated()) {
                sortSession(it.from, it.to, it::getPermutation)
            } else if (it.wasUpdated()) {
                for (i in it.from until it.to) {
                    updateSession(i)
                }
            } else if (it.wasReplaced()) {
                removeSessions(it.removed)
                addSession(it.from, it.addedSubList)
            } else if (it.wasRemoved()) {
                // A single removal is done by index at it.from; larger removals go through the
                // hostUserId match.
                if (it.removed.size == 1) {
                    removeSession(it.from)
                } else {
                    removeSessions(it.removed)
                }
            } else if (it.wasAdded()) {
                addSession(it.from, it.addedSubList)
            }
        }
    }
    /**
     * Every viewport width change recomputes how many tile columns fit.
     */
    private val scrollPaneWidthListener = ChangeListener<Number> { _, _, newWidth ->
        calculateAndSetPaneWidth(newWidth.toDouble())
    }
    /**
     * Gaining focus enters the search state. Losing focus does not leave it, so the clear button
     * stays until it is pressed or Escape clears the field.
     */
    private val searchFieldFocusListener = ChangeListener<Boolean> { _, _, newValue ->
        if (newValue) {
            setSearchableTextState(true)
        }
    }
    /**
     * The root never keeps focus; it passes it straight on to the scroll pane.
     */
    private val remoteRootContainerFocusListener = ChangeListener<Boolean> { _, _, newValue ->
        if (newValue) {
            setScrollPaneFocus()
        }
    }

    /**
     * Registered as a filter on the root, so it runs before focused children. Key presses with Alt
     * held are ignored.
     */
    private val remoteRootContainerKeyPressedHandler = EventHandler<KeyEvent> { keyEvent ->
        if (!keyEvent.isAltDown) {
            var commandOrControlDown = keyEvent.isControlDown
            // On macOS Command takes the place of Control, so Cmd+F rather than Ctrl+F focuses the
            // search field.
            if (Platform.isMac()) {
                commandOrControlDown = keyEvent.isMetaDown
            }
            if (keyEvent.code == KeyCode.ESCAPE) {
                // Tells the field whether it holds text while not focused.
                searchField.escapeKeyOrder(searchField.text.isNotEmpty() && !searchField.isFocused)
            } else if (keyEvent.code == KeyCode.F && commandOrControlDown) {
                searchField.requestFocus()
            } else if ((keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey)
                && !keyEvent.isShortcutDown
            ) {
                // On macOS a Control combination with a letter, digit or space is consumed and
                // does nothing.
                if (Platform.isMac() && keyEvent.isControlDown) {
                    keyEvent.consume()
                } else if (!isFocusInOtherTextField(searchField)) {
                    if (searchField.text == keyEvent.text && !searchField.isFocused) {
                        searchField.clear()
                    }
                    searchField.requestFocus()
                }
            }
        }
    }

    /**
     * Centres the placeholder vertically on 38% of the pane height. For a pane height of 800 and a
     * container height of 400: 304 - 200 = 104.
     */
    private val placeHolderPaneHeightListener = ChangeListener<Number> { _, _, number2 ->
        placeholderContainer.translateY = number2.toDouble() * 0.38 - (placeholderContainer.height / 2)
    }

    /**
     * Centres the container horizontally: half the pane width minus half the container width.
     */
    private val placeHolderPaneWidthListener =  ChangeListener<Number> { _, _, number2 ->
        placeholderContainer.translateX = number2.toDouble() / 2 - (placeholderContainer.width / 2)
    }

    /**
     * The same formulas are repeated on the container's own size changes, because either size can
     * change first.
     */
    private val placeholderContainerHeightListener = ChangeListener<Number> { _, _, number2 ->
        placeholderContainer.translateY = placeHolderPane.height * 0.38 - number2.toDouble() / 2
    }

    private val placeholderContainerWidthListener = ChangeListener<Number> { _, _, number2 ->
        placeholderContainer.translateX = placeHolderPane.width / 2 - number2.toDouble() / 2
    }


    //endregion

    init {
        searchPane.children.addAll(searchField, clearButton)
        plusPane.children.addAll(newSessionButton)
        searchAndButtonPane.children.setAll(
            searchPane,
            plusPane
        )

        sessionsContainer.children.addAll(sessionsPane)
        contentContainer.children.addAll(sessionsContainer)
        scrollPaneContainer.children.addAll(contentContainer)
        scrollPane.content = scrollPaneContainer
        rootVBoxContainer.children.setAll(searchAndButtonPane, scrollPane)
        remoteRootContainer.children.setAll(rootVBoxContainer)
        setRoot(remoteRootContainer)

        setupLabels()
        bindListeners()
        setScrollPaneFocus()
    }

    override fun onDestroy() {
        // Tiles are destroyed individually because each holder has its own onDestroy.
        super.onDestroy()
        sessionsPane.children
            .filterIsInstance<SessionViewHolder>()
            .forEach { it.onDestroy() }
        rdaQuestionButton.setOnMouseClicked(null)
        rdaQuestionButton.setOnMouseMoved(null)
        // Detaches the list listener only if it is still set, then nulls it so this step does
        // nothing on a second call.
        listChangeListener?.let { sessionItems?.removeListener(it) }
        listChangeListener = null
        scrollPane.widthProperty().removeListener(scrollPaneWidthListener)
        newSessionButton.setOnMouseClicked(null)
        clearButton.setOnMouseClicked(null)
        searchField.setEndEscapeAction(null)
        searchField.focusedProperty().removeListener(searchFieldFocusListener)
        searchField.onDestroy()
        remoteRootContainer.focusedProperty().removeListener(remoteRootContainerFocusListener)
        remoteRootContainer.setOnMousePressed(null)

        remoteRootContainer.removeEventFilter(KeyEvent.KEY_PRESSED, remoteRootContainerKeyPressedHandler)
        placeHolderPane.heightProperty().removeListener(placeHolderPaneHeightListener)
        placeHolderPane.widthProperty().removeListener(placeHolderPaneWidthListener)
        placeholderContainer.heightProperty().removeListener(placeholderContainerHeightListener)
        placeholderContainer.widthProperty().removeListener(placeholderContainerWidthListener)
    }
}
