/*
 * EditText that holds the chosen contacts as "[number] " tokens, each covered by an ImageSpan
 * drawing a chip with the name and a close mark, plus a ContactClickSpan carrying the number. Any
 * text after the last "] " is pending typed input. addContact and removeContact edit these spans
 * and report the change to the ContactSelectionBridge given through setBridgeSelecter, so the
 * bridge must be set before either is called. Chip height comes from the view height, cached on
 * first use.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.ImageSize;
import com.syvaria.family.ui.contacts.ContactSelectionBridge;

public class SelectContactEditView extends EditText {
	static final Logger LOG = Logger.getLogger("SelectContactEditView");

	/**
	 * Stays -1 until a positive view height is seen; while the height is 0, insertContactSpan only
	 * drops pending text and adds no chip.
	 */
	private int cachedHeight = -1;

	ContactSelectionBridge contactSelectionBridge = null;
	
	public SelectContactEditView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initListeners();
	}

	private void initListeners() {		
		ViewUtils.setTouchFeedback(this, new ContactViewTouchListener(this));
		
		setOnFocusChangeListener(new ContactFocusChangeListener(this));

		this.addTextChangedListener(new ContactTextWatcher(this));
	}
	
	/**
	 * addContact and removeContact both dereference this bridge.
	 */
	public void setBridgeSelecter(ContactSelectionBridge bridge) {
		this.contactSelectionBridge = bridge;
	}
	
	public void addContact(String contactName, String contactNumber) {
		final String wrapped = wrapBrackets(contactNumber);
		final boolean present = getText().toString().contains(wrapped);
		insertContactSpan(contactName, contactNumber);
		// The bridge hears of the contact only if the token was absent before and present after,
		// so duplicates and inserts skipped for lack of height send no notice.
		if (!present && getText().toString().contains(wrapped)) {
			contactSelectionBridge.onContactAdded(contactName, contactNumber);
		}
	}

	public void removeContact(String contactNumber) {
		removeContactSpan(contactNumber);
		// The bridge is notified even when the number was not in the text.
		contactSelectionBridge.onContactRemoved(contactNumber);
	}

	public String getPendingText() {
		String pendingStr = null;
		String strText = this.getText().toString();
		if (strText.length() > 0) {
			int dtIndex = strText.lastIndexOf("] ");
			int pendingStrIndex = -1;
			int strLen = strText.length();

			// E.g. "[123] ab" finds "] " at 4 and returns "ab"; "[123] " returns null because
			// nothing follows; "abc" has no token and returns all of it; empty text returns null.
			if (dtIndex > 0 && dtIndex < strText.length() - 2) {
				pendingStrIndex = dtIndex + 2;
			} else if (dtIndex < 0){
				pendingStrIndex = 0;
			}

			if (pendingStrIndex >= 0) {
				pendingStr = strText.substring(pendingStrIndex, strLen);
			}
		}

		return pendingStr;
	}

	private void removeContactSpan(String contactNumber) {
		// Searching with brackets keeps number 12 from matching inside "[123]".
		contactNumber = wrapBrackets(contactNumber);
		Editable eb = this.getText();
		int index = eb.toString().indexOf(contactNumber);

		if (index >= 0) {
			// The spans over the token are detached before its characters are deleted.
			ImageSpan[] imageSpans = eb.getSpans(index, index + contactNumber.length(), ImageSpan.class);
			LOG.debug("imageSpans.length=" + imageSpans.length + " index=" + index + " flag=" + contactNumber.length() + " len=" + eb.length());
			for (ImageSpan span : imageSpans) {
				eb.removeSpan(span);
			}

			ContactClickSpan[] clickSpans = eb.getSpans(index, index + contactNumber.length(), ContactClickSpan.class);
			LOG.debug("clickSpans.length=" + clickSpans.length);
			for (ContactClickSpan span : clickSpans) {
				eb.removeSpan(span);
			}
			// The token's trailing space is deleted with it when present.
			if (eb.length() > index + contactNumber.length() && eb.charAt(index + contactNumber.length()) == ' ') {
				eb.delete(index, index + contactNumber.length() + 1);
			}
			else {
				eb.delete(index, index + contactNumber.length());
			}
		}
	}

	private void insertContactSpan(String contactName, String contactNumber) {
		Editable eb = this.getEditableText();
		String ebText = eb.toString();
		// ix follows the same rule as getPendingText: text after the last "] " is pending, and
		// with no "] " at all the whole text is pending.
		int ix = ebText.lastIndexOf("] ");

		// Drop any pending text typed after the last contact
		if (ix > 0 && (ix < ebText.length() - 2)) {
			eb.delete(ix+2, ebText.length());
		}
		else if (ix < 0){
			eb.delete(0, eb.length());
		}

		LOG.debug("eb deleted=" + eb.toString() + " ix=" + ix + " ebText.len=" + ebText.length() + " contactNumber=" + contactNumber);

		// The new chip is always appended at the end, after any pending text has been removed.
		final int offset = eb.length();

		final String wrappedNumber = wrapBrackets(contactNumber);
		final int index = eb.toString().indexOf(wrappedNumber);
		// A duplicate number inserts nothing, yet the pending text is already gone; addContact
		// does not notify the bridge.
		if (index >= 0) {
			LOG.debug("the contactListText had already contain the contactNumber(" + contactNumber + ")");
		} else {
			// The image span below covers "[number]" but not the trailing space, since it ends at
			// ssb.length() - 1.
			SpannableStringBuilder ssb = new SpannableStringBuilder(wrappedNumber + " ");
			final float screenWidthRage = ImageSize.getScreenWidthRatio();
			final int screenDensity = ImageSize.getScreenDensity();
			// E.g. width 600 and ratio 1.0 give a 560 px chip limit.
			final int totalWidth = (int) (getWidth() * screenWidthRage) - 40;

			// Later chips reuse the first positive height seen, so all chips share one height.
			if (cachedHeight <= 0) {
				cachedHeight = getHeight();
			}
			if(cachedHeight > 0){
				// The chip fills the cached height minus the vertical padding.
				Drawable drawable = createContactDrawable(contactName, cachedHeight - getPaddingTop() - getPaddingBottom(), totalWidth, screenDensity);
				
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				
				ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                        0, ssb.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				
				LOG.debug("drawable.getIntrinsicWidth=" + drawable.getIntrinsicWidth() + " drawable.getIntrinsicHeight=" + drawable.getIntrinsicHeight());	
				
				eb.insert(offset, ssb);
	
				// Every click span is dropped and rebuilt from the image spans, so each chip's
				// click span maps to the number currently under it.
				ContactClickSpan[] cl_spans = eb.getSpans(0, eb.length(), ContactClickSpan.class);
				LOG.debug("ClickSpan.count=" + cl_spans.length);
				for (ContactClickSpan span : cl_spans) {
					eb.removeSpan(span);
				}
	
				// Re-attach a click span over every contact image
				ImageSpan[] image_spans = eb.getSpans(0, eb.length(), ImageSpan.class);
				LOG.debug("image_spans.count=" + image_spans.length);
				for (ImageSpan span : image_spans) {
					final int start = eb.getSpanStart(span);
					final int end = eb.getSpanEnd(span);
					LOG.debug("start=" + start + " end=" + end);
	
					final String tmpContactNumber = eb.subSequence(start, end).toString();
					// Strips the brackets, so "[123]" yields "123"; this works because the image
					// span excludes the trailing space.
					final String realContactNumber= tmpContactNumber.substring(1,tmpContactNumber.length() - 1).toString();
	
					ContactClickSpan contactClickSpan = new ContactClickSpan(this, realContactNumber);
	
					ClickableSpan[] spans = eb.getSpans(start, end, ClickableSpan.class);
	
					if (spans.length != 0)
					{
						for (ClickableSpan temp : spans) 
						{
							eb.removeSpan(temp);
						}
					}
	
					eb.setSpan(contactClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				LOG.debug("eb=" + eb.toString());
	
				this.requestFocus();
				this.setSelection(eb.length());
	
				// The cursor moves to the end, and LinkMovementMethod lets the click spans receive
				// taps.
				this.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
	
	private Drawable createContactDrawable(String contactName, int height, int maxWidth, int screenDensity) {
		int fontsize = -1;
	
		final TypedValue defaultHfBackgroundColor = new TypedValue();
		int[] attribute = new int[] {R.attr.self_middle_textSize};
		TypedArray array = this.getContext().obtainStyledAttributes(defaultHfBackgroundColor.resourceId, attribute);
		// The font size is the dimension the array yields for self_middle_textSize, or -1 if it
		// has none.
		fontsize = array.getDimensionPixelSize(0, -1);
		array.recycle();
		LOG.debug("defFontSize=" + fontsize);
	
		LOG.debug("Image fontsize=" + fontsize + " maxWidth=" + maxWidth);
		Pair<Integer,String> pair = measureName(contactName, fontsize, maxWidth);
		final int leftPadding = 20;
		final int rightPadding = 20;
		// The measured width already includes 20, so a 100 px name gives 20 + 120 + 20 = 160,
		// clamped to maxWidth.
		int width = leftPadding + pair.first + rightPadding;
		if (width > maxWidth) {
			width = maxWidth;
		}
		contactName = pair.second;
	
		LOG.debug("height=" + height + " maxWidth=" + maxWidth + " width=" + width + " name=" + contactName + " fontsize=" + fontsize);
	
		// The bitmap is 10 px wider than the background rect, leaving a transparent gap to the
		// right of each chip.
		Bitmap bmp = Bitmap.createBitmap(width + 10, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.TRANSPARENT);
	
		Paint paint = new Paint();
		int color = Color.parseColor(this.getResources().getString(R.color.select_background_color));
		paint.setColor(color);
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawRect(rect, paint);
	
		paint = new Paint();
		color = Color.parseColor(this.getResources().getString(R.color.default_text_color));
		paint.setColor(color);
		paint.setTextSize(fontsize);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
	
		// Baseline that centers the text vertically
		Paint.FontMetrics fm = paint.getFontMetrics();
		// E.g. height 60 with fm.top -40 and fm.bottom 10 gives a text height of 50, margins of 5,
		// and a baseline at 60 - 5 - 10 = 45.
		final float startY = height - (height - (fm.bottom - fm.top) ) / 2 - fm.bottom;
		canvas.drawText(contactName, 10, startY, paint);
	
		paint = new Paint();
		color = Color.parseColor(this.getResources().getString(R.color.select_close_color));
		paint.setColor(color);
		paint.setTextSize(fontsize);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.RIGHT);
		// The close mark is right-aligned 12 px inside the background's right edge, on the name's
		// baseline.
		canvas.drawText("×", width - 10 - 2, startY, paint);
	
		BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);

		// The target density sets the drawable's intrinsic size, which insertContactSpan uses for
		// the span bounds.
		bmpDrawable.setTargetDensity(screenDensity);

		LOG.debug("bitmap width=" + bmp.getWidth() + " height=" + bmp.getHeight());
		LOG.debug("draw width=" + bmpDrawable.getIntrinsicWidth() + " height=" + bmpDrawable.getIntrinsicHeight()
				+ " minWidth=" + bmpDrawable.getMinimumWidth() + " minHeight=" + bmpDrawable.getMinimumHeight());

		return bmpDrawable;
	}
	
	private String wrapBrackets(String number) {
		return "[" + number + "]";
	}

	/**
	 * Estimates width per character, counting code 126 or below as 5/8 of the font size and
	 * everything else as a full size, and truncates with ".." once the running width reaches
	 * maxWidth minus two font sizes. E.g. font 32 and maxWidth 200 give a limit of 136 and ASCII
	 * steps of 20; the seventh letter reaches 140, so the result is six letters plus ".." with
	 * width 20 + 140 = 160. An empty name returns ("", 20).
	 */
	public Pair<Integer, String> measureName(String name, int fontSize, int maxWidth) {
		String newName = "";
		char lastChar;
		int newNameWidth = 0;
		int charWidth = 0;
		for (int i = 0; i < name.length(); i++) {
			lastChar = name.charAt(i);
	
			// ASCII characters are narrower than full-width ones
			charWidth = ((int) lastChar) <= 126 ? fontSize * 5 / 8 : fontSize;
	
			newNameWidth += charWidth;
	
			if (newNameWidth >= maxWidth - fontSize * 2) {
				newName += "..";
				break;
			}
	
			newName += lastChar;
		}
	
		return new Pair<Integer, String>(20 + newNameWidth, newName);
	}
}
