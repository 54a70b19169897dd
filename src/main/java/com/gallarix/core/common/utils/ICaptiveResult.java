package com.gallarix.core.common.utils;

import java.util.ArrayList;

/**
 * The outcome of a captive-portal check: the URLs followed, the last page read and its verdict.
 */
public interface ICaptiveResult {
    ArrayList<String> getRedirectUrls();

    String getPageContent();

    boolean isNetworkError();

    boolean isCaptive();

    boolean isTampered();

    void setPageContent(String pageContent);

    void setRedirectUrls(ArrayList<String> redirectUrls);
}
