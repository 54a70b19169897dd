/*
 * Keeps threats in the malware dao and white-listed certificate records in the certificate dao,
 * both taken from AppDatabaseManager when the repository is built. toRecord flattens each
 * BasicThreatModel subtype into one MalwareThreat row, packing its own fields into key, value and
 * extra and its action lists into semicolon-joined names. toThreatInfo rebuilds the subtype from
 * the stored threatType. The ThreatStore methods query or write the dao and pass rows through
 * these two converters.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo;
import com.gallarix.core.shared.model.LocalFileThreatInfo;
import com.gallarix.core.shared.model.PropertyInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.api2.CertificateThreatDao;
import app.api2.MalwareDao;
import app.component.AppDatabaseManager;
import app.log.AppLogger;
import app.log.LogCategory;
import detection.MalwareThreat;
import detection.ScanRecord;
import threat.BasicThreatModel;
import threat.MalwareInfo;
import threat.MessageInfo;
import threat2.ClientAction;
import threat2.ThreatSubjectType;

public class ThreatRepository implements ThreatStore {

    public final MalwareDao threatDao;
    public final CertificateThreatDao certificateDao;

    public ThreatRepository(AppDatabaseManager appDatabaseManager) {
        threatDao = appDatabaseManager.getMalwareDao();
        certificateDao = appDatabaseManager.getDatabase().getCertificateThreatDao();
    }

    /** Deletes the threats of a type whose key is one of the given ones; returns how many. */
    public int deleteThreats(String threatType, List<String> keys) {
        int deleted = 0;
        for (String key : keys) {
            // Uses the same dao query as getDeviceDetectedAttributes, with the key in place of the
            // event GUID; deleted counts one per matched row, so a key matching three rows adds 3.
            for (MalwareThreat threat : threatDao.getByThreatAndDdaType(threatType, key)) {
                threatDao.deleteByThreatId(threat.threatId);
                deleted++;
            }
        }
        return deleted;
    }

    /** Deletes the stored threats of a type this version no longer has, which toThreatInfo can't read. */
    public void cleanUp() {
        for (MalwareThreat threat : threatDao.getAll()) {
            try {
                // valueOf throws IllegalArgumentException for a name that is not a constant and
                // NullPointerException for a null type; both cases delete the row.
                ThreatSubjectType.valueOf(threat.threatType);
            } catch (IllegalArgumentException | NullPointerException e) {
                threatDao.deleteByThreatId(threat.threatId);
            }
        }
    }

    /** The white-listed certificates, by their public-key sha-256. */
    public List<ScanRecord> getScanRecords() {
        return certificateDao.getAll();
    }

    /** Replaces the white-listed certificates with the policy's. */
    public void setScanRecords(List<ScanRecord> records) {
        for (ScanRecord old : certificateDao.getAll()) {
            // Deletion goes by value, so rows whose value is null are not matched here and stay
            // alongside the inserted records.
            if (old.getValue() != null) {
                certificateDao.deleteByInput(old.getValue());
            }
        }
        // Runs after all deletes, so an empty list only removes the rows that have a value.
        for (ScanRecord record : records) {
            certificateDao.insert(record);
        }
    }

    @Override
    public void clear() {
        threatDao.deleteAll();
    }

    public int countThreats(String subjectType, List<String> subjects) {
        return threatDao.countByTypeAndKeys(subjectType, subjects);
    }

    public List<ClientAction> parseActions(String actionsStr) {
        ArrayList<ClientAction> actions = new ArrayList<>();
        // Null or empty input gives an empty list. For a string like "X;;Y", the empty middle
        // piece is skipped, and X and Y are kept only if they are ClientAction names. Any other
        // piece is logged and dropped instead of failing the whole parse.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(actionsStr)) {
            String[] aStrings = actionsStr.split(";");
            // split drops trailing empty strings, so ";" alone gives an empty array and adds
            // nothing.
            if (aStrings.length > 0) {
                for (String aString : aStrings) {
                    try {
                        if (!TextUtils.isEmpty(aString)) {
                            actions.add(ClientAction.valueOf(aString));
                        }
                    } catch (IllegalArgumentException e) {
                        AppLogger.debug(LogCategory.THREATS, String.format("Wrong ThreatAction: %s", aString));
                    }
                }
            }
        }
        return actions;
    }

    @Override
    public boolean exists(String threatId) {
        return threatDao.markDetected(threatId);
    }

    @Override
    public List<BasicThreatModel> queryThreats(String threatType, Collection<String> packageNames, boolean isDetectedOnServer) {
        return toThreatInfoList(threatDao.getByTypeAndIds(threatType, packageNames, isDetectedOnServer));
    }

    @Override
    public boolean updateThreat(BasicThreatModel threatInfo) {
        return threatDao.insertIfAbsent(toRecord(threatInfo));
    }

    @Override
    public List<BasicThreatModel> getAllThreats() {
        return toThreatInfoList(threatDao.getAll());
    }

    @Override
    public List<BasicThreatModel> getThreatsFor(String threatType, boolean detected) {
        return toThreatInfoList(threatDao.getByTypeAndDetection(threatType, detected));
    }

    @Override
    public boolean deleteThreat(BasicThreatModel threatInfo) {
        return threatDao.mergeModel(toRecord(threatInfo));
    }

    @Override
    public String consumeThreatType(String threatId) {
        // Reads the row before deleting it so its type can be returned; null means no row had this
        // id and nothing was deleted.
        MalwareThreat threat = threatDao.getByThreatId(threatId);
        if (threat != null) {
            threatDao.deleteByThreatId(threat.threatId);
            return threat.threatType;
        }
        return null;
    }

    @Override
    public List<BasicThreatModel> findThreats(String threatType, Collection<String> packageNames) {
        return toThreatInfoList(threatDao.getByTypeAndPackages(threatType, packageNames));
    }

    @Override
    public List<BasicThreatModel> getDeviceDetectedAttributes(String eventGuid) {
        // Device-detected attributes are looked up with the event GUID as key under the
        // DEVICE_DETECTED_ATTRIBUTE type name.
        return toThreatInfoList(threatDao.getByThreatAndDdaType(ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE.name(), eventGuid));
    }

    @Override
    public BasicThreatModel getThreat(String threatId) {
        return toThreatInfo(threatDao.getByThreatId(threatId));
    }

    /**
     * Inverse of parseActions: each non-null action is written with a trailing ";" and the last
     * one is cut, so [X, null, Y] gives "X;Y" and a null or empty list gives "".
     */
    public String joinActions(List<ClientAction> actions) {
        StringBuilder actionsStr = new StringBuilder();
        if (actions != null) {
            for (ClientAction action : actions) {
                if (action != null) {
                    actionsStr.append(action.toString());
                    actionsStr.append(";");
                }
            }
        }
        if (actionsStr.length() > 0) {
            actionsStr.setLength(actionsStr.length() - 1);
        }
        return actionsStr.toString();
    }

    public BasicThreatModel toThreatInfo(MalwareThreat threat) {
        if (threat == null || threat.threatType == null) {
            return null;
        }
        BasicThreatModel threatInfo;
        // A type string that is not a ThreatSubjectType constant throws here; cleanUp deletes such
        // rows.
        ThreatSubjectType threatType = ThreatSubjectType.valueOf(threat.threatType);
        switch (threatType) {
            case APK:
                threatInfo = new MalwareInfo(threat.packageName, threat.appName, threat.key, threat.value, threat.getDetectedByFastAnalysis());
                break;
            case APPLICATION:
                threatInfo = new MalwareInfo(threat.packageName, threat.appName, threat.getDetectedByFastAnalysis());
                break;
            case PROPERTY:
                threatInfo = new PropertyInfo(threat.key, threat.value, threat.extra);
                break;
            case DEVICE_DETECTED_ATTRIBUTE:
                // extra holds the MessageInfo JSON written by toRecord. If it cannot be parsed,
                // the thread and message ids become empty strings and the raw extra is kept as the
                // address. An empty extra leaves all three null.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(threat.extra)) {
                    try {
                        MessageInfo messageInfo = new Gson().fromJson(threat.extra, MessageInfo.class);
                        threatInfo =
                                new DeviceDetectedAttributeInfo(
                                        threat.key,
                                        threat.value,
                                        messageInfo.getMsgThreadId(),
                                        messageInfo.getMsgId(),
                                        messageInfo.getMsgAddress());
                    } catch (Exception e) {
                        AppLogger.warn(LogCategory.THREATS, "Probably an old event without the new extra data, setting to an empty string");
                        threatInfo = new DeviceDetectedAttributeInfo(threat.key, threat.value, "", "", threat.extra);
                    }
                } else {
                    threatInfo = new DeviceDetectedAttributeInfo(threat.key, threat.value, null, null, null);
                }
                break;
            case LOCAL_FILE:
                threatInfo = new LocalFileThreatInfo(threat.key, threat.value, threat.extra);
                break;
            // Types without their own branch get a plain BasicThreatModel carrying only the common
            // fields set below.
            default:
                threatInfo = new BasicThreatModel();
                break;
        }

        // The common fields are applied after the switch, so every subtype, including the default,
        // gets the same id, type, actions, flags and metadata.
        threatInfo.setThreatId(threat.threatId);
        threatInfo.setThreatType(threatType);
        threatInfo.setThreatOn(parseActions(threat.threatOn));
        threatInfo.setThreatOff(parseActions(threat.threatOff));
        threatInfo.setTimestamp(threat.getTimestamp());
        threatInfo.setActive(threat.getActive());
        threatInfo.setRemoved(threat.getRemoved());
        threatInfo.setDescription(threat.description);
        threatInfo.setDetectedOnServer(threat.getDetectedOnServer());
        threatInfo.setRiskLevel(threat.riskLevel);
        threatInfo.setThreatFactors(threat.threatFactors);
        threatInfo.setGroups(threat.groups);
        threatInfo.setDetails(threat.details);
        return threatInfo;
    }

    public final List<BasicThreatModel> toThreatInfoList(List<MalwareThreat> threats) {
        List<BasicThreatModel> models = new ArrayList<>();
        // Order follows the dao's list, and a row with a null threatType becomes a null element
        // rather than being skipped.
        for (MalwareThreat threat : threats) {
            models.add(toThreatInfo(threat));
        }
        return models;
    }

    public MalwareThreat toRecord(BasicThreatModel threatInfo) {
        if (threatInfo == null) {
            return null;
        }
        MalwareThreat record = new MalwareThreat();
        // copy common fields
        record.threatId = threatInfo.getThreatId();
        // getThreatType() must not be null, since toString() is called on it; the name stored here
        // is what toThreatInfo parses back with valueOf.
        record.threatType = threatInfo.getThreatType().toString();
        record.threatOn = joinActions(threatInfo.getThreatOn());
        record.threatOff = joinActions(threatInfo.getThreatOff());
        record.setTimestamp(threatInfo.getTimestamp());
        record.setActive(threatInfo.isActive());
        record.setRemoved(threatInfo.isRemoved());
        record.description = threatInfo.getDescription();
        record.setDetectedOnServer(threatInfo.isDetectedOnServer());
        record.riskLevel = threatInfo.getRiskLevel();
        record.threatFactors = threatInfo.getThreatFactors();
        record.groups = threatInfo.getGroups();
        record.details = threatInfo.getDetails();

        // copy type specific fields
        if (threatInfo instanceof MalwareInfo) {
            MalwareInfo info = (MalwareInfo) threatInfo;
            record.packageName = info.getPackageName();
            record.appName = info.getAppName();
            record.setDetectedByFastAnalysis(info.isDetectedByFastAnalysis());
            // Only APK threats keep the hash and path; an APPLICATION threat leaves key and value
            // null, matching the two MalwareInfo constructors in toThreatInfo.
            if (threatInfo.getThreatType() == ThreatSubjectType.APK) {
                record.key = info.hash;
                record.value = info.path;
            }
        } else if (threatInfo instanceof PropertyInfo) {
            PropertyInfo info = (PropertyInfo) threatInfo;
            record.key = info.getKey();
            record.value = info.getValue();
            record.extra = info.getExtra();
        } else if (threatInfo instanceof DeviceDetectedAttributeInfo) {
            DeviceDetectedAttributeInfo info = (DeviceDetectedAttributeInfo) threatInfo;
            record.key = info.getKey();
            record.value = info.getValue();
            MessageInfo messageInfo =
                    new MessageInfo(
                            info.getMsgThreadId(), info.getMsgId(), info.getMsgAddress());
            // The three message fields are always written as JSON, even when all are null, which
            // is the form toThreatInfo tries to parse back.
            record.extra = new Gson().toJson(messageInfo, MessageInfo.class);
        } else if (threatInfo instanceof LocalFileThreatInfo) {
            LocalFileThreatInfo info = (LocalFileThreatInfo) threatInfo;
            // the hash is stored in the key field
            record.key = info.getHash();
            record.value = info.getPath();
            record.extra = info.getExtra();
        }

        return record;
    }
}
