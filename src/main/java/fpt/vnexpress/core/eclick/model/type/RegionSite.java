/*
 * The two regions, domestic or foreign, passed to AdBehavior.onPassBack.
 */
package fpt.vnexpress.core.eclick.model.type;

public enum RegionSite {

    DOMESTIC,

    FOREIGN,
}
