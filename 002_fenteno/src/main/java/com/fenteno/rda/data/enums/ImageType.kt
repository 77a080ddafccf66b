/*
 * Tells the user's avatar image apart from the support line's avatar.
 */
package com.fenteno.rda.data.enums

enum class ImageType {
    AVATAR,
    AVATAR_SUPPORT_LINE,
}
