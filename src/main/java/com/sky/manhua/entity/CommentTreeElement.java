/*
 * Wraps a Comments tree into display nodes that carry parent links, depth, expansion and
 * last-sibling flags, and a list of indent drawables. The constructor that takes a Comments object
 * makes the root at level 0. It then calls addChild, which recurses through every child and builds
 * the whole subtree at once. addChild uses the no-argument constructor for each child node.
 */
package com.sky.manhua.entity;

import com.telrivo.android.R;

import java.util.ArrayList;

public class CommentTreeElement {
	private Comments self;
	private CommentTreeElement parent;
	private boolean isHasChild;
	private boolean isExpanded;
	/**
	 * Starts as an empty list, so a node without children returns an empty list rather than null;
	 * addChild replaces it with a freshly built list.
	 */
	private ArrayList<CommentTreeElement> childList = new ArrayList<CommentTreeElement>();
	private int level;
	private boolean isLastSibling;
	private ArrayList<Integer> spaceList;
	private int position;
	private Boolean isAnimation = new Boolean(false);

	public CommentTreeElement() {
	}

	/**
	 * 根据传递进来的Comments对象初始化CommentTreeElement对象
	 * 如果comment结点下面有子结点，初始化整个子树（每个结点为CommentTreeElement对象）
	 * 
	 * @param comment 第一个结点的Comments对象
	 */
	public CommentTreeElement(Comments comment) {
		this.self = comment;
		level = 0;
		isExpanded = false;
		isLastSibling = false;
		position = 0;
		setSpaceList(new ArrayList<Integer>());

		if (comment.getChildren() != null && comment.getChildren().size() != 0) {
			isHasChild = true;
		} else {
			isHasChild = false;
		}
		if (isHasChild) {
			addChild(this, comment);
		}
	}

	/**
	 * Builds parentEle's children in order and links each one to parentEle. Only the last child
	 * keeps isLastSibling true, because each new child clears the flag on the one before it.
	 */
	private void addChild(CommentTreeElement parentEle, Comments comment) {
		CommentTreeElement element;
		ArrayList<CommentTreeElement> tempList = new ArrayList<CommentTreeElement>();
		for (Comments child : comment.getChildren()) {
			element = new CommentTreeElement();
			element.parent = parentEle;
			element.self = child;
			element.isExpanded = false;
			element.setSpaceList(new ArrayList<Integer>());
			if (tempList.size() > 0) {
				CommentTreeElement lastChildTree = tempList.get(tempList.size() - 1);
				lastChildTree.setLastSibling(false);
			}
			tempList.add(element);

			parentEle.setHasChild(true);
			element.setLevel(parentEle.getLevel() + 1);
			element.setLastSibling(true);
			// Children of the root get an empty spaceList; deeper nodes copy the parent's list and
			// add one spacer, capped at four. Example: level 1 has 0 entries, level 2 has 1 and
			// level 5 has 4. Level 6 would reach 5, so it is reset to 4.
			if (parentEle.getLevel() > 0) {
				element.getSpaceList().addAll(parentEle.getSpaceList());
				element.getSpaceList().add(R.drawable.children_space);

				if(element.getSpaceList().size() > 4){
					element.getSpaceList().clear();
					for(int i=0;i<4;i++){
						element.getSpaceList().add(R.drawable.children_space);
					}
				}
			}

			if (child.getChildren() != null
					&& child.getChildren().size() != 0) {
				element.isHasChild = true;
			} else {
				element.isHasChild = false;
			}
			if (element.isHasChild) {
				addChild(element, child);
			}
		}
		// The list is set after the loop, once recursion for every child has finished.
		parentEle.setChildList(tempList);
	}

	public Comments getSelf() {
		return self;
	}

	public void setSelf(Comments self) {
		this.self = self;
	}

	public CommentTreeElement getParent() {
		return parent;
	}

	public void setParent(CommentTreeElement parent) {
		this.parent = parent;
	}

	public boolean isHasChild() {
		return isHasChild;
	}

	public void setHasChild(boolean isHasChild) {
		this.isHasChild = isHasChild;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public ArrayList<CommentTreeElement> getChildList() {
		return childList;
	}

	public void setChildList(ArrayList<CommentTreeElement> childList) {
		this.childList = childList;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isLastSibling() {
		return isLastSibling;
	}

	public void setLastSibling(boolean isLastSibling) {
		this.isLastSibling = isLastSibling;
	}

	public ArrayList<Integer> getSpaceList() {
		return spaceList;
	}

	public void setSpaceList(ArrayList<Integer> spaceList) {
		this.spaceList = spaceList;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isAnimation() {
		return isAnimation;
	}

	public void setAnimation(Boolean isAnimation) {
		this.isAnimation = isAnimation;
	}
}
