/*
 * Binary tree node holding a string, with left and right children starting null.
 */
package cn.soldedor.android.pro.dictionary;

public class TreeNode {
	
	public String value;
	public TreeNode left;
	public TreeNode right;

	public TreeNode() {
		this.value = null;
		
		this.left = null;
		this.right = null;
	}

}
