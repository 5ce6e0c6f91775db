package com.sky.manhua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选按钮组。单选按钮可以直接作为本组件的子元素，也可以放在作为子元素的 LinearLayout 中，组中同时只有一个按钮被选中。
 * 
 * @see RadioButton
 */
public class RadioGroup extends LinearLayout {
	// holds the checked id; the selection is empty by default
	private int checkedId = -1;
	// tracks children radio buttons checked state
	private CompoundButton.OnCheckedChangeListener checkChangeListener;
	// when true, checkChangeListener discards events
	private boolean checking = false;

	OnCheckedChangeListener checkedChangeListener;
	private ChildChangeListener hierarchyListener;

	/**
	 * {@inheritDoc}
	 */
	public RadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
		initListeners();
	}

	/**
	 * {@inheritDoc}
	 */
	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		checkedId = -1;
		setOrientation(VERTICAL);
		initListeners();
	}

	/**
	 * The internal hierarchy listener is installed through super because the override below only
	 * stores a delegate. It must exist before any child is added, which is why both constructors
	 * call this.
	 */
	private void initListeners() {
		checkChangeListener = new CheckedListener();
		hierarchyListener = new ChildChangeListener();
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
		// the internal listener passes the events on to the user's listener
		hierarchyListener.delegate = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// checks the appropriate radio button
		if (checkedId != -1) {
			// The flag keeps CheckedListener from reacting to this programmatic change.
			checking = true;
			setButtonChecked(checkedId, true);
			checking = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Touch listeners go on direct RadioButton children and on RadioButtons already inside a
		// LinearLayout child at the time it is added. Buttons added to that LinearLayout later get
		// none, and only one level of nesting is looked at.
		if (child instanceof RadioButton) {
			// If a RadioButton is added directly to a RadioGroup
			((RadioButton) child).setOnTouchListener(new RadioTouchListener(this, child));
		} else if (child instanceof LinearLayout) {
			// a LinearLayout add to a RadioGroup -- treat it the Composite
			int count = ((LinearLayout) child).getChildCount();
			for (int i = 0; i < count; i++) {
				View view = ((LinearLayout) child).getChildAt(i);
				if (view instanceof RadioButton) {
					RadioButton button = (RadioButton) view;
					button.setOnTouchListener(new RadioButtonTouchListener(this, button));
				}
			}
		}
		super.addView(child, index, params);
	}

	/**
	 * Unchecks every RadioButton except the given one, among direct children and the children of
	 * direct LinearLayout children. Deeper buttons are untouched.
	 */
	void uncheckOthers(RadioButton radioButton) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof RadioButton) {
				if (v != radioButton)
					((RadioButton) v).setChecked(false);
			} else if (v instanceof LinearLayout) {
				int cnt = ((LinearLayout) v).getChildCount();
				for (int j = 0; j < cnt; j++) {
					View view = ((LinearLayout) v).getChildAt(j);
					if (view instanceof RadioButton) {
						RadioButton button = (RadioButton) view;
						if (button != radioButton)
							button.setChecked(false);
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Sets the selection to the radio button whose identifier is passed in
	 * parameter. Using -1 as the selection identifier clears the selection;
	 * such an operation is equivalent to invoking {@link #clearCheck()}.
	 * </p>
	 * 
	 * @param id
	 *            the unique id of the radio button to select in this group
	 * 
	 * @see #getCheckedRadioButtonId()
	 * @see #clearCheck()
	 */
	public void check(int id) {
		// don't even bother
		if (id != -1 && (id == checkedId)) {
			return;
		}

		// Buttons are found by id anywhere in the subtree, so nested buttons can be checked here
		// too. The flag keeps CheckedListener from reacting, so the final setCheckedId tells the
		// listener once.
		checking = true;
		if (checkedId != -1) {
			setButtonChecked(checkedId, false);
		}

		if (id != -1) {
			setButtonChecked(id, true);
		}
		checking = false;

		setCheckedId(id);
	}

	private void setCheckedId(int id) {
		checkedId = id;
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(this, checkedId);
		}
	}

	private void setButtonChecked(int id, boolean checked) {
		// An id with no RadioButton behind it is ignored here, but check still records it as
		// checkedId.
		View view = findViewById(id);
		if (view != null && view instanceof RadioButton) {
			((RadioButton) view).setChecked(checked);
		}
	}

	/**
	 * <p>
	 * Returns the identifier of the selected radio button in this group. Upon
	 * empty selection, the returned value is -1.
	 * </p>
	 * 
	 * @return the unique id of the selected radio button in this group
	 * 
	 * @see #check(int)
	 * @see #clearCheck()
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/**
	 * <p>
	 * Clears the selection. When the selection is cleared, no radio button in
	 * this group is selected and {@link #getCheckedRadioButtonId()} returns
	 * -1.
	 * </p>
	 * 
	 * @see #check(int)
	 * @see #getCheckedRadioButtonId()
	 */
	public void clearCheck() {
		check(-1);
	}

	/**
	 * <p>
	 * Register a callback to be invoked when the checked radio button changes
	 * in this group.
	 * </p>
	 * 
	 * @param listener
	 *            the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedChangeListener = listener;
	}

	/**
	 * <p>
	 * This set of layout parameters defaults the width and the height of the
	 * children to {@link #WRAP_CONTENT} when they are not specified in the XML
	 * file. Otherwise, this class ueses the value read from the XML file.
	 * </p>
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {
		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(int w, int h, float initWeight) {
			super(w, h, initWeight);
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		/**
		 * <p>
		 * Fixes the child's width to
		 * {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT} and the
		 * child's height to {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}
		 * when not specified in the XML file.
		 * </p>
		 * 
		 * @param a
		 *            the styled attributes set
		 * @param widthAttr
		 *            the width attribute to fetch
		 * @param heightAttr
		 *            the height attribute to fetch
		 */
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

			// Falls back to WRAP_CONTENT instead of the base behaviour, which throws when
			// layout_width or layout_height is missing from XML.
			if (a.hasValue(widthAttr)) {
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}

	/**
	 * <p>
	 * Interface definition for a callback to be invoked when the checked radio
	 * button changed in this group.
	 * </p>
	 */
	public interface OnCheckedChangeListener {
		/**
		 * <p>
		 * Called when the checked radio button has changed. When the selection
		 * is cleared, checkedId is -1.
		 * </p>
		 * 
		 * @param group
		 *            the group in which the checked radio button has changed
		 * @param checkedId
		 *            the unique identifier of the newly checked radio button
		 */
		public void onCheckedChanged(RadioGroup group, int checkedId);
	}

	private class CheckedListener implements CompoundButton.OnCheckedChangeListener {

		/**
		 * <p>
		 * Called when the checked state of a compound button has changed.
		 * </p>
		 * 
		 * @param buttonView
		 *            The compound button view whose state has changed.
		 * @param isChecked
		 *            The new checked state of buttonView.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking the previous button below fires this listener again; the flag drops that
			// nested call.
			if (checking || !isChecked) {
				return;
			}

			checking = true;
			if (checkedId != -1) {
				setButtonChecked(checkedId, false);
			}
			checking = false;

			// Records the id of the button that became checked.
			int id = buttonView.getId();
			setCheckedId(id);
		}
	}

	/**
	 * <p>
	 * A pass-through listener acts upon the events and dispatches them to
	 * another listener. This allows the group to set its own internal
	 * hierarchy change listener without preventing the user to set his.
	 * </p>
	 */
	private class ChildChangeListener implements ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener delegate;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onChildViewAdded(View parent, View child) {
			// Only direct RadioButton children get the group's check listener; buttons inside a
			// LinearLayout child do not.
			if (parent == RadioGroup.this && child instanceof RadioButton) {
				int id = child.getId();
				// generates an id if it's missing
				if (id == View.NO_ID) {
					// Generated so that check and findViewById can address the button. A hash code
					// is not guaranteed to be unique within the layout.
					id = child.hashCode();
					child.setId(id);
				}
				((RadioButton) child).setOnCheckedChangeListener(checkChangeListener);
			}

			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onChildViewRemoved(View parent, View child) {
			if (parent == RadioGroup.this && child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);
			}

			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new RadioGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only RadioGroup.LayoutParams pass, so other params are regenerated when a child is
		// added.
		return p instanceof RadioGroup.LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Reports this group's class name instead of LinearLayout's.
		event.setClassName(RadioGroup.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(RadioGroup.class.getName());
	}
}
