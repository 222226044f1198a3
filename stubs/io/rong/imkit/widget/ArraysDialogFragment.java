package io.rong.imkit.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the RongCloud IM kit (not served): a dialog listing choices.
 */
public class ArraysDialogFragment extends DialogFragment {
	private String title;
	private String[] items;
	private OnArraysDialogItemListener listener;

	public static ArraysDialogFragment newInstance(String title, String[] items) {
		ArraysDialogFragment fragment = new ArraysDialogFragment();
		fragment.title = title;
		fragment.items = items;
		return fragment;
	}

	public ArraysDialogFragment setArraysDialogItemListener(OnArraysDialogItemListener listener) {
		this.listener = listener;
		return this;
	}

	public void show(FragmentManager manager) {
		show(manager, "ArraysDialogFragment");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) listener.OnArraysDialogItemClick(dialog, which);
			}
		}).create();
	}

	public interface OnArraysDialogItemListener {
		void OnArraysDialogItemClick(DialogInterface dialog, int which);
	}
}
