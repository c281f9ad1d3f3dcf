/*
 * Fills one page of an emoji grid from EmojiManager's display list, starting at startIndex. A full
 * page shows 23 emojis with the delete key in the 24th cell, and a short last page puts the delete
 * key right after its final emoji.
 */
package com.netease.nim.uikit.session.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.R;

public class OldEmojiAdapter extends BaseAdapter {
	private final Context context;
	private final int startIndex;

	public OldEmojiAdapter(Context context, int startIndex) {
		this.context = context;
		this.startIndex = startIndex;
	}

	@Override
	public int getCount() {
		// The count is the remaining emojis plus one for the delete cell, capped at 24. Example:
		// with 30 emojis and startIndex 23, 30 - 23 + 1 = 8 cells, holding indexes 23 to 29 plus
		// the delete key.
		int count = EmojiManager.getDisplayCount() - startIndex + 1;
		return Math.min(count, 24);
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(final int i) {
		return startIndex + i;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A fresh view is inflated on every call and the recycled view is ignored.
		View v = LayoutInflater.from(context).inflate(R.layout.nim_emoji_item, null);
		final int total = EmojiManager.getDisplayCount();

		final int index = startIndex + position;
		// The last cell of a page, or the cell right after the last emoji, is the delete key
		if (position == 23 || index == total) {
			v.findViewById(R.id.imgEmoji).setBackgroundResource(R.drawable.nim_emoji_del);
		} else if (index < total) {
			v.findViewById(R.id.imgEmoji).setBackground(EmojiManager.getDisplayDrawable(context, index));
		}

		return v;
	}

}
