package androidx.databinding;

/**
 * Holds the binding adapter instances of the app. The app declares no instance binding adapters,
 * so the interface is empty.
 */
public interface DataBindingComponent {
}
