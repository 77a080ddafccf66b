/*
 * Holds a parsed emoji pack as one list of records per category, and each list starts empty.
 */
package com.fenteno.desktop.emoji.models

import kotlin.Pair

class EmojiPackJsonObject {
    val nature: ArrayList<EmojiJson> = arrayListOf()
    val travel: ArrayList<EmojiJson> = arrayListOf()
    val people: ArrayList<EmojiJson> = arrayListOf()
    val activity: ArrayList<EmojiJson> = arrayListOf()
    val objects: ArrayList<EmojiJson> = arrayListOf()
    val food: ArrayList<EmojiJson> = arrayListOf()
    val other: ArrayList<EmojiJson> = arrayListOf()

    /**
     * One emoji record from a category list. `Emoji` converts its integer coordinate pairs to
     * doubles.
     */
    class EmojiJson(
        val hexname: String,
        val shortname: String,
        val unicode: String,
        val defaultCoords: Pair<Int, Int>,
        val hiResCoords: Pair<Int, Int>,
        val order: Int
    )
}
