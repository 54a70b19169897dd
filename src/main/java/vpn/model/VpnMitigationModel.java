/*
 * Turns a VpnMitigationItem plus a risk level into a flat record whose domain field holds either
 * the bare IP or its CIDR form. equals and hashCode compare vpnMitigationId, domain, riskLevel and
 * hasDomain but leave id out. toString prints every field.
 */
package vpn.model;

import java.util.Objects;

public class VpnMitigationModel {
   /**
    * Neither constructor sets this field, and it is not part of equals or hashCode, so two records
    * that differ only here compare equal.
    */
   public Long id;
   public Integer vpnMitigationId;
   public String domain;
   public String riskLevel;
   public Boolean hasDomain;

   public VpnMitigationModel() {
   }

   public VpnMitigationModel(VpnMitigationItem item, String riskLevel) {
      this.vpnMitigationId = item.getId();
      String domain;
      if(item.isMaskEmpty()) {
         domain = item.getIp();
      } else {
         domain = item.getCidr();
      }

      this.domain = domain;
      this.hasDomain = item.isMaskEmpty();
      this.riskLevel = riskLevel;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof VpnMitigationModel) {
         VpnMitigationModel model = (VpnMitigationModel) other;
         if(!Objects.equals(this.vpnMitigationId, model.vpnMitigationId)) {
            return false;
         } else if(this.hasDomain != model.hasDomain) {
            return false;
         } else if(!Objects.equals(this.domain, model.domain)) {
            return false;
         } else {
            String riskLevel = this.riskLevel;
            String otherRiskLevel = model.riskLevel;
            return Objects.equals(riskLevel, otherRiskLevel);
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // vpnMitigationId and hasDomain are both unboxed in this method, so both must be non-null;
      // after the no-argument constructor they stay null until set.
      int result = (31 + this.vpnMitigationId) * 31;
      String domain = this.domain;
      if(domain != null) {
         result += domain.hashCode();
      }

      result *= 31;
      String riskLevel = this.riskLevel;
      if(riskLevel != null) {
         result += riskLevel.hashCode();
      }

      result *= 31;
      if(this.hasDomain.booleanValue()) {
         result += 1;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("UrlfVpnMitigationModel{");
      builder.append("id=");
      builder.append(this.id);
      builder.append(", mVpnMitigationId=");
      builder.append(this.vpnMitigationId);
      builder.append(", mDomain='");
      builder.append(this.domain);
      builder.append('\'');
      builder.append(", mRiskLevel='");
      builder.append(this.riskLevel);
      builder.append('\'');
      builder.append(", mHasDomain=");
      builder.append(this.hasDomain);
      builder.append('}');
      return builder.toString();
   }
}
