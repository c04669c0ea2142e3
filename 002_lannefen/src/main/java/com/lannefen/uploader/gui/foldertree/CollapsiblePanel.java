/*
 * Builds the collapsible folder panel: a header holding a label and a toggle button, with the
 * folder scroll pane at child index 1 below it. Whether the panel is collapsed is never stored. It
 * is worked out from the divider position of the split pane passed to setSplitPane.
 * toggleCollapsed moves that divider. paintComponent then removes or re-adds the scroll pane to
 * match, and draws three dots while collapsed. Clicks on the header or on the collapsed body reach
 * toggleCollapsed through the click adapters.
 */
package com.lannefen.uploader.gui.foldertree;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.gui.ComponentListFocusPolicy;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.GradientPanel;
import com.lannefen.uploader.gui.buttons.ExpandCollapseButton;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The panel that contains the directory tree.
 */
public final class CollapsiblePanel extends JPanel implements FocusFlagsListener, ActionListener {
	private static final long serialVersionUID = 1L;
	private GradientPanel header = null;
	private JLabel label = new JLabel();
	ExpandCollapseButton toggleButton = new ExpandCollapseButton(true);
	FolderScrollPane scrollPane = null;
	private JSplitPane splitPane = null;
	private UploaderContext settings = null;
	/**
	 * Divider position saved at the last collapse; -1 until the first collapse.
	 */
	private int savedDivider = -1;
	private Color dotColor = null;

	public CollapsiblePanel(final FolderScrollPane scrollPane, final UploaderContext settings) {
		super();

		this.settings = settings;
		this.settings.changeNotifier.addListener(this);

		this.header = new GradientPanel(this.settings.headerColor.getColorAt(0), this.settings.headerColor.getColorAt(1), this.settings.panelBorderColor.getColor());

		this.scrollPane = scrollPane;

		init();
	}

	private void init() {
		setBackground(settings.panelColor.getColor());

		dotColor = CommonUtils.shadeColor(getBackground());
		
		label.setFont(settings.getSecondaryFont());
		label.setForeground(settings.headerTextColor.getColor());
		// A single space gives the label a height before the real text is set below.
		label.setText(" ");
		label.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
		
		header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
		header.setBorder(BorderFactory.createEmptyBorder());
		header.add(label);
		header.add(Box.createHorizontalGlue());
		header.add(toggleButton);
		header.getLayout().layoutContainer(header);
		header.addMouseListener(new TogglePanelClickAdapter(this));

		// A zero minimum lets the header shrink the label so that the toggle button stays visible.
		label.setMinimumSize(new Dimension(0, 0));

		toggleButton.addActionListener(this);

		this.addMouseListener(new CollapseClickAdapter(this));

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The panel can never become narrower than the toggle button, which therefore stays
		// clickable when collapsed.
		this.setMinimumSize(toggleButton.getPreferredSize());
		this.add(header);
		this.add(scrollPane, 1);
		this.add(Box.createVerticalGlue());
		// Flag bit 1 loads the folders caption; later calls from dialogHelper reload it the same
		// way.
		onFlagsChanged(1);

		this.setFocusTraversalPolicyProvider(true);
		this.setFocusTraversalPolicy(new ComponentListFocusPolicy(new TreeFocusComponents(this)));
	}

	public final void setHeaderHeight(final int value) {
	    this.header.setMinimumSize(new Dimension(this.getMinimumSize().width, value));
	    this.header.setPreferredSize(new Dimension(this.getPreferredSize().width, value));
	    this.invalidate();
	}
	
	public final void onFlagsChanged(final int flags) {
		if ((flags & 1) != 0) {
			label.setText(settings.foldersLabel.getValue());
		}
	}

	public final void setSplitPane(final JSplitPane splitPane) {
		this.splitPane = splitPane;
	}

	@Override
	public final void setEnabled(final boolean enabled) {
		scrollPane.getVerticalScrollBar().setEnabled(enabled);
		scrollPane.getHorizontalScrollBar().setEnabled(enabled);
	}
	
	@Override
	protected final void paintComponent(Graphics g) {
		if (isCollapsed()) {		    
		    if (this.scrollPane.getParent() != null) {
		        // Index 1 is where the scroll pane was added in init.
		        this.remove(1);
		        this.validate();
		    }
			// The button is set to expanded = true while the panel is collapsed, and to false
			// while it is open.
			toggleButton.setExpanded(true);
		} else {
		    if (this.scrollPane.getParent() == null) {
		        this.add(this.scrollPane, 1);
		        this.validate();
	        }
		    toggleButton.setExpanded(false);
		}
		
		super.paintComponent(g);

		// Draw three dots in the middle of the collapsed panel
		if (isCollapsed()) {
			g.setColor(dotColor);
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
			int midX = this.getWidth() / 2;
			int midY = this.getHeight() / 2;
			// Three 4x4 dots at the vertical centre, 10 pixels apart.
			g.fillOval(midX, midY, 4, 4);
			g.fillOval(midX, midY - 10, 4, 4);
			g.fillOval(midX, midY + 10, 4, 4);						
		}
	}

	final boolean isCollapsed() {
		// Until setSplitPane is called, the panel always reports itself as open and toggling does
		// nothing.
		if (splitPane == null) {
			return false;
		} else {
			// Collapsed means the divider is no further right than the button width plus the left
			// inset; with a 20 px button and no inset, that is any location at or below 20.
			return splitPane.getDividerLocation() <= toggleButton.getWidth() + splitPane.getInsets().left;
		}
	}

	final void toggleCollapsed() {
		if (splitPane == null) {
			return;
		} else if (isCollapsed()) {
	        this.scrollPane.setFocusable(false);
			// A saved position inside the collapsed zone, including the initial -1, is useless, so
			// a width is worked out from the preferred sizes instead.
			if (savedDivider <= toggleButton.getWidth() + splitPane.getInsets().left) {
				savedDivider = splitPane.getInsets().left + Math.max(header.getPreferredSize().width, scrollPane.getPreferredSize().width);

				int max = splitPane.getWidth() - splitPane.getInsets().left - splitPane.getInsets().right - splitPane.getDividerSize()
						- splitPane.getRightComponent().getMinimumSize().width;
				
				// The cap keeps the right component at its minimum width. For example, a split
				// width of 800, no insets, a divider of 5 and a right minimum of 400 give a
				// maximum of 395.
				if (savedDivider > max) savedDivider = max;
			}
			splitPane.setDividerLocation(savedDivider);
		} else {
	        this.scrollPane.setFocusable(true);
			// The current location is saved so that the next expand restores it.
			savedDivider = splitPane.getDividerLocation();
			splitPane.setDividerLocation(toggleButton.getWidth() + splitPane.getInsets().left);
			setBackground(settings.panelColor.getColor());
			dotColor = CommonUtils.shadeColor(getBackground());
		}
	}
	
	public final void actionPerformed(final ActionEvent event) {
		toggleCollapsed();
	}
}
