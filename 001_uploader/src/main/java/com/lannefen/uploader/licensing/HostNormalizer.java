package com.lannefen.uploader.licensing;

import com.lannefen.uploader.util.CommonUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class HostNormalizer {
   private HostNormalizer() {
   }

   static String normalize(String host) {
      host = host.toLowerCase();
      if (host.startsWith("www.")) {
         host = host.substring(4);
      }

      return host;
   }

   // Drops the first label: "a.b.c" gives "b.c", a host without a dot gives "".
   static String parentDomain(String host) {
      int dot = host.indexOf('.');
      return dot < 0 ? "" : host.substring(dot + 1);
   }

   static String extractDomain(String host) {
      String ip = "";
      if (host.length() > 0) {
         InetAddress address = null;

         try {
            // This may block on a DNS lookup; a failed lookup is logged and leaves the empty
            // result.
            address = InetAddress.getByName(host);
            if (address != null) {
               ip = address.getHostAddress();
            }
         } catch (UnknownHostException e) {
            CommonUtils.logError("error: cannot obtain IP for " + host, e);
         }
      }

      return ip;
   }
}
