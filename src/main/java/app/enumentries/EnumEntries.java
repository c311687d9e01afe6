package app.enumentries;

import java.util.List;

/**
 * A list of all entries of one enum type, in their declaration order.
 *
 * @param E the enum entry type.
 */
public interface EnumEntries<E extends Enum<E>> extends List<E>, kotlin.jvm.internal.markers.KMappedMarker {}
