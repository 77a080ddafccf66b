/*
 * Checks spelling with Hunspell, keeping one dictionary for each language that the locale service
 * reports. When the object is built, it works out the dictionary folder for the current OS,
 * registers a language listener and loads the dictionaries on a background coroutine. Each
 * language change reloads them all. A lookup first detects the word's language, then queries the
 * matching dictionary while holding the instance lock, which the loader also holds while it swaps
 * dictionaries. A word whose language has no loaded dictionary counts as correctly spelled and
 * gets no suggestions.
 */
package com.fenteno.desktop.grammar

import com.fenteno.desktop.commonutils.CommonConstants.PATH_SEPARATOR
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.grammar.spelling.HunspellLib
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.sun.jna.Native
import com.sun.jna.platform.win32.Kernel32
import java.io.File
import java.io.FileNotFoundException
import javafx.beans.InvalidationListener
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils

class SpellChecker @Inject constructor(
    private val context: IApplicationContext,
    private val localeService: ILocale,
    private var logService: ILogService
) : ISpellChecker, CoroutineScope {

    /**
     * No Job is set in this context, so every loadDictionary launch runs as its own root coroutine
     * on the shared Default threads.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    /**
     * Resolved once, at construction. On other systems the relative "../dict" is resolved against
     * the process's current directory.
     */
    private val dictionaryDirectory: String = when (context.os) {
        IApplicationContext.OS.MAC -> {
            if (context.buildFromIDE) {
                "${context.workingDir}${PATH_SEPARATOR}$PATH_TO_DICT"
            } else {
                "${context.workingDir}/Contents/Resources/dict"
            }
        }
        IApplicationContext.OS.WINDOWS -> {
            val originalPath = if (context.buildFromIDE) {
                "${context.workingDir}${PATH_SEPARATOR}$PATH_TO_DICT"
            } else {
                "${context.workingDir}$PATH_SEPARATOR..$PATH_SEPARATOR$PATH_TO_DICT"
            }
            // Hunspell needs a short (8.3) path; when none is available the dictionaries are copied to a temp folder
            val shortNameArray = CharArray(256)
            Kernel32.INSTANCE.GetShortPathName(originalPath, shortNameArray, shortNameArray.size)
            val shortName = Native.toString(shortNameArray)
            if (shortName == originalPath) {
                // The temp file only locates the system temp folder and is deleted at once. The
                // dictionaries go into a fixed "Hunspell" folder next to it.
                val tempFile = File.createTempFile("1C-Connect-temp", "tmp")
                val hunspellDirectoryName = "${tempFile.parent}$PATH_SEPARATOR$TEMP_HUNSPELL"
                tempFile.delete()
                val srcDir = File(originalPath)
                val dstDir = File(hunspellDirectoryName)
                dstDir.mkdirs()
                // The copy runs on every start whenever no distinct short path exists, overwriting
                // files with the same names.
                FileUtils.copyDirectory(srcDir, dstDir)
                hunspellDirectoryName
            } else {
                shortName
            }
        }
        else -> "..$PATH_SEPARATOR$PATH_TO_DICT"
    }

    /**
     * Stays null if getInstance throws. The listener is already registered by then, so later
     * reloads log every language as not loaded.
     */
    private var hunspell: HunspellLib? = null
    /**
     * Pairs of language value and loaded dictionary; reads and writes happen only under the
     * instance lock.
     */
    private var hunspellDictionaries: MutableList<Pair<String, HunspellLib.Dictionary>> = mutableListOf()
    /**
     * Names from the most recent load. The next reload destroys exactly the dictionaries named
     * here before rebuilding the list.
     */
    var dictNames: MutableList<String> = mutableListOf()

    val currentLanguageListener: InvalidationListener = InvalidationListener { loadDictionary() }

    /**
     * This block must stay after the field initializers above, because startService reads them and
     * would find them unset if it ran earlier.
     */
    init {
        logService.info(TAG, "Init spellChecker..")
        startService()
    }

    private fun startService() {
        try {
            logService.info(TAG, "Hunspell lib ${HunspellLib.libName()}")
            localeService.addLanguageListener(currentLanguageListener)
            hunspell = HunspellLib.getInstance()
            loadDictionary()
        } catch (e: Exception) {
            logService.error(TAG, "error init Hunspell Service = ${e.message}")
        }
    }

    /**
     * Language detection runs outside the lock. The result is false when no dictionary has that
     * language's value, including before the first load finishes.
     */
    override fun isMisspelledWord(word: String): Boolean {
        val langName = localeService.detectWordLanguage(word).value
        return synchronized(this) {
            val dictionary = hunspellDictionaries.find { it.first == langName }
            dictionary?.second?.misspelled(word) ?: false
        }
    }

    override fun getSuggestions(word: String): List<String> {
        val langName = localeService.detectWordLanguage(word).value
        return synchronized(this) {
            val dictionary = hunspellDictionaries.find { it.first == langName }
            dictionary?.second?.suggest(word) ?: listOf()
        }
    }

    /**
     * Each word takes the lock separately, so a reload between words can mix results from old and
     * new dictionaries. Order and duplicates are kept.
     */
    override fun checkWords(listWords: List<String>): List<String> {
        return listWords.filter { isMisspelledWord(it) }
    }

    /**
     * Only the first element is checked; matching triples are returned unchanged in input order.
     */
    override fun checkWordsWithPos(listWords: List<Triple<String, Int, Int>>): List<Triple<String, Int, Int>> {
        val mispelledWords: MutableList<Triple<String, Int, Int>> = mutableListOf()
        listWords.forEach {
            if (isMisspelledWord(it.first)) {
                mispelledWords.add(it)
            }
        }
        return mispelledWords.toList()
    }

    /**
     * Returns at once and callers ignore the Job. The lock is held for the whole reload, so
     * lookups wait until every file is loaded.
     */
    private fun loadDictionary(): Job = launch {
        synchronized(this@SpellChecker) {
        dictNames.forEach { dictName ->
            hunspell?.also {
                val fullDictionaryPath = "$dictionaryDirectory$PATH_SEPARATOR${dictName}"
                it.destroyDictionary(fullDictionaryPath)
            }
        }
        hunspellDictionaries.clear()
        dictNames.clear()
        // Every known language is loaded, not just the current one.
        localeService.getAllLanguages().forEach { language ->
            dictNames.add(language.value)
        }
        dictNames.forEach { dictName ->
            try {
                val fullDictionaryPath = "$dictionaryDirectory$PATH_SEPARATOR${dictName}"
                logService.info(TAG, "Loading $dictName ($fullDictionaryPath) dictionary..")
                val dictionary = hunspell?.getDictionary(fullDictionaryPath)
                // This is null when the Hunspell instance is missing or returns no dictionary.
                if (dictionary != null) {
                    hunspellDictionaries.add(Pair<String, HunspellLib.Dictionary>(dictName, dictionary))
                    // last() is the pair added on the line above.
                    logService.info(TAG, "Dictionary encoding = ${hunspellDictionaries.last().second.encoding}")
                } else {
                    logService.error(TAG, "Grammar dictionary was not loaded for lang: $dictName")
                }
            } catch (e: FileNotFoundException) {
                logService.error(TAG, "Grammar dictionary not found for lang: $dictName")
            }
        }
        }
    }

    companion object {
        private const val TAG: String = "GrammarService"
        private const val PATH_TO_DICT = "dict"
        private const val TEMP_HUNSPELL = "Hunspell"
    }
}
