/*
 * Shows messages as a zoom-animated pager of two pages per message, a title page followed by its
 * detail page. A second pager with a circle indicator holds one entry per message. On view setup,
 * cached messages and questions are read from internal storage and shown at once. Both lists are
 * then re-fetched from the API, saved back to storage and pushed into the adapters. Questions are
 * grouped by screen number, and the floating button opens the group for the current message on
 * detail pages only. A static page index restores the position on resume and is cleared on
 * destroy.
 */
package mcs.church.app.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mcs.church.app.R;
import mcs.church.app.adapter.MessageAdapter;
import mcs.church.app.adapter.MessageIndicatorAdapter;
import mcs.church.app.api.APIConfig;
import mcs.church.app.core.BaseActivity;
import mcs.church.app.model.ChurchMessage;
import mcs.church.app.model.ChurchQuestion;
import mcs.church.app.model.QuestionList;
import mcs.church.app.util.Constants;
import mcs.church.app.util.Utils;
import mcs.church.app.util.ZoomOutPageTransformer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity
@OptionsMenu(R.menu.menu_message)
public class Message extends BaseActivity {

	@ViewById
	ViewPager frame;
	@ViewById
	ViewPager indicator;
	@ViewById
	CirclePageIndicator frame_indicator;

	@ViewById
	ProgressBar progressBar;

	@ViewById
	FloatingActionButton btnQuestion;

	@Bean
	Utils utils;

	/**
	 * Holds two entries per message: the title page at even index 2k and the detail page at odd
	 * index 2k+1.
	 */
	private ArrayList<ChurchMessage> objects = new ArrayList<ChurchMessage>();
	/**
	 * One entry per message; each is the same instance as the title page at the matching even
	 * index of objects.
	 */
	private ArrayList<ChurchMessage> objects_indicator = new ArrayList<ChurchMessage>();
	private ArrayList<ChurchQuestion> objects_question = new ArrayList<ChurchQuestion>();
	
	/*** Store the church question in Map **/
	private Map<Integer,List<ChurchQuestion>> mQuestion = new HashMap<Integer, List<ChurchQuestion>>();

	/**
	 * Static, so the value is shared by every Message instance and outlives the one that set it
	 * until onDestroy resets it.
	 */
	private static int currentPage = 0;
	MessageAdapter adapter;
	MessageIndicatorAdapter adapter_indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int layoutResId() {
		runAnimation = false;
		return R.layout.activity_message;
	}

	@Override
	public void setAnimation() {
		super.setAnimation();
		// Overlay mode lets the pages draw under the transparent action bar set in AfterViews.
		// Android only accepts requestFeature before the content view is set.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	}

	@OptionsItem(android.R.id.home)
	void Home() {
		onBackPressed();
	}
	
	@Click(R.id.btnQuestion)
	void GoToQuestion(){
		Intent intent = new Intent(this,QuestionAndAnswer_.class);
		QuestionList list = new QuestionList();
		// Guards against an indicator position with no cached message, such as an empty cache, in
		// which case the message stays null.
		if (this.objects_indicator.size() > this.indicator.getCurrentItem()) {
			list.setChurchMessage(this.objects_indicator.get(this.indicator.getCurrentItem()));
		}
		list.setChurchQuestions(this.mQuestion.get(this.indicator.getCurrentItem() + 1));//question groups are keyed by screen number, one above the indicator position
		intent.putExtra(QuestionAndAnswer_.EXTRA_CHURCH_QUESTION, list);
		startActivity(intent);
	}

	@OptionsItem(R.id.action_shost_msg_share)
	void Share() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.share_appId(this));
		startActivity(Intent.createChooser(shareIntent, "Share via..."));
	}

	@AfterViews
	void AfterViews() {
		ActionBar actionBar = getActionBar();
		assert actionBar != null;
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setTitle("");
		
		objects = (ArrayList<ChurchMessage>) utils
				.ReadArrayListFromInternal(Constants.file_gospel_message);
		objects_indicator = (ArrayList<ChurchMessage>) utils
				.ReadArrayListFromInternal(Constants.file_indicator);
		objects_question = (ArrayList<ChurchQuestion>) utils
				.ReadArrayListFromInternal(Constants.file_gospel_qa);
		
		// Grouping the cached questions first lets the question button work before the network
		// request returns.
		this.processQuestionData(objects_question);

		// With no cached pages, the spinner stays up until loadMessage succeeds.
		if (objects.isEmpty()) {
			frame.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			frame.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}

		adapter = new MessageAdapter(getSupportFragmentManager(), objects);
		adapter_indicator = new MessageIndicatorAdapter(
				getSupportFragmentManager(), objects_indicator);

		frame.setAdapter(adapter);
		frame.setPageTransformer(true, new ZoomOutPageTransformer());
		indicator.setAdapter(adapter_indicator);
		frame_indicator.setViewPager(indicator);

		frame.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Two frame pages map to one indicator dot: positions 4 and 5 both select dot 2.
				frame_indicator.setCurrentItem(position / 2);
				Message.currentPage = position;

				// Even positions are title pages and odd positions are detail pages, so the button
				// shows only on detail pages, for example position 3, the detail of message 1.
				if(position % 2 == 0){
					btnQuestion.setVisibility(View.GONE);
				}else{
					btnQuestion.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Both requests run asynchronously and can finish in either order. Each callback only
		// replaces its own list.
		loadMessage();
		this.loadQA();

	}
	
	private void loadQA(){
		String url = APIConfig.API_QUESTION;
		Builders.Any.B loader = Ion.with(this).load(url);
		loader.setLogging(this.getClass().getSimpleName(), Log.DEBUG);
		loader.asString().setCallback(new FutureCallback<String>() {
			
			@Override
			public void onCompleted(Exception e, String result) {
				Log.i(getClass().getSimpleName(),"Result : " + result);
				try {

					if (e != null) {
						// Rethrowing sends network errors to the same catch as parse errors, so
						// the cached questions are kept.
						throw e;
					}

					final JsonParser parser = new JsonParser();

					// The string is re-read through a lenient JsonReader so that slightly
					// malformed JSON still parses. A top-level value that is not an array fails
					// the cast and is caught below.
					InputStream in = new ByteArrayInputStream(result.getBytes("UTF-8"));
					final JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
					reader.setLenient(true);

					final JsonArray jarr = (JsonArray) parser.parse(reader);
					final Gson gson = new GsonBuilder().create();
					// The list is cleared only after parsing succeeds, so a bad response never
					// wipes the cache.
					objects_question.clear();
					
					for (int i = 0; i < jarr.size(); i++) {
						final JsonObject jobj = jarr.get(i).getAsJsonObject();
						ChurchQuestion obj = gson.fromJson(jobj,ChurchQuestion.class);
						objects_question.add(obj);
					}

					// Saved before regrouping so the next launch starts from this data.
					utils.SaveArrayListToInternal(Constants.file_gospel_qa,objects_question);
					processQuestionData(objects_question);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
			}
		});
	}
	
	private void loadMessage() {
		String url = APIConfig.API_MESSAGES;
		Builders.Any.B loader = Ion.with(this).load(url);
		loader.setLogging(this.getClass().getSimpleName(), Log.DEBUG);
		loader.asString().setCallback(new FutureCallback<String>() {

			@Override
			public void onCompleted(Exception e, String result) {
				Log.i(getClass().getSimpleName(), "Result : " + result);

				try {

					if (e != null) {
						throw e;
					}

					final JsonParser parser = new JsonParser();

					InputStream in = new ByteArrayInputStream(
							result.getBytes("UTF-8"));
					final JsonReader reader = new JsonReader(
							new InputStreamReader(in, "UTF-8"));
					reader.setLenient(true);

					final JsonArray jarr = (JsonArray) parser.parse(reader);
					final Gson gson = new GsonBuilder().create();
					objects.clear();
					objects_indicator.clear();

					for (int i = 0; i < jarr.size(); i++) {
						final JsonObject jobj = jarr.get(i).getAsJsonObject();
						ChurchMessage obj = gson.fromJson(jobj,
								ChurchMessage.class);
						// The object is parsed a second time to get an independent instance.
						// Changing title_image on a shared object would also change the title
						// page.
						ChurchMessage obj_detail = gson.fromJson(jobj,
								ChurchMessage.class);

						// Assign the Detail Image to Title_Image
						obj_detail.title_image = obj.detail_image;

						// Set unique id
						obj.id = ((i * 2) + 1);
						// Ids follow page order, 1 to 2n: for i = 2 the title page gets 5 and the
						// detail page gets 6.
						obj_detail.id = ((i * 2) + 2);

						objects.add(obj);
						objects.add(obj_detail);

						// Only the title instance is added, which keeps the indicator at one entry
						// per message.
						objects_indicator.add(obj);
					}

					utils.SaveArrayListToInternal(Constants.file_gospel_message,
							objects);
					utils.SaveArrayListToInternal(Constants.file_indicator,
							objects_indicator);
					adapter.setData(objects);
					adapter_indicator.setData(objects_indicator);

					frame.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);

				} catch (Exception ex) {
					ex.printStackTrace();
					
					// On failure the pager is revealed only if cached pages exist; otherwise the
					// spinner stays.
					if (!objects.isEmpty()) {
						frame.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
					}
				}
			}

		});
	}

	private void processQuestionData(List<ChurchQuestion> _cQuestion){

		// A null list leaves the previous grouping untouched, while a non-null list rebuilds the
		// map from scratch.
		if(_cQuestion != null){
			this.mQuestion.clear();
			for(ChurchQuestion q : _cQuestion){
				List<ChurchQuestion> tmp = this.mQuestion.get(q.getScreenNumber());
				if(tmp == null){
					tmp = new ArrayList<ChurchQuestion>();
					this.mQuestion.put(q.getScreenNumber(),tmp);
				}
				tmp.add(q);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Page 0 is skipped because the pager already starts there. The stored index must fit
			// both adapters, halved for the indicator. Any exception here, such as from an unset
			// adapter, is only printed.
			if (Message.currentPage != 0 && frame != null && frame_indicator != null 
					&& (Message.currentPage >= 0 && Message.currentPage < frame.getAdapter().getCount())
					&& ((Message.currentPage / 2) < indicator.getAdapter().getCount())) {
				frame.setCurrentItem(Message.currentPage);
				frame_indicator.setCurrentItem(Message.currentPage / 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Resetting the index means the next Message instance opens on the first page.
		Message.currentPage = 0;
		super.onDestroy();
	}
}
