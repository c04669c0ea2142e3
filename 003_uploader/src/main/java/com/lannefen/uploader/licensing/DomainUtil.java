package com.lannefen.uploader.licensing;

import com.lannefen.uploader.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class DomainUtil {
   private DomainUtil() {
   }

   static String normalizeHost(String host) {
      host = host.toLowerCase();
      if (host.startsWith("www.")) {
         host = host.substring(4);
      }

      return host;
   }

   static String resolveIp(String host) {
      String ip = "";
      if (host.length() > 0) {
         InetAddress address = null;

         try {
            address = InetAddress.getByName(host);
            if (address != null) {
               ip = address.getHostAddress();
            }
         } catch (UnknownHostException e) {
            Log.error("error: cannot obtain IP for " + host, e);
         }
      }

      return ip;
   }
}
