package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes for every app. The app's binding adapters
 * are all static, so it declares no getters; the checked-in binding classes take it as a parameter.
 */
public interface DataBindingComponent {
}
