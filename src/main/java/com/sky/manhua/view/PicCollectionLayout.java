/*
 * Lays out a list of picture beans as a vertical stack of rows, each row a PicItemView child that
 * gets its cells through initDisplayImage. setPics numbers each bean by row and column from the
 * picture count: one picture alone, two or four in pairs, any other count three per row.
 * buildCells groups the beans into PicCell lists keyed by row in rowMap, and layoutRows turns each
 * row into a child view sized to the square cell width. initPositionList then creates one
 * ElementPosition per cell view, and getPositionList later fills those entries with screen
 * coordinates. deleteItem removes one bean, notifies the listener and rebuilds the layout in
 * PREVIEW mode.
 */
package com.sky.manhua.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.LormezaPicCollectionBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class PicCollectionLayout extends LinearLayout {

	/**
	 * Beans currently shown, in display order; addPics overwrites each bean's row and index in
	 * place.
	 */
	List<LormezaPicCollectionBean> pics = new ArrayList<LormezaPicCollectionBean>();

	// 记录布局信息的集合，key值就是图片所在的行数
	SparseArray<List<PicCell>> rowMap = new SparseArray<List<PicCell>>();
	/**
	 * Keeps the row lists in layout order after layoutRows clears rowMap.
	 */
	List<List<PicCell>> rowList = new LinkedList<List<PicCell>>();

	/**
	 * imageMargin is the pixel gap between cells in a row and the top margin of every row after
	 * the first.
	 */
	Margins margins = new Margins();
	// 按图片总数记录每行显示几张图
	int[][] rowLayouts;
	
	public static final int LISTVIEW = 1;
	public static final int PREVIEW = 2;
	private int viewType = 0;

	public static class PicCell {
		/** 这张图所在的行数 **/
		public int row;
		/** 第几列 **/
		public int column;
		/** 原始高度 **/
		public float originalHeight;
		/** 原始宽度 **/
		public float originalWidth;
		/** 修改后的高度 **/
		public float adjustedHeight;
		/** 修改后的宽度 **/
		public float adjustedWidth;
		public String url;
	}

	public PicCollectionLayout(Context context) {
		super(context);
		// initRowLayouts, run from initMargins, replaces each entry with its own array, so the
		// 10x4 shape is only the starting value.
		rowLayouts = new int[10][4];
		setOrientation(VERTICAL);
		initMargins();
	}

	public PicCollectionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowLayouts = new int[10][4];
		setOrientation(VERTICAL);
		initMargins();
	}

	/**
	 * 调用此方法就可以让这个组件显示image们
	 * 
	 * @param pics
	 *            要显示的图片
	 * @param type
	 *            显示类型
	 */

	public void setPics(List<LormezaPicCollectionBean> pics, int type) {
		viewType = type;
		// Old rows are removed first so createRowView's insertion indexes start again from 0.
		removeAllViews();
		addPics(pics);
		buildCells();
		layoutRows();
		initPositionList();
	}
	
	/**
	 * Rebuilds rows from the current pics without renumbering them, and keeps the viewType already
	 * set.
	 */
	public void release() {
		removeAllViews();
		buildCells();
		layoutRows();
		initPositionList();
	}

	public List<LormezaPicCollectionBean> getPics() {
		return pics;
	}

	/**
	 * 按图片数量为每张图分配行号和列号
	 */
	private void addPics(List<LormezaPicCollectionBean> list) {
		// Rows and columns are 1-based; for example, with five pictures i=4 gives row (4+2)/3=2,
		// column 1, and i=5 gives row 6/3=2, column 2. An empty list falls through to the last
		// branch and adds nothing.
		pics.clear();
		if (list.size() == 1) {
			LormezaPicCollectionBean picBean = list.get(0);
			picBean.setRow(1);
			picBean.setIndex(1);
			pics.add(picBean);
		} else if (list.size() == 2 || list.size() == 4) {
			for (int i = 1; i <= list.size(); i++) {
				LormezaPicCollectionBean picBean = list.get(i - 1);
				if (i % 2 == 1) { // 奇数顺序，2个一行
					picBean.setRow((i + 1) / 2);
					picBean.setIndex(1);
				} else {
					picBean.setRow(i / 2);
					picBean.setIndex(2);
				}
				pics.add(picBean);
			}
		} else {
			for (int i = 1; i <= list.size(); i++) {
				LormezaPicCollectionBean picBean = list.get(i - 1);
				if (i % 3 == 1) {
					picBean.setRow((i + 2) / 3);
					picBean.setIndex(1);
				} else if (i % 3 == 2) {
					picBean.setRow((i + 1) / 3);
					picBean.setIndex(2);
				} else {
					picBean.setRow(i / 3);
					picBean.setIndex(3);
				}
				pics.add(picBean);
			}
		}
	}

	private void buildCells() {
		for (LormezaPicCollectionBean bean : pics) {
			// Each row gets its list on first use; cells are appended in pics order, so column
			// order follows input order.
			if (rowMap.get(bean.getRow()) == null) {
				List<PicCell> cells = new ArrayList<PicCell>();
				rowMap.put(bean.getRow(), cells);
			}
			PicCell _cell = new PicCell();
			_cell.url = bean.getUrl();
			_cell.row = bean.getRow();
			_cell.column = bean.getIndex();
			_cell.originalHeight = bean.getHeight();
			_cell.originalWidth = bean.getWidth();
			rowMap.get(bean.getRow()).add(_cell);
		}
	}

	/**
	 * 对每一行布局，并把布局信息交给 {@link PicItemView#initDisplayImage} 显示
	 */

	private void layoutRows() {
		rowList.clear();
		// Row keys from addPics run 1..n without gaps, so i+1 visits them in order; the 0-based i
		// doubles as the child index for the new row view.
		for (int i = 0; i < rowMap.size(); i++) {
			List<PicCell> row = rowMap.get(i + 1);
			if (row == null)
				continue;
			rowList.add(row);
			layoutRow(row, i);
		}
		/** 清空rowMap **/
		rowMap.clear();
	}

	private void layoutRow(List<PicCell> row, int rowNum) {
		// Every cell in a row gets the same caculateEachWidth value as width and height, so the
		// minimum is that width truncated to int. For example, dWidth 1080 and margin 10 with
		// three per row gives (1080-20)/3, so rowHeight is 353.
		int rowHeight = Integer.MAX_VALUE;
		for (PicCell cell : row) {
			cell.adjustedWidth = cell.adjustedHeight = caculateEachWidth();
			if (cell.adjustedHeight < rowHeight)
				rowHeight = (int) cell.adjustedHeight;
		}
		PicItemView view = createRowView(rowHeight, rowNum);
		initRow(view, row);
	}

	public int getViewType() {
		return viewType;
	}

	private void initRow(PicItemView view, List<PicCell> row) {
		view.initDisplayImage(this, row);
	}

	/**
	 * 根据图片总数获取一张图片应该分到的宽度
	 */
	public float caculateEachWidth() {
		// A single picture takes the full dWidth. Two or four share the width minus one gap; every
		// other count shares it minus two gaps, three per row.
		if (pics.size() == 1) {
			return ApplicationContext.dWidth;
		}
		if (pics.size() == 2 || pics.size() == 4) {
			return (ApplicationContext.dWidth - margins.imageMargin) / 2;
		} else {
			return (float) ((ApplicationContext.dWidth - 2
					* margins.imageMargin) / 3);
		}
	}

	/**
	 * 为每一行创建一个 {@link PicItemView} 作为单行的显示主体
	 * 
	 * @param lastRowHeight
	 *            本行的高度
	 * @param rowNumber
	 *            本行插入的位置，超过已有子View数时加到末尾
	 */
	private PicItemView createRowView(int lastRowHeight, int rowNumber) {
		PicItemView lastRowView = new PicItemView(getContext());
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, lastRowHeight);

		// The index is clamped to the child count so addView never gets a position past the end.
		if (rowNumber > getChildCount())
			rowNumber = getChildCount();
		if(rowNumber != 0)
			rowParams.setMargins(0, margins.imageMargin, 0, 0);
		addView(lastRowView, rowNumber, rowParams);
		return lastRowView;
	}

	/**
	 * 从资源读取图片间距，并初始化每行的图片数
	 */
	private void initMargins() {
		// getDimensionPixelSize converts the dimension resource to whole pixels.
		margins.imageMargin = getContext().getResources().getDimensionPixelSize(R.dimen.pic_collection_margin);
		initRowLayouts();
	}

	List<ElementPosition> positionList = new ArrayList<PicCollectionLayout.ElementPosition>();

	/**
	 * Creates one empty ElementPosition per cell view, walking rows and then cells. It must run
	 * after the rows are built, because getPositionList fills these entries by index.
	 */
	public void initPositionList() {
		positionList.clear();
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup viewGroup = (ViewGroup) getChildAt(i);
			for (int j = 0; j < viewGroup.getChildCount(); j++) {
				ElementPosition position = new ElementPosition();
				positionList.add(position);
			}
		}
	}

	public List<ElementPosition> getPositionList() {
		// Entries are filled in row-major order from getLocationOnScreen, so the values mean
		// something only once the views are laid out on screen. positionList must hold at least
		// one entry per cell view. Width and height come from the cell view's width and height
		// fields.
		int[] location = new int[2];
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup viewGroup = (ViewGroup) getChildAt(i);
			for (int j = 0; j < viewGroup.getChildCount(); j++) {
				PicCellView imageView = (PicCellView) viewGroup.getChildAt(j);
				imageView.getLocationOnScreen(location);
				ElementPosition position = positionList.get(index);
				position.setX(location[0]);
				position.setY(location[1]);
				position.setWidth((int) imageView.width);
				position.setHeight((int) imageView.height);
				index++;
			}
		}
		return positionList;
	}

	private void initRowLayouts() {
		// The index is the picture count minus one, and each array lists how many cells go in each
		// row. Only regroupPics reads this table, and it covers one to ten pictures.
		rowLayouts[0] = new int[] { 1 }; // 一张图，一行
		rowLayouts[1] = new int[] { 2 };// 两张图，一行
		rowLayouts[2] = new int[] { 3 };// 三张图，一行
		rowLayouts[3] = new int[] { 2, 2 }; // 四张图，两行
		rowLayouts[4] = new int[] { 3, 2 }; // 五张图，两行
		rowLayouts[5] = new int[] { 3, 3 };// 六张图，两行
		rowLayouts[6] = new int[] { 3, 3, 1 };// 七张图，三行
		rowLayouts[7] = new int[] { 3, 3, 2 }; // 八张图，三行
		rowLayouts[8] = new int[] { 3, 3, 3 };// 九张图，三行
		rowLayouts[9] = new int[] { 3, 3, 3, 1 };// 十张图，四行
	}

	/**
	 * 描述View或者某个控件在屏幕的位置，包括x、y、height、width
	 */
	public static class ElementPosition implements Parcelable {
		/** X坐标 **/
		int x;
		/** Y坐标 **/
		int y;
		/** 高度 **/
		int height;
		/** 宽度 **/
		int width;

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes x, y, height, width in that order; whatever reads the parcel must use the same
		 * order.
		 */
		@Override
		public void writeToParcel(Parcel arg0, int arg1) {
			arg0.writeInt(x);
			arg0.writeInt(y);
			arg0.writeInt(height);
			arg0.writeInt(width);
		}

		public static final Parcelable.Creator<ElementPosition> CREATOR = new ElementPositionCreator();
	}

	/**
	 * 本类用于设各个图片间的间距
	 */
	public static class Margins {
		public int imageMargin;
	}
	
	public interface OnDeleteListener {
		public void onDelete(LormezaPicCollectionBean bean);
	}
	
	public boolean isDeleteable() {
		// Deletion is offered only while more than one picture would remain.
		return pics.size() > 1 ? true : false;
	}
	
	public void deleteItem(PicCell cell) {
		// Finds the bean whose row and column match the cell. The listener hears of the deletion
		// before the bean leaves pics, and the remaining beans are then renumbered and redrawn.
		if(pics.size() != 1) {
			LormezaPicCollectionBean deleteItem = null;
			for(LormezaPicCollectionBean bean : pics) {
				if(bean.getRow() == cell.row && bean.getIndex() == cell.column) {
					deleteItem = bean;
					break;
				}
			}
			if(onDeleteListener != null) {
				onDeleteListener.onDelete(deleteItem);
			}
			pics.remove(deleteItem);
			setPics(regroupPics(pics), PREVIEW);
		}
	}
	
	OnDeleteListener onDeleteListener;

	public void setOnDeleteLis(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}
	
	private List<LormezaPicCollectionBean> regroupPics(List<LormezaPicCollectionBean> pics) {
		List<LormezaPicCollectionBean> newPics = new ArrayList<LormezaPicCollectionBean>();
		int index = 0;
		int count = pics.size();
		// For example, five beans select {3, 2}: beans 1-3 go to row 1, columns 1-3, and beans 4-5
		// to row 2, columns 1-2.
		int[] rowArrays = rowLayouts[count - 1];
		for(int i = 0 ; i < rowArrays.length ; i++) {
			int rowNum = rowArrays[i];
			for(int j = 0 ; j < rowNum ; j++) {
				LormezaPicCollectionBean bean = pics.get(index);
				bean.setRow(i + 1);
				bean.setIndex(j + 1);
				newPics.add(bean);
				index++;
			}
		}
		return newPics;
	}

	private Article article;
	
	public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

}
