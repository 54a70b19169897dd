/*
 * Turns an S3 object-listing XML response into a map from object key, with the listing's Prefix
 * stripped, to last-modified time in epoch milliseconds. parseKeyModifiedTimes walks the document
 * with a pull parser and hands each wanted element to readElementText, which consumes it through
 * its end tag. It converts timestamps with parseDate, whose formatters come from createDateFormat.
 * Any failure is logged, and the entries gathered so far are returned.
 */
package app.s3

import app.log.AppLogger
import app.log.LogCategory
import java.io.IOException
import java.io.StringReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

internal class S3ListParser {

    /**
     * Strict US-locale GMT formatters make parsing independent of device settings and read the
     * literal Z as UTC; out-of-range fields fail instead of rolling over.
     */
    fun createDateFormat(pattern: String): SimpleDateFormat {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.isLenient = false
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format
    }

    fun parseKeyModifiedTimes(response: String): Map<String, Long> {
        val result = mutableMapOf<String, Long>()
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            // Turning off DOCTYPE processing is best effort: a factory that rejects the feature
            // only logs a warning, and parsing continues.
            try {
                factory.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#process-docdecl",
                    false
                )
            } catch (e: XmlPullParserException) {
                AppLogger.warn(LogCategory.ODD, "unsupported: FEATURE_PROCESS_DOCDECL")
            }

            try {
                factory.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#validation",
                    false
                )
            } catch (e: XmlPullParserException) {
                AppLogger.warn(LogCategory.ODD, "unsupported: FEATURE_VALIDATION")
            }

            val parser = factory.newPullParser()
            parser.setInput(StringReader(response))

            // prefix holds the last Prefix text seen, and key and modifiedAt collect the fields of
            // the Contents element that is currently open.
            var inContent = false
            var prefix = ""
            var key: String? = null
            var modifiedAt: String? = null

            var type = parser.eventType
            while (type != XmlPullParser.END_DOCUMENT) {
                val name: String?

                when (type) {
                    XmlPullParser.START_TAG -> {
                        name = parser.name
                        if (name != null) {
                            when (name) {
                                "Prefix" -> {
                                    prefix = readElementText(parser, "Prefix")
                                }
                                "Contents" -> {
                                    // Clearing here stops a Key or LastModified from an earlier
                                    // entry from pairing with this one.
                                    inContent = true
                                    key = null
                                    modifiedAt = null
                                }
                                "Key" -> {
                                    // A Key or LastModified outside a Contents element is skipped.
                                    if (inContent) {
                                        key = readElementText(parser, "Key")
                                    }
                                }
                                "LastModified" -> {
                                    if (inContent) {
                                        modifiedAt = readElementText(parser, "LastModified")
                                    }
                                }
                            }
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        if (parser.name == "Contents" && inContent) {
                            inContent = false
                            // An entry missing either field is dropped, and a repeated key
                            // overwrites the earlier time.
                            if (key != null && modifiedAt != null) {
                                // Only a leading prefix is removed. A date that fails both
                                // patterns aborts the whole parse.
                                result[key.removePrefix(prefix)] =
                                    parseDate(modifiedAt).time
                            }
                        } // if
                    }
                } // when

                type = parser.next()
            } // while
        } catch (e: Exception) {
            // Any exception, including a bad date, ends the parse here; the caller gets the
            // partial map, or an empty one for an empty or malformed response.
            AppLogger.debugWithThrowable(LogCategory.ODD, "Failed to parse list-odd response: $response\n", e)
        }
        return result
    }

    /**
     * Appends TEXT and CDSECT content, including text from nested children, until an end tag with
     * the given name or the end of the document, then trims it. The end tag is consumed, so the
     * caller's next event comes after the element.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun readElementText(parser: XmlPullParser, endLocalName: String): String {
        val builder = StringBuilder()

        var type = parser.next()
        while (type != XmlPullParser.END_DOCUMENT) {
            when (type) {
                XmlPullParser.TEXT, XmlPullParser.CDSECT -> parser.text?.let { builder.append(it) }
                XmlPullParser.END_TAG -> {
                    if (endLocalName == parser.name) {
                        break
                    }
                }
            } // when
            type = parser.next()
        }
        return builder.toString().trim()
    }

    @Throws(ParseException::class)
    fun parseDate(dateString: String) : Date {
        // Tries the pattern with milliseconds first and falls back to whole seconds; a value
        // matching neither throws ParseException. New formatters on each call mean none is shared
        // between calls.
        val dateFormatWithMillis = createDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val dateFormat2 = createDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        return try {
            dateFormatWithMillis.parse(dateString) ?: throw ParseException("Failed to parse time $dateString using format ${dateFormatWithMillis.toPattern()}",0)
        } catch (e: ParseException) {
            dateFormat2.parse(dateString) ?: throw ParseException("Failed to parse time $dateString using format ${dateFormat2.toPattern()}",0)
        }
    }

}
