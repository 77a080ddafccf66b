/*
 * Carries a message author's id, two avatar values, display name and a mutable group-membership
 * flag.
 */
package com.fenteno.desktop.chat.core.messages.models

data class MessageAuthorModel(val id:String,
                              val avatarOriginal:String,
                              val avatarSmall:String,
                              val name:String,
                              var isUserInGroup:Boolean)
