/*
 * Holds emoji grouped by category, each map keyed by emoji name, plus a `recent` list. Each lookup
 * walks the categories in a fixed order (activity, nature, travel, people, objects, food, other)
 * and returns the first match, so an entry present in two categories resolves to the earlier one.
 * `recent` is never searched or counted. Nothing here fills the maps, so callers must populate
 * them before any lookup.
 */
package com.fenteno.desktop.emoji.models

class EmojiPack {
    /**
     * Not read by any lookup or by the count below.
     */
    val recent = ArrayList<Emoji>()
    /**
     * LinkedHashMap keeps insertion order, so each `firstOrNull` over a filtered category returns
     * the earliest inserted match.
     */
    val nature = LinkedHashMap<String, Emoji>()
    val travel = LinkedHashMap<String, Emoji>()
    val people = LinkedHashMap<String, Emoji>()
    val activity = LinkedHashMap<String, Emoji>()
    val objects = LinkedHashMap<String, Emoji>()
    val food = LinkedHashMap<String, Emoji>()
    val other = LinkedHashMap<String, Emoji>()

    // Zero-width-joiner parts ("200d-") are ignored when comparing hex names
    fun getEmojiNameByHexName(hexName: String): String? {
        // Both sides have every "200d-" removed, so "1f468-200d-1f373" and "1f468-1f373" both
        // reduce to "1f468-1f373" and match. Each category is filtered in full before the next is
        // tried. Returns null only when all seven miss.
        return activity
            .filterValues { it.hexName.replace("200d-", "") == hexName.replace("200d-", "") }
            .keys
            .firstOrNull()
            ?: nature
                .filterValues { it.hexName.replace("200d-", "") == hexName.replace("200d-", "") }
                .keys
                .firstOrNull()
            ?: travel
                .filterValues { it.hexName.replace("200d-", "") == hexName.replace("200d-", "") }
                .keys
                .firstOrNull()
            ?: people
                .filterValues { it.hexName.replace("200d-", "") == hexName.replace("200d-", "") }
                .keys
                .firstOrNull()
            ?: objects
                .filterValues { it.hexName.replace("200d-", "") == hexName.replace("200d-", "") }
                .keys
                .firstOrNull()
            ?: food
                .filterValues { it.hexName.replace("200d-", "") == hexName.replace("200d-", "") }
                .keys
                .firstOrNull()
            ?: other
                .filterValues { it.hexName.replace("200d-", "") == hexName.replace("200d-", "") }
                .keys
                .firstOrNull()
    }

    fun getUnicodeByEmojiName(emojiName: String): String? {
        // Keys are matched exactly, so at most one key per map passes the filter. The result is
        // the same as reading the map by key, but it costs a full scan of each category.
        return activity.filterKeys { it == emojiName }.values.firstOrNull()?.unicode
            ?: nature.filterKeys { it == emojiName }.values.firstOrNull()?.unicode
            ?: travel.filterKeys { it == emojiName }.values.firstOrNull()?.unicode
            ?: people.filterKeys { it == emojiName }.values.firstOrNull()?.unicode
            ?: objects.filterKeys { it == emojiName }.values.firstOrNull()?.unicode
            ?: food.filterKeys { it == emojiName }.values.firstOrNull()?.unicode
            ?: other.filterKeys { it == emojiName }.values.firstOrNull()?.unicode
    }

    /**
     * Needs an exact string match, with no joiner stripping, unlike the hex-name lookup. The first
     * match in category order wins.
     */
    fun getEmojiByUnicode(unicode: String): Emoji? {
        return activity.values.firstOrNull { it.unicode == unicode }
            ?: nature.values.firstOrNull { it.unicode == unicode }
            ?: travel.values.firstOrNull { it.unicode == unicode }
            ?: people.values.firstOrNull { it.unicode == unicode }
            ?: objects.values.firstOrNull { it.unicode == unicode }
            ?: food.values.firstOrNull { it.unicode == unicode }
            ?: other.values.firstOrNull { it.unicode == unicode }
    }

    /**
     * Sums six categories plus every distinct `restrictedEmoji` entry; `other` and `recent` are not
     * counted.
     */
    fun getNormalEmojiCount(): Int {
        // Because of `distinct()`, a string listed twice in `restrictedEmoji` adds only one to the
        // total.
        return activity.values.size +
                nature.values.size +
                travel.values.size +
                people.values.size +
                objects.values.size +
                food.values.size +
                restrictedEmoji.distinct().size
    }

    companion object {
        /**
         * A shared static list. In this class it is used only for counting, not for filtering
         * lookups.
         */
        val restrictedEmoji = listOf(
            "\ud83d\udc6f",
            "\ud83d\udc6f\u200d\u2642",
            "\ud83d\udc6d",
            "\ud83d\udc6c",
            "\ud83c\udf67",
            "\ud83c\udf6d",
            "\u26f1",
            "\ud83d\udc6f\u200d\u2642",
            "\ud83d\udc69\u200d\u2764\ufe0f\u200d\ud83d\udc69",
            "\ud83d\udc69\u200d\u2764\ufe0f\u200d\ud83d\udc8b\u200d\ud83d\udc69",
            "\ud83d\udc68\u200d\u2764\ufe0f\u200d\ud83d\udc8b\u200d\ud83d\udc68",
            "\ud83d\udc68\u200d\u2764\ufe0f\u200d\ud83d\udc68",
            "\ud83d\udc69\u200d\ud83d\udc69\u200d\ud83d\udc66",
            "\ud83d\udc69\u200d\ud83d\udc69\u200d\ud83d\udc67",
            "\ud83d\udc69\u200d\ud83d\udc69\u200d\ud83d\udc67\u200d\ud83d\udc66",
            "\ud83d\udc69\u200d\ud83d\udc69\u200d\ud83d\udc66\u200d\ud83d\udc66",
            "\ud83d\udc69\u200d\ud83d\udc69\u200d\ud83d\udc67\u200d\ud83d\udc67",
            "\ud83d\udc68\u200d\ud83d\udc68\u200d\ud83d\udc66",
            "\ud83d\udc68\u200d\ud83d\udc68\u200d\ud83d\udc67",
            "\ud83d\udc68\u200d\ud83d\udc68\u200d\ud83d\udc67\u200d\ud83d\udc66",
            "\ud83d\udc68\u200d\ud83d\udc68\u200d\ud83d\udc66\u200d\ud83d\udc66",
            "\ud83d\udc68\u200d\ud83d\udc68\u200d\ud83d\udc67\u200d\ud83d\udc67",
            "\u200d\ud83c\udffd\u200d\u2764\ufe0f\u200d\ud83d\udc8b\u200d\ud83d\udc69\u200d\ud83c\udffb",
            "\ud83d\udc8f",
            "\ud83d\udc91",
            "\ud83d\udc6a"
        )
    }
}
