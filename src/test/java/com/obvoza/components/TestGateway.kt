package com.obvoza.components

import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * The gateway stand-in (stubs/gateway.py), started for a test on port 80 of a loopback address of
 * its own, knowing [codes]; it prints each call it takes and ends when closed.
 */
class TestGateway(vararg codes: String) : AutoCloseable {
    val address = "127.21.${Random.nextInt(1, 255)}.${Random.nextInt(1, 255)}"
    private val process = ProcessBuilder(listOf("python3", "stubs/gateway.py", address) + codes).redirectErrorStream(true).start()

    init {
        val output = process.inputStream.bufferedReader()
        val first = output.readLine()
        check(first?.startsWith("gateway: listening") == true) { "The gateway stand-in didn't start: $first" }
        thread(isDaemon = true) { output.forEachLine(::println) }
    }

    override fun close() = process.destroy()
}
