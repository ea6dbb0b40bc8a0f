/*
 * Application subclass whose startup work is done entirely by the Gaia SDK base application.
 */
package jp.co.velmetia.android.app10040;

import com.tellelio.gaia.android.sdk.base.GaiaApplication;

/**
 * アプリケーション共有クラス
 */
public class GameMainApplication extends GaiaApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
