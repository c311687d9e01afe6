/*
 * Removes from the front of group the articles already present in the leading part of articles; it
 * returns an empty array when either array is null.
 */
package fpt.vnexpress.core.model;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoBuildTop {
	public Article[] articles;
	public Article[] group;
	
	public Article[] getNonDuplicate() {
		if(articles == null || group == null) return new Article[0];
		
		ArrayList<String> list = new ArrayList<String>();
		// Checks only the first length minus 40 articles: with 50 articles that is the first 10,
		// and with 40 or fewer it checks none.
		for(int i = 0; i < articles.length - 40; i++) {
			list.add("" + articles[i].articleId);
		}
		
		ArrayList<Article> remain = new ArrayList<Article>();
		remain.addAll(Arrays.asList(group));
		
		// Drop leading group articles that are already listed
		Article cur = remain.size() > 0 ? remain.get(0) : null;
		// Stops at the first group article not in that list, so later duplicates are kept.
		while(cur != null && list.contains("" + cur.articleId)) {
			remain.remove(0);
			if(remain.size() > 0) cur = remain.get(0);
			else cur = null;
		}
		
		Article[] newGroup = new Article[remain.size()];
		for(int i = 0; i < newGroup.length; i++) newGroup[i] = remain.get(i);
		
		return newGroup;
	}
}
