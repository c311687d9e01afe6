package app.state;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a size together with parallel arrays of keys and values.
 */
public final class KeyValueStore {
  /**
   * size is kept as given and is not checked against the array lengths.
   */
  private final int size;
  private final long[] keys;
  private final Object[] values;

  /**
   * Creates a new key-value store with the specified size and data.
   *
   * @param size The number of key-value pairs in this store
   * @param keys Array of the keys
   * @param values Array of the values corresponding to the keys
   */
  public KeyValueStore(int size, long[] keys, Object[] values) {
    Intrinsics.checkNotNullParameter(keys, "keys");
    Intrinsics.checkNotNullParameter(values, "values");
    this.size = size;
    // The arrays are stored without copying, so later changes by the caller show through. keys[i]
    // pairs with values[i].
    this.keys = keys;
    this.values = values;
  }
}
