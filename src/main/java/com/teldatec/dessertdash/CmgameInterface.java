/*
 * Links the GameInterface billing SDK and the leaderboard API to native game code. The constructor
 * initializes the SDK and builds the payment and exit callbacks, and both report their outcomes
 * through native methods. The static methods use the activity and callbacks that the constructor
 * stored, so an instance must be built before they are called.
 */
package com.teldatec.dessertdash;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.leaderboard.api.GameLeaderboard;

public class CmgameInterface {
	public static Activity sActivity = null;
	public static GameInterface.IPayCallback sBillingCallback = null;
	public static GameInterface.GameExitCallback sGameExitCallback = null;
	
	public CmgameInterface(Activity activity) {
		sActivity = activity;
		// 初始化游戏SDK
		GameInterface.initializeApp(activity);
		// 初始化计费回调函数
		sBillingCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object arg) {
				int ret = resultCode;
				// Each case passes its code through unchanged, so native code receives the SDK's
				// result code and the billing index as they arrive.
				switch (resultCode) {
				case 1: {
					ret = 1;
					break;
				}
				case 2: {
					ret = 2;
					break;
				}
				case 3: {
					ret = 3;
					break;
				}
				default: {
					ret = resultCode;
					break;
				}
				}
				payResultCallback(ret, billingIndex);
			}// end of onResult
		};
		
		sGameExitCallback = new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				exitComfirmCallback(true);
			}

			@Override
			public void onCancelExit() {
				exitComfirmCallback(false);
			}
		};

	}

	/**
	 * Implemented in native code; these receive the billing and exit outcomes.
	 */
	public static native void payResultCallback(int resultCode, String billingIndex);
	public static native void exitComfirmCallback(boolean comfirmExit);
	
	public static boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}

    public static void doBilling(boolean isRepeated, String billingIndex) {
    	Log.d(CldComm.sLogTag, "paying for" + billingIndex);
        
        // A repeatable item is always billed. A one-off item is billed only while its activation
        // flag is unset.
        if (isRepeated || !GameInterface.getActivateFlag(billingIndex)) {
    		GameInterface.doBilling(sActivity, true,
    				isRepeated, billingIndex, null, sBillingCallback);
        } else {
        	// An already-activated one-off item reports code 1 straight to native code without
        	// contacting the SDK.
        	payResultCallback(1, billingIndex);
        }
    }
    
    public static void viewMoreGames() {
    	GameInterface.viewMoreGames(sActivity);
    }
    
    public static void gameExit() {
		// The player's confirm or cancel comes back through sGameExitCallback.
		GameInterface.exit(sActivity, sGameExitCallback);
	}
    
	public static void showLeaderBoard() {
		GameLeaderboard.showLeaderboard(sActivity);
	}

	public static void commitScore( int score ) {
		GameLeaderboard.commitScore(sActivity, score, new GameLeaderboard.ISimpleCallback() {
			@Override
			public void onSuccess( String msg ) {
				// A successful upload shows a short toast; failures are ignored.
				Toast.makeText(sActivity, "您的最新分值已经上传到排行榜上！", Toast.LENGTH_SHORT).show();				
			}
			public void onFailure( String exceptionMessage ) {
			}
		});		
	}		

}
