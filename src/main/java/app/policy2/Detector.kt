package app.policy2

/**
 * A device attribute that a property report can name: [key] is the property's key (its card's
 * key), [threatId] the hash its reports are filed under while it's detected, [name] the threat
 * factor the policy's mitigation is looked up by.
 */
class Detector(id: String, hash: String, value: String) {
    @JvmField val name: String = value
    @JvmField val key: String = id
    @JvmField val threatId: String = hash
}
