/*
 * Declares the spelling contract: checking a list of word-and-two-integer triples, testing one
 * word, and listing suggestions for a word.
 */
package com.fenteno.desktop.domain.interactors.spelling

import kotlin.Triple

interface ISpellInteractor {
    fun checkWordsWithPos(listWords: List<Triple<String, Int, Int>>): List<Triple<String, Int, Int>>
    fun isMisspelledWord(word: String): Boolean
    fun getSuggestions(word: String): List<String>
}
