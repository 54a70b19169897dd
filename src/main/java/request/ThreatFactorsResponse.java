package request;

import java.util.List;

import threat.AppThreatFactors;

/** The threat factors the server knows for the requested hashes. */
public class ThreatFactorsResponse {
    public List<AppThreatFactors> result;

    public List<AppThreatFactors> getResult() {
        return result;
    }
}
