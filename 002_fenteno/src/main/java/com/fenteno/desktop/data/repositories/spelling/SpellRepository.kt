/*
 * Adapts SpellChecker to ISpellRepository: each of the three methods passes its argument unchanged
 * and returns the checker's result as is, with no caching or state of its own.
 */
package com.fenteno.desktop.data.repositories.spelling

import com.fenteno.desktop.grammar.SpellChecker

class SpellRepository(
    private val spellService: SpellChecker
): ISpellRepository {
    override fun checkWordsWithPos(listWords: List<Triple<String, Int, Int>>): List<Triple<String, Int, Int>> {
        return spellService.checkWordsWithPos(listWords)
    }

    override fun isMisspelledWord(word: String): Boolean {
        return spellService.isMisspelledWord(word)
    }

    override fun getSuggestions(word: String): List<String> {
        return spellService.getSuggestions(word)
    }
}
