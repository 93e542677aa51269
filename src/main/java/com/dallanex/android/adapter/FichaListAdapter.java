/*
 * Turns a list of Ficha records into rows for a ListView, one inflated item layout per record,
 * showing warnings, observations and mood, bottle feeds, meals, rest periods, stools, urine
 * control and an optional schedule. The caller hands over the list with setData, and the list
 * widget then drives getCount, getItem and getView. For each row, getView looks up every child
 * view into a ViewHolder, applies fonts through setTypeFace, and fills each section from the
 * record's string fields. An empty string means "no data", so the matching box is hidden. The
 * private and public helpers map stored Spanish rating words to localized strings, drawables and
 * fixed fractions.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallanex.android.R;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Ficha;
import com.dallanex.android.view.custom.longpressview.CopyOnHoldRelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Feeds a ListView from a list of Ficha objects, rebuilding each row's view from scratch on every
 * getView call.
 */
public class FichaListAdapter extends BaseAdapter {

    /**
     * Used for resource strings and drawables, and for restoring the user profile that decides
     * whether the schedule strip is shown.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is held by reference and is not copied, so later changes to it appear on
     * the next redraw. Null is allowed and counts as an empty list.
     */
    private List<Ficha> mData;

    public FichaListAdapter(Context context) {
        mContext = context;
        // The inflater is fetched once here and reused for every row that getView builds.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only replaces the reference. The list widget redraws from the new data once
     * notifyDataSetChanged is called on this adapter, which BaseAdapter provides.
     */
    public void setData(List<Ficha> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // Null data gives a count of 0, so the list never asks getView for a row and the null from
        // getItem never reaches it.
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mData != null) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an id identifies a slot in the list, not a particular
        // Ficha across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ficha currentItem = (Ficha) getItem(position);
        ViewHolder holder;
        View view;

        // A new view is inflated on every call and convertView is ignored, so no visibility or
        // text left over from another record can leak into this row.
        view = mInflater.inflate(R.layout.layout_ficha_list_item, parent, false);
        holder = new ViewHolder();

        holder.exclamationLayout = (RelativeLayout) view.findViewById(R.id.exclamationLayout);
        holder.observacionesLayout = (RelativeLayout) view.findViewById(R.id.observacionesLayout);
        holder.pipisControladoBox = (RelativeLayout) view.findViewById(R.id.pipisControladoBox);
        holder.biberonLayout = (RelativeLayout) view.findViewById(R.id.biberonLayout);
        holder.comidaLayout = (RelativeLayout) view.findViewById(R.id.comidaLayout);
        holder.descansoLayout = (RelativeLayout) view.findViewById(R.id.descansoLayout);
        holder.deposicionesLayout = (RelativeLayout) view.findViewById(R.id.deposicionesLayout);

        holder.textExclamationFicha = (TextView) view.findViewById(R.id.textExclamationFicha);

        holder.textObservacionesFicha = (TextView) view.findViewById(R.id.textObservacionesFicha);
        holder.textObservacionesEstadoDeAnimo = (TextView) view.findViewById(R.id.textObservacionesEstadoDeAnimo);
        holder.textObservacioneEestadoDeAnimaInfoText = (TextView) view.findViewById(R.id.textObservacioneEestadoDeAnimaInfoText);
        holder.iconObservacionesEstadoDeAnimo = (ImageView) view.findViewById(R.id.iconObservacionesEstadoDeAnimo);

        holder.textHeaderBiberonFicha = (TextView) view.findViewById(R.id.textHeaderBiberonFicha);
        holder.biberonToma1Box = (RelativeLayout) view.findViewById(R.id.biberonToma1Box);
        holder.biberonToma2Box = (RelativeLayout) view.findViewById(R.id.biberonToma2Box);
        holder.biberonToma3Box = (RelativeLayout) view.findViewById(R.id.biberonToma3Box);
        holder.biberonToma4Box = (RelativeLayout) view.findViewById(R.id.biberonToma4Box);
        holder.biberonFooterBox = (CopyOnHoldRelativeLayout) view.findViewById(R.id.biberonFooterBox);
        holder.iconBiberonToma1 = (ImageView) view.findViewById(R.id.iconBiberonToma1);
        holder.biberonDescToma1 = (TextView) view.findViewById(R.id.biberonDescToma1);
        holder.iconBiberonToma2 = (ImageView) view.findViewById(R.id.iconBiberonToma2);
        holder.biberonDescToma2 = (TextView) view.findViewById(R.id.biberonDescToma2);
        holder.iconBiberonToma3 = (ImageView) view.findViewById(R.id.iconBiberonToma3);
        holder.biberonDescToma3 = (TextView) view.findViewById(R.id.biberonDescToma3);
        holder.iconBiberonToma4 = (ImageView) view.findViewById(R.id.iconBiberonToma4);
        holder.biberonDescToma4 = (TextView) view.findViewById(R.id.biberonDescToma4);
        holder.comentarioTextBiberon = (TextView) view.findViewById(R.id.comentarioTextBiberon);
        holder.biberonTextToma1 = (TextView) view.findViewById(R.id.biberonTextToma1);
        holder.biberonTextToma2 = (TextView) view.findViewById(R.id.biberonTextToma2);
        holder.biberonTextToma3 = (TextView) view.findViewById(R.id.biberonTextToma3);
        holder.biberonTextToma4 = (TextView) view.findViewById(R.id.biberonTextToma4);

        holder.desayunoBox = (RelativeLayout) view.findViewById(R.id.desayunoBox);
        holder.almuerzoBox = (RelativeLayout) view.findViewById(R.id.almuerzoBox);
        holder.comidaSubBox = (RelativeLayout) view.findViewById(R.id.comidaSubBox);
        holder.meriendaBox = (RelativeLayout) view.findViewById(R.id.meriendaBox);
        holder.comidaFooterBox = (CopyOnHoldRelativeLayout) view.findViewById(R.id.comidaFooterBox);
        holder.iconDesayuno = (ImageView) view.findViewById(R.id.iconDesayuno);
        holder.desayunoInfoText = (TextView) view.findViewById(R.id.desayunoInfoText);
        holder.iconAlmuerzo = (ImageView) view.findViewById(R.id.iconAlmuerzo);
        holder.almuerzoInfoText = (TextView) view.findViewById(R.id.almuerzoInfoText);
        holder.iconComidaSub = (ImageView) view.findViewById(R.id.iconComidaSub);
        holder.comidaSubInfoText = (TextView) view.findViewById(R.id.comidaSubInfoText);
        holder.iconMerienda = (ImageView) view.findViewById(R.id.iconMerienda);
        holder.meriendaInfoText = (TextView) view.findViewById(R.id.meriendaInfoText);
        holder.comentarioTextComida = (TextView) view.findViewById(R.id.comentarioTextComida);
        holder.desayunoHeaderText = (TextView) view.findViewById(R.id.desayunoHeaderText);
        holder.almuerzoHeaderText = (TextView) view.findViewById(R.id.almuerzoHeaderText);
        holder.comidaSubHeaderText = (TextView) view.findViewById(R.id.comidaSubHeaderText);
        holder.meriendaHeaderText = (TextView) view.findViewById(R.id.meriendaHeaderText);

        holder.mananaBox = (RelativeLayout) view.findViewById(R.id.mananaBox);
        holder.tardeBox = (RelativeLayout) view.findViewById(R.id.tardeBox);
        holder.descansoFooterBox = (CopyOnHoldRelativeLayout) view.findViewById(R.id.descansoFooterBox);
        holder.mananaInfoText = (TextView) view.findViewById(R.id.mananaInfoText);
        holder.tardeInfoText = (TextView) view.findViewById(R.id.tardeInfoText);
        holder.comentarioTextDescanso = (TextView) view.findViewById(R.id.comentarioTextDescanso);
        holder.mananaHeaderText = (TextView) view.findViewById(R.id.mananaHeaderText);
        holder.tardeHeaderText = (TextView) view.findViewById(R.id.tardeHeaderText);

        holder.deposicionesFooterBox = (CopyOnHoldRelativeLayout) view.findViewById(R.id.deposicionesFooterBox);
        holder.deposicionesMananaBox = (RelativeLayout) view.findViewById(R.id.deposicionesMananaBox);
        holder.deposicionesTardeBox = (RelativeLayout) view.findViewById(R.id.deposicionesTardeBox);
        holder.deposicionesMananaInfoText = (TextView) view.findViewById(R.id.deposicionesMananaInfoText);
        holder.deposicionesMananaNumberText = (TextView) view.findViewById(R.id.deposicionesMananaNumberText);
        holder.iconDeposicionesManana = (ImageView) view.findViewById(R.id.iconDeposicionesManana);
        holder.deposicionesTardeInfoText = (TextView) view.findViewById(R.id.deposicionesTardeInfoText);
        holder.deposicionesTardeNumberText = (TextView) view.findViewById(R.id.deposicionesTardeNumberText);
        holder.iconDeposicionesTarde = (ImageView) view.findViewById(R.id.iconDeposicionesTarde);
        holder.comentarioTextDeposiciones = (TextView) view.findViewById(R.id.comentarioTextDeposiciones);
        holder.deposicionesTardeHeaderText = (TextView) view.findViewById(R.id.deposicionesTardeHeaderText);
        holder.deposicionesMananaHeaderText = (TextView) view.findViewById(R.id.deposicionesMananaHeaderText);

        holder.layoutPipisControladoFooterBox = (CopyOnHoldRelativeLayout) view.findViewById(R.id.pipisControladoFooterBox);
        holder.textPipisControladoNumberText = (TextView) view.findViewById(R.id.textPipisControladoNumber);
        holder.textNoHaPipisontroladoNumberText = (TextView) view.findViewById(R.id.textNoHaPipisControladoNumber);
        holder.textPipisComentarios = (TextView) view.findViewById(R.id.comentarioTextPipisControlado);
        holder.layoutPipisControlado = (RelativeLayout) view.findViewById(R.id.pipisControladoLayout);
        holder.layoutPipisNoHaControlado = (RelativeLayout) view.findViewById(R.id.pipisNoHaControladoLayout);

        holder.programLayout = (RelativeLayout) view.findViewById(R.id.programLayout);
        holder.startTimeTextView = (TextView) view.findViewById(R.id.startTimeTextView);
        holder.endTimeTextView = (TextView) view.findViewById(R.id.endTimeTextView);
        holder.redArrowImageView = (ImageView) view.findViewById(R.id.redArrowImageView);

        // The holder is attached as the view's tag before any content is bound. setTypeFace then
        // styles the looked-up children before text is set.
        view.setTag(holder);

        setTypeFace(holder, view);

        // The warnings box is shown only when the record carries a warning text. Otherwise the
        // whole box is removed from the layout.
        if (!currentItem.getAvisos().equals("")) {
            holder.textExclamationFicha.setText(currentItem.getAvisos());
        } else {
            holder.exclamationLayout.setVisibility(View.GONE);
        }

        // The observations card is hidden only when both the free-text observation and the mood
        // are empty. If either is present, it is shown, and the two parts are toggled separately
        // below.
        if (currentItem.getObservaciones().equals("") && currentItem.getEstado_animo().equals("")) {
            holder.observacionesLayout.setVisibility(View.GONE);
        } else {
            holder.observacionesLayout.setVisibility(View.VISIBLE);
        }

        if (currentItem.getObservaciones().equals("")) {
            holder.textObservacionesFicha.setVisibility(View.GONE);
        } else {
            holder.textObservacionesFicha.setVisibility(View.VISIBLE);
            holder.textObservacionesFicha.setText(currentItem.getObservaciones());
        }

        if (currentItem.getEstado_animo().equals("")) {
            holder.textObservacionesEstadoDeAnimo.setVisibility(View.GONE);
            holder.textObservacioneEestadoDeAnimaInfoText.setVisibility(View.GONE);
            holder.iconObservacionesEstadoDeAnimo.setVisibility(View.GONE);
        } else {
            holder.textObservacionesEstadoDeAnimo.setVisibility(View.VISIBLE);
            holder.textObservacioneEestadoDeAnimaInfoText.setVisibility(View.VISIBLE);
            holder.iconObservacionesEstadoDeAnimo.setVisibility(View.VISIBLE);
            // The raw mood value is written first, and then each switch case overwrites it with a
            // localized label and a matching icon.
            holder.textObservacioneEestadoDeAnimaInfoText.setText(currentItem.getEstado_animo());
            // The match is exact and case-sensitive. Any non-empty value other than alegre,
            // inquieto or decaido throws AssertionError, which aborts building this row.
            switch (currentItem.getEstado_animo()) {
                case "alegre":
                    holder.iconObservacionesEstadoDeAnimo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bienicon));
                    holder.textObservacioneEestadoDeAnimaInfoText.setText(mContext.getString(R.string.happy));
                    break;
                case "inquieto":
                    holder.iconObservacionesEstadoDeAnimo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.regularicon));
                    holder.textObservacioneEestadoDeAnimaInfoText.setText(mContext.getString(R.string.restless));
                    break;
                case "decaido":
                    holder.iconObservacionesEstadoDeAnimo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.malicon));
                    holder.textObservacioneEestadoDeAnimaInfoText.setText(mContext.getString(R.string.sad));
                    break;
                default:
                    throw new AssertionError("estado_animo value outside expected range");
            }
        }

        // Each of the four bottle feeds is shown only when its field is non-empty, and each uses
        // the same helper to set its text and icon. For example, a bibe2 of "medio" shows the half
        // label with the biberonicontoma2 drawable.
        if (!currentItem.getBibe1().equals("")) {
            setBiberonBox(holder.biberonDescToma1, holder.iconBiberonToma1, currentItem.getBibe1());
        } else {
            holder.biberonToma1Box.setVisibility(View.GONE);
        }
        if (!currentItem.getBibe2().equals("")) {
            setBiberonBox(holder.biberonDescToma2, holder.iconBiberonToma2, currentItem.getBibe2());
        } else {
            holder.biberonToma2Box.setVisibility(View.GONE);
        }
        if (!currentItem.getBibe3().equals("")) {
            setBiberonBox(holder.biberonDescToma3, holder.iconBiberonToma3, currentItem.getBibe3());
        } else {
            holder.biberonToma3Box.setVisibility(View.GONE);
        }
        if (!currentItem.getBibe4().equals("")) {
            setBiberonBox(holder.biberonDescToma4, holder.iconBiberonToma4, currentItem.getBibe4());
        } else {
            holder.biberonToma4Box.setVisibility(View.GONE);
        }
        // The comment goes both into the visible text and into the footer's message, so that
        // holding the footer works with the same comment text.
        if (!currentItem.getBibe_comentarios().equals("")) {
            holder.comentarioTextBiberon.setText(currentItem.getBibe_comentarios());
            holder.biberonFooterBox.setMessage(currentItem.getBibe_comentarios());
            holder.biberonFooterBox.setVisibility(View.VISIBLE);
        } else {
            holder.biberonFooterBox.setVisibility(View.GONE);
        }
        // The whole bottle section disappears only when all four feeds and the comment are empty.
        // A single non-empty field keeps the section header on screen.
        if (currentItem.getBibe1().equals("") && currentItem.getBibe2().equals("") && currentItem.getBibe3().equals("") && currentItem.getBibe4().equals("") && currentItem.getBibe_comentarios().equals("")) {
            holder.biberonLayout.setVisibility(View.GONE);
        }

        String comidaString;
        RelativeLayout currentComidaBox = null;
        TextView currentInfoText = null;
        ImageView currentIcon = null;

        // Walks the four meal slots in a fixed order: i=1 desayuno, 2 almuerzo, 3 comidaSub, 4
        // merienda. Each pass selects that slot's box, text and icon, and then reads the field
        // getComida<i>.
        for (int i = 1; i <= 4; i++) {
            try {
                switch (i) {
                    case 1:
                        currentComidaBox = holder.desayunoBox;
                        currentInfoText = holder.desayunoInfoText;
                        currentIcon = holder.iconDesayuno;
                        break;
                    case 2:
                        currentComidaBox = holder.almuerzoBox;
                        currentInfoText = holder.almuerzoInfoText;
                        currentIcon = holder.iconAlmuerzo;
                        break;
                    case 3:
                        currentComidaBox = holder.comidaSubBox;
                        currentInfoText = holder.comidaSubInfoText;
                        currentIcon = holder.iconComidaSub;
                        break;
                    case 4:
                        currentComidaBox = holder.meriendaBox;
                        currentInfoText = holder.meriendaInfoText;
                        currentIcon = holder.iconMerienda;
                        break;
                }

                // Calls getComida1 .. getComida4 by reflection
                comidaString = callByName(currentItem, "getComida" + i);

                // "Bien" maps to R.string.all, "Regular" to R.string.good and "Mal" to
                // R.string.little. Any other non-empty value shows blank text but keeps the box
                // visible. Only an empty value hides the slot.
                if (!comidaString.equals("")) {
                    switch (comidaString) {
                        case "Bien":
                            currentInfoText.setText(mContext.getString(R.string.all));
                            break;
                        case "Regular":
                            currentInfoText.setText(mContext.getString(R.string.good));
                            break;
                        case "Mal":
                            currentInfoText.setText(mContext.getString(R.string.little));
                            break;
                        default:
                            currentInfoText.setText("");
                            break;
                    }
                    // setSmileIcon lowercases its input, so the icon also matches case variants
                    // that the case-sensitive text switch above sends to blank. Unrecognized
                    // values leave the icon from the layout unchanged.
                    setSmileIcon(currentIcon, comidaString);
                } else {
                    currentComidaBox.setVisibility(View.GONE);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        if (!currentItem.getComida_comentarios().equals("")) {
            holder.comentarioTextComida.setText(currentItem.getComida_comentarios());
            holder.comidaFooterBox.setMessage(currentItem.getComida_comentarios());
            holder.comidaFooterBox.setVisibility(View.VISIBLE);
        } else {
            holder.comidaFooterBox.setVisibility(View.GONE);
        }

        // The meals section is hidden only when all four meals and the meal comment are empty.
        // These fields are read here through the direct getters.
        if (currentItem.getComida1().equals("") && currentItem.getComida2().equals("") && currentItem.getComida3().equals("")
                && currentItem.getComida4().equals("") && currentItem.getComida_comentarios().equals("")) {
            holder.comidaLayout.setVisibility(View.GONE);
        }

        // Morning and afternoon rest are formatted by translateRestHours. Each slot is hidden on
        // its own when it is empty.
        if (!currentItem.getDescanso1().equals("")) {
            holder.mananaInfoText.setText(translateRestHours(currentItem.getDescanso1()));
        } else {
            holder.mananaBox.setVisibility(View.GONE);
        }

        if (!currentItem.getDescanso2().equals("")) {
            holder.tardeInfoText.setText(translateRestHours(currentItem.getDescanso2()));
        } else {
            holder.tardeBox.setVisibility(View.GONE);
        }

        if (!currentItem.getDescanso_comentarios().equals("")) {
            holder.comentarioTextDescanso.setText(currentItem.getDescanso_comentarios());
            holder.descansoFooterBox.setMessage(currentItem.getDescanso_comentarios());
            holder.descansoFooterBox.setVisibility(View.VISIBLE);
        } else {
            holder.descansoFooterBox.setVisibility(View.GONE);
        }
        // The rest section is hidden only when both periods and the rest comment are empty.
        if (currentItem.getDescanso1().equals("") && currentItem.getDescanso2().equals("") && currentItem.getDescanso_comentarios().equals("")) {
            holder.descansoLayout.setVisibility(View.GONE);
        }

        // The count and the quality of morning stools are handled separately. A missing count
        // hides only the number text, and a missing quality hides the icon and label through
        // setDeposicionesInfo.
        if (!currentItem.getCacas1().equals("")) {
            holder.deposicionesMananaNumberText.setText(translateStools(currentItem.getCacas1()));
        } else {
            holder.deposicionesMananaNumberText.setVisibility(View.GONE);
        }
        if (currentItem.getCacas1_tipo().equals("")) {
            setDeposicionesInfo(holder.iconDeposicionesManana, holder.deposicionesMananaInfoText, false);
        } else {
            setDeposicionesInfo(holder.iconDeposicionesManana, holder.deposicionesMananaInfoText, true);
            // A quality of Bien, Regular or Mal becomes the great, regular or bad string. Any
            // other value is shown unchanged, and the smile icon comes from the same raw value.
            holder.deposicionesMananaInfoText.setText(translateStools(currentItem.getCacas1_tipo()));
            setSmileIcon(holder.iconDeposicionesManana, currentItem.getCacas1_tipo());
        }
        // The morning box goes away only when both the count and the quality are empty.
        if (currentItem.getCacas1().equals("") && currentItem.getCacas1_tipo().equals("")) {
            holder.deposicionesMananaBox.setVisibility(View.GONE);
        }

        if (!currentItem.getCacas2().equals("")) {
            holder.deposicionesTardeNumberText.setText(translateStools(currentItem.getCacas2()));
        } else {
            holder.deposicionesTardeNumberText.setVisibility(View.GONE);
        }
        if (currentItem.getCacas2_tipo().equals("")) {
            setDeposicionesInfo(holder.iconDeposicionesTarde, holder.deposicionesTardeInfoText, false);
        } else {
            setDeposicionesInfo(holder.iconDeposicionesTarde, holder.deposicionesTardeInfoText, true);
            holder.deposicionesTardeInfoText.setText(translateStools(currentItem.getCacas2_tipo()));
            setSmileIcon(holder.iconDeposicionesTarde, currentItem.getCacas2_tipo());
        }

        if (currentItem.getCacas2().equals("") && currentItem.getCacas2_tipo().equals("")) {
            holder.deposicionesTardeBox.setVisibility(View.GONE);
        }

        if (!currentItem.getCacas_comentarios().equals("")) {
            // The stool comment also passes through translateStools, so a comment that is exactly
            // "Bien", "Regular" or "Mal" is replaced by the localized word. Any other text comes
            // through unchanged.
            holder.comentarioTextDeposiciones.setText(translateStools(currentItem.getCacas_comentarios()));
            holder.deposicionesFooterBox.setMessage(translateStools(currentItem.getCacas_comentarios()));
            holder.deposicionesFooterBox.setVisibility(View.VISIBLE);
        } else {
            holder.deposicionesFooterBox.setVisibility(View.GONE);
        }
        // This test reads back the visibility set earlier in this call, so it must stay after the
        // three boxes have been decided. A sub-box that the code above never set to GONE counts as
        // shown.
        if (holder.deposicionesMananaBox.getVisibility() == View.GONE && holder.deposicionesTardeBox.getVisibility() == View.GONE && holder.deposicionesFooterBox.getVisibility() == View.GONE) {
            holder.deposicionesLayout.setVisibility(View.GONE);
        }

        // The urine-control box is hidden only when the good count, the bad count and the comment
        // are all empty. Otherwise each of the three parts is shown or hidden on its own.
        if (currentItem.getPipis_bien().equals("") && currentItem.getPipis_mal().equals("") && currentItem.getPipis_comentarios().equals("")) {
            holder.pipisControladoBox.setVisibility(View.GONE);
        } else {
            holder.pipisControladoBox.setVisibility(View.VISIBLE);

            if (currentItem.getPipis_bien().equals("")) {
                holder.layoutPipisControlado.setVisibility(View.GONE);
            } else {
                holder.layoutPipisControlado.setVisibility(View.VISIBLE);
                holder.textPipisControladoNumberText.setText(currentItem.getPipis_bien());
            }

            if (currentItem.getPipis_mal().equals("")) {
                holder.layoutPipisNoHaControlado.setVisibility(View.GONE);
            } else {
                holder.layoutPipisNoHaControlado.setVisibility(View.VISIBLE);
                holder.textNoHaPipisontroladoNumberText.setText(currentItem.getPipis_mal());
            }

            if (currentItem.getPipis_comentarios().equals("")) {
                holder.layoutPipisControladoFooterBox.setVisibility(View.GONE);
            } else {
                holder.layoutPipisControladoFooterBox.setVisibility(View.VISIBLE);
                holder.layoutPipisControladoFooterBox.setMessage(currentItem.getPipis_comentarios());
                holder.textPipisComentarios.setText(currentItem.getPipis_comentarios());
            }

        }

        // The profile is restored on every row. The schedule strip appears only when the profile's
        // schedule flag is exactly 1 and an entry time exists.
        if (UserProfileManager.restoreUserProfile(mContext).getEnabledSchedule() == 1 && !currentItem.getHora_entrada().equals("")) {
            holder.programLayout.setVisibility(View.VISIBLE);

            // Keeps the first five characters and appends "h". For example, "09:30:00" becomes
            // "09:30h". A value shorter than five characters makes substring throw
            // StringIndexOutOfBoundsException.
            String startTime = currentItem.getHora_entrada().substring(0, 5) + "h";
            holder.startTimeTextView.setText(startTime);

            // The end time and the arrow are made visible only when an exit time exists. Otherwise
            // both keep the visibility the layout gives them.
            if (!currentItem.getHora_salida().equals("")) {
                String endTime = currentItem.getHora_salida().substring(0, 5) + "h";
                holder.endTimeTextView.setText(endTime);

                holder.endTimeTextView.setVisibility(View.VISIBLE);
                holder.redArrowImageView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Maps the exact, case-sensitive words Bien, Regular and Mal to the great, regular and bad
     * strings. Any other input, including counts such as "2", comes back unchanged.
     */
    private String translateStools(String type) {
        String translatedStool = "";
        if (type.equals("Bien")) {
            translatedStool = mContext.getString(R.string.great);
        } else if (type.equals("Regular")) {
            translatedStool = mContext.getString(R.string.regular);
        } else if (type.equals("Mal")) {
            translatedStool = mContext.getString(R.string.bad);
        } else {
            translatedStool = type;
        }
        return translatedStool;
    }

    /**
     * Only a string of exactly 16 characters is reformatted. Characters 2 to 8 and those from
     * index 10 on are kept, with the from and to strings placed before each part. For example,
     * "ABCDEFGHIJKLMNOP" becomes from + "CDEFGHI" + to + "KLMNOP". Characters 0, 1 and 9 are
     * dropped. Any other length is returned as is.
     */
    private String translateRestHours(String rest) {
        String translatedRestHour = "";
        if (rest.length() == 16) {
            translatedRestHour = mContext.getString(R.string.from)
                    + rest.substring(2, 9)
                    + mContext.getString(R.string.to) + rest.substring(10);
        } else {
            translatedRestHour = rest;
        }
        return translatedRestHour;
    }

    public void setBiberonBox(TextView amountText, ImageView biberonIcon, String amount) {
        amountText.setText(amount);
        if (amount.toLowerCase().equals("todo")) {
            biberonIcon.setImageResource(R.drawable.biberonicontoma5);
            amountText.setText(mContext.getText(R.string.all));
        } else if (amount.toLowerCase().equals("medio")) {
            biberonIcon.setImageResource(R.drawable.biberonicontoma2);
            amountText.setText(mContext.getText(R.string.half));
        } else if (amount.toLowerCase().equals("un cuarto")) {
            biberonIcon.setImageResource(R.drawable.biberonicontoma3);
            amountText.setText("1/4");
        } else if (amount.toLowerCase().equals("nada")) {
            biberonIcon.setImageResource(R.drawable.biberonicontoma4);
            amountText.setText(mContext.getText(R.string.nothing));
        } else if (amount.toLowerCase().equals("tres cuartos")) {
            biberonIcon.setImageResource(R.drawable.biberonicontoma1);
            amountText.setText("3/4");
        }
    }

    /**
     * Compares in lowercase, so "Bien", "BIEN" and "bien" all pick bienicon, and "regular" picks
     * bastante_icon. Any other rating leaves the icon untouched.
     */
    public void setSmileIcon(ImageView icon, String rating) {
        switch (rating.toLowerCase()) {
            case "mal":
                icon.setImageResource(R.drawable.malicon);
                break;
            case "bien":
                icon.setImageResource(R.drawable.bienicon);
                break;
            case "regular":
                icon.setImageResource(R.drawable.bastante_icon);
                break;
        }
    }

    /**
     * Shows or hides the icon and its label together, so the two always have the same visibility.
     */
    public void setDeposicionesInfo(ImageView icon, TextView text, boolean visibility) {
        if (visibility) {
            icon.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a regular and a medium font from the app's assets on every call, which means once per
     * row built, and applies them to the text views that carry fonts. Views not listed here keep
     * the font from the layout.
     */
    public void setTypeFace(ViewHolder holder, View view) {
        Typeface regular = Typeface.createFromAsset(view.getContext().getResources().getAssets(), "helveticaroman.otf");
        Typeface bold = Typeface.createFromAsset(view.getContext().getResources().getAssets(), "helveticamd.otf");

        holder.textExclamationFicha.setTypeface(regular);
        holder.textObservacionesFicha.setTypeface(regular);
        holder.textObservacioneEestadoDeAnimaInfoText.setTypeface(regular);
        // This label gets the regular face with a bold style applied on top of it, instead of the
        // separate medium face.
        holder.textObservacionesEstadoDeAnimo.setTypeface(regular, Typeface.BOLD);
        holder.textHeaderBiberonFicha.setTypeface(bold);
        holder.biberonDescToma1.setTypeface(regular);
        holder.biberonDescToma2.setTypeface(regular);
        holder.biberonDescToma3.setTypeface(regular);
        holder.biberonDescToma4.setTypeface(regular);
        holder.biberonTextToma1.setTypeface(bold);
        holder.biberonTextToma2.setTypeface(bold);
        holder.biberonTextToma3.setTypeface(bold);
        holder.biberonTextToma4.setTypeface(bold);
        holder.comentarioTextBiberon.setTypeface(regular);
        holder.desayunoInfoText.setTypeface(regular);
        holder.almuerzoInfoText.setTypeface(regular);
        holder.comidaSubInfoText.setTypeface(regular);
        holder.meriendaInfoText.setTypeface(regular);
        holder.desayunoHeaderText.setTypeface(bold);
        holder.almuerzoHeaderText.setTypeface(bold);
        holder.comidaSubHeaderText.setTypeface(bold);
        holder.meriendaHeaderText.setTypeface(bold);
        holder.comentarioTextComida.setTypeface(regular);
        holder.mananaInfoText.setTypeface(regular);
        holder.tardeInfoText.setTypeface(regular);
        holder.comentarioTextDescanso.setTypeface(regular);
        holder.mananaHeaderText.setTypeface(bold);
        holder.tardeHeaderText.setTypeface(bold);
        holder.deposicionesMananaInfoText.setTypeface(regular);
        holder.deposicionesMananaNumberText.setTypeface(regular);
        holder.deposicionesTardeInfoText.setTypeface(regular);
        holder.deposicionesTardeNumberText.setTypeface(regular);
        holder.comentarioTextDeposiciones.setTypeface(regular);
        holder.deposicionesMananaHeaderText.setTypeface(bold);
        holder.deposicionesTardeHeaderText.setTypeface(bold);

    }

    /**
     * Invokes the no-argument method of this name that is declared directly on the object's
     * runtime class, so an inherited getter is not found. The checked reflection failures go to
     * the caller. A return value that is not a String throws ClassCastException, which is not
     * checked.
     */
    public String callByName(Object o, String methodName) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = o.getClass().getDeclaredMethod(methodName);
        return (String) method.invoke(o);
    }

    /**
     * Holds the child views looked up for one row, so that getView and setTypeFace work on the
     * same references. getView sets it as the row's tag.
     */
    class ViewHolder {
        TextView textExclamationFicha;

        RelativeLayout exclamationLayout;
        RelativeLayout observacionesLayout;
        RelativeLayout pipisControladoBox;
        RelativeLayout biberonLayout;
        RelativeLayout comidaLayout;
        RelativeLayout descansoLayout;
        RelativeLayout deposicionesLayout;


        TextView textObservacionesFicha;
        TextView textObservacionesEstadoDeAnimo;
        ImageView iconObservacionesEstadoDeAnimo;
        TextView textObservacioneEestadoDeAnimaInfoText;

        TextView textHeaderBiberonFicha;
        RelativeLayout biberonToma1Box;
        RelativeLayout biberonToma2Box;
        RelativeLayout biberonToma3Box;
        RelativeLayout biberonToma4Box;
        ImageView iconBiberonToma1;
        TextView biberonDescToma1;
        ImageView iconBiberonToma2;
        TextView biberonDescToma2;
        ImageView iconBiberonToma3;
        TextView biberonDescToma3;
        ImageView iconBiberonToma4;
        TextView biberonDescToma4;
        CopyOnHoldRelativeLayout biberonFooterBox;
        TextView comentarioTextBiberon;
        TextView biberonTextToma1;
        TextView biberonTextToma2;
        TextView biberonTextToma3;
        TextView biberonTextToma4;

        RelativeLayout desayunoBox;
        RelativeLayout almuerzoBox;
        RelativeLayout comidaSubBox;
        RelativeLayout meriendaBox;
        ImageView iconDesayuno;
        TextView desayunoInfoText;
        ImageView iconAlmuerzo;
        TextView almuerzoInfoText;
        ImageView iconComidaSub;
        TextView comidaSubInfoText;
        ImageView iconMerienda;
        TextView meriendaInfoText;
        TextView comentarioTextComida;
        TextView desayunoHeaderText;
        TextView almuerzoHeaderText;
        TextView comidaSubHeaderText;
        TextView meriendaHeaderText;
        CopyOnHoldRelativeLayout comidaFooterBox;

        RelativeLayout mananaBox;
        RelativeLayout tardeBox;
        TextView mananaInfoText;
        TextView tardeInfoText;
        TextView comentarioTextDescanso;
        TextView mananaHeaderText;
        TextView tardeHeaderText;
        CopyOnHoldRelativeLayout descansoFooterBox;

        CopyOnHoldRelativeLayout deposicionesFooterBox;
        ImageView iconDeposicionesManana;
        RelativeLayout deposicionesMananaBox;
        RelativeLayout deposicionesTardeBox;
        TextView deposicionesMananaInfoText;
        TextView deposicionesMananaNumberText;
        ImageView iconDeposicionesTarde;
        TextView deposicionesTardeInfoText;
        TextView deposicionesTardeNumberText;
        TextView comentarioTextDeposiciones;
        TextView deposicionesTardeHeaderText;
        TextView deposicionesMananaHeaderText;

        TextView textPipisControladoNumberText;
        TextView textNoHaPipisontroladoNumberText;
        RelativeLayout layoutPipisControlado;
        RelativeLayout layoutPipisNoHaControlado;
        CopyOnHoldRelativeLayout layoutPipisControladoFooterBox;
        TextView textPipisComentarios;

        RelativeLayout programLayout;
        TextView startTimeTextView;
        TextView endTimeTextView;
        ImageView redArrowImageView;
    }
}
