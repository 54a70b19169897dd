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

    /**
     * Adds the three Urlf entries to the given builder first, then passes that same builder to the
     * base class and returns whatever the base class returns.
     */
    override fun registerAdapters2(builder: GsonBuilder): GsonBuilder {
        builder
            .f(UrlfVpnMitigation::class.java, UrlfVpnMitigationDeserializer())
            .f(UrlfBlockCategories::class.java, UrlfVpnBlockCategoriesDeserializer())
            .f(UrlfDownloadPrevention::class.java, UrlfDownloadPreventionDeserializer())
        return super.registerAdapters2(builder)
    }

    /**
     * Starts from a new GsonBuilder and never calls registerAdapters2, so the Urlf entries above
     * are not part of this Gson.
     */
    fun createGson(): Gson {
        return GsonBuilder()// set json deserializers
            .f(ClientAction::class.java, ThreatActionJsonDeserializer())
            .f(RiskLevel::class.java, RiskLevelJsonDeserializer())
            .f(MitigationItem::class.java, PolicyMitigationItemJsonDeserializer())
            .create()
    }
}
