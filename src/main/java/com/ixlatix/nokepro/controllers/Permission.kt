/*
 * Lists the permission flags used by the app and converts their string keys into enum values, with
 * None as the catch-all.
 */
package com.ixlatix.nokepro.controllers

enum class Permission {
    WebPortalFlag,
    AppFlag,
    InstallerFlag,
    ManageUsers,
    ManageLocks,
    ManageGroups,
    ManageQuickClicks,
    ManageFobs,
    CompanySettings,
    ExportData,
    CompanyBilling,
    ManageGroupsUsers,
    CreateAppUsers,
    CreateGroupQuickClicks,
    None;

    companion object {
        /**
         * Matches exact lower-case keys only, so "manage_qc" gives ManageQuickClicks. Any other
         * text, including a different case such as "Manage_Users" or an empty string, falls back
         * to None rather than failing.
         */
        fun fromString(string: String): Permission {
            return when(string) {
                "web_portal_flag"-> WebPortalFlag
                "app_flag"-> AppFlag
                "installer_flag"-> InstallerFlag
                "manage_users"-> ManageUsers
                "manage_locks"-> ManageLocks
                "manage_groups"-> ManageGroups
                "manage_qc"-> ManageQuickClicks
                "manage_fobs"-> ManageFobs
                "company_settings"-> CompanySettings
                "export_data"-> ExportData
                "company_billing"-> CompanyBilling
                "manage_groups_users"-> ManageGroupsUsers
                "create_app_users"-> CreateAppUsers
                "create_group_qc"-> CreateGroupQuickClicks
                else -> None
            }
        }
    }
}
