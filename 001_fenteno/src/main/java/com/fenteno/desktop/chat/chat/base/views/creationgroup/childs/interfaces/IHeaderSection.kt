/*
 * Declares no members, so implementing it only tags a type, as HeaderSectionModel does.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.interfaces

interface IHeaderSection {

}
