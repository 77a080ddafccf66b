/*
 * Image kinds: a user's avatar or a support line's avatar.
 */
package com.fenteno.rda.core.data.enums

enum class ImageType {
    AVATAR,
    AVATAR_SUPPORT_LINE
}
