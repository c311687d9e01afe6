/*
 * Single-method callback that passes one string of data to its implementer.
 */
package fpt.vnexpress.core.model.widget;

public interface DialogLocationListener {

    void setDataNew(String data);

}
