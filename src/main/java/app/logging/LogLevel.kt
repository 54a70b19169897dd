/*
 * Three severities, each tagged with a single letter in char, such as 'W' for WARNING.
 */
package app.logging

enum class LogLevel(val char: Char) {
    INFO('I'),
    WARNING('W'),
    ERROR('E')
}
