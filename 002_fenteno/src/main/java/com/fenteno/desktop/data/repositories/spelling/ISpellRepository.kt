/*
 * Declares spell checking of positioned words, single-word checks and suggestion lookup.
 */
package com.fenteno.desktop.data.repositories.spelling

interface ISpellRepository {
    fun checkWordsWithPos(listWords: List<Triple<String, Int, Int>>): List<Triple<String, Int, Int>>

    fun isMisspelledWord(word: String): Boolean

    fun getSuggestions(word: String): List<String>
}
