/*
 * Shows a message list for the ids passed in the launching Intent, together with three check boxes
 * whose rows change colour. onCreate reads the "name", "idpadre" and "idhijo" extras and sets up
 * the menu and header, using the name as the title. It then calls initializeView, which wires the
 * views and listeners and sends a single ChatTask request. onChatResult hides the spinner, fills
 * the adapter and scrolls to the last message. fetchData is empty, so the header refresh button
 * does not reload anything here.
 */
package com.dallanex.android.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dallanex.android.R;
import com.dallanex.android.adapter.ChatListAdapter;
import com.dallanex.android.model.Message;
import com.dallanex.android.model.ws_params.ChatParams;
import com.dallanex.android.model.ws_result.ChatResult;
import com.dallanex.android.tasks.ChatTask;
import com.dallanex.android.util.Constants;

import java.util.List;

public class ChatActivity extends DallaNexBaseActivity implements ChatTask.ChatCallback {

	private CheckBox mInformeCheckBox;
	private CheckBox mTutoreCheckBox;
	private CheckBox mFichaCheckBox;
	private RelativeLayout mTutorelayoutBox;
	private RelativeLayout mInformelayoutBox;
	private RelativeLayout mFichalayoutBox;
	private ProgressBar mLoadingProgressBar;
	private ListView mChatListView;
	private ChatListAdapter mAdapter;
	/**
	 * Both ids come from Intent extras and are null when an extra is missing. They are passed
	 * unchanged to ChatParams.
	 */
	private String mIdPadre;
	private String mIdHijo;
	private String mName;

	private List<Message> mDataList;

	/**
	 * Metodo que se llama al crear el activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Elimino la barra superior
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Cargo el contenido del Formulario

		this.setContentView(R.layout.activity_chat);

		// Without an Intent, only a toast is shown, and the menu, header and views are never
		// initialized.
		if (null != this.getIntent()) {

			Intent _intent = this.getIntent();

			this.mName = _intent.getStringExtra("name");

			this.mIdPadre = _intent.getStringExtra("idpadre");
			this.mIdHijo = _intent.getStringExtra("idhijo");

			this.initializeSlideMenu();
			this.initializeHeader();

			// When "name" is missing, initilizeHeaderTitle(String) leaves mHeaderText null, and
			// the base onKeyDown then falls back to default back handling.
			this.initilizeHeaderTitle(this.mName);
			this.initializeView();

		} else {
			Toast.makeText(this, "Error: No details", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Intentionally empty, so a press on the header refresh button calls this and nothing is
	 * fetched.
	 */
	@Override
	public void fetchData() {
		
	}
	
	/**
	 * Crea las vistas para el activity
	 */
	private void initializeView() {

		this.mLoadingProgressBar = (ProgressBar) this.findViewById(R.id.loadingProgressBar);
		// The spinner stays visible until onChatResult hides it.
		this.mLoadingProgressBar.setVisibility(View.VISIBLE);

		this.mChatListView = (ListView) this.findViewById(R.id.chatListView);
		// This screen has no text field, so a touch on a row has no keyboard to hide.
		this.mAdapter = new ChatListAdapter(this, this, () -> { });
		this.mChatListView.setAdapter(this.mAdapter);

		this.mFichalayoutBox = (RelativeLayout) this.findViewById(R.id.fichalayoutBox);
		this.mTutorelayoutBox = (RelativeLayout) this.findViewById(R.id.tutorelayoutBox);
		this.mInformelayoutBox = (RelativeLayout) this.findViewById(R.id.informelayoutBox);

		this.mFichaCheckBox = (CheckBox) this.findViewById(R.id.fichaCheckBox);
		this.mTutoreCheckBox = (CheckBox) this.findViewById(R.id.tutoreCheckBox);
		this.mInformeCheckBox = (CheckBox) this.findViewById(R.id.informeCheckBox);

		// Each check box recolours only its own row container: darkblueCheckBox when checked and
		// lightblueCheckBox when not. The starting colour is not set here.
		this.mFichaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ChatActivity.this.mFichalayoutBox.setBackgroundResource(R.color.darkblueCheckBox);
				} else {
					ChatActivity.this.mFichalayoutBox.setBackgroundResource(R.color.lightblueCheckBox);
				}
			}
		});

		this.mTutoreCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ChatActivity.this.mTutorelayoutBox.setBackgroundResource(R.color.darkblueCheckBox);
				} else {
					ChatActivity.this.mTutorelayoutBox.setBackgroundResource(R.color.lightblueCheckBox);
				}
			}
		});

		this.mInformeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ChatActivity.this.mInformelayoutBox.setBackgroundResource(R.color.darkblueCheckBox);
				} else {
					ChatActivity.this.mInformelayoutBox.setBackgroundResource(R.color.lightblueCheckBox);
				}
			}
		});

		// The chat is requested only once, here, during view setup.
		ChatParams _paramsCha = new ChatParams(this, this.mIdPadre, this.mIdHijo);

		ChatTask _chatTask = new ChatTask("https://www.app.example/appmovil/", this);
		_chatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ChatParams[] { _paramsCha });
	}

	/**
	 * Response callback from the ChatTask
	 * 
	 * @param iResult
	 *            response/result from the endpoint
	 */
	@Override
	public void onChatResult(ChatResult iResult) {

		this.mLoadingProgressBar.setVisibility(View.GONE);
		this.mChatListView.setEmptyView(this.findViewById(R.id.chatListView));

		if (Constants.alertMessageConnection(this, iResult)) {
			return;
		}

		// Success requires a non-null list and response code 0. Otherwise the adapter keeps
		// whatever it already shows.
		if (null != iResult && null != iResult.getList() && iResult.getCodigoRespuesta() == 0) {

			// Response parserd sucessfully

			this.mDataList = iResult.getList();

			this.mAdapter.setData(this.mDataList);
			this.mAdapter.notifyDataSetInvalidated();
			this.mAdapter.notifyDataSetChanged();
			// Scrolling happens after the adapter has the new rows, so the last row is the newest
			// message.
			scrollMyListViewToBottom();
			this.mChatListView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * posting defers setSelection until the list has processed the data change, so getCount() - 1
	 * is the last row. With no rows the position is -1.
	 */
	private void scrollMyListViewToBottom() {
				this.mChatListView.post(new Runnable() {
		        @Override
		        public void run() {
		        	ChatActivity.this.mChatListView.setSelection(ChatActivity.this.mAdapter.getCount() - 1);
		        }
		    });
	}
	
	

}
