// Stand-in for the androidx databinding runtime, which no registry here serves.
package androidx.databinding;

/**
 * Holds one value for a layout to read.
 */
public class ObservableField<T> {

    private T mValue;

    public ObservableField() {
    }

    /**
     * Replaces the value. The real class also notifies property-change callbacks; nothing here
     * registers one, so there is nobody to tell.
     */
    public void set(T value) {
        mValue = value;
    }
}
