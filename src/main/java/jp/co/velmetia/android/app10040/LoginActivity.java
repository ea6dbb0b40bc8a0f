/*
 * Shows a login image, and a touch inside a horizontal band of the screen starts Gaia's platform
 * login. The result code sent to the listener decides what happens next. Code 1 shows an error
 * dialog whose OK button finishes the activity, and code 11 finishes it straight away. Code 2
 * starts GameWebViewer with game_top_url and closes the login screen, while any other code is
 * ignored.
 */
package jp.co.velmetia.android.app10040;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

import java.util.Map;

/**
 * ログイン処理クラス
 */
public class LoginActivity extends Activity {

	/**
	 * 生成時呼び出し処理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトル表示を消す
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		//ログイン画面をセットする。
		setContentView(R.layout.login);
		//ImageViewオブジェクトを取得
		ImageView view = findViewById(R.id.imageView1);
		// The whole image receives touches, and the listener itself decides by position whether a
		// touch counts as the login button.
		view.setOnTouchListener(new BtnTouchListerner());

		//ログイン画面の表示アニメーション
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	class BtnTouchListerner implements Button.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//アプリ全画面の画面高さを取得
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The display height is read again on every touch event, so the band follows the
			// current screen size.
			int screenheight = metrics.heightPixels;
			
			// set button click region
			double buttonPosStart = screenheight*0.45;
			// The band covers 45% to 70% of the screen height, with both ends excluded. For
			// example, a height of 1920 px gives a band from 864 to 1344 px; getY is measured in
			// the image view's coordinates.
			double buttonPosEnd = screenheight*0.7;
			double touchYpos = event.getY();
			// The action type is not checked, so each touch event inside the band, whether down,
			// move or up, makes its own platformLogin call.
			if( touchYpos > buttonPosStart && touchYpos < buttonPosEnd){
				//Gaiaクラスのインスタンスを取得
				Gaia gaia = GaiaFactory.getGaia();
				
				//プラットフォームログイン処理
				gaia.platformLogin(LoginActivity.this, new GaiaEventListener() {
					
					/**
					 * プラットフォームログインの結果通知
					 */
					@Override
					public void notify(Integer code, Map<String, Object> extraParams) {
						// Code 1 means the ID token or access token could not be obtained.
						if(code.intValue() == 1) {
							//IDトークン,アクセストークン取得に失敗
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								    //終了
									LoginActivity.this.finish();
								}
							};
							android.app.AlertDialog.Builder anAlert = new android.app.AlertDialog.Builder(LoginActivity.this);
							anAlert.setTitle(LoginActivity.this.getString(R.string.error_title));
							anAlert.setMessage(LoginActivity.this.getString(R.string.access_token_fail));
                            //OKボタン
                            anAlert.setPositiveButton("OK",listener);
                            anAlert.create();
							anAlert.show();
							
						} else if (code.intValue() == 11) {
				            //アプリ終了
				    		//終了ステップへ
				    		LoginActivity.this.finish();
							
						} else if (code.intValue() == 2) {
							
				            //ゲームトップAcvityへ
				            Intent intent = new Intent();
				            // The "url" extra is required, because GameWebViewer finishes at once
				            // when it is missing.
				            intent.setClass(LoginActivity.this, GameWebViewer.class);
				            intent.putExtra("url",LoginActivity.this.getString(R.string.game_top_url) );
				            startActivity(intent);
				            // ログイン画面を閉じる
				            finish();
						}
					}
				});
			}
		 // Returning false leaves the touch unconsumed, so the image view's default handling still
		 // runs.
		 return false;
		 
		}

       
    }
    
}
