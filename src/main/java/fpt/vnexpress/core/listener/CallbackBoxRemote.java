/*
 * Hands an implementer a list of box holders to place on a list.
 */
package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.config.model.box.BoxRemoteHolder;

import java.util.List;

public interface CallbackBoxRemote {
    void setListBoxOnList(List<BoxRemoteHolder>list);
}
