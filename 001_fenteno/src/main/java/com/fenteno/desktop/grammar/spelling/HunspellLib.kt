package com.fenteno.desktop.grammar.spelling

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Platform
import com.sun.jna.Pointer
import com.sun.jna.ptr.PointerByReference
import java.io.File
import java.io.FileNotFoundException
import java.nio.charset.Charset

/**
 * JNA binding to the native Hunspell library (hunspell 1.7 C API). One instance per process;
 * a dictionary is loaded once per base path (`<path>.aff` + `<path>.dic`).
 */
class HunspellLib private constructor(private val lib: Api) {

    private interface Api : Library {
        fun Hunspell_create(affpath: String, dpath: String): Pointer?
        fun Hunspell_destroy(handle: Pointer)
        fun Hunspell_spell(handle: Pointer, word: ByteArray): Int
        fun Hunspell_suggest(handle: Pointer, slst: PointerByReference, word: ByteArray): Int
        fun Hunspell_free_list(handle: Pointer, slst: PointerByReference, n: Int)
        fun Hunspell_get_dic_encoding(handle: Pointer): String
    }

    private val dictionaries = mutableMapOf<String, Dictionary>()

    @Synchronized
    @Throws(FileNotFoundException::class)
    fun getDictionary(baseFileName: String): Dictionary {
        dictionaries[baseFileName]?.let { return it }
        val aff = File("$baseFileName.aff")
        val dic = File("$baseFileName.dic")
        if (!aff.canRead()) throw FileNotFoundException("The affix file $aff could not be read")
        if (!dic.canRead()) throw FileNotFoundException("The dictionary file $dic could not be read")
        val handle = lib.Hunspell_create(aff.absolutePath, dic.absolutePath)
            ?: throw FileNotFoundException("Hunspell could not load $baseFileName")
        return Dictionary(handle).also { dictionaries[baseFileName] = it }
    }

    @Synchronized
    fun destroyDictionary(baseFileName: String) {
        dictionaries.remove(baseFileName)?.destroy()
    }

    inner class Dictionary internal constructor(private var handle: Pointer?) {
        val encoding: String = lib.Hunspell_get_dic_encoding(handle!!)
        private val charset: Charset = runCatching { Charset.forName(encoding) }.getOrDefault(Charsets.UTF_8)

        private fun bytes(word: String): ByteArray = word.toByteArray(charset) + 0

        fun misspelled(word: String): Boolean {
            val h = handle ?: return false
            return lib.Hunspell_spell(h, bytes(word)) == 0
        }

        fun suggest(word: String): List<String> {
            val h = handle ?: return listOf()
            val list = PointerByReference()
            val count = lib.Hunspell_suggest(h, list, bytes(word))
            if (count <= 0) return listOf()
            try {
                return list.value.getPointerArray(0, count).map { it.getString(0, charset.name()) }
            } finally {
                lib.Hunspell_free_list(h, list, count)
            }
        }

        internal fun destroy() {
            handle?.let { lib.Hunspell_destroy(it) }
            handle = null
        }
    }

    companion object {
        private var instance: HunspellLib? = null

        fun libName(): String = if (Platform.isWindows()) "libhunspell" else "hunspell-1.7"

        /**
         * Loads the native library on first use; a library that can't be loaded is reported as an
         * exception, which the spell checker logs.
         */
        @Synchronized
        fun getInstance(): HunspellLib {
            instance?.let { return it }
            val api = try {
                Native.load(libName(), Api::class.java)
            } catch (e: UnsatisfiedLinkError) {
                throw UnsupportedOperationException("Hunspell library ${libName()} is not available: ${e.message}", e)
            }
            return HunspellLib(api).also { instance = it }
        }
    }
}
