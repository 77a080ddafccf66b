/*
 * Keeps per-section search text for a settings fragment and highlights matches in its controller's
 * view. searchWords maps a key, such as a parent node id, to newline-separated lowercase words.
 * addToSearchWords and removeFromSearchWords edit those entries, and fragmentSearchText joins all
 * of them. setMenuButtonValue uses both to keep a menu button's searchable text in step with its
 * selected item.
 */
package com.fenteno.desktop.settings.childs

import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.ui.interfaces.INullableControllerFragment
import javafx.scene.control.MenuButton

interface ISettingsSearchableFragment: INullableControllerFragment {

    val searchWords: HashMap<String, String>

    /**
     * A getter with no backing field, so the text is rebuilt from searchWords on every read.
     */
    val fragmentSearchText get() = createSearchableText()

    fun highlightSearchElements(searchText: String) {
        // Does nothing while the controller or its root is null; otherwise hands the current words
        // and the root to the controller.
        controller?.root?.let { (controller as ISettingsSearchableController).highlightSearchElements(searchText, searchWords, it) }
    }

    fun createSearchableText() = searchWords.values.joinToString("\n")

    fun createSearchWords()

    /**
     * Words are lowercased and newline-joined, with a leading newline only when the key already
     * exists. For example, "a" plus "B", "C" gives "a\nb\nc", and an absent key gets "b\nc".
     */
    fun addToSearchWords(key: String, vararg newWords: String) = searchWords[key]?.let { searchWords[key] = it + newWords.joinToString("\n", "\n") { it.lowercase() } } ?: run { searchWords[key] = newWords.joinToString("\n") { it.lowercase() } }

    /**
     * A missing key is left untouched, and null or empty words are skipped.
     */
    fun removeFromSearchWords(key: String, vararg words: String) {
        searchWords[key]?.let {
            var text = it
            words.filter { it.isNotNullOrEmpty() }.forEach { result ->
                text = text.split("\n").joinToString("\n") { line -> if (line.equals(result, true)) "" else line }
                // Only one leading newline is stripped, so "a\nb" minus "a" becomes "\nb" and then
                // "b".
                if (text.isNotEmpty() && text.first() == '\n') {
                    text = text.replaceFirst("\n", "")
                }
            }
            searchWords[key] = text
        }
    }

    /**
     * The default key reads the button's parent id, so the button must already have a parent.
     */
    fun setMenuButtonValue(value: Int, menuButton: MenuButton, parentForHighlightId: String = menuButton.parent.id) {
        val menuItems = menuButton.items
        val menuItemNames = menuItems.map { it.text }.toTypedArray()

        // All item names are removed first, so only the newly selected text stays searchable.
        removeFromSearchWords(parentForHighlightId, *menuItemNames)

        val tempButtons = menuItems.toMutableList()
        menuButton.items.clear()
        tempButtons.forEach { item -> item.styleClass.removeAll("selected", "medium") }

        // Matches by userData; with no match, the button keeps its old text and no word is added
        // back.
        tempButtons.firstOrNull { it.userData == value }?.let {
            menuButton.text = it.text
            menuButton.userData = it.userData
            it.styleClass.addAll("selected", "medium")
            addToSearchWords(parentForHighlightId, it.text)
        }

        // Items return in their original order with updated style classes.
        menuButton.items.addAll(tempButtons)
    }
}
