package android.databinding;

/**
 * The component handed to every binding. The app declares no instance binding adapters, so the
 * interface has no methods and null is a valid component.
 */
public interface DataBindingComponent {
}
