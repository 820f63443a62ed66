/*
 * Stand-in for the billing SDK's GameInterface, which no registry serves. It bills nothing: every
 * item answers unpaid unless a test calls setPaid(true). Dialogs stand for the SDK's own screens.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import java.util.HashSet;
import java.util.Set;

public class GameInterface {
	private static boolean sPaid = false;
	private static final Set<String> sActivated = new HashSet<String>();

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		// Nothing to set up: the stand-in keeps its state in memory.
	}

	/** For tests only: makes billing answer paid (1) instead of unpaid (2). */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		if (!sPaid) {
			callback.onResult(2, billingIndex, null);
			return;
		}
		if (!isRepeated) {
			sActivated.add(billingIndex);
		}
		callback.onResult(1, billingIndex, null);
	}

	public static boolean getActivateFlag(String billingIndex) {
		return sActivated.contains(billingIndex);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void viewMoreGames(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("More games")
				.setMessage("More games are not available here.").setPositiveButton("OK", null).show();
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
