/*
 * Popup holding the vocabulary player's options: two play-mode rows, three interval rows and two
 * toggles. The constructor keeps the content view and listener, stores the popup width and looks
 * up every row and image. refreshState reads playMode, intervalMode, autoPlay and playSoundOnShow
 * from the activity and marks the current choice in each group by disabling it while enabling the
 * others. showBelow calls refreshState and then drops the popup below an anchor, shifted so that
 * its right side lines up near the screen's right edge.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

class PlayOptionsPopup extends PopupWindow {

	final VocalbularyPlayActivity activity;
	private View contentView;
	private android.view.View.OnClickListener clickListener;
	private View normalModeView;
	private ImageView normalModeImage;
	private View otherModeView;
	private ImageView otherModeImage;
	private View shortIntervalView;
	private ImageView modeOneIcon;
	private View mediumIntervalView;
	private ImageView modeTwoIcon;
	private View longIntervalView;
	private ImageView longIntervalImage;
	private View autoPlayView;
	private ImageView modeOneButton;
	private View modeTwoButton;
	private ImageView slowSpeedButton;
	private int anchorOffset;

	public PlayOptionsPopup(VocalbularyPlayActivity vocalbularyplayactivity,
			View view, int width, int height,
			android.view.View.OnClickListener clickListener1) {

		super(view, width, height);
		activity = vocalbularyplayactivity;
		contentView = view;
		clickListener = clickListener1;
		// The popup width is kept for the horizontal offset in showBelow.
		anchorOffset = width;
		initViews();
	}

	private void initViews() {

		// The clickable rows share the single listener; their images are looked up only so
		// refreshState can set their state.
		normalModeView = contentView.findViewById(2131559295);
		normalModeView.setOnClickListener(clickListener);
		normalModeImage = (ImageView) contentView.findViewById(2131559296);
		otherModeView = contentView.findViewById(2131559297);
		otherModeView.setOnClickListener(clickListener);
		otherModeImage = (ImageView) contentView.findViewById(2131559298);
		shortIntervalView = contentView.findViewById(2131559299);
		shortIntervalView.setOnClickListener(clickListener);
		modeOneIcon = (ImageView) contentView
				.findViewById(2131559300);
		mediumIntervalView = contentView.findViewById(2131559301);
		mediumIntervalView.setOnClickListener(clickListener);
		modeTwoIcon = (ImageView) contentView
				.findViewById(2131559302);
		longIntervalView = contentView.findViewById(2131559303);
		longIntervalView.setOnClickListener(clickListener);
		longIntervalImage = (ImageView) contentView.findViewById(2131559304);
		autoPlayView = contentView.findViewById(2131559305);
		autoPlayView.setOnClickListener(clickListener);
		modeOneButton = (ImageView) contentView
				.findViewById(2131559306);
		modeTwoButton = contentView.findViewById(2131559307);
		modeTwoButton.setOnClickListener(clickListener);
		slowSpeedButton = (ImageView) contentView
				.findViewById(2131559308);
	}

	public void refreshState() {
		
		// With playMode 1 the normal row and image are disabled and the other mode is enabled. Any
		// other value does the reverse.
		if (activity.playMode == 1) {
			normalModeView.setEnabled(true);
			normalModeImage.setEnabled(true);
			otherModeView.setEnabled(false);
			otherModeImage.setEnabled(false);
		} else {
			normalModeView.setEnabled(false);
			normalModeImage.setEnabled(false);
			otherModeView.setEnabled(true);
			otherModeImage.setEnabled(true);
		}
		// An interval of 3000 disables the short row and 5000 disables the medium row. Any other
		// value, for example 8000, disables the long row.
		if (activity.intervalMode == 3000) {
			shortIntervalView.setEnabled(false);
			modeOneIcon.setEnabled(false);
			mediumIntervalView.setEnabled(true);
			modeTwoIcon.setEnabled(true);
			longIntervalView.setEnabled(true);
			longIntervalImage.setEnabled(true);
		} else if (activity.intervalMode == 5000) {
			shortIntervalView.setEnabled(true);
			modeOneIcon.setEnabled(true);
			mediumIntervalView.setEnabled(false);
			modeTwoIcon.setEnabled(false);
			longIntervalView.setEnabled(true);
			longIntervalImage.setEnabled(true);
		} else {
			shortIntervalView.setEnabled(true);
			modeOneIcon.setEnabled(true);
			mediumIntervalView.setEnabled(true);
			modeTwoIcon.setEnabled(true);
			longIntervalView.setEnabled(false);
			longIntervalImage.setEnabled(false);
		}
		// The toggle images follow the inverse of their flags: autoPlay true disables one, and
		// playSoundOnShow true disables the other.
		modeOneButton.setEnabled(!activity.autoPlay);
		slowSpeedButton.setEnabled(!activity.playSoundOnShow);
	}

	public void showBelow(View view) {
		// Refreshed right before showing, so the rows match the activity's current settings.
		refreshState();
		// The x offset is screenWidth minus the popup width minus a dimension resource. For
		// example, 1080 − 400 − 20 = 660 px. The y offset is 1 px below the anchor.
		this.showAsDropDown(view, activity.screenWidth - anchorOffset
				- activity.getResources().getDimensionPixelSize(2131230739), 1);
	}
}
