/*
 * Turns three parallel string lists into dua rows. Each row is redrawn from GlobalData's static
 * reading settings every time the list asks for it, so a change to those settings shows on the
 * next redraw without a new adapter. The Arabic list sets the row count, and the other two lists
 * are read at the same index.
 */
package com.lornetro.dua_e_qunoot.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornetro.dua_e_qunoot.R;

import java.util.ArrayList;

/**
 * Rows of the dua: Arabic, transliteration and translation, drawn with the settings held in
 * GlobalData. The row at GlobalData.getPOSITION() is highlighted.
 */
public class CustomListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference. Transliteration and translation need at least as many entries as arabic,
	 * or getView throws for the last rows.
	 */
	private ArrayList<String> arabic, transliteration, translation;

	public CustomListAdapter(Context context, ArrayList<String> arabic,
			ArrayList<String> transliteration, ArrayList<String> translation) {
		this.context = context;
		this.arabic = arabic;
		this.transliteration = transliteration;
		this.translation = translation;
	}

	@Override
	public int getCount() {
		return arabic.size();
	}

	@Override
	public Object getItem(int position) {
		return arabic.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. Every property below is set on both paths, so
		// nothing from the row's earlier position is left over.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_dua, parent, false);
		}
		TextView txtArabic = (TextView) convertView.findViewById(R.id.txt_arabic);
		TextView txtTransliteration = (TextView) convertView.findViewById(R.id.txt_transliteration);
		TextView txtTranslation = (TextView) convertView.findViewById(R.id.txt_translation);
		// FONT_COLOR must hold a string that parseColor accepts before the first row is drawn,
		// since parseColor throws on anything else.
		int fontColor = Color.parseColor(GlobalData.getFONT_COLOR());

		txtArabic.setText(arabic.get(position));
		txtArabic.setTextSize(GlobalData.getFONT_SIZE_ARABIC());
		txtArabic.setTextColor(fontColor);

		txtTransliteration.setText(transliteration.get(position));
		txtTransliteration.setTextSize(GlobalData.getFONT_SIZE_ENGLISH());
		txtTransliteration.setTextColor(fontColor);
		txtTransliteration.setVisibility(GlobalData.isTRANSLITRATION() ? View.VISIBLE : View.GONE);

		txtTranslation.setText(translation.get(position));
		txtTranslation.setTextSize(GlobalData.getFONT_SIZE_ENGLISH());
		txtTranslation.setTextColor(fontColor);
		txtTranslation.setVisibility(GlobalData.isTRANSLATION() ? View.VISIBLE : View.GONE);

		// POSITION starts at -1, which matches no row. The transparent branch clears the yellow
		// from a recycled row that was highlighted before.
		convertView.setBackgroundColor(position == GlobalData.getPOSITION() ? Color.YELLOW
				: Color.TRANSPARENT);
		return convertView;
	}
}
