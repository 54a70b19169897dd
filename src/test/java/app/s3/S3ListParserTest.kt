package app.s3

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class S3ListParserTest {
    private val parser = S3ListParser()

    @Test
    fun keysLoseThePrefixAndMapToTheirModifiedTime() {
        val listing = """
            <ListBucketResult xmlns="http://s3.amazonaws.com/doc/2006-03-01/">
              <Prefix>odd/</Prefix>
              <Contents><Key>odd/rules.yar</Key><LastModified>2024-01-02T03:04:05.678Z</LastModified></Contents>
              <Contents><Key>odd/app.dex</Key><LastModified>2024-01-02T03:04:05Z</LastModified></Contents>
              <Contents><Key>odd/no-time</Key></Contents>
            </ListBucketResult>
        """.trimIndent()
        assertEquals(
            mapOf("rules.yar" to 1704164645678L, "app.dex" to 1704164645000L),
            parser.parseKeyModifiedTimes(listing),
        )
    }

    @Test
    fun aBadDateStopsParsingAndKeepsTheEntriesBeforeIt() {
        val listing = "<R><Contents><Key>a</Key><LastModified>2024-01-02T03:04:05Z</LastModified></Contents>" +
            "<Contents><Key>b</Key><LastModified>yesterday</LastModified></Contents>" +
            "<Contents><Key>c</Key><LastModified>2024-01-02T03:04:05Z</LastModified></Contents></R>"
        assertEquals(mapOf("a" to 1704164645000L), parser.parseKeyModifiedTimes(listing))
        assertEquals(emptyMap<String, Long>(), parser.parseKeyModifiedTimes("not xml <"))
    }
}
