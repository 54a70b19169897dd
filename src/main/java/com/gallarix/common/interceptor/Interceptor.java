package com.gallarix.common.interceptor;

/**
 * An external site for the MITM check. HttpClient.getInterceptors hands the list that the
 * EXTERNAL_MITM_SITES setting holds (GsonUtils.EXTERNAL_SITES_TYPE) to the loaded detection
 * library; nothing in the app reads a site's fields.
 */
public class Interceptor {
}
