/*
 * Stacks a file list pane with a ProgressPanel in a GridBagLayout, and in one-pane layout adds the
 * toolbar as well. Upload callbacks can arrive on any thread and become LayoutUpdateTask,
 * AddFilesTask and ProgressUpdateTask runs on the event dispatch thread. ProgressEstimator
 * statistics are updated on the calling thread. When the panel sits in a split pane, toggleSplit
 * and doLayout together collapse it to the progress row or restore the saved divider position.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.events.UploadCallback;
import com.lannefen.uploader.gui.ContainerFocusPolicy;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.layout.LayoutListener;
import com.lannefen.uploader.upload.UploadPackage;
import com.lannefen.uploader.util.PaneLayout;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public final class QueuePanel extends JPanel implements UploadCallback, ContextMenuHost, LayoutListener {
	private static final long serialVersionUID = 1L;
	final ProgressPanel detail;
	private final JLabel titleLabel;
	final UploadPane list;
	private final MouseListener mouseHandler = new DetailMouseHandler(this);
	ProgressEstimator statistics;
	private GridBagConstraints baseConstraints = new GridBagConstraints();
	JSplitPane splitPane;
	/**
	 * Holds the divider location saved before collapsing, which toggleSplit restores; it starts at
	 * the default location.
	 */
	int dividerPos;
	final UploaderContext resources;

	public QueuePanel(UploaderContext resources, UploadPane listPanel) {
		this.resources = resources;

		this.resources.changeNotifier.addListener(this);
		this.statistics = new ProgressEstimator(resources);
		this.dividerPos = resources.getDefaultDividerLocation();

		this.list = listPanel;

		// The list cell at row 1 takes all spare space; the other rows are cloned from these
		// constraints with zero vertical weight.
		this.baseConstraints.fill = 1;
		this.baseConstraints.gridx = 0;
		this.baseConstraints.gridy = 1;
		this.baseConstraints.weightx = 1.0D;
		this.baseConstraints.weighty = 1.0D;
		this.baseConstraints.anchor = 19;

		// The list pane listens to its own file list; the progress panel is registered on the same
		// list below.
		this.list.getModel().addListener(this.list);

		this.titleLabel = new JLabel();
		this.titleLabel.setFont(resources.getDefaultFont());
		this.titleLabel.setForeground(this.resources.headerTextColor.resolve());

		setLayout(new GridBagLayout());

		GridBagConstraints c = (GridBagConstraints) this.baseConstraints.clone();
		c.gridy = 0;
		c.weighty = 0.0D;
		c.anchor = 19;

		// One-pane layout puts the toolbar at row 0, the list at row 1 and the progress row at row
		// 2 with its toggle hidden; otherwise the progress row sits at row 0 above the list.
		if (this.resources.leftPaneLayout.get() == PaneLayout.OnePane) {
			c.fill = 1;
			add(this.resources.view.getToolbar().getComponent(), c);

			this.detail = new ProgressPanel(resources);
			this.list.getModel().addListener(this.detail);
			this.detail.getToggle().setVisible(false);

			c.gridx = 0;
			c.gridy = 2;
			c.fill = 1;
			add(this.detail, c);

			if (!resources.enableStatusPane.get())
				this.detail.setVisible(false);
		} else {
			c.fill = 2;

			this.detail = new ProgressPanel(resources);
			this.list.getModel().addListener(this.detail);
			this.detail.getToggle().addActionListener(new ToggleButtonListener(this));

			// The mouse handler is attached only when the progress pane is collapsible; otherwise
			// the toggle is hidden as well.
			if (this.resources.progressCollapsible.get())
				this.detail.addMouseListener(this.mouseHandler);
			else {
				this.detail.getToggle().setVisible(false);
			}
			c.anchor = 19;
			add(this.detail, c);

			if (!resources.enableStatusPane.get()) {
				this.detail.setVisible(false);
			}
		}

		// A zero minimum lets GridBagLayout shrink the list completely when the container is
		// shorter than the rows' preferred heights.
		this.list.setMinimumSize(new Dimension());

		c.anchor = 20;
		add(this.list, this.baseConstraints);

		setFocusTraversalPolicyProvider(true);

		setFocusTraversalPolicy(new ContainerFocusPolicy(new QueueFocusOrder(this)));
	}

	public final void setSplitPane(JSplitPane pane) {
		this.splitPane = pane;
	}

	final boolean isTooSmall() {
		// Always false without a toolbar. Example: a height of 20 and a progress minimum height of
		// 30 give -10, so the panel counts as too small.
		boolean res = false;

		if (this.resources.view.hasToolbar()) {
			int detailHeight = this.detail != null ? this.detail.getMinimumSize().height : 0;
			int containerHeight = getHeight();
			res = containerHeight - detailHeight < 0;
		}

		return res;
	}

	public final void refreshDetail() {
		if (this.detail != null)
			this.detail.reset(this.list.getModel().getMode());
	}

	public final void onStateChanged(int argumentValue) {
		// Repaints only for events with bit 2 set, such as 2 or 3.
		if ((argumentValue & 2) != 0)
			repaint();
	}

	@Override
	public final void doLayout() {
		super.doLayout();

		if (this.resources.view.hasToolbar()) {
			// While the panel is too small, the list view cannot take keyboard focus and the
			// toggle is shown collapsed.
			if (isTooSmall()) {
				this.list.getViewport().getView().setFocusable(false);
				if (this.detail != null)
					this.detail.getToggle().setCollapsed(true);
			} else {
				this.list.getViewport().getView().setFocusable(true);
				if (this.detail != null)
					this.detail.getToggle().setCollapsed(false);
			}
		}
	}

	@Override
	public final Dimension getMinimumSize() {
		int width = 0;
		int height = 0;

		if (this.detail.isVisible()) {
			Dimension detailSize = this.detail.getMinimumSize();
			width = detailSize.width;
			height = detailSize.height;
		}

		// One pixel less than the progress row's minimum height, never below zero; a hidden
		// progress row gives 0 by 0.
		height = Math.max(height - 1, 0);

		return new Dimension(width, height);
	}

	@Override
	public final Dimension getPreferredSize() {
		Dimension size;
		if (this.resources.leftPaneLayout.get() == PaneLayout.OnePane) {
			// Needs a parent; the panel asks to fill the parent's size minus its own insets.
			size = getParent().getSize();
			size.width -= getInsets().left + getInsets().right;
			size.height -= getInsets().top + getInsets().bottom;
		} else {
			int height = getMinimumSize().height;
			// Keeping the current height as the preferred height stops the split pane from
			// resizing the panel, unless the divider location is -1 or the panel is too small.
			if (((this.splitPane == null) || (this.splitPane.getDividerLocation() != -1)) && (!isTooSmall()))
				height = Math.max(height, getHeight());
			size = new Dimension(super.getPreferredSize().width, height);
		}

		return size;
	}

	public final Rectangle getDetailBounds(JComponent target) {
		int detailBottom = this.detail != null ? this.detail.getHeight() : 0;
		Rectangle boundsInMine = new Rectangle(this.detail.getX(), this.detail.getY(), this.detail.getWidth(),
				detailBottom);

		return SwingUtilities.convertRectangle(this, boundsInMine, target);
	}

	private void updateLayout(boolean preserveScroll) {
		onEventThread(new LayoutUpdateTask(this, preserveScroll));
	}

	private static void onEventThread(Runnable r) {
		if (!SwingUtilities.isEventDispatchThread())
			SwingUtilities.invokeLater(r);
		else
			r.run();
	}

	public final void clear() {
		this.statistics.reset();
		updateLayout(true);
	}

	public final void onComplete(int uploadFilesCount, int totalFilesCount, String errorsXml,
			String policyXml) {
		updateLayout(false);
	}

	public final void onError(int errorsCount, String description) {
		updateLayout(false);
	}

	// The upload has ended, as on completion or error: on the event thread the progress row leaves the
	// upload's state (as updateLayout(false) does) and counts the list again.
	public final void finish() {
		onEventThread(this::refreshDetail);
	}

	public final boolean addFiles(UploadPackage form, String visualType) {
		// The file list is copied before it is handed to the task. Off the event dispatch thread,
		// invokeAndWait blocks until the files are added, and an interrupt restores the thread's
		// interrupt flag. The result is always true.
		final ArrayList items = new ArrayList(form.getFiles());
		Runnable r = new AddFilesTask(this, items);

		if (!SwingUtilities.isEventDispatchThread())
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException localInvocationTargetException) {
			}
		else {
			r.run();
		}
		return true;
	}

	public final void onProgress(float currentIndex, int findIndex, int totalItems, long bytesSent, long bytesLeft) {
		if (this.resources.progressEnabled.get()) {
			// Statistics take the index truncated toward zero, so 3.7 becomes 3, and are updated
			// on the calling thread before the UI task is queued.
			this.resources.uploadProgress.setPercent(currentIndex);
			this.statistics.update((int) currentIndex);
			Runnable r = new ProgressUpdateTask(this, currentIndex, findIndex, totalItems, bytesSent, bytesLeft);

			if (!SwingUtilities.isEventDispatchThread())
				SwingUtilities.invokeLater(r);
			else
				r.run();
		}
	}

	public final void onStart(UploadPackage localItemApi) {
	}

	public final void onStop() {
	}

	public final void onWarning(int messageCode, String warningText) {
	}

	public final void refreshLayout() {
		Runnable r = new LayoutRefreshTask(this);

		if (!SwingUtilities.isEventDispatchThread())
			SwingUtilities.invokeLater(r);
		else
			r.run();
	}

	// Restores the saved divider location, or pushes the divider down so only the progress row shows
	static void toggleSplit(QueuePanel panel) {
		if (panel.splitPane != null) {
			if (panel.isTooSmall()) {
				// A saved position that is not above the panel's current top is replaced by the
				// default location.
				if (panel.dividerPos >= panel.getY()) {
					panel.dividerPos = panel.resources.getDefaultDividerLocation();
				}
				panel.splitPane.setDividerLocation(panel.dividerPos);
				panel.detail.getToggle().setCollapsed(false);
			} else {
				int detailHeight = panel.detail != null ? panel.detail.getHeight() : 0;
				panel.dividerPos = panel.splitPane.getDividerLocation();
				// Example: a split pane height of 500, bottom inset 0, divider size 5 and progress
				// height 30 give 500 - 0 - 5 - 30 + 1 = 466, which leaves about only the progress
				// row visible.
				panel.splitPane.setDividerLocation(panel.splitPane.getHeight() - panel.splitPane.getInsets().bottom
						- panel.splitPane.getDividerSize() - detailHeight + 1);
				panel.detail.getToggle().setCollapsed(true);
			}
			panel.detail.refresh();
		}
	}
}
