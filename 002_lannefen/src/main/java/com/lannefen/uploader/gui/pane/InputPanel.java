/*
 * Builds a filter header above a scrolling list. The header row holds a check box, a message
 * label, a count view and a text field, laid out with a GridBagLayout on a gradient panel. An
 * optional toolbar and the scroll pane are stacked below it. Edits to the field go to a document
 * listener, and a single-shot timer runs the apply action 300 ms after it starts. Item and total
 * counts are read from the scroll pane's queue into two cached fields and shown in the count view.
 * clearState blanks them and disables input, and resetInput enables input again and reapplies an
 * empty filter.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.events.CountListener;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.gui.ComponentListFocusPolicy;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.FolderPaneHeader;
import com.lannefen.uploader.gui.GradientPanel;
import com.lannefen.uploader.gui.PlaceholderTextField;
import com.lannefen.uploader.gui.layout.HeaderSizeListener;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

public final class InputPanel extends JPanel implements CountListener, FocusFlagsListener
{
	private static final long serialVersionUID = 1L;

	final UploaderContext context;

	private final HeaderSizeListener sizeReporter;

	private final GradientPanel rowPanel;

	final JCheckBox checkBox = new JCheckBox();

	final JLabel messageLabel = new MinWidthLabel(this);

	final FolderPaneHeader countView;

	final PlaceholderTextField inputField;

	final PlaceholderPane scrollPane;

	final AbstractAction applyAction = new SearchAction(this);

	private final AbstractAction clickAction = new ToggleAction(this);

	final javax.swing.Timer timer;

	private final DocumentListener filterListener = new DocumentChangeListener(this);

	private final ActionListener checkListener = new SelectAllListener(this);

	private int itemCount;

	private int totalCount;

	public InputPanel(UploaderContext context, PlaceholderPane scrollPane, HeaderSizeListener sizeReporter)
	{
		this.timer = new javax.swing.Timer(300, applyAction);
		this.itemCount = 0;
		this.totalCount = 0;
		this.context = context;
		this.scrollPane = scrollPane;
		this.sizeReporter = sizeReporter;
		// The context keeps this panel as a flags listener from here on, so onFlagsChanged can be
		// called before the constructor finishes building the other fields.
		context.flagsListeners.add(this);

		inputField = new PlaceholderTextField(context, 15);
		countView = new FolderPaneHeader(context);
		rowPanel = new ResizeLayoutPanel(this, context.headerColors.getColor(0), context.headerColors.getColor(1), context.paneBorderColor.getValue());

		InputPanel panel = this;
		// Without this the timer would run the apply action every 300 ms instead of once per
		// start.
		panel.timer.setRepeats(false);
		panel.rowPanel.setBorder(BorderFactory.createEmptyBorder());
		panel.rowPanel.setLayout(new GridBagLayout());

		panel.messageLabel.setText(" ");
		panel.messageLabel.setForeground(panel.context.headerTextColor.getValue());
		panel.messageLabel.setFont(panel.context.getDefaultFont());

		// A colour with alpha 0, together with setOpaque(false), lets the row panel's gradient
		// show behind the check box.
		panel.checkBox.setBackground(new Color(0xFF, 0xFF, 0xFF, 0));
		panel.checkBox.setOpaque(false);
		panel.checkBox.setFocusPainted(true);

		GridBagConstraints constraints;
		(constraints = new GridBagConstraints()).anchor = 17;
		constraints.fill = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		// The check box spans both header rows. The inset computed next adds the scroll pane's
		// left inset, the list view's left inset and 1, so insets of 1 and 2 give 4. The cast
		// needs the viewport's view to already be a JComponent.
		constraints.gridheight = 2;
		// Align the check box with the list content below it
		constraints.insets = new Insets(2, panel.scrollPane.getInsets().left + ((JComponent) panel.scrollPane.getViewport().getView()).getInsets().left + 1, 2, 2);
		panel.rowPanel.add(panel.checkBox, constraints);
		constraints.fill = 0;
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(0, 3, 0, 0);
		// The count view sits in column 1 of the second row, under the message label.
		panel.rowPanel.add(panel.countView, constraints);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.gridwidth = 3;
		// fill 3 is VERTICAL. weightx 1 gives the label all spare width, and gridwidth 3 covers
		// columns 1 to 3, which leaves column 4 for the field.
		constraints.fill = 3;
		constraints.insets = new Insets(2, 2, 2, 6);
		panel.rowPanel.add(panel.messageLabel, constraints);
		constraints.fill = 0;
		// anchor 13 is EAST, so the field spans both rows at the right edge.
		constraints.anchor = 13;
		constraints.gridx = 4;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.gridheight = 2;
		panel.inputField.setText("");
		panel.rowPanel.add(panel.inputField, constraints);

		// The outer layout has three rows: the header in row 0, the optional toolbar in row 1, and
		// the scroll pane in row 2. The scroll pane's weighty of 1 gives it all spare height.
		panel.setLayout(new GridBagLayout());

		GridBagConstraints constraints2;
		(constraints2 = new GridBagConstraints()).anchor = 11;
		constraints2.fill = 2;
		constraints2.gridx = 0;
		constraints2.gridy = 0;
		constraints2.weightx = 1.0;
		constraints2.weighty = 0.0;
		panel.add(panel.rowPanel, constraints2);

		if (panel.context.uploader.isToolbarVisible())
		{
			constraints2.fill = 1;
			constraints2.gridy = 1;
			constraints2.weighty = 0.0;
			panel.add(panel.context.uploader.getToolbar().getComponent(), constraints2);
		}

		constraints2.fill = 1;
		constraints2.gridy = 2;
		constraints2.weighty = 1.0;
		panel.add(panel.scrollPane, constraints2);

		// Pinning the minimum height to the preferred height keeps the header from being squeezed
		// vertically, while width 0 lets it narrow freely. The same height is then reported to the
		// size listener.
		panel.rowPanel.setMinimumSize(new Dimension(0, panel.rowPanel.getPreferredSize().height));
		panel.sizeReporter.headerHeightChanged(panel.rowPanel.getPreferredSize().height);

		// Listeners are attached only after the layout is built, so the earlier setText("") on the
		// field does not reach the filter listener.
		panel.checkBox.addActionListener(panel.checkListener);
		panel.countView.setLinkAction(panel.clickAction);
		panel.inputField.getDocument().addDocumentListener(panel.filterListener);
		// Running the flag-1 branch once sets the prompt, clears the field, applies the empty
		// filter and loads the first counts.
		onFlagsChanged(1);
		// 1001 is ActionEvent.ACTION_PERFORMED.
		panel.applyAction.actionPerformed(new ActionEvent(this, 1001, "apply"));
		panel.setFocusTraversalPolicyProvider(true);
		panel.setFocusTraversalPolicy(new ComponentListFocusPolicy(new ToolbarComponents(this)));
	}

	@Override
	public final void onFlagsChanged(final int flags)
	{
		// Only bit 1 is handled, and other flag bits are ignored here.
		if ((flags & 1) != 0x0)
		{
			// The field's display text is the prompt followed by the current message. For example,
			// a prompt "Find" and a message "docs" give "Find docs".
			this.inputField.updateDisplayText(promptPrefix() + this.messageLabel.getText());
			this.inputField.setText("");
			this.applyAction.actionPerformed(new ActionEvent(this, 1001, "apply"));
			this.updateCounts();
		}
	}

	protected final void showMessage(final String message)
	{
		// A blank message becomes a single space, so the label keeps a line of text and its height
		// does not collapse.
		final String text = AppLog.isBlank(message) ? " " : message;
		this.messageLabel.setText(text);
		this.inputField.updateDisplayText(promptPrefix() + text);
	}

	/**
	 * Appends one space unless the prompt already ends with one. "Find" becomes "Find ", "Find "
	 * stays as it is, and an empty prompt becomes " ".
	 */
	private String promptPrefix()
	{
		String prompt;
		if (!(prompt = this.context.filterPromptText.getValue()).endsWith(" "))
		{
			prompt += " ";
		}
		return prompt;
	}

	/**
	 * Enables the inputs before the empty filter is applied, queues a selection sync, and then
	 * rereads both counts from the queue.
	 */
	protected final void resetInput()
	{
		this.inputField.setEnabled(true);
		this.checkBox.setEnabled(true);
		this.inputField.setText("");
		this.applyAction.actionPerformed(new ActionEvent(this, 1001, "apply"));
		this.onCountChanged(0);
		this.updateCounts();
	}

	/**
	 * Zeroes the cached counts but passes -1 for both to the count view, and it disables the same
	 * two controls that resetInput enables.
	 */
	protected final void clearState()
	{
		this.itemCount = 0;
		this.totalCount = 0;
		this.onCountChanged(0);
		this.countView.setCounts(-1, -1);
		this.inputField.setEnabled(false);
		this.checkBox.setEnabled(false);
	}

	public final void updateCounts()
	{
		// Both numbers are read fresh from the queue on each call, and the cached fields only feed
		// the count view.
		this.itemCount = this.scrollPane.getQueue().getItemCount();
		this.totalCount = this.scrollPane.getQueue().getTotalCount();
		this.countView.setCounts(this.itemCount, this.totalCount);
	}

	/**
	 * Runs the same toggle action that the count view's link triggers.
	 */
	public final void click()
	{
		this.clickAction.actionPerformed(new ActionEvent(this, 1001, "click"));
	}

	/**
	 * super.setEnabled is not called, so only the check box, the field and both scroll bars
	 * change. The panel's own enabled flag and the list view stay as they are.
	 */
	@Override
	public final void setEnabled(final boolean enabled)
	{
		this.checkBox.setEnabled(enabled);
		this.inputField.setEnabled(enabled);
		this.scrollPane.getVerticalScrollBar().setEnabled(enabled);
		this.scrollPane.getHorizontalScrollBar().setEnabled(enabled);
	}

	/**
	 * The count argument is not used. A sync task is queued with invokeLater on every call, even
	 * on the event thread, so it runs after the current event finishes.
	 */
	public final void onCountChanged(final int count)
	{
		SwingUtilities.invokeLater(new SelectionSyncTask(this));
	}
}
