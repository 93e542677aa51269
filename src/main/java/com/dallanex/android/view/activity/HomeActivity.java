/*
 * Drives the home screen: a pull-to-refresh list of history entries, a horizontal slider of centre
 * history and news items, an optional warning box, a blog card and a top banner. fetchData hides
 * the content, shows a spinner and starts a NovedadesTask with the parent and centre ids of the
 * stored profile. The task reports back through onNovedadesResult, which builds the screen from
 * the first element of the result list. Tapping a list entry opens MessagesMainActivity on a tab
 * chosen by the entry's section and finishes this screen. Pulling the list calls fetchData again,
 * so the same cycle repeats.
 */
package com.dallanex.android.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.android.R;
import com.dallanex.android.adapter.DividerItemDecoration;
import com.dallanex.android.adapter.NovedadesListAdapter;
import com.dallanex.android.adapter.SliderListAdapter;
import com.dallanex.android.fcm.FCMUtils;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Historico;
import com.dallanex.android.model.HistoricoCentro;
import com.dallanex.android.model.Noticias;
import com.dallanex.android.model.Novedad;
import com.dallanex.android.model.Novedades;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.NovedadesParams;
import com.dallanex.android.model.ws_result.NovedadesResult;
import com.dallanex.android.tasks.NovedadesTask;
import com.dallanex.android.util.BCDateFormatter;
import com.dallanex.android.util.Constants;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the home activity
 */
public class HomeActivity extends DallaNexBaseActivity implements NovedadesTask.NovedadesCallback {

    //Codigo para la WRITE_EXTERNAL_STORAGE
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together by verifyStoragePermissions, but only the write
     * permission is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //Views
    private RecyclerView mSliderListView;

    //Adapters
    private SliderListAdapter mSliderAdapter;
    /**
     * Pull-to-refresh wrapper around the history list; it is shown, hidden and given its listeners
     * by onNovedadesResult.
     */
    private PullToRefreshListView mNovedadesListView;
    /**
     * Holds the parsed Historico entries; the click listener reads the tapped entry back from it.
     */
    private NovedadesListAdapter mNovedadesAdapter;

    /**
     * Loaded from the saved profile on the first fetchData and reused afterwards;
     * goToMessagesScreen reads the parent id, centre id and folder from it.
     */
    private UserProfile mCurrentUser;

    private ProgressBar mLoadingProgressBar;
    private ConstraintLayout clBlog;
    private TextView tvBlogText;
    private TextView tvBlogDate;
    private TextView tvBlogToday;
    private TextView noDataTextView;
    /**
     * Stored on each tap so that onActivityResult can reopen the messages screen for the same
     * entry.
     */
    private Historico mSelectedItem;

    /**
     * Raw result list; only its first element is parsed into the list and the slider.
     */
    private List<Novedad> mNovedadDataList;
    private RelativeLayout rootLayout;

    private ImageView ivTopBanner;

    private View warningLayout;
    private TextView warningTitle;
    private TextView warningText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        initializeSlideMenu();
        initializeHeader();
        initilizeHeaderTitle(HeaderText.NOVEDADES);
        // initializeView ends with fetchData, so the first load starts while onCreate is still
        // running.
        initializeView();
        FCMUtils.checkPlayServices(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so each return to this screen is logged.
        logScreen(getString(R.string.GA_novedadesActivity));
    }

    @Override
    public void fetchData() {

        Log.i("HOME_DEBUG", "SPINNER IS VISIBLE at " + System.currentTimeMillis());

        // Hides both lists and the empty message so that only the spinner shows while the request
        // runs; onNovedadesResult restores what the result allows.
        mNovedadesListView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mSliderListView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);

        // Restored only once; later refreshes reuse the same profile object.
        if (mCurrentUser == null) {
            //Recuperamos el perfil guardado
            mCurrentUser = UserProfileManager.restoreUserProfile(this);
        }
        NovedadesParams novedadesParams = new NovedadesParams(this, mCurrentUser.getId_padre(), mCurrentUser.getId_centro());
        Log.i("HOME_DEBUG", "STARTED CALL IN ACTIVITY AT " + System.currentTimeMillis());
        // Uses the shared thread pool instead of the default serial executor, so this request
        // isn't queued behind other AsyncTasks. This activity is the callback that receives the
        // result.
        new NovedadesTask("https://api.nursery-app.example/appmovil/", this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, novedadesParams);

    }

    /**
     * Method that initializes all vies
     */
    private void initializeView() {

        mLoadingProgressBar = findViewById(R.id.loadingProgressBar);
        // Starts hidden; fetchData makes it visible when the request begins.
        mLoadingProgressBar.setVisibility(View.GONE);

        warningLayout = findViewById(R.id.llWarning);
        warningTitle = findViewById(R.id.tvWarningTitle);
        warningText = findViewById(R.id.tvWarningSubtitle);


        //Initialize ListView data structure, Adapater and pull refresh
        mNovedadesListView = findViewById(R.id.novedadesListView);
        noDataTextView = findViewById(R.id.noDataTextView);
        mNovedadesAdapter = new NovedadesListAdapter(this);
        mNovedadesListView.setAdapter(mNovedadesAdapter);
        mNovedadesListView.getRefreshableView();


        rootLayout = findViewById(R.id.homeActivityRL);

        //Initalize horizontalListview

        Drawable dividerItem = ContextCompat.getDrawable(this, R.drawable.home_footer_delimitator);
        // Draws the footer delimiter drawable between slider items.
        DividerItemDecoration sliderDividerItemDecoration =
                new DividerItemDecoration(dividerItem);

        // Horizontal and not reversed, so items run left to right in list order.
        RecyclerView.LayoutManager sliderLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);

        mSliderListView = findViewById(R.id.horizontalListview);
        mSliderAdapter = new SliderListAdapter(this);
        mSliderListView.setLayoutManager(sliderLayoutManager);
        mSliderListView.addItemDecoration(sliderDividerItemDecoration);
        mSliderListView.setAdapter(mSliderAdapter);

        clBlog = findViewById(R.id.clBlog);
        tvBlogText = findViewById(R.id.tvBlogText);
        tvBlogDate = findViewById(R.id.tvBlogDate);
        tvBlogToday = findViewById(R.id.tvBlogToday);

        ivTopBanner = findViewById(R.id.ivTopBanner);

        // Must stay last: fetchData touches the list, the empty message, the slider and the
        // spinner, all of which are assigned above.
        fetchData();
    }

    @Override
    public void onNovedadesResult(NovedadesResult result) {

        Log.i("HOME_DEBUG", "RECEIVED CALL FROM TASK (SPINNER IS GONE) at " + System.currentTimeMillis());

        mLoadingProgressBar.setVisibility(View.GONE);
        // Whatever came, the list shows again and can be refreshed again; an empty result hides it
        // below.
        mNovedadesListView.setVisibility(View.VISIBLE);
        // Ends the pull-to-refresh animation whether or not the data arrived.
        mNovedadesListView.onRefreshComplete();
        activateRefreshButton();
        // A true return from Constants.alertMessageConnection stops here, after the spinner has
        // already been cleared.
        if (Constants.alertMessageConnection(this, result)) return;
        // Response code 0 is the only accepted success. On any other outcome the method returns
        // with the slider still hidden by fetchData.
        if (result == null || result.getList() == null || result.getCodigoRespuesta() != 0) {
            //No hemos recibido correctamente la respuesta del servidor
            return;
        }

        // Re-reads the stored profile instead of changing mCurrentUser, sets only the schedule
        // flag from the result, and saves it back.
        UserProfile updatedProfile = UserProfileManager.restoreUserProfile(this);
        updatedProfile.setEnabledSchedule(result.getEnabledSchedule());
        UserProfileManager.saveUserProfile(this, updatedProfile, true);

        // The box shows if either the title or the text is non-empty, and each part is then shown
        // or hidden on its own. For example, a title of "Closed" with an empty text shows the box
        // with only the title.
        if (
                (
                        result.getAviso_titulo() != null &&
                                !result.getAviso_titulo().isEmpty()
                )
                        ||
                        (
                                result.getAviso_texto() != null &&
                                        !result.getAviso_texto().isEmpty()
                        )
        ) {
            warningLayout.setVisibility(View.VISIBLE);

            if (result.getAviso_titulo() != null && !result.getAviso_titulo().isEmpty()) {
                warningTitle.setText(result.getAviso_titulo());
                warningTitle.setVisibility(View.VISIBLE);
            } else {
                warningTitle.setVisibility(View.GONE);
            }

            if (result.getAviso_texto() != null && !result.getAviso_texto().isEmpty()) {
                warningText.setText(result.getAviso_texto());
                warningText.setVisibility(View.VISIBLE);
            } else {
                warningText.setVisibility(View.GONE);
            }
        } else {
            warningLayout.setVisibility(View.GONE);
        }

        mNovedadDataList = result.getList();

        // An empty result list shows the empty message. The slider, blog and banner checks below
        // still run.
        if (mNovedadDataList.isEmpty()) {
            noDataTextView.setVisibility(View.VISIBLE);
            mNovedadesListView.setVisibility(View.GONE);
        } else {
            //Inicializamos la clase parseadora JSON
            JSONArray jsonHistoricoListaCentro;
            JSONArray jsonNoticias;
            try {

                Log.i("HOME_DEBUG", "STARTED LOADING DATA IN VIEWS at " + System.currentTimeMillis());

                // The historico field holds a JSON array as text. Wrapping it as the value of a
                // key lets JSONObject parse it: "[{...}]" becomes "{historico:[{...}]}", and
                // org.json accepts the unquoted key. Malformed text throws JSONException, which is
                // caught below and skips the rest of this block, including the slider.
                JSONObject obj = new JSONObject("{historico:" + mNovedadDataList.get(0).getHistorico() + "}");
                JSONArray jsonArray = obj.getJSONArray("historico");

                if (jsonArray != null) {
                    int len = jsonArray.length();
                    // Sized to the array length, so the list never grows while it is being filled.
                    List<Historico> dataList = new ArrayList<>(len);
                    for (int i = 0; i < len; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        dataList.add(new Historico(object));
                    }
                    // An empty array gives the same empty state as an empty result list.
                    if (dataList.isEmpty()) {
                        noDataTextView.setVisibility(View.VISIBLE);
                        mNovedadesListView.setVisibility(View.GONE);
                    } else {
                        mNovedadesAdapter.setData(dataList);
                        mNovedadesListView.setVisibility(View.VISIBLE);
                        noDataTextView.setVisibility(View.GONE);
                        // Makes the ListView rebuild every row from the new data.
                        mNovedadesAdapter.notifyDataSetInvalidated();
                    }

                    Log.i("HOME_DEBUG", "FINISHED LOADING DATA IN VIEWS at " + System.currentTimeMillis());

                }
                // Attached only once the history array has parsed. Each successful load replaces
                // the previous listener, because a ListView holds a single item-click listener.
                mNovedadesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //Vamos a la actividad de destino con la información del elemento seleccionado
                        mSelectedItem = (Historico) mNovedadesAdapter.getItem((int) id);
                        // goToMessagesScreen also finishes this activity, so the home screen
                        // leaves the back stack.
                        goToMessagesScreen(mSelectedItem);
                    }
                });

                //Escuchador de refresco
                mNovedadesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                        // A pull runs the full fetch again, which hides the list and the slider
                        // until the new result arrives.
                        fetchData();
                    }
                });

                // Uses the same wrapping trick as the history array, this time for the centre
                // history text.
                obj = new JSONObject("{historico_centro:" + mNovedadDataList.get(0).getHistorico_centro() + "}");
                jsonHistoricoListaCentro = obj.getJSONArray("historico_centro");

                obj = new JSONObject("{noticias:" + mNovedadDataList.get(0).getNoticias() + "}");
                int len = jsonHistoricoListaCentro.length();
                // Centre history items come first, then news. For example, 2 centre entries and 3
                // news items give 5 slider items, with the news at positions 2 to 4.
                List<Novedades> listaResultados = new ArrayList<>(len);
                if (jsonHistoricoListaCentro != null) {
                    for (int i = 0; i < len; i++) {
                        JSONObject object = jsonHistoricoListaCentro.getJSONObject(i);
                        listaResultados.add(new HistoricoCentro(object));
                    }
                }

                jsonNoticias = obj.getJSONArray("noticias");
                len = jsonNoticias.length();
                if (jsonNoticias != null) {
                    for (int i = 0; i < len; i++) {
                        JSONObject object = jsonNoticias.getJSONObject(i);
                        listaResultados.add(new Noticias(object));
                    }
                }

                // This is the only place the slider is made visible, so an empty result or a parse
                // error leaves it hidden from fetchData.
                mSliderListView.setVisibility(View.VISIBLE);
                mSliderAdapter.setData(listaResultados);
                mSliderAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (result.getBlog() != null) {
            clBlog.setVisibility(View.VISIBLE);
            tvBlogText.setText(result.getBlog().getTitulo());
            tvBlogDate.setText(BCDateFormatter.formatDate(getString(R.string.app_date_format), result.getBlog().getFecha()));
            // The day offset is compared with the formatter's today and yesterday constants; any
            // other value hides the label.
            int dayNumber = BCDateFormatter.daysAgo(result.getBlog().getFecha());
            if (dayNumber == BCDateFormatter.TODAY_DATE) {
                tvBlogToday.setVisibility(View.VISIBLE);
                tvBlogToday.setText(R.string.today);
            } else if (dayNumber == BCDateFormatter.YESTERDAY_DATE) {
                tvBlogToday.setVisibility(View.VISIBLE);
                tvBlogToday.setText(R.string.yesterday);
            } else {
                tvBlogToday.setVisibility(View.GONE);
            }

            // The lambda captures this result, so a tap opens the blog URL from the load that set
            // the listener. It is handed to any app that handles ACTION_VIEW for that URI.
            clBlog.setOnClickListener(v -> {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getBlog().getUrl()));
                startActivity(browserIntent);
            });
        } else {
            clBlog.setVisibility(View.GONE);
        }

        // The banner needs both a non-blank image and a non-blank URL. isBlank also rejects text
        // that is only whitespace.
        if (result.getTopBanner() != null &&
                result.getTopBanner().getImagen() != null &&
                !result.getTopBanner().getImagen().isBlank() &&
                result.getTopBanner().getUrl() != null &&
                !result.getTopBanner().getUrl().isBlank()) {
            ivTopBanner.setVisibility(View.VISIBLE);
            try {
                // Glide loads the image asynchronously. Only exceptions thrown while the request
                // is being set up are caught here, and the banner stays visible either way.
                Glide.with(this).load(result.getTopBanner().getImagen()).into(ivTopBanner);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ivTopBanner.setOnClickListener(v -> {
                int toolbarColor = ContextCompat.getColor(this, R.color.topMenuColor);
                Drawable backIconDrawable = AppCompatResources
                        .getDrawable(this, R.drawable.custom_tab_back_icon);

                // The close button takes a Bitmap, so the drawable is rendered at its intrinsic
                // size; a null config lets the library pick the bitmap format.
                Bitmap backIcon = DrawableKt.toBitmap(backIconDrawable,
                        backIconDrawable.getIntrinsicWidth(),
                        backIconDrawable.getIntrinsicHeight(),
                        null);

                // The Custom Tab uses the top menu colour and the custom back icon, with sharing
                // turned off.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build())
                        .setCloseButtonIcon(backIcon)
                        .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                        .build();

                // Reads the URL from the captured result, the same one whose image the banner
                // shows.
                customTabsIntent.launchUrl(this, Uri.parse(result.getTopBanner().getUrl()));
            });
        } else {
            ivTopBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Method that launch messages activity with the given historic item
     */
    private void goToMessagesScreen(Historico selectedItem) {
        Intent intent = new Intent(this, MessagesMainActivity.class);
        // The section picks the tab: "Mensaje" opens tab 1, "Ficha" opens tab 0 and also passes
        // the date, and anything else opens tab 2. A null section throws NullPointerException
        // here.
        if (selectedItem.getSeccion().equals("Mensaje")) {
            //Vamos a la pestaña de mensajes
            intent.putExtra("selectedtab", 1);

        } else if (selectedItem.getSeccion().equals("Ficha")) {
            //La ficha tendrá que tener seleccionada la fecha que pasamos
            intent.putExtra("selectedtab", 0);
            intent.putExtra("date", selectedItem.getIdd());
        } else {
            //Otro tipo de mensaje,pues vamos a la galeria
            intent.putExtra("selectedtab", 2);
        }
        // The entry supplies the name and the child id; mCurrentUser supplies the parent id, the
        // centre id and the folder.
        intent.putExtra("name", selectedItem.getNombre());
        intent.putExtra("idpadre", mCurrentUser.getId_padre());
        intent.putExtra("idcentro", mCurrentUser.getId_centro());
        intent.putExtra("idhijo", selectedItem.getId_hijo());
        intent.putExtra("carpeta", mCurrentUser.getCarpeta());
        startActivity(intent);
        // Finishing removes the home screen, so pressing back from the messages screen doesn't
        // return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK reopens the last tapped entry; anything else is
        // ignored.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && resultCode == Activity.RESULT_OK) {
            if (mSelectedItem != null) {
                goToMessagesScreen(mSelectedItem);
            }
        }
    }


    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Returns true only when write access is already granted. Otherwise it starts the system
        // permission request with REQUEST_EXTERNAL_STORAGE and returns false, and the user's
        // answer arrives later through the activity's permission callback.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            return false;
        } else return true;
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // Changes the margins only when the view's layout params support them; any other view is
        // left untouched. requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
