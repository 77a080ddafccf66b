/*
 * A BaseSupportLineEntity built from a fixed constant ID and three empty strings.
 */
package com.fenteno.desktop.domain.entities.supportlines

class UnknownSupportLineEntity : BaseSupportLineEntity(
    "00000000-0000-0000-0000-000000000000",
    "",
    "",
    ""
)
