/*
 * Marks search results in a settings screen by toggling CSS pseudo classes on nodes that carry the
 * highlight-block style class under a root pane. searchWords maps a node id to the text searched
 * for that node. Matching nodes are shaken and highlighted, and ensureVisible is called on the
 * first one. Every other block fades to 0.4 opacity and gets the shade class. half-shade marks the
 * transition between the two states, and an empty query resets all blocks.
 */
package com.fenteno.desktop.settings.childs

import com.fenteno.desktop.utils.ensureVisible
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.utils.isShade
import com.fenteno.desktop.base.ui.utils.shake
import javafx.css.PseudoClass
import javafx.scene.Node
import javafx.scene.Parent

interface ISettingsSearchableController {

    companion object {
        private const val HIGHLIGHT_PSEUDO_CLASS = "highlight"
        private const val SHADE_PSEUDO_CLASS = "shade"
        private const val HALF_SHADE_PSEUDO_CLASS = "half-shade"
        private const val HIGHLIGHT_BLOCK_CLASS = ".highlight-block"
        private const val SHADE_BLOCK_OPACITY = 0.4
    }

    val highlightClass: PseudoClass get() = PseudoClass.getPseudoClass(HIGHLIGHT_PSEUDO_CLASS)

    val shadeClass: PseudoClass get() = PseudoClass.getPseudoClass(SHADE_PSEUDO_CLASS)

    val halfShadeClass: PseudoClass get() = PseudoClass.getPseudoClass(HALF_SHADE_PSEUDO_CLASS)

    fun highlightSearchElements(searchText: String, searchWords: HashMap<String, String>, rootPane: Parent) {
        if (searchText.isNotEmpty()) {
            var needEnsureVisible = true
            // Starts with every block. Matched nodes are removed below, so whatever remains is
            // shaded, including blocks with no entry in searchWords.
            val allHighlightBlocks = rootPane.lookupAll(HIGHLIGHT_BLOCK_CLASS).toMutableSet()
            val sortedWords = mutableSetOf<Pair<String, String>>()
            allHighlightBlocks.map { it.id }.forEach { idBlock ->
                searchWords.keys.find { it == idBlock }?.let { searchWords[it]?.let { searchWord -> sortedWords.add(Pair(it, searchWord)) } }
            }
            // Matching is a case-insensitive substring test. For example, with searchWords
            // {"fontBlock" to "Font size"} and the query "font", the node with id fontBlock is
            // highlighted. Because needEnsureVisible is still true for this first match,
            // ensureVisible is called on it. The flag is then cleared, so later matches are not
            // passed to ensureVisible.
            sortedWords.filter { (_, value) -> value.contains(searchText, true) }.forEach { key ->
                rootPane.lookup("#${key.first}")?.let { node ->
                    allHighlightBlocks.remove(node)
                    highlightNode(node, needEnsureVisible)
                    needEnsureVisible = false
                }
            }
            allHighlightBlocks.forEach { node ->
                shadeNode(node)
            }
        } else {
            clearAllHighlights(rootPane)
        }
    }

    fun clearAllHighlights(rootPane: Parent) {
        rootPane.lookupAll(HIGHLIGHT_BLOCK_CLASS).forEach {
            // Invisible nodes return early inside clearPseudoClassStates. Each node that reaches
            // the reset is therefore visible, and it is faded back from its current opacity.
            it.clearPseudoClassStates(it.isShade() || it.isVisible)
        }
    }

    private fun shadeNode(node: Node) {
        // Read before the highlight class is removed, so a node going from highlighted to shaded
        // carries half-shade until its fade-out finishes.
        val wasHighlighted = node.pseudoClassStates.contains(highlightClass)
        node.pseudoClassStateChanged(highlightClass, false)
        if (!node.isShade()) {
            if (wasHighlighted) {
                node.pseudoClassStateChanged(halfShadeClass, true)
            }
            node.fadeOut(toValue = SHADE_BLOCK_OPACITY) {
                node.pseudoClassStateChanged(shadeClass, true)
                node.pseudoClassStateChanged(halfShadeClass, false)
            }
        } else {
            node.pseudoClassStateChanged(shadeClass, true)
            node.pseudoClassStateChanged(halfShadeClass, false)
        }
    }

    private fun highlightNode(node: Node, needEnsureVisible: Boolean) {
        node.shake()
        // The animated path is taken only for a visible node that is currently shaded, so that
        // node fades up from its current opacity. Other nodes switch classes at once.
        node.addHighlightClassToNode(node.isShade() && node.isVisible)
        if (needEnsureVisible) {
            node.ensureVisible()
        }

    }

    private fun Node.clearPseudoClassStates(withAnimation: Boolean = false) {
        if (!this.isVisible) return
        if (withAnimation) {
            this.fadeIn(fromValue = this.opacity) {
                this.pseudoClassStateChanged(highlightClass, false)
                this.pseudoClassStateChanged(shadeClass, false)
                this.pseudoClassStateChanged(halfShadeClass, false)
            }
        } else {
            this.pseudoClassStateChanged(highlightClass, false)
            this.pseudoClassStateChanged(shadeClass, false)
            this.pseudoClassStateChanged(halfShadeClass, false)
        }
    }

    private fun Node.addHighlightClassToNode(withAnimation: Boolean = false) {
        if (!this.isVisible) return
        if (withAnimation) {
            // While fading in, a shaded node is marked only half-shade. Highlight is set in the
            // callback once the fade completes.
            if (this.isShade()) {
                this.pseudoClassStateChanged(halfShadeClass, true)
                this.pseudoClassStateChanged(shadeClass, false)
                this.pseudoClassStateChanged(highlightClass, false)
            }
            this.fadeIn(fromValue = this.opacity) {
                this.pseudoClassStateChanged(shadeClass, false)
                this.pseudoClassStateChanged(halfShadeClass, false)
                this.pseudoClassStateChanged(highlightClass, true)
            }
        } else {
            this.pseudoClassStateChanged(shadeClass, false)
            this.pseudoClassStateChanged(highlightClass, true)
        }
    }

}
