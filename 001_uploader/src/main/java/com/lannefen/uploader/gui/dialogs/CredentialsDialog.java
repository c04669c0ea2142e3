/*
 * Shows a modeless login dialog that asks for a user name and password for a named server, with an
 * optional description row. The constructor reads localized strings and the default font from the
 * uploader context and builds a GridBagLayout form. It then centers the window on the screen and
 * registers for language changes so updateTexts can relabel it later. OK and Cancel go to separate
 * listener objects, and closing the window goes to a window listener because the default close
 * action is disabled. Callers read the entered values through getUserName, getPassword and
 * isAccepted.
 */
package com.lannefen.uploader.gui.dialogs;

import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.util.Browser;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.view.UploaderContext;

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

public final class CredentialsDialog extends JDialog implements ContextMenuHost {
    static final long serialVersionUID = 1L;

    private UploaderContext uploader = null;

    private JLabel messageLabel = new JLabel();
    private JLabel userLabel = new JLabel();
    private JLabel descriptionLabel = new JLabel();
    private JLabel serverLabel = new JLabel();
    private JLabel passwordLabel = new JLabel();

    private JTextField userField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();

    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();

    /**
     * Result reported by isAccepted; it starts false, and this class only reads it.
     */
    protected boolean accepted = false;

    /**
     * Sets cell, span and weights on a shared constraints object, leaving fill, anchor and insets
     * to the caller, so whatever the previous cell set carries over. The int weights widen to the
     * double fields, so only whole-number weights can be passed.
     */
    private static void placeConstraints(GridBagConstraints constraints,
            int x, int y, int width, int height, int weightX, int weightY) {
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        constraints.weightx = weightX;
        constraints.weighty = weightY;
    }

    /**
     * Field initializers run after the JDialog constructor and before the body below, so both
     * listeners exist when the buttons are wired up.
     */
    private ActionListener okListener = new CredentialsOkListener(this);
    private ActionListener cancelListener = new CredentialsCancelListener(this);

    public CredentialsDialog(Frame parent, UploaderContext uploader,
            String server, String description) {
        // The empty title is replaced by the server name below; false makes the dialog modeless,
        // so showing it does not block the caller.
        super(parent, "", false);
        this.uploader = uploader;
        
        uploader.localizationListeners.add(this);
        
        Font font = uploader.getDefaultFont();
        okButton.setFont(font);
        cancelButton.setFont(font);

        // The title-bar close button does nothing by itself; the window listener added at the end
        // handles it.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        String messageTemplate = this.uploader.credentialsMessageText.getValue();
        // Every [name] in the template becomes the server string; for example, "Log in to [name]"
        // with server "files" gives "Log in to files".
        String messageText = messageTemplate.replace("[name]", server);

        Dimension size = new Dimension(400, 160);
        this.setMinimumSize(size);
        this.messageLabel.setText(CommonUtils.toHtml(messageText, false));

        this.setSize(this.getMinimumSize());

        this.setTitle(server);

        messageLabel.setFont(font);
        userLabel.setFont(font);
        descriptionLabel.setFont(font);
        serverLabel.setFont(font);
        passwordLabel.setFont(font);

        userField.setText("");
        userField.setFont(font);
        passwordField.setText("");
        passwordField.setFont(font);

        okButton.addActionListener(okListener);
        cancelButton.addActionListener(cancelListener);

        this.getRootPane().setDefaultButton(okButton);

        // Bit 1 is set, so every caption and button text gets its initial value.
        updateTexts(1);

        GridBagConstraints c = new GridBagConstraints();
        Container mp = this.getContentPane();
        // Falls back to the dialog itself if there is no content pane.
        if (mp == null)
            mp = this;
        mp.setLayout(new GridBagLayout());

        int currentRow = 0;

        Insets labellingInsets = new Insets(5, 15, 5, 3);
        Insets editInsets = new Insets(5, 3, 5, 15);

        // Row 0 holds the message across both columns, with a wider right inset than the other
        // rows.
        c.insets = new Insets(5, 15, 5, 40);
        placeConstraints(c, 0, currentRow, 2, 1, 0, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        mp.add(messageLabel, c);
        ++currentRow;

        // The description row is added only for a non-empty description; otherwise currentRow
        // stays put and the user name row moves up into its place.
        if (!CommonUtils.isNullOrEmpty(description)) {
            descriptionLabel.setText(description);

            placeConstraints(c, 0, currentRow, 1, 1, 0, 0);
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = labellingInsets;
            mp.add(userLabel, c);

            // Weight x 1 gives the value column all extra width, so values stretch while captions
            // keep their size.
            placeConstraints(c, 1, currentRow, 1, 1, 1, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = editInsets;
            mp.add(descriptionLabel, c);
            ++currentRow;
        }

        placeConstraints(c, 0, currentRow, 1, 1, 0, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.insets = labellingInsets;
        mp.add(serverLabel, c);

        placeConstraints(c, 1, currentRow, 1, 1, 1, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = editInsets;
        mp.add(userField, c);
        ++currentRow;

        placeConstraints(c, 0, currentRow, 1, 1, 0, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.insets = labellingInsets;
        mp.add(passwordLabel, c);

        placeConstraints(c, 1, currentRow, 1, 1, 1, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = editInsets;
        mp.add(passwordField, c);
        ++currentRow;

        JPanel buttons = new JPanel();
        
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        buttons.add(okButton);
        buttons.add(Box.createHorizontalStrut(5));
        buttons.add(cancelButton);
        
        // Weight y 1 gives this last row all spare height, and SOUTHEAST pins the buttons to its
        // bottom right. Its insets are still editInsets from the password row because the
        // constraints object is reused.
        placeConstraints(c, 1, currentRow, 1, 1, 0, 1);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHEAST;
        mp.add(buttons, c);
        
        this.pack();

        // Centers on the screen, not on the parent; for example, a 1920x1080 screen and a 400x160
        // dialog give a top-left corner at (760, 460).
        Dimension screenSize = Browser.screenSize;
        Dimension frameSize = getSize();
        setLocation(new Point((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2));

        this.addWindowListener(new CredentialsWindowListener(this));
    }

    public final void updateTexts(int changed)
    {
        if((changed & 1) != 0)
        {
            // userLabel and serverLabel take the description and user name captions. The user name
            // and password captions go through toHtml like the message; the description caption
            // does not.
            this.userLabel.setText(this.uploader.credentialsDescriptionLabelText.getValue());
            this.serverLabel.setText(CommonUtils.toHtml(this.uploader.credentialsUserNameLabelText.getValue(), false));
            this.passwordLabel.setText(CommonUtils.toHtml(this.uploader.credentialsPasswordLabelText.getValue(), false));
            this.okButton.setText(this.uploader.credentialsOkButtonText.getValue());
            this.cancelButton.setText(this.uploader.credentialsCancelButtonText.getValue());
        }
    }

    public final String getUserName() {
        return this.userField.getText();
    }

    public final String getPassword() {
        // Copies the field's characters into a new String; an empty field gives an empty string.
        return new String(this.passwordField.getPassword());
    }

    public final boolean isAccepted() {
        return this.accepted;
    }

}
