/*
 * Tag holding an id, a name and optional data; data returns this for chaining, and the id-only
 * constructor sets name to empty.
 */
package fpt.vnexpress.core.model.ui;

public class CellTag<E> {

	public E data;
	public int id;
	public String name;

	public CellTag(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public CellTag data(E data){
		this.data = data;
		return this;
	}

	public CellTag(int id) {
		this.id = id;
		name = "";
	}
}
