package androidx.databinding;

/**
 * The component that binding classes take, as the data binding plugin generates it. The app
 * declares no instance binding adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
