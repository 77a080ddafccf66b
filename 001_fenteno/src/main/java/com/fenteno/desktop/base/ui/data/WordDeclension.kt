/*
 * Three declension forms for a counted word: singular, few, many.
 */
package com.fenteno.desktop.base.ui.data

enum class WordDeclension {
    SINGULAR_WORD,
    FEW_WORDS,
    MANY_WORDS
}
