/*
 * Shows a chat list fetched in the background by ChatTask and sends new messages through
 * SendMessageTask, using the ids pIdPadre, pIdHijo and pIdCentro. initializeView finds the views
 * and wires the listeners, and it starts the first load only when the host activity's visible tab
 * is 1. onChatResult fills the adapter, or shows the empty-state text, and installs the
 * pull-to-refresh listener. A send shows the progress bar, and a successful send triggers another
 * ChatTask, whose result comes back through onChatResult. Both callbacks use pLoadingProgressBar
 * being null as the sign that the views are not built yet.
 */
package com.dallanex.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.adapter.ChatListAdapter;
import com.dallanex.android.model.Message;
import com.dallanex.android.model.ws_params.ChatParams;
import com.dallanex.android.model.ws_params.SendMessageParams;
import com.dallanex.android.model.ws_result.ChatResult;
import com.dallanex.android.model.ws_result.SendMessageResult;
import com.dallanex.android.tasks.ChatTask;
import com.dallanex.android.tasks.SendMessageTask;
import com.dallanex.android.util.Constants;
import com.dallanex.android.util.CustomEditText;
import com.dallanex.android.util.Preferences;
import com.dallanex.android.view.activity.DallaNexBaseActivity;
import com.dallanex.android.view.activity.MessagesMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TutoreFragment extends BaseFragment implements ChatTask.ChatCallback,
		View.OnClickListener, SendMessageTask.SendMessageCallback, ChatListAdapter.OnTouchListener {

	private PullToRefreshListView mChatListView;
	private ChatListAdapter mAdapter;
	private ImageButton mSendMessageButton;
	private CustomEditText mMessageText;
	private CheckBox mAvisoCheckBox;
	private TextView noDataTextView;
	/**
	 * Latest list returned by the chat service; it is replaced on each successful load.
	 */
	private List<Message> mDataList;
	/**
	 * Input area; it is hidden while the service reports maintenance, so no message can be sent.
	 */
	private RelativeLayout mFooterBox;
	private RelativeLayout mListViewChatBox;
	Preferences mMyPreference;

	/**
	 * The ids go into the arguments bundle under these keys, so they survive the system recreating
	 * the fragment.
	 */
	public static TutoreFragment newInstance(String idPadre, String idHijo, String idCentro) {
		Bundle mBundle = new Bundle();
		mBundle.putString("idPadre", idPadre);
		mBundle.putString("idHijo", idHijo);
		mBundle.putString("idCentro", idCentro);

		TutoreFragment mFragment = new TutoreFragment();
		mFragment.setArguments(mBundle);
		return mFragment;
	}

	@Override
	protected void setupLayoutResource() {
		pResourceId = R.layout.fragment_tutore;
	}

	@Override
	protected void initializeView() {
		mAvisoCheckBox = (CheckBox) pRootView.findViewById(R.id.avisoCheckBox);
		mMessageText = (CustomEditText) pRootView.findViewById(R.id.footerTxt);
		mSendMessageButton = (ImageButton) pRootView.findViewById(R.id.iconSend);
		// The adapter gets this fragment as its touch listener, which routes touches on rows to
		// hideKeyboardOnTouch.
		mSendMessageButton.setOnClickListener(this);

		pLoadingProgressBar = (ProgressBar) pRootView.findViewById(R.id.loadingProgressBar);
		// The bar stays visible until onChatResult hides it.
		pLoadingProgressBar.setVisibility(View.VISIBLE);

		mChatListView = (PullToRefreshListView) pRootView.findViewById(R.id.chatListView);
		mAdapter = new ChatListAdapter(pActivity, pActivity, this);
		mChatListView.setAdapter(mAdapter);
		mChatListView.getRefreshableView();
		mFooterBox = (RelativeLayout) pRootView.findViewById(R.id.footerMenu);
		mListViewChatBox = (RelativeLayout) pRootView.findViewById(R.id.ListViewChatBox);

		noDataTextView = (TextView) pRootView.findViewById(R.id.noDataTextView);
		noDataTextView.setVisibility(View.GONE);
		mMyPreference = new Preferences(pActivity);

		mMessageText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int imeActionId, KeyEvent event) {
				// Clearing focus on Done fires the focus listener below, which hides the keyboard.
				if (imeActionId == EditorInfo.IME_ACTION_DONE) {
					mMessageText.clearFocus();
					return true;
				}
				return false;
			}
		});

		mMessageText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mAdapter.notifyDataSetChanged();
				} else {
					// Processing when EditText loses focus
					hideKeyboard(pRootView);
					// Moves the root view's top back to 0 in its parent once the input is left.
					pRootView.setY(0);
				}
			}
		});

		// The host must be a MessagesMainActivity, or this cast throws; on other tabs no load
		// starts here, and callWebService stays public for a later call.
		MessagesMainActivity activity = (MessagesMainActivity) pActivity;
		if (activity.getVisibleTab() == 1) {
			callWebService();
		}
	}

	@Override
	public void callWebService() {
		if (pActivity != null) {
			ChatParams mParams = new ChatParams(pActivity, pIdPadre, pIdHijo);
			// THREAD_POOL_EXECUTOR lets this load run in parallel with other tasks instead of
			// queuing on AsyncTask's serial default.
			new ChatTask("https://www.dallanex.com/appmovil/", this)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mParams);
		}
	}

	private void hideKeyboard(View view) {
		Context context = view.getContext();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/*
	 * Process response from Chat Web Service
	 * 
	 * @see com.dallanex.android.tasks.ChatTask.ChatCallback#onChatResult(com.
	 * dallanex.android.model.ws_result.ChatResult)
	 */
	@Override
	public void onChatResult(ChatResult chatResult) {

		
		// Ignores results that arrive before initializeView has set the bar.
		if (pLoadingProgressBar == null) {
			return;
		}
		
		DallaNexBaseActivity activity = (DallaNexBaseActivity) pActivity;
		activity.activateRefreshButton();
		pLoadingProgressBar.setVisibility(View.GONE);
		mChatListView.onRefreshComplete();
		// When this returns true, the result counts as handled and nothing below runs.
		if (Constants.alertMessageConnection(getActivity(), chatResult)) {
			return;
		}
		if (chatResult != null) {
			// Code 0 is the only response treated as data; any other code leaves the screen as it
			// was, except for the hidden bar.
			if (chatResult.getCodigoRespuesta() == 0) {

				if (chatResult.isInMaintenance() == 1) {
					showMaintenaceDialog();
					mFooterBox.setVisibility(View.GONE);
				} else {
					mFooterBox.setVisibility(View.VISIBLE);
				}

				if (chatResult.getList() != null) {
					mDataList = chatResult.getList();
					// On an empty list the adapter keeps its earlier rows, but the list view is
					// hidden behind the no-data text.
					if (mDataList.isEmpty()) {
						noDataTextView.setVisibility(View.VISIBLE);
						mChatListView.setVisibility(View.GONE);
					} else {
						mAdapter.setData(mDataList);
						mAdapter.notifyDataSetInvalidated();
						mAdapter.notifyDataSetChanged();
						mChatListView.setVisibility(View.VISIBLE);
						noDataTextView.setVisibility(View.GONE);
						scrollMyListViewToBottom();
					}


					// OnRefresh callback function
					mChatListView
							.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
								@Override
								public void onRefresh(
										PullToRefreshBase<ListView> refreshView) {
									callWebService();
								}
							});

				}
			}
		}
	}

	private void scrollMyListViewToBottom() {
		// Posting defers the selection until the list has handled the new data.
		mChatListView.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view
				try {
					ListView actualListView = mChatListView.getRefreshableView();
					actualListView.setSelection(mAdapter.getCount());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * Send message button action
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		if (v == mSendMessageButton) {
			// Clearing focus first hides the keyboard through the focus listener before the send
			// starts.
			mMessageText.clearFocus();

			sendMessage();
		}
	}

	/**
	 * Check params from user input
	 * 
	 * @return SendMessageParams
	 */
	private SendMessageParams checkInputFields() {

		// Empty input gives null, so sendMessage does nothing, and the checkbox and text are left
		// as they are.
		if (mMessageText.getText().length() == 0) {
			return null;
		}

		boolean isImportante = mAvisoCheckBox.isChecked();

		if (isImportante) {
			mAvisoCheckBox.setChecked(false);
		}

		String importante = isImportante ? "1" : "0";
		String message = mMessageText.getText().toString();
		// The field and the checkbox are reset here, before the request is even started.
		mMessageText.setText("");
		SendMessageParams mParams = new SendMessageParams(pActivity, pIdPadre,
				pIdHijo, pIdCentro, importante, message.replaceAll("€", "&euro;"));
		return mParams;
	}

	/**
	 * Task result process, reloads the chat list after a message is sent
	 * 
	 * @param sendMessageResult
	 *            Result
	 */
	@Override
	public void onSendMessageResult(SendMessageResult sendMessageResult) {

		if (pLoadingProgressBar == null) {
			return;
		}

		pLoadingProgressBar.setVisibility(View.GONE);

		if (Constants.alertMessageConnection(pActivity, sendMessageResult)) {
			return;
		}
		if (sendMessageResult != null) {
			// Unlike callWebService, this reload checks isAdded and getActivity, so a result that
			// arrives after the fragment is detached starts no request.
			if (sendMessageResult.getCodigoRespuesta() == 0 && isAdded()
					&& getActivity() != null) {
				// Refresh List
				ChatParams mParams = new ChatParams(pActivity, pIdPadre,
						pIdHijo);
				new ChatTask("https://www.dallanex.com/appmovil/", this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								mParams);
			}
		}
	}

	/**
	 * Checks input arguments and send message to WebService
	 */
	private void sendMessage() {
		SendMessageParams mParams = checkInputFields();
		if (mParams != null) {
			new SendMessageTask("https://www.dallanex.com/appmovil/", this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mParams);
			// The bar is hidden in onSendMessageResult and again by the reload's onChatResult.
			pLoadingProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// Rereads the current input, so if the field is empty by then nothing is sent.
				sendMessage();
			}
		}
	}

	@Override
	public void hideKeyboardOnTouch() {
		// getView is null once the view is destroyed, so late touches are ignored.
		if (getView() != null) {
			hideKeyboard(getView());
		}
	}

	private void showMaintenaceDialog() {
		Activity activity = getActivity();
		// Showing a dialog on a missing or finishing activity can fail to attach a window, so it
		// is skipped then.
		if (activity != null && !activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
			builder.setMessage(getString(R.string.maintenance_message));
			final AlertDialog dialog = builder.create();
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
}
