/*
 * Supplies PolicyUtils instances through the javax.inject Provider interface. It keeps one
 * provider for each PolicyUtils constructor dependency; get pulls a value from each provider and
 * passes the values to newInstance, which calls the PolicyUtils constructor with the same argument
 * order. create is a static shortcut for the constructor, and newInstance builds a PolicyUtils
 * directly from dependencies the caller already has.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.gson.GsonUtils;

import sdk.core.data.dao.PolicyActionParamModelDao;
import sdk.core.data.dao.PolicyApplicationModelDao;
import sdk.core.data.dao.PolicyGroupModelDao;
import sdk.core.data.dao.PolicyMitigationModelDao;
import sdk.core.data.detection.MalwareDetection;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, while get is declared to return PolicyUtils, which Java allows
 * as a covariant return type.
 */
public final class PolicyUtils_Factory implements Provider {
    /**
     * Providers are stored rather than their values, so no dependency is resolved until get runs.
     */
    private final Provider<PolicyActionParamModelDao> policyActionParamModelDaoProvider;
    private final Provider<PolicyMitigationModelDao> policyMitigationModelDaoProvider;
    private final Provider<PolicyApplicationModelDao> policyApplicationModelDaoProvider;
    private final Provider<PolicyGroupModelDao> policyGroupModelDaoProvider;
    private final Provider<GsonUtils> gsonUtilsProvider;
    private final Provider<MalwareDetection> malwareDetectionProvider;
    private final Provider<BasicThreatUtils> basicThreatUtilsProvider;
    private final Provider<Utils> utilsProvider;

    public PolicyUtils_Factory(
            Provider<PolicyActionParamModelDao> policyActionParamModelDaoProvider,
            Provider<PolicyMitigationModelDao> policyMitigationModelDaoProvider,
            Provider<PolicyApplicationModelDao> policyApplicationModelDaoProvider,
            Provider<PolicyGroupModelDao> policyGroupModelDaoProvider,
            Provider<GsonUtils> gsonUtilsProvider,
            Provider<MalwareDetection> malwareDetectionProvider,
            Provider<BasicThreatUtils> basicThreatUtilsProvider,
            Provider<Utils> utilsProvider) {
        this.policyActionParamModelDaoProvider = policyActionParamModelDaoProvider;
        this.policyMitigationModelDaoProvider = policyMitigationModelDaoProvider;
        this.policyApplicationModelDaoProvider = policyApplicationModelDaoProvider;
        this.policyGroupModelDaoProvider = policyGroupModelDaoProvider;
        this.gsonUtilsProvider = gsonUtilsProvider;
        this.malwareDetectionProvider = malwareDetectionProvider;
        this.basicThreatUtilsProvider = basicThreatUtilsProvider;
        this.utilsProvider = utilsProvider;
    }

    /**
     * Same as calling the constructor; the arguments follow the order of the PolicyUtils
     * constructor parameters, which newInstance mirrors.
     */
    public static PolicyUtils_Factory create(
            Provider<PolicyActionParamModelDao> policyActionParamModelDaoProvider,
            Provider<PolicyMitigationModelDao> policyMitigationModelDaoProvider,
            Provider<PolicyApplicationModelDao> policyApplicationModelDaoProvider,
            Provider<PolicyGroupModelDao> policyGroupModelDaoProvider,
            Provider<GsonUtils> gsonUtilsProvider,
            Provider<MalwareDetection> malwareDetectionProvider,
            Provider<BasicThreatUtils> basicThreatUtilsProvider,
            Provider<Utils> utilsProvider) {
        return new PolicyUtils_Factory(
                policyActionParamModelDaoProvider,
                policyMitigationModelDaoProvider,
                policyApplicationModelDaoProvider,
                policyGroupModelDaoProvider,
                gsonUtilsProvider,
                malwareDetectionProvider,
                basicThreatUtilsProvider,
                utilsProvider);
    }

    public static PolicyUtils newInstance(
            PolicyActionParamModelDao policyActionParamModelDao,
            PolicyMitigationModelDao policyMitigationModelDao,
            PolicyApplicationModelDao policyApplicationModelDao,
            PolicyGroupModelDao policyGroupModelDao,
            GsonUtils gsonUtils,
            MalwareDetection malwareDetection,
            BasicThreatUtils basicThreatUtils,
            Utils utils) {
        return new PolicyUtils(
                policyActionParamModelDao,
                policyMitigationModelDao,
                policyApplicationModelDao,
                policyGroupModelDao,
                gsonUtils,
                malwareDetection,
                basicThreatUtils,
                utils);
    }

    /**
     * Every call builds a new PolicyUtils and asks each provider again, so this factory caches no
     * instance; whether the dependencies themselves are shared depends on the providers.
     */
    @Override
    public PolicyUtils get() {
        return newInstance(
                policyActionParamModelDaoProvider.get(),
                policyMitigationModelDaoProvider.get(),
                policyApplicationModelDaoProvider.get(),
                policyGroupModelDaoProvider.get(),
                gsonUtilsProvider.get(),
                malwareDetectionProvider.get(),
                basicThreatUtilsProvider.get(),
                utilsProvider.get());
    }
}
