/*
 * Gson-mapped record for one policy dashboard entry: policy, artifact type, sha, package name and
 * certificate list, read from the snake_case keys in the annotations. Only policy has a setter;
 * the other private fields can be set only by Gson or reflection. equals and hashCode cover all
 * five fields.
 */
package app.policy2;

import com.google.gson.annotations.SerializedName;
import threat2.ArtifactType;

import java.util.List;
import java.util.Objects;

public class PolicyDashboardItem {
    @SerializedName("policy")
    private String policy;
    @SerializedName("type")
    private ArtifactType type;
    @SerializedName("sha")
    private String sha;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("certificates")
    private List<String> certificates;

    public List<String> getCertificates() {
        return certificates;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSha() {
        return sha;
    }

    public ArtifactType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PolicyDashboardItem that = (PolicyDashboardItem) o;
        // certificates compare through List.equals, so order matters: [a, b] and [b, a] are not
        // equal.
        return Objects.equals(policy, that.policy) &&
                type == that.type &&
                Objects.equals(sha, that.sha) &&
                Objects.equals(packageName, that.packageName) &&
                Objects.equals(certificates, that.certificates);
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    @Override
    public int hashCode() {
        return Objects.hash(policy, type, sha, packageName, certificates);
    }

    @Override
    public String toString() {
        // The label reads PolicyDashboardListItem rather than the class name, so search logs for
        // that string.
        return "PolicyDashboardListItem{" +
                "policy='" + policy + '\'' +
                ", type=" + type +
                ", sha='" + sha + '\'' +
                ", packageName='" + packageName + '\'' +
                ", certificates=" + certificates +
                '}';
    }
}
