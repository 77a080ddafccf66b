/*
 * Mutable record for one extra emoji, where every text field may be null.
 */
package com.fenteno.desktop.utils.emoji.models

class OtherEmoji() {
    var hexname: String? = null
    var shortname: String? = null
    var unicode: String? = null
    var order = 0
    var coords: ArrayList<Int>? = null
}
