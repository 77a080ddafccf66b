package com.fenteno.desktop.context.impl

import com.fenteno.desktop.context.enums.Mode
import net.harawata.appdirs.AppDirsFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

/** Options come from context.properties in the data dir, and the command line overrides them. */
class ContextParserTest {

    private fun writeProperties(dataDir: String, text: String) {
        val dir = File(
            AppDirsFactory.getInstance().getUserDataDir("1C-Connect", "", "Sample Software Ltd") + dataDir
        )
        dir.mkdirs()
        File(dir, "context.properties").writeText(text)
    }

    @Test
    fun `command line overrides context properties and a connect link is kept`() {
        writeProperties("j1", "routerUrl=http\\://127.0.0.1\\:1/\nlogUI=true\nmode=Beta\n")

        val parser = ContextParser(
            arrayOf("--dataDir=j1", "--routerUrl=http://127.0.0.1:2/", "--mode=develop", "connect:join?id=5")
        )

        assertEquals("j1", parser.dataDir)
        assertEquals("http://127.0.0.1:2/", parser.routerUrl.toString())
        assertEquals(Mode.Develop, parser.mode)
        assertTrue(parser.logUI)
        assertEquals("connect:join?id=5", parser.uriLink)
        assertTrue(parser.localDirPath.endsWith("j1" + File.separator))
    }

    @Test
    fun `a data folder given as its own argument is where the context properties are read from`() {
        writeProperties("j1s", "logUI=true\n")

        val parser = ContextParser(arrayOf("--dataDir", "j1s", "--mode=develop"))

        assertEquals("j1s", parser.dataDir)
        assertTrue(parser.logUI)
        assertTrue(parser.localDirPath.endsWith("j1s" + File.separator))
    }
}
