package fpt.vnexpress.core.item.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Each show kind is found by its own order number. */
public class ShowItemTypeTest {

    @Test
    public void eachShowKindIsFoundByItsOrder() {
        for (ShowItemType type : ShowItemType.values()) {
            assertEquals(type, ShowItemType.getType(type.id));
        }
    }
}
