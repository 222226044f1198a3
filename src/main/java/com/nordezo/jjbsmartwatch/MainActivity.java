/*
 * Runs the app's main screen: a gallery of the user's children at the top, a bottom tab bar that
 * swaps three lazily created fragments and opens a group chat, and a left sliding menu that
 * launches other screens. onCreate attaches the sliding menu, binds the views and calls initUi,
 * which sets up the menu grid, the gallery, the first tab and the LYHttpManager. Every server call
 * goes through httpManager with a numeric request id, and queueCompleteListener handles each reply
 * by that id: 0 is the child list, 1 a message toast, 2 the user's own profile, 3 family members
 * and 4 rest info. The loaded children are kept both in babies and in MyApp. selectBaby copies the
 * selected child into MyApp, the header and the avatar, and starts the follow-up requests. RongIM
 * listeners drive the unread badge and open the login screen when the account is kicked offline.
 */
package com.nordezo.jjbsmartwatch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nordezo.adapter.ImageAdapter;
import com.nordezo.adapter.MainSelectActAdp;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.bean.BaseBean;
import com.nordezo.bean.MainActBean;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.AddBabyDialog;
import com.nordezo.dialog.MakeCallDialog;
import com.nordezo.family.activity.FamilyAty;
import com.nordezo.family.bean.FamilyBean;
import com.nordezo.fragment.LocationFragment;
import com.nordezo.fragment.ParentFragment;
import com.nordezo.fragment.ShopFragment;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYHttpManager.OnQueueComplete;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.message.provider.TextProvider;
import com.nordezo.parent.activity.AddChannelAty;
import com.nordezo.setting.SettingAty;
import com.nordezo.sport.SportManagerAty;
import com.nordezo.timetable.bean.RestBean;
import com.nordezo.user.activity.LoginAty;
import com.nordezo.user.bean.UserInfoBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;
import com.nordezo.view.ChildInfoPop;
import com.nordezo.view.CircleImageView;
import com.nordezo.view.CustomRelativeLayout;
import com.nordezo.view.GalleryFlow;
import com.nordezo.view.MyGridView;
import com.android.volley.VolleyError;
import com.nordezo.watchmanage.activity.AddWatchAty;
import com.nordezo.watchmanage.activity.BabyInfoAty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 主界面
 * 
 */
public class MainActivity extends FragmentActivity {

	@Bind(R.id.custom_gallery)
	GalleryFlow babyGallery;

	@Bind(R.id.tv_main_title_name)
	TextView titleText;

	@Bind(R.id.tv_main_gallery_name)
	TextView subtitleText;

	@Bind(R.id.iv_left_menu_avatar)
	CircleImageView avatarView;

	@Bind(R.id.tv_left_menu_level)
	TextView levelText;

	@Bind(R.id.tv_left_menu_name)
	TextView nameText;

	@Bind(R.id.rb_bottom_tab)
	RadioGroup tabGroup;

	@Bind(R.id.content_frame)
	FrameLayout contentFrame;

	@Bind(R.id.img_main_right_location)
	ImageView locationIcon;

	@Bind(R.id.img_main_right_add)
	ImageView addIcon;

	@Bind(R.id.img_main_right_call)
	ImageView phoneIcon;

	@Bind(R.id.layout_main_title_info)
	View headerBar;

	/**
	 * Badge on the message tab. It is shown only while another tab is checked and the stored
	 * unread count is above zero.
	 */
	@Bind(R.id.tv_unread_count)
	TextView unreadBadge;

	@Bind(R.id.img_parenting_course_add)
	ImageView parentIcon;

	@Bind(R.id.grid_left_menu)
	MyGridView menuGrid;

	/**
	 * Root layout whose size-change callback reports the soft keyboard; it is used to hide the
	 * bottom tabs while the user types.
	 */
	@Bind(R.id.rrlayout_global)
	CustomRelativeLayout rootLayout;

	/**
	 * Menu titles from R.array.main_menu_items. Their count sets how many left-menu items
	 * buildMenuItems creates, so it must not exceed the nine entries of each icon array.
	 */
	String[] titles;
	// slidemenu
	SlidingMenu slidingMenu;
	@Bind(R.id.progressBar_main_load)
	ProgressBar progressBar;

	@Bind(R.id.view_left_menu_mask)
	View menuMask;

	/**
	 * Index-aligned with menuIconsSelected and titles: entry i of each array forms left-menu item
	 * i, so reordering one array means reordering the others.
	 */
	int[] menuIconsNormal = { R.drawable.menu_photo, R.drawable.menu_family,
			R.drawable.menu_share, R.drawable.menu_friend,
			R.drawable.menu_aerobics, R.drawable.menu_resort,
			R.drawable.menu_sports, R.drawable.menu_about,
			R.drawable.menu_setting, };
	int[] menuIconsSelected = { R.drawable.menu_photo_selected,
			R.drawable.menu_family_selected, R.drawable.menu_share_selected,
			R.drawable.menu_friend_selected, R.drawable.menu_aerobics_selected,
			R.drawable.menu_resort_selected, R.drawable.menu_sports_selected,
			R.drawable.menu_about_selected, R.drawable.menu_setting_selected, };

	// adapter
	ImageAdapter babyAdapter;
	MainSelectActAdp selectAdapter;
	/**
	 * Built from the three arrays on the menu grid's first layout; null until then.
	 */
	ArrayList menuItems = null;
	// fragments
	LocationFragment locationFragment;
	ParentFragment parentFragment;
	private ShopFragment shopFragment;
	private int pendingTab = 0;
	/**
	 * Fragment that switchTab hides at the start of the next switch; null until the first tab is
	 * shown.
	 */
	private Fragment currentFragment = null;

	// baby

	private ChildInfoPop childPopup;
	/**
	 * Children of the logged-in user as BaByInfoBean, replaced by each child-list reply. It
	 * becomes null when parsing yields null, so readers check for null as well as for empty.
	 * Gallery positions 0 to size-1 map to these children, and position size is the slot that
	 * opens AddWatchAty.
	 */
	ArrayList babies = new ArrayList();

	/**
	 * One Intent reused for every launch from this screen. Each use calls setClass again, but
	 * extras such as addbaby from an earlier launch stay on it.
	 */
	Intent intent = new Intent();
	/**
	 * Gallery position from the latest selection event, including the slot after the last child.
	 */
	int selectedIndex;
	/**
	 * Position last passed to selectBaby; it is handed to ChildInfoPop together with the child
	 * list.
	 */
	private int currentBabyIndex;

	// animations
	public static ScaleAnimation scaleAnimation;
	private ImageLoader imageLoader;
	AddBabyDialog addBabyDialog;
	/**
	 * Avatar options for children whose gender is not 1, using the img_loading_man placeholder.
	 * defaultImageOptions uses img_loading_dark for gender 1. Both cache in memory and on disk and
	 * decode as RGB_565.
	 */
	private DisplayImageOptions babyImageOptions;
	private DisplayImageOptions defaultImageOptions;
	// bottom tab
	private int checkedTabId = R.id.rb_location;
	// switchTab 的序号对应的标签
	private final int[] tabIds = { R.id.rb_location, R.id.rb_message, R.id.rb_parent, R.id.rb_shop };
	/**
	 * Name of the selected child, set in selectBaby. It is the title on the location tab and the
	 * gallery subtitle, and stays empty until a child is selected.
	 */
	String babyName = "";
	/**
	 * Last count reported by the unread listener, kept so onResume can redraw the badge.
	 */
	int unreadCount = 0;
	/**
	 * 连续按两次返回键就退出
	 */
	private long lastBackTime;

	/**
	 * Shows the screen for tab index 0 (location), 1 (chat), 2 (parenting) or 3 (shop). It hides
	 * the current fragment and adds or shows the target in one transaction. Callers set
	 * checkedTabId first, because the radio group is reset to that id rather than derived from
	 * index; for example, onActivityResult maps index 2 through tabIds to rb_parent before calling
	 * this.
	 */
	final void switchTab(int index) {
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null)
			transaction.hide(currentFragment);
		// Because rb_message clicks leave checkedTabId unchanged, this keeps the previous tab
		// checked when chat opens.
		tabGroup.check(checkedTabId);
		switch (index) {
		case 0:
			headerBar.setVisibility(View.VISIBLE);
			contentFrame.setVisibility(View.VISIBLE);
			locationIcon.setVisibility(View.VISIBLE);
			avatarView.setVisibility(View.INVISIBLE);
			addIcon.setVisibility(View.GONE);
			phoneIcon.setVisibility(View.GONE);
			parentIcon.setVisibility(View.GONE);
			titleText.setText(babyName);
			// Each fragment is created once and kept. If it exists but is not attached to the
			// manager it is added again, otherwise it is only shown, so its state survives tab
			// switches.
			if (locationFragment == null) {
				locationFragment = new LocationFragment();
				// Button clicks in the location fragment reach buttonCallback, which opens
				// AddWatchAty.
				locationFragment.setButtonCallback(buttonCallback);
				transaction.add(R.id.content_frame, locationFragment);
			} else if (!locationFragment.isAdded())
				transaction.add(R.id.content_frame, locationFragment);
			else
				transaction.show(locationFragment);
			currentFragment = locationFragment;
			transaction.commit();
			break;
		// connectIm opens the group chat as a separate screen. No transaction is committed here,
		// so the hide queued above is dropped and the current fragment stays visible.
		case 1:
			connectIm();
			break;
		case 2:
			contentFrame.setVisibility(View.VISIBLE);
			locationIcon.setVisibility(View.GONE);
			headerBar.setVisibility(View.VISIBLE);
			avatarView.setVisibility(View.INVISIBLE);
			addIcon.setVisibility(View.GONE);
			phoneIcon.setVisibility(View.GONE);
			parentIcon.setVisibility(View.VISIBLE);
			titleText.setText(R.string.children_parenting);
			if (parentFragment == null) {
				parentFragment = new ParentFragment();
				// Lets the parenting fragment show or hide progressBar through
				// hideProgressListener.
				parentFragment.setHideProgressCallback(hideProgressListener);
				transaction.add(R.id.content_frame, parentFragment);
			} else if (!parentFragment.isAdded())
				transaction.add(R.id.content_frame, parentFragment);
			else
				transaction.show(parentFragment);
			currentFragment = parentFragment;
			transaction.commit();

			break;
		case 3:
			contentFrame.setVisibility(View.VISIBLE);
			// The shop tab hides the whole header bar, so the other header icons need no change
			// here.
			headerBar.setVisibility(View.GONE);
			phoneIcon.setVisibility(View.GONE);
			if (shopFragment == null) {
				shopFragment = new ShopFragment();
				transaction.add(R.id.content_frame, shopFragment);
			} else if (!shopFragment.isAdded())
				transaction.add(R.id.content_frame, shopFragment);
			else
				transaction.show(shopFragment);
			currentFragment = shopFragment;
			transaction.commit();
			break;
		}
	}

	/**
	 * Only btn_main_left is handled: it opens AddWatchAty in add mode with request code 1. Other
	 * ids are ignored.
	 */
	private MainActivity.ButtonCalback buttonCallback = new MainActivity.ButtonCalback() {
		@Override
		public void onButtonClick(View v) {
			switch (v.getId()) {
			case R.id.btn_main_left:
				intent.setClass(MainActivity.this, AddWatchAty.class);
				intent.putExtra("addbaby", true);
				startActivityForResult(intent, 1);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Runs once from onCreate after the views are bound. The menu grid and gallery only register
	 * layout listeners here, so their adapters and the first child-list request come after the
	 * first layout pass.
	 */
	private void initUi() {
		titles = getResources().getStringArray(R.array.main_menu_items);
		// Grows a view from zero to full size around a pivot at 70% of its width and height, over
		// 300 ms with an overshoot. The field is public and static, so it is reachable without an
		// instance.
		scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
				0.7F, Animation.RELATIVE_TO_SELF, 0.7F);
		scaleAnimation.setDuration(300);
		scaleAnimation.setInterpolator(new OvershootInterpolator());
		imageLoader = MyApp.getImageLoader(this);
		babyImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading_man)
				.showImageForEmptyUri(R.drawable.img_loading_man)
				.showImageOnFail(R.drawable.img_loading_man).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		defaultImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading_dark)
				.showImageForEmptyUri(R.drawable.img_loading_dark)
				.showImageOnFail(R.drawable.img_loading_dark).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		initMenuGrid();
		initGallery();
		showDefaultTab();
		// Must run before the first layout pass and before onResume, since both call
		// requestChildList, which uses the httpManager created here.
		initHttp();
		// The bottom tabs are hidden while the keyboard is shown and restored when it closes.
		rootLayout
				.setOnSizeChangedListener(new CustomRelativeLayout.OnSizeChangedListener() {
					@Override
					public void onKeyboardVisibilityChanged(boolean keyboardShown) {
						if (keyboardShown) {
							tabGroup.setVisibility(View.GONE);
						} else {
							tabGroup.setVisibility(View.VISIBLE);
						}

					}

				});
		// Two listeners are registered, one with an empty conversation-type array and one for
		// GROUP. Both store the count and update the badge in the same way.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance()
					.setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), new ConversationType[0]);
			RongIM.getInstance()
					.setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), ConversationType.GROUP);
		}
		// Connection changes go to MyConnectionStatusListener, which opens the login screen when
		// the account is kicked offline.
		if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
			RongIMClientWrapper
					.setConnectionStatusListener(new MyConnectionStatusListener());
		}
	}

	/**
	 * The adapter needs the gallery's measured width, so it is built in the first global layout
	 * callback, which removes itself and runs only once. Selecting getCount()/2 starts in the
	 * middle; for example, a count of 5 selects position 2. The callback then requests the child
	 * list, whose reply fills the adapter.
	 */
	private void initGallery() {
		babyGallery.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						babyGallery.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						babyAdapter = new ImageAdapter(MainActivity.this,
								babyGallery.getWidth());
						babyGallery.setAdapter(babyAdapter);
						babyGallery
								.setSelection(babyAdapter.getCount() / 2);
						requestChildList();

					}
				});

		babyGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView parent, View v,
							int position, long id) {
						selectedIndex = position;
						// With an empty list, or on the slot after the last child, the subtitle
						// shows the baby_shop text and no child is selected.
						if (babies == null || babies.size() <= 0) {
							subtitleText.setText(R.string.baby_shop);
							return;
						}
						if (position == babies.size()) {
							subtitleText.setText(R.string.baby_shop);
							return;
						}
						// The adapter item is only checked for null; selectBaby reads the child
						// from babies at the same position.
						BaByInfoBean baByInfoBean = (BaByInfoBean) babyAdapter
								.getItem(position);
						if (baByInfoBean != null) {
							selectBaby(position);
							subtitleText.setText(babyName);
							titleText.setText(babyName);
						}
					}

					public void onNothingSelected(AdapterView parent) {
					}					
				});
		babyGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView parent, View view,
							int position, long id) {
						// Every branch first calls initHttp, which replaces httpManager and
						// requests the user's profile again. With no children, or on the slot
						// after the last one, AddWatchAty opens with addbaby true; a child
						// position opens BabyInfoAty with addbaby false. For example, with two
						// children, position 2 adds a watch and position 0 opens the info screen.
						if (babies == null || babies.size() == 0) {
							initHttp();
							intent.setClass(MainActivity.this,
									AddWatchAty.class);
							intent.putExtra("addbaby", true);
							MainActivity.this.startActivityForResult(intent, 1);
						} else {
							if (position == babies.size()) {
								initHttp();
								intent.setClass(MainActivity.this,
										AddWatchAty.class);
								intent.putExtra("addbaby", true);
								MainActivity.this.startActivityForResult(
										intent, 1);

							} else {
								initHttp();
								intent.setClass(MainActivity.this,
										BabyInfoAty.class);
								intent.putExtra("addbaby", false);
								MainActivity.this.startActivityForResult(
										intent, 1);
							}

						}
					}

				});
	}

	/**
	 * Builds the left menu once the grid has a width. The listener stays registered but returns at
	 * once after selectAdapter exists. Each cell is a third of the grid width minus
	 * left_menu_margin; for example, a 900 px grid with a 20 px margin gives 280 px cells.
	 */
	private void initMenuGrid() {
		menuGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (selectAdapter != null)
							return;
						menuGrid.setFastScrollEnabled(true);
						MainActivity.this.menuItems = buildMenuItems(
								menuIconsNormal, menuIconsSelected, titles);
						int leftMenuMargin = getResources().getDimensionPixelSize(
								R.dimen.left_menu_margin);
						selectAdapter = new MainSelectActAdp(MainActivity.this,
								menuItems, menuGrid.getWidth() / 3 - leftMenuMargin);
						menuGrid.setAdapter(selectAdapter);
						menuGrid.setOnItemClickListener(menuClickListener);
					}
				});
	}

	/**
	 * 侧滑菜单：打开菜单项对应的界面（家庭成员、运动、设置）
	 */
	private final AdapterView.OnItemClickListener menuClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only positions 1, 6 and 8 open a screen (family, sports, settings); any other
			// position returns without action. onActivityResult switches tabs only when the
			// started screen returns result code 9.
			Class<?> target = position == 1 ? FamilyAty.class : position == 6 ? SportManagerAty.class
					: position == 8 ? SettingAty.class : null;
			if (target == null)
				return;
			intent.setClass(MainActivity.this, target);
			startActivityForResult(intent, 9);
		}
	};

	private void showDefaultTab() {
		switchTab(0);
	}
	/**
	 * Sets the primary input provider. When MyApp's current child has a non-empty token, it
	 * refreshes that child's cached user info and opens a group chat whose target id is the token.
	 * Without a token nothing opens.
	 */
	final void connectIm() {
		RongIM.setPrimaryInputProvider(new TextProvider(RongContext.getInstance()));
		if (!Tools.isEmpty(MyApp.getInstance().getCurrentBaby().token)) {
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(MyApp.getInstance().getCurrentBaby().childId,
					MyApp.getInstance().getCurrentBaby().name, Uri.parse(MyApp.getInstance().getCurrentBaby().avatarUrl)));
			RongIM.getInstance().startGroupChat(this,
					MyApp.getInstance().getCurrentBaby().token, "");
		}
	}

	/**
	 * Posts an empty BaseBean to the child-list URL as request 0; queueCompleteListener handles
	 * the reply. httpManager must already exist, which initUi ensures before the first layout and
	 * before onResume.
	 */
	final void requestChildList() {
		BaseBean baseBean = new BaseBean();
		httpManager.postRequest(HttpUrlUnit.childListUrl,
				JSONUtil.toJson(baseBean),
				0);
	}

	/**
	 * Creates a new manager bound to queueCompleteListener and posts request 2 for the user's own
	 * profile. Each call replaces the field, so later requests go through the newest manager.
	 */
	final void initHttp() {
		httpManager = new LYHttpManager(this, null);
		httpManager.setListener(queueCompleteListener);
		BaseBean baseBean = new BaseBean();
		httpManager.postRequest(HttpUrlUnit.queryMyInfoUrl,
				JSONUtil.toJson(baseBean), 2);
	}

	/**
	 * Requests rest info as id 4 for the current child. It skips children with no childId and
	 * children that already have an entry in MyApp's rest map.
	 */
	private void requestRestInfo() {
		if (Tools.isEmpty(MyApp.getInstance().getCurrentBaby().childId)
				|| MyApp.getInstance().getRestMap()
						.containsKey(MyApp.getInstance().getCurrentBaby().childId))
			return;
		RestBean restbean = new RestBean();
		restbean.childId = MyApp.getInstance().getCurrentBaby().childId;
		httpManager.postRequest(HttpUrlUnit.childQueryRestUrl,
				JSONUtil.toJson(restbean),
				4);

	}

	/**
	 * Makes one MainActBean per name, with the icons at the same index and state 0. The loop runs
	 * over names, so both icon arrays need at least names.length entries or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public ArrayList buildMenuItems(int[] normalIcons, int[] selectedIcons, String[] names) {
		ArrayList items = new ArrayList();
		int i = 0;
		for (int len = names.length; i < len; ++i) {
			MainActBean item = new MainActBean();
			item.setNormalIcon(normalIcons[i]);
			item.setSelectedIcon(selectedIcons[i]);
			item.setTitle(names[i]);
			item.setState(0);
			items.add(item);
		}
		return items;
	}

	/**
	 * Records the position and moves the gallery even when the position is out of range, then
	 * stops unless babies holds a child at that index. For a child it stores the index in MyApp,
	 * fetches the family list if none is cached for that child, asks for rest info, draws the
	 * avatar and left-menu texts, and refreshes the location when that tab is visible. For
	 * example, with three children, position 3 only moves the gallery to the add slot.
	 */
	public void selectBaby(int position) {
		currentBabyIndex = position;
		babyGallery.setSelection(position);
		if (babies == null || babies.size() <= position)
			return;
		BaByInfoBean baByInfoBean = (BaByInfoBean) babies.get(position);
		if (baByInfoBean != null) {
			babyName = baByInfoBean.name;
			MyApp.getInstance().setCurrentBabyIndex(position);
			// setCurrentBabyIndex must run before this and before requestRestInfo, since both read
			// the child id through MyApp.getCurrentBaby().
			if (!MyApp.getInstance().getFamilyMap().containsKey(baByInfoBean.childId)) {
				requestFamily();
			}
			requestRestInfo();
			// Gender 1 uses the dark placeholder; any other value uses the man placeholder.
			if (baByInfoBean.gender == 1)
				imageLoader.displayImage(baByInfoBean.avatarUrl, avatarView,
						defaultImageOptions);
			else
				imageLoader.displayImage(baByInfoBean.avatarUrl, avatarView, babyImageOptions);
			// Level and nickname come from MyApp's current child, which the index set above now
			// points to.
			levelText.setText("" + MyApp.getInstance().getCurrentBaby().level);
			nameText.setText(MyApp.getInstance().getCurrentBaby().nickname);
			if ((locationFragment != null) && (locationFragment.isVisible()))
				locationFragment.requestBabyLocation();
		}
	}

	/**
	 * Attaches a left menu that opens by dragging from the screen edge and slides the whole
	 * window, since mode 0 is SLIDING_WINDOW. onCreate calls this before ButterKnife.bind(this),
	 * so the views from item_left_menu are already in the window when the activity's fields are
	 * bound.
	 */
	public void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.behind_offset);
		slidingMenu.setFadeDegree(0.35F);
		slidingMenu.attachToActivity(this, 0);
		View menu = View.inflate(this, R.layout.item_left_menu, null);
		slidingMenu.setMenu(menu);
		ButterKnife.bind(menu);
		// menuMask is shown while the menu is open and hidden after it closes.
		slidingMenu
				.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
					@Override
					public void onOpened() {
						menuMask.setVisibility(View.VISIBLE);
					}
				});
		slidingMenu
				.setOnClosedListener(new SlidingMenu.OnClosedListener() {
					@Override
					public void onClosed() {
						menuMask.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Sends the current child's id in the mobile field as request 3. The reply is stored under the
	 * child that is current when it arrives.
	 */
	public void requestFamily() {
		FamilyBean familyBean = new FamilyBean();
		familyBean.mobile = MyApp.getInstance().getCurrentBaby().childId;

		this.httpManager.postRequest(HttpUrlUnit.familyMemberListUrl,
				JSONUtil.toJson(familyBean), 3);
	}

	public void toggleSlidingMenu() {
		if (slidingMenu.isMenuShowing())
			slidingMenu.showContent();
		else
			slidingMenu.showMenu();
	}

	/**
	 * Branches on the result code, not the request code: 1 reloads the child list, 9 switches to
	 * the tab at main_menu_tab_index (default 0), and 8 closes this screen. For example, index 3
	 * sets checkedTabId to rb_shop, shows the shop and closes the sliding menu. An index above 3
	 * is outside tabIds and throws.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1)
			requestChildList();
		else if (resultCode == 9) {
			if (data != null) {
				checkedTabId = tabIds[data.getIntExtra("main_menu_tab_index", 0)];
				switchTab(data.getIntExtra("main_menu_tab_index", 0));
				slidingMenu.showContent();
			}
		} else if (resultCode == 8)
			finish();
	}

	@OnClick({ R.id.tv_left_menu_family_manager, R.id.img_gallery_left,
			R.id.img_gallery_right, R.id.iv_left_menu_avatar,
			R.id.rb_location, R.id.rb_datum, R.id.rb_parent, R.id.rb_message,
			R.id.rb_shop, R.id.img_left_menu_setting, R.id.tv_left_menu_loginout,
			R.id.layout_main_title_info,
			R.id.img_main_right_call, R.id.img_parenting_course_add })
	public void onClick(View v) {
		// Tab clicks other than rb_message set checkedTabId before switchTab, because switchTab
		// re-checks that id.
		switch (v.getId()) {
		case R.id.img_gallery_left:
			// The left arrow stops at position 0.
			if ((babyGallery == null) || (babyGallery.getSelectedItemPosition() == 0))
				return;
			babyGallery.setSelection(babyGallery.getSelectedItemPosition() - 1, true);
			break;
		case R.id.img_gallery_right:
			// The right arrow stops at the position equal to MyApp's child count, which is the add
			// slot; with two children, the arrows move among 0, 1 and 2.
			if ((babyGallery == null)
					|| (babyGallery.getSelectedItemPosition() == MyApp.getInstance().getBabyList()
							.size()))
				return;
			babyGallery.setSelection(babyGallery.getSelectedItemPosition() + 1, true);
			break;
		case R.id.iv_left_menu_avatar:
			toggleSlidingMenu();
			break;
		case R.id.rb_location:
			checkedTabId = R.id.rb_location;
			switchTab(0);
			break;
		case R.id.rb_message:
			switchTab(1);
			break;
		case R.id.rb_parent:
			checkedTabId = R.id.rb_parent;
			switchTab(2);
			break;

		case R.id.rb_shop:
			checkedTabId = R.id.rb_shop;
			switchTab(3);
			break;
		case R.id.img_left_menu_setting:
			intent.setClass(MainActivity.this, SettingAty.class);
			startActivityForResult(intent, 9);
			break;
		case R.id.layout_main_title_info:
			// The popup is built only when children are loaded.
			if ((babies != null) && (babies.size() > 0)) {
				// Built on each opening, so it lists the current children.
				childPopup = new ChildInfoPop(this, new popCallback(),
							headerBar, babies, currentBabyIndex);
				childPopup.show(headerBar);
			}
			break;
		case R.id.img_main_right_call:
			// The call dialog needs the number bound to the watch; if it is empty, a toast asks
			// the user to set it first.
			if (Tools.isEmpty(MyApp.getInstance().getCurrentBaby().phone)) {
				MyApp.getInstance().showToast("请先设置手表绑定的号码后再进行操作！");
				return;
			}
			new MakeCallDialog(this, MyApp.getInstance().getCurrentBaby().phone,
					MyApp.getInstance().getCurrentBaby().name).show();
			break;
		case R.id.rb_datum:
			// 打开运动页面后恢复底部标签的选中状态
			intent.setClass(MainActivity.this, SportManagerAty.class);
			startActivity(intent);
			tabGroup.check(checkedTabId);
			break;
		case R.id.tv_left_menu_family_manager:
			intent.setClass(MainActivity.this, FamilyAty.class);
			startActivity(intent);
			break;
		case R.id.img_parenting_course_add:
			intent.setClass(MainActivity.this, AddChannelAty.class);
			startActivity(intent);
			break;
		case R.id.tv_left_menu_loginout:
			// Finishes this screen, then opens login with the shared intent.
			finish();
			intent.setClass(MainActivity.this, LoginAty.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * 融云
	 * 监听接收消息未读数量
	 * 
	 */
	public class MyReceiveUnreadCountChangedListener implements io.rong.imkit.RongIM.OnReceiveUnreadCountChangedListener{
		/**
		 * Saves count for onResume and shows it on the badge unless the message tab is checked, in
		 * which case the badge is hidden; a count of zero also hides it.
		 */
		@Override
		public void onMessageIncreased(int count) {
			unreadCount = count;
			if (tabGroup.getCheckedRadioButtonId() != R.id.rb_message) {
				if (count > 0) {
					unreadBadge.setVisibility(View.VISIBLE);
					unreadBadge.setText(count + "");
				} else {
					unreadBadge.setVisibility(View.GONE);
				}
			} else {
				unreadBadge.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 监听链接状态
	 * 
	 */
	class MyConnectionStatusListener implements io.rong.imlib.RongIMClient.ConnectionStatusListener{

		@Override
		public void onChanged(ConnectionStatus status) {
			// Only DISCONNECTED (logged) and KICKED_OFFLINE_BY_OTHER_CLIENT are handled. The
			// second shows a toast and opens login without finishing this screen.
			switch (status) {

			//断开连接
			case DISCONNECTED:
				MyApp.getLogger().debug(" ---------------disconent------------------------ ");
				break;
			//用户账户在其他设备登录，本机会被踢掉线
			case KICKED_OFFLINE_BY_OTHER_CLIENT:
				MyApp.getInstance().showToast(R.string.str_rong_kicked_offline);
				Intent intent = new Intent(getApplicationContext(),LoginAty.class);
				startActivity(intent);
				break;
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The sliding menu is attached before binding, and initUi runs after binding because it
		// uses the bound views.
		initSlidingMenu();
		ButterKnife.bind(this);
		initUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.showContent();

			} else {
				if (System.currentTimeMillis() - lastBackTime > 2000) {
					Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT).show();
					lastBackTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestChildList();
		if (tabGroup.getCheckedRadioButtonId() != R.id.rb_message) {
			if (unreadCount > 0) {
				unreadBadge.setVisibility(View.VISIBLE);
				unreadBadge.setText(unreadCount + "");
			} else {
				unreadBadge.setVisibility(View.GONE);
			}
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles a child picked in ChildInfoPop: it selects the child, sets the title and reconnects
	 * chat, so connectIm uses the new child's token.
	 */
	class popCallback implements ChildInfoPop.popChilckIndexCallback {
		popCallback() {
		}

		@Override
		public void onItemSelected(int index) {
			selectBaby(index);
			titleText.setText(babyName);
			MyApp.getInstance().setCurrentBabyIndex(index);
			connectIm();
		}
	}

	/**
	 * 
	 * 请求响应监听类，根据请求类型做处理。
	 */
	OnQueueComplete queueCompleteListener = new OnQueueComplete() {
		@Override
		public void onRequestStart(int whichRequest) {

		}

		@Override
		public void onSuccess(JSONObject response, int whichRequest) {
			if (response != null) {
				switch (whichRequest) {

				case 0:
					babies = LYParasJson.parseList(
							response.optString("childList"), BaByInfoBean.class);
					// With no children, one AddBabyDialog is created, reused, and shown only when
					// it is not already showing.
					if ((babies == null) || (babies.size() == 0)) {
						if (addBabyDialog == null)
							addBabyDialog = new AddBabyDialog(MainActivity.this);
						if (!addBabyDialog.isShowing())
							addBabyDialog.show();
					} else {
						if (addBabyDialog != null && addBabyDialog.isShowing())
							addBabyDialog.dismiss();
						// Fills the adapter and MyApp, then reselects the stored index. If that
						// index equals the child count (the add slot), the subtitle is left
						// unchanged.
						babyAdapter.setBabyList(babies);
						MyApp.getInstance().setBabyList(babies);
						selectBaby(MyApp.getInstance().getCurrentBabyIndex());
						if (MyApp.getInstance().getCurrentBabyIndex() != babies.size())
							subtitleText.setText(babyName);
						// The parenting tab keeps its own title; any other tab shows the child's
						// name.
						if ((parentFragment != null) && (parentFragment.isAdded())
								&& parentFragment.isVisible())
							titleText
									.setText(getResources().getString(
											R.string.children_parenting));
						else {
							titleText.setText(babyName);
						}
						if (locationFragment != null) {
							locationFragment.refreshBabyList();
						}
					}
					break;
				case 1:
					MyApp.getInstance().showToast(response.optString("msg"));
					break;
				case 2:
					// 更新我的信息
					UserInfoBean userbean = (UserInfoBean) LYParasJson.parseObject(
							response.toString(), UserInfoBean.class);
					if (userbean != null) {
						MyApp.getInstance().setHeadUrl(userbean.headUrl);
						// A missing name or avatar URL registers the user with an empty avatar
						// Uri. Both branches have Rong attach the user info to messages.
						if (Tools.isEmpty(userbean.name)||Tools.isEmpty(userbean.headUrl)) {
							RongIM.getInstance().setCurrentUserInfo(new UserInfo(MyApp.getInstance().getLoginUserId(), userbean.name, Uri.parse("")));
							RongIM.getInstance().setMessageAttachedUserInfo(true);
						} else {
							RongIM.getInstance().setCurrentUserInfo(new UserInfo(MyApp.getInstance().getLoginUserId(), userbean.name, Uri.parse(userbean.headUrl)));
							RongIM.getInstance().setMessageAttachedUserInfo(true);
						}
					}
					break;
				case 3:
					// The family list is filed under the child that is current when the reply
					// arrives.
					ArrayList families = LYParasJson.parseList(response.optString("list"), FamilyBean.class);
					if (families != null)
						MyApp.getInstance().putFamilyList(MyApp.getInstance().getCurrentBaby().childId, families);
					break;
				case 4:
					RestBean restBean = (RestBean) LYParasJson.parseObject(
							response.toString(), RestBean.class);
					if (restBean != null)
						MyApp.getInstance().setRestBean(restBean);
					break;
				}
			} else {
				MyApp.getInstance().showToast(R.string.str_warn_service);
			}
		}

		@Override
		public void onError(VolleyError error, int whichRequest) {
		}

		@Override
		public void onMessage(String message, int whichRequest) {

		}
	};

	/**
	 * true hides progressBar and false shows it.
	 */
	MainActivity.HideProgressCablck hideProgressListener = new MainActivity.HideProgressCablck() {
		@Override
		public void onProgressToggle(boolean hide) {
			if (hide)
				progressBar.setVisibility(View.GONE);
			else
				progressBar.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Set by initHttp and replaced on each call; null until initUi runs.
	 */
	LYHttpManager httpManager;

	public interface HideProgressCablck {
		void onProgressToggle(boolean hideProgress);
	}

	public interface ButtonCalback {
		void onButtonClick(View clickedView);
	}
}
