package com.teldatec.dessertdash;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Implements the two native callbacks of CmgameInterface and records what reaches the game. */
@Implements(CmgameInterface.class)
public class ShadowCmgameInterface {
	static final List<String> sReceived = new ArrayList<String>();

	@Implementation
	protected static void payResultCallback(int resultCode, String billingIndex) {
		sReceived.add("pay " + resultCode + " " + billingIndex);
	}

	@Implementation
	protected static void exitComfirmCallback(boolean comfirmExit) {
		sReceived.add("exit " + comfirmExit);
	}
}
