/*
 * Builds a base support line entity from an id, a name and two avatar URLs.
 */
package com.fenteno.desktop.domain.entities.supportlines

class ShortSupportLineEntity(
    id:String,
    name:String,
    description:String,
    webLink:String,
    avatarUrl: String,
    avatarSmallUrl: String
): BaseSupportLineEntity(id, name, avatarUrl, avatarSmallUrl)
