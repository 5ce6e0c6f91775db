package com.torbevia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbevia.constants.MaskTemplate;
import com.torbevia.constants.PatternInfo;

import java.util.ArrayList;

/** The template maker's store: one row per mask template, its background pattern in columns. */
public class TemplateDatabase {
	private static final String TABLE = "templates";
	private static final String[] PATTERN = {"count", "colorNum", "startAngle", "offsetAngle", "firstColor",
			"secondColor", "thirdColor", "firstColorIndex", "secondColorIndex", "thirdColorIndex"};
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public TemplateDatabase(Context context) {
		helper = new SQLiteOpenHelper(context, "templates.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, fullPath TEXT, maskPath TEXT, imagePath TEXT");
				for (String column : PATTERN) {
					sql.append(", ").append(column).append(" INTEGER NOT NULL DEFAULT 0");
				}
				db.execSQL(sql.append(")").toString());
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/** Adds the template as a new row and gives it that row's ID. */
	public void newTemplateInfo(MaskTemplate template) {
		template.ID = (int) db.insert(TABLE, null, values(template));
	}

	/** Rewrites the row of the template's ID. */
	public void modifyTemplateInfo(MaskTemplate template) {
		db.update(TABLE, values(template), "_id = ?", new String[] {String.valueOf(template.ID)});
	}

	/** Removes the row of the template's ID. */
	public void deleteTemplateInfo(MaskTemplate template) {
		db.delete(TABLE, "_id = ?", new String[] {String.valueOf(template.ID)});
	}

	/** Every stored template, oldest first. */
	public ArrayList<MaskTemplate> getTemplateInfo() {
		ArrayList<MaskTemplate> templates = new ArrayList<MaskTemplate>();
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			MaskTemplate template = new MaskTemplate();
			template.ID = cursor.getInt(cursor.getColumnIndex("_id"));
			template.title = cursor.getString(cursor.getColumnIndex("title"));
			template.fullPath = cursor.getString(cursor.getColumnIndex("fullPath"));
			template.maskPath = cursor.getString(cursor.getColumnIndex("maskPath"));
			template.imagePath = cursor.getString(cursor.getColumnIndex("imagePath"));
			PatternInfo p = template.backgroundPatternInfo;
			int[] v = new int[PATTERN.length];
			for (int i = 0; i < v.length; i++) {
				v[i] = cursor.getInt(cursor.getColumnIndex(PATTERN[i]));
			}
			p.count = v[0]; p.colorNum = v[1]; p.startAngle = v[2]; p.offsetAngle = v[3];
			p.firstColor = v[4]; p.secondColor = v[5]; p.thirdColor = v[6];
			p.firstColorIndex = v[7]; p.secondColorIndex = v[8]; p.thirdColorIndex = v[9];
			templates.add(template);
		}
		cursor.close();
		return templates;
	}

	private static ContentValues values(MaskTemplate template) {
		ContentValues values = new ContentValues();
		values.put("title", template.title);
		values.put("fullPath", template.fullPath);
		values.put("maskPath", template.maskPath);
		values.put("imagePath", template.imagePath);
		PatternInfo p = template.backgroundPatternInfo == null ? new PatternInfo() : template.backgroundPatternInfo;
		int[] v = {p.count, p.colorNum, p.startAngle, p.offsetAngle, p.firstColor, p.secondColor, p.thirdColor,
				p.firstColorIndex, p.secondColorIndex, p.thirdColorIndex};
		for (int i = 0; i < v.length; i++) {
			values.put(PATTERN[i], v[i]);
		}
		return values;
	}
}
