package detection

import threat2.ArtifactType

/**
 * A row of application_policy: one dashboard policy item (its policy name, artifact type, package
 * name, certificate thumbprints and sha); recordId is the row id, null until stored.
 */
data class ApplicationItemModel(
    val recordId: Long?,
    val policy: String?,
    val policyType: ArtifactType?,
    val packageName: String?,
    val certificates: List<String>?,
    val sha: String?
) {
    constructor(policy: String?, policyType: ArtifactType?, packageName: String?, certificates: List<String>?, sha: String?) :
        this(null, policy, policyType, packageName, certificates, sha)
}
