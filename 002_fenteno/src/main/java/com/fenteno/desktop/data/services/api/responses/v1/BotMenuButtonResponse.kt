/*
 * Model of one bot menu button: an id and its text.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class BotMenuButtonResponse(
    val id:String,
    val text: String
)
