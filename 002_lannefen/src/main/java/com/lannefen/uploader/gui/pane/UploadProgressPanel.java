/*
 * Shows the upload footer, made of a toggle, a pending-file count, a "clear all" link, a progress
 * bar and an upload button. Its state is the active flag, a pending count and a displayed count.
 * Changes that affect the display call scheduleUpdate, which runs a ProgressUpdater on the event
 * thread, inline if already there. setActive chooses how progress is shown. With progress, details
 * and one-pane layout all enabled, the inline bar is used, and otherwise a details controller is
 * shown or hidden. reset returns the panel to idle with a given file count.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.events.CountListener;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.LayoutMode;
import com.lannefen.uploader.gui.ComponentListFocusPolicy;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.FocusItemList;
import com.lannefen.uploader.gui.LinkLabel;
import com.lannefen.uploader.gui.UploadProgressBar;
import com.lannefen.uploader.gui.buttons.ExpandCollapseButton;
import com.lannefen.uploader.gui.buttons.UploadButton;
import com.lannefen.uploader.gui.details.ProgressDetailsController;
import com.lannefen.uploader.watermark.UploaderContext;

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

final class UploadProgressPanel extends HighlightPanel implements CountListener, FocusFlagsListener
{
	private static final long serialVersionUID = 1L;

	final UploaderContext context;

	final ExpandCollapseButton toggle;

	final JLabel countLabel;

	UploadButton linkButton;

	UploadProgressBar progressBar;

	ProgressDetailsController layoutController;

	Box clearBox;

	private LinkLabel clearAllLink;

	boolean active;

	private int pendingCount;

	int count;

	protected UploadProgressPanel(final UploaderContext context)
	{
		super(context.uploadPaneColors.getColor(0), context.uploadPaneColors.getColor(1), context.paneBorderColor.getValue());
		this.toggle = new ExpandCollapseButton(false);
		this.countLabel = new JLabel(" ");
		this.active = false;
		this.pendingCount = 0;
		this.count = 0;
		this.context = context;
		context.flagsListeners.add(this);
		this.layoutController = new ProgressDetailsController(context, new ProgressPanelListener(this));
		this.initComponents();
		// This must follow initComponents because onFlagsChanged sets the text of the clear link
		// created there. The argument 3 has no effect on what runs.
		this.onFlagsChanged(3);
		this.addMouseListener(new ProgressClickAdapter(this));
		this.setFocusTraversalPolicyProvider(true);
		// Focus moves from the toggle to the link button, which must already exist.
		this.setFocusTraversalPolicy(new ComponentListFocusPolicy(new FocusItemList(Arrays.asList(new Component[]{this.toggle, this.linkButton}))));
	}

	private void initComponents()
	{
		final Font font;
		// deriveFont(0) gives the plain style at the same size.
		final Font font2 = font = this.context.getDefaultFont().deriveFont(0);
		(this.linkButton = new UploadButton(this.context)).setBackground(null);
		this.linkButton.setFont(font);
		this.linkButton.addActionListener(new ProgressToggleListener(this));
		this.countLabel.setFont(font2);
		this.countLabel.setForeground(this.context.uploadPaneTextColor.getValue());
		(this.progressBar = new UploadProgressBar(this.context, 0, 100)).setVisible(false);
		final Box box;
		(box = Box.createHorizontalBox()).add(this.toggle);
		box.add(Box.createHorizontalStrut(3));
		box.add(this.countLabel);
		(this.clearAllLink = new LinkLabel(this.context, "clear all")).setAction(new ClearAllAction(this));
		this.clearBox = Box.createHorizontalBox();
		final JLabel label;
		(label = new JLabel(" (")).setForeground(this.context.uploadPaneTextColor.getValue());
		this.clearBox.add(label);
		this.clearBox.add(this.clearAllLink);
		final JLabel label2;
		(label2 = new JLabel(")")).setForeground(this.context.uploadPaneTextColor.getValue());
		this.clearBox.add(label2);
		// All three parts of the clear group get the plain font, including the link.
		for (final Component obj : this.clearBox.getComponents())
		{
			obj.setFont(font2);
		}
		box.add(this.clearBox);
		this.setLayout(new GridBagLayout());
		GridBagConstraints constraints;
		(constraints = new GridBagConstraints()).weightx = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = 0;
		constraints.anchor = 17;
		this.add(box, constraints);
		constraints.anchor = 13;
		constraints.weightx = 0.0;
		constraints.gridx = 1;
		this.add(this.progressBar, constraints);
		constraints.gridx = 2;
		this.add(Box.createHorizontalStrut(3), constraints);
		constraints.gridx = 3;
		this.add(this.linkButton, constraints);
		this.setBackground(null);
		// The maximum height is pinned to the preferred layout height so parents cannot stretch
		// the panel vertically, while its width is unlimited.
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, this.getLayout().preferredLayoutSize(this).height));

		MatteBorder matteBorder;
		// Top and bottom lines depend on the layout. A shown toolbar with a collapsible pane gives
		// a bottom line only, a shown toolbar with a fixed pane gives both lines, and no toolbar
		// gives a top line only. Padding of 5 px vertically and 7 px horizontally goes inside the
		// line.
		if (this.context.uploader.isToolbarVisible())
		{
			if (this.context.uploadPaneCollapsible.getValue())
			{
				matteBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, AppLog.deriveBorderColor(this.context.paneBorderColor.getValue()));
			}
			else
			{
				matteBorder = BorderFactory.createMatteBorder(1, 0, 1, 0, AppLog.deriveBorderColor(this.context.paneBorderColor.getValue()));
			}
		}
		else
		{
			matteBorder = BorderFactory.createMatteBorder(1, 0, 0, 0, AppLog.deriveBorderColor(this.context.paneBorderColor.getValue()));
		}
		final EmptyBorder emptyBorder = new EmptyBorder(5, 7, 5, 7);
		this.setBorder(new CompoundBorder(matteBorder, emptyBorder));
	}

	final ExpandCollapseButton getToggle()
	{
		return this.toggle;
	}

	protected final void setActive(final boolean active)
	{
		// Repeating the current state does nothing, so details are not shown or hidden twice.
		if (this.active == active)
		{
			return;
		}
		if (this.context.showUploadProgress.getValue() && this.context.progressDetailsEnabled.getValue() && this.context.paneLayout.getValue() == LayoutMode.OnePane)
		{
			this.progressBar.setVisible(active);
			if (!active)
			{
				this.layoutController.hideDetails();
			}
		}
		else
		{
			UploadButton anchor;
			// When progress display is on, the details have no anchor, and otherwise they are
			// anchored to the link button.
			if (this.context.showUploadProgress.getValue())
			{
				anchor = null;
			}
			else
			{
				anchor = this.linkButton;
			}
			this.layoutController.setAnchorButton(anchor);
			if (active)
			{
				this.layoutController.showDetails();
			}
			else
			{
				this.layoutController.hideDetails();
			}
		}
		// The flag is stored after the controller calls. validate follows because the bar's
		// visibility can change the layout.
		this.linkButton.setUploading(active);
		this.active = active;
		this.scheduleUpdate();
		this.validate();
	}

	protected final void addPending(final int n)
	{
		// Adds to the pending total, and only reset sets it back to zero.
		this.pendingCount += n;
		this.scheduleUpdate();
	}

	protected final void updateProgress(final int percent, final int uploadedFiles, final int totalFiles, final long uploadedBytes, final long totalBytes, final String fileName)
	{
		if (this.layoutController != null)
		{
			this.layoutController.updateProgress(percent, fileName, uploadedFiles, totalFiles, uploadedBytes, totalBytes);
		}
		this.progressBar.setValue(percent);
		// The remaining file count becomes the displayed count, so 10 files with 4 uploaded shows
		// 6.
		this.onCountChanged(totalFiles - uploadedFiles);
	}

	protected final void refresh()
	{
		if (this.layoutController != null)
		{
			this.layoutController.refreshDetails();
		}
	}

	protected final void reset(final int fileCount)
	{
		this.pendingCount = 0;
		// Zeroing the progress first sets the count to 0. Deactivating follows, and the final
		// count is fileCount, so reset(5) ends with count 5.
		this.updateProgress(0, 0, 0, 0L, 0L, "");
		this.setActive(false);
		this.onCountChanged(fileCount);
		this.scheduleUpdate();
	}

	protected final void scheduleUpdate()
	{
		final Runnable r = new ProgressUpdater(this);
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}

	@Override
	public final void onFlagsChanged(final int flags)
	{
		this.scheduleUpdate();
		// The flags are not read. The clear link's text is reloaded from the context on every
		// call.
		this.clearAllLink.setText(this.context.clearAllText.getValue());
	}

	public final void onCountChanged(final int count)
	{
		// An unchanged count schedules no update.
		if (this.count != count)
		{
			this.count = count;
			this.scheduleUpdate();
		}
	}

	@Override
	public final Dimension getMinimumSize()
	{
		// The minimum width counts only the count label, the button and the side insets, so for
		// example 40 + 80 + 7 + 7 gives 134. The minimum height is the preferred height.
		return new Dimension(this.countLabel.getPreferredSize().width + this.linkButton.getPreferredSize().width + this.getInsets().left + this.getInsets().right, super.getPreferredSize().height);
	}
}
