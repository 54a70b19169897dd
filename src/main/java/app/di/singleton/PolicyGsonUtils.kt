/*
 * Gson configuration for policy models. registerAdapters adds deserializers for the three Urlf
 * types to a builder and then lets GsonUtils add its own; createGson builds a separate instance
 * with deserializers for client actions, risk levels and mitigation items.
 */
package app.di.singleton

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obvoza.gson.UrlfDownloadPreventionDeserializer
import com.obvoza.gson.UrlfVpnBlockCategoriesDeserializer
import com.obvoza.gson.UrlfVpnMitigationDeserializer
import com.obvoza.model.onp.UrlfBlockCategories
import com.obvoza.model.onp.UrlfDownloadPrevention
import com.obvoza.model.onp.UrlfVpnMitigation
import com.gallarix.core.gson.GsonUtils
import com.gallarix.core.gson.PolicyMitigationItemJsonDeserializer
import com.gallarix.core.gson.RiskLevelJsonDeserializer
import com.gallarix.core.gson.ThreatActionJsonDeserializer
import com.gallarix.core.policy.enums.RiskLevel
import app.policy2.MitigationItem
import threat2.ClientAction

class PolicyGsonUtils : GsonUtils() {

    override fun registerAdapters(builder: GsonBuilder): GsonBuilder {
        // Urlf deserializers are added before the base class gets the builder, and the builder
        // returned by super is passed on.
        builder
            .registerTypeAdapter(UrlfVpnMitigation::class.java, UrlfVpnMitigationDeserializer())
            .registerTypeAdapter(UrlfBlockCategories::class.java, UrlfVpnBlockCategoriesDeserializer())
            .registerTypeAdapter(UrlfDownloadPrevention::class.java, UrlfDownloadPreventionDeserializer())
        return super.registerAdapters(builder)
    }

    /**
     * Starts from a new GsonBuilder and never calls registerAdapters, so the Urlf entries above
     * are not part of this Gson.
     */
    fun createGson(): Gson {
        // Only these three adapters are registered; all other types use Gson's default reflective
        // handling.
        return GsonBuilder()// set json deserializers
            .registerTypeAdapter(ClientAction::class.java, ThreatActionJsonDeserializer())
            .registerTypeAdapter(RiskLevel::class.java, RiskLevelJsonDeserializer())
            .registerTypeAdapter(MitigationItem::class.java, PolicyMitigationItemJsonDeserializer())
            .create()
    }
}
