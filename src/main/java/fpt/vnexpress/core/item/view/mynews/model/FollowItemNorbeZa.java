/*
 * Plain data holder for one followed item, which wraps one of a subcategory, topic or tax together
 * with a tag. Each typed constructor sets its own reference, sets the other two to null and stamps
 * updated_at with the current wall-clock time in milliseconds. The no-arg constructor leaves all
 * three references null and updated_at at zero.
 */
package fpt.vnexpress.core.item.view.mynews.model;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Tax;
import fpt.vnexpress.core.model.Topic;

public class FollowItemNorbeZa {
    public int id;
    public Category subcate;
    public Tax tax;
    public Topic topic;
    public String tag;
    public long updated_at;
    public boolean actived;


    public FollowItemNorbeZa() {

    }

    public Category getSubcate() {
        return subcate;
    }

    public String getTag() {
        return tag;
    }

    public Tax getTax() {
        return tax;
    }

    public Topic getTopic() {
        return topic;
    }

    /**
     * Instance method that ignores this object's state; the returned item carries only the tag,
     * with id 0, actived false, updated_at 0 and no subcategory, topic or tax.
     */
    public FollowItemNorbeZa newFollowItemSpecial(String tag) {
        FollowItemNorbeZa followItemNorbeZa = new FollowItemNorbeZa();
        followItemNorbeZa.tag = tag;
        return followItemNorbeZa;
    }

    public FollowItemNorbeZa(int id, Category subcate, String tag) {
        this.id = id;
        this.subcate = subcate;
        this.topic = null;
        this.tax = null;
        this.tag = tag;
        this.updated_at = System.currentTimeMillis();
    }

    public FollowItemNorbeZa(int id, Topic topic, String tag) {
        this.id = id;
        this.topic = topic;
        this.subcate = null;
        this.tax = null;
        this.tag = tag;
        this.updated_at = System.currentTimeMillis();
    }

    public FollowItemNorbeZa(int id, Tax tax, String tag) {
        this.id = id;
        this.subcate = null;
        this.topic = null;
        this.tax = tax;
        this.tag = tag;
        this.updated_at = System.currentTimeMillis();
    }
}
