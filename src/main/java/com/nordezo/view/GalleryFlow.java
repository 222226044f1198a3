/*
 * Shrinks each gallery child in proportion to its distance from the gallery's centre, through a
 * static transformation applied at draw time.
 */
package com.nordezo.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 宝贝头像画廊：离中心越远的头像越小
 */
public class GalleryFlow extends Gallery {

	private final Camera camera = new Camera();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	/** 选中项不变时不再通知监听器，与系统画廊一致 */
	@Override
	public void setSelection(int position) {
		if (position != getSelectedItemPosition()) super.setSelection(position);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		// The distance is a fraction of half the width, capped at 1. With width 600, a child
		// centred at 450 gets 0.5 and scale 0.8, and one at the edge or beyond gets 0.6. A zero
		// width gives 0, so there is no division by zero.
		float offset = center == 0 ? 0 : Math.min(1f, Math.abs(childCenter - center) / (float) center);
		float scale = 1f - 0.4f * offset;
		Matrix matrix = t.getMatrix();
		camera.save();
		// The camera is read with no moves applied; the scaling is then added about the child's
		// own centre.
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
