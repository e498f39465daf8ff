/*
 * Holds a category group: an id, a name and a list of sub-categories. isValid requires a non-empty
 * id, a non-empty name and a non-empty sub-category list, as StringUtil judges them.
 */
package cn.soldedor.android.pro.vocabularycategory;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class VocabularyCategoryGroup { // 词库分类组

	/**
	 * 组id
	 */
	private String id;
	/**
	 * 组名
	 */
	private String name;
	/**
	 * 分类列表
	 */
	private List subCategories;

	public void setId(String id) {
		this.id = id;
	}

	public void setSubCategories(List list) {
		subCategories = list;
	}

	public boolean isValid() {
		return !StringUtil.isEmpty(id) && !StringUtil.isEmpty(name)
				&& !StringUtil.isListEmpty(subCategories);
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List getSubCategories() {
		return subCategories;
	}
}
