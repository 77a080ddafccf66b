/*
 * Plain holder of seven category lists, each entry carrying a name, hex name, code, coordinate
 * pair and order.
 */
package com.fenteno.desktop.emoji.models

class EmojiPackJsonObject {
    val nature = ArrayList<EmojiJson>()
    val travel = ArrayList<EmojiJson>()
    val people = ArrayList<EmojiJson>()
    val activity = ArrayList<EmojiJson>()
    val objects = ArrayList<EmojiJson>()
    val food = ArrayList<EmojiJson>()
    val other = ArrayList<EmojiJson>()

    /**
     * Uses lowercase `hexname` and `shortname`.
     */
    class EmojiJson(
        val hexname: String,
        val shortname: String,
        val unicode: String,
        val coords: Pair<Int, Int>,
        val order:Int
    )
}
