/*
 * Builds the shared search bar, clear button, update button and list container for a contact list
 * page, and relays the user's actions on them to the fragment. Typing in the focused search field,
 * or pressing Enter, calls the fragment's makeSearch. Focusing the field calls
 * emitSearchableState(true), and the clear and update buttons call onClearClick and installUpdate.
 * The fragment in turn drives the visual state through setSearchableTextState,
 * changePaddingSearchField and the focus helpers. Style classes on the field record whether a
 * search is in progress. The listeners attached in init and bindListeners are detached in
 * onDestroy.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment
import com.fenteno.desktop.utils.shortClassName
import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.input.KeyCode
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import kotlin.Triple

/**
 * The main controller, which manage logic of showing inside List page changes
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseContactListPageController<TFragment : BaseContactListPageFragment<TController, TFragment>,
        TController : BaseContactListPageController<TFragment, TController>>
    (fragment: TFragment) : BaseController<TFragment>(fragment) {
    /**
     * Wrapper for the search pane: getListNodes fills it, and relocateFocus gives it focus to pull
     * focus off the search field.
     */
    protected val searchAndButtonPane: HBox = HBox().apply {
        this.id = "searchAndButtonPane"
        BorderPane.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }
    /**
     * Holds the current list content, which attachListContent swaps in.
     */
    protected val listItemsContainer: VBox = VBox().apply {
        this.id = "listItemsContainer"
        BorderPane.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }
    protected val searchPane: StackPane = StackPane().apply {
        id = "searchListPane"
        maxHeight = 52.0
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    // Search TextField

    val searchField: TextField = TextField(150).apply {
        id = "searchField"
        accessibleText = "searchField"
        isFocusTraversable = false
        styleClass.addAll("medium", "search-element",
                "search-text-without-right-padding", "icon", "icon-search")
        // Sets the starting style from the fragment's page state at construction time; later
        // changes go through setSearchableTextState.
        if (fragment.isPageStateInSearch()) {
            styleClass.add("search-text-in-progress")
        }
        StackPane.setMargin(this, Insets(12.0, 12.0, 0.0, 12.0))
        // Pressing Escape at the end of the field's escape handling leaves search mode through the
        // fragment.
        setEndEscapeAction { fragment.emitSearchableState(false) }
    }

    protected val clearButton: IconButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        icon = Icons.get("close")
        // Stays hidden until changePaddingSearchField(true) shows it through
        // changeClearButtonVisible.
        isVisible = false // By default
        toFront() // clearButton be visible ALWAYS on TOP!1!!1!
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(12.0, 19.0, 0.0, 0.0))
    }

    val updateButton: LightLabel

    /**
     * Ignores both arguments and reads the field's current text. It searches only while the field
     * has focus, so text changed by code on an unfocused field does not start a search.
     */
    private val onTextChangedAfterValidation: (String, String) -> Unit =
            { _: String, _: String ->
                if (searchField.isFocused) {
                    val query = searchField.text
                    fragment.makeSearch(query)
                }
            }
    /**
     * Reacts only to gaining focus; losing focus does not emit a false state here.
     */
    private val searchFieldFocusedPropertyListener =
            ChangeListener<Boolean> { _, _, newVal ->
                if (newVal) {
                    fragment.emitSearchableState(newVal)
                }
            }

    init {
        updateButton = LightLabel(
                tr("app.update"), FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0), Colors.WHITE).apply {
            prefHeight = 52.0
            // Falls back to hidden when the fragment has no current page state yet.
            this.setVisibleAndManaged(fragment.currentPageState?.isUpdateButtonVisible ?: false)

            setRegularColor(Colors.BLUE)
            setHoverColor(Colors.BLUE_HOVER)
            setActiveColor(Colors.BLUE_DARK)
            activateState(State.TEXT_HALIGN_CENTER)
        }
        searchPane.children.addAll(searchField, clearButton)

        // Registered here and cleared with null in onDestroy.
        searchField.onTextChangedAfterValidation(onTextChangedAfterValidation)
    }

    /**
     * Detaches the text, focus and escape handlers before the base teardown, so the field no
     * longer calls into this controller.
     */
    override fun onDestroy() {
        searchField.onTextChangedAfterValidation(null)
        searchField.focusedProperty().removeListener(searchFieldFocusedPropertyListener)
        searchField.setEndEscapeAction(null)
        super.onDestroy()
    }

    fun setUpdateButtonVisibility(isVisible: Boolean) {
        updateButton.setVisibleAndManaged(isVisible)
    }

    fun relocateFocus() {
        searchAndButtonPane.requestFocus()
    }

    protected open fun bindListeners() {
        // Enter searches without the focus check used by the text-change listener.
        searchField.setOnKeyReleased {
            if (it.code == KeyCode.ENTER) {
                fragment.makeSearch(searchField.text)
            }
        }
        searchField.focusedProperty().addListener(searchFieldFocusedPropertyListener)
        clearButton.setOnMouseLeftClicked { fragment.onClearClick() }
        updateButton.addStateChecker(updateButton.hoverProperty(), updateButton.pressedProperty())
        updateButton.setOnMouseClicked {
            // Disables and greys the button before starting the install, so further clicks do
            // nothing while it runs.
            updateButton.isDisable = true
            updateButton.setRegularColor(Colors.GREY_60)
            fragment.installUpdate()
        }
    }

    /**
     * Public methods
     */
    open fun setSearchableTextState(state: Boolean) {
        if (state) {
            // Guards against adding the same style class twice when the state is set to true more
            // than once.
            if (!searchField.styleClass.contains("search-text-in-progress")) {
                searchField.styleClass.add("search-text-in-progress")
            }
        } else {
            // Moves focus to the parent before clearing the text, so the field is unfocused when
            // its text changes and the text listener starts no search.
            searchField.parent.requestFocus()
            searchField.text = ""
            searchField.styleClass.remove("search-text-in-progress")
        }
        // Also updates the padding classes and the clear button for the same state.
        changePaddingSearchField(state)
    }

    fun focusSearchField() {
        searchField.requestFocus()
        searchField.selectRange(0, 0)
    }

    fun isSearchFieldInFocus() = searchField.isFocused

    fun doOnEscapeEvent(needFocus: Boolean) {
        searchField.escapeKeyOrder(needFocus)
    }

    /**
     * Swaps between the two padding classes. For example, with the initial classes and state true,
     * "search-text-without-right-padding" is replaced by "search-text" and the clear button is
     * shown; false reverses this and empties the text.
     */
    fun changePaddingSearchField(state: Boolean) {
        if (state) {
            if (searchField.styleClass.contains("search-text-without-right-padding")) {
                searchField.styleClass.remove("search-text-without-right-padding")
                searchField.styleClass.add("search-text")
            }
        } else {
            searchField.text = ""
            if (!searchField.styleClass.contains("search-text-without-right-padding")) {
                searchField.styleClass.add("search-text-without-right-padding")
                searchField.styleClass.remove("search-text")
            }
        }
        changeClearButtonVisible(state)
    }

    fun isSearchFieldInActiveState() =
            searchField.styleClass.contains("search-text-in-progress")

    fun setSearchFieldFocus() {
        searchField.requestFocus()
    }

    fun clearSearchFieldText() {
        searchField.clear()
    }

    fun selectTextInField() {
        searchField.selectAll()
    }

    /**
     * Compares the selection with the whole text, so an empty field with no selection also counts
     * as selected, since both are empty.
     */
    fun isSearchFieldSelected() =
            searchField.selectedText == searchField.text

    fun isSearchFieldEmpty() =
            searchField.text.isEmpty()

    internal fun setSearchPromptTextLocale(localeCode: String) {
        val hotKey: String? = getHotKeyByLocalizationCode(localeCode)
        // Appends the hotkey after a space when one exists for the code, otherwise uses only the
        // translated text.
        searchField.promptText = if (hotKey != null) {
            "${tr(localeCode)} $hotKey"
        } else {
            tr(localeCode)
        }
    }

    /**
     * Rebuilds the field's context menu and prompt text so they use the new locale.
     */
    override fun onLocaleChange() {
        searchField.createContextMenu()
        setupLabels()
    }

    /**
     * Returns the search bar, the list container and the update button.
     */
    open fun getListNodes(): Triple<Node, Node, Node> {
        // setAll replaces existing children, so repeated calls do not add the search pane twice.
        searchAndButtonPane.children.setAll(searchPane)
        return Triple(searchAndButtonPane, listItemsContainer, updateButton)
    }

    protected open fun setupLabels() = setupPromptText()

    fun setupPromptText() {
        (fragment as BaseContactListPageFragment<*, *>).let {
            with(it) {
                // Only the chat-search state gets the message-search prompt; every other state
                // uses the overridable default.
                if (pageState == BaseContactListPageFragment.PageState.CHAT_SEARCH) {
                    setupChatSearchPromptText()
                } else {
                    setupDefaultPromptText()
                }
            }
        }
    }

    fun changeClearButtonVisible(isVisible: Boolean) {
        clearButton.isVisible = isVisible
    }

    private fun setupChatSearchPromptText() {
        setSearchPromptTextLocale("list.search_messages")
    }

    /**
     * Empty by default, so the prompt stays unchanged unless a subclass overrides this.
     */
    open fun setupDefaultPromptText() {
    }

    fun attachListContent(fragment: IParentFragment) {
        LogUtils.info(javaClass.shortClassName, "Attach list container ${fragment.javaClass.shortClassName}")
        // Replaces any previously attached list content with the new fragment's root view.
        listItemsContainer.children.setAll(fragment.rootView)
    }
}
