/*
 * Runs CmgameInterface against the billing and leaderboard classes on the test classpath.
 * ShadowCmgameInterface replaces the two native callbacks and records, as text in sReceived, each
 * result that would reach the game. The paid flag is static, so tearDown resets it, and sReceived
 * is cleared before each test.
 */
package com.teldatec.dessertdash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import cn.cmgame.billing.api.GameInterface;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCmgameInterface.class)
public class CmgameInterfaceTest {

	@Before
	public void setUp() {
		ShadowCmgameInterface.sReceived.clear();
		Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() {
		GameInterface.setPaid(false);
	}

	/**
	 * Idles the main looper first, so a dialog queued by the call under test is shown before it is
	 * fetched.
	 */
	private static AlertDialog latestDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void doBillingPassesResultsAndSkipsActivatedItems() {
		// Trace: unpaid gives "pay 2 001". Paid, with false as the first argument, activates 001
		// and gives "pay 1 001". Unpaid again still gives "pay 1 001", because an activated item
		// is reported as paid without billing.
		CmgameInterface.doBilling(false, "001");
		GameInterface.setPaid(true);
		CmgameInterface.doBilling(false, "001");
		assertTrue(GameInterface.getActivateFlag("001"));
		GameInterface.setPaid(false);
		CmgameInterface.doBilling(false, "001");
		assertEquals(Arrays.asList("pay 2 001", "pay 1 001", "pay 1 001"), ShadowCmgameInterface.sReceived);

		ShadowCmgameInterface.sReceived.clear();
		GameInterface.setPaid(true);
		// With true, a paid result does not activate 002, so the next unpaid call bills again and
		// answers 2.
		CmgameInterface.doBilling(true, "002");
		assertFalse(GameInterface.getActivateFlag("002"));
		GameInterface.setPaid(false);
		CmgameInterface.doBilling(true, "002");
		assertEquals(Arrays.asList("pay 1 002", "pay 2 002"), ShadowCmgameInterface.sReceived);
	}

	@Test
	public void musicIsEnabled() {
		assertTrue(CmgameInterface.isMusicEnabled());
	}

	@Test
	public void viewMoreGamesShowsItsDialog() {
		CmgameInterface.viewMoreGames();
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void gameExitGivesTheGameTheAnswer() {
		CmgameInterface.gameExit();
		// Exit answers true and Cancel answers false, each reaching the game through
		// exitComfirmCallback.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CmgameInterface.gameExit();
		latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("exit true", "exit false"), ShadowCmgameInterface.sReceived);
	}

	@Test
	public void committedScoresShowHighestFirst() {
		// The scores 120, 4500 and 980 are kept in memory and shown sorted from high to low,
		// numbered from 1, with the trailing newline trimmed.
		CmgameInterface.commitScore(120);
		assertEquals("您的最新分值已经上传到排行榜上！", ShadowToast.getTextOfLatestToast());
		CmgameInterface.commitScore(4500);
		CmgameInterface.commitScore(980);
		CmgameInterface.showLeaderBoard();
		assertEquals("1. 4500\n2. 980\n3. 120", shadowOf(latestDialog()).getMessage().toString());
	}
}
