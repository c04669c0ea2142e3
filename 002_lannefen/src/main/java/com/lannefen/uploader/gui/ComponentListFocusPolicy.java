/*
 * Orders keyboard focus by the item list of a FocusItemProvider instead of by layout. Each request
 * finds the container owning the component's focus cycle and delegates when that container uses
 * another policy. Otherwise it steps through the list, skipping items that cannot take focus, and
 * enters items with their own policy at that policy's first or last component. Running off the end
 * wraps once in a focus cycle root, or else passes the request to the enclosing root's policy.
 */
package com.lannefen.uploader.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Iterator;
import java.util.List;

public class ComponentListFocusPolicy extends FocusTraversalPolicy {
    private FocusItemProvider itemProvider;

    public ComponentListFocusPolicy(FocusItemProvider itemProvider) {
        this.itemProvider = itemProvider;
    }

    /**
     * Walks up from c's parent, never c itself, to the first ancestor that is a focus cycle root
     * or a policy provider; returns null when there is no such ancestor.
     */
    private static Container findFocusCycleRoot(Component c) {
        Container root = c.getParent();
        while ((root != null) && (!root.isFocusCycleRoot()) && (!root.isFocusTraversalPolicyProvider())) {
            root = root.getParent();
        }
        return root;
    }


    /**
     * Needs a non-null, focusable, enabled, visible item inside focusCycleRoot. A container whose
     * policy is also of this class qualifies only if one of its own items does, checked
     * recursively; a container with any other policy is accepted as it is.
     */
    private boolean isFocusCandidate(Component c, Container focusCycleRoot) {
        boolean result = false;
        if ((c != null) && c.isFocusable() && c.isEnabled() && c.isVisible() && focusCycleRoot.isAncestorOf(c)) {

            final FocusTraversalPolicy componentPolicy = getContainerPolicy(c);
            if (componentPolicy == null) {
                result = true;
            } else {
                if (componentPolicy instanceof ComponentListFocusPolicy) {
                    // a nested list is a candidate if any of its items is
                    ComponentListFocusPolicy nestedPolicy = (ComponentListFocusPolicy)componentPolicy;
                    List componentList = nestedPolicy.itemProvider.getItems();

                    for(Iterator i=componentList.iterator(); i.hasNext(); )
                        if (isFocusCandidate((Component)i.next(), focusCycleRoot)) {
                            result = true;
                            break;
                        }
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    public final Component getComponentAfter(Container aContainer, Component aComponent) {
        Component nextComponent = null;

        // Whichever policy owns aComponent's cycle answers; with no such ancestor, nothing is
        // returned.
        Container componentContainer = findFocusCycleRoot(aComponent);
        if (componentContainer == null)
            return null;

        FocusTraversalPolicy containerPolicy = componentContainer.getFocusTraversalPolicy();
        if (this != containerPolicy) {
           nextComponent = containerPolicy.getComponentAfter(aContainer, aComponent);
        } else {
            List componentList = itemProvider.getItems();
            // An item missing from the list (index -1) gets the default component instead.
            int i = componentList.indexOf(aComponent);

            if (i >= 0) {
                boolean notFirstCheck = false;
                // Steps forward until an item can take focus or the end is passed. Only a focus
                // cycle root wraps, and only once, so a list with nothing focusable still ends the
                // loop; e.g. for [A, B, C] starting from C, i goes to 3, wraps to 0, and A is
                // tried.
                do {
                    i++;

                    if ((componentContainer.isFocusCycleRoot()) && (i >= componentList.size()) && (!notFirstCheck)) {
                        i %= componentList.size();
                        notFirstCheck = true;
                    }

                } while ((i < componentList.size()) && (!isFocusCandidate((Component)componentList.get(i), aContainer)));

                if (i < componentList.size()) {
                    nextComponent = (Component)componentList.get(i);
                    // An item with its own policy is entered at that policy's first component.
                    FocusTraversalPolicy componentPolicy = getContainerPolicy(nextComponent);
                    if (componentPolicy != null) {
                        nextComponent = componentPolicy.getFirstComponent(aContainer);
                    }
                }  else {
                    // Past the end of a container that is not a cycle root, the enclosing root's
                    // policy picks the component after the whole container.
                    if (componentContainer != aContainer) {
                        nextComponent = findFocusCycleRoot(componentContainer).getFocusTraversalPolicy().getComponentAfter(aContainer, componentContainer);
                    }
                }
            } else {
                nextComponent = getDefaultComponent(aContainer);
            }
        }
        return nextComponent;
    }

    /**
     * Mirror of getComponentAfter: steps backwards, wraps once to size-1 in a cycle root, and
     * enters a nested policy at its last component.
     */
    public final Component getComponentBefore(Container aContainer, Component aComponent) {
        Component nextComponent = null;

        Container componentContainer = findFocusCycleRoot(aComponent);

        FocusTraversalPolicy containerPolicy = componentContainer.getFocusTraversalPolicy();
        if (this != containerPolicy) {
           nextComponent = containerPolicy.getComponentBefore(aContainer, aComponent);
        } else {
            List componentList = itemProvider.getItems();
            int i = componentList.indexOf(aComponent);

            if (i >= 0) {
                boolean notLastCheck = false;
                do {
                    i--;

                    if ((componentContainer.isFocusCycleRoot()) && (i < 0) && (!notLastCheck)) {
                        i = (componentList.size()-1);
                        notLastCheck = true;
                    }

                } while ((i >= 0) && (!isFocusCandidate((Component)componentList.get(i), aContainer)));

                if (i >= 0) {
                    nextComponent = (Component)componentList.get(i);
                    FocusTraversalPolicy componentPolicy = getContainerPolicy(nextComponent);
                    if (componentPolicy != null) {
                        nextComponent = componentPolicy.getLastComponent(aContainer);
                    }
                } else {
                    if (componentContainer != aContainer) {
                        nextComponent = findFocusCycleRoot(componentContainer).getFocusTraversalPolicy().getComponentBefore(aContainer, componentContainer);
                    }
                }
            } else {
                nextComponent = getDefaultComponent(aContainer);
            }

        } 
        return nextComponent;
    }

    /**
     * A default item with its own policy defers to that policy's default; a plain item that cannot
     * take focus gives null.
     */
    public final Component getDefaultComponent(Container aContainer) {
        Component defaultComponent = itemProvider.getDefaultComponent();
        FocusTraversalPolicy defaultPolicy = getContainerPolicy(defaultComponent);

        if (defaultPolicy != null) {
            defaultComponent = defaultPolicy.getDefaultComponent(aContainer);
        } else {
            if (!isFocusCandidate(defaultComponent, aContainer)) {
                defaultComponent = null;
            }
        }
        return defaultComponent;
    }

    public final Component getLastComponent(Container aContainer) {
        // Needs a non-empty list; an unfocusable last item is replaced by the nearest candidate
        // before it, found through getComponentBefore.
        Component lastComponent = (Component)itemProvider.getItems().get(itemProvider.getItems().size() - 1);
        FocusTraversalPolicy lastPolicy = getContainerPolicy(lastComponent);

        if (lastPolicy != null) {
            lastComponent = lastPolicy.getLastComponent(aContainer);
        } else {
            if (!isFocusCandidate(lastComponent, aContainer)) {
                lastComponent = getComponentBefore(aContainer, lastComponent);
            }
        }
        return lastComponent;
    }

    public final Component getFirstComponent(Container aContainer) {
       // Needs a non-empty list; an unfocusable first item is replaced by the nearest candidate
       // after it, found through getComponentAfter.
       Component firstComponent = (Component)itemProvider.getItems().get(0);
            FocusTraversalPolicy firstPolicy = getContainerPolicy(firstComponent);

            if (firstPolicy != null) {
                firstComponent = firstPolicy.getFirstComponent(aContainer);
            } else {
                if (!isFocusCandidate(firstComponent, aContainer)) {
                    firstComponent = getComponentAfter(aContainer, firstComponent);
                }
            }
        return firstComponent;
    }

    /**
     * Only containers that are cycle roots or policy providers yield a policy; null tells callers
     * to focus the item directly.
     */
    private static FocusTraversalPolicy getContainerPolicy(Component component) {
        FocusTraversalPolicy componentPolicy = null;

        if (component != null) {
            if (component instanceof Container) {
                Container container = (Container)component;
                if (container.isFocusTraversalPolicyProvider() || container.isFocusCycleRoot()) {
                   componentPolicy = container.getFocusTraversalPolicy();
                }
            }
        }
        return componentPolicy;
    }
}
