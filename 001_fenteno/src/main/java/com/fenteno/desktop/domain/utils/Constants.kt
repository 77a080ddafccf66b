/*
 * Holds fixed string constants: one reserved conference id and two external page URLs.
 */
package com.fenteno.desktop.domain.utils

object Constants {
    /**
     * Не изменять
     */
    const val CONFERENCE_BAD_ID = "22222222-2222-2222-2222-222222222222"
    const val LINK_OFFER = "https://company.example/offer/"
    const val LINK_CONFIDENCE = "https://company.example/confidence/#2"
}
