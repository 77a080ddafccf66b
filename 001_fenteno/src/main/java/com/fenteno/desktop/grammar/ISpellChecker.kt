package com.fenteno.desktop.grammar

/**
 * Интерфейс для системы проверки правописания.
 */
interface ISpellChecker {
    /**
     * Проверяет слово на правильность написания.
     * @param word проверяемое слово.
     * @return true, если слово написано с ошибкой, false в противном случае.
     */
    fun isMisspelledWord(word: String): Boolean

    /**
     * Возвращает список возможных вариантов исправления слова.
     * @param word слово, для которого нужно получить варианты исправления.
     * @return список возможных вариантов исправления слова.
     */
    fun getSuggestions(word: String): List<String>

    /**
     * @param listWords слова, которые нужно проверить.
     * @return список слов, правильность написания которых под сомнением.
     */
    fun checkWords(listWords: List<String>): List<String>

    /**
     * @param listWords слова с их позициями, которые нужно проверить.
     * @return список слов с ошибками вместе с их позициями.
     */
    fun checkWordsWithPos(listWords: List<Triple<String, Int, Int>>): List<Triple<String, Int, Int>>
}
