package jp.co.velmetia.android.app10040;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * MEDIA INCRUISE表示
 */
public class MediaincruiseActivity extends Activity {
	/**
	 * Splash delay in milliseconds.
	 */
	int sleepTime  = 2000;		//スリープ時間
	Thread splashTread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトル表示を消す
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.mediaincruise);
		splashTread = new Thread() {
			@Override
			public void run() {
				try {
					// Sleeps off the UI thread. The finally block starts LoginActivity and
					// closes the splash unless onDestroy interrupted the wait.
					sleep(sleepTime);
				} catch(InterruptedException e) {
					interrupt();
				}
				finally {
					if (!isInterrupted()) {
						//ログイン画面へ
			            Intent intent = new Intent();
			            intent.setClass(MediaincruiseActivity.this, LoginActivity.class);
			            startActivity(intent);
						finish();
					}
				}
			}
		};
		splashTread.start();
		
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	@Override
	protected void onDestroy() {
		splashTread.interrupt();
		super.onDestroy();
	}
	
}
