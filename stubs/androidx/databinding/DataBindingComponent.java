// Stand-in for androidx.databinding.DataBindingComponent (databinding runtime, not served by the registry).
// The databinding compiler makes this an interface of adapter getters; the app declares no instance adapters,
// so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
