/*
 * Applet that shows one image file in a panel. init reads the file name, angle, background colour,
 * ids and listener names from applet parameters, then loads the image and schedules the
 * init-complete script. Script-facing setters change those parameters: a new file name passes
 * through a privileged action and an async update, a changed guid or parent control name asks the
 * page to rebind this control, and image load or change events trigger a repaint.
 */
package com.lannefen.uploader;

import java.awt.BorderLayout;
import java.io.File;
import java.security.AccessController;

import javax.swing.JApplet;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.gui.ThumbnailPanel;
import com.lannefen.uploader.watermark.AppletParameters;
import com.lannefen.uploader.view.UploaderContext;

public final class Thumbnail extends JApplet implements ItemListener
{
   final UploaderContext context;
   final AppletParameters parameters;
   private final ThumbnailPanel panel;
   private ImageFile image = null;
   /**
    * Read from the control_id parameter to address this control when rebinding; empty until init.
    */
   String controlId = "";

   public Thumbnail()
   {
      parameters = new AppletParameters();
      context = new UploaderContext();
      panel = new ThumbnailPanel();
      panel.addMouseListener(new ClickHandler(this));
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(panel, BorderLayout.CENTER);
   }

   @Override
   public final void init()
   {
      AppLog.trace(ProductInfo.productName + " version: " + ProductInfo.version + ".0");
      try
      {
         AppletParameters p = parameters;
         Thumbnail t = this;
         controlId = t.getParameter("control_id");

         p.guid.fromString(t.getParameter("Guid"));
         p.fileName.fromString(t.getParameter("FileName"));
         p.angle.fromString(t.getParameter("Angle"));
         p.backgroundColor.fromString(t.getParameter("BackgroundColor"));
         p.parentControlName.fromString(t.getParameter("ParentControlName"));
         p.initCompleteListener.fromString(t.getParameter("InitCompleteListener"));
         p.clickListener.fromString(t.getParameter("ClickListener"));

         // The listener is scheduled only after the background and image are set.
         applyBackground();
         refreshImage();

         if (!AppLog.isNullOrEmpty(parameters.initCompleteListener.getValue()))
            new DelayedScriptThread(this).start();
      }
      catch (Exception e)
      {
         // Any parameter or loading failure ends init with only the message printed, so the
         // init-complete listener is never scheduled.
         System.out.println(e.getMessage());
         return;
      }
   }

   private void applyBackground()
   {
      panel.setBackground(parameters.backgroundColor.getValue());
   }

   final void refreshImage()
   {
      // A file that exists replaces the image, even for the same path, moving this listener from
      // the old image to the new one; a missing file drops the image, and the panel gets null.
      File f = new File(parameters.fileName.getValue());

      if (f.exists())
      {
         if (image != null)
            image.removeListener(this);
         image = new ImageFile(f, context, true);
         image.setRotation(parameters.angle.intValue());
         image.addListener(this);
      }
      else if (image != null)
      {
         image.removeListener(this);
         image = null;
      }

      panel.setSource(image);
   }

   private void rebind()
   {
      // Bind runs through the context's async queue, not on the caller's thread.
      new ThumbnailBindTask(this).runAsync(context);
   }

   @Override
   public final void destroy()
   {
      // Detaching first keeps later events from the old image from reaching this applet.
      if (image != null)
      {
         image.removeListener(this);
         image = null;
      }
      panel.setSource(null);
      super.destroy();
   }

   public final void onItemLoaded(FileItem e)
   {
      repaint();
   }

   public final void onItemChanged(FileItem e)
   {
      repaint();
   }

   public final void onFileLoaded(ImageFile i)
   {
      repaint();
   }

   public final String getParentControlName()
   {
      return parameters.parentControlName.getValue();
   }

   public final void setParentControlName(String value)
   {
      // Only a real change stores the name and rebinds; a null value throws from equals.
      if (!value.equals(parameters.parentControlName.getValue()))
      {
         parameters.parentControlName.fromString(value);
         rebind();
      }
   }

   public final String getBackgroundColor()
   {
      return parameters.backgroundColor.getText();
   }

   public final void setBackgroundColor(String value)
   {
      // Unlike the guid and parent name setters, stores and applies the colour without comparing.
      parameters.backgroundColor.fromString(value);
      applyBackground();
   }

   public final String getGuid()
   {
      return parameters.guid.getValue();
   }

   public final void setGuid(String value)
   {
      if (!value.equals(parameters.guid.getValue()))
      {
         parameters.guid.fromString(value);
         rebind();
      }
   }

   public final void setFileName(String value)
   {
      try
      {
         // The privileged action only queues the update; exceptions are printed, not thrown.
         AccessController.doPrivileged(new FileNameAction(this, value));
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   public final void setAngle(int value)
   {
      // An unchanged angle is ignored; otherwise any current image is rotated at once.
      if (value != parameters.angle.intValue())
      {
         parameters.angle.setValue(value);
         if (image != null)
            image.setRotation(parameters.angle.intValue());
      }
   }

   public final String getInitCompleteListener()
   {
      return parameters.initCompleteListener.getValue();
   }

   public final void setInitCompleteListener(String value)
   {
      parameters.initCompleteListener.fromString(value);
   }

   public final String getClickListener()
   {
      return parameters.clickListener.getValue();
   }

   public final void setClickListener(String value)
   {
      // ClickHandler reads this value at each click, so a change applies to the next click.
      parameters.clickListener.fromString(value);
   }
}
