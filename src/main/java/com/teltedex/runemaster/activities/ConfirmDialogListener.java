/*
 * Forwards a dialog button press to the owning GameMenu's game controller, whichever button was
 * pressed, because the which argument is ignored.
 */
package com.teltedex.runemaster.activities;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	private GameMenu menu;
	
	ConfirmDialogListener(GameMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		menu.gameController.onDialogConfirmed();
	}
	
}
