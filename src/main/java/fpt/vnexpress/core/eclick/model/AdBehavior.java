/*
 * Callbacks for the outcome of an ad load: pass back to a region, success or error.
 */
package fpt.vnexpress.core.eclick.model;

import fpt.vnexpress.core.eclick.model.type.RegionSite;

public interface AdBehavior {

	public void onPassBack(RegionSite region);

	public void onSuccess();

	public void onError();

}
