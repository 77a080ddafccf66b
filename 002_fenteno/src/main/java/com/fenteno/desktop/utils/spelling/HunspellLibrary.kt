/*
 * Declares a JNA binding to the Hunspell C API, where each method calls the native function of the
 * same name on the handle returned by Hunspell_create.
 */
package com.fenteno.desktop.utils.spelling

import com.sun.jna.Library
import com.sun.jna.Pointer
import com.sun.jna.ptr.PointerByReference

interface HunspellLibrary : Library {
    fun Hunspell_create(affpath: String?, dpath: String?): Pointer?
    fun Hunspell_destroy(pHunspell: Pointer?)
    fun Hunspell_spell(pHunspell: Pointer?, word: ByteArray?): Int
    fun Hunspell_get_dic_encoding(pHunspell: Pointer?): String?
    fun Hunspell_suggest(pHunspell: Pointer?, slst: PointerByReference?, word: ByteArray?): Int
    fun Hunspell_analyze(pHunspell: Pointer?, slst: PointerByReference?, word: ByteArray?): Int
    fun Hunspell_stem(pHunspell: Pointer?, slst: PointerByReference?, word: ByteArray?): Int
    fun Hunspell_free_list(pHunspell: Pointer?, slst: PointerByReference?, n: Int)
}
