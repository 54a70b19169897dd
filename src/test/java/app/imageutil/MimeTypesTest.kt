package app.imageutil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MimeTypesTest {
    @Test
    fun urlExtensionIsReadWithoutQueryOrFragment() {
        assertEquals("image/webp", MimeTypes.mimeTypeFromUrl("https://cdn.example/a/b.WEBP?size=2#top"))
        assertNull(MimeTypes.mimeTypeFromUrl("https://cdn.example/a/noextension"))
        assertNull(MimeTypes.mimeTypeFromUrl(" "))
    }
}
