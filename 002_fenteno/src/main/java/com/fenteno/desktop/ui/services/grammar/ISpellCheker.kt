package com.fenteno.desktop.ui.services.grammar

/**
 * Every method works on single words, so splitting text into words is left to the caller.
 */
interface ISpellCheker {
    /*
        Checks if a word is misspelled
     */
    fun isMisspelledWord(word: String): Boolean

    /*
        Get a list of suggestions for a misspelled word
     */
    fun getSuggestions(word: String): List<String>

    /*
        Check a list of words for spelling errors, return the misspelled ones.
     */
    fun checkWords(listWords: List<String>): List<String>

    /*
        Check a list of words for spelling errors, return a list of words with start and end positions in a text.
     */
    fun checkWordsWithPos(listWords: List<Triple<String, Int, Int>>): List<Triple<String, Int, Int>>
}
