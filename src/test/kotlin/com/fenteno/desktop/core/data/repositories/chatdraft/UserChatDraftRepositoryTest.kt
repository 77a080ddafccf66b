package com.fenteno.desktop.core.data.repositories.chatdraft

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.database.DatabaseService
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.lang.reflect.Proxy

/** A chat's unsent draft is kept in the profile database and comes back with its reply quote. */
class UserChatDraftRepositoryTest {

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

    @Test
    fun `a saved draft is read back with its quote and author, replaced by the next save and gone after delete`() {
        File(dir, "shared").mkdirs()
        File(dir, "profiles").mkdirs()
        val service = DatabaseService(context())
        service.prepareDataDatabase("42")
        val repository = ChatDraftRepository(service)

        repository.saveDraft("chat1", "hello", "quoted text", "Anna", "2026-01-01", "a1", "m1", "0,5", null, true)
        val draft = repository.getDraft("chat1")!!
        assertEquals("hello", draft.text)
        assertEquals("quoted text", draft.quote)
        assertEquals("Anna", draft.author)
        assertEquals("m1", draft.messageId)
        assertEquals(1L, draft.withFile)

        repository.saveDraft("chat1", "second", null, null, null, null, null, null, null, false)
        assertEquals("second", repository.getDraft("chat1")!!.text)
        assertNull(repository.getDraft("chat1")!!.quote)

        repository.deleteDraft("chat1")
        assertNull(repository.getDraft("chat1"))
        service.close()
    }
}
