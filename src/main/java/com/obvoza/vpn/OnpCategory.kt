/*
 * Maps each web category id to the string resource that names it, and turns the whole set into a
 * JSON object of localized messages. fromId finds a constant by scanning the enum.
 * buildStringsJson looks up every resource through a Context, so the text is in whatever language
 * that Context resolves at call time. OnpVpnManager.updateLocalizations sends that JSON, as a
 * string, to the URL reputation SDK.
 */
package com.obvoza.vpn

import android.content.Context
import org.json.JSONObject
import app.resources2.StringResourceIds

/**
 * Each constant pairs an id with the resource holding its label. Ids are not contiguous and span
 * very different ranges, so nothing may assume the ordinal equals the id or that every number in a
 * range is a category; 2 and 4, for example, have no constant. Ids must stay unique: fromId
 * returns the first declared match, and buildStringsJson would overwrite the earlier message under
 * the same key.
 */
enum class OnpCategory(val id: Int, val resId: Int) {
    Uncategorized(0, StringResourceIds.onp_category_0),
    ComputersInternet(1, StringResourceIds.onp_category_1),
    Education(3, StringResourceIds.onp_category_3),
    Entertainment(5, StringResourceIds.onp_category_5),
    FinancialServices(7, StringResourceIds.onp_category_7),
    Gambling(9, StringResourceIds.onp_category_9),
    GovernmentMilitary(11, StringResourceIds.onp_category_11),
    GreetingCards(12, StringResourceIds.onp_category_12),
    Hacking(13, StringResourceIds.onp_category_13),
    HateRacism(14, StringResourceIds.onp_category_14),
    Health(15, StringResourceIds.onp_category_15),
    IllegalQuestionable(17, StringResourceIds.onp_category_17),
    IllegalDrugs(18, StringResourceIds.onp_category_18),
    JobSearchCareers(21, StringResourceIds.onp_category_21),
    MediaStreams(23, StringResourceIds.onp_category_23),
    NewsMedia(24, StringResourceIds.onp_category_24),
    NewsgroupsForums(25, StringResourceIds.onp_category_25),
    Nudity(26, StringResourceIds.onp_category_26),
    PersonalsDating(30, StringResourceIds.onp_category_30),
    Phishing(31, StringResourceIds.onp_category_31),
    PoliticalLegal(32, StringResourceIds.onp_category_32),
    Pornography(33, StringResourceIds.onp_category_33),
    RealEstate(34, StringResourceIds.onp_category_34),
    Recreation(35, StringResourceIds.onp_category_35),
    Religion(37, StringResourceIds.onp_category_37),
    RestaurantsDiningFood(39, StringResourceIds.onp_category_39),
    SexEducation(41, StringResourceIds.onp_category_41),
    Shopping(42, StringResourceIds.onp_category_42),
    Alcohol(45, StringResourceIds.onp_category_45),
    ArtCulture(47, StringResourceIds.onp_category_47),
    BlogsPersonalPages(49, StringResourceIds.onp_category_49),
    BusinessEconomy(51, StringResourceIds.onp_category_51),
    SoftwareDownloads(53, StringResourceIds.onp_category_53),
    Sports(54, StringResourceIds.onp_category_54),
    SpywareMaliciousSites(55, StringResourceIds.onp_category_55),
    Tasteless(56, StringResourceIds.onp_category_56),
    Translation(58, StringResourceIds.onp_category_58),
    Travel(59, StringResourceIds.onp_category_59),
    Vehicles(60, StringResourceIds.onp_category_60),
    Violence(61, StringResourceIds.onp_category_61),
    Weapons(62, StringResourceIds.onp_category_62),
    Botnets(65, StringResourceIds.onp_category_65),
    Spam(66, StringResourceIds.onp_category_66),
    InactiveSites(67, StringResourceIds.onp_category_67),
    Fashion(68, StringResourceIds.onp_category_68),
    NonProfitsNGOs(69, StringResourceIds.onp_category_69),
    Sex(70, StringResourceIds.onp_category_70),
    General(71, StringResourceIds.onp_category_71),
    NatureConservation(72, StringResourceIds.onp_category_72),
    ChildAbuse(73, StringResourceIds.onp_category_73),
    UrlFiltering(74, StringResourceIds.onp_category_74),
    Lifestyle(75, StringResourceIds.onp_category_75),
    LingerieSwimsuitSuggestive(76, StringResourceIds.onp_category_76),
    SuspiciousContent(77, StringResourceIds.onp_category_77),
    Marijuana(78, StringResourceIds.onp_category_78),
    WebAdvertisements(50000032, StringResourceIds.onp_category_50000032),
    InstantChat(50000086, StringResourceIds.onp_category_50000086),
    VeryLowRisk(51000001, StringResourceIds.onp_category_51000001),
    LowRisk(51000002, StringResourceIds.onp_category_51000002),
    MediumRisk(51000003, StringResourceIds.onp_category_51000003),
    HighRisk(51000004, StringResourceIds.onp_category_51000004),
    CriticalRisk(51000005, StringResourceIds.onp_category_51000005),
    Anonymizer(52000038, StringResourceIds.onp_category_52000038),
    P2PFileSharing(52000046, StringResourceIds.onp_category_52000046),
    InstantMessaging(52000047, StringResourceIds.onp_category_52000047),
    MediaSharing(52000051, StringResourceIds.onp_category_52000051),
    Games(52000058, StringResourceIds.onp_category_52000058),
    SocialNetworking(52000069, StringResourceIds.onp_category_52000069),
    Email(52000130, StringResourceIds.onp_category_52000130),
    SearchEnginesPortals(52000132, StringResourceIds.onp_category_52000132),
    FileStorageSharing(52000136, StringResourceIds.onp_category_52000136),
    ArtificialIntelligence(60517663, StringResourceIds.onp_category_60517663),
    UnknownRisk(60530466, StringResourceIds.onp_category_60530466),
    Keyloggers(60530540, StringResourceIds.onp_category_60530540),
    Occult(60530541, StringResourceIds.onp_category_60530541),
    HostingSites(60530542, StringResourceIds.onp_category_60530542),
    DDNS(60530648, StringResourceIds.onp_category_60530648),
    SelfHarm(60531117, StringResourceIds.onp_category_60531117),
    Terrorism(60531337, StringResourceIds.onp_category_60531337),
    TraditionalReligions(60531437, StringResourceIds.onp_category_60531437),
    NonTraditionalReligions(60531438, StringResourceIds.onp_category_60531438),
    Government(60531439, StringResourceIds.onp_category_60531439),
    Military(60531440, StringResourceIds.onp_category_60531440),
    Medication(60531441, StringResourceIds.onp_category_60531441),
    ;

    companion object {
        /**
         * Linear search over all entries, so the cost grows with the number of constants. An
         * unknown id, such as 2 or a negative number, gives null rather than Uncategorized, so
         * callers must handle null themselves.
         */
        fun fromId(id: Int): OnpCategory? = OnpCategory.entries.firstOrNull { it.id == id }

        /**
         * Builds a fresh JSONObject on each call and caches nothing, so a later call picks up
         * strings from a changed locale.
         */
        fun buildStringsJson(context: Context): JSONObject {
            val json = JSONObject()

            // These three block-message keys are fixed text names. They cannot collide with the
            // category keys, which are all decimal numbers.
            json.put("ssl_blocked_blacklisted", context.getString(StringResourceIds.ssl_blocked_blacklisted))
            json.put("blocked_blacklisted", context.getString(StringResourceIds.blocked_blacklisted))
            json.put("corporate_block", context.getString(StringResourceIds.corporate_block))

            // Keys are the id written in decimal, not the enum name: Gambling becomes "9" and
            // WebAdvertisements becomes "50000032". The finished object holds the three fixed
            // entries plus one entry per constant.
            OnpCategory.entries.forEach { category ->
                val message = context.getString(category.resId)
                json.put(category.id.toString(), message)
            }
            return json
        }
    }
}
