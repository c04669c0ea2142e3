/*
 * Shows a one-line folder header from a theme text template whose <allowedLink> and <totalLink>
 * tags, matched in any case, mark two parts. The template is cut into five segments shown by seven
 * labels in a row: leading text, the first tagged part as label and as link, the text between, the
 * second tagged part likewise, and trailing text. setCounts fills in the counts, and
 * showAllowedItemsOnly chooses whether each tagged part appears as label or link. The template is
 * re-read when the theme reports change flag 1.
 */
package com.lannefen.uploader.gui;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.IconPair;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.util.CommonUtils;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FolderPaneHeader extends JPanel implements FocusFlagsListener {
    private final UploaderContext theme;

    /**
     * Maps each label to its segment: labels 1 and 2 both show segment 1, and labels 4 and 5 show
     * segment 3. In each pair one label is text and one is a link, and only one of the pair is
     * visible.
     */
    private static final int[] SEGMENT_INDEX = new int[] { 0, 1, 1, 2, 3, 3, 4 };

    /**
     * Set by refreshHeader: the first pair holds the allowed-link part and the second pair the
     * total-link part, whatever their order in the template.
     */
    private JLabel firstLabel;
    private LinkLabel firstLink;
    private JLabel secondLabel;
    private LinkLabel secondLink;

    private String[] headerParts;

    public FolderPaneHeader(UploaderContext theme) {
        this.theme = theme;

        this.theme.changeNotifier.addListener(this);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);

        // The order of these seven adds fixes the slot indexes used by SEGMENT_INDEX and
        // refreshHeader.
        add(new JLabel(" "));
        add(new JLabel());
        add(new LinkLabel(this.theme));
        add(new JLabel());
        add(new JLabel());
        add(new LinkLabel(this.theme));
        add(new JLabel());

        Component[] components = getComponents();

        for (int i = 0, l = components.length; i < l; i++) {
            // Each child is a JLabel, LinkLabel included; only plain labels take the label colour,
            // so links keep the colour LinkLabel gives them.
            JLabel label = (JLabel)components[i];
            label.setBackground(null);
            label.setFont(this.theme.getDefaultFont());
            label.setBorder(BorderFactory.createEmptyBorder(1, 0, 4, 0));
            label.setFocusable(false);
            label.setOpaque(false);

            if (!(label instanceof LinkLabel)) {
                label.setForeground(this.theme.labelColor.get());
            }
        }

        refreshHeader();
    }

    public final void setLinkAction(AbstractAction action) {
        Component[] components = getComponents();
        for (int i = 0, l = components.length; i < l; i++) {
            Component component = components[i];
            if (component instanceof LinkLabel) {
                LinkLabel link = (LinkLabel)component;
                link.setAction(action);
            }
        }
    }

    public final void onFlagsChanged(int flags) {
        if ((flags & 1) != 0) {
            refreshHeader();
        }
    }

    private void refreshHeader() {
        // first is Boolean true when the allowed tag comes first; second is the five-segment
        // array.
        IconPair headerTemplateParts = parseHeaderTemplate(theme.folderPaneHeaderText.get());

        if (((String[])headerTemplateParts.second).length != 5) {
            throw new RuntimeException("Unexpected format of FolderPaneHeaderText!");
        }

        headerParts = (String[])headerTemplateParts.second;

        if (((Boolean)headerTemplateParts.first).booleanValue()) {
            firstLabel = (JLabel)getComponent(1);
            firstLink = (LinkLabel)getComponent(2);
            secondLabel = (JLabel)getComponent(4);
            secondLink = (LinkLabel)getComponent(5);
        } else {
            firstLabel = (JLabel)getComponent(4);
            firstLink = (LinkLabel)getComponent(5);
            secondLabel = (JLabel)getComponent(1);
            secondLink = (LinkLabel)getComponent(2);
        }

        updateVisibility();
    }

    private IconPair parseHeaderTemplate(String template) {
        IconPair result;
        try {
            // Tags are found in a lower-cased copy so any case matches, and the positions found
            // are then used to cut the original template.
            String lowerTemplate = template.toLowerCase();
            int selectedStart = lowerTemplate.indexOf("<allowedlink>"), selectedEnd = lowerTemplate.indexOf("</allowedlink>");
            int totalStart = lowerTemplate.indexOf("<totallink>"), totalEnd = lowerTemplate.indexOf("</totallink>");

            // A negative product means one tag of a pair is missing; e.g. a start at 5 with no end
            // gives 5 * -1 = -5.
            if (selectedStart * selectedEnd < 0 || totalStart * totalEnd < 0) {
                throw new RuntimeException("FolderPaneHeaderText property: one of link tags was missed.");
            }

            if (selectedStart != -1 && selectedStart >= selectedEnd
                    || totalStart != -1 && totalStart >= totalEnd) {
                throw new RuntimeException("FolderPaneHeaderText property: incorrect order of link tags.");
            }

            // Spans overlap when each one starts before the other ends.
            if (selectedStart != -1 && totalStart != -1
                    && selectedStart < totalEnd && selectedEnd > totalStart) {
                throw new RuntimeException("FolderPaneHeaderText property: link tags contents cannot intersect with each other.");
            }

            String[] pieces;
            boolean selectedFirst;

            // Whichever tag comes first fills segment 1; with neither tag present the total branch
            // runs and the whole template goes to segment 0.
            if (selectedStart != -1 && (totalStart == -1 || selectedStart < totalStart)) {
                pieces = splitSegments(template, selectedStart, selectedEnd, "<allowedlink>", "</allowedlink>", totalStart, totalEnd, "<totallink>", "</totallink>");
                selectedFirst = true;
            } else {
                pieces = splitSegments(template, totalStart, totalEnd, "<totallink>", "</totallink>", selectedStart, selectedEnd, "<allowedlink>", "</allowedlink>");
                selectedFirst = false;
            }

            result = new IconPair(Boolean.valueOf(selectedFirst), pieces);
        } catch (Exception e) {
            CommonUtils.logError("cannot parse FolderPane header template, using default", e);
            result = parseHeaderTemplate(theme.folderPaneHeaderText.getDefault());
        }

        return result;
    }

    /**
     * Cuts the template into five pieces: the text before the first tag, inside it, between the
     * pairs, inside the second, and after. E.g. "Show <allowedLink>[allowedCount]</allowedLink> of
     * <totalLink>[totalCount]</totalLink>" gives "Show ", "[allowedCount]", " of ", "[totalCount]"
     * and "".
     */
    private static String[] splitSegments(String template, int firstStart, int firstEnd, String firstStartTag, String firstEndTag, int secondStart, int secondEnd, String secondStartTag, String secondEndTag) {
        String[] result = new String[5];

        if (firstStart == -1) {
            result[0] = template;
            result[1] = "";
            result[2] = "";
            result[3] = "";
            result[4] = "";
        } else {
            result[0] = template.substring(0, firstStart);
            result[1] = template.substring(firstStart + firstStartTag.length(), firstEnd);

            if (secondStart != -1) {
                result[2] = template.substring(firstEnd + firstEndTag.length(), secondStart);
                result[3] = template.substring(secondStart + secondStartTag.length(), secondEnd);
                result[4] = template.substring(secondEnd + secondEndTag.length());
            } else {
                result[2] = template.substring(firstEnd + firstEndTag.length());
                result[3] = "";
                result[4] = "";
            }
        }

        return result;
    }

    public final void setCounts(int selected, int total) {
        // Negative counts show only the count prefix in slot 0 and blank the other labels.
        if (selected < 0 || total < 0) {
            Component[] components = getComponents();
            ((JLabel)components[0]).setText(theme.folderPaneCountPrefix.get() + " ");
            for (int i = 1, l = components.length; i < l; i++) {
                ((JLabel)getComponent(i)).setText("");
            }
        } else if (selected == total) {
            Component[] components = getComponents();
            for(int i = 0;i < components.length; i++) {
                JLabel component = ((JLabel)components[i]);
                component.setText("");
            }
        } else {
            IconPair[] replacements = new IconPair[] {
                new IconPair("[allowedCount]", String.valueOf(selected)),
                new IconPair("[totalCount]", String.valueOf(total))
            };

            // Each label's segment is passed to CommonUtils.applyReplacements together with the
            // [allowedCount] and [totalCount] pairs.
            for (int i = 0, l = getComponentCount(); i < l; i++) {
                ((JLabel)getComponent(i)).setText(CommonUtils.applyReplacements(headerParts[SEGMENT_INDEX[i]], replacements));
            }

            updateVisibility();
        }
    }

    private void updateVisibility() {
        // True shows the allowed part as plain text and the total part as a link; false shows the
        // reverse.
        boolean singleFolderMode = theme.showAllowedItemsOnly.get();

        firstLink.setVisible(!singleFolderMode);
        firstLabel.setVisible(singleFolderMode);
        secondLink.setVisible(singleFolderMode);
        secondLabel.setVisible(!singleFolderMode);
    }
}
