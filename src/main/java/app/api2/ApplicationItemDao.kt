/*
 * Declares lookups and bulk replacement for application items, with default methods that chain the
 * abstract queries. findApplicationItem tries a binary hash match first, then the package name,
 * then each certificate thumbprint. replaceAll clears the store before it inserts the mapped
 * dashboard items.
 */
package app.api2

import app.policy2.PolicyDashboardItem
import detection.ApplicationItemModel
import threat2.ArtifactType

interface ApplicationItemDao {

    fun findByPackageName(packageName: String): ApplicationItemModel?

    fun findByCertificates(certificatesThumbprint: List<String>): ApplicationItemModel? {
        // Thumbprints are tried in list order and the first hit wins. An empty list yields null.
        for (thumbprint in certificatesThumbprint) {
            val item = findByCertificateThumbprint(thumbprint)
            if (item != null) return item
        }
        return null
    }

    fun findByPolicy(policy: String): List<ApplicationItemModel>

    fun findByPolicyType(policyType: ArtifactType): List<ApplicationItemModel>

    fun findByPolicyTypeAndSha(policyType: ArtifactType, sha: String): ApplicationItemModel?

    fun findApplicationItem(packageName : String,
                           sha: String,
                           certificatesThumbprint: List<String>): ApplicationItemModel? {
        val item = findByPolicyTypeAndSha(ArtifactType.BINARY, sha) ?: findByPackageName(packageName)
        return item ?: findByCertificates(certificatesThumbprint)
    }

    fun findByCertificateThumbprint(certificateThumbprint: String): ApplicationItemModel?

    fun insertAll(models: List<ApplicationItemModel>)

    fun replaceAll(applicationItemList: List<PolicyDashboardItem>) {
        // deleteAll runs even when the list is empty, so passing an empty list empties the store.
        deleteAll()
        if (applicationItemList.isNotEmpty()) {
            val list = applicationItemList.map {
                ApplicationItemModel(
                    it.policy,
                    it.type,
                    it.packageName,
                    it.certificates,
                    it.sha
                )
            }
            insertAll(list)
        }
    }

    fun deleteAll()
}
