package com.velrolio.sdk

/** The tunnel protocols the SDK can connect with; its name is stored as the chosen protocol. */
enum class Proto {
    WIREGUARD,
}
