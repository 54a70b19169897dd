package com.velrino.ato

/**
 * Top-level, so it can be read without an ATOMain instance.
 */
const val PUSH_TOKEN_MAX_RETRY = 5
