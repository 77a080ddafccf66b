/*
 * Plain containers for emoji data read as JSON, with one non-null list per category matching
 * EmojiPack's maps except other and recent.
 */
package com.fenteno.desktop.utils.emoji.models

class EmojiPackJsonObject {
    val nature: ArrayList<EmojiJson> = arrayListOf()
    val travel: ArrayList<EmojiJson> = arrayListOf()
    val people: ArrayList<EmojiJson> = arrayListOf()
    val activity: ArrayList<EmojiJson> = arrayListOf()
    val objects: ArrayList<EmojiJson> = arrayListOf()
    val food: ArrayList<EmojiJson> = arrayListOf()


    class EmojiJson(val hexname: String, val shortname: String, val unicode: String, val coords: IntArray, val order: Int)
}
