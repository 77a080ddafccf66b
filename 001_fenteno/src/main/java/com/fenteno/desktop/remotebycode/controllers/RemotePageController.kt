/*
 * Builds and runs a page of remote sessions: a search field with a clear button, a new-session
 * button, an optional code area with copy and settings buttons, and a scrolling flow of session
 * cards that a placeholder replaces when there is nothing to show. The init block assembles the
 * node tree by OS, then calls setupLabels, bindListeners and setMachineCode. firstAttach later
 * takes the session list from the fragment, builds one SessionViewHolder per model and listens for
 * changes, so the cards in sessionsPane follow the list index by index. Clicks, renames, deletes
 * and search text go to the fragment, which owns the data. Width changes recompute how many
 * fixed-width tiles fit in a row, and onDestroy detaches listeners and destroys the cards.
 */
package com.fenteno.desktop.remotebycode.controllers

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.hint.control.HintAnimationControlWithoutImage
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.utils.isFocusInOtherTextField
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.remotebycode.cell.SessionViewHolder
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment
import com.fenteno.desktop.remotebycode.models.SessionModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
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
import kotlin.math.min

/**
 * Controller for RemotePageFragment. context is read only in init to choose the layout by OS.
 * localeService supplies the translated texts and is handed to each card.
 */
class RemotePageController(
    fragment: RemotePageFragment,
    private val context: IApplicationContext,
    private val localeService: ILocale,
) : BaseController<RemotePageFragment>(fragment) {

    /**
     * Outermost node, assigned to root in init. It is a StackPane so the copy hint can be layered
     * over rootVBoxContainer and placed with a top margin.
     */
    private val remoteRootContainer = StackPane().apply {
        id = "remoteRootContainer"
        stylesheets.addAll(R.get("/styles/remote.css"))
        isFocusTraversable = false
        padding = Insets(12.0, 0.0, 12.0, 0.0)
    }

    /**
     * showPlaceholder swaps scrollPane and placeHolderPane in and out of this box. Its other
     * children depend on the OS branch in init.
     */
    private val rootVBoxContainer = VBox().apply {
        id = "rootHomeVBoxContainer"
        alignment = Pos.TOP_CENTER
    }

    /**
     * Fixed at 40 pixels high. It grows horizontally inside searchAndButtonPane, so the search
     * field takes whatever width plusPane leaves.
     */
    private val searchPane = StackPane().apply {
        id = "remoteHeader"
        maxHeight = 40.0
        minHeight = 40.0
        prefHeight = 40.0
        HBox.setHgrow(this, Priority.ALWAYS) // search and button
        HBox.setMargin(this, Insets(1.0, 0.0, 0.0, 0.0))
    }

    private val searchField = TextField(150).apply { // search field
        id = "searchField"
        accessibleText = "searchField"
        isFocusTraversable = false
        styleClass.addAll("medium", "search-element", "search-text", "icon", "icon-search")
        // When the field's escape handling ends, the search is reset the same way the clear button
        // resets it.
        endEscapeAction = { setSearchableTextState(false) }
    }

    /**
     * Hidden until setSearchableTextState(true). It sits over the right edge of the search field
     * because both share searchPane.
     */
    private val clearButton = IconButton().apply { // search field button
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        icon = Icons.get("close")
        isVisible = false

        toFront()
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(1.0, 7.0, 0.0, 0.0))
    }

    private var newSessionIcon: IconImage = IconImage().apply {
        icon = Icons.get("new-session")?.regular
        prefWidth = 24.0
        prefHeight = 24.0
    }

    private val newSessionText = Label().apply {
        id = "newSessionText"
        this.styleClass.addAll("color-white", "size-14", "medium")
    }

    /**
     * Starts disabled and is enabled only through disableButtonNewSession. A primary click calls
     * fragment.connectByCode() with no arguments.
     */
    private val newSessionButton = Button().apply { // right button
        id = "new-session-button"
        this.styleClass.add("plus-button")
        prefHeight = 39.0
        maxHeight = 39.0
        minHeight = 39.0
        graphic = HBox(newSessionIcon, newSessionText).apply {
            alignment = Pos.CENTER_LEFT
            spacing = 4.0
            padding = Insets(0.0, 8.0, 0.0, 8.0)
        }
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

        // NEVER keeps the header at its 40-pixel height, so only the scroll pane or the
        // placeholder takes extra vertical space.
        VBox.setVgrow(this, Priority.NEVER)
    }

    /**
     * calculateAndSetPaneWidth sets the pref and max width of this box to the exact width of the
     * tile rows, and the centre alignment then centres the tiles.
     */
    private val contentContainer = VBox().apply {
        id = "rootVbox"
        isFocusTraversable = false
        padding = Insets(0.0, 12.0, 0.0, 12.0)
        alignment = Pos.CENTER
    }



    private val sessionsLabel = Label().apply { // Your sessions
        this.styleClass.addAll("size-14", "medium")
        StackPane.setMargin(this, Insets(3.0, 0.0, 0.0, 28.0))
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    private val sessionsContainer = StackPane().apply {
        id = "flowPaneSessionsContainer"
    }

    /**
     * Children are SessionViewHolder cards kept in the same order as sessionItems, because
     * updateSession and removeSession address them by list index. hgap is also read as the spacer
     * width when sizing rows.
     */
    private val sessionsPane = FlowPane().apply { // sessions list
        id = "remoteSessionsList"
        hgap = 12.0
        vgap = 12.0
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(5.0, 0.0, 0.0, 0.0))
        columnHalignment = HPos.LEFT
    }

    private val placeHolderLabel = Label().apply {
        this.styleClass.addAll("placeholder-label")
        alignment = Pos.CENTER
        VBox.setVgrow(this, Priority.NEVER)
    }

    private val placeHolderLabelSubtitle = Label().apply {
        this.styleClass.addAll("placeholder-label")
        alignment = Pos.CENTER
        VBox.setVgrow(this, Priority.NEVER)
    }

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
        icon = Icons.get("rda-question")
        HBox.setMargin(this, Insets(2.0, 0.0, 0.0, 0.0))
    }

    private val rdaLabelAndQuestionContainer = HBox(placeHolderLabel, rdaQuestionButton).apply {
        spacing = 6.0
        alignment = Pos.CENTER
    }

    private val labelPlaceholderContainer = VBox(rdaLabelAndQuestionContainer, placeHolderLabelSubtitle).apply {
        spacing = 9.0
        alignment = Pos.CENTER
        VBox.setVgrow(this, Priority.NEVER)
    }

    /**
     * placeHolderPane is a plain Pane, which does not centre its children. This box is therefore
     * positioned by hand through translateX and translateY in the four size listeners near the
     * end.
     */
    private val placeholderContainer = VBox(placeHolderLogo, labelPlaceholderContainer).apply {
        spacing = 40.0
    }

    private val placeHolderPane = Pane().apply {
        children.add(placeholderContainer)
        VBox.setVgrow(this, Priority.ALWAYS)
    }

    /**
     * Fixed at 85 pixels and placed in the tree only on Windows and Linux. Its height also shifts
     * the placeholder's vertical position.
     */
    private val codePane = StackPane().apply {
        minHeight = 85.0
        maxHeight = 85.0
        padding = Insets(19.0, 0.0, 16.0, 0.0)
    }

    private val codeTitleLabel = Label().apply {
        this.styleClass.addAll("size-14", "color-grey-80")
        StackPane.setAlignment(this, Pos.TOP_CENTER)
    }

    private val hintPaneCopy = HintAnimationControlWithoutImage().apply {
        this.styleClass.addAll("hint-copy-pane-grey-80")
        // The hint is added to remoteRootContainer on each copy and removes itself when its
        // animation finishes, so it exists in the tree only while it animates.
        finishAnimation = { remoteRootContainer.children.removeAll(this) }
    }

    /**
     * Holds codeLabel, then copyButton when a code is present, then settingsButton. setMachineCode
     * keeps that order.
     */
    private val codeBox = HBox().apply {
        spacing = 4.0
        minHeight = 20.0
        maxHeight = 20.0
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        alignment = Pos.CENTER
    }

    private val codeLabel = Label().apply {
        this.styleClass.addAll("size-20", "medium")
    }

    private val copyButton = IconButton().apply {
        id = "copyButton"
        accessibleText = "copyButton"
        prefHeight = 20.0
        prefWidth = 20.0
        setLocalizedTooltip("auth_stage.tooltip_copy")
        icon = Icons.get("copy-code-20")
    }

    private val settingsButton = IconButton().apply {
        id = "settingsButton"
        accessibleText = "settingsButton"
        prefHeight = 20.0
        prefWidth = 20.0
        setLocalizedTooltip("remote.page.tooltip.button_settings")
        icon = Icons.get("settings-20")
    }

    private val scrollPane = ScrollPane().apply {
        id = "scrollPane"
        styleClass.remove("scroll-pane")
        vbarPolicy = ScrollPane.ScrollBarPolicy.ALWAYS
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        padding = Insets(0.0, -12.0, 0.0, 0.0)
        // Fit-to-width makes the content follow the viewport width. The width listener uses that
        // width to work out the tile count.
        isFitToWidth = true
        // Focus-traversable so setScrollPaneFocus and the root focus listener can move focus here.
        isFocusTraversable = true
    }

    private val scrollPaneContainer = StackPane()

    /**
     * Null until firstAttach. setSessionFilter also requires this to be a FilteredList.
     */
    private var sessionItems: ObservableList<SessionModel>? = null // sessions


    /**
     * True while the search text is non-empty. It makes the placeholder show the not-found text
     * and hides the logo, subtitle and question button.
     */
    private var searchingFlag: Boolean = false



    /**
     * Called once from init. Every listener added here, except some button click handlers, has a
     * matching removal in onDestroy.
     */
    override fun bindListeners() {
        copyButton.setOnMouseLeftClicked {
            val text = codeLabel.text
            copyToBuffer(text)

            // Shows the hint only when it is not already running. Otherwise hintPaneCopy would be
            // added to remoteRootContainer a second time, and JavaFX rejects duplicate children.
            if (!hintPaneCopy.isRunning) {
                remoteRootContainer.children.addAll(hintPaneCopy)
                // Places the hint 8 pixels above codePane's bottom edge. For example, a codePane
                // ending at y=97 gives a top margin of 89.
                val marginTop = codePane.boundsInParent.maxY - 8

                StackPane.setAlignment(hintPaneCopy, Pos.TOP_CENTER)
                StackPane.setMargin(hintPaneCopy, Insets(marginTop, 0.0, 0.0, 0.0))

                hintPaneCopy.reset()
                hintPaneCopy.start()
            }
        }

        settingsButton.setOnMouseLeftClicked {
            fragment.openRaSettings()
        }

        rdaQuestionButton.setOnMouseLeftClicked {
            fragment.openRdaQuestionLink()
        }
        rdaQuestionButton.setOnMouseMoved {
            rdaQuestionButton.cursor = Cursor.HAND
        }



        scrollPane.widthProperty().addListener(scrollPaneWidthListener)

        newSessionButton.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY)
                fragment.connectByCode()
        }

        // After each validated text change, the text goes to fragment.makeSearch and searchingFlag
        // is set to true for any non-empty text.
        searchField.onTextChangedAfterValidation { _, _ ->
            fragment.makeSearch(searchField.text)

            searchingFlag = searchField.text.isNullOrEmpty().not()
        }
        searchField.focusedProperty().addListener(searchFieldFocusListener)
        clearButton.setOnMouseLeftClicked { setSearchableTextState(false) }



        // Focus landing on the root is passed on to the scroll pane. A press on an empty area
        // focuses the root, which pulls focus out of the search field.
        remoteRootContainer.focusedProperty().addListener(remoteRootContainerFocusListener) // manage focus
        remoteRootContainer.setOnMousePressed { remoteRootContainer.requestFocus() }
        // A filter rather than a handler, so key presses are seen during the capturing phase,
        // before the focused child handles them.
        remoteRootContainer.addEventFilter(KeyEvent.KEY_PRESSED, remoteRootContainerKeyPressedHandler)



        placeHolderPane.heightProperty().addListener(placeHolderPaneHeightListener)
        placeHolderPane.widthProperty().addListener(placeHolderPaneWidthListener)
        placeholderContainer.heightProperty().addListener(placeholderContainerHeightListener)
        placeholderContainer.widthProperty().addListener(placeholderContainerWidthListener)
    }

    override fun onLocaleChange() {
        setupLabels()
        // Cards are not rebuilt, so each existing card must refresh its own texts.
        sessionsPane.children.forEach { if (it is SessionViewHolder) it.onLocaleChange() } // change locale on existing cards
    }

    fun setupLabels() {
        // Appends the hotkey to the translated prompt when getHotKeyByLocalizationCode returns
        // one. For example, "Search" plus "Ctrl+F" gives "Search Ctrl+F". When it returns null,
        // the plain translation is used.
        val namePlaceholderWithHotKey =
            localeService.tr("remote.page.search_session")
                .let { getHotKeyByLocalizationCode("remote.page.search_session")?.let { hotkey -> "$it $hotkey" } }
                ?: localeService.tr("remote.page.search_session")

        searchField.promptText = namePlaceholderWithHotKey

        sessionsLabel.text = localeService.tr("remote.page.your_sessions")

        newSessionText.text = localeService.tr("remote.page.new_session")

        placeHolderLabel.text = if (searchingFlag) localeService.tr("remote.page.placeholder.not_found") else localeService.tr(
            "remote.page.placeholder.empty"
        )
        // While searching, the subtitle is blanked, and showPlaceholder also hides it.
        placeHolderLabelSubtitle.text = if (searchingFlag) "" else localeService.tr("remote.page.placeholder.subtitle")

        newSessionButton.setLocalizedTooltip("remote.page.new_session.tooltip")
        rdaQuestionButton.setLocalizedTooltip("remote.page.documentation_tooltip")

        codeTitleLabel.text = localeService.tr("remote.page.your_code")
        hintPaneCopy.setText(localeService.tr("auth_stage.label_copy"))
    }

    /**
     * Must run after construction. The placeholder is shown first. The listener is attached before
     * the initial cards are built from index 0, and the placeholder is then set from the list's
     * emptiness. If getSessionList returns null, no cards are built and the placeholder stays
     * visible.
     */
    fun firstAttach() {
        showPlaceholder(true)

        sessionItems = fragment.getSessionList()
        sessionItems?.apply {
            addListener(listChangeListener)

            addSession(0, this)
        }

        showPlaceholder(sessionItems.isNullOrEmpty())
    }

    /**
     * Nullable so onDestroy can drop it after unsubscribing. The placeholder is updated before the
     * change is walked, using the list's current size.
     */
    private var listChangeListener: ListChangeListener<SessionModel>? = ListChangeListener { change ->
        showPlaceholder(sessionItems.isNullOrEmpty())

        while (change.next()) {
            when {
                // Replaced must be tested before removed and added, because a replace reports both
                // wasRemoved and wasAdded. Permutation is tested first because it carries no added
                // or removed items.
                change.wasPermutated() ->
                    sortSession(change.from, change.to, change::getPermutation)

                change.wasUpdated() ->
                    for (i in change.from until change.to) updateSession(i)

                change.wasReplaced() -> {
                    removeSessions(change.removed)
                    addSession(change.from, change.addedSubList)
                }

                change.wasRemoved() -> {
                    // A single removal is removed by index at change.from. Larger removals match
                    // cards by hostUserId instead.
                    if (change.removed.size == 1) removeSession(change.from)
                    else removeSessions(change.removed)
                }

                change.wasAdded() -> addSession(change.from, change.addedSubList)
            }
        }
    }

    /**
     * With null, shows the no-connection text in grey and removes the copy button. With a code,
     * shows it in blue and adds the copy button if absent.
     */
    fun setMachineCode(code: String? = null) {
        if (code != null) {
            codeLabel.text = code
            codeLabel.styleClass.removeAll("color-grey-60")
            codeLabel.styleClass.addAll("color-blue-dark")
            if (!codeBox.children.contains(copyButton)) {
                // settingsButton is removed and re-added so copyButton lands between codeLabel and
                // settingsButton. The contains check stops repeated calls from adding the buttons
                // twice.
                codeBox.children.removeAll(settingsButton)
                codeBox.children.addAll(copyButton, settingsButton)
            }
        } else {
            codeLabel.text = localeService.tr("remote.page.title.no_connection")
            codeLabel.styleClass.removeAll("color-blue-dark")
            codeLabel.styleClass.addAll("color-grey-60")
            codeBox.children.removeAll(copyButton)
        }
    }

    fun setScrollPaneFocus() {
        scrollPane.requestFocus()
    }

    /**
     * Exactly one of scrollPane and placeHolderPane stays in rootVBoxContainer, appended after the
     * header and any code area. The label text is set here as well as in setupLabels, so it
     * follows searchingFlag whenever the list changes.
     */
    fun showPlaceholder(isShow: Boolean) {
        togglePaneVisibility(rootVBoxContainer, scrollPane, !isShow)
        togglePaneVisibility(rootVBoxContainer, placeHolderPane, isShow)
        placeHolderLogo.isVisible = !searchingFlag
        placeHolderLabelSubtitle.isVisible = !searchingFlag
        rdaQuestionButton.isVisible = !searchingFlag
        placeHolderLogo.setVisibleAndManaged(!searchingFlag)
        placeHolderLabel.text =
            if (searchingFlag) localeService.tr("remote.page.placeholder.not_found")
            else localeService.tr("remote.page.placeholder.empty")
    }

    /**
     * Adds the node only if it is absent, so repeated calls never duplicate it. Nodes are appended
     * at the end of the container.
     */
    private fun togglePaneVisibility(container: Pane, pane: Node, isVisible: Boolean) { // show and hide node
        if (isVisible) {
            if (!container.children.contains(pane)) container.children.add(pane)
        } else {
            container.children.remove(pane)
        }
    }

    private val scrollPaneWidthListener = ChangeListener<Number> { _, _, newWidth ->
        calculateAndSetPaneWidth(newWidth.toDouble())
    }

    /**
     * Tiles fit = floor((width - 24 + 12) / 412). The result is capped at the session count and
     * then at 5, and row width = tiles × 412 + 12. For example, width 1300 gives floor(1288/412) =
     * 3 tiles and width 1248, but only 2 sessions give 836. A width of 300 gives 0 tiles and a row
     * width of 12.
     */
    private fun calculateAndSetPaneWidth(newWidth: Double) {
        val spacerWidth = sessionsPane.hgap// space between nodes
        val panelWidth = 400.0
        val margins = 24.0
        val maxTilesInRow = 5

        val calculateTilesCount = (newWidth - margins + spacerWidth) / (panelWidth + spacerWidth) // in how many tiles will fit
        val calculateTilesCountInt = Math.floor(calculateTilesCount).toInt()
        var tilesCountInt = calculateTilesCountInt // in how many tiles will fit

        // never reserve more columns than there are sessions
        if (sessionItems.isNullOrEmpty().not()) tilesCountInt = min(calculateTilesCountInt, sessionItems!!.size)

        if (tilesCountInt > maxTilesInRow) tilesCountInt = maxTilesInRow

        val width = tilesCountInt * (panelWidth + spacerWidth) + spacerWidth
        contentContainer.prefWidth = width
        contentContainer.maxWidth = width
        sessionsPane.prefWrapLength = width
    }


    /**
     * true adds the in-progress style once and shows the clear button. false empties the text,
     * which fires the search callback, then moves focus to the parent, removes the style and hides
     * the button.
     */
    fun setSearchableTextState(state: Boolean) {
        val searchTextInProgressStyle = "search-text-in-progress"

        if (state) {
            if (!searchField.styleClass.contains(searchTextInProgressStyle))
                searchField.styleClass.addAll(searchTextInProgressStyle)
        } else {
            searchField.text = ""
            searchField.parent.requestFocus()
            searchField.styleClass.remove(searchTextInProgressStyle)
        }

        clearButton.isVisible = state
    }

    /**
     * Only gaining focus is handled. Losing focus leaves the search state as it is until it is
     * cleared.
     */
    private val searchFieldFocusListener = ChangeListener<Boolean> { _, _, newValue ->
        if (newValue) setSearchableTextState(true)
    }

    private val remoteRootContainerFocusListener = ChangeListener<Boolean> { _, _, newValue ->
        if (newValue) setScrollPaneFocus()
    }

    /**
     * Ignored entirely while Alt is held. The shortcut modifier is Meta on macOS and Control
     * elsewhere, so Cmd+F or Ctrl+F focuses the search field.
     */
    private val remoteRootContainerKeyPressedHandler = EventHandler<KeyEvent> { e ->
        if (!e.isAltDown) {

            val commandOrControlDown = if (Platform.isMac()) e.isMetaDown else e.isControlDown

            if (e.code == KeyCode.ESCAPE) {
                // Passes true only when the field holds text and is not focused.
                searchField.escapeKeyOrder(searchField.text.length > 0 && !searchField.isFocused)

            } else if (e.code == KeyCode.F && commandOrControlDown) {
                searchField.requestFocus()

            } else if ((e.code.isLetterKey || e.code.isDigitKey || e.code.isWhitespaceKey) && !e.isShortcutDown) {
                // On macOS a Control + letter combination must not start typing into the search field.
                if (Platform.isMac() && e.isControlDown) {
                    e.consume() // prevent focus field and set cursor
                } else {
                    // Nothing happens when isFocusInOtherTextField reports true.
                    if (!searchField.isFocusInOtherTextField()) {
                        // If the unfocused field holds exactly the typed character, it is emptied
                        // before focusing. For example, text "a" with A pressed leaves an empty
                        // field.
                        if (searchField.text == e.text && !searchField.isFocused) {
                            searchField.clear()
                        }
                        searchField.requestFocus()
                    }
                }
            }
        }
    }


    /**
     * Screen coordinates of the whole page. Cards receive this as a function reference, so they
     * read the current bounds each time they call it.
     */
    internal fun getParentBounds(): Bounds {
        return remoteRootContainer.localToScreen(remoteRootContainer.boundsInLocal)
    }

    /**
     * Connect, rename, delete and about actions on a card are forwarded to the fragment with the
     * card's values.
     */
    private fun createSessionViewHolder(sessionModel: SessionModel): SessionViewHolder =
        SessionViewHolder(sessionModel, this::getParentBounds, localeService).apply {
            connectItemAction = { code, customName ->
                fragment.connectByCode(code, customName)
            }
            transferItemAction = {
            }
            renameItemAction = { hostId, newName ->
                fragment.editCustomName(hostId, newName)
            }
            deleteItemAction = { hostId ->
                fragment.deleteSession(hostId)
            }
            aboutItemAction = { session ->
                fragment.showAboutSession(session)
            }
        }

    /**
     * Cards are inserted at the list index to keep card order equal to list order. Width is
     * recalculated because the tile count is capped by the number of sessions.
     */
    private fun addSession(index: Int, sessions: List<SessionModel>) {
        val viewHolders = sessions.map { createSessionViewHolder(it) }
        sessionsPane.children.addAll(index, viewHolders)
        calculateAndSetPaneWidth(scrollPane.width)
    }

    private fun removeSession(index: Int) {
        sessionsPane.children.removeAt(index)
        calculateAndSetPaneWidth(scrollPane.width)
    }

    /**
     * Matches by hostUserId rather than position, so every card whose id is among the removed ones
     * goes.
     */
    private fun removeSessions(removedSessions: List<SessionModel>) {
        val removedHostIds = removedSessions.map { it.hostUserId }
        val removedViewHolders = sessionsPane.children
            .filterIsInstance<SessionViewHolder>()
            .filter { it.getHostUserId() in removedHostIds }
        sessionsPane.children.removeAll(removedViewHolders)
        calculateAndSetPaneWidth(scrollPane.width)
    }

    /**
     * Requires the child at this index to be a SessionViewHolder; otherwise the cast throws.
     */
    private fun updateSession(index: Int) {
        (sessionsPane.children[index] as SessionViewHolder).refresh()
    }

    /**
     * Works on a copy because JavaFX rejects a node appearing twice in a children list. Old child
     * i moves to getPermutation(i). For example, with the mapping 0→2, 1→0, 2→1, [A,B,C] becomes
     * [B,C,A].
     */
    private fun sortSession(from: Int, to: Int, getPermutation: (Int) -> Int) {
        val newItems = sessionsPane.children.toMutableList()
        for (i in from until to) newItems[getPermutation(i)] = sessionsPane.children[i]
        sessionsPane.children.setAll(newItems)
    }

    /**
     * The predicate is applied through FilteredList, and the resulting list changes reach
     * listChangeListener.
     */
    fun setSessionFilter(sessionPredicate: Predicate<SessionModel>) {
        (sessionItems as FilteredList).predicate = sessionPredicate
    }

    fun disableButtonNewSession(isDisable: Boolean) {
        newSessionButton.isDisable = isDisable
    }


    // ## Listeners to change placeholder position ## //
    private val placeHolderPaneHeightListener = ChangeListener<Number> { _, _, newHeight ->
        placeholderContainer.translateY = newHeight.toDouble() * 0.38 - placeholderContainer.height / 2 + codePane.height / 2
    }

    /**
     * Horizontal centring. For example, pane 1000 and container 500 give translateX 250.
     */
    private val placeHolderPaneWidthListener = ChangeListener<Number> { _, _, newWidth ->
        placeholderContainer.translateX = newWidth.toDouble() / 2 - placeholderContainer.width / 2
    }

    private val placeholderContainerHeightListener = ChangeListener<Number> { _, _, newHeight ->
        placeholderContainer.translateY = placeHolderPane.height * 0.38 - newHeight.toDouble() / 2 + codePane.height / 2
    }

    private val placeholderContainerWidthListener = ChangeListener<Number> { _, _, newWidth ->
        placeholderContainer.translateX = placeHolderPane.width / 2 - newWidth.toDouble() / 2
    }

    /**
     * Wires the static tree first, then adds the code area only on Windows and Linux. On other
     * systems the scroll pane gets 20 pixels of top padding instead.
     */
    init {
        codeBox.children.addAll(
            codeLabel,
            settingsButton,
        )
        codePane.children.addAll(codeTitleLabel, codeBox)
        searchPane.children.addAll(searchField, clearButton)
        plusPane.children.addAll(newSessionButton)
        searchAndButtonPane.children.setAll(searchPane, plusPane)
        sessionsContainer.children.addAll(sessionsPane)
        contentContainer.children.addAll(sessionsContainer)
        scrollPaneContainer.children.addAll(contentContainer)

        scrollPane.content = scrollPaneContainer

        if (listOf(IApplicationContext.OS.WINDOWS, IApplicationContext.OS.LINUX).contains(context.os)) {
            rootVBoxContainer.children.setAll(searchAndButtonPane, codePane, scrollPane)
        } else {
            scrollPane.padding = Insets(20.0, -12.0, 0.0, 0.0)

            rootVBoxContainer.children.setAll(searchAndButtonPane, scrollPane)
        }

        remoteRootContainer.children.setAll(rootVBoxContainer)
        root = remoteRootContainer

        // Labels and listeners are set before setMachineCode(), whose null default shows the
        // no-connection text until a code arrives.
        setupLabels()
        bindListeners()
        setScrollPaneFocus()
        setMachineCode()
    }

    /**
     * Cards are destroyed before the list listener is removed. The listener is then nulled, so a
     * second call removes nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        sessionsPane.children.filterIsInstance<SessionViewHolder>().forEach { it.onDestroy() }

        rdaQuestionButton.setOnMouseClicked(null)
        rdaQuestionButton.setOnMouseMoved(null)
        listChangeListener?.let { sessionItems?.removeListener(it) }
        listChangeListener = null

        scrollPane.widthProperty().removeListener(scrollPaneWidthListener)

        newSessionButton.setOnMouseClicked(null)
        clearButton.setOnMouseClicked(null)
        searchField.endEscapeAction = null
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
