// Stand-in for the androidx databinding runtime, which no registry here serves.
package androidx.databinding;

/**
 * Supplies binding adapters that are instance methods. The app's bindings call only static
 * adapters, so every binding here is made with a null component.
 */
public interface DataBindingComponent {
}
