/*
 * Asks for a user name and password in a non-modal dialog whose texts come from the uploader
 * context. The constructor builds a GridBag form: a header, an optional message row, user and
 * password rows, and an OK/Cancel button row. It wires the buttons and the window to handler
 * classes and adds the dialog to the context's listeners. onFlagsChanged reloads the texts when
 * bit 1 is set. Callers read the entered values through getUserName, getPassword and isConfirmed.
 */
package com.lannefen.uploader.gui.dialog;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.PlatformInfo;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class LoginDialog extends JDialog implements FocusFlagsListener {
   static final long serialVersionUID = 1L;
   private UploaderContext uploader = null;
   private JLabel headerLabel = new JLabel();
   private JLabel captionLabel = new JLabel();
   private JLabel messageLabel = new JLabel();
   private JLabel userLabel = new JLabel();
   private JLabel passwordLabel = new JLabel();
   private JTextField userField = new JTextField();
   private JPasswordField passwordField = new JPasswordField();
   private JButton okButton = new JButton();
   private JButton cancelButton = new JButton();
   /**
    * Starts false, and isConfirmed reports its current value.
    */
   protected boolean confirmed = false;
   private ActionListener okListener;
   private ActionListener cancelListener;

   private static void setConstraints(GridBagConstraints cons, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty) {
      cons.gridx = gridx;
      cons.gridy = gridy;
      cons.gridwidth = gridwidth;
      cons.gridheight = 1;
      cons.weightx = (double)weightx;
      cons.weighty = (double)weighty;
   }

   /**
    * instanceID becomes the window title and fills every [name] placeholder in the configured
    * login title; a non-empty text adds a caption and message row.
    */
   public LoginDialog(Frame parentFrame, UploaderContext uploader, String instanceID, String text) {
      super(parentFrame, "", false);
      this.okListener = new LoginOkHandler(this);
      this.cancelListener = new LoginCancelHandler(this);
      this.uploader = uploader;
      this.uploader.listeners.add(this);
      Font font = this.uploader.getFont();
      this.okButton.setFont(font);
      this.cancelButton.setFont(font);
      // 0 is DO_NOTHING_ON_CLOSE, so closing the window does nothing by itself and is left to the
      // window listener added at the end.
      this.setDefaultCloseOperation(0);
      String title = uploader.loginTitle.getValue();
      title = title.replace("[name]", instanceID);
      this.setMinimumSize(new Dimension(400, 160));
      this.headerLabel.setText(AppLog.wrapHtml(title, false));
      this.setSize(this.getMinimumSize());
      this.setTitle(instanceID);
      this.headerLabel.setFont(font);
      this.captionLabel.setFont(font);
      this.messageLabel.setFont(font);
      this.userLabel.setFont(font);
      this.passwordLabel.setFont(font);
      this.userField.setText("");
      this.userField.setFont(font);
      this.passwordField.setText("");
      this.passwordField.setFont(font);
      this.okButton.addActionListener(this.okListener);
      this.cancelButton.addActionListener(this.cancelListener);
      // Pressing Enter in either field triggers the OK button.
      this.getRootPane().setDefaultButton(this.okButton);
      // Runs the same text refresh that later flag changes use, so labels and buttons already have
      // text when the layout measures them.
      this.onFlagsChanged(1);
      GridBagConstraints constraints = new GridBagConstraints();
      Container pane = this.getContentPane();
      if (pane == null) {
         pane = this;
      }

      pane.setLayout(new GridBagLayout());
      int row = 0;
      constraints.insets = new Insets(5, 15, 5, 40);
      // The header spans both columns of row 0.
      setConstraints(constraints, 0, 0, 2, 1, 0, 0);
      constraints.fill = 0;
      // Anchor 17 is WEST and fill 0 is NONE, so labels keep their natural width and sit at the
      // left of their cell.
      constraints.anchor = 17;
      pane.add(this.headerLabel, constraints);
      ++row;
      // Label cells get the wide inset on their left and field cells on their right, leaving a
      // narrow gap between a label and its field.
      Insets fullInsets = new Insets(5, 15, 5, 3);
      Insets compactInsets = new Insets(5, 3, 5, 15);
      if (!AppLog.isEmpty(text)) {
         this.messageLabel.setText(text);
         setConstraints(constraints, 0, row, 1, 1, 0, 0);
         constraints.fill = 0;
         constraints.anchor = 17;
         constraints.insets = fullInsets;
         pane.add(this.captionLabel, constraints);
         // Weight 1 on column 1 gives the message and the input fields all the extra width, and
         // fill 2 (HORIZONTAL) stretches them into it.
         setConstraints(constraints, 1, row, 1, 1, 1, 0);
         constraints.fill = 2;
         constraints.insets = compactInsets;
         pane.add(this.messageLabel, constraints);
         ++row;
      }

      setConstraints(constraints, 0, row, 1, 1, 0, 0);
      constraints.fill = 0;
      constraints.anchor = 17;
      constraints.insets = fullInsets;
      pane.add(this.userLabel, constraints);
      setConstraints(constraints, 1, row, 1, 1, 1, 0);
      constraints.fill = 2;
      constraints.insets = compactInsets;
      pane.add(this.userField, constraints);
      ++row;
      setConstraints(constraints, 0, row, 1, 1, 0, 0);
      constraints.fill = 0;
      constraints.anchor = 17;
      constraints.insets = fullInsets;
      pane.add(this.passwordLabel, constraints);
      setConstraints(constraints, 1, row, 1, 1, 1, 0);
      constraints.fill = 2;
      constraints.insets = compactInsets;
      pane.add(this.passwordField, constraints);
      ++row;
      JPanel buttonPanel = new JPanel();
      // Axis 0 is X_AXIS, so OK and Cancel sit side by side with a 5-pixel gap.
      buttonPanel.setLayout(new BoxLayout(buttonPanel, 0));
      buttonPanel.add(this.okButton);
      buttonPanel.add(Box.createHorizontalStrut(5));
      buttonPanel.add(this.cancelButton);
      // weighty 1 gives this row the spare height, and anchor 14 (SOUTHEAST) pins the buttons to
      // the bottom right.
      setConstraints(constraints, 1, row, 1, 1, 0, 1);
      constraints.fill = 0;
      constraints.anchor = 14;
      pane.add(buttonPanel, constraints);
      // Packs to the preferred size first, so the centring below uses the final size.
      this.pack();
      Dimension frameSize = this.getSize();
      Dimension screenSize = PlatformInfo.iconSize;
      // Centres within PlatformInfo.iconSize; for example a 1920 by 1080 size and a 400 by 160
      // dialog give the point (760, 460).
      this.setLocation(new Point((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2));
      this.addWindowListener(new LoginWindowHandler(this));
   }

   /**
    * Bit 1 reloads the caption, field labels and button texts from the context; other bits are
    * ignored.
    */
   public final void onFlagsChanged(int flags) {
      if ((flags & 1) != 0) {
         this.captionLabel.setText(this.uploader.loginCaption.getValue());
         this.userLabel.setText(AppLog.wrapHtml(this.uploader.userLabelText.getValue(), false));
         this.passwordLabel.setText(AppLog.wrapHtml(this.uploader.passwordLabelText.getValue(), false));
         this.okButton.setText(this.uploader.okText.getValue());
         this.cancelButton.setText(this.uploader.cancelText.getValue());
      }

   }

   public final String getUserName() {
      return this.userField.getText();
   }

   public final String getPassword() {
      // Copies the password characters into a new String on each call.
      return new String(this.passwordField.getPassword());
   }

   public final boolean isConfirmed() {
      return this.confirmed;
   }
}
