/*
 * Builds an AlertDialog with a fixed title and message and an OK button that only closes it. The
 * width choice travels in the fragment's argument bundle, set through setArguments(boolean) before
 * showing, and is applied in onStart, once the dialog's window exists.
 */
package de.brarilin.awards.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import de.brarilin.awards.R;

/**
 * Tells what the trend roots of an award are. On phones the dialog takes the full screen width.
 */
public class TrendrootInfoDialog extends DialogFragment {

	private static final String ARGUMENT_BOOLEAN_FULLWIDTH = "argument.boolean.fullwidth";

	/**
	 * Builds a new bundle, so it replaces any arguments set earlier rather than adding to them.
	 */
	public void setArguments(boolean fullWidth) {
		Bundle arguments = new Bundle();
		arguments.putBoolean(ARGUMENT_BOOLEAN_FULLWIDTH, fullWidth);
		setArguments(arguments);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.trendroot_info_title)
				.setMessage(R.string.trendroot_info_text)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after super.onStart, when the window is showing; with no arguments, or false, the
		// window keeps its default width.
		if (getArguments() != null && getArguments().getBoolean(ARGUMENT_BOOLEAN_FULLWIDTH)) {
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
