package com.ixnenor.penaflex.maker.pti.frames;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Sticker whose main view is an image.
 */
public class PTIpenaFlex_StickerView extends PTIpenaFlex_StParent {
	// The parent's constructor calls getMainView() before this class's fields are set, so the view
	// is made there lazily, and the field has no initialiser that would clear it afterwards.
	private ImageView iv_main;

	public PTIpenaFlex_StickerView(Context context) {
		super(context);
	}

	@Override
	protected View getMainView() {
		// Every call returns the same ImageView, so repeated calls never create a second image.
		if (iv_main == null) {
			iv_main = new ImageView(getContext());
			iv_main.setImageResource(R.drawable.sticker);
		}
		return iv_main;
	}
}
