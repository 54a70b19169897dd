/*
 * Turns threat-factor names and URL-filter category ids into display text, and refreshes the
 * stored threat-factor descriptions from a downloaded policy. The description DAO supplies title
 * and text and the mitigation DAO supplies risk level. getThreatFactors joins the two and orders
 * the result by risk, and joinDescriptions builds on it. parsePolicy reads the JSON policy into a
 * name-to-description map for updateThreatFactors, which inserts every entry and deletes stored
 * ones no longer named. getAwsInfo separately reads a description key and a shared-bucket JSON
 * list from settings.
 */
package com.obvoza.policy;

import static app.log.LogCategory.LEGACY;
import static app.log.LogCategory.TF_DESCRIPTIONS;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obvoza.policy.storage_info.DescriptionAwsInfo;
import com.obvoza.policy.storage_info.SharedBucketInfo;
import com.obvoza.vpn.OnpCategory;

import app.api2.PolicyMitigationDao;
import app.api2.ThreatFactorDescriptionDao;

import detection.MitigationItem;
import com.gallarix.core.model.ThreatFactorDescriptionModel;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.log.AppLogger;
import app.log.LogCategory;

import app.policy2.ThreatFactorDescription;

import app.prefs2.AppSettings;

import org.apache.commons.lang3.StringUtils;

public class DescriptionsUtils {

    public final Context context;

    public final AppSettings preferences;

    public final ThreatFactorDescriptionDao threatFactorStore;

    public final PolicyMitigationDao riskStore;

    public DescriptionsUtils(Context context,
                             AppSettings preferences,
                             ThreatFactorDescriptionDao threatFactorStore,
                             PolicyMitigationDao riskStore) {

        this.context = context;
        this.preferences = preferences;
        this.threatFactorStore = threatFactorStore;
        this.riskStore = riskStore;
    }

    /**
     * Titles come out in the risk order set by getThreatFactors, and names with no stored
     * description are left out; e.g. two known names give "TitleA, TitleB", none give an empty
     * string.
     */
    public String joinDescriptions(List<String> tfNames) {
        StringBuilder sb = new StringBuilder();
        List<ThreatFactorDescription> descriptions = getThreatFactors(tfNames);

        for (ThreatFactorDescription tf: descriptions) {
            sb.append(tf.getTitle()).append(", ");
        }
        // Remove last 2 characters in case there are ones
        if (sb.length() > 2) {
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.toString();
    }

    /**
     * Returns the resource string for a known category. It returns null both for an unknown id and
     * when the lookup or resource read throws, so callers must handle null.
     */
    public String getCategoryName(int catId) {
        try {
            AppLogger.error(TF_DESCRIPTIONS, "Fetching urlf category: " + catId);
            OnpCategory category = OnpCategory.Companion.fromId(catId);
            if (category != null) {
                return context.getString(category.getResId());
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(TF_DESCRIPTIONS, "Failed to fetch category string resource: " + catId, e);
        }
        AppLogger.warn(TF_DESCRIPTIONS, "cannot find urlf category: " + catId);
        return null;
    }

    /**
     * Ids with no name are skipped rather than printed: given ids 1 and 99 with only 1 resolvable,
     * the result is just that one name, and an empty set gives "". Order follows the set's
     * iteration order.
     */
    public String getCategoryNames(Set<Integer> categories) {
        StringBuilder sb = new StringBuilder();
        for (int catId : categories) {
            String name = getCategoryName(catId);
            if (name != null) {
                sb.append(name).append(", ");
            }
        }
        // Remove last 2 characters in case there are ones
        if (sb.length() > 2) {
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.toString();
    }

    /**
     * Both settings must be present. An empty description key throws IllegalArgumentException, and
     * so does a bucket setting that is unset or an empty JSON array, since Gson returns null for
     * null input and the isEmpty check catches that too.
     */
    public DescriptionAwsInfo getAwsInfo() {
        String descriptionKey = preferences.getString(AppSettings.StringSettingKey.DESCRIPTION_KEY);
        if (StringUtils.isEmpty(descriptionKey)) {
            throw new IllegalArgumentException("description key cannot be null");
        }

        String bucketList = preferences.getString(AppSettings.StringSettingKey.AWS_SHARED_BUCKET_INFO);

        Type listType = new TypeToken<List<SharedBucketInfo>>(){}.getType();
        List<SharedBucketInfo> shareBucketList = new Gson().fromJson(bucketList, listType);

        if (CollectionUtils.isEmpty(shareBucketList)) {
            throw new IllegalArgumentException("buckets list is empty");
        }

        return new DescriptionAwsInfo(descriptionKey, shareBucketList);
    }


    public String getDescription(String tfName) {
        ThreatFactorDescription description = getThreatFactor(tfName);
        return description != null ? description.getDescription() : null;
    }

    /**
     * An empty or null name logs a warning and yields null, as does a name with no stored row. A
     * found row becomes a new ThreatFactorDescription carrying only name, title and description;
     * getThreatFactors adds the risk level.
     */
    public ThreatFactorDescription getThreatFactor(String tfName) {
        if (!TextUtils.isEmpty(tfName)) {
            ThreatFactorDescriptionModel stored = threatFactorStore.findByName(tfName);
            if (stored != null) {
                return new ThreatFactorDescription(stored.name, stored.title, stored.description);
            } else {
                LogCategory legacy = LEGACY;
            }
        } else {
            AppLogger.warn(TF_DESCRIPTIONS, "got empty tf");
        }
        return null;
    }

    /**
     * Names without a stored description are dropped. Names found there but missing from the
     * mitigation DAO are still kept and only logged. The sort is ascending by the risk level's
     * order value and is stable, so equal levels keep input order.
     */
    public List<ThreatFactorDescription> getThreatFactors(Collection<String> tfNames) {
        List<ThreatFactorDescription> descriptions = new ArrayList<>();
        for (String tfName: tfNames) {
            ThreatFactorDescription description = getThreatFactor(tfName);
            if (description != null) {
                MitigationItem policyItem = riskStore.findByName(tfName);

                if (policyItem != null) {
                    description.setRiskLevel(policyItem.riskLevel);
                } else {
                    AppLogger.error(TF_DESCRIPTIONS, "No risk found for " + tfName);
                }

                descriptions.add(description);
            }
        }

        if (descriptions.size() > 1) {
            descriptions.sort(Comparator.comparingInt(descriptor -> descriptor.getRiskLevel().getOrder()));
        }

        return descriptions;
    }

    public String getTitle(String tfName) {
        ThreatFactorDescription description = getThreatFactor(tfName);
        return description != null ? description.getTitle() : null;
    }

    /**
     * Expects policy_description.Application with WL, BL and UA entries, plus an indicators object
     * whose values each have a summary with title, description and show_in_summary. A missing key
     * makes get return null and the chained call throw. An explicit JSON null is accepted only for
     * WL, BL and UA, and is stored as empty text.
     */
    public void parsePolicy(JsonObject jsonPolicy) {
        Map<String, ThreatFactorDescription> threatFactors = new HashMap<>();

        JsonObject jsonApp = jsonPolicy.get("policy_description").getAsJsonObject().get("Application").getAsJsonObject();

        // Add white-black list
        String wl = jsonApp.get("WL").isJsonNull() ? "" : jsonApp.get("WL").getAsString();
        // The three list entries are added even when their text is empty, so the map passed on is
        // never empty and updateThreatFactors always reaches its replace step.
        threatFactors.put("white_list", new ThreatFactorDescription("white_list", "", wl));

        String bl = jsonApp.get("BL").isJsonNull() ? "" : jsonApp.get("BL").getAsString();
        threatFactors.put("black_list", new ThreatFactorDescription("black_list", "", bl));

        String uaDescription = jsonApp.get("UA").isJsonNull() ? "" : jsonApp.get("UA").getAsString();
        threatFactors.put("user_approval", new ThreatFactorDescription("user_approval", "", uaDescription));

        JsonObject jsonIndicators = jsonPolicy.get("indicators").getAsJsonObject();

        for (Map.Entry<String, JsonElement> indicator : jsonIndicators.entrySet()) {
            String tf = indicator.getKey();
            JsonObject indicatorValue = indicator.getValue().getAsJsonObject();
            JsonObject indicatorSummary = indicatorValue.get("summary").getAsJsonObject();

            String title = indicatorSummary.get("title").getAsString();
            String description = indicatorSummary.get("description").getAsString();

            LogCategory legacy = LEGACY;

            // Indicators with show_in_summary false are left out of the map, so
            // updateThreatFactors deletes any stored description for them.
            if (indicatorSummary.get("show_in_summary").getAsBoolean()) {
                threatFactors.put(tf, new ThreatFactorDescription(tf, title, description));
            }
        }
        updateThreatFactors(threatFactors);
    }

    /**
     * Replaces the stored set. Each new value is inserted, then each row from the snapshot taken
     * before the inserts is deleted if its name is not a map key. Deletion goes by the map key, so
     * callers must keep each key equal to its value's name, as parsePolicy does. An empty or null
     * map changes nothing.
     */
    public void updateThreatFactors(Map<String, ThreatFactorDescription> newThreatFactorList) {
        if (MapUtils.isEmpty(newThreatFactorList)) {
            AppLogger.error(TF_DESCRIPTIONS, "Will no update an empty threat factors list");
            return;
        }

        List<ThreatFactorDescriptionModel> storedThreatFactors = threatFactorStore.getAll();

        AppLogger.error(TF_DESCRIPTIONS, String.format("Threat factors new: %s, old: %s", newThreatFactorList.size(), storedThreatFactors.size()));

        for (Map.Entry<String,ThreatFactorDescription> entry : newThreatFactorList.entrySet()) {
            threatFactorStore.insertDescription(entry.getValue());
        }

        for (ThreatFactorDescriptionModel oldThreatFactor : storedThreatFactors) {
            if (!newThreatFactorList.containsKey(oldThreatFactor.name)) {
                threatFactorStore.delete(oldThreatFactor);
            }
        }
    }

    /**
     * Titles come in the order the DAO returns them, not sorted by risk. Only when no stored row
     * matches does it fall back to category names, e.g. unknown names with categories {4} give the
     * name of category 4.
     */
    public String describeThreatFactors(List<String> tfNames, Set<Integer> categories) {
        StringBuilder sb = new StringBuilder();
        List<ThreatFactorDescriptionModel> desc = threatFactorStore.findByNames(tfNames);
        if (CollectionUtils.isNotEmpty(desc)) {
            for (ThreatFactorDescriptionModel threatFactorDescription : desc) {
                sb.append(threatFactorDescription.title).append(", ");
            }
            sb.delete(sb.length() - 2, sb.length());
            return sb.toString();
        }

        AppLogger.warn(TF_DESCRIPTIONS, "Can't find in description file: " + tfNames);
        return getCategoryNames(categories);
    }
}
