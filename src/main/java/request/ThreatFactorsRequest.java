package request;

import java.util.List;

/** The app hashes whose threat factors are asked for. */
public class ThreatFactorsRequest {
    public final List<String> hashes;

    public ThreatFactorsRequest(List<String> hashes) {
        this.hashes = hashes;
    }
}
