/*
 * Builds a header strip above a file list's scroll pane, holding a checkbox, a status label, a
 * selection counter and a filter field. The constructor and every reset run applyAction at once.
 * The timer created here calls the same action once, 300 ms after it is started. Change
 * notifications with bit 0x1 set clear the filter and re-read the counts from the list. scrollX
 * and scrollY cache the list's checked and total counts that the counter displays.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.events.FileUploadListener;
import com.lannefen.uploader.gui.ContainerFocusPolicy;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.PlaceholderTextField;
import com.lannefen.uploader.gui.FolderPaneHeader;
import com.lannefen.uploader.gui.ThemedPanel;
import com.lannefen.uploader.gui.foldertree.CollapsiblePanel;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentListener;

public final class InputPanel extends JPanel implements FileUploadListener, ContextMenuHost {
	final UploaderContext resources;
	private static final long serialVersionUID = 1L;
	final JCheckBox checkBox = new JCheckBox();
	final JLabel label = new StatusLabel(this);
	final FolderPaneHeader counter;
	final PlaceholderTextField textField;
	final FolderPane scrollPane;
	final AbstractAction applyAction = new ApplyFilterAction(this);
	private final AbstractAction clickAction = new CounterClickAction(this);
	final Timer debounceTimer;
	private final DocumentListener documentListener = new FilterDocumentListener(this);
	private final ActionListener checkListener = new CheckBoxListener(this);
	private final CollapsiblePanel model;
	private final ThemedPanel inputBox;
	private int scrollX = 0;
	private int scrollY = 0;

	public InputPanel(UploaderContext res, FolderPane scrollPane, CollapsiblePanel detailPanel) {
		// Field initializers have already run at this point, so applyAction is non-null when the
		// timer captures it.
		this.debounceTimer = new Timer(300, this.applyAction);

		this.resources = res;
		this.scrollPane = scrollPane;
		this.model = detailPanel;

		this.resources.changeNotifier.addListener(this);
		this.textField = new PlaceholderTextField(this.resources, 15);
		this.counter = new FolderPaneHeader(this.resources);
		this.inputBox = new HeaderPanel(this, this.resources.headerGradient.get(0),
				this.resources.headerGradient.get(1),
				this.resources.borderColor.resolve());

		// Without this the timer would keep calling applyAction every 300 ms after its first
		// start.
		this.debounceTimer.setRepeats(false);

		this.inputBox.setBorder(javax.swing.BorderFactory.createEmptyBorder());
		this.inputBox.setLayout(new java.awt.GridBagLayout());

		this.label.setText(" ");
		this.label.setForeground(this.resources.headerTextColor.resolve());
		this.label.setFont(this.resources.getDefaultFont());

		this.checkBox.setBackground(new Color(255, 255, 255, 0));
		this.checkBox.setOpaque(false);
		this.checkBox.setFocusPainted(true);

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0D;
		c.weighty = 0.0D;
		c.gridheight = 2;
		// The left inset adds the scroll pane's left inset, the list view's left inset and one
		// pixel, so the checkbox lines up with the content inside the list.
		c.insets = new Insets(2, this.scrollPane.getInsets().left + ((JComponent) this.scrollPane.getViewport()
				.getView()).getInsets().left + 1, 2, 2);
		this.inputBox.add(this.checkBox, c);
		c.fill = GridBagConstraints.NONE;
		c.gridx = 1;
		c.gridy = 1;
		c.gridheight = 1;
		c.insets = new Insets(0, 3, 0, 0);
		this.inputBox.add(this.counter, c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0D;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.VERTICAL;
		c.insets = new Insets(2, 2, 2, 6);
		this.inputBox.add(this.label, c);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 4;
		c.gridy = 0;
		c.weightx = 0.0D;
		c.gridheight = 2;
		this.textField.setText("");
		this.inputBox.add(this.textField, c);

		setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = 11;
		gridBagConstraints.fill = 2;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 0.0D;

		add(this.inputBox, gridBagConstraints);
		// The toolbar row is added only when the view has one; otherwise GridBagLayout gives the
		// empty row 1 no height.
		if (this.resources.view.hasToolbar()) {
			gridBagConstraints.fill = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weighty = 0.0D;
			add(this.resources.view.getToolbar().getComponent(), gridBagConstraints);
		}

		gridBagConstraints.fill = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weighty = 1.0D;
		add(this.scrollPane, gridBagConstraints);

		// Minimum height equals preferred height so the header does not shrink when space runs
		// out, and the collapsible pane is given the same height.
		this.inputBox.setMinimumSize(new Dimension(0, this.inputBox.getPreferredSize().height));
		this.model.setHeaderHeight(this.inputBox.getPreferredSize().height);

		this.checkBox.addActionListener(this.checkListener);
		this.counter.setLinkAction(this.clickAction);
		this.textField.getDocument().addDocumentListener(this.documentListener);

		// Runs the same refresh as a change notification: the hint is set, the filter is cleared
		// and applied, and the counts are read from the list.
		onStateChanged(1);
		this.applyAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "apply"));

		setFocusTraversalPolicyProvider(true);
		setFocusTraversalPolicy(new ContainerFocusPolicy(new InputFocusOrder(this)));
	}

	public final void onStateChanged(int eventType) {
		// Only events with bit 0x1 set react; for example 3 does and 2 does not.
		if ((eventType & 0x1) != 0) {
			this.textField.updateDisplayText(hintPrefix() + this.label.getText());
			this.textField.setText("");
			this.applyAction.actionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, "apply"));
			syncScroll();
		}
	}

	protected final void showStatus(String text) {
		if (CommonUtils.isNullOrEmpty(text)) {
			// A single space keeps the label from collapsing to zero height when there is no
			// status.
			text = " ";
		}
		this.label.setText(text);
		this.textField.updateDisplayText(hintPrefix() + text);
	}

	// Example: hint "Filter" and status "3 files" yield "Filter 3 files"; a hint that already
	// ends in a space gets no extra space.
	private String hintPrefix() {
		String ghost = this.resources.filterHintText.resolve();
		if (!ghost.endsWith(" ")) {
			ghost = ghost + " ";
		}
		return ghost;
	}

	protected final void reset() {
		this.textField.setEnabled(true);
		this.checkBox.setEnabled(true);

		this.textField.setText("");
		this.applyAction.actionPerformed(new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, "apply"));
		itemCountChanged(0);
		syncScroll();
	}

	protected final void clearAndDisable() {
		// The cached counts drop to zero here, while the counter itself is handed -1 for both.
		this.scrollX = 0;
		this.scrollY = 0;

		itemCountChanged(0);
		this.counter.setCounts(-1, -1);

		this.textField.setEnabled(false);
		this.checkBox.setEnabled(false);
	}

	public final void syncScroll() {
		// The allowed count goes into scrollX and the total count into scrollY, then both are
		// shown by the counter.
		this.scrollX = this.scrollPane.getFolderModel().countFolders();
		this.scrollY = this.scrollPane.getFolderModel().countImages();

		this.counter.setCounts(this.scrollX, this.scrollY);
	}

	// Applies the filter again (ShowAllowedItemsOnly has changed) and updates the counts.
	public final void refresh() {
		this.applyAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "apply"));
		syncScroll();
	}

	public final void click() {
		this.clickAction.actionPerformed(new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, "click"));
	}

	@Override
	public final void setEnabled(boolean isEnabled) {
		// super.setEnabled is not called, so only the checkbox, the filter field and the scroll
		// bars change state.
		this.checkBox.setEnabled(isEnabled);
		this.textField.setEnabled(isEnabled);
		this.scrollPane.getVerticalScrollBar().setEnabled(isEnabled);
		this.scrollPane.getHorizontalScrollBar().setEnabled(isEnabled);
	}

	public final void itemCountChanged(int mode) {
		// The counter update is always queued on the event dispatch thread, even when already on
		// it, so it runs after the current event finishes.
		SwingUtilities.invokeLater(new CounterUpdater(this));
	}
}
