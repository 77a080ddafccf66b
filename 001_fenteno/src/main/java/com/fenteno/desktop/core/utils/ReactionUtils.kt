package com.fenteno.desktop.core.utils

object ReactionUtils {
    /**
     * One reaction per user on a message, so the cache key is built from both, e.g. "m1-u7".
     */
    fun createReactionId(messageId: String, userId: String) = "$messageId-$userId"
}
