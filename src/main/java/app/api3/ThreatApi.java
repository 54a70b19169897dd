package app.api3;

import request.ThreatFactorsRequest;
import request.ThreatFactorsResponse;
import threat.AppThreatFactors;

/**
 * The server's threat-factor calls: the factors already known for a batch of app hashes, and the
 * factors for one app whose details (JSON) are sent.
 */
public interface ThreatApi {
    ThreatFactorsResponse fetchDetectedAttributes(ThreatFactorsRequest request, String tag) throws Exception;

    AppThreatFactors syncThreatFactors(String data, String appId) throws Exception;
}
