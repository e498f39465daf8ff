/*
 * A row view for one TranslationItem: its date, the source text with a sound button, a status line
 * and an action link that depend on the item's state, and a second sound button for the
 * translation. initView inflates the layout once and attaches the package's Unit* click listeners,
 * each given this view. bindTranslation can then be called again to reuse the row for another
 * item. translation, sourceText and the two SoundImageView fields are package-visible, so other
 * classes in the package can reach them. The sound buttons carry the text they act on in their
 * tags.
 */
package cn.soldedor.android.pro.translation;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.SoundImageView;

public class ViewTranslationUnit extends LinearLayout {

	TranslationItem translation;
	private Context context;
	private TextView dateView;
	private View audioRow;
	TextView sourceText;
	private TextView statusText;
	private TextView actionText;
	private ProgressBar progressBar;
	SoundImageView sourceSound;
	private View sourceSoundButton;
	private View targetSoundButton;
	SoundImageView targetSound;

	private LayoutParams layoutParams;


	public ViewTranslationUnit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		layoutParams = generateLayoutParams(attrs);
		initView(context);
	}

	public ViewTranslationUnit(Context context)
	{
		super(context);
		layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
		initView(context);
	}

	private void initView(Context context)
    {
		this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_translation_unit, null);

        dateView = (TextView) contentView.findViewById(R.id.view_translation_date);
        audioRow = (View) contentView.findViewById(R.id.view_translation_sourcelayout);
        sourceText = (TextView) contentView.findViewById(R.id.view_translation_sourcetext);
        statusText = (TextView) contentView.findViewById(R.id.view_translation_statustext);
        actionText = (TextView) contentView.findViewById(R.id.view_translation_actiontext);
        progressBar = (ProgressBar) contentView.findViewById(R.id.view_translation_progress);

        // Every listener gets this view; the two popup listeners also get the inflated content
        // view.
        sourceText.setOnClickListener(new UnitAnchorPopupClickListener(this, contentView));
        View iconView = (View) contentView.findViewById(R.id.view_translation_favo);
        iconView.setOnClickListener(new UnitPopupClickListener(this,iconView,contentView));
        actionText.setOnClickListener(new UnitActionClickListener(this));

        sourceSound = (SoundImageView) contentView.findViewById(R.id.view_translation_sourcesound);
        sourceSound.a(5);
        sourceSound.a("me");
        sourceSound.c(R.drawable.speaker);
        sourceSound.b(R.drawable.speaker2);
		sourceSoundButton = (View) contentView.findViewById(R.id.view_translation_sourcesoundlayout);
		sourceSoundButton.setOnClickListener(new UnitTagCopyClickListener(this));

		targetSound = (SoundImageView) contentView.findViewById(R.id.view_translation_resultsound);
		targetSound.a(5);
		targetSound.a("me");
		targetSound.c(R.drawable.speaker);
		targetSound.b(R.drawable.speaker2);
		targetSoundButton = (View) contentView.findViewById(R.id.view_translation_resultsoundlayout);
		targetSoundButton.setOnClickListener(new UnitTagCopyClickListener2(this));

        addView(contentView, layoutParams);
    }

	public void bindTranslation(TranslationItem in_translation)
	{

		// A null item is ignored, and the row keeps showing its previous binding.
		if(null != in_translation)
		{
			translation = in_translation;

			// DateFormat.format reads id as epoch milliseconds, so the id is shown as a timestamp;
			// items built from text alone have id 0, the epoch.
			dateView.setText(DateFormat.format("yyyy-MM-dd kk:mm", translation.id));

			boolean hidden = false;
			if(translation.isFrozen())
				hidden = true;
			// Frozen items and empty text hide the source row; text and tag are set only when the
			// row is shown, so a reused row keeps the previous item's values while hidden.
			if(hidden || StringUtil.isEmpty(in_translation.text))
			{
				audioRow.setVisibility(GONE);
			}
			else
			{
				sourceSoundButton.setTag(in_translation.text);
				sourceText.setText(in_translation.text);
				audioRow.setVisibility(VISIBLE);
			}

			// Reset on each bind, because the FAILED case switches to a lighter grey that a reused
			// row would otherwise keep.
			statusText.setTextColor(Color.parseColor("#1c1c1c"));
			switch(in_translation.getState())
			{
			// The waiting state only hides actionText and leaves its text as it was.
			case TranslationItem.STATE_WAITING:
				progressBar.setVisibility(VISIBLE);
				statusText.setText(context.getString(R.string.translating));
				actionText.setVisibility(GONE);
				break;
			case TranslationItem.STATE_FAILED:
				statusText.setTextColor(Color.parseColor("#bdbdbd"));
				progressBar.setVisibility(GONE);
				statusText.setText(context.getString(R.string.translate_failed));
				// The empty anchor only styles the label as a link; taps are handled by the
				// UnitActionClickListener set in initView.
				actionText.setText(Html.fromHtml("<font color='#02AACC'><a href=''>" + context.getString(R.string.retry)+"</a></font>"));
				actionText.setVisibility(VISIBLE);
				break;
			case TranslationItem.STATE_SUCCESS:
				progressBar.setVisibility(GONE);
				statusText.setText(translation.getTranslationText());
				actionText.setText(Html.fromHtml("<font color='#02AACC'><a href=''>" + context.getString(R.string.trslate_unit_compare)+"</a></font>"));
				actionText.setVisibility(VISIBLE);
				break;
			case TranslationItem.STATE_PARTIAL_FAILURE:
				progressBar.setVisibility(GONE);
				// Partial results show each sentence with its translation, where there is one, in
				// colour beneath it, through getHtml.
				statusText.setText(Html.fromHtml(translation.getHtml()));
				actionText.setText(Html.fromHtml("<font color='#02AACC'><a href=''>" + context.getString(R.string.trslate_unit_read_translated)+"</a></font>"));
				actionText.setVisibility(VISIBLE);
				break;
			}
			
			// The target sound button gets the joined translations as its tag; INVISIBLE keeps its
			// space, so the row layout does not shift.
			if(translation.getState() == TranslationItem.STATE_SUCCESS || translation.getState() == TranslationItem.STATE_PARTIAL_FAILURE){
				if(!StringUtil.isEmpty(translation.getTranslationJoined()))
				{
					targetSoundButton.setTag(translation.getTranslationJoined());
					targetSoundButton.setVisibility(VISIBLE);
				}else{
					targetSoundButton.setVisibility(INVISIBLE);
				}
			}else{
				targetSoundButton.setVisibility(INVISIBLE);
			}
		}
	}
}
