/*
 * Receives clicks on a dialog's positive, negative or neutral button.
 */
package de.brarilin.awards.utils;

public interface IDialogListener {

	public void OnPositiveButtonClick();

	public void OnNegativeButtonClick();

	public void OnNeutralButtonClick();
}
