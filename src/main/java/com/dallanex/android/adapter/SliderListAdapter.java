/*
 * Feeds a RecyclerView with a mixed list of Novedades rows, each drawn either as a center-history
 * entry or as a news entry. setData sorts the rows by their day count. getItemViewType then maps
 * each row's RowType to an int, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the row to HistoricoCentro or Noticias and fills the holder. Both row
 * kinds show a today, yesterday or formatted-date label. History rows also pick an icon, a colour
 * and a target screen from their numeric tipo, while every news row opens the news list on tap.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.android.R;
import com.dallanex.android.model.HistoricoCentro;
import com.dallanex.android.model.Noticias;
import com.dallanex.android.model.Novedades;
import com.dallanex.android.util.BCDateFormatter;
import com.dallanex.android.util.NewsTranslation;
import com.dallanex.android.view.activity.ActivEspecialesActivity;
import com.dallanex.android.view.activity.ActivExtraescolaresActivity;
import com.dallanex.android.view.activity.CalendarActivity;
import com.dallanex.android.view.activity.ComidasActivity;
import com.dallanex.android.view.activity.ContactaActivity;
import com.dallanex.android.view.activity.GaleriaActivity;
import com.dallanex.android.view.activity.HomeActivity;
import com.dallanex.android.view.activity.ImpresosActivity;
import com.dallanex.android.view.activity.NormasActivity;
import com.dallanex.android.view.activity.NoticiasActivity;
import com.dallanex.android.view.activity.ProgramaActivity;
import com.dallanex.android.view.activity.ProyectoActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SliderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType; they are constant variables, so
     * onCreateViewHolder and onBindViewHolder can use them as switch case labels.
     */
    private final int HISTORICO_CENTRO = 0;
    private final int NOTICIAS = 1;

    /**
     * Stays null until setData runs, so setData must be called before the RecyclerView asks for
     * getItemCount or binds any row. It holds the caller's own list, which setData has sorted in
     * place.
     */
    private List<Novedades> mData;
    private Context mContext;
    /**
     * Turns a history row's numeric tipo into the section title shown in that row.
     */
    private NewsTranslation newsTranslation;

    public SliderListAdapter(Context context) {
        mContext = context;
        this.newsTranslation = new NewsTranslation(context);

    }

    /**
     * Sorts the given list in place, smallest hacedias first. The inner comparator returns n2
     * minus n1, which orders descending, and reverseOrder flips that to ascending. For example,
     * day counts 5, 0, 2 come out as 0, 2, 5, so today's rows lead. Each hacedias must parse as an
     * int, or parseInt throws NumberFormatException.
     */
    public void setData(List<Novedades> newData) {

        Collections.sort(newData, Collections.reverseOrder(new Comparator<Novedades>() {
            @Override
            public int compare(Novedades n1, Novedades n2) {
                return Integer.parseInt(n2.getHacedias()) - Integer.parseInt(n1.getHacedias());
            }
        }));

        mData = newData;
    }

    /**
     * Any view type other than the two RowType values, such as a null getViewType, yields -1,
     * which onCreateViewHolder rejects by throwing.
     */
    @Override
    public int getItemViewType(int position) {

        Novedades item = mData.get(position);

        if (item.getViewType() == RowType.HISTORICO_CENTRO) {
            return HISTORICO_CENTRO;
        } else if (item.getViewType() == RowType.NOTICIAS) {
            return NOTICIAS;
        } else {
            return -1;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case HISTORICO_CENTRO:

                // attachToRoot is false because the RecyclerView adds the row view to itself when
                // it lays out the holder.
                View historicoView = inflater.inflate(R.layout.layout_slider_list_item, parent, false);
                viewHolder = new ViewHolderHistorico(historicoView);

                break;
            case NOTICIAS:

                View noticiasView = inflater.inflate(R.layout.layout_slider_noticias_list_item, parent, false);
                viewHolder = new ViewHolderNoticias(noticiasView);

                // The news tap target does not depend on the row, so the listener is set once when
                // the holder is created rather than on every bind. History rows set theirs in
                // initializeHistoricoCentroLayout, because their target depends on tipo.
                noticiasView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(getNoticiasIntent());
                    }
                });

                break;
            default:

                throw new RuntimeException("The type has to be 'HISTORICO_CENTRO' or 'NOTICIAS'");

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The row is cast to the subclass that matches its view type. A row whose RowType
        // disagrees with its actual class fails here with ClassCastException.
        switch (holder.getItemViewType()) {
            case HISTORICO_CENTRO:
                initializeHistoricoCentroLayout((ViewHolderHistorico) holder, (HistoricoCentro)mData.get(position));
                break;
            case NOTICIAS:
                initializeNoticiasLayout((ViewHolderNoticias) holder, (Noticias) mData.get(position));
                break;

        }

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Caches a news row's child views once, so binding does not repeat findViewById. The layout
     * shares the dateSliderListAdapter and dateBackground ids with the history row.
     */
    class ViewHolderNoticias extends RecyclerView.ViewHolder {

        TextView dateSliderListAdapter;
        TextView noticiaSliderListAdapter;
        ImageView iconClipsNoticiasSliderListAdapter;
        ImageView dateBackground;

        public ViewHolderNoticias(View itemView) {
            super(itemView);
            dateSliderListAdapter = itemView.findViewById(R.id.dateSliderListAdapter);
            noticiaSliderListAdapter = itemView.findViewById(R.id.noticiaSliderListAdapter);
            iconClipsNoticiasSliderListAdapter = itemView.findViewById(R.id.iconClipsNoticiasSliderListAdapter);
            dateBackground = itemView.findViewById(R.id.dateBackground);
        }

    }

    /**
     * Fills a possibly recycled news holder. Each date branch sets text, colour and background
     * visibility together, so nothing from a previously bound row carries over.
     */
    private void initializeNoticiasLayout(ViewHolderNoticias holder, final Noticias noticia) {

        TextView dateSliderListAdapter = holder.dateSliderListAdapter;
        TextView noticiaSliderListAdapter = holder.noticiaSliderListAdapter;
        ImageView dateBackground = holder.dateBackground;
        ImageView iconClipsNoticiasSliderListAdapter = holder.iconClipsNoticiasSliderListAdapter;

        // Day count "0" shows the padded today label in white over the visible date background,
        // and "1" shows yesterday the same way. Any other count shows fecha_format formatted with
        // app_date_format in grey, with the background hidden; INVISIBLE still reserves its space.
        if (noticia.getHacedias().equals("0")) {
            dateSliderListAdapter.setText(" " + mContext.getString(R.string.today) + " ");
            dateSliderListAdapter.setTextColor(Color.WHITE);
            dateBackground.setVisibility(View.VISIBLE);
        } else if (noticia.getHacedias().equals("1")) {
            dateSliderListAdapter.setText(" " + mContext.getString(R.string.yesterday) + " ");
            dateSliderListAdapter.setTextColor(Color.WHITE);
            dateBackground.setVisibility(View.VISIBLE);
        } else {

            dateSliderListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format), noticia.getFecha_format()));
            dateSliderListAdapter.setTextColor(Color.parseColor("#ffa0acb9"));
            dateBackground.setVisibility(View.INVISIBLE);
        }

        // The attachment icon shows only when fichero is non-empty. It is hidden with INVISIBLE
        // rather than GONE, so its slot stays in the layout.
        if(noticia.getFichero().equals("")){
            iconClipsNoticiasSliderListAdapter.setVisibility(View.INVISIBLE);
        } else {
            iconClipsNoticiasSliderListAdapter.setVisibility(View.VISIBLE);
        }

        noticiaSliderListAdapter.setText(noticia.getTitulo());


        // Both typefaces are created from the app's assets on each bind; this adapter does not
        // keep them between binds.
        Typeface novedadesFont = Typeface.createFromAsset(mContext.getResources().getAssets(), "helveticaroman.otf");

        dateSliderListAdapter.setTypeface(Typeface.createFromAsset(mContext.getResources().getAssets(), "helveticamd.otf"));
        noticiaSliderListAdapter.setTypeface(novedadesFont);

    }

    /**
     * Holds a history row's views: iconSliderListAdapter receives a per-tipo icon, and
     * seccionSliderListAdapter receives the translated section name.
     */
    class ViewHolderHistorico extends RecyclerView.ViewHolder {

        TextView dateSliderListAdapter;
        TextView seccionSliderListAdapter;
        ImageView iconSliderListAdapter;
        ImageView dateBackground;

        public ViewHolderHistorico(View itemView) {

            super(itemView);
            dateSliderListAdapter = itemView.findViewById(R.id.dateSliderListAdapter);
            seccionSliderListAdapter = itemView.findViewById(R.id.seccionSliderListAdapter);
            iconSliderListAdapter = itemView.findViewById(R.id.iconSliderListAdapter);
            dateBackground = itemView.findViewById(R.id.dateBackground);
        }

    }

    /**
     * Fills a possibly recycled history holder from the row's hacedias, tipo and importante
     * fields. tipo must parse as an int, or parseInt throws NumberFormatException; it is parsed
     * again in the click listener and in the icon switch.
     */
    private void initializeHistoricoCentroLayout(ViewHolderHistorico holder, final HistoricoCentro historico) {

        TextView dateSliderListAdapter = holder.dateSliderListAdapter;
        TextView seccionSliderListAdapter = holder.seccionSliderListAdapter;
        ImageView iconSliderListAdapter = holder.iconSliderListAdapter;
        ImageView dateBackground = holder.dateBackground;

        if (historico.getHacedias().equals("0")) {
            dateSliderListAdapter.setText(" " + mContext.getString(R.string.today) + " ");
            dateSliderListAdapter.setTextColor(Color.WHITE);
            dateBackground.setVisibility(View.VISIBLE);
        } else if (historico.getHacedias().equals("1")) {
            dateSliderListAdapter.setText(" " +  mContext.getString(R.string.yesterday) + " ");
            dateSliderListAdapter.setTextColor(Color.WHITE);
            dateBackground.setVisibility(View.VISIBLE);
        } else {

            dateSliderListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format), historico.getFecha_format()));
            dateSliderListAdapter.setTextColor(Color.parseColor("#ffa0acb9"));
            dateBackground.setVisibility(View.INVISIBLE);
        }

        // The label comes from the same tipo that later selects the icon, colour and click target,
        // so all three stay in step for a given row.
        seccionSliderListAdapter.setText(newsTranslation.translate(Integer.parseInt(historico.getTipo())));

        Typeface novedadesFont = Typeface.createFromAsset(mContext.getResources().getAssets(), "helveticaroman.otf");

        dateSliderListAdapter.setTypeface(Typeface.createFromAsset(mContext.getResources().getAssets(), "helveticamd.otf"));
        seccionSliderListAdapter.setTypeface(novedadesFont);


        // The listener is replaced on every bind because it captures this row's historico. Each
        // tipo from 1 to 10 opens one section screen, for example tipo 4 opens CalendarActivity;
        // any other tipo makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Integer.parseInt(historico.getTipo())) {
                    case 1:
                        mContext.startActivity(getComidaIntent());
                        break;
                    case 2:
                        mContext.startActivity(getProgramaIntent());
                        break;
                    case 3:
                        mContext.startActivity(getGaleriaIntent());
                        break;
                    case 4:
                        mContext.startActivity(getCalendarIntent());
                        break;
                    case 5:
                        mContext.startActivity(getActivExtraescolaresIntent());
                        break;
                    case 6:
                        mContext.startActivity(getProyectoIntent());
                        break;
                    case 7:
                        mContext.startActivity(getNormasIntent());
                        break;
                    case 8:
                        mContext.startActivity(getImpresosIntent());
                        break;
                    case 9:
                        mContext.startActivity(getContactaIntent());
                        break;
                    case 10:
                        mContext.startActivity(getActivEspecialesIntent());
                        break;
                }
            }
        });

        // Importante equal to "0" gives the plain icon, and any other value gives the important
        // variant. For example, tipo 3 with importante "1" shows icongaleriaimportant in the
        // galeria colour. A tipo outside 1 to 10 matches no case, so the icon and colour keep what
        // the holder last had.
        switch (Integer.parseInt(historico.getTipo())) {

            case 1:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.iconmenus);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.iconmenusimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.menusComidasFontColor));
                break;
            case 2:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.iconprograma);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.iconprogramaimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.programaFontColor));
                break;
            case 3:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.icongaleria);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.icongaleriaimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.galeriasFontColor));
                break;
            case 4:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.iconcalendario);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.iconcalendarioimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.calendarioFontColor));
                break;
            case 5:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.iconactividadesextrascolares);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.iconactividadesextrascolaresimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.actividadesExtraescoleresFontColor));
                break;
            case 6:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.iconproyecto);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.iconproyectoimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.proyectoFontColor));
                break;
            case 7:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.iconnormas);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.iconnormasimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.normasFontColor));
                break;
            case 8:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.iconimpresos);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.iconimpresosimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.impresosFontColor));
                break;
            case 9:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.iconcontacto);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.iconcontactoimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.contactaFontColor));
                break;
            case 10:
                if (historico.getImportante().equals("0")) {
                    iconSliderListAdapter.setImageResource(R.drawable.iconactividadesespeciales);
                } else {
                    iconSliderListAdapter.setImageResource(R.drawable.iconactividadesespecialesimportant);
                }
                seccionSliderListAdapter.setTextColor(mContext.getResources().getColor(R.color.actividadesEspecialesFontColor));
                break;
        }

    }

    // Crear un intent para Noticias
    private Intent getNoticiasIntent() {
        // Each helper builds an explicit intent on mContext, and startActivity is called on that
        // same context without FLAG_ACTIVITY_NEW_TASK. The constructor therefore needs an Activity
        // context.
        Intent noticiaListActivityIntent = new Intent(mContext, NoticiasActivity.class);
        return noticiaListActivityIntent;
    }

    // Crear un intent para ActividadesExtraescolares
    private Intent getActivExtraescolaresIntent() {
        Intent activExtraIntent = new Intent(mContext, ActivExtraescolaresActivity.class);
        return activExtraIntent;
    }

    // Crear un intent para ActividadesEspeciales
    private Intent getActivEspecialesIntent() {
        Intent activEspecialIntent = new Intent(mContext, ActivEspecialesActivity.class);
        return activEspecialIntent;
    }

    // Crear un intent para Contacto
    private Intent getContactaIntent() {
        Intent contactaIntent = new Intent(mContext, ContactaActivity.class);
        return contactaIntent;
    }

    // Crear un intent para Proyecto
    private Intent getProyectoIntent() {
        Intent proyectoIntent = new Intent(mContext, ProyectoActivity.class);
        return proyectoIntent;
    }

    // Crear un intent para Normas
    private Intent getNormasIntent() {
        Intent normasIntent = new Intent(mContext, NormasActivity.class);
        return normasIntent;
    }

    // Crear un intent para Calendario
    private Intent getCalendarIntent() {
        Intent calendarIntent = new Intent(mContext, CalendarActivity.class);
        return calendarIntent;
    }

    // Crear un intent para Galeria
    private Intent getGaleriaIntent() {
        Intent galeriaIntent = new Intent(mContext, GaleriaActivity.class);
        return galeriaIntent;
    }

    // Crear un intent para Novedades
    private Intent getNovedadesIntent() {
        Intent novedadesIntent = new Intent(mContext, HomeActivity.class);
        return novedadesIntent;
    }

    // Crear un intent para Impresos
    private Intent getImpresosIntent() {
        Intent impresosIntent = new Intent(mContext, ImpresosActivity.class);
        return impresosIntent;
    }

    // Crear un intent para Programa
    private Intent getProgramaIntent() {
        Intent programaIntent = new Intent(mContext, ProgramaActivity.class);
        return programaIntent;
    }

    // Crear un intent para Comida
    private Intent getComidaIntent() {
        Intent comidaIntent = new Intent(mContext, ComidasActivity.class);
        return comidaIntent;
    }


    /**
     * Row kinds a Novedades item reports through getViewType; getItemViewType turns them into the
     * int ids HISTORICO_CENTRO and NOTICIAS.
     */
    public enum RowType {
        HISTORICO_CENTRO, NOTICIAS
    }

}
