/*
 * Declares how the desktop app opens web links, mail addresses, files and folders, and how link
 * event listeners are registered.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.data.services.link.events.LinkEventListener

interface ILinkService {

    /**
     * 通过 publicId 处理页面跳转
     */
    fun handleLinkByPublicId(type: String, publicID: String)

    /**
     * 浏览器打开某个连接
     */
    fun browseRegularLink(link: String): Boolean

    /**
     * 通过邮箱例如 someone@mail.example，打开邮箱发送界面
     */
    fun openMail(mail: String): Boolean

    /**
     * 系统默认方式打开某个文件
     */
    fun openFile(uri: String): Boolean

    /**
     * 系统默认方式打开某个文件夹
     */
    fun browseInDirectory(uri: String, withSelectionFile: Boolean): Boolean
    /**
     * Adding is a suspend call but removal is not, so a listener can be removed outside a
     * coroutine.
     */
    suspend fun addLinkEventListener(listener: LinkEventListener)
    fun removeLinkEventListener(listener: LinkEventListener)
    fun onDestroy()
    suspend fun checkAndHandleURI()
    fun checkAndWork()
}
