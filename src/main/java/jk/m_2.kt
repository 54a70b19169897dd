/*
 * Adds an app extension on c_2 returning f_2.l(), ignoring the receiver.
 */
@file:JvmName("m_2")

package jk

fun c_2.app(): f_2 = f_2.l()
