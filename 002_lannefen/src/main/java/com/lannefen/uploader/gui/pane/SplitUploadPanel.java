/*
 * Lays out the upload area, made of an UploadProgressPanel, the queue's file list and, in one-pane
 * layout, the toolbar. One-pane mode puts the toolbar on top and the progress panel below the
 * list, with the toggle hidden. Other layouts put the progress panel above the list and wire its
 * toggle to a splitter listener. As an UploadListener it receives upload callbacks from any thread
 * and passes the work to the event thread through small Runnable tasks. Its minimum and preferred
 * sizes let a surrounding split pane shrink it down to the progress panel, and doLayout switches
 * the toggle and list focusability when it gets shorter than that.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.events.CountListener;
import com.lannefen.uploader.events.UploadListener;
import com.lannefen.uploader.filebrowser.LayoutMode;
import com.lannefen.uploader.gui.ComponentListFocusPolicy;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.hints.BoundsProvider;
import com.lannefen.uploader.upload.UploadPackage;
import com.lannefen.uploader.watermark.UploaderContext;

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

public final class SplitUploadPanel extends JPanel implements UploadListener, FocusFlagsListener, BoundsProvider
{
	private static final long serialVersionUID = 1L;

	final UploaderContext context;

	final UploadProgressPanel progressPanel;

	private final JLabel titleLabel;

	final QueueListView fileList;

	private final MouseListener splitterMouseListener;

	TimeEstimator statusView;

	private GridBagConstraints baseConstraints;

	JSplitPane splitPane;

	int dividerLocation;

	public SplitUploadPanel(final UploaderContext context, final QueueListView fileList)
	{
		// This listener is attached to the progress panel only in split layout when the pane is
		// collapsible.
		this.splitterMouseListener = new SplitterMouseAdapter(this);
		this.baseConstraints = new GridBagConstraints();
		this.context = context;
		context.flagsListeners.add(this);
		this.statusView = new TimeEstimator(context);
		// Starts from the context's default and is kept for other classes in this package to read
		// and update.
		this.dividerLocation = context.getDefaultDividerLocation();
		this.fileList = fileList;
		this.baseConstraints.fill = 1;
		this.baseConstraints.gridx = 0;
		this.baseConstraints.gridy = 1;
		this.baseConstraints.weightx = 1.0;
		this.baseConstraints.weighty = 1.0;
		// These base constraints put the file list in row 1 with fill 1 (BOTH) and weight 1 in
		// both directions, so the list takes all spare space. Anchor 19 is PAGE_START.
		this.baseConstraints.anchor = 19;
		// The cast needs QueueListView to implement CountListener, and the list then hears count
		// changes from its own queue.
		this.fileList.getQueue().addCountListener((CountListener)this.fileList);
		this.titleLabel = new JLabel();
		this.titleLabel.setFont(context.getDefaultFont());
		this.titleLabel.setForeground(context.headerTextColor.getValue());
		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		(gridBagConstraints = (GridBagConstraints)this.baseConstraints.clone()).gridy = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = 19;
		if (this.context.paneLayout.getValue() == LayoutMode.OnePane)
		{
			gridBagConstraints.fill = 1;
			this.add(this.context.uploader.getToolbar().getComponent(), gridBagConstraints);
			this.progressPanel = new UploadProgressPanel(context);
			this.fileList.getQueue().addCountListener(this.progressPanel);
			this.progressPanel.getToggle().setVisible(false);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = 1;
			this.add(this.progressPanel, gridBagConstraints);
			// A hidden progress panel makes getMinimumSize report 0 by 0.
			if (!this.context.uploadPaneVisible.getValue())
			{
				this.progressPanel.setVisible(false);
			}
		}
		else
		{
			// fill 2 is HORIZONTAL, and the progress panel takes row 0 above the list.
			gridBagConstraints.fill = 2;
			this.progressPanel = new UploadProgressPanel(context);
			this.fileList.getQueue().addCountListener(this.progressPanel);
			this.progressPanel.getToggle().addActionListener(new SplitterToggleListener(this));
			// Only a collapsible pane reacts to mouse clicks on the progress panel, and otherwise
			// its toggle is hidden.
			if (this.context.uploadPaneCollapsible.getValue())
			{
				this.progressPanel.addMouseListener(this.splitterMouseListener);
			}
			else
			{
				this.progressPanel.getToggle().setVisible(false);
			}
			gridBagConstraints.anchor = 19;
			this.add(this.progressPanel, gridBagConstraints);
			if (!this.context.uploadPaneVisible.getValue())
			{
				this.progressPanel.setVisible(false);
			}
		}
		// A zero minimum lets a split pane shrink the list to nothing.
		this.fileList.setMinimumSize(new Dimension());
		gridBagConstraints.anchor = 20;
		this.add(this.fileList, (Object)this.baseConstraints);
		this.setFocusTraversalPolicyProvider(true);
		this.setFocusTraversalPolicy(new ComponentListFocusPolicy(new FooterComponents(this)));
	}

	/**
	 * The split pane may stay null, and getPreferredSize treats null like a placed divider.
	 */
	public final void setSplitPane(final JSplitPane splitPane)
	{
		this.splitPane = splitPane;
	}

	// True when the panel is too small to show the whole progress panel
	final boolean isCompact()
	{
		// Compact applies only when the toolbar is shown and the panel is shorter than the
		// progress panel's minimum height. For example, a height of 20 against a minimum of 28
		// gives -8, so the panel is compact, while equal heights do not make it compact.
		boolean compact = false;
		if (this.context.uploader.isToolbarVisible())
		{
			final int n = (this.progressPanel != null) ? this.progressPanel.getMinimumSize().height : 0;
			final int height;
			if ((height = this.getHeight()) - n < 0)
			{
				compact = true;
			}
		}
		return compact;
	}

	/**
	 * Resets the progress panel using the queue's current file count.
	 */
	public final void updateProgressPanel()
	{
		if (this.progressPanel != null)
		{
			this.progressPanel.reset(this.fileList.getQueue().getFileCount());
		}
	}

	@Override
	public final void onFlagsChanged(final int flags)
	{
		// Only flag bit 2 triggers a repaint.
		if ((flags & 0x2) != 0x0)
		{
			this.repaint();
		}
	}

	@Override
	public final void doLayout()
	{
		// Children are laid out first. Then, in compact mode, the list view stops taking focus and
		// the toggle shows the expanded state, and both are undone when there is room again.
		super.doLayout();
		if (this.context.uploader.isToolbarVisible())
		{
			if (this.isCompact())
			{
				this.fileList.getViewport().getView().setFocusable(false);
				if (this.progressPanel != null)
				{
					this.progressPanel.getToggle().setExpanded(true);
				}
			}
			else
			{
				this.fileList.getViewport().getView().setFocusable(true);
				if (this.progressPanel != null)
				{
					this.progressPanel.getToggle().setExpanded(false);
				}
			}
		}
	}

	@Override
	public final Dimension getMinimumSize()
	{
		// The result is 0 by 0 while the progress panel is hidden, and otherwise its minimum width
		// and its minimum height less 1, floored at 0. For example, a height of 30 gives 29.
		int width = 0;
		int height = 0;
		if (this.progressPanel.isVisible())
		{
			final Dimension minimumSize;
			width = (minimumSize = this.progressPanel.getMinimumSize()).width;
			height = minimumSize.height;
		}
		return new Dimension(width, Math.max(height - 1, 0));
	}

	@Override
	public final Dimension getPreferredSize()
	{
		Dimension dimension;
		// In one-pane layout the panel asks for its parent's whole size less its own insets, so a
		// parent of 400 by 300 with insets of 2 on every side gives 396 by 296. It needs a parent,
		// and getSize returns a new Dimension, so changing it does not alter the parent.
		if (this.context.paneLayout.getValue() == LayoutMode.OnePane)
		{
			final Dimension size = this.getParent().getSize();
			dimension = size;
			dimension.width -= this.getInsets().left + this.getInsets().right;
			dimension.height -= this.getInsets().top + this.getInsets().bottom;
		}
		else
		{
			// In split layout the height starts at the minimum and grows to the current height
			// only when the divider has been placed (or no split pane is set) and the panel is not
			// compact.
			int height = this.getMinimumSize().height;
			if ((this.splitPane == null || this.splitPane.getDividerLocation() != -1) && !this.isCompact())
			{
				height = Math.max(height, this.getHeight());
			}
			dimension = new Dimension(super.getPreferredSize().width, height);
		}
		return dimension;
	}

	/**
	 * Returns the progress panel's bounds in this panel's coordinates, converted into the
	 * coordinate space of the given component.
	 */
	public final Rectangle toComponentBounds(final JComponent component)
	{
		final int n = (this.progressPanel != null) ? this.progressPanel.getHeight() : 0;
		return SwingUtilities.convertRectangle(this, new Rectangle(this.progressPanel.getX(), this.progressPanel.getY(), this.progressPanel.getWidth(), n), component);
	}

	/**
	 * Runs the task inline on the event thread and queues it otherwise. resetView passes true, and
	 * file and item events pass false.
	 */
	private void applyLayout(final boolean b)
	{
		final Runnable r = new BoolSetterTask(this, b);
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(r);
			return;
		}
		r.run();
	}

	@Override
	public final void resetView()
	{
		// The status view is reset on the caller's thread before the layout task.
		this.statusView.reset();
		this.applyLayout(true);
	}

	@Override
	public final void onFileEvent(final int first, final int second, final String text, final String detail)
	{
		this.applyLayout(false);
	}

	@Override
	public final void onItemEvent(final int n, final String s)
	{
		this.applyLayout(false);
	}

	@Override
	public final boolean enqueueFiles(final UploadPackage uploadPackage, final String s)
	{
		// The items are copied into a new list so the removal task works on a snapshot. Off the
		// event thread the caller blocks until the task has run, and the method returns true in
		// every case.
		final ArrayList list = new ArrayList<>(uploadPackage.getItems());
		final Runnable r = new RemoveItemsTask(this, list);
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(r);
			}
			catch (InterruptedException ex)
			{
				// Restoring the interrupt flag lets code further up the caller's stack see the
				// interruption.
				Thread.currentThread().interrupt();
			}
			catch (InvocationTargetException ex)
			{
			}
		}
		else
		{
			r.run();
		}
		return true;
	}

	@Override
	public final void onProgress(final float percent, final int uploadedFiles, final int totalFiles, final long uploadedBytes, final long totalBytes)
	{
		// Progress is ignored unless the context enables it. The status view gets the percent
		// truncated to an int, so 42.9 becomes 42, while the task keeps the float.
		if (this.context.showUploadProgress.getValue())
		{
			this.statusView.onProgress((int)percent);
			final Runnable r = new ProgressUpdateTask(this, percent, uploadedFiles, totalFiles, uploadedBytes, totalBytes);
			// invokeLater is used here rather than invokeAndWait, so the reporting thread does not
			// wait for the display update.
			if (!SwingUtilities.isEventDispatchThread())
			{
				SwingUtilities.invokeLater(r);
			}
			else
			{
				r.run();
			}
		}
	}

	/**
	 * onError, onBegin and onComplete have no effect on this panel.
	 */
	@Override
	public final void onError(final int n, final String s)
	{
	}

	@Override
	public final void onBegin(final UploadPackage p)
	{
	}

	@Override
	public final void onComplete()
	{
	}

	@Override
	public final void updateLayout()
	{
		// Same pattern as applyLayout: the task runs inline on the event thread and is queued from
		// any other thread.
		final Runnable r = new RefreshTask(this);
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(r);
			return;
		}
		r.run();
	}
}
