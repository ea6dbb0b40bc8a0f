/*
 * Shows the startup layout for sleepTime milliseconds on a background thread, then opens
 * MediaincruiseActivity and finishes itself. onDestroy interrupts that thread so the next screen
 * is not opened once the splash is gone. onStart separately starts the Gaia updater service and
 * only logs any failure.
 */
package jp.co.velmetia.android.app10040;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.tellelio.gaia.android.sdk.restful.core.update.GaiaUpdater;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

public class StartUpActivity extends Activity {

	// スプラッシュ画面の表示を行う時間[ｍｓ]
    int sleepTime = 1000;
    /**
     * Kept as a field so onDestroy can interrupt the thread started in onCreate.
     */
    Thread splashTread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AndroidでもXMLを使って画像を表示する
		// レイアウトファイルを読み込む
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.startup);

        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // スプラッシュ画面を表示している間は待機
                    sleep(sleepTime);
                } catch (InterruptedException e) {
                    // onDestroy interrupted the wait: keep the interrupt for the check below
                    interrupt();
                } finally {
                    // Runs in finally, so the next screen opens unless onDestroy interrupted the wait.
                    if (!isInterrupted()) {
                        Intent intent = new Intent();
                        // StartUpActivity.this is needed because inside the anonymous Thread plain
                        // this is the thread.
                        intent.setClass(StartUpActivity.this, MediaincruiseActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };

        // スレッド処理を開始(＝スプラッシュ画面表示を開始)
        splashTread.start();
        // スプラッシュ画面が次のActivityに切り替わる際の
        // トランジションアニメーションを指定
        overridePendingTransition(
             android.R.anim.fade_in,
             android.R.anim.fade_out );
	}

	@Override
	protected void onDestroy() {
	    splashTread.interrupt();
	    super.onDestroy();
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    // Gaiaアップデータ起動
	    try{
	    	// Runs on every onStart, so each return to this screen starts the updater again.
	    	GaiaUpdater.startUpdaterService(this);
	    } catch(Exception e) {
	    	// 例外が発生した場合、処理をせず通過させる
	        GaiaLogUtil.e(StartUpActivity.class.getSimpleName(), "GaiaUpdater:" + e.getMessage());
	    }
	}
}
