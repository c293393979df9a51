/*
 * Shows a searchable list of country codes in a RecyclerView, and a tap on a row saves that
 * country's dial code and abbreviation in shared preferences and then closes the host activity.
 * The full array stays unchanged. `list` holds only the rows on screen, and filter rebuilds it
 * from the array and then redraws every row. Row positions always refer to `list`, not to the
 * array.
 */
package com.ixlatix.nokepro.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.CountryCode
import com.ixlatix.nokepro.view_models.CountryCodeViewModel
import java.util.Locale

class CountryCodeAdapter(private val countryCodes: Array<CountryCode>, val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows currently shown. It starts as a copy of the whole array, and filter replaces it as a
     * whole.
     */
    private var list: List<CountryCode> = emptyList()

    init {
        list = countryCodes.toList()
    }

    companion object {
        val TAG: String = "CountryCodeAdapter"
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.flag_image_view)
        val dialCode: TextView = view.findViewById(R.id.dial_code_tv)
        val countryName: TextView = view.findViewById(R.id.country_name_tv)
        val layout: CardView = view.findViewById(R.id.country_code_cell_layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.country_code_cell, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Position indexes the filtered `list`, so the same position can mean a different country
     * after filter runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindData(holder, list[position])
    }


    private fun bindData(holder: RecyclerView.ViewHolder, item: Any?) {
        val vh = holder as ViewHolder
        // Each bind makes a new CountryCodeViewModel to format the name, the dial code and the
        // flag from the raw model.
        val model = CountryCodeViewModel(item as CountryCode, activity)
        vh.countryName.text = model.getCountryName()
        vh.dialCode.text = model.getDialCode()
        val flagImage = model.getFlagImage()
        // When getFlagImage returns null, the image view is left as it is, so the holder keeps
        // whatever drawable it already shows.
        if(flagImage != null) {
            vh.imageView.setImageDrawable(flagImage)
        }
        vh.layout.setOnClickListener { view: View? ->
            itemTapped(item)
        }

    }

    private fun itemTapped(countryCode: CountryCode) {
        val sharedPreferencesHelper = SharedPreferencesHelper(activity)
        // Every "+" is removed before saving, so "+44" is stored as "44". The abbreviation is
        // lowercased with the default locale, so "GB" becomes "gb".
        sharedPreferencesHelper.setCountryDialCode(countryCode.dial_code.replace("+", ""))
        sharedPreferencesHelper.setCountryAbbreviation(countryCode.code.lowercase(Locale.getDefault()))

        // Finishing the activity closes the picker right after both values are saved.
        activity.finish()
    }

    /**
     * An empty text brings back the whole array. Otherwise a country is kept when its lowercased
     * code, dial code or name contains searchText as passed. For example, "44" matches "+44".
     */
    fun filter(searchText: String) {
        list = if (searchText == ""){
            countryCodes.toList()
        } else {
            countryCodes.toList().filter {
                it.code.lowercase().contains(searchText) || it.dial_code.lowercase().contains(searchText) || it.name.lowercase().contains(searchText) }
        }
        notifyDataSetChanged()
    }

}
