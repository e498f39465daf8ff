/*
 * Shows dictionary recommendations for a search key that arrives in the launching intent together
 * with SDK identifiers. On create it reads a cached response from DigitalDictionaryDao and renders
 * it. It then requests fresh data through an ActionTask: visibly when there is no usable cache,
 * silently when the cache is older than two days. Results come back through the TaskCallback
 * methods, which rebuild the list or show the empty view. Tapping a row either opens word details,
 * posts a delayed handler message for an installed package, or opens a download screen. Sound rows
 * play a local file or download it first, and one shared currentTask slot means every new task
 * cancels the previous one.
 */
package cn.soldedor.android.pro.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.contentprovider.SearchWordContentProvider;
import cn.soldedor.android.pro.dao.DigitalDictionaryDao;
import cn.soldedor.android.pro.dictionary_center.DictionaryPackage;
import cn.soldedor.android.pro.dictionary_center.DictionaryWord;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.parser.GenuineDictionaryParser;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SdkDictionaryRecommendActivity extends BaseActivity implements TaskCallback, AudioPlayCallback
{
	private final static String TAG = "SdkDictionaryRecommendActivity";
	private ImageView backButton = null;
	private ImageView actionButton = null;
	private TextView titleView = null;

	private LinearLayout listContainer;
	private View loadingView;
	private TextView loadingText;
	private View resultView;
	private View emptyView;

	/**
	 * These SDK identifiers and the search key are package-visible; they are forwarded in
	 * recommendation requests, download URLs and the recordLookup insert.
	 */
	String sdkVersion = null;
	String sdkId = null;
	String sdkSubId = null;
	String deviceId = null;
	String searchKey = null;

	/**
	 * The recommendation request and the sound download share this single slot, so starting either
	 * one cancels whatever is pending.
	 */
	private ActionTask currentTask = null;
	private Typeface typeface = null;

	private SdkRecommendPackageReceiver packageReceiver = null;

	/**
	 * onResume checks this flag, clears it and reloads; it is package-visible so other classes in
	 * the package can set it.
	 */
	boolean needRefresh = false;

	/**
	 * Both helpers hold this activity; handleItemClick posts what=1 messages with a package name
	 * to the handler.
	 */
	private Handler handler = new SdkRecommendHandler(this);
	private View.OnClickListener clickListener = new SdkRecommendClickListener(this);

	/**
	 * Returns a plain coloured LinearLayout used as a separator; color must be a string
	 * Color.parseColor accepts, such as "#d8d8d8".
	 */
	private View createDivider(int width, int height, String color)
	{
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.parseColor(color));
		return layout;
	}

	/**
	 * Inflates one recommendation row and hides each optional part whose value is empty. The row
	 * keeps its DictionaryWord as its tag, and handleItemClick reads it back from there.
	 */
	private View createItemView(DictionaryWord data)
	{
		View layout = View.inflate(getApplicationContext(), R.layout.dictionary_recommend_item, null);
		
		TextView simpleNameView = (TextView)layout.findViewById(R.id.simple_name);
		// The example field is used as the row's label, with " :" appended.
		String name = data.getExample();
		if (!StringUtil.isEmpty(name))
		{
			simpleNameView.setText(name + " :");
			simpleNameView.setVisibility(View.VISIBLE);
		}
		else
		{
			simpleNameView.setVisibility(View.GONE);
		}
		
		TextView packageNameView = (TextView)layout.findViewById(R.id.package_name);
		// Only visibility is decided here; the text comes from the inflated layout.
		if (!data.isVisible())
		{
			packageNameView.setVisibility(View.GONE);
		}
		else
		{
			packageNameView.setVisibility(View.VISIBLE);
		}
		
		TextView phoneticsView = (TextView)layout.findViewById(R.id.phonetics);
		// The source field is shown as phonetics in brackets, so "ab" becomes "[ab]", using the
		// typeface only if readIntentExtras loaded one.
		String phonetics = data.getSource();
		if (!StringUtil.isEmpty(phonetics))
		{
			phoneticsView.setVisibility(View.VISIBLE);
			phoneticsView.setText("[" + phonetics + "]");
			if (typeface != null)
			{
				phoneticsView.setTypeface(typeface);
			}
		}
		else
		{
			phoneticsView.setVisibility(View.GONE);
		}
		
		View soundFrame = layout.findViewById(R.id.sound_frame);
		SoundImageView soundView = (SoundImageView)layout.findViewById(R.id.sound);
		// The image field holds the sound URL; the frame, not the SoundImageView, gets the click
		// listener, and the URL is also stored as the view's tag.
		String soundUrl = data.getImage();
		if (!StringUtil.isEmpty(soundUrl))
		{
			soundFrame.setVisibility(View.VISIBLE);
			soundFrame.setOnClickListener(clickListener);
			soundView.setTag(soundUrl);
			soundView.setSoundType(6);
			soundView.setSoundUrl(soundUrl);
			soundView.setWord(searchKey);
			soundView.setNormalImageResource(R.drawable.sound);
			soundView.setPlayingImageResource(R.drawable.sound_playing);
		}
		else
		{
			soundFrame.setVisibility(View.GONE);
		}

		TextView descriptionView = (TextView)layout.findViewById(R.id.description);
		String description = data.getDefinitionsText();
		if (!StringUtil.isEmpty(description))
		{
			// The definitions text is parsed as HTML before display.
			descriptionView.setText(Html.fromHtml(description));
			descriptionView.setVisibility(View.VISIBLE);
		}
		else
		{
			descriptionView.setVisibility(View.GONE);
		}

		layout.setTag(data);
		layout.setOnClickListener(clickListener);
		return layout;
	}
	
	/**
	 * The word field selects the action: the values "1", "2" and "3002" open word details; any
	 * other value treats the part-of-speech field as a package name. If that package is installed,
	 * a what=1 message is posted after 200 ms. Otherwise DictionaryDownLoadActivity opens with the
	 * word as DTYPE_ID. Nothing happens when the row has no tag, and both the detail and
	 * installed-package paths need a non-empty searchKey.
	 */
	void handleItemClick(View view)
	{
		DictionaryWord data = (DictionaryWord)view.getTag();
		if (data != null)
		{
			if ("1".equals(data.getWord()) || "2".equals(data.getWord()) || "3002".equals(data.getWord()))
			{
				if (!StringUtil.isEmpty(searchKey))
				{
					List<ResultItem> resultList = new ArrayList<ResultItem>();
					ResultItem item = new ResultItem();
					item.setWord(searchKey);
					resultList.add(item);

					Intent intent = new Intent(SdkDictionaryRecommendActivity.this, WordDetailActivity.class);
					intent.putExtra("INDEX", 0);
					intent.putExtra("TITLE", getString(R.string.title_search_detail));
					// The history list is stored on the application singleton before the activity
					// starts; INDEX 0 refers to its single item.
					DictApplication.getInstance().setHistoryList(resultList);

					startActivity(intent);
				}
			}
			else
			{
				if (PackageUtil.isPackageInstalled(data.getPartOfSpeech()))
				{
					if (!StringUtil.isEmpty(searchKey))
					{
						Message message = new Message();
						message.what = 1;
						message.obj = data.getPartOfSpeech();
						handler.sendMessageDelayed(message, 200);
					}
				}
				else
				{
					Intent intent = new Intent(SdkDictionaryRecommendActivity.this, DictionaryDownLoadActivity.class);
					intent.putExtra("DTYPE_ID", data.getWord());
					intent.putExtra("FROM_SEARCH_WORD", true);
					// A download URL is added only when both sdkId and the row's phonetic field
					// are non-empty; otherwise the download screen gets no DOWNLOAD_URL extra.
					if (!StringUtil.isEmpty(sdkId) && !StringUtil.isEmpty(data.getPhonetic()))
					{
						String downloadUrl = UrlFactory.sdkDownloadUrl(sdkId, sdkSubId, deviceId, data.getPhonetic());
						intent.putExtra("DOWNLOAD_URL", downloadUrl);
					}
					startActivity(intent);
				}
			}
		}		
	}

	/**
	 * The local file name is the MD5 of the URL, looked up through LocalSearch3 together with the
	 * sound type. A found file plays immediately; a missing one records the name on the view and
	 * starts downloadSound. A null view, an empty URL or a negative type does nothing; rows built
	 * here use type 6, which passes the check.
	 */
	void playSound(SoundImageView soundView)
	{
		if (soundView != null)
		{
			String url = soundView.getSoundUrl();
			if (!StringUtil.isEmpty(url))
			{
				int type = soundView.getSoundType();
				if (soundView.getSoundType() >= 0)
				{
					String filename = StringUtil.md5Text(url);
					String filePath = LocalSearch3.getInstance().getSoundFile(filename, type);
					if (filePath != null)
					{
						AudioPlayer.play(filePath, this, soundView);
					}
					else
					{
						soundView.setSoundFileName(filename);
						downloadSound(soundView);
					}
				}
			}
		}
	}

	void recordLookup(String packageName)
	{
		try
		{
			ContentResolver resolver = getContentResolver();
			String contentAuthority = packageName + ".contentprovider_searchword";
			Uri uri = Uri.parse("content://" + contentAuthority + "/look_detail");
			ContentValues values = new ContentValues();
			values.put("allenia_sdk_version", sdkVersion);
			values.put("allenia_sdk_id", sdkId);
			values.put("allenia_sdk_sub_id", sdkSubId);
			values.put("allenia_sdk_deviceId", deviceId);

			// The token is a hash of the shared key, the target package and the random value
			String random = String.valueOf(TimeUtil.getCurrentTimeMillis());
			String token = SearchWordContentProvider.md5("SEARCH_TOKEN_KEY_PLACEHOLDER" + packageName + random);
			values.put("search_random", random);
			values.put("search_token", token);
			values.put("search_key", searchKey);

			resolver.insert(uri, values);
		}
		catch (Exception e)
		{
			LogUtil.logException(TAG, e);
		}
	}

	/**
	 * An empty key does nothing. The params order matters: the callbacks read isSilent back as
	 * result.args[0]. The signature is null for a fresh request and the cached title for a silent
	 * refresh.
	 */
	private void requestRecommend(String searchKey, String signature, boolean isSilent)
	{
		if (!StringUtil.isEmpty(searchKey))
		{
			if (currentTask != null)
			{
				currentTask.cancelTask();
				currentTask = null;
			}
			if (!isSilent)
			{
				showLoading(R.string.loading_searching);
			}
			Object[] params = new Object[] { isSilent, searchKey, signature, sdkId, sdkSubId, deviceId };
			currentTask = new ActionTask(39, params, this);
			currentTask.start("");
		}
	}

	/**
	 * A null or empty list leaves the screen as it is. Otherwise the container is rebuilt with a
	 * header showing searchKey, then the rows with dividers only between them. For three items
	 * that gives header, row, divider, row, divider, row: six children.
	 */
	private void showRecommendations(List<DictionaryWord> dataList)
	{
		if (!StringUtil.isListEmpty(dataList))
		{
			emptyView.setVisibility(View.GONE);
			resultView.setVisibility(View.VISIBLE);

			if (listContainer.getChildCount() > 0)
			{
				listContainer.removeAllViews();
			}
			
			TextView wordView = new TextView(this);
			wordView.setTextColor(Color.parseColor("#000000"));
			wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			wordView.setText(searchKey);
			wordView.setSingleLine();
			int paddingTop = getResources().getDimensionPixelSize(R.dimen.sdk_recommend_word_padding_y);
			wordView.setPadding(0, paddingTop, 0, 0);
			listContainer.addView(wordView);
			
			for (int i = 0; i < dataList.size(); i++)
			{
				View view = createItemView(dataList.get(i));
				if (view != null)
				{
					listContainer.addView(view);
					if (i < dataList.size() - 1)
					{
						listContainer.addView(createDivider(LinearLayout.LayoutParams.MATCH_PARENT, 1, "#d8d8d8"));
					}
				}
			}
		}
	}

	/**
	 * Must run after setContentView; showLoading, showEmpty and showRecommendations rely on these
	 * fields.
	 */
	private void initViews()
	{
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		actionButton = (ImageView)findViewById(R.id.action);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setImageResource(R.drawable.del_button);
		actionButton.setOnClickListener(clickListener);

		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(R.string.title_dict_recommend);

		listContainer = (LinearLayout)findViewById(R.id.list_container);

		loadingView = findViewById(R.id.loading_view);
		loadingText = (TextView)findViewById(R.id.loading);

		resultView = findViewById(R.id.result_view);
		emptyView = findViewById(R.id.empty_view);
		emptyView.setOnClickListener(clickListener);
	}

	/**
	 * Without a network only a toast is shown. Otherwise any pending task, including a
	 * recommendation request, is cancelled, and the SoundImageView travels as the only param so
	 * onSuccess can read it back from result.args[0].
	 */
	private void downloadSound(SoundImageView soundView)
	{
		if (!NetworkUtil.isAnyNetworkConnected())
		{
			UiHelper.getInstance().showToast(SdkDictionaryRecommendActivity.this, R.string.network_error, 1000);
		}
		else
		{
			if (currentTask != null)
			{
				currentTask.cancelTask();
				currentTask = null;
			}
			showLoading(R.string.loading_sound);
			Object[] params = new Object[] { soundView };
			currentTask = new ActionTask(7, params, this);
			currentTask.start("");
		}
	}

	/**
	 * With no search_key extra nothing is loaded and the typeface stays null, so the screen keeps
	 * its inflated layout.
	 */
	private void readIntentExtras()
	{
		Intent intent = getIntent();
		sdkVersion = intent.getStringExtra("allenia_sdk_version");
		sdkId = intent.getStringExtra("allenia_sdk_id");
		sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
		deviceId = intent.getStringExtra("allenia_sdk_deviceId");
		searchKey = intent.getStringExtra("search_key");

		if (!StringUtil.isEmpty(searchKey))
		{
			typeface = DictApplication.getInstance().getLucidaTypeface();

			loadRecommendations();
		}
	}

	/**
	 * Only an INVISIBLE loading view is switched to VISIBLE, but the text is updated in every
	 * case.
	 */
	private void showLoading(int loadingResId)
	{
		if (loadingView.getVisibility() == View.INVISIBLE)
		{
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingText.setText(loadingResId);
	}

	/**
	 * A cache entry supplies a source string and a timestamp. If there is no entry, signature
	 * stays null and updateTime stays 0. If the source does not parse, a visible request starts.
	 * If it parses but is stale, a silent refresh starts. A parsed cache is always shown right
	 * away.
	 */
	final void loadRecommendations()
	{
		String signature = null;
		long updateTime = 0;
		DictionaryPackage oldResponse = null;

		DictionaryPackage existObj = DigitalDictionaryDao.getSdkKey(searchKey);
		if (existObj != null)
		{
			signature = existObj.getSource();
			updateTime = existObj.getTimestamp();
		}

		oldResponse = GenuineDictionaryParser.parseGroupCollection(signature);
		if (oldResponse == null)
		{
			requestRecommend(searchKey, null, false);
		}
		else 
		{
			//根据时间判断是否需要重新请求远程数据
			if ((updateTime + 2 * 24 * 3600 * 1000L) < TimeUtil.getCurrentTimeMillis())
			{
				// Reached when updateTime plus 172,800,000 ms (2*24*3600*1000, two days) is
				// earlier than now. For example, a cache stamped 1,000,000,000 refreshes once the
				// clock passes 1,172,800,000.
				String allSignature = oldResponse.getTitle();
				requestRecommend(searchKey, allSignature, true);
			}
		}

		if (oldResponse != null)
		{
			// The cached list stays on screen during a silent refresh and is replaced only if the
			// new response has a non-empty list.
			showRecommendations(oldResponse.getExtras());
		}
	}

	private void showEmpty()
	{
		emptyView.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE keeps the view's layout space and is the state showLoading checks for; the text is
	 * cleared too.
	 */
	private void hideLoading()
	{
		if (loadingView.getVisibility() == View.VISIBLE)
		{
			loadingView.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}

	/**
	 * The "package" data scheme is needed because package added and removed broadcasts carry
	 * package: URIs, so a filter without it would match none of them.
	 */
	private void registerPackageReceiver()
	{
		packageReceiver = new SdkRecommendPackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	/**
	 * The null check and reset let this run safely even when no receiver was registered.
	 */
	private void unregisterPackageReceiver()
	{
		if (packageReceiver != null)
		{
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	/**
	 * Loading is hidden whatever the task ID. For task 39, a response with an empty list counts
	 * the same as none, and the silent flag decides whether the empty view appears, so a silent
	 * refresh with no data keeps the cached list. For task 7, only the message "ok" is treated as
	 * a downloaded file path.
	 */
	@Override
	public void onSuccess(int taskID, TaskResult result)
	{
		hideLoading();
		if (taskID == 39)
		{
			currentTask = null;
			List<DictionaryWord> recommendations = null;
			if (result != null)
			{
				DictionaryPackage response = (DictionaryPackage)result.data;
				if (!StringUtil.isListEmpty(response.getExtras()))
				{
					recommendations = response.getExtras();
				}
			}
			if (!StringUtil.isListEmpty(recommendations))
			{
				showRecommendations(recommendations);
			}
			else
			{
				// args[0] holds the isSilent value that requestRecommend placed first in its
				// params.
				boolean isSilent = (Boolean)result.args[0];
				if (!isSilent)
				{
					showEmpty();
				}
			}
		}
		else if (taskID == 7)
		{
			currentTask = null;
			if (result != null && "ok".equals(result.message))
			{
				String filePath = (String)result.data;
				// This is the same SoundImageView that downloadSound passed as its only param.
				SoundImageView soundView = (SoundImageView)result.args[0];
				AudioPlayer.play(filePath, this, soundView);
			}
			else
			{
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.load_sound_error, 1000);
			}
		}
	}

	@Override
	public void onAudioStarted(String filePath, boolean isError, SoundImageView soundView)
	{
		if (soundView != null)
		{
			soundView.startPlayAnimation();
		}
	}

	/**
	 * Follows the same silent rule as onSuccess: a failed silent refresh changes nothing on
	 * screen.
	 */
	@Override
	public void onFailure(int taskID, TaskResult result)
	{
		hideLoading();
		if (taskID == 39)
		{
			currentTask = null;
			boolean isSilent = (Boolean)result.args[0];
			if (!isSilent)
			{
				showEmpty();
			}
		}
		else if (taskID == 7)
		{
			currentTask = null;
			UiHelper.getInstance().showToast(getApplicationContext(), R.string.load_sound_error, 1000);
		}
	}

	@Override
	public void onAudioCompleted(String filePath, boolean isError, SoundImageView soundView)
	{
		if (soundView != null)
		{
			soundView.stopPlayAnimation();
		}
	}

	/**
	 * Stops the animation and deletes the file at filePath.
	 */
	@Override
	public void onAudioError(String filePath, boolean isError, SoundImageView soundView)
	{
		if (soundView != null)
		{
			soundView.stopPlayAnimation();
		}
		DataManager.deleteFile(filePath);
	}

	/**
	 * The order matters: the views must exist before readIntentExtras, because loadRecommendations
	 * can show the loading or the list at once. Volume keys control the music stream.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.sdk_dictionary_recommend);
		initViews();
		readIntentExtras();
		registerPackageReceiver();
	}

	/**
	 * The pending task is cancelled and the receiver removed before the superclass teardown.
	 */
	@Override
	protected void onDestroy()
	{
		if (currentTask != null)
		{
			currentTask.cancelTask();
			currentTask = null;
		}
		unregisterPackageReceiver();
		super.onDestroy();
	}

	/**
	 * While loading, Back cancels the task and hides the loading view instead of leaving; a second
	 * Back finishes. Back is always consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (loadingView.getVisibility() == View.VISIBLE)
			{
				loadingView.setVisibility(View.INVISIBLE);
				loadingText.setText(null);
				if (currentTask != null)
				{
					currentTask.cancelTask();
					currentTask = null;
				}
			}
			else
			{
				finish();
			}
			consumed = true;
		}
		else
		{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	/**
	 * Registers this screen with the application each time it resumes, then reloads once if
	 * needRefresh was set.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
		if (needRefresh)
		{
			needRefresh = false;
			loadRecommendations();
		}
	}
}
