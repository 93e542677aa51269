/*
 * Shows a pull-to-refresh list of extracurricular activities for the current user's centre, loaded
 * from a web service in the background. onCreate builds the header and then calls initializeView,
 * which attaches the adapter and calls fetchData. fetchData hides the list, shows the spinner and
 * starts ActivExtraescolaresTask, which reports back through onActivExtraescolaresResult. On a
 * non-empty successful result that method fills the adapter and installs the click and refresh
 * listeners. A tapped item is stored in mSelectedItem and turned into title/value rows for
 * ActivExtraActivityInterior. onActivityResult reopens that same item when a RESULT_OK arrives for
 * HomeActivity.REQUEST_EXTERNAL_STORAGE.
 */
package com.dallanex.android.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.adapter.ActivExtraescolaresListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.ActivExtraescolares;
import com.dallanex.android.model.ActivInteriorListItem;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.ActivExtraescolaresParams;
import com.dallanex.android.model.ws_result.ActivExtraescolaresResult;
import com.dallanex.android.tasks.ActivExtraescolaresTask;
import com.dallanex.android.util.Constants;
import com.dallanex.android.util.ItemDetailsWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu Item: Actividades Extraescolares
 */
public class ActivExtraescolaresActivity extends DallaNexBaseActivity implements ActivExtraescolaresTask.ActivExtraescolaresCallback {
    /*Fields*/
    private UserProfile mCurrentUser;
    private ProgressBar mLoadingProgressBar;
    private PullToRefreshListView mActivExtraescolaresListView;
    private ActivExtraescolaresListAdapter mAdapter;
    private TextView noDataTextView;
    /**
     * Holds the last successful, non-empty list, which is replaced on each such result; its
     * Asistir_padres values are rewritten in place before the adapter gets it.
     */
    private List<ActivExtraescolares> mDataList;
    /**
     * Last tapped item, kept so onActivityResult can reopen it; it stays null until the first tap.
     */
    private ActivExtraescolares mSelectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*Required by super class*/
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_activextraescolares);
        /*Initializing menu*/
        initializeSlideMenu();
        initializeHeader();
        /*Setting Header text*/
        initilizeHeaderTitle(HeaderText.ACTIV_EXTRA);
        // Runs after setContentView because it looks up views from that layout; it also starts the
        // first fetch.
        initializeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*Analytics*/
        logScreen(getString(R.string.GA_actividadesExtraescoleresActivity));
    }

    /**
     * Called once from initializeView and again on each pull-to-refresh; the list, empty text and
     * spinner visibility set here are undone by onActivExtraescolaresResult.
     */
    @Override
    public void fetchData() {
        /*Load data from Web Services*/
        mActivExtraescolaresListView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        /*Recupero el último perfil*/
        if(mCurrentUser == null) {
            // The profile is restored only on the first call; later refreshes reuse the cached
            // mCurrentUser.
            mCurrentUser = UserProfileManager.restoreUserProfile(this);
        }
        // The request is keyed by the profile's Carpeta and centre id, with this activity as
        // context.
        ActivExtraescolaresParams activExtraescolaresParams = new ActivExtraescolaresParams(this, mCurrentUser.getCarpeta(), mCurrentUser.getId_centro());
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queueing behind other
        // AsyncTasks on the serial default; the result arrives through this class's callback.
        new ActivExtraescolaresTask("https://www.nursery-app.example/appmovil/", this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activExtraescolaresParams);
    }

    /**
     * Initialize view to build list
     */
    private void initializeView() {
        /*Referenciamos los elementos que manejaremos*/
        mLoadingProgressBar = (ProgressBar) this.findViewById(R.id.loadingProgressBar);
        mActivExtraescolaresListView = (PullToRefreshListView) this.findViewById(R.id.activExtraListView);
        noDataTextView = (TextView) this.findViewById(R.id.noDataTextView);
        /*Configure adapter*/
        mAdapter = new ActivExtraescolaresListAdapter(this);
        mActivExtraescolaresListView.setAdapter(mAdapter);
        mActivExtraescolaresListView.getRefreshableView();
        /*Lanzamos la petición para obtener los datos*/
        fetchData();
    }

    /**
     * The spinner is hidden, the refresh button reactivated and the list shown again before any
     * check, so all are restored even on the early return. On that return, and on a non-zero code
     * or null list, the list stays as it was.
     */
    @Override
    public void onActivExtraescolaresResult(ActivExtraescolaresResult activExtraescolaresResult) {
        mLoadingProgressBar.setVisibility(View.GONE);
        // Whatever came, the list shows again and can be refreshed again; an empty result hides it
        // below.
        mActivExtraescolaresListView.setVisibility(View.VISIBLE);
        mActivExtraescolaresListView.onRefreshComplete();
        activateRefreshButton();
        /*Si no hay conexión a Internet o no hay resultados*/
        if (Constants.alertMessageConnection(this, activExtraescolaresResult)) {
                return;
        }
        if(activExtraescolaresResult != null && activExtraescolaresResult.getList() != null && activExtraescolaresResult.getCodigoRespuesta() == 0) {
            // Only reached for a non-null result with a non-null list and response code 0.
            mDataList = activExtraescolaresResult.getList();
            /*Si la lista está vacía, mostrar mensaje*/
            if (mDataList.isEmpty()) {
                noDataTextView.setVisibility(View.VISIBLE);
                mActivExtraescolaresListView.setVisibility(View.GONE);
            } else {
                for(int i=0;i<mDataList.size();i++) {
                    // The server's Spanish "Sí" and "No" are swapped for the localized yes/no
                    // strings, and any other value is left unchanged. For example, "Sí" becomes
                    // the text of R.string.yes.
                    if (mDataList.get(i).getAsistir_padres().equals("Sí")) {
                        mDataList.get(i).setAsistir_padres(getString(R.string.yes));
                    }
                    if (mDataList.get(i).getAsistir_padres().equals("No")) {
                        mDataList.get(i).setAsistir_padres(getString(R.string.no));
                    }
                }
                mAdapter.setData(mDataList);
                mActivExtraescolaresListView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                // Runs after setData, so the list redraws from the new data.
                mAdapter.notifyDataSetInvalidated();
                /*Al hacer click en cualquier evento del ListView, ir a la vista del interior*/
                mActivExtraescolaresListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                        // The item is looked up by the clicked row id cast to int, not by pos, and
                        // stored first so onActivityResult can reopen it.
                        mSelectedItem = (ActivExtraescolares) mAdapter.getItem((int) id);
                        goToActivExtraescolaresInterior(mSelectedItem);
                    }
                });
                mActivExtraescolaresListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        fetchData();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stored item is reopened only for this request code with RESULT_OK; the null check
        // covers a result that arrives before any tap.
        if(requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE && resultCode == RESULT_OK) {
            if(mSelectedItem != null) {
                goToActivExtraescolaresInterior(mSelectedItem);
            }
        }
    }

    /**
     * Click en cada item de la lista
     */
    private void goToActivExtraescolaresInterior(ActivExtraescolares selectedItem) {
        /*Creamos el intent y empaquetamos el objeto*/
        Intent startActivIntent = new Intent(getApplicationContext(), ActivExtraActivityInterior.class);
        // These extra keys, including the spelling "attachement", must match what
        // ActivExtraActivityInterior reads.
        startActivIntent.putExtra("title", selectedItem.getTitulo());
        startActivIntent.putExtra("attachement", selectedItem.getFichero());
        startActivIntent.putExtra("important", selectedItem.getImportante());
        // Date, parents, Dirigido and the description rows are always added, while the five
        // optional rows are skipped when their value equals "". For example, an item with an empty
        // horario and precio yields 7 rows.
        ArrayList<ActivInteriorListItem> itemList = new ArrayList<ActivInteriorListItem>();
        /*Fecha*/
        ActivInteriorListItem interiorItem = new ActivInteriorListItem();
        interiorItem.setTitle(getResources().getString(R.string.fechaActivExtraInterior));
        interiorItem.setValue(selectedItem.getFecha());
        itemList.add(interiorItem);
        /*Horario*/
        if(!selectedItem.getHorario().equals("")) {
            interiorItem = new ActivInteriorListItem();
            interiorItem.setTitle(getResources().getString(R.string.horarioActivExtraInterior));
            interiorItem.setValue(selectedItem.getHorario());
            itemList.add(interiorItem);
        }
        /*Asistir padres*/
        interiorItem = new ActivInteriorListItem();
        interiorItem.setTitle(getResources().getString(R.string.padresActivExtraInterior));
        interiorItem.setValue(selectedItem.getAsistir_padres());
        itemList.add(interiorItem);
        /*Número participantes*/
        if(!selectedItem.getNum_participantes().equals("")) {
            interiorItem = new ActivInteriorListItem();
            interiorItem.setTitle(getResources().getString(R.string.numeroActivExtraInterior));
            interiorItem.setValue(selectedItem.getNum_participantes());
            itemList.add(interiorItem);
        }
        /*Material*/
        if(!selectedItem.getMaterial().equals("")) {
            interiorItem = new ActivInteriorListItem();
            interiorItem.setTitle(getResources().getString(R.string.necesitanActivExtraInterior));
            interiorItem.setValue(selectedItem.getMaterial());
            itemList.add(interiorItem);
        }
        /*Dirigido*/
        interiorItem = new ActivInteriorListItem();
        interiorItem.setTitle(getResources().getString(R.string.dirigioActivExtraInterior));
        interiorItem.setValue(selectedItem.getDirigido());
        itemList.add(interiorItem);
        /*Lugar*/
        if(!selectedItem.getLugar().equals("")) {
            interiorItem = new ActivInteriorListItem();
            interiorItem.setTitle(getResources().getString(R.string.lugarActivExtraInterior));
            interiorItem.setValue(selectedItem.getLugar());
            itemList.add(interiorItem);
        }
        /*Precio*/
        if(!selectedItem.getPrecio().equals("")) {
            interiorItem = new ActivInteriorListItem();
            interiorItem.setTitle(getResources().getString(R.string.precioActivExtraInterior));
            interiorItem.setValue(selectedItem.getPrecio());
            itemList.add(interiorItem);
        }
        /*Descripción*/
        interiorItem = new ActivInteriorListItem();
        // An empty title marks the description row, which is placed last.
        interiorItem.setTitle("");
        interiorItem.setValue(selectedItem.getTexto());
        itemList.add(interiorItem);
        // The rows are wrapped and sent under "activExtraElements", the key the interior screen
        // must read.
        ItemDetailsWrapper wrapper = new ItemDetailsWrapper(itemList);
        /*Añadimos el objeto*/
        startActivIntent.putExtra("activExtraElements", wrapper);
        /*Running Activity*/
        startActivity(startActivIntent);
    }
}
