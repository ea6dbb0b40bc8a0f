/*
 * Runs the game inside one WebView, with a footer of image buttons and an options menu around it.
 * onCreate first builds the layout through createLayout, then gives the WebView's default user
 * agent to the Gaia object and applies the agent Gaia returns, enables plugins, and loads the
 * "url" intent extra, or finishes if the extra is absent. The touch and click listeners share the
 * button fields: touches swap each button between its normal and pressed image, and clicks either
 * load a fixed resource URL in this WebView or ask Gaia to open a viewer. ClientWeb decides for
 * each navigation whether this WebView keeps loading the URL or passes it to Gaia's main or sub
 * viewer.
 */
package jp.co.velmetia.android.app10040;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.tellelio.gaia.android.platform.entagjp.sdk.util.GaiaWebViewClient;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.velmetia.android.app10040.util.EntagUtil;
import jp.co.velmetia.android.app10040.util.MedLogUtil;

/**
 * ゲーム表示用Webビュクラス
 */
public class GameWebViewer extends Activity {
	//メニュー定数
	private final int MENU_BACK = 1;		//戻る
	/**
	 * Menu item IDs are passed to Menu.add and compared in onOptionsItemSelected, so the three
	 * values must stay distinct.
	 */
	private final int MENU_RELOAD = 2;		//再表示
	/**
	 * Selecting the item with this ID opens the Gaia top URL through startWebViewer rather than
	 * navigating this WebView.
	 */
	private final int MENU_LOGTOMO = 3;		//ロクとも

	/**
	 * Assigned only in createLayout, so onCreate must call createLayout before it uses the
	 * WebView.
	 */
	private WebView webView;				//メインWebビュー

	//フッター部分ボタン
	private Button btn_logo;				//ロゴ
	/**
	 * Both listener classes compare the incoming view against these fields by reference, so every
	 * field must be assigned before any input arrives.
	 */
	private Button btn_mypage;				//マイページ
	private Button btn_top;					//TOP
	private Button btn_me;					//プロフィール
	private Button btn_itembox;				//アイテムボックス
	private Button btn_gacha_ex;			//ガチャ外部
	private Button btn_menu;				//メニュー

	/**
	 * Both patterns start as null and are compiled on first use inside
	 * ClientWeb.shouldOverrideUrlLoading, then reused for later navigations.
	 */
	private Pattern pattern_buy_confirm = null;					//正規表現パターン(購入確認)
	private Pattern pattern_buy_complete = null;				//正規表現パターン(購入完了)

	/** 
	 * 生成時に呼び出されます。
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and WebView do not exist until createLayout has run, so everything below
        // depends on that call.
        super.onCreate(savedInstanceState);
        //レイアウト生成処理
        createLayout();

        // Gaiaクラスインスタンスを取得
		Gaia gaia = GaiaFactory.getGaia();
		// ユーザーエージェント設定
        WebSettings webSettings = webView.getSettings();
        // Gaia receives the WebView's stock agent string, and the next call applies whatever Gaia
        // returns, so pages see Gaia's value rather than the default.
        gaia.setUserAgent(webSettings.getUserAgentString());
        // ユーザーエージェント設定
        webSettings.setUserAgentString(gaia.getUserAgent());
        
        // Flashを表示する。
        webSettings.setPluginsEnabled(true);
		// Above API level 8, reflection finds the nested enum named PluginState and its ON
		// constant, then calls setPluginState(ON). This same block has already run once inside
		// createLayout.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
			try {
		        Object[] pluginState = null;
		        for( Class<?> clz : WebSettings.class.getDeclaredClasses() ){
		            if( "PluginState".equals(clz.getSimpleName()) ) {
		                pluginState = clz.getEnumConstants();
		                break;
		            }
		        }
		        Enum<?> pluginState_ON = null;
		        // If no nested class named PluginState exists, pluginState is still null and this
		        // loop throws; the catch below logs the error and the page still loads.
		        for( Object obj : pluginState ){
		            if( ((Enum)obj).name().equals("ON") ){
		                pluginState_ON = (Enum<?>) obj;
		                break;
		            }
		        }
		        // For an enum constant without its own body, getClass() returns the enum type
		        // itself, which is the parameter type getMethod looks up.
		        Method setPluginStateMethod = WebSettings.class.getMethod("setPluginState", pluginState_ON.getClass());
		        setPluginStateMethod.invoke(webSettings, pluginState_ON);
			} catch (Exception e) {
				// Any reflection failure is only logged, and startup continues without the plugin
				// state being set.
				GaiaLogUtil.e(e.toString());
			}
		}
		// ハードウェアアクセラレータ
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			// Above API level 10, the window is marked hardware accelerated. createLayout sets the
			// same flag, so this call repeats it.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
			);
		}

		//画面読み込み開始
		String view_url = getIntent().getStringExtra("url");
		// LoginActivity supplies game_top_url under this key. Without the extra there is nothing
		// to show, so the activity finishes and returns before loadUrl.
		if(view_url == null) {
			// URLを画面から受け取れない場合、異常とみなす。
			finish();
			return;
		}

		webView.loadUrl(view_url);
    }

    /**
     * レイアウト生成処理
     */
    private void createLayout() {
		//タイトル表示を消す
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		// The no-title request above must come before this call, because Android rejects window
		// features that are requested after content is set.
		setContentView(R.layout.game_viewer);
		
		//フッター部分の生成
		//画面の幅
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenwidth = metrics.widthPixels;
		// Only five buttons are resized: top, me, itembox, gacha_ex and menu each get screenwidth
		// / buttoncount. For example, 1080 px gives 216 px, and integer division drops any
		// remainder. The logo and mypage buttons keep their layout sizes.
		int buttoncount = 5;//ボタンの数
		
		//各ボタン
		btn_logo = findViewById(R.id.btn_logo);
		btn_mypage = findViewById(R.id.btn_mypage);
		btn_top = findViewById(R.id.btn_top);
		btn_me = findViewById(R.id.btn_me);
		btn_itembox = findViewById(R.id.btn_itembox);
		btn_gacha_ex = findViewById(R.id.btn_gacha_ex);
		btn_menu = findViewById(R.id.btn_menu);

		// Each button gets its own listener instances. Because both listeners choose their action
		// by comparing the view against the fields, one shared instance would behave the same way.
		btn_logo.setOnClickListener(new ClickListener());
		btn_logo.setOnTouchListener(new BtnTouchListerner());
		btn_mypage.setOnClickListener(new ClickListener());
		btn_mypage.setOnTouchListener(new BtnTouchListerner());
		btn_top.setOnClickListener(new ClickListener());
		btn_top.setOnTouchListener(new BtnTouchListerner());
		btn_top.setWidth(screenwidth / buttoncount);
		btn_me.setOnClickListener(new ClickListener());
		btn_me.setOnTouchListener(new BtnTouchListerner());
		btn_me.setWidth(screenwidth / buttoncount);
		btn_itembox.setOnClickListener(new ClickListener());
		btn_itembox.setOnTouchListener(new BtnTouchListerner());
		btn_itembox.setWidth(screenwidth / buttoncount);
		btn_gacha_ex.setOnClickListener(new ClickListener());
		btn_gacha_ex.setOnTouchListener(new BtnTouchListerner());
		btn_gacha_ex.setWidth(screenwidth / buttoncount);
		btn_menu.setOnClickListener(new ClickListener());
		btn_menu.setOnTouchListener(new BtnTouchListerner());
		btn_menu.setWidth(screenwidth / buttoncount);

		//Webビューの表示属性書き換え
		webView = findViewById(R.id.mygamewebview);
		// ClientWeb receives this activity as its context, and its URL routing uses the activity's
		// fields and resources.
		webView.setWebViewClient(new ClientWeb(this));
		webView.setWebChromeClient(new WebChromeClient());

		//引数に渡された設定をWebビューのオプション設定へ加える
		WebSettings webSettings = webView.getSettings();
		//スクリプト有効化を加える
		webSettings.setJavaScriptEnabled(true);
		//ズームボタン有効
		webSettings.setBuiltInZoomControls(true);
		//FLASH
		webSettings.setPluginsEnabled(true);
		// This is the same reflective PluginState lookup as in onCreate. It runs here first, and
		// onCreate repeats it on the same settings object.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
			try {
		        Object[] pluginState = null;
		        for( Class<?> clz : WebSettings.class.getDeclaredClasses() ){
		            if( "PluginState".equals(clz.getSimpleName()) ) {
		                pluginState = clz.getEnumConstants();
		                break;
		            }
		        }
		        Enum<?> pluginState_ON = null;
		        for( Object obj : pluginState ){
		            if( ((Enum)obj).name().equals("ON") ){
		                pluginState_ON = (Enum<?>) obj;
		                break;
		            }
		        }
		        Method setPluginStateMethod = WebSettings.class.getMethod("setPluginState", pluginState_ON.getClass());
		        setPluginStateMethod.invoke(webSettings, pluginState_ON);
			} catch (Exception e) {
				GaiaLogUtil.e(e.toString());
			}
		}
		
		// ハードウェアアクセラレータ
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
			);
		}
		// Scrollbars are drawn over the page content inside the padding, so they take no layout
		// width from the WebView.
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }
    
    /**
     * 表示時呼び出し処理
     */
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    
    /**
     * 再アクティビティ化時呼び出し処理
     */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

    /**
     * キーダウン時呼び出し処理。
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key first steps back through WebView history. Default handling runs only when
		// there is no history or the key is not Back, and for Back that default closes the
		// activity.
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) {
			// webページの履歴が存在する場合、バックする
	    	webView.goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
    
    /**
     * メニュー設定共通処理
     * @param menu
     * @param icon
     */
	private void setMenuIcon(MenuItem menu,int icon){
	    // Each call decodes the drawable resource into a new Bitmap and wraps it using the
	    // activity's resources, so the icon is scaled for the screen density.
	    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),icon);
	    BitmapDrawable bitmapDrawable = new BitmapDrawable( getResources(), bitmap );
		menu.setIcon(bitmapDrawable);
	}
	
	/**
	 * メニュー生成時呼び出し処理
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The superclass result is kept and returned unchanged; the three items are added
		// afterwards with group 0 and order 0.
		boolean ret = super.onCreateOptionsMenu(menu);
		//戻る追加
		MenuItem menuItem = null;
		menuItem = menu.add(0, MENU_BACK, 0, getString(R.string.menu_back));
		setMenuIcon(menuItem,R.drawable.ic_menu_back);

		//再表示追加
		menuItem = menu.add(0, MENU_RELOAD, 0, getString(R.string.menu_refresh));
		setMenuIcon(menuItem,R.drawable.ic_menu_refresh);

		//TOP追加
		menuItem = menu.add(0, MENU_LOGTOMO, 0, getString(R.string.menu_top));
		setMenuIcon(menuItem,R.drawable.ic_menu_top);

		return ret;
	}
	
    /**
     * メニュー選択時呼び出し処理
     * @param item 選択されたアイテム
     * @return
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Back item does nothing when WebView history is empty; unlike the Back key, it never
		// closes the activity.
		if (item.getItemId() == MENU_BACK) {
			if (webView.canGoBack()) {
				// webページの履歴が存在する場合、バックする
				webView.goBack();
			}

		} else if (item.getItemId() == MENU_RELOAD) {
			//再表示
			webView.reload();

		} else if (item.getItemId() == MENU_LOGTOMO) {
			//TOPページへ
			GaiaFactory.getGaia().startWebViewer(this, GaiaResourceManager._getInstance()._getString("gaia_top_url"));
		}
		// The superclass result is returned even when an item was handled above, instead of true.
		return super.onOptionsItemSelected(item);
	}

    /**
     * ボタンタッチ時呼び出し処理
     */
    public void onClickButton(View v) {
	}

    /**
     * 各ボタン用の画像書き換え処理
     * 
     * @param v
     * @param event
     * @param btn 通常表示ボタン
     * @param btnDim 暗い表示ボタン
     */
	private void setBtnClickImage(View v,MotionEvent event,int btn,int btnDim){
		// ACTION_DOWN shows the dim image and ACTION_UP restores the normal one. Any other action,
		// including MOVE and CANCEL, leaves the current image in place.
		if ( event.getAction() == MotionEvent.ACTION_DOWN){//押下時 
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),btnDim);
			BitmapDrawable bitmapDrawable = new BitmapDrawable( getResources(), bitmap ); 		
			v.setBackgroundDrawable(bitmapDrawable);
		 }
		 else if ( event.getAction() == MotionEvent.ACTION_UP){//離された時
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),btn);
				BitmapDrawable bitmapDrawable = new BitmapDrawable( getResources(), bitmap );
				v.setBackgroundDrawable(bitmapDrawable);
		 }
	}

    //touch listerner class
    class BtnTouchListerner implements Button.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Each button pairs its normal drawable with its pressed variant, which has the suffix
			// _on for the header buttons and _dim for the footer buttons.
			if(v == btn_logo){setBtnClickImage(v,event,R.drawable.header_apk_logo,R.drawable.header_apk_logo_on);}
			else if(v == btn_mypage){setBtnClickImage(v,event,R.drawable.header_apk_mypage,R.drawable.header_apk_mypage_on);}
			else if(v == btn_top){setBtnClickImage(v,event,R.drawable.footer_btn_img_top,R.drawable.footer_btn_img_top_dim);}
			else if(v == btn_me){setBtnClickImage(v,event,R.drawable.footer_btn_img_me,R.drawable.footer_btn_img_me_dim);}
			else if(v == btn_itembox){setBtnClickImage(v,event,R.drawable.footer_btn_img_itembox,R.drawable.footer_btn_img_itembox_dim);}
			else if(v == btn_gacha_ex){setBtnClickImage(v,event,R.drawable.footer_btn_img_gacha_ex,R.drawable.footer_btn_img_gacha_ex_dim);}
			else if(v == btn_menu){setBtnClickImage(v,event,R.drawable.footer_btn_img_menu,R.drawable.footer_btn_img_menu_dim);}
			// Returning false leaves the event unconsumed, so the button's own press handling and
			// its click listener still run.
			return false;
		 
		}
    }
    
    //クリックイベント・クラス
	class ClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			// The logo and mypage buttons ask Gaia to open a viewer; the five footer buttons load
			// string-resource URLs in this same WebView.
			if(v == btn_logo){
				//TOPページへ
				GaiaFactory.getGaia().startWebViewer(GameWebViewer.this, GaiaResourceManager._getInstance()._getString("gaia_top_url"));
			}
			else if(v == btn_mypage){
				//マイページへ
				GaiaFactory.getGaia().startWebViewer(GameWebViewer.this, GaiaResourceManager._getInstance()._getString("gaia_mypage_url"));
			}
			else if(v == btn_top){
				//TOPボタン
				webView.loadUrl(getString(R.string.footer_btn_url_top));
			}
			else if(v == btn_me){
				//ME/プロフィールボタン
				webView.loadUrl(getString(R.string.footer_btn_url_me));
			}
			else if(v == btn_itembox){
				//アイテムボックスボタン
				webView.loadUrl(getString(R.string.footer_btn_url_itembox));
			}
			else if(v == btn_gacha_ex){
				//ガチャ外部ボタン
				webView.loadUrl(getString(R.string.footer_btn_url_gacha_ex));
			}
			else if(v == btn_menu){
				//メニューボタン
				webView.loadUrl(getString(R.string.footer_btn_url_menu));
			}
		}
	}

    /**
     * Webビュークライアント定義
     */
	protected class ClientWeb extends GaiaWebViewClient {

		// コンストラクタ
		public ClientWeb(Context context) {
			super(context);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every requested URL is logged before any routing decision is made.
			MedLogUtil.d(url);
			//GaiaWebViewClientのshouldOverrideUrlLoadingを最初に呼び出す。
			// Gaia's handling runs first. When it claims the URL, none of the checks below apply.
			if(super.shouldOverrideUrlLoading(view, url)){
				// Returning true tells the WebView not to load the URL itself.
				return true;
			}

			//メディアインクルージョン用URLローカル用の処理
			String swf_server_url = getString(R.string.url_swf_server);
			// URLs under the SWF server prefix load in this WebView; returning false lets the
			// WebView continue normally.
			if(url.startsWith(swf_server_url)){
				return false;
			}
			
			//購入確定の場合
			// Compiled once from the string resource and cached in the activity field.
			if(pattern_buy_confirm == null){
				pattern_buy_confirm = Pattern.compile(getString(R.string.regex_buy_confirm));
				
			}
			Matcher matcher_buy_confirm = pattern_buy_confirm.matcher(url);
			// matches() requires the whole URL to fit the pattern, so a URL that only contains a
			// matching part does not stay in this WebView.
			if(matcher_buy_confirm.matches()){
				return false;
			}
			
			//購入完了の場合
			if(pattern_buy_complete == null){
				pattern_buy_complete = Pattern.compile(getString(R.string.regex_buy_complete));
				
			}
			Matcher matcher_buy_complete = pattern_buy_complete.matcher(url);
			if(matcher_buy_complete.matches()){
				return false;
			}

			//リソースからgameページのurlを取得
			//gaiaの/gameページの取得（entag以外の戻るボタン判定）
			//gaiaの/gameページの設定
			String gaia_game_url = GaiaResourceManager._getInstance()._getString("gaia_game_url");
			//かつlogtomoドメインのurlも用意しておく(/gameページ）
			String old_gaia_game_url = EntagUtil.entag2logtomo(gaia_game_url);
			// The game page, in either its resource form or its entag2logtomo form, stays in this
			// WebView.
			if (url.startsWith(gaia_game_url) || url.startsWith(old_gaia_game_url)){
				return false;
			}
			
			//リソースからURL取得
			//1:ガイアの/gameページ
			//2:ガイアのTOPのURL
			//3:決済画面のURL
			//4:jsoのURL
			//5:ゲームTOPページ（ローカルで設定）
			String gaia_top_url = GaiaResourceManager._getInstance()._getString("gaia_top_url");
			String settle_url = GaiaResourceManager._getInstance()._getString("settle_url");
			String jso_url = GaiaResourceManager._getInstance()._getString("jso_url");
			String game_top_url = getString(R.string.game_top_url);
			//かつlogtomoドメインのurlも用意しておく(メインviewに表示する画面を合わせ込む）
			String old_gaia_top_url = EntagUtil.entag2logtomo(gaia_top_url);
			String old_settle_url = EntagUtil.entag2logtomo(settle_url);
			String old_jso_url = EntagUtil.entag2logtomo(jso_url);
			String old_game_top_url = EntagUtil.entag2logtomo(game_top_url);
			//アプリ側でメインviewに表示してよいURL
			ArrayList<String> mainViewUrl = new ArrayList<String>();
			// There are ten entries: five URLs and their entag2logtomo forms. Both game-page
			// entries already returned false above, so they can never match here.
			mainViewUrl.add(gaia_game_url);
			mainViewUrl.add(gaia_top_url);
			mainViewUrl.add(settle_url);
			mainViewUrl.add(jso_url);
			mainViewUrl.add(game_top_url);
			mainViewUrl.add(old_gaia_game_url);
			mainViewUrl.add(old_gaia_top_url);
			mainViewUrl.add(old_settle_url);
			mainViewUrl.add(old_jso_url);
			mainViewUrl.add(old_game_top_url);
			
			boolean b_match = false;
			for(String pattern : mainViewUrl){
				// Blank entries are skipped because startsWith("") is true for every URL and would
				// send all URLs to the main viewer.
				if(!pattern.trim().equals("")){
					if(url.startsWith(pattern)){
						//url合致時、true
						b_match = true;
						break;
					}
				}
			}
			
			// A prefix match goes to Gaia's main viewer, and any other URL goes to the sub viewer.
			// In both cases this WebView stops loading and the method returns true, so the page
			// itself does not navigate.
			if (b_match){
				//メイン画面に表示
				GaiaFactory.getGaia().startWebViewer(GameWebViewer.this, url);
			}else{
				//サブ画面に表示
				GaiaFactory.getGaia().startSubWebViewer(GameWebViewer.this, url);
			}
			//リダイレクトを止める
			webView.stopLoading();
			//独自のWebViewを表示するため
			return true;
		}
	}
}
