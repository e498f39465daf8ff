/*
 * One vocabulary category entry. Being Serializable lets a list of these travel in the fragment's
 * argument Bundle. type decides what opening it does, and extra is used as the grid image URL.
 * isValid needs a non-empty id, name and type, but not extra.
 */
package cn.soldedor.android.pro.vocabularycategory;

import cn.soldedor.android.pro.util.StringUtil;

import java.io.Serializable;

public class VocabularyCategoryItem implements Serializable {

	private String id; // 分类id 
	private String name; // 分类name
	private String type; // 分类类型
	private String extra; // 扩展字段

	public void setId(String id) {
		this.id = id;
	}

	public boolean isValid() {
		return !StringUtil.isEmpty(id) && !StringUtil.isEmpty(name)
				&& !StringUtil.isEmpty(type);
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

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}
}
