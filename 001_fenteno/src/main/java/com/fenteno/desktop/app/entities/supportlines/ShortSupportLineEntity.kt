/*
 * Reduced support line that hands only the id, the name and the two avatar URLs, in that order, to
 * the base constructor.
 */
package com.fenteno.desktop.app.entities.supportlines

class ShortSupportLineEntity(id: String,
                             name: String,
                             description: String,
                             webLink: String,
                             avatarUrl: String,
                             avatarSmallUrl: String,

) : BaseSupportLineEntity(id, name, avatarUrl, avatarSmallUrl)
