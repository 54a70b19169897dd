package app.policy2

/**
 * A device attribute that a property report can name: [name] is the threat factor the policy's
 * mitigation is looked up by, [key] the hash its reports are filed under, [threatId] its threat id.
 */
class Detector(id: String, hash: String, value: String) {
    @JvmField val name: String = id
    @JvmField val key: String = hash
    @JvmField val threatId: String = value
}
