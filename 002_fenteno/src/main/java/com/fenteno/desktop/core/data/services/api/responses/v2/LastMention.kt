/*
 * Carries the at and author values of ConferenceResponseV2.lastMention, whose JSON keys match the
 * property names.
 */
package com.fenteno.desktop.core.data.services.api.responses.v2

class LastMention(val at: String, val author: String) {
}
