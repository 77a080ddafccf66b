/*
 * Spell checks words against native Hunspell dictionaries, one for each language the locale
 * service reports. Construction resolves the dictionary folder for the current OS, registers a
 * language listener and loads every dictionary in a background coroutine; each language change
 * unloads and reloads them all. Lookups first detect the word's language, then search the loaded
 * pairs under the same instance lock the loader holds. A check that starts during a reload
 * therefore waits for the reload to finish.
 */
package com.fenteno.desktop.ui.services.grammar

import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.spelling.HunspellLib
import com.sun.jna.Native
import com.sun.jna.platform.win32.Kernel32

import java.io.File
import java.io.FileNotFoundException

import javafx.beans.InvalidationListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.apache.commons.io.FileUtils

class SpellChecker(private val context: ApplicationContext, private val localeService: ILocale) : ISpellCheker,
    CoroutineScope {
    companion object {
        private const val TAG = "GrammarService"
    }

    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    /**
     * Resolved once at construction. On Windows the folder one level above the working directory
     * is converted to its short path form through Kernel32. Other systems besides Mac use a path
     * relative to the process working directory.
     */
    private val dictionaryDirectory = if (context.os == OSContext.OS.MAC) {
        context.workingDir + "/Contents/Resources/dict"
    } else if (context.os == OSContext.OS.WINDOWS) {
        val s = context.workingDir + Constants.PATH_SEPARATOR + ".." + "${Constants.PATH_SEPARATOR}dict"
        val shortNameArray = CharArray(256)
        Kernel32.INSTANCE.GetShortPathName(s, shortNameArray, shortNameArray.size)
        var nativeString = Native.toString(shortNameArray)
        if (nativeString == s) {
            // No short path available: copy the dictionaries into the temp directory and use that copy
            val tempFile = File.createTempFile("Desktop-app-temp", "tmp")
            nativeString = tempFile.parent + Constants.PATH_SEPARATOR + "Hunspell"
            tempFile.delete()
            val srcDir = File(s)
            val dstDir = File(nativeString)
            dstDir.mkdirs()
            FileUtils.copyDirectory(srcDir, dstDir)
        }
        nativeString
    } else {
        ".." + Constants.PATH_SEPARATOR + "dict"
    }

    private var hunspell: HunspellLib? = null
    /**
     * Pairs of language name and loaded dictionary. loadDictionary rebuilds the list and lookups
     * read it, always under the instance lock.
     */
    private var hunspellDictionaries = mutableListOf<Pair<String, HunspellLib.Dictionary>>()
    /**
     * Names from the last load, including languages whose dictionary failed to load. The next load
     * uses them to destroy the old native dictionaries.
     */
    var dictNames = mutableListOf<String>()

    val currentLanguageListener = InvalidationListener {
        loadDictionary()
    }

    init {
        LogUtils.info(TAG, "Init..")
        startService()
    }

    private fun startService() {
        try {
            LogUtils.info(TAG, "Hunspell lib ${HunspellLib.libName()}")
            // The listener is registered before the library is obtained. If getInstance throws,
            // later language changes still run loadDictionary, which then finds no library and
            // logs every language as not loaded.
            localeService.addLanguageListener(currentLanguageListener)
            hunspell = HunspellLib.getInstance()
            loadDictionary()
        } catch (e: Exception) {
            LogUtils.error(TAG, "error init Hunspell Service = ${e.message}")
        }
    }

    override fun isMisspelledWord(word: String): Boolean {
        // Language detection runs outside the lock; only the dictionary search is synchronized. A
        // word whose language has no loaded dictionary is reported as correctly spelled.
        val langName = localeService.detectWordLanguage(word).value
        return synchronized(this) {
            val pair = hunspellDictionaries.find { it.first == langName }
            if (pair != null) {
                pair.second.misspelled(word)
            } else {
                false
            }
        }
    }

    override fun getSuggestions(word: String): List<String> {
        // Same lookup as isMisspelledWord; a language without a loaded dictionary yields an empty
        // list.
        val langName = localeService.detectWordLanguage(word).value
        return synchronized(this) {
            val pair = hunspellDictionaries.find { it.first == langName }
            if (pair != null) {
                pair.second.suggest(word)
            } else {
                emptyList()
            }
        }
    }

    /**
     * Each word takes the lock separately through isMisspelledWord, and the result keeps input
     * order and duplicates.
     */
    override fun checkWords(listWords: List<String>): List<String> {
        return listWords.filter {
            isMisspelledWord(it)
        }
    }

    /**
     * Only the word is checked; the start and end positions of each kept triple pass through
     * unchanged.
     */
    override fun checkWordsWithPos(listWords: List<Triple<String, Int, Int>>): List<Triple<String, Int, Int>> {
        return listWords.filter {
            isMisspelledWord(it.first)
        }
    }

    /**
     * Runs on Dispatchers.Default; while it runs, lookups wait until it has finished.
     */
    private fun loadDictionary() = launch { synchronized(this@SpellChecker) {
        // Dictionaries from the previous load are destroyed first, using the names kept from that
        // load. Only then are both lists emptied and refilled from the locale service's current
        // languages.
        dictNames.forEach { hunspell?.destroyDictionary(
            "${dictionaryDirectory}${Constants.PATH_SEPARATOR}${it}") }
        hunspellDictionaries.clear()
        dictNames.clear()
        localeService.getAllLanguages().forEach { dictNames.add(it.value) }
        dictNames.forEach {
            // A missing file or a null result skips just that language, so the remaining languages
            // still load.
            try {
                val fullDictionaryPath = "${dictionaryDirectory}${Constants.PATH_SEPARATOR}${it}"
                LogUtils.info(TAG, "Loading $it ($fullDictionaryPath) dictionary..")
                val dictionary = hunspell?.getDictionary(fullDictionaryPath)
                if (dictionary != null) {
                    hunspellDictionaries.add(Pair(it, dictionary))
                    LogUtils.info(TAG,
                        "Dictionary encoding = ${hunspellDictionaries.last().second.encoding}")
                } else {
                    LogUtils.error(TAG, "Grammar dictionary was not loaded for lang: $it")
                }
            } catch (e: FileNotFoundException) {
                LogUtils.error(TAG, "Grammar dictionary not found for lang: $it")
            }
        }
    } }

}
