/*
 * Abstract base whose protected constructor passes null to SerialDescriptorBase's marker
 * constructor.
 */
package ul;

public abstract class PrimitiveDescriptorBase extends SerialDescriptorBase {
    protected PrimitiveDescriptorBase() {
        super(null);
    }
}
