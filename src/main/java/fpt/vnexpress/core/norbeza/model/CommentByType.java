/*
 * Lists the sort orders for comment lists, each pairing the value sent as a type with the title
 * shown to readers; get maps a position index to a constant.
 */
package fpt.vnexpress.core.norbeza.model;

public enum CommentByType {
	TIME("bytime", "Mới nhất"),
	LIKE("bylike", "Quan tâm nhất"),
	REPLY("byreply", "Trả lời nhiều nhất"),
	ARTICLE("byarticle", "Xem theo bài");

	private final String type;
	private final String title;

	private CommentByType(String type, String title) {
		this.type = type;
		this.title = title;
	}

	/**
	 * Any index other than 1, 2 or 3, negative ones included, falls back to TIME; for example,
	 * get(7) returns TIME.
	 */
	public static CommentByType get(int index) {
		switch (index) {
			case 0:
			default:
				return TIME;
			case 1:
				return LIKE;
			case 2:
				return REPLY;
			case 3:
				return ARTICLE;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	/**
	 * String conversion yields the display title rather than the constant name.
	 */
	@Override
	public String toString() {
		return getTitle();
	}
}
