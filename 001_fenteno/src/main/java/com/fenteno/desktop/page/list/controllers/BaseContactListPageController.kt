/*
 * Builds the search header, list container and update button shared by contact-list pages, and
 * passes user input from them to the fragment. Typing while the field has focus, Enter, focus
 * changes, clear clicks and update clicks each call back into the fragment, which then drives the
 * field's look through setSearchableTextState and the padding and clear-button helpers. Search
 * mode is recorded on the field itself as the "search-text-in-progress" style class. Listeners are
 * attached in the init block and bindListeners and detached in onDestroy, and getListNodes hands
 * the three top-level nodes to the page layout.
 */
package com.fenteno.desktop.page.list.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.list.fragments.BaseContactListPageFragment
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IParentFragment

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

/**
 * The self-referencing type parameters tie each controller subclass to a fragment type declared
 * for that same controller.
 */
abstract class BaseContactListPageController<TFragment : BaseContactListPageFragment<TController>, TController: BaseContactListPageController<TFragment, TController>>(
	fragment: TFragment,
	protected val localeService: ILocale,
	protected val logService: ILogService
) : BaseController<TFragment>(fragment) {
	protected val searchAndButtonPane = HBox().apply {
		id = "searchAndButtonPane"

		BorderPane.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
	}
	protected val listItemsContainer = VBox().apply {
		id = "listItemsContainer"

		BorderPane.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
	}
	protected val searchPane = StackPane().apply {
		id = "searchListPane"

		maxHeight = 52.0
		HBox.setHgrow(this, Priority.ALWAYS)
	}
	val searchField = TextField(150).apply {
		id = "searchField"
		accessibleText = "searchField"

		isFocusTraversable = false
		styleClass.addAll(listOf(
			"medium",
			"search-element",
			"search-text-without-right-padding",
			"icon",
			"icon-search"
		))
		// A controller built while the fragment is already in search state starts with the
		// in-progress style, so its look matches that state.
		if (fragment.isPageStateInSearch()) {
			styleClass += "search-text-in-progress"
		}

		StackPane.setMargin(this, Insets(12.0, 12.0, 0.0, 12.0))

		// Ending the field with Escape leaves search mode through the fragment.
		endEscapeAction = {
			fragment.emitSearchableState(false)
		}
	}
	protected val clearButton = IconButton().apply {
		styleClass += "clear-button"

		prefHeight = 24.0
		prefWidth = 24.0

		icon = Icons["close"]

		// Stays hidden until changePaddingSearchField is called with true; toFront keeps it drawn
		// above the field inside the StackPane.
		isVisible = false
		toFront()
		StackPane.setAlignment(this, Pos.CENTER_RIGHT)
		StackPane.setMargin(this, Insets(12.0, 19.0, 0.0, 0.0))
	}
	/**
	 * Searching only while the field is focused means text set from code while focus is elsewhere
	 * does not start a search.
	 */
	private val onTextChangedAfterValidation: (String, String) -> Unit = { _, _ ->
		if (searchField.isFocused) {
			fragment.makeSearch(searchField.text)
		}
	}

	// Gaining focus enters search mode; losing it leaves search mode only when the field is empty
	private val searchFieldFocusedPropertyListener: ChangeListener<Boolean> = ChangeListener<Boolean> { _, _, newVal ->
		if (newVal) {
			fragment.emitSearchableState(newVal)
		} else {
			if (isSearchFieldEmpty()) {
				fragment.emitSearchableState(newVal)
			}
		}
	}

	val updateButton: LightLabel = LightLabel(
		localeService.tr("app.update"),
		FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
		Colors.WHITE
	).apply {
		prefHeight = 36.0
		// A null page state hides the button.
		setVisibleAndManaged(fragment.currentPageState?.isUpdateButtonVisible ?: false)

		regularColor = Colors.BLUE
		hoverColor = Colors.BLUE_HOVER
		activeColor = Colors.BLUE_DARK
		cornerRadius = 8.0

		BorderPane.setMargin(this, Insets(0.0, 8.0, 8.0, 8.0))

		activateState(State.TEXT_HALIGN_CENTER)
	}

	init {
		searchPane.children.addAll(
			searchField,
			clearButton
		)

		// Cleared again in onDestroy by passing null.
		searchField.onTextChangedAfterValidation(onTextChangedAfterValidation)
	}

	/**
	 * Detaches the text callback, the focus listener and the escape action so the field holds no
	 * references back to this controller or fragment.
	 */
	override fun onDestroy() {
		searchField.onTextChangedAfterValidation(null)
		searchField.focusedProperty().removeListener(searchFieldFocusedPropertyListener)
		searchField.endEscapeAction = null
		super.onDestroy()
	}

	fun setUpdateButtonVisibility(isVisible: Boolean) {
		updateButton.setVisibleAndManaged(isVisible)
	}

	fun relocateFocus() {
		searchAndButtonPane.requestFocus()
	}

	override fun bindListeners() {
		searchField.setOnKeyReleased {
			if (it.code == KeyCode.ENTER) {
				fragment.makeSearch(searchField.text)
			}
		}
		// The focus listener exists only after bindListeners runs, so focus changes before that
		// never reach the fragment.
		searchField.focusedProperty().addListener(searchFieldFocusedPropertyListener)

		clearButton.setOnMouseLeftClicked {
			fragment.onClearClick()
		}

		updateButton.addStateChecker(updateButton.hoverProperty(), updateButton.pressedProperty())
		// Disabling and greying the button keeps the update from being started twice; nothing here
		// turns it back on.
		updateButton.setOnMouseClicked {
			updateButton.isDisable = true
			updateButton.regularColor = Colors.GREY_60
			fragment.installUpdate()
		}
	}

	/**
	 * With false, focus moves to the parent before the text is emptied, so the unfocused field
	 * does not search on the empty string. The contains check keeps the style class from being
	 * added twice.
	 */
	open fun setSearchableTextState(state: Boolean) {
		if (state) {
			if (!searchField.styleClass.contains("search-text-in-progress")) {
				searchField.styleClass += "search-text-in-progress"
			}
			searchField.requestFocus()
		} else {
			searchField.parent.requestFocus()
			searchField.text = ""
			searchField.styleClass.remove("search-text-in-progress")
		}
		changePaddingSearchField(state)
	}

	fun focusSearchField() {
		searchField.requestFocus()
		searchField.selectRange(0, 0)
	}

	fun isSearchFieldInFocus(): Boolean{
		return searchField.isFocused
	}

	fun doOnEscapeEvent(needFocus: Boolean) {
		searchField.escapeKeyOrder(needFocus)
	}

	/**
	 * Swaps the padding classes between the two states; the contains checks make repeated calls
	 * leave the classes unchanged. False also empties the text, and the clear button's visibility
	 * follows the state.
	 */
	fun changePaddingSearchField(state: Boolean) {
		if (state) {
			if (searchField.styleClass.contains("search-text-without-right-padding")) {
				searchField.styleClass -= "search-text-without-right-padding"
				searchField.styleClass += "search-text"
			}
		} else {
			searchField.text = ""
			if (!searchField.styleClass.contains("search-text-without-right-padding")) {
				searchField.styleClass += "search-text-without-right-padding"
				searchField.styleClass -= "search-text"
			}
		}
		changeClearButtonVisible(state)
	}

	fun isSearchFieldInActiveState(): Boolean {
		return searchField.styleClass.contains("search-text-in-progress")
	}

	fun setSearchFieldFocus() = searchField.requestFocus()

	fun clearSearchFieldText() = searchField.clear()

	fun selectTextInField() = searchField.selectAll()

	/**
	 * Also true for an empty field, since both strings are then empty.
	 */
	fun isSearchFieldSelected(): Boolean {
		return searchField.selectedText == searchField.text
	}

	fun isSearchFieldEmpty(): Boolean = this.searchField.text.isEmpty()

	/**
	 * When a hotkey exists the prompt is the translation, a space, then the hotkey; otherwise it
	 * is the translation alone.
	 */
	internal fun setSearchPromptTextLocale(localeCode: String) {
		val hotKey = getHotKeyByLocalizationCode(localeCode)
		searchField.promptText =
			if (hotKey != null) "${localeService.tr(localeCode)} $hotKey"
			else localeService.tr(localeCode)
	}

    override fun onLocaleChange() {
        searchField.createContextMenu()
		setupLabels()
    }

	/**
	 * setAll replaces the children, so repeated calls never add searchPane twice; subclasses may
	 * override this to add more nodes.
	 */
	open fun getListNodes(): Triple<Node, Node, Node> {
		searchAndButtonPane.children.setAll(searchPane)
		return Triple(searchAndButtonPane, listItemsContainer, updateButton)
	}

	open fun setupLabels() {
		setupPromptText()
		updateButton.text = localeService.tr("app.update")
	}

	/**
	 * Only the CHAT_SEARCH state gets the message-search prompt; every other state uses the open
	 * hook, which does nothing here.
	 */
	fun setupPromptText() {
		if (fragment.pageState == BaseContactListPageFragment.PageState.CHAT_SEARCH) {
			setupChatSearchPromptText()
		} else {
			setupDefaultPromptText()
		}
	}

	fun changeClearButtonVisible(isVisible: Boolean) {
		clearButton.isVisible = isVisible
	}

    private fun setupChatSearchPromptText() {
        setSearchPromptTextLocale("list.search_messages")
    }

	open fun setupDefaultPromptText() {}

	fun attachListContent(fragment: IParentFragment) {
		logService.info(javaClass.getShortClassName(), "Attach list container ${fragment.javaClass.getShortClassName()}")

		// setAll drops any list content attached before.
		listItemsContainer.children.setAll(fragment.rootView)
	}

	/**
	 * A null query gives empty text with the caret at 0; "abc" puts the caret at 3. Text is set
	 * before focus is requested, so it only triggers a search if the field already had focus.
	 */
	fun setSearchTextAndFocus(query: String?) {
		searchField.text = query ?: ""
		searchField.requestFocus()
		searchField.positionCaret(query?.length ?: 0)
	}
}
