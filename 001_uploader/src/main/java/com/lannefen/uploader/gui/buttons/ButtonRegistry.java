/*
 * Keeps, for each customizable component, a style text, a tooltip, a placement and a map of images
 * by button state, and turns the style text into image downloads. setImageFormat stores a style
 * text and calls loadButton, which parses it with ButtonStyle and enqueues one download per state
 * on the context's icon cache. Each download comes with a DownloadImageHandler that later stores
 * the decoded image through setIcon, and getIcon reads the stored images back with fallbacks.
 * refreshAll repeats loadButton for every registered component. The static helpers build a URI
 * from parts, move a URI onto another HttpHost, and resolve a reference against a base while
 * collapsing dot segments.
 */
package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.util.Placement;
import com.lannefen.uploader.watermark.LabelText;
import com.lannefen.uploader.view.UploaderContext;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.ImageIcon;

import org.apache.http.HttpHost;

public class ButtonRegistry {
    /**
     * Shared context: its iconCache receives the download requests, and DownloadImageHandler uses
     * its changeNotifier after an image arrives. It is package-visible so that the handler can
     * reach it.
     */
    UploaderContext properties;
    /**
     * Raw EnumMap from CustomizableComponent to ButtonEntry, filled only in the constructor. For a
     * component that is not in it, the getters return defaults, setImageFormat does nothing, and
     * setIcon and setTooltip throw.
     */
    private EnumMap buttons;

    /**
     * Rejects a null context, then registers a fixed set of components, each with a ButtonEntry
     * built from the texts given here. No download starts until refreshAll or setImageFormat runs.
     */
    public ButtonRegistry(UploaderContext context) {
        if (context == null) {
            throw new RuntimeException("PropertyHolder cannot be null.");
        } else {
            this.properties = context;
            this.buttons = new EnumMap(CustomizableComponent.class);
            this.buttons.put(CustomizableComponent.UploadButton, new ButtonEntry(this, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.CancelUploadButton, new ButtonEntry(this, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.ImageEditorRotateButton, new ButtonEntry(this, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.ImageEditorCropButton, new ButtonEntry(this, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.ImageEditorCancelCropButton, new ButtonEntry(this, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.ImageEditorCancelButton, new ButtonEntry(this, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.ImageEditorSaveButton, new ButtonEntry(this, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.RotationButton, new ButtonEntry(this, "rotate.png", "rotate.png", new LabelText("", 1, 2001), new LabelText("Rotate", 0, 2001)));
            this.buttons.put(CustomizableComponent.DescriptionEditorButton, new ButtonEntry(this, "editdescription.png", "editdescription.png", new LabelText("", 1, 2001), new LabelText("Edit description", 0, 2001)));
            this.buttons.put(CustomizableComponent.ImageEditorButton, new ButtonEntry(this, "preview.png", "preview.png", new LabelText("", 1, 2001), new LabelText("Preview / edit image", 0, 2001)));
            this.buttons.put(CustomizableComponent.RemovalButton, new ButtonEntry(this, "remove.png", "remove.png", new LabelText("", 1, 2001), new LabelText("Remove", 0, 2001)));
            this.buttons.put(CustomizableComponent.ImageCroppedIcon, new ButtonEntry(this, "crop.png", "crop.png", new LabelText("", 1, 2001), new LabelText("The image is cropped.", 0, 2001)));
            this.buttons.put(CustomizableComponent.DescriptionAddedIcon, new ButtonEntry(this, "description.png", "description.png", new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.InformationBarCloseButton, new ButtonEntry(this, "informationBarCross.png", "informationBarCrossHovered.png", new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.FilterClearButton, new ButtonEntry(this, "informationBarCross.png", "informationBarCrossHovered.png", new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.DropFilesHereIcon, new ButtonEntry(this, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
            this.buttons.put(CustomizableComponent.DropFilesHereMacIcon, new ButtonEntry(this, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
        }
    }

    /**
     * Runs loadButton for every registered component in the enum's declaration order, which is the
     * order EnumMap iterates in. Each component whose style text parses to a valid style gets all
     * its downloads enqueued again.
     */
    public final void refreshAll() {
        Iterator iterator = this.buttons.keySet().iterator();

        while(iterator.hasNext()) {
            CustomizableComponent component = (CustomizableComponent)iterator.next();
            this.loadButton(component);
        }

    }

    // once the panes are laid out, the button images still waiting in the queue are fetched (readProps has
    // already queued and started every format the page gave; they are not asked for a second time)
    public final void finishSetup() {
        this.properties.iconCache.load();
    }

    /**
     * Returns the stored style text that loadButton hands to ButtonStyle.parse, or an empty string
     * for an unregistered component.
     */
    public final String getImageFormat(CustomizableComponent component) {
        ButtonEntry entry;
        if ((entry = (ButtonEntry)this.buttons.get(component)) != null) {
            return entry.caption.getValue();
        } else {
            return "";
        }
    }

    /** The image file name of the component, as the list views ask for it. */
    public final String getImagePath(CustomizableComponent component) {
        // Delegates to getImageFormat, so it yields the whole stored style text.
        return getImageFormat(component);
    }

    /**
     * Stores the new style text and at once enqueues its downloads through loadButton. An
     * unregistered component is ignored without an error. A text that gives no valid style is
     * still stored but loads nothing, and loadButton does not remove images stored earlier.
     */
    public final void setImageFormat(CustomizableComponent component, String caption) {
        ButtonEntry entry;
        if ((entry = (ButtonEntry)this.buttons.get(component)) != null) {
            entry.caption.setValue(caption);
            this.loadButton(component);
        }

    }

    /**
     * Example of the fallbacks: a Pressed request with no Pressed image takes the Hovered image,
     * and if that is missing too, the Normal one. A Disabled request with no image goes straight
     * to Normal. The result is null for an unregistered component or while no Normal image has
     * arrived yet.
     */
    public final ImageIcon getIcon(CustomizableComponent component, ButtonState state) {
        ImageIcon icon = null;
        ButtonEntry entry;
        if ((entry = (ButtonEntry)this.buttons.get(component)) != null) {
            // focused hover and pressed states fall back to the hover image, everything else to the normal one
            if ((icon = (ImageIcon)entry.icons.get(state)) == null && (state == ButtonState.HoveredFocused || state == ButtonState.Pressed)) {
                icon = (ImageIcon)entry.icons.get(ButtonState.Hovered);
            }

            if (icon == null) {
                icon = (ImageIcon)entry.icons.get(ButtonState.Normal);
            }
        }

        return icon;
    }

    /**
     * Called by DownloadImageHandler once a download has been decoded. It replaces any image
     * already stored for that state and throws for an unregistered component.
     */
    public final void setIcon(CustomizableComponent component, ButtonState state, ImageIcon icon) {
        ButtonEntry entry;
        if ((entry = (ButtonEntry)this.buttons.get(component)) == null) {
            throw new RuntimeException("Unexpected customizable component: " + component.name());
        } else {
            entry.icons.put(state, icon);
        }
    }

    public final String getTooltip(CustomizableComponent component) {
        ButtonEntry entry;
        if ((entry = (ButtonEntry)this.buttons.get(component)) != null) {
            return entry.tooltip.getValue();
        } else {
            return "";
        }
    }

    /**
     * Unlike setImageFormat, this throws for an unregistered component, and it starts no download.
     */
    public final void setTooltip(CustomizableComponent component, String tooltip) {
        ButtonEntry entry;
        if ((entry = (ButtonEntry)this.buttons.get(component)) == null) {
            throw new RuntimeException("Unexpected customizable component: " + component.name());
        } else {
            entry.tooltip.setValue(tooltip);
        }
    }

    /**
     * Returns the placement that loadButton copied from the last valid style. The fallback for an
     * unregistered component is BottomCenter.
     */
    public final Placement getPlacement(CustomizableComponent component) {
        ButtonEntry entry;
        if ((entry = (ButtonEntry)this.buttons.get(component)) != null) {
            return entry.position;
        } else {
            return Placement.BottomCenter;
        }
    }

    /**
     * Does nothing unless the style text parses to a style with a normal address. It then enqueues
     * the normal, hover and pressed addresses, plus the normal-focused, hover-focused and disabled
     * addresses when the component's hasLabel is set. Addresses the style left empty are enqueued
     * too. All the requests share one handler and carry the component name and the target state,
     * so each image lands under its own state.
     */
    private void loadButton(CustomizableComponent component) {
        ButtonStyle style;
        if (ButtonStyle.isValid(style = ButtonStyle.parse(this.getImageFormat(component)))) {
            DownloadImageHandler handler = new DownloadImageHandler(this, style, component);
            this.properties.iconCache.enqueue(style.getNormalUrl(), handler, component.name(), ButtonState.Normal);
            this.properties.iconCache.enqueue(style.getHoverUrl(), handler, component.name(), ButtonState.Hovered);
            this.properties.iconCache.enqueue(style.getPressedUrl(), handler, component.name(), ButtonState.Pressed);
            if (component.hasLabel) {
                this.properties.iconCache.enqueue(style.getNormalFocusedUrl(), handler, component.name(), ButtonState.NormalFocused);
                this.properties.iconCache.enqueue(style.getHoverFocusedUrl(), handler, component.name(), ButtonState.HoveredFocused);
                this.properties.iconCache.enqueue(style.getDisabledUrl(), handler, component.name(), ButtonState.Disabled);
            }

            ((ButtonEntry)this.buttons.get(component)).position = style.getPosition();
        }

    }

    public static URI buildUri(String scheme, String host, int port, String path, String query, String fragment) throws URISyntaxException {
        StringBuilder builder = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                builder.append(scheme);
                builder.append("://");
            }

            builder.append(host);
            if (port > 0) {
                builder.append(':');
                builder.append(port);
            }
        }

        if (path == null || !path.startsWith("/")) {
            builder.append('/');
        }

        if (path != null) {
            builder.append(path);
        }

        if (query != null) {
            builder.append('?');
            builder.append(query);
        }

        if (fragment != null) {
            builder.append('#');
            builder.append(fragment);
        }

        return new URI(builder.toString());
    }

    public static URI buildUriForHost(URI uri, HttpHost target, boolean dropFragment) throws URISyntaxException {
        if (uri == null) {
            throw new IllegalArgumentException("URI may nor be null");
        } else {
            return target != null ? buildUri(target.getSchemeName(), target.getHostName(), target.getPort(), uri.getRawPath(), uri.getRawQuery(), dropFragment ? null : uri.getRawFragment()) : buildUri(null, null, -1, uri.getRawPath(), uri.getRawQuery(), dropFragment ? null : uri.getRawFragment());
        }
    }

    /**
     * Wraps URI.resolve with special handling for query-only and empty references and for dot
     * segments.
     */
    public static URI resolveUri(URI base, URI reference) {
        if (base == null) {
            throw new IllegalArgumentException("Base URI may nor be null");
        } else if (reference == null) {
            throw new IllegalArgumentException("Reference URI may nor be null");
        } else {
            String referenceText = reference.toString();
            if (referenceText.startsWith("?")) {
                // a query-only reference replaces the query of the base
                String baseText = base.toString();
                String withoutQuery = baseText;
                if (baseText.indexOf(63) >= 0) {
                    withoutQuery = baseText.substring(0, baseText.indexOf(63));
                }

                return URI.create(withoutQuery + reference.toString());
            } else {
                boolean emptyReference;
                if (emptyReference = referenceText.length() == 0) {
                    reference = URI.create("#");
                }

                base = base.resolve(reference);
                if (emptyReference) {
                    String resolvedText = base.toString();
                    base = URI.create(resolvedText.substring(0, resolvedText.indexOf(35)));
                }

                // collapse "." and ".." segments of the path
                String path;
                // This pass skips empty and "." segments, pops on "..", and drops a ".." that has
                // nothing to pop. Example: /../a/./b/../c becomes /a/c. Because empty segments are
                // skipped, a trailing slash and doubled slashes disappear.
                if ((path = base.getPath()) != null && path.indexOf("/.") != -1) {
                    String[] segments = path.split("/");
                    Stack stack = new Stack();

                    for(int index = 0; index < segments.length; ++index) {
                        if (segments[index].length() != 0 && !".".equals(segments[index])) {
                            if ("..".equals(segments[index])) {
                                if (stack.isEmpty()) {
                                    continue;
                                }

                                stack.pop();
                            } else {
                                stack.push(segments[index]);
                            }
                        }
                    }

                    // A Stack iterates from bottom to top, so the segments come out in path order.
                    StringBuffer buffer = new StringBuffer();
                    Iterator iterator = stack.iterator();

                    while(iterator.hasNext()) {
                        String segment = (String)iterator.next();
                        buffer.append('/').append(segment);
                    }

                    try {
                        // The multi-part constructor quotes illegal characters again. Its checked
                        // failure is rethrown as IllegalArgumentException.
                        return new URI(base.getScheme(), base.getAuthority(), buffer.toString(), base.getQuery(), base.getFragment());
                    } catch (URISyntaxException e) {
                        throw new IllegalArgumentException(e);
                    }
                } else {
                    return base;
                }
            }
        }
    }

    private ButtonRegistry() {
    }
}
