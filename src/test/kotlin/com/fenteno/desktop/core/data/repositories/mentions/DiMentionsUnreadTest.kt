package com.fenteno.desktop.core.data.repositories.mentions

import com.fenteno.db.data.ColleagueData
import com.fenteno.db.data.LastReadMessageData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.core.data.services.database.DatabaseService
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.lang.reflect.Proxy

/** The unread mentions the notification counters read, from a real profile database. */
class DiMentionsUnreadTest {

    @TempDir
    lateinit var dir: File

    private fun context(): IApplicationContext = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(IApplicationContext::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getSharedDirPath" -> dir.path + File.separator + "shared" + File.separator
            "getProfilesDirPath" -> dir.path + File.separator + "profiles" + File.separator
            "getEnableLocalDbEncryption" -> true
            else -> throw UnsupportedOperationException(method.name)
        }
    } as IApplicationContext

    private fun message(id: String, author: String, millis: Long) = P2pMessageData(
        id, "colleague", 0, author, "", millis, "text", "", "", null, null, 0, 0, 0, null
    )

    @Test
    fun `a mention of the user or the department counts until its chat is read, others never`() {
        File(dir, "shared").mkdirs()
        File(dir, "profiles").mkdirs()
        val service = DatabaseService(context())
        service.prepareDataDatabase("me")
        val db = service.dataDatabase!!
        db.colleagueDataQueries.insert(ColleagueData("colleague", 0, "LOCAL", null))
        db.p2pMessageDataQueries.insert(message("m1", "colleague", 1_000))
        db.p2pMessageDataQueries.insert(message("m2", "colleague", 2_000))
        db.p2pMessageDataQueries.insert(message("m3", "me", 3_000))
        val repository = MentionsRepository(service)
        repository.saveMentionToCache("m1", "colleague", "colleague", "me", "PERSONAL", "0:3")
        repository.saveMentionToCache("m2", "colleague", "colleague", "dep", "DEPARTMENT", "0:4")
        repository.saveMentionToCache("m2", "colleague", "colleague", "other", "PERSONAL", "5:8")
        repository.saveMentionToCache("m3", "colleague", "me", "", "ALL", "0:4")

        assertEquals(2, repository.getUnreadMentionsForUserCount("me", "dep"))
        assertEquals(1, repository.getUnreadMentionsForUserCount("me", null))
        assertTrue(repository.hasUnreadMentionsForContacts("me", "dep"))
        assertFalse(repository.hasUnreadMentionsForClients("me", "dep"))
        assertEquals(UnreadChatModel("colleague", ChatContactType.COLLEAGUE), repository.getOlderUnreadMentionChat("me", "dep"))
        assertEquals(0, repository.getUnreadMentionChatsForUserCountExcludeChats("me", "dep", setOf("colleague")))

        db.lastReadMessageDataQueries.insert(LastReadMessageData("colleague", "m1", "COLLEAGUE", "DONE"))
        assertEquals(1, repository.getUnreadMentionsForUserCount("me", "dep"))
        db.lastReadMessageDataQueries.insert(LastReadMessageData("colleague", "m2", "COLLEAGUE", "DONE"))
        assertFalse(repository.hasUnreadMentionsForUser("me", "dep"))
        service.close()
    }
}
