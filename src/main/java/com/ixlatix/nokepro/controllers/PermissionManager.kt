/*
 * Stores the user's permission flags as booleans in shared preferences and answers lookups against
 * them. savePermissions first writes false for every string in allPermissionStrings and then
 * writes true for each code in the payload's permissions array, so a save replaces the previous
 * set instead of adding to it. hasPermission reads one flag through the stringValue extension,
 * which must produce the same strings as allPermissionStrings for the reset to cover every checked
 * flag. displayValue maps each Permission to its localized label from string resources.
 */
package com.ixlatix.nokepro.controllers

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper

class PermissionManager(val context: Context) {

    /**
     * All flags live in the preferences returned by SharedPreferencesHelper, and nothing is cached
     * in this object, so every read sees the latest saved values.
     */
    private val sharedPreferences: SharedPreferences = SharedPreferencesHelper(context).sharedPreferences()

    fun savePermissions(jsonString: String) {

        Log.d(TAG, jsonString);

        // Reset every known permission before applying the server's list
        for (field in allPermissionStrings) {
            sharedPreferences.edit().putBoolean(field, false).apply()
        }

        // If the payload yields no data object, this block is skipped and every known permission
        // stays false after the reset above.
        getDataJSONFromServerJSONString(jsonString)?.let {
            val permissionCodesJSONArray = it.getJSONArray("permissions")
            for (i in 0 until permissionCodesJSONArray.length()) {
                // Each code is stored as given, even one not in allPermissionStrings, and such a
                // key is not cleared by the reset on the next save. For example, a payload listing
                // manage_locks and app_flag leaves those two true and the other twelve false.
                val flag = permissionCodesJSONArray.getString(i)
                sharedPreferences.edit().putBoolean(flag, true).apply()
            }
        }

        return
    }

    fun hasPermission(permission: Permission) : Boolean {
        // A flag that was never written reads as false, so before any save every permission is
        // denied.
        return sharedPreferences.getBoolean(permission.stringValue(), false)
    }

    companion object {
        val TAG: String = PermissionManager::class.java.simpleName
       /**
        * These keys are reset on every save. Keep this list, allPermissions and stringValue in
        * step and in the same order: 14 entries each, with Permission.None left out.
        */
       val allPermissionStrings = listOf(
            "web_portal_flag",
            "app_flag",
            "installer_flag",
            "manage_users",
            "manage_locks",
            "manage_groups",
            "manage_qc",
            "manage_fobs",
            "company_settings",
            "export_data",
            "company_billing",
            "manage_groups_users",
            "create_app_users",
            "create_group_qc"
        )
                val allPermissions = listOf(Permission.WebPortalFlag, Permission.AppFlag, Permission.InstallerFlag, Permission.ManageUsers, Permission.ManageLocks, Permission.ManageGroups, Permission.ManageQuickClicks, Permission.ManageFobs, Permission.CompanySettings, Permission.ExportData, Permission.CompanyBilling, Permission.ManageGroupsUsers, Permission.CreateAppUsers, Permission.CreateGroupQuickClicks)

    }
}

/**
 * Gives the preference key for each permission, and these keys must match the server's permission
 * codes for hasPermission to find the saved flags.
 */
fun Permission.stringValue() : String {
    return when (this) {
        Permission.WebPortalFlag -> "web_portal_flag"
        Permission.AppFlag -> "app_flag"
        Permission.InstallerFlag -> "installer_flag"
        Permission.ManageUsers -> "manage_users"
        Permission.ManageLocks -> "manage_locks"
        Permission.ManageGroups -> "manage_groups"
        Permission.ManageQuickClicks -> "manage_qc"
        Permission.ManageFobs -> "manage_fobs"
        Permission.CompanySettings -> "company_settings"
        Permission.ExportData -> "export_data"
        Permission.CompanyBilling -> "company_billing"
        Permission.ManageGroupsUsers -> "manage_groups_users"
        Permission.CreateAppUsers -> "create_app_users"
        Permission.CreateGroupQuickClicks -> "create_group_qc"
        Permission.None -> "";
    }
}

fun Permission.displayValue(context: Context) : String {
    return when (this) {
        Permission.WebPortalFlag -> context.getString(R.string.web_portal_access)
        Permission.AppFlag -> context.getString(R.string.app_access)
        Permission.InstallerFlag -> context.getString(R.string.installer_access)
        Permission.ManageUsers -> context.getString(R.string.manage_users)
        Permission.ManageLocks -> context.getString(R.string.manage_locks)
        Permission.ManageGroups -> context.getString(R.string.manage_groups)
        Permission.ManageQuickClicks -> context.getString(R.string.manage_quick_clicks)
        Permission.ManageFobs -> context.getString(R.string.manage_fobs)
        Permission.CompanySettings -> context.getString(R.string.company_settings)
        Permission.ExportData -> context.getString(R.string.export_data)
        Permission.CompanyBilling -> context.getString(R.string.company_billing)
        Permission.ManageGroupsUsers -> context.getString(R.string.manage_groups_users)
        Permission.CreateAppUsers -> context.getString(R.string.create_app_users)
        Permission.CreateGroupQuickClicks -> context.getString(R.string.create_group_quick_clicks)
        Permission.None -> "";
    }
}
