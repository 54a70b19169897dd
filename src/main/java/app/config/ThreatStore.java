/*
 * Contract for reading and writing BasicThreatModel threats by id, type, package names and
 * detection flag; ThreatRepository implements it over a dao, where consumeThreatType also deletes
 * the row it reads.
 */
package app.config;

import java.util.Collection;
import java.util.List;

import threat.BasicThreatModel;

public interface ThreatStore {
    List<BasicThreatModel> getThreatsFor(String threatType, boolean detectedOnServer);

    boolean deleteThreat(BasicThreatModel threatInfo);

    boolean exists(String threatId);

    boolean updateThreat(BasicThreatModel threatInfo);

    BasicThreatModel getThreat(String threatId);

    String consumeThreatType(String threatId);

    List<BasicThreatModel> getDeviceDetectedAttributes(String eventGuid);

    List<BasicThreatModel> getAllThreats();

    List<BasicThreatModel> findThreats(String key, Collection<String> packageNames);

    void clear();

    List<BasicThreatModel> queryThreats(String threatType, Collection<String> packageNames, boolean isDetectedOnServer);
}
