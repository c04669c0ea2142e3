/*
 * Keeps a class-wide, lazily created table from id to applet; register and unregister both lock on
 * the class, and a null id is only logged on register.
 */
package com.lannefen.uploader;

import java.util.Hashtable;

import javax.swing.JApplet;

import com.lannefen.uploader.filebrowser.AppLog;

public final class AppletRegistry
{
   private static Hashtable applets;

   public static synchronized void register(String id, JApplet applet)
   {
      if (id == null)
      {
         AppLog.trace("warning: Cannot obtain applet's id.");
         return;
      }

      if (applets == null)
         applets = new Hashtable();
      applets.put(id, applet);
   }

   public static synchronized void unregister(String id, JApplet applet)
   {
      if (applets == null || id == null)
         return;

      JApplet registeredApplet = (JApplet) applets.get(id);
      // Removes the entry only if the id still maps to this same instance, so a newer applet
      // registered under that id stays.
      if (registeredApplet == applet)
         applets.remove(id);
   }
}
