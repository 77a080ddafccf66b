/*
 * Exposes reactions as an insertion-ordered map from key to reaction lists.
 */
package com.fenteno.desktop.chat.core.messages.interfaces

import com.fenteno.desktop.chat.core.models.ChatReactionModel

interface IReactionable {
    var reactionsList: LinkedHashMap<String, List<ChatReactionModel>>
}
