/*
 * Checks a license key against this product and against the host an upload goes to. The
 * constructor passes the environment's key data to the base class. verify adds rules after the
 * base verification. getStatus turns the license type, the expiry and a 24-bit seeded hash of the
 * host, a parent domain or the resolved IP into an integer status. The other methods read the
 * maintenance end time and the flag bits.
 */
package com.lannefen.uploader.licensing;

import com.lannefen.uploader.Environment;
import com.lannefen.uploader.IdnConverter;
import com.lannefen.uploader.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LicenseChecker extends LicenseBase {
   public LicenseChecker() {
      super(Environment.getKeyData());
   }

   @Override
   protected final synchronized void verify(String key) throws WrongLicenseKeyException {
      super.verify(key);
      if (this.productCode != 118 || this.keyVersion != 255 || this.licenseType == 4 && this.expirationTime == 0L) {
         throw new WrongLicenseKeyException(key);
      }
   }

   /**
    * Returns 4 for license type 0 and 2 once a set expiration time has passed. Otherwise it
    * returns 0 on a match and 3 on a mismatch, except that an unexpired type 4 license gives 1. If
    * the host cannot be converted to ASCII, the error is logged and the original string is used.
    */
   public final int getStatus(String host) {
      if (this.licenseType == 0) {
         return 4;
      } else if (this.expirationTime > 0L && (new Date()).getTime() > this.expirationTime) {
         return 2;
      } else {
         try {
            host = IdnConverter.toAscii(host);
         } catch (Exception e) {
            Log.error("error: cannot punycode server name " + host, e);
         }

         switch(this.licenseType) {
         case 0:
         default:
            return 3;
         case 1:
            return this.matchesDomain(host);
         case 2:
            // IP-bound license: compare against the hash of the resolved address
            int result = 3;
            String ip;
            // An IP match needs flag bit 2 or 4 and a host that resolves to a non-empty address;
            // otherwise the result stays 3.
            if ((this.flags & 6) != 0 && (ip = DomainUtil.resolveIp(host)) != null && ip.length() > 0
                  && (DomainHash.hash(ip, this.hashSeed) & 16777215L) == this.domainHash) {
               result = 0;
            }

            return result;
         case 3:
            return this.matchesParentDomain(host);
         case 4:
            return 1;
         }
      }
   }

   private int matchesDomain(String host) {
      long hash = DomainHash.hash(DomainUtil.normalizeHost(host), this.hashSeed) & 16777215L;
      return this.domainHash == hash ? 0 : 3;
   }

   private int matchesParentDomain(String host) {
      int result = this.matchesDomain(host);
      String lowerHost = host.toLowerCase();
      int dotIndex = lowerHost.lastIndexOf(46);

      for(; dotIndex > 0 && result == 3; dotIndex = lowerHost.lastIndexOf(46, dotIndex - 1)) {
         // When the dot is the last character, the suffix is the dot itself rather than an empty
         // string.
         int start = dotIndex + (dotIndex < lowerHost.length() - 1 ? 1 : 0);
         String suffix = lowerHost.substring(start);
         long hash = DomainHash.hash(suffix, this.hashSeed) & 16777215L;
         if (this.domainHash == hash) {
            result = 0;
         }
      }

      return result;
   }

   public final boolean isExpired() {
      // True when this build is newer than the end of the key's maintenance period.
      return Environment.getBuildTime() > this.maintenanceEndTime;
   }

   public final String getExpirationDate() {
      return (new SimpleDateFormat("yyyy/MM/dd")).format(new Date(this.maintenanceEndTime));
   }

   public final boolean isUnrestricted() {
      // Unrestricted means none of the three lowest flag bits is set.
      return (this.flags & 7) == 0;
   }

   public final boolean hasFlag1() {
      return (this.flags & 1) != 0;
   }

   public final boolean hasFlag80() {
      return (this.flags & 128) != 0;
   }

   public final boolean hasFlag40() {
      return (this.flags & 64) != 0;
   }
}
