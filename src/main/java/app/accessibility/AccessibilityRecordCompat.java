/*
 * Wraps one platform AccessibilityRecord and passes the instance setters (index range, item count,
 * scrollability) through to it. The record arrives as a plain Object and is cast in the
 * constructor. The static helpers instead act directly on a record passed in, with no wrapper
 * involved. obtain() builds a wrapper around a fresh record from the platform pool. Equality and
 * hash code both go to the wrapped record, so two wrappers match exactly when their records are
 * equal or both null.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 * Helper for accessing {@link AccessibilityRecord}.
 */
public class AccessibilityRecordCompat {
    
    private final AccessibilityRecord mInfo;
    
    public AccessibilityRecordCompat(Object o) {
        // An argument that is not a record fails here with ClassCastException; null is stored as
        // it is, which equals and hashCode handle but the setters dereference.
        mInfo = (AccessibilityRecord) o;
    }
    
    public static AccessibilityRecordCompat obtain() {
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain());
    }
    
    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }
    
    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }
    
    public static void setSource(AccessibilityRecord record, View source, int virtualDescendantId) {
        record.setSource(source, virtualDescendantId);
    }
    
    public void setFromIndex(int fromIndex) {
        mInfo.setFromIndex(fromIndex);
    }
    
    public void setItemCount(int itemCount) {
        mInfo.setItemCount(itemCount);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccessibilityRecordCompat)) {
            return false;
        }
        AccessibilityRecordCompat accessibilityRecordCompat =
                (AccessibilityRecordCompat) o;
        // A null record equals only another wrapper that also holds null.
        if (mInfo == null) {
            if (accessibilityRecordCompat.mInfo != null) {
                return false;
            }
        } else if (!mInfo.equals(accessibilityRecordCompat.mInfo)) {
            return false;
        }
        return true;
    }
    
    public void setScrollable(boolean scrollable) {
        mInfo.setScrollable(scrollable);
    }
    
    public void setToIndex(int toIndex) {
        mInfo.setToIndex(toIndex);
    }
    
    @Override
    public int hashCode() {
        // Returning 0 for a null record keeps hashCode consistent with the null case in equals.
        return (mInfo == null) ? 0 : mInfo.hashCode();
    }
}
