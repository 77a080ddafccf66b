/*
 * Support line built with a constant all-zero id and blank name and avatars, so every instance
 * carries the same values.
 */
package com.fenteno.desktop.app.entities.supportlines

class UnknownSupportLineEntity : BaseSupportLineEntity("00000000-0000-0000-0000-000000000000", "", "", "")
