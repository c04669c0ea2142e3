/*
 * Provides a fixed item order for ComponentListFocusPolicy, plus a helper that clones an object
 * through its public clone method, found by reflection.
 */
package com.lannefen.uploader.gui;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FocusItemList implements FocusItemProvider {

    /**
     * Unmodifiable copy of the list passed in, so later edits to the caller's list don't change
     * the order.
     */
    private List items;

    private int index;

    public FocusItemList(List items) {
        this(items, 0);
    }

    private FocusItemList() {
        // EMPTY
    }

    private FocusItemList(List items, int defaultFocusItemIndex) {
        this.items = Collections.unmodifiableList(new ArrayList(items));
        index = 0;
    }

    public final List getItems() {
        return items;
    }

    public final Component getDefaultComponent() {
        // index is always 0, so the first item is the default.
        return (Component)items.get(index);
    }

    /**
     * Null gives null, and a non-Cloneable object gives CloneNotSupportedException. A
     * CloneNotSupportedException thrown by clone itself is rethrown unwrapped, and any other
     * failure inside clone becomes an Error. A missing public clone becomes NoSuchMethodError, and
     * an inaccessible one becomes IllegalAccessError.
     */
    public static Object cloneObject(Object object) throws CloneNotSupportedException {
         if (object == null) return null;
         if (object instanceof Cloneable) {
            Class cls = object.getClass();
            final Method cloneMethod;
            try{
                cloneMethod = cls.getMethod("clone", (Class[])null);
            }catch (NoSuchMethodException ex) {
                throw new NoSuchMethodError (ex.getMessage());
            }
            
            try{
               return cloneMethod.invoke(object, (Object[])null);
            }catch (InvocationTargetException ex){
               Throwable targetException = ex.getCause();
               if (targetException instanceof CloneNotSupportedException){
                    throw ((CloneNotSupportedException) targetException);
               }
               throw new Error("Unexpected exception", targetException);
            }catch (IllegalAccessException ex) {
                throw new IllegalAccessError(ex.getMessage());
            }
        }

			throw new CloneNotSupportedException();
	}
}
