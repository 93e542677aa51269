/*
 * Turns a calendar response into a list of title and value rows for display. Only the first object
 * of the "calendario" array is read; each of its known keys becomes a Calendar row whose title is
 * a localised string from CalendarActivity's resources. Rows with an empty or absent value are
 * dropped, and rows from the vacaciones key onward are flagged as open fields.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.R;
import com.dallanex.android.model.Calendar;
import com.dallanex.android.view.activity.CalendarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarResult extends CommonResult {

    /*
     * 1-Fecha de inicio
     * 2-Fecha de fin
     * 3-Horario
     * 4-Vacaciones
     * 5-Festivos
     * 6-Días no lectivos
     * 7-Información Especial
     */
    private String[] mTitleList;
    /**
     * Keys line up by index with mTitleList, starting with "fichero" for the header title; the
     * loop runs over mTitleList.length, so both arrays must keep the same length and order.
     */
    private String[] mKeyList = {"fichero",
            "fechastr_inicio",
            "fechastr_fin",
            "horario",
            "vacaciones",
            "festivos",
            "dias_nolectivos",
            "informacion_especial"};
    private List<Calendar> mLista;

    public CalendarResult() {
        super();
        mLista = new ArrayList<>();
    }

    public CalendarResult(List<Calendar> lista) {
        super();
        mLista = lista;
    }

    public CalendarResult(JSONObject jsonObject, CalendarActivity calendarActivity) throws JSONException {
        super(jsonObject.getJSONObject("comun"));

        mTitleList = new String[]{
                calendarActivity.getResources().getString(R.string.calendarTextHeader),
                calendarActivity.getResources().getString(R.string.calendarTextFechastr_inicio),
                calendarActivity.getResources().getString(R.string.calendarTextFechastr_fin),
                calendarActivity.getResources().getString(R.string.calendarTextHorario),
                calendarActivity.getResources().getString(R.string.calendarTextVacaciones),
                calendarActivity.getResources().getString(R.string.calendarTextFestivos),
                calendarActivity.getResources().getString(R.string.calendarTextDias_nolectivos),
                calendarActivity.getResources().getString(R.string.calendarTextInformacion_especial)
        };

        JSONArray listJson = jsonObject.getJSONArray("calendario");
        if (null == listJson)
            return;

        mLista = new ArrayList<>(listJson.length());

        // An empty array yields an empty, non-null list.
        if (listJson.length() == 0)
            return;

        JSONObject json = listJson.getJSONObject(0); //Solo nos interesa el primero

        Calendar calendar;
        for (int i = 0; i < mTitleList.length; i++) {
            calendar = new Calendar();
            calendar.setTitle(mTitleList[i]);
            // Example: if the first object holds only "horario" with "9:00-14:00", index 3 gets
            // that value while every other index gets "" and is skipped, leaving one row that is
            // not an open field.
            calendar.setValue((json.has(mKeyList[i])) ? json.getString(mKeyList[i]) : "");
            if (i > 3) {
                calendar.setOpenField(true);
            }
            if (!calendar.getValue().equals("")) {
                mLista.add(calendar);
            }
        }

    }

    public List<Calendar> getList() {
        return mLista;
    }

    public void setList(List<Calendar> lista) {
        mLista = lista;
    }

}
