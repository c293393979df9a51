/*
 * Dialog listing either regular or biometric companies and passing the tapped one to a
 * CompanySelectedListener. The caller sets the list, the listener and the mode flag before showing
 * it. The adapter is built from those values when the view is created, and a tap forwards the item
 * at the same position from the same list, then dismisses.
 */
package com.ixlatix.nokepro.ui.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.entities.BiometricCompany
import com.ixlatix.nokepro.models.Company

class SelectCompanyDialogFragment: DialogFragment(), AdapterView.OnItemClickListener {
    private lateinit var listView: ListView
    private lateinit var cancelButton: TextView
    private lateinit var title: TextView

    var listener: CompanySelectedListener? = null
    var companies: List<Company> = emptyList()
    var biometricCompanies: List<BiometricCompany> = emptyList()
    /**
     * Chooses which list is displayed and which listener method a tap calls; both setViews and
     * onItemClick read it, so it must not change while the dialog is shown.
     */
    var selectingBiometricCompany: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.fragment_select_company_dialog, container, false)
        setViews(view)
        setListeners()
        return view
    }

    private fun setViews(view: View) {
        listView = view.findViewById(R.id.list_view)
        cancelButton = view.findViewById(R.id.cancel)
        title = view.findViewById(R.id.title)
        // With no context the adapter is not set and the list stays empty.
        context?.let { context ->
            val list = if (selectingBiometricCompany) {
                biometricCompanies.map { it.nameString }
            } else {
                companies.map { it.name }
            }
            listView.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, list)
        }
    }

    private fun setListeners() {
        cancelButton.setOnClickListener { cancelTapped() }
        listView.onItemClickListener = this
    }

    private fun cancelTapped() {
        dismiss()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.d(TAG, "Item selected")
        if (selectingBiometricCompany) {
            listener?.biometricCompanySelected(biometricCompanies[position])
        } else {
            // Position indexes the same list the adapter was built from; with no listener the tap
            // only dismisses.
            listener?.companySelected(companies[position])
        }
        dismiss()
    }

    companion object {
        val TAG: String = SelectCompanyDialogFragment::class.java.simpleName
    }
}
