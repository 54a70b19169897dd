/*
 * Holds one address entry that Gson maps from the JSON keys id, ip and mask, with an optional
 * prefix length. getCidr and hasMask both rest on isMaskEmpty, which treats a mask of zero as
 * absent. equals and hashCode cover the same three fields, so equal items hash alike.
 */
package vpn.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class VpnMitigationItem {
   @SerializedName("id")
   private int mId;
   @SerializedName("ip")
   private String mIp;
   @SerializedName("mask")
   private int mMaskLength;

   /**
    * The no-argument constructor lets Gson create the object before filling its fields by
    * reflection.
    */
   public VpnMitigationItem() {
   }

   /**
    * Sets id and mask to zero, so such an item has no mask and getCidr returns null.
    */
   public VpnMitigationItem(String ip) {
      this.mId = 0;
      this.mIp = ip;
      this.mMaskLength = 0;
   }

   public int getId() {
      return this.mId;
   }

   public String getIp() {
      return this.mIp;
   }

   public int getMaskLength() {
      return this.mMaskLength;
   }

   public boolean hasMask() {
      return this.isMaskEmpty() ^ true;
   }

   public boolean isMaskEmpty() {
      boolean empty;
      if (this.mMaskLength == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VpnMitigationItem)) {
         return false;
      } else {
         if(this.mId != ((VpnMitigationItem) other).mId) {
            return false;
         }

         if(this.mMaskLength != ((VpnMitigationItem) other).mMaskLength) {
            return false;
         }

         String ip = this.mIp;
         String otherIp = ((VpnMitigationItem) other).mIp;
         return Objects.equals(ip, otherIp);
      }
   }

   public String getCidr() {
      return this.isMaskEmpty() ? null : this.mIp + "/" + this.mMaskLength;
   }


   @Override
   public int hashCode() {
      int id = this.mId;
      String ip = this.mIp;
      int ipHash;
      if(ip != null) {
         ipHash = this.mIp.hashCode();
      } else {
         ipHash = 0;
      }

      // Example: id 1, null ip and mask 24 give (1*31 + 0)*31 + 24 = 985.
      return (id * 31 + ipHash) * 31 + this.mMaskLength;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("UrlfVpnMitigationItem{");
      builder.append("mId=");
      builder.append(this.mId);
      builder.append(", mIp='");
      builder.append(this.mIp);
      builder.append('\'');
      builder.append(", mMaskLength=");
      builder.append(this.mMaskLength);
      builder.append('}');
      return builder.toString();
   }
}
