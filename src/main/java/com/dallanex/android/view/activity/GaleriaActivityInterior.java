/*
 * Shows one gallery as swipeable images and saves the current one to the device's pictures.
 * onCreate reads the title and photo source from the intent, shows a progress dialog and starts
 * DownloadFileFromURL. onDownloadFileCallbackResult then binds a ViewPager adapter over listURI
 * and wires the arrow and download buttons, which follow the page through an OnPageChangeListener.
 * Saving goes through MediaStore: saveBitmapQ on API 29 and later, or a file under
 * Pictures/DallaNex after a storage permission check below it. A denied permission leads to a
 * dialog that can open the app's settings.
 */
package com.dallanex.android.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dallanex.android.R;
import com.dallanex.android.adapter.TouchImageView;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.util.FirebaseAnalyticsHelper;
import com.dallanex.android.util.TwoButtonsDialogFragment;
import com.dallanex.android.util.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GaleriaActivityInterior extends FragmentActivity implements View.OnClickListener, DownloadFileFromURL.DownloadFileCallback, TwoButtonsDialogFragment.TwoButtonsDialogListener {

	private FrameLayout mBackButtonBox;
	private ImageView mBackButton;
	private TextView mHeaderGaleriaInterior;
	/**
	 * Id for the only managed dialog; onCreateDialog returns null for any other id.
	 */
	public static final int PROGRESS_BAR_TYPE = 0;
	private ProgressBar mLoadingProgressBar;
	/**
	 * Kept so onBackPressed can cancel the download while it is still running.
	 */
	private DownloadFileFromURL mDownloadFileFromURL;
	private ProgressDialog mDialog;
	/**
	 * Value of the "attachement" extra, passed unchanged as the single argument of the download
	 * task.
	 */
	private String mFilePath;
	/**
	 * Image URIs shown by the pager; created empty in onCreate and read by the adapter, the arrows
	 * and the save button, so every index used must be below its size.
	 */
	public List<Uri> listURI;
    private ImageButton mLeftArrow;
    private ImageButton mRightArrow;
    private ImageButton mDownloadButton;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_galeria_interior);
		initializeView();
		// The download runs only when an intent is present; otherwise listURI and
		// mDownloadFileFromURL stay null.
		if (getIntent() != null){
			Intent intent = getIntent();
			mHeaderGaleriaInterior.setText(intent.getStringExtra("title"));
			mFilePath = intent.getStringExtra("attachement");
			// The inline spinner from initializeView is hidden here; the progress dialog shown
			// next covers the wait instead.
			mLoadingProgressBar.setVisibility(View.INVISIBLE);
			listURI = new ArrayList<Uri>();
			this.showDialog(PROGRESS_BAR_TYPE);
			// Runs on the thread pool rather than the serial executor, so it does not wait behind
			// other AsyncTasks of the app.
			mDownloadFileFromURL = (DownloadFileFromURL) new DownloadFileFromURL(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mFilePath);
		}
		else{
			Toast.makeText(this, "Error: No details", Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The gallery title is the screen name logged for analytics.
        if(getIntent() != null){
            FirebaseAnalyticsHelper.logScreen(this, getIntent().getStringExtra("title"));
        }
    }

    private void initializeView() {
		mBackButtonBox = (FrameLayout) findViewById(R.id.topBackHeader);
		mBackButtonBox.setOnClickListener(this);
		mBackButton = (ImageView) findViewById(R.id.header_back);
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mLoadingProgressBar.setVisibility(ProgressBar.VISIBLE);
		mHeaderGaleriaInterior = (TextView) findViewById(R.id.header_text);
		// Darkens the back icon while pressed and removes the tint on release; returning false
		// lets the click listener still fire and call onBackPressed.
		mBackButtonBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mBackButton.setColorFilter(getResources().getColor(R.color.gray_dark), PorterDuff.Mode.MULTIPLY);
					break;
				case MotionEvent.ACTION_UP:
					mBackButton.setColorFilter(null);
					break;
				default:
					break;
				}
				return false;
			}
		});
        mLeftArrow = (ImageButton) findViewById(R.id.leftArrowGallery);
        mRightArrow = (ImageButton) findViewById(R.id.rightArrowGallery);
        mDownloadButton = (ImageButton) findViewById(R.id.downloadGallery);
        // Navigation and save buttons stay hidden until the images are ready in
        // onDownloadFileCallbackResult.
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
        mDownloadButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		if (view == mBackButtonBox) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// cancel(true) may interrupt the download thread; a finished or pending task is left
		// alone.
		if (mDownloadFileFromURL.getStatus() == AsyncTask.Status.RUNNING) {
			mDownloadFileFromURL.cancel(true);
		}
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_BAR_TYPE: // we set this to 0
			mDialog = new ProgressDialog(this);
			mDialog.setMessage(getString(R.string.downloadData));
			mDialog.setCancelable(true);
			mDialog.show();
			return mDialog;
		default:
			return null;
		}
	}

	@Override
	public void onDownloadFileCallbackResult() {
		// mDialog was set when onCreate showed the progress dialog before starting this download.
		if (mDialog.isShowing()){
			this.dismissDialog(PROGRESS_BAR_TYPE); 
		}
		final ViewPager gallery = (ViewPager) findViewById(R.id.galleryArea);
		gallery.setAdapter(new GalleryImageAdapter(this));
        // Arrows step one page from the current one; with 3 images on page 1, left goes to 0 and
        // right to 2.
        mLeftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gallery.setCurrentItem(getItem(gallery,-1), true);
			}
		});

		mRightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gallery.setCurrentItem(getItem(gallery,1), true);
			}
		});

		// Until a page change is reported, the save button stores the first image, listURI.get(0).
		mDownloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
			         // The name is the time in whole seconds, e.g. 12345678 ms gives "12345".
			         Long tsLong = System.currentTimeMillis()/1000;
			         saveImageToExternal(tsLong.toString(), MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), listURI.get(0)), getApplicationContext() );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Arrows hide at the ends: with 3 images, page 0 hides left and page 2 hides right. Each
		// selection also rebinds the save button to that page's URI.
		gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				if(position == (listURI.size() -1))
					mRightArrow.setVisibility(View.INVISIBLE);
				else
					mRightArrow.setVisibility(View.VISIBLE);
				if(position == 0)
					mLeftArrow.setVisibility(View.INVISIBLE);
				else				
					mLeftArrow.setVisibility(View.VISIBLE);

                mDownloadButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
					         Long tsLong = System.currentTimeMillis()/1000;
					         saveImageToExternal(tsLong.toString(), MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), listURI.get(position)), getApplicationContext() );
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// The pager opens on page 0, so the left arrow stays hidden and the right one appears only
		// when there is a next image.
		if(listURI.size() > 1){
            mRightArrow.setVisibility(View.VISIBLE);
		}
        mDownloadButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the current page plus i, e.g. page 2 with i = -1 gives 1.
	 */
	public int getItem(ViewPager gallery, int i) {
		return gallery.getCurrentItem() + i;
	}

	/**
	 * Pages read listURI directly, so the page count equals its current size.
	 */
	class GalleryImageAdapter extends PagerAdapter { 
		Context mContext;
		LayoutInflater mLayoutInflater;

		public GalleryImageAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listURI.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated view itself as the page key, so an identity
			// comparison is enough.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
			TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);
	        imageView.setImageURI(listURI.get(position));
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast requires the pager_item layout's root to be a LinearLayout.
			container.removeView((LinearLayout) object);
		}
	}


	/**
	 * Below API 29, saving takes place only if verifyStoragePermissions returns true; otherwise
	 * this method returns without writing. Any failure there is recorded to Crashlytics and
	 * rethrown as a plain IOException.
	 */
	public void saveImageToExternal(String imgName, Bitmap bm, Context context) throws IOException {
		// Android 10 implementation
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			saveBitmapQ(context, bm, imgName);
			return;
		}

		if (HomeActivity.verifyStoragePermissions(this)) {
			try {
				// Place the picture in a DallaNex folder of the public pictures directory
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+ "/DallaNex" );
				path.mkdirs();
				File file = new File(path, imgName + ".png");
				ContentValues values = new ContentValues(3);
				values.put(MediaStore.Images.Media.TITLE, file.getName());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
				// DATA points the new MediaStore row at the intended file path under
				// Pictures/DallaNex.
				values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
				Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				// The output stream is closed when this block ends, also when writing fails.
				try (OutputStream fOut = getContentResolver().openOutputStream(uri)) {
					// Compress the image to PNG and prepare it for output.
					bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					// Flush the output stream
					fOut.flush();
				}
				// Asks the media scanner to index the file; the callback only logs the path and
				// resulting URI.
				MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.downloadText), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				throw new IOException();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case HomeActivity.REQUEST_EXTERNAL_STORAGE:
				// Any denied entry shows the settings dialog once and stops; when all are granted
				// or the result is empty, nothing happens.
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						try {
							TwoButtonsDialogFragment dialogFragment = TwoButtonsDialogFragment.newInstance(
									getString(R.string.gallery_permissions_needed),
									getString(R.string.gallery_permission_settings),
									getString(R.string.gallery_permissions_close));
							dialogFragment.show(getSupportFragmentManager(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onPositiveDialogButtonClicked() {
		Utils.openAppDetailsActivity(this);
	}

	@Override
	public void onNegativeDialogButtonClicked() {
	}

	/**
	 * Saves the bitmap through MediaStore on Android Q/API 29 and later.
	 */
	private void saveBitmapQ(Context context, Bitmap bitmap, String title) throws IOException {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
			// The file goes to the top of Pictures, not the DallaNex subfolder used below API
			// 29.
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

			ContentResolver contentResolver = context.getContentResolver();
			// Declared outside the inner try so its catch can see a row created before a later
			// step failed.
			Uri uri = null;

			try {
				uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				if (uri == null) {
					throw new IOException("Failed to create new MediaStore record.");
				}

				try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
					if (outputStream == null) {
						throw new IOException("Failed to open output stream.");
					}

					// compress returns false when it cannot write; that is turned into an
					// IOException so the catch below runs.
					if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
						throw new IOException("Failed to save bitmap.");
					}
				}

				Toast.makeText(getApplicationContext(), getResources().getString(R.string.downloadText), Toast.LENGTH_SHORT).show();
			}
			catch (IOException e) {
				// Removes the pending MediaStore row so a failed save leaves no empty image entry
				// behind.
				if (uri != null) {
					contentResolver.delete(uri, null, null);
				}

				throw e;
			}
		} catch (Exception e) {
			// As below API 29: the caller gets a plain IOException.
			FirebaseCrashlytics.getInstance().recordException(e);
			throw new IOException();
		}
	}

}
