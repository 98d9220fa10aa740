package android.databinding;

/**
 * The component the binding compiler writes into each app. The app's bindings use only static
 * binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
