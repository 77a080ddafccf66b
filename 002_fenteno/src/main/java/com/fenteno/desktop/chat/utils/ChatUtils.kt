package com.fenteno.desktop.chat.utils

import com.fenteno.desktop.chat.core.models.ChatReactionModel

object ChatUtils {

    fun mergeReactionsWithSync(
        map1: Map<String, List<ChatReactionModel>>,
        map2: Map<String, List<ChatReactionModel>>
    ): LinkedHashMap<String, List<ChatReactionModel>> {

        // Keep the order of map1's keys, but only those still present in map2, with map2's values
        val result = map1.mapNotNull { (emoji, _) ->
            map2[emoji]?.let { emoji to it }
        }.toMap(LinkedHashMap())


        // Append keys that only map2 has
        map2.forEach { (emoji, reactions) ->
            if (emoji !in map1) {
                result[emoji] = reactions
            }
        }

        // Sorting is stable, so equal counts keep merged order: map1's surviving keys first, then
        // keys only map2 has. Keys map2 lacks are dropped.
        return LinkedHashMap(result.entries.sortedByDescending { it.value.size }.associate { it.toPair() })
    }

}
