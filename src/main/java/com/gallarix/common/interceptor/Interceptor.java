package com.gallarix.common.interceptor;

import com.gallarix.core.model.IExternalMitmSite;

/**
 * An external site for the MITM check. HttpClient.getInterceptors hands the list that the
 * EXTERNAL_MITM_SITES setting holds (GsonUtils.EXTERNAL_SITES_TYPE) to the loaded detection
 * library; nothing in the app reads a site's fields. It is the gallarix NetworkUtils' IExternalMitmSite.
 */
public class Interceptor implements IExternalMitmSite {
}
