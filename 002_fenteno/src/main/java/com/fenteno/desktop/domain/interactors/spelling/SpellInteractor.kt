/*
 * Implements the spelling contract by forwarding each call unchanged to the injected
 * ISpellRepository and returning its result as is. Checking logic, caching and error behaviour all
 * belong to that repository, and this class keeps no state of its own.
 */
package com.fenteno.desktop.domain.interactors.spelling

import com.fenteno.desktop.data.repositories.spelling.ISpellRepository

import kotlin.Triple

class SpellInteractor(
    private val spellRepository: ISpellRepository
) : ISpellInteractor {

    override fun checkWordsWithPos(listWords: List<Triple<String, Int, Int>>): List<Triple<String, Int, Int>> {
        return spellRepository.checkWordsWithPos(listWords)
    }

    override fun isMisspelledWord(word: String): Boolean {
        return spellRepository.isMisspelledWord(word)
    }

    override fun getSuggestions(word: String): List<String> {
        return spellRepository.getSuggestions(word)
    }
}
