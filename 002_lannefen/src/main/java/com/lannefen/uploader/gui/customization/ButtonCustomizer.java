/*
 * Keeps a style entry per ButtonId holding its text, tooltip, icons per ButtonState and content
 * alignment; the getters fall back to defaults. When an entry's text parses as a ButtonStyle with
 * image URLs, refreshComponent queues one download per state on the context's DownloadQueue. A
 * ThumbnailLoadListener later decodes each file and stores it through setIcon, where getIcon finds
 * it using its state fallbacks. refreshAll repeats this for every entry. The static URI helpers
 * use no instance state.
 */
package com.lannefen.uploader.gui.customization;

import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.watermark.LabelText;
import com.lannefen.uploader.watermark.UploaderContext;
import com.lannefen.uploader.filebrowser.ButtonState;
import com.lannefen.uploader.filebrowser.ContentAlignment;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.ImageIcon;

public class ButtonCustomizer {

	UploaderContext propertyHolder;

	private EnumMap styles;
    
	public ButtonCustomizer(UploaderContext propertyHolder) {
		if (propertyHolder == null) {
			throw new RuntimeException("PropertyHolder cannot be null.");
		}

		this.propertyHolder = propertyHolder;
		// There is one entry per customizable button or icon. For ids without an entry, the
		// getters return defaults, setText does nothing, and setIcon and setTooltip throw.
		styles = new EnumMap(ButtonId.class);
		ButtonCustomizer self = this;
		styles.put(ButtonId.UploadButton, new ComponentStyle(self, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.CancelUploadButton, new ComponentStyle(self, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.ImageEditorRotateButton, new ComponentStyle(self, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.ImageEditorCropButton, new ComponentStyle(self, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.ImageEditorCancelCropButton, new ComponentStyle(self, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.ImageEditorCancelButton, new ComponentStyle(self, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.ImageEditorSaveButton, new ComponentStyle(self, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		// From here on, entries pass two image file names before the two LabelText values; the
		// earlier entries pass a single null.
		styles.put(ButtonId.RotationButton, new ComponentStyle(self, "rotate.png", "rotate.png", new LabelText("", 1, 2001), new LabelText("Rotate", 0, 2001)));
		styles.put(ButtonId.DescriptionEditorButton, new ComponentStyle(self, "editdescription.png", "editdescription.png", new LabelText("", 1, 2001), new LabelText("Edit description", 0, 2001)));
		styles.put(ButtonId.ImageEditorButton, new ComponentStyle(self, "preview.png", "preview.png", new LabelText("", 1, 2001), new LabelText("Preview / edit image", 0, 2001)));
		styles.put(ButtonId.RemovalButton, new ComponentStyle(self, "remove.png", "remove.png", new LabelText("", 1, 2001), new LabelText("Remove", 0, 2001)));
		styles.put(ButtonId.ImageCroppedIcon, new ComponentStyle(self, "crop.png", "crop.png", new LabelText("", 1, 2001), new LabelText("The image is cropped.", 0, 2001)));
		styles.put(ButtonId.DescriptionAddedIcon, new ComponentStyle(self, "description.png", "description.png", new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.InformationBarCloseButton, new ComponentStyle(self, "informationBarCross.png", "informationBarCrossHovered.png", new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.FilterClearButton, new ComponentStyle(self, "informationBarCross.png", "informationBarCrossHovered.png", new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.DropFilesHereIcon, new ComponentStyle(self, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
		styles.put(ButtonId.DropFilesHereMacIcon, new ComponentStyle(self, null, new LabelText("", 1, 2001), new LabelText("", 0, 2001)));
	}

	public final void refreshAll() {
		// The work happens in the loop's update clause; the loop body is empty.
		for (Iterator it = styles.keySet().iterator(); it.hasNext(); refreshComponent((ButtonId) it
				.next()))
			;
	}

	
	public final String getText(ButtonId componentId) {
		ComponentStyle style;
		if ((style = (ComponentStyle) styles.get(componentId)) != null)
			return style.text.getValue();
		else
			return "";
	}

	public final void setText(ButtonId componentId, String text) {
		ComponentStyle style;
		if ((style = (ComponentStyle) styles.get(componentId)) != null) {
			// Calling refreshComponent after storing means a text that holds image URLs queues
			// their downloads.
			style.text.setValue(text);
			refreshComponent(componentId);
		}
	}

	public final ImageIcon getIcon(ButtonId componentId, ButtonState state) {
		ComponentStyle style;
		ImageIcon icon = null;
		if ((style = (ComponentStyle) styles.get(componentId)) != null) {
			icon = (ImageIcon) style.icons.get(state);
			// Fallback chain: HoveredFocused and Pressed first try Hovered, then every state tries
			// Normal. For example, Pressed with only a Normal icon returns Normal, and if Normal
			// is also absent the result is null.
			if (icon == null && (state == ButtonState.HoveredFocused || state == ButtonState.Pressed))
				icon = (ImageIcon) style.icons.get(ButtonState.Hovered);
			if (icon == null)
				icon = (ImageIcon) style.icons.get(ButtonState.Normal);
		}
		return icon;
	}

	public final void setIcon(ButtonId componentId, ButtonState state,
			ImageIcon value) {
		ComponentStyle style;
		if ((style = (ComponentStyle) styles.get(componentId)) != null)
			style.icons.put(state, value);
		else
			throw new RuntimeException("Unexpected customizable component: "
					+ componentId.name());
	}

	public final String getTooltip(ButtonId componentId) {
		ComponentStyle style;
		if ((style = (ComponentStyle) styles.get(componentId)) != null)
			return style.tooltip.getValue();
		else
			return "";
	}

	public final void setTooltip(ButtonId componentId, String value) {
		ComponentStyle style;
		if ((style = (ComponentStyle) styles.get(componentId)) != null)
			style.tooltip.setValue(value);
		else
			throw new RuntimeException("Unexpected customizable component: "
					+ componentId.name());
	}

	public final ContentAlignment getAlignment(ButtonId componentId) {
		ComponentStyle style;
		if ((style = (ComponentStyle) styles.get(componentId)) != null)
			return style.alignment;
		else
			return ContentAlignment.BottomCenter;
	}

	private void refreshComponent(ButtonId componentId) {
		ButtonStyle parsed;
		// The text doubles as a style string. Downloads are queued only when parsing finds a URL;
		// each is keyed by the enum name and tagged with the state its image fills.
		if (ButtonStyle.hasUrl(parsed = ButtonStyle.parse(getText(componentId)))) {
			ThumbnailLoadListener listener = new ThumbnailLoadListener(this, parsed, componentId);
			// All requests share one listener, and enqueue drops empty URLs, so variants the style
			// leaves out are skipped. Nothing here starts the queue; that needs load or reload.
			propertyHolder.downloadQueue.enqueue(parsed.getUrl(), listener, componentId.name(), ButtonState.Normal);
			propertyHolder.downloadQueue.enqueue(parsed.getHoverUrl(), listener, componentId.name(), ButtonState.Hovered);
			propertyHolder.downloadQueue.enqueue(parsed.getPressedUrl(), listener, componentId.name(), ButtonState.Pressed);
			// Focused, hover-focused and disabled images are fetched only for ids that support
			// focus states.
			if (componentId.supportsFocusStates) {
				propertyHolder.downloadQueue.enqueue(parsed.getFocusedUrl(), listener, componentId.name(), ButtonState.NormalFocused);
				propertyHolder.downloadQueue.enqueue(parsed.getHoverFocusedUrl(), listener, componentId.name(), ButtonState.HoveredFocused);
				propertyHolder.downloadQueue.enqueue(parsed.getDisabledUrl(), listener, componentId.name(), ButtonState.Disabled);
			}
			((ComponentStyle) styles.get(componentId)).alignment = parsed.getPosition();
		}
	}
	
	public static URI buildUri(String scheme, String host, int port, String path, String query, String fragment) throws URISyntaxException {
        StringBuilder sb = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                sb.append(scheme);
                sb.append("://");
            }
            sb.append(host);
            if (port > 0) {
                sb.append(':');
                sb.append(port);
            }
        }
		if (path == null || !path.startsWith("/")) {
			sb.append('/');
		}
        if (path != null) {
            sb.append(path);
        }
        if (query != null) {
            sb.append('?');
            sb.append(query);
        }

        if (fragment != null) {
            sb.append('#');
            sb.append(fragment);
        }
        return new URI(sb.toString());
    }
	
	/**
	 * Rewrites a URI as a request target. With defaultHost it becomes absolute on that host's
	 * scheme, name and port; otherwise only the path and query are kept. stripAbs drops the
	 * fragment. An HttpHost without a port reports -1, which buildUri omits.
	 */
	public static URI toRequestUri(URI url, org.apache.http.HttpHost defaultHost, boolean stripAbs) throws URISyntaxException {
        if (url == null) {
            throw new IllegalArgumentException("URI may nor be null");
        }

        URI result = null; 
        if (defaultHost != null) {
            URI absu = buildUri(defaultHost.getSchemeName(),
                                   defaultHost.getHostName(),
                                   defaultHost.getPort(),
                                   url.getRawPath(),
                                   url.getRawQuery(),
                                   stripAbs ? null : url.getRawFragment());
            result = absu;
        } else {
            URI abs = buildUri(null,
                                   null,
                                   -1,
                                   url.getRawPath(),
                                   url.getRawQuery(),
                                   stripAbs ? null : url.getRawFragment());
            result = abs;
        }
        return result;

    }
	
	public static URI resolveReference(URI baseURI, URI reference) {
        if (baseURI == null) {
            throw new IllegalArgumentException("Base URI may nor be null");
        }
        if (reference == null) {
            throw new IllegalArgumentException("Reference URI may nor be null");
        }
        String s = reference.toString();
        URI resolved;
        if (s.startsWith("?")) {
            String baseUri = baseURI.toString();
            baseUri = baseUri.indexOf('?') >= 0 ? baseUri.substring(0, baseUri.indexOf('?')) : baseUri;
            resolved = URI.create(baseUri + reference.toString());
        } else {
            boolean emptyReference = s.length() == 0;
            if (emptyReference) {
                reference = URI.create("#");
            }
            resolved = baseURI.resolve(reference);
            if (emptyReference) {
                String resolvedString = resolved.toString();
                resolved = URI.create(resolvedString.substring(0,
                        resolvedString.indexOf('#')));
            }
            // Every result except the query-only case has its dot segments collapsed here.
            resolved = normalizePath(resolved);
        }
        return resolved;
    }

    /**
     * Removes dot segments from the path.
     *
     * @param resolved result of resolution of base URI and reference
     * @return resolved URI without dot segments
     */
    private static URI normalizePath(URI resolved) {
        String path = resolved.getPath();
        // Paths without "/." are returned unchanged, which skips the rebuild below.
        if ((path == null) || (path.indexOf("/.") == -1)) {
            return resolved;
        }
        String[] inputs = path.split("/");
        Stack resultStack = new Stack();
        for (int i = 0; i < inputs.length; i++) {
            // Empty segments from leading or doubled slashes are dropped along with "."; a ".." at
            // the root is ignored.
            if ((inputs[i].length() == 0) || (".".equals(inputs[i]))) {
                // Do  nothing
            } else if ("..".equals(inputs[i])) {
                if (!resultStack.isEmpty()) {
                    resultStack.pop();
                }
            } else {
                resultStack.push(inputs[i]);
            }
        }
        StringBuffer normalized = new StringBuffer();
        // Each kept segment gets a leading slash, so /a/./b/../c becomes /a/c. A trailing slash is
        // not kept.
        for (Iterator i = resultStack.iterator(); i.hasNext();) {
            normalized.append('/');
            normalized.append((String) i.next());
        }
        try {
            // getPath returns the decoded path, and the multi-argument constructor quotes illegal
            // characters again. A syntax failure is rethrown unchecked.
            return new URI(resolved.getScheme(), resolved.getAuthority(),
                normalized.toString(), resolved.getQuery(),
                resolved.getFragment());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
	
	private ButtonCustomizer() {
		
	}
	
}
