/*
 * Bundles four values of one type T (category, subCategory, subLevel3 and isLoadMore) with a
 * target class name.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusOpenSubCategory<T> {
    public String targetClass;
    public T category,subCategory,subLevel3,isLoadMore;

    public EventBusOpenSubCategory(String targetClass, T category, T subCategory, T subLevel3, T isLoadMore) {
        this.targetClass = targetClass;
        this.category = category;
        this.subCategory = subCategory;
        this.subLevel3 = subLevel3;
        this.isLoadMore = isLoadMore;
    }
    /**
     * Matches only when the given name equals targetClass exactly; a null argument returns false.
     */
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
