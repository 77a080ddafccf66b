/*
 * Holds an emoji set as category maps keyed by emoji name, plus a recent list, and answers lookups
 * across the categories. Both lookups scan the maps in the same fixed order, activity first and
 * other last, and return the first hit, so an entry present in two categories resolves to the
 * earlier one. Nothing here fills the maps, so they start empty and lookups return null until they
 * are populated. Neither lookup searches the recent list.
 */
package com.fenteno.desktop.utils.emoji.models

class EmojiPack {
    val recent: ArrayList<Emoji> = arrayListOf()
    val nature: LinkedHashMap<String, Emoji> = linkedMapOf()
    val travel: LinkedHashMap<String, Emoji> = linkedMapOf()
    val people: LinkedHashMap<String, Emoji> = linkedMapOf()
    val activity: LinkedHashMap<String, Emoji> = linkedMapOf()
    val objects: LinkedHashMap<String, Emoji> = linkedMapOf()
    val food: LinkedHashMap<String, Emoji> = linkedMapOf()
    val other: LinkedHashMap<String, Emoji> = linkedMapOf()

    companion object {
        // A fixed list of emoji strings kept apart from the category maps. Its size is added to
        // normalEmojiCount.
        val restrictedEmoji = listOf(
            "\uD83D\uDC6F",
            "\uD83D\uDC6F\u200D\u2642",
            "\uD83D\uDC6D",
            "\uD83D\uDC6C",
            "\uD83D\uDC69\u200D\u2764\u200D\uD83D\uDC69",
            "\uD83D\uDC68\u200D\u2764\u200D\uD83D\uDC68",
            "\uD83D\uDC69\u200D\u2764\u200D\uD83D\uDC8B\u200D\uD83D\uDC69",
            "\uD83D\uDC68\u200D\u2764\u200D\uD83D\uDC8B\u200D\uD83D\uDC68",
            "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC66",
            "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC67",
            "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC66",
            "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC66\u200D\uD83D\uDC66",
            "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC67",
            "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC66",
            "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC67",
            "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC67\u200D\uD83D\uDC66",
            "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC66\u200D\uD83D\uDC66",
            "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC67\u200D\uD83D\uDC67",
            "\uD83C\uDF67",
            "\uD83C\uDF6D",
            "\u26F1"
        )
    }

    /**
     * Returns the map key whose Emoji has the given hexName, or null if no category has one. For
     * each category tried, filterValues copies the matching entries into a new map, so a miss
     * walks every entry.
     */
    fun getEmojiNameByHexName(hexName: String): String? {
        return activity.filterValues { emoji ->
            emoji.hexName == hexName
        }.keys.firstOrNull() ?: nature.filterValues { emoji ->
            emoji.hexName == hexName
        }.keys.firstOrNull() ?: travel.filterValues { emoji ->
            emoji.hexName == hexName
        }.keys.firstOrNull() ?: people.filterValues { emoji ->
            emoji.hexName == hexName
        }.keys.firstOrNull() ?: objects.filterValues { emoji ->
            emoji.hexName == hexName
        }.keys.firstOrNull() ?: food.filterValues { emoji ->
            emoji.hexName == hexName
        }.keys.firstOrNull() ?: other.filterValues { emoji ->
            emoji.hexName == hexName
        }.keys.firstOrNull()
    }

    /**
     * Returns the unicode of the Emoji stored under emojiName in the first category that holds
     * that key, or null if none does. Keys are compared by equality, so each filterKeys yields at
     * most one entry.
     */
    fun getUnicodeByEmojiName(emojiName: String): String? {
        return activity.filterKeys { emojiUnicode ->
            emojiUnicode == emojiName
        }.values.firstOrNull()?.unicode ?: nature.filterKeys { emojiUnicode ->
            emojiUnicode == emojiName
        }.values.firstOrNull()?.unicode ?: travel.filterKeys { emojiUnicode ->
            emojiUnicode == emojiName
        }.values.firstOrNull()?.unicode ?: people.filterKeys { emojiUnicode ->
            emojiUnicode == emojiName
        }.values.firstOrNull()?.unicode ?: objects.filterKeys { emojiUnicode ->
            emojiUnicode == emojiName
        }.values.firstOrNull()?.unicode ?: food.filterKeys { emojiUnicode ->
            emojiUnicode == emojiName
        }.values.firstOrNull()?.unicode ?: other.filterKeys { emojiUnicode ->
            emojiUnicode == emojiName
        }.values.firstOrNull()?.unicode
    }

    /**
     * Sums the six category maps other than other, then adds restrictedEmoji's 21 entries. For
     * example, six maps of 10 entries each give 60 + 21 = 81.
     */
    val normalEmojiCount: Int
        get() = activity.values.size + nature.values.size + travel.values.size + people.values.size + objects.values.size + food.values.size + restrictedEmoji.size
}
