package com.ixlatix.nokepro.ui.country_code

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.CountryCodeAdapter
import com.ixlatix.nokepro.controllers.JsonLoader
import com.ixlatix.nokepro.models.CountryCode
import java.util.Locale

/**
 * CountryCodeActivity
 *
 * Activity for allowing the user to search through, filter and select country codes
 */
class CountryCodeActivity : AppCompatActivity(), SearchView.OnQueryTextListener {

    /**
     * Stays empty when the JSON cannot be deserialized, so the list then shows no rows instead of
     * failing.
     */
    private var countryCodes = emptyArray<CountryCode>()
    private lateinit var searchView: SearchView
    private lateinit var recyclerView: RecyclerView

    //----------------------------------------
    // MARK: - Lifecycle Overrides -
    //----------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_code)

        // Load and set country codes
        loadCountryCodesFromJson()
        // Must run after loading, because the adapter is built once from the array as it stands at
        // this moment; later changes to countryCodes are not seen.
        setViews()
        // searchView is lateinit and is only assigned inside setViews, so the listener cannot be
        // attached before that call.
        searchView.setOnQueryTextListener(this)
    }

    //----------------------------------------
    // MARK: - Loading Json -
    //----------------------------------------

    /**
     * Use the loader to load the json from disk then deserialize it
     */
    private fun loadCountryCodesFromJson(){
        val loader = JsonLoader(this)
        val jsonString = loader.loadJsonIntoMemory("countryCodes.json")
        CountryCode.Deserializer().deserializeArray(jsonString)?.let {
            countryCodes = it
        }
    }

    /**
     * Sets up views and binds the adapter
     */
    private fun setViews(){
        recyclerView = findViewById(R.id.country_code_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = CountryCodeAdapter(countryCodes, this)
        searchView = findViewById(R.id.country_code_search_view)
    }

    //----------------------------------------
    // MARK: - SearchView.OnQueryTextListener Overrides -
    //----------------------------------------

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false lets the SearchView do its default submit handling; filtering already
        // happens on every keystroke.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // The query is lowercased with the device locale before filtering.
        if (newText != null) {
            (recyclerView.adapter as CountryCodeAdapter).filter(newText.lowercase(Locale.getDefault()))
        }
        return true
    }
}
