package androidx.databinding;

/**
 * What the data binding compiler generates when no layout names a binding adapter with a component:
 * an empty interface.
 */
public interface DataBindingComponent {
}
