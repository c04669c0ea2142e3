/*
 * Lays out the footer row of the file list: an expand toggle, a status label, a bracketed
 * clear-all link, a hidden progress bar and a details button. Upload progress comes in through
 * updateProgress, which feeds both the TransferProgressPanel and the bar. setExpanded either shows
 * the in-row bar or drives the status view, depending on the settings. Every visual update goes
 * through refresh, which runs a RefreshTask on the event dispatch thread.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.events.FileUploadListener;
import com.lannefen.uploader.gui.ContainerFocusPolicy;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.FocusOrder;
import com.lannefen.uploader.gui.LinkLabel;
import com.lannefen.uploader.gui.ThemedProgressBar;
import com.lannefen.uploader.gui.controls.DetailsButton;
import com.lannefen.uploader.gui.controls.ExpandButton;
import com.lannefen.uploader.gui.dialog.TransferProgressPanel;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.PaneLayout;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

final class ProgressPanel extends ProgressRowBase implements FileUploadListener, ContextMenuHost {
	final UploaderContext resources;
	private static final long serialVersionUID = 1L;
	final ExpandButton toggle = new ExpandButton(false);
	final JLabel label = new JLabel(" ");
	DetailsButton input;
	ThemedProgressBar progressBar;
	TransferProgressPanel statusView;
	Box row;
	private LinkLabel clearLink;
	boolean expanded = false;
	private int fileCount = 0;
	int mode = 0;

	protected ProgressPanel(UploaderContext res) {
		super(res.footerGradient.get(0), res.footerGradient.get(1), res.borderColor.resolve());
		this.resources = res;
		this.resources.changeNotifier.addListener(this);
		this.statusView = new TransferProgressPanel(this.resources, new StatusViewHandler(this));
		buildLayout();
		// Must follow buildLayout, because onStateChanged sets the text of clearLink, which
		// buildLayout creates.
		onStateChanged(3);
		addMouseListener(new ProgressMouseHandler(this));
		setFocusTraversalPolicyProvider(true);
		// Keyboard focus moves only between the toggle and the details button, in that order.
		setFocusTraversalPolicy(new ContainerFocusPolicy(
				new FocusOrder(Arrays.asList(new Component[] { this.toggle, this.input }))));
	}

	private void buildLayout() {
		// Style 0 is Font.PLAIN, so every label here uses a plain version of the default font.
		Font font = this.resources.getDefaultFont().deriveFont(Font.PLAIN);
		this.input = new DetailsButton(this.resources);
		this.input.setBackground(null);
		this.input.setFont(font);
		this.input.addActionListener(new DetailsButtonListener(this));
		this.label.setFont(font);
		this.label.setForeground(this.resources.hintTextColor.resolve());
		this.progressBar = new ThemedProgressBar(this.resources, 0, 100);
		this.progressBar.setVisible(false);

		Box labelRow = Box.createHorizontalBox();
		labelRow.add(this.toggle);
		labelRow.add(Box.createHorizontalStrut(3));
		labelRow.add(this.label);

		this.clearLink = new LinkLabel(this.resources, "clear all");
		this.clearLink.addClickListener(new ClearAllHandler(this));

		this.row = Box.createHorizontalBox();
		JLabel leftBracket = new JLabel(" (");
		leftBracket.setForeground(this.resources.hintTextColor.resolve());
		this.row.add(leftBracket);
		this.row.add(this.clearLink);
		JLabel rightBracket = new JLabel(")");
		rightBracket.setForeground(this.resources.hintTextColor.resolve());
		this.row.add(rightBracket);
		for (Component comp : this.row.getComponents()) {
			comp.setFont(font);
		}
		labelRow.add(this.row);

		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 1.0D;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = 0;
		constraints.anchor = 17;
		add(labelRow, constraints);
		constraints.anchor = 13;
		constraints.weightx = 0.0D;
		constraints.gridx = 1;
		add(this.progressBar);
		constraints.gridx = 2;
		add(Box.createHorizontalStrut(3), constraints);
		constraints.gridx = 3;
		add(this.input, constraints);

		setBackground(null);
		// Height is capped at the preferred layout height so a stretching parent cannot make the
		// row taller; width stays unbounded.
		setMaximumSize(new Dimension(Integer.MAX_VALUE, getLayout().preferredLayoutSize(this).height));

		MatteBorder outerBorder;
		// With a toolbar the row gets a bottom line, plus a top line when the progress pane is not
		// collapsible; without a toolbar it gets only a top line.
		if (this.resources.view.hasToolbar()) {
			if (this.resources.progressCollapsible.get())
				outerBorder = BorderFactory.createMatteBorder(0, 0, 1, 0,
						CommonUtils.shadeColor(this.resources.borderColor.resolve()));
			else {
				outerBorder = BorderFactory.createMatteBorder(1, 0, 1, 0,
						CommonUtils.shadeColor(this.resources.borderColor.resolve()));
			}
		} else {
			outerBorder = BorderFactory.createMatteBorder(1, 0, 0, 0,
					CommonUtils.shadeColor(this.resources.borderColor.resolve()));
		}
		javax.swing.border.Border innerBorder = new EmptyBorder(5, 7, 5, 7);
		setBorder(new CompoundBorder(outerBorder, innerBorder));
	}

	final ExpandButton getToggle() {
		return this.toggle;
	}

	protected final void setExpanded(boolean expanded) {
		// A repeated call with the current value returns at once, so the status view is never
		// shown or hidden twice.
		if (this.expanded == expanded) {
			return;
		}

		// In one-pane layout with both progress and the progress bar enabled, expanding only shows
		// the in-row bar. Otherwise the status view is updated or hidden, and the details button
		// is excluded from it only when progress is disabled.
		if ((this.resources.progressEnabled.get()) && (this.resources.progressBarEnabled.get())
				&& (this.resources.leftPaneLayout.get() == PaneLayout.OnePane)) {
			this.progressBar.setVisible(expanded);
			if (!expanded) {
				this.statusView.hidePanel();
			}
		} else {
			this.statusView.setExcludedComponent(this.resources.progressEnabled.get() ? null : this.input);

			if (expanded) {
				this.statusView.updateState();
			} else {
				this.statusView.hidePanel();
			}
		}

		this.input.setExpanded(expanded);

		// The flag is stored only after the children have changed; refresh and validate then apply
		// the new layout.
		this.expanded = expanded;

		refresh();
		validate();
	}

	protected final void addFiles(int count) {
		this.fileCount += count;

		refresh();
	}

	protected final void updateProgress(int value, int averageSpeed, int lastSpeed, long currentUploadBytes,
			long totalUploadBytes, String uploadType) {
		if (this.statusView != null) {
			// uploadType moves to the second argument when forwarded; the bar itself was built
			// with a range of 0 to 100.
			this.statusView.updateProgress(value, uploadType, averageSpeed, lastSpeed, currentUploadBytes,
					totalUploadBytes);
		}
		this.progressBar.setValue(value);

		// Mode becomes the gap between the last and the average speed: a last speed of 120 and an
		// average of 100 give 20, and refresh runs only when that number changes.
		itemCountChanged(lastSpeed - averageSpeed);
	}

	protected final void refreshStatus() {
		if (this.statusView != null) {
			this.statusView.setStatus();
		}
	}

	public final void itemCountChanged(int mode) {
		if (this.mode != mode) {
			this.mode = mode;

			refresh();
		}
	}

	public final void onStateChanged(int eventType) {
		refresh();

		this.clearLink.setText(this.resources.clearAllText.resolve());
	}

	protected final void reset(int mode) {
		// Clears the file count and progress, collapses, then applies the given mode; the final
		// refresh runs even if none of the steps changed anything.
		this.fileCount = 0;

		updateProgress(0, 0, 0, 0L, 0L, "");
		setExpanded(false);

		itemCountChanged(mode);

		refresh();
	}

	protected final void refresh() {
		Runnable r = new RefreshTask(this);

		// On the event dispatch thread the task runs at once; from other threads it is queued, so
		// Swing components are touched only on that thread.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else
			SwingUtilities.invokeLater(r);
	}

	@Override
	public final Dimension getMinimumSize() {
		// Only the label width, the details button width and the horizontal insets count; height
		// follows the preferred height, so the row never shrinks vertically.
		int width = this.label.getPreferredSize().width + this.input.getPreferredSize().width
				+ getInsets().left + getInsets().right;
		int height = super.getPreferredSize().height;

		return new Dimension(width, height);
	}

	// Expands the upload details when collapsed, otherwise collapses them
	static void toggleDetails(ProgressPanel panel) {
		// The expanded flag is not changed here; expanding and collapsing go through the view
		// controller.
		if (!panel.expanded) {
			panel.resources.view.getController().expand();
			return;
		}
		panel.resources.view.getController().collapse();
	}
}
